// Stands in for starting the app under React Native: runs the JS script named by -Dscript=<path>
// against the app under Robolectric, which starts it from src/main/AndroidManifest.xml as Android
// would; the start script at the project root runs it.
package host;

import com.misavo.android.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            return;
        }
        try (Host host = new Host((MainApplication) RuntimeEnvironment.getApplication())) {
            host.runScript(Paths.get(script));
        }
    }
}
