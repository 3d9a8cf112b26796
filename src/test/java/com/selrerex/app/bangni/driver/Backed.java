package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import backend.Backend;

import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;

import com.selrerex.app.bangni.driver.activity.HomeActivity;
import com.selrerex.app.bangni.driver.activity.LoginActivity;
import com.selrerex.app.bangni.driver.activity.MainActivity;
import com.selrerex.app.bangni.driver.activity.OrderActivity;
import com.selrerex.app.bangni.driver.activity.RobOrderSuccessActivity;
import com.selrerex.app.bangni.driver.activity.WaitActivity;
import com.selrerex.app.bangni.driver.activity.WaitOrderActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in on a free loopback port and points the app's setting at it. */
public abstract class Backed {
    /**
     * Each test gets its own backend, built in startBackend and stopped in stopBackend.
     */
    protected Backend backend;

    /**
     * Runs before any activity is built, so the flags and the service address are in place when
     * the app first reads them.
     */
    @Before
    public void startBackend() throws Exception {
        // LocalActivityManager (HomeActivity's tabs) launches embedded activities through a path that,
        // with the SDK-sandbox flags on, asks services Robolectric lacks; no app here is sandboxed.
        Field flags = Flags.class.getDeclaredField("FEATURE_FLAGS");
        flags.setAccessible(true);
        // The lambda ignores the flag name, so every SDK-sandbox flag reads false.
        flags.set(null, new CustomFeatureFlags((name, value) -> false));
        // Port 0 lets the system pick a free port, so address() is only known once the backend is
        // running.
        backend = new Backend(0, "stubs/backend/data.json");
        // This property is set only after the backend has started, because it needs the address
        // that start produced.
        System.setProperty("bangni.service", backend.address());
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Cleared so the next test can never reach the address of a stopped backend.
        System.clearProperty("bangni.service");
    }

    /** Logs in through the app's start and gives the MainActivity it opens. */
    protected MainActivity login(String name, String pass) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText(name);
        ((EditText) login.findViewById(R.id.user_pass)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        // The login reply comes back on another thread, so the wait is for the screen finishing,
        // not for the click.
        await(login::isFinishing);
        // getNextStartedActivity takes the intent off the queue, so a second call gives the next
        // one, or null.
        Intent main = shadowOf(login).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Lets the calls MainActivity makes while starting get their replies before the caller
        // looks at it.
        idleUntilQuiet();
        return activity;
    }

    /** Touches one of the five menu layers of the main screen (order, account, location, message, rob-order). */
    protected static void tapLayer(MainActivity main, int index) {
        ViewGroup layers = main.findViewById(R.id.main_layout);
        // Only an ACTION_UP is sent, with no DOWN before it, so the layer must react to the
        // release alone.
        layers.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
    }

    /** Opens the screen that the activity started last, keeping its lifecycle at hand. */
    protected static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong screen fails here, with both class names, instead of later at a cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens the screen that the activity started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected MainActivity onDuty() throws Exception {
        // The stored row changes before login, so the login reply already carries the driver as on
        // duty.
        backend.store().find("drivers", "DriverID", "1001").addProperty("OnDuty", "1");
        return login("zhangsan", "123456");
    }

    protected OrderActivity overview(MainActivity main) throws Exception {
        tapLayer(main, 0);
        HomeActivity home = next(main, HomeActivity.class);
        OrderActivity order = (OrderActivity) home.getLocalActivityManager().getActivity("PAGE_0");
        idleUntilQuiet();
        return order;
    }

    protected WaitOrderActivity waitingOrders(MainActivity main) throws Exception {
        tapLayer(main, 4);
        WaitOrderActivity wait = next(main, WaitOrderActivity.class);
        idleUntilQuiet();
        return wait;
    }

    protected RobOrderSuccessActivity grab(MainActivity main, int row) throws Exception {
        WaitOrderActivity wait = waitingOrders(main);
        ListView list = wait.findViewById(R.id.order_list);
        // getView builds a fresh row for the position, so the click goes through the adapter's
        // button listener.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_roborder).performClick();
        await(wait::isFinishing);
        RobOrderSuccessActivity success = next(wait, RobOrderSuccessActivity.class);
        idleUntilQuiet();
        return success;
    }

    /** A position fix, as the device reports it to the context's and the application's LocationManager. */
    protected static void fix(Context a, String provider, double lat, double lon) {
        Location fix = new Location(provider);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // Both the wall-clock time and the elapsed time are set, so code that judges a fix's age
        // by either clock sees it as fresh.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager own = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        LocationManager app = (LocationManager) a.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // When both contexts share one manager, it is fed once, so listeners don't get the same
        // fix twice.
        for (LocationManager lm : own == app ? new LocationManager[] { own } : new LocationManager[] { own, app }) {
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(fix);
        }
        // Delivers the updates the managers posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the arrival with GPS on, and gives the wait screen a position fix. */
    protected ActivityController<WaitActivity> arrive(RobOrderSuccessActivity order) throws Exception {
        LocationManager lm = (LocationManager) order.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        order.findViewById(R.id.btn_driver_reach).performClick();
        // The arrival only goes through once the confirmation dialog is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilQuiet();
        ActivityController<WaitActivity> wait = started(order, WaitActivity.class);
        // For example, 39.9093 and 116.3975 reach the wait screen as a GPS fix.
        fix(wait.get(), LocationManager.GPS_PROVIDER, 39.9093, 116.3975);
        return wait;
    }

    /** The timer threads alive now (java.util.Timer names its threads "Timer-n"). */
    protected static long timers() {
        // Counts every thread in the JVM, including timers still alive from earlier tests.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** The position listeners registered with the context's LocationManager. */
    protected static List<LocationListener> positionListeners(Context a) {
        // A copy, so later registrations don't change the list the caller holds.
        return new ArrayList<>(shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners());
    }

    /** Lets the replies of the calls in flight arrive. */
    protected static void idleUntilQuiet() throws InterruptedException {
        // This is a fixed wait of at least 25 × 20 ms = 500 ms. A reply slower than that is
        // missed.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on the senders' threads). */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most 10 s.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the posted replies before each check, so a reply that has arrived counts at
            // once.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // On timeout, the last toast shows in the message, since the app reports failed calls
            // that way.
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }
}
