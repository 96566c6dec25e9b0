/*
 * Shows the stops in cMain.user.reportStopplace.listStopplaces in a RecyclerView. A bold header
 * row sits at adapter position 0, followed by one row per list entry. getItemCount adds one for
 * the header, and both binding and the click handler subtract one to turn an adapter position into
 * a list index. The list is read directly at bind and click time, so it must be filled before the
 * adapter is attached, and the adapter notified whenever it changes. Tapping a data row builds an
 * HTML summary of that stop and shows it in a MaterialDialog.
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
import entity.cReportStopplace;

import ru.dalvinia.m.mp.R;

public class ReportStopplaceAdapter extends RecyclerView.Adapter<ReportStopplaceAdapter.ViewHolder> {

    private Context mContext;

    public ReportStopplaceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public ReportStopplaceAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                                                final int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so the layout params resolve.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_report_stopplaces_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReportStopplaceAdapter.ViewHolder holder, final int position) {
        // Position 0 is the header row; data rows are shifted by one
        if (position == 0) {
            holder.textStart.setText("Начало");
            holder.textStart.setTypeface(null, Typeface.BOLD);
            holder.textEnd.setText("Конец");
            holder.textEnd.setTypeface(null, Typeface.BOLD);
            holder.textDuration.setText(Html.fromHtml("<b>Длительность</b><br><small style='color: #808080;'>ЧАС:МИН</small>"));
            holder.textFromPrevious.setText(Html.fromHtml("<b>От предыдущей</b><br><small style='color: #808080;'>ЧАС:МИН</small>"));
        } else {
            // Holders are recycled, so one that last showed the bold header has to be reset to
            // normal weight before it shows data.
            holder.textStart.setTypeface(null, Typeface.NORMAL);
            holder.textEnd.setTypeface(null, Typeface.NORMAL);
            // Time goes on the first line, with the user-formatted date in smaller text below it;
            // adapter position 1 shows list entry 0.
            holder.textStart.setText(Html.fromHtml(cMain.user.reportStopplace.listStopplaces.get(position - 1).getTimeStart() + "<br><small>" + cMain.user.reportStopplace.listStopplaces.get(position - 1).getDateStartFormatUser() + "</small>"));
            holder.textEnd.setText(Html.fromHtml(cMain.user.reportStopplace.listStopplaces.get(position - 1).getTimeEnd() + "<br><small>" + cMain.user.reportStopplace.listStopplaces.get(position - 1).getDateEndFormatUser() + "</small>"));
            holder.textDuration.setText(String.valueOf(cMain.user.reportStopplace.listStopplaces.get(position - 1).getTimeDuration()));
            holder.textFromPrevious.setText(String.valueOf(cMain.user.reportStopplace.listStopplaces.get(position - 1).getTimeFromLast()));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows one row and a list of 5 gives
        // 6.
        return cMain.user.reportStopplace.listStopplaces.size() + 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView textStart;
        private TextView textEnd;
        private TextView textDuration;
        private TextView textFromPrevious;

        public ViewHolder(final View view) {
            super(view);
            view.setOnClickListener(this);
            textStart = (TextView) view.findViewById(R.id.textStart);
            textEnd = (TextView) view.findViewById(R.id.textEnd);
            textDuration = (TextView) view.findViewById(R.id.textDuration);
            textFromPrevious = (TextView) view.findViewById(R.id.textFromPrevious);
        }

        @Override
        public void onClick(final View v) {
            // The header row has no details
            if (getPosition() < 1) {
                return;
            }
            // Same offset as in binding: tapping adapter position 3 opens list entry 2.
            cReportStopplace.cStopplace stopplace = cMain.user.reportStopplace.listStopplaces.get(getPosition() - 1);

            // The place name is appended after the coordinates only when it is not null; otherwise
            // the location shows coordinates alone.
            String textAboutStopplace = "" +
                    "<b>Начало:</b> " + stopplace.getDateStartFormatUser() + "<br>" +
                    "<b>Конец:</b> " + stopplace.getDateEndFormatUser() + "<br>" +
                    "<b>Местоположение:</b> " + stopplace.getCoordStart() + (stopplace.getNameStart() != null ? ": " + stopplace.getNameStart() : "") + "<br>" +
                    "<b>Длительность:</b> " + stopplace.getTimeDuration() + "<br>" +
                    "<b>Время между:</b> " + stopplace.getTimeFromLast() + "<br>";
            Spanned result;
            // The two-argument fromHtml with the CSS colours flag exists only from API 24 (N), so
            // older releases use the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                result = Html.fromHtml(textAboutStopplace, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
            } else {
                result = Html.fromHtml(textAboutStopplace);
            }

            new MaterialDialog.Builder(v.getContext())
                    .title("Подробная информация")
                    .content(result)
                    .positiveText("OK")
                    .show();
        }
    }
}
