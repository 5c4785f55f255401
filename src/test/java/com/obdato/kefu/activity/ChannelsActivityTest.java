/*
 * Drives the chat screen under Robolectric. Each test opens it through the same jump the offline
 * contact page makes, then types or taps as a user would. It checks both the texts the screen
 * renders and what reached ImServer (its sent list) or the Backend's recorded requests. Server
 * answers are pushed with ImServer.reply, or an init is refused with ImServer.refuse before
 * opening. Because replies and sends happen asynchronously, waitFor polls for each effect. The
 * chat field holds the last opened screen so close can finish it after every test.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.util.ActToolsUtil;

import backend.Backend;
import backend.ImServer;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {
	/**
	 * Kept so tests can search the recorded requests, e.g. for a "cmd" key after a refused init or
	 * for a second <Ai_Init> body after a reconnect marker.
	 */
	private Backend backend;
	/**
	 * Set only by open; stays null in a test that fails before opening, which close checks for.
	 */
	private ChannelsActivity chat;

	@Before
	public void backend() {
		// Each test gets a fresh Backend bound to this class's data directory, so request checks
		// see only that test's traffic.
		backend = ScreenRunner.backend("src/test/resources/data/ChannelsActivityTest");
	}

	@After
	public void close() throws InterruptedException {
		// Skipped when no chat was opened, so a failure before open does not turn into a
		// NullPointerException here.
		if (chat != null) {
			chat.finish();
		}
		Thread.sleep(500); // its pulls stop
	}

	/** Opens the chat the way a screen's "contact customer service" action does. */
	private ChannelsActivity open(String question) {
		// A real OffLineContactCustomerService is started first so the chat receives exactly the
		// intent JumpOnlineServiceActivity builds, not a hand-made copy.
		OffLineContactCustomerService from = ScreenRunner.open(OffLineContactCustomerService.class,
				ScreenRunner.intent(OffLineContactCustomerService.class, null));
		ActToolsUtil.JumpOnlineServiceActivity(from, question, true, ScreenRunner.PKG);
		// getNextStartedActivity yields the intent the jump started; opening ChannelsActivity with
		// it runs the chat's setup with that question.
		chat = ScreenRunner.open(ChannelsActivity.class, shadowOf(from).getNextStartedActivity());
		return chat;
	}

	private void waitFor(BooleanSupplier done) {
		// The deadline is fixed once; each round lets 300 ms of pending work run, so at most about
		// 33 rounds happen before giving up.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ScreenRunner.settle(300);
		}
		// Checked again after the loop so a timeout fails the test instead of returning as if the
		// condition held.
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Sets the input and clicks send without waiting; callers must waitFor any asynchronous
	 * effect.
	 */
	private void type(String text) {
		((EditText) chat.findViewById(R.id.et_chat_content)).setText(text);
		chat.findViewById(R.id.btn_chat_send).performClick();
	}

	@Test
	public void questionTypedMessageAndQueuedReplyMakeTheConversation() {
		open("我的话费为什么扣多了");
		assertTrue(ScreenRunner.texts(chat).contains("我的话费为什么扣多了"));
		// Whitespace-only input is rejected with a toast and must not be sent, which is why the
		// sent list later holds exactly two entries.
		type("  ");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		type("上月账单是 58 元");
		assertTrue(ScreenRunner.texts(chat).contains("上月账单是 58 元"));
		// Sending runs off the main thread; waiting for two entries (question plus typed line)
		// makes the order check below stable.
		waitFor(() -> ImServer.sent().size() == 2);
		assertEquals(Arrays.asList("我的话费为什么扣多了", "上月账单是 58 元"), ImServer.sent());

		ImServer.reply("您好，正在为您查询");
		waitFor(() -> ScreenRunner.texts(chat).contains("您好，正在为您查询"));
	}

	@Test
	public void refusedInitIsShownAndNothingIsSent() {
		// Set before open so the very first init is already refused.
		ImServer.refuse("坐席全忙");
		open("我的话费为什么扣多了");
		assertTrue(ScreenRunner.texts(chat).contains("在线客服连接失败，请稍后再试"));
		assertFalse(chat.findViewById(R.id.btn_chat_send).isEnabled());
		assertTrue(ImServer.sent().isEmpty());
		assertFalse(backend.requests().toString().contains("\"cmd\""));
	}

	@Test
	public void replyCommandIsSentOnClickAndReconnectMarkerInitsAgain() {
		open("查询");
		// The reply embeds a {$TEXT_CMD||label||value$} tag; the screen shows only the label,
		// giving "请选择：查话费", and makes it clickable.
		ImServer.reply("请选择：{$TEXT_CMD||查话费||1001$}");
		waitFor(() -> ScreenRunner.texts(chat).contains("请选择：查话费"));
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		// Row 0 holds the opening question and row 1 the agent's reply, whose text sits in the
		// sendleft view.
		TextView agent = (TextView) list.getChildAt(1).findViewById(R.id.sendleft);
		Spanned text = (Spanned) agent.getText();
		// Clicking the first ClickableSpan must send the tag's value 1001, not its label.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agent);
		waitFor(() -> ImServer.sent().contains("1001"));

		// This marker makes the screen run init again, so a second request whose body has
		// <Ai_Init> appears.
		ImServer.reply("<$opt:shitfRoute$>");
		waitFor(() -> backend.requests().stream().filter(e -> e.body.contains("<Ai_Init>")).count() == 2);
	}

	@Test
	public void repliesAfterATagWithoutTextAndAnImageOfNoFaceStillShow() {
		open("查询");
		// Neither of the first two replies carries plain text; the test only requires that a
		// normal reply after them still renders.
		ImServer.reply("{$abc$}");
		ImServer.reply("<img src='x'/>");
		ImServer.reply("好的");
		waitFor(() -> ScreenRunner.texts(chat).contains("好的"));
	}
}
