/*
 * Checks the more-info web screen: it shows the title and loads the URL from its extras, keeps
 * page links in its own view, and hands tel: links to an activity. Back steps through the view's
 * history, and the go-back button closes the screen.
 */
package com.obdato.kefu.inland_roaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

@RunWith(RobolectricTestRunner.class)
public class InlandMoreInfoActivityTest {
	private static final String LIST = "http://card.citycard.example:8080/mCityCard/List.php?cityCode=320100";
	private static final String CARD = "http://card.citycard.example:8080/mCityCard/Card.php?cardId=s1";

	@Test
	public void opensTheListThenItsItemsAndStepsBack() {
		Intent i = ScreenRunner.intent(InlandMoreInfoActivity.class, null).putExtra("inlandMoreTag", "景点更多资讯")
				.putExtra("inlandMoreUrl", LIST);
		InlandMoreInfoActivity a = ScreenRunner.open(InlandMoreInfoActivity.class, i);
		assertTrue(ScreenRunner.texts(a).contains("景点更多资讯"));
		WebView web = (WebView) a.findViewById(R.id.htmlView);
		assertEquals(LIST, shadowOf(web).getLastLoadedUrl());

		// A page link loads in the same view, so it becomes the last loaded URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, CARD);
		assertEquals(CARD, shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008000000");
		assertEquals("tel:4008000000", shadowOf(a).getNextStartedActivity().getDataString());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed while there is history, returning to the list without finishing.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(LIST, shadowOf(web).getLastLoadedUrl());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.tv_goback).performClick();
		assertTrue(a.isFinishing());
	}
}
