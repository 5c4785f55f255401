/*
 * Checks how page codes from a web page's JavaScript bridge are turned into screens. A code sent
 * through runOnAndroidPageJump starts an activity of this app, a host app's screen by component
 * name, or a login or auth screen for a result; some codes start nothing. openPage opens
 * ActivityWebContentActivity for every test. jump() clears earlier intents, calls the bridge with
 * the code and appId a9, and returns the next started intent. Whether login is asked depends on
 * the hand-off given to InitUtils.init first.
 */
package com.obdato.kefu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.content.Intent;
import android.webkit.WebView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.bean.JumpParameter;
import com.obdato.kefu.sina.AuthoSharePreference_1;

/** Page codes that a web page's bridge hands to AbilitySupportUtils.pageJump. */
@RunWith(RobolectricTestRunner.class)
public class AbilitySupportUtilsTest {
	/**
	 * Used both as the hand-off user and as the mobile expected in each JumpParameter.
	 */
	private static final String PHONE = "18912345678";
	private ActivityWebContentActivity page;

	@Before
	public void openPage() {
		ScreenRunner.backend("src/test/resources/data/AbilitySupportUtilsTest");
		page = ScreenRunner.open(ActivityWebContentActivity.class, ScreenRunner
				.intent(ActivityWebContentActivity.class, PHONE).putExtra("HTMLURL", "http://portal.example/act.html"));
	}

	private Intent jump(String code) throws Exception {
		// Clearing first means a code that starts nothing returns null, not an intent left over
		// from an earlier jump.
		shadowOf(page).clearNextStartedActivities();
		// After the bridge method name come the page code and then the appId.
		ScreenRunner.bridge((WebView) page.findViewById(R.id.wv_activitywebview), "runOnAndroidPageJump", code, "a9");
		return shadowOf(page).getNextStartedActivity();
	}

	private static String target(Intent i) {
		// The greedy match removes everything up to the last dot, so
		// com.obdato.kefu.activity.NowPageFee becomes NowPageFee.
		return i.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	@Test
	public void eachPageCodeOpensItsScreenWithItsExtras() throws Exception {
		// A hand-off with PHONE gives a logged-in user, so codes that need a user start their
		// screens directly.
		InitUtils.init(ScreenRunner.handOff(PHONE), null, page);
		ScreenRunner.settle();
		// Clearing the stored Weibo data makes code 006 open the binding page with type 1.
		AuthoSharePreference_1.clearData(page);
		Map<String, String> screens = new LinkedHashMap<>();
		// The string alternates code and screen; the LinkedHashMap keeps their order, so a failure
		// names the first code that does not match.
		String[] pairs = ("001 ServerNetActivity 005 HotlineMainActivity 006 WebViewActivity 007 ChannelsActivity "
				+ "015 InterRoamMainActivity 019 NoticesMainActivity 025 InlandRoamingCityDetailActivity "
				+ "026 ActivityAreaActivity 030 ChannelsActivity 033 BroadbandObstacleActivity 034 Tweet4GActivity "
				+ "037 NowPageFee 038 NowPageFee14ProvinceActivity 039 NowPageFlow 040 NowPageFlow14Activity "
				+ "041 NowPageCallActivity 042 NowPageCall14Activity 043 NowPageSmsActivity 044 NowPageSms14Activity "
				+ "045 UserFeeDetailActivity 046 PackageDetailInfo_14Activity 047 UserFlowDetailActivity "
				+ "048 PackageFlowDetailInfo_14Activity 049 FeeNotesActivity 050 AddedServiceActivity "
				+ "051 BookedBusinessActivity 052 BroadbandBalanceActivity 053 UserFeeHistoryActivity "
				+ "054 UserFlowHistoryActivity 055 NowPagePoint 056 UserPointNewlyActivity 057 UserPointAddUpActivity "
				+ "058 UserPointNotesActivity 059 UserBillDetailActivity 063 InterRoamGuideActivity "
				+ "064 SelfHelpObstaclesActivity 065 SelfHelpActivity").split(" ");
		// Takes the items in twos: pairs[i] is the code and pairs[i + 1] its screen.
		for (int i = 0; i < pairs.length; i += 2) {
			screens.put(pairs[i], pairs[i + 1]);
		}
		for (Map.Entry<String, String> e : screens.entrySet()) {
			Intent started = jump(e.getKey());
			// The code is the failure message; the package and the simple class name are compared
			// together.
			assertEquals(e.getKey(), ScreenRunner.PKG + "/" + e.getValue(),
					started.getComponent().getPackageName() + "/" + target(started));
			if ("006".equals(e.getKey())) {
				assertEquals("1", started.getStringExtra("type")); // no Weibo token yet: binding first
			} else if (e.getKey().compareTo("037") < 0) {
				assertEquals(e.getKey(), ActivityWebContentActivity.class.getName(), started.getStringExtra("sourceurl"));
			} else {
				JumpParameter jp = new JSONUtil<JumpParameter>().JsonStrToObject(started.getStringExtra("JUMPPARAMETER"),
						JumpParameter.class);
				assertEquals(e.getKey(), PHONE, jp.getMoblie());
			}
		}
		// 034 also asks for the visitor log.
		assertTrue(jump("034").getBooleanExtra("isJumpVisitorLog", false));
		// 031 and 036 both load CommonWebViewLoadActivity, with the code itself as the appID.
		for (String code : new String[] { "031", "036" }) {
			Intent web = jump(code);
			assertEquals("CommonWebViewLoadActivity", target(web));
			JumpParameter jp = new JSONUtil<JumpParameter>().JsonStrToObject(web.getStringExtra("JUMPPARAMETER"),
					JumpParameter.class);
			assertEquals(code, jp.getAppID());
			assertEquals(PHONE, jp.getMoblie());
		}
		// the host's screens, by component name
		Intent recharge = jump("023");
		// 023 opens the host's recharge screen on page 0; 035 asks for page 1.
		assertEquals("com.ct.client/com.ct.client.recharge.ReChargeMainActivity", recharge.getComponent().flattenToString());
		assertEquals(0, recharge.getIntExtra("page", -1));
		assertEquals(1, jump("035").getIntExtra("page", -1));
		// 008 starts another app's welcome screen by its component name.
		assertEquals("im.yixin/im.yixin.activity.WelcomeActivity", jump("008").getComponent().flattenToString());
		// the detailed lists ask the host to check the user first, each with its request code and list type
		String[][] lists = { { "060", "5", "2" }, { "061", "6", "4" }, { "062", "4", "1" } };
		// Each row gives the code, the expected request code and the list type: for example, 060
		// gives request code 5 and list_query_type 2.
		for (String[] l : lists) {
			jump(l[0]);
			ShadowActivity.IntentForResult auth = shadowOf(page).getNextStartedActivityForResult();
			assertEquals("com.ct.client/com.ct.client.KFAuthActivity", auth.intent.getComponent().flattenToString());
			assertTrue(auth.intent.getBooleanExtra("IS_FROM_KEFU", false));
			assertEquals(l[0], Integer.parseInt(l[1]), auth.requestCode);
			assertEquals(l[0], l[2], GlobalVar.list_query_type);
		}
		// codes without a screen, a page without an appId
		for (String code : new String[] { "004", "0", "999" }) {
			// 004, 0 and 999 start nothing.
			assertNull(code, jump(code));
		}
		// Without the appId argument, even 005, which has a screen, starts nothing.
		ScreenRunner.bridge((WebView) page.findViewById(R.id.wv_activitywebview), "runOnAndroidPageJump", "005");
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void loginIsAskedWhereTheCodeNeedsAUser() throws Exception {
		// A null hand-off leaves no user, so each code below asks for login instead of opening its
		// screen.
		InitUtils.init(ScreenRunner.handOff(null), null, page);
		for (String code : new String[] { "026", "036", "013" }) {
			jump(code);
			ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
			assertEquals(code, "com.ct.client/com.ct.client.SwitchUserActivity", login.intent.getComponent().flattenToString());
			assertTrue(login.intent.getBooleanExtra("IS_FROM_KEFU", false));
			// The login screen is started for a result with USER_LOGIN as its request code, for
			// each of 026, 036 and 013.
			assertEquals(AbilitySupportUtils.USER_LOGIN, login.requestCode);
		}
	}
}
