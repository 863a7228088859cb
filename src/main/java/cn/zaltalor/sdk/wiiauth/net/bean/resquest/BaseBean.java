package cn.zaltalor.sdk.wiiauth.net.bean.resquest;

/**
 * Base of every request body posted as JSON by AuthApi.postBean.
 */
public class BaseBean {
}
