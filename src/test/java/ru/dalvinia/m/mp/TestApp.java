package ru.dalvinia.m.mp;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import entity.MyService;
import entity.cMain;
import stub.TrackingServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, the way a user and Android would.
 */
public final class TestApp {
    private static MyService service;

    private TestApp() {
    }

    /** Starts the server and clears what the app keeps in static fields between runs. */
    public static void reset() throws Exception {
        TrackingServer.start();
        if (service != null) {
            service.stopService();
            service = null;
        }
        cMain.user = null;
        cMain.idDevice = 0;
        cMain.mSettings = null;
    }

    /** Runs the main looper, its clock going on as a device's does, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the launcher screen, types the login and the password and taps the button. */
    public static LoginActivity logIn(String login, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editLogin)).setText(login);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.buttonLogin).performClick();
        return activity;
    }

    /** Waits for the activity to open the next screen and returns its intent. */
    public static Intent nextStarted(android.app.Activity activity) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Logs in and opens the main screen it leads to. */
    public static ActivityController<MainActivity> openMain(String login, String password) {
        return openMain(nextStarted(logIn(login, password)));
    }

    /** Opens the main screen from the login screen's intent, its service bound as Android binds it. */
    public static ActivityController<MainActivity> openMain(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class),
                service.onBind(new Intent(app, MyService.class)));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
