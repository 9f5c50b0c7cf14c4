package com.eh.device.sdk.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.ble.BLEUtil;
import com.eh.device.sdk.ble.LockJobsTest;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.VersionUtils;
import com.eh.device.sdk.mqtt.CloudJobsTest;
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
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cloud.Cloud;
import cloud.WifiDevice;

import devices.BleLocks;
import devices.DfuTarget;
import devices.LockCore;
import devices.UpgradeCommands;
import host.Host;

/**
 * The firmware upgrade, played from JS against the lock, DFU target and cloud stand-ins, then the
 * packet and progress rules the upgrade rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class UpgradeJobsTest {

    static final String V8 = LockJobsTest.V8, B22 = LockJobsTest.B22;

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
        for (String e; !seen.containsAll(Set.of(520001L, 900001L)) && (e = host.waitFor("doStateEvent", 5000)) != null; ) {
            seen.add(JSON.parseObject(e).getLong("dev_addr"));
        }
    }

    /** Runs doUpgrade on a lock until it reports 100 % or an error; the last event. */
    private JSONObject upgrade(String lock, File f, String version, String pwd) throws Exception {
        host.call("NALModule.doUpgrade {" + lock + ", \"method\": 1, \"long_pwd\": \"" + pwd + "\", \"filePath\": \""
                + f + "\", \"mNewVersion\": \"" + version + "\"}");
        while (true) {
            JSONObject e = JSON.parseObject(host.waitFor("doUpgradeEvent", 60000));
            if (e.getIntValue("result") != 0 || "100".equals(e.getJSONObject("data").getString("current_Upgrade_Percent_Lock"))) {
                return e;
            }
        }
    }

    /** A DFU zip: the application image, its init packet (length, CRC32) and the manifest naming them. */
    private File dfuZip(byte[] image, long crc) throws Exception {
        File f = new File(dir.getRoot(), "dfu" + crc + ".zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            zip.write("{\"manifest\":{\"application\":{\"bin_file\":\"app.bin\",\"dat_file\":\"app.dat\"}}}".getBytes());
            zip.putNextEntry(new ZipEntry("app.bin"));
            zip.write(image);
            zip.putNextEntry(new ZipEntry("app.dat"));
            zip.write(SXLTools.concat(PubTools.longTo4BytesLittle(image.length), PubTools.longTo4BytesLittle(crc)));
        }
        return f;
    }

    private static long crc32(byte[] b) {
        CRC32 crc = new CRC32();
        crc.update(b);
        return crc.getValue();
    }

    /** Runs doUpgradeDFU on the DFU target until it reports 100 % or an error; the last event. */
    private JSONObject upgradeDfu(File zip) throws Exception {
        host.call("NALModule.doUpgradeDFU {\"dev_mac\": \"" + DfuTarget.MAC + "\", \"filePathDFU\": \"" + zip + "\"}");
        while (true) {
            JSONObject e = JSON.parseObject(host.waitFor("doUpgradeDFUEvent", 60000));
            if (e.getIntValue("result") != 0 || "100".equals(e.getJSONObject("data").getString("current_Upgrade_Percent_Ble"))) {
                while (host.waitFor("doUpgradeDFUEvent", 1500) != null) {
                    // a failure may be told twice (error and disconnect), 100 % more than once
                }
                return e;
            }
        }
    }

    /**
     * The Nordic library reads its strings, icons (R) and the zip's entry names (relative to the working
     * directory, "/" on Android) at run time: it runs where the build gives it those (see the README).
     */

    @Test
    public void upgradeOverDfu() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
        DfuTarget target = DfuTarget.running();
        byte[] image = Files.readAllBytes(firmware(10000).toPath());
        assertEquals(0, upgradeDfu(dfuZip(image, crc32(image))).getIntValue("result"));
        assertArrayEquals(image, target.installed());
        // a second firmware; the target goes out of range after 6000 bytes
        byte[] second = Files.readAllBytes(firmware(9000).toPath());
        target.dropLinkAfter(6000);
        assertEquals(221, upgradeDfu(dfuZip(second, crc32(second))).getIntValue("result"));
        assertArrayEquals(image, target.installed());
        assertEquals(0, upgradeDfu(dfuZip(second, crc32(second))).getIntValue("result"));
        assertArrayEquals(second, target.installed());
        assertEquals(221, upgradeDfu(new File(dir.getRoot(), "missing.zip")).getIntValue("result"));
        // an init packet naming another image: the target refuses it at the last object, when the app
        // has shown 100 % already and so leaves the library's error unreported, as written
        assertEquals(0, upgradeDfu(dfuZip(image, crc32(second))).getIntValue("result"));
        assertArrayEquals(second, target.installed());
    }

    /** What the app checks before it starts the DFU service. */
    @Test
    public void dfuNeedsAddressAndFile() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
        host.call("NALModule.doUpgradeDFU {\"filePathDFU\": \"/tmp/x.zip\"}");
        JSONObject e = JSON.parseObject(host.waitFor("doUpgradeDFUEvent", 5000));
        assertEquals(221, e.getIntValue("result"));
        assertEquals("dev mac is null", e.getString("error_msg"));
        host.call("NALModule.doUpgradeDFU {\"dev_mac\": \"" + DfuTarget.MAC + "\"}");
        assertEquals(221, JSON.parseObject(host.waitFor("doUpgradeDFUEvent", 5000)).getIntValue("result"));
    }

    @Test
    public void upgradeOverBle() throws Exception {
        scan();
        LockCore b22 = locks.lock(520001).core;
        assertEquals(0, upgrade(B22, firmware(1000), "V2.1.08", "123456").getIntValue("result"));
        assertEquals("V2.1.08", UpgradeCommands.version(b22));
        // the lock refuses packets from the 10th on (battery low) but keeps what it took
        File second = firmware(5000);
        UpgradeCommands.lowBatteryAfter(b22, 9);
        assertEquals(200, upgrade(B22, second, "V2.2.01", "123456").getIntValue("result"));
        assertEquals(9 * 512 - 64, UpgradeCommands.held(b22));
        // charged again, it reports that version and one whole block held: the app goes on from there (25)
        UpgradeCommands.charged(b22);
        assertEquals(0, upgrade(B22, second, "V2.2.01", "123456").getIntValue("result"));
        assertEquals("V2.2.01", UpgradeCommands.version(b22));
        host.call("NALModule.doVersion {" + B22 + ", \"method\": 1}");
        JSONObject version = JSON.parseObject(host.waitFor("doVersionEvent", 20000));
        assertEquals("V2.2.01", version.getJSONObject("data").getString("version"));
        // a lock whose version does not start with V takes the app's: 3.x goes the new way (FF to 4096)
        assertEquals(0, upgrade(V8, firmware(3000), "V3.0.01", "123456").getIntValue("result"));
        assertEquals("V3.0.01", UpgradeCommands.version(locks.lock(900001).core));
        assertEquals(LockCore.ERR_PASSWORD, upgrade(B22, second, "V2.2.02", "000000").getIntValue("result"));
        assertEquals("no such file", 200, upgrade(B22, new File(dir.getRoot(), "missing.bin"), "V2.2.02", "123456")
                .getIntValue("result"));
    }

    @Test
    public void upgradeNoticesOverMqtt() throws Exception {
        Cloud cloud = Cloud.running();
        long account = 91;
        CloudJobsTest.signIn(host, 1001, account);
        for (long dev : new long[] {165001, 170001}) {
            WifiDevice d = cloud.wifiDevice(dev);
            String lock = "\"dev_addr\": " + dev + ", \"dev_id\": " + dev + ", \"dev_type\": " + d.type
                    + ", \"dev_sub_type\": " + d.subType + ", \"method\": 0, \"account_id\": " + account
                    + ", \"trans_id\": \"t" + dev + "\"";
            host.call("NALModule.doUpgradeNotice {" + lock + ", \"md5\": \"a1\", \"firmware_url\": \"http://fw/1\"}");
            assertEquals(0, JSON.parseObject(host.waitFor("doUpgradeNoticeEvent", 20000)).getIntValue("result"));
            assertEquals("http://fw/1", d.state.getJSONObject("upgrade").getString("firmwareUrl"));
            host.call("NALModule.doUpgradeNoticePromise {" + lock + ", \"md5\": \"b2\", \"firmware_url\": \"http://fw/2\"}");
            assertEquals(0, JSON.parseObject(host.waitFor("resolve", 20000)).getIntValue("result"));
            assertEquals("b2", d.state.getJSONObject("upgrade").getString("md5"));
            host.call("NALModule.doWifiUpgradeLockCoreNotice {" + lock + "}");
            assertEquals(0, JSON.parseObject(host.waitFor("resolve", 20000)).getIntValue("result"));
            host.call("NALModule.doMobUpgradeDevice {" + lock + ", \"type\": \"lock\"}");
            JSONObject up = JSON.parseObject(host.waitFor("doMobUpgradeDeviceEvent", 20000));
            assertEquals(0, up.getIntValue("result"));
            assertFalse(up.getJSONObject("data").getString("dev_mac").isEmpty());
        }
        host.call("NALModule.doMobUpgradeDevice {\"dev_addr\": 999, \"dev_type\": 165, \"account_id\": " + account
                + ", \"trans_id\": \"t999\", \"type\": \"lock\"}");
        assertNotEquals(0, JSON.parseObject(host.waitFor("doMobUpgradeDeviceEvent", 20000)).getIntValue("result"));
        host.call("NALModule.doMobUpgradeDevice {\"dev_addr\": 165001, \"dev_type\": 165, \"account_id\": " + (account + 1000)
                + ", \"trans_id\": \"t1\", \"type\": \"lock\"}");
        assertEquals("an account not logged in", 207,
                JSON.parseObject(host.waitFor("doMobUpgradeDeviceEvent", 20000)).getIntValue("result"));
    }

    /** The image goes in 512-byte packets; a 3.x version pads it with FF to whole 4096-byte blocks. */
    @Test
    public void packetsPaddingAndWay() {
        List<Integer> sizes = new ArrayList<>();
        BLEUtil.subPackForUpgrade(new byte[1064]).forEach(p -> sizes.add(p.length));
        assertEquals(List.of(512, 512, 40), sizes);
        assertEquals(2, BLEUtil.subPackForUpgrade(new byte[1024]).size());
        byte[] padded = AES.AesBuWei4096(new byte[] {1, 2, 3});
        assertEquals(4096, padded.length);
        assertEquals((byte) 0xFF, padded[4095]);
        assertEquals(8192, AES.AesBuWei4096(new byte[5000]).length);
        assertEquals(4096, AES.AesBuWei4096(new byte[4096]).length);
        assertTrue(VersionUtils.isVersion3("V2.3.01"));
        assertFalse(VersionUtils.isVersion3("V2.1.08"));
        assertFalse(VersionUtils.isVersion3("B22-V2.1.07"));
    }
}
