/*
 * Describes one network request as a mutable set of public fields: the target url, a private copy
 * of the post body, the HttpHandler for the result, UI flags for a cancel prompt and a timeout
 * tip, and hooks into Timer. Every public constructor passes through to the private one. Those
 * that take postType do not store it and pass a null url, so postType stays POST_JSON unless it is
 * set afterwards.
 */
package com.talrolia.intelligenceportal.net;

/**
 * 定义请求
 */
public final class Request {
	/**
	 * 请求post全部
	 */
	public static final int POST_ALL = 0;
	/**
	 * post串行
	 */
	public static final int POST_JSON = 1;
	

	/**
	 * get部分(如:断点续传)
	 */
	public static final int GET_PARTIAL = 2;

    /**
     * get数据开始行
     */
	public int beginIndex = 0;
    /**
     * get数据结束行
     */
	public int endIndex = 1;
    /**
     * post串行请求中保存数据记录的长度
     */
	public int length = 1;

	/**
	 * 是否post串型请求
	 */
	public int postType = POST_JSON;

	/**
	 * 请求url
	 */
	public String url = null;

	/**
	 * 提醒的文字信息
	 */
	public String mes = null;

	/**
	 * 状态值
	 */
	public int status = 0;

	/**
	 * 返回结果处理器
	 */
	public HttpHandler httpHandler = null;

    /**
     * 请求头数据
     */
	public String[] head = null;

	/**
	 * 请求建立的post数据
	 */
	public byte[] postData = null;

	/**
	 * 请求类别
	 */
	public int reqId = 0;

	/**
	 * 设置返回后是否需要等待再处理
	 */
	public boolean useWait  = false;

	public boolean isValidation = false;
	/**
	 * 默认请求超过60秒是否重新启动一个请求
	 */
	public boolean isReconnect = true;

	/**
	 * 默认情况下使用{@link Timer}的计时建立一个超时的弹窗,而可以让它使用定制的计时机制
	 */
	public Timer.TimerHandler timerHandler = null;

	/**
	 * 加上计时开关
	 */
	public int timeout = 60;

	/**
	 * 计时控制器
	 */
	public Timer.TimerController timerController = null;
	/**
	 * 是否显示"请稍候"的取消弹窗
	 */
	public boolean showCancel = true;
	/**
	 * 显示是否显示超时信息
	 */
	public boolean showTimeoutTip = true;

	/**
	 * Defaults: showCancel and showTimeoutTip are true, there is no custom timerHandler, and
	 * useWait is false.
	 */
	public Request(int postType, byte[] post, HttpHandler httpHandler) {
		this(null, post, httpHandler, true, true,null,false);
	}

    /**
     * post请求 显示取消条  显示超时提示
     * @param postType
     * @param post
     * @param httpHandler
     * @param showCancel
     */
    public Request(int postType, byte[] post, HttpHandler httpHandler, boolean showCancel) {
		// Shows the timeout tip and lets the caller choose whether the cancel prompt appears.
		this(null, post, httpHandler, showCancel,true,null,false);
	}

	public Request(int postType, byte[] post, HttpHandler httpHandler, boolean showCancel, boolean showTimeoutTip) {
		this(null, post, httpHandler, showCancel,showTimeoutTip,null,false);
	}

	public Request(int postType, byte[] post, HttpHandler httpHandler, boolean showCancel,
			Timer.TimerHandler timerHandler) {
		this(null, post, httpHandler, showCancel,true,timerHandler,false);
	}

	/**
	 * 构造方法.
	 *
	 * @param url
	 *            请求url.
	 * @param postParam
	 *            post数据.
	 * @param httpHandler
	 *            返回结果处理器.
	 * @param showCancel
	 *            是否显示网络连接取消提示.
	 */
	public Request(String url, byte[] postParam, HttpHandler httpHandler, boolean showCancel) {
		this(url, postParam, httpHandler, showCancel,true,null,false);
	}

	/**
	 * Unlike the four-argument url constructor, this one turns the cancel prompt off.
	 */
	public Request(String url, byte[] postParam, HttpHandler httpHandler) {
		this(url, postParam, httpHandler, false,true,null,false);
	}

	/**
	 * Carries no post body, so postData stays null, and attaches a custom timerHandler for
	 * timeouts.
	 */
	public Request(String url, HttpHandler httpHandler, Timer.TimerHandler timerHandler) {
		this(url, null, httpHandler, false,true,timerHandler,false);
	}

	/**
	 * @see Request#useWait
	 */
	private Request(String url, byte[] post, HttpHandler httpHandler, boolean showCancel, boolean showTimeoutTip,
			Timer.TimerHandler timerHandler,boolean useWait) {
		super();
		this.url = url;
		// The body is copied, so later changes to the caller's array do not reach the request. A
		// null or zero-length array leaves postData null; for example, new byte[0] gives null
		// rather than an empty array.
		if (post != null && post.length > 0) {
			postData = new byte[post.length];
			System.arraycopy(post, 0, postData, 0, postData.length);
		}
		this.httpHandler = httpHandler;
		this.showCancel = showCancel;
		this.showTimeoutTip = showTimeoutTip;
		this.timerHandler = timerHandler;
		this.useWait = useWait;
	}


}
