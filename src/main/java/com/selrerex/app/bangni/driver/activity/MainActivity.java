/*
 * Runs the driver's home screen. On create it asks the server for the punch-card status, sets the
 * duty button and the "isUp" flag in the bangni_user preferences to match, and starts or stops
 * NewOrderService. On each resume it refreshes the system messages, checks for a newer client and
 * fills the local price tables if they are empty. The duty button toggles between punch-in and
 * punch-out using isOnline, which every status or punch reply rewrites, while the layered menu
 * reads "isUp" to decide whether the order pages may open. A location client started in onCreate
 * sends one valid fix to the position upload and then stops, and a successful punch-in starts it
 * again.
 */
package com.selrerex.app.bangni.driver.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.entity.BaseEntity;
import com.selrerex.app.bangni.driver.entity.PriceListEntity;
import com.selrerex.app.bangni.driver.entity.PunchCardEntity;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.selrerex.app.bangni.driver.entity.VersionUpdateEntity;
import com.fenvidor.network.result.BaseResultEntity;
import com.selrerex.app.bangni.driver.network.CheckPunchCardClient;
import com.selrerex.app.bangni.driver.network.GetPriceRequest;
import com.selrerex.app.bangni.driver.network.GetSystemMsgClient;
import com.selrerex.app.bangni.driver.network.HttpBaseRequest;
import com.selrerex.app.bangni.driver.network.PhoneVersionClient;
import com.selrerex.app.bangni.driver.network.PunchCardDownClient;
import com.selrerex.app.bangni.driver.network.PunchCardUpClient;
import com.selrerex.app.bangni.driver.network.ResponseListener;
import com.selrerex.app.bangni.driver.network.Sender;
import com.selrerex.app.bangni.driver.network.UploadDriverPositionClient;
import com.selrerex.app.bangni.driver.service.NewOrderService;
import com.selrerex.app.bangni.driver.sqlite.PriceListService;
import com.selrerex.app.bangni.driver.sqlite.SystemMsgService;
import com.selrerex.app.bangni.driver.ui.MultiLayerTouchView;
import com.selrerex.app.bangni.driver.util.DownloadUtil;
import com.fenvidor.uitls.MyPost;
import com.fenvidor.uitls.ProgressDialog;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.sender.ValidateUtil;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseActivity {

    /**
     * Layered touch menu; addlayer registers five entries on it, each with an unselected and a
     * selected drawable and its own click action.
     */
    private MultiLayerTouchView main_layout;
    private Button btn_card, btn_other;
    /**
     * btn_work_status shows the on-duty or off-duty text; message_info shows the numbered message
     * titles or the no-message text.
     */
    private TextView btn_work_status, message_info;
    /**
     * Local store into which loadMessage saves every message list it receives.
     */
    private SystemMsgService service;
    /**
     * Duty state as text: "0" means off duty and the card button punches in, "1" means on duty and
     * it punches out. It stays unset until the status check replies, and the card button ignores
     * clicks while it is unset.
     */
    private String isOnline;
    /**
     * Reloaded from the local price store on every resume; an empty list is what triggers a server
     * fetch.
     */
    private List<PriceListEntity> list;
    private PriceListService priceListService;
    /**
     * Shared loading dialog shown before requests and dismissed in their replies; download
     * replaces it with a download dialog, so later show and dismiss calls act on that one.
     */
    private ProgressDialog dialog;
    /**
     * Kept at 1 if the package lookup in update fails, and sent to the version check as text.
     */
    private int versionCode = 1;
    /**
     * The "bangni_user" preferences; this screen writes "stop", "isUp", "phone",
     * "drivercalcelorder" and "isReportNote" into them.
     */
    private SharedPreferences userInfo;

    // 百度地图
    public LocationClient mLocationClient = null;
    /**
     * Created with the activity so it exists when onCreate registers it with the location client.
     */
    private MyLocationListenner listener = new MyLocationListenner();
    public Vibrator mVibrator01;

    /**
     * Order matters here: the dialog is created before loadPunchCardStatus shows it, and initview
     * binds the views before addlayer, the status reply and the click listeners use them. The
     * location client is built and started last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        service = new SystemMsgService(this);
        priceListService = new PriceListService(this);
        dialog = showLoading();
        userInfo = getSharedPreferences("bangni_user", MODE_PRIVATE);
        // Resets "stop" to "false" every time the screen is created, whatever an earlier run left
        // there.
        userInfo.edit().putString("stop", "false").commit();
        initview();
        addlayer();
        // Runs only here, not in onResume, so the duty state is read from the server once for each
        // creation of the screen.
        loadPunchCardStatus();
        setOnClickListeners();

        // 上传经纬度
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(listener); // 注册监听函数
        mLocationClient.setLocOption(setLocationOption());
        // Starts location updates; MyLocationListenner stops the client again after the first
        // usable fix.
        mLocationClient.start();


    }

    /**
     * The card button picks its action from isOnline: "0" punches in and "1" punches out. While
     * isOnline is unset the click does nothing, and the same is true for any other value.
     */
    private void setOnClickListeners() {
        btn_other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,
                        SettingActivity.class);
                startActivity(intent);
            }
        });
        btn_card.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ValidateUtil.isNull(isOnline)) {
                    if (isOnline.equals("0")) {
                        punchCardUp();
                    } else if (isOnline.equals("1")) {
                        punchCardDown();
                    }
                }
            }
        });
    }

    /**
     * Sets the default off-duty look, with a punch-in label and an animation resource as
     * background; loadPunchCardStatus later casts that background to AnimationDrawable.
     */
    private void initview() {
        main_layout = (MultiLayerTouchView) findViewById(R.id.main_layout);
        btn_card = (Button) this.findViewById(R.id.btn_card);
        btn_other = (Button) this.findViewById(R.id.btn_other);
        btn_work_status = (TextView) this.findViewById(R.id.btn_work_status);
        message_info = (TextView) this.findViewById(R.id.message_info);
        btn_card.setBackgroundResource(R.anim.up_card);
        btn_card.setText(getStr(R.string.up_on_work));
    }

    /**
     * Stops the location client so the listener sends no more uploads after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // Punching out on the way out leaves the progress dialog up; a reply after this finds it gone.
        dialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each resume sends three requests: messages, version check and, when needed, prices. update
     * shows the shared loading dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadMessage();
        update();
        loadprice();
    }

    /**
     * Fetches prices only when the local table is empty. For example, on a first launch the list
     * is empty, so the request goes out; on later resumes the stored rows are found and no request
     * is sent.
     */
    private void loadprice() {
        list = priceListService.getAllPrice();
        if (list.size() <= 0) {
            // Built with the driver id and two empty strings.
            GetPriceRequest request = new GetPriceRequest(getDriverId(), "", "");
            new Sender().send(request, new ResponseListener<BaseEntity>() {

                @Override
                public void onReceived(final BaseResultEntity<BaseEntity> result) {
                    // As in every callback of this screen, the work is handed to MyPost.post
                    // before it touches services, views or the dialog.
                    MyPost.post(new Runnable() {

                        @Override
                        public void run() {
                            BaseEntity entity = result.getRespSingResult();
                            // A null entity saves nothing, so the table stays empty and the next
                            // resume asks again.
                            if (!ValidateUtil.isNull(entity)) {
                                priceListService.save(entity.getPriceList());
                                // Stores only the first entry of the wait price list, and only
                                // when the stored wait price has no price value yet.
                                if (ValidateUtil.isNull(priceListService
                                        .getWaitPrice().getPrice())) {
                                    priceListService.savewaitprice(entity
                                            .getWaitPriceList().get(0));
                                }
                            }
                        }
                    });
                }

                @Override
                public void onError(final Exception e, HttpBaseRequest<?> request) {
                    MyPost.post(new Runnable() {

                        @Override
                        public void run() {
                            // On failure nothing is stored, so the next onResume retries the
                            // fetch.
                            showToast(e.getMessage());
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the loading dialog and asks for the punch-card status. A status of "1" puts the screen
     * in the off-duty state (isOnline "0", isUp false, animated punch-in button, service stopped).
     * A status of "0" puts it in the on-duty state (isOnline "1", isUp true, service started). An
     * empty status or an error hides the card button, and since this runs only from onCreate, the
     * button stays hidden until the screen is created again.
     */
    private void loadPunchCardStatus() {
        dialog.show();
        CheckPunchCardClient request = new CheckPunchCardClient(getDriverId(),
                "");
        new com.fenvidor.network.sender.Sender().send(request,
                new RequestListener<PunchCardEntity>() {

                    @Override
                    public void onReceived(
                            final com.fenvidor.network.result.BaseResultEntity<PunchCardEntity> result,
                            IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                // The duty status arrives in the result's method field, not in its
                                // body.
                                String Isonline = result.getMethod();
                                if (!ValidateUtil.isNull(Isonline)) {
                                    if (Isonline.equals("1")) {
                                        isOnline = "0";
                                        MainActivity.this.userInfo.edit()
                                                .putBoolean("isUp", false)
                                                .commit();
                                        btn_card.setText(getStr(R.string.up_on_work));
                                        // The cast works because initview set an animation
                                        // resource as the background; the animation is started
                                        // only in the off-duty state.
                                        AnimationDrawable anim = (AnimationDrawable) btn_card
                                                .getBackground();
                                        btn_work_status
                                                .setText(getStr(R.string.down_off));
                                        anim.start();
                                        // The service is found by this class-name string, so it
                                        // must match NewOrderService's full name for the stop to
                                        // happen.
                                        if (isServiceRunning(MainActivity.this,
                                                "com.selrerex.app.bangni.driver.service.NewOrderService")) {
                                            Log.e("NewOrderService", "stopService");
                                            MainActivity.this.stopService(new Intent(
                                                    MainActivity.this,
                                                    NewOrderService.class));
                                        }
                                    } else if (Isonline.equals("0")) {
                                        isOnline = "1";
                                        btn_card.setText(getStr(R.string.down_off_work));
                                        btn_work_status
                                                .setText(getStr(R.string.up_on));
                                        MainActivity.this.userInfo.edit()
                                                .putBoolean("isUp", true)
                                                .commit();
                                        // Only starts the service when it is not running, so
                                        // repeated status checks do not start it twice.
                                        if (!isServiceRunning(MainActivity.this,
                                                "com.selrerex.app.bangni.driver.service.NewOrderService")) {
                                            Log.e("NewOrderService", "startService");
                                            MainActivity.this.startService(new Intent(
                                                    MainActivity.this,
                                                    NewOrderService.class));
                                        }
                                    }
                                } else {
                                    // An empty status leaves isOnline unset and hides the button.
                                    btn_card.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e, IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                dialog.dismiss();
                                btn_card.setVisibility(View.GONE);
                            }
                        });
                    }
                });
    }

    /**
     * Replaces message_info with the titles of the received messages, numbered from 1. For
     * example, titles "A" and "B" give "1、A\n2、B\n". Every received message is saved to the local
     * store first. An empty list and a failed request both show the no-message text.
     */
    private void loadMessage() {
        GetSystemMsgClient request = new GetSystemMsgClient(getDriverId(), "",
                0, 3);
        new com.fenvidor.network.sender.Sender().send(request,
                new RequestListener<SystemMsgEntity>() {

                    @Override
                    public void onReceived(
                            final com.fenvidor.network.result.BaseResultEntity<SystemMsgEntity> result,
                            IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                String text = "";
                                // Only a non-empty list is saved; an empty reply leaves the stored
                                // messages as they are.
                                if (result.getRespResult().size() > 0) {
                                    service.save(result.getRespResult());
                                    for (int i = 0; i < result.getRespResult()
                                            .size(); i++) {
                                        SystemMsgEntity msg = result
                                                .getRespResult().get(i);
                                        // i + 1 makes the numbering start at 1 rather than 0.
                                        text += (i + 1) + "、"
                                                + msg.getTitle() + "\n";
                                    }
                                    message_info.setText(text);
                                } else {
                                    message_info.setText(getStr(R.string.no_message_info));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Exception e, IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                message_info.setText(getStr(R.string.no_message_info));
                            }
                        });
                    }

                });
    }

    /**
     * Punches in with the driver id, the driver phone, "0", "0" and an empty string. On success it
     * sets the on-duty state, restarts location so a position is uploaded right after punching in,
     * and starts NewOrderService if it is not running. On error the duty state and isUp stay
     * unchanged.
     */
    private void punchCardUp() {
        dialog.show();
        PunchCardUpClient request = new PunchCardUpClient(getDriverId(),
                getDriverPhone(), "0", "0", "");
        new com.fenvidor.network.sender.Sender().send(request,
                new RequestListener<com.fenvidor.network.result.BaseResultEntity<?>>() {

                    @Override
                    public void onReceived(
                            com.fenvidor.network.result.BaseResultEntity<com.fenvidor.network.result.BaseResultEntity<?>> result,
                            IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                isOnline = "1";
                                MainActivity.this.userInfo.edit()
                                        .putBoolean("isUp", true).commit();
                                btn_work_status.setText(getStr(R.string.up_on));
                                // The listener stops the client after its first fix, so it must be
                                // started again before requestLocation can bring a new fix and
                                // upload.
                                mLocationClient.start();
                                mLocationClient.requestLocation();
                                btn_card.setText(getStr(R.string.down_off_work));
                                dialog.dismiss();
                                if (!isServiceRunning(MainActivity.this,
                                        "com.selrerex.app.bangni.driver.service.NewOrderService")) {
                                    Log.e("NewOrderService", "startService");
                                    MainActivity.this
                                            .startService(new Intent(
                                                    MainActivity.this,
                                                    NewOrderService.class));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception e, IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                // This one server message text opens a dialog the driver must
                                // close; any other error text only shows as a toast.
                                if ("余额不足，请充值".equals(e.getMessage())) {
                                    showDialog("系统提示", e.getMessage(),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                } else
                                    showToast(e.getMessage());
                                dialog.dismiss();
                            }
                        });
                    }
                });
    }

    /**
     * Punches out with the same arguments as punchCardUp. On success it sets the off-duty state
     * and stops NewOrderService if it is running. The location client is not touched here. On
     * error the on-duty state stays.
     */
    private void punchCardDown() {
        dialog.show();
        PunchCardDownClient request = new PunchCardDownClient(getDriverId(),
                getDriverPhone(), "0", "0", "");
        new com.fenvidor.network.sender.Sender().send(request,
                new RequestListener<com.fenvidor.network.result.BaseResultEntity<?>>() {

                    @Override
                    public void onReceived(
                            com.fenvidor.network.result.BaseResultEntity<com.fenvidor.network.result.BaseResultEntity<?>> result,
                            IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                isOnline = "0";
                                MainActivity.this.userInfo.edit()
                                        .putBoolean("isUp", false).commit();
                                btn_work_status.setText(getStr(R.string.down_off));
                                btn_card.setText(getStr(R.string.up_on_work));
                                dialog.dismiss();
                                if (isServiceRunning(MainActivity.this,
                                        "com.selrerex.app.bangni.driver.service.NewOrderService")) {
                                    Log.e("NewOrderService", "stopService");
                                    MainActivity.this.stopService(new Intent(
                                            MainActivity.this,
                                            NewOrderService.class));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final Exception e, IRequest<?> message) {
                        com.fenvidor.uitls.MyPost.post(new Runnable() {

                            @Override
                            public void run() {
                                showToast(e.getMessage());
                                dialog.dismiss();
                            }
                        });
                    }

                });
    }

    /**
     * Adds five menu layers. The order layer and the rob-order layer open only when "isUp" is true
     * and otherwise show the not-punched-in dialog. The account, location and message layers
     * always open HomeActivity at pages PAGE_2, PAGE_1 and PAGE_4.
     */
    private void addlayer() {
        main_layout.addLayer(R.drawable.order_noselected,
                R.drawable.order_selected, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // "isUp" defaults to false, so before any status or punch reply has
                        // written it, the driver is treated as off duty.
                        if (!ValidateUtil.isNull(userInfo)
                                && userInfo.getBoolean("isUp", false)) {
                            Intent intent = new Intent(MainActivity.this,
                                    HomeActivity.class);
                            // HomeActivity picks its page from this "PAGE" extra; the order layer
                            // uses PAGE_0.
                            intent.putExtra("PAGE", "PAGE_0");
                            startActivity(intent);
                        } else {
                            showDialog(null, getStr(R.string.no_card_up_error),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                });
        main_layout.addLayer(R.drawable.account_noselected,
                R.drawable.account_selected, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this,
                                HomeActivity.class);
                        intent.putExtra("PAGE", "PAGE_2");
                        startActivity(intent);
                    }
                });
        main_layout.addLayer(R.drawable.location_noselected,
                R.drawable.location_selected, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this,
                                HomeActivity.class);
                        intent.putExtra("PAGE", "PAGE_1");
                        startActivity(intent);
                    }
                });

        main_layout.addLayer(R.drawable.message_noselected,
                R.drawable.message_selected, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this,
                                HomeActivity.class);
                        intent.putExtra("PAGE", "PAGE_4");
                        startActivity(intent);
                    }
                });

        main_layout.addLayer(R.drawable.button_roborder_noselected,
                R.drawable.button_roborder_selected, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same duty check as the order layer, but success opens WaitOrderActivity,
                        // which takes no page extra.
                        if (!ValidateUtil.isNull(userInfo)
                                && userInfo.getBoolean("isUp", false)) {
                            Intent intent = new Intent(MainActivity.this,
                                    WaitOrderActivity.class);
                            startActivity(intent);
                        } else {
                            showDialog(null, getStr(R.string.no_card_up_error),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Turns GPS on, asks for coordinates in type bd09ll and sets a scan span of 1000 ms, so fixes
     * repeat about once a second while the client runs.
     */
    @Override
    public LocationClientOption setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        return option;
    }

    /**
     * Takes the first usable fix, stops the client and uploads that position. A fix whose latitude
     * text is empty or equals Double.MIN_VALUE's text is not used; it asks for another fix
     * instead. A null location is ignored and no new request is made.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Double latitude = location.getLatitude();
                if (!ValidateUtil.isNull(latitude.toString())
                        && !latitude.toString().equals("4.9E-324")) {
                    Log.e("mainlatitude", latitude.toString());
                    // The client is stopped before the upload, so each start yields one upload.
                    mLocationClient.stop();
                    // Distance is always passed as 0 from here.
                    loadDatas(location.getLongitude(), location.getLatitude(),
                            0, MainActivity.this);
                } else {
                    mLocationClient.requestLocation();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            // 接收POI的地址位置
        }
    }

    /**
     * Converts degrees to whole microdegrees and uploads them, reading the trip flag from freshly
     * loaded preferences. For example, latitude 31.2345678 times 1E6 is 31234567.8, and the int
     * cast truncates it to 31234567.
     */
    private void loadDatas(double longitude, double latitude, double distance, Context context) {
        final GeoPoint gp = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));

        SharedPreferences userInfo = context.getSharedPreferences(
                "bangni_user", MODE_PRIVATE);
        //判断是否是订单行程中发送经纬度还是非订单行程发送；
        String isReach = userInfo.getString("isReach", "false");
        // If the keys are missing, driverId falls back to "1" and OrderNumber to "10086".
        String driverId = userInfo.getString("driverId", "1");
        String orderNumber = userInfo
                .getString("OrderNumber", "10086");
        UploadDriverPositionClient request = null;
        if (!ValidateUtil.isNull(isReach) && isReach.equals("true")) {
            request = new UploadDriverPositionClient(driverId,
                    gp.getLongitudeE6() + "", gp.getLatitudeE6() + "",
                    orderNumber, distance + "", "", "1");
        } else {
            request = new UploadDriverPositionClient(driverId,
                    gp.getLongitudeE6() + "", gp.getLatitudeE6() + "", "", "0",
                    "", "1");
        }
        // The reply only goes to the log; an upload is not retried after an error.
        new com.fenvidor.network.sender.Sender().send(request,
                new RequestListener<com.fenvidor.network.result.BaseResultEntity<?>>() {

                    @Override
                    public void onReceived(
                            com.fenvidor.network.result.BaseResultEntity<com.fenvidor.network.result.BaseResultEntity<?>> result,
                            IRequest<?> message) {
                        Log.d("test", "经纬度上传成功." + result.getRespMessage());
                    }

                    @Override
                    public void onError(Exception e, IRequest<?> message) {
                        Log.d("test", "经纬度上传失败." + e.getMessage());
                    }
                });
    }

    /**
     * On a notify callback it vibrates for 500 ms through mVibrator01.
     */
    public class NotifyLister extends BDNotifyListener {
        public void onNotify(BDLocation mlocation, float distance) {
            mVibrator01.vibrate(500);
        }
    }

    /**
     * Back while on duty ("1") opens a confirmation. Confirming clears "isUp", sends the punch-out
     * and finishes the screen without waiting for the reply. Off duty or unset, back simply
     * finishes. Other keys go to the default handling, and back always returns true so the system
     * does not handle it as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("1".equals(isOnline)) {
                showDialog("系统提示", getStr(R.string.topunch), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.userInfo.edit()
                                .putBoolean("isUp", false).commit();
                        punchCardDown();
                        finish();
                    }
                });
            } else
                finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    /**
     * 升级
     */
    private void update() {
        // Reads the installed versionCode and sends it to the version check with "android". When
        // the reply message is anything but the server's up-to-date text, it stores the phone
        // number, the cancel-order setting and the report-note flag, then shows one of two upgrade
        // dialogs. When the reply says the client is current, only the phone and the cancel-order
        // setting are stored.
        try {
            PackageManager manager = this.getPackageManager();
            // 获取包的信息：版本名称 版本代码
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        dialog.show();
        PhoneVersionClient request = new PhoneVersionClient(versionCode + "", "android", "");
        new com.fenvidor.network.sender.Sender().send(request, new RequestListener<VersionUpdateEntity>() {
            @Override
            public void onReceived(final com.fenvidor.network.result.BaseResultEntity<VersionUpdateEntity> result,
                    IRequest<?> message) {
                // A fixed server text marks "no upgrade needed"; any other message leads to an
                // upgrade dialog.
                if (!result.getRespMessage().equals("最新客户端版本,不需升级")) {

                    userInfo.edit().putString("phone", result.getPhoneCalls()).commit();
                    userInfo.edit().putString("drivercalcelorder", result.getDrivercalcelorder()).commit();
                    userInfo.edit().putString("isReportNote", result.getIsReportNote()).commit();
                    final VersionUpdateEntity entity = result.getRespSingResult();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle("发现新版本，是否升级？");
                    builder.setMessage(entity.getNote());
                    builder.setCancelable(false);

                    // A non-empty upgrade field gives a dialog that cannot be cancelled: its exit
                    // button finishes the screen, and only an upgrade value of "0" adds the button
                    // that downloads and installs in-app.
                    if (!ValidateUtil.isNull(entity.getUpgrade())) {
                        if (entity.getUpgrade().equals("0")) {
                            builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    download(entity.getClientUrl());
                                }
                            });
                        }
                        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        // The dialog is only shown inside the posted runnable, after the loading
                        // dialog has been dismissed.
                        com.fenvidor.uitls.MyPost.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) dialog.dismiss();
                                builder.create().show();
                            }
                        });

                    } else {
                        // An empty upgrade field gives a dialog the driver may skip, and that can
                        // be silenced for one version.
                        com.fenvidor.uitls.MyPost.post(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                final SharedPreferences sp = getSharedPreferences("updateVersion", Context.MODE_PRIVATE);
                                // The preference key is the offered version code. Once the
                                // checkbox is ticked for, say, version code "12", every later
                                // reply offering "12" shows nothing, while a new code shows the
                                // dialog again.
                                if (sp.getBoolean(entity.getVersionCode(), false)) {
                                    return;
                                }
                                View view = View.inflate(MainActivity.this, R.layout.update_dialog, null);
                                TextView tv = (TextView) view.findViewById(R.id.updateMessage);
                                CheckBox cb = (CheckBox) view.findViewById(R.id.isUpdate);
                                tv.setText(entity.getNote());
                                // Unticking writes false back, so the dialog comes back for that
                                // version.
                                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            sp.edit().putBoolean(entity.getVersionCode(), true).commit();
                                        } else {
                                            sp.edit().putBoolean(entity.getVersionCode(), false).commit();
                                        }
                                    }
                                });
                                new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this,
                                        R.style.UpdateDialog))
                                        .setTitle("发现新版本，是否升级？")
                                        .setView(view)
                                        .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // This path hands the client URL to a VIEW intent
                                                // rather than downloading in-app.
                                                Intent intent = new Intent("android.intent.action.VIEW",
                                                        Uri.parse(entity.getClientUrl()));
                                                MainActivity.this.startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton("暂不升级", null)
                                        .create().show();
                            }
                        });
                    }
                } else {
                    // The report-note flag is left as it was in this branch.
                    userInfo.edit().putString("phone", result.getPhoneCalls()).commit();
                    userInfo.edit().putString("drivercalcelorder", result.getDrivercalcelorder()).commit();

                    com.fenvidor.uitls.MyPost.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e, IRequest<?> message) {
                // A failed check only closes the loading dialog; stored values and versionCode
                // stay as they are.
                com.fenvidor.uitls.MyPost.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });
    }


    //下载文件
    private void download(String path) {
        // Replaces the shared dialog field with a download progress dialog before starting.
        // Success dismisses it, shows a toast and opens the installer; an error shows the message
        // and finishes the screen.
        dialog = ProgressDialog.createDialog(this, "正在下载安装文件");
        dialog.show();
        new DownloadUtil().download(path, new DownloadUtil.DownloadListener() {
            @Override
            public void success(final File file) {
                com.fenvidor.uitls.MyPost.post(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        showToast("下载成功");
                        openFile(file);
                    }
                });
            }

            @Override
            public void error(final String msg) {
                com.fenvidor.uitls.MyPost.post(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                        showToast(msg);
                        MainActivity.this.finish();
                    }
                });
            }
        });
    }

    //安装下载的文件
    private void openFile(File file) {
        // Opens the downloaded file as an Android package with a VIEW intent.
        // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task, and the screen then
        // finishes so the installer is left in front.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
        MainActivity.this.finish();
    }



}
