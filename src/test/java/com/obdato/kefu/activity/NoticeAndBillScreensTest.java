/*
 * Checks the notice detail screen's two ways of getting content and the bill detail screen's
 * request and display, against the NoticeAndBillScreensTest data. The backend field keeps requests
 * so tests can tell whether a fetch happened.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndBillScreensTest {
	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend("src/test/resources/data/NoticeAndBillScreensTest");
	}

	@Test
	public void noticeDetailShowsWhatTheListHandsOverOrFetchesItById() {
		// With title, content and heading handed over, the screen shows them directly and sends no
		// systemnotice request.
		List<String> handed = ScreenRunner.texts(ScreenRunner.open(SysNoticeDetail.class,
				ScreenRunner.intent(SysNoticeDetail.class, null).putExtra("title", "账单提醒")
						.putExtra("content", "账单已出").putExtra("HEADNAME", "消息提醒")));
		assertTrue(handed.containsAll(Arrays.asList("消息提醒", "账单提醒", "账单已出")));
		assertFalse(backend.requests().toString().contains("systemnotice"));

		// With only an ID the screen fetches the notice; id 9 answers with the maintenance notice.
		List<String> fetched = ScreenRunner.texts(ScreenRunner.open(SysNoticeDetail.class,
				ScreenRunner.intent(SysNoticeDetail.class, null).putExtra("ID", "9")));
		assertTrue(fetched.containsAll(Arrays.asList("公告详情", "停机维护", "周六凌晨维护")));

		// For id 8 the data answers differently; only the absence of id 9's text is checked.
		List<String> refused = ScreenRunner.texts(ScreenRunner.open(SysNoticeDetail.class,
				ScreenRunner.intent(SysNoticeDetail.class, null).putExtra("ID", "8")));
		assertFalse(refused.toString().contains("停机维护"));
	}

	@Test
	public void billDetailShowsTheMonthsBillForTheHandedOverUser() {
		UserBillDetailActivity a = ScreenRunner.open(UserBillDetailActivity.class,
				ScreenRunner.intent(UserBillDetailActivity.class, "18912345678"));
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("本月账单合计：30.00元"));
		assertTrue(texts.contains("月租：30.00元"));
		// The no-data label stays hidden when the month has a bill.
		assertEquals(View.GONE, a.findViewById(R.id.tv_billdetail_nodata).getVisibility());
		// The bill request must carry the token "T-14" along with the number the screen was given.
		assertTrue(backend.requests().toString().contains("\"token\":\"T-14\""));
	}
}
