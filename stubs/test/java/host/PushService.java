// Stands in for the push cloud: on the app's ACTION_REGISTER_PUSH broadcast it issues a new device
// token for that package and delivers it a moment later as ACTION_PUSH_TOKEN, as a push service does.
package host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.misavo.android.MainApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class PushService implements StandIn {

    static final long DELIVERY_DELAY_MS = 300;

    private Context app;
    private BroadcastReceiver receiver;

    @Override
    public void start(Context app) {
        this.app = app;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String pkg = intent.getStringExtra(Intent.EXTRA_PACKAGE_NAME);
                final String token = newToken(pkg);
                new Handler(Looper.getMainLooper()).postDelayed(() -> context.sendBroadcast(
                        new Intent(MainApplication.ACTION_PUSH_TOKEN).setPackage(pkg)
                                .putExtra(MainApplication.EXTRA_TOKEN, token), MainApplication.PERMISSION_PUSH_TOKEN), DELIVERY_DELAY_MS);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(MainApplication.ACTION_REGISTER_PUSH), Context.RECEIVER_EXPORTED);
    }

    /** A fresh random device token bound to the package: hex SHA-256 of package and a random id. */
    static String newToken(String pkg) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((pkg + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String address() {
        return "broadcast " + MainApplication.ACTION_REGISTER_PUSH;
    }

    @Override
    public void stop() {
        app.unregisterReceiver(receiver);
    }
}
