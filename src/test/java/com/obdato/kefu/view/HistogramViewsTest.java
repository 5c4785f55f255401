package com.obdato.kefu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import com.obdato.kefu.ScreenRunner;

/**
 * The bar rules of both history charts: the largest value takes the full height, the others
 * scale between the minimum and the full height, zero keeps the minimum stub, a month without a
 * value gets only its label; months run newest first (rightmost) across the turn of the year.
 */
@RunWith(RobolectricTestRunner.class)
public class HistogramViewsTest {

	/** Sizes the chart as its first pre-draw does, then gives it the months 11, 12, 1 and 2. */
	private static List<String> drawn(View chart, Map<String, Float> values) {
		chart.measure(View.MeasureSpec.makeMeasureSpec(650, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 650, 300);
		chart.getViewTreeObserver().dispatchOnPreDraw();
		if (chart instanceof HistogramView) {
			((HistogramView) chart).setFlowsMap(values);
		} else {
			Map<String, String> texts = new HashMap<String, String>();
			for (Map.Entry<String, Float> e : values.entrySet()) {
				texts.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue().intValue()));
			}
			((HistogramView4FeeHistory) chart).setFlowsMap(values, texts);
		}
		return ScreenRunner.drawn(chart);
	}

	@Test
	public void barsScaleFromTheLargestValueNewestMonthFirst() {
		Map<String, Float> values = new HashMap<String, Float>();
		values.put("11", 100f);
		values.put("12", 50f);
		values.put("1", 0f);
		values.put("2", null);
		for (View chart : Arrays.asList(new HistogramView(RuntimeEnvironment.getApplication(), null),
				new HistogramView4FeeHistory(RuntimeEnvironment.getApplication(), null))) {
			List<String> drawn = drawn(chart, values);
			List<String> labels = new ArrayList<String>();
			List<Integer> bars = new ArrayList<Integer>();
			for (String d : drawn) {
				if (d.startsWith("rect ")) {
					bars.add(Integer.valueOf(d.substring(5)));
				} else {
					labels.add(d);
				}
			}
			bars.remove(bars.size() - 1); // the base line
			String name = chart.getClass().getSimpleName() + " " + drawn;
			assertEquals(name, Arrays.asList("2月", "1月", "0", "12月", "50", "11月", "100"), labels.subList(0, 7));
			int min = bars.get(0), full = bars.get(2);
			assertTrue(name, 0 < min && min < full);
			assertEquals(name, (int) (0.5f * (full - min) + min), bars.get(1).intValue());
		}
	}
}
