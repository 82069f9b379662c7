// Stand-in for the device that runs the app, on top of Robolectric: the part of Android's system that Robolectric leaves
// to its caller. It starts the content server and points the standard proxy setting at it, grants the manifest's
// permissions as the installer does for the app's target SDK, gives the media player a media info for any source (the
// device's decoder), has no touch screen, keeps the activity stack (starts what the app starts, finishes what it finishes, answers
// activities outside the app, such as the installer, with "cancelled"), runs the services the app starts and stops
// (and lists them as running), delivers D-pad keys to the focused window the
// way the input system does, and runs the main looper while the app's own background work comes back.
// It also gives each video view (SurfaceView) its surface while its window shows, as the window manager does, and
// lets the app's clock pass while the main thread works.
package com.qualelio.meizhi.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelio.meizhi.database.BabyDbHelper;
import com.qualelio.meizhi.database.ImgDbHelper;

public final class Host extends ExternalResource {
	public ContentServer server;
	public Application app;
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
	/** Intents the app sent to activities outside it (installer, uninstaller, other apps). */
	public final List<Intent> external = new ArrayList<Intent>();
	/** Activities started for a result, and the activity each result goes back to. */
	private final Map<Activity, Activity> requesters = new HashMap<Activity, Activity>();

	/** Starts the device for one run: a fresh app process, the content server and the system settings. */
	@Override
	protected void before() throws IOException, PackageManager.NameNotFoundException {
		// a fresh process: the app's singletons of an earlier run are gone
		ReflectionHelpers.setStaticField(ImgDbHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(BabyDbHelper.class, "instance", null);
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		server = ContentServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		// a TV has no touch screen: the D-pad drives the focus from the start
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(120000, 0));
		// frames (animations, layout) come with the app's clock, every 15 ms, instead of moving the clock on themselves
		ShadowChoreographer.setPaused(true);
	}

	@Override
	protected void after() {
		// the app leaves the foreground as the run ends: what it runs on its own timers stops, as it does on a pause
		if (!stack.isEmpty()) {
			stack.get(stack.size() - 1).pause();
		}
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The installer's part: the package becomes installed with a launcher activity, then PACKAGE_ADDED is sent. */
	public void install(String packageName) throws PackageManager.NameNotFoundException {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", packageName, null)));
		settle();
	}

	/** Starts the app as the TV's home screen does: its launcher activity. */
	public Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts an activity as the system does for the given intent and lets the app settle; returns that activity. */
	public Activity start(Intent intent) {
		Activity started = push(intent);
		settle();
		return started;
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The dialog shown on top of everything, or null. A destroyed activity's dialogs went with its windows. */
	public Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			Context owner = shown.get(i).getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (shown.get(i).isShowing() && !(owner instanceof Activity && ((Activity) owner).isDestroyed())) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The running service of the given class, or null. */
	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		return controller == null ? null : type.cast(controller.get());
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<T> classOf(Intent intent) {
		try {
			return (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private Activity push(Intent intent) {
		Class<? extends Activity> type = classOf(intent);
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		stack.add(controller);
		controller.setup();
		surfaces(controller.get().getWindow().getDecorView(), true);
		if (below != null && !below.get().isFinishing()) {
			below.stop();
			surfaces(below.get().getWindow().getDecorView(), false);
		}
		return controller.get();
	}

	/** Follows what the app asked of the system since the last call: started and finished activities. */
	private void follow() {
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// the same start with its request code (both lists are filled together)
			ShadowActivity.IntentForResult started = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				Activity requester = top();
				push(next);
				if (started != null && started.requestCode >= 0) {
					requesters.put(top(), requester);
				}
			} else {
				external.add(next);
				Activity requester = top();
				if (requester != null) {
					// the outside activity (installer, uninstaller) is left with Back: the caller gets "cancelled"
					shadowOf(requester).receiveResult(next, Activity.RESULT_CANCELED, null);
				}
			}
		}
		Intent service;
		boolean servicesChanged = false;
		// a stop and a new start in one round (a restart) are taken in that order
		while ((service = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = services.remove(service.getComponent().getClassName());
			if (controller != null) {
				controller.destroy();
				servicesChanged = true;
			}
		}
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			String name = service.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(Host.<Service>classOf(service), service).create());
				servicesChanged = true;
			}
			services.get(name).withIntent(service).startCommand(0, 1);
		}
		if (servicesChanged) {
			List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
			for (String name : services.keySet()) {
				ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
				info.service = new ComponentName(app.getPackageName(), name);
				info.process = app.getPackageName();
				running.add(info);
			}
			shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				Activity requester = requesters.remove(controller.get());
				if (requester != null && !requester.isFinishing()) {
					// setResult(...) goes back to the activity that started it for a result
					shadowOf(requester).receiveResult(controller.get().getIntent(),
							shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
				}
				if (wasTop && !stack.isEmpty()) {
					stack.get(stack.size() - 1).restart().resume();
					surfaces(top().getWindow().getDecorView(), true);
				}
				controller.pause().stop();
				surfaces(controller.get().getWindow().getDecorView(), false);
				controller.destroy();
			}
		}
	}

	// the window manager's part: a SurfaceView gets its surface when its window shows and loses it when the window hides
	private static void surfaces(View view, boolean shown) {
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				if (shown) {
					callback.surfaceCreated(holder);
					callback.surfaceChanged(holder, 0, view.getWidth(), view.getHeight());
				} else {
					callback.surfaceDestroyed(holder);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				surfaces(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}

	/** Runs the looper for 3 s of the app's clock, in 50 ms steps. */
	public void settle() {
		run(3000);
	}

	/** Runs the main looper for the given time of the app's clock, letting background threads answer meanwhile. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			idleFor(50);
			follow();
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Runs until the top activity is of the given class (10 s of the app's clock at most), then lets it settle. */
	public Activity runUntil(Class<? extends Activity> type) {
		for (int i = 0; i < 200 && (top() == null || top().getClass() != type); i++) {
			run(50);
		}
		settle();
		return top();
	}

	/** Sends a remote's key (KeyEvent.KEYCODE_*) down and up to the focused window, then lets the app settle. */
	public void press(int keyCode) {
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			long now = SystemClock.uptimeMillis();
			KeyEvent event = new KeyEvent(now, now, action, keyCode, 0);
			Dialog dialog = dialog();
			View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
			boolean handled = dialog != null ? dialog.dispatchKeyEvent(event) : top().dispatchKeyEvent(event);
			if (!handled && action == KeyEvent.ACTION_DOWN) {
				moveFocus(root, keyCode);
			}
			idle();
			follow();
		}
		settle();
	}

	/** Runs the main looper's tasks in time order for the given time of the app's clock, a frame (vsync) at most a step. */
	private static void idleFor(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		idle();
		for (long now; (now = SystemClock.uptimeMillis()) < end; ) {
			long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
			long to = Math.min(end, now + ShadowChoreographer.getFrameDelay().toMillis());
			ShadowSystemClock.advanceBy(Duration.ofMillis((next > now && next < to ? next : to) - now));
			idle();
		}
	}

	/**
	 * Runs the tasks due now. Time passes while a device works: a task that keeps posting itself until the clock moves
	 * on (Gallery's fling, a Scroller) finds the clock 1 ms later at each round after the first thousand tasks.
	 */
	private static void idle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int n = 0; !main.isIdle(); n++) {
			if (n >= 1000) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			}
			main.runOneTask();
		}
	}

	// the input system's part: an unhandled D-pad key moves the focus to the next view in that direction
	private static void moveFocus(View root, int keyCode) {
		int direction;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT: direction = View.FOCUS_LEFT; break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: direction = View.FOCUS_RIGHT; break;
		case KeyEvent.KEYCODE_DPAD_UP: direction = View.FOCUS_UP; break;
		case KeyEvent.KEYCODE_DPAD_DOWN: direction = View.FOCUS_DOWN; break;
		default: return;
		}
		View focused = root.findFocus();
		View next = focused != null ? focused.focusSearch(direction) : null;
		if (next != null) {
			next.requestFocus(direction);
		}
	}

	/** The shown views of the top window: class, id, text, focus and selection, one a line. */
	public String describe() {
		StringBuilder out = new StringBuilder();
		Dialog dialog = dialog();
		out.append("== ").append(top() == null ? "(no activity)" : top().getClass().getName())
				.append(dialog != null ? " + dialog" : "").append('\n');
		if (top() == null && dialog == null) {
			return out.toString();
		}
		describe(dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView(), "  ", out);
		return out.toString();
	}

	private void describe(View view, String indent, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = null;
		if (view.getId() != View.NO_ID) {
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = null;
			}
		}
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		boolean shown = id != null && !id.startsWith("content") || text != null && text.length() > 0;
		if (shown) {
			out.append(indent).append(view.getClass().getSimpleName());
			if (id != null) {
				out.append(" #").append(id);
			}
			if (text != null && text.length() > 0) {
				out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
			}
			if (view.isFocused()) {
				out.append(" [focused]");
			}
			if (view.isSelected()) {
				out.append(" [selected]");
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), shown ? indent + "  " : indent, out);
			}
		}
	}

	/** Draws the top activity, and the dialog over it, into a PNG file. */
	public void screenshot(String path) throws IOException {
		if (top() == null) {
			return;
		}
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View dialogDecor = dialog.getWindow().getDecorView();
			canvas.save();
			canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
			dialogDecor.draw(canvas);
			canvas.restore();
		}
		OutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
