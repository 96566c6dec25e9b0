/*
 * Gson target for the event report reply (function 12). It holds the status fields from cResultJ
 * plus the list of sent events, read from the "sends" key. Each cEvent keeps the start timestamp
 * as received and derives its date and time parts through Function the first time they are asked
 * for.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.dalvinia.m.mp.utils.Function;

public class cReportEvent implements cResultJ {
    @SerializedName("result")
    private String errorCode;
    @SerializedName("description")
    private String errorMessage;
    @SerializedName("session")
    private String idSession;

    @SerializedName("sends")
    public List<cEvent> listEvent = new ArrayList<>();

    /**
     * Replaces a null list with an empty one and keeps it, so callers can loop without a null
     * check.
     */
    public List<cEvent> getListEvent() {
        if (listEvent == null) {
            listEvent = new ArrayList<cEvent>();
        }
        return listEvent;
    }

    @Override
    public String toString() {
        // Prints only the three status fields, not the events.
        return "cAuth{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", idSession='" + idSession + '\'' +
                '}';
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

    public class cEvent {
        @SerializedName("name_device")
        private String nameDevice;
        @SerializedName("event")
        private String event;
        @SerializedName("dateFrom")
        private String dateTimeStart;
        /**
         * Has no SerializedName, so Gson matches it to a JSON key named "nameStart" if the reply
         * has one.
         */
        private String nameStart;

        /**
         * Caches for the getters below; both stay null until first requested.
         */
        private String dateStart;
        private String timeStart;

        public String getEvent() {
            return event;
        }

        public void setEvent(String event) {
            this.event = event;
        }

        public String getNameStart() {
            return nameStart;
        }

        public void setNameStart(String nameStart) {
            this.nameStart = nameStart;
        }

        public String getDateTimeStart() {
            return dateTimeStart;
        }

        public void setDateTimeStart(String dateTimeStart) {
            this.dateTimeStart = dateTimeStart;
        }

        public String getDateStart() {
            // Computed once and kept, so a later setDateTimeStart does not change it. If
            // Function.getDate returns null, the value is recomputed on every call.
            if (dateStart == null) {
                dateStart = Function.getDate(dateTimeStart);
            }
            return dateStart;
        }

        public String getTimeStart() {
            if (timeStart == null) {
                timeStart = Function.getTime(dateTimeStart);
            }
            return timeStart;
        }

        /**
         * Not cached, so it always reflects the current dateTimeStart.
         */
        public String getDateStartFormatUser() {
            return Function.getDateFormatUser(dateTimeStart);
        }

        public String getNameDevice() {
            return nameDevice;
        }

        public void setNameDevice(String nameDevice) {
            this.nameDevice = nameDevice;
        }
    }
}
