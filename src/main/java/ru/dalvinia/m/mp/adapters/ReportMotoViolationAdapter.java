/*
 * Shows the reportMotoViolation list as a RecyclerView table: row 0 is a column header and each
 * later row shows one entry of listMotoViolation with device name, start, end and duration.
 * onCreateViewHolder inflates the same item layout for every row, and onBindViewHolder chooses
 * between header and entry by position. The list is read from the shared cMain.user object on each
 * call without being copied. The row count and the binding therefore follow whatever that list
 * holds at the moment they run.
 */
package ru.dalvinia.m.mp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import entity.cMain;

import ru.dalvinia.m.mp.R;

public class ReportMotoViolationAdapter extends RecyclerView.Adapter<ReportMotoViolationAdapter.ViewHolder> {
    private Context mContext = null;

    public ReportMotoViolationAdapter(Context context){
        mContext = context;
    }
    /**
     * Caches the four cell views of a row and registers itself as the row view's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textNameDevice;
        private TextView textStart;
        private TextView textEnd;
        private TextView textDuration;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textNameDevice = (TextView) view.findViewById(R.id.textNameDevice);
            textStart = (TextView) view.findViewById(R.id.textStart);
            textEnd = (TextView) view.findViewById(R.id.textEnd);
            textDuration = (TextView) view.findViewById(R.id.textDuration);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public ReportMotoViolationAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_motoviolation_item, parent, false);

        return new ReportMotoViolationAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReportMotoViolationAdapter.ViewHolder holder, int position) {
        // Position 0 is the header: the first three titles are set in bold, and the duration
        // column gets a bold title with a grey small caption naming its minutes unit.
        if (position == 0){
            holder.textNameDevice.setText("Устройство");
            holder.textNameDevice.setTypeface(null, Typeface.BOLD);
            holder.textStart.setText("Начало");
            holder.textStart.setTypeface(null, Typeface.BOLD);
            holder.textEnd.setText("Конец");
            holder.textEnd.setTypeface(null, Typeface.BOLD);
            String textDuration = "<b>Длительность</b><br><small style='color: #808080;'>МИН</small>";
            holder.textDuration.setText(Html.fromHtml(textDuration));
        }else {
            // Resets all three text cells to a normal typeface, since a holder recycled from the
            // header row would still be bold.
            holder.textNameDevice.setTypeface(null, Typeface.NORMAL);
            holder.textStart.setTypeface(null, Typeface.NORMAL);
            holder.textEnd.setTypeface(null, Typeface.NORMAL);
            // Entries are read at index position - 1 to skip the header, so position 1 shows index
            // 0 and the last position shows the final entry.
            holder.textNameDevice.setText(String.valueOf(cMain.user.reportMotoViolation.listMotoViolation.get(position - 1).getDeviceName()));
            // The start and end cells each stack the time over the formatted date, with the date
            // in small text.
            holder.textStart.setText(Html.fromHtml(
                    cMain.user.reportMotoViolation.listMotoViolation.get(position - 1).getTimeStart() + "<br><small>" +
                    cMain.user.reportMotoViolation.listMotoViolation.get(position - 1).getDateStartFormatUser() + "</small>"));
            holder.textEnd.setText(Html.fromHtml(
                    cMain.user.reportMotoViolation.listMotoViolation.get(position - 1).getTimeEnd() + "<br><small>" +
                    cMain.user.reportMotoViolation.listMotoViolation.get(position - 1).getDateEndFormatUser() + "</small>"));
            holder.textDuration.setText(String.valueOf(cMain.user.reportMotoViolation.listMotoViolation.get(position - 1).getTimeDuration()));
        }
    }

    /**
     * List size plus one for the header row, so an empty list still shows the header alone.
     */
    @Override
    public int getItemCount() {
        return cMain.user.reportMotoViolation.listMotoViolation.size() + 1;
    }
}
