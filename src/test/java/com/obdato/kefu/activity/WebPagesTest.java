/*
 * Drives the app's web screens under Robolectric against a recorded back end read from one data
 * folder, with the device location set to Nanjing before each test. Each test opens a screen
 * through ScreenRunner and checks the address its WebView loaded. It then calls the screen's
 * script bridge by name and reads the answer from the last URL the view was given, either a
 * javascript: callback or an intent the screen started. Uploads and logging calls are checked in
 * the requests the back end recorded. The helpers web, loaded and js wrap that call-and-read
 * cycle, and two tests reuse otherHostsOpenInTheBrowser.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.GridView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.util.GlobalVar;
import com.obdato.kefu.util.InitUtils;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/**
	 * The user number passed to the screens, and expected back in the user info the bridge hands
	 * to the page.
	 */
	private static final String PHONE = "18912345678";
	/**
	 * Replaced before every test by backend() and read to check which requests a screen sent.
	 */
	private Backend backend;

	@Before
	public void backend() {
		// Requests are answered from files under this folder, and the location set below is what
		// the location bridge reports, so 32.06, 118.79 and 江苏省南京市 reappear in the expected
		// callbacks.
		backend = ScreenRunner.backend("src/test/resources/data/WebPagesTest");
		ScreenRunner.locate(32.06, 118.79, "江苏省", "南京市");
	}

	/**
	 * Every web screen tested here uses the same view id, so one lookup serves all of them.
	 */
	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.wv_activitywebview);
	}

	/** What the page was last asked to load (a page address or a javascript: call back into it). */
	private static String loaded(Activity a) {
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	/** Calls a bridge method as the page's script would, then lets the screen answer. */
	private static void js(Activity a, String name, Object... args) throws Exception {
		// settle lets the screen's reply reach the view, so loaded() afterwards shows the answer
		// rather than the earlier address.
		ScreenRunner.bridge(web(a), name, args);
		ScreenRunner.settle();
	}

	/** A page of another host, linked or asked for through the bridge, opens in the browser, away from the bridge. */
	static void otherHostsOpenInTheBrowser(Activity a) throws Exception {
		js(a, "runOnAndroidOpenWebView", "a1", "http://other.example/x");
		assertEquals("http://other.example/x", shadowOf(a).getNextStartedActivity().getDataString());
		// Returning true means the view does not load the link itself; the browser intent checked
		// next is its effect.
		assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "http://other.example/y"));
		assertEquals("http://other.example/y", shadowOf(a).getNextStartedActivity().getDataString());
		// A page on the screen's own host stays in the view, so it shows up as the last loaded
		// URL.
		js(a, "runOnAndroidOpenWebView", "a1", "http://portal.example/b.html");
		assertEquals("http://portal.example/b.html", loaded(a));
	}

	@Test
	public void webContentLoadsTheNamedPageAndAnswersItsBridge() throws Exception {
		InitUtils.init(ScreenRunner.handOff(null), null, null); // no user left by another test: the screen takes the host's
		Intent named = ScreenRunner.intent(ActivityWebContentActivity.class, PHONE)
				.putExtra("HTMLURL", "http://portal.example/act.html").putExtra("HEADNAME", "活动");
		// Here the page address and title come straight from the HTMLURL and HEADNAME extras.
		ActivityWebContentActivity a = ScreenRunner.open(ActivityWebContentActivity.class, named);
		assertEquals("http://portal.example/act.html", loaded(a));
		assertTrue(ScreenRunner.texts(a).contains("活动"));
		otherHostsOpenInTheBrowser(a);

		js(a, "runOnAndroidGetUserInfo", "a1");
		// Only the start of the JSON is fixed; the first argument is the message shown if the
		// check fails.
		assertTrue(loaded(a), loaded(a).startsWith("javascript:getUserInfoStr('{\"mobile\":\"" + PHONE + "\""));
		js(a, "runOnAndroidLocation", "a1");
		// The toast comes before the callback, and the key is matched as spelled, latotude.
		assertEquals("开始定位", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:getLocationInfoJsonStr('{\"latotude\":\"32.06\",\"longitude\":\"118.79\",\"address\":\"江苏省南京市\"}')",
				loaded(a));
		js(a, "runOnAndroidMakePhoneCall", "a1", "10000");
		Intent call = shadowOf(a).getNextStartedActivity();
		// Calls open the dialer with the number rather than placing them.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:10000", call.getDataString());
		js(a, "runOnAndroidSendTextMessage", "a1", "10001", "CXLL");
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals("smsto:10001", sms.getDataString());
		assertEquals("CXLL", sms.getStringExtra("sms_body"));
		js(a, "runOnAndroidHasWifiConnect", "a1");
		// With no scan results yet the answer is '0'; the regex escapes the parentheses.
		assertTrue(loaded(a).matches("javascript:getHasWifi\\('0'\\)"));
		// One scan result whose SSID is ChinaNet in quotes turns the next answer to '1'.
		shadowOf((WifiManager) a.getSystemService(Activity.WIFI_SERVICE)).setScanResults(
				new ArrayList<>(Arrays.asList(ShadowScanResult.newInstance("\"ChinaNet\"", "", "", 0, 0))));
		js(a, "runOnAndroidHasChinaNet", "a1");
		assertEquals("javascript:getWifiHasChinaNet('1')", loaded(a));

		// A three-byte file in the cache folder is enough; its name must appear as the multipart
		// filename, and recordId 9 as a form field.
		File photo = new File(a.getCacheDir(), "p1.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		js(a, "runOnAndroidUploadImage", photo.getPath(), "{\"appId\":\"a1\",\"activityId\":\"7\",\"recordId\":\"9\"}");
		assertEquals("javascript:getResultStr('{\"resCode\":\"200\",\"imgUrl\":\"/up/9.jpg\"}')", loaded(a));
		String upload = backend.requests().toString();
		// This screen uploads to the app.portal.example host; the common screen below uses
		// upload.example instead.
		assertTrue(upload, upload.contains("app.portal.example/clientuni/services/thirdPartActi/uploadImg"));
		assertTrue(upload, upload.contains("name=\"recordId\"\r\n\r\n9") && upload.contains("filename=\"p1.jpg\""));

		// the host's identity check answers through the page
		js(a, "runOnAndroidPageJumpAuth", "a1");
		// The identity check starts for a result with request code 7, and cancelling it makes the
		// page get '0'.
		assertEquals(7, shadowOf(a).getNextStartedActivityForResult().requestCode);
		shadowOf(a).receiveResult(new Intent().setClassName("com.ct.client", "com.ct.client.KFAuthActivity"),
				Activity.RESULT_CANCELED, null);
		ScreenRunner.settle();
		assertEquals("javascript:getUserAuthResult('0')", loaded(a));
	}

	@Test
	public void webContentWithoutAUserAsksForLoginAndAnswersAfterIt() throws Exception {
		// Here the page and title come from webcontent and webHeadName spliced into the JSON
		// hand-off before its closing brace, not from separate extras.
		Intent named = ScreenRunner.intent(ActivityWebContentActivity.class, PHONE).putExtra("JUMPPARAMETER",
				ScreenRunner.handOff(PHONE).replace("}", ",\"webcontent\":\"http://portal.example/w\",\"webHeadName\":\"专区\"}"));
		ActivityWebContentActivity a = ScreenRunner.open(ActivityWebContentActivity.class, named);
		assertEquals("http://portal.example/w", loaded(a));
		assertTrue(ScreenRunner.texts(a).contains("专区"));
		// Clearing the user after the page has loaded makes the next bridge call find no user.
		InitUtils.init(ScreenRunner.handOff(null), null, a);
		js(a, "runOnAndroidGetUserInfo", "a1");
		// Without a user, the bridge starts a login for a result with code 3 and leaves the page
		// unanswered, so the last loaded URL is still the page.
		assertEquals(3, shadowOf(a).getNextStartedActivityForResult().requestCode);
		assertEquals("http://portal.example/w", loaded(a));
		// Returning OK with a hand-off for PHONE supplies the user, and only then is the pending
		// user-info call answered.
		shadowOf(a).receiveResult(new Intent().setClassName("com.ct.client", "com.ct.client.SwitchUserActivity"),
				Activity.RESULT_OK, new Intent().putExtra("JUMPPARAMETER", ScreenRunner.handOff(PHONE)));
		ScreenRunner.settle();
		assertTrue(loaded(a), loaded(a).startsWith("javascript:getUserInfoStr('{\"mobile\":\"" + PHONE + "\""));
		// a detailed list's identity check that passes opens the list query
		js(a, "runOnAndroidPageJump", "062", "a1");
		// The started identity check is answered OK with its own intent, which leads on to the
		// list query with the user's hand-off.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		ScreenRunner.settle();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(UserListQueryActivity.class.getName(), list.getComponent().getClassName());
		assertTrue(list.getStringExtra("JUMPPARAMETER").contains(PHONE));
	}

	@Test
	public void commonWebLoadsTheAppsPageWithTheUserParametersAndAnswersItsBridge() throws Exception {
		// Swapping the hand-off's 031 for 036 makes the screen ask the back end about app 036.
		Intent intent = ScreenRunner.intent(CommonWebViewLoadActivity.class, null).putExtra("JUMPPARAMETER",
				ScreenRunner.handOff(PHONE).replace("\"031\"", "\"036\""));
		CommonWebViewLoadActivity a = ScreenRunner.open(CommonWebViewLoadActivity.class, intent);
		// The page address comes from the appInfo reply, so the test waits up to 15 seconds for a
		// load.
		ScreenRunner.waitFor(() -> loaded(a) != null, 15000);
		assertTrue(backend.requests().toString(),
				backend.requests().toString().contains("appInfo?reqParam={\"token\":\"T-W2\",\"appId\":\"036\"}"));
		assertTrue(ScreenRunner.texts(a).contains("宽带续费"));
		String url = loaded(a);
		assertTrue(url, url.startsWith("http://portal.example/renew?x=1&ReqParam="));
		// The user parameters are Base64 after ReqParam=, so its nine characters are skipped and
		// the rest is decoded; the result starts with mobile, then token.
		String params = new String(Base64.getDecoder().decode(url.substring(url.indexOf("ReqParam=") + 9)), "UTF-8");
		assertTrue(params, params.startsWith("{\"mobile\":\"" + PHONE + "\",\"token\":\"T-W2\""));
		otherHostsOpenInTheBrowser(a);

		js(a, "runOnAndroidGetUserInfo", "a1");
		assertTrue(loaded(a), loaded(a).startsWith("javascript:getUserInfoStr('{\"mobile\":\"" + PHONE + "\""));
		js(a, "runOnAndroidLocation", "a1");
		assertTrue(loaded(a).contains("\"address\":\"江苏省南京市\""));
		js(a, "runOnAndroidGetWifiSSID", "a1");
		// Only the callback name is fixed; the SSID it carries depends on the shadowed Wi-Fi
		// state.
		assertTrue(loaded(a), loaded(a).startsWith("javascript:getSSID('"));
		js(a, "runOnAndroidMakePhoneCall", "a1", "10000");
		assertEquals("tel:10000", shadowOf(a).getNextStartedActivity().getDataString());
		js(a, "runOnAndroidSendTextMessage", "a1", "10001", "CXLL");
		assertEquals("smsto:10001", shadowOf(a).getNextStartedActivity().getDataString());
		File photo = new File(a.getCacheDir(), "p2.jpg");
		Files.write(photo.toPath(), new byte[] { 1 });
		js(a, "runOnAndroidUploadImage", photo.getPath(), "{\"appId\":\"a1\",\"activityId\":\"7\",\"recordId\":\"9\"}");
		assertTrue(backend.requests().toString().contains("upload.example/clientuni/services/thirdPartActi/uploadImg"));
		// the page gets the upload's answer, or why it failed, and the loading dialog closes
		assertEquals("javascript:getResultStr('{\"resCode\":\"200\",\"imgUrl\":\"/up/9.jpg\"}')", loaded(a));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A file that does not exist still gets a getResultStr answer naming it, and the dialog
		// closes as it does on success.
		js(a, "runOnAndroidUploadImage", new File(a.getCacheDir(), "gone.jpg").getPath(), "{\"appId\":\"a1\",\"activityId\":\"7\",\"recordId\":\"9\"}");
		assertTrue(loaded(a), loaded(a).startsWith("javascript:getResultStr('") && loaded(a).contains("gone.jpg"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// an app the back end doesn't know
		GlobalVar.appId = "204";
		// Clearing earlier toasts lets the wait below see only this screen's toast, not the
		// location toast from above.
		ShadowToast.reset();
		CommonWebViewLoadActivity none = ScreenRunner.open(CommonWebViewLoadActivity.class,
				ScreenRunner.intent(CommonWebViewLoadActivity.class, null));
		ScreenRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 15000);
		assertEquals(a.getString(R.string.REQUEST_FAIL), ShadowToast.getTextOfLatestToast());
		assertEquals(null, loaded(none));
	}

	@Test
	public void pointsClubShowsTheMallAndTheClubTabsWithTheirPages() {
		IntegralClubActivity a = ScreenRunner.open(IntegralClubActivity.class,
				ScreenRunner.intent(IntegralClubActivity.class, PHONE));
		// The tabs' view appears only after the back end answers, so the test waits for it.
		ScreenRunner.waitFor(() -> a.findViewById(R.id.wv_activitywebview) != null, 15000);
		assertTrue(ScreenRunner.texts(a).containsAll(Arrays.asList("积分俱乐部", "积分商城", "天翼积分俱乐部")));
		// Unlike the common screen, these pages get ReqParam as plain JSON in the query.
		String params = "ReqParam={\"mobile\":\"" + PHONE + "\",\"token\":\"T-W2\"";
		assertTrue(loaded(a), loaded(a).startsWith("http://portal.example/mall?" + params));
		// The right tab switches the same view to the club page with the same parameters.
		a.findViewById(R.id.tv_tab_right).performClick();
		ScreenRunner.settle();
		assertTrue(loaded(a), loaded(a).startsWith("http://portal.example/club?" + params));
		String logs = backend.requests().toString();
		// Each tab opened logs its app id with type 0 and its title as jumpDesc.
		assertTrue(logs, logs.contains("\"appId\":\"204\",\"type\":\"0\",\"thirdId\":\"\",\"jumpDesc\":\"积分商城\""));
		assertTrue(logs, logs.contains("\"appId\":\"20301\",\"type\":\"0\",\"thirdId\":\"\",\"jumpDesc\":\"天翼积分俱乐部\""));
	}

	@Test
	public void broadbandOpensTheSelfServicePageOfTheChosenCity() {
		BroadbandObstacleActivity a = ScreenRunner.open(BroadbandObstacleActivity.class,
				ScreenRunner.intent(BroadbandObstacleActivity.class, PHONE));
		GridView cities = (GridView) a.findViewById(R.id.gv_city);
		// The city grid fills from the back end's reply, so the test waits for its adapter.
		ScreenRunner.waitFor(() -> cities.getAdapter() != null, 15000);
		assertTrue(ScreenRunner.texts(a).containsAll(Arrays.asList("宽带服务", "江苏", "北京", "上海")));
		cities.performItemClick(null, 0, 0); // not open yet
		ScreenRunner.settle();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Position 1 opens the web content screen with the city's page address and the service
		// title.
		cities.performItemClick(null, 1, 1);
		Intent city = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityWebContentActivity.class.getName(), city.getComponent().getClassName());
		assertEquals("宽带服务", city.getStringExtra("HEADNAME"));
		String url = city.getStringExtra("HTMLURL");
		assertTrue(url, url.startsWith("http://portal.example/sh?c=1&ReqParam={\"mobile\":\"" + PHONE + "\""));
		// The enter button opens the province page, logged below as 江苏.
		a.findViewById(R.id.tv_goin).performClick();
		url = shadowOf(a).getNextStartedActivity().getStringExtra("HTMLURL");
		assertTrue(url, url.startsWith("http://portal.example/js?ReqParam={\"mobile\":\"" + PHONE + "\""));
		ScreenRunner.settle();
		String logs = backend.requests().toString();
		// A city tap logs type 3 and the enter button logs type 2, both under app 033.
		assertTrue(logs, logs.contains("\"appId\":\"033\",\"type\":\"3\",\"thirdId\":\"\",\"jumpDesc\":\"上海\""));
		assertTrue(logs, logs.contains("\"appId\":\"033\",\"type\":\"2\",\"thirdId\":\"\",\"jumpDesc\":\"江苏\""));
	}
}
