/*
 * Prepares the dictionary database on a background thread and reports back on the main thread.
 * prepare() chooses internal or external storage and copies the asset when needed. It records the
 * app version in preferences and sets databaseFile before it calls report(). The listener is
 * static, so only the activity of the last constructed initializer is told, and onDestroyActivity
 * clears it.
 */
package com.dictionary.codebhak.init;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.*;

import androidx.core.content.ContextCompat;

import com.dictionary.codebhak.data.DataSettings;

import java.io.*;

/**
 * Copies the asset languagePair + ".db" off the main thread to internal storage, or to external
 * storage when the preferences say "sd" or internal storage lacks the room, then tells the listener.
 */
public class DatabaseInitializer {

    public interface Listener {
        void DownloadComplete();

        void onRequestWriteExternalStoragePermission(String dbName);
    }

    /** The prepared database, which the dictionary screen opens. */
    public static File databaseFile;
    /**
     * Shared by all instances; report() reads it on the main thread only when the posted task
     * runs.
     */
    private static Listener listener;

    public String databaseName;
    private final Activity activity;
    private final boolean copyAlways;
    private final int version;

    public DatabaseInitializer(Activity activity, String databaseName, boolean copyAlways)
            throws PackageManager.NameNotFoundException {
        this.activity = activity;
        // The activity must implement Listener, or this cast throws.
        listener = (Listener) activity;
        // An empty name falls back to the asset's own name, so "am-en" gives "am-en.db".
        this.databaseName = databaseName.isEmpty() ? DataSettings.languagePair + ".db" : databaseName;
        this.copyAlways = copyAlways;
        version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
    }

    public void execute() {
        // Each call starts a fresh thread, so two calls can copy at the same time.
        new Thread(this::prepare).start();
    }

    public void reInit() {
        execute();
    }

    public static void onDestroyActivity() {
        listener = null;
    }

    private void prepare() {
        SharedPreferences preferences = activity.getSharedPreferences("preferences_db_storage", Activity.MODE_PRIVATE);
        try (InputStream in = activity.getAssets().open(DataSettings.languagePair + ".db")) {
            File file = activity.getDatabasePath(databaseName);
            file.getParentFile().mkdirs();
            if ("sd".equals(preferences.getString("db_storage", ""))
                    || file.getParentFile().getUsableSpace() < in.available()) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Nothing is copied; the listener is asked for the permission, and reInit can
                    // try again once it is granted.
                    report(false);
                    return;
                }
                file = new File(Environment.getExternalStorageDirectory(), databaseName);
            }
            // A copy happens when copyAlways is set, the file is missing, or the stored version
            // differs from versionCode; otherwise the existing file is kept.
            if (copyAlways || !file.exists() || preferences.getInt("db_version", -1) != version) {
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                // Written only after the output stream has closed, so a failed copy keeps the old
                // version and is retried on the next run.
                preferences.edit().putInt("db_version", version).apply();
            }
            databaseFile = file;
            report(true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void report(boolean ready) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked when the task runs, so a listener cleared after posting gets nothing.
            if (listener == null) return;
            if (ready) listener.DownloadComplete();
            else listener.onRequestWriteExternalStoragePermission(databaseName);
        });
    }
}
