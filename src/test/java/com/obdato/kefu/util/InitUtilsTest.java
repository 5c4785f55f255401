/*
 * Checks InitUtils.init, which takes the host's hand-off and reports to the given Handler by
 * message code. A hand-off with a phone makes it call the oauth service and fill GlobalVar with
 * the user, token, province and city, then send 9765. With no hand-off it sends no request and
 * still sends 9765. When the back end gives no token, it sends 9766. The handler collects each
 * message's what into answers so that the whole sequence is compared at once.
 */
package com.obdato.kefu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Handler;
import android.os.Looper;

import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.constant.SurfingConstant;

import backend.Backend;

/** The host's login hand-off, as every screen passes its JUMPPARAMETER to InitUtils. */
@RunWith(RobolectricTestRunner.class)
public class InitUtilsTest {
	private final List<Integer> answers = new ArrayList<Integer>();
	/**
	 * Bound to the main looper; each test settles before reading answers so the queued messages
	 * have been delivered.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			answers.add(msg.what);
		}
	};

	@Test
	public void handOffEndsWithTheUserTheTokenAndTheProvinceOfTheBackEnd() {
		Backend backend = ScreenRunner.backend("src/test/resources/data/CoreTest");
		InitUtils.init(ScreenRunner.handOff("18900001111"), handler, RuntimeEnvironment.getApplication());
		ScreenRunner.settle();
		// Exactly one message, 9765, shown as the list's string form.
		assertEquals("[9765]", answers.toString());
		assertEquals("18900001111", GlobalVar.userName);
		// After the hand-off the login flag reads 0.
		assertEquals("0", SurfingConstant.isLogin);
		assertEquals("T-77", GlobalVar.Token);
		assertEquals("广东", GlobalVar.Province);
		assertEquals("深圳", GlobalVar.City);
		assertTrue(backend.requests().get(0).path.endsWith("/clientuni/services/user/oauth"));
	}

	@Test
	public void noHandOffGoesStraightOn() {
		Backend backend = ScreenRunner.backend("src/test/resources/data/CoreTest");
		InitUtils.init(null, handler, RuntimeEnvironment.getApplication());
		ScreenRunner.settle();
		assertEquals("[9765]", answers.toString());
		assertTrue(backend.requests().isEmpty());
	}

	@Test
	public void noTokenFromTheBackEndStops() {
		// This data folder gives no token in answer to the oauth call.
		ScreenRunner.backend("src/test/resources/data/none");
		InitUtils.init(ScreenRunner.handOff("18900001111"), handler, RuntimeEnvironment.getApplication());
		ScreenRunner.settle();
		assertEquals("[9766]", answers.toString());
	}
}
