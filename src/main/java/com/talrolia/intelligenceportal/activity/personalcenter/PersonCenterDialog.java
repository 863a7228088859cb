/*
 * A full-screen translucent dialog with a title, one text field and two buttons. Each button runs
 * an optional callback and then dismisses the dialog. newInstance packs the title, text, hint and
 * cursor position into the fragment arguments, and onCreateDialog reads them back when it builds
 * the views. Back-key presses and outside touches are both swallowed, so only the buttons close
 * the dialog. setDialogTitle, getDialogTitle and getEditContent use views created in
 * onCreateDialog, so they work only after that has run.
 */
package com.talrolia.intelligenceportal.activity.personalcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal_jiangning.R;

public class PersonCenterDialog extends DialogFragment {
	private Activity mActivity;
	private TextView dialogTitle;
	private EditText editContent;
	CustomDialogListener okLitener;
	CustomDialogListener cancelLitener;
	/**
	 * Arguments go in the fragment's Bundle rather than in fields, so they survive the framework
	 * recreating the fragment.
	 */
	public static PersonCenterDialog newInstance(String textName,String content,String hint,int position){
		PersonCenterDialog dialog=new PersonCenterDialog();
		Bundle bundle=new Bundle();
		bundle.putString("textName",textName);
        bundle.putString("content",content);
        bundle.putString("hint",hint);
        bundle.putInt("position",position);
		dialog.setArguments(bundle);
		return dialog;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// For a DialogFragment, onCreateDialog runs before onCreateView, so getDialog() already
		// holds the dialog built below.
		Dialog dialog=getDialog();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so the dialog cannot be closed that way.
				if (keyCode == KeyEvent.KEYCODE_BACK){ //监听返回键
					return true;
				}
				return false;
			}
		});
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater=LayoutInflater.from(getActivity());
		// This must be set before getFocus runs, because getFocus hands it to the soft-keyboard
		// helper.
		mActivity = getActivity();
		View layout=inflater.inflate(R.layout.personcenter_dialog, null);
		this.dialogTitle = (TextView) layout.findViewById(R.id.dialogTitle);
		this.editContent = (EditText) layout.findViewById(R.id.editContent);
		Bundle bundle=getArguments();
		String textName=bundle.getString("textName");
        String content=bundle.getString("content");
        String hint = bundle.getString("hint");
        int position = bundle.getInt("position");
        getFocus(editContent);
        // Non-empty content wins over the hint. Example: content "abc" with position 3 shows the
        // text with the cursor at the end, while content "" with hint "name" shows only the hint.
        // position must lie within the content's length, or setSelection throws.
        if(content != null && !"".equals(content)){
            editContent.setText(content);
            editContent.setSelection(position);
        }else if(hint != null && !"".equals(hint)){
            editContent.setHint(hint);
		}
		this.dialogTitle.setText(textName);
		Button rightBtn = (Button) layout.findViewById(R.id.right_btn);
		Button leftBtn = (Button) layout.findViewById(R.id.left_btn);
		// The left button fires the ok listener and the right button fires the cancel listener.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(okLitener!=null){
					okLitener.Onclick();
				}
				// Dismissing after the callback lets the listener still read getEditContent while
				// the views are intact.
				dialog.dismiss();
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(cancelLitener!=null){
					cancelLitener.Onclick();
				}
				dialog.dismiss();
			}
		});

		// -1 is MATCH_PARENT for both width and height, so the layout fills the translucent
		// dialog.
		dialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
	}
	public void setCancelListener(CustomDialogListener listener){
		this.cancelLitener=listener;
	}
	public void setOkListener(CustomDialogListener listener){
		this.okLitener=listener;
	}

	/**
	 * Throws NullPointerException if called before onCreateDialog has set dialogTitle.
	 */
	public void setDialogTitle(String content) {
		this.dialogTitle.setText(content);
	}

	public String getDialogTitle() {
		return this.dialogTitle.getText().toString();
	}
	public String getEditContent() {
		return this.editContent.getText().toString();
	}
    /**
     * Makes the field focusable in both touch and non-touch modes before requesting focus, then
     * asks the helper to open the keyboard for it.
     */
    private void getFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        UtilSoftKeyBoard.showSoftKeyBoard(mActivity, editText);
    }
}
