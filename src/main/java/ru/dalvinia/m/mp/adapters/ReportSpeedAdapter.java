/*
 * Shows the reportSpeed list as a RecyclerView table: row 0 is a column header and each later row
 * shows one entry of cMain.user.reportSpeed.listSpeeds. The start and end cells hold time, date
 * and coordinates, and two more cells hold speed and distance. onCreateViewHolder inflates the
 * item layout and onBindViewHolder picks header or entry by position. The list is read straight
 * from the shared user object on every bind and count.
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

public class ReportSpeedAdapter extends RecyclerView.Adapter<ReportSpeedAdapter.ViewHolder>{
    private Context mContext = null;

    public ReportSpeedAdapter(Context context){
        mContext = context;
    }

    /**
     * Caches the four cell views of one row and registers itself as the row's click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textStart;
        private TextView textEnd;
        private TextView textSpeed;
        private TextView textTrack;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textStart = (TextView) view.findViewById(R.id.textStart);
            textEnd = (TextView) view.findViewById(R.id.textEnd);
            textSpeed = (TextView) view.findViewById(R.id.textSpeed);
            textTrack = (TextView) view.findViewById(R.id.textTrack);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public ReportSpeedAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_speed_item, parent, false);

        return new ReportSpeedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReportSpeedAdapter.ViewHolder holder, int position) {
        // Position 0 is the header: bold start and end titles, plus speed and distance titles with
        // grey small unit captions (km/h and km).
        if (position == 0){
            holder.textStart.setText("Начало");
            holder.textStart.setTypeface(null, Typeface.BOLD);
            holder.textEnd.setText("Конец");
            holder.textEnd.setTypeface(null, Typeface.BOLD);

            String textSpeed = "<b>Скорость</b><br><small style='color: #808080;'>км/ч</small>";
            holder.textSpeed.setText(Html.fromHtml(textSpeed));

            // The same local string is reused for the distance caption, which goes to the
            // textTrack cell.
            textSpeed = "<b>Расстояние</b><br><small style='color: #808080;'>км</small>";
            holder.textTrack.setText(Html.fromHtml(textSpeed));
        }else {
            // Clears the header's bold typeface on holders recycled from row 0.
            holder.textStart.setTypeface(null, Typeface.NORMAL);
            holder.textEnd.setTypeface(null, Typeface.NORMAL);
            // Reads entry position - 1. Each time cell shows three lines: the time, then the date
            // and the coordinates in small text.
            holder.textStart.setText(Html.fromHtml(cMain.user.reportSpeed.listSpeeds.get(position - 1).getTimeStart() + "<br><small>" +
                    cMain.user.reportSpeed.listSpeeds.get(position - 1).getDateStartFormatUser() + "<br>"+
                    cMain.user.reportSpeed.listSpeeds.get(position - 1).getCoordStart() + "</small>"));
            holder.textEnd.setText(Html.fromHtml(cMain.user.reportSpeed.listSpeeds.get(position - 1).getTimeEnd() + "<br><small>" +
                    cMain.user.reportSpeed.listSpeeds.get(position - 1).getDateEndFormatUser() + "<br>" +
                    cMain.user.reportSpeed.listSpeeds.get(position - 1).getCoordEnd() + "</small>"));
            // Speed and distance are shown as plain text through String.valueOf, which also
            // replaces any header span left in a recycled holder.
            holder.textSpeed.setText(String.valueOf(cMain.user.reportSpeed.listSpeeds.get(position - 1).getSpeed()));
            holder.textTrack.setText(String.valueOf(cMain.user.reportSpeed.listSpeeds.get(position - 1).getTrack()));
        }

    }

    /**
     * Entries plus one header row; with no entries the table shows only its header.
     */
    @Override
    public int getItemCount() {
        return cMain.user.reportSpeed.listSpeeds.size() + 1;
    }
}
