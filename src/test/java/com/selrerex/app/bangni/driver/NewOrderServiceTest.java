/*
 * Tests the two background services against the backend from the base class. NewOrderService polls
 * for waiting orders and keeps a single notification for them, uploads positions, and creates an
 * order ten seconds after an incoming call ends. WeizhiService uploads positions until it is
 * destroyed. Each test logs in first so the services have a driver, drives a service through a
 * ServiceController, and checks the backend store or the shadow notification manager.
 * takeWaitingOrders rewrites every stored order to steer what the next poll finds.
 */
package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrerex.app.bangni.driver.activity.MainActivity;
import com.selrerex.app.bangni.driver.activity.WaitOrderActivity;
import com.selrerex.app.bangni.driver.service.NewOrderService;
import com.selrerex.app.bangni.driver.service.WeizhiService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NewOrderServiceTest extends Backed {

    /**
     * An empty driver makes every order waiting, with status "1" and an empty DriverID; any other
     * id gives each order to that driver with status "3", so no order waits.
     */
    private void takeWaitingOrders(String driver) {
        for (JsonElement e : backend.store().table("orders")) {
            JsonObject order = e.getAsJsonObject();
            order.addProperty("DriverID", driver);
            order.addProperty("Orderstatus", driver.isEmpty() ? "1" : "3");
        }
    }

    @Test
    public void pollsForWaitingOrdersUntilDestroyed() throws Exception {
        login("zhangsan", "123456");
        ServiceController<NewOrderService> controller = Robolectric.buildService(NewOrderService.class).create();
        NewOrderService service = controller.get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // The notification appears once a poll finds waiting orders; its saved content intent
        // opens WaitOrderActivity.
        await(() -> notifications.size() == 1);
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(WaitOrderActivity.class.getName(), open.getComponent().getClassName());

        takeWaitingOrders("1002");
        // The count follows the store both ways: none while no order waits, one again once they
        // wait.
        await(() -> notifications.size() == 0);
        takeWaitingOrders("");
        await(() -> notifications.size() == 1);

        controller.destroy();
        // Destroying the service removes its notification at once.
        assertEquals(0, notifications.size());
        // Seven seconds of wall time spent idling the looper after destroy; a poll still running
        // would post the notification again, so the count must stay 0.
        long until = System.currentTimeMillis() + 7000;
        while (System.currentTimeMillis() < until) {
            idleUntilQuiet();
        }
        assertEquals(0, notifications.size());
    }

    @Test
    public void uploadsPositionsAndCreatesOrdersFromCalls() throws Exception {
        login("zhangsan", "123456");
        ServiceController<NewOrderService> controller = Robolectric.buildService(NewOrderService.class).create();
        NewOrderService service = controller.get();
        fix(service, LocationManager.NETWORK_PROVIDER, 39.92, 116.41);
        await(() -> backend.store().find("drivers", "DriverID", "1001").has("Longitude"));
        assertEquals(116.41, Double.parseDouble(backend.store().find("drivers", "DriverID", "1001").get("Longitude").getAsString()), 1e-5);

        TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing then idle stands for a finished incoming call from that number.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13911112222");
        long ended = System.currentTimeMillis();
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        // The order follows ten seconds after the call, without holding the main thread meanwhile.
        assertTrue(System.currentTimeMillis() - ended < 5000);
        // After idling, no order exists yet, since the ten seconds have not passed on the looper
        // clock.
        idleUntilQuiet();
        assertNull(backend.store().find("orders", "UserPhoneNumber", "13911112222"));
        // Moving the main looper clock on by ten seconds releases the delayed creation; the new
        // order gets the logged-in driver's id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await(() -> backend.store().find("orders", "UserPhoneNumber", "13911112222") != null);
        assertEquals("1001", backend.store().find("orders", "UserPhoneNumber", "13911112222").get("DriverID").getAsString());
        controller.destroy();
    }

    @Test
    public void theOlderPositionServiceUploadsUntilDestroyed() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        JsonObject driver = backend.store().find("drivers", "DriverID", "1001");
        fix(main, LocationManager.NETWORK_PROVIDER, 39.91, 116.40);
        await(() -> driver.has("Longitude"));
        // The activity's upload is removed so the next Longitude can only come from WeizhiService.
        driver.remove("Longitude");
        // Counted before the service starts, so the wait after destroy can check that the
        // service's timers are gone.
        long timers = timers();
        ServiceController<WeizhiService> controller = Robolectric.buildService(WeizhiService.class).create();
        fix(controller.get(), LocationManager.NETWORK_PROVIDER, 39.92, 116.41);
        await(() -> driver.has("Longitude"));
        assertEquals(116.41, Double.parseDouble(driver.get("Longitude").getAsString()), 1e-5);

        controller.destroy();
        // Once the timers are back to the earlier count, six seconds of looper time and a new
        // position given to the activity must bring no upload.
        await(() -> timers() <= timers);
        driver.remove("Longitude");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        fix(main, LocationManager.NETWORK_PROVIDER, 39.93, 116.42);
        idleUntilQuiet();
        assertFalse(driver.has("Longitude"));
    }
}
