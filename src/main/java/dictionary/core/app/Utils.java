/*
 * Helpers for debug logging that only runs when the config allows it, and for the external-storage
 * permission request.
 */
package dictionary.core.app;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import dictionary.core.app.config.DictionaryConfig;

public class Utils {

    /** Logs only when the config's DEBUGBLE is "yes". */
    public static void debug(String tag, String where, String message) {
        // Comparing from the literal makes a null debuggable simply mean no log.
        if ("yes".equals(DictionaryConfig.sharedInstance().debuggable)) {
            Log.d(tag, where + ": " + message);
        }
    }

    /** Asks with request code 2, after a Snackbar on view where a rationale is due. */
    public static void requestWriteExternalStoragePermission(Activity activity, View view) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // True when the user has refused before without choosing not to be asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
            // The Snackbar stays until OK is tapped, and only that tap sends the request. Both
            // branches use request code 2, so the answer arrives under the same code either way.
            Snackbar.make(view, R.string.permission_write_external_storage_rationale, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, v -> ActivityCompat.requestPermissions(activity, permissions, 2))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, 2);
        }
    }
}
