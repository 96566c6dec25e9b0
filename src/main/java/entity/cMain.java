/*
 * Holds app-wide static state: the logged-in user, preference key names, the open
 * SharedPreferences and the selected device id. The two static helpers judge how recently a device
 * reported by parsing its last-connection date.
 */
package entity;

import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class cMain {

    public static cUser user;
    public static final String APP_PREFERENCES = "settings";
    public static final String APP_LOGIN = "login";
    public static final String APP_SESSION = "session";
    public static SharedPreferences mSettings;
    public static int idDevice;

    /**
     * Connected means the last connection is at most 10 whole minutes old. A report from 10
     * minutes 59 seconds ago gives 10 and counts as connected, while one from 11 minutes ago gives
     * false. An unreadable or empty date counts as not connected.
     */
    public static Boolean deviceIsConnected(cDevice device) {
        Boolean connect;
        try {
        // The date is parsed in the default time zone. A date in the future gives a negative
        // difference and counts as connected.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        Date now = new Date();
        Date past = format.parse(device.getDateLastConnection());
        long diff = now.getTime() - past.getTime();
        //Прошло минут
            if (TimeUnit.MILLISECONDS.toMinutes(diff) > 10) {
                connect = false;
            } else {
                connect = true;
            }
        } catch (Exception e) {
            connect = false;
        }
    return connect;
    }

    public static long deviceIsConnectedInMinutes(cDevice device) {
        // A date that can't be read counts as long ago, as in deviceIsConnected.
        long minutes = Long.MAX_VALUE;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            Date now = new Date();
            Log.i("CONNECTED", "NAME: " + device.getName());
            Log.i("CONNECTED", "START DATE " + now.toString() );
            Date past = format.parse(device.getDateLastConnection());
            // Converted below to whole minutes, truncated. A future date gives a negative count.
            long diff = now.getTime() - past.getTime();
            Log.i("CONNECTED", "STOP DATE " + past.toString() );
            //Прошло минут
                minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
        } catch (Exception e) {
            Log.i("CONNECTED", "ERROR " + e.toString() );
        }
        return minutes;
    }

}
