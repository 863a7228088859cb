/*
 * Speaks a text aloud and shows its state on an ImageView icon. It either hands the work to
 * VoiceReadingUtil or downloads synthesized audio over HTTP into a cache file and plays it with
 * MediaPlayer. initInstance must run before getInstance, because it creates the singleton, keeps
 * the context and sets the cache path. The two-argument playVoice tracks the active icon, stops
 * any running work, then calls the one-argument playVoice, whose AsyncTask reports start, end and
 * error to mHandler, which swaps the icon image. A static helper also draws bitmaps with rounded
 * corners over a grey rounded backdrop.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_jiangning.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class VoiceUtil {

	/**
	 * Singleton and context, both set only by initInstance.
	 */
	private static VoiceUtil voiceUtil;
	private static Context mContext;

	/**
	 * 播放声音，系统自带
	 */
	private AsyncTask<Object, Object, Boolean> mTask = null;
	/**
	 * Text whose audio is in the temp file; when the next request is the same String object, that
	 * file is replayed without a new download.
	 */
	private String currentVoiceStr = null;
	/**
	 * Empty until initInstance points it at the cache directory; each download overwrites this one
	 * file.
	 */
	private static String tempFilePath = "";
	private MediaPlayer mp = null;

	/**
	 * 播放声音，可以播放指定朗读人声音
	 */
	public static String CONTENT = "%content%";
	/**
	 * CONTENT is replaced by the URL-encoded text in playVoice(String).
	 */
	public static String URL_VOICE = "http://203.0.113.1:9001/QianYuSrv/tts?vid=CN_Female1&text='" + CONTENT + "'&format=10&volume=200&speed=100&pitch=105";

	public static final int IMAGE_NOTPLAYING = R.drawable.ico_nosound;
	public static final int IMAGE_PLAYING = R.drawable.ico_sound;

	/**
	 * Message codes handled by mHandler.
	 */
	public static final int MSG_START = 0;
	public static final int MSG_END = 1;
	public static final int MSG_ERROR = 2;

	private String cacheDir = Environment.getExternalStorageDirectory() + "";
	/**
	 * Icon that shows playback state; MSG_END clears it.
	 */
	private ImageView mImageView = null;

	public boolean isShowSocialSecurtyInfo()
	{
		return isShowSocialSecurtyInfo;
	}

	public void setShowSocialSecurtyInfo(boolean isShowSocialSecurtyInfo)
	{
		this.isShowSocialSecurtyInfo = isShowSocialSecurtyInfo;
	}
	public String getIntentType() {
		return intentType;
	}

	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	private String intentType=null;//意图类型
	/**
	 * While true, playVoice(String, ImageView) and stopPlay delegate to VoiceReadingUtil and skip
	 * the HTTP path.
	 */
	private boolean isClipSection=true;//是否是裁剪的部分 ,默认是裁剪的
	private boolean isShowSocialSecurtyInfo=false;//是否是显示社保缴费信息的弹框

	/**
	 * START sets the playing icon, END resets the icon and forgets it, ERROR resets it but keeps
	 * the reference and shows msg.obj as a toast; returning false lets the Handler's own
	 * handleMessage run too.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START:
				// 开始播放声音时
				if (mImageView != null) {
					mImageView.setBackgroundResource(IMAGE_PLAYING);
				}
				break;
			case MSG_END:
				if (mImageView != null) {
					mImageView.setBackgroundResource(IMAGE_NOTPLAYING);
					mImageView = null;
				}
				break;
			case MSG_ERROR:
				final String mText = (String) msg.obj;
				if (mImageView != null) {
					mImageView.setBackgroundResource(IMAGE_NOTPLAYING);
				}
				ToastUtils.makeText(mContext, mText, Toast.LENGTH_SHORT).show();
				break;
			}
			return false;
		}
	});

	/**
	 * Replaces any earlier instance and also initializes VoiceReadingUtil with the same context.
	 */
	public static void initInstance(Context context) {
		voiceUtil = new VoiceUtil();
		mContext = context;
		tempFilePath = mContext.getCacheDir() + "/tempVoice";
		VoiceReadingUtil.initInstance(mContext);
	}

	public static VoiceUtil getInstance() {
		return voiceUtil;
	}

	/**
	 * Tapping the icon that is already active while a task exists only stops playback; a different
	 * icon, or no active one, becomes active and starts new playback.
	 */
	public void playVoice(String str, ImageView ai_voice) {
		if(isClipSection==true) {
			VoiceReadingUtil.getInstance().playVoice(str,ai_voice);
		}else {
			boolean bNeedStart = true;
			if (mImageView != null) {
				mImageView.setBackgroundResource(IMAGE_NOTPLAYING);
				if (mImageView.equals(ai_voice)) {
					if (mTask != null) {
						bNeedStart = false;
					} else {
						mImageView = ai_voice;
					}
				} else {
					mImageView = ai_voice;
				}
			} else {
				mImageView = ai_voice;

			}
			// Stops before starting so that at most one task and player exist at a time.
			if (mp != null || mTask != null) {
				stopPlay();
			}
			if (bNeedStart) {
				playVoice(str);
			}
		}
	}


	/**
	 * Resets the old icon to the selector drawable, not IMAGE_NOTPLAYING, before switching.
	 */
	public void setImageView(ImageView ai_voice) {
		if (mImageView != null) {
			mImageView.setBackgroundResource(R.drawable.voice_broadcast_selector);
			mImageView = null;
		}
		mImageView = ai_voice;
	}

	// 播放声音，可以播放指定朗读人声音
	public void playVoice(final String content) {
		// Sent before the task starts, so the icon shows playing while audio downloads.
		mHandler.obtainMessage(MSG_START).sendToTarget();

		String encodedContent;
		try {
			// For example, "a b" becomes "a+b"; the raw text is used only if UTF-8 is unsupported.
			encodedContent = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			encodedContent = content;
		}
		final String url = URL_VOICE.replace(CONTENT, encodedContent);
		mTask = new AsyncTask<Object, Object, Boolean>() {
			@Override
			protected Boolean doInBackground(Object... arg0) {
				//是当前播放语音录音MP3文件，则不重复解析播放
				if(currentVoiceStr==content){
					// Replay of the cached file; returns true even if MediaPlayer.create gives
					// null.
					File file = new File(tempFilePath);
					file.exists();
					Uri uri = Uri.fromFile(file);
					mp =  MediaPlayer.create(mContext, uri);
					if(null != mp){
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
                                if(!isCancelled())
                                {
                                    mHandler.obtainMessage(VoiceUtil.MSG_END).sendToTarget();
                                }
							}
						});
						mp.start();
					}

					return true;
				}else{
					// A different text invalidates the cache before the file is overwritten.
					currentVoiceStr = null;
				}
				boolean ret = true;
				HttpGet httpGet = new HttpGet(url);
				HttpClient httpClient = new DefaultHttpClient();
				FileOutputStream fos = null;
				InputStream is = null;
				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					// The file is recreated before the status check, so a non-200 reply leaves it
					// empty and sets ret to false.
					File file = new File(tempFilePath);

					if (file.exists()) {
						file.delete();
					}

					file.createNewFile();

					fos = new FileOutputStream(file);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						is = httpResponse.getEntity().getContent();

						// Copies the body in 2048-byte chunks until read returns -1.
						byte[] temp = new byte[2048];
						int i = 0;
						while ((i = is.read(temp)) != -1) {
							fos.write(temp, 0, i);
						}
					} else {
						ret = false;
					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					ret = false;
				} catch (IOException e) {
					ret = false;
					e.printStackTrace();
				} finally {
					if (null != fos) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (null != is) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Runs on both success and failure to free the client's connections.
					httpClient.getConnectionManager().shutdown();
				}
				// The text is remembered only after a complete, uncancelled download.
				if (ret && !isCancelled()) {
					currentVoiceStr = content;
					File file = new File(tempFilePath);
					file.exists();
					Uri uri = Uri.fromFile(file);
					MediaPlayer player = MediaPlayer.create(mContext, uri);
					// Shares the lock with stopPlay: either stopPlay finds the new player in mp
					// and releases it, or this block sees the cancellation and releases the player
					// itself.
					synchronized (VoiceUtil.this) {
					if (isCancelled()) {
						if (player != null) {
							player.release();
						}
						return ret;
					}
					mp = player;
					if(null != mp){
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
                                if(!isCancelled())
                                {
                                    mHandler.obtainMessage(VoiceUtil.MSG_END).sendToTarget();
                                }
							}
						});
						mp.start();
					}
					}

				} else {
					currentVoiceStr = null;
					// A cancelled task shows no error toast, so stopping on purpose stays silent.
					if(!isCancelled())
					{
						mHandler.obtainMessage(VoiceUtil.MSG_ERROR, mContext.getResources().getString(R.string.voice_playerror)).sendToTarget();
					}
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Boolean result) {
			}
		};
		mTask.execute();
	}

	// 停止当前播放
	public void stopPlay() {

		if(isClipSection==true) {
			VoiceReadingUtil.getInstance().stopPlay();
		}else {
			synchronized (this) {
			if (mTask != null) {
				// Interrupts the task; its isCancelled checks stop it from starting a player or
				// sending messages.
				mTask.cancel(true);
				mTask = null;
			}
			if (mp != null) {
				mp.stop();
				mp.release();
				mp = null;
			}
			}
			// The icon is reset but kept as mImageView, which the two-argument playVoice compares
			// on the next tap.
			if (mImageView != null) {
				mImageView.setBackgroundResource(IMAGE_NOTPLAYING);
			}
		}

	}


	/**
	 * 获得圆角图片的方法
	 *
	 *
	 * @param bitmap
	 * @return Bitmap
	 */
	public static Bitmap getTrafficRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// 5 px scaled by display density; a result of 0 or less falls back to 12.
		float roundPx = 5;
		roundPx = DensityUtil.getDisplayMetrics(IpApplication.getInstance().getApplicationContext()) * roundPx;
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		// Two pixels smaller than the bitmap, so the grey full-size backdrop shows as a 2 px edge;
		// a 100x100 input is clipped to 98x98.
		final Rect rect = new Rect(0, 0, bitmap.getWidth() - 2, bitmap.getHeight() - 2);
		final RectF rectF = new RectF(rect);
		if (roundPx <= 0) {
			roundPx = 12;
		}

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps the source pixels only inside the rounded shape just drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// DST_OVER paints the grey backdrop behind the pixels already on the canvas.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

		final Rect rectb = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectbF = new RectF(rectb);
		paint.setColor(Color.rgb(218, 218, 218));
		canvas.drawRoundRect(rectbF, roundPx, roundPx, paint);
		return output;
	}

}
