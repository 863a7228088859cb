/*
 * Picks the camera preview size that best fits the display, comparing each size's width with the
 * screen height and its height with the screen width, because the camera frame is landscape while
 * the phone is held upright.
 */
package com.talrolia.intelligenceportal.activity.recordlibrary;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

public class ToolUtils {

	 //根据显示大小选择camera的最佳尺寸，来适应不同设备
	 public static int[] getVideoSize(Context context,Camera camera){
	     int[] ag=new int[2];//存放最终结果
	     Camera.Parameters param=camera.getParameters();//用户的相机属性
	     List<Camera.Size> cs=param.getSupportedPreviewSizes();//相机支持的尺寸，我以预览尺寸为例
	     DisplayMetrics dm=context.getResources().getDisplayMetrics();//显示尺寸（分辨率）
	     int screenWidth=dm.widthPixels;//显示的宽度
	     int screenHeight=dm.heightPixels;//显示的高度
	     // Both differences start at 100000, so the first size whose summed difference is below
	     // 200000 replaces the defaults.
	     int minWidthDiff=100000;
	     int minHeightDiff=100000;
	     int bestWidth=screenHeight;//没有合适尺寸时默认使用屏幕高度
	     int bestHeight=screenWidth;//没有合适尺寸时默认使用屏幕宽度
	     for(Camera.Size size:cs){
	         int widthDiff=Math.abs(size.width-screenHeight);//计算相机宽度与屏幕高度的差值，相机宽度对应手机竖屏时的高度
	         int heightDiff=Math.abs(size.height-screenWidth);//计算相机高度与屏幕宽度的差值
	         // Strict less-than keeps the earlier size on ties. For example, on a 1080x1920 screen
	         // 1920x1080 scores 0, which beats 1280x720 at 640+360=1000.
	         if(widthDiff+heightDiff<minWidthDiff+minHeightDiff){
	             minWidthDiff=widthDiff;//保存最小差值作为下次的比较依据
	             bestWidth=size.width;//获取可以适应手机显示大小中最小差值的宽度
	             minHeightDiff=heightDiff;//保存最小差值作为下次的比较依据
	             bestHeight=size.height;//获取可以适应手机显示大小中最小差值的高度
	         }
	     }
	     ag[0]=bestWidth;//返回的宽度
	     ag[1]=bestHeight;//返回的高度
	     return ag;//返回尺寸
	 }
}
