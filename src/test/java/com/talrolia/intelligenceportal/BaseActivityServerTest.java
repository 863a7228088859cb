package com.talrolia.intelligenceportal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.PortalServer;


/**
 * The base screen's own request goes the whole way: HttpManger encrypts it, RestClient sends it to
 * the back end (its stand-in), decrypts the answer, and the base screen reads the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityServerTest {

	@Test
	public void versionCheckReadsTheServersVersion() throws Exception {
		PortalServer.start();
		// Requests that earlier tests left waiting in the shared pool are dropped.
		com.talrolia.intelligenceportal.utils.ExecutorUtil.clearQueue();
		IpApplication.serverVersionCode = 0;
		ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
		activity.VersionUpdate();
		for (int i = 0; i < 600 && IpApplication.serverVersionCode != 99; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertEquals(99.0, IpApplication.serverVersionCode, 0.0);
	}
}
