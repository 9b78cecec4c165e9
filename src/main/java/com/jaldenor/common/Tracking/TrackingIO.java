/*
 * Wraps a static analytics tracking SDK in a lazily created singleton. The constructor initializes
 * the SDK, registers the device tracking identifier only when private preferences hold no saved
 * value for it, saves that identifier, and then reports a login with it. Later getInstance calls
 * just replace the stored activity and return the same instance.
 */
package com.jaldenor.common.Tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.jaldenor.common.tools.PubUtils;
import com.reyun.tracking.sdk.Tracking;

/**
 * 热云统计
 */
public class TrackingIO {

    public static TrackingIO instance;
    private static Activity mActivity;

    private String TrackingKey="TrackingIO_ad";
    /**
     * This initializer runs before the constructor body and reads the static activity, so
     * getInstance must set mActivity before it creates the instance.
     */
    SharedPreferences sf = mActivity.getSharedPreferences("aokeji_ad", Context.MODE_PRIVATE);


    public static TrackingIO getInstance(Activity activity) {
        mActivity=activity;
        if (instance == null) {
            instance = new TrackingIO();
        }
        return instance;
    }

    TrackingIO() {
        init();

        // An absent or empty saved value means registration has not been sent yet; once the
        // identifier is saved, later processes skip registration but still report the login.
        if(PubUtils.getStringValue(sf,TrackingKey)==null||
                PubUtils.getStringValue(sf,TrackingKey).equals("")){
            setRegisterWithAccountID(PubUtils.getImeiTracking(mActivity));
            PubUtils.setStringValue(sf,TrackingKey,PubUtils.getImeiTracking(mActivity));
        }

        setLoginSuccessBusiness(PubUtils.getImeiTracking(mActivity));

    }
    //初始化热云统计
    private void init(){
        Tracking.initWithKeyAndChannelId(mActivity.getApplication(), PubUtils.getTracking(mActivity),PubUtils.getAppID(mActivity));
    }
    /**
    * 设置注册账户
    */
    public void setRegisterWithAccountID(String accountid){
        Tracking.setRegisterWithAccountID(accountid);

    }
    /**
     * 设置登陆账户
     */
    public void setLoginSuccessBusiness(String accountid){
        Tracking.setLoginSuccessBusiness(accountid);

    }
    /**
     * 事件消息
     */
    public void setEvent(String eventName){
        Tracking.setEvent(eventName);

    }
     /**
     * 退出统计
     */
    public void exitSdk(){
        Tracking.exitSdk();

    }

}
