/*
 * Checks the location report sent after a screen opens. loggedIn makes a user through the
 * hand-off, turns on GlobalVar.ISNEEDLBSINFOSUMMIT, sets the position, and then clears the back
 * end. openAndWait opens a screen and waits for any request. The tests check either the
 * lbspushmsglog request or its absence when the stored location switch is off.
 */
package com.obdato.kefu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.activity.OffLineContactCustomerService;

import backend.Backend;

/** Two seconds after a screen opens, a logged-in user's position goes to the back end. */
@RunWith(RobolectricTestRunner.class)
public class LBSUtilTest {
	private Backend backend;

	@Before
	public void loggedIn() {
		backend = ScreenRunner.backend("src/test/resources/data/CoreTest");
		// No handler is needed here; the hand-off is run only for the user and token it leaves
		// behind.
		InitUtils.init(ScreenRunner.handOff("18900001111"), null, RuntimeEnvironment.getApplication());
		ScreenRunner.settle();
		GlobalVar.ISNEEDLBSINFOSUMMIT = true;
		ScreenRunner.locate(22.54, 114.06, "广东省", "深圳市");
		// Clearing after the hand-off keeps its oauth request out of the count, so only the
		// location report is seen.
		backend.clear();
	}

	/** Opens a screen and waits for its location report, at most a few seconds past the two. */
	private List<Backend.Exchange> openAndWait() {
		ScreenRunner.open(OffLineContactCustomerService.class,
				ScreenRunner.intent(OffLineContactCustomerService.class, null));
		// Returns as soon as any request arrives; when none comes, as with the switch off, the
		// full 6000 ms passes first.
		ScreenRunner.waitFor(() -> !backend.requests().isEmpty(), 6000);
		return backend.requests();
	}

	@Test
	public void positionIsPostedWhenTheSwitchesAreOn() {
		List<Backend.Exchange> sent = openAndWait();
		assertEquals(1, sent.size());
		String query = sent.get(0).query;
		assertTrue(sent.get(0).path.endsWith("/lbsPushMsg/lbspushmsglog"));
		// The query carries the data as JSON; longitude is matched as a prefix, so 114.06 followed
		// by more digits still passes.
		assertTrue(query, query.contains("\"token\":\"T-77\"") && query.contains("\"city\":\"深圳市\"")
				&& query.contains("\"longitude\":\"114.06"));
	}

	@Test
	public void nothingIsPostedWithTheLocationSwitchOff() {
		// LBSopenStatus in the more_time preferences is the user's location switch; commit writes
		// it before the screen reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("more_time", Context.MODE_PRIVATE).edit()
				.putBoolean("LBSopenStatus", false).commit();
		assertTrue(openAndWait().isEmpty());
	}
}
