/*
 * Checks the city picker of inland roaming: provinces listed under pinyin letter headers, a side
 * letter bar that jumps the list, and a province tap that lists its cities. Choosing a city ends
 * the screen with result code 35678 and chosenCityName. A municipality returns at once without a
 * request, and back with changeCityFlag set returns finish.
 */
package com.obdato.kefu.inland_roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.view.SideLetterBar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InlandRoamingCityDetailChangeActivityTest {

	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend("src/test/resources/data/InlandRoamingCityDetailChangeActivityTest");
	}

	/**
	 * Every screen opens with 江苏 as the current province; only the flag varies.
	 */
	private InlandRoamingCityDetailChangeActivity open(boolean changeCityFlag) {
		Intent i = ScreenRunner.intent(InlandRoamingCityDetailChangeActivity.class, null)
				.putExtra("currentProvinceName", "江苏").putExtra("changeCityFlag", changeCityFlag);
		return ScreenRunner.open(InlandRoamingCityDetailChangeActivity.class, i);
	}

	/**
	 * Returns the slice of n texts starting at the first one equal to from; if from is missing,
	 * indexOf gives -1 and subList throws.
	 */
	private static List<String> rows(List<String> texts, String from, int n) {
		int at = texts.indexOf(from);
		return texts.subList(at, at + n);
	}

	@Test
	public void listsProvincesByPinyinJumpsByLetterAndReturnsTheChosenCity() {
		InlandRoamingCityDetailChangeActivity a = open(false);
		assertEquals(Arrays.asList("A", "安徽", "B", "北京", "C", "重庆", "F", "福建", "G", "甘肃"),
				rows(ScreenRunner.texts(a), "A", 10));

		SideLetterBar bar = (SideLetterBar) a.findViewById(R.id.sBar);
		// The bar's height is split into 27 letter slots, so 9.5/27 of it lands in the middle of
		// slot 9 counting from 0, which is J.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 9.5f / 27, 0));
		assertEquals("J", ((TextView) a.findViewById(R.id.cityChangeCenterText)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.cityListView);
		// The texts are dropped; the call is made before the list's first visible row is read.
		ScreenRunner.texts(a);
		assertEquals(14, list.getFirstVisiblePosition()); // 吉林, the first row under J

		list.performItemClick(null, 15, 15); // 江苏
		ScreenRunner.settle();
		assertEquals(Arrays.asList("所有城市", "返回省份", "N", "南京", "S", "苏州"), rows(ScreenRunner.texts(a), "所有城市", 6));
		// A city row ends the screen with code 35678 and the city name.
		list.performItemClick(null, 1, 1);
		assertEquals(35678, shadowOf(a).getResultCode());
		assertEquals("苏州", shadowOf(a).getResultIntent().getStringExtra("chosenCityName"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void municipalityReturnsAtOnceAndLeavingWithTheFlagReportsFinish() {
		InlandRoamingCityDetailChangeActivity a = open(false);
		((ListView) a.findViewById(R.id.cityListView)).performItemClick(null, 1, 1); // 北京
		assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("chosenCityName"));
		// No request is sent for a municipality.
		assertTrue(backend.requests().isEmpty());

		a = open(true);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(35678, shadowOf(a).getResultCode());
		assertEquals("finish", shadowOf(a).getResultIntent().getStringExtra("chosenCityName"));
	}
}
