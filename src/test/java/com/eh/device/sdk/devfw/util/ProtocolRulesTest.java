/*
 * Checks the byte-level rules the lock protocol depends on, using one fixed V8 sign-in frame and
 * small hand-made inputs. The frame is turned from hex into bytes and back, then read through the
 * result header. Its sign code is recomputed with the AP hash over slices of the frame plus the
 * two comm keys. Other tests cover big-endian unsigned conversions, error codes read from short
 * replies, AP hash steps and minor-digit version checks; the tests share no state.
 */
package com.eh.device.sdk.devfw.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DIS_ENABLE;
import com.eh.device.sdk.device.d8.actions.D8CMD_USER_ENABLE;

import org.junit.Test;

import java.util.Arrays;

/** The byte order, hex, hash and version rules every lock job rests on. */
public class ProtocolRulesTest {

    /** A V8 lock's sign-in frame (lock 0x12345678, phone 1001, random 987654321, comm keys 0x11223344/0x55667788). */
    private static final String SIGNIN = "4800FF01FFFF9002785634120101E9030000B168"
            + "DE3A57B731DC6F3D7594961D1521FBB1AEF93B88"
            + "BC2772AF61BF1C94BB0E1ABA841B11448647F3E2"
            + "976910700D0FB9716AC5A5A86E6B";

    @Test
    public void frameHeaderHexAndSignature() {
        // 148 hex characters give 74 bytes, and converting back gives the identical string, so
        // BytesToHexString writes uppercase with no separators.
        byte[] frame = SXLTools.hexStringToBytes(SIGNIN);
        assertEquals(74, frame.length);
        assertEquals(SIGNIN, SXLTools.BytesToHexString(frame));

        LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD head = new LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD(frame);
        // 48 is the body length, the same span as the slice from 26 to 74 that is signed below.
        assertEquals(48, head.getDatalen());
        // Masking with 0xFF compares the field as 0..255 whatever its sign.
        assertEquals(0x01, head.getCMD() & 0xFF);
        assertEquals(0xFF, head.getSID() & 0xFF);
        assertEquals(0x12345678L, head.getSDevAddr());
        assertEquals(1001L, head.getDDevAddr());
        assertEquals(987654321L, (long) head.getRandom());
        assertEquals(0xDC31B757L, (long) head.getSignCode());

        // The sign code: lock address, phone address, body as sent, random, then commonKeyA and commonKeyB (LE)
        byte[] signed = SXLTools.concat(Arrays.copyOfRange(frame, 8, 12), Arrays.copyOfRange(frame, 14, 18),
                Arrays.copyOfRange(frame, 26, 74), Arrays.copyOfRange(frame, 18, 22),
                PubTools.longTo4BytesLittle(0x11223344L), PubTools.longTo4BytesLittle(0x55667788L));
        // Both hash helpers must give the same value, so callers can use either.
        assertEquals(0xDC31B757L, Hash.APHash(signed));
        assertEquals(Hash.APHash(signed), PubTools.APHash(signed));
    }

    @Test
    public void numbersAreBigEndianAndUnsigned() {
        // Numbers are written big-endian, and -1 cut to two bytes is FFFF; byteToInt reads bytes
        // unsigned, so FF FE is 65534 and F7 is 247, not negative.
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, SXLTools.LongToHex(0x12345678L, 4));
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFF}, SXLTools.IntToHex(-1, 2));
        assertEquals(0xFFFE, SXLTools.byteToInt(new byte[] {(byte) 0xFF, (byte) 0xFE}));
        assertEquals(0xF7, SXLTools.byteToInt(new byte[] {(byte) 0xF7}));
        // The round trip keeps 0x89ABCDEF positive, so its high bit is not sign-extended into the
        // long.
        assertEquals(0x89ABCDEFL, SXLTools.bytesToLong(SXLTools.longToBytes(0x89ABCDEFL), 4));
    }

    @Test
    public void errorRepliesWithAShortBodyGiveTheLocksCode() {
        // a reply with return code 0x0101 and a 2-byte body
        byte[] frame = new byte[28];
        // frame[0] is 26, two less than the 28-byte frame, and bytes 4 and 5 hold the return code
        // 0x0101.
        frame[0] = 26;
        frame[4] = 1;
        frame[5] = 1;
        // The cast names the command type for the null argument; all three result classes must
        // report the lock's code from a body this short.
        assertEquals(0x0101, new LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN((LOCK2CCMD_SIGNIN) null, frame).getErrCode());
        assertEquals(0x0101, new LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE(null, frame).getErrCode());
        assertEquals(0x0101, new D8CMD_USER_ENABLE.RESULT_D8CMD_USER_ENABLE(null, frame).getErrCode());
    }

    @Test
    public void apHashAlternatesOddAndEvenBytes() {
        // even byte: h ^= (h << 7) ^ c ^ (h >> 3); odd byte: h ^= ~((h << 11) ^ c ^ (h >> 5)); 32 bits
        assertEquals(1L, Hash.APHash(new byte[] {1}));
        // Trace, consistent with h starting at 0: byte 1 (even) gives h = 1; byte 2 (odd) gives
        // (1<<11)^2^(1>>5) = 0x802, ~0x802 = 0xFFFFF7FD, and 1 ^ that = 0xFFFFF7FC.
        assertEquals(0xFFFFF7FCL, Hash.APHash(new byte[] {1, 2}));
    }

    @Test
    public void versionChecksReadTheMinorDigit() {
        // The boundaries are minor 4 for isVersion34, minor 3 for isVersion3 and for the D8 check,
        // and an empty or null version gives false rather than an exception.
        assertTrue(VersionUtils.isVersion34("V1.4.0"));
        assertFalse(VersionUtils.isVersion34("V1.3.9"));
        assertTrue(VersionUtils.isVersion3("V1.3.0"));
        assertFalse(VersionUtils.isVersion3("V1.2.9"));
        assertTrue(VersionUtils.isVersionD8NewVersion("V2.3.1"));
        assertFalse(VersionUtils.isVersionD8NewVersion("V2.2.1"));
        assertFalse("no version yet", VersionUtils.isVersion3(""));
        assertFalse(VersionUtils.isVersion34(null));
    }
}
