// Stands in for the React Native host and the JS side: creates the app's native modules from its
// packages, calls @ReactMethods as JS would and prints every event, promise and return value.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.belberen.da16600.Da16600BleSdk;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.ble.BleMgr;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.espressif.provisioning.ESPProvisionManager;
import com.misavo.android.MainApplication;

import blufi.espressif.api.BluFiMgr;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class Host implements AutoCloseable {

    /** The device and cloud stand-ins every host starts (in this order) and stops. Add new ones here. */
    static List<StandIn> standIns() {
        return new ArrayList<>(List.of(new PushService(), new devices.BleLocks(), new devices.WifiDevices(), new cloud.Cloud(),
                new devices.DfuTarget()));
    }

    /** Every line printed: event, resolve, reject, return, error, timeout. */
    public final List<String> out = Collections.synchronizedList(new ArrayList<>());
    public final MainApplication app;
    public final ReactApplicationContext context;
    public final Map<String, NativeModule> modules = new LinkedHashMap<>();
    private final List<StandIn> running = new ArrayList<>();
    private final Map<String, Integer> seen = new HashMap<>();
    /** The stand-ins' ${key} values, put into script lines. */
    private final Map<String, String> vars = new HashMap<>();
    /** React Native calls native modules on one thread of its own. */
    private final ExecutorService nativeModulesThread = Executors.newSingleThreadExecutor();
    private int serviceStarts;

    /** Must be created on the main (test) thread of a Robolectric test. */
    public Host(MainApplication app) throws Exception {
        this.app = app;
        newProcess();
        for (StandIn s : standIns()) {
            s.start(app);
            running.add(s);
            System.out.println("standin " + s.getClass().getSimpleName() + " " + s.address());
            vars.putAll(s.vars());
        }
        context = new ReactApplicationContext(app);
        context.setJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> print("event " + name + " " + text(data)));
        // JS runs while the app's Activity is in front: the modules' current Activity.
        context.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        for (ReactPackage p : app.getPackages()) {
            for (NativeModule m : p.createNativeModules(context)) {
                modules.put(m.getName(), m);
            }
        }
    }

    /**
     * Each host is a new start of the app, but Robolectric runs a test class's tests in one process:
     * the SDK's singletons (and the library singletons they hold) are dropped, as a new process would.
     */
    private static void newProcess() {
        Object sdk = ReflectionHelpers.getStaticField(SdkServiceMgr.class, "_this");
        if (sdk != null && EventBus.getDefault().isRegistered(sdk)) {
            EventBus.getDefault().unregister(sdk);
        }
        if (ReflectionHelpers.getStaticField(BleMgr.class, "_this") != null) {
            BleMgr.getInstance().doScanStop();
        }
        for (Class<?> c : new Class<?>[] {SdkServiceMgr.class, BleMgr.class, MqttMgr.class, BluFiMgr.class}) {
            ReflectionHelpers.setStaticField(c, "_this", null);
        }
        ReflectionHelpers.setStaticField(ESPProvisionManager.class, "instance", null);
        ReflectionHelpers.setStaticField(Da16600BleSdk.class, "instance", null);
    }

    /** One script line: "Module.method [JSON array or object]", "wait ms", "waitfor event [ms]", "#...". */
    public void run(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty() || w[0].startsWith("#")) {
            return;
        }
        if (w[0].equals("wait")) {
            idle(Long.parseLong(w[1]));
        } else if (w[0].equals("waitfor")) {
            if (waitFor(w[1], w.length > 2 ? Long.parseLong(w[2]) : 10000) == null) {
                print("timeout " + w[1]);
            }
        } else {
            call(line);
        }
    }

    public void runScript(Path script) throws Exception {
        for (String line : Files.readAllLines(script)) {
            for (Map.Entry<String, String> v : vars.entrySet()) {
                line = line.replace("${" + v.getKey() + "}", v.getValue());
            }
            run(line);
        }
    }

    /** Calls a @ReactMethod as JS would; returns what a synchronous method returns. */
    public Object call(String line) throws Exception {
        String[] w = line.trim().split("\\s+", 2);
        System.out.println("> " + line.trim());
        int dot = w[0].indexOf('.');
        NativeModule module = modules.get(w[0].substring(0, dot));
        Method method = reactMethod(module, w[0].substring(dot + 1));
        Object json = w.length > 1 ? toJs(JSON.parse(w[1])) : new ArrayList<>();
        List<?> args = json instanceof List ? (List<?>) json : List.of(json);
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = types[i] == Promise.class ? new HostPromise() : arg(types[i], args.get(i));
        }
        boolean sync = method.getAnnotation(ReactMethod.class).isBlockingSynchronousMethod();
        Future<Object> f = nativeModulesThread.submit(() -> method.invoke(module, values));
        while (!f.isDone()) {
            idle(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Object value = f.get();
            if (sync) {
                print("return " + text(value));
            }
            return value;
        } catch (java.util.concurrent.ExecutionException e) {
            Throwable t = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
            print("error " + t);
            return null;
        }
    }

    /** Waits for the next "event <name>" not yet waited for (or "resolve"/"reject"); its payload, or null. */
    public String waitFor(String name, long ms) {
        String prefix = name.equals("resolve") || name.equals("reject") ? name + " " : "event " + name + " ";
        long end = System.currentTimeMillis() + ms;
        while (true) {
            synchronized (out) {
                for (int i = seen.getOrDefault(prefix, 0); i < out.size(); i++) {
                    if (out.get(i).startsWith(prefix)) {
                        seen.put(prefix, i + 1);
                        return out.get(i).substring(prefix.length());
                    }
                }
            }
            if (System.currentTimeMillis() >= end) {
                return null;
            }
            idle(10);
        }
    }

    /** Lets ms pass, running what is posted to the main looper meanwhile. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            runStartedServices();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Runs each service the app has started, as Android would: created, then handed its start intent (an
     * IntentService handles it on its own worker thread).
     */
    private void runStartedServices() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends Service> c = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(c, i).create().startCommand(0, ++serviceStarts);
            } catch (ClassNotFoundException e) {
                print("error " + e);
            }
        }
    }

    @Override
    public void close() throws Exception {
        nativeModulesThread.shutdownNow();
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).stop();
        }
    }

    private static Method reactMethod(NativeModule module, String name) {
        for (Method m : module.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.isAnnotationPresent(ReactMethod.class)) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + module.getName() + "." + name);
    }

    private static Object arg(Class<?> type, Object value) {
        if (type == ReadableMap.class || type == ReadableNativeMap.class) {
            return value == null ? null : new ReadableNativeMap(cast(value));
        }
        if (type == ReadableArray.class) {
            return value == null ? null : new ReadableNativeArray(cast(value));
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    /** JSON as the bridge hands it over: objects as maps, arrays as lists, every number a Double. */
    private static Object toJs(Object json) {
        if (json instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<?, ?>) json).forEach((k, v) -> m.put((String) k, toJs(v)));
            return m;
        }
        if (json instanceof List) {
            List<Object> l = new ArrayList<>();
            ((List<?>) json).forEach(v -> l.add(toJs(v)));
            return l;
        }
        return json instanceof Number ? (Object) ((Number) json).doubleValue() : json;
    }

    private static String text(Object value) {
        return value == null || value instanceof String ? String.valueOf(value) : JSON.toJSONString(value);
    }

    private void print(String line) {
        out.add(line);
        System.out.println(line);
    }

    private class HostPromise implements Promise {
        @Override
        public void resolve(Object value) {
            print("resolve " + text(value));
        }

        @Override
        public void reject(String message) {
            print("reject EUNSPECIFIED " + message);
        }
    }
}
