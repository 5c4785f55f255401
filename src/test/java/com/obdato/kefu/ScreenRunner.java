package com.obdato.kefu;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Address;
import android.os.Environment;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.LocationClient;

import backend.Backend;

/**
 * Does the host's part for the start command and the tests: runs the back-end stand-in, hands a
 * screen the logged-in user as the host does (the JUMPPARAMETER extra), opens it, waits for its
 * requests and handlers, and reads what it shows.
 */
public final class ScreenRunner {
	public static final String PKG = "com.obdato.kefu";

	private ScreenRunner() {
	}

	private static Backend running;

	/** Starts the back-end stand-in on a data folder (a path from the project root). */
	public static Backend backend(String dataDir) {
		running = Backend.start(new File(dataDir));
		return running;
	}

	/** The host's hand-off of a logged-in user with this phone number, as a JumpParameter. */
	public static String handOff(String phone) {
		try {
			return new JSONObject().put("appID", "031").put("appVersionCode", "1").put("isLogin", 0)
					.put("loginType", "1").put("moblie", phone).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** An intent for a plug-in screen, with the hand-off when a phone is given. */
	public static Intent intent(Class<? extends Activity> screen, String phone) {
		Intent i = new Intent().setClassName(PKG, screen.getName());
		if (phone != null) {
			i.putExtra("JUMPPARAMETER", handOff(phone));
		}
		return i;
	}

	/** The plug-in activity declared in the manifest under this simple class name. */
	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> screen(String simpleName) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (ActivityInfo a : app.getPackageManager().getPackageInfo(PKG, PackageManager.GET_ACTIVITIES).activities) {
			if (a.name.endsWith("." + simpleName)) {
				return (Class<? extends Activity>) Class.forName(a.name);
			}
		}
		throw new IllegalArgumentException("no screen " + simpleName + " in the manifest");
	}

	/** Puts the device at a position with its address, for the location stand-in to report. */
	public static void locate(double lat, double lon, String province, String city) {
		Context app = RuntimeEnvironment.getApplication();
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		l.setAccuracy(30);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		Address a = new Address(Locale.CHINA);
		a.setAdminArea(province);
		a.setLocality(city);
		a.setAddressLine(0, province + city);
		a.setLatitude(lat);
		a.setLongitude(lon);
		((ShadowGeocoder) Shadow.extract(LocationClient.geocoder(app))).setFromLocation(Collections.singletonList(a));
	}

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return start(screen, intent).get();
	}

	/** Opens a screen as {@link #open} does, keeping its controller for its later lifecycle steps. */
	public static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
		ConnectivityManager networks = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] all = networks.getAllNetworkInfo(); // none when a test has taken the network away
		for (NetworkInfo network : all == null ? new NetworkInfo[0] : all) { // the phone's Wi-Fi and its carrier's APN
			boolean wifi = network.getType() == ConnectivityManager.TYPE_WIFI;
			ReflectionHelpers.setField(network, "mTypeName", wifi ? "WIFI" : "MOBILE");
			ReflectionHelpers.setField(network, "mExtraInfo", wifi ? null : "ctnet");
		}
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		settle();
		return controller;
	}

	/**
	 * Lets the screen's worker threads and handlers finish: runs the main looper (and its delayed
	 * messages) until the back end has been quiet for a while.
	 */
	public static void settle() {
		settle(600);
	}

	public static void settle(long quietMillis) {
		long end = System.currentTimeMillis() + 30000;
		int before;
		do {
			before = running == null ? 0 : running.requests().size();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			awaitWorkers(end);
			if (running != null) {
				running.awaitQuiet(quietMillis, 15000);
			}
			// again while that brought requests, or a worker's answer waits on the main looper
		} while (running != null && (running.requests().size() != before || !shadowOf(Looper.getMainLooper()).isIdle())
				&& System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Waits while a screen's worker thread (new Thread(), AsyncTask) is running, not sleeping or waiting. */
	private static void awaitWorkers(long end) {
		while (System.currentTimeMillis() < end) {
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				Thread.State st = t.getState();
				if ((t.getName().startsWith("Thread-") || t.getName().startsWith("AsyncTask"))
						&& (st == Thread.State.RUNNABLE || st == Thread.State.BLOCKED)) {
					busy = true;
				}
			}
			if (!busy) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Runs the main looper until the condition holds or the time is up; returns the condition. */
	public static boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		settle();
		return condition.getAsBoolean();
	}

	/** Calls a method of a WebView's "abilityToOpen" bridge as the page's script would. */
	public static Object bridge(WebView web, String name, Object... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("abilityToOpen");
		Method m = bridgeMethod(bridge, name, args.length);
		if (m == null) {
			throw new NoSuchMethodException(name);
		}
		return m.invoke(bridge, args);
	}

	/** The method of an object a screen added to its WebView with that many arguments, made callable; null if none. */
	public static Method bridgeMethod(Object bridge, String name, int count) {
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == count) {
				m.setAccessible(true); // the screens' bridges are inner classes
				return m;
			}
		}
		return null;
	}

	/** Every shown text of the view tree, in layout order, after a fresh layout pass. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Every shown text of a window's view tree (a screen's or a dialog's). */
	public static List<String> texts(View root) {
		layout(root);
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	private static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
	}

	/**
	 * What a chart view draws, in order: its texts, "rect H" for a rectangle H high and "arc S"
	 * for a pie slice of S degrees (after the first pre-draw, where the charts take their size).
	 */
	public static List<String> drawn(View view) {
		view.getViewTreeObserver().dispatchOnPreDraw();
		final List<String> out = new ArrayList<>();
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}

			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				out.add("rect " + Math.round(bottom - top));
			}

			@Override
			public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
				out.add("arc " + Math.round(sweep));
			}
		});
		return out;
	}

	/** Draws the screen into a PNG file. */
	public static void png(Activity activity, File file) throws Exception {
		png(activity, null, file);
	}

	/** Draws the screen, and over it the dialog it shows when one is given, into a PNG file. */
	public static void png(Activity activity, Dialog dialog, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		layout(root);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialog != null) {
			View window = dialog.getWindow().getDecorView();
			window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
			window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
			canvas.drawColor(0x99000000); // the dim behind a dialog
			canvas.translate((720 - window.getWidth()) / 2f, (1280 - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
