/*
 * Shows the reportParking list as a RecyclerView table: row 0 is a column header and each later
 * row shows one stop from cMain.user.reportParking.listParking with start, end and duration.
 * onCreateViewHolder inflates the item layout, onBindViewHolder fills the header or an entry by
 * position, and tapping an entry opens a dialog with its full details. Every method reads the
 * shared list directly and keeps no copy. The row count, binding and the click lookup must
 * therefore agree on the same list contents, and a change to the list needs an adapter notify
 * before the rows show it.
 */
package ru.dalvinia.m.mp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import entity.cMain;
import entity.cReportParking;

import ru.dalvinia.m.mp.R;

public class ReportParkingAdapter extends RecyclerView.Adapter<ReportParkingAdapter.ViewHolder>{
    private Context mContext = null;

    public ReportParkingAdapter(Context context){
        mContext = context;
    }
    /**
     * Holds the three cell views of a row and listens for clicks on the whole row, header
     * included.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textStart;
        private TextView textEnd;
        private TextView textDuration;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textStart = (TextView) view.findViewById(R.id.textStart);
            textEnd = (TextView) view.findViewById(R.id.textEnd);
            textDuration = (TextView) view.findViewById(R.id.textDuration);
        }

        /**
         * Builds an HTML detail text for the tapped stop and shows it in a modal dialog on the
         * clicked row's context. The text has start and end date, location, duration and the time
         * since the previous stop.
         */
        @Override
        public void onClick(View v) {
            // row 0 is the header and has no data behind it
            if (getPosition() < 1)
                return;

            // Shifts back by one to skip the header, so position 1 reads list index 0.
            cReportParking.cParking parking = cMain.user.reportParking.listParking.get(getPosition() - 1);


            // The location is the start coordinates, with the place name after a colon only when
            // that name is non-null.
            String textAboutParking = "<b>Начало:</b> " +
                    parking.getDateStartFormatUser() + "<br><b>Конец:</b> " +
                    parking.getDateEndFormatUser() + "<br><b>Местоположение:</b> " +
                    parking.getCoordStart() + (parking.getNameStart() != null ? ": " + parking.getNameStart() : "") +
                    "<br><b>Длительность:</b> " + parking.getTimeDuration() +
                    "<br><b>От предыдущей стоянки:</b> " + parking.getTimeFromLast() +
                    "<br>";

            Spanned span;

            // Html.fromHtml with a flags argument is available only from API 24 (Android N), so
            // earlier versions use the one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                span = Html.fromHtml(textAboutParking, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
            else
                span = Html.fromHtml(textAboutParking);

            new MaterialDialog.Builder(v.getContext())
                    .title("Подробная информация")
                    .content(span)
                    .positiveText("OK")
                    .show();
        }
    }

    @Override
    public ReportParkingAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_parking_item, parent, false);

        return new ReportParkingAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReportParkingAdapter.ViewHolder holder, int position) {
        // Header row at position 0: the start and end titles are bold, and the duration title
        // carries a grey small caption giving its hour:minute format.
        if (position == 0){
            holder.textStart.setText("Начало");
            holder.textStart.setTypeface(null, Typeface.BOLD);
            holder.textEnd.setText("Конец");
            holder.textEnd.setTypeface(null, Typeface.BOLD);

            String textDuration = "<b>Длительность</b><br><small style='color: #808080;'>ЧАС:МИН</small>";
            holder.textDuration.setText(Html.fromHtml(textDuration));
        }else {
            // Returns the two text cells to a normal typeface, because a recycled holder may have
            // last been bound as the bold header.
            holder.textStart.setTypeface(null, Typeface.NORMAL);
            holder.textEnd.setTypeface(null, Typeface.NORMAL);
            // Row position p shows list entry p - 1. Each time cell puts the time on the first
            // line and the formatted date below it in small text.
            holder.textStart.setText(Html.fromHtml(cMain.user.reportParking.listParking.get(position - 1).getTimeStart() + "<br><small>" +
                    cMain.user.reportParking.listParking.get(position - 1).getDateStartFormatUser() + "</small>"));
            holder.textEnd.setText(Html.fromHtml(cMain.user.reportParking.listParking.get(position - 1).getTimeEnd() + "<br><small>" +
                    cMain.user.reportParking.listParking.get(position - 1).getDateEndFormatUser() + "</small>"));
            // Plain text replaces the header's HTML caption if this holder was recycled from row
            // 0.
            holder.textDuration.setText(String.valueOf(cMain.user.reportParking.listParking.get(position - 1).getTimeDuration()));
        }

    }

    /**
     * Adds one for the header; an empty list gives a count of 1, so only the header is shown.
     */
    @Override
    public int getItemCount() {
        return cMain.user.reportParking.listParking.size() + 1;
    }
}
