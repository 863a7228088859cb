/*
 * Gives fragments a shared reply pipeline. onCreateView builds a loading dialog and an HttpManger
 * bound to mHandler, and each reply posted to that handler is routed by its what value into one of
 * several parsing branches. Each branch reads the header's retStatus and lets TokenOper's
 * checkTokenValid claim the reply first. Otherwise it calls onPostHandle with the body, a success
 * flag and the code, and some request types also get the header message. Subclasses override the
 * empty onPostHandle overloads and refresh. logUse sends request 157 through the same HttpManger,
 * creating it if onCreateView has not run yet.
 */
package com.talrolia.intelligenceportal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.BaseParseResponseArray;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.ParseResponseArray;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_extends.TokenOper;

import java.util.HashMap;

public class BaseFragment extends Fragment {

    /**
     * Created anew by initDialog on each onCreateView and protected so subclasses can use it;
     * onDestroy closes it if it is still showing.
     */
    protected Dialog mPopupDialog;
    /**
     * Sends requests whose replies come back to mHandler; it stays null until onCreateView or
     * logUse creates it.
     */
    private HttpManger http;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the fragment instance across configuration changes, but onCreateView still runs
        // again, so the dialog and HttpManger are rebuilt each time the view is recreated.
        super.setRetainInstance(true);
        initDialog();
        // Built after initDialog; each view creation replaces any earlier HttpManger with a new
        // one bound to the same mHandler.
        http = new HttpManger(getActivity(),mHandler);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Receives replies from the default branch, from the first case group and from negative what
     * values. obj is the raw object for negative what, the parsed body after a retStatus, or ""
     * when the reply was null or unparsable. code is 0 on success, otherwise the server's
     * retStatus, -20001 or -10001.
     */
    protected void onPostHandle(int what, Object obj, boolean result, int code) {

    }

    /**
     * Request types whose replies carry the header's retMessage arrive here, including 100103 and
     * 100139 and the web pages' authorisation and face-check requests (100098-100101, 100135),
     * which MoudleWebFragmentNew answers in this overload as BaseActivity routes them.
     * Failed or unparsable replies pass "" as both obj and message.
     */
    protected void onPostHandle(int what, Object obj, boolean result, int code, String message) {

    }

    /**
     * Empty hook that subclasses may override to reload their content.
     */
    public void refresh(){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel fires any cancel listener before the dialog closes; the isShowing check leaves a
        // dialog that was never shown untouched.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.cancel();
            mPopupDialog.dismiss();
        }
    }
    /**
     * Records a visit to iden as request type 157. Since 157 matches no listed case, its reply
     * goes through the default branch to the four-argument onPostHandle.
     */
    public void logUse(String iden) {
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("visitPath", iden);
        // loginStatus is "0" only when the login user flag equals 3, and "1" for every other flag
        // value.
        params2.put("loginStatus", IpApplication.getInstance().getLoginUserFlag() == 3 ? "0" : "1");
        // Covers calls made before onCreateView has created http.
        if (null == http)
            http = new HttpManger(getActivity(),mHandler);
        http.httpRequest(157, params2);
    }
    /**
     * 初始化dialog
     */
    private void initDialog() {
        // Needs an attached activity, which getActivity() gives during onCreateView.
        mPopupDialog = new LoadingDiaolog(getActivity());
    }
    /**
     * 消息处理
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Negative what values skip parsing. A non-null obj is handed over as is with success
            // and code 0, and a null obj fails with -20001. For example, what -5 with a String obj
            // gives onPostHandle(-5, obj, true, 0).
            if (msg.what < 0) {
                if (msg.obj != null) {
                    onPostHandle(msg.what, msg.obj, true, 0);
                } else {
                    onPostHandle(msg.what, msg.obj, false, -20001);
                }
            } else {
                // Exceptions not caught by a branch's own try are recorded through ErrorTracker
                // here. This includes a failed cast or a null header in the first two groups,
                // which have no try of their own. No onPostHandle call follows.
                try {
                    switch (msg.what) {
                        // These replies arrive already parsed as ParseResponse1, so msg.obj is
                        // cast directly; the header message is dropped and the four-argument
                        // onPostHandle is used.
                        case 1:
                        case 308:
                        case 15:
                        case 12:
                        case 509:
                        case 512:
                        case 7777:
                        case 1024:
                        case 7778:
                        case 65539:
                        case 4112:
                        case 4113:
                        case 4114:
                        case 4352:
                        case 4353:
                        case 4097:
                        case 4098:
                        case 4099:
                        case 4103:
                        case 4105:
                        case 4102:
                        case 4104:
                        case 2821:
                        case 2808:
                        case 2809:
                        case 2927:
                        case 2943:
                        {
                            if (msg.obj != null) {
                                LogUtil.d("requestType-BaseFragment",msg.what+"  "+IpApplication.getInstance().getUserId_2());
                                ParseResponse1 parseResponse = (ParseResponse1) msg.obj;
                                int code = parseResponse.getHeader().getRetStatus();
                                // When checkTokenValid returns true, the break leaves the switch
                                // and the reply never reaches onPostHandle. The message's
                                // fromcache flag is passed along with the code.
                                if (TokenOper.getInstnce(getActivity(), mHandler, msg.what).checkTokenValid(code, "",msg.getData().getBoolean("fromcache"))) {
                                    break;
                                }
                                if (code == 0) {
                                    onPostHandle(msg.what, parseResponse.getBody(), true, 0);
                                } else {
                                    onPostHandle(msg.what, parseResponse.getBody(), false, code);
                                }
                            } else {
                                // A null reply removes this request type's entry from the
                                // application token map unless the message came from cache, then
                                // reports failure -10001.
                                if (!msg.getData().getBoolean("fromcache")) {
                                    IpApplication.getInstance().getTokenMap().remove(msg.what);
                                }
                                onPostHandle(msg.what, "", false, -10001);
                            }
                        }
                        break;
                        // Same flow as the group above, except that the header's retMessage is
                        // also read and passed, so these replies land in the five-argument
                        // onPostHandle.
                        case 1000004:
                        case 1000005:
                        case 1500:
                        case 1501:
                        case 2623:
                        case 2609:
                        case 2607:
                        case 2983:
                        case 2982:
                        case 2929:
                        {
                            if (msg.obj != null) {
                                LogUtil.d("requestType-BaseFragment", msg.what + "  " + IpApplication.getInstance().getUserId_2());
                                ParseResponse1 parseResponse1 = (ParseResponse1) msg.obj;
                                int code = parseResponse1.getHeader().getRetStatus();
                                String message = parseResponse1.getHeader().getRetMessage();
                                if (TokenOper.getInstnce(getActivity(), mHandler, msg.what).checkTokenValid(code, "",msg.getData().getBoolean("fromcache"))) {
                                    break;
                                }
                                if (code == 0) {
                                    onPostHandle(msg.what, parseResponse1.getBody(), true, 0, message);
                                } else {
                                    onPostHandle(msg.what, parseResponse1.getBody(), false, code, message);
                                }
                            } else {
                                if (!msg.getData().getBoolean("fromcache")) {
                                    IpApplication.getInstance().getTokenMap().remove(msg.what);
                                }
                                onPostHandle(msg.what, "", false, -10001, "");
                            }
                            break;
                        }

                        // Here msg.obj is raw and BaseParseResponse turns it into a ParseResponse.
                        // Any exception while parsing or reading the header takes the catch path.
                        case 2324:
                        case 100102:
                        case 100111:
                        case 100124://消息已读
                        case 100093://消息删除
                        case 2974:
                        case 2307:
                        case 2308:
                        case 100110:// 上传用户云门诊卡
                        case 2301:
                        case 2302:
                        case 1000006:// 电子卡查询
                        case 1000007:// 家庭成员电子卡查询
                        case 2303:
                        case 2931:
                        case 100106: //-----电子卡类型查询
                        case 2932:
                        case 2300:
                        case 2309:
                        case 2945:
                        case 2966://充值
                        case 2985:
                        case 2986:
                        case 2987:
                        case 2988:
                        case 100098:// 网页授权：取令牌
                        case 100099:// 令牌续期
                        case 100100:// 令牌校验
                        case 100101:// 令牌取用户信息
                        case 100135:// 人脸认证初始化
                        {
                            BaseParseResponse baseParseResponse = new BaseParseResponse();
                            try {
                                LogUtil.d("sdfsf","mHandler msg.obj="+msg.obj);
                                LogUtil.d("requestType-BaseFragment",msg.what+"  "+IpApplication.getInstance().getUserId_2());
                                ParseResponse parseResponse = baseParseResponse.parseResponse(msg.obj);
                                int code = parseResponse.getHeader().getRetStatus();
                                String message = parseResponse.getHeader().getRetMessage();
                                // onPostHandle runs inside this try, so an exception it throws
                                // also ends in the catch, and a subclass can then receive the same
                                // what a second time as a -10001 failure.
                                if (TokenOper.getInstnce(getActivity(), mHandler, msg.what).checkTokenValid(code, "",msg.getData().getBoolean("fromcache"))) {
                                    break;
                                }
                                if (code == 0) {
                                    onPostHandle(msg.what, parseResponse.getBody(), true, 0, message);
                                } else {
                                    onPostHandle(msg.what, parseResponse.getBody(), false, code, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Cache-served messages keep their token map entry; only fresh
                                // failures drop it.
                                if (!msg.getData().getBoolean("fromcache")) {
                                    IpApplication.getInstance().getTokenMap().remove(msg.what);
                                }
                                onPostHandle(msg.what, "", false, -10001, "");
                            }
                            break;
                        }
                        // 100103 carries an array body, so BaseParseResponseArray builds a
                        // ParseResponseArray; the rest of the flow matches the group above.
                        case 100103://新增消息
                        {
                            BaseParseResponseArray baseParseResponseArray = new BaseParseResponseArray();
                            try {
                                LogUtil.d("sdfsf","mHandler msg.obj="+msg.obj);
                                LogUtil.d("requestType-BaseFragment",msg.what+"  "+IpApplication.getInstance().getUserId_2());
                                ParseResponseArray parseResponse = baseParseResponseArray.parseResponse(msg.obj);
                                int code = parseResponse.getHeader().getRetStatus();
                                String message = parseResponse.getHeader().getRetMessage();
                                if (TokenOper.getInstnce(getActivity(), mHandler, msg.what).checkTokenValid(code, "",msg.getData().getBoolean("fromcache"))) {
                                    break;
                                }
                                if (code == 0) {
                                    onPostHandle(msg.what, parseResponse.getBody(), true, 0, message);
                                } else {
                                    onPostHandle(msg.what, parseResponse.getBody(), false, code, message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!msg.getData().getBoolean("fromcache")) {
                                    IpApplication.getInstance().getTokenMap().remove(msg.what);
                                }
                                onPostHandle(msg.what, "", false, -10001, "");
                            }
                            break;
                        }
                        case 100139:// 加载H5
                        {
                            System.out.println("result:" + msg.obj);
                            BaseParseResponse baseParseResponse = new BaseParseResponse();
                            try {
                                LogUtil.d("sdfsf","mHandler msg.obj="+msg.obj);
                                LogUtil.d("requestType-BaseActivity",msg.what+"  "+ IpApplication.getInstance().getUserId_2());
                                ParseResponse parseResponse = baseParseResponse.parseResponse(msg.obj);
                                int code = parseResponse.getHeader().getRetStatus();
                                String message = parseResponse.getHeader().getRetMessage();
                                // This branch alone passes the header message, rather than "", to
                                // checkTokenValid.
                                if (TokenOper.getInstnce(getActivity(), mHandler, msg.what).checkTokenValid(code,message,msg.getData().getBoolean("fromcache"))) {
                                    break;
                                }
                                if (code == 0) {
                                    onPostHandle(msg.what, parseResponse.getBody(), true, 0, message);
                                } else {
                                    onPostHandle(msg.what, parseResponse.getBody(), false, code, message);
                                }
                            } catch (Exception e) {
                                // Parse errors here are also recorded with ErrorTracker, tagged
                                // with the request type; the other branches only print them.
                                ErrorTracker.e(e, BaseActivity.class, "parse erro in activity request:" + msg.what);
                                if (!msg.getData().getBoolean("fromcache")) {
                                    IpApplication.getInstance().getTokenMap().remove(msg.what);
                                }
                                onPostHandle(msg.what, "", false, -10001, "");
                                e.printStackTrace();
                            }
                            break;
                        }

                        // Any what not listed, including 157 from logUse, is parsed from raw like
                        // the groups above but delivered to the four-argument onPostHandle without
                        // the message.
                        default: {
                            BaseParseResponse baseParseResponse = new BaseParseResponse();
                            try {
                                LogUtil.d("sdfsf","mHandler msg.obj="+msg.obj);
                                LogUtil.d("requestType-BaseFragment",msg.what+"  "+IpApplication.getInstance().getUserId_2());
                                ParseResponse parseResponse = baseParseResponse.parseResponse(msg.obj);
                                int code = parseResponse.getHeader().getRetStatus();
                                if (TokenOper.getInstnce(getActivity(), mHandler, msg.what).checkTokenValid(code, "",msg.getData().getBoolean("fromcache"))) {
                                    break;
                                }
                                if (code == 0) {
                                    onPostHandle(msg.what, parseResponse.getBody(), true, 0);
                                } else {
                                    onPostHandle(msg.what, parseResponse.getBody(), false, code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!msg.getData().getBoolean("fromcache")) {
                                    IpApplication.getInstance().getTokenMap().remove(msg.what);
                                }
                                onPostHandle(msg.what, "", false, -10001);
                            }
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The report includes the raw msg.obj text.
                    ErrorTracker.e_crash(e,IpApplication.getInstance(),"BaseFragment Parse OBJ:" + msg.obj);

                }
            }
        }
    };
}
