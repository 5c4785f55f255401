/*
 * Opens PlayPhoneActivity against canned back-end data and checks the first guide and the
 * non-empty app groups it lists, what tapping an app cell or a guide row starts, and that a second
 * opening shows the saved apps without fetching them again. Before each test, both GlobalVar URLs
 * are cleared so that the screen queries again. open runs a texts pass before returning, so list
 * rows exist when tests read them; apps then returns the grid inside the first group row.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.util.GlobalVar;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PlayPhoneTest {
	/**
	 * Kept so that tests can read the request log of the canned back end.
	 */
	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend("src/test/resources/data/PlayPhoneTest");
		// 两个地址都空时页面丢掉上次的参数缓存，重新查询
		GlobalVar.playPhone_url = "";
		GlobalVar.playPhoneClean_url = "";
	}

	private static PlayPhoneActivity open() {
		PlayPhoneActivity a = ScreenRunner.open(PlayPhoneActivity.class,
				ScreenRunner.intent(PlayPhoneActivity.class, "18912345678"));
		// The returned texts are dropped. The call is made for its layout pass, so the ListView
		// rows exist for later getChildAt lookups.
		ScreenRunner.texts(a);
		return a;
	}

	private static GridView apps(PlayPhoneActivity a) {
		// Only the first group row is read; getChildAt returns null for rows that have not been
		// laid out.
		ViewGroup row = (ViewGroup) ((ListView) a.findViewById(R.id.lv_playphoneFirst)).getChildAt(0);
		return (GridView) row.findViewById(R.id.gv_playphone_lv);
	}

	@Test
	public void showsTheFirstGuideAndTheAppGroupsAndOpensThem() {
		PlayPhoneActivity a = open();
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.toString(), texts.containsAll(List.of("推荐攻略", "省电小妙招", "关闭后台应用", "手机助手", "清理加速", "备份")));
		assertFalse(texts.contains("第二篇")); // 只列第一篇攻略
		assertFalse(texts.contains("空组")); // 没有子项的分组不列

		GridView grid = apps(a);
		// The first cell opens the web screen with the app's name as header and a ReqParam URL.
		// The second cell starts nothing and only shows a toast.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityWebContentActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("清理加速", web.getStringExtra("HEADNAME"));
		assertTrue(web.getStringExtra("HTMLURL").startsWith("http://app.service.example:8004/clean.html?ReqParam="));
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

		((ListView) a.findViewById(R.id.lv_strategyList)).getChildAt(0).performClick();
		web = shadowOf(a).getNextStartedActivity();
		assertEquals("玩机贴士", web.getStringExtra("HEADNAME"));
		String url = web.getStringExtra("HTMLURL");
		assertTrue(url, url.startsWith("http://app.service.example:8004/raiders.html?ReqParam=") && url.endsWith("&raidersId=7"));
	}

	@Test
	public void aFreshCacheShowsTheSavedAppsWithoutAskingForThem() {
		open();
		// Marks where the second opening's requests begin, so only those requests are checked.
		int before = backend.requests().size();
		PlayPhoneActivity a = open();
		// 读本地缓存不发请求：等它的线程交回列表
		ListView groups = (ListView) a.findViewById(R.id.lv_playphoneFirst);
		// The wait is capped at 50 rounds of settle(100), about five seconds, before the checks
		// run anyway.
		for (int i = 0; i < 50 && groups.getAdapter() == null; i++) {
			ScreenRunner.settle(100);
		}
		String asked = backend.requests().subList(before, backend.requests().size()).toString();
		// The second opening must send cacheCheck for column 1047 and no iconsList request, yet
		// still show both saved apps.
		assertTrue(asked, asked.contains("cacheCheck") && asked.contains("\"columnId\":\"1047\""));
		assertFalse(asked.contains("iconsList"));
		assertTrue(ScreenRunner.texts(a).contains("清理加速"));
		assertEquals(2, apps(a).getCount());
	}
}
