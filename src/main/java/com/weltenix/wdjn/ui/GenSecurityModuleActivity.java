/*
 * Runs a screen that is only a host for dialogs and handles one of two flows, chosen by the
 * launching intent's action. The create and reset actions show a phone and verification-code form;
 * confirming it runs SecureModuleManager.genSoftCard on a worker thread, whose progress and result
 * come back as messages to msHandler on the main thread. Any other action goes straight to
 * connect(), which starts the VPN and a 5-second timeout. VPN state changes reach
 * mVpnStateListener, which reports numeric outcomes to WDJNServiceManager's mCallback and closes
 * the screen through GenSecurityModuleActivityFinish. The flags isPreConnecting, isPreDisconnect
 * and mIsRegenCard are shared between the handler, the dialogs and the listener, and decide which
 * callbacks report a failure.
 */
package com.weltenix.wdjn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.weltenix.wdjn.R;
import com.weltenix.wdjn.VpnServiceManager;
import com.weltenix.wdjn.WDJNServiceManager;
import com.weltenix.wdjn.utils.LogFileUtils;
import com.lorvitix.qtsdk.SecureModuleManager;

/**
 * Has a transparent window that shows over the lock screen; all visible UI comes from the
 * AlertDialogs built below.
 */
public class GenSecurityModuleActivity extends Activity {
    /**
     * These are the msg.what codes that the switch in msHandler, built in onCreate, dispatches on.
     */
    private final int               HandlerGenModuleResult = 0x0001;
    private final int               HandlerGenModuleProgress = 0x0002;
    private final int               HandlerGenModuleThreadFin = 0x0003;
    private final int               FinishAct = 0x0004;
    private final int               HandlerVpnConnectTimeout = 0x0005;
    /**
     * A genSoftCard return value that the result handler treats as a wrong verification code: the
     * form stays usable, and the run does not count as a failed creation.
     */
    private final int               CheckCodeErr = 0x46009;
    /**
     * Created in onCreate and set to null in onDestroy; the worker thread copies it to a local
     * before its null check, so the check and the send use the same reference.
     */
    private Handler                 msHandler = null;
    private Context                 mContext;

    /**
     * Only this action and ACTION_REGEN_MODULE_ID open the form; any other action, including none,
     * takes the direct-connect path in onCreate.
     */
    public static final String      ACTION_GEN_MODULE_ID  = "com.weltenix.wdjn.GEN_MODULE_ID";
    public static final String      ACTION_REGEN_MODULE_ID  = "com.weltenix.wdjn.REGEN_MODULE_ID";
    public static final String      ACTION_START_VPN_ID   = "com.weltenix.wdjn.START_VPN_ID";
    /**
     * Extra carrying the phone number that fills the form and is passed on to the
     * module-management screen.
     */
    public static final String      EXTRA_PHONE_NUM_ID    = "com.weltenix.wdjn.PHONE_NUM_ID";

    /**
     * Holds the progress bar and label; created once the form is replaced after confirm.
     */
    private AlertDialog             mProgressDialog  = null;
    private AlertDialog             mGenModuleDialog = null;
    private AlertDialog             mVpnConnectingDialog = null;
    private AlertDialog             mReGenModulegDialog = null;

    private ProgressBar             mProgressBar  = null;
    private TextView                mProgressInfo  = null;

    private TextView                getVerificationCode;
    private TextView                quantum_safety_close;
    private boolean                 mIsVpnReconnect = false;
    /**
     * Set when a connection is started; onPause and onResume hide and re-show the connecting
     * dialog only while it is true.
     */
    private boolean                 mIsConnecting = false;
    /**
     * True only for ACTION_REGEN_MODULE_ID; a reset reports cancel and failure with toasts instead
     * of the callback, and a successful reset finishes without connecting.
     */
    private boolean                 mIsRegenCard = false;
    /**
     * True from connect() until an outcome arrives; isDisabled reports failure code 3 only while
     * it is set.
     */
    private boolean                 isPreConnecting = false;

    private String                  mPhoneNum = "";
    /**
     * Cleared when genSoftCard returns CheckCodeErr while the form is still open; the next
     * HandlerGenModuleThreadFin message then re-enables confirm instead of swapping in the
     * progress dialog, and resets the flag.
     */
    private boolean                 mbCheckCodeValid = true;
    /**
     * Makes GenSecurityModuleActivityFinish do its work once, although many listener callbacks and
     * handler branches call it.
     */
    private boolean                 mActivityFinish = false;
    private CountDownTimer          mVpnConnectTimer = null;
    /**
     * Set before a disconnect this screen starts on purpose, so the isDisabled that follows is
     * absorbed once (the flag is reset) instead of being handled as a failed connection.
     */
    private boolean                 isPreDisconnect = false;

    /**
     * Starts a VPN connection and limits it to 5000 ms: if isConnected does not cancel the timer
     * first, onFinish posts HandlerVpnConnectTimeout, which disconnects, reports code 8 and
     * finishes.
     */
    private void connect(boolean needShowVpnConnectingDialog) {
        isPreConnecting = true;
        if (needShowVpnConnectingDialog) {
            showVpnConnectingDialog(mContext);  //连接动画显示
        }
        VpnServiceManager.getInstance().connectVpn();

        // Cancels any earlier attempt's timer, so only one timeout can be pending at a time.
        if (mVpnConnectTimer != null) {
            mVpnConnectTimer.cancel();
        }

        // onTick does nothing; only onFinish at the end of the 5000 ms matters.
        mVpnConnectTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Routes the timeout through msHandler so it is handled in the same switch as the
                // other results.
                Message msg = new Message();
                msg.what = HandlerVpnConnectTimeout;
                msHandler.sendMessage(msg);
            }
        }.start();
        Log.e("GEN SECURITY MODULE", "vpn connect timer start.....");
        LogFileUtils.writeLog("wdjn.log", "vpn connect start...");
    }

    /**
     * Every terminal callback ends in GenSecurityModuleActivityFinish, which unregisters this
     * listener, so later state changes don't reach a closing screen.
     */
    private VpnServiceManager.VpnStateListener mVpnStateListener = new VpnServiceManager.VpnStateListener() {
        @Override
        public void isConnected() {
            Log.e("GEN SECURITY MODULE", "isConnected");
            // Success path: hide the connecting dialog, cancel the timeout so it can't report a
            // failure later, tell the caller, then close.
            if (mVpnConnectingDialog != null) {
                mVpnConnectingDialog.dismiss();
            }

            if (mVpnConnectTimer != null) {
                mVpnConnectTimer.cancel();
                mVpnConnectTimer = null;
                Log.e("GEN SECURITY MODULE", "vpn connect timer stop.....");
            }

            LogFileUtils.writeLog("wdjn.log", "vpn connect succ !!!");
            if(WDJNServiceManager.getInstance().mCallback != null) {
                LogFileUtils.writeLog("wdjn.log", "vpn connect succ, return succ!!!");
                WDJNServiceManager.getInstance().mCallback.isConnected();
            }

            // Cleared before closing so a later isDisabled cannot report this attempt as failed.
            isPreConnecting = false;
            Log.e("onDestroyxx", "GenSecurityModuleActivityFinish5");
            GenSecurityModuleActivityFinish();
        }

        @Override
        public void isDisconnecting() {
            Log.e("GEN SECURITY MODULE", "isDisconnecting");
        }

        @Override
        public void isDisabled() {
            Log.e("GEN SECURITY MODULE", "come to is Disabled!!\n");
            LogFileUtils.writeLog("wdjn.log", "vpn disconnect!!!");

            // When isPreDisconnect is false this is a real drop: code 3 is reported only if a
            // connect was still pending, and the screen closes either way. When it is true, the
            // drop was expected; the flag is consumed and the screen stays open.
            if (isPreDisconnect == false) {
                Log.e("onDestroyxx", "GenSecurityModuleActivityFinish4");
                LogFileUtils.writeLog("wdjn.log", "vpn connect fail!!!");
                if (isPreConnecting == true) {
                    isPreConnecting = false;
                    if (WDJNServiceManager.getInstance().mCallback != null) {
                        LogFileUtils.writeLog("wdjn.log", "vpn connect fail, return app!!!");
                        WDJNServiceManager.getInstance().mCallback.isConnectFail(3);
                    }
                }
                GenSecurityModuleActivityFinish();
            } else {
                isPreDisconnect = false;
            }
        }

        @Override
        public void isUnkown() {
            Log.e("GEN SECURITY MODULE", "cur vpn state is unknown!!\n");

            // An empty error text skips both comparisons; the failure code 5 report and the close
            // below happen in every case.
            String error = VpnServiceManager.getInstance().getErrorText();
            if (error.equals("") == false) {
                // On the two authentication errors the connecting dialog is left showing and only
                // mIsVpnReconnect is set; any other error text dismisses it.
                if ((error.equals(mContext.getApplicationContext().getString(R.string.error_peer_auth_failed)))
                        || (error.equals(mContext.getApplicationContext().getString(R.string.error_auth_failed)))) {
                    if (mIsVpnReconnect == false) {
                        mIsVpnReconnect = true;
                    }
                } else {
                    if (mVpnConnectingDialog != null) {
                        mVpnConnectingDialog.dismiss();
                    }
                }
            }

            LogFileUtils.writeLog("wdjn.log", "vpn connect fail with unknown state, break it!!!");

            if(WDJNServiceManager.getInstance().mCallback != null) {
                LogFileUtils.writeLog("wdjn.log", "vpn connect fail with unknown state, return result to app!!!");
                WDJNServiceManager.getInstance().mCallback.isConnectFail(5);
            }
            isPreConnecting = false;
            Log.e("onDestroyxx", "GenSecurityModuleActivityFinish6");
            GenSecurityModuleActivityFinish();
        }

        @Override
        public void isUserClosed() {
            Log.e("GEN SECURITY MODULE", "isUserClosed");
            LogFileUtils.writeLog("wdjn.log", "user close...");

            if (mIsRegenCard == false) {
                if(WDJNServiceManager.getInstance().mCallback != null) {
                    WDJNServiceManager.getInstance().mCallback.isConnectFail(1);
                }
            } else {
                Toast.makeText(GenSecurityModuleActivity.this, "密码模块重置取消", Toast.LENGTH_SHORT).show();
            }
            Log.e("onDestroyxx", "GenSecurityModuleActivityFinish8");
            GenSecurityModuleActivityFinish();
        }

        @Override
        public void isConnecting() {
            Log.e("GEN SECURITY MODULE", "isConnecting");

            // An intermediate state: when the error text matches an authentication, lookup or
            // unreachable error, the attempt is dropped here. Because isPreDisconnect stays false,
            // any isDisabled that follows is handled as a failure.
            String error = VpnServiceManager.getInstance().getErrorText();
            if (error.equals(getApplicationContext().getString(R.string.error_auth_failed)) ||
                    error.equals(getApplicationContext().getString(R.string.error_lookup_failed)) ||
                    error.equals(getApplicationContext().getString(R.string.error_unreachable))) {

                LogFileUtils.writeLog("wdjn.log", "vpn connect ing, get error:" + error);

                VpnServiceManager.getInstance().disconnectVpn();
                if (mVpnConnectingDialog != null) {
                    mVpnConnectingDialog.dismiss();
                }
            }
        }

        @Override
        public void isCreateCardFail() {
            Log.e("GEN SECURITY MODULE", "isCreateCardFail");

            if (mIsRegenCard == false) {
                if (WDJNServiceManager.getInstance().mCallback != null) {
                    WDJNServiceManager.getInstance().mCallback.isConnectFail(2);
                }
            } else {
                Toast.makeText(GenSecurityModuleActivity.this, "密码模块重置失败", Toast.LENGTH_SHORT).show();
            }
            Log.e("onDestroyxx", "GenSecurityModuleActivityFinish7");
            GenSecurityModuleActivityFinish();
        }
    };

    /**
     * Idempotent close: the listener is unregistered before finish() so no more VPN callbacks
     * arrive during teardown.
     */
    private void GenSecurityModuleActivityFinish() {
        Log.e("onDestroyxx", "GenSecurityModuleActivityFinish");

        if (mActivityFinish == false) {
            mActivityFinish = true;
            VpnServiceManager.getInstance().setOnVpnStateListener(null);
            finish();
        }
    }

    /**
     * Builds the input form with a fixed phone number. It wires three actions: request a code
     * (starts the countdown), close (reports a user cancel), and confirm (starts module generation
     * on a worker thread).
     */
    private void showGenModuleDialog(Context context, String phoneNum) {
        View view = LayoutInflater.from(GenSecurityModuleActivity.this).inflate(R.layout.gen_security_module, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText phoneEditText = view.findViewById(R.id.telphone);
        EditText ketEditText = view.findViewById(R.id.verificationCode);
        quantum_safety_close = view.findViewById(R.id.quantum_safety_close_btn);
        phoneEditText.setText(phoneNum);
        phoneEditText.setEnabled(false);

        getVerificationCode = (TextView)view.findViewById(R.id.getVerificationCode);
        // One countdown per form, shared by the click handlers so clearTimer can stop it on close
        // or confirm.
        VerificationCodeTimer codeTimer = new VerificationCodeTimer(60000, 1000);
        getVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank phone field makes the click do nothing, with no message.
                if (phoneEditText.getText().toString().trim().isEmpty() == false) {
                    boolean zhongshiEnable =  mIsRegenCard;
                    int nServerId = 1;
                    // A non-zero return means the request failed; the countdown starts only on 0,
                    // so the link stays clickable for a retry.
                    if (SecureModuleManager.getInstance().requestCheckCode(phoneEditText.getText().toString(), "203.0.113.1:9000", nServerId) != 0) {
                        Toast.makeText(GenSecurityModuleActivity.this, "验证码获取失败，请重新获取", Toast.LENGTH_SHORT).show();
                    } else {
                        codeTimer.start();
                    }
                }
            }
        });

        quantum_safety_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops the countdown before closing; isUserClosed then does the reporting and
                // finishing.
                clearTimer(codeTimer);
                mGenModuleDialog.dismiss();
                mVpnStateListener.isUserClosed();
            }
        });

        // Not cancelable, so back and outside taps cannot dismiss the form; only the close button
        // or a result can.
        mGenModuleDialog =new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        Button confirmButton = view.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-blank; otherwise the else branch shows a toast for the
                // first empty field, phone before code.
                if ((phoneEditText.getText().toString().trim().isEmpty() == false)
                        && (ketEditText.getText().toString().trim().isEmpty() == false)) {
                    // The phone number is saved before generation starts, whatever its outcome.
                    WDJNServiceManager.getInstance().updatePhoneNum(phoneEditText.getText().toString());
                    clearTimer(codeTimer);
                    // The confirm button is disabled so the user cannot submit twice while
                    // generation runs; the HandlerGenModuleThreadFin branch enables it again when
                    // the code was rejected.
                    view.setEnabled(false);

                    // genSoftCard runs here off the main thread; its progress callback and its
                    // final return value are each posted to msHandler as an Integer in msg.obj.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int nRet = SecureModuleManager.getInstance().genSoftCard(phoneEditText.getText().toString(),
                                    ketEditText.getText().toString(), new SecureModuleManager.OnCreateCardProcessListener() {
                                        @Override
                                        public void onCreateProcess(int nCreateKeyProcess) {
                                            Message msg = new Message();
                                            msg.what = HandlerGenModuleProgress;
                                            msg.obj = nCreateKeyProcess;
                                            Handler handler = msHandler;
                                            if (handler != null) {
                                                handler.sendMessage(msg);
                                            }
                                        }
                                    });

                            Message msg = new Message();
                            msg.what = HandlerGenModuleResult;
                            msg.obj = nRet;
                            Handler handler = msHandler;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        }
                    });
                    thread.start();

                    // This sleep runs on the main thread. If genSoftCard returns within 500 ms,
                    // its result is queued ahead of the message below and can clear
                    // mbCheckCodeValid first. If it takes longer, the form is replaced by the
                    // progress dialog before any result arrives.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    Message msg = new Message();
                    msg.what = HandlerGenModuleThreadFin;
                    // The button goes with the message so the handler can enable it again.
                    msg.obj = view;
                    msHandler.sendMessage(msg);
                } else {
                    if (phoneEditText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(GenSecurityModuleActivity.this, "请输入电话号码", Toast.LENGTH_SHORT).show();
                    } else if (ketEditText.getText().toString().trim().isEmpty()) {
                        Toast.makeText(GenSecurityModuleActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mGenModuleDialog.setCanceledOnTouchOutside(false);
        mGenModuleDialog.show();

        // Sizing is applied after show(): 255×255 dp, or 300×300 dp above Android 10; at density
        // 2.0 that is 510 or 600 pixels per side.
        WindowManager.LayoutParams lp = mGenModuleDialog.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;

        int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                255, context.getResources().getDisplayMetrics());

        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                255, context.getResources().getDisplayMetrics());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    300, context.getResources().getDisplayMetrics());

            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    300, context.getResources().getDisplayMetrics());
        }

        lp.width = width;
        lp.height = height;

        mGenModuleDialog.getWindow().setGravity(Gravity.CENTER);
        mGenModuleDialog.getWindow().setAttributes(lp);
        mGenModuleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows the progress dialog whose bar and label HandlerGenModuleProgress updates; the result
     * handler sets both references to null when it dismisses it, so later progress messages do
     * nothing.
     */
    private void showGenModuleProcessDialog(Context context) {
        Log.e("GenSecurityModule", "showGenModuleProcessDialog");
        View view = LayoutInflater.from(GenSecurityModuleActivity.this).inflate(R.layout.gen_module_process, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_genModulePorcess);
        mProgressInfo = (TextView) view.findViewById(R.id.tv_genModuleProcess);

        mProgressDialog =new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        mProgressDialog.show();

        WindowManager.LayoutParams lp = mProgressDialog.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;

        float Fdensity = context.getResources().getDisplayMetrics().density;

        // Same sizing rule as the form: 255 dp per side, or 300 dp on releases newer than Q.
        int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                255, context.getResources().getDisplayMetrics());

                int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                255, context.getResources().getDisplayMetrics());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    300, context.getResources().getDisplayMetrics());

            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    300, context.getResources().getDisplayMetrics());
        }

        lp.width = width;
        lp.height = height;

        mProgressDialog.getWindow().setGravity(Gravity.CENTER);
        mProgressDialog.getWindow().setAttributes(lp);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Asks whether to redo the module: yes opens the input form for mPhoneNum, no connects without
     * the connecting dialog; either way this dialog is dismissed and its field cleared.
     */
    private void showRegenModuleDialog(Context context) {
        Log.e("GenSecurityModule", "showRegenModuleDialog");

        View view = LayoutInflater.from(GenSecurityModuleActivity.this).inflate(R.layout.regen_key_alarm, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button yesBtn = (Button)view.findViewById(R.id.bt_regen_module_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenModuleDialog(mContext, mPhoneNum);

                mReGenModulegDialog.dismiss();
                mReGenModulegDialog = null;
            }
        });

        TextView noBtn = (TextView)view.findViewById(R.id.bt_regen_module_no);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connect(false);

                mReGenModulegDialog.dismiss();
                mReGenModulegDialog = null;
            }
        });

        // Sized after show() to 250×266 dp, or 300×300 dp on releases newer than Q.
        mReGenModulegDialog =new AlertDialog.Builder(context).create();
        mReGenModulegDialog.setView(view);
        mReGenModulegDialog.setCancelable(false);
        mReGenModulegDialog.setCanceledOnTouchOutside(false);
        mReGenModulegDialog.show();

        WindowManager.LayoutParams lp = mReGenModulegDialog.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;

        int width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                250, context.getResources().getDisplayMetrics());

        int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                266, context.getResources().getDisplayMetrics());

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    300, context.getResources().getDisplayMetrics());

            height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    300, context.getResources().getDisplayMetrics());
        }

        lp.width = width;
        lp.height = height;
        mReGenModulegDialog.getWindow().setGravity(Gravity.CENTER);
        mReGenModulegDialog.getWindow().setAttributes(lp);
        mReGenModulegDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows the connecting dialog at its layout's own size. The info icon opens the
     * SecurityModuleManager screen with the phone number and a card-exists extra of 1; the exit
     * icon cancels the connection.
     */
    private void showVpnConnectingDialog(Context context) {
        Log.e("GenSecurityModule", "showVpnConnectingDialog");
        View view = LayoutInflater.from(GenSecurityModuleActivity.this).inflate(R.layout.vpn_start_proc, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView info_iv = (ImageView)view.findViewById(R.id.iv_info);
        info_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SecurityModuleManager.class);
                intent.putExtra(EXTRA_PHONE_NUM_ID, mPhoneNum);
                intent.putExtra("com.weltenix.wdjn.CARD_EXIST_ID", 1);
                mContext.startActivity(intent);
            }
        });

        ImageView exit_iv = (ImageView)view.findViewById(R.id.vpn_connect_exit);
        exit_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before disconnecting so an isDisabled caused by this disconnect cannot
                // add a code 3 failure on top of the user-cancel code 1.
                isPreConnecting = false;
                VpnServiceManager.getInstance().disconnectVpn();
                if (mVpnConnectingDialog != null) {
                    mVpnConnectingDialog.dismiss();
                }
                mVpnStateListener.isUserClosed();
            }
        });

        mVpnConnectingDialog =new AlertDialog.Builder(context).create();
        mVpnConnectingDialog.setView(view);
        mVpnConnectingDialog.setCancelable(false);
        mVpnConnectingDialog.show();

        WindowManager.LayoutParams lp = mVpnConnectingDialog.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        mVpnConnectingDialog.getWindow().setGravity(Gravity.CENTER);
        mVpnConnectingDialog.getWindow().setAttributes(lp);
        mVpnConnectingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setGravity(Gravity.CENTER);

        // setShowWhenLocked exists from API 27; older releases get FLAG_SHOW_WHEN_LOCKED and
        // FLAG_TURN_SCREEN_ON instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Portrait is requested on every release except API 26, where the orientation is left
        // alone.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Log.e("profile", "onCreate");

        // The no-argument Handler constructor binds to the current thread's Looper, here the main
        // thread, so every case below runs on the UI thread.
        msHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case HandlerGenModuleResult: {
                        // Result codes: 0 is success, CheckCodeErr asks for a new code, and any
                        // other value is a failed creation.
                        int nGenSoftCardRet = (Integer) msg.obj;
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressBar = null;
                            mProgressInfo = null;
                        }

                        if (nGenSoftCardRet == 0) {
                            // Enables the onPause and onResume handling of the connecting dialog
                            // that connect(true) shows next.
                            mIsConnecting = true;
                            if (WDJNServiceManager.getInstance().mCallback != null) {
                                // A success is reported to the caller before the connect or the
                                // close.
                                WDJNServiceManager.getInstance().mCallback.isCreateCardSucc();
                            }
                            if (mIsRegenCard == false) {
                                connect(true);
                            } else {
                                Toast.makeText(mContext, "加密模块重置成功！", Toast.LENGTH_SHORT).show();
                                LogFileUtils.writeLog("wdjn.log", "security module reset keys succ!!!");
                                Log.e("onDestroyxx", "GenSecurityModuleActivityFinish1");
                                GenSecurityModuleActivityFinish();
                            }
                        } else if (nGenSoftCardRet == CheckCodeErr) {
                            // If the form is still open (the result arrived before
                            // HandlerGenModuleThreadFin), the flag becomes false so that message
                            // re-enables confirm on the same form. If the form was already
                            // replaced, the flag stays true and a new form is opened here.
                            mbCheckCodeValid = mGenModuleDialog == null;
                            Toast.makeText(GenSecurityModuleActivity.this, "验证码输入错误，请重新获取验证码", Toast.LENGTH_SHORT).show();
                            if (mGenModuleDialog == null) {
                                showGenModuleDialog(GenSecurityModuleActivity.this, mPhoneNum);
                            }
                        } else {
                            // isCreateCardFail already finishes; the next call returns at once
                            // because of the mActivityFinish guard.
                            mVpnStateListener.isCreateCardFail();
                            Log.e("onDestroyxx", "GenSecurityModuleActivityFinish2");
                            GenSecurityModuleActivityFinish();
                        }
                    }
                    break;

                    case FinishAct: {
                        Log.e("onDestroyxx", "GenSecurityModuleActivityFinish3");
                        GenSecurityModuleActivityFinish();
                    }
                    break;

                    case HandlerGenModuleProgress: {
                        // The value is shown as a percentage; for example, 40 sets the bar to 40
                        // and the label to "(40%)".
                        int nGenModuleProcess = (int)msg.obj;
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(nGenModuleProcess);
                        }
                        if (mProgressInfo != null) {
                            mProgressInfo.setText("量子密线初始化中  (" + nGenModuleProcess + "%)  ···");
                        }
                    }
                    break;

                    case HandlerGenModuleThreadFin: {
                        // Normal case: the form is swapped for the progress dialog. After a
                        // rejected code, the form stays and its confirm button becomes usable
                        // again.
                        if (mbCheckCodeValid == true) {
                            mGenModuleDialog.dismiss();
                            mGenModuleDialog = null;

                            showGenModuleProcessDialog(mContext);
                        } else {
                            mbCheckCodeValid = true;
                            ((View) msg.obj).setEnabled(true);
                        }
                    }
                    break;

                    case HandlerVpnConnectTimeout: {
                        Log.e("GEN SECURITY MODULE", "vpn connect timeout, disconnect!!!");
                        LogFileUtils.writeLog("wdjn.log", "vpn connect timeout, disconnect!!!");
                        // Set before disconnecting so the isDisabled this causes is absorbed and
                        // does not add code 3 on top of the timeout's code 8.
                        isPreDisconnect = true;
                        VpnServiceManager.getInstance().disconnectVpn();
                        if (mVpnConnectingDialog != null) {
                            mVpnConnectingDialog.dismiss();
                        }

                        if (WDJNServiceManager.getInstance().mCallback != null) {
                            WDJNServiceManager.getInstance().mCallback.isConnectFail(8);
                        }
                        GenSecurityModuleActivityFinish();
                    }
                    break;

                    default:
                        break;
                }
            }
        };

        // The listener is registered only after msHandler exists, because the callbacks and the
        // timeout post to it.
        mContext = this;
        isPreConnecting = false;
        mActivityFinish = false;
        mVpnConnectingDialog = null;
        VpnServiceManager.getInstance().setOnVpnStateListener(mVpnStateListener);

        Intent intent = getIntent();
        String strAction = intent.getAction();
        mPhoneNum = intent.getStringExtra(EXTRA_PHONE_NUM_ID);

        // Direct-connect path: a VPN in any state other than "DISABLED" is disconnected first and
        // marked as expected, followed by a 10 ms pause, and then a new connection starts without
        // the connecting dialog.
        if (!ACTION_GEN_MODULE_ID.equals(strAction) && !ACTION_REGEN_MODULE_ID.equals(strAction)) {
            String strVpnStatus = VpnServiceManager.getInstance().getVpnStateName();
            if (!"DISABLED".equals(strVpnStatus)) {
                isPreDisconnect = true;
                VpnServiceManager.getInstance().disconnectVpn();
                LogFileUtils.writeLog("wdjn.log", "vpn is connected, disconnect it first");

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            mIsConnecting = true;
            connect(false);
        } else {
            // Both form actions open the same form; mIsRegenCard only changes how the outcome is
            // reported.
            if (ACTION_REGEN_MODULE_ID.equals(strAction)) {
                mIsRegenCard = true;
                LogFileUtils.writeLog("wdjn.log", "security module keys reset...");
            } else {
                mIsRegenCard = false;
                LogFileUtils.writeLog("wdjn.log", "security module create start...");
            }

            showGenModuleDialog(this, mPhoneNum);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("profile", "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("profile", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("profile", "onResume");

        // Re-shows the connecting dialog that onPause hid, but only while a connection is in
        // progress.
        if (mVpnConnectingDialog != null) {
            if (!mVpnConnectingDialog.isShowing() && mIsConnecting) {
                mVpnConnectingDialog.show();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("profile", "onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("profile", "onPause");
        // Hides the connecting dialog while the screen is paused; onResume shows it again.
        if (mVpnConnectingDialog != null) {
            if (mVpnConnectingDialog.isShowing() && mIsConnecting) {
                mVpnConnectingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("profile", "onStop");
    }

    /**
     * Tears down in an order that stops late events: the listener is unregistered first, the open
     * dialogs are dismissed, the timeout is cancelled, and queued messages are removed. msHandler
     * is then set to null, so the worker thread skips its sends.
     */
    @Override
    protected void onDestroy() {
        Log.e("onDestroyxx", "onDestroy");

        LogFileUtils.writeLog("wdjn.log", "gen security module activity onDestroy!!!");
        mVpnStateListener = null;
        VpnServiceManager.getInstance().setOnVpnStateListener(null);

        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        if (mGenModuleDialog != null && mGenModuleDialog.isShowing()) {
            mGenModuleDialog.dismiss();
        }

        if (mVpnConnectingDialog != null && mVpnConnectingDialog.isShowing()) {
            mVpnConnectingDialog.dismiss();
        }

        if (mReGenModulegDialog != null && mReGenModulegDialog.isShowing()) {
            mReGenModulegDialog.dismiss();
        }

        if (mVpnConnectTimer != null) {
            mVpnConnectTimer.cancel();
            mVpnConnectTimer = null;
            LogFileUtils.writeLog("wdjn.log", "vpn connect timer stop!!!");
        }

        if (msHandler != null) {
            msHandler.removeCallbacksAndMessages(null);
            msHandler = null;
        }

        super.onDestroy();
    }

    /**
     * Stops the countdown and puts the code link back to its clickable, blue, initial label; the
     * null check makes a missing timer a no-op.
     */
    private void clearTimer(VerificationCodeTimer codeTimer) {
        if (codeTimer != null) {
            codeTimer.cancel();
            getVerificationCode.setText("获取验证码");
            getVerificationCode.setClickable(true);
            getVerificationCode.setTextColor(Color.BLUE);
        }
    }

    /**
     * Countdown on the get-code link: while it runs the link is not clickable and shows whole
     * seconds left (for example, 45500 ms shows 45). When it ends, the link becomes clickable
     * again with a retry label.
     */
    private class VerificationCodeTimer extends CountDownTimer {

        public VerificationCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getVerificationCode.setClickable(false);
            getVerificationCode.setText("    " + millisUntilFinished / 1000 + "秒");
            getVerificationCode.setTextColor(Color.BLACK);
        }

        @Override
        public void onFinish() {
            getVerificationCode.setClickable(true);
            getVerificationCode.setText("重新获取");
            getVerificationCode.setTextColor(Color.GRAY);
        }
    }
}
