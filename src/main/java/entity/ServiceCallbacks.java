/*
 * Lets MyService tell its client that cMain.user's device list has new readings to show.
 */
package entity;

public interface ServiceCallbacks {
        void redrawDeviceInfo();
}
