/*
 * Checks the main screen after a demo login: switching devices from the drawer, the values panel,
 * the command buttons and their toasts, a poll that raises a notification, the timer threads of
 * the polling service and the share item. setUp opens MainActivity through TestApp, so every test
 * starts with the first device shown.
 */
package ru.dalvinia.m.mp;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import entity.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        main = TestApp.openMain("demo", "demo").get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void choosingTheSecondDeviceShowsItsNameAndValues() {
        assertEquals("Газель А123ВС", main.getSupportActionBar().getTitle().toString());
        // The first device counts as connected and the second does not, so the last-connect colour
        // changes with the choice.
        assertEquals(main.getResources().getColor(R.color.deviceConnected),
                ((TextView) main.findViewById(R.id.textLastConnect)).getCurrentTextColor());

        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opening without animation lets the click land at once; closing still animates, hence the
        // loop below.
        drawerLayout.openDrawer(drawer, false);
        // Position 1 is the second device; the click goes through selectItem to the activity.
        shadowOf(drawer).performItemClick(1);
        // The drawer slides shut frame by frame; no frames are drawn here, so the test draws them.
        TestApp.idleUntil(() -> {
            drawerLayout.computeScroll();
            return !drawerLayout.isDrawerVisible(drawer);
        });
        // The title changes once the activity has handled the choice, which can take further
        // looper turns.
        TestApp.idleUntil(() -> main.getSupportActionBar().getTitle().toString().equals("Ford Transit К456МН"));

        // Each value carries a leading space and its unit, as the screen writes it.
        assertEquals(" 0 км/ч", text(R.id.textSpeed));
        assertEquals(" заглушен", text(R.id.textStatus));
        assertEquals(" 12.1 В", text(R.id.textVoltage));
        assertEquals(" 310.0 км", text(R.id.textTehnicKM));
        assertEquals(" Топливо: 12 л", text(R.id.textFuel));
        assertEquals(main.getResources().getColor(R.color.deviceNotConnected),
                ((TextView) main.findViewById(R.id.textLastConnect)).getCurrentTextColor());
        // One command only: fewer than four hide the header and all buttons.
        assertEquals(View.GONE, main.findViewById(R.id.textHeadCommand).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.buttonCommand1).getVisibility());
    }

    @Test
    public void commandButtonsFollowTheCommandsAndTheToastTellsTheServersAnswer() {
        Button first = (Button) main.findViewById(R.id.buttonCommand1);
        assertEquals("Заглушить двигатель", first.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        // Gone because the third command's name is blank; performClick below still runs its
        // listener.
        assertEquals(View.GONE, main.findViewById(R.id.buttonCommand3).getVisibility());

        first.performClick();
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Команда принята к отправке", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the next wait react only to the new one.
        ShadowToast.reset();
        // The blank third command is refused by the server.
        main.findViewById(R.id.buttonCommand3).performClick();
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Ошибка при отправке команда", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPollWithChangedValuesRedrawsThePanelAndNotifiesEachEvent() {
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waiting for speed 46 shows that a poll brought new values and the panel was redrawn.
        TestApp.idleUntil(() -> text(R.id.textSpeed).equals(" 46 км/ч"));

        assertEquals(" 55.7558, 37.6112", text(R.id.textCoord));
        assertEquals(" заведен", text(R.id.textStatus));
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // One notification, titled with the device name and carrying the event text.
        assertEquals(1, notifications.size());
        assertEquals("Новое событие Газель А123ВС",
                shadowOf(notifications.get(0)).getContentTitle().toString());
        assertEquals("Двигатель заведён", shadowOf(notifications.get(0)).getContentText().toString());
    }

    /** The timer thread that the service started after the threads given. */
    private static Thread newTimer(Set<Thread> before) {
        // Returns the first live thread named Timer- that is not in the given set; java.util.Timer
        // names its threads Timer-N by default.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Timer-")) {
                return thread;
            }
        }
        return null;
    }

    @Test
    public void theServicePollsOnOneTimerThatEndsWithIt() throws InterruptedException {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        // Taken after create and before startCommand, so the timer found next belongs to the
        // start.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        controller.startCommand(0, 1);
        Thread started = newTimer(before);
        // Bound as well as started, the service keeps one poller.
        controller.get().onBind(new Intent(main, MyService.class));
        // Adding the first timer to the set makes the next lookup find only the one made on bind.
        before.add(started);
        Thread bound = newTimer(before);
        // join waits at most 1000 ms, and the first timer must have ended by then.
        started.join(1000);
        assertFalse(started.isAlive());

        // Destroying the service must end the remaining timer within the same 1000 ms.
        controller.destroy();
        bound.join(1000);
        assertFalse(bound.isAlive());
    }

    @Test
    public void tellAFriendSharesTheText() {
        // The share item must start ACTION_SEND with the plain text of text_tellfriend.
        shadowOf(main).clickMenuItem(R.id.action_tellfriend);
        Intent share = shadowOf(main).getNextStartedActivity();

        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(main.getString(R.string.text_tellfriend), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
