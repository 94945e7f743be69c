// The host's part of running the app under Robolectric, which stands in for the phone: what a
// phone does before and around the app, for the start command and the tests alike.
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.evlavik.freediamond.calc.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /**
     * Gives the device its id, creates the manifest's lifecycle provider, which Robolectric leaves
     * out, and gives the app's two sounds a length so that MediaPlayer.create plays them as a
     * phone would.
     */
    public static void prepare(Application app) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c2a9b3d4e67");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        for (int sound : new int[]{R.raw.beep, R.raw.wheel_spin}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
                    new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    /**
     * Starts the activity that the app asked for last, as the phone would, or gives null when it
     * asked for none.
     */
    public static Activity startNext(Application app) throws ClassNotFoundException {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
