/*
 * Exercises MainActivity after a login through the base class. It covers punching in and out with
 * the start and stop of NewOrderService, refusal for a driver without balance, and the menu layers
 * that open pages or need duty first. It also covers message and price data kept locally, the two
 * update dialogs, position upload and closing with the back key. Several tests edit the backend
 * store before logging in to decide what the screen receives on start, then wait on screen text or
 * the store, since replies arrive asynchronously. runningService fills the shadow ActivityManager
 * so the screen sees NewOrderService as running.
 */
package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrerex.app.bangni.driver.activity.HomeActivity;
import com.selrerex.app.bangni.driver.activity.MainActivity;
import com.selrerex.app.bangni.driver.activity.SettingActivity;
import com.selrerex.app.bangni.driver.activity.WaitOrderActivity;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.selrerex.app.bangni.driver.service.NewOrderService;
import com.selrerex.app.bangni.driver.sqlite.PriceListService;
import com.selrerex.app.bangni.driver.sqlite.SystemMsgService;
import com.selrerex.app.bangni.driver.ui.TouchViewLayerImageView;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends Backed {

    /**
     * The view is cast to TextView so Buttons, which extend it, can be read the same way.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Lists a single RunningServiceInfo for NewOrderService with the shadow ActivityManager, so
     * any running-service query from the screen finds that service.
     */
    private static void runningService(MainActivity main) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(main, NewOrderService.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    @Test
    public void punchInAndOut() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        Button card = main.findViewById(R.id.btn_card);
        assertEquals(main.getString(R.string.up_on_work), card.getText().toString());
        assertEquals(main.getString(R.string.down_off), text(main, R.id.btn_work_status));
        // The first click punches in; the status label changes only after the backend reply is
        // handled, so the test waits on it before checking the button text, the started service
        // and the isUp flag.
        card.performClick();
        await(() -> main.getString(R.string.up_on).equals(text(main, R.id.btn_work_status)));
        assertEquals(main.getString(R.string.down_off_work), card.getText().toString());
        assertEquals(NewOrderService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(main.getSharedPreferences("bangni_user", 0).getBoolean("isUp", false));

        // Must come before the second click so the punch-out sees the service listed as running;
        // getNextStoppedService then reports NewOrderService as stopped.
        runningService(main);
        card.performClick();
        await(() -> main.getString(R.string.down_off).equals(text(main, R.id.btn_work_status)));
        assertEquals(main.getString(R.string.up_on_work), card.getText().toString());
        assertEquals(NewOrderService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        assertFalse(main.getSharedPreferences("bangni_user", 0).getBoolean("isUp", true));
    }

    @Test
    public void punchingInWithoutBalanceIsRefused() throws Exception {
        // This driver's backend data leads to a refusal: a dialog with the backend's message
        // appears and the status label keeps its off-duty text.
        MainActivity main = login("lisi", "654321");
        main.findViewById(R.id.btn_card).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("余额不足，请充值", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(main.getString(R.string.down_off), text(main, R.id.btn_work_status));
    }

    @Test
    public void onDutyAtStartStartsTheService() throws Exception {
        // Setting OnDuty to "1" in the driver record before login makes the screen start already
        // on duty, with the card button offering punch-out and NewOrderService started without any
        // click.
        backend.store().find("drivers", "DriverID", "1001").addProperty("OnDuty", "1");
        MainActivity main = login("zhangsan", "123456");
        assertEquals(main.getString(R.string.down_off_work), text(main, R.id.btn_card));
        assertEquals(main.getString(R.string.up_on), text(main, R.id.btn_work_status));
        assertEquals(NewOrderService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void noAnswerHidesTheCardButton() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        // Stopping the backend after the first login leaves the next MainActivity without answers,
        // so its card button ends up GONE and the message area shows the no-message text.
        backend.stop();
        MainActivity again = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> again.findViewById(R.id.btn_card).getVisibility() == android.view.View.GONE);
        assertEquals(main.getString(R.string.no_message_info), text(again, R.id.message_info));
        // The stopped instance is replaced by a new one built from the same data file, so the
        // field again holds a running backend.
        backend = new backend.Backend(0, "stubs/backend/data.json");
    }

    @Test
    public void menuLayersNeedDutyForOrders() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        // Layer 0 while off duty only shows the no-card error dialog and starts no activity.
        tapLayer(main, 0);
        assertEquals(main.getString(R.string.no_card_up_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // pages[i] is the PAGE extra that layer i must put on its HomeActivity intent, e.g. layer
        // 2 gives "PAGE_1"; index 0 is null because layer 0 is checked separately.
        String[] pages = { null, "PAGE_2", "PAGE_1", "PAGE_4" };
        for (int i = 1; i < 4; i++) {
            tapLayer(main, i);
            Intent home = shadowOf(main).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(pages[i], home.getStringExtra("PAGE"));
        }
        main.findViewById(R.id.btn_other).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once on duty, layer 0 opens HomeActivity with "PAGE_0" and layer 4 opens
        // WaitOrderActivity instead of refusing.
        main.findViewById(R.id.btn_card).performClick();
        await(() -> main.getString(R.string.up_on).equals(text(main, R.id.btn_work_status)));
        tapLayer(main, 0);
        assertEquals("PAGE_0", shadowOf(main).getNextStartedActivity().getStringExtra("PAGE"));
        tapLayer(main, 4);
        assertEquals(WaitOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void latestMessagesAreListedAndStored() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        // The backend's two messages are listed numbered, one per line, and the same two are saved
        // locally, readable in that order through SystemMsgService.
        assertEquals("1、安全驾驶提醒\n2、春节期间代驾费用说明\n", text(main, R.id.message_info));
        List<SystemMsgEntity> stored = new SystemMsgService(main).getAllMsg("0");
        assertEquals(2, stored.size());
        assertEquals("安全驾驶提醒", stored.get(0).getTitle());
    }

    @Test
    public void upToDateKeepsHotlineAndPriceTablesAreFilled() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        // With no newer version in the backend no dialog appears, while the config values reach
        // preferences and the price tables get four rows, 39 for the entry read with 12 and "0",
        // and an add price of 20 for waiting.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("4006000000", main.getSharedPreferences("bangni_user", 0).getString("phone", null));
        assertEquals("是", main.getSharedPreferences("bangni_user", 0).getString("drivercalcelorder", null));
        PriceListService prices = new PriceListService(main);
        assertEquals(4, prices.getAllPrice().size());
        assertEquals("39", prices.getPrice(12, "0").getPrice());
        assertEquals("20", prices.getWaitPrice().getAddPrice());
    }

    @Test
    public void forcedUpdateDownloadsAndInstalls() throws Exception {
        // Raising versionCode to 2 with upgrade "0" before login gives the forced update;
        // confirming it downloads the package, toasts, closes the screen and starts an install
        // VIEW intent.
        JsonObject version = backend.store().data().getAsJsonObject("version");
        version.addProperty("versionCode", "2");
        version.addProperty("versionName", "2.0");
        version.addProperty("upgrade", "0");
        MainActivity main = login("zhangsan", "123456");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本，是否升级？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(main::isFinishing);
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the install intent's path is read as UTF-8; its text carries the version
        // name and code, which shows the newer version was the one downloaded.
        String file = new String(java.nio.file.Files.readAllBytes(new java.io.File(install.getData().getPath()).toPath()), "UTF-8");
        assertEquals("bangni driver 2.0 (2)", file);
    }

    @Test
    public void optionalUpdateShowsItsOwnDialog() throws Exception {
        // Only versionCode changes here, so the other version fields keep their data-file values;
        // this gives the optional dialog with its own view, and the screen stays open.
        backend.store().data().getAsJsonObject("version").addProperty("versionCode", "2");
        MainActivity main = login("zhangsan", "123456");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("首个版本", ((TextView) shadowOf(dialog).getView().findViewById(R.id.updateMessage)).getText().toString());
        assertNotNull(shadowOf(dialog).getView().findViewById(R.id.isUpdate));
        assertFalse(main.isFinishing());
    }

    @Test
    public void firstFixIsUploaded() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        // The first GPS position the screen receives is sent to the backend, which records it as
        // Latitude on driver 1001; the comparison allows 1e-5 for the trip through a string.
        fix(main, LocationManager.GPS_PROVIDER, 39.915, 116.404);
        await(() -> backend.store().find("drivers", "DriverID", "1001").has("Latitude"));
        assertEquals(39.915, Double.parseDouble(backend.store().find("drivers", "DriverID", "1001").get("Latitude").getAsString()), 1e-5);
    }

    @Test
    public void backOnDutyPunchesOutAndCloses() throws Exception {
        login("zhangsan", "123456");
        // The controller is kept so the test can destroy this second screen itself; idleUntilQuiet
        // lets its start-up requests finish before the click.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        idleUntilQuiet();
        main.findViewById(R.id.btn_card).performClick();
        await(() -> main.getString(R.string.up_on).equals(text(main, R.id.btn_work_status)));
        // Back while on duty asks to punch out first; the positive button sends the punch-out and
        // closes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.topunch), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs one main-looper task at a time and stops as soon as the screen is finishing, so the
        // screen is destroyed before the punch-out reply is handled.
        while (!main.isFinishing()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The closed screen takes its progress dialog with it, before the punch-out's reply comes.
        screen.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Even with the screen already gone, the punch-out still reaches the backend and sets
        // OnDuty to "0".
        await(() -> "0".equals(backend.store().find("drivers", "DriverID", "1001").get("OnDuty").getAsString()));
    }

    /** A touch of the menu layers at a point of the given layer's picture, as the finger gives it. */
    private static void touch(MainActivity main, int layer, float pictureX, float pictureY, int... actions) {
        ViewGroup layers = main.findViewById(R.id.main_layout);
        // The point is given in the layer's picture coordinates and mapped through its image
        // matrix to view coordinates, so the same picture spot is hit in any orientation and
        // scale.
        float[] point = { pictureX, pictureY };
        ((ImageView) layers.getChildAt(layer)).getImageMatrix().mapPoints(point);
        for (int action : actions) {
            // Each action becomes one MotionEvent at the mapped point, dispatched to the parent
            // layout, which decides which layer takes the touch.
            layers.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, point[0], point[1], 0));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuLayersTakeTouchesOnTheirOwnPictures() throws Exception {
        // Landscape is set before login so the first screen lays out its layers turned; NATIVE
        // graphics mode gives real drawing, so layout sizes and image matrices have real values.
        RuntimeEnvironment.setQualifiers("+land");
        MainActivity turned = login("zhangsan", "123456");
        // Kept to show below that the portrait spot on layer 4 lies at or beyond this height, so
        // hitting it works only if the portrait layout is really used.
        int landHeight = turned.findViewById(R.id.main_layout).getHeight();
        touch(turned, 1, 177, 55, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("PAGE_2", shadowOf(turned).getNextStartedActivity().getStringExtra("PAGE"));

        RuntimeEnvironment.setQualifiers("+port");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntilQuiet();
        // The account picture twice at the same spot, then the rob-order picture below where the
        // turned screen ended.
        for (int i = 0; i < 2; i++) {
            touch(main, 1, 177, 55, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
            assertEquals("PAGE_2", shadowOf(main).getNextStartedActivity().getStringExtra("PAGE"));
        }
        // Maps layer 4's picture point by hand, the same way touch does, to compare its y with the
        // landscape height before touching it.
        float[] low = { 120, 290 };
        ((ImageView) ((ViewGroup) main.findViewById(R.id.main_layout)).getChildAt(4)).getImageMatrix().mapPoints(low);
        assertTrue(low[1] >= landHeight);
        touch(main, 4, 120, 290, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        // Still off duty, so layer 4 answers with the no-card error dialog instead of opening a
        // page.
        assertEquals(main.getString(R.string.no_card_up_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A press the parent takes back leaves the layer as it was.
        touch(main, 3, 177, 155, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL);
        ViewGroup layers = main.findViewById(R.id.main_layout);
        // Pressed then cancelled, layer 3 is back to NORMAL and has started nothing.
        assertEquals(TouchViewLayerImageView.LayerStatus.NORMAL, ((TouchViewLayerImageView) layers.getChildAt(3)).getLayerStatus());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
