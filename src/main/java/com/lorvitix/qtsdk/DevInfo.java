/*
 * Holds a secure module's properties as package-private fields that code in this package fills in;
 * SecureModuleManager hands an instance to its native device check. Callers read the values
 * through the getters, and the capability list comes back trimmed to its reported length.
 */
package com.lorvitix.qtsdk;

//加密模块信息
public class DevInfo {
    long    devId;              //设备pid vid
    String  devIdStr;           //设备id
    int     devStatus;          //设备状态
    int     pinStateFactory;    //出厂pin状态
    int     pinStateLock;        //用户pin状态
    int     devNum;              //支持设备数量
    int     mode;                //设备类型
    String  devName;             //设备名称
    int     bindingStatus;       //绑定码状态
    int     verifyState;         //校验校验码状态
    String  firmVer;             //固件版本
    int[]   algSymCap;          //支持其他密码算法
    int     algSymCapNum;

    public DevInfo() {
        algSymCap = new int[32];
    }

    /**
     * Copies the first algSymCapNum entries of the fixed 32-slot buffer into a new array, so a
     * count of 3 yields a 3-element array. It returns null when the count is zero, and a count
     * above 32 makes arraycopy throw.
     */
    public int[] getAlgSymCap() {
        if (algSymCapNum == 0) {
            return null;
        }
        int[] tmp = new int[algSymCapNum];
        System.arraycopy(this.algSymCap, 0, tmp, 0, this.algSymCapNum);
        return tmp;
    }

    public int getBindingStatus() {
        return bindingStatus;
    }

    public long getDevId() {
        return devId;
    }

    public String getDevIdStr() {
        return devIdStr;
    }

    public String getDevName() {
        return devName;
    }

    public int getDevNum() {
        return devNum;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public String getFirmVer() {
        return firmVer;
    }

    public int getPinStateFactory() {
        return pinStateFactory;
    }

    public int getPinStateLock() {
        return pinStateLock;
    }

    public int getVerifyState() {
        return verifyState;
    }

}
