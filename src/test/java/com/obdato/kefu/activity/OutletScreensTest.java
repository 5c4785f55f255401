/*
 * Tests the full outlet detail, the VIP hall detail, the rating page and the promotion list
 * against the OutletScreensTest data. Its "none" subdirectory is swapped in with setData to make
 * requests fail. estimate fills in and submits the rating page, and result reads the dialog that
 * follows. Calling backend.clear just before an action lets a test read request 0 as the first one
 * that action caused. ServerListItemDetailsActivity.isNeedRefrash is static, so the rating test
 * resets it before checking that a successful post sets it.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.map.MySearchActivity_bd;
import com.obdato.kefu.view.ErrorDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OutletScreensTest {
	/**
	 * Data root; DATA/none is used where a request must fail.
	 */
	private static final String DATA = "src/test/resources/data/OutletScreensTest";

	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend(DATA);
	}

	@Test
	public void outletDetailShowsTheOutletFromTheBackEndAndOpensWhatItsButtonsOpen() throws Exception {
		// 与 FragmentYYT 点击营业厅时传的一样
		Intent i = ScreenRunner.intent(ServerListItemDetailsActivity.class, null).putExtra("net_id", "101")
				.putExtra("name", "城南营业厅").putExtra("address", "中山南路8号").putExtra("telephone", "025-86000000")
				.putExtra("time", "09:00-18:00").putExtra("netcricle", "周一至周日").putExtra("city", "南京市")
				.putExtra("NearList", "{\"id\":101,\"yyt_name\":\"城南营业厅\",\"lat\":\"32.02\",\"lng\":\"118.78\"}");
		// Some texts come from the extras, others (services, promotions, photo count, comment
		// count and comments) from the back end, keyed by net_id 101.
		ServerListItemDetailsActivity a = ScreenRunner.open(ServerListItemDetailsActivity.class, i);
		List<String> texts = ScreenRunner.texts(a);
		for (String t : new String[] { "城南营业厅", "中山南路8号", "09:00-18:00", "周一至周日", "025-86000000", "宽带办理",
				"促销活动", "城南微店", "新品到店", "共2张", "评论及留言（共9条）：", "办理很快" }) {
			// t is passed as the message so a failure names the missing text.
			assertTrue(t, texts.contains(t));
		}

		GridView services = (GridView) a.findViewById(R.id.gv_business);
		// Tapping the first service shows its description in a dialog.
		services.performItemClick(services.getChildAt(0), 0, 0);
		assertEquals("带上身份证即可办理",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());

		a.findViewById(R.id.rl_img_phone).performClick();
		// The phone button dials the telephone extra exactly as given.
		assertEquals("tel:025-86000000", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.ser_img_share).performClick();
		// Sharing goes through a chooser rather than a fixed app.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());
		a.findViewById(R.id.yyt_item_image).performClick();
		Intent photos = shadowOf(a).getNextStartedActivity();
		assertEquals(PhonePreActivity.class.getName(), photos.getComponent().getClassName());
		// The album receives the outlet's picture JSON, which includes b.png.
		assertTrue(photos.getStringExtra("netPics").contains("b.png"));
		a.findViewById(R.id.ll_comment).performClick();
		Intent reviews = shadowOf(a).getNextStartedActivity();
		assertEquals(ServerEstimateListActivity.class.getName(), reviews.getComponent().getClassName());
		// The review list is handed maxPage 2 for the outlet's nine comments, which at eight a
		// page covers them all.
		assertEquals(2, reviews.getIntExtra("maxPage", 0));
		a.findViewById(R.id.rl_img_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(MySearchActivity_bd.class.getName(), map.getComponent().getClassName());
		// The map receives LocationInfos as JSON whose lat comes from the NearList entry.
		assertEquals("32.02", new JSONObject(map.getStringExtra("LocationInfos")).getString("lat"));
		((ViewGroup) a.findViewById(R.id.ll_homeicon_details)).getChildAt(0).performClick();
		// The first home icon opens the promotion list for NETID "101".
		Intent promotions = shadowOf(a).getNextStartedActivity();
		assertEquals(SalesPromotionActivity.class.getName(), promotions.getComponent().getClassName());
		assertEquals("101", promotions.getStringExtra("NETID"));
	}

	@Test
	public void anOutletWithoutServiceIconsStillShowsItsDetail() {
		// Outlet 102 has no service icons in the data; only name and address come from the extras.
		Intent i = ScreenRunner.intent(ServerListItemDetailsActivity.class, null).putExtra("net_id", "102")
				.putExtra("name", "城北营业厅").putExtra("address", "中山北路1号");
		List<String> texts = ScreenRunner.texts(ScreenRunner.open(ServerListItemDetailsActivity.class, i));
		// The whole text list is the message, so a failure shows what the screen did render.
		assertTrue(texts.toString(), texts.contains("城北营业厅") && texts.contains("中山北路1号"));
	}

	@Test
	public void vipHallShowsItsHallAndSaysWhatItLacks() {
		Intent i = ScreenRunner.intent(VipHallDetailActivity.class, null).putExtra("mId", 201).putExtra("vipAddress", "中山南路9号");
		VipHallDetailActivity a = ScreenRunner.open(VipHallDetailActivity.class, i);
		// mId 201 becomes id=201 followed by columnId=2 in the query.
		assertTrue(backend.requests().get(0).query.startsWith("id=201&columnId=2"));
		List<String> texts = ScreenRunner.texts(a);
		for (String t : new String[] { "城南VIP厅", "业务受理", "星级客户", "中山南路9号", "025-86000009" }) {
			assertTrue(t, texts.contains(t));
		}
		a.findViewById(R.id.img_vip_phone).performClick();
		// The hall's number comes from the data, not from an extra.
		assertEquals("tel:025-86000009", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.ser_img_estimate).performClick();
		Intent estimate = shadowOf(a).getNextStartedActivity();
		assertEquals(NetServiceEstimate.class.getName(), estimate.getComponent().getClassName());
		// The int mId 201 reaches the rating page as the string "201".
		assertEquals("201", estimate.getStringExtra("commentObjId"));

		// 无地址、无业务、无电话的厅：显示“暂无信息”，电话按钮不拨号
		a = ScreenRunner.open(VipHallDetailActivity.class, ScreenRunner.intent(VipHallDetailActivity.class, null).putExtra("mId", 202));
		// Missing address and services show the 暂无信息 placeholder, and with no phone the button
		// gets no click listener at all.
		assertEquals("暂无信息", ((TextView) a.findViewById(R.id.vipdetail_address_info)).getText().toString());
		assertEquals("暂无信息", ((TextView) a.findViewById(R.id.vipdetail_project_info)).getText().toString());
		assertFalse(a.findViewById(R.id.img_vip_phone).hasOnClickListeners());
	}

	/** Opens the outlet's rating page with what the outlet detail hands it, rates and sends the comment. */
	private NetServiceEstimate estimate(String comment, float... stars) {
		Intent i = ScreenRunner.intent(NetServiceEstimate.class, null).putExtra("type", "6").putExtra("commentObjId", "101")
				.putExtra("commentObjName", "城南营业厅").putExtra("phoneNum", "025-86000000").putExtra("commentType", "1");
		NetServiceEstimate a = ScreenRunner.open(NetServiceEstimate.class, i);
		for (float s : stars) {
			((RatingBar) a.findViewById(R.id.rating)).setRating(s);
			ScreenRunner.settle();
		}
		((EditText) a.findViewById(R.id.et_content)).setText(comment);
		// Cleared just before commit, so request 0 is the template fetch that commit triggers and
		// request 1 is the comment post.
		backend.clear();
		a.findViewById(R.id.img_commit).performClick();
		ScreenRunner.settle();
		return a;
	}

	private static String result() {
		// Reads commit_result from whatever dialog opened last, i.e. the one shown after commit.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commit_result)).getText().toString();
	}

	@Test
	public void outletRatingSendsPointAndCommentWithTheTemplateAndSaysThanks() throws Exception {
		// Reset first so the assertion below proves the successful post set it.
		ServerListItemDetailsActivity.isNeedRefrash = false;
		NetServiceEstimate a = estimate("很满意", 4);
		// Commit first asks for the template of businessType 6, then posts with the templateId T6
		// from that answer.
		assertEquals("/clientuni/services/Comment/GetCommentTemplate", backend.requests().get(0).path);
		assertTrue(backend.requests().get(0).query.contains("\"businessType\":\"6\""));
		JSONObject post = new JSONObject(backend.requests().get(1).body);
		assertEquals("T6", post.getString("templateId"));
		assertEquals("101", post.getString("commentObjId"));
		// A rating of 4 is sent as the string "4.0".
		assertEquals("4.0", post.getString("point"));
		assertEquals("很满意", post.getString("content"));
		assertEquals("感谢您的建议,我们会继续努力!", result());
		assertTrue(ServerListItemDetailsActivity.isNeedRefrash); // 网点详情回来时重新取点评
		ShadowDialog.getLatestDialog().findViewById(R.id.imgbtn_close).performClick();
		// Closing the thanks dialog also finishes the rating page.
		assertTrue(a.isFinishing());
	}

	@Test
	public void ratingBelowOneStarBecomesOneAndARefusedCommentIsADataError() throws Exception {
		// Stars 2 then 0 leave 0, which is raised to the 1-star minimum and sent as "1.0"; the
		// data refuses this comment, so the data-error text shows.
		estimate("差评", 2, 0);
		assertEquals("1.0", new JSONObject(backend.requests().get(1).body).getString("point"));
		assertEquals("数据异常，请稍候再试！", result());
	}

	@Test
	public void promotionsThatFailAfterTheUserLeftShowNoDialog() {
		// Swapped before opening so the listNetNotice request fails.
		backend.setData(new File(DATA, "none"));
		ActivityController<SalesPromotionActivity> c = Robolectric.buildActivity(SalesPromotionActivity.class,
				ScreenRunner.intent(SalesPromotionActivity.class, null).putExtra("NETID", "101"));
		c.create().start().resume();
		// Destroyed before settling, so the failure arrives only after the screen is gone.
		c.pause().stop().destroy(); // 列表还在加载时离开
		ScreenRunner.settle();
		// Exactly one request went out, and no ErrorDialog was shown for its failure.
		assertEquals(1, backend.requests().stream().filter(e -> e.path.endsWith("listNetNotice")).count());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
	}

	@Test
	public void promotionsLoadPageByPageAndATapOpensTheDetail() {
		SalesPromotionActivity a = ScreenRunner.open(SalesPromotionActivity.class,
				ScreenRunner.intent(SalesPromotionActivity.class, null).putExtra("NETID", "101"));
		// The first page asks for PageSize 6 and PageIndex 1.
		assertEquals("netId=101&PageSize=6&PageIndex=1", backend.requests().get(0).query);
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("充值送流量"));
		assertTrue(texts.contains("2014-09-02"));

		ListView lv = (ListView) a.findViewById(R.id.notices_list);
		AbsListView.OnScrollListener scroll = shadowOf(lv).getOnScrollListener();
		// 第 2 页取不到：提示，下次滑到底再取第 2 页
		backend.setData(new File(DATA, "none"));
		// Cleared so request 0 below is the one the scroll caused.
		backend.clear();
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ScreenRunner.settle();
		assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		// Data restored; the next scroll must ask for PageIndex 2 again, so the failed page did
		// not advance the index.
		backend.setData(new File(DATA));
		backend.clear();
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ScreenRunner.settle();
		assertEquals("netId=101&PageSize=6&PageIndex=2", backend.requests().get(0).query);
		texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("充值送流量"));
		assertTrue(texts.contains("购机送话费"));
		// 7 条每页 6 条：第 2 页是最后一页
		backend.clear();
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		ScreenRunner.settle();
		// No request: page 2 was the last one.
		assertTrue(backend.requests().isEmpty());

		lv.getChildAt(0).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(SalesPromotionDetail.class.getName(), detail.getComponent().getClassName());
		// Row 0 opens the promotion detail with the int ID 21.
		assertEquals(21, detail.getIntExtra("ID", 0));
		lv.getChildAt(1).performClick();
		// Row 1 opens its URL instead of the detail screen.
		assertEquals("http://content.service.example:8005/a/22", shadowOf(a).getNextStartedActivity().getStringExtra("HTMLURL"));
		// Nothing else was started, so each tap started exactly one screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
