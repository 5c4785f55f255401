/*
 * Runs the roaming destination, tariff, favourites and country-picker screens against canned data.
 * It checks each continent list and its order, that a late country reply fills the tab that asked
 * for it, that favourites are saved and deleted through AcctionCountryDao, and that the picker
 * falls back on its asset and stores what it fetched. Before each test, CountryDao's static
 * instance is cleared by reflection so each test gets its own database. names reads country names
 * from adapter items instead of views, so it also works for lists that are not on screen.
 */
package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.bean.Country;
import com.obdato.kefu.bean.CountryBean;
import com.obdato.kefu.dao.AcctionCountryDao;
import com.obdato.kefu.dao.CountryDao;
import com.obdato.kefu.view.RoamingEditGridView;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RoamingTest {

	@Before
	public void backend() throws Exception {
		ScreenRunner.backend("src/test/resources/data/RoamingTest");
		// CountryDao keeps its first instance (and that test's database) in a static field
		Field f = CountryDao.class.getDeclaredField("countryService");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Names are joined by single spaces in adapter order, so each assert also checks the sort.
	 */
	private static String names(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(((Country) list.getAdapter().getItem(i)).getCountryName()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void destinationChooseListsEachContinentSortedAndOpensTheTariffPage() {
		DestinationChooseActivity a = ScreenRunner.open(DestinationChooseActivity.class,
				ScreenRunner.intent(DestinationChooseActivity.class, null));
		assertEquals("德国 法国 意大利 英国", names(a.list[0]));
		// Tab numbers start at 1 and list indexes at 0, so tv_tag6 fills list[5].
		a.findViewById(R.id.tv_tag6).performClick();
		ScreenRunner.settle();
		// 港澳台 (three places) is ordered 香港, 澳门, 台湾 rather than by pinyin
		assertEquals("香港 澳门 台湾", names(a.list[5]));

		// Position 2 is 台湾, the third entry; tapping it opens the tariff page with its ID and
		// name.
		a.list[5].performItemClick(null, 2, 2);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ZiFeiActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("886", started.getStringExtra("ID"));
		assertEquals("台湾", started.getStringExtra("NAME"));

		// another page of two countries keeps both, sorted
		a.findViewById(R.id.tv_tag5).performClick();
		ScreenRunner.settle();
		assertEquals("澳大利亚 新西兰", names(a.list[4]));
	}

	@Test
	public void aCountryReplyFillsTheTabThatAskedForItAndShowsNothingOnAClosedScreen() throws Exception {
		// Uses start instead of open, so the test keeps the controller and can later pause, stop
		// and destroy the screen.
		ActivityController<DestinationChooseActivity> c = ScreenRunner.start(DestinationChooseActivity.class,
				ScreenRunner.intent(DestinationChooseActivity.class, null));
		DestinationChooseActivity a = c.get();
		// the user goes back to 欧洲 before the reply for 港澳台 is handled
		a.findViewById(R.id.tv_tag6).performClick();
		((Thread) ReflectionHelpers.getField(a, "mThread")).join(10000);
		a.findViewById(R.id.tv_tag1).performClick();
		ScreenRunner.settle();
		assertEquals("德国 法国 意大利 英国", names(a.list[0]));
		// The return to 欧洲 must not show its no-data view, even though the 港澳台 reply arrived while
		// 欧洲 was the current tab.
		assertEquals(View.GONE, ((View) a.list[0].getParent()).findViewById(R.id.tv_nodatainfo).getVisibility());
		assertEquals("香港 澳门 台湾", names(a.list[5]));

		// the user closes the screen while 美洲 (not served) is fetched
		a.findViewById(R.id.tv_tag2).performClick();
		((Thread) ReflectionHelpers.getField(a, "mThread")).join(10000);
		Dialog loading = ShadowDialog.getLatestDialog();
		a.finish();
		c.pause().stop().destroy();
		ScreenRunner.settle();
		// No new dialog may appear once the screen is destroyed, so the latest dialog is still the
		// loading one.
		assertEquals(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void destinationQueryFindsTheTypedNameSavesItAsFavouriteOrSaysNoneMatch() {
		// NAME filters the list. ISATATION puts the screen in favourite mode, so a tap saves the
		// country and also opens its page with ID 66.
		Intent i = ScreenRunner.intent(DestinationQueryActivity.class, null).putExtra("NAME", "泰")
				.putExtra("ISATATION", true);
		DestinationQueryActivity a = ScreenRunner.open(DestinationQueryActivity.class, i);
		assertTrue(ScreenRunner.texts(a).contains("泰国"));
		a.listView.performItemClick(null, 0, 0);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals("66", shadowOf(a).getNextStartedActivity().getStringExtra("ID"));
		assertEquals("66", new AcctionCountryDao(a).queryForCountryiId("66"));

		// Without a match, the screen shows its no-match text.
		i = ScreenRunner.intent(DestinationQueryActivity.class, null).putExtra("NAME", "火星");
		a = ScreenRunner.open(DestinationQueryActivity.class, i);
		assertTrue(ScreenRunner.texts(a).contains("没有找到匹配的国家或地区"));
	}

	@Test
	public void tariffPageShowsCallSmsAndDataTariffsOrSaysThereAreNone() {
		Intent i = ScreenRunner.intent(ZiFeiActivity.class, null).putExtra("ID", "66").putExtra("NAME", "泰国");
		List<String> texts = ScreenRunner.texts(ScreenRunner.open(ZiFeiActivity.class, i));
		assertTrue(texts.contains("泰国"));
		// One carrier's call tariffs are one text view, with its lines joined by newlines.
		assertTrue(texts.contains("AIS\n拨打当地：0.99元/分钟\n拨回中国：1.49元/分钟\n拨打其他国家和地区：2.99元/分钟\n接听：0.89元/分钟"));
		assertTrue(texts.containsAll(List.of("0.59", "1.99", "免费", "0.29", "元/MB", "25", "元/天")));

		i = ScreenRunner.intent(ZiFeiActivity.class, null).putExtra("ID", "99").putExtra("NAME", "火星");
		// An ID with no tariff data shows the no-tariff text instead of the blocks.
		assertTrue(ScreenRunner.texts(ScreenRunner.open(ZiFeiActivity.class, i)).contains("暂无该国家或地区的资费信息"));
	}

	@Test
	public void favouritesAreAddedFromTheChooserAndRemovedInEditMode() {
		// The DAO uses the application context, so it reads and writes the same store as the
		// screens.
		AcctionCountryDao dao = new AcctionCountryDao(RuntimeEnvironment.getApplication());
		Country fr = new Country();
		fr.setCountryId("33");
		fr.setCountryName("法国");
		dao.add(fr);
		MoreAcctionCountryActivity more = ScreenRunner.open(MoreAcctionCountryActivity.class,
				ScreenRunner.intent(MoreAcctionCountryActivity.class, null));
		assertTrue(ScreenRunner.texts(more).containsAll(List.of("法国", "添加收藏")));

		// the add tile opens the chooser in favourite mode; a tapped country is saved
		RoamingEditGridView grid = more.roamingEditGridView;
		// With one saved country, position 1 is the add tile.
		grid.performItemClick(null, 1, 1);
		Intent choose = shadowOf(more).getNextStartedActivity();
		assertTrue(choose.getBooleanExtra("ISATATION", false));
		DestinationChooseActivity c = ScreenRunner.open(DestinationChooseActivity.class, choose);
		// Taps the first country of list[0] in favourite mode, which saves it.
		c.list[0].performItemClick(null, 0, 0);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// onResume is called directly so the favourites screen reloads from the DAO.
		more.onResume();
		assertTrue(ScreenRunner.texts(more).containsAll(List.of("德国", "法国", "添加收藏")));

		// long press enters edit mode; tapping a shaking country deletes it, the add tile never shakes
		grid = more.roamingEditGridView;
		// The long-click listener is called directly to enter shake mode.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		assertTrue(grid.isShake());
		// Position 2 is the add tile, and tapping it removes nothing; position 0 is 德国, which is
		// deleted, leaving only 法国.
		grid.performItemClick(null, 2, 2);
		grid.performItemClick(null, 0, 0);
		assertEquals(1, dao.query().size());
		assertEquals("法国", dao.query().get(0).getCountryName());
		assertFalse(ScreenRunner.texts(more).contains("德国"));
	}

	@Test
	public void countryPickerReturnsThePickedCountryFromTheBackEndOrTheAsset() {
		CountryPickerActivity a = ScreenRunner.open(CountryPickerActivity.class,
				ScreenRunner.intent(CountryPickerActivity.class, null));
		assertTrue(ScreenRunner.texts(a).contains("日本"));
		// The second label swaps the grid's content: 法国 appears and 日本 disappears.
		a.findViewById(R.id.layout_label2).performClick();
		ScreenRunner.settle();
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("法国"));
		assertFalse(texts.contains("日本"));

		EditText search = (EditText) a.findViewById(R.id.search_input);
		// A name with no match shows the list_empty view; typing 法 then leaves the row that is
		// tapped.
		search.setText("火星");
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_empty).getVisibility());
		search.setText("法");
		ListView list = (ListView) a.findViewById(R.id.list);
		ScreenRunner.texts(a);
		list.getChildAt(0).performClick();
		// Idling the main looper runs the work posted by the tap, so the screen has finished and
		// set its result before the asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		CountryBean picked = (CountryBean) shadowOf(a).getResultIntent().getSerializableExtra("country");
		assertEquals("33", picked.getCountryCode());

		// stored now: the next picker asks nothing
		Backend backend = ScreenRunner.backend("src/test/resources/data/RoamingTest");
		a = ScreenRunner.open(CountryPickerActivity.class, ScreenRunner.intent(CountryPickerActivity.class, null));
		assertTrue(backend.requests().isEmpty());
		assertTrue(ScreenRunner.texts(a).contains("日本"));
	}

	@Test
	public void countryPickerFallsBackOnItsAssetWhenTheBackEndFails() {
		ScreenRunner.backend("src/test/resources/data/none");
		CountryPickerActivity a = ScreenRunner.open(CountryPickerActivity.class,
				ScreenRunner.intent(CountryPickerActivity.class, null));
		GridView grid = (GridView) a.findViewById(R.id.flag_grid);
		// With the back end failing, the grid still holds several entries, which come from the
		// asset.
		assertTrue(grid.getAdapter().getCount() > 1);
		assertTrue(ScreenRunner.texts(a).containsAll(List.of("日本", "以色列")));
	}

	@Test
	public void roamingHomeShowsHotDestinationsAnnouncementsAndFavouritesAndOpensTheTariffPage() {
		Country fr = new Country();
		fr.setCountryId("33");
		fr.setCountryName("法国");
		new AcctionCountryDao(RuntimeEnvironment.getApplication()).add(fr);
		InterRoamMainActivity a = ScreenRunner.open(InterRoamMainActivity.class,
				ScreenRunner.intent(InterRoamMainActivity.class, null));
		// The announcements are shown in one text, numbered and separated by two spaces.
		assertTrue(ScreenRunner.texts(a).containsAll(List.of("泰国", "日本", "法国", "添加收藏", "公告：1、泰国公告  2、日本公告")));
		// Trip grid position 1 opens the tariff page for ID 81, and favourites position 0 opens
		// the one for ID 33.
		a.tripGridView.performItemClick(null, 1, 1);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(ZiFeiActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("81", started.getStringExtra("ID"));
		a.roamingEditGridView.performItemClick(null, 0, 0);
		assertEquals("33", shadowOf(a).getNextStartedActivity().getStringExtra("ID"));
	}

	@Test
	public void roamingHomeShowsAtMostSevenFavouritesAndTheChangesMadeOnTheFavouritesScreen() {
		AcctionCountryDao dao = new AcctionCountryDao(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 7; i++) {
			Country c = new Country();
			c.setCountryId("" + i);
			c.setCountryName("国家" + i);
			dao.add(c);
		}
		// The controller is built directly and kept, so the home screen can later be paused and
		// resumed.
		ActivityController<InterRoamMainActivity> home = Robolectric.buildActivity(InterRoamMainActivity.class,
				ScreenRunner.intent(InterRoamMainActivity.class, null)).setup();
		ScreenRunner.settle();
		InterRoamMainActivity a = home.get();
		// Seven favourites plus the add tile make 8 cells, and the 更多收藏 link is shown.
		assertEquals(8, a.roamingEditGridView.getAdapter().getCount());
		assertTrue(ScreenRunner.texts(a).contains("更多收藏"));

		a.findViewById(R.id.tv_moreAttention).performClick();
		MoreAcctionCountryActivity more = ScreenRunner.open(MoreAcctionCountryActivity.class,
				shadowOf(a).getNextStartedActivity());
		RoamingEditGridView grid = more.roamingEditGridView;
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		grid.performItemClick(null, 0, 0);
		// Pause and resume make the home screen reload after the favourites screen deleted its
		// first entry, 国家7. That leaves 6 favourites plus the add tile, so 7 cells, and the link
		// is gone.
		home.pause().resume();
		List<String> texts = ScreenRunner.texts(a);
		assertFalse(texts.contains("国家7"));
		assertFalse(texts.contains("更多收藏"));
		assertEquals(7, a.roamingEditGridView.getAdapter().getCount());
	}
}
