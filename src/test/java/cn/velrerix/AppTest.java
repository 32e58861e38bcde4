package cn.velrerix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import cn.velrerix.activity.LoginActivity;
import cn.velrerix.bean.UserInfoBean;
import cn.velrerix.util.Bimp;
import cn.smssdk.SMSSDK;
import stubs.server.StubServer;

/**
 * Base of the app's tests: the stand-in server running with its seed data, and the app driven
 * from its own screens (the JVM's proxy setting sends the app's requests to the stand-in).
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	/** The seeded resident whose property service is approved */
	public static final String PHONE = "13800000001";
	public static final String PASS = "123456";

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		StubServer.reset();
		// a new process: the app's static state starts empty
		UserInfoBean.setUserInfoBean(null);
		Bimp.clear();
		Field handlers = SMSSDK.class.getDeclaredField("handlers");
		handlers.setAccessible(true);
		((List<?>) handlers.get(null)).clear();
	}

	@After
	public void online() {
		network(true);
	}

	/** Off, the app's requests reach no server (the JVM's proxy setting points at a closed local port) */
	public static void network(boolean on) {
		System.setProperty("http.proxyPort", on ? System.getProperty("stub.port") : "1");
	}

	/** Starts the app as a person does (the guide already seen) and returns its home screen */
	public static HomeActivity home() {
		RuntimeEnvironment.getApplication().getSharedPreferences("my_pref", Context.MODE_PRIVATE).edit()
				.putString("guide_activity", "false").commit();
		launch(WelcomeActivity.class);
		return next(HomeActivity.class);
	}

	/** From the app's start, a tap on the property tab while logged out leads to the login screen */
	public static HomeActivity login(String phone) {
		click(home(), R.id.property_tsjyImg);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_edt_phone, phone);
		type(login, R.id.login_edt_pwd, PASS);
		click(login, R.id.login_btn_login);
		return next(HomeActivity.class);
	}

	/** Runs the main looper (and its clock) until cond holds; fails after 20 s of real time. */
	public static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the looper for a while of app time, e.g. to let a request come back */
	public static void settle() {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity that the app asked for last, as the system would (waits for the ask). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Class<T> cls) {
		Intent[] found = new Intent[1];
		waitFor("start of " + cls.getSimpleName(), () -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return Robolectric.buildActivity(cls, found[0]).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a toast with this text */
	public static void toast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The started screen has finished: its answer goes back to the screen that asked for it */
	public static void answer(Activity caller, Activity started) {
		assertTrue(started.isFinishing());
		shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The number of rows of the app's adapter behind a list (without the pull-to-refresh views) */
	public static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	/** A pull-down let go as the library handles it (spinner on, the list's listener), waited for until the list ends the spinner */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pullDown(PullToRefreshBase<?> ptr) {
		ptr.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(ptr, "mOnRefreshListener2")).onPullDownToRefresh(ptr);
		waitFor("the refresh to end", () -> !ptr.isRefreshing());
	}

	/** Runs steps with the network down, then brings it back */
	public static void offline(Runnable steps) {
		network(false);
		try {
			steps.run();
		} finally {
			network(true);
		}
	}

	/** What the library calls when a drag past the list's end lets go: the list's own listener loads more */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pullUp(PullToRefreshBase<?> ptr) {
		((PullToRefreshBase.OnRefreshListener2) ReflectionHelpers.getField(ptr, "mOnRefreshListener2")).onPullUpToRefresh(ptr);
	}
}
