/*
 * A manual run rather than a check: it starts the app's launcher activity and follows it to the
 * dictionary screen. It then prints each word's lookup, one line per word.
 */
package com.ixmera.dictionary.amharic;

import android.app.Activity;
import android.content.Context;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Android's part, played by Robolectric: mvn -q test -Dtest=AppStart -Dwords=hello,water */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // Built from the intent the splash starts once its database copy has finished.
        Activity screen = Robolectric.buildActivity(com.dictionary.codebhak.activities.MainActivity.class,
                AppTest.awaitNextActivity(splash)).setup().get();
        for (String word : System.getProperty("words", "hello").split(",")) {
            ((EditText) screen.findViewById(R.id.search)).setText(word);
            TextView result = screen.findViewById(R.id.result);
            System.out.println(word + " → " + (result.isShown() ? result.getText() : "(empty view)"));
        }
    }
}
