/*
 * Configures the dictionary library for the Amharic app once per process. On create, it packs ad,
 * notification, sync, server and keyword settings into a Bundle and hands it to the
 * DictionaryConfig singleton. It then assigns that singleton's public fields directly: drawables,
 * style and icon resource ids, colors, language code and name, ad unit ids and the website URL.
 * OneSignal push is started only after all of that configuration is in place.
 */
package com.ixmera.dictionary.amharic;

import android.content.Context;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.onesignal.OneSignal;

import dictionary.core.app.config.DictionaryConfig;

public class Controller extends MultiDexApplication {


    /**
     * Public and final so other code can read it; its getmName() value is what goes into the
     * bundle under AD_DEFAULT_TYPE.
     */
    public final DictionaryConfig.AdType adType = DictionaryConfig.AdType.ADMOB;

    /**
     * The language code and name are not put in the bundle; they reach DictionaryConfig only
     * through the direct assignments near the end of initializeSdk.
     */
    private String languageCode="am";
    private String languageName="Amharic";
    private String serverUrl="https://server.example/index.php/android";
    private String testServerUrl="http://192.168.0.128/index.php/android";


    private String useKeyword = "yes";
    private String customKeywords = "Amharic education Lexicon wordbook glossary vocabulary list wordfinder";
    private String detectionLanguage="amh";

    /**
     * Order matters here: initWithIntent receives the bundle first and the field assignments
     * follow, so where both touch the same setting the direct assignment is the last write.
     */
    private void initializeSdk(){
        Bundle b=new Bundle();
        b.putString("AD_MOB_ID", "YOUR_AD_MOB_ID");
        b.putString("INTERESTICAL_ID", "YOUR_INTERSTITIAL_ID");
        b.putString("DRAWER_LIST_NAME","Amharic Dictionary");
        b.putString("AIRPUSH_KEY", "YOUR_AIRPUSH_KEY");
        b.putString("NOTIFICATION_DEFAULT_TITLE","Amharic Dictionary");
        b.putString("AD_DEFAULT_TYPE", adType.getmName());
        b.putString("DETECTOR", "yes");
        b.putString("SENDER_ID", "YOUR_SENDER_ID");
        b.putString("DEFAULT_ENGLISH_WORD", "hello");
        b.putString("DEFAULT_ANOTHER_WORD", "ሃይ");

        b.putString("SERVER_URL", serverUrl);
        b.putString("TEST_SERVER_URL", testServerUrl);
        // These settings are stored with putInt and must be read back as ints; DEBUGGER_ID is a
        // string even though it holds digits.
        b.putInt("AIR_PUSH_ID", 287795);
        b.putInt("BANNER_SYNC_TIME",30);
        b.putInt("SYNC_TIME", 30);
        b.putInt("AIR_PUSH_PLAS",0);
        b.putString("DEBUGGER_ID", "19573");
        b.putString("DEBUGBLE", "no");
        b.putString("USE_KEYWORD", useKeyword);
        b.putString("CUSTOM_KEYWORDS", customKeywords);
        b.putString("DETECTION_LANGUAGE", detectionLanguage);
        // Read from the running Context, so it always matches the installed package.
        b.putString("PACKAGE_NAME", getPackageName());

        DictionaryConfig.sharedInstance().initWithIntent(b);

        // Backgrounds and images are resolved to Drawable objects here and held by the singleton,
        // while the icons further down are passed as raw resource ids and the colors as resolved
        // ARGB ints.
        DictionaryConfig.sharedInstance().splashImage= getResources().getDrawable(R.drawable.splash_image);
        DictionaryConfig.sharedInstance().switchAbFlag= getResources().getDrawable(R.drawable.swich_ab_flag);
        DictionaryConfig.sharedInstance().switchBaFlag= getResources().getDrawable(R.drawable.swich_ba_flag);
        DictionaryConfig.sharedInstance().languageCode = languageCode;
        DictionaryConfig.sharedInstance().languageName = languageName;

        DictionaryConfig.sharedInstance().appTheme = R.style.AppTheme;
        DictionaryConfig.sharedInstance().browserActivityTheme = R.style.BrowserActivityTheme;
        DictionaryConfig.sharedInstance().wordDetailsActivityTheme = R.style.WordDetailsActivityTheme;
        DictionaryConfig.sharedInstance().settingsActivityTheme = R.style.SettingsActivityTheme;
        DictionaryConfig.sharedInstance().splashActivityTheme = R.style.SplashActivityTheme;
        DictionaryConfig.sharedInstance().progressDialogStyle = R.style.ProgressDialogStyle;
        DictionaryConfig.sharedInstance().bottomNavigationBackground= getResources().getDrawable(R.drawable.background_bottom_navigation);
        DictionaryConfig.sharedInstance().cameraButtonBackground= getResources().getDrawable(R.drawable.camera_button_background);

        DictionaryConfig.sharedInstance().navigationSettingsBackground= getResources().getDrawable(R.drawable.background_navigation_settings);
        DictionaryConfig.sharedInstance().topViewHomeBackground= getResources().getDrawable(R.drawable.background_top_view_home);
        DictionaryConfig.sharedInstance().tabLayoutBackground= getResources().getDrawable(R.drawable.background_tab_layout);
        DictionaryConfig.sharedInstance().mainImage= getResources().getDrawable(R.drawable.main_image);
        DictionaryConfig.sharedInstance().cameraIcon = R.drawable.camera_icon_2x;
        DictionaryConfig.sharedInstance().keyboardIcon = R.drawable.keyboard_icon_2x;
        DictionaryConfig.sharedInstance().translateButtonIcon = R.drawable.translate_button_3x;
        DictionaryConfig.sharedInstance().emptyViewImage = R.drawable.empty_view_image;
        DictionaryConfig.sharedInstance().loadingAnimation = R.drawable.loading_animation;
        DictionaryConfig.sharedInstance().photoIcon = R.drawable.photo_icon_3x;
        DictionaryConfig.sharedInstance().lightningOnIcon = R.drawable.lightning_on_2x;
        DictionaryConfig.sharedInstance().lightningOffIcon = R.drawable.lightning_off_2x;
        DictionaryConfig.sharedInstance().mainColor = getResources().getColor(R.color.main_color);
        DictionaryConfig.sharedInstance().secondaryColor = getResources().getColor(R.color.secondary_color);
        // The same word as DEFAULT_ANOTHER_WORD in the bundle, set again as a field.
        DictionaryConfig.sharedInstance().defaultAnotherWord = "ሃይ";

        DictionaryConfig.sharedInstance().adUnitId="YOUR_AD_UNIT_ID";
        DictionaryConfig.sharedInstance().alternateAdUnitId="YOUR_ALTERNATE_AD_UNIT_ID";

        DictionaryConfig.sharedInstance().websiteUrl = "https://website.example/amharic-dictionary";


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files as soon as the base context is attached, before onCreate
        // runs and before any class in those files is used.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first so that DictionaryConfig is filled before OneSignal or any activity reads it.
        initializeSdk(); // initialize the SDK

        OneSignal.Builder startUp = OneSignal.startInit(this);
        // Notifications that arrive while the app is in front are shown as system notifications,
        // and the device is unsubscribed when the user turns notifications off; init() applies
        // these builder options, so they must be set before it.
        startUp.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        startUp.unsubscribeWhenNotificationsAreDisabled(true);
        startUp.init();
    }

}
