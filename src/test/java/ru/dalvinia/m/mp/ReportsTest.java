/*
 * Robolectric tests of the reports tab. openPeriod taps a report row and builds the DateActivity
 * from the intent it started. confirm sets the period and taps OK, returning the ReportActivity
 * intent, and showReport builds that screen and waits for the server's answer. Each helper takes
 * the intent its predecessor left, so they run in that order. The tests check the intents' extras,
 * the list's adapter, row counts, cell texts, the details dialog and the refusal and no-data
 * toasts.
 */
package ru.dalvinia.m.mp;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.Consumer;

import ru.dalvinia.m.mp.adapters.ReportMotoAdapter;
import ru.dalvinia.m.mp.adapters.ReportMotoViolationAdapter;
import ru.dalvinia.m.mp.adapters.ReportParkingAdapter;
import ru.dalvinia.m.mp.adapters.ReportSpeedAdapter;
import ru.dalvinia.m.mp.adapters.ReportStatAdapter;
import ru.dalvinia.m.mp.adapters.ReportStopplaceAdapter;
import ru.dalvinia.m.mp.adapters.ReportTripAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // Logs in as demo; the line after it switches the TabHost to tab 2, which holds the
        // reports list.
        main = TestApp.openMain("demo", "demo").get();
        ((TabHost) main.findViewById(R.id.tabHost)).setCurrentTab(2);
    }

    /** Taps a row of the reports tab and returns the period screen it opens. */
    private DateActivity openPeriod(int row) {
        RecyclerView reports = (RecyclerView) main.findViewById(R.id.my_recycler_view);
        TestApp.idleUntil(() -> reports.findViewHolderForAdapterPosition(row) != null);
        reports.findViewHolderForAdapterPosition(row).itemView.performClick();
        // getNextStartedActivity takes the intent off the application's queue; Robolectric does
        // not start the screen, so it is built here from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DateActivity.class, intent).setup().get();
    }

    /** Chooses the period on the period screen, taps OK and returns the intent of the report. */
    private Intent confirm(DateActivity period, Consumer<DateActivity> choice) {
        choice.accept(period);
        period.findViewById(R.id.button_ok).performClick();
        // Returns null when OK started nothing, which is how a refused speed is detected.
        return shadowOf(period).getNextStartedActivity();
    }

    /** Opens the report and waits for the server's answer. */
    private ReportActivity showReport(Intent intent) {
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // Ends either when the list has an adapter or when a toast came instead, as it does for a
        // period without rows.
        TestApp.idleUntil(() -> rows(report).getAdapter() != null || ShadowToast.getLatestToast() != null);
        return report;
    }

    private static RecyclerView rows(ReportActivity report) {
        // The report's list is the first child of its content view.
        return (RecyclerView) ((ViewGroup) report.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String cell(RecyclerView rows, int position, int id) {
        // Waits for the row to be laid out, since an unbound position has no view holder.
        TestApp.idleUntil(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // Formats as dd.MM.yyyy. Calendar.add crosses month and year ends, so day(7) on 3 March
        // gives 24.02 of that year.
        return new SimpleDateFormat("dd.MM.yyyy").format(calendar.getTime());
    }

    @Test
    public void eachReportShowsTheServersRowsForToday() {
        // The arrays are indexed by report row: row r uses adapters[r], counts[r], ids[r] and
        // firstRow[r].
        Class<?>[] adapters = {ReportTripAdapter.class, ReportStopplaceAdapter.class, ReportParkingAdapter.class,
                ReportMotoAdapter.class, ReportStatAdapter.class, ReportSpeedAdapter.class, ReportMotoViolationAdapter.class};
        // The header row and today's rows of the first device; statistics has nine fixed rows.
        int[] counts = {3, 2, 2, 3, 9, 3, 2};
        int[] ids = {R.id.textMaxSpeed, R.id.textDuration, R.id.textDuration, R.id.textMoto, R.id.textValue,
                R.id.textSpeed, R.id.textDuration};
        String[] firstRow = {"78.0", "00:04", "04:29", "00:45", "22.14 км", "78", "25"};
        for (int row = 0; row < 7; row++) {
            // The speed report asks for the speed to look above; both of today's rows are above 60.
            String speed = row == 5 ? "60" : "";
            // Only row 5, the speed report, gets 60 typed in its speed field; the rest get an
            // empty text.
            RecyclerView rows = rows(showReport(confirm(openPeriod(row),
                    period -> ((EditText) period.findViewById(R.id.editSpeed)).setText(speed))));

            assertEquals(adapters[row], rows.getAdapter().getClass());
            assertEquals(counts[row], rows.getAdapter().getItemCount());
            // Position 0 is the header, so position 1 is the first data row.
            assertEquals(firstRow[row], cell(rows, 1, ids[row]));
        }
    }

    @Test
    public void aTripRowOpensItsDetails() {
        RecyclerView rows = rows(showReport(confirm(openPeriod(0), period -> { })));
        // Called only to wait until row 1 has a view holder before clicking it.
        cell(rows, 1, R.id.textStart);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        MaterialDialog details = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Подробная информация", details.getTitleView().getText().toString());
        String content = details.getContentView().getText().toString();
        assertTrue(content, content.contains("Пробег: 12.84 км."));
        assertTrue(content, content.contains("Макс.скорость: 78.0 км/ч"));
        assertTrue(content, content.contains("Длительность: 00:36"));
    }

    @Test
    public void presetsAndPickersSetThePeriodAndCancelGoesBack() {
        Intent week = confirm(openPeriod(0), period -> period.findViewById(R.id.buttonWeek).performClick());
        // The week preset runs from 7 days ago at 00:00:00 to yesterday at 23:59:59, so today is
        // left out.
        assertEquals(day(7) + " 00:00:00", week.getStringExtra("DATEFROM"));
        assertEquals(day(1) + " 23:59:59", week.getStringExtra("DATETO"));
        // The report id is one above the row index: row 0 sends 1, and row 6 later sends 7.
        assertEquals(1, week.getIntExtra("IDREPORT", 0));

        Intent month = confirm(openPeriod(1), period -> period.findViewById(R.id.buttonMonth).performClick());
        // The month preset starts 30 days back and, like the week, ends yesterday.
        assertEquals(day(30) + " 00:00:00", month.getStringExtra("DATEFROM"));
        assertEquals(day(1) + " 23:59:59", month.getStringExtra("DATETO"));

        Intent yesterday = confirm(openPeriod(2), period -> period.findViewById(R.id.buttonYesterday).performClick());
        assertEquals(day(1) + " 00:00:00", yesterday.getStringExtra("DATEFROM"));
        assertEquals(day(1) + " 23:59:59", yesterday.getStringExtra("DATETO"));
        // The trips of the week before today: yesterday's and those of three days ago.
        assertEquals(3, rows(showReport(week)).getAdapter().getItemCount());

        // The end date picker opens on today; its OK makes today the end of the week's period.
        Intent picked = confirm(openPeriod(4), period -> {
            period.findViewById(R.id.buttonWeek).performClick();
            period.findViewById(R.id.to_date_shedule_editText).performClick();
            // Lets the picker's dialog fragment attach before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            // The picker is the period screen's first fragment.
            DialogFragment picker = (DialogFragment) period.getSupportFragmentManager().getFragments().get(0);
            picker.getDialog().findViewById(Dialog.ACTION_POSITIVE).performClick();
        });
        assertEquals(day(7) + " 00:00:00", picked.getStringExtra("DATEFROM"));
        // Picking an end date keeps the week's start but moves the end to today.
        assertEquals(day(0) + " 23:59:59", picked.getStringExtra("DATETO"));

        DateActivity period = openPeriod(3);
        period.findViewById(R.id.button_cancel).performClick();
        // Cancel finishes the period screen without starting a report.
        assertTrue(period.isFinishing());
    }

    @Test
    public void motorViolationsSendSpeedAndType() {
        DateActivity period = openPeriod(6);
        // Row 6's period screen shows the group for choosing the violation type.
        assertEquals(View.VISIBLE, period.findViewById(R.id.radioGroupMotoViolation).getVisibility());
        Intent intent = confirm(period, p -> {
            p.findViewById(R.id.radioButtonMotion).performClick();
            ((EditText) p.findViewById(R.id.editSpeedMotoViolation)).setText("80");
            p.findViewById(R.id.buttonWeek).performClick();
        });
        assertEquals(7, intent.getIntExtra("IDREPORT", 0));
        assertEquals(80, intent.getIntExtra("SPEED", 0));
        // The motion radio button sends TYPEMOTO 2.
        assertEquals(2, intent.getIntExtra("TYPEMOTO", 0));

        RecyclerView rows = rows(showReport(intent));
        // Of the week's violations only yesterday's, at 92 km/h, is a speed one above 80.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("4", cell(rows, 1, R.id.textDuration));
        assertEquals("Газель А123ВС", cell(rows, 1, R.id.textNameDevice));
    }

    @Test
    public void aSpeedThatIsNoNumberAboveZeroIsRefused() {
        DateActivity period = openPeriod(5);
        assertEquals(View.VISIBLE, period.findViewById(R.id.speedLayout).getVisibility());
        // An empty speed starts nothing and shows the incorrect-speed toast.
        assertEquals(null, confirm(period, p -> { }));
        assertEquals("Не корректная скорость", ShadowToast.getTextOfLatestToast());

        // 99999999999 is above the int maximum of 2147483647, and it is refused with the same
        // toast.
        assertEquals(null, confirm(openPeriod(6),
                p -> ((EditText) p.findViewById(R.id.editSpeedMotoViolation)).setText("99999999999")));
        assertEquals("Не корректная скорость", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPeriodWithoutRowsShowsTheServersMessage() {
        // Engine idling on parkings happened only today, not in the week before.
        ReportActivity report = showReport(confirm(openPeriod(6),
                period -> period.findViewById(R.id.buttonWeek).performClick()));

        assertEquals("Нет данных за выбранный период", ShadowToast.getTextOfLatestToast());
        // With no rows, the list never gets an adapter.
        assertEquals(null, rows(report).getAdapter());
    }
}
