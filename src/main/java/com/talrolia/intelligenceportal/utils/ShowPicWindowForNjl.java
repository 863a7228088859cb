/*
 * Shows a bottom sheet popup that offers three choices: close, take a photo with the camera, or
 * pick an image through a content picker. The photo choice launches with request code 6 and the
 * album choice with request code 1. Results return either to a fragment or to an activity,
 * depending on which constructor built the window. Both constructors inflate the same layout and
 * wire the same three buttons. Both also install a touch listener that closes the window on a tap
 * above the content.
 */
package com.talrolia.intelligenceportal.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal_jiangning.R;

public class ShowPicWindowForNjl extends PopupWindow
{
    /**
     * The inflated popup layout, used as the window's content. The touch listeners look up
     * pop_layout inside it on every event.
     */
    private View mMenuView;

    private ShowPicWindowForNjl() {

    }

    /**
     * Builds a new window on every call, so earlier instances are never reused.
     */
    public static ShowPicWindowForNjl getInstance(Activity activity, final Fragment fragment) {
        return new ShowPicWindowForNjl(activity, fragment);
    }

    /**
     * Fragment variant. Launches go through fragment.startActivityForResult, so the fragment's
     * onActivityResult receives the result. The activity is used only for inflation and as the
     * window's context.
     */
    @SuppressLint("WrongConstant")
    public ShowPicWindowForNjl(final Activity context, final Fragment fragment) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mMenuView = inflater.inflate(R.layout.popuwindow_pic, null);
        ImageButton imgClose = this.mMenuView
                .findViewById(R.id.img_close);
        LinearLayout photographLinear = this.mMenuView
                .findViewById(R.id.linear_photograph);
        LinearLayout albumLinear = this.mMenuView
                .findViewById(R.id.linear_album);
        imgClose.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ShowPicWindowForNjl.this.dismiss();
            }
        });
        photographLinear.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Dismissal comes before the launch, so the popup is closed whether or not the
                // launch succeeds. A failed launch, such as no camera app handling the intent, is
                // caught and does not crash the click.
                ShowPicWindowForNjl.this.dismiss();

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    fragment.startActivityForResult(cameraIntent, 6);
                }catch (Exception e){
                    ShowPicWindowForNjl.this.dismiss();
                }

            }
        });
        albumLinear.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ShowPicWindowForNjl.this.dismiss();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // These extras ask for a square crop with the image returned inline. They are
                // plain extras, so whether they take effect depends on the app that handles the
                // intent.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("return-data", true);

                try {
                    fragment.startActivityForResult(intent, 1);
                } catch (Exception e) {
                    ShowPicWindowForNjl.this.dismiss();
                }
            }
        });
        setContentView(this.mMenuView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The window spans the full width and is only
        // as tall as its content.
        setWidth(-1);
        setHeight(-2);
        // Focusable lets the popup receive key events, so the Back key can dismiss it.
        setFocusable(true);
        setAnimationStyle(R.style.mystyle);
        ColorDrawable dw = new ColorDrawable(-1342177280);
        setBackgroundDrawable(dw);
        // Dismiss when the user taps above the popup content
        this.mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // getTop is measured in mMenuView's coordinates, the same space as event.getY. For
                // example, if pop_layout's top is 300 and the finger lifts at y=120, then 120 <
                // 300 and the popup dismisses. A lift at y=400 does nothing.
                int height = ShowPicWindowForNjl.this.mMenuView
                        .findViewById(R.id.pop_layout).getTop();
                int y = (int)event.getY();
                // Action 1 is ACTION_UP, so only the finger lift counts. Returning true consumes
                // the preceding down event, which is what lets the up event reach this listener.
                if ((event.getAction() == 1) && (y < height))
                {
                    ShowPicWindowForNjl.this.dismiss();
                }
                return true;
            }
        });
    }

    /**
     * Activity-only variant. It writes isGrid "0" before each launch. The album launch has no
     * try/catch, so a missing picker app throws.
     */
    public ShowPicWindowForNjl( final Activity context)
    {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService("layout_inflater");
        this.mMenuView = inflater.inflate(R.layout.popuwindow_pic, null);
        ImageButton imgClose = (ImageButton)this.mMenuView
                .findViewById(R.id.img_close);
        LinearLayout photographLinear = (LinearLayout)this.mMenuView
                .findViewById(R.id.linear_photograph);
        LinearLayout albumLinear = (LinearLayout)this.mMenuView
                .findViewById(R.id.linear_album);
        imgClose.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ShowPicWindowForNjl.this.dismiss();
            }
        });
        photographLinear.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ShowPicWindowForNjl.this.dismiss();
                // The flag is written before the launch. It is therefore stored even when the
                // launch that follows fails.
                SettingSharedPreferUtil.setParam(context, "isGrid", "0");
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    // Results go to this activity's onActivityResult, using the same request codes
                    // 6 and 1 as the fragment variant.
                    context.startActivityForResult(intent, 6);
                } catch (Exception e) {
                    ShowPicWindowForNjl.this.dismiss();
                }
            }
        });
        albumLinear.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                ShowPicWindowForNjl.this.dismiss();
                SettingSharedPreferUtil.setParam(context, "isGrid", "0");
                Intent intent =  new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                // Unlike the fragment variant, this intent carries no crop extras.
                context.startActivityForResult(intent, 1);
            }
        });
        setContentView(this.mMenuView);

        setWidth(-1);

        setHeight(-2);

        setFocusable(true);

        setAnimationStyle(R.style.mystyle);

        // An empty BitmapDrawable draws nothing, so the window has no fill behind its content.
        // This differs from the color fill in the fragment variant.
        BitmapDrawable drawable = new BitmapDrawable();
        setBackgroundDrawable(drawable);

        this.mMenuView.setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                // Same rule as the fragment variant: a finger lift above pop_layout's top closes
                // the window, and every event is consumed.
                int height = ShowPicWindowForNjl.this.mMenuView
                        .findViewById(R.id.pop_layout).getTop();
                int y = (int)event.getY();
                if ((event.getAction() == 1) && (y < height))
                {
                    ShowPicWindowForNjl.this.dismiss();
                }
                return true;
            }
        });
    }


}
