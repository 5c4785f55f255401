/*
 * Drives the dial helper and the roaming self-check screens, both of which take a country from
 * CountryPickerActivity, and checks the dial and SMS intents and the shown check results. Before
 * each test, the canned back end is set and CountryDao's static instance is cleared by reflection,
 * so each test builds its own. pick performs the whole picker round trip by hand: tap the caller's
 * view, check the request code, open the picker from that intent, tap a cell, and feed the
 * picker's result back to the caller. press taps the given keys in order and returns the next
 * started intent, or null if none was started.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.dao.CountryDao;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RoamCheckTest {
	private Backend backend;

	@Before
	public void backend() throws Exception {
		backend = ScreenRunner.backend("src/test/resources/data/RoamCheckTest");
		// CountryDao keeps its first instance (and that test's database) in a static field
		Field f = CountryDao.class.getDeclaredField("countryService");
		f.setAccessible(true);
		// The field is static, so both the receiver and the new value are null.
		f.set(null, null);
	}

	/**
	 * Taps the caller's view that asks CountryPickerActivity for a country, picks the 亚洲 grid's
	 * cell (-1: the China entry) and hands the picker's result back to the caller.
	 */
	private static void pick(Activity caller, int id, int requestCode, int cell) {
		caller.findViewById(id).performClick();
		// Gives both the intent and the request code; these tests use 1 for the local country, 2
		// for the destination and 4 for the SMS destination.
		ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(CountryPickerActivity.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(requestCode, asked.requestCode);
		// The picker is not started for real, so it is opened as its own screen from the same
		// intent.
		CountryPickerActivity picker = ScreenRunner.open(CountryPickerActivity.class, asked.intent);
		// Lays the picker out so that getChildAt(cell) returns a laid-out grid cell instead of
		// null.
		ScreenRunner.texts(picker);
		(cell < 0 ? picker.findViewById(R.id.local_country_container)
				: ((GridView) picker.findViewById(R.id.flag_grid)).getChildAt(cell)).performClick();
		ScreenRunner.settle();
		// Hands the picker's result code and intent to the caller's result handling; the settle
		// after it lets the caller update its views before the asserts.
		shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ScreenRunner.settle();
	}

	private static Intent press(Activity a, int... keys) {
		for (int k : keys) {
			a.findViewById(k).performClick();
		}
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void dialHelperDialsAndTextsTheChosenCountrysPrefixAndTheTypedNumber() {
		DialhelperActivity a = ScreenRunner.open(DialhelperActivity.class, ScreenRunner.intent(DialhelperActivity.class, null));
		// With no number typed, pressing dial starts nothing and shows the empty-number toast.
		assertNull(press(a, R.id.dial_btn));
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());

		pick(a, R.id.dest_country, 2, 0); // 日本
		assertEquals("0081", ((TextView) a.findViewById(R.id.phone_prefix)).getText().toString());
		// The typed digits follow the chosen prefix: 0081 plus 123 gives tel:0081123.
		Intent dial = press(a, R.id.one, R.id.two, R.id.three, R.id.dial_btn);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0081123", dial.getDataString());

		// 在韩国（C 网）拨出：接入码 001 + 国家码
		pick(a, R.id.local_country, 1, 1);
		assertTrue(ScreenRunner.texts(a).contains("韩国"));
		// The access code and country code come before the same digits: 001 plus 81 plus 123 gives
		// 00181123.
		assertEquals("tel:00181123", press(a, R.id.dial_btn).getDataString());

		// Switching to SMS mode moves the destination picker to dest_country2 with request code 4;
		// 0081 plus 45 gives smsto:008145.
		a.findViewById(R.id.ll_send_sms).performClick();
		pick(a, R.id.dest_country2, 4, 0);
		Intent sms = press(a, R.id.four, R.id.five, R.id.dial_btn);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:008145", sms.getDataString());
	}

	@Test
	public void selfCheckShowsTheBackEndsAnswersForTheChosenCountryAndPhone() {
		SelfHelpObstaclesActivity a = ScreenRunner.open(SelfHelpObstaclesActivity.class,
				ScreenRunner.intent(SelfHelpObstaclesActivity.class, null));
		pick(a, R.id.ll_choosecountry, 2, 0);
		a.findViewById(R.id.tv_check).performClick();
		ScreenRunner.settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_phoneCheckInfo).getVisibility());
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.toString(), texts.containsAll(List.of("日本", "原天翼卡", "*如需开通或关闭相关业务，请联系10000。",
				"需换卡", "请换新天翼卡", "当地不能发短信", "手机不支持当地频段")));
		// 语音漫游未开通，国际长途、数据漫游已开通
		assertEquals("未开通", ((TextView) a.findViewById(R.id.tv_businessState2)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_businessState1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_businessState3).getVisibility());
		// Both back-end queries carry the picked country's code, 81.
		assertTrue(backend.requests().toString().contains("checkUIMCard?countryId=81&cardType=1"));
		assertTrue(backend.requests().toString().contains("zhongduan_detect?countryId=81&phoneModel="));
	}

	@Test
	public void selfCheckRefusesChinaAndSaysWhenTheBackEndFails() {
		SelfHelpObstaclesActivity a = ScreenRunner.open(SelfHelpObstaclesActivity.class,
				ScreenRunner.intent(SelfHelpObstaclesActivity.class, null));
		// Checking before any country is picked only shows a toast.
		a.findViewById(R.id.tv_check).performClick();
		assertEquals("请先选择国家或地区！", ShadowToast.getTextOfLatestToast());
		// Cell -1 picks the China entry, which is refused with a different toast, and no terminal
		// check is sent.
		pick(a, R.id.ll_choosecountry, 2, -1);
		a.findViewById(R.id.tv_check).performClick();
		assertEquals("请先选择其他国家或地区！", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests().toString().indexOf("zhongduan") < 0);

		pick(a, R.id.ll_choosecountry, 2, 0);
		// The back end is switched only after the pick, so the pick still works but the check that
		// follows fails.
		ScreenRunner.backend("src/test/resources/data/none");
		a.findViewById(R.id.tv_check).performClick();
		ScreenRunner.settle();
		assertTrue(ScreenRunner.texts(a).contains("查询不到相关信息"));
		assertEquals("网络异常，请稍候再试！", ShadowToast.getTextOfLatestToast());
	}
}
