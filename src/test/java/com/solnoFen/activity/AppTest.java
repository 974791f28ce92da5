package com.solnoFen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/**
 * The tests' one helper: starts the server stand-in (once a sandbox, back to its seed for each
 * test) and points the app at it, waits on the main looper, and follows the app to the screen it
 * opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static StandInServer server;

	protected StandInServer server() {
		return server;
	}

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new StandInServer(0, Paths.get("stubs/seed.json"));
			server.start();
			System.setProperty("driver.server", "http://127.0.0.1:" + server.port() + "/");
		} else {
			server.reset();
		}
	}

	@After
	public void clearLibraries() throws Exception {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
		Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
	}

	/** Runs the main looper until the condition holds; fails after about ten seconds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("waited in vain for " + what);
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the latest dialog, the app's loading dialog, to close (it may fade out first). */
	protected static void waitForDialogToClose() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor("the dialog to close", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !dialog.isShowing();
		});
	}

	/** Starts, as the system would, the activity that this one asked for, which must be a T. */
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		return Robolectric.buildActivity(activity).setup().get();
	}
}
