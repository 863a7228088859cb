/*
 * Keeps static pools of Http and Timer workers, each running on a thread of its own. Loading the
 * class switches both run flags on and starts five of each.
 */
package com.talrolia.intelligenceportal.net;

import java.util.Vector;

public final class HttpThreadPool {
	public static final int INIT_AMOUNT = 5;// 启动时Http开启数
    public static final int MAX_AMOUNT = 15;

	public static final Vector<Http> httpPool = new Vector<Http>();
	public static final Vector<Timer> timerPool = new Vector<Timer>();

	static {
		// The flags go on before any thread starts, because a Timer's loop exits at once while its
		// static flag is false.
		Http.setRunning(true);
		Timer.setRunning(true);
		for (int i = 0; i < INIT_AMOUNT; i++) {
			createNewHttpThread();
			createNewTimerThread();
		}
	}

	private HttpThreadPool() {
	}

	private static HttpThreadPool instance = null;

	public static HttpThreadPool getInstance() {
		if (instance == null) {
			instance = new HttpThreadPool();
		}
		return instance;
	}

	//标识Http线程时用
	static int threadID;
	public static Http createNewHttpThread() {
		Http http = new Http();
		new Thread(http).start();
		// Ids come from the shared threadID counter, 0, 1, 2 and so on in creation order.
		http.id = threadID++;
		httpPool.addElement(http);
		return http;
	}

	public static Timer createNewTimerThread() {
		Timer timer = new Timer();
		new Thread(timer).start();
		timerPool.addElement(timer);
		return timer;
	}
}
