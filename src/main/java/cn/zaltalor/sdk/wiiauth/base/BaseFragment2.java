/*
 * Fragment base that inflates wa_fragment_base and shows the "info" argument in its text view. It
 * also offers helpers for a toast and a message dialog without buttons, and both use the host
 * activity stored in context during onCreate.
 */
package cn.zaltalor.sdk.wiiauth.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.zaltalor.sdk.wiiauth.R;
import cn.zaltalor.sdk.wiiauth.util.KeyboardUtils;
import cn.zaltalor.sdk.wiiauth.widget.MessageDialog;

public class BaseFragment2 extends Fragment {
    /**
     * Null until onCreate, so the helpers need the fragment to be created first.
     */
    protected Context context = null;

    public interface Callback2 {
        void onConfirm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.wa_fragment_base, null);
        showInfo(view);
        return view;
    }

    protected void showInfo(View view) {
        TextView tv = view.findViewById(R.id.textView);
        // Arguments must be set before the view is created, since getArguments() is used directly.
        tv.setText(getArguments().getString("info"));
    }

    public void showToast(final String message) {
        // getActivity() must be non-null, so this works only while the fragment is attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showDialog(String content) {
        // A new dialog is built on each call.
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.setContent(content);
        messageDialog.setCanceledOnTouchOutside(true);
        messageDialog.hideButtons();
        messageDialog.show();
    }

    protected void checkGpsEnabled() {
        KeyboardUtils.hideKeyboard(getActivity());
    }

}
