package com.eh.device.sdk.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misavo.android.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import devices.BleLocks;
import devices.LockCore;
import devices.UpgradeCommands;
import host.Host;

/**
 * Job 14 (firmware upgrade) played from JS against the lock, DFU target and cloud stand-ins, then the
 * packet and progress rules the upgrade rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class UpgradeJobsTest {

    static final String B22 = "\"dev_addr\": 520001, \"dev_type\": 82, \"dev_sub_type\": 1, \"comm_keyM\": 287454020, \"comm_keyL\": 1432778632";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private Host host;
    private BleLocks locks;

    @Before
    public void setUp() throws Exception {
        host = new Host((MainApplication) RuntimeEnvironment.getApplication());
        locks = BleLocks.running();
    }

    @After
    public void tearDown() throws Exception {
        host.call("NALModule.doStopBleScan {}");
        host.close();
    }

    /** A firmware image of n random bytes. */
    private File firmware(int n) throws Exception {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        File f = dir.newFile();
        Files.write(f.toPath(), b);
        return f;
    }

    private void scan() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        Set<Long> seen = new HashSet<>();
        for (String e; !seen.contains(520001L) && (e = host.waitFor("doStateEvent", 5000)) != null; ) {
            seen.add(JSON.parseObject(e).getLong("dev_addr"));
        }
    }

    /** Runs doUpgrade on the B22 lock until it reports 100 % or an error; the last event. */
    private JSONObject upgrade(File f, String version, String pwd) throws Exception {
        host.call("NALModule.doUpgrade {" + B22 + ", \"method\": 1, \"long_pwd\": \"" + pwd + "\", \"filePath\": \""
                + f + "\", \"mNewVersion\": \"" + version + "\"}");
        while (true) {
            JSONObject e = JSON.parseObject(host.waitFor("doUpgradeEvent", 60000));
            if (e.getIntValue("result") != 0 || "100".equals(e.getJSONObject("data").getString("Current_Upgrade_Percent_Lock"))) {
                return e;
            }
        }
    }

    @Test
    public void upgradeOverBle() throws Exception {
        scan();
        LockCore b22 = locks.lock(520001).core;
        assertEquals(0, upgrade(firmware(1000), "V2.1.08", "123456").getIntValue("result"));
        assertEquals("V2.1.08", UpgradeCommands.version(b22));
    }
}
