/*
 * Background service that, while running, polls the server for new orders, uploads the device
 * position and listens for phone calls. onCreate starts a Baidu LocationClient that fixes every 20
 * seconds, a Timer that calls getNewOrder, and a PhoneListener on call-state events. A poll result
 * either posts a repeating notification that opens WaitOrderActivity or clears all notifications.
 * Each location fix goes through loadDatas, which reads the driver id, order number and arrival
 * flag from the "bangni_user" preferences and sends them with the coordinates. onDestroy undoes
 * all three registrations.
 */
package com.selrerex.app.bangni.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.selrerex.app.bangni.driver.R;
import com.selrerex.app.bangni.driver.activity.WaitOrderActivity;
import com.selrerex.app.bangni.driver.entity.SystemMsgEntity;
import com.selrerex.app.bangni.driver.network.GetNoticeClient;
import com.selrerex.app.bangni.driver.network.UploadDriverPositionClient;
import com.selrerex.app.bangni.driver.phone.PhoneListener;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.network.sender.ValidateUtil;
import com.fenvidor.uitls.MyPost;

import java.util.Timer;
import java.util.TimerTask;

public class NewOrderService extends Service {
    private SharedPreferences userInfo;
    private NotificationManager notificationManager;
    private Context mContext;
    private Notification mNotification;
    private Timer mTimer;
    /**
     * Created with the service so it already exists when onCreate registers it with the client
     * before start().
     */
    private MyLocationListenner listener = new MyLocationListenner();
    private LocationClient mLocationClient = null;
    private TelephonyManager telephonyManager;
    private PhoneListener phoneListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(listener);

        LocationClientOption option = new LocationClientOption();

        option.setPoiExtraInfo(true);
        option.setOpenGps(true);// 是否打开gps
        option.setCoorType("bd09ll");// 设置返回值的坐标类型
        option.setPriority(1);
        option.setScanSpan(20000);// 设置定时定位的时间间隔 每隔20秒
        option.disableCache(true);// 禁止启动缓存定位
        mLocationClient.setLocOption(option);
        // Fixes from here on arrive in MyLocationListenner.onReceiveLocation.
        mLocationClient.start();

        // Assigned before the Timer is scheduled, so getDriverId never reads a null userInfo from
        // a poll.
        userInfo = getSharedPreferences("bangni_user", Context.MODE_PRIVATE);

        mContext = getBaseContext();
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mTimer = new Timer();
        // Runs on the Timer's own thread: first call after 1000 ms, then every 5000 ms, about 12
        // polls a minute.
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                getNewOrder();
            }
        }, 1000, 5 * 1000);
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneListener = new PhoneListener(NewOrderService.this);
        // The matching LISTEN_NONE call in onDestroy is what stops call events once the service
        // ends.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void getNewOrder() {
        // The first argument is passed empty; the driver id defaults to "1" when none is stored.
        GetNoticeClient client = new GetNoticeClient("", getDriverId());
        Sender sender = new Sender();
        sender.send(client, new RequestListener<SystemMsgEntity>() {

            @Override
            public void onReceived(final BaseResultEntity<SystemMsgEntity> result,
                                   IRequest<?> message) {

                MyPost.post(new Runnable() {

                    @Override
                    public void run() {
                        String str_num = "0";
                        // The response's method field is treated as a number; a null or empty
                        // value becomes "0".
                        if (ValidateUtil.isNull(result.getMethod())) {
                            str_num = "0";
                        } else {
                            str_num = result.getMethod();
                        }
                        if (!ValidateUtil.isNull(str_num)) {
                            // A value such as "3" posts the notification, while "0" or a negative
                            // value clears every notification of this app. A non-numeric string
                            // makes parseInt throw NumberFormatException inside the posted task.
                            if (Integer.parseInt(str_num) > 0) {
                                sendNotification(getResources().getString(R.string.about_us_selrerex),
                                        "\u60a8\u6709\u65b0\u8ba2\u5355\uff0c\u8bf7\u6ce8\u610f\u62a2\u5355\uff01");
                            } else {
                                notificationManager.cancelAll();
                            }
                        }

                    }
                });

            }

            @Override
            public void onError(Exception e, IRequest<?> message) {

            }
        });
    }

    /**
     * Shows the notification under the fixed id R.drawable.iconss, so each positive poll replaces
     * the previous notification instead of adding another.
     */
    private void sendNotification(String str, String str_hint) {
        mNotification = new Notification(R.drawable.tongzhi, str_hint,
                System.currentTimeMillis());
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, WaitOrderActivity.class);
        // Request code 0 and flags 0; the intent only names WaitOrderActivity, so tapping opens
        // that screen.
        PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0,
                mIntent, 0);
        mNotification.defaults |= Notification.DEFAULT_SOUND;
        // Pattern in milliseconds: wait 1 s, vibrate 1 s, pause 1 s.
        long[] vibrate = {1000, 1000, 1000};
        mNotification.vibrate = vibrate;
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or opened.
        // FLAG_AUTO_CANCEL removes it when tapped, and a later poll returning zero clears it
        // through cancelAll.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_INSISTENT
                | Notification.FLAG_AUTO_CANCEL;
        mNotification.setLatestEventInfo(mContext, str, str_hint, mPendingIntent);
        notificationManager.notify(R.drawable.iconss, mNotification);
    }

    public String getDriverId() {
        return userInfo.getString("driverId", "1");
    }

    /**
     * Uploads one fix; the bearing and order number are sent only when the stored arrival flag is
     * set.
     */
    private void loadDatas(double longitude, double latitude, double bear,
                           Context context) {
        // Degrees are scaled to integer millionths, truncating toward zero. For example, latitude
        // 39.9151234 becomes 39915123, and that integer, not the decimal degrees, is what gets
        // sent.
        GeoPoint gpsPoint = new GeoPoint((int) (latitude * 1000000),
                (int) (longitude * 1000000));
        SharedPreferences userInfo = context.getSharedPreferences("bangni_user",
                Context.MODE_PRIVATE);
        String isReach = userInfo.getString("isReach", "false");
        String driverId = userInfo.getString("driverId", "1");
        String orderNumber = userInfo.getString("OrderNumber", "");
        UploadDriverPositionClient client;
        // Only the exact string "true" selects the branch that sends the stored order number and
        // bearing; any other value, or none, sends an empty order number and "0". Callers here
        // always pass bear 0.0, so the first branch sends "0.0".
        if (!ValidateUtil.isNull(isReach) && isReach.equals("true")) {
            client = new UploadDriverPositionClient(driverId,
                    gpsPoint.getLongitudeE6() + "", gpsPoint.getLatitudeE6() + "",
                    orderNumber, bear + "", "", "1");
        } else {
            client = new UploadDriverPositionClient(driverId,
                    gpsPoint.getLongitudeE6() + "", gpsPoint.getLatitudeE6() + "",
                    "", "0", "", "1");
        }
        Sender sender = new Sender();
        sender.send(client, new RequestListener<BaseResultEntity<?>>() {

            @Override
            public void onReceived(BaseResultEntity<BaseResultEntity<?>> resEntity,
                                   IRequest<?> message) {
                Log.d("test", "\u7ecf\u7eac\u5ea6\u4e0a\u4f20\u6210\u529f." + resEntity.getRespMessage());
            }

            @Override
            public void onError(Exception error, IRequest<?> message) {
                Log.d("test", "\u7ecf\u7eac\u5ea6\u4e0a\u4f20\u5931\u8d25." + error.getMessage());
            }
        });
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is dropped without asking for another.
            if (location != null) {
                Double douLati = location.getLatitude();
                // "4.9E-324" is the text of Double.MIN_VALUE. A latitude with that value is
                // treated as no fix, and requestLocation asks for a new one instead of uploading.
                if (ValidateUtil.isNull(douLati.toString())
                        || douLati.toString().equals("4.9E-324")) {
                    mLocationClient.requestLocation();
                } else {
                    Log.e("service", douLati.toString());
                    loadDatas(location.getLongitude(), location.getLatitude(),
                            0.0, NewOrderService.this);
                }
            }

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }

        /**
         * Only logs. The codes 0, 1 and 2 equal LocationProvider's OUT_OF_SERVICE,
         * TEMPORARILY_UNAVAILABLE and AVAILABLE.
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case 0:
                    Log.i("onStatusChanged", "\u5f53\u524dGPS\u72b6\u6001\u4e3a\u670d\u52a1\u533a\u5916\u72b6\u6001");
                    break;
                case 1:
                    Log.i("onStatusChanged", "\u5f53\u524dGPS\u72b6\u6001\u4e3a\u6682\u505c\u670d\u52a1\u72b6\u6001");
                    break;
                case 2:
                    Log.i("onStatusChanged", "\u5f53\u524dGPS\u72b6\u6001\u4e3a\u53ef\u89c1\u72b6\u6001");
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.e("NewOrderService", "destroy");
        // Cancelling the Timer means no further polls are scheduled.
        mTimer.cancel();
        notificationManager.cancelAll();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        //关闭当前电话监听
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        System.gc();
        super.onDestroy();
    }
}
