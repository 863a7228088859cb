/*
 * Supplies the label arrays for the progress strips, one method per flow, through a lazily created
 * shared instance. Each call builds a new array from its initializer, so a caller may change the
 * returned array without affecting later calls.
 */
package com.talrolia.intelligenceportal.utils.flow;

public class FlowLineMessage{

    static FlowLineMessage flowLineMessage = null;
    /**
     * Created on the first call and reused afterwards; the methods read no instance state, so the
     * instance serves only as a shared entry point.
     */
    public static FlowLineMessage getInstance(){
        if(flowLineMessage == null){
            flowLineMessage = new FlowLineMessage();
        }
        return flowLineMessage;
    }
    //已注册
    public String[] getRegisterMessage(){
        String message[] = {"关联认证", "短信验证", "设置密码"};
        return message;
    }
    //未注册
    public String[] getUnderRegisterMessage(){
        String message[] = {"上传照片", "录入信息", "短信验证"};
        return message;
    }
    //NFC
    public String[] getNFCMessage(){
        String message[] = {"关联认证", "短信验证", "设置密码"};
        return message;
    }
    //身份证
    public String[] getIdentityMessage(){

        // The two identity flows return two labels while the others return three, and
        // FlowLineAdapter creates one cell per label.
        String[] message = {"关联认证", "短信验证"};
        return message;
    }
    //身份证+NFC
    public String[] getIdentityNFCMessage(){
        String[] message = {"关联认证", "短信验证"};

        return message;
    }

    //找回密码短信验证
    public String[] getBackPasswordMessage(){
        String message[] = {"录入信息", "短信验证", "重置密码"};
        return message;
    }

    public String[] getActAccount(){
        String message[] = {"录入信息", "短信验证", "设置密码"};
        return message;
    }
    public String[] getChinaUniconMessage(){
        String message[] = {"身份认证", "短信认证", "设置密码"};
        return message;
    }
}
