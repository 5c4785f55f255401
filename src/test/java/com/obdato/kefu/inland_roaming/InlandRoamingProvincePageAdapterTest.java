/*
 * Checks the grid adapter of a province's cities. It makes a cell per city plus a trailing 更多 cell
 * when there are two or more, no cells for none or null, and a cleared name on a recycled cell
 * whose city has no name.
 */
package com.obdato.kefu.inland_roaming;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obdato.kefu.R;

@RunWith(RobolectricTestRunner.class)
public class InlandRoamingProvincePageAdapterTest {

	private InlandRoamingProvincePageAdapter adapter(String... cities) {
		return new InlandRoamingProvincePageAdapter(RuntimeEnvironment.getApplication(), cities);
	}

	@Test
	public void severalCitiesEndWithTheMoreCell() {
		InlandRoamingProvincePageAdapter a = adapter("南京", "苏州");
		// Two cities plus the 更多 cell make 3.
		assertEquals(3, a.getCount());
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		TextView first = (TextView) a.getView(0, null, parent).findViewById(R.id.city_text);
		TextView more = (TextView) a.getView(2, null, parent).findViewById(R.id.city_text);
		assertEquals("南京", first.getText().toString());
		assertEquals("更多", more.getText().toString());
	}

	@Test
	public void aRecycledCellForACityWithoutANameShowsNoName() {
		InlandRoamingProvincePageAdapter a = adapter("南京", "");
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View cell = a.getView(0, null, parent);
		// Passing the first cell back as convertView reuses the view that showed 南京, so an empty
		// name must clear it.
		TextView city = (TextView) a.getView(1, cell, parent).findViewById(R.id.city_text);
		assertEquals("", city.getText().toString());
	}

	@Test
	public void oneCityHasNoMoreCellAndNoneIsEmpty() {
		assertEquals(1, adapter("南京").getCount());
		assertEquals(0, adapter().getCount());
		// A null array counts as empty rather than failing.
		assertEquals(0, new InlandRoamingProvincePageAdapter(RuntimeEnvironment.getApplication(), null).getCount());
	}
}
