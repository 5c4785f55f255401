/*
 * Drives the hotline screens through a call and checks what follows when the call ends. The
 * dialled number goes to the back end as a PostHotlineService record. For a carrier line opened
 * from its detail page, a logged-in user is also offered a rating screen. Each case taps the phone
 * icon, checks the tel: intent, moves the shadowed TelephonyManager from off-hook to idle, and
 * settles before it reads the recorded requests. GlobalVar is static state that the tests set
 * before the step that reads it.
 */
package com.obdato.kefu.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.activity.HotlineDetail;
import com.obdato.kefu.activity.HotlineLifeSubActivity;
import com.obdato.kefu.activity.HotlineMainActivity;
import com.obdato.kefu.activity.ServiceEstimate;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotlinePhoneStateListenerTest {

	@Test
	public void aHotlineCallThatEndsPostsItsNumberAndTimes() throws Exception {
		// The back end for this test; its requests() list is what the assertions read after each
		// call.
		Backend backend = ScreenRunner.backend("src/test/resources/data/HotlinePhoneStateListenerTest");
		HotlineLifeSubActivity a = ScreenRunner.open(HotlineLifeSubActivity.class,
				ScreenRunner.intent(HotlineLifeSubActivity.class, null).putExtra("type", "1").putExtra("name", "银行"));
		// Called for its effect on the screen before the list rows are read; the texts it returns
		// are not used here.
		ScreenRunner.texts(a);
		ListView list = (ListView) a.findViewById(R.id.listview_sub_life);
		list.getChildAt(0).findViewById(R.id.hotline_phone).performClick();
		// The tap dials the first row's number; 95588 is asserted again as hotlineNbr in the
		// posted record below.
		assertEquals("tel:95588", shadowOf(a).getNextStartedActivity().getDataString());

		// Clearing the back end and the flag here means the single request and the flag checked
		// below come only from the call that follows.
		backend.clear();
		GlobalVar.hotlinePhoneStateListenOver = false;
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		// Off-hook followed by idle is the end of a call, which is what makes the listener post
		// its record.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// Runs the work queued by the state changes before the requests are counted.
		ScreenRunner.settle();
		assertEquals(1, backend.requests().size());
		assertEquals("/clientuni/services/ClientAction/PostHotlineService", backend.requests().get(0).path);
		JSONObject post = new JSONObject(backend.requests().get(0).body);
		assertEquals("95588", post.getString("hotlineNbr"));
		assertEquals("005", post.getString("appId"));
		// A string comparison: the start time must sort no later than the end time.
		assertTrue(post.getString("startTime").compareTo(post.getString("endTime")) <= 0);
		assertTrue(GlobalVar.hotlinePhoneStateListenOver);
	}

	/** A carrier line called from its detail page (HotlineMainActivity's first tab), the call then ended. */
	private static HotlineDetail callCarrierLine(String phone) {
		// The phone is passed into the intent as the hand-off user; the carrier line dialled below
		// is 10007 whatever phone is given.
		HotlineMainActivity main = ScreenRunner.open(HotlineMainActivity.class, ScreenRunner.intent(HotlineMainActivity.class, phone));
		ScreenRunner.texts(main);
		((ListView) main.findViewById(R.id.listview_ct)).getChildAt(0).performClick();
		// The row tap only records a started intent, so the detail screen is opened from that
		// intent here.
		HotlineDetail detail = ScreenRunner.open(HotlineDetail.class, shadowOf(main).getNextStartedActivity());
		detail.findViewById(R.id.img_phone).performClick();
		assertEquals("tel:10007", shadowOf(detail).getNextStartedActivity().getDataString());
		TelephonyManager tm = (TelephonyManager) detail.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ScreenRunner.settle();
		return detail;
	}

	@Test
	public void aCarrierCallThatEndsAsksALoggedInUserForARating() {
		Backend backend = ScreenRunner.backend("src/test/resources/data/HotlinePhoneStateListenerTest");
		// With a logged-in user, the idle state starts the rating screen as well as the hotline
		// post.
		HotlineDetail detail = callCarrierLine("18912345678");
		Intent rating = shadowOf(detail).getNextStartedActivity();
		assertEquals(ServiceEstimate.class.getName(), rating.getComponent().getClassName());
		// The extras identify what is rated: type 5, the line's id 7 and its name, and the dialled
		// number 10007.
		assertEquals("5", rating.getStringExtra("type"));
		assertEquals("7", rating.getStringExtra("commentObjId"));
		assertEquals("宽带故障报修", rating.getStringExtra("commentObjName"));
		assertEquals("10007", rating.getStringExtra("phoneNum"));
		assertTrue(backend.requests().stream().anyMatch(e -> e.path.endsWith("PostHotlineService")));

		backend.clear();
		GlobalVar.userName = ""; // a plug-in loaded without a logged-in user
		// A null phone with the empty user name gives no rating screen, but the call is still
		// posted.
		detail = callCarrierLine(null);
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(backend.requests().stream().anyMatch(e -> e.path.endsWith("PostHotlineService")));
	}
}
