package entity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import ru.dalvinia.m.mp.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class cJSONTest {

    private String session;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The session from function 1 is used by every query in both tests.
        session = ((cAuth) query(1, "queryXML.php", "", "&login=demo&password=demo").getResultJSON()).getIdSession();
    }

    /** Sends one request as the app does and waits for the callback. */
    private static cJSON query(int function, String link, String md5, String params) {
        // A one-slot array lets the anonymous callback hand back the answer, since inner classes
        // can capture only effectively final locals.
        cJSON[] answered = new cJSON[1];
        cJSON json = new cJSON("127.0.0.1", new cJSON.callBack() {
            @Override
            public void doResult() {
            }

            @Override
            public void doResult(cJSON jsonRes) {
                answered[0] = jsonRes;
            }
        });
        json.setLink(link);
        json.setMd5(md5);
        json.Query(function, params);
        // Only the one-argument doResult fills the slot, so the wait ends on that call alone.
        TestApp.idleUntil(() -> answered[0] != null);
        return answered[0];
    }

    @Test
    public void eachFunctionNumberReadsItsReplyIntoItsModel() {
        // The period runs from 00:00:00 to 23:59:59 of today in dd.MM.yyyy, and the counts checked
        // below are for this period.
        String today = new SimpleDateFormat("dd.MM.yyyy").format(new Date());
        String period = "&iddevice=1&from=" + today + " 00:00:00&to=" + today + " 23:59:59";
        // Each row holds the function number, the link, the parameters and the class that
        // getResultJSON must return; functions 1 and 3 both read into cAuth.
        Object[][] cases = {
                {1, "queryXML.php", "&login=demo&password=demo", cAuth.class},
                {2, "API/ajax_getObject.php", "&1=1&mobile=1", cListDevice.class},
                {3, "API/ajax_sendCommand.php", "&iddevice=1&idcommand=1", cAuth.class},
                {4, "API/ajax_getReport.php", "&report=4" + period, cReportTrip.class},
                {5, "API/ajax_getReport.php", "&report=5" + period, cReportStopplace.class},
                {6, "API/ajax_getReport.php", "&report=6" + period, cReportParking.class},
                {7, "API/ajax_getReport.php", "&report=7" + period, cReportMoto.class},
                {8, "API/ajax_getReport.php", "&report=8" + period, cReportStat.class},
                {9, "API/ajax_getReport.php", "&report=9" + period, cReportSpeed.class},
                {10, "API/ajax_getTrack.php", period, cTrack.class},
                {13, "API/ajax_getReport.php", "&report=13&typemoto=2" + period, cReportMotoViolation.class},
        };
        for (Object[] c : cases) {
            cJSON json = query((Integer) c[0], (String) c[1], session, (String) c[2]);
            // The message joins the link and the server's description, so a failing row names
            // itself.
            assertEquals(c[1] + " " + json.getDescription(), Integer.valueOf(0), json.getResult());
            assertEquals(c[1].toString(), c[3], json.getResultJSON().getClass());
        }
        // Function 2 with empty parameters still lists the two devices of demo.
        assertEquals(2, ((cListDevice) query(2, "API/ajax_getObject.php", session, "").getResultJSON()).getListDevice().length);
        assertEquals(6, ((cTrack) query(10, "API/ajax_getTrack.php", session, period).getResultJSON()).getListPoint().size());
        assertEquals(2, ((cReportSpeed) query(9, "API/ajax_getReport.php", session, "&report=9" + period).getResultJSON()).listSpeeds.size());
        cReportStat.Stat stat = ((cReportStat) query(8, "API/ajax_getReport.php", session, "&report=8" + period).getResultJSON()).getStat();
        // Length is compared as the whole number 22140 and motion time as the string 00:58.
        assertEquals(22140, stat.getLength());
        assertEquals("00:58", stat.getTimeMotion());
    }

    @Test
    public void aRefusalSetsTheResultAndItsDescription() {
        cJSON unknown = query(2, "API/ajax_getObject.php", "no-such-session", "");
        // An unknown session gives code 2 with this description.
        assertEquals(Integer.valueOf(2), unknown.getResult());
        assertEquals("Сессия не найдена, войдите снова", unknown.getDescription());

        // Another user's device is not shown to this one.
        cJSON foreign = query(10, "API/ajax_getTrack.php", session, "&iddevice=3&from=01.01.2020 00:00:00&to=01.01.2030 00:00:00");
        // A device outside the user's list gives code 3, yet getResultJSON is still a cTrack, so
        // callers must check the result before reading the model.
        assertEquals(Integer.valueOf(3), foreign.getResult());
        assertNotNull(foreign.getResultJSON());
        assertTrue(foreign.getResultJSON() instanceof cTrack);
    }
}
