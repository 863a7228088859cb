/*
 * Shows a photo-source popup inflated from popuwindow_pic, with a close control, a camera entry
 * and an album entry. The camera entry launches image capture with request code 6. The album entry
 * launches an image GET_CONTENT picker with crop extras and request code 1. Results return to the
 * fragment's or activity's onActivityResult, depending on which constructor built the window. The
 * activity constructors also set the static ConstRegister.isShowGrid to true before launching. The
 * Uri variant has the camera write its image to that Uri. Every constructor applies the same
 * window setup, and a release above pop_layout closes the popup.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_jiangning.R;

/**
 * 选择上传照片时弹出的窗口
 */
public class ShowPicWindow extends PopupWindow {

    /**
     * Root of the inflated layout. The touch listener looks up pop_layout through it to find the
     * dismiss boundary.
     */
    private View mMenuView;

    /**
     * Builds a new window on each call through the fragment constructor. The caller still has to
     * show it.
     */
    public static ShowPicWindow getInstance(Activity context, Fragment fragment) {
        return new ShowPicWindow(context, fragment);
    }

    private ShowPicWindow() {

    }

    /**
     * Fragment variant: both launches go through the fragment, so the fragment, not the activity,
     * receives codes 6 and 1. It does not touch ConstRegister.isShowGrid, and it catches launch
     * exceptions for both entries.
     */
    public ShowPicWindow(final Activity context, final Fragment fragment) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root's layout_ attributes are ignored. The window
        // size comes from setWidth and setHeight below.
        mMenuView = inflater.inflate(R.layout.popuwindow_pic, null);
        View close = mMenuView.findViewById(R.id.img_close);
        LinearLayout photograph = (LinearLayout) mMenuView
                .findViewById(R.id.linear_photograph);
        LinearLayout album = (LinearLayout) mMenuView
                .findViewById(R.id.linear_album);

        // 监听事件
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 监听事件
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the popup before the other app opens. If the launch throws, the catch
                // only dismisses, so nothing is reported.
                dismiss();
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // Without EXTRA_OUTPUT, a camera app returns only a small thumbnail in the
                    // result extras.
                    fragment.startActivityForResult(it, 6);
                } catch(Exception e) {
                    dismiss();
                }
            }
        });

        // 监听事件
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);

                innerIntent.setType("image/*");
                // These crop and return-data keys are not part of GET_CONTENT itself. They only
                // have an effect if the picker app reads them.
                innerIntent.putExtra("crop", "true");// 请求裁剪
                innerIntent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
                innerIntent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
                innerIntent.putExtra("return-data", true);
                try {
                    // Request code 1 lets onActivityResult tell album results from camera results,
                    // which use code 6.
                    fragment.startActivityForResult(innerIntent, 1);
                } catch(Exception e) {
                    dismiss();
                }
            }
        });

        this.setContentView(mMenuView);// 设置弹出窗体的视图
        this.setWidth(LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        // Focus lets the popup receive the back key and touches instead of the screen beneath it.
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setAnimationStyle(R.style.mystyle);// 设置弹出窗体动画效果
        // Alpha 0xb0 is 176 of 255, about 69 percent opaque black, drawn behind the content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 根据模块所在位置来判断弹窗窗体是否消失
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                // getTop is measured within pop_layout's parent. The comparison lines up with the
                // event's y only when that parent is mMenuView. For example, with a top of 300,
                // releasing at y=120 dismisses and releasing at y=400 keeps the window open.
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every touch, consuming them all on mMenuView, including
                // ACTION_DOWN, so later events of the same gesture keep arriving.
                return true;
            }
        });
    }

    /**
     * Activity variant. Results go to the activity's onActivityResult with the same codes, 6 and
     * 1. A failed camera launch only dismisses the window; album launch exceptions are not caught
     * here and reach the click handler.
     */
    public ShowPicWindow(final Activity context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popuwindow_pic, null);
        View close = mMenuView.findViewById(R.id.img_close);
        LinearLayout photograph = (LinearLayout) mMenuView
                .findViewById(R.id.linear_photograph);
        LinearLayout album = (LinearLayout) mMenuView
                .findViewById(R.id.linear_album);

        // 监听事件
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 监听事件
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // The flag is set before the launch, so it stays true even if the camera fails to
                // open.
                ConstRegister.isShowGrid = true;
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    context.startActivityForResult(it, 6);
                } catch(Exception e) {
                    dismiss();
                }
            }
        });

        // 监听事件
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Set before building the intent, so the shared flag changes on any album tap.
                ConstRegister.isShowGrid = true;
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);

                innerIntent.setType("image/*");
                innerIntent.putExtra("crop", "true");// 请求裁剪
                innerIntent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
                innerIntent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
                innerIntent.putExtra("return-data", true);
                context.startActivityForResult(innerIntent, 1);
            }
        });

        this.setContentView(mMenuView);// 设置弹出窗体的视图
        this.setWidth(LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setAnimationStyle(R.style.mystyle);// 设置弹出窗体动画效果
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 根据模块所在位置来判断弹窗窗体是否消失
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Like the activity variant, but the camera writes its full-size image to the given uri. The
     * album entry ignores the uri.
     */
    public ShowPicWindow(final Activity context, final Uri uri) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popuwindow_pic, null);
        View close = mMenuView.findViewById(R.id.img_close);
        LinearLayout photograph = (LinearLayout) mMenuView
                .findViewById(R.id.linear_photograph);
        LinearLayout album = (LinearLayout) mMenuView
                .findViewById(R.id.linear_album);

        // 监听事件
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 监听事件
        photograph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                ConstRegister.isShowGrid = true;
                Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When EXTRA_OUTPUT is given, the camera result intent may carry no data, so the
                // picture should be read from uri.
                it.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 指定拍照后存放图片的地址
                try {
                    context.startActivityForResult(it, 6);
                } catch(Exception e) {
                    dismiss();
                }
            }
        });

        // 监听事件
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                ConstRegister.isShowGrid = true;
                Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
                innerIntent.addCategory(Intent.CATEGORY_OPENABLE);

                innerIntent.setType("image/*");
                innerIntent.putExtra("crop", "true");// 请求裁剪
                innerIntent.putExtra("aspectX", 1);// 这两项为裁剪框的比例.
                innerIntent.putExtra("aspectY", 1);// 这两项为裁剪框的比例.
                innerIntent.putExtra("return-data", true);
                // Not wrapped in a try, so a missing picker app throws from this click handler.
                context.startActivityForResult(innerIntent, 1);
            }
        });

        this.setContentView(mMenuView);// 设置弹出窗体的视图
        this.setWidth(LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setAnimationStyle(R.style.mystyle);// 设置弹出窗体动画效果
        ColorDrawable dw = new ColorDrawable(0xb0000000);// 实例化一个ColorDrawable颜色为半透明
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        // Same rule as the other constructors: a release above pop_layout dismisses, and every
        // touch is consumed.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 根据模块所在位置来判断弹窗窗体是否消失
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

}
