/*
 * Checks the city detail screen of inland roaming against a recorded back end. With a location
 * set, it shows that city's slogan, weather, sights, hotels and food, and it opens the more pages
 * and the hotline. With a different city saved in preferences, it keeps that city until the user
 * takes the offered switch. The switch rewrites the saved city and asks the back end again for the
 * new city's card.
 */
package com.obdato.kefu.inland_roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.activity.HotlineMainLifeActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InlandRoamingCityDetailActivityTest {

	@Test
	public void showsTheLocatedCityWithWeatherAndOpensMoreAndTheHotline() {
		ScreenRunner.backend("src/test/resources/data/InlandRoamingCityDetailActivityTest");
		// Suzhou here, so the city shown follows from this location.
		ScreenRunner.locate(31.30, 120.62, "江苏省", "苏州市");
		InlandRoamingCityDetailActivity a = ScreenRunner.open(InlandRoamingCityDetailActivity.class,
				ScreenRunner.intent(InlandRoamingCityDetailActivity.class, "18912345678"));

		List<String> texts = ScreenRunner.texts(a);
		for (String shown : new String[] { "苏州", "苏州园林甲天下。", "小雨 5℃~12℃", "拙政园", "平江客栈", "松鼠桂鱼" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}

		a.findViewById(R.id.hotelMoreLayout).performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityWebContentActivity.class.getName(), more.getComponent().getClassName());
		// The more link passes its address in inlandMoreUrl, carrying the city code and category 3
		// for the hotel link.
		String url = more.getStringExtra("inlandMoreUrl");
		assertTrue(url, url.contains("cityCode=320500&category=3"));

		a.findViewById(R.id.iv_lifeHotlin).performClick();
		assertEquals(HotlineMainLifeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** A saved city other than the located one stays shown until the user takes the offer to switch. */
	@Test
	public void keepsTheSavedCityUntilTheUserSwitchesToTheLocatedOne() {
		Backend backend = ScreenRunner.backend("src/test/resources/data/InlandRoamingCityDetailActivityTest");
		// The saved city lives under savedCity in the prefer_floating preferences.
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefer_floating",
				Context.MODE_PRIVATE);
		prefs.edit().putString("savedCity", "苏州").commit();
		// Located in Nanjing, which differs from the saved 苏州, so the screen offers a switch.
		ScreenRunner.locate(32.06, 118.79, "江苏省", "南京市");
		InlandRoamingCityDetailActivity a = ScreenRunner.open(InlandRoamingCityDetailActivity.class,
				ScreenRunner.intent(InlandRoamingCityDetailActivity.class, null));
		assertTrue(ScreenRunner.texts(a).contains("苏州园林甲天下。"));

		Dialog offer = ShadowDialog.getLatestDialog();
		TextView forward = (TextView) offer.findViewById(R.id.forward);
		assertEquals("切换到南京", forward.getText().toString());
		forward.performClick();
		ScreenRunner.settle();
		assertEquals("南京", prefs.getString("savedCity", ""));
		// Takes the last cityBusinessCardInfo request; get() fails the test if none was sent.
		assertEquals("cityName=南京", backend.requests().stream()
				.filter(e -> e.path.endsWith("cityBusinessCardInfo")).reduce((x, y) -> y).get().query);
	}
}
