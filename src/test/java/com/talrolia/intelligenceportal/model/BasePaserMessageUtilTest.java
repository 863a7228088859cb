/*
 * Hands replies to BasePaserMessageUtil.parse with a request code, URL, user id and flags, and
 * collects every message it sends to the test handler on the main looper. With the first test's
 * code and URL, the handler gets the reply text with a data_type_cache marker added. With the gas
 * and water ones, it gets a ParseResponse1 whose body is the matching entity. A true cache flag
 * marks both the entity and the message data as coming from the cache, and a reply that is not
 * JSON still yields exactly one message.
 */
package com.talrolia.intelligenceportal.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrolia.intelligenceportal.model.family.GasEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A reply that RestClient decrypted is handed to the request's handler: as the reply text marked
 * with where it came from, or parsed into the request's entity.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePaserMessageUtilTest {

	/**
	 * Messages are kept in delivery order; the tests index them only after the main looper has
	 * been drained.
	 */
	private final List<Message> messages = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the looper recycles each Message once handleMessage returns, which
			// would clear what, obj and data before the assertions read them.
			messages.add(Message.obtain(msg));
		}
	};

	@Test
	public void plainRepliesAreMarkedWithTheirSource() throws Exception {
		String reply = "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":{\"isMatch\":\"0\"}}";
		new BasePaserMessageUtil().parse(2906, reply, handler, RuntimeEnvironment.getApplication(),
				"https://portal.example:13002/znmh_FEP/x.action", 4, false, "{}", false, "u1");
		// Delivers whatever parse posted before the count is checked.
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages.size());
		assertEquals(2906, messages.get(0).what);
		JSONObject json = new JSONObject((String) messages.get(0).obj);
		// The cache flag was false, so data_type_cache in the body holds the network marker.
		assertEquals(BaseParseResponse1.DATA_TYPE_NET, json.getJSONObject("body").getInt("data_type_cache"));
		// The user id passed last comes back in the message's data bundle under userid.
		assertEquals("u1", messages.get(0).getData().getString("userid"));
	}

	@Test
	public void typedRepliesCarryTheirEntity() {
		String reply = "{\"header\":{\"retStatus\":0,\"retMessage\":\"ok\"},\"body\":{}}";
		new BasePaserMessageUtil().parse(10, reply, handler, RuntimeEnvironment.getApplication(),
				"https://portal.example:13002/znmh_FEP/gas/gas.action", 4, false, "{}", false, "u1");
		ShadowLooper.idleMainLooper();
		// At least one message is required, not exactly one; only the first is inspected.
		assertTrue(messages.size() >= 1);
		ParseResponse1 parsed = (ParseResponse1) messages.get(0).obj;
		assertEquals("ok", parsed.getHeader().getRetMessage());
		assertNotNull(parsed.getBody());
		// The reply's empty body still arrives as a GasEntity rather than null.
		assertTrue(parsed.getBody() instanceof GasEntity);
	}

	@Test
	public void aTypedReplyReadFromTheCacheSaysSo() {
		// RestClient marked the reply as from the network before it was kept; read back from the
		// cache it is marked anew, so the screens that move on only for network data wait.
		String kept = "{\"header\":{\"retStatus\":0,\"retMessage\":\"\"},\"body\":{\"familyId\":\"F1\",\"data_type_cache\":"
				+ BaseParseResponse1.DATA_TYPE_NET + "}}";
		new BasePaserMessageUtil().parse(509, kept, handler, RuntimeEnvironment.getApplication(),
				"https://portal.example:13002/znmh_FEP/water/water.action", 2, false, "{}", true, "u1");
		ShadowLooper.idleMainLooper();
		com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList cached =
				(com.talrolia.intelligenceportal.model.family.fee.water.WaterAccountList) ((ParseResponse1) messages.get(0).obj).getBody();
		assertEquals("F1", cached.getFamilyId());
		// The kept body still says DATA_TYPE_NET, yet the entity reports isFromCache, so the flag
		// passed to parse decides, not the stored marker.
		assertTrue(cached.isFromCache());
		assertTrue(messages.get(0).getData().getBoolean("fromcache"));
	}

	@Test
	public void aTypedReplyThatIsNoJsonReachesTheScreenAsNothing() {
		new BasePaserMessageUtil().parse(509, "<html>502</html>", handler, RuntimeEnvironment.getApplication(),
				"https://portal.example:13002/znmh_FEP/water/water.action", 4, false, "{}", false, "u1");
		ShadowLooper.idleMainLooper();
		assertEquals(1, messages.size());
		assertEquals(509, messages.get(0).what);
		// Parsing fails, yet a message with the same what is still sent, so the receiver hears
		// back for its request code.
		assertEquals(null, messages.get(0).obj);
	}
}
