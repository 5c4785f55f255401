package com.obdato.kefu;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import backend.Backend;

/**
 * The start command (see README): does the host's part for one screen. It runs the back-end
 * stand-in on -Ddata (default stubs/backend/data), opens the plug-in screen named by -Dscreen with
 * the logged-in user -Dphone handed over as the host does, and extras given as -Dextra.NAME=VALUE
 * (VALUE may be int:N, bool:B or arr:a|b|c); waits for its work; clicks the views named by -Dclick
 * (ids, list#position for a list row, or id=text to type text into a field; a showing dialog's
 * views too) in order, and goes on with a step > in the screen last started, back to the one that
 * started it when it finishes; then prints what the screen and its dialog show and what it started,
 * and writes target/screen-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String name = System.getProperty("screen", "OffLineContactCustomerService");
		Backend backend = ScreenRunner.backend(System.getProperty("data", Backend.defaultData().getPath()));
		ScreenRunner.locate(32.06, 118.79, "江苏省", "南京市");
		Intent intent = ScreenRunner.intent(ScreenRunner.screen(name), System.getProperty("phone"));
		for (Map.Entry<Object, Object> p : System.getProperties().entrySet()) {
			String key = p.getKey().toString();
			if (key.startsWith("extra.")) {
				putExtra(intent, key.substring(6), p.getValue().toString());
			}
		}
		Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
		Deque<ShadowActivity.IntentForResult> asked = new ArrayDeque<>(); // what opened each screen after the first
		screens.push(open(intent));
		for (String click : System.getProperty("click", "").split(",")) {
			Activity activity = screens.peek().get();
			if (click.equals(">")) { // goes on in the screen that this one last started
				ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
				shadowOf(activity).getNextStartedActivity(); // the same start, kept in a second list
				if (next == null || next.intent.getComponent() == null) {
					throw new IllegalArgumentException("no screen started from " + activity.getClass().getName());
				}
				screens.peek().pause().stop();
				System.out.println("== on to " + next.intent.getComponent().getClassName());
				screens.push(open(next.intent));
				asked.push(next);
			} else if (!click.isEmpty()) {
				click(activity, click);
				ScreenRunner.settle();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // page animations finish
			while (screens.size() > 1 && screens.peek().get().isFinishing()) { // back, with its result
				ActivityController<? extends Activity> done = screens.pop().pause();
				ShadowActivity.IntentForResult opened = asked.pop();
				Activity back = screens.peek().get();
				if (opened.requestCode >= 0) {
					shadowOf(back).receiveResult(opened.intent, shadowOf(done.get()).getResultCode(),
							shadowOf(done.get()).getResultIntent());
				}
				screens.peek().restart().resume();
				done.stop().destroy();
				System.out.println("== back to " + back.getClass().getName());
				ScreenRunner.settle();
			}
		}
		Activity activity = screens.peek().get();
		print("== " + activity.getClass().getName(), activity.getWindow().getDecorView());
		Dialog dialog = dialog();
		if (dialog != null) {
			print("== dialog:", dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
			System.out.println("== started: " + started.toInsecureString() + " " + started.getExtras());
		}
		System.out.println("== requests:");
		for (Backend.Exchange e : backend.requests()) {
			System.out.println("  " + e);
		}
		File png = new File("target", "screen-" + name + ".png");
		ScreenRunner.png(activity, dialog, png);
		System.out.println("== picture: " + png.getAbsolutePath());
	}

	/** Opens the screen an intent names as the host does, and waits for its work. */
	private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		ActivityController<? extends Activity> screen = ScreenRunner
				.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		Thread.sleep(2500); // the screens report the location two seconds after they open
		ScreenRunner.settle();
		return screen;
	}

	/** Prints a heading and the texts a window shows under it. */
	private static void print(String heading, View window) {
		System.out.println(heading);
		for (String text : ScreenRunner.texts(window)) {
			System.out.println("  " + text.replace("\n", "\n  "));
		}
	}

	/** The dialog showing last, if one is showing. */
	private static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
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
		Dialog dialog = dialog();
		if (v == null && dialog != null) { // a view of the dialog over the screen
			v = dialog.findViewById(id);
		}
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
			ScreenRunner.texts(v.getRootView()); // lays the list out so its rows exist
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
