/*
 * Wraps a native security-module library behind a lazily created singleton; each public method
 * forwards to a native EQC_ call and returns or reshapes its int status. Card generation and card
 * charging store the caller's listener in a shared static field before starting the native work,
 * and the static genSoftCardProcess relays progress values to whichever listener was stored last.
 * checkSecureModule initializes the native environment before probing the device, while
 * getSecuModuleInfo and getKeysQuantity pass a caller-supplied DevInfo straight to the native
 * side.
 */
package com.lorvitix.qtsdk;

import android.util.Log;

public class SecureModuleManager {

    /**
     * The JVM initializes this nested class only on first access, so INSTANCE is built on the
     * first getInstance call and class initialization makes that creation thread-safe.
     */
    private static final class Holder {
        static final SecureModuleManager INSTANCE = new SecureModuleManager();
    }

    public static SecureModuleManager getInstance() {
        return Holder.INSTANCE;
    }

    //加密模块初始化状态返回
    public static final int SDK_OK                                                  = 0;                    //加密模块初始化成功
    public static final int SDK_NO_SECUMODULE                           = 0xD000001;  //加密模块不存在

    /**
     * The listener is stored before the native call so progress reported during that call reaches
     * it; it replaces any listener left by an earlier generate or charge request.
     */
    public int genSoftCard(String userId, String strCheckCode, OnCreateCardProcessListener listener) {
        mCreateProcess = listener;
        return EQC_GenSoftKey(userId, strCheckCode);
    }

    /**
     * Static and shared by both card flows; the most recent genSoftCard or chargeSoftCard call
     * decides who receives progress.
     */
    public static OnCreateCardProcessListener mCreateProcess;

    @FunctionalInterface
    public interface OnCreateCardProcessListener {
        void onCreateProcess(int nProcess);
    }

    /**
     * Relays a progress value to the stored listener; with no listener it does nothing, and it
     * returns 0 either way.
     */
    public static int genSoftCardProcess(int nProcess) {
        if (null != mCreateProcess) {
            mCreateProcess.onCreateProcess(nProcess);
        }
        return 0;
    }

    public long getSoftCardDevId() {
        return 0L;
    }

    public int chargeSoftCard(long devId, OnCreateCardProcessListener listener) {
        mCreateProcess = listener;
        return EQC_ChargeSoftKey(devId);
    }
    //检测是否存在
    public int checkSecureModule(int type) {
        DevInfo info = new DevInfo();
        info.mode = type;
        EQC_EnvInit();
        // Any nonzero native result is collapsed into SDK_NO_SECUMODULE, so the specific native
        // code is lost; zero passes through as SDK_OK.
        int nChecked = EQC_CheckSecDev(info);
        return nChecked != 0 ? SDK_NO_SECUMODULE : nChecked;
    }

    //获取安全模块信息
    public int getSecuModuleInfo(DevInfo info) {
        // Unlike checkSecureModule, this does not call EQC_EnvInit first, and it returns the raw
        // native status.
        int nGet = EQC_CheckSecDev(info);
        Log.e("DEVICE_INFO", "java get module info, dev id:" + info.getDevId() + " dev id str:" + info.getDevIdStr());
        return nGet;
    }

    //请求校验/验证码
    public int requestCheckCode(String strSrvAddr, String strCheckCodeType, int mode) {
        return EQC_RequestCheckCode(strSrvAddr, strCheckCodeType, mode);
    }

    public int getKeysQuantity(DevInfo info) {
        int nGetDevState;
        int totalNum = 0;
        // The native call fills three per-algorithm counts; only positive entries are summed, so
        // {5, -1, 3} gives 8.
        int[] nKeyNums = new int[3];
        Log.e("DEVICE_INFO", "java get module quantity, dev id:" + info.getDevId() + " dev id str:" + info.getDevIdStr());
        nGetDevState = EQC_GetKeyQuantitys(info, nKeyNums);

        if(nGetDevState == 0) {
            for (int i = 0; i < nKeyNums.length; i++) {
                if (nKeyNums[i] > 0)
                    totalNum += nKeyNums[i];
            }
            return totalNum;
        } else {
            // -1 marks a native failure, which keeps it distinct from a successful total of 0.
            return -1;
        }
    }
    
    public static final int CHECK_CODE_CREATE_CARD = 0x1;
    public static final int CHECK_CODE_FIND_CARD = 0x2;
    public static final int CHECK_CODE_RECREATE_CARD = 0x3;

    public native int EQC_EnvInit();                            //加载环境
    public native int EQC_CheckSecDev(DevInfo dev);             //检测是否存在
    public native int EQC_GetKeyQuantitys(DevInfo dev, int [] nKeyNums);//获取算法密钥信息
    public native int EQC_GenSoftKey(String albUser, String albPass);//申请软证书
    public native int EQC_RequestCheckCode(String strSrvAddr, String strCheckCodeType, int mode);  //请求校验/验证码
    public native int EQC_ChargeSoftKey(long whvid); //安证软证充值
    public native int EQC_Domain2Ipaddr(String strDomainName, String []strIp); //域名转化ip

    public native int EQC_CheckSecModuleQkeyInvalid();//检测证书是否被吊销
}
