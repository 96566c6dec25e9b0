/*
 * Holds one trip as Gson fills it from the JSON keys in the annotations, and formats it for
 * display through Function helpers. Start and end arrive as combined date-time strings.
 * getDateStart, getTimeStart, getDateEnd and getTimeEnd split them with Function.getDate or
 * getTime on their first call and cache each part in its own field. Speed and length getters pass
 * the stored values to round2 with 2 places, and motion time goes through Function.getNameTime.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import ru.dalvinia.m.mp.utils.Function;

public class cTrip {
    @SerializedName("minTime")
    private
    String dateTimeStart;
    @SerializedName("maxTime")
    private
        String dateTimeEnd;
    /**
     * Lazy caches are filled once from the combined strings and never cleared, so setting
     * dateTimeStart or dateTimeEnd after a getter ran leaves the cached part as it was.
     */
    private String dateStart;
    private String timeStart;
    private String dateEnd;
    private String timeEnd;
    @SerializedName("avgspeed")
    private float SpeedAvg;
    @SerializedName("maxspeed")
    private float SpeedMax;
    private String nameStart;
    private String nameEnd;
    @SerializedName("coordStart")
    private String CoordStart;
    @SerializedName("coordStop")
    private String CoordEnd;
    @SerializedName("timeMotion")
    private int TimeMotion;
    @SerializedName("length")
    private float Length;

    public float getSpeedMax() {
        return Function.round2(SpeedMax,2);
    }

    public void setSpeedMax(float speedMax) {
        SpeedMax = speedMax;
    }

    public float getSpeedAvg() {
        return Function.round2(SpeedAvg,2);
    }

    public void setSpeedAvg(float speedAvg) {
        SpeedAvg = speedAvg;
    }

    public String getNameStart() {
        return nameStart;
    }

    public void setNameStart(String nameStart) {
        this.nameStart = nameStart;
    }

    public String getNameEnd() {
        return nameEnd;
    }

    public void setNameEnd(String nameEnd) {
        this.nameEnd = nameEnd;
    }

    public String getCoordStart() {
        return CoordStart;
    }

    public void setCoordStart(String coordStart) {
        CoordStart = coordStart;
    }

    public String getCoordEnd() {
        return CoordEnd;
    }

    public void setCoordEnd(String coordEnd) {
        CoordEnd = coordEnd;
    }

    public String getTimeMotion() {
        return Function.getNameTime(TimeMotion);
    }

    public void setTimeMotion(int timeMotion) {
        TimeMotion = timeMotion;
    }

    /**
     * The stored length is divided by 1000 before rounding, so 12345 reaches round2 as 12.345.
     */
    public float getLength() {
        return Function.round2(Length/1000,2);
    }

    public void setLength(float length) {
        Length = length;
    }

    public String getDateTimeStart() {
        return dateTimeStart;
    }

    public void setDateTimeStart(String dateTimeStart) {
        this.dateTimeStart = dateTimeStart;
    }

    public String getDateTimeEnd() {
        return dateTimeEnd;
    }

    /**
     * Writes the combined end value dateTimeEnd, which getDateEnd, getTimeEnd and
     * getDateEndFormatUser read; it leaves the dateEnd cache untouched.
     */
    public void setDateEnd(String dateTimeEnd) {
        this.dateTimeEnd = dateTimeEnd;
    }



    public String getDateStart() {
        if(dateStart==null)
            dateStart = Function.getDate(dateTimeStart);

        return dateStart;
    }

    /**
     * Formats straight from the combined value on each call, without the caching that getDateStart
     * uses.
     */
    public String getDateStartFormatUser() {

        return Function.getDateFormatUser(dateTimeStart);
    }
    public String getDateEndFormatUser() {

        return Function.getDateFormatUser(dateTimeEnd);
    }

    public String getTimeStart() {
        if(timeStart==null)
            timeStart = Function.getTime(dateTimeStart);

        return timeStart;
    }

    public String getDateEnd() {
        if(dateEnd==null)
            dateEnd = Function.getDate(dateTimeEnd);
        return dateEnd;
    }

    public String getTimeEnd() {
        if(timeEnd==null)
            timeEnd = Function.getTime(dateTimeEnd);
        return timeEnd;
    }


}
