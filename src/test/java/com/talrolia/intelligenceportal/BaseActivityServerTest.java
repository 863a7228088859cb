package com.talrolia.intelligenceportal;

import static org.junit.Assert.assertEquals;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.PortalServer;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The base screen's own request goes the whole way: HttpManger encrypts it, RestClient sends it to
 * the back end (its stand-in), decrypts the answer, and the base screen reads the new version.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityServerTest {

	@Test
	public void versionCheckReadsTheServersVersion() throws Exception {
		PortalServer.start();
		Assume.assumeTrue("the back end's stand-in answers", standInAnswers());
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

	/** True when the stand-in answers the version path (five tries, three seconds each). */
	private static boolean standInAnswers() throws InterruptedException {
		for (int i = 0; i < 5; i++) {
			if (probe()) {
				return true;
			}
			Thread.sleep(500);
		}
		return false;
	}

	private static boolean probe() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(
					"http://city.example:8080/zjsy-menu-v2/version/getVersionUpgradeForJn.action").openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == 200;
		} catch (Exception e) {
			return false;
		}
	}
}
