// Host side (stands in for the outside world of the app): a device or cloud stand-in the Host starts
// before JS runs and stops afterwards. Register new ones in Host.standIns().
package host;

import android.content.Context;

import java.util.Map;

public interface StandIn {

    void start(Context app) throws Exception;

    /** Where the app reaches it (printed at start). */
    String address();

    void stop() throws Exception;

    /** Values a script may name as ${key} (ports, keys, ids known only once it runs). */
    default Map<String, String> vars() {
        return Map.of();
    }
}
