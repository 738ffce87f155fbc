/*
 * Shared interstitial timing, plus a check that the configured package is installed.
 */
package dictionary.core.app.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

public class settings {

    public static final InterstitialTimer interstitialTimer = new InterstitialTimer();

    /** Throws when the package that the config names is not installed. */
    public static void settings(Context context) throws PackageManager.NameNotFoundException {
        // The returned info is discarded; only the exception matters.
        context.getPackageManager().getPackageInfo(DictionaryConfig.sharedInstance().packageName, 0);
    }

    public static class InterstitialTimer {
        /** When the interstitial's active time began to count, or -1 while dropped. */
        public long activeSince = -1;

        public void DropActiveTimeInterestical() {
            activeSince = -1;
        }

        public void ActivateActiveTimeInterestical() {
            // elapsedRealtime counts from boot and ignores wall-clock changes, so intervals
            // measured from activeSince stay valid.
            activeSince = SystemClock.elapsedRealtime();
        }
    }
}
