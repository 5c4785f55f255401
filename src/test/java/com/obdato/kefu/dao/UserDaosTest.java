/*
 * Feeds each user DAO a recorded back-end folder (ok, empty, error, none, refused) and compares
 * the message codes it sends to a handler. It then reads the static lists and SurfingConstant
 * fields the call filled. The answers helper installs the folder and token, passes a recording
 * handler, and runs the main looper so queued messages arrive before it returns. Because the
 * results sit in static fields, each check reads them right after the call that filled them.
 */
package com.obdato.kefu.dao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.bean.DetailedCall;
import com.obdato.kefu.constant.SurfingConstant;
import com.obdato.kefu.util.GlobalVar;

/**
 * The user DAOs as the pages call them (on a worker thread, answering through a Handler): the
 * message each sends for a good, an empty, an error and a missing answer, and what they keep.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDaosTest {
	/**
	 * Holds one subfolder per kind of back-end answer.
	 */
	private static final String DATA = "src/test/resources/data/UserDaosTest/";
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Runs one DAO call against a data folder and returns the message codes it sent. */
	private List<Integer> answers(String folder, Consumer<Handler> call) {
		ScreenRunner.backend(DATA + folder);
		// Set before every call so each DAO request carries the same token.
		GlobalVar.Token = "TK";
		final List<Integer> whats = new ArrayList<Integer>();
		// Built on the main looper, so its messages run only when that looper is idled below.
		call.accept(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				whats.add(msg.what);
			}
		});
		// Runs the messages queued on the main looper so the handler has recorded them before the
		// list is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return whats;
	}

	@Test
	public void feeDaoCurrentFeeAndPaymentRecords() {
		// A good fee answer fills the current fee and arrears into SurfingConstant.
		assertEquals(Arrays.asList(UserFeeDao.FLAG_SUCCESS), answers("ok", h -> UserFeeDao.getCurrentFee(ctx, h)));
		assertEquals("58.30", SurfingConstant.userExpenses_fee);
		assertEquals("0.00", SurfingConstant.userExpenses_arrearage);
		// Payment records answer 20, 19 when the answer is empty, and 34569 for the error folder.
		assertEquals(Arrays.asList(20), answers("ok", h -> UserFeeDao.GetFeeNotes(ctx, h)));
		assertEquals("充值", UserFeeDao.chargingList.get(0).getPaymentMethod());
		assertEquals("现金", UserFeeDao.chargingList.get(1).getPaymentMethod());
		assertEquals("20240312091500", UserFeeDao.chargingList.get(1).getTime());

		assertEquals(Arrays.asList(19), answers("empty", h -> UserFeeDao.GetFeeNotes(ctx, h)));
		// For the current fee, both an error and an empty answer give FLAG_FAILURE.
		assertEquals(Arrays.asList(UserFeeDao.FLAG_FAILURE), answers("error", h -> UserFeeDao.getCurrentFee(ctx, h)));
		assertEquals(Arrays.asList(UserFeeDao.FLAG_FAILURE), answers("empty", h -> UserFeeDao.getCurrentFee(ctx, h)));
		assertEquals(Arrays.asList(34569), answers("error", h -> UserFeeDao.GetFeeNotes(ctx, h)));
	}

	@Test
	public void packageDaoItemsAndTheNoDataAndErrorPanels() {
		assertEquals(Arrays.asList(1), answers("ok", h -> UserPackageDao.getOnlyUserPackage(ctx, h)));
		assertEquals("乐享套餐", UserPackageDao._mapList.get(0).getItem());
		assertEquals(3, UserPackageDao._mapList.get(0).getList().get(0).getType());
		assertEquals("1024", UserPackageDao._mapList.get(0).getList().get(0).getBalance());

		// The same folder gives different codes per call: empty is 34567 for the package but 34569
		// for booked business, and error is 34569, 404 or 34568.
		assertEquals(Arrays.asList(34567), answers("empty", h -> UserPackageDao.getOnlyUserPackage(ctx, h)));
		assertEquals(Arrays.asList(34569), answers("error", h -> UserPackageDao.getOnlyUserPackage(ctx, h)));
		assertEquals(Arrays.asList(34567), answers("empty", h -> UserPackageDao.getOnlyUserPackage_14(ctx, h)));
		assertEquals(Arrays.asList(404), answers("error", h -> UserPackageDao.getOnlyUserPackage_14(ctx, h)));
		assertEquals(Arrays.asList(34568), answers("error", h -> UserPackageDao.getBookedBussiness(ctx, h)));
		assertEquals(Arrays.asList(34569), answers("empty", h -> UserPackageDao.getBookedBussiness(ctx, h)));
	}

	@Test
	public void pointDaoConsumptionRecordsAndPointsOfOneItemAddedUp() {
		assertEquals(Arrays.asList(20), answers("ok", h -> UserPointDao.getPonitNotes(ctx, h)));
		assertEquals("20240103", UserPointDao.pointCosumeList.get(0).getPointCosumeTime());
		assertEquals(Arrays.asList(34567), answers("empty", h -> UserPointDao.getPonitNotes(ctx, h)));
		assertEquals(Arrays.asList(404), answers("error", h -> UserPointDao.getPonitNotes(ctx, h)));
		// The none folder, with no answer at all, gives 34569 here.
		assertEquals(Arrays.asList(34569), answers("none", h -> UserPointDao.getPonitNotes(ctx, h)));

		assertEquals(Arrays.asList(3), answers("ok", h -> UserPointDao.getPointOnlyNewly(ctx, h)));
		// Points of one item are added up into two entries, the first totalling 80.
		assertEquals(2, UserPointDao.mapList.size());
		assertEquals("80", UserPointDao.mapList.get(0).getPointItemValue());
		assertEquals(Arrays.asList(34569), answers("none", h -> UserPointDao.getPointOnlyNewly(ctx, h)));
	}

	/**
	 * Needed for the unchecked cast of msg.obj to a list of DetailedCall.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void detailedListDaoRecordsNoDateAndFailure() {
		final List<Object> obj = new ArrayList<Object>();
		// This call keeps msg.obj through its own handler, so the handler passed in by answers
		// gets nothing and the returned list is ignored.
		answers("ok", h -> UserDetailedListDao.getDetailed(ctx, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				obj.add(msg.what);
				obj.add(msg.obj);
			}
		}, "1", "20240305"));
		assertEquals(UserDetailedListDao.FLAG_SUCCESS, obj.get(0));
		assertEquals("00:03:15", ((List<DetailedCall>) obj.get(1)).get(0).getCallTimeCost());
		// Empty and error answers send NO_DATE and FLAG_FAILURE.
		assertEquals(Arrays.asList(UserDetailedListDao.NO_DATE),
				answers("empty", h -> UserDetailedListDao.getDetailed(ctx, h, "2", "20240305")));
		assertEquals(Arrays.asList(UserDetailedListDao.FLAG_FAILURE),
				answers("error", h -> UserDetailedListDao.getDetailed(ctx, h, "4", "20240305")));
	}

	@Test
	public void fourteenProvinceDaoKeepsTheItemsOfItsType() {
		assertEquals(Arrays.asList(UserInfoFourteenProvinceDao.FLAG_SUCCESS),
				answers("ok", h -> UserInfoFourteenProvinceDao.getUserInfo(ctx, h, "3")));
		// On success flowList holds the items of type 3; the none folder gives 34569.
		assertEquals("2048", UserInfoFourteenProvinceDao.flowList.get(0).getAccAmount());
		assertEquals(Arrays.asList(UserInfoFourteenProvinceDao.FLAG_FAILURE),
				answers("error", h -> UserInfoFourteenProvinceDao.getUserInfo(ctx, h, "3")));
		assertEquals(Arrays.asList(34569), answers("none", h -> UserInfoFourteenProvinceDao.getUserInfo(ctx, h, "1")));
	}

	@Test
	public void expensesDaoFillsTheSharedFigures() {
		// Cleared first so the assertion proves this call set the balance.
		SurfingConstant.userExpenses_balance = "";
		// The DAO starts its request from its constructor.
		assertEquals(Arrays.asList(UserExpensesDao.FLAG_SUCCESS), answers("ok", h -> new UserExpensesDao(ctx, h)));
		assertEquals("41.70", SurfingConstant.userExpenses_balance);
		// Error and refused answers both send 0.
		assertEquals(Arrays.asList(0), answers("error", h -> new UserExpensesDao(ctx, h)));
		assertEquals(Arrays.asList(0), answers("refused", h -> new UserExpensesDao(ctx, h)));
	}
}
