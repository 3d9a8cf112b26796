/*
 * Walks the order screens against the backend's two waiting orders. It covers the overview,
 * taking, refusing and cancelling an order, arriving at it, the wait and trip screens, and
 * creating an order by phone. Most tests start from onDuty and reach each screen through
 * base-class helpers that return the next activity, then click views and wait for the store, a
 * toast or the screen finishing. Orders in the store are edited directly to put one in a chosen
 * status before a screen loads it. Timer, position-listener and wake-lock counts show that closed
 * screens let go of what they held.
 */
package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrerex.app.bangni.driver.activity.CancelListAcrivity;
import com.selrerex.app.bangni.driver.activity.CreateOrderActivity;
import com.selrerex.app.bangni.driver.activity.GetNotReportorderActivity;
import com.selrerex.app.bangni.driver.activity.HistoryOrderActivity;
import com.selrerex.app.bangni.driver.activity.LineGuideActivity;
import com.selrerex.app.bangni.driver.activity.MainActivity;
import com.selrerex.app.bangni.driver.activity.OrderActivity;
import com.selrerex.app.bangni.driver.activity.RobOrderSuccessActivity;
import com.selrerex.app.bangni.driver.activity.StartWorkActivity;
import com.selrerex.app.bangni.driver.activity.WaitActivity;
import com.selrerex.app.bangni.driver.activity.WaitOrderActivity;
import com.selrerex.app.bangni.driver.network.GetWaitCustomerClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends Backed {

    @Test
    public void overviewCountsAndRows() throws Exception {
        MainActivity main = onDuty();
        // Values left from an earlier order; opening the overview with nothing in progress must
        // remove both keys.
        main.getSharedPreferences("bangni_user", 0).edit().putString("OrderNumber", "old").putString("isReach", "true").commit();
        OrderActivity order = overview(main);
        // Two orders wait, none are in history and nothing is in progress.
        assertEquals("2", text(order, R.id.waitorder_count));
        assertEquals("0", text(order, R.id.historyorder_count));
        assertEquals(order.getString(R.string.no_doing_order), text(order, R.id.doing_order));
        assertNull(main.getSharedPreferences("bangni_user", 0).getString("OrderNumber", null));
        assertNull(main.getSharedPreferences("bangni_user", 0).getString("isReach", null));
        // rows and opens are parallel: rows[i] must open opens[i], so a new row needs its activity
        // at the same index.
        int[] rows = { R.id.wait_order_layout, R.id.history_order_layout, R.id.create_order_layout, R.id.baodan };
        Class<?>[] opens = { WaitOrderActivity.class, HistoryOrderActivity.class, CreateOrderActivity.class, GetNotReportorderActivity.class };
        for (int i = 0; i < rows.length; i++) {
            order.findViewById(rows[i]).performClick();
            assertEquals(opens[i].getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        }

        // Giving the first order to this driver with status "3" makes it the order in progress;
        // after refresh the waiting count drops from 2 to 1 and the doing row opens
        // RobOrderSuccessActivity.
        backend.store().find("orders", "OrderNumber", "BN20261212001").addProperty("DriverID", "1001");
        backend.store().find("orders", "OrderNumber", "BN20261212001").addProperty("Orderstatus", "3");
        order.findViewById(R.id.refresh_order_layout).performClick();
        await(() -> order.getString(R.string.doing_order_count).equals(text(order, R.id.doing_order)));
        assertEquals("1", text(order, R.id.waitorder_count));
        order.findViewById(R.id.doing_order_layout).performClick();
        assertEquals(RobOrderSuccessActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void waitingOrdersShowTheirDistanceAndCanBeGrabbed() throws Exception {
        MainActivity main = onDuty();
        // The position goes to the backend first so the rows can show their distance from this
        // driver; the first row shows 2.3 with its unit.
        fix(main, LocationManager.NETWORK_PROVIDER, 39.93, 116.397428);
        await(() -> backend.store().find("drivers", "DriverID", "1001").has("Latitude"));
        WaitOrderActivity wait = waitingOrders(main);
        ListView list = wait.findViewById(R.id.order_list);
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("13900000001", ((TextView) row.findViewById(R.id.order_phone)).getText().toString());
        assertEquals("2.3公里", ((TextView) row.findViewById(R.id.milage)).getText().toString());

        // Grabbing finishes the list, toasts success, stores the order number in preferences,
        // opens RobOrderSuccessActivity and sets the order's DriverID in the backend.
        row.findViewById(R.id.btn_roborder).performClick();
        await(wait::isFinishing);
        assertEquals(wait.getString(R.string.rob_order_success), ShadowToast.getTextOfLatestToast());
        assertEquals("BN20261212001", main.getSharedPreferences("bangni_user", 0).getString("OrderNumber", null));
        Intent success = shadowOf(wait).getNextStartedActivity();
        assertEquals(RobOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("1001", backend.store().find("orders", "OrderNumber", "BN20261212001").get("DriverID").getAsString());
    }

    @Test
    public void anOrderAlreadyTakenLeavesTheList() throws Exception {
        MainActivity main = onDuty();
        WaitOrderActivity wait = waitingOrders(main);
        // The first order is taken in the store after the list loaded, so grabbing it fails with
        // the backend's message and its row is removed, while the screen stays open.
        backend.store().find("orders", "OrderNumber", "BN20261212001").addProperty("Orderstatus", "3");
        ListView list = wait.findViewById(R.id.order_list);
        android.view.View first = list.getAdapter().getView(0, null, list);
        android.view.View second = list.getAdapter().getView(1, null, list);
        first.findViewById(R.id.btn_roborder).performClick();
        await(() -> "该订单已被抢".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(wait.isFinishing());
        // The second row, bound before the list shrank, takes its own order out.
        backend.store().find("orders", "OrderNumber", "BN20261212002").addProperty("Orderstatus", "3");
        second.findViewById(R.id.btn_roborder).performClick();
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void refusingCancelsTheOrder() throws Exception {
        MainActivity main = onDuty();
        WaitOrderActivity wait = waitingOrders(main);
        ListView list = wait.findViewById(R.id.order_list);
        // Refusing the second row and confirming cancels it with status "7" and an empty
        // CancelReason, then closes the list.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_refuse).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(wait::isFinishing);
        assertEquals("7", backend.store().find("orders", "OrderNumber", "BN20261212002").get("Orderstatus").getAsString());
        assertEquals("", backend.store().find("orders", "OrderNumber", "BN20261212002").get("CancelReason").getAsString());
    }

    @Test
    public void orderInProgressShowsAndOffersItsActions() throws Exception {
        MainActivity main = onDuty();
        // grab takes the waiting order at that row and returns its in-progress screen, whose
        // fields come from the stored order.
        RobOrderSuccessActivity order = grab(main, 0);
        assertEquals("BN20261212001", text(order, R.id.order_number));
        assertEquals("普通订单", text(order, R.id.order_type));
        assertEquals("北京市东城区天安门广场", text(order, R.id.start_address));
        assertEquals("王先生", text(order, R.id.contact_user));
        assertEquals("已抢单", text(order, R.id.order_status));
        assertTrue(order.findViewById(R.id.btn_driver_reach).isEnabled());

        order.findViewById(R.id.btn_call).performClick();
        // The call button asks first; the ACTION_CALL intent for the order's phone starts only
        // after the positive button and an idle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilQuiet();
        Intent call = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());

        order.findViewById(R.id.btn_route_guidance).performClick();
        LineGuideActivity guide = next(order, LineGuideActivity.class);
        // Route guidance centers the map on the order's start, latitude 39.909230 given as
        // 39909230 in millionths of a degree.
        assertEquals(39909230, ((com.baidu.mapapi.map.MapView) guide.findViewById(R.id.bmapView)).getController().getCenter().getLatitudeE6());

        LocationManager lm = (LocationManager) order.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, pressing arrived sends no report: it toasts the GPS hint and opens
        // location settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        order.findViewById(R.id.btn_driver_reach).performClick();
        assertEquals(order.getString(R.string.open_gps_setting), ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(order).getNextStartedActivity().getAction());
    }

    @Test
    public void assignedOrderCannotBeReachedYetAndReachedOrderGoesOnToTheWait() throws Exception {
        MainActivity main = onDuty();
        JsonObject order = backend.store().find("orders", "OrderNumber", "BN20261212002");
        order.addProperty("DriverID", "1001");
        order.addProperty("Orderstatus", "2");
        // Status "2" for this driver is the assigned state: arrival is disabled and cancel stays
        // enabled.
        RobOrderSuccessActivity assigned = Robolectric.buildActivity(RobOrderSuccessActivity.class).setup().get();
        await(() -> "已派单".equals(text(assigned, R.id.order_status)));
        assertFalse(assigned.findViewById(R.id.btn_driver_reach).isEnabled());
        assertTrue(assigned.findViewById(R.id.btn_cancel_order).isEnabled());

        // With status "4" the screen closes at once and opens WaitActivity.
        order.addProperty("Orderstatus", "4");
        RobOrderSuccessActivity reached = Robolectric.buildActivity(RobOrderSuccessActivity.class).setup().get();
        await(reached::isFinishing);
        assertEquals(WaitActivity.class.getName(), shadowOf(reached).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingWithAReason() throws Exception {
        MainActivity main = onDuty();
        RobOrderSuccessActivity order = grab(main, 0);
        order.findViewById(R.id.btn_cancel_order).performClick();
        // Cancel starts the reason picker for a result; the test builds the picker from that
        // intent and later hands its result back with receiveResult.
        Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
        CancelListAcrivity reasons = Robolectric.buildActivity(CancelListAcrivity.class, pick).setup().get();
        await(() -> reasons.findViewById(R.id.cancellation) != null
                && ((ListView) reasons.findViewById(R.id.cancellation)).getAdapter() != null);
        ListView list = reasons.findViewById(R.id.cancellation);
        assertEquals(3, list.getAdapter().getCount());
        // Row 0's view is reused for position 2, so the adapter must rebind it; the text is the
        // third reason's name after five spaces.
        android.view.View recycled = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, null, list);
        list.getAdapter().getView(2, recycled, list);
        assertEquals("     " + backend.store().table("cancelReasons").get(2).getAsJsonObject().get("Name").getAsString(),
                ((TextView) recycled.findViewById(R.id.tv_cancel)).getText().toString());
        // The second reason is chosen; its name is what the backend must store as CancelReason.
        shadowOf(list).performItemClick(1);
        reasons.findViewById(R.id.cancelButton).performClick();
        assertTrue(reasons.isFinishing());
        shadowOf(order).receiveResult(pick, shadowOf(reasons).getResultCode(), shadowOf(reasons).getResultIntent());
        await(order::isFinishing);
        assertEquals(order.getString(R.string.order_calcel_doing), ShadowToast.getTextOfLatestToast());
        assertEquals(OrderActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        JsonObject stored = backend.store().find("orders", "OrderNumber", "BN20261212001");
        assertEquals("7", stored.get("Orderstatus").getAsString());
        assertEquals("联系不上客户", stored.get("CancelReason").getAsString());
    }

    @Test
    public void withoutCancellingTheDispatcherIsOffered() throws Exception {
        // With the config flag "否" set before login, cancel shows a dialog with the hotline
        // instead of the picker, and the positive button dials it.
        backend.store().data().getAsJsonObject("config").addProperty("drivercalcelorder", "否");
        MainActivity main = onDuty();
        RobOrderSuccessActivity order = grab(main, 0);
        order.findViewById(R.id.btn_cancel_order).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("4006000000"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilQuiet();
        assertEquals("tel:4006000000", shadowOf(order).getNextStartedActivity().getDataString());
    }

    @Test
    public void arrivalReportsThePositionAndTheWaitLeadsToTheTrip() throws Exception {
        MainActivity main = onDuty();
        RobOrderSuccessActivity order = grab(main, 0);
        // Timers and position listeners are recorded before arrival so the destroy below can be
        // measured against them.
        long timers = timers();
        java.util.List<?> listeners = positionListeners(order);
        ActivityController<WaitActivity> waitScreen = arrive(order);
        WaitActivity wait = waitScreen.get();
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        // Arrival sets status "4" with the reach latitude, and the wait clock then shows hh:mm:ss.
        await(() -> "4".equals(backend.store().find("orders", "OrderNumber", "BN20261212001").get("Orderstatus").getAsString()));
        await(() -> text(wait, R.id.tv_waittime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(39.9093, Double.parseDouble(backend.store().find("orders", "OrderNumber", "BN20261212001").get("ReachLatitude").getAsString()), 1e-6);
        // Two pause and resume rounds before destroy, so any timers, listeners or wake lock they
        // add must also be gone afterwards.
        waitScreen.pause().resume().pause().resume();
        wait.findViewById(R.id.startwork).performClick();
        Intent trip = shadowOf(wait).getNextStartedActivity();
        // Start work passes the balance and the three coupons as extras; StartWorkActivity built
        // from that intent stays open.
        assertEquals("200", trip.getStringExtra("balance"));
        assertEquals(3, ((java.util.List<?>) trip.getSerializableExtra("couponList")).size());
        // The closed wait screen lets go of its clock and wait timers, its GPS updates and its wake lock.
        waitScreen.pause().stop().destroy();
        await(() -> timers() <= timers);
        // Every listener still registered was already there before arrival, so the wait screen
        // left none behind.
        assertTrue(listeners.containsAll(positionListeners(order)));
        assertFalse(awake.isHeld());
        StartWorkActivity start = Robolectric.buildActivity(StartWorkActivity.class, trip).setup().get();
        assertFalse(start.isFinishing());
    }

    @Test
    public void aFailedArrivalReportCloses() throws Exception {
        MainActivity main = onDuty();
        RobOrderSuccessActivity order = grab(main, 0);
        // Status "5" set before arrival makes the report fail; the wait screen toasts the
        // backend's message and closes.
        backend.store().find("orders", "OrderNumber", "BN20261212001").addProperty("Orderstatus", "5");
        WaitActivity wait = arrive(order).get();
        await(wait::isFinishing);
        assertEquals("订单状态错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noWaitingCustomersGiveAnEmptyList() {
        String reply = "{\"version\":\"1.0\",\"charset\":\"UTF-8\",\"respCode\":\"000\",\"sumCount\":\"0\","
                + "\"respMessage\":\"成功\",\"sign\":\"\",\"respResult\":[]}";
        // A reply with an empty respResult parses to an empty list, not null.
        assertTrue(new GetWaitCustomerClient("1001", "").results(reply).getRespResult().isEmpty());
    }

    @Test
    public void orderByPhone() throws Exception {
        MainActivity main = onDuty();
        OrderActivity overview = overview(main);
        overview.findViewById(R.id.create_order_layout).performClick();
        ActivityController<CreateOrderActivity> createScreen = started(overview, CreateOrderActivity.class);
        CreateOrderActivity create = createScreen.get();
        // The listener count after start must stay the same over two pause and resume rounds, so
        // resuming does not register a second time.
        int listeners = positionListeners(create).size();
        createScreen.pause().resume().pause().resume();
        assertEquals(listeners, positionListeners(create).size());
        fix(create, LocationManager.GPS_PROVIDER, 39.5, 116.25);
        await(() -> text(create, R.id.start_address).length() > 0);
        // With no address typed, the start field is filled from the position, latitude and
        // longitude each with six decimals.
        assertEquals("北纬39.500000 东经116.250000", text(create, R.id.start_address));
        // A typed address stays when the screen comes back and a new position arrives.
        ((EditText) create.findViewById(R.id.start_address)).setText("王府井大街1号");
        createScreen.pause().resume();
        fix(create, LocationManager.GPS_PROVIDER, 39.6, 116.3);
        idleUntilQuiet();
        assertEquals("王府井大街1号", text(create, R.id.start_address));
        // The service has no position of the driver yet: the order gets no start position.
        JsonObject driver = backend.store().find("drivers", "DriverID", "1001");
        // Waits for the screen's own upload and then removes it, so the order is created without a
        // start position and StartLatitude is stored empty.
        await(() -> driver.has("Latitude"));
        driver.remove("Latitude");
        driver.remove("Longitude");
        ((EditText) create.findViewById(R.id.create_order_phone)).setText("13977778888");
        ((EditText) create.findViewById(R.id.create_order_user)).setText("钱先生");
        create.findViewById(R.id.btn_create_order).performClick();
        // Creation asks for confirmation; on success it toasts, closes and opens the new order's
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(create::isFinishing);
        assertEquals(create.getString(R.string.create_order_success), ShadowToast.getTextOfLatestToast());
        RobOrderSuccessActivity order = next(create, RobOrderSuccessActivity.class);
        await(() -> "13977778888".equals(text(order, R.id.contact_phone)));
        JsonObject stored = backend.store().find("orders", "UserPhoneNumber", "13977778888");
        assertEquals("钱先生", stored.get("UserName").getAsString());
        assertEquals("王府井大街1号", stored.get("StartAddress").getAsString());
        assertEquals("", stored.get("StartLatitude").getAsString());
        order.findViewById(R.id.btn_route_guidance).performClick();
        LineGuideActivity guide = next(order, LineGuideActivity.class);
        // Without a start position the route screen draws no overlays.
        assertTrue(((com.baidu.mapapi.map.MapView) guide.findViewById(R.id.bmapView)).getOverlays().isEmpty());
    }
}
