package com.obdato.kefu.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.activity.HotlineLifeSubActivity;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotlinePhoneStateListenerTest {

	@Test
	public void aHotlineCallThatEndsPostsItsNumberAndTimes() throws Exception {
		Backend backend = ScreenRunner.backend("src/test/resources/data/HotlinePhoneStateListenerTest");
		HotlineLifeSubActivity a = ScreenRunner.open(HotlineLifeSubActivity.class,
				ScreenRunner.intent(HotlineLifeSubActivity.class, null).putExtra("type", "1").putExtra("name", "银行"));
		ScreenRunner.texts(a);
		ListView list = (ListView) a.findViewById(R.id.listview_sub_life);
		list.getChildAt(0).findViewById(R.id.hotline_phone).performClick();
		assertEquals("tel:95588", shadowOf(a).getNextStartedActivity().getDataString());

		backend.clear();
		GlobalVar.hotlinePhoneStateListenOver = false;
		TelephonyManager tm = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		ScreenRunner.settle();
		assertEquals(1, backend.requests().size());
		assertEquals("/clientuni/services/ClientAction/PostHotlineService", backend.requests().get(0).path);
		JSONObject post = new JSONObject(backend.requests().get(0).body);
		assertEquals("95588", post.getString("hotlineNbr"));
		assertEquals("005", post.getString("appId"));
		assertTrue(post.getString("startTime").compareTo(post.getString("endTime")) <= 0);
		assertTrue(GlobalVar.hotlinePhoneStateListenOver);
	}
}
