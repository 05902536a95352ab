/*
 * Starts whatever activity the manifest names as the launcher, on a device prepared by
 * Host.device. The server address comes from the server.url system property. It reports whether
 * that server answers its ping, then prints the shown texts of the first screen and saves a PNG
 * image of it.
 */
package com.norratec.tax;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the device's launcher would, with Robolectric as the host:
 * mvn -q test -Dtest=Launch -Dserver.url=http://127.0.0.1:8090/appServer/
 * Says whether the server answers, prints the texts on the first screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        String server = System.getProperty("server.url");
        Host.device(server);
        // The ping result is only printed; the launch goes on either way.
        System.out.println("Server " + server + (Host.answers(server + "server/testPing") ? " answers" : " does not answer"));
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is read from the launch intent's component and loaded by name.
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume with the real launch intent.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getSimpleName() + ", texts on the screen:");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, and native graphics mode lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }

    /**
     * Walks the view tree depth first and prints each shown, non-empty TextView, buttons included,
     * indented by two spaces.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
