package com.talrolia.intelligenceportal.utils.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Speaks the navigation prompts with the phone's text-to-speech engine (Chinese), and keeps a
 * debug log of the navigation steps.
 */
public class TTSManager {

	private static TTSManager instance;

	private TextToSpeech tts;
	private boolean ready;
	private String pending;

	private TTSManager(Context context) {
		tts = new TextToSpeech(context.getApplicationContext() != null ? context.getApplicationContext() : context,
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						ready = status == TextToSpeech.SUCCESS;
						if (ready) {
							tts.setLanguage(Locale.CHINESE);
							if (pending != null) {
								speak(pending);
								pending = null;
							}
						}
					}
				});
	}

	public static synchronized TTSManager getInstance(Context context) {
		if (instance == null) {
			instance = new TTSManager(context);
		}
		return instance;
	}

	/** Speaks the text, replacing what is being said; said once the engine is ready. */
	public void playVoice(Context context, String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		if (ready) {
			speak(text);
		} else {
			pending = text;
		}
	}

	private void speak(String text) {
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "jn_tts");
	}

	public void stop() {
		if (tts != null) {
			tts.stop();
		}
	}

	public void debugLog(String tag, String msg) {
		Log.d(tag, msg);
	}
}
