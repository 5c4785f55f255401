/*
 * Runs the Weibo client screens against the recorded back end. Without a stored token, sign-in
 * goes through WebViewActivity; with one, the tests cover the timeline, a post's details, repost
 * and comment, and the account profile. The token lives in AuthoSharePreference_1. Each test after
 * the first stores TOKEN there before opening its screen. The default time zone is pinned to
 * Asia/Shanghai in setUp and restored in tearDown, because the asserted post times such as 12-15
 * 09:30 are formatted in it.
 */
package com.obdato.kefu.sinaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.sina.AuthoSharePreference_1;
import com.obdato.kefu.sina.WebViewActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WeiboScreensTest {
	/**
	 * The token the sign-in page stores; the other tests put it in directly to skip sign-in.
	 */
	private static final String TOKEN = "t0ken7";
	private Backend backend;
	private TimeZone zone;

	@Before
	public void setUp() {
		backend = ScreenRunner.backend("src/test/resources/data/WeiboScreensTest");
		// Saved so tearDown can restore it after the test has run in the pinned zone.
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void withoutATokenTheSignInComesFirstThenTheTimelineShowsThePosts() {
		// Built through a controller rather than ScreenRunner.open, so the same instance can be
		// taken through stop and restart below.
		ActivityController<SinaWebClientActivity> screen = Robolectric.buildActivity(SinaWebClientActivity.class,
				ScreenRunner.intent(SinaWebClientActivity.class, null)).setup();
		ScreenRunner.settle();
		Intent signIn = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), signIn.getComponent().getClassName());
		// Type 1 is the binding page, the same extra AbilitySupportUtilsTest expects for code 006
		// when no token is stored.
		assertEquals("1", signIn.getStringExtra("type"));

		WebViewActivity page = ScreenRunner.open(WebViewActivity.class, signIn);
		assertTrue(ScreenRunner.texts(page).toString().contains("测试账号"));
		page.findViewById(R.id.btn_weibo_auth).performClick();
		ScreenRunner.settle();
		// Tapping authorise stores the token and finishes the page.
		assertEquals(TOKEN, AuthoSharePreference_1.getToken(RuntimeEnvironment.getApplication()));
		assertTrue(page.isFinishing());

		// Bringing the screen back to the foreground, now with a stored token, is what makes the
		// posts appear.
		screen.pause().stop().restart().start().resume();
		ScreenRunner.settle();
		List<String> texts = ScreenRunner.texts(screen.get());
		assertTrue(texts.contains("流量查询请发LLCX到10001"));
		// Counts are shown with their labels, for example 转发(12) and 评论(5), and the source carries
		// the 来自 prefix.
		assertTrue(texts.contains("转发(12)"));
		assertTrue(texts.contains("评论(5)"));
		assertTrue(texts.contains("12-15 09:30"));
		assertTrue(texts.contains("来自微博客户端"));
	}

	@Test
	public void tappingAPostOpensItsDetails() {
		AuthoSharePreference_1.putToken(RuntimeEnvironment.getApplication(), TOKEN);
		SinaWebClientActivity screen = ScreenRunner.open(SinaWebClientActivity.class,
				ScreenRunner.intent(SinaWebClientActivity.class, null));
		ListView list = (ListView) screen.findViewById(R.id.lv_weibo);
		ScreenRunner.texts(screen);
		// Clicking row 0 with position 0 opens the first post's details.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(WeiboDetailsInfomation.class.getName(), detail.getComponent().getClassName());

		List<String> texts = ScreenRunner.texts(ScreenRunner.open(WeiboDetailsInfomation.class, detail));
		assertTrue(texts.contains("电信客服"));
		assertTrue(texts.contains("流量查询请发LLCX到10001"));
		assertTrue(texts.contains("12-15 09:30"));
		assertTrue(texts.contains("来自微博客户端"));
		// The details screen shows the counts without labels: 12 and 5 as on the timeline, plus
		// 30.
		assertTrue(texts.containsAll(List.of("12", "5", "30")));
	}

	@Test
	public void repostAndCommentSendTheTextAndShowTheResult() {
		AuthoSharePreference_1.putToken(RuntimeEnvironment.getApplication(), TOKEN);
		// The tag transmit opens the screen in repost mode; wbInfoId is the post that is reposted.
		TransmitAndCommentActivity screen = ScreenRunner.open(TransmitAndCommentActivity.class,
				ScreenRunner.intent(TransmitAndCommentActivity.class, null).putExtra("wbInfoId", "39001")
						.putExtra("userScreen_name", "电信客服").putExtra("tag", "transmit"));
		EditText text = (EditText) screen.findViewById(R.id.edtSendContent);
		text.setText("转给朋友看看");
		screen.findViewById(R.id.btnSendWbMsg).performClick();
		ScreenRunner.settle();
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
		Backend.Exchange sent = backend.requests().get(backend.requests().size() - 1);
		assertEquals("/2/statuses/repost.json", sent.path);
		// The post id and the text are sent together in the request body.
		assertTrue(sent.body.contains("id=39001&status=转给朋友看看"));

		// 评论: 空的内容不发出
		screen.findViewById(R.id.rllayout2).performClick();
		// The count taken here proves the empty send added nothing, and it is the index where the
		// comment request lands.
		int before = backend.requests().size();
		screen.findViewById(R.id.btnSendWbMsg).performClick();
		ScreenRunner.settle();
		assertEquals("输入内容为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, backend.requests().size());
		text.setText("什么时候恢复？");
		screen.findViewById(R.id.btnSendWbMsg).performClick();
		ScreenRunner.settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("/2/comments/create.json", backend.requests().get(before).path);

		// 服务不认的 token: 失败
		AuthoSharePreference_1.putToken(RuntimeEnvironment.getApplication(), "made-up");
		// The text is set again so that the failure comes from the token and not from empty input.
		text.setText("什么时候恢复？");
		screen.findViewById(R.id.btnSendWbMsg).performClick();
		ScreenRunner.settle();
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void profileShowsTheAccount() {
		AuthoSharePreference_1.putToken(RuntimeEnvironment.getApplication(), TOKEN);
		List<String> texts = ScreenRunner.texts(ScreenRunner.open(WbUserDetailMsgActivity.class,
				ScreenRunner.intent(WbUserDetailMsgActivity.class, null)));
		assertTrue(texts.containsAll(List.of("电信客服", "官方微博", "女", "北京", "10000号微博客服")));
		// The profile request carries the uid taken from WeiboUtil.userScreen_name.
		assertTrue(backend.requests().get(0).query.contains("uid=" + WeiboUtil.userScreen_name));
	}
}
