package com.talrolia.intelligenceportal.utils.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * Speaks the navigation's prompts with the system's text-to-speech, and keeps a debug log of the
 * navigation.
 */
public class TTSManager {

	private static TTSManager instance;
	private TextToSpeech tts;
	private boolean ready;
	/** A text asked for before the engine was ready; spoken once it is. */
	private String pending;

	private TTSManager(Context context) {
		tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				ready = status == TextToSpeech.SUCCESS;
				if (ready) {
					tts.setLanguage(Locale.CHINA);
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

	/** Speaks the text, replacing what is being spoken. */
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
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "znmh_tts");
	}

	public void stop() {
		if (tts != null) {
			tts.stop();
		}
	}

	/** A line of the debug log under the tag. */
	public void debugLog(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}
}
