/*
 * Robolectric tests of the history charts, the points pie, the payment notes, and the service,
 * business and broadband lists. open sets the answer folder before the screen opens, because the
 * screens fetch on open. @Before clears the static time stamps and cached lists the screens reuse,
 * so each open fetches again, and tests that open a screen several times call it again in between.
 * Charts are checked through the text they draw, and lists and panels through their shown text.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import backend.Backend;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.dao.UserFeeDao;
import com.obdato.kefu.dao.UserPackageDao;
import com.obdato.kefu.util.GlobalVar;

/**
 * The history and record screens opened as the host opens them (a logged-in user handed over),
 * on the answers in ok/, empty/ and error/.
 */
@RunWith(RobolectricTestRunner.class)
public class UserHistoryScreensTest {
	private static final String DATA = "src/test/resources/data/UserHistoryScreensTest/";

	/** The state of a freshly loaded plug-in: the screens keep what they fetched for a minute. */
	@Before
	public void nothingFetchedYet() {
		// Zeroed stamps and null cached lists force a fetch on the next open.
		GlobalVar.userFeeHistoryTime = GlobalVar.userFlowHistoryTime = GlobalVar.pointActivityTime = 0;
		GlobalVar.feeNotesTime = GlobalVar.addedServiceTime = GlobalVar.bookedServiceTime = 0;
		GlobalVar.broadbandBalanceTime = 0;
		SurfingConstant.needRefreshPoint = true;
		UserPackageDao.addServices = null;
		UserFeeDao.itemList = null;
	}

	private static <T extends Activity> T open(Class<T> screen, String folder) {
		ScreenRunner.backend(DATA + folder);
		return ScreenRunner.open(screen, ScreenRunner.intent(screen, "18912345678"));
	}

	@Test
	public void historyChartsDrawTheMonthsWithTheirAmounts() {
		List<String> fee = ScreenRunner.drawn(open(UserFeeHistoryActivity.class, "ok").findViewById(R.id.histogramView1));
		// Each chart draws the month labels, each month's amount, and a unit line.
		assertTrue(fee.toString(), fee.containsAll(Arrays.asList("6月", "61.20", "5月", "58.30", "（单位： 元）")));
		List<String> flow = ScreenRunner.drawn(open(UserFlowHistoryActivity.class, "ok").findViewById(R.id.histogramView1));
		assertTrue(flow.toString(), flow.containsAll(Arrays.asList("6月", "300", "5月", "512", "（单位： MB）")));
		List<String> points = ScreenRunner.drawn(open(UserPointAddUpActivity.class, "ok").findViewById(R.id.histogramView1));
		assertTrue(points.toString(), points.containsAll(Arrays.asList("6月", "98", "5月", "120", "（单位： 分）")));
	}

	@Test
	public void pointsOfTheMonthSharedInThePieByTheFirstFourItems() {
		UserPointNewlyActivity a = open(UserPointNewlyActivity.class, "ok");
		List<String> texts = ScreenRunner.texts(a);
		// The month's total is 100, and the fifth item is left out of the shown list.
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("100", "消费积分 : 10 分", "活动积分 : 40 分")));
		assertFalse(texts.contains("其他积分 : 50 分"));
		// Each arc is its item's share of the total 100, times 360 degrees: 10 points give 36 and
		// 40 points give 144. Only the first four items get an arc.
		assertEquals(Arrays.asList("arc 36", "arc 72", "arc 108", "arc 144"), ScreenRunner.drawn(a.findViewById(R.id.pieView1)));
	}

	@Test
	public void feeNotesListThePayments() {
		List<String> texts = ScreenRunner.texts(open(FeeNotesActivity.class, "ok"));
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2024.01.05", "10:30:00", "50.00元", "充值")));
	}

	@Test
	public void servicesBusinessAndBroadbandListWhatTheBackEndHolds() {
		List<String> added = ScreenRunner.texts(open(AddedServiceActivity.class, "ok"));
		assertTrue(added.toString(), added.containsAll(Arrays.asList("天气预报", "退订")));
		List<String> booked = ScreenRunner.texts(open(BookedBusinessActivity.class, "ok"));
		assertTrue(booked.toString(), booked.containsAll(Arrays.asList("套餐", "乐享套餐")));
		List<String> broadband = ScreenRunner.texts(open(BroadbandBalanceActivity.class, "ok"));
		assertTrue(broadband.toString(), broadband.containsAll(Arrays.asList("ad0731000001", "120.00元", "20240101", "20241231")));
	}

	@Test
	public void unsubscribeDropsTheServiceOnlyWhenTheBackEndAgrees() {
		Backend backend = ScreenRunner.backend(DATA + "ok");
		AddedServiceActivity a = ScreenRunner.open(AddedServiceActivity.class, ScreenRunner.intent(AddedServiceActivity.class, "18912345678"));
		// Unsubscribing sends the service's product code in the query of the last request, then
		// removes the row and shows a success toast.
		a.findViewById(R.id.unsubscribeText).performClick();
		ScreenRunner.settle();
		List<Backend.Exchange> sent = backend.requests();
		assertTrue(sent.toString(), sent.get(sent.size() - 1).query.contains("\"prodCode\":\"9001\""));
		assertEquals("退订天气预报成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ScreenRunner.texts(a).contains("天气预报"));

		// Clearing the caches and reopening on ok gives a fresh list. The back end switches to
		// error only after the open, so just the unsubscribe fails and the row stays.
		nothingFetchedYet();
		a = open(AddedServiceActivity.class, "ok");
		ScreenRunner.backend(DATA + "error");
		a.findViewById(R.id.unsubscribeText).performClick();
		ScreenRunner.settle();
		assertEquals("退订天气预报失败", ShadowToast.getTextOfLatestToast());
		assertTrue(ScreenRunner.texts(a).contains("天气预报"));
	}

	/** The refresh panel's text, or null while the panel is hidden. */
	private static String panel(Activity a) {
		View p = a.findViewById(R.id.refresh_page_sub_life);
		// Returning null for a hidden panel makes the assertion fail with the screen's name
		// instead of reading a tip that isn't shown.
		return p.getVisibility() == View.VISIBLE ? ((TextView) p.findViewById(R.id.refreshTip)).getText().toString() : null;
	}

	/** The DAO calls of these screens that dao.UserDaosTest doesn't make: an empty and an error answer. */
	@Test
	public void emptyAndErrorAnswersShowTheRefreshPanel() {
		for (Class<? extends Activity> screen : Arrays.asList(UserFeeHistoryActivity.class, UserFlowHistoryActivity.class,
				UserPointAddUpActivity.class, AddedServiceActivity.class, BroadbandBalanceActivity.class)) {
			// The caches are cleared before each open, since the screens keep an answer for a
			// minute and the second open could otherwise reuse the empty one instead of fetching
			// the error.
			nothingFetchedYet();
			assertEquals(screen.getSimpleName(), "暂无数据", panel(open(screen, "empty")));
			nothingFetchedYet();
			assertEquals(screen.getSimpleName(), "数据异常，请稍后再试", panel(open(screen, "error")));
		}
	}
}
