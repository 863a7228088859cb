package com.talrolia.intelligenceportal.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service that the mini programs' module binds to while a mini program runs; the binder
 * hands the service itself to the module.
 */
public class MiniService extends Service {

	public class MiniBinder extends Binder {
		public MiniService getService() {
			return MiniService.this;
		}
	}

	private final IBinder binder = new MiniBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
