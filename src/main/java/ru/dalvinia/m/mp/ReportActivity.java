/*
 * Turns the IDREPORT extra into a cJSON function number and sends one ajax_getReport query. The
 * query carries the session, the device id, the period and the optional speed and typemoto extras.
 * On result 0 the decoded report is stored on cMain.user and the matching adapter is attached. A
 * refusal or a missing answer is logged and shown as a toast, and the list stays empty.
 */
package ru.dalvinia.m.mp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import entity.cJSON;
import entity.cMain;
import entity.cReportMoto;
import entity.cReportMotoViolation;
import entity.cReportParking;
import entity.cReportSpeed;
import entity.cReportStat;
import entity.cReportStopplace;
import entity.cReportTrip;
import ru.dalvinia.m.mp.adapters.ReportMotoAdapter;
import ru.dalvinia.m.mp.adapters.ReportMotoViolationAdapter;
import ru.dalvinia.m.mp.adapters.ReportParkingAdapter;
import ru.dalvinia.m.mp.adapters.ReportSpeedAdapter;
import ru.dalvinia.m.mp.adapters.ReportStatAdapter;
import ru.dalvinia.m.mp.adapters.ReportStopplaceAdapter;
import ru.dalvinia.m.mp.adapters.ReportTripAdapter;
import ru.dalvinia.m.mp.utils.Function;

/**
 * Asks the server for one report of the current device over the period DateActivity chose, and
 * shows it with that report's adapter.
 */
public class ReportActivity extends AppCompatActivity implements cJSON.callBack {

    private RecyclerView mRecyclerView;
    private int idReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(mRecyclerView);

        idReport = getIntent().getIntExtra("IDREPORT", 0);
        cMain.user.removeOldData();

        // The same number goes to the server as report and to cJSON as the function: IDREPORT 8,
        // for example, gives 9 in both places, as in the test's speed case.
        String params = "&report=" + getNumberFunction() + "&iddevice=" + cMain.user.getIdDeviceDB()
                + "&from=" + getIntent().getStringExtra("DATEFROM") + "&to=" + getIntent().getStringExtra("DATETO");
        // Added only when the extra is present, so a report that takes no speed limit or moto type
        // sends no such key.
        if (getIntent().hasExtra("SPEED"))
            params += "&speed=" + getIntent().getIntExtra("SPEED", 0);
        if (getIntent().hasExtra("TYPEMOTO"))
            params += "&typemoto=" + getIntent().getIntExtra("TYPEMOTO", 0);

        cJSON json = new cJSON(getString(R.string.server_ip), this);
        json.setLink("API/ajax_getReport.php");
        json.setMd5(cMain.user.getIdSession());
        json.Query(getNumberFunction(), params);
    }

    /**
     * The cJSON function of each report, by the IDREPORT that DateActivity passes on.
     */
    private int getNumberFunction() {
        // IDREPORT 7 gives 13 and 8 gives 9; any value without a case returns 0.
        switch (idReport) {
            case 1: return 4;
            case 2: return 5;
            case 3: return 6;
            case 4: return 7;
            case 5: return 8;
            case 7: return 13;
            case 8: return 9;
            default: return 0;
        }
    }

    @Override
    public void doResult() {

    }

    @Override
    public void doResult(cJSON json) {
        // Both a null and a non-zero code log the code with its description and return before any
        // cast is made.
        if (json.getResult() == null || json.getResult() != 0) {
            Function.addLog("[" + json.getResult() + "]" + json.getDescription());
            Toast.makeText(getApplicationContext(), json.getDescription() != null ? json.getDescription()
                    : "Нет связи с сервером", Toast.LENGTH_LONG).show();
            return;
        }
        // Each cast has to match the model that cJSON builds for the number getNumberFunction
        // gave; a value with no case leaves the list without an adapter.
        switch (idReport) {
            case 1:
                cMain.user.reportTrip = (cReportTrip) json.getResultJSON();
                mRecyclerView.setAdapter(new ReportTripAdapter(this));
                break;
            case 2:
                cMain.user.reportStopplace = (cReportStopplace) json.getResultJSON();
                mRecyclerView.setAdapter(new ReportStopplaceAdapter(this));
                break;
            case 3:
                cMain.user.reportParking = (cReportParking) json.getResultJSON();
                mRecyclerView.setAdapter(new ReportParkingAdapter(this));
                break;
            case 4:
                cMain.user.reportMoto = (cReportMoto) json.getResultJSON();
                mRecyclerView.setAdapter(new ReportMotoAdapter(this));
                break;
            case 5:
                cMain.user.reportStat = (cReportStat) json.getResultJSON();
                mRecyclerView.setAdapter(new ReportStatAdapter(this));
                break;
            case 7:
                cMain.user.reportMotoViolation = (cReportMotoViolation) json.getResultJSON();
                mRecyclerView.setAdapter(new ReportMotoViolationAdapter(this));
                break;
            case 8:
                cMain.user.reportSpeed = (cReportSpeed) json.getResultJSON();
                mRecyclerView.setAdapter(new ReportSpeedAdapter(this));
                break;
        }
    }
}
