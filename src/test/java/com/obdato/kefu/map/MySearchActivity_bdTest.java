/*
 * Checks the outlet map screen. An outlet passed as JSON in the LocationInfos extra is shown in a
 * popup. The route buttons start MapRoutePlan with the device position and the outlet as its two
 * ends. device() fixes the location first, so the device end of every route is 32.06, 118.79 in
 * 南京市. An outlet without lat/lng is placed by geocoding its city; a city with no geocoding result
 * gets no marker or popup.
 */
package com.obdato.kefu.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

@RunWith(RobolectricTestRunner.class)
public class MySearchActivity_bdTest {
	/**
	 * The JSON is left without its closing brace so each test can append lat/lng fields or just a
	 * closing brace.
	 */
	private static final String OUTLET = "{\"id\":\"101\",\"yyt_name\":\"新街口营业厅\",\"yyt_address\":\"中山路1号\",\"yyt_tel\":\"025-84000000\"";

	@Before
	public void device() {
		ScreenRunner.backend("src/test/resources/data/OutletDetailsTest");
		// This position is the device end that every route intent must carry.
		ScreenRunner.locate(32.06, 118.79, "江苏省", "南京市");
	}

	private MySearchActivity_bd open(String city, String outlet) {
		// The city and the outlet JSON go in as extras; no phone is passed to the intent.
		return ScreenRunner.open(MySearchActivity_bd.class, ScreenRunner.intent(MySearchActivity_bd.class, null)
				.putExtra("city", city).putExtra("LocationInfos", outlet));
	}

	@Test
	public void outletPopupsOnTheMapAndTheRouteButtonsOpenTheRoutePlan() {
		MySearchActivity_bd a = open("南京市", OUTLET + ",\"lat\":\"32.05\",\"lng\":\"118.78\"}");
		assertTrue(ScreenRunner.texts(a).containsAll(List.of("新街口营业厅", "中山路1号", "025-84000000")));
		a.findViewById(R.id.ll_popupRouteBtn).performClick();
		// The route button only shows the route panel; the transport buttons sit inside it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.route_popup_layout).getVisibility());
		a.findViewById(R.id.route_local_bus_btn).performClick();
		Intent plan = shadowOf(a).getNextStartedActivity();
		assertEquals(MapRoutePlan.class.getName(), plan.getComponent().getClassName());
		// The bus button gives type 0; the walk button in the next test gives type 2.
		assertEquals(0, plan.getIntExtra("type", -1));
		assertEquals(32.06, plan.getDoubleExtra("startLat", 0), 1e-9);
		assertEquals(118.79, plan.getDoubleExtra("startLng", 0), 1e-9);
		assertEquals(32.05, plan.getDoubleExtra("endLat", 0), 1e-9);
		assertEquals(118.78, plan.getDoubleExtra("endLng", 0), 1e-9);

		List<String> route = ScreenRunner.texts(ScreenRunner.open(MapRoutePlan.class, plan));
		assertTrue(route.contains("公交"));
		// Each end is shown as its label with the city in brackets, then its coordinates on the
		// next line; the outlet end is labelled by its address, not its name.
		assertTrue(route.contains("我的位置（南京市）\n32.06,118.79"));
		assertTrue(route.contains("中山路1号（南京市）\n32.05,118.78"));
	}

	@Test
	public void swappedEndsSendTheCoordinatesCrosswiseAndBackClosesThePanelFirst() {
		MySearchActivity_bd a = open("南京市", OUTLET + ",\"lat\":\"32.05\",\"lng\":\"118.78\"}");
		a.findViewById(R.id.ll_popupRouteBtn).performClick();
		// Swapping the ends before choosing walk makes the outlet the start, so labels and
		// coordinates trade places: startLat becomes 32.05 and endLat 32.06.
		a.findViewById(R.id.route_change_local_btn).performClick();
		a.findViewById(R.id.route_local_walk_btn).performClick();
		Intent plan = shadowOf(a).getNextStartedActivity();
		assertEquals(2, plan.getIntExtra("type", -1));
		assertEquals("中山路1号", plan.getStringExtra("myLocalStr"));
		assertEquals("我的位置", plan.getStringExtra("endLocalStr"));
		assertEquals(32.05, plan.getDoubleExtra("startLat", 0), 1e-9);
		assertEquals(32.06, plan.getDoubleExtra("endLat", 0), 1e-9);

		// Back is handled in two steps: the first press only hides the route panel, and the second
		// finishes the screen.
		a.findViewById(R.id.button_fh).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.route_popup_layout).getVisibility());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.button_fh).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void outletWithoutCoordinatesIsPlacedByGeocodingItsCity() {
		// Without lat/lng the end point is found from the city alone, and for 南京市 it comes out as
		// 32.06, 118.79.
		MySearchActivity_bd a = open("南京市", OUTLET + "}");
		assertTrue(ScreenRunner.texts(a).contains("新街口营业厅"));
		a.findViewById(R.id.ll_popupRouteBtn).performClick();
		a.findViewById(R.id.route_local_car_btn).performClick();
		Intent plan = shadowOf(a).getNextStartedActivity();
		assertEquals(32.06, plan.getDoubleExtra("endLat", 0), 1e-9);
		assertEquals(118.79, plan.getDoubleExtra("endLng", 0), 1e-9);

		// 地理编码找不到的城市：不放标记，也没有弹窗
		a = open("上海市", OUTLET + "}");
		assertFalse(ScreenRunner.texts(a).contains("新街口营业厅"));
		// With no popup, the route button is not in the view tree at all, so findViewById returns
		// null.
		assertNull(a.findViewById(R.id.ll_popupRouteBtn));
	}
}
