/*
 * Runs the package detail screens under Robolectric against canned back-end answers read from
 * folders under DATA, and checks the text each screen shows. Before each test, the GlobalVar time
 * fields and the two SurfingConstant flow strings are reset, because static fields outlive a test
 * and would otherwise carry values into the next one. shown opens a screen for PHONE and joins all
 * its texts into one string, so a single contains check can cover a whole row of neighbouring
 * labels. The bar test walks the view tree instead, collecting each progress bar's width in layout
 * order.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

/**
 * The package usage details (all items, and data items only, on both billing back ends): each
 * item's used and total amount in its unit, MB turning into GB, unlimited data, the bars' length,
 * and what the page shows with no logged-in user or a back-end error.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailScreensTest {
	/**
	 * Each test points the back end at one sub-folder of this path: ok, units or error.
	 */
	private static final String DATA = "src/test/resources/data/PackageDetailScreensTest/";
	private static final String PHONE = "18912345678";

	@Before
	public void nothingKept() {
		GlobalVar.feeDetailTime = GlobalVar.userPackageTime = GlobalVar.flowActivityTime = 0;
		GlobalVar.packageDetail14Time = GlobalVar.packageFlowDetail14Time = 0;
		SurfingConstant.userExpenses_totalFlow = SurfingConstant.userExpenses_usedFlow = "";
	}

	/**
	 * Joining with single spaces means an expected string such as name, used amount and total only
	 * matches when those views sit next to each other in this order.
	 */
	private static String shown(Class<? extends Activity> screen) {
		return String.join(" ", ScreenRunner.texts(ScreenRunner.open(screen, ScreenRunner.intent(screen, PHONE))));
	}

	@Test
	public void detailPagesListEachItemUsedAndTotalInItsUnit() {
		ScreenRunner.backend(DATA + "ok");
		String voice = "已用 150 分钟 / 共 200 分钟", sms = "点对点短信 已用 15 条 / 共 60 条";
		String flow = "全国流量 已用 256.0 MB / 共 1024 MB";
		String all = shown(UserFeeDetailActivity.class);
		// The two full-detail pages label the call item differently, so each page gets its own
		// expected prefix before the shared voice, SMS and data parts.
		assertTrue(all, all.contains("畅享套餐 本地通话(主叫) " + voice + " " + sms + " " + flow));
		String all14 = shown(PackageDetailInfo_14Activity.class);
		assertTrue(all14, all14.contains("畅享套餐 本地通话 " + voice + " " + sms + " " + flow));
		// Both data-only pages must show the data row and must not show the SMS row, which proves
		// they filter the items rather than list all of them.
		for (Class<? extends Activity> flowPage : Arrays.asList(UserFlowDetailActivity.class,
				PackageFlowDetailInfo_14Activity.class)) {
			String flowOnly = shown(flowPage);
			assertTrue(flowOnly, flowOnly.contains(flow));
			assertFalse(flowOnly, flowOnly.contains("短信"));
		}
	}

	@Test
	public void unitsTurnKbIntoMbAndGbAndUnlimitedDataShowsOnlyTheUsedAmount() {
		ScreenRunner.backend(DATA + "units");
		// These strings fix the format of the units data: in GB, the used amount has one decimal
		// and the total has two, and the unlimited item shows its used amount with a marker and no
		// total.
		String big = "大流量 已用 15.0 GB / 共 20.00 GB", unlimited = "不限量 已用 1024.0 MB（不限量）";
		String all = shown(UserFeeDetailActivity.class);
		assertTrue(all, all.contains(big) && all.contains(unlimited));
		String all14 = shown(PackageDetailInfo_14Activity.class);
		assertTrue(all14, all14.contains(big) && all14.contains(unlimited));
		// NowPageFlow formats amounts on its own: used in MB and remaining in KB, each with one
		// decimal.
		assertTrue(shown(NowPageFlow.class).contains("800KB 套餐已使用流量： 0.0MB 套餐剩余流量： 800.0KB"));
	}

	@Test
	public void barsGrowWithTheUsedShareUpToTheFullLength() {
		ScreenRunner.backend(DATA + "units");
		UserFeeDetailActivity a = ScreenRunner.open(UserFeeDetailActivity.class,
				ScreenRunner.intent(UserFeeDetailActivity.class, PHONE));
		// full is the width a bar reaches at its greatest share; each expected width is a fraction
		// of it.
		int full = a.getResources().getDimensionPixelSize(R.dimen.width_38_80);
		List<Integer> widths = new ArrayList<Integer>();
		bars(a.findViewById(R.id.ll_feedetail), widths);
		// The casts truncate the same way an int width does. For example, with full at 190 the
		// expected widths are 95, 190, 0 and 142, since 142.5 is truncated.
		assertEquals(Arrays.asList((int) (full * 0.5), full, 0, (int) (full * 0.75)), widths.subList(0, 4));
	}

	/**
	 * Depth-first in child order, so the list follows on-screen order. A view with the progress id
	 * is recorded and its children are not searched.
	 */
	private static void bars(View v, List<Integer> widths) {
		if (v.getId() == R.id.tv_feedetail_item_progress) {
			widths.add(v.getLayoutParams().width);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				bars(((ViewGroup) v).getChildAt(i), widths);
			}
		}
	}

	@Test
	public void packageDaoWithoutUserFetchesNothingAndOnABadAnswerShowsTheRetryPanel() {
		Backend backend = ScreenRunner.backend(DATA + "error");
		// An empty phone number opens the screen with no user, and the request log must then hold
		// no fee/userPackage call.
		ScreenRunner.open(UserFeeDetailActivity.class, ScreenRunner.intent(UserFeeDetailActivity.class, ""));
		assertFalse(backend.requests().toString().contains("fee/userPackage"));

		UserFeeDetailActivity a = ScreenRunner.open(UserFeeDetailActivity.class,
				ScreenRunner.intent(UserFeeDetailActivity.class, PHONE));
		// With the error data, the retry message appears while the detail scroll view and
		// now_chongzhi are both hidden.
		assertTrue(ScreenRunner.texts(a).contains("数据异常，请稍后再试"));
		assertEquals(View.GONE, a.findViewById(R.id.sv_feedetail).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.now_chongzhi).getVisibility());
	}
}
