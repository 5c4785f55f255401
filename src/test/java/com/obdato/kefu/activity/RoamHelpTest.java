/*
 * Exercises the roaming help screens: the guide's expanding answers and help links, the
 * call-and-SMS help pages opened with different extras, the call screen's two modes, the country,
 * embassy and WAP lists, the self-help tabs and retry dialog, and zone search with its result.
 * Tests that set GlobalVar.Province or SurfingConstant.networkModel rely on the @After step to
 * clear them, since static fields outlive a test. click taps a view, settles pending work and
 * returns the next started intent, or null if none was started.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RoamHelpTest {
	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend("src/test/resources/data/RoamHelpTest");
	}

	@After
	public void reset() {
		// Cleared after each test, so a province or network mode set by one test never reaches the
		// next.
		GlobalVar.Province = "";
		SurfingConstant.networkModel = "";
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return ScreenRunner.open(screen, intent);
	}

	private static Intent intent(Class<? extends Activity> screen) {
		return ScreenRunner.intent(screen, null);
	}

	/**
	 * The settle runs before the intent is read, so work the tap posts has run by then.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		ScreenRunner.settle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void guideTogglesAnswersAndOpensItsHelpPages() {
		InterRoamGuideActivity a = open(InterRoamGuideActivity.class, intent(InterRoamGuideActivity.class));
		String answer = "出国前请确认已开通国际漫游功能，可拨打10000办理。";
		// The answer stays hidden until the arrow text is tapped, and the arrow image then hides
		// it again, so the two views toggle the same panel.
		assertFalse(ScreenRunner.texts(a).contains(answer));
		click(a, R.id.tv_tab_arrow_1);
		assertTrue(ScreenRunner.texts(a).contains(answer));
		click(a, R.id.iv_tab_arrow_1);
		assertFalse(ScreenRunner.texts(a).contains(answer));

		Intent sms = click(a, R.id.iv_how_sendsms);
		assertEquals(HowSendSmsActivity.class.getName(), sms.getComponent().getClassName());
		// The started intent is opened as a screen so that its content can be checked as well as
		// its target.
		List<String> smsPage = ScreenRunner.texts(open(HowSendSmsActivity.class, sms));
		assertTrue(smsPage.contains("如何发短信"));
		assertTrue(smsPage.toString().contains("发往中国大陆手机"));

		Intent img = click(a, R.id.iv_embassyPhoneNum);
		ShowCommomQuestionImgActivity shown = open(ShowCommomQuestionImgActivity.class, img);
		assertTrue(ScreenRunner.texts(shown).contains("海外求助"));
		ImageView iv = (ImageView) shown.findViewById(R.id.iv_question_img);
		// Checks that the image comes from the img_12308 resource and not from another drawable.
		assertEquals(R.drawable.img_12308, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void helpPagesShowTheirTextAndLeadToTheCountryCodes() {
		HowSendSmsActivity call = open(HowSendSmsActivity.class,
				intent(HowSendSmsActivity.class).putExtra("titlename", "如何打电话"));
		assertTrue(ScreenRunner.texts(call).toString().contains("拨打中国大陆手机"));
		assertEquals(CountryCodeActivity.class.getName(),
				click(call, R.id.btn_common_countrycode_call).getComponent().getClassName());

		// CDMA 网络只显示接入码拨打方式
		SurfingConstant.networkModel = "C";
		CallPhoneInfoOnLineActivity info = open(CallPhoneInfoOnLineActivity.class, intent(CallPhoneInfoOnLineActivity.class)
				.putExtra("messageType", "call").putExtra("tv_fixed_line", "接入码+86+区号+号码"));
		// With network mode C, the ll_fixed1 row is hidden, and the fixed-line text comes from the
		// tv_fixed_line extra.
		assertEquals(View.GONE, info.findViewById(R.id.ll_fixed1).getVisibility());
		assertTrue(ScreenRunner.texts(info).contains("接入码+86+区号+号码"));
		assertEquals(CountryCodeActivity.class.getName(), click(info, R.id.tv_countryCode).getComponent().getClassName());

		List<String> more = ScreenRunner.texts(open(InterRoamMoreInfoActivity.class,
				intent(InterRoamMoreInfoActivity.class).putExtra("title", "无法通话").putExtra("number", 3)));
		assertTrue(more.toString().contains("拨打方式问题"));
		assertTrue(ScreenRunner.texts(open(InterRoamMoreInfoActivity.class, intent(InterRoamMoreInfoActivity.class)))
				.contains("暂不数据！"));
	}

	@Test
	public void call10000DialsTheNumberOfItsMode() {
		InterRoamCall10000Activity a = open(InterRoamCall10000Activity.class,
				intent(InterRoamCall10000Activity.class).setFlags(1));
		assertTrue(ScreenRunner.texts(a).contains("联系10000"));
		Intent dial = click(a, R.id.tv_call4HK);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0018610000", dial.getDataString());

		a = open(InterRoamCall10000Activity.class, intent(InterRoamCall10000Activity.class).setFlags(2));
		assertTrue(ScreenRunner.texts(a).contains("香港0018618918910000"));
		assertEquals("tel:0018618918910000", click(a, R.id.tv_call4HK).getDataString());
	}

	@Test
	public void countryListsShowTheirEntriesAndAnEmbassyRowDials() {
		List<String> codes = ScreenRunner.texts(open(CountryCodeActivity.class, intent(CountryCodeActivity.class)));
		assertTrue(codes.containsAll(Arrays.asList("中国", "美国", "+1", "国际接入码：011")));

		// 没有常用电话（" "）的中国不在使领馆电话列表里
		CommonPhoneNumActivity p = open(CommonPhoneNumActivity.class, intent(CommonPhoneNumActivity.class));
		assertFalse(ScreenRunner.texts(p).contains("中国"));
		ListView lv = (ListView) p.findViewById(R.id.lv_country_accesscode);
		// The list holds 19 rows. Each item is a string joined with #, and tapping row 3 dials the
		// number taken from that entry.
		assertEquals(19, lv.getCount());
		assertTrue(((String) lv.getItemAtPosition(3)).startsWith("美国#"));
		lv.getChildAt(3).performClick();
		assertEquals("tel:011-86-10-12308", shadowOf(p).getNextStartedActivity().getDataString());

		List<String> wap = ScreenRunner.texts(open(CityWapAddressActivity.class, intent(CityWapAddressActivity.class)));
		assertTrue(wap.containsAll(Arrays.asList("北京", "wap.bj.service.example")));
	}

	@Test
	public void selfHelpShowsTheGuideAndTheProvinceMessageCentre() {
		// The province must be set before opening, because it chooses which message-centre line is
		// shown.
		GlobalVar.Province = "江苏";
		SelfHelpActivity a = open(SelfHelpActivity.class, intent(SelfHelpActivity.class));
		List<String> calls = ScreenRunner.texts(a);
		assertTrue(calls.containsAll(Arrays.asList("手动选网", "选当地网络", "请联系客服")));

		click(a, R.id.iv_selfhelp_msg);
		ScreenRunner.texts(a); // 再排一次，行被重新绑定
		List<String> sms = ScreenRunner.texts(a);
		assertTrue(sms.contains("短信中心"));
		assertFalse(sms.contains("手动选网"));
		// The province line must appear exactly once, so a row bound twice fails the check.
		assertEquals(1, Collections.frequency(sms,
				"江苏 新天翼国际卡号码：+8613010200500  原天翼国际卡号码：+8613800250500"));
	}

	@Test
	public void selfHelpAnswerOtherThan200OffersARetry() {
		SelfHelpActivity a = open(SelfHelpActivity.class, intent(SelfHelpActivity.class));
		click(a, R.id.iv_selfhelp_net);
		// An answer other than 200 shows the NOT200 text in a dialog; confirming it sends the
		// request again with articleType=3.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.NOT200),
				((TextView) d.findViewById(R.id.tv_msg)).getText().toString());
		// The request count before confirming is the index at which the retry is expected.
		int before = backend.requests().size();
		d.findViewById(R.id.btn_confirm).performClick();
		ScreenRunner.settle();
		assertTrue(backend.requests().get(before).toString().contains("articleType=3"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void searchZoneFiltersAndReturnsTheChosenCityCode() {
		SearchZoneActivity a = open(SearchZoneActivity.class, intent(SearchZoneActivity.class));
		Spinner spinner = (Spinner) a.findViewById(R.id.province_spinner);
		// The spinner starts on 全部, with the full city list of more than 40 rows.
		assertEquals("全部", spinner.getSelectedItem());
		ListView cities = (ListView) a.findViewById(R.id.city_listview);
		assertTrue(cities.getCount() > 40);

		// getPosition finds the spinner index by label, so the test does not depend on the
		// province order.
		spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("广东"));
		ScreenRunner.settle();
		assertEquals(4, cities.getCount());

		((EditText) a.findViewById(R.id.search_input_edittext)).setText("苏");
		// A layout pass runs before the filtered count is read.
		ScreenRunner.texts(a);
		assertEquals(1, cities.getCount());
		// Tapping the only row finishes the screen with RESULT_OK and returns the city name and
		// its zoneCode.
		cities.performItemClick(cities.getChildAt(0), 0, cities.getItemIdAtPosition(0));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("苏州", shadowOf(a).getResultIntent().getStringExtra("city"));
		assertEquals("0512", shadowOf(a).getResultIntent().getStringExtra("zoneCode"));
	}
}
