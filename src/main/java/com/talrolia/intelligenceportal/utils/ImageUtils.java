/*
 * Loads an image from a URL into an ImageView through Glide, either as is or cropped to a circle,
 * with one resource used as both placeholder and error image. A placeHolderResId of -1 means
 * neither is set.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 工具类，图片处理
 *
 */
public class ImageUtils {


    /**
     * 加载方形图片
     *
     * @param logo             加载图片的view
     * @param url              加载图片的url
     * @param placeHolderResId 加载时的占位图片
     * @param context          当前的上下文对象
     */
    public static void loadImage(ImageView logo, String url, int placeHolderResId, Context context) {
        // -1 is the sentinel for "no placeholder"; any other value is passed to Glide as a
        // resource id for both loading and failure states.
        if (placeHolderResId == -1) {
            //方形加载图片的设置，此处可不写
            RequestOptions mOptions = new RequestOptions();
            Glide.with(context)
                    .load(url)
                    .apply(mOptions)
                    .into(logo);
        } else {
            //方形加载图片的设置，此处可不写
            RequestOptions mOptions = new RequestOptions()
                    .placeholder(placeHolderResId)//图片加载出来前，显示的图片
                    .error(placeHolderResId);//图片加载失败后，显示的图片
            Glide.with(context)
                    .load(url)
                    .apply(mOptions)
                    .into(logo);
        }

    }


    /**
     * 加载圆形图片
     *
     * @param image            加载图片的view
     * @param url              加载图片的url
     * @param placeHolderResId 加载时的占位图片
     * @param context          当前的上下文对象
     */
    public static void loadRoundImage(ImageView image, String url, int placeHolderResId, Context context) {
        // circleCrop scales and crops the image to a centered circle; otherwise the options match
        // loadImage.
        if (placeHolderResId == -1) {
            //圆形加载图片的设置
            RequestOptions mOptions = new RequestOptions().circleCrop();
            Glide.with(context)
                    .load(url)
                    .apply(mOptions)
                    .into(image);
        } else {
            //圆形加载图片的设置
            RequestOptions mOptions = new RequestOptions()
                    .circleCrop()
                    .placeholder(placeHolderResId)//图片加载出来前，显示的图片
                    .error(placeHolderResId);//图片加载失败后，显示的图片
            Glide.with(context)
                    .load(url)
                    .apply(mOptions)
                    .into(image);
        }
    }

}
