/*
 * Robolectric tests of the rating screen against recorded back-end answers. The rate helper opens
 * the screen with the hand-off extras, sets the stars and comment, empties the request log and
 * clicks commit. Each test therefore reads only the exchanges of that send: the template fetch,
 * then the comment post. The checks cover the posted fields, the result dialog, the toast for a
 * blank comment, and the error shown when the template is refused.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServiceEstimateTest {

	/** Opens the rating page with what HotlineDetail hands it, rates (0 = none chosen) and sends the comment. */
	private ServiceEstimate rate(Backend backend, float stars, String comment) {
		// type 5 selects the template, so the post checked below carries templateId T5.
		Intent i = ScreenRunner.intent(ServiceEstimate.class, null).putExtra("type", "5").putExtra("commentObjId", "1")
				.putExtra("commentObjName", "中国电信客服热线").putExtra("phoneNum", "10000");
		ServiceEstimate a = ScreenRunner.open(ServiceEstimate.class, i);
		if (stars > 0) {
			((RatingBar) a.findViewById(R.id.rating)).setRating(stars);
		}
		((EditText) a.findViewById(R.id.et_content)).setText(comment);
		// Clearing here makes index 1 of requests() the comment post, and leaves an empty log when
		// the send is refused before any request.
		backend.clear();
		a.findViewById(R.id.img_commit).performClick();
		ScreenRunner.settle();
		return a;
	}

	private static String result() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commit_result)).getText().toString();
	}

	private static List<String> paths(Backend backend) {
		return backend.requests().stream().map(e -> e.path).collect(Collectors.toList());
	}

	@Test
	public void sendsTheRatingWithTheTemplateAndSaysThanks() throws Exception {
		Backend backend = ScreenRunner.backend("src/test/resources/data/ServiceEstimateTest/ok");
		ServiceEstimate a = rate(backend, 4, "很快接通");
		assertEquals(List.of("/clientuni/services/Comment/GetCommentTemplate", "/clientuni/services/Comment/PostComment"),
				paths(backend));
		JSONObject post = new JSONObject(backend.requests().get(1).body);
		assertEquals("T5", post.getString("templateId"));
		assertEquals("1", post.getString("commentObjId"));
		// The rating goes out as a float string: 4 stars become 4.0, and no choice becomes 0.0.
		assertEquals("4.0", post.getString("point"));
		assertTrue(post.getString("content").endsWith("很快接通"));
		assertEquals("感谢您的建议,我们会继续努力!", result());
		ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void noRatingSendsZeroEmptyCommentIsRefusedAndARefusedTemplateIsASystemError() throws Exception {
		Backend backend = ScreenRunner.backend("src/test/resources/data/ServiceEstimateTest/ok");
		rate(backend, 0, "一般");
		assertEquals("0.0", new JSONObject(backend.requests().get(1).body).getString("point"));

		// A comment made only of spaces is refused before any request is made.
		rate(backend, 3, "  ");
		assertEquals("点评內容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.requests().isEmpty());

		ScreenRunner.backend("src/test/resources/data/ServiceEstimateTest/refused");
		rate(backend, 5, "好");
		// A refused template stops the send: only the template fetch is made, and the dialog
		// reports a system error.
		assertEquals("系统异常", result());
		assertEquals(List.of("/clientuni/services/Comment/GetCommentTemplate"), paths(backend));
	}
}
