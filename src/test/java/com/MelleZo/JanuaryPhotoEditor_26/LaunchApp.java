/*
 * Opens the app the way the launcher would and saves a picture of the first real screen. It finds
 * the manifest's launch intent, builds that activity, then builds the activity that it started.
 * After the main looper has drained, it draws the window's decor view into an ARGB bitmap of the
 * laid-out size and writes a PNG. The result depends on that order: if drawing came before layout
 * and idling, the bitmap would have no content or no size.
 */
package com.MelleZo.JanuaryPhotoEditor_26;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric: launches the manifest's launcher activity, follows it to the
 * screen it opens and saves that screen as target/start-screen.png. Not a test: run it with
 * mvn test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity launcher = start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The launcher screen only hands off, so the activity that it started is the one captured.
        Activity screen = start(shadowOf(launcher).getNextStartedActivity());
        // Draining the main looper lets posted layout and startup work finish before the view is
        // measured and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launched " + launcher.getClass().getSimpleName() + ", which opened "
                + screen.getClass().getSimpleName() + "; screen saved as target/start-screen.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component name, so whatever activity the intent
        // names can be built without a compile-time reference to it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
