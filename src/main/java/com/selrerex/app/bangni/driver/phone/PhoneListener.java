/*
 * Watches call-state changes and, after an incoming call ends, sends a create-order request
 * carrying the caller's number. onCallStateChanged stores the number and sets a flag while the
 * phone rings. When the line returns to idle with the flag set, it clears the flag and posts a
 * task to the main looper that calls createOrder 10 seconds later. createOrder builds the request
 * with the driver id read from the "bangni_user" preferences and only logs the outcome.
 */
package com.selrerex.app.bangni.driver.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selrerex.app.bangni.driver.network.CreateOrderToClient;
import com.fenvidor.network.request.IRequest;
import com.fenvidor.network.request.RequestListener;
import com.fenvidor.network.result.BaseResultEntity;
import com.fenvidor.network.sender.Sender;
import com.fenvidor.uitls.MyPost;

public class PhoneListener extends PhoneStateListener {
    /**
     * 1 from the ringing event until the next idle event, else 0. An answered call goes RINGING,
     * OFFHOOK (default branch, flag untouched), then IDLE, so it creates an order just as a missed
     * call does; an outgoing call never rings and never creates one.
     */
    private int ringing = 0;
    private String phonenum;
    private Context context;
    private SharedPreferences userInfo;

    public PhoneListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (this.ringing == 1) {
                    this.ringing = 0;
                    // Copied into a final local so the delayed task uses this call's number even
                    // if another call rings within the 10 seconds and overwrites phonenum.
                    final String phone = phonenum;
                    // 来电结束后延迟10秒再创建订单
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Log.e("phone", "\u521b\u5efa");
                            createOrder(phone);
                        }
                    }, 10000);
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // 来电
                phonenum = incomingNumber;
                this.ringing = 1;
                break;

            default:
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    public void createOrder(String phone) {
        // The three trailing arguments are passed empty; the driver id is read fresh from
        // preferences on every order.
        CreateOrderToClient client = new CreateOrderToClient(getDriverId(), phone, "", "", "");
        Sender sender = new Sender();
        sender.send(client, new RequestListener<BaseResultEntity<?>>() {

            @Override
            public void onReceived(BaseResultEntity<BaseResultEntity<?>> result,
                                   IRequest<?> message) {
                MyPost.post(new Runnable() {

                    @Override
                    public void run() {
                        Log.e("\u5b8c\u6210\u521b\u5efa", "OK");
                    }
                });
            }

            @Override
            public void onError(final Exception e, final IRequest<?> message) {
                MyPost.post(new Runnable() {

                    @Override
                    public void run() {
                        e.printStackTrace();
                    }
                });
            }
        });
    }
    public String getDriverId(){
        userInfo=context.getSharedPreferences("bangni_user",Context.MODE_PRIVATE);
        // Falls back to "1" when no driverId has been stored.
        return userInfo.getString("driverId","1");
    }
}
