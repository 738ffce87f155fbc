/*
 * Single app-wide settings object: every screen reads its public fields through sharedInstance().
 * They must be filled before use, since initWithIntent sets only five strings.
 */
package dictionary.core.app.config;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/** The app's settings, shared by every screen; Controller fills them at start. */
public class DictionaryConfig {

    public enum AdType {
        ADMOB;

        /**
         * Gives the lower-case constant name, "admob" for ADMOB.
         */
        public String getmName() {
            return name().toLowerCase();
        }
    }

    /**
     * Created eagerly when the class loads, so sharedInstance never returns null.
     */
    private static final DictionaryConfig instance = new DictionaryConfig();

    public static DictionaryConfig sharedInstance() {
        return instance;
    }

    public Drawable splashImage, switchAbFlag, switchBaFlag, bottomNavigationBackground, cameraButtonBackground,
            navigationSettingsBackground, topViewHomeBackground, tabLayoutBackground, mainImage;

    /**
     * Resource ids: appTheme goes to setTheme and emptyViewImage to setImageResource. Each stays 0
     * until assigned.
     */
    public int appTheme, browserActivityTheme, wordDetailsActivityTheme, settingsActivityTheme, splashActivityTheme,
            progressDialogStyle, cameraIcon, keyboardIcon, translateButtonIcon, emptyViewImage, loadingAnimation,
            photoIcon, lightningOnIcon, lightningOffIcon, mainColor, secondaryColor;

    public String languageCode, languageName, defaultEnglishWord, defaultAnotherWord, adDefaultType, packageName,
            debuggable, adUnitId, alternateAdUnitId, websiteUrl;

    public void initWithIntent(Bundle bundle) {
        // A key missing from the bundle sets its field to null, overwriting any earlier value.
        defaultEnglishWord = bundle.getString("DEFAULT_ENGLISH_WORD");
        defaultAnotherWord = bundle.getString("DEFAULT_ANOTHER_WORD");
        adDefaultType = bundle.getString("AD_DEFAULT_TYPE");
        packageName = bundle.getString("PACKAGE_NAME");
        debuggable = bundle.getString("DEBUGBLE");
    }
}
