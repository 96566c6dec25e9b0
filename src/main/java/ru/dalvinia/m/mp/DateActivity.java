/*
 * Lets the user choose a from/to date and time range, plus a speed for some report kinds, then
 * opens ReportActivity with them. Each choice is kept twice: as display text in the edit fields,
 * and as database-format strings (dd.MM.yyyy and HH:mm:ss) in FromDate, FromTime, ToDate and
 * ToTime. The four quick buttons fill whole days in both forms at once, while each picker dialog
 * updates one part. OK sends the database strings only after checkDate and checkSpeed pass.
 */
package ru.dalvinia.m.mp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.ThemeManager;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Button;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import ru.dalvinia.m.mp.utils.Function;

public class DateActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Report kind from the IDREPORT extra. onCreate turns 6 into 8, and the values 7 and 8 decide
     * which speed input is shown and checked.
     */
    private int idReport;

    /**
     * These edit fields only show text; clicks on them open the pickers through onClick.
     */
    private AppCompatEditText from_time;
    private AppCompatEditText from_date;
    private AppCompatEditText to_time;
    private AppCompatEditText to_date;
    private AppCompatEditText editSpeed;
    private AppCompatEditText editSpeedMotoViolation;

    /**
     * Database-format parts sent in the intent. They stay null until a button or picker sets them,
     * which is what checkDate tests.
     */
    private String FromDate;
    private String FromTime;

    /**
     * Assigned only for the report kinds that show them, so checkSpeed uses a non-null layout to
     * pick which field to validate.
     */
    LinearLayout layoutSpeed;
    LinearLayout layoutSpeedMotoViolation;


    private DateFormat dateFormat;
    private DateFormat dateFormatDB;
    private DateFormat timeFormatDB;

    private String ToDate;
    private String ToTime;

    private Button btnOK;
    private Button btnCancel;

    private Button btnToday;
    private Button btnYesterday;
    private Button btnWeek;
    private Button btnMonth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_fromto);
        //Тип отчета
        idReport = (int) getIntent().getSerializableExtra("IDREPORT");
        // Report 6 then follows the report 8 path: it shows the speed field and sends IDREPORT 8.
        if (idReport ==6)
            idReport += 2;
        if (idReport == 8)
        {
            layoutSpeed = (LinearLayout) findViewById(R.id.speedLayout);
            layoutSpeed.setVisibility(View.VISIBLE);
        }
        // The motor violation report shows the parking radio group and its own speed field.
        if (idReport == 7) {
            RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroupMotoViolation);
            radioGroup.setVisibility(View.VISIBLE);
            layoutSpeedMotoViolation = (LinearLayout) findViewById(R.id.speedLayoutMotoViolation);
            layoutSpeedMotoViolation.setVisibility(View.VISIBLE);

        }
        // Both speed fields are looked up for every report kind, not only for the one that shows
        // them.
        editSpeed= (AppCompatEditText) findViewById(R.id.editSpeed);
        editSpeedMotoViolation = (AppCompatEditText) findViewById(R.id.editSpeedMotoViolation);

        from_time = (AppCompatEditText) findViewById(R.id.from_time_shedule_editText);
        from_date = (AppCompatEditText) findViewById(R.id.from_date_shedule_editText);
        to_time = (AppCompatEditText) findViewById(R.id.to_time_shedule_editText);
        to_date = (AppCompatEditText) findViewById(R.id.to_date_shedule_editText);

         from_time.setOnClickListener(this);
         from_date.setOnClickListener(this);
         to_time.setOnClickListener(this);
         to_date.setOnClickListener(this);

        // The display format spells out months in the device locale; the two database formats are
        // fixed patterns.
        dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        dateFormatDB= new SimpleDateFormat("dd.MM.yyyy");
        timeFormatDB= new SimpleDateFormat("HH:mm:ss");

        btnOK = (Button) findViewById(R.id.button_ok);
        btnCancel = (Button) findViewById(R.id.button_cancel);
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        btnToday = (Button) findViewById(R.id.buttonToday);
        btnYesterday =  (Button) findViewById(R.id.buttonYesterday);
        btnWeek = (Button) findViewById(R.id.buttonWeek);
        btnMonth = (Button) findViewById(R.id.buttonMonth);

        btnToday.setOnClickListener(this);
        btnYesterday.setOnClickListener(this);
        btnWeek.setOnClickListener(this);
        btnMonth.setOnClickListener(this);

        // Runs the Today branch of onClick, so the range starts as today 00:00:00 to 23:59:59 and
        // OK works without any picking.
        btnToday.performClick();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_date, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Theme index 0 is taken as light and selects the Light styles for the picker dialogs.
        boolean isLightTheme = ThemeManager.getInstance().getCurrentTheme()==0;
        Function.addLog(String.valueOf(v.getId()));
        // Only the four picker cases set these.
        Dialog.Builder builder = null;
        DialogFragment dialogFragment =null;
        switch(v.getId()){
            //Месяц
            case R.id.buttonMonth:
                // Covers thirty days ago through yesterday, with today excluded: on the 31st of a
                // 31-day month, from is the 1st and to is the 30th.
                Calendar monthStart = Calendar.getInstance();
                monthStart.add(Calendar.DAY_OF_MONTH, -30);
                from_date.setText(dateFormat.format(monthStart.getTime()));

                Calendar monthEnd = Calendar.getInstance();
                monthEnd.add(Calendar.DAY_OF_MONTH, -1);
                to_date.setText(dateFormat.format(monthEnd.getTime()));

                // The database strings come from the same Calendar objects as the display text, so
                // both forms name the same days.
                ToDate = dateFormatDB.format(monthEnd.getTime());
                FromDate = dateFormatDB.format(monthStart.getTime());

                from_time.setText("00:00:00");
                to_time.setText("23:59:59");
                FromTime = "00:00:00";
                ToTime = "23:59:59";
                break;
                //Сегодня
            case R.id.buttonToday:
                // One Date feeds both the display and database strings, so from and to are the
                // same day.
                Date date = new Date();
                String dateButtonToday = dateFormat.format(date);
                from_date.setText(dateButtonToday);
                to_date.setText(dateButtonToday);

                FromDate=dateFormatDB.format(date);
                ToDate = dateFormatDB.format(date);
                from_time.setText("00:00:00");
                to_time.setText("23:59:59");
                FromTime = "00:00:00";
                ToTime = "23:59:59";
                break;
                //Неделя
            case R.id.buttonWeek:
                // Covers seven days ago through yesterday: on the 10th, from is the 3rd and to is
                // the 9th, seven whole days.
                Calendar weekStart = Calendar.getInstance();
                weekStart.add(Calendar.DAY_OF_MONTH, -7);
                from_date.setText(dateFormat.format(weekStart.getTime()));

                Calendar weekEnd = Calendar.getInstance(); //дата сейчас
                weekEnd.add(Calendar.DAY_OF_MONTH, -1);
                to_date.setText(dateFormat.format(weekEnd.getTime()));

                ToDate = dateFormatDB.format(weekEnd.getTime());
                FromDate = dateFormatDB.format(weekStart.getTime());
                from_time.setText("00:00:00");
                to_time.setText("23:59:59");
                FromTime = "00:00:00";
                ToTime = "23:59:59";
                break;
                //Вчера
            case R.id.buttonYesterday:
                // A single Calendar gives yesterday for both ends of the range.
                Calendar yesterday = Calendar.getInstance();
                yesterday.add(Calendar.DAY_OF_MONTH, -1);
                String dateYesterdayButton = dateFormat.format(yesterday.getTime());
                from_date.setText(dateYesterdayButton);
                to_date.setText(dateYesterdayButton);

                String dateYesterdayDB = dateFormatDB.format(yesterday.getTime());
                FromDate=dateYesterdayDB;
                ToDate = dateYesterdayDB;
                from_time.setText("00:00:00");
                to_time.setText("23:59:59");
                FromTime = "00:00:00";
                ToTime = "23:59:59";
                break;
                //Отмена
            case R.id.button_cancel:
                // Leaves as the back key does, without opening a report.
                onBackPressed();
                break;

                //OK
            case R.id.button_ok:
                // Logs the range before validation.
                Function.addLog(getDates());
                if (checkDate()) {
                    if (checkSpeed()) {
                            // ReportActivity is started on top of this one; nothing here finishes
                            // DateActivity, so Back returns to the chosen range.
                            Intent intent = new Intent(getApplicationContext(), ReportActivity.class);
                            intent.putExtra("IDREPORT", idReport);
                            // Date and time are joined with one space, giving dd.MM.yyyy HH:mm:ss
                            // for each end.
                            intent.putExtra("DATEFROM", FromDate + " " + FromTime);
                            intent.putExtra("DATETO", ToDate + " " + ToTime);
                        // Both speed fields write the SPEED key. If both hold text, the motor
                        // violation value is put second and replaces the first.
                        if ((editSpeed!=null) && !editSpeed.getText().toString().equals(""))
                            intent.putExtra("SPEED", Integer.parseInt(editSpeed.getText().toString()));
                        if ((editSpeedMotoViolation!=null) && !editSpeedMotoViolation.getText().toString().equals(""))
                            intent.putExtra("SPEED", Integer.parseInt(editSpeedMotoViolation.getText().toString()));
                        // TYPEMOTO is added for every report kind: 1 when the parking button is
                        // checked, 2 otherwise.
                        if (((RadioButton) findViewById(R.id.radioButtonParking)).isChecked())
                            intent.putExtra("TYPEMOTO", 1);
                           else intent.putExtra("TYPEMOTO", 2);
                            startActivity(intent);

                    } else
                        Toast.makeText(getApplication(),"Не корректная скорость", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplication(),"Не корректная дата или время", Toast.LENGTH_SHORT).show();


                break;

                //"От" время
            case R.id.from_time_shedule_editText:
                Function.addLog("click time");
                // The light or dark picker style follows isLightTheme; the builder is shown
                // through a DialogFragment below.
                builder = new TimePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_TimePicker_Light : R.style.Material_App_Dialog_TimePicker, 24, 0){
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog)fragment.getDialog();
                        // The field shows the locale time format, while FromTime gets HH:mm:ss for
                        // the intent.
                        from_time.setText(dialog.getFormattedTime(SimpleDateFormat.getTimeInstance()));
                        FromTime=dialog.getFormattedTime(timeFormatDB);
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };

                // Button labels for the dialog; the positive one runs onPositiveActionClicked
                // above.
                builder.positiveAction("OK")
                        .negativeAction("CANCEL");

                // Fields change only in the positive callback, so cancelling the dialog keeps the
                // earlier value.
                dialogFragment = DialogFragment.newInstance(builder);
                dialogFragment.show(getSupportFragmentManager(), null);
                break;


            //"От" дата
            case R.id.from_date_shedule_editText:
                builder = new DatePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_DatePicker_Light : R.style.Material_App_Dialog_DatePicker){
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog)fragment.getDialog();
                        // The display text uses the default date format, while FromDate keeps
                        // dd.MM.yyyy.
                        from_date.setText(dialog.getFormattedDate(SimpleDateFormat.getDateInstance()));
                        FromDate = dialog.getFormattedDate(dateFormatDB);
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };


                builder.positiveAction("OK")
                        .negativeAction("CANCEL");



                dialogFragment = DialogFragment.newInstance(builder);
                dialogFragment.show(getSupportFragmentManager(),null);
                break;

                //"до" время
            case R.id.to_time_shedule_editText:
                builder = new TimePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_TimePicker_Light : R.style.Material_App_Dialog_TimePicker, 24, 0){
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog)fragment.getDialog();
                        to_time.setText(dialog.getFormattedTime(SimpleDateFormat.getTimeInstance()));
                        // Same split as the from time: locale text goes in to_time and HH:mm:ss in
                        // ToTime.
                        ToTime=dialog.getFormattedTime(timeFormatDB);
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };

                builder.positiveAction("OK")
                        .negativeAction("CANCEL");

                dialogFragment = DialogFragment.newInstance(builder);
                dialogFragment.show(getSupportFragmentManager(), null);
                break;
                //"до" дата
            case R.id.to_date_shedule_editText:
               builder = new DatePickerDialog.Builder(isLightTheme ? R.style.Material_App_Dialog_DatePicker_Light : R.style.Material_App_Dialog_DatePicker){
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog)fragment.getDialog();
                        // ToDate and its display text come from the same picked date, in
                        // dd.MM.yyyy and in the default date format.
                        ToDate=dialog.getFormattedDate(dateFormatDB);
                        to_date.setText(dialog.getFormattedDate(SimpleDateFormat.getDateInstance()));

                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };


                builder.positiveAction("OK")
                        .negativeAction("CANCEL");

                dialogFragment = DialogFragment.newInstance(builder);
                dialogFragment.show(getSupportFragmentManager(),null);
                break;

            default:
                break;
        }

    }

    //Строчка с указанием дат и времени
    private String getDates(){
        // Builds the log line for OK; string concatenation prints an unset part as null.
        return  FromDate + " " + FromTime + "\n "+
                ToDate + " " + ToTime;
    }


    /**
     * Tests only that all four parts are set; it does not compare from with to.
     */
    private Boolean checkDate(){
        if ((FromDate!=null) && (FromTime!=null) && (ToDate!=null) && (ToTime!=null))
            return true; else return false;
    }

    /**
     * The speed is validated only where its field is shown: the speed report's must be above zero,
     * and the motor violations' may be empty but must otherwise be a number.
     */
    private Boolean checkSpeed()
    {
        boolean check;
        // layoutSpeed is set only for report 8 (or 6 remapped to 8), so this branch covers that
        // report.
        if (layoutSpeed!=null) {
            try {
                // Empty text fails, non-numeric text throws in parseInt and lands in the catch,
                // and zero or less fails the comparison; "60" passes.
                if ((!editSpeed.getText().toString().equals("")) && (Integer.parseInt(editSpeed.getText().toString()) > 0))
                    check = true;
                else
                    check = false;
            } catch (Exception e){
                check = false;
            }
        } else if (layoutSpeedMotoViolation!=null) {
            try {
                // parseInt runs only to test the text and its value is dropped, so "abc" throws
                // and gives false.
                if (!editSpeedMotoViolation.getText().toString().equals(""))
                    Integer.parseInt(editSpeedMotoViolation.getText().toString());
                check = true;
            } catch (Exception e){
                check = false;
            }
        } else
            check = true;

        // Reports that show neither speed field get true from the last else.
        return check;

    }

}
