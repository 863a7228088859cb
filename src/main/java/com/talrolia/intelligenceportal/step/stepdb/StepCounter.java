/*
 * Turns a cumulative device step reading into a daily count by keeping a baseline ("first") and a
 * latest ("newest") reading, each with a timestamp and an estimated boot time, in a private
 * SharedPreferences file. Every value is AES-encrypted with a key derived from the device id.
 * updateStep sets the baseline when none exists or the day has changed, shifts it after a reboot,
 * and then stores the newest reading. getCurrentSteps takes newest minus first and writes it to
 * DBManager as today's total. That stored total is what getCuurentStepInCounter returns and what
 * seeds the next baseline.
 */
package com.talrolia.intelligenceportal.step.stepdb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.SystemClock;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 将步数写在本地文件
 */
public class StepCounter {

	private SharedPreferences share;

	private DBManager mDBManager;

	private static final String SHAREED_STEPCOUNTER = MD5
			.getMD5("stepcounter");

	// 记录开始时的步数
	private static final String FIRSTSTEPS = MD5.getMD5("firststeps");
	/**
	 * Cached copy only; every getter rereads and decrypts the preference, so these fields never
	 * act as the source of truth.
	 */
	private int firstSteps;
	private static final String FIRSTSTEPS_DATETIME = MD5
			.getMD5("firststeps_datetime");
	private String firstStepsDateTime;
	private static final String FIRSTSTEPS_POWERON_DATETIME = MD5
			.getMD5("firststeps_poweron_datetime");
	private String firstStepsPoweronDatetime;

	// 记录最新的步数
	private static final String NEWESTSTEPS = MD5.getMD5("neweststeps");
	private int newestSteps;
	private static final String NEWESTEPS_DATETIME = MD5
			.getMD5("neweststeps_datetime");
	private String newestStepsDateTime;
	private static final String NEWESTSTEPS_POWERON_DATETIME = MD5
			.getMD5("neweststeps_poweron_datetime");
	private String newestStepsPoweronDatetime;

	/**
	 * dateFormat yields day-only strings used to detect a change of day; timeFormat is used for
	 * every stored timestamp and boot estimate.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Lazily created by getInstance; the public constructor can still make further instances, and
	 * these read and write the same preferences file.
	 */
	private static StepCounter counter;

	public static StepCounter getInstance(Context ctx) {
		if (counter == null) {
			counter = new StepCounter(ctx);
		}
		return counter;
	}

	public StepCounter(Context ctx) {
		init(ctx);
	}

	/**
	 * Computed once when the class loads, so the application instance and its device id must be
	 * available then. Values written under one device id decrypt only under the same id.
	 */
	private static final String KEY = MD5.getMD5(MD5.getMD5("stepcounter"
			+ IpApplication.getInstance().getDeviceId_2()));

	private String encrypt(String value) {
		return AesUtil.encrypt(value, KEY);
	}

	private String decrypt(String value) {
		return AesUtil.decrypt(value, KEY);
	}

	private void init(Context ctx) {
		share = ctx.getSharedPreferences(SHAREED_STEPCOUNTER, Context.MODE_PRIVATE);
		mDBManager = new DBManager(ctx);
	}

	public int getFirstSteps() {
		firstSteps = Integer.parseInt(decrypt(share.getString(FIRSTSTEPS, "0")));
		return firstSteps;
	}

	/**
	 * Each setter encrypts the decimal string, commits synchronously, and only then updates the
	 * cached field.
	 */
	public void setFirstSteps(int firstSteps) {
		Editor e = share.edit();
		e.putString(FIRSTSTEPS, encrypt(firstSteps + ""));
		e.commit();
		this.firstSteps = firstSteps;
	}

	public String getFirstStepsDateTime() {
		firstStepsDateTime = decrypt(share.getString(
				FIRSTSTEPS_DATETIME, ""));
		return firstStepsDateTime;
	}

	public void setFirstStepsDateTime(String firstStepsDateTime) {
		Editor e = share.edit();
		e.putString(FIRSTSTEPS_DATETIME,
				encrypt(firstStepsDateTime + ""));
		e.commit();
		this.firstStepsDateTime = firstStepsDateTime;
	}

	public String getFirstStepsPoweronDatetime() {
		firstStepsPoweronDatetime =decrypt(share
				.getString(FIRSTSTEPS_POWERON_DATETIME, ""));
		return firstStepsPoweronDatetime;
	}

	public void setFirstStepsPoweronDatetime(
			String firstStepsPoweronDatetime) {
		Editor e = share.edit();
		e.putString(FIRSTSTEPS_POWERON_DATETIME,
				encrypt(firstStepsPoweronDatetime + ""));
		e.commit();
		this.firstStepsPoweronDatetime = firstStepsPoweronDatetime;
	}

	public int getNewestSteps() {
		newestSteps = Integer
				.parseInt(decrypt(share.getString(NEWESTSTEPS, "")));
		return newestSteps;
	}

	public void setNewestSteps(int newestSteps) {
		Editor e = share.edit();
		e.putString(NEWESTSTEPS, encrypt(newestSteps + ""));
		e.commit();
		this.newestSteps = newestSteps;
	}

	public String getNewestStepsDateTime() {
		newestStepsDateTime =decrypt(share.getString(
				NEWESTEPS_DATETIME, ""));
		return newestStepsDateTime;
	}

	public void setNewestStepsDateTime(String newestStepsDateTime) {
		Editor e = share.edit();
		e.putString(NEWESTEPS_DATETIME,
				encrypt(newestStepsDateTime + ""));
		e.commit();
		this.newestStepsDateTime = newestStepsDateTime;
	}

	public String getNewestStepsPoweronDatetime() {
		newestStepsPoweronDatetime =decrypt(share.getString(
				NEWESTSTEPS_POWERON_DATETIME, ""));
		return newestStepsPoweronDatetime;
	}

	public void setNewestStepsPoweronDatetime(
			String newestStepsPoweronDatetime) {
		Editor e = share.edit();
		e.putString(NEWESTSTEPS_POWERON_DATETIME,
				encrypt(newestStepsPoweronDatetime + ""));
		e.commit();
		this.newestStepsPoweronDatetime = newestStepsPoweronDatetime;
	}

	/**
	 * Clearing both baseline strings makes the next updateStep take its initial branch and rebuild
	 * the baseline from the database total.
	 */
	public void resetStep() {
		setFirstSteps(0);
		setFirstStepsDateTime("");
		setFirstStepsPoweronDatetime("");
		setNewestSteps(0);
		setNewestStepsDateTime("");
		setNewestStepsPoweronDatetime("");
	}

	/**
	 * Initial branch example: the database holds 300 for today and the device reads 10000, so
	 * first becomes 9700 and newest minus first continues at 300. When the query gives 0 or -1,
	 * first equals the reading and today's count starts at zero.
	 */
	public void updateStep(int deviceSteps) {
		try {
			System.out.println("----updateStep-----" + deviceSteps);
			Date currentDate = Calendar.getInstance().getTime();
			String firstStepDate = this.getFirstStepsDateTime();
			boolean nextDayflag = false;
			if (!isNull(firstStepDate)) {
				Date firstStepDateObject = timeFormat.parse(firstStepDate);
				String firstStepDateString = dateFormat.format(firstStepDateObject); // 第一步时的日期
				String currentDateString = dateFormat.format(currentDate); // 当前日期
				if (compareDate(currentDateString, firstStepDateString) != 0) {
					nextDayflag = true;
				}
			}
			// Continuous counting needs both baseline strings and a baseline taken today; anything
			// else rebases.
			if (!isNull(this.getFirstStepsPoweronDatetime())
					&& !isNull(this.getFirstStepsDateTime()) && !nextDayflag) {
				// 当前为连续走
				Date poweronTimeObject = new Date(System.currentTimeMillis()
						- SystemClock.elapsedRealtime());
				String poweronTime = timeFormat.format(poweronTimeObject);
				if (!isNull(this.getNewestStepsPoweronDatetime())) { // 查看是否发生了重启，如果发生了，则更改基准（first）
					// Boot time is estimated as wall clock minus elapsed realtime. Because of the fixed
					// format, string order equals time order, so a later estimate is treated as a
					// reboot. The baseline is then shifted so the count carries on: first 1000,
					// newest 5000 (4000 walked) gives first -4000, and a post-reboot reading of
					// 200 yields 4200.
					if ((compareDate(this.getFirstStepsPoweronDatetime(),
							poweronTime)) < 0) {
						this.setFirstSteps(this.getFirstSteps()
								- this.getNewestSteps());
						// The baseline timestamp and boot estimate are renewed, so later calls
						// compare against the current boot.
						this.setFirstStepsDateTime(timeFormat.format(currentDate));
						Date newpoweronTimeObject = new Date(
								System.currentTimeMillis()
										- SystemClock.elapsedRealtime());
						this.setFirstStepsPoweronDatetime(timeFormat
								.format(newpoweronTimeObject));
					}
				}

			} else {
				// 当前为采集状态的初始状态
				int currentDB = mDBManager.queryTodayStep();
				if (currentDB > 0) {
					this.setFirstSteps(-currentDB + deviceSteps);
				} else {
					this.setFirstSteps(deviceSteps);
				}
				this.setFirstStepsDateTime(timeFormat.format(currentDate));
				Date poweronTimeObject = new Date(System.currentTimeMillis()
						- SystemClock.elapsedRealtime());
				this.setFirstStepsPoweronDatetime(timeFormat
						.format(poweronTimeObject));
			}
			// The newest reading and its boot estimate are stored on every path, including right
			// after a rebase or reboot shift.
			this.setNewestSteps(deviceSteps);
			this.setNewestStepsDateTime(timeFormat.format(currentDate));
			Date poweronTimeObject2 = new Date(System.currentTimeMillis()
					- SystemClock.elapsedRealtime());
			this.setNewestStepsPoweronDatetime(timeFormat.format(poweronTimeObject2));
			// Called here so the database row for today is refreshed on every reading.
			int currentSteps = getCurrentSteps();
			System.out.println("----updateStep-----" + currentSteps);
		} catch (Exception e) {
			this.resetStep();
			recordStepNew("error:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Applies the same test as updateStep: true when no baseline exists or its date is not today.
	 * On an exception it resets and still returns true.
	 */
	private boolean isNewDate() {
		boolean isNew = true;
		String firstStepDate = this.getFirstStepsDateTime();
		try {
			boolean flag = false;
			if (!isNull(firstStepDate)) {
				Date currentDate = Calendar.getInstance().getTime();
				Date firstStepDateObject = timeFormat.parse(firstStepDate);
				String currentDateString = dateFormat.format(currentDate); // 当前日期
				String firstStepDateString = dateFormat.format(firstStepDateObject); // 第一步时的日期
				if (compareDate(currentDateString, firstStepDateString) != 0) {
					// 不是同一天
					flag = true;
				}
			}
			if (!isNull(this.getFirstStepsPoweronDatetime())
					&& !isNull(this.getFirstStepsDateTime()) && !flag) {
				// 当前为连续走,而且最开始为当天的步数
				isNew = false;
			}
		} catch (Exception e) {
			this.resetStep();
			e.printStackTrace();
		}
		return isNew;
	}

	/**
	 * Appends "threadId time message" as one line to steplog.txt under the base file path. Any I/O
	 * failure is swallowed, so logging never interrupts counting.
	 */
	public static void recordStepNew(String msg) {
		System.out.println("--------recordStep----------" + msg);
		try {
			String Path = FileOperator.getBaseFilePath() + "/steplog" + ".txt";
			File file = new File(Path);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream outputStream = new FileOutputStream(file, true);
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String time = format.format(new Date());
				outputStream.write((Thread.currentThread().getId() + " "+time+" "+msg + "\n")
						.getBytes());
			} finally {
				outputStream.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * On a new day the baseline is cleared so the next updateStep rebases. Either way the result
	 * comes from the database, not from the preferences.
	 */
	public int getCuurentStepInCounter() {
		if (isNewDate()) {
			this.resetStep();
			return mDBManager.queryTodayStep();
		} else {
			return mDBManager.queryTodayStep();
		}
	}

	/**
	 * Example: newest 10500 minus first 9700 gives 800. A query result of -1 means no row for
	 * today, so a row is added; otherwise it is updated. If the database throws, the computed
	 * difference is returned instead.
	 */
	public int getCurrentSteps() {
		int step = this.getNewestSteps() - this.getFirstSteps();
		try {
			if (mDBManager.queryTodayStep() == -1) {
				mDBManager.addSteps("old", step);
			} else {
				mDBManager.updateStep("old", step);
			}
			return mDBManager.queryTodayStep();
		} catch (Exception e) {
			e.printStackTrace();
			return step;
		}
	}

	/**
	 * Treats null and the empty string alike, which matches the "" that resetStep stores.
	 */
	public static boolean isNull(String str) {
		if (str == null || "".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses plain lexical order, which matches time order only because both formats are fixed-width
	 * and zero-padded. A result of 0 means equal strings.
	 */
	public static int compareDate(String d1, String d2) {
		return d1.compareTo(d2);
	}
}
