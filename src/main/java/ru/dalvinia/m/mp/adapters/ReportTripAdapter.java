/*
 * Shows the trips in cMain.user.reportTrip.listTrips in a RecyclerView, with a bold header row at
 * position 0 and the data rows shifted down by one. The item count is the list size plus one, and
 * both bind and click map an adapter position back to position minus one. Because each bind and
 * each tap reads the shared list afresh, the list must be ready before display and the adapter
 * told of any change. Tapping a trip row opens a MaterialDialog with a fuller HTML description of
 * start, end, speeds and distance.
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
import entity.cTrip;

import ru.dalvinia.m.mp.R;

public class ReportTripAdapter extends RecyclerView.Adapter<ReportTripAdapter.ViewHolder> {

    private Context mContext;

    public ReportTripAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ReportTripAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                           final int viewType) {

        // The row is not attached here; RecyclerView adds it itself, and the parent only supplies
        // layout params.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_report_trip_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReportTripAdapter.ViewHolder holder, final int position) {
        // Position 0 is the header row; data rows are shifted by one
        if (position == 0) {
            holder.textStart.setText("Начало");
            holder.textStart.setTypeface(null, Typeface.BOLD);
            holder.textEnd.setText("Конец");
            holder.textEnd.setTypeface(null, Typeface.BOLD);
            holder.textDuration.setText(Html.fromHtml("<b>Длительность</b><br><small style='color: #808080;'>ЧАС:МИН / км</small>"));
            holder.textMaxSpeed.setText(Html.fromHtml("<b>Макс. скорость</b><br><small style='color: #808080;'>км/ч</small>"));
        } else {
            // Undo the bold that a recycled header holder may still carry before filling in a data
            // row.
            holder.textStart.setTypeface(null, Typeface.NORMAL);
            holder.textEnd.setTypeface(null, Typeface.NORMAL);
            // Entry index is position minus one; the start time is on the first line, with the
            // date in small text underneath.
            holder.textStart.setText(Html.fromHtml(cMain.user.reportTrip.listTrips.get(position - 1).getTimeStart() + "<br><small>" + cMain.user.reportTrip.listTrips.get(position - 1).getDateStartFormatUser() + "</small>"));
            holder.textEnd.setText(Html.fromHtml(cMain.user.reportTrip.listTrips.get(position - 1).getTimeEnd() + "<br><small>" + cMain.user.reportTrip.listTrips.get(position - 1).getDateEndFormatUser() + "</small>"));
            // The duration cell joins motion time and length with a slash, matching the two units
            // named in the header hint.
            holder.textDuration.setText(cMain.user.reportTrip.listTrips.get(position - 1).getTimeMotion() + " / " + cMain.user.reportTrip.listTrips.get(position - 1).getLength());
            holder.textMaxSpeed.setText(String.valueOf(cMain.user.reportTrip.listTrips.get(position - 1).getSpeedMax()));
        }
    }

    @Override
    public int getItemCount() {
        // The header takes one extra row: 0 trips give 1 row, 4 trips give 5.
        return cMain.user.reportTrip.listTrips.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView textStart;
        private TextView textEnd;
        private TextView textDuration;
        private TextView textMaxSpeed;

        public ViewHolder(final View view) {
            super(view);
            // Taps anywhere on the row are routed to this holder's onClick.
            view.setOnClickListener(this);
            textStart = (TextView) view.findViewById(R.id.textStart);
            textEnd = (TextView) view.findViewById(R.id.textEnd);
            textDuration = (TextView) view.findViewById(R.id.textDuration);
            textMaxSpeed = (TextView) view.findViewById(R.id.textMaxSpeed);
        }

        @Override
        public void onClick(final View v) {
            // The header row has no details
            if (getPosition() < 1) {
                return;
            }
            // Position 2 in the adapter maps to trip 1 in the list.
            cTrip trip = cMain.user.reportTrip.listTrips.get(getPosition() - 1);

            // Start and end each get the date, then coordinates in small text, with the place name
            // added only when it is non-null. Speed and length units are appended as plain
            // suffixes.
            String textAboutTrip = "" +
                    "<b>Начало:</b> " + trip.getDateStartFormatUser() + "<br><small>" + trip.getCoordStart() + (trip.getNameStart() != null ? ": " + trip.getNameStart() : "") + "</small><br>" +
                    "<b>Конец:</b> " + trip.getDateEndFormatUser() + "<br><small>" + trip.getCoordEnd() + (trip.getNameEnd() != null ? ": " + trip.getNameEnd() : "") + "</small><br>" +
                    "<b>Длительность:</b> " + trip.getTimeMotion() + "<br>" +
                    "<b>Макс.скорость:</b> " + trip.getSpeedMax() + " км/ч<br>" +
                    "<b>Средн.скорость:</b> " + trip.getSpeedAvg() + " км/ч<br>" +
                    "<b>Пробег:</b> " + trip.getLength() + " км.<br>";


            Spanned result;
            // From API 24 (N) the flagged overload is used; earlier releases only have the
            // one-argument fromHtml.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                result = Html.fromHtml(textAboutTrip, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
            } else {
                result = Html.fromHtml(textAboutTrip);
            }

            new MaterialDialog.Builder(v.getContext())
                    .title("Подробная информация")
                    .content(result)
                    .positiveText("OK")
                    .show();
        }
    }
}
