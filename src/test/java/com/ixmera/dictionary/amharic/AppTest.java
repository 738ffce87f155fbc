/*
 * Robolectric tests for the start path and the dictionary screen. The splash (this package's
 * MainActivity) copies the database through DatabaseInitializer, may ask for storage permission,
 * then starts the dictionary screen and finishes. Helpers poll for background results while idling
 * the main looper, where report() posts its callbacks. Tests share static state such as
 * DataSettings, DatabaseInitializer.databaseFile and the interstitial timer.
 */
package com.ixmera.dictionary.amharic;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.Signature;
import android.os.*;
import android.util.Base64;
import android.widget.*;

import com.dictionary.codebhak.data.*;
import com.dictionary.codebhak.data.image.*;
import com.dictionary.codebhak.init.*;
import com.facebook.FacebookSdk;
import dictionary.core.app.config.*;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String[] STORAGE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file that DatabaseInitializer reads; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences preferences = app.getSharedPreferences("preferences_db_storage", 0);
    /**
     * Where prepare() puts the copy when external storage is chosen.
     */
    private final File sdDatabase = new File(Environment.getExternalStorageDirectory(), "am-en.db");

    /** Idles the main thread until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the test fails.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            // Runs tasks posted to the main thread, such as report()'s callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent awaitNextActivity(Activity activity) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The splash from the launcher; on "sd" storage it waits for the permission answer. */
    private ActivityController<MainActivity> launch(boolean sd) throws InterruptedException {
        // commit writes at once, so the worker thread already sees "sd" when prepare runs.
        if (sd) preferences.edit().putString("db_storage", "sd").commit();
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        if (sd) {
            await(() -> shadowOf(splash.get()).getLastRequestedPermission() != null);
            assertEquals(2, shadowOf(splash.get()).getLastRequestedPermission().requestCode);
            // Consuming this intent lets a later awaitNextActivity return only the dictionary
            // screen.
            shadowOf(splash.get()).getNextStartedActivity(); // Robolectric's permission screen
        }
        return splash;
    }

    /** Returns the Snackbar text that the answer shows. */
    private String answer(MainActivity splash, int requestCode, int result) {
        splash.onRequestPermissionsResult(requestCode, STORAGE, new int[]{result});
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = splash.findViewById(com.google.android.material.R.id.snackbar_text);
        // Five seconds pass so the Snackbar's timed work runs before the next answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return text.getText().toString();
    }

    @Test
    public void startFillsConfigFromBundleThenFields() {
        // Expects the config to be filled when the application starts, before any activity is
        // built: the two bundle words and the theme field.
        DictionaryConfig config = DictionaryConfig.sharedInstance();
        assertEquals("hello", config.defaultEnglishWord);
        assertEquals("ሃይ", config.defaultAnotherWord);
        assertEquals(R.style.AppTheme, config.appTheme);
    }

    @Test
    public void splashPreparesDatabaseThenOpensDictionary() throws Exception {
        // Cleared first, so the final check proves the splash wrote it.
        ImageNames.secondImageName = null;
        MainActivity splash = launch(false).get();
        assertTrue(FacebookSdk.isInitialized());
        assertEquals(com.dictionary.codebhak.activities.MainActivity.class.getName(),
                awaitNextActivity(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Without "sd", the copy lands in internal database storage.
        assertEquals(app.getDatabasePath("am-en.db"), DatabaseInitializer.databaseFile);
        assertNotEquals(-1, settings.interstitialTimer.activeSince);
        assertEquals(splash.setImageView(splash), ImageNames.secondImageName);
    }

    @Test
    public void dictionaryLooksUpBothWays() throws Exception {
        Activity screen = Robolectric.buildActivity(com.dictionary.codebhak.activities.MainActivity.class,
                awaitNextActivity(launch(false).get())).setup().get();
        EditText search = screen.findViewById(R.id.search);
        TextView result = screen.findViewById(R.id.result);
        // The default word "hello" is looked up on creation, and its two rows appear as two lines.
        assertEquals("ሰላም\nሃይ", result.getText().toString());
        search.setText("water");
        assertEquals("ውሃ", result.getText().toString());
        Button direction = screen.findViewById(R.id.direction);
        // Flipping loads the Amharic default word, whose two English matches follow.
        direction.performClick();
        assertSame(DictionaryConfig.sharedInstance().switchBaFlag, direction.getCompoundDrawables()[0]);
        assertEquals("hello\nhi", result.getText().toString());
        search.setText("water");
        // No Amharic row equals "water", so the result hides and the empty view shows.
        assertFalse(result.isShown());
        assertTrue(screen.findViewById(R.id.empty_view).isShown());
        search.setText("");
        assertFalse(result.isShown());
    }

    @Test
    public void storageGrantedPutsDatabaseOnSdAndGoesOn() throws Exception {
        // Started first, so the -1 below proves the waiting splash dropped it.
        settings.interstitialTimer.ActivateActiveTimeInterestical();
        MainActivity splash = launch(true).get();
        assertEquals("am-en", DataSettings.languagePair);
        assertEquals(-1, settings.interstitialTimer.activeSince);
        // Granted before the answer, so DatabaseInitializer's own permission check passes on the
        // rerun.
        shadowOf(app).grantPermissions(STORAGE);
        assertEquals(app.getString(R.string.permision_available_write_external_storage),
                answer(splash, 2, PERMISSION_GRANTED));
        assertEquals("am-en.db", preferences.getString("db_name", ""));
        awaitNextActivity(splash);
        assertEquals(sdDatabase, DatabaseInitializer.databaseFile);
    }

    @Test
    public void waitingSplashAnswersBackAndPermissions() throws Exception {
        MainActivity splash = launch(true).get();
        // Back does not leave while the splash waits; it shows a toast instead.
        splash.onBackPressed();
        assertEquals("Please wait without panic", ShadowToast.getTextOfLatestToast());
        // Answers under code 0 concern the phone permission and keep the splash open, whether
        // granted or denied.
        assertEquals(app.getString(R.string.permision_available_phone), answer(splash, 0, PERMISSION_GRANTED));
        assertEquals(app.getString(R.string.permissions_not_granted_phone), answer(splash, 0, PERMISSION_DENIED));
        assertFalse(splash.isFinishing());
        // Denying storage under code 2 finishes the splash.
        assertEquals(app.getString(R.string.permissions_not_granted_write_external_storage),
                answer(splash, 2, PERMISSION_DENIED));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void destroyedSplashGetsNoCallback() throws Exception {
        ActivityController<MainActivity> splash = launch(true).pause().stop().destroy();
        shadowOf(app).grantPermissions(STORAGE);
        // The initializer that the splash left in AppState copies again, now allowed to write
        // externally.
        AppState.dbInitializer.reInit();
        await(() -> sdDatabase.length() > 0);
        // Gives the worker time to post report()'s task, then runs it; with the splash destroyed,
        // nothing may start.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void secondLauncherStartFinishesAtOnce() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Not being the task root makes the splash finish during create.
        shadowOf(splash.get()).setIsTaskRoot(false);
        assertTrue(splash.create().get().isFinishing());
    }

    @Test
    public void databaseCopiedAgainOnlyWhenVersionChanged() throws Exception {
        File database = app.getDatabasePath("am-en.db");
        database.getParentFile().mkdirs();
        // A one-byte file marks the old copy; its length shows whether prepare replaced it.
        Files.write(database.toPath(), new byte[]{1});
        preferences.edit().putInt("db_version", 1).commit();
        awaitNextActivity(launch(false).get());
        // The stored version equals the app's, so the file stays one byte.
        assertEquals(1, database.length());
        // A different stored version forces a fresh copy of the full asset.
        preferences.edit().putInt("db_version", 0).commit();
        awaitNextActivity(launch(false).get());
        assertTrue(database.length() > 1);
    }

    @Test
    public void signatureDigestOrEmpty() throws Exception {
        MainActivity splash = launch(false).get();
        // With no signatures the result is the empty string.
        assertEquals("", splash.setImageView(splash));
        // Signature parses its hex string, so "0102" is the bytes {1, 2}. The expected value is
        // their SHA-1 in Base64 with DEFAULT flags, which add a trailing newline.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(new byte[]{1, 2});
        assertEquals(Base64.encodeToString(digest, Base64.DEFAULT), splash.setImageView(splash));
    }
}
