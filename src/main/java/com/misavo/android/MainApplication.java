package com.misavo.android;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.facebook.react.ReactPackage;
import com.misavo.android.nal.NALPackage;

import java.util.Arrays;
import java.util.List;

/**
 * The app shell. Push registration waits for the user's privacy consent (NALModule.doAgreePrivicy):
 * the UM init callback then asks the push service for a token, which arrives later as a
 * ACTION_PUSH_TOKEN broadcast and is handed to tokenCallBack. A consent given once is kept, so
 * later starts register at once.
 */
public class MainApplication extends Application {

    /** Sent to the push service to register this app for pushes. */
    public static final String ACTION_REGISTER_PUSH = "com.misavo.android.action.REGISTER_PUSH";
    /** Sent by the push service with the device token under EXTRA_TOKEN. */
    public static final String ACTION_PUSH_TOKEN = "com.misavo.android.action.PUSH_TOKEN";
    public static final String EXTRA_TOKEN = "token";
    /** Only a sender holding this signature permission is heard on ACTION_PUSH_TOKEN. */
    public static final String PERMISSION_PUSH_TOKEN = "com.misavo.android.permission.PUSH_TOKEN";

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface ResponseCallback {
        void onResponse(boolean agreed);
    }

    public interface ResponseTokenCallback {
        void onResponse(String token);
    }

    private static ResponseCallback initUmCallBack;
    public static ResponseCallback agreeCallBack;
    public static ResponseTokenCallback tokenCallBack;
    private static String pushToken;

    public static ResponseCallback getInitUmCallBack() {
        return initUmCallBack;
    }

    public static ResponseCallback getAgreeCallBack() {
        return agreeCallBack;
    }

    public static String getPushToken() {
        return pushToken;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final SharedPreferences prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushToken = intent.getStringExtra(EXTRA_TOKEN);
                System.out.println("------AOAO--push token------ " + pushToken);
                if (tokenCallBack != null) {
                    tokenCallBack.onResponse(pushToken);
                }
            }
        }, new IntentFilter(ACTION_PUSH_TOKEN), PERMISSION_PUSH_TOKEN, null, Context.RECEIVER_EXPORTED);
        initUmCallBack = new ResponseCallback() {
            @Override
            public void onResponse(boolean agreed) {
                if (agreed) {
                    registerPush();
                }
            }
        };
        agreeCallBack = new ResponseCallback() {
            @Override
            public void onResponse(boolean agreed) {
                prefs.edit().putBoolean(KEY_AGREED, agreed).apply();
            }
        };
        if (prefs.getBoolean(KEY_AGREED, false)) {
            registerPush();
        }
    }

    private void registerPush() {
        sendBroadcast(new Intent(ACTION_REGISTER_PUSH).putExtra(Intent.EXTRA_PACKAGE_NAME, getPackageName()));
    }

    /** The React Native packages the app registers. */
    public List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new NALPackage());
    }
}
