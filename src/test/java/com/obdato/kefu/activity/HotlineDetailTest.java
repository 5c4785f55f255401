/*
 * Checks the hotline detail screen with and without a network. open builds the intent a carrier
 * hotline row sends. The first test dials with GlobalVar.AreaCode put in front of the number. The
 * second shows that a later open without a network still displays the copy the first open cached.
 * AreaCode is static, so it is reset after every test.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotlineDetailTest {

	/** What a carrier hotline row hands the detail page. */
	private static HotlineDetail open() {
		Intent i = ScreenRunner.intent(HotlineDetail.class, null).putExtra("hotlineId", "1")
				.putExtra("hotlineName", "客服").putExtra("hotlineNum", "10000").putExtra("hotlineTime", "24小时");
		return ScreenRunner.open(HotlineDetail.class, i);
	}

	@After
	public void noAreaCode() {
		// Static and shared across tests, so a code set here would otherwise leak into later ones.
		GlobalVar.AreaCode = null;
	}

	@Test
	public void showsTheHotlineAndCallsItWithTheAreaCode() {
		ScreenRunner.backend("src/test/resources/data/HotlineDetailTest");
		HotlineDetail a = open();
		assertTrue(ScreenRunner.texts(a).containsAll(List.of("中国电信客服热线", "10000", "24小时", "业务办理", "+（免费）86 10000。")));
		// Set after opening, so the code is read when the phone icon is clicked: "025" followed by
		// "10000" gives "tel:02510000".
		GlobalVar.AreaCode = "025";
		a.findViewById(R.id.img_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02510000", dial.getDataString());
	}

	@Test
	public void offlineItShowsTheLastCachedCopy() {
		Backend backend = ScreenRunner.backend("src/test/resources/data/HotlineDetailTest");
		open();
		// Cleared so only requests made by the offline open are examined.
		backend.clear();
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// Marking the default network inactive sends the screen down its offline path.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		HotlineDetail offline = open();
		assertTrue(ScreenRunner.texts(offline).containsAll(List.of("中国电信客服热线", "业务办理")));
		// No hotLineInfo request went out, so the texts above can only come from what the first
		// open stored.
		assertTrue(backend.requests().stream().noneMatch(e -> e.path.endsWith("hotLineInfo")));
	}
}
