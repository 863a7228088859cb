/*
 * Countdown worker held in HttpThreadPool.timerPool. run loops while the static running flag is
 * set and parks in wait() until startTime sets runningState and notifies. It then counts
 * one-second ticks, and at timeout it cancels the controller, calls timeoutHandle and resets
 * through stopTime.
 */
package com.talrolia.intelligenceportal.net;

import android.util.Log;

import com.talrolia.intelligenceportal.utils.LogUtil;

public class Timer implements Runnable {
	private static final String tag = Timer.class.getSimpleName();

	private static boolean running = false;
	private boolean runningState = false;

	private static int autoId = 0;
	public int id = -1;

	private int seconds = 0;
	public static final int DEFAULT_TIMEOUT = 60;
	public int timeout = DEFAULT_TIMEOUT;

	private TimerHandler timerHandler = null;
	private TimerController controller = null;


	public Timer() {
		this.id = autoId++;
	}

	@Override
	public void run() {
		while (running) {
			timerThreadWait();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e("cifer", e.toString());
			}
			// With the default of 60, the 60th tick after startTime fires, about a minute later.
			// The controller is cancelled only when a timerHandler is set.
			if (++seconds >= timeout) {
				if (this.timerHandler != null) {
					if (this.controller != null) {
						this.controller.cancel();
					}
					this.timerHandler.timeoutHandle(this.controller);
				}
				this.stopTime();
			}
		}

	}

	private synchronized void timerThreadWait() {
		if (!this.runningState) {
			try {
				this.wait();
			} catch (InterruptedException e) {
				Log.d("cifer", "Timer\ufffd\u07f3\ufffdwait()\ufffd\ufffd\ufffd\ucce3");
			}
		}
	}

	public static Timer getFreeTimer(TimerController useTimerController) {
		int i = 0;
		Timer timer = null;
		// An index past the end of the pool creates a new timer, which is idle and so is returned
		// at once. For example, with five busy timers, index 5 creates a sixth. Only when all 15
		// are busy does the loop end with i at 15 and add one more. The returned timer stays idle
		// until startTime, so it still counts as free until then.
		for (i = 0; i < HttpThreadPool.MAX_AMOUNT; i++) {
			if (i < HttpThreadPool.timerPool.size())
				timer = HttpThreadPool.timerPool.elementAt(i);
			else
				timer = HttpThreadPool.createNewTimerThread();
			if (timer != null) {
				if (!timer.isRunningState()) {
					timer.controller = useTimerController;
					return timer;
				}
			}
		}
		if (i == HttpThreadPool.MAX_AMOUNT) {
			LogUtil.d(tag, "警告:Timer数量超过峰值");
			timer = HttpThreadPool.createNewTimerThread();
			timer.controller = useTimerController;
		}
		return timer;
	}

	public static void setRunning(boolean state) {
		Timer.running = state;
	}

	public synchronized void startTime(TimerHandler handler) {
		Log.d("cifer", "Timer Thread " + this.id + " start");
		this.timerHandler = handler;
		this.runningState = true;
		this.notify();
	}

	/**
	 * Also restores timeout to 60, so a custom timeout has to be set again for each use.
	 */
	public void stopTime() {
		this.seconds = 0;
		this.timeout = DEFAULT_TIMEOUT;
		this.runningState = false;
	}

	public boolean isRunningState() {
		return runningState;
	}

	/**
	 * 定制超时策略
	 */
	public interface TimerHandler {
		public void timeoutHandle(TimerController controller);
	}

	/**
	 * 计时器处理控制行为
	 */
	public interface TimerController {
		public void cancel();
	}
}
