/*
 * Opens several lightly fed screens with hand-built intents and checks what they show against the
 * CoreTest data directory. Tests are independent: ScreenRunner.texts gathers each screen's visible
 * strings, extras choose which panel or data a screen shows, and the announcement test follows the
 * tapped row into the screen it starts. No test here inspects requests, so the Backend returned by
 * setup is not kept.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

	@Before
	public void backend() {
		ScreenRunner.backend("src/test/resources/data/CoreTest");
	}

	@Test
	public void offlineContactAndFourAreaTariffPagesShowTheirText() {
		List<String> contact = ScreenRunner.texts(ScreenRunner.open(OffLineContactCustomerService.class,
				ScreenRunner.intent(OffLineContactCustomerService.class, null)));
		assertTrue(contact.contains("联系客服"));
		// Matched on the joined list because the hotline text is only part of a longer string, not
		// a whole view's text.
		assertTrue(contact.toString().contains("客服热线：10000"));
		List<String> tariff = ScreenRunner.texts(ScreenRunner.open(ZiFeiFourAreaActivity.class,
				ScreenRunner.intent(ZiFeiFourAreaActivity.class, null).putExtra("countryID", "66")));
		assertTrue(tariff.contains("资费说明"));
		assertTrue(tariff.toString().contains("四个区"));
	}

	@Test
	public void hintMessageShowsThePanelOfItsType() {
		// MESSAGETYPE picks the panel: this customer-service type shows the KEFUINFO text and
		// leaves the tariff panel hidden.
		Intent kefu = ScreenRunner.intent(HintMessageActivity.class, null).putExtra("MESSAGETYPE", "如何联系国漫客服")
				.putExtra("KEFUINFO", "拨打+86-189-1000-0000");
		HintMessageActivity a = ScreenRunner.open(HintMessageActivity.class, kefu);
		assertTrue(ScreenRunner.texts(a).contains("拨打+86-189-1000-0000"));
		assertEquals(View.GONE, a.findViewById(R.id.ll_zifeiinfo).getVisibility());

		// The embassy type shows only its own panel and hides the customer-service one.
		Intent embassy = ScreenRunner.intent(HintMessageActivity.class, null).putExtra("MESSAGETYPE", "使领馆")
				.putExtra("EmbassyINFO", "中国驻泰国大使馆 +66-2-245-7010");
		a = ScreenRunner.open(HintMessageActivity.class, embassy);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_embassyinfo).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_kefuinfo).getVisibility());

		// The tariff type needs no extra text and shows the tariff panel.
		Intent tariff = ScreenRunner.intent(HintMessageActivity.class, null).putExtra("MESSAGETYPE", "资费及信号问题");
		a = ScreenRunner.open(HintMessageActivity.class, tariff);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_zifeiinfo).getVisibility());
	}

	@Test
	public void announcementListOpensTheTappedAnnouncement() {
		// Titles and ids are parallel arrays: row i shows title i and opens id i.
		Intent list = ScreenRunner.intent(AnnouncementListActivity.class, null)
				.putExtra("announcementsTitle", new String[] { "泰国公告", "越南漫游公告" })
				.putExtra("announcementsId", new String[] { "6", "7" });
		AnnouncementListActivity a = ScreenRunner.open(AnnouncementListActivity.class, list);
		assertTrue(ScreenRunner.texts(a).contains("越南漫游公告"));
		ListView lv = (ListView) a.findViewById(R.id.lv_announcement);
		// Clicking position 1 must pass the second id, "7", as AnnouncementID.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(AnnouncementInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("7", started.getStringExtra("AnnouncementID"));

		// Opening the started intent fetches announcement 7 and shows both its title and its
		// content from the data.
		List<String> info = ScreenRunner.texts(ScreenRunner.open(AnnouncementInfoActivity.class, started));
		assertTrue(info.contains("越南漫游公告"));
		assertTrue(info.contains("越南上网资费调整"));
	}

	@Test
	public void announcementListWithoutTitlesSaysSo() {
		// With no extras at all, the screen shows its no-data view rather than an empty list.
		AnnouncementListActivity a = ScreenRunner.open(AnnouncementListActivity.class,
				ScreenRunner.intent(AnnouncementListActivity.class, null));
		assertEquals(View.VISIBLE, a.findViewById(R.id.textNotData).getVisibility());
	}
}
