package com.obdato.kefu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.bean.Tweet4GDao;
import com.obdato.kefu.util.DES3;

import backend.Backend;

/** The account tools: feedback, reminder settings, QR code, invite code, number lookup, network complaint. */
@RunWith(RobolectricTestRunner.class)
public class AccountToolsTest {
	private static final String DATA = "src/test/resources/data/AccountToolsTest";
	private Backend backend;

	@Before
	public void backend() {
		backend = ScreenRunner.backend(DATA);
	}

	private List<Backend.Exchange> requests(String pathEnd) {
		List<Backend.Exchange> out = new ArrayList<Backend.Exchange>();
		for (Backend.Exchange e : backend.requests()) {
			if (e.path.endsWith(pathEnd)) {
				out.add(e);
			}
		}
		return out;
	}

	/**
	 * Clicks the view and then waits, so that the screen's request and the handler for its answer
	 * have run before the test checks anything.
	 */
	private static void tap(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/** Settles again after a moment: a handler may have just started the next request's thread. */
	private static void settle() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			// Turns the interrupt into an unchecked exception, so the tests and helpers need not
			// declare it.
			throw new IllegalStateException(e);
		}
		ScreenRunner.settle();
	}

	/**
	 * ScreenRunner.open already waits once; waiting again catches a request that the screen's
	 * first handler started.
	 */
	private static <T extends android.app.Activity> T open(Class<T> screen, String phone) {
		T a = ScreenRunner.open(screen, ScreenRunner.intent(screen, phone));
		settle();
		return a;
	}

	/** The view of this id in the last shown dialog that has one (the loading dialog comes and goes). */
	private static View inDialog(int id) {
		View found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// findViewById is called once to test and once to keep the view; when a later dialog
			// lacks the id, the earlier match stays.
			found = d.findViewById(id) != null ? d.findViewById(id) : found;
		}
		return found;
	}

	@Test
	public void feedBackSendsTheRatingAndTheTextAndListsEarlierFeedback() {
		FeedBackActivity a = open(FeedBackActivity.class, "18912345678");
		assertTrue(ScreenRunner.texts(a).contains("查话费很方便"));
		tap(a, R.id.img_commit);
		assertEquals("点评内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/PostComment").isEmpty());

		((RatingBar) a.findViewById(R.id.rating)).setRating(3);
		((EditText) a.findViewById(R.id.et_content)).setText("希望 增加提醒");
		tap(a, R.id.img_commit);
		String body = requests("/PostComment").get(0).body;
		// The rating set as 3 is sent as the string "3.0", and the body is checked by substrings
		// of its JSON.
		assertTrue(body, body.contains("\"point\":\"3.0\"") && body.contains("\"templateId\":\"7\"")
				&& body.contains("\"content\":\"希望 增加提醒\""));
		assertEquals("感谢您的建议,我们会继续努力!", ((TextView) inDialog(R.id.commit_result)).getText().toString());
	}

	@Test
	public void setSwitchesRemindersAndLocationAndSetsThePushHours() {
		SetActivity a = open(SetActivity.class, "18912345678");
		SharedPreferences push = a.getSharedPreferences("jpush", Context.MODE_PRIVATE);
		SharedPreferences prefs = a.getSharedPreferences("more_time", Context.MODE_PRIVATE);
		assertEquals("0,1,2,3,4,5,6", push.getString("pushDays", null));

		tap(a, R.id.more_time);
		NumberPicker start = (NumberPicker) inDialog(R.id.np_start_hour);
		NumberPicker end = (NumberPicker) inDialog(R.id.np_end_hour);
		// The listeners are called directly with old and new values instead of turning the
		// pickers: the start goes from 0 to 8 and the end from 23 to 22, so the row shows
		// "08:00-22:59".
		shadowOf(start).getOnValueChangeListener().onValueChange(start, 0, 8);
		shadowOf(end).getOnValueChangeListener().onValueChange(end, 23, 22);
		inDialog(R.id.btn_jpush_negative).performClick();
		assertEquals("08:00-22:59", ((TextView) a.findViewById(R.id.setting_list_item_arrow01)).getText().toString());
		assertEquals(8, push.getInt("pushStartHour", -1));
		assertEquals(22, push.getInt("pushEndHour", -1));

		// The location switch only changes the stored flag here; the reminder switch sends Status
		// "1", clears the stored flag and empties pushDays.
		tap(a, R.id.lbs_switchbutton);
		assertFalse(prefs.getBoolean("LBSopenStatus", true));
		tap(a, R.id.setting_switchbutton);
		assertTrue(requests("/remind/switch").get(0).query.contains("\"Status\":\"1\""));
		assertFalse(prefs.getBoolean("openStatus", true));
		assertEquals("", push.getString("pushDays", null));
	}

	@Test
	public void setKeepsRemindersOnWhenTheServerRefusesToSwitchThemOff() {
		SetActivity a = open(SetActivity.class, "18900000000");
		tap(a, R.id.setting_switchbutton);
		assertEquals(1, requests("/remind/switch").size());
		assertTrue(((android.widget.CompoundButton) a.findViewById(R.id.setting_switchbutton)).isChecked());
		assertTrue(a.getSharedPreferences("more_time", Context.MODE_PRIVATE).getBoolean("openStatus", false));
		assertEquals("0,1,2,3,4,5,6", a.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("pushDays", null));
	}

	@Test
	public void qrCodeScreenShowsTheUserTheCodeOfTheDownloadAndTheInviteCode() throws Exception {
		EWMActivity a = open(EWMActivity.class, "18912345678");
		List<String> texts = ScreenRunner.texts(a);
		assertTrue(texts.contains("18912345678"));
		assertTrue(texts.contains("Q7Z"));
		Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.personal_ewm)).getDrawable()).getBitmap();
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// Reads the shown bitmap's pixels into an array and decodes them with ZXing; the expected
		// text is the download link with the phone number encrypted by DES3.
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
		assertEquals("http://download.example/w/download?channel=44?TEL:" + DES3.encrypt("18912345678"), read);
	}

	@Test
	public void inviteCodeIsSubmittedAndAnEmptyOneRefused() {
		InviteCodeActivity a = open(InviteCodeActivity.class, "18912345678");
		tap(a, R.id.submit_invite);
		assertEquals("邀请码不能为空！", ShadowToast.getTextOfLatestToast());
		assertTrue(requests("/submitCode").isEmpty());
		((EditText) a.findViewById(R.id.data_code)).setText("K9X2");
		tap(a, R.id.submit_invite);
		assertTrue(requests("/submitCode").get(0).query.contains("\"inviteCode\":\"K9X2\""));
		assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void numberLookupShowsProvinceAndCityAndRefusesInvalidNumbers() {
		MobilePhoneBelongToQueryActivity a = open(MobilePhoneBelongToQueryActivity.class, "18912345678");
		EditText number = (EditText) a.findViewById(R.id.data_code);
		number.setText("189123");
		tap(a, R.id.mobilephonequery);
		// A six-digit entry is refused before any lookup request is sent.
		assertTrue(requests("/getUserAttribution").isEmpty());
		number.setText("18912345678");
		tap(a, R.id.mobilephonequery);
		assertTrue(ScreenRunner.texts(a).contains("江苏 南京"));
		number.setText("1000000");
		tap(a, R.id.mobilephonequery);
		List<String> texts = ScreenRunner.texts(a);
		// A seven-digit number is shown back together with the error text.
		assertTrue(texts.contains("1000000"));
		assertTrue(texts.contains("号码有误"));
	}

	@Test
	public void complaintSendsTypeTextLocationAndCellAndAFailedOneIsSentWithTheNext() {
		// Position and cell (LAC 21, CID 4321) are set before the screen opens, so that it reads
		// them; the CID comes back as connectCellid "4321".
		ScreenRunner.locate(32.06, 118.79, "江苏省", "南京市");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(21, 4321);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setCellLocation(cell);
		Tweet4GActivity a = open(Tweet4GActivity.class, "18912345678");
		ListView types = (ListView) a.findViewById(R.id.lv_tweetType);
		// A null row view is enough here; position 1 is the type that later appears as "网速慢", and
		// the first row's second child is "室外".
		types.performItemClick(null, 1, 1);
		a.findViewById(R.id.tv_tweettype_choose).performClick();
		LinearLayout places = (LinearLayout) a.findViewById(R.id.ll_addrcheckbox);
		((LinearLayout) places.getChildAt(0)).getChildAt(1).performClick();
		((EditText) a.findViewById(R.id.et_feedback)).setText("地铁里没信号");
		// An empty data folder makes the commit fail, and the screen keeps the complaint in its
		// local store, so one row is left there.
		ScreenRunner.backend("src/test/resources/data/none");
		tap(a, R.id.btn_tweetcommit);
		assertEquals("吐槽失败，请继续努力", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new Tweet4GDao(a).query().size());

		backend = ScreenRunner.backend(DATA);
		a = open(Tweet4GActivity.class, "18912345678");
		tap(a, R.id.btn_tweetcommit);
		List<Backend.Exchange> sent = requests("/postClientAccused");
		assertEquals(2, sent.size());
		String saved = sent.get(1).body;
		assertTrue(saved, saved.contains("\"accusedType\":\"网速慢\"") && saved.contains("\"positionType\":\"室外\"")
				&& saved.contains("\"feedbackContent\":\"地铁里没信号\"") && saved.contains("\"positionProvince\":\"江苏\"")
				&& saved.contains("\"positionCity\":\"南京\"") && saved.contains("\"connectCellid\":\"4321\""));
		// After both are sent, the local store is empty again.
		assertTrue(new Tweet4GDao(a).query().isEmpty());
		assertEquals("恭喜吐槽成功", ShadowToast.getTextOfLatestToast());
	}
}
