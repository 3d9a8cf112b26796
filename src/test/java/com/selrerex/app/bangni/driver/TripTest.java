/*
 * Drives the driver app's trip flow under Robolectric, against the backend store reached through
 * the inherited helpers. Each test reaches a screen through the same steps as a driver: go on
 * duty, grab and arrive at an order, start, then finish or report. GPS positions go in through the
 * LocationManager shadow, and satellite counts through ShadowGpsLocationManager. Positions are
 * spaced by advancing the main looper. Each test checks what the screens show and the order rows
 * the store ends up holding. Store rows are changed before the screens that read them are opened,
 * and the default locale is restored in a finally block.
 */
package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.selrerex.app.bangni.driver.activity.DetailFinishReportActivity;
import com.selrerex.app.bangni.driver.activity.FinishOrderActivity;
import com.selrerex.app.bangni.driver.activity.GetNotReportorderActivity;
import com.selrerex.app.bangni.driver.activity.HistoryOrderActivity;
import com.selrerex.app.bangni.driver.activity.OrderActivity;
import com.selrerex.app.bangni.driver.activity.OrderDetailActivity;
import com.selrerex.app.bangni.driver.activity.ReportOrderActivity;
import com.selrerex.app.bangni.driver.activity.ReportOrderFinishActivity;
import com.selrerex.app.bangni.driver.activity.StartWorkActivity;
import com.selrerex.app.bangni.driver.activity.WaitActivity;
import com.selrerex.app.bangni.driver.entity.CouponEntity;
import com.selrerex.app.bangni.driver.entity.OrderEntity;
import com.selrerex.app.bangni.driver.entity.ReportorderEntity;
import com.selrerex.app.bangni.driver.ui.FinishOrderCouponLayout;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripTest extends Backed {
    /**
     * The order the trip tests expect to work on; store rows are looked up by this number after
     * each finish or report.
     */
    private static final String ORDER = "BN20261212001";

    /** The start price of an ordinary order at this hour, from the stand-in's price table. */
    private static int startPrice() {
        // Reads the device's local hour, so the expected price depends on when the test runs: at
        // 21:59 it gives 39, at 22:00 it gives 59. Every fare assertion adds to this value rather
        // than to a constant.
        int hour = new Date().getHours();
        return hour >= 6 && hour < 22 ? 39 : 59;
    }

    /**
     * Waits until the wait time is shown before pressing start, so the click lands on a screen
     * that has loaded. It returns the controller so a test can drive the lifecycle or rotate the
     * screen.
     */
    private ActivityController<StartWorkActivity> tripScreen() throws Exception {
        WaitActivity wait = arrive(grab(onDuty(), 0)).get();
        await(() -> text(wait, R.id.tv_waittime).length() > 0);
        wait.findViewById(R.id.startwork).performClick();
        return started(wait, StartWorkActivity.class);
    }

    private StartWorkActivity startTrip() throws Exception {
        return tripScreen().get();
    }

    /** A GPS fix two seconds after the last, as the meter asks for one a second. */
    private static void drive(Activity trip, double lat) {
        // Advancing the main looper first lets posted and delayed work run, so consecutive calls
        // are two seconds apart in looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Longitude stays fixed, so only the latitude step adds distance: 0.001 degree of latitude
        // is about 111 m.
        fix(trip, LocationManager.GPS_PROVIDER, lat, 116.3975);
    }

    /** Confirms the finish; the end position is the next fix. */
    private static void confirmFinish(StartWorkActivity trip) throws Exception {
        trip.findViewById(R.id.btn_finish).performClick();
        // The finish button asks first; the latest dialog's positive button is the confirmation,
        // and the looper runs until idle before the end position is sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilQuiet();
        // 0.108 degree north of the start point is about 12.0 km, the mileage the finish tests
        // expect.
        drive(trip, 39.9093 + 0.108);
    }

    @Test
    public void meterAddsUpTheTripAndTheFare() throws Exception {
        // Keeps the controller because the second half of the test rotates this same screen.
        ActivityController<StartWorkActivity> screen = tripScreen();
        StartWorkActivity trip = screen.get();
        // Before any position the total is the start price alone, printed as a float with one
        // decimal, e.g. 39.0元.
        assertEquals(startPrice() + ".0元", text(trip, R.id.total_money));
        // The first position sets where metering starts; the next is 0.00002 degree on, about 2 m,
        // and must still read 0.0 km.
        drive(trip, 39.9093);
        drive(trip, 39.90932);
        assertEquals("0.0公里", text(trip, R.id.tv_milage));
        // At about 12.0 km, one 20元 step is expected on top of the start price.
        drive(trip, 39.9093 + 0.108);
        assertEquals("12.0公里", text(trip, R.id.tv_milage));
        assertEquals("20元", text(trip, R.id.unit_price));
        assertEquals((startPrice() + 20) + ".0元", text(trip, R.id.total_money));
        // 40.01730 is 39.9093 + 0.108, shown with five decimals.
        assertEquals("纬度：40.01730", text(trip, R.id.tv_latitude));
        // With the seeded balance nothing is left to pay, and the shown balance is 200 minus the
        // total, e.g. 200 − 39 − 20 = 141.0.
        assertEquals("0元", text(trip, R.id.pay_money));
        assertEquals((200f - startPrice() - 20) + "", text(trip, R.id.current_balance));
        // Gets the shadow registered for LocationManager, so the test can push a satellite status
        // to the screen's GpsStatus listener.
        ShadowGpsLocationManager gps = Shadow.extract(trip.getSystemService(Context.LOCATION_SERVICE));
        gps.reportSatellites(7);
        assertEquals("GPS信号：7颗卫星", text(trip, R.id.satellite_signals));
        // Back is consumed on the trip screen: onKeyDown returns true and the activity keeps
        // running.
        assertTrue(trip.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        assertFalse(trip.isFinishing());

        // Applying landscape as a configuration change recreates the activity; later positions go
        // to the new instance.
        RuntimeEnvironment.setQualifiers("+land");
        StartWorkActivity turned = screen.configurationChange().get();
        // Repeating the last point adds nothing. The next step of 0.009 degree adds about 1 km to
        // the 12.0 carried over, giving 13.0.
        drive(turned, 39.9093 + 0.108);
        drive(turned, 39.9093 + 0.117);
        assertEquals("13.0公里", text(turned, R.id.tv_milage));

        // 19.7 km past the start distance, on a device that writes decimals with a comma: two steps.
        Locale locale = Locale.getDefault();
        // With German defaults a decimal prints as 29,7, yet the screen is expected to show 29.7
        // with a dot and a total two steps above the start price.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 0.2675 degree north of the start point is about 29.7 km.
            drive(turned, 39.9093 + 0.2675);
        } finally {
            // Restored in finally, so a failure does not leave later tests on the German locale.
            Locale.setDefault(locale);
        }
        assertEquals("29.7公里", text(turned, R.id.tv_milage));
        assertEquals((startPrice() + 40) + ".0元", text(turned, R.id.total_money));
    }

    @Test
    public void aCouponLowersTheAmountToPay() throws Exception {
        // A zero balance leaves the whole fare to pay, so the coupon's effect shows in pay_money.
        backend.store().find("drivers", "DriverID", "1001").addProperty("Blance", "0");
        ActivityController<StartWorkActivity> screen = tripScreen();
        StartWorkActivity trip = screen.get();
        trip.findViewById(R.id.coupon_layout).performClick();
        // The coupon list opens in a PopupWindow; the application shadow returns the latest one
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView coupons = popup.getContentView().findViewById(R.id.data_list);
        assertEquals(3, coupons.getAdapter().getCount());
        // Binds row 0, then hands that same view back for row 1, as a ListView does when
        // recycling. The title must then be row 1's, not left over from row 0.
        View recycled = coupons.getAdapter().getView(0, null, coupons);
        coupons.getAdapter().getView(1, recycled, coupons);
        assertEquals("节日优惠券", ((TextView) recycled.findViewById(R.id.title)).getText().toString());
        // Picking row 1 shows its type and takes 20 off the fare: at the 39 start price the screen
        // reads 19.0元.
        shadowOf(coupons).performItemClick(1);
        assertEquals("节日优惠券", text(trip, R.id.discount_type));
        assertEquals((startPrice() - 20f) + "元", text(trip, R.id.pay_money));

        // Handing the popup the list it already shows keeps its coupons, and the caller's.
        @SuppressWarnings("unchecked")
        List<CouponEntity> offered = (List<CouponEntity>) trip.getIntent().getSerializableExtra("couponList");
        // Builds a second popup from the list the trip screen got as an intent extra, then passes
        // that same list to setList. Both the popup's row count and the list's size must stay 3.
        FinishOrderCouponLayout again = new FinishOrderCouponLayout(trip, offered, "折扣方式");
        again.setList(offered);
        assertEquals(3, ((ListView) again.findViewById(R.id.data_list)).getAdapter().getCount());
        assertEquals(3, offered.size());

        // The chosen coupon outlasts the screen being left and shown again, and goes with the trip.
        screen.pause().stop().restart().start().resume();
        confirmFinish(trip);
        await(trip::isFinishing);
        // The finished order row is expected to carry C0002, the coupon picked at row 1, after the
        // stop and restart.
        assertEquals("C0002", backend.store().find("orders", "OrderNumber", ORDER).get("CouponNumber").getAsString());
    }

    @Test
    public void theTripScreenLetsGoWhenClosed() throws Exception {
        // Repeats the steps of tripScreen inline, so the timer count is read after the start click
        // and before the trip screen exists.
        WaitActivity wait = arrive(grab(onDuty(), 0)).get();
        await(() -> text(wait, R.id.tv_waittime).length() > 0);
        wait.findViewById(R.id.startwork).performClick();
        long timers = timers();
        ActivityController<StartWorkActivity> screen = started(wait, StartWorkActivity.class);
        // The wake lock taken while the trip screen starts; destroying the screen must release it.
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        StartWorkActivity trip = screen.get();
        // Pauses and resumes twice before driving; after destroy, the timer count must still drop
        // back to the one read before start.
        screen.pause().resume().pause().resume();
        drive(trip, 39.9093);
        drive(trip, 39.9093 + 0.108);
        screen.pause().stop().destroy();
        await(() -> timers() <= timers);
        assertFalse(awake.isHeld());
        // This position is 0.009 degree on and would add about 1 km if the destroyed screen still
        // listened. The mileage must stay at 12.0 and the satellite text must not change.
        drive(trip, 39.9093 + 0.117);
        assertEquals("12.0公里", text(trip, R.id.tv_milage));
        String signals = text(trip, R.id.satellite_signals);
        ShadowGpsLocationManager gps = Shadow.extract(trip.getSystemService(Context.LOCATION_SERVICE));
        gps.reportSatellites(7);
        assertEquals(signals, text(trip, R.id.satellite_signals));
    }

    @Test
    public void finishingSendsTheTripAndOpensTheReport() throws Exception {
        StartWorkActivity trip = startTrip();
        drive(trip, 39.9093);
        drive(trip, 39.9093 + 0.108);
        confirmFinish(trip);
        await(trip::isFinishing);
        assertEquals("成功完成代驾.", ShadowToast.getTextOfLatestToast());
        JsonObject order = backend.store().find("orders", "OrderNumber", ORDER);
        // Status 5 is what a finished trip leaves. Mileage and price are stored as the meter's
        // numbers without units.
        assertEquals("5", order.get("Orderstatus").getAsString());
        assertEquals("12.0", order.get("Mileage").getAsString());
        assertEquals((startPrice() + 20) + ".0", order.get("Orderprice").getAsString());
        // The report form opens filled from the order: number, customer phone, mileage and
        // reservation time.
        ReportOrderActivity report = next(trip, ReportOrderActivity.class);
        assertEquals(ORDER, text(report, R.id.order_number));
        assertEquals("13900000001", text(report, R.id.customer_phone));
        assertEquals("12.0", text(report, R.id.edit_mileage));
        assertEquals("2026-12-12 20:30:00", text(report, R.id.reservation_time));
    }

    @Test
    public void aRefusedFinishLetsTheDriverPressAgain() throws Exception {
        StartWorkActivity trip = startTrip();
        drive(trip, 39.9093);
        // Status 7 on the stored row makes the finish fail; the screen must show the error toast
        // and stay open.
        backend.store().find("orders", "OrderNumber", ORDER).addProperty("Orderstatus", "7");
        confirmFinish(trip);
        await(() -> ("订单状态错误,请重新完成订单").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(trip.isFinishing());
        // Back at status 4, the same button must work a second time, so a refused finish leaves it
        // usable.
        backend.store().find("orders", "OrderNumber", ORDER).addProperty("Orderstatus", "4");
        confirmFinish(trip);
        await(trip::isFinishing);
    }

    /**
     * One position at the start, then the end position from confirmFinish: a trip of about 12 km.
     * It returns the report form the finish opens.
     */
    private ActivityController<ReportOrderActivity> finishedTrip() throws Exception {
        StartWorkActivity trip = startTrip();
        drive(trip, 39.9093);
        confirmFinish(trip);
        await(trip::isFinishing);
        return started(trip, ReportOrderActivity.class);
    }

    /**
     * The note goes into the field with id ll_14.
     */
    private static void submit(ReportOrderActivity report, String phone, String cash, String note) {
        ((EditText) report.findViewById(R.id.customer_phone)).setText(phone);
        ((EditText) report.findViewById(R.id.edit_paidcash)).setText(cash);
        ((EditText) report.findViewById(R.id.ll_14)).setText(note);
        report.findViewById(R.id.sumitbtn).performClick();
    }

    /** A newer version on offer makes the main screen store the report-note rule. */
    private void newerVersion() {
        backend.store().data().getAsJsonObject("version").addProperty("versionCode", "2");
    }

    @Test
    public void reportChecksItsFieldsThenSubmits() throws Exception {
        newerVersion();
        ActivityController<ReportOrderActivity> form = finishedTrip();
        ReportOrderActivity report = form.get();
        // Each submit has exactly one field wrong, in the order the form checks them: empty phone,
        // a phone in the wrong format, empty cash, then an empty note.
        submit(report, "", "50", "ok");
        assertEquals("客户电话号码不能为空！", ShadowToast.getTextOfLatestToast());
        submit(report, "12345", "50", "ok");
        assertEquals("客户电话号码格式错误！", ShadowToast.getTextOfLatestToast());
        submit(report, "13900000001", "", "ok");
        assertEquals("实收现金不能为空！", ShadowToast.getTextOfLatestToast());
        submit(report, "13900000001", "50", "");
        assertEquals("请输入备注信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.chepaihaoma)).setText("京A12345");
        // The plate number typed before pause and resume must reach the stored row.
        form.pause().resume();
        submit(report, "13900000001", "50", "客户满意");
        await(report::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        JsonObject order = backend.store().find("orders", "OrderNumber", ORDER);
        assertEquals("1", order.get("Reported").getAsString());
        assertEquals("京A12345", order.get("CarNumber").getAsString());
        assertEquals("客户满意", order.get("Note").getAsString());
    }

    @Test
    public void withoutTheNoteRuleANoteIsNotNeeded() throws Exception {
        // With isReportNote set to 否 and the version raised, an empty note still submits.
        backend.store().data().getAsJsonObject("config").addProperty("isReportNote", "否");
        newerVersion();
        ReportOrderActivity report = finishedTrip().get();
        submit(report, "13900000001", "50", "");
        await(report::isFinishing);
    }

    /** Gives the driver that many finished orders, the first ones reported. */
    private void finishedOrders(int count, int reported) {
        // Makes orders F0 to F(count−1), each with phone 1390000 followed by i in four digits.
        // Orders below index reported are marked as reported.
        for (int i = 0; i < count; i++) {
            JsonObject order = backend.store().newOrder(backend.store().find("drivers", "DriverID", "1001"),
                    "1390000" + String.format("%04d", i), "客户" + i, "起点" + i, "0", "");
            order.addProperty("OrderNumber", "F" + i);
            order.addProperty("Orderstatus", "5");
            order.addProperty("Reported", i < reported ? "1" : "0");
            // The day cycles through 1 to 9 by i % 9: F24 gets 24 % 9 + 1 = 7, hence 2026-12-07.
            // Start and end are 30 minutes apart, which the history detail shows as 30分钟.
            order.addProperty("UserDate", "2026-12-0" + (1 + i % 9) + " 10:00:00");
            order.addProperty("StartDate", "2026-12-0" + (1 + i % 9) + " 10:30:00");
            order.addProperty("EndDate", "2026-12-0" + (1 + i % 9) + " 11:00:00");
            order.addProperty("Note", "备注" + i);
            order.addProperty("Mileage", "8.5");
            order.addProperty("Orderprice", "39");
        }
    }

    /** Presses the list's "show more" footer. */
    private static void showMore(ListView rows) {
        footer(rows).performClick();
    }

    @Test
    public void reportListsPageAndOpenTheirOrders() throws Exception {
        // F0 to F12 are reported and F13 to F24 are not.
        finishedOrders(25, 13);
        OrderActivity overview = overview(onDuty());
        overview.findViewById(R.id.baodan).performClick();
        ActivityController<GetNotReportorderActivity> listScreen = started(overview, GetNotReportorderActivity.class);
        GetNotReportorderActivity list = listScreen.get();
        idleUntilQuiet();
        ListView rows = list.findViewById(R.id.reportorder_list);
        // A page holds 10 rows; the adapter's last position is the footer and cannot be selected.
        assertEquals(10, rows.getAdapter().getCount() - 1);
        assertFalse(rows.getAdapter().isEnabled(10));
        shadowOf(rows).performItemClick(0);
        ReportOrderActivity report = next(list, ReportOrderActivity.class);
        // F24 is expected as the first row.
        assertEquals("F24", text(report, R.id.order_number));
        // Reporting F24 leaves 11 unreported orders and 14 reported ones.
        submit(report, "13900000001", "160", "客户满意");
        await(report::isFinishing);
        // Coming back reloads the first page, now F23 to F14; show more then adds F13 as the
        // eleventh row.
        listScreen.pause().resume();
        idleUntilQuiet();
        assertEquals(1, rows.getFooterViewsCount());
        showMore(rows);
        await(() -> rows.getAdapter().getCount() - 1 == 11);
        assertEquals("F23", number(rows, 0));
        assertEquals("F13", number(rows, 10));
        showMore(rows);
        // With nothing left, the unreported list answers show more with the no_more_data toast.
        await(() -> list.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        // Back on the screen, the first page comes with its "show more" working again.
        listScreen.pause().resume();
        idleUntilQuiet();
        assertTrue(footer(rows).isEnabled());

        list.findViewById(R.id.btn_other).performClick();
        ActivityController<ReportOrderFinishActivity> doneScreen = started(list, ReportOrderFinishActivity.class);
        ListView doneRows = doneScreen.get().findViewById(R.id.reportorder_list);
        await(() -> doneRows.getAdapter() != null);
        // The done list holds F0 to F12 and F24: 10 rows on the first page.
        assertEquals(10, doneRows.getAdapter().getCount() - 1);
        assertFalse(doneRows.getAdapter().isEnabled(10));
        shadowOf(doneRows).performItemClick(0);
        DetailFinishReportActivity detail = next(doneScreen.get(), DetailFinishReportActivity.class);
        assertEquals("F24", text(detail, R.id.order_number));
        assertEquals("客户满意", text(detail, R.id.ll_14));
        assertEquals("160", text(detail, R.id.edit_paidcash));
        assertEquals("8.5", text(detail, R.id.edit_mileage));
        assertEquals("2026-12-07 10:00:00", text(detail, R.id.reservation_time));
        showMore(doneRows);
        // After one show more there are 14 rows: F24, then F12 down to F4, F3 at position 10, then
        // F2 to F0.
        await(() -> doneRows.getAdapter().getCount() - 1 == 14);
        assertEquals("F24", number(doneRows, 0));
        assertEquals("F3", number(doneRows, 10));
        showMore(doneRows);
        // At the end, the done list removes its footer, unlike the unreported list; resuming the
        // screen brings it back.
        await(() -> doneRows.getFooterViewsCount() == 0);
        doneScreen.pause().resume();
        idleUntilQuiet();
        assertEquals(1, doneRows.getFooterViewsCount());
        assertTrue(footer(doneRows).isEnabled());
    }

    private static String number(ListView rows, int position) {
        // Only for data rows; the footer position has no ReportorderEntity behind it.
        return ((ReportorderEntity) rows.getAdapter().getItem(position)).getOrderNumber();
    }

    /** The list's "show more" button, its footer. */
    private static View footer(ListView rows) {
        // getView at the adapter's last position returns the footer row, and the show-more button
        // is looked up inside it.
        return rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.btn_show_more);
    }

    @Test
    public void historyPagesAndShowsAnOrder() throws Exception {
        // Twelve orders; F0 to F2 are reported.
        finishedOrders(12, 3);
        OrderActivity overview = overview(onDuty());
        assertEquals("12", text(overview, R.id.historyorder_count));
        overview.findViewById(R.id.history_order_layout).performClick();
        HistoryOrderActivity history = next(overview, HistoryOrderActivity.class);
        ListView rows = history.findViewById(R.id.order_list);
        await(() -> rows.getAdapter() != null);
        // Ten rows, then two more; a second show more with nothing left removes the footer.
        assertEquals(10, rows.getAdapter().getCount() - 1);
        assertFalse(rows.getAdapter().isEnabled(10));
        showMore(rows);
        await(() -> rows.getAdapter().getCount() - 1 == 12);
        showMore(rows);
        await(() -> rows.getFooterViewsCount() == 0);
        // Position 11 is F0, the last of the 12: reported and 8.5 km long.
        shadowOf(rows).performItemClick(11);
        OrderDetailActivity detail = next(history, OrderDetailActivity.class);
        assertEquals("F0", text(detail, R.id.order_number));
        assertEquals("已报单", text(detail, R.id.isrepotr));
        assertEquals("8.5公里", text(detail, R.id.tv_miliage));
        assertEquals("30分钟", text(detail, R.id.miliage_date));
    }

    /** Starts service on the older finish screen. */
    private static void confirm(FinishOrderActivity finish) {
        finish.findViewById(R.id.btn_finish).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theOlderFinishScreenMetersAndSendsTheTrip() throws Exception {
        onDuty();
        // The row is given to driver 1001 at status 3, so the older screen starts from there.
        JsonObject stored = backend.store().find("orders", "OrderNumber", ORDER);
        stored.addProperty("DriverID", "1001");
        stored.addProperty("Orderstatus", "3");
        OrderEntity order = new OrderEntity();
        order.setOrderNumber(ORDER);
        order.setOrderType("0");
        order.setStartDate("2026-12-12 20:00:00");
        // The screen gets the order as a serialized OrderEntity under the key OrderNumber.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinishOrderActivity.class).putExtra("OrderNumber", order);
        long timers = timers();
        // Position listeners present before the screen is built; after destroy, every listener of
        // the screen must be among these.
        List<?> before = positionListeners(RuntimeEnvironment.getApplication());
        ActivityController<FinishOrderActivity> screen = Robolectric.buildActivity(FinishOrderActivity.class, intent).setup();
        PowerManager.WakeLock awake = ShadowPowerManager.getLatestWakeLock();
        int listeners = positionListeners(screen.get()).size();
        // Shown again before any position came: still one clock and one position request.
        screen.pause().resume().pause().resume();
        assertEquals(listeners, positionListeners(screen.get()).size());
        drive(screen.get(), 39.9093);
        // The first position moves the stored order from status 3 to 4.
        await(() -> "4".equals(stored.get("Orderstatus").getAsString()));
        // The first confirmation starts metering.
        confirm(screen.get());
        drive(screen.get(), 39.9093);
        // 0.009 degree north of 39.9093 is about 1.0 km, shown as a whole 1公里.
        drive(screen.get(), 39.9183);
        assertEquals("1公里", text(screen.get(), R.id.tv_milage));

        // Made again while metering: the trip meters on, and the arrival is not reported again.
        screen.recreate();
        // The first instance's wake lock is released when recreate tears that instance down.
        assertFalse(awake.isHeld());
        FinishOrderActivity finish = screen.get();
        // Eight positions 0.00008 degree apart, about 9 m each and about 62 m in all. The whole
        // trip is 0.00956 degree, about 1.06 km, stored as 1.1.
        for (int i = 0; i <= 7; i++) {
            drive(finish, 39.9183 + i * 0.00008);
        }
        confirm(finish);
        await(finish::isFinishing);
        assertEquals("1.1", stored.get("Mileage").getAsString());
        assertTrue(stored.get("StartDate").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // ReachLatitude stays at the first arrival position, 39.9093, so the recreated screen did
        // not report arrival again at 39.9183.
        assertEquals(39.9093, Double.parseDouble(stored.get("ReachLatitude").getAsString()), 1e-6);
        screen.pause().stop().destroy();
        await(() -> timers() <= timers);
        // finish is the recreated instance; none of its listeners may outlast destroy beyond those
        // present before the screen was built.
        assertTrue(before.containsAll(positionListeners(finish)));
    }
}
