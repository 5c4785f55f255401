package com.obdato.kefu;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;

/**
 * The start command (see README): does the host's part for one screen. It runs the back-end
 * stand-in on -Ddata (default stubs/backend/data), opens the plug-in screen named by -Dscreen with
 * the logged-in user -Dphone handed over as the host does, and extras given as -Dextra.NAME=VALUE
 * (VALUE may be int:N, bool:B or arr:a|b|c); waits for its work; clicks the views named by -Dclick
 * (ids, list#position for a list row, or id=text to type text into a field, turn a number picker or
 * set a rating bar's stars; long:ID or long:list#position long-presses; end:list scrolls a list to
 * its end; a showing dialog's views too) in order, and goes on with a step > in the screen last
 * started, back to the one that started it when it finishes; a step call has a call made and ended,
 * js:METHOD:ARG|ARG calls the screen's web bridge as its page does; then prints what the screen and
 * its dialog show, what it started and the last text message it sent, and writes
 * target/screen-NAME.png.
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
			} else if (click.equals("call")) { // the phone goes off the hook, and the call ends
				TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
				ScreenRunner.settle();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
				System.out.println("== call made and ended");
				ScreenRunner.settle();
			} else if (click.startsWith("js:")) {
				js(activity, click.substring(3));
			} else if (click.startsWith("end:")) { // a fling to the list's last row
				AbsListView list = (AbsListView) list(find(activity, click.substring(4)));
				scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
				list.setSelection(list.getCount() - 1);
				ScreenRunner.texts(list.getRootView()); // lays the rows out from there
				scrollState(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				System.out.println("== scrolled " + click);
				ScreenRunner.settle();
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
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		if (sms != null) {
			System.out.println("== sms to " + sms.getDestinationAddress() + ": " + sms.getText());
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

	/** The view with this id on the screen, or in the dialog showing over it. */
	private static View find(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "id", ScreenRunner.PKG);
		View v = activity.findViewById(id);
		Dialog dialog = dialog();
		if (v == null && dialog != null) { // a view of the dialog over the screen
			v = dialog.findViewById(id);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + name);
		}
		return v;
	}

	/** The views of a kind in a view tree, the view itself first. */
	private static <T> List<T> all(View v, Class<T> kind, List<T> out) {
		if (kind.isInstance(v)) {
			out.add(kind.cast(v));
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all(((ViewGroup) v).getChildAt(i), kind, out);
		}
		return out;
	}

	/** The list a view is, or the first list in the layout it is. */
	private static AdapterView<?> list(View v) {
		return all(v, AdapterView.class, new ArrayList<>()).get(0);
	}

	/** Tells a list's scroll listener that its scrolling changed, as the list does. */
	private static void scrollState(AbsListView list, int state) {
		ReflectionHelpers.callInstanceMethod(AbsListView.class, list, "reportScrollStateChange",
				ClassParameter.from(int.class, state));
	}

	/** Calls a method of an object the screen added to a WebView, as the page's script does. */
	private static void js(Activity activity, String call) throws Exception {
		String[] parts = call.split(":", 2);
		Object[] args = parts.length > 1 ? parts[1].split("\\|") : new Object[0];
		for (WebView web : all(activity.getWindow().getDecorView(), WebView.class, new ArrayList<>())) {
			Map<String, Object> bridges = ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
			for (Object bridge : bridges.values()) {
				Method m = ScreenRunner.bridgeMethod(bridge, parts[0], args.length);
				if (m != null) {
					String before = shadowOf(web).getLastLoadedUrl();
					m.invoke(bridge, args);
					System.out.println("== page called " + call);
					ScreenRunner.settle();
					String after = shadowOf(web).getLastLoadedUrl();
					if (after != null && !after.equals(before)) {
						System.out.println("== page: " + after);
					}
					return;
				}
			}
		}
		throw new IllegalArgumentException("no web bridge method " + call);
	}

	private static void click(Activity activity, String target) {
		boolean press = target.startsWith("long:");
		String[] typed = target.substring(press ? 5 : 0).split("=", 2); // id=text types text into the field
		String[] parts = typed[0].split("#");
		View v = find(activity, parts[0]);
		if (v instanceof NumberPicker && typed.length > 1) { // turned with its + and - buttons
			NumberPicker picker = (NumberPicker) v;
			int want = Integer.parseInt(typed[1]);
			View up = picker.findViewById(Resources.getSystem().getIdentifier("increment", "id", "android"));
			View down = picker.findViewById(Resources.getSystem().getIdentifier("decrement", "id", "android"));
			for (int i = picker.getMaxValue() - picker.getMinValue(); i >= 0 && picker.getValue() != want; i--) {
				(want > picker.getValue() ? up : down).performClick();
			}
			System.out.println("== turned " + target + " (shows " + picker.getValue() + ")");
			return;
		}
		if (v instanceof RatingBar && typed.length > 1) { // a touch in the middle of the last star
			RatingBar bar = (RatingBar) v;
			ScreenRunner.texts(v.getRootView()); // lays the bar out
			float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
					* (Float.parseFloat(typed[1]) - bar.getStepSize() / 2) / bar.getNumStars();
			long now = SystemClock.uptimeMillis();
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
			bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
			System.out.println("== touched " + target + " (rating " + bar.getRating() + ")");
			return;
		}
		if (typed.length > 1) {
			((TextView) v).setText(typed[1]);
			System.out.println("== typed " + target);
			return;
		}
		if (parts.length > 1) {
			AdapterView<?> list = list(v);
			int pos = Integer.parseInt(parts[1]);
			if (list instanceof Spinner) { // picked from its drop-down
				list.setSelection(pos);
				System.out.println("== picked " + target);
				return;
			}
			ScreenRunner.texts(v.getRootView()); // lays the list out so its rows exist
			View row = list.getChildAt(pos - list.getFirstVisiblePosition());
			long id = list.getItemIdAtPosition(pos);
			if (press) {
				if (list.getOnItemLongClickListener() == null
						|| !list.getOnItemLongClickListener().onItemLongClick(list, row, pos, id)) {
					row.performLongClick();
				}
			} else if (!list.performItemClick(row, pos, id)) {
				row.performClick(); // a row that handles its own clicks
			}
		} else if (press) {
			v.performLongClick();
		} else {
			v.performClick();
		}
		System.out.println("== clicked " + target);
	}
}
