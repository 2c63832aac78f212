/*
 * Runs the app's launcher activity under Robolectric from the command line and prints what one
 * search shows. The activity class is read from the package manager's launch intent, so whichever
 * activity the manifest names is started. Setup brings it to the resumed state before the fields
 * are filled and the button is clicked.
 */
package bo.englischdeutsch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host as the launcher would, types -Den=... into the English field and
 * -Dde=... into the German one, presses the search button and prints the result area, one line a
 * view. Not a test: only the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch intent names a class that is not an
        // Activity.
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
        ((TextView) activity.findViewById(R.id.en_other)).setText(System.getProperty("en", ""));
        ((TextView) activity.findViewById(R.id.other_en)).setText(System.getProperty("de", ""));
        // Setting the German field empties the English one, as typingInOneFieldEmptiesTheOther
        // shows, so when both -Den and -Dde are given only -Dde is searched.
        activity.findViewById(R.id.search).performClick();
        ViewGroup outdata = activity.findViewById(R.id.outdata);
        for (int i = 0; i < outdata.getChildCount(); i++) {
            // Multi-line translations such as "Haus\nGebäude" print as "Haus / Gebäude" on one
            // line; trim drops the trailing newline of the not-found message.
            System.out.println(((TextView) outdata.getChildAt(i)).getText().toString().trim().replace("\n", " / "));
        }
    }
}
