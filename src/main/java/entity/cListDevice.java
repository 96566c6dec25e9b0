/*
 * Gson target for the device-list reply (function 2). It holds the status fields from cResultJ,
 * the devices, and a list of new events. Looking a device up by index or id first fills an empty
 * list with one filler entry, so such lookups always find at least one device. getListDevice and
 * getListDeviceTEST turn the devices into arrays of names.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class cListDevice implements cResultJ {
    @SerializedName("result")
    private String errorCode;
    @SerializedName("description")
    private String errorMessage;
    @SerializedName("session")
    private String idSession;
    @SerializedName("devices")
    private List<cDevice> listDevice = new ArrayList<>();
    @SerializedName("listEvent")
    private List<cEvents> listEvent;

    /**
     * On the first call with no list set, creates an empty list and keeps it, so callers can loop
     * without a null check.
     */
    public List<cEvents> getListEvents() {
        if (listEvent == null) {
            listEvent = new ArrayList<cEvents>();
        }
        return listEvent;
    }

    public void setListEvents(List<cEvents> listServices) {
        this.listEvent = listServices;
    }

    private void addDevice(cDevice device) {
        if (listDevice == null) {
            listDevice = new ArrayList<>();
        }
        listDevice.add(device);
    }

    /**
     * An empty list gains the filler entry first, so index 0 always exists. Any other index out of
     * range throws.
     */
    public cDevice getDevice(int number) {
        checkNullDevices();
        return (listDevice.get(number));
    }

    /**
     * Linear search that returns the first device with this id, or null. After checkNullDevices,
     * an id of 0 can match the filler entry.
     */
    public cDevice getDeviceFromID(int ID) {
        checkNullDevices();
        for (int i = 0; i < listDevice.size(); i++) {
            if (listDevice.get(i).getId() == ID) {
                return (listDevice.get(i));
            }
        }
        return null;
    }

    public void checkNullDevices() {
        if (listDevice == null) {
            listDevice = new ArrayList<>();
        }
        // The filler has id 0, zero readings and an empty connection date. cMain's date checks
        // cannot parse that date, so they report the filler as not connected.
        if (listDevice.size() == 0) {
            listDevice.add(new cDevice(0, "Нет доступных устройств", 0d, 0d, 0, 0, 0, ""));
        }
    }

    /**
     * Does not call checkNullDevices, so an empty list gives an empty array. MyService uses its
     * length as the device count.
     */
    public String[] getListDevice() {
        String[] res = new String[listDevice.size()];
        for (int i = 0; i < listDevice.size(); i++) {
            res[i] = listDevice.get(i).getName();
        }
        return res;
    }

    public String[] getListDeviceTEST() {
        String[] res = new String[listDevice.size()];
        for (int i = 0; i < listDevice.size(); i++) {
            // Numbers names from 1, so a second device named "B" becomes "2) B".
            res[i] = (i + 1) + ") " + listDevice.get(i).getName();
        }
        return res;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String getIdSession() {
        return idSession;
    }

    @Override
    public void setIdSession(String idSession) {
        this.idSession = idSession;
    }

    protected class cEvents {
        @SerializedName("device")
        private String device;
        @SerializedName("event")
        private String event;

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }
    }
}
