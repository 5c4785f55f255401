/*
 * Robolectric tests of the current-usage pages. The screens keep fetched figures in static fields
 * of GlobalVar and SurfingConstant, together with fetch time stamps. @Before therefore zeroes the
 * stamps and blanks the figures before every test, and a test that needs a second fetch resets the
 * stamp itself. Each test opens a page through open with a phone number, or with an empty one for
 * no user. It then checks the shown texts, the started screens, and whether the back end got the
 * bill, point or package request.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

/**
 * The current-usage pages (fee, data, voice, SMS, points) opened with the host's hand-off: the
 * figures the back end holds, the one-minute reuse of what they fetched, and what they show with
 * no logged-in user or a back-end error.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageScreensTest {
	/**
	 * Answer folders used below: ok, noBalance and error.
	 */
	private static final String DATA = "src/test/resources/data/UsageScreensTest/";
	private static final String PHONE = "18912345678";
	private Backend backend;

	@Before
	public void nothingKept() {
		backend = ScreenRunner.backend(DATA + "ok");
		// A stamp of 0 counts as never fetched, so the first open in each test asks the back end
		// instead of showing a previous test's figures.
		GlobalVar.feeActivityTime = GlobalVar.flowActivityTime = GlobalVar.flow14ActivityTime = 0;
		GlobalVar.callTime = GlobalVar.call14Time = GlobalVar.smsTime = GlobalVar.sms14Time = 0;
		GlobalVar.userPointTime = 0;
		SurfingConstant.userExpenses_fee = SurfingConstant.userExpenses_balance = SurfingConstant.userExpenses_arrearage = "";
		SurfingConstant.userExpenses_currentPoint = SurfingConstant.userExpenses_expirePoint = "";
	}

	/**
	 * The phone is handed over in the intent; an empty phone makes the page fetch nothing, as the
	 * no-user tests check.
	 */
	private static <T extends Activity> T open(Class<T> screen, String phone) {
		return ScreenRunner.open(screen, ScreenRunner.intent(screen, phone));
	}

	/** The screens an activity started, latest first. */
	private static List<String> started(Activity a) {
		List<String> out = new ArrayList<String>();
		// getNextStartedActivity removes each intent it returns, so the loop drains the queue and
		// a second call returns an empty list.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			out.add(i.getComponent().getClassName());
		}
		return out;
	}

	@Test
	public void feePagesShowFeeBalanceArrearsAndTipAndOpenDetailsRechargeAndChat() {
		NowPageFee fee = open(NowPageFee.class, PHONE);
		assertTrue(ScreenRunner.texts(fee).containsAll(
				Arrays.asList("查询号码：" + PHONE, "66.50元", "12.00元", "3.20元", "流量月底清零")));
		fee.findViewById(R.id.now_xiangqing).performClick();
		fee.findViewById(R.id.now_chongzhi).performClick();
		ScreenRunner.settle();
		fee.findViewById(R.id.tv_contactUs).performClick();
		// The clicks went details, recharge, contact, so the list reads the contact screen, then
		// the host's recharge screen, then the fee details.
		assertEquals(Arrays.asList(ChannelsActivity.class.getName(), "com.ct.client.recharge.ReChargeMainActivity",
				UserFeeDetailActivity.class.getName()), started(fee));

		// Zeroing the stamp makes the 14-province page fetch again rather than reuse the figures
		// NowPageFee just kept.
		GlobalVar.feeActivityTime = 0;
		NowPageFee14ProvinceActivity fee14 = open(NowPageFee14ProvinceActivity.class, PHONE);
		assertTrue(ScreenRunner.texts(fee14).containsAll(Arrays.asList("66.50元", "12.00元", "3.20元")));
		fee14.findViewById(R.id.now_xiangqing).performClick();
		assertEquals(Arrays.asList(PackageDetailInfo_14Activity.class.getName()), started(fee14));
	}

	@Test
	public void flowPagesShowTotalUsedAndLeftAndTheFlowCoins() {
		List<String> flow = ScreenRunner.texts(open(NowPageFlow.class, PHONE));
		// A total of 3072 MB minus 1024 MB used leaves the 2048 MB shown.
		assertTrue(flow.containsAll(Arrays.asList("3072MB", "1024.0MB", "2048.0MB", "当前流量币为88牛")));
		List<String> flow14 = ScreenRunner.texts(open(NowPageFlow14Activity.class, PHONE));
		assertTrue(flow14.containsAll(Arrays.asList("全国流量", "1024.0", "3072", "当前流量币为88牛")));
	}

	@Test
	public void voiceAndSmsPagesShowTotalUsedAndLeft() {
		assertTrue(ScreenRunner.texts(open(NowPageCallActivity.class, PHONE))
				.containsAll(Arrays.asList("500分钟", "200分钟", "300分钟")));
		assertTrue(ScreenRunner.texts(open(NowPageSmsActivity.class, PHONE))
				.containsAll(Arrays.asList("50条", "20条", "30条")));
		List<String> call14 = ScreenRunner.texts(open(NowPageCall14Activity.class, PHONE));
		assertTrue(call14.containsAll(Arrays.asList("本地通话", "200", "分钟", "500")));
		List<String> sms14 = ScreenRunner.texts(open(NowPageSms14Activity.class, PHONE));
		assertTrue(sms14.containsAll(Arrays.asList("点对点短信", "20", "条", "50")));
	}

	@Test
	public void aVoiceRemainderMissingFromTheReplyShowsZeroInsteadOfClosingTheScreen() {
		ScreenRunner.backend(DATA + "noBalance");
		// The noBalance answer lacks the remainder field; the page shows 0 and keeps running.
		List<String> call14 = ScreenRunner.texts(open(NowPageCall14Activity.class, PHONE));
		assertTrue(call14.toString(), call14.containsAll(Arrays.asList("本地通话", "0", "分钟")));
	}

	@Test
	public void pointPageShowsUsableExpiringAndVoucherPoints() {
		assertTrue(ScreenRunner.texts(open(NowPagePoint.class, PHONE))
				.containsAll(Arrays.asList("2000分", "150分", "30分")));
	}

	@Test
	public void figuresAreReusedForAMinuteThenFetchedAgain() {
		open(NowPageFee.class, PHONE);
		// A stamp 50 s old is inside the one-minute window, so the hand-set 1.00 shows and no bill
		// request goes out. The fresh back end from the next line limits the request log to this
		// open only.
		GlobalVar.feeActivityTime = System.currentTimeMillis() - 50000;
		SurfingConstant.userExpenses_fee = "1.00";
		backend = ScreenRunner.backend(DATA + "ok");
		assertEquals("1.00元", figures(open(NowPageFee.class, PHONE)).get(0));
		assertFalse(backend.requests().toString().contains("packageInfo/bill"));

		// At 61 s the window has passed, so the page fetches again and shows the back end's 66.50.
		GlobalVar.feeActivityTime = System.currentTimeMillis() - 61000;
		assertEquals("66.50元", figures(open(NowPageFee.class, PHONE)).get(0));
		assertTrue(backend.requests().toString().contains("packageInfo/bill"));
	}

	@Test
	public void feeDaoWithoutUserFetchesNothingAndOnErrorShowsNoData() {
		// Without a phone, the label ends after the colon, all three figures stay empty, and no
		// bill request is made.
		NowPageFee noUser = open(NowPageFee.class, "");
		assertTrue(ScreenRunner.texts(noUser).contains("查询号码："));
		assertEquals(Arrays.asList("", "", ""), figures(noUser));
		assertFalse(backend.requests().toString().contains("packageInfo/bill"));

		backend = ScreenRunner.backend(DATA + "error");
		// An error answer shows 暂无数据 in all three figures, even though the request was sent.
		assertEquals(Arrays.asList("暂无数据", "暂无数据", "暂无数据"), figures(open(NowPageFee.class, PHONE)));
		assertTrue(backend.requests().toString().contains("packageInfo/bill"));
	}

	@Test
	public void pointDaoWithoutUserFetchesNothingAndOnErrorShowsNoData() {
		backend = ScreenRunner.backend(DATA + "error");
		open(NowPagePoint.class, "");
		assertFalse(backend.requests().toString().contains("clientPoint"));
		assertEquals(Arrays.asList("暂无数据", "暂无数据", "暂无数据"), figures(open(NowPagePoint.class, PHONE)));
	}

	@Test
	public void fourteenProvinceDaoWithoutUserFetchesNothingAndOnErrorShowsTheRetryPanel() {
		backend = ScreenRunner.backend(DATA + "error");
		// With no phone, even an error back end sees no package request.
		open(NowPageCall14Activity.class, "");
		assertFalse(backend.requests().toString().contains("packageInfo/packageInfo"));
		NowPageCall14Activity call14 = open(NowPageCall14Activity.class, PHONE);
		assertTrue(ScreenRunner.texts(call14).contains("数据异常，请稍后再试"));
		// The error shows the retry text and hides the detail scroll view.
		assertEquals(View.GONE, call14.findViewById(R.id.sv_feedetail).getVisibility());
	}

	/** The three figures of a current-usage page. */
	private static List<String> figures(Activity a) {
		List<String> out = new ArrayList<String>();
		// The order is fee, balance, arrears; the reuse test reads the fee at index 0.
		for (int id : new int[] { R.id.now_huafei, R.id.now_zhanghu, R.id.now_qianfei }) {
			out.add(((TextView) a.findViewById(id)).getText().toString());
		}
		return out;
	}
}
