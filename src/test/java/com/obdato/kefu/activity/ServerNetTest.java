/*
 * Robolectric tests of the outlet finder screen and the Wi-Fi link screen, run against recorded
 * back-end answers. The @Before method picks the answer folder and fixes the device location
 * before any screen opens, so every list query carries those coordinates. The first two tests
 * click list items, the city wheels and the column grid. They then check the shown texts, the
 * query of the latest list request through lastList, and the next started intent. The Wi-Fi tests
 * set the shadowed Wi-Fi and connectivity state and use waitFor to let the screen's delayed steps
 * run on the main looper.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.view.WheelView;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServerNetTest {
	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend("src/test/resources/data/ServerNetTest");
		// The list query prints these with six decimals, longitude first: 118.79 becomes
		// lng=118.790000 and 32.06 becomes lat=32.060000, as the first test checks.
		ScreenRunner.locate(32.06, 118.79, "江苏省", "南京市");
	}

	@Test
	public void outletsNearTheDeviceOpenTheirDetailAndTheWheelsChooseTheCity() {
		ServerNetActivity a = ScreenRunner.open(ServerNetActivity.class, ScreenRunner.intent(ServerNetActivity.class, null));
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("新街口营业厅"));
		assertTrue(texts.contains("500米"));
		assertTrue(texts.contains("新品到店"));
		// The query drops the suffixes of the names given to locate, so 江苏省 becomes prov=江苏 and
		// 南京市 becomes city=南京. It leaves area empty and asks for page 1 of size 10 of column 1.
		assertTrue(lastList().query.contains("prov=江苏&city=南京&area=&PageSize=10&PageIndex=1&columnId=1"));
		assertTrue(lastList().query.contains("lng=118.790000&lat=32.060000"));

		ListView list = (ListView) a.findViewById(R.id.server_YYTlistview);
		// The first nearby outlet opens the detail screen, with the outlet id and the located city
		// as extras.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ServerListItemDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("101", detail.getStringExtra("net_id"));
		assertEquals("南京", detail.getStringExtra("city"));

		// 省市滚轮: 省拖到最上 (北京) 再往下 4 项 (河北), 市往下 1 项 (唐山), 确定后按所选省市查询
		a.findViewById(R.id.rllayout4).performClick();
		WheelView province = (WheelView) a.findViewById(R.id.wheelProvince);
		// Dragging 5000 px down pins the province wheel to its first row, whatever it showed
		// before, so the next drag counts rows from a known start.
		drag(province, 5000);
		drag(province, -4 * itemHeight(province));
		// itemHeight depends only on display density, so the province wheel's value also serves as
		// the city wheel's row height.
		drag((WheelView) a.findViewById(R.id.wheelCity), -itemHeight(province));
		a.findViewById(R.id.btnSureProvinceArea).performClick();
		// settle runs before lastList so the assertion sees the request made for the chosen
		// province and city.
		ScreenRunner.settle();
		assertTrue(lastList().query.contains("prov=河北&city=唐山"));
		assertTrue(ScreenRunner.texts(a).contains("唐山"));

		GridView columns = (GridView) a.findViewById(R.id.gv_servernet_column);
		// Column index 1 lists outlets whose items open the other detail screen, handing the whole
		// item as JSON in the NearList extra.
		columns.performItemClick(columns.getChildAt(1), 1, 1);
		ScreenRunner.settle();
		assertTrue(ScreenRunner.texts(a).contains("河西VIP厅"));
		list = (ListView) a.findViewById(R.id.server_YYTlistview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ServerListItemDetailsDefActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("NearList").contains("\"yyt_name\":\"河西VIP厅\""));

		// After switching to column index 2, tv_wifi starts the Wi-Fi link screen.
		columns.performItemClick(columns.getChildAt(2), 2, 2);
		ScreenRunner.settle();
		a.findViewById(R.id.tv_wifi).performClick();
		assertEquals(WIFILink.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void webColumnsLoadTheirPageAndOpenPagesOfOtherHostsInTheBrowser() throws Exception {
		ServerNetActivity a = ScreenRunner.open(ServerNetActivity.class, ScreenRunner.intent(ServerNetActivity.class, null));
		GridView columns = (GridView) a.findViewById(R.id.gv_servernet_column);
		for (String page : new String[] { "yyt", "wifi" }) { // 营业厅 and WiFi pages
			// Grid index 3 loads yyt.html and index 4 loads wifi.html, both on the same host.
			int i = page.equals("yyt") ? 3 : 4;
			columns.performItemClick(columns.getChildAt(i), i, i);
			ScreenRunner.settle();
			// The web view is read from a static field of the activity, not looked up in the
			// layout.
			WebView web = ServerNetActivity.wbView;
			assertEquals("http://web.example/" + page + ".html", shadowOf(web).getLastLoadedUrl());
			// The page's bridge call runOnAndroidOpenWebView, with callback id a1, hands a URL of
			// another host to a started activity as its data instead of loading it in place.
			ScreenRunner.bridge(web, "runOnAndroidOpenWebView", "a1", "http://other.example/x");
			ScreenRunner.settle();
			assertEquals("http://other.example/x", shadowOf(a).getNextStartedActivity().getDataString());
			// The web view client sends links of other hosts out as intents, while a link on the
			// page's own host stays in the web view and becomes the last loaded URL.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/y");
			assertEquals("http://other.example/y", shadowOf(a).getNextStartedActivity().getDataString());
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://web.example/b.html");
			assertEquals("http://web.example/b.html", shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void wifiLinkTurnsOnWifiFindsChinaNetAndConnectsToIt() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi starts off, so the first click must turn it on before the scan list is read; the
		// scan offers one other network and the target, whose SSID carries quotes here.
		wifi.setWifiEnabled(false);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				ShadowScanResult.newInstance("CMCC", "00:00:00:00:00:01", "", -60, 2412),
				ShadowScanResult.newInstance("\"ChinaNet\"", "00:00:00:00:00:02", "", -50, 2437))));
		WIFILink a = ScreenRunner.open(WIFILink.class, ScreenRunner.intent(WIFILink.class, null));
		a.findViewById(R.id.button_qd).performClick();
		// 打开 WLAN 后等 3 秒再看扫描结果
		waitFor(() -> ScreenRunner.texts(a).contains("连接"), 6000);
		assertTrue(wifi.isWifiEnabled());
		assertTrue(ScreenRunner.texts(a).contains("你附近有ChinaNet,可以连接至ChinaNet"));

		// The second click connects: the screen stores a configuration with the quoted SSID and
		// enables it, which getLastEnabledNetwork then reports.
		a.findViewById(R.id.button_qd).performClick();
		waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null, 3000);
		assertEquals("\"ChinaNet\"", wifi.getConfiguredNetworks().get(0).SSID);
		// Joining is simulated by setting both the connection SSID and a connected Wi-Fi network
		// info; the 9000 ms budget below covers the 5 second wait with room to spare.
		WifiInfo joined = ShadowWifiInfo.newInstance();
		shadowOf(joined).setSSID("ChinaNet");
		shadowOf(wifi).setConnectionInfo(joined);
		ConnectivityManager net = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// 连上后再等 5 秒, 打开 ChinaNet 的登录页
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 9000);
		Intent portal = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, portal.getAction());
		assertTrue(portal.getDataString().startsWith("https://wlan.ct10000.com/"));
	}

	@Test
	public void wifiLinkGivesUpWhenTheDeviceNeverJoinsChinaNet() {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(new ArrayList<ScanResult>(Arrays.asList(
				ShadowScanResult.newInstance("CMCC", "00:00:00:00:00:01", "", -60, 2412),
				ShadowScanResult.newInstance("ChinaNet", "00:00:00:00:00:02", "", -50, 2437))));
		// The device already sits on the other network, so the screen opens offering to switch
		// rather than to connect.
		WifiInfo cmcc = ShadowWifiInfo.newInstance();
		shadowOf(cmcc).setSSID("CMCC");
		shadowOf(wifi).setConnectionInfo(cmcc);
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WIFILink a = ScreenRunner.open(WIFILink.class, ScreenRunner.intent(WIFILink.class, null));
		assertTrue(ScreenRunner.texts(a).contains("切换"));

		a.findViewById(R.id.button_qd).performClick();
		// 30 秒仍连着 CMCC, 再等 5 秒: 提示连接失败, 不打开 ChinaNet 的登录页
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 40000);
		assertEquals("连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// On failure the latest dialog is dismissed and no login page is started.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Polls done until it holds or the wall-clock deadline passes, and returns silently on timeout
	 * so the following asserts report the failure. Each round advances the main looper's clock by
	 * 100 ms and also sleeps 100 ms of real time, so both delayed messages and background threads
	 * move on. A 6000 ms budget thus allows at most about 60 rounds, or 6 seconds of looper time.
	 */
	private static void waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			SystemClock.sleep(100);
		}
	}

	/**
	 * Keeps the last exchange whose path ends with GetNearColumnList, so it reflects the latest
	 * list query. With none recorded it returns null, and the caller's read of query throws.
	 */
	private Backend.Exchange lastList() {
		Backend.Exchange last = null;
		for (Backend.Exchange e : backend.requests()) {
			if (e.path.endsWith("GetNearColumnList")) {
				last = e;
			}
		}
		return last;
	}

	private static float itemHeight(WheelView w) {
		// Wheel rows are 32 dp, converted to pixels by density: at density 1.5 a row is 48 px, so
		// four rows are 192 px.
		return 32 * w.getResources().getDisplayMetrics().density;
	}

	/**
	 * Sends a down, a move and an up event 10 ms apart at x 10, starting at y 100.
	 */
	private static void drag(WheelView w, float dy) {
		long t = SystemClock.uptimeMillis();
		w.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// The move lands one pixel past the release point in the drag direction. For dy -48 it
		// goes to y 51, and the finger lifts at 52.
		w.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy + Math.signum(dy), 0));
		w.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}
}
