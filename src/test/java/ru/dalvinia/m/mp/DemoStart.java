/*
 * Drives the launcher with Robolectric in native graphics mode on a 360 by 640 dp xhdpi screen. It
 * types the demo credentials, logs in, waits until MainActivity shows a speed, and writes each
 * screen through save.
 */
package ru.dalvinia.m.mp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start (mvn -Pstart test): the stand-in server comes up, the launcher screen opens, the
 * demo user logs in and each screen reached is saved as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DemoStart {

    @Test
    public void start() throws Exception {
        TestApp.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editLogin)).setText("demo");
        ((EditText) login.findViewById(R.id.editPassword)).setText("demo");
        // Saved before the click, so the picture shows the filled form.
        save(login, "1-login.png");

        login.findViewById(R.id.buttonLogin).performClick();
        MainActivity main = TestApp.openMain(TestApp.nextStarted(login)).get();
        // The speed text stays empty until the device data arrives, so this wait makes the second
        // picture show loaded values.
        TestApp.idleUntil(() -> ((TextView) main.findViewById(R.id.textSpeed)).getText().length() > 0);
        save(main, "2-main.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        // Draws the whole decor view into an ARGB_8888 bitmap of the view's current size; a view
        // with zero width or height makes createBitmap throw IllegalArgumentException.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        // Creates target/screens when it is missing; its result is not checked, and a file of the
        // same name is overwritten.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
