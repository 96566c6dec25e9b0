/*
 * Keeps a user's login name and password, session id, a device list with a selected index, and one
 * holder per report kind. The constructor creates the device list and all nine report holders.
 * removeOldData swaps in new report holders only, leaving listDevice, the selection and the
 * session as they were.
 */
package entity;

public class cUser {

    private String Name;
    private String Pwd;
    private String email;
    private String Phone;
    private String idSession;

    public cUser(String name, String pwd) {
        Name = name;
        Pwd = pwd;
        listDevice = new cListDevice();
        reportTrip = new cReportTrip();
        reportStopplace = new cReportStopplace();
        reportParking = new cReportParking();
        reportMoto = new cReportMoto();
        reportStat = new cReportStat();
        reportSpeed = new cReportSpeed();
        reportFuel = new cReportFuel();
        reportMotoViolation = new cReportMotoViolation();
        reportEvent = new cReportEvent();



    }

    public void removeOldData()
    {
        reportTrip = new cReportTrip();
        reportStopplace = new cReportStopplace();
        reportParking = new cReportParking();
        reportMoto = new cReportMoto();
        reportStat = new cReportStat();
        reportSpeed = new cReportSpeed();
        reportFuel = new cReportFuel();
        reportMotoViolation = new cReportMotoViolation();
        reportEvent = new cReportEvent();
    }

    private cDevice curDevice;
    private cMap Map;

    public cListDevice listDevice;

    private int indexCurDevice;

    public int getIndexCurDevice() {
        return indexCurDevice;
    }

    public void setIndexCurDevice(int indexCurDevice) {
        this.indexCurDevice = indexCurDevice;
    }


    /**
     * Looks up the device at indexCurDevice, which is 0 until setIndexCurDevice is called, so the
     * list must hold an entry at that index.
     */
    public int getIdDeviceDB() {
        return listDevice.getDevice(indexCurDevice).getId();
    }



    public boolean addDevice()
    {
        return true;
    }


    public String getIdSession() {
        return idSession;
    }

    public void setIdSession(String idSession) {
        this.idSession = idSession;
    }

    //Отчеты
    public cReportTrip reportTrip;
    /**
     * Like reportTrip, each report holder is public and is replaced whole by removeOldData, so
     * code that keeps an old reference still sees the old results.
     */
    public cReportStopplace reportStopplace;
    public cReportParking reportParking;
    public cReportMoto reportMoto;
    public cReportStat reportStat;
    public cReportSpeed reportSpeed;
    public cReportFuel reportFuel;
    public cReportMotoViolation reportMotoViolation;
    public cReportEvent reportEvent;
}
