/*
 * Robolectric tests for the screens reached from the main menu: account, password change,
 * messages, map and settings, all run against the backend stub that Backed starts. Each test logs
 * in through Backed.login, taps a main-screen layer to open HomeActivity, and reads the embedded
 * tab activity by its page key from the LocalActivityManager. Tests edit backend.store() before or
 * between steps to shape the replies. Replies come back on the senders' threads, so any step that
 * depends on a reply waits with await or idleUntilQuiet. Checks that run right after a click, with
 * no wait, are about work the screen does locally, before any request is sent.
 */
package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.fenvidor.network.result.BaseResultEntity;
import com.google.gson.JsonObject;
import com.selrerex.app.bangni.driver.activity.AboutUsActivity;
import com.selrerex.app.bangni.driver.activity.AccountActivity;
import com.selrerex.app.bangni.driver.activity.HomeActivity;
import com.selrerex.app.bangni.driver.activity.LocationActivity;
import com.selrerex.app.bangni.driver.activity.LoginActivity;
import com.selrerex.app.bangni.driver.activity.MainActivity;
import com.selrerex.app.bangni.driver.activity.MessageActivity;
import com.selrerex.app.bangni.driver.activity.MsgDetailActivity;
import com.selrerex.app.bangni.driver.activity.SettingActivity;
import com.selrerex.app.bangni.driver.activity.UpdatePassActivity;
import com.selrerex.app.bangni.driver.entity.DriverEntity;
import com.selrerex.app.bangni.driver.entity.GetRevenueEntity;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.selrerex.app.bangni.driver.network.GetDriverpointClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.sqlite.PriceListService;
import com.selrerex.app.bangni.driver.sqlite.SystemMsgService;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends Backed {

    /**
     * Taps layer index `layer` (1 account, 2 location, 3 message, as the tests use them). It
     * asserts that HomeActivity was the activity started and opens it. It then idles so the chosen
     * tab's first requests get their replies.
     */
    private HomeActivity home(MainActivity main, int layer) throws Exception {
        tapLayer(main, layer);
        HomeActivity home = next(main, HomeActivity.class);
        idleUntilQuiet();
        return home;
    }

    /**
     * Gives the embedded activity under that page key. A key names a slot, not a screen: "PAGE_2"
     * holds AccountActivity at one point and LocationActivity after a tab switch.
     */
    private static Activity tab(HomeActivity home, String page) {
        return home.getLocalActivityManager().getActivity(page);
    }

    /**
     * The driver logs in without onDuty, which is the helper that sets OnDuty to 1, so the order
     * tab must refuse with an alert instead of opening.
     */
    @Test
    public void tabsSwitchPagesAndOrdersNeedDuty() throws Exception {
        HomeActivity home = home(login("zhangsan", "123456"), 1);
        assertTrue(tab(home, "PAGE_2") instanceof AccountActivity);
        ((RadioButton) home.findViewById(R.id.main_tab_msg)).setChecked(true);
        assertTrue(tab(home, "PAGE_4") instanceof MessageActivity);
        ((RadioButton) home.findViewById(R.id.main_tab_location)).setChecked(true);
        // After the location radio button is checked, PAGE_2 holds LocationActivity. The key once
        // used by the account tab now leads to the map.
        assertTrue(tab(home, "PAGE_2") instanceof LocationActivity);
        ((RadioButton) home.findViewById(R.id.main_tab_order)).setChecked(true);
        // Checking the order tab opens no page here; the latest alert dialog carries the
        // no_card_up_error text.
        assertEquals(home.getString(R.string.no_card_up_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void accountShowsIncomeAndPages() throws Exception {
        // Eleven revenue rows of 10 each, all dated now, so every one counts for today and this
        // month: 11 × 10 = 110, the figure asserted for both income fields.
        for (int i = 0; i < 11; i++) {
            JsonObject income = new JsonObject();
            income.addProperty("DriverID", "1001");
            income.addProperty("RevenueID", "T" + i);
            income.addProperty("OrderNumber", "A" + i);
            income.addProperty("CreateDate", now());
            income.addProperty("RevenuePrice", "10");
            income.addProperty("PayPrice", "0");
            backend.store().table("revenues").add(income);
        }
        AccountActivity account = (AccountActivity) tab(home(login("zhangsan", "123456"), 1), "PAGE_2");
        // The balance of 200 is not derived from the rows added above; it comes from the stub
        // data.
        assertEquals("张三，您的账户余额200", text(account, R.id.account_name));
        assertEquals("￥110", text(account, R.id.todayincome));
        assertEquals("￥110", text(account, R.id.monthlyincome));
        ListView rows = account.findViewById(R.id.account_list);
        // The adapter's last row is the show-more footer, found by getView(10), so the count minus
        // one gives the data rows: a first page of 10.
        assertEquals(10, rows.getAdapter().getCount() - 1);
        rows.getAdapter().getView(10, null, rows).findViewById(R.id.btn_show_more).performClick();
        // After show more, 13 data rows are listed, two more than the eleven added above, so the
        // rest come from the stub data. The wait is needed because the second page arrives on
        // another thread.
        await(() -> rows.getAdapter().getCount() - 1 == 13);
        // The top row is A10, the last row added, so the list does not follow insertion order.
        assertEquals("A10", ((GetRevenueEntity) rows.getAdapter().getItem(0)).getOrdernumber());
        account.findViewById(R.id.btn_update_pass).performClick();
        assertEquals(UpdatePassActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss, the form given to CreateDate above.
     */
    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    @Test
    public void accountWithoutRecordsOffersRetry() throws Exception {
        // lisi has no revenue rows, so the no-data layout shows, and it stays visible after a
        // retry that returns nothing as well.
        AccountActivity account = (AccountActivity) tab(home(login("lisi", "654321"), 1), "PAGE_2");
        assertEquals(View.VISIBLE, account.findViewById(R.id.no_datas_layout).getVisibility());
        assertEquals(account.getString(R.string.no_shouru_zhichu), text(account, R.id.no_datas));
        account.findViewById(R.id.btn_retry).performClick();
        idleUntilQuiet();
        assertEquals(View.VISIBLE, account.findViewById(R.id.no_datas_layout).getVisibility());
    }

    /**
     * Fills the old, new and confirm fields and presses confirm. Validation runs on that click.
     */
    private static void changePassword(UpdatePassActivity a, String old, String fresh, String again) {
        ((EditText) a.findViewById(R.id.old_pass)).setText(old);
        ((EditText) a.findViewById(R.id.new_pass)).setText(fresh);
        ((EditText) a.findViewById(R.id.con_pass)).setText(again);
        a.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void passwordChange() throws Exception {
        login("zhangsan", "123456");
        UpdatePassActivity update = Robolectric.buildActivity(UpdatePassActivity.class).setup().get();
        // The first three cases (empty old password, empty confirm, confirm not matching) toast at
        // once with no wait, so they are caught before any request is sent.
        changePassword(update, "", "abc", "abc");
        assertEquals(update.getString(R.string.update_old_pass), ShadowToast.getTextOfLatestToast());
        changePassword(update, "123456", "abc", "");
        assertEquals(update.getString(R.string.update_con_pass), ShadowToast.getTextOfLatestToast());
        changePassword(update, "123456", "abc", "abd");
        assertEquals(update.getString(R.string.update_pass_noeqauls), ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the local checks and asks for confirmation. The refusal is a
        // toast from the server's reply, hence the await.
        changePassword(update, "wrong", "abc", "abc");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        changePassword(update, "123456", "abc", "abc");
        assertEquals(update.getString(R.string.update_pass_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(update::isFinishing);
        assertEquals(update.getString(R.string.update_pass_success), ShadowToast.getTextOfLatestToast());
        // After a successful change the stored password under "userpass" is reset to an empty
        // string.
        assertEquals("", update.getSharedPreferences("bangni_user", 0).getString("userpass", null));

        // The backend now holds the new password: logging in with the old one gives login_error,
        // and login with "abc" succeeds.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.user_name)).setText("zhangsan");
        ((EditText) again.findViewById(R.id.user_pass)).setText("123456");
        again.findViewById(R.id.btn_login).performClick();
        await(() -> again.getString(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        login("zhangsan", "abc");
    }

    @Test
    public void messagesAreReadAndDeleted() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        // A second MainActivity start, with its replies let in, leaves exactly two messages stored
        // under status "0".
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntilQuiet();
        SystemMsgService stored = new SystemMsgService(main);
        assertEquals(2, stored.getAllMsg("0").size());

        MessageActivity messages = (MessageActivity) tab(home(main, 3), "PAGE_4");
        ListView fresh = messages.findViewById(R.id.new_push_list);
        assertEquals(2, fresh.getAdapter().getCount());
        // Row 1 is ticked after the long press that shows the boxes. The btn_other press then
        // removes that row and finishes the screen, leaving one message under "0".
        assertEquals(View.VISIBLE, tick(fresh, 1).getVisibility());
        messages.findViewById(R.id.btn_other).performClick();
        assertTrue(messages.isFinishing());
        assertEquals(1, stored.getAllMsg("0").size());

        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Clicking the remaining new message opens MsgDetailActivity. The backend then records
        // ReadBy for message 2, and the local copy leaves status "0" while staying stored (0 under
        // "0", 1 in all).
        shadowOf((ListView) again.findViewById(R.id.new_push_list)).performItemClick(0);
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());
        MsgDetailActivity shown = Robolectric.buildActivity(MsgDetailActivity.class, detail).setup().get();
        assertEquals("安全驾驶提醒", text(shown, R.id.title));
        await(() -> backend.store().find("messages", "SystemMsgID", "2").has("ReadBy"));
        assertEquals(0, stored.getAllMsg("0").size());
        assertEquals(1, stored.getAllMsg().size());

        MessageActivity history = Robolectric.buildActivity(MessageActivity.class).setup().get();
        history.findViewById(R.id.btn_old_msg).performClick();
        ListView rows = history.findViewById(R.id.old_push_list);
        // With only the tick's one click on the box, the delete press gives a toast. The box must
        // be clicked again, on a freshly built row view, before deleting empties the store.
        tick(rows, 0).performClick();
        history.findViewById(R.id.btn_other).performClick();
        assertEquals("请选择要删除的消息！", ShadowToast.getTextOfLatestToast());
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.more_check).performClick();
        SystemMsgEntity gone = stored.getAllMsg().get(0);
        history.findViewById(R.id.btn_other).performClick();
        assertTrue(history.isFinishing());
        assertEquals(0, stored.getAllMsg().size());

        // A message already deleted is passed over; deleting all clears what is stored.
        stored.delete(Collections.singletonList(gone));
        stored.deletethis(gone);
        // Saving the deleted entity back gives deleteAll a row to clear, so the final count of 0
        // is earned by deleteAll.
        stored.save(Collections.singletonList(gone));
        assertEquals(1, stored.getAllMsg().size());
        stored.deleteAll();
        assertEquals(0, stored.getAllMsg().size());
    }

    /** Long-presses the list, as the driver does to show its check boxes, then ticks a row; gives the box. */
    private static View tick(ListView rows, int position) {
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, position, position);
        View box = rows.getAdapter().getView(position, null, rows).findViewById(R.id.more_check);
        box.performClick();
        return box;
    }

    @Test
    public void mapShowsNearbyDriversAndCallsOne() throws Exception {
        // Driver 1002 is placed about 0.01 degrees from the fix sent below, so it is among the
        // nearby drivers returned.
        JsonObject other = backend.store().find("drivers", "DriverID", "1002");
        other.addProperty("Latitude", "39.92");
        other.addProperty("Longitude", "116.41");
        LocationActivity map = (LocationActivity) tab(home(login("zhangsan", "123456"), 2), "PAGE_1");
        MapView view = map.findViewById(R.id.mapView);
        // The driver's own marker answers a tap before the drivers nearby have come.
        Method tap = MyLocationOverlay.class.getDeclaredMethod("dispatchTap");
        tap.setAccessible(true);
        assertTrue((Boolean) tap.invoke(view.getOverlays().get(0)));
        fix(map, LocationManager.NETWORK_PROVIDER, 39.91, 116.40);
        await(() -> view.getOverlays().size() == 2);
        // The map centers on the fix in microdegrees: 39.91 × 1,000,000 = 39910000.
        assertEquals(39910000, view.getController().getCenter().getLatitudeE6());
        // Overlay 0 is the driver's own location marker and overlay 1 the nearby drivers. Items
        // follow the reply's order, own driver first, with titles of name then phone.
        ItemizedOverlay drivers = (ItemizedOverlay) view.getOverlays().get(1);
        assertEquals(2, drivers.getAllItem().size());
        assertEquals("张三 13800000001", drivers.getItem(0).getTitle());
        assertEquals("李四 13800000002", drivers.getItem(1).getTitle());
        assertTrue(drivers.onTap(1));
        PopupOverlay popup = null;
        // The popup is reached through the private field "pop"; tapping item 1 must have shown it.
        for (java.lang.reflect.Field f : LocationActivity.class.getDeclaredFields()) {
            if (f.getName().equals("pop")) {
                f.setAccessible(true);
                popup = (PopupOverlay) f.get(map);
            }
        }
        assertTrue(popup.isShowing());
        // The popup's first button dials the tapped driver, so the intent carries item 1's phone.
        popup.click(0);
        assertEquals("tel:13800000002", shadowOf(map).getNextStartedActivity().getDataString());

        // The other nearby-driver client hands on the same drivers.
        List<DriverEntity> near = new CopyOnWriteArrayList<>();
        // Longitude then latitude as microdegree strings: 116.40 × 1,000,000 = 116400000 and 39.91
        // × 1,000,000 = 39910000, the same point as the fix. The empty onError leaves a failed
        // call to show up only as an await timeout.
        new Sender().send(new GetDriverpointClient("116400000", "39910000", "", "0", "0"), new ResponseListener<DriverEntity>() {
            public void onReceived(BaseResultEntity<DriverEntity> result) {
                near.addAll(result.getRespResult());
            }

            public void onError(Exception e, HttpBaseRequest<?> request) {
            }
        });
        await(() -> near.size() == 2);
        assertEquals("李四", near.get(1).getName());
    }

    @Test
    public void settingsChecksTheVersionAndSyncsPrices() throws Exception {
        MainActivity main = login("zhangsan", "123456");
        main.findViewById(R.id.btn_other).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        assertEquals("1.0", text(settings, R.id.version_name));
        assertEquals("4006000000", text(settings, R.id.contact_phone));
        // The config phone changes after the screen is shown. The version check must refresh the
        // number shown, and the call started later uses the new number too.
        backend.store().data().getAsJsonObject("config").addProperty("PhoneCalls", "4006000099");
        settings.findViewById(R.id.update_version_layout).performClick();
        await(() -> "最新客户端版本,不需升级".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4006000099", text(settings, R.id.contact_phone));

        settings.findViewById(R.id.about_us_layout).performClick();
        next(settings, AboutUsActivity.class);
        settings.findViewById(R.id.contact_us_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilQuiet();
        Intent call = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4006000099", call.getDataString());

        backend.store().find("prices", "OrderType", "1").addProperty("Price", "109");
        settings.findViewById(R.id.syn_price).performClick();
        await(() -> "成功同步".equals(ShadowToast.getTextOfLatestToast()));
        // getPrice(12, "1") reads the synced local table, so 109 shows that the sync stored the
        // backend's edited price.
        assertEquals("109", new PriceListService(settings).getPrice(12, "1").getPrice());

        // A sync that gets no answer keeps the tables there are.
        backend.stop();
        settings.findViewById(R.id.syn_price).performClick();
        await(() -> "服务器连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("109", new PriceListService(settings).getPrice(12, "1").getPrice());
        // After the failed sync the wait price, untouched by this test, is still there too.
        assertEquals("20", new PriceListService(settings).getWaitPrice().getAddPrice());
        // A fresh backend gives stopBackend something to stop. The bangni.service property still
        // holds the stopped backend's address, since it is not set again here.
        backend = new backend.Backend(0, "stubs/backend/data.json");
    }

    @Test
    public void settingsUpdateRefusesAPackageNotSignedLikeTheApp() throws Exception {
        // A higher version code makes the check offer an upgrade, and upgrade "0" is set for this
        // case as well.
        backend.store().data().getAsJsonObject("version").addProperty("versionCode", "2");
        backend.store().data().getAsJsonObject("version").addProperty("upgrade", "0");
        login("zhangsan", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.update_version_layout).performClick();
        // The dialog shows up only after the version reply, so the wait checks that a dialog
        // exists, is showing and has the expected title.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "发现新版本，是否升级？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(settings::isFinishing);
        // Accepting the upgrade leads to the toast checked here and a finishing settings screen,
        // and no ACTION_VIEW intent to install the package is left as the next started activity.
        assertEquals("安装包校验失败", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(settings).getNextStartedActivity() != null
                && Intent.ACTION_VIEW.equals(shadowOf(settings).getNextStartedActivity().getAction()));
    }
}
