/*
 * Holds one tracked device as Gson reads it from the server's device list, with getters and
 * setters for each reading. MyService copies fresh readings into existing instances. The engine
 * state is derived by comparing Voltage with MotoVoltage.
 */
package entity;

import com.google.android.gms.maps.model.Marker;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * There is no no-argument constructor, so Gson creates instances without running the constructor
 * below. Fields missing from the JSON keep Java defaults (0 or null).
 */
public class cDevice {
    @SerializedName("id")
    private int Id;

    @SerializedName("name")
    private String Name;
    @SerializedName("longitude")
    private double Longitude;
    @SerializedName("latitude")
    private double Latitude;
    @SerializedName("speed")
    private int Speed;
    @SerializedName("kor_tehnic_km")
    private float tehnic_km;
    @SerializedName("voltage")
    private float Voltage;
    @SerializedName("motovoltage")
    private float MotoVoltage;
    @SerializedName("datelastconnection")
    private String DateLastConnection;

    @SerializedName("balloon")
    private String balloonContent;
    @SerializedName("textfuel")
    private String textFuel;
    @SerializedName("rotate")
    private float rotate;
    /**
     * Map Marker kept alongside this device's data.
     */
    public Marker now;

    @SerializedName("commands")
    public List<cCommands> commands;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public double getLongitude() {
        return Longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public float getVoltage() {
        return Voltage;
    }

    public void setVoltage(float voltage) {
        Voltage = voltage;
    }

    public float getMotoVoltage() {
        return MotoVoltage;
    }

    public void setMotoVoltage(float motoVoltage) {
        MotoVoltage = motoVoltage;
    }

    public String getDateLastConnection() {
        return DateLastConnection;
    }

    public void setDateLastConnection(String dateLastConnection) {
        DateLastConnection = dateLastConnection;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public String getBalloonContent() {
        return balloonContent;
    }

    public float getTehnic_km() {
        return tehnic_km;
    }

    public void setTehnic_km(float tehnic_km) {
        this.tehnic_km = tehnic_km;
    }

    public String getTextFuel() {
        return textFuel;
    }

    public void setTextFuel(String textFuel) {
        this.textFuel = textFuel;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setBalloonContent(String balloonContent) {
        this.balloonContent = balloonContent;
    }

    /**
     * Compares Voltage with MotoVoltage and returns the running label when Voltage is at least
     * MotoVoltage, otherwise the stopped label. For example, 13.8 against 13.2 gives running, and
     * equal values also count as running.
     */
    public String getStatusDevice() {
        if (Voltage >= MotoVoltage) {
            return "заведен";
        } else {
            return "заглушен";
        }
    }

    /**
     * Same comparison as getStatusDevice, returned as a Boolean. When both values are missing they
     * default to 0, which counts as running.
     */
    public Boolean isEngineEnabled() {
        if (Voltage >= MotoVoltage) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * cListDevice.checkNullDevices builds its filler entry through this constructor.
     */
    public cDevice(int id, String name, double longitude, double latitude, int speed, float voltage, float motoVoltage, String dateLastConnection) {
        Id = id;
        Name = name;
        Longitude = longitude;
        Latitude = latitude;
        Speed = speed;
        Voltage = voltage;
        MotoVoltage = motoVoltage;
        DateLastConnection = dateLastConnection;
    }

    /**
     * Latitude comes first: Latitude 55.5 and Longitude 37.25 give "55.5, 37.25".
     */
    public String getCoordinates() {
        return String.valueOf(Latitude) + ", " + String.valueOf(Longitude);
    }
}
