/*
 * Covers the login screen end to end through the TestApp helpers: a right password and a wrong
 * one, a start from a stored session, a stored session the server refuses, the exit menu item and
 * the "Exit me" extra. Each test begins with TestApp.reset. The stored-session tests log in once
 * first, so that mSettings holds a login and a session before a second LoginActivity is built.
 */
package ru.dalvinia.m.mp;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import entity.cMain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    @Test
    public void rightPasswordOpensMainWithTheUsersDevicesAndKeepsTheSession() {
        LoginActivity login = TestApp.logIn("demo", "demo");
        // The MainActivity intent follows only after both the login query and the device query
        // succeed.
        Intent next = TestApp.nextStarted(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertArrayEquals(new String[]{"Газель А123ВС", "Ford Transit К456МН"}, cMain.user.listDevice.getListDevice());
        assertEquals("demo", cMain.mSettings.getString(cMain.APP_LOGIN, ""));
        // The stored session has 32 characters and equals the one on cMain.user.
        assertEquals(32, cMain.mSettings.getString(cMain.APP_SESSION, "").length());
        assertEquals(cMain.user.getIdSession(), cMain.mSettings.getString(cMain.APP_SESSION, ""));
    }

    @Test
    public void wrongPasswordStaysWithTheServersWords() {
        LoginActivity login = TestApp.logIn("demo", "wrong");
        // The answer arrives through the callback, so the test waits for the toast before
        // checking.
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The refusal branch leaves cMain.user null, even for a login from the form.
        assertNull(cMain.user);
    }

    @Test
    public void storedSessionSkipsTheForm() {
        // This user has one device, so the list below shows which session the second start used.
        TestApp.nextStarted(TestApp.logIn("petrov", "petrov2024"));
        // Clearing the user shows that the second start rebuilds it from the stored values alone.
        cMain.user = null;

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = TestApp.nextStarted(again);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("petrov", ((EditText) again.findViewById(R.id.editLogin)).getText().toString());
        assertArrayEquals(new String[]{"КамАЗ Т789ОР"}, cMain.user.listDevice.getListDevice());
    }

    @Test
    public void refusedStoredSessionIsForgottenAndTheFormStays() {
        TestApp.nextStarted(TestApp.logIn("demo", "demo"));
        // Replaces the real session with one of the same 32-character form that the server does
        // not know.
        cMain.mSettings.edit().putString(cMain.APP_SESSION, "0123456789abcdef0123456789abcdef").apply();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Сессия не найдена, войдите снова", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
        // The refused session is stored as the empty string, not removed, so the null default is
        // never returned.
        assertEquals("", cMain.mSettings.getString(cMain.APP_SESSION, null));
    }

    @Test
    public void exitClearsTheSessionAndReturnsToTheForm() {
        MainActivity main = TestApp.openMain("demo", "demo").get();

        // Exit must clear cMain.user and the stored session, start LoginActivity and finish
        // MainActivity.
        shadowOf(main).clickMenuItem(R.id.action_exit);
        Intent next = shadowOf(main).getNextStartedActivity();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(cMain.user);
        assertEquals("", cMain.mSettings.getString(cMain.APP_SESSION, null));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Running the looper lets any query begun in onCreate finish; with the session empty, no
        // device query starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login stays stored while the session goes, so the form comes back filled.
        assertEquals("demo", ((EditText) login.findViewById(R.id.editLogin)).getText().toString());
    }

    @Test
    public void theExitMeExtraClosesMainAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("Exit me", true);
        // Only create runs; the extra alone makes MainActivity finish.
        assertTrue(Robolectric.buildActivity(MainActivity.class, intent).create().get().isFinishing());
    }
}
