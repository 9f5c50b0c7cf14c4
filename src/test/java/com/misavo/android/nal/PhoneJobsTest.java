/*
 * Plays two JS scenarios on a Robolectric host. The first gives privacy consent and then asks for
 * the push token, which answers twice: an empty object at once, then the real token later. After
 * that, a token broadcast from another installed package must leave the stored token unchanged.
 * The second scenario checks the BLE scan calls and the store, notification, Wi-Fi settings and
 * home helpers. It runs them first with no store installed, then with the Play Store registered in
 * the shadow package manager.
 */
package com.misavo.android.nal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.misavo.android.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import host.Host;

/** Privacy consent, the push token, and the phone and store helpers, played from JS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class PhoneJobsTest {

    private MainApplication app;
    private Host host;

    @Before
    public void setUp() throws Exception {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        host = new Host(app);
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void consentThenPushTokenArrivesLater() throws Exception {
        host.call("NALModule.doAgreePrivicy");
        host.call("NALModule.doGetPushToken");
        // The token is not known yet, so the first answer, within 1 s, is an empty object; the
        // second, within 5 s, carries the token.
        assertEquals("{}", host.waitFor("doGetPushTokenEvent", 1000));
        String later = host.waitFor("doGetPushTokenEvent", 5000);
        // Expects 64 lowercase hex digits; passing later as the message shows the actual payload
        // on failure.
        assertTrue(later, later.matches("\\{\"push_token\":\"[0-9a-f]{64}\"}"));
        assertEquals(MainApplication.getPushToken(), JSON.parseObject(later).getString("push_token"));
        // another app's token broadcast, sent without the permission, is not taken
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        // The other package must be installed for createPackageContext to succeed, so the
        // broadcast is really sent from it.
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(
                new Intent(MainApplication.ACTION_PUSH_TOKEN).putExtra(MainApplication.EXTRA_TOKEN, "forged"));
        // Gives the broadcast 500 ms to be delivered before the token is compared.
        host.idle(500);
        assertEquals(JSON.parseObject(later).getString("push_token"), MainApplication.getPushToken());
    }

    @Test
    public void phoneAndStoreHelpers() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        // Only doInit, doStartBleScan and doStartWiFiDeviceBleScan give the SDK its context.
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        // Stopping right after starting must not throw; nothing else is checked.
        host.call("NALModule.doStopBleScan {}");

        host.call("NALModule.isAppInstalled {\"packageName\": \"com.huawei.appmarket\"}");
        // Payloads here are strings: "false" because no such package is installed yet.
        assertEquals("false", host.waitFor("resolve", 1000));
        host.call("NALModule.openAppGoogleMarket {\"path\": \"market://details?id=com.misavo.android\"}");
        // With no Play Store, the Google market call resolves "false" and starts no activity. That
        // is why the next started intent belongs to openAppMarket.
        assertEquals("false", host.waitFor("resolve", 1000));
        host.call("NALModule.openAppMarket {\"path\": \"market://details?id=com.misavo.android\"}");
        assertEquals("", host.waitFor("resolve", 1000));
        // Without the Play Store, openAppMarket falls back to a different store package.
        assertEquals("com.baidu.appsearch", shadowApp.getNextStartedActivity().getPackage());

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The Play Store gets a launcher activity, and a Play services activity is registered too,
        // before the same three calls are repeated.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, launcher);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.gms", "com.google.android.gms.app.SettingsActivity"));
        host.call("NALModule.isAppInstalled {\"packageName\": \"com.android.vending\"}");
        assertEquals("true", host.waitFor("resolve", 1000));
        host.call("NALModule.openAppGoogleMarket {\"path\": \"market://details?id=com.misavo.android\"}");
        assertEquals("true", host.waitFor("resolve", 1000));
        Intent market = shadowApp.getNextStartedActivity();
        assertEquals("com.android.vending", market.getPackage());
        // The Play Store intent carries the path unchanged as its data.
        assertEquals("market://details?id=com.misavo.android", market.getDataString());
        host.call("NALModule.openAppMarket {\"path\": \"market://details?id=com.misavo.android\"}");
        // Once the Play Store is present, openAppMarket aims at it instead of the fallback.
        assertEquals("com.android.vending", shadowApp.getNextStartedActivity().getPackage());

        host.call("NALModule.openNotificationSetting");
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        // isOpenNotification returns a boolean directly: false while the app has no notification
        // channel, and true once a high-importance channel exists.
        assertEquals(false, host.call("NALModule.isOpenNotification"));
        app.getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("arm", "arm", NotificationManager.IMPORTANCE_HIGH));
        assertEquals(true, host.call("NALModule.isOpenNotification"));
        host.call("NALModule.openPhoneWifiList");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowApp.getNextStartedActivity().getAction());
        host.call("NALModule.backLauncher");
        assertTrue(shadowApp.getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
