/*
 * Tests the hotline screen's three tabs (carrier, manufacturer, life) and their lists. scrollToEnd
 * calls the list's own scroll listener with the idle state, the point at which the list decides
 * whether to fetch another page, then settles so any request completes. Request checks use
 * backend.clear before a scroll, so an empty match proves no page was fetched. The tests using the
 * "none" data directory make requests fail and require the activity to stay open.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HotlineMainActivityTest {

	private static ListView list(HotlineMainActivity a) {
		// The returned texts are discarded; the call runs before the ListView is read.
		ScreenRunner.texts(a);
		return (ListView) a.findViewById(R.id.listview_ct);
	}

	/** Scrolling stops with the last row shown. */
	private static void scrollToEnd(HotlineMainActivity a) {
		ListView list = list(a);
		// Calls the registered listener directly instead of scrolling, handing it
		// SCROLL_STATE_IDLE.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ScreenRunner.settle();
	}

	@Test
	public void showsTheThreeTabsAndPagesTheCarrierLinesUpToTheLastPage() {
		Backend backend = ScreenRunner.backend("src/test/resources/data/HotlineMainActivityTest");
		HotlineMainActivity a = ScreenRunner.open(HotlineMainActivity.class,
				ScreenRunner.intent(HotlineMainActivity.class, "18912345678"));
		assertTrue(ScreenRunner.texts(a).containsAll(java.util.List.of("服务热线", "热线1", "10005")));
		// The first carrier page holds five rows.
		assertEquals(5, list(a).getCount());

		// The second page adds one line, giving six.
		scrollToEnd(a);
		assertEquals(6, list(a).getCount());
		assertTrue(ScreenRunner.texts(a).contains("热线6"));
		// Cleared so the next scroll shows whether any further hotLineList request goes out.
		backend.clear();
		scrollToEnd(a); // 6 lines at 5 a page: page 2 is the last
		assertTrue(backend.requests().stream().noneMatch(e -> e.path.endsWith("hotLineList")));

		// Each tab loads its own list; settling lets that request finish before its texts are
		// read.
		a.findViewById(R.id.iv_layout_manufacturer).performClick();
		ScreenRunner.settle();
		assertTrue(ScreenRunner.texts(a).contains("华为客服"));
		a.findViewById(R.id.iv_layout_life).performClick();
		ScreenRunner.settle();
		assertTrue(ScreenRunner.texts(a).contains("银行"));
	}

	@Test
	public void scrollingTheCarrierListAfterItsFirstPageFailedKeepsTheScreenOpen() {
		// With the "none" data the first carrier page fails; a later scroll must add no rows and
		// must not finish the activity.
		Backend backend = ScreenRunner.backend("src/test/resources/data/none");
		HotlineMainActivity a = ScreenRunner.open(HotlineMainActivity.class,
				ScreenRunner.intent(HotlineMainActivity.class, "18912345678"));
		assertTrue(backend.requests().stream().anyMatch(e -> e.path.endsWith("hotLineList")));
		scrollToEnd(a);
		assertEquals(0, list(a).getCount());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aTabWhoseRequestFailsAfterTheUserSwitchedAwayKeepsTheScreenOpen() {
		ScreenRunner.backend("src/test/resources/data/none");
		HotlineMainActivity a = ScreenRunner.open(HotlineMainActivity.class,
				ScreenRunner.intent(HotlineMainActivity.class, "18912345678"));
		// each tab starts its request and is switched away from before the failure comes back
		for (int tab : new int[] { R.id.iv_layout_manufacturer, R.id.iv_layout_life, R.id.iv_layout_ct, R.id.iv_layout_life }) {
			// executePendingTransactions commits each tab's fragment at once, so its request
			// starts before the next click switches away.
			a.findViewById(tab).performClick();
			a.getSupportFragmentManager().executePendingTransactions();
		}
		// Settled only after all switches, so every failure arrives while a different tab is
		// shown.
		ScreenRunner.settle();
		assertFalse(a.isFinishing());
	}

	@Test
	public void theLifeCategoriesComeWholeSoScrollingToTheLastOneFetchesNoMore() {
		Backend backend = ScreenRunner.backend("src/test/resources/data/HotlineMainActivityTest");
		HotlineMainActivity a = ScreenRunner.open(HotlineMainActivity.class,
				ScreenRunner.intent(HotlineMainActivity.class, null).putExtra("index", 2));
		// All six categories arrive in one response.
		assertEquals(6, list(a).getCount());
		backend.clear();
		scrollToEnd(a); // 6 categories at 5 a page, but the list has no pages
		assertEquals(6, list(a).getCount());
		// No lifeLineTypeList request follows, since the categories are not paged.
		assertTrue(backend.requests().stream().noneMatch(e -> e.path.endsWith("lifeLineTypeList")));
	}

	@Test
	public void aLifeCategoryOpensItsHotlines() {
		ScreenRunner.backend("src/test/resources/data/HotlineMainActivityTest");
		HotlineMainActivity a = ScreenRunner.open(HotlineMainActivity.class,
				ScreenRunner.intent(HotlineMainActivity.class, null).putExtra("index", 2));
		// The first category row starts HotlineLifeSubActivity; opening that intent shows the
		// category's own lines.
		list(a).getChildAt(0).performClick();
		Intent sub = shadowOf(a).getNextStartedActivity();
		HotlineLifeSubActivity s = ScreenRunner.open(HotlineLifeSubActivity.class, sub);
		assertTrue(ScreenRunner.texts(s).containsAll(java.util.List.of("银行", "工商银行", "95588")));
	}
}
