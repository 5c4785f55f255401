/*
 * Opens HotlineDetail for one hotline, taps share, and checks two results: the chooser intent the
 * screen starts and the PostShare request it sends. The short link appears both at the end of the
 * share text and as shareUrl in the record.
 */
package com.obdato.kefu.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.activity.HotlineDetail;
import com.obdato.kefu.constant.JumpConstants;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

/** Sharing a hotline: the system's share chooser with the text and the page's short link, and the share record. */
@RunWith(RobolectricTestRunner.class)
public class SharetofriendTest {

	@Test
	public void sharesTheHotlineWithItsShortLinkAndPostsTheShareRecord() throws Exception {
		Backend backend = ScreenRunner.backend("src/test/resources/data/SharetofriendTest");
		// inviteCode is static state, so it is cleared before the screen reads it.
		GlobalVar.inviteCode = "";
		Intent i = ScreenRunner.intent(HotlineDetail.class, null).putExtra("hotlineId", "1")
				.putExtra("hotlineName", "客服").putExtra("hotlineNum", "10000").putExtra("hotlineTime", "24小时");
		HotlineDetail a = ScreenRunner.open(HotlineDetail.class, i);
		a.findViewById(R.id.ser_img_share).performClick();
		// Runs the work the tap queued before the chooser and the post are read.
		ScreenRunner.settle();

		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual ACTION_SEND intent in its EXTRA_INTENT extra.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("中国电信客服热线", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is 电话号码 plus the number, two spaces, 服务时间 plus the time, one space, then the
		// short link.
		assertEquals("电话号码：10000  服务时间：24小时 http://content.service.example:8005/s/h1",
				send.getStringExtra(Intent.EXTRA_TEXT));

		// The PostShare request is picked out by path, so other requests made by the screen do not
		// affect the check.
		Backend.Exchange post = backend.requests().stream().filter(e -> e.path.endsWith("/ClientAction/PostShare"))
				.findFirst().get();
		JSONObject log = new JSONObject(post.body);
		assertEquals("005", log.getString("appId"));
		assertEquals("1", log.getString("shareObjId"));
		assertEquals("中国电信客服热线", log.getString("shareObjName"));
		assertEquals("http://content.service.example:8005/s/h1", log.getString("shareUrl"));
		// After sharing, the jump flag must be false.
		assertFalse(JumpConstants.isJump_true);
	}
}
