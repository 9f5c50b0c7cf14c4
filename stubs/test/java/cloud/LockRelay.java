// Stand-in for the link between the maker's cloud and a lock it reaches (the lock's gateway): the
// cloud asks a lock stand-in for its BLE broadcast and hands it the lock frames an app relays.
package cloud;

public interface LockRelay {

    /** The lock's broadcast as hex (what GET devices/broadcast?dev_id= answers). */
    String broadcastHex(long devId);

    /** The lock's reply frame to a relayed command frame, or null when the lock is unreachable. */
    byte[] onFrame(long devId, byte[] frame);
}
