/*
 * Covers the notices main screen and the notice list it leads to, against the NoticesTest data.
 * The first test opens a news kind and checks that it is stored in NoticesDao and its count of 3
 * disappears. It also checks that the reminders tab posts its query and loads a web page for the
 * user's number. The second pages the list by firing its idle scroll state and follows each row
 * type to the screen it starts.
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
import android.widget.AbsListView;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.dao.NoticesDao;
import com.obdato.kefu.fragment.FragmentBusiness;
import com.obdato.kefu.inland_roaming.InlandRoamingCityDetailActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend("src/test/resources/data/NoticesTest");
	}

	@Test
	public void newsTabListsTheKindsAndRecordsTheOneOpenedRemindersTabLoadsTheUsersPage() {
		NoticesMainActivity a = ScreenRunner.open(NoticesMainActivity.class,
				ScreenRunner.intent(NoticesMainActivity.class, "18912345678"));
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("春节营业时间调整"));
		// "3" is shown for the first kind until that kind is opened.
		assertTrue(texts.contains("3"));

		ListView kinds = (ListView) a.findViewById(R.id.lv_notices_news);
		kinds.getChildAt(0).performClick();
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(NoticesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("5", opened.getStringExtra("ntype"));
		assertEquals("系统公告", opened.getStringExtra("typeName"));
		// Opening kind 5 records it, so query("5") answers true.
		assertTrue(new NoticesDao(a).query("5"));
		// Once recorded, the count is no longer shown.
		assertFalse(ScreenRunner.texts(a).contains("3"));

		// The left tab is the reminders tab; clicking it sends applyTypeName 查询提醒 and loads a page
		// in FragmentBusiness.web.
		a.findViewById(R.id.tv_tab_left).performClick();
		ScreenRunner.settle();
		assertTrue(backend.requests().toString().contains("\"applyTypeName\":\"查询提醒\""));
		// The URL carries the number the screen was opened with, followed by a ReqParam value.
		assertTrue(shadowOf(FragmentBusiness.web).getLastLoadedUrl()
				.startsWith("http://remind.service.example/notice?phone=18912345678&ReqParam="));
	}

	@Test
	public void noticeListLoadsPageByPageAndEachTypeOpensWhatItNames() {
		NoticesActivity a = ScreenRunner.open(NoticesActivity.class, ScreenRunner.intent(NoticesActivity.class, null)
				.putExtra("ntype", "5").putExtra("typeName", "系统公告"));
		ListView lv = (ListView) a.findViewById(R.id.notices_list);
		assertTrue(ScreenRunner.texts(a).contains("六"));
		AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
		// The first idle scroll fetches page 2.
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ScreenRunner.settle();
		assertTrue(ScreenRunner.texts(a).contains("第二页公告"));
		// 7 条、每页 6 条: 第 2 页是最后一页
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ScreenRunner.settle();
		// Only two list requests happen: the first load and page 2; the third scroll sends none.
		assertEquals(2, backend.requests().stream().filter(e -> e.path.contains("intr_systemnews_list")).count());

		// Row 0 is a plain notice: it opens SysNoticeDetail by ID, with the list's type name as
		// heading.
		lv.getChildAt(0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(SysNoticeDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("ID"));
		assertEquals("系统公告", detail.getStringExtra("HEADNAME"));

		// Row 1 opens a web page whose URL carries the user's mobile number.
		lv.getChildAt(1).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityWebContentActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("HTMLURL").startsWith("http://act.service.example/flow?mobile="));

		// Row 2 opens ServerNetActivity with no extras checked.
		lv.getChildAt(2).performClick();
		assertEquals(ServerNetActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Row 3 opens the roaming city detail with bootFlag 1 and the province from the data.
		lv.getChildAt(3).performClick();
		Intent roam = shadowOf(a).getNextStartedActivity();
		assertEquals(InlandRoamingCityDetailActivity.class.getName(), roam.getComponent().getClassName());
		assertEquals(1, roam.getIntExtra("bootFlag", 0));
		assertEquals("上海", roam.getStringExtra("provinceName"));
	}
}
