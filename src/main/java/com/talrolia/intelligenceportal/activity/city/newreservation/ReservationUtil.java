/*
 * Static helpers for the appointment-booking screens. They turn server codes (hospital grade,
 * order state, slot availability) into display text or colours, and compute hospital distances
 * from a cached current location to pick the nearest ones. They also format dates and times, crop
 * avatar bitmaps into fixed-size icons, and open tip, date-picker and share dialogs. Static fields
 * act as process-wide shared state: the selected doctor, the washed background bitmap, the current
 * location, the booking account in CurrentAccount, and a sync flag with its timer and error text.
 * fillDisntance needs setCurLocation to have run first, or the lists keep whatever distances they
 * held before sorting.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.adapter.ReservationHaoDatePupupadapter;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDetailEntity;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctor;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDoctorHao;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ToastUtils;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ReservationUtil {
	/**
	 * Upper bound on how many hospitals getNearByHospital keeps after sorting.
	 */
	public static final int NEARBYCOUNT=15;
	
	/**
	 * Unlike the other helpers this is an instance method. The first digit selects level one to
	 * three and the second selects unrated, 乙等 or 甲等, so "32" gives 三级甲等. A null or unknown code
	 * gives "".
	 */
	public  String hosCodeToString(String code){
		if("00".equals(code)){
			return "未评级";
		}else if("10".equals(code)){
			return "一级未评";
		}else if("11".equals(code)){
			return "一级乙等";
		}else if("12".equals(code)){
			return "一级甲等";
		}else if("20".equals(code)){
			return "二级未评";
		}else if("21".equals(code)){
			return "二级乙等";
		}else if("22".equals(code)){
			return "二级甲等";
		}else if("30".equals(code)){
			return "三级未评";
		}else if("31".equals(code)){
			return "三级乙等";
		}else if("32".equals(code)){
			return "三级甲等";
		}
		return "";
	}
	/**
	 * Maps the order states "0" to "6" to their labels. Null or any other value gives "".
	 */
	public static String getStateName(String schState){
		if("0".equals(schState)){
			return "已完成";
		}else if("1".equals(schState)){
			return "待支付";
		}else if("2".equals(schState)){
			return "待就诊";
		}else if("3".equals(schState)){
			return "就诊者违约";
		}else if("4".equals(schState)){
			return "就诊者退约";
		}else if("5".equals(schState)){
			return "支付失败无效";
		}else if("6".equals(schState)){
			return "被医院取消";
		}
		
		return "";
		
	}
	/**
	 * Doctor passed between screens through the setter and getter. Being static, it stays set
	 * until it is overwritten.
	 */
	private static ReservationDoctor curDoctor;


	public static ReservationDoctor getCurDoctor() {
		return curDoctor;
	}
	public static void setCurDoctor(ReservationDoctor curDoctor) {
		ReservationUtil.curDoctor = curDoctor;
	}
	private static Bitmap bitBg;
	




	public static Bitmap getBitBg() {
		return bitBg;
	}
	/**
	 * Returns a new drawable on each call. It is null until setBitBg has received a non-null
	 * bitmap.
	 */
	public static BitmapDrawable getBitDrawable(){
		if(bitBg==null){
			return null;
		}
		return new BitmapDrawable(bitBg);	
	}
	/**
	 * Paints a white wash at alpha 128 of 255 over a mutable copy of the bitmap and caches
	 * it for getBitDrawable. Null input returns null and keeps the previously cached bitmap.
	 */
	public static Bitmap setBitBg(Bitmap bit) {
		if(bit==null){
			return null;
		}
		 // Canvas can only draw into a mutable bitmap, and copying also leaves the caller's bitmap
		 // unpainted.
		 Bitmap b = bit.copy(Bitmap.Config.ARGB_8888, true);
		 Canvas c = new Canvas();
		 c.setBitmap(b);
		c.drawColor(Color.argb(128, 255, 255, 255));

		 bitBg=b;
		 
		
		return b;
	}
	private final static double EARTH_RADIUS = 6378.137;
	/*
	 * 计算两个经纬度坐标之间的距离（公里）
	 */
  public static double getDistance(double lat1, double lng1, double lat2, double lng2){
	  
	  // Builds map coordinates and delegates; the result is in kilometres.
	  return getDistanceByBaiduMap(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
  }
  
  
  public static double getDistanceByBaiduMap(LatLng l1,LatLng l2){
	  // DistanceUtil measures in metres, so dividing by 1000 gives kilometres; 2500 m becomes 2.5.
	  return DistanceUtil.getDistance(l1, l2)/1000;
  }
  
 /**
  * Last known user location, read by fillDisntance, getDistance(ReservationHospital) and
  * showShareDialog. It is null until setCurLocation runs.
  */
 private static LatLng curLocation;

	public static LatLng getCurLocation() {
		return curLocation;
	}
	public static void setCurLocation(LatLng curLocation) {
		ReservationUtil.curLocation = curLocation;
	}
	
	
public static List<ReservationHospital> fillDisntance(List<ReservationHospital> list){
	// Without a location the list comes back untouched. Otherwise each hospital entity is updated
	// in place and the same list is returned.
	if(curLocation!=null){
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setDistance(getDistance(list.get(i)));
		}
	}
	
	
	return list;
}
	
/**
 * Hospital coordinates are strings. Any failure here (null location, null or unparsable latitude
 * or longitude) is swallowed and yields 0, so such hospitals sort ahead of every real distance.
 */
public static double getDistance(ReservationHospital data){
	double l=0;
	try {
		l= ReservationUtil.getDistance(curLocation.latitude,curLocation.longitude, Double.parseDouble(data.getLatitude()),Double.parseDouble(data.getLongitude()));

	} catch (Exception e) {
	}
	return l;
}
public static List<ReservationHospital> sortByDistance(List<ReservationHospital> list ){
	// Sorts the caller's list in place, nearest first.
	Collections.sort(list, new Comparator<ReservationHospital>() {
        @Override
        public int compare(ReservationHospital lhs,
                ReservationHospital rhs) {
            double result = lhs.getDistance() - rhs.getDistance();
            // Differences under 0.0001 km count as equal: 1.23450 against 1.23455 gives -0.00005,
            // which returns 0. Collections.sort is stable, so such hospitals keep their input
            // order.
            if(Math.abs(result)<0.0001){
            	return 0;
            }
            return result<0?-1:1;
        }
    });
	return list;
}
/**
 * Drops the last colon-separated field when there are at least three, so "08:30:00" becomes
 * "08:30" and "08:30" stays as is. A null input makes split throw; the exception is caught and
 * null is returned.
 */
public static String getFormatTime(String startTime){
	try {
		String[] arrs = startTime.split(":");
		if(arrs.length>=3){
			return startTime.substring(0, startTime.lastIndexOf(":"));
		}
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	return startTime;

}

/**
 * A yyyy-MM-dd string becomes MM-dd, a space and the weekday label. Text that fails to parse is
 * returned unchanged.
 */
public static String getFormatDate(String sf){
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd");
	try {
		Date date = simpleDateFormat.parse(sf);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String str = getWeekString(calendar.get(Calendar.DAY_OF_WEEK))	;
		return simpleDateFormat2.format(date)+" "+str;
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return sf;

}
/**
 * Same parsing as getFormatDate, but returns only the weekday label, or the input itself when
 * parsing fails.
 */
public static String getWeekString(String sf){
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	try {

		Date date = simpleDateFormat.parse(sf);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
	
		return getWeekString(calendar.get(Calendar.DAY_OF_WEEK));
	} catch (ParseException e) {
		e.printStackTrace();
	}
	return sf;

}
/**
 * Follows Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 7 is Saturday. Any other number
 * gives "".
 */
public static String getWeekString(int day){
	String sf="";

	switch (day) {
	case 1:
		sf="周日";
		break;
	case 2:
		sf="周一";
		break;
	case 3:
		sf="周二";
		break;
	case 4:
		sf="周三";
		break;
	case 5:
		sf="周四";
		break;
	case 6:
		sf="周五";
		break;
	case 7:
		sf="周六";
		break;
	default:
		break;
	}
	return sf;
}

// 角度转弧度
private static double rad(double d){
	return d*Math.PI/180.0;
}

/**
 * Sorting reorders the caller's list too. The loop then copies at most NEARBYCOUNT entries: 8
 * hospitals give all 8, while 40 give the closest 15.
 */
public static List<ReservationHospital> getNearByHospital(List<ReservationHospital> list ){
	list=sortByDistance(list);
	List<ReservationHospital>   fiveHospitals=new ArrayList<ReservationHospital>();
	for (int i = 0; i <NEARBYCOUNT ; i++) {
		if(i<list.size() ){
			fiveHospitals.add(list.get(i));
		}
	}
	return fiveHospitals;
}
/**
 * The whole square is first filled with the background colour, which covers the transparent area
 * outside the icon. The icon is then redrawn only inside an inset of border pixels on each side;
 * source and destination rects are equal, so nothing is scaled. Its outermost border pixels on
 * every side become that colour.
 */
public static Bitmap getHeadIconWithBorder(Bitmap oriBitmap){
	Bitmap headerIcon=getHeadIcon(oriBitmap);
	Bitmap bm=headerIcon.copy(Bitmap.Config.ARGB_8888, true);
	Canvas canvas=new Canvas(bm);
	Paint paint=new Paint();
	int bgColor=IpApplication.getInstance().getResources().getColor(R.color.reservation_FAFAFA);
	int border=IpApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.reservation_border);
	paint.setColor(bgColor);
	paint.setAntiAlias(true);//设置画笔无锯齿
	//先画的背景
	canvas.drawRect(new Rect(0,0,bm.getWidth(),bm.getHeight()), paint);
	//再画头像
	canvas.drawBitmap(headerIcon, new Rect(border,border,bm.getWidth()-border,bm.getHeight()-border), new Rect(border,border,bm.getWidth()-border,bm.getHeight()-border), paint);
	return bm;
}
/**
 * Centre-crops to a square before scaling to iconSize. For a 300x400 source, clipTop is
 * (400-300)/2 = 50, so the source rect is (0,50,300,350).
 */
public static Bitmap getHeadIcon(Bitmap oriBitmap){
	int width = oriBitmap.getWidth();
	int height = oriBitmap.getHeight();
	float clipRight; // 右边裁剪坐标x
	float clipBottom; // 底边裁剪坐标y
	float clipLeft = 0;
	float clipTop = 0;
	if (width <= height) {
		clipTop = (height - width) / 2;
		clipRight = width;
		clipBottom = width + clipTop;
	} else {
		clipLeft = (width - height) / 2;
		clipRight = height + clipLeft;
		clipBottom = height;
	}
	int iconSize = IpApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.reservation_iconsize);
	float radious=iconSize/2;
	Bitmap output = Bitmap.createBitmap(iconSize,iconSize, Bitmap.Config.ARGB_8888);
	Canvas canvas = new Canvas(output);
	
	final int color = 0xff424242;
	Paint paint = new Paint();
	final Rect srcRect = new Rect((int)clipLeft, (int)clipTop, (int)clipRight,
			(int)clipBottom);
	final Rect dstRect = new Rect(0, 0, iconSize, iconSize);


	paint.setAntiAlias(true);
	canvas.drawARGB(0, 0, 0, 0);
	paint.setColor(color);
	canvas.drawCircle(radious, radious, radious, paint);//画圆角
	canvas.drawRect(0, 0, iconSize, iconSize, paint);//画多余的弧角
	// SRC_IN draws the photo only where the shapes above already painted the destination.
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	canvas.drawBitmap(oriBitmap, srcRect, dstRect, paint);
	return output;
}

/**
 * The view only anchors the popup to its window for centred placement. The popup is returned so
 * the caller can dismiss it.
 */
public static PopupWindow showTipPopWindow(Activity context,String title,String content,View.OnClickListener listener, View viewCenter){
	PopupWindow pop=TipPopuWindow
			.getInstance().TipOnePopuWindow(context,title ,content,listener);
	pop.showAtLocation(viewCenter, Gravity.CENTER, 0 ,0);
	return pop;
}

/**
 * Details of the signed-in booking account, kept in static fields for the life of the process.
 * Only getYuyueAccount turns null into ""; the other getters return null until set.
 */
public static class CurrentAccount{
	public static String getYuyueAccount(){
		return yuyueAccount==null?"":yuyueAccount;
	}
	public static void setYuyueAccount(String account){
		yuyueAccount=account;
	}
	private static String yuyueAccount;
	
	public static String getPassword() {
		return password;
	}
	public static void setPassword(String password) {
		CurrentAccount.password = password;
	}
	private static String password;
	
	
	public static String getIdnumber() {
		 return idnumber;
	}
	public static void setIdnumber(String idnumber) {
		CurrentAccount.idnumber = idnumber;
	}
	private static String idnumber;
	
	public static String getName() {
		return name;
	}
	public static void setName(String name) {
		CurrentAccount.name = name;
	}
	private static String name;
	
	public static String getPhone() {
		return phone;
	}
	public static void setPhone(String phone) {
		CurrentAccount.phone = phone;
	}
	private static String phone;
	
	public static String getNick() {
		return nick;
	}
	public static void setNick(String nick) {
		CurrentAccount.nick = nick;
	}
	private static String nick;
}

/**
 * Start of the current sync phase. log(str, false) prints the milliseconds since the previous
 * start and then resets it.
 */
private static long time=System.currentTimeMillis();
private static boolean isGettingData=false;
private static String errorMsg="";
 /**
  * Computed once at class load. copyImageToExternalStorage writes the icon here, and the share
  * dialogs pass it as the local image.
  */
 public static final String LOGO_ICONPATH_FORRESERVATION = FileOperator.getBaseFilePath()+File.separator+"icon"+".png";
public static void logError(String err){
	errorMsg=err;
}
public static String getErrorMsg() {
	return errorMsg;
}
/**
 * With finished true, the in-progress flag is cleared and the waiting activity is told, if one
 * exists. Otherwise the phase is marked running, the last error is cleared and the timer restarts.
 */
public static void log(String str, boolean finished){
	System.out.println("----预约挂号本地数据同步:"+str+"time:"+(System.currentTimeMillis()-time));
	if(finished){
		isGettingData=false;
		if(ReservationWaitingActivity.getInstance()!=null){
			ReservationWaitingActivity.getInstance().updateFinished();
		}
	}else{
		isGettingData=true;
		errorMsg="";
		time=System.currentTimeMillis();
		
	}
	
	
}
public static void log(String str){
 log(str, false);
}
public static boolean isGettingData() {
	return isGettingData;
}
public static void setGettingData(boolean isGettingData) {
	ReservationUtil.isGettingData = isGettingData;
}

/**
 * 把数组按分隔符转成字符串
 * @param data 字符串数组
 * @return 每个元素后都带"|"的字符串
 */
public static String arrayToString(String[] data){
	// Each element gets a trailing separator, so {"a","b"} gives "a|b|" and an empty array gives
	// "".
	String strs="";
	for (int i = 0; i < data.length; i++) {
		strs+=data[i];
        strs+="|";
    }
	return strs;
}

public static void showNetWorkError(Context  context,int errocode){
	
	 // Only code -10001 shows a toast; every other code is ignored.
	 if(errocode==-10001){
	    	ToastUtils.makeText(context, "连接失败，请检查您的网络设置", Toast.LENGTH_SHORT).show();
	    }
	
}

private static final int RESERVATION_TYPE_DOCTOR = 1;
private static final int RESERVATION_TYPE_DEPART =0;
/**
 * 显示分享窗口
 * @param context 上下文
 * @param title 主题
 * @param text 内容
 * @param url 分享地址
 * @param imgPath 分享图片网络地址
 * @param imagePath 分享图片本地地址
 * @param bitmap 分享图片数据
 */
public static void showShareDialog(Context context,String title,String text,String url,String imgPath,String imagePath,Bitmap bitmap) {
	 OnekeyShare oks = new OnekeyShare();
	 // 设置通知栏图标
         oks.setNotification(R.drawable.icon, "我的江宁");
     // 设置分享内容的title
         oks.setAddress("12345678901");
         oks.setTitle(title);
     // 设置标题的超链接
         oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid="); 
     // 设置分享内容
         oks.setText(text);
     // 隐藏新浪微博和腾讯微博平台
         oks.addHiddenPlatform(SinaWeibo.NAME);
         oks.addHiddenPlatform(TencentWeibo.NAME);
     // 依次优先使用网络图片、本地图片、图片数据
         if(imgPath!=null){
            oks.setImageUrl(imgPath);
         }else if(imagePath!=null){
        	 oks.setImagePath(imagePath);
         }else if(bitmap!=null){
        	 oks.setImageData(bitmap);
         }
     // 设置分享地址
         oks.setUrl(url); 
         // Coordinates are attached only when a location is known.
         if(curLocation!=null){
        	 oks.setLatitude((float) curLocation.latitude);
        	 oks.setLongitude((float) curLocation.longitude);
         }
     // 启动分享菜单
         oks.setSilent(false);
         //关闭sso授权
         oks.disableSSOWhenAuthorize();
         oks.show(context);
}

public static void showShareReservation(Context context){
	String sharetitle = "城市智能门户可预约全市50余家名医挂号";
    final String shareText = "使用智慧城市手机软件“我的江宁”预约挂号，体验私人订制、智慧生活！";//内容
    // The icon file must exist before the dialog reads it from LOGO_ICONPATH_FORRESERVATION.
    copyImageToExternalStorage(context);
    showShareDialog(context, sharetitle, shareText, "http://www.portal.example/guahao.html",null ,LOGO_ICONPATH_FORRESERVATION,null );
    
}
public static void shwoShareReservationDoctorDetail(Context context,View contentView,String departName,String doctorName){
	String sharetitle = "城市智能门户可预约全市50余家医院名医挂号";
    final String shareText = "我正在预约"+departName+"专家"+doctorName+"，下载我的江宁，挂号更简单" ;//内容
    // Enabling the cache makes getDrawingCache return a snapshot bitmap of the view. If it is
    // null, showShareDialog sets no image, because the other two image sources are null.
    contentView.setDrawingCacheEnabled(true);
    contentView.buildDrawingCache();
    showShareDialog(context, sharetitle, shareText, "http://www.portal.example/guahao.html",null ,null,contentView.getDrawingCache() );

    
}

/**
 * 显示预约成功的分享
 */
public static void showShareReservationResult(Context context,String orderNo){

	String sharetitle = "城市智能门户可预约全市50余家医院名医挂号";
    final String shareText = "我是第"+orderNo+"个预约成功者，使用智慧城市手机软件“我的江宁”预约挂号，体验私人订制、智慧生活！";//内容
    copyImageToExternalStorage(context);
    showShareDialog(context, sharetitle, shareText, "http://www.portal.example/guahao.html",null ,LOGO_ICONPATH_FORRESERVATION,null );

}


/**
 * Deletes any earlier copy and re-encodes the launcher icon as PNG. IO errors are only printed, so
 * the share can proceed without the file.
 */
private static void copyImageToExternalStorage(Context context){
	 Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
	  File iconfile=new File(LOGO_ICONPATH_FORRESERVATION);
      if(iconfile.exists()){
    	  iconfile.delete();
      }
      FileOutputStream out=null;
      try {
              out=new FileOutputStream(iconfile);
              bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);


              
      } catch (FileNotFoundException e) {
              e.printStackTrace();
      } finally {
              if(out!=null){
                      try {
                              out.close();
                      } catch (IOException e) {
                              e.printStackTrace();
                      }
              }
      }
}


/**
 * For each entry, the first later entry with the same workDate is removed from the caller's list
 * and its details are merged in. Only one partner is merged per pass: entries A, B and C on one
 * date yield [A+B, C].
 */
public static List<ReservationDoctorHao> groupReservationHaoByDate(List<ReservationDoctorHao> list) {
	
	List<ReservationDoctorHao> tmpList=new ArrayList<ReservationDoctorHao>();
	for (int i = 0; i < list.size(); i++) {
		ReservationDoctorHao tmpHao=list.get(i);
		String work_date=tmpHao.getWorkDate();
		ReservationDoctorHao tmpH1=null;
		for (int j = i+1; j < list.size(); j++) {
			if(list.get(j).getWorkDate().equals(work_date)){
				tmpH1=list.get(j);
				// Removal happens only at indexes above i, so the outer index stays valid. The
				// loop re-reads size, so the shrinking list is handled.
				list.remove(j);
				System.out.println("----size----"+list.size());
				break;
			}
		}
		tmpList.add(addReservationDoctorHao(tmpHao, tmpH1));
	}
	return tmpList;
}

/**
 * 显示日期选择对话框
 * 
 * @param list 号源列表
 * @param itemlick 列表项点击监听
 * @param index 选中项
 */
public static Dialog showReservationHaoPopupDialog(Context context,List<ReservationDoctorHao> list,AdapterView.OnItemClickListener itemlick,int index) {
	// The translucent dialog fills the screen, so a tap on its root view dismisses it, while
	// outside-touch cancelling is off. index marks the highlighted row, and the caller's listener
	// receives row clicks.
	final Dialog dialog = new Dialog(context,
			android.R.style.Theme_Translucent_NoTitleBar);
	dialog.setCanceledOnTouchOutside(false);
	LayoutInflater inflater = LayoutInflater.from(context);
	View pupuWindowView = inflater.inflate(
			R.layout.reservation_hao_datepupup, null);
	dialog.setContentView(pupuWindowView);
	pupuWindowView.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View clickedView) {
			dialog.dismiss();
		}
	});
	ListView listView=(ListView) dialog.findViewById(R.id.reservation_hao_datepopup_list);
	
	ReservationHaoDatePupupadapter adapter=new ReservationHaoDatePupupadapter(context, list);
	adapter.setSelectedIndex(index);
	
	
	listView.setAdapter(adapter);
	listView.setOnItemClickListener(itemlick);
	
	

	dialog.show();
	return dialog;

}

/**
 * Stamps each detail entity with its parent's schedule code, state, date and time, so merged
 * details still carry their own source values. Then newdata's details are appended. A with 2
 * details plus B with 3 leaves A, mutated and returned, with 5.
 */
private static ReservationDoctorHao addReservationDoctorHao(ReservationDoctorHao data,ReservationDoctorHao newdata) {


	List<ReservationDetailEntity> list1=data.getReservtionDetailEntity();

	for (int i = 0; i < list1.size(); i++) {
		ReservationDetailEntity p1=list1.get(i);
		p1.setSchCode(data.getSchCode());
		p1.setSchState(data.getSchState());
		p1.setWorkDate(data.getWorkDate());
		p1.setWorkTime(data.getWorkTime());
	}

	if(newdata!=null){
		
		List<ReservationDetailEntity> list2=newdata.getReservtionDetailEntity();
		for (int i = 0; i < list2.size(); i++) {
			ReservationDetailEntity p1=list2.get(i);
			p1.setSchCode(newdata.getSchCode());
			p1.setSchState(newdata.getSchState());
			p1.setWorkDate(newdata.getWorkDate());
			p1.setWorkTime(newdata.getWorkTime());
			list1.add(p1);
		}
		data.setReservtionDetailEntity(list1);
	}
	return data;
}


/**
 * The default is dark text. "0" gives light gray and "1" gives orange.
 */
public static int getSecStateColor(Context context,String secstate){
	int color=context.getResources().getColor(R.color.reservation_textdark);
	if("0".equals(secstate)){
		color=context.getResources().getColor(R.color.reservation_textlightgray);
	}else if("1".equals(secstate)){
		color=context.getResources().getColor(R.color.reservation_orange);
	}
	return color;
	
}
/**
 * "0" means fully booked and "1" means slots are available; anything else gives "".
 */
public static String getSecStateString(String secstate){
	String string="";
	if("0".equals(secstate)){
		string="约满";
	}else if("1".equals(secstate)){
		string="有号";
	}
	return string;
	
}

}
