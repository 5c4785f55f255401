package com.obdato.kefu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;

import com.obdato.kefu.R;
import com.obdato.kefu.ScreenRunner;
import com.obdato.kefu.activity.ActivityWebContentActivity;
import com.obdato.kefu.activity.NowPageFee;
import com.obdato.kefu.activity.NowPageFlow;

/** The recharge buttons: the back end's answer sends the user to a partner's web page or to the host's recharge centre. */
@RunWith(RobolectricTestRunner.class)
public class ReChargeUtilTest {

	private static Intent recharge(Class<? extends Activity> screen) {
		Activity a = ScreenRunner.open(screen, ScreenRunner.intent(screen, "18912345678"));
		a.findViewById(R.id.now_chongzhi).performClick();
		ScreenRunner.settle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void opensThePartnersPageOrTheHostsRechargeCentre() {
		ScreenRunner.backend("src/test/resources/data/ReChargeUtilTest");
		// 话费充值: type 2, open -> the partner's page with the user's parameters
		Intent web = recharge(NowPageFee.class);
		assertEquals(ActivityWebContentActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("话费充值", web.getStringExtra("HEADNAME"));
		assertTrue(web.getStringExtra("HTMLURL"), web.getStringExtra("HTMLURL").startsWith(
				"http://pay.service.example/recharge?from=kf&ReqParam={\"mobile\":\"18912345678\",\"token\":\"T4B\""));
		// 流量充值: type 1 -> the host's recharge centre on its flow tab
		Intent host = recharge(NowPageFlow.class);
		assertEquals("com.ct.client", host.getComponent().getPackageName());
		assertEquals("com.ct.client.recharge.ReChargeMainActivity", host.getComponent().getClassName());
		assertEquals(1, host.getIntExtra("page", -1));
	}

	@Test
	public void anItemWithoutItsTypeOpensTheHostsRechargeCentre() {
		ScreenRunner.backend("src/test/resources/data/ReChargeUtilTest/untyped");
		Intent host = recharge(NowPageFee.class);
		assertEquals("com.ct.client.recharge.ReChargeMainActivity", host.getComponent().getClassName());
	}
}
