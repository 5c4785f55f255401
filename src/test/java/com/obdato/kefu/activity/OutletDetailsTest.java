/*
 * Tests the outlet photo album and pager, the review list's paging, the promotion detail fetch and
 * the plain outlet detail built only from its NearList extra. Request checks show when a screen
 * works from extras alone and when it fetches, and how many pages it asks for.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OutletDetailsTest {
	/**
	 * Three pictures, so the album grid has three cells and the pager titles run from "1 of 3" to
	 * "3 of 3".
	 */
	private static final String PICS = "[{\"pic\":\"http://content.service.example:8005/img/a.png\"},"
			+ "{\"pic\":\"http://content.service.example:8005/img/b.png\"},"
			+ "{\"pic\":\"http://content.service.example:8005/img/c.png\"}]";

	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend("src/test/resources/data/OutletDetailsTest");
	}

	@Test
	public void albumTapOpensThePagerAtThatPhotoAndPagingMovesTheTitle() {
		PhonePreActivity album = ScreenRunner.open(PhonePreActivity.class,
				ScreenRunner.intent(PhonePreActivity.class, null).putExtra("netPics", PICS));
		ScreenRunner.texts(album);
		GridView grid = (GridView) album.findViewById(R.id.gv_phonepre);
		assertEquals(3, grid.getChildCount());
		// Tapping cell 1 passes currentItem 1; the pager shows it one-based, as "2 of 3".
		grid.getChildAt(1).performClick();
		Intent started = shadowOf(album).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("currentItem", -1));

		ImagePagerActivity pager = ScreenRunner.open(ImagePagerActivity.class, started);
		assertTrue(ScreenRunner.texts(pager).contains("2 of 3"));
		((ViewPager) pager.findViewById(R.id.hackyViewPager)).setCurrentItem(2);
		// Moving to item 2 updates the title to "3 of 3".
		assertTrue(ScreenRunner.texts(pager).contains("3 of 3"));
	}

	@Test
	public void reviewListShowsTheHandedReviewsAndLoadsTheNextPageAtItsEnd() {
		// items carries page 1 of the reviews, and maxPage 2 tells the list that one more page
		// exists.
		Intent i = ScreenRunner.intent(ServerEstimateListActivity.class, null)
				.putExtra("items", "[{\"clientNbr\":\"189****5678\",\"point\":\"5\",\"commentDate\":\"2014-09-01\",\"content\":\"办理很快\"}]")
				.putExtra("commentObjId", "101").putExtra("maxPage", 2);
		ServerEstimateListActivity a = ScreenRunner.open(ServerEstimateListActivity.class, i);
		assertTrue(ScreenRunner.texts(a).contains("办理很快"));
		// Page 1 comes from the extra, so opening sends no request.
		assertTrue(backend.requests().isEmpty());

		ListView lv = (ListView) a.findViewById(R.id.reviw_lv);
		AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ScreenRunner.settle();
		assertEquals(1, backend.requests().size());
		// The next page is requested with pageIndex 2 in the query.
		assertTrue(backend.requests().get(0).query.contains("\"pageIndex\":\"2\""));
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("办理很快"));
		// Page 2's review is appended while page 1's stays.
		assertTrue(texts.contains("第二页的点评"));

		// 第 2 页已是最后一页（9 条，每页 8 条）：再滑到底不再请求
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 equals maxPage, so this scroll must not request again.
		ScreenRunner.settle();
		assertEquals(1, backend.requests().size());
	}

	@Test
	public void promotionDetailShowsTheNoticeItWasOpenedFor() {
		SalesPromotionDetail a = ScreenRunner.open(SalesPromotionDetail.class,
				ScreenRunner.intent(SalesPromotionDetail.class, null).putExtra("ID", 11));
		// The int ID extra 11 becomes the query noticeId=11.
		assertEquals("noticeId=11", backend.requests().get(0).query);
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("宽带送路由器"));
		assertTrue(texts.contains("新装宽带送路由器"));
	}

	@Test
	public void plainOutletDetailShowsTheOutletAndDialsOnlyANumber() {
		// NearList is the only outlet data here; a real number makes the phone button dial it
		// unchanged.
		Intent i = ScreenRunner.intent(ServerListItemDetailsDefActivity.class, null).putExtra("city", "南京市")
				.putExtra("NearList", "{\"id\":\"101\",\"yyt_name\":\"新街口营业厅\",\"yyt_address\":\"中山路1号\",\"yyt_tel\":\"025-84000000\"}");
		ServerListItemDetailsDefActivity a = ScreenRunner.open(ServerListItemDetailsDefActivity.class, i);
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("新街口营业厅"));
		assertTrue(texts.contains("中山路1号"));
		a.findViewById(R.id.rl_img_phone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:025-84000000", dial.getDataString());

		// The same intent is reused with a NearList holding no address and "暂无电话" as phone; the
		// phone and map buttons vanish and the earlier address is gone.
		i.putExtra("NearList", "{\"id\":\"102\",\"yyt_name\":\"河西营业厅\",\"yyt_tel\":\"暂无电话\"}");
		a = ScreenRunner.open(ServerListItemDetailsDefActivity.class, i);
		assertEquals(View.GONE, a.findViewById(R.id.rl_img_phone).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rl_img_map).getVisibility());
		assertFalse(ScreenRunner.texts(a).contains("中山路1号"));
	}
}
