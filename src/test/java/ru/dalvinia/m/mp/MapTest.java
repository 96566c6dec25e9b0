/*
 * Robolectric tests of the map screen. Each test resets the server and the app's static state,
 * logs in as demo and gets the GoogleMap through getMapAsync. It then waits until the first
 * device's marker exists, presses the screen's buttons or the track-period dialog, and checks
 * markers, the info window, the camera, the track polyline, cluster items and toasts. The tests
 * share state through cMain.user, so reset must run before openMain.
 */
package ru.dalvinia.m.mp;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import entity.cDevice;
import entity.cMain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    private MainActivity main;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        main = TestApp.openMain("demo", "demo").get();
        SupportMapFragment mapFragment = (SupportMapFragment) fragment().getChildFragmentManager().findFragmentById(R.id.map);
        // getMapAsync only posts to the main looper, so map stays null until the looper runs
        // inside the idleUntil below.
        mapFragment.getMapAsync(googleMap -> map = googleMap);
        // Without waiting for the first device's marker, getDevice(0).now would still be null when
        // the tests read its position and rotation.
        TestApp.idleUntil(() -> map != null && cMain.user.listDevice.getDevice(0).now != null);
    }

    private MainActivity.PlaceholderFragment fragment() {
        return (MainActivity.PlaceholderFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void chooseTrackPeriod(int which) {
        main.findViewById(R.id.button_addtrack).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView items = dialog.getRecyclerView();
        // The dialog's rows exist only after the looper has laid out the RecyclerView; until then
        // findViewHolderForAdapterPosition returns null.
        TestApp.idleUntil(() -> items.findViewHolderForAdapterPosition(which) != null);
        items.findViewHolderForAdapterPosition(which).itemView.performClick();
        // The wait ends at the first toast, so no toast may have been shown earlier in the test,
        // or it returns at once.
        TestApp.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void eachDeviceHasAnArrowTurnedToItsHeadingWithItsBalloon() {
        // The service's poll moves the first device; its marker follows.
        TestApp.idleUntil(() -> cMain.user.listDevice.getDevice(0).getSpeed() == 46);
        // Checks the first two devices: marker position, rotation (delta 0, an exact float match)
        // and snippet must all equal the device's own values.
        for (int i = 0; i < 2; i++) {
            cDevice device = cMain.user.listDevice.getDevice(i);
            assertEquals(new LatLng(device.getLatitude(), device.getLongitude()), device.now.getPosition());
            assertEquals(device.getRotate(), device.now.getRotation(), 0);
            assertEquals(device.getBalloonContent(), device.now.getSnippet());
        }
        assertEquals(new LatLng(55.7558, 37.6112), cMain.user.listDevice.getDevice(0).now.getPosition());
        // The last device's info window is open, its balloon drawn from HTML.
        ViewGroup mapView = (ViewGroup) fragment().getChildFragmentManager().findFragmentById(R.id.map).getView();
        // showInfoWindow removes the previous window before adding the new one, so the map's
        // FrameLayout holds at most one, added last.
        TextView window = (TextView) mapView.getChildAt(mapView.getChildCount() - 1);
        // The snippet is HTML, so both sides are compared as the plain text that Html.fromHtml
        // yields.
        assertEquals(Html.fromHtml(cMain.user.listDevice.getDevice(1).getBalloonContent()).toString(), window.getText().toString());
        // The map's camera starts at zoom 2, so zoom 12 means the app moved the camera itself.
        assertEquals(12, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void findCentresTheCurrentDeviceAtZoom17() {
        // moveCamera applies the update at once, so no idle wait is needed before reading the
        // camera.
        main.findViewById(R.id.button_findmarker).performClick();

        cDevice device = cMain.user.listDevice.getDevice(0);
        assertEquals(new LatLng(device.getLatitude(), device.getLongitude()), map.getCameraPosition().target);
        // A newLatLng update keeps the old zoom (12 here), so 17 shows that the update carried its
        // own zoom.
        assertEquals(17, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void aTrackOfSevenDaysIsDrawnAndRemoved() {
        // Position 2 of the period dialog, the seven-day choice named by the test.
        chooseTrackPeriod(2);

        assertEquals("Трек отрисован", ShadowToast.getTextOfLatestToast());
        List<LatLng> points = fragment().lineTrack.getPoints();
        // Today's six points, yesterday's four and three from three days ago, oldest first.
        assertEquals(13, points.size());
        assertEquals(new LatLng(55.7512, 37.6184), points.get(0));
        // The first and last points are equal, so the track ends where it started.
        assertEquals(new LatLng(55.7512, 37.6184), points.get(12));
        assertEquals(new LatLng(55.6741, 37.6120), points.get(2));
        // Each of the 13 track points is also an item of the cluster manager.
        assertEquals(13, fragment().mClusterManager.getAlgorithm().getItems().size());

        // Clears the drawn-track toast so the next read can only be the removal's toast.
        ShadowToast.reset();
        main.findViewById(R.id.button_removetrack).performClick();
        assertEquals("Трек удалён", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment().mClusterManager.getAlgorithm().getItems().isEmpty());
    }

    @Test
    public void aPeriodWithoutPointsSaysSo() {
        // Drawer item 1 replaces the fragment, so the test waits for the new view and its button
        // before using them.
        main.onNavigationDrawerItemSelected(1);
        TestApp.idleUntil(() -> fragment().getView() != null && main.findViewById(R.id.button_addtrack) != null);

        chooseTrackPeriod(0);

        assertEquals("Ошибка при отрисовке трека", ShadowToast.getTextOfLatestToast());
        // No polyline is kept when the period has no points.
        assertNull(fragment().lineTrack);
    }
}
