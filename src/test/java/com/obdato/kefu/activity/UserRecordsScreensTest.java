/*
 * Robolectric tests of the point notes list and the call-detail query path. On that path the voice
 * page asks the host's identity check for a result, its OK starts the query screen, and the query
 * screen starts the result screen with the calls. All screens read their answers from one shared
 * data folder, set before each test.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRecordsScreensTest {

	@Before
	public void backend() {
		ScreenRunner.backend("src/test/resources/data/UserScreensTest");
	}

	@Test
	public void pointNotesListTheConsumptionRecords() {
		// The page labels the queried number and lists each record's date and points.
		List<String> texts = ScreenRunner.texts(ScreenRunner.open(UserPointNotesActivity.class,
				ScreenRunner.intent(UserPointNotesActivity.class, "18912345678")));
		assertTrue(texts.contains("查询号码：18912345678"));
		assertTrue(texts.contains("2024.01.03"));
		assertTrue(texts.contains("200分"));
	}

	@Test
	public void callListQueryOpensTheResultWithTheCalls() {
		// 语音详单 on the voice page asks the host's identity check; only its OK opens the query
		NowPageCall14Activity voice = ScreenRunner.open(NowPageCall14Activity.class,
				ScreenRunner.intent(NowPageCall14Activity.class, "18912345678"));
		voice.findViewById(R.id.now_history).performClick();
		Intent check = shadowOf(voice).getNextStartedActivityForResult().intent;
		assertEquals("com.ct.client.KFAuthActivity", check.getComponent().getClassName());
		// A cancelled check only shows a toast; the next click starts a new check, and its intent
		// is answered OK.
		shadowOf(voice).receiveResult(check, Activity.RESULT_CANCELED, null);
		assertEquals("验证失败！", ShadowToast.getTextOfLatestToast());
		voice.findViewById(R.id.now_history).performClick();
		shadowOf(voice).receiveResult(shadowOf(voice).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent query = shadowOf(voice).getNextStartedActivity();
		// The started query intent is opened as its own screen, so its extras are the ones the
		// voice page set.
		UserListQueryActivity a = ScreenRunner.open(UserListQueryActivity.class, query);
		assertTrue(ScreenRunner.texts(a).contains("语音详单"));
		a.findViewById(R.id.ll_query).performClick();
		ScreenRunner.settle();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(UserListQueryResultActivity.class.getName(), started.getComponent().getClassName());
		// type 1 is what the voice path hands the result screen.
		assertEquals("1", started.getStringExtra("type"));

		// start returns the controller, which the recreate step below needs.
		ActivityController<UserListQueryResultActivity> shown = ScreenRunner.start(UserListQueryResultActivity.class, started);
		List<String> result = ScreenRunner.texts(shown.get());
		assertTrue(result.contains("拨出"));
		assertTrue(result.contains("18900001111"));
		assertTrue(result.contains("3分15秒"));
		assertTrue(result.contains("3月5日    10:20:30"));

		// turning the phone recreates the screen with the same calls
		shown.recreate();
		// The recreated screen must still list the call and its time string, with four spaces
		// between date and time.
		ScreenRunner.settle();
		result = ScreenRunner.texts(shown.get());
		assertTrue(result.toString(), result.contains("18900001111"));
		assertTrue(result.contains("3月5日    10:20:30"));
	}
}
