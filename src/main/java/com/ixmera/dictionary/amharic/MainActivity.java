/*
 * Splash launcher activity that starts the dictionary database and hands off to the library's main
 * screen. On create, it drops duplicate launcher starts, shows the splash, sets the language pair,
 * and initializes the library settings. It then runs a DatabaseInitializer built with the database
 * name stored in preferences. When the initializer reports DownloadComplete, the
 * signing-certificate hash goes through the two native methods, the results are stored in
 * ImageNames, and the next activity starts. The initializer may instead request write-storage
 * permission: a grant saves the name with storage "sd" and re-initializes, while a denial closes
 * the splash.
 */
package com.ixmera.dictionary.amharic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dictionary.codebhak.data.DataSettings;
import com.dictionary.codebhak.data.image.ImageNames;
import com.dictionary.codebhak.init.AppState;
import com.dictionary.codebhak.init.DatabaseInitializer;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.material.snackbar.Snackbar;

import dictionary.core.app.Utils;
import dictionary.core.app.config.settings;

import java.security.MessageDigest;

public class MainActivity extends AppCompatActivity implements DatabaseInitializer.Listener, ActivityCompat.OnRequestPermissionsResultCallback {


	private String dbName;
	/**
	 * Static, so it lives for the process rather than for one activity instance; openMainActivity
	 * does nothing until DownloadComplete sets it.
	 */
	public static boolean downloadFinished;
	private SharedPreferences preferences;


	// Loads the native image view library.
	static {
		System.loadLibrary("imageViewLibrary");
	}

	/**
	 * Implemented in the native library loaded above; both take the signing-certificate hash
	 * returned by setImageView.
	 */
	private native String getimageviewOne(String setImageView);
	private native String getimageviewTwo(String setImageView);


	/**
	 * The native call's result is discarded. A NameNotFoundException from settings.settings is
	 * only logged and startup continues; the interstitial timer is then dropped and is activated
	 * again in openMainActivity.
	 */
	private void initSettings() {
		getimageviewTwo(setImageView(MainActivity.this));

		try {
			settings.settings(this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		settings.interstitialTimer.DropActiveTimeInterestical();

	}

	/**
	 * Returns true after finishing when this activity is not the task root and was started by a
	 * launcher MAIN intent, for example when the icon is tapped while the app's task already runs.
	 * A start without the LAUNCHER category or ACTION_MAIN passes through.
	 */
	private boolean finishIfDuplicateLaunch() {
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action != null && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return true;
			}
		}
		return false;
	}


	private void openMainActivity(){
		// Leaves the splash only after DownloadComplete has set the flag.
		if (!downloadFinished) return;

		settings.interstitialTimer.ActivateActiveTimeInterestical();

		String imageViewString =setImageView(MainActivity.this);
		String imageViewString1 = getimageviewOne(imageViewString);
		String imageViewString2 = getimageviewTwo(imageViewString);
		// Both native results pass through setCorrentImageName and are kept in static fields of
		// ImageNames, where later screens can read them.
		ImageNames.firstImageName = ImageNames.setCorrentImageName(imageViewString1);
		ImageNames.secondImageName = ImageNames.setCorrentImageName(imageViewString2);


		// Fully qualified because the library's activity has the same simple name; finishing
		// afterwards removes the splash from the back stack.
		Intent intent = new Intent(this, com.dictionary.codebhak.activities.MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void DownloadComplete() {
		downloadFinished = true;
		openMainActivity();
	}

	@Override
	public void onBackPressed() {
		// Sends the whole task to the background instead of finishing, so the database work keeps
		// its activity.
		this.moveTaskToBack(true);
		Toast.makeText(this, "Please wait without panic", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);


		super.onCreate(savedInstanceState);

		// Runs before the duplicate check, so the fetch starts even on a launch that is then
		// finished.
		AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
			@Override
			public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				// Deferred app link data is not used.
			}
		});

		if (finishIfDuplicateLaunch())
			return;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.wordbook_splash);

		// The permission result handler writes this same file, so a name it stores is read here on
		// the next launch; db_name is an empty string until one is stored.
		preferences = getSharedPreferences("preferences_db_storage", MODE_PRIVATE);
		DataSettings.languagePair = "am-en";

		initSettings();

		getimageviewTwo(setImageView(MainActivity.this));



		dbName = preferences.getString("db_name", "");
		try {
			// This activity is both the Context and the DatabaseInitializer.Listener that receives
			// DownloadComplete and the write-storage permission request; execute() starts the
			// work.
			AppState.dbInitializer = new DatabaseInitializer(MainActivity.this, dbName, false);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		AppState.dbInitializer.execute();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Static cleanup, since the initializer is held statically in AppState.
		DatabaseInitializer.onDestroyActivity();
	}

	/**
	 * Returns the Base64 of the SHA-1 digest of the first signing certificate, or "" if any step
	 * throws. Base64.DEFAULT ends the text with a newline.
	 */
	public String setImageView(Context context) {
		String tmp = "";
		try {
			PackageInfo info=context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md=MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				tmp= Base64.encodeToString(md.digest(), Base64.DEFAULT);
				break;
			}
		}
		catch (Exception e) {
		}
		return tmp;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// Request code 0 only shows a snackbar, and code 2 also decides whether startup continues.
		// Any other code goes to the superclass.
		if (requestCode == 0) {
			Utils.debug("permission", "MainActivity", "Received response for Camera permission request.");

			// A grant counts only when exactly one result comes back and it is PERMISSION_GRANTED.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Utils.debug("permission", "MainActivity", "Phone state permission was granted.");
				Snackbar.make(findViewById(R.id.splash_main_layout), getResources().getString(R.string.permision_available_phone),
						Snackbar.LENGTH_SHORT)
						.show();
			} else {
				// Permission request was denied.
				Utils.debug("permission", "MainActivity", "Phone state permission was not granted.");
				Snackbar.make(findViewById(R.id.splash_main_layout), getResources().getString(R.string.permissions_not_granted_phone),
						Snackbar.LENGTH_SHORT)
						.show();

			}
		} else if (requestCode == 2) {
			Utils.debug("permission", "MainActivity", "Received response for write external storage permission request.");

			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Utils.debug("permission", "MainActivity", "Write external storage permission was granted.");
				Snackbar.make(findViewById(R.id.splash_main_layout), getResources().getString(R.string.permision_available_write_external_storage),
						Snackbar.LENGTH_SHORT)
						.show();
				// Reuses the name received in onRequestWriteExternalStoragePermission. It records
				// that name with storage mode sd in the preferences that onCreate reads, then
				// restarts the initializer.
				AppState.dbInitializer.databaseName = dbName;
				SharedPreferences.Editor editor = getSharedPreferences("preferences_db_storage", MODE_PRIVATE).edit();
				editor.putString("db_name", dbName);
				editor.putString("db_storage", "sd");
				editor.apply();
				AppState.dbInitializer.reInit();
			} else {
				// Permission request was denied.
				Utils.debug("permission", "MainActivity", "Write external storage permission was not granted.");

				Snackbar.make(findViewById(R.id.splash_main_layout), getResources().getString(R.string.permissions_not_granted_write_external_storage),
						Snackbar.LENGTH_SHORT)
						.show();
				// Without the permission the splash closes and the main activity is never opened.
				finish();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onRequestWriteExternalStoragePermission(String dbName) {
		// Kept so the permission result handler can persist it.
		this.dbName = dbName;
		Utils.requestWriteExternalStoragePermission(MainActivity.this, findViewById(R.id.splash_main_layout));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs an app activation with the Facebook SDK on every resume.
		AppEventsLogger.activateApp(getApplication());
	}

}
