/*
 * Builds and shows an edge-docked picker dialog with camera, album and cancel entries, and passes
 * taps to a caller-supplied ClickListenerInterface. The content view is inflated once in the
 * constructor, or passed in, and reused by every showBottomDialog call, which creates a fresh
 * Dialog each time. setVideo and setAnimation are read only inside showBottomDialog, so they must
 * be called before it. The listener must be set before any tap or dismissal, because the click
 * handler and the dismiss listener both call it without a null check.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StyleRes;

import com.talrolia.intelligenceportal_jiangning.R;

public class BottomDialog {
    /**
     * Content view shared across shows; it must contain lin_camera, lin_album, tv_camera and the
     * tv_cancel id, because showBottomDialog looks them up and attaches listeners without null
     * checks.
     */
    private View convertView;
    private Dialog bv;
    /**
     * 0 keeps the platform's default dialog theme; any other value is passed to the Dialog
     * constructor as a style resource.
     */
    private int theme = 0;
    private boolean isTop = false;
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private boolean isVideo;
    /**
     * 0 keeps the window's default animation.
     */
    private int animationStyle;

    public BottomDialog(Context context, int theme) {
        this.theme = theme;
        this.context = context;
        convertView = View.inflate(context, R.layout.bottom_dialog, null);
    }

    /**
     * Uses the caller's view as content instead of inflating the bundled layout, so that view
     * needs the same child ids.
     */
    public BottomDialog(Context context, int theme, View m) {
        this.theme = theme;
        this.context = context;
        this.convertView = m;
    }

    public void setVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void showBottomDialog() {
        if (this.theme == 0) {
            bv = new Dialog(context);
        } else {
            bv = new Dialog(context, this.theme);
        }

        bv.setCancelable(true);
        bv.setCanceledOnTouchOutside(true);
        bv.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A view that is still attached cannot be given to setContentView, and that happens when
        // showBottomDialog runs again with the same convertView.
        if (convertView.getParent() instanceof ViewGroup) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }
        bv.setContentView(convertView);
        Window w = bv.getWindow();
        Display d = w.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Stretches the dialog to the full display width; the factor 1 leaves the width as it is.
        lp.width = 1 * d.getWidth();
        if (isTop) {
            lp.gravity = Gravity.TOP;
        } else {
            // default gravity is bottom
            lp.gravity = Gravity.BOTTOM;
        }
        if (animationStyle != 0) {
            w.setWindowAnimations(animationStyle);
        }
        w.setAttributes(lp);


        //内容区域
        LinearLayout lin_camera = (LinearLayout) convertView.findViewById(R.id.lin_camera);
        LinearLayout lin_album = (LinearLayout) convertView.findViewById(R.id.lin_album);
        TextView tv_cancel = (TextView) convertView.findViewById(com.dravelin.hsfacedetector.R.id.tv_cancel);
        TextView tv_camera = (TextView) convertView.findViewById(R.id.tv_camera);
        // Only the label changes; the camera row still calls openCamera, so the listener decides
        // between photo and video.
        if (isVideo) {
            tv_camera.setText("打开摄像头录像");
        }
        lin_camera.setOnClickListener(new clickListener());
        lin_album.setOnClickListener(new clickListener());
        tv_cancel.setOnClickListener(new clickListener());
        bv.show();
        // The dismiss listener fires on every dismissal: a row tap, the cancel text, back or a tap
        // outside. dialogDismiss therefore also arrives after openCamera or openAlbum.
        bv.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                clickListenerInterface.dialogDismiss();
            }
        });
    }

    public void setAnimation(@StyleRes int style) {
        this.animationStyle = style;
    }

    public View getView() {
        return convertView;
    }

    /**
     * The null check covers calls made before the first showBottomDialog, when no Dialog exists
     * yet.
     */
    private void dismissBottomView() {
        if (this.bv != null) {
            this.bv.dismiss();
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void openCamera();

        void openAlbum();

        void dialogDismiss();
    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Row taps dismiss first and then call the listener; cancel only dismisses, and
            // dialogDismiss still comes through the dismiss listener.
            switch (v.getId()) {
                case R.id.lin_camera:
                    dismissBottomView();
                    clickListenerInterface.openCamera();
                    break;
                case R.id.lin_album:
                    dismissBottomView();
                    clickListenerInterface.openAlbum();
                    break;
                case com.dravelin.hsfacedetector.R.id.tv_cancel:
                    dismissBottomView();
                    break;
                default:
                    break;
            }
        }
    }
}
