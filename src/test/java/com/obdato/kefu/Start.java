package com.obdato.kefu;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.Backend;

/**
 * The start command (see README): does the host's part for one screen. It runs the back-end
 * stand-in on -Ddata (default stubs/backend/data), opens the plug-in screen named by -Dscreen with
 * the logged-in user -Dphone handed over as the host does, and extras given as -Dextra.NAME=VALUE
 * (VALUE may be int:N, bool:B or arr:a|b|c); waits for its work; clicks the views named by -Dclick
 * (ids, list#position for a list row, or id=text to type text into a field) in order; then
 * prints what the screen shows and what it started, and writes target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("screen", "OffLineContactCustomerService");
		Backend backend = ScreenRunner.backend(System.getProperty("data", Backend.defaultData().getPath()));
		ScreenRunner.locate(32.06, 118.79, "江苏省", "南京市");
		Class<? extends Activity> screen = ScreenRunner.screen(name);
		Intent intent = ScreenRunner.intent(screen, System.getProperty("phone"));
		for (Map.Entry<Object, Object> p : System.getProperties().entrySet()) {
			String key = p.getKey().toString();
			if (key.startsWith("extra.")) {
				putExtra(intent, key.substring(6), p.getValue().toString());
			}
		}
		Activity activity = ScreenRunner.open(screen, intent);
		Thread.sleep(2500); // the screens report the location two seconds after they open
		ScreenRunner.settle();
		for (String click : System.getProperty("click", "").split(",")) {
			if (!click.isEmpty()) {
				click(activity, click);
				ScreenRunner.settle();
			}
		}
		System.out.println("== " + screen.getName());
		for (String text : ScreenRunner.texts(activity)) {
			System.out.println("  " + text.replace("\n", "\n  "));
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("== started: " + started + " " + started.getExtras());
		}
		System.out.println("== requests:");
		for (Backend.Exchange e : backend.requests()) {
			System.out.println("  " + e);
		}
		File png = new File("target", "screen-" + name + ".png");
		ScreenRunner.png(activity, png);
		System.out.println("== picture: " + png.getAbsolutePath());
	}

	private static void putExtra(Intent intent, String key, String value) {
		if (value.startsWith("int:")) {
			intent.putExtra(key, Integer.parseInt(value.substring(4)));
		} else if (value.startsWith("bool:")) {
			intent.putExtra(key, Boolean.parseBoolean(value.substring(5)));
		} else if (value.startsWith("arr:")) {
			intent.putExtra(key, value.substring(4).split("\\|"));
		} else {
			intent.putExtra(key, value);
		}
	}

	private static void click(Activity activity, String target) {
		String[] typed = target.split("=", 2); // id=text types text into the field
		String[] parts = typed[0].split("#");
		int id = activity.getResources().getIdentifier(parts[0], "id", ScreenRunner.PKG);
		View v = activity.findViewById(id);
		if (v == null) {
			throw new IllegalArgumentException("no view " + parts[0]);
		}
		if (typed.length > 1) {
			((TextView) v).setText(typed[1]);
			System.out.println("== typed " + target);
			return;
		}
		if (parts.length > 1) {
			AdapterView<?> list = (AdapterView<?>) v;
			int pos = Integer.parseInt(parts[1]);
			ScreenRunner.texts(activity); // lays the list out so its rows exist
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			if (!list.performItemClick(row, pos, list.getItemIdAtPosition(pos))) {
				row.performClick(); // a row that handles its own clicks
			}
		} else {
			v.performClick();
		}
		System.out.println("== clicked " + target);
	}
}
