/*
 * Checks the inland roaming screen for one province. Its grid shows the hot cities plus a 更多 cell,
 * and tapping a city opens the city detail screen and closes this one. 更多 opens the longer list,
 * whose rows open the detail screen the same way.
 */
package com.obdato.kefu.inland_roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

@RunWith(RobolectricTestRunner.class)
public class InlandRoamingActivityTest {

	/**
	 * Builds the row's view from the adapter so the click passes a real view; the position doubles
	 * as the row id.
	 */
	private static void tap(AbsListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void assertOpensCity(Intent started, String city) {
		assertEquals(InlandRoamingCityDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(city, started.getStringExtra("toName"));
		// Every city opened from either screen carries its name in toName and noDialog set to yes.
		assertEquals("yes", started.getStringExtra("noDialog"));
	}

	@Test
	public void showsTheProvincesCitiesAndOpensATappedOneAlsoFromTheMoreList() {
		ScreenRunner.backend("src/test/resources/data/InlandRoamingActivityTest");
		InlandRoamingActivity a = ScreenRunner.open(InlandRoamingActivity.class,
				ScreenRunner.intent(InlandRoamingActivity.class, null).putExtra("toProvince", "浙江"));
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("浙江", "杭州", "宁波", "更多")));

		GridView cities = (GridView) a.findViewById(R.id.hotCityGridView);
		// With two hot cities the 更多 cell is third, at index 2.
		tap(cities, 2); // 更多
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(InlandMoreCityActivity.class.getName(), more.getComponent().getClassName());
		tap(cities, 1);
		assertOpensCity(shadowOf(a).getNextStartedActivity(), "宁波");
		assertTrue(a.isFinishing());

		// The captured intent opens the more list, as the system would.
		InlandMoreCityActivity m = ScreenRunner.open(InlandMoreCityActivity.class, more);
		assertTrue(ScreenRunner.texts(m).contains("温州"));
		tap((ListView) m.findViewById(R.id.moreCityListView), 2);
		assertOpensCity(shadowOf(m).getNextStartedActivity(), "温州");
	}
}
