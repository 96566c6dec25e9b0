/*
 * Shows the reportMoto list as a RecyclerView table: row 0 is a fixed column header and each later
 * row shows one entry of cMain.user.reportMoto.listMoto. onCreateViewHolder inflates one layout
 * for every row, onBindViewHolder fills either the header or an entry by position, and tapping an
 * entry row opens a dialog with that entry's full details. The adapter reads the shared list on
 * every call and keeps no copy. getItemCount, binding and clicks therefore all depend on the same
 * list, and after it changes the adapter must be notified before the rows show the change.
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
import entity.cReportMoto;

import ru.dalvinia.m.mp.R;

public class ReportMotoAdapter extends RecyclerView.Adapter<ReportMotoAdapter.ViewHolder>{
    private Context mContext = null;

    public ReportMotoAdapter(Context context){
        mContext = context;
    }
    /**
     * Holds the five cell views of one row. It registers itself in the constructor as the click
     * listener for the whole row view, so the header row gets taps too and onClick must filter it
     * out.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textStart;
        private TextView textEnd;
        private TextView textMoto;
        private TextView textMove;
        private TextView textStop;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textStart = (TextView) view.findViewById(R.id.textStart);
            textEnd = (TextView) view.findViewById(R.id.textEnd);
            textMoto = (TextView) view.findViewById(R.id.textMoto);
            textMove = (TextView) view.findViewById(R.id.textMove);
            textStop = (TextView) view.findViewById(R.id.textStop);
        }

        /**
         * Builds an HTML summary of the tapped entry and shows it in a modal dialog. The summary
         * has start and end date with coordinates, motor hours, time in motion and idle time. The
         * dialog uses the clicked row's context.
         */
        @Override
        public void onClick(View v) {
            // row 0 is the header and has no data behind it
            if (getPosition() < 1)
                return;

            // Shifts back by one to skip the header, so position 3 reads list index 2.
            cReportMoto.cMoto moto = cMain.user.reportMoto.listMoto.get(getPosition() - 1);

            // A place name is appended after a colon only when it is non-null. With a null name
            // only the coordinates appear, and the literal word null is never written for that
            // field.
            String textAboutMoto = "<b>Начало:</b> " +
                    moto.getDateStartFormatUser() + "<br><small>" +
                    moto.getCoordStart() + (moto.getNameStart() != null ? ": " + moto.getNameStart() : "") +
                    "</small><br><b>Конец:</b> " +
                    moto.getDateEndFormatUser() + "<br><small>" +
                    moto.getCoordEnd() + (moto.getNameEnd() != null ? ": " + moto.getNameEnd() : "") +
                    "</small><br><b>Моточасы:</b> " + moto.getMotoHour() +
                    "<br><b>В движении:</b> " + moto.getTimeMotion() +
                    "<br><b>Холостой ход:</b> " + moto.getTimeStop() +
                    "<br>";

            Spanned span;

            // The two-argument Html.fromHtml exists only from API 24 (Android N), so older devices
            // fall back to the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                span = Html.fromHtml(textAboutMoto, Html.FROM_HTML_OPTION_USE_CSS_COLORS);
            else
                span = Html.fromHtml(textAboutMoto);

            new MaterialDialog.Builder(v.getContext())
                    .title("Подробная информация")
                    .content(span)
                    .positiveText("OK")
                    .show();
        }
    }

    /**
     * Every row, the header included, uses the same layout and viewType is ignored. The header is
     * told apart only by its position when it is bound.
     */
    @Override
    public ReportMotoAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_moto_item, parent, false);

        return new ReportMotoAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReportMotoAdapter.ViewHolder holder, int position) {
        // Position 0 is the header. Start and end titles are plain text in bold, and the three
        // duration columns get a bold title with a grey small caption giving their hour:minute
        // format.
        if (position == 0){
            holder.textStart.setText("Начало");
            holder.textStart.setTypeface(null, Typeface.BOLD);
            holder.textEnd.setText("Конец");
            holder.textEnd.setTypeface(null, Typeface.BOLD);



            String textMoto = "<b>Моточасы</b><br><small style='color: #808080;'>ЧАС:МИН</small>";
            holder.textMoto.setText(Html.fromHtml(textMoto));

            String textMove = "<b>В движении</b><br><small style='color: #808080;'>ЧАС:МИН</small>";
            holder.textMove.setText(Html.fromHtml(textMove));

            String textStop = "<b>Хол.ход</b><br><small style='color: #808080;'>ЧАС:МИН</small>";
            holder.textStop.setText(Html.fromHtml(textStop));



        }else {
            // Resets the typeface because a recycled holder that last showed the header would
            // otherwise keep bold text in these cells.
            holder.textStart.setTypeface(null, Typeface.NORMAL);
            holder.textEnd.setTypeface(null, Typeface.NORMAL);
            // Data rows read list index position - 1, so with three entries positions 1, 2 and 3
            // map to indices 0, 1 and 2. The start and end cells show the time with the formatted
            // date in small text beneath it.
            holder.textStart.setText(Html.fromHtml(cMain.user.reportMoto.listMoto.get(position - 1).getTimeStart() + "<br><small>" +
                    cMain.user.reportMoto.listMoto.get(position - 1).getDateStartFormatUser() + "</small>"));
            holder.textEnd.setText(Html.fromHtml(cMain.user.reportMoto.listMoto.get(position - 1).getTimeEnd() + "<br><small>" +
                    cMain.user.reportMoto.listMoto.get(position - 1).getDateEndFormatUser() + "</small>"));
            // Setting plain String text replaces any styled header span a recycled holder still
            // carried, so these three cells need no typeface reset.
            holder.textMoto.setText(String.valueOf(cMain.user.reportMoto.listMoto.get(position - 1).getMotoHour()));
            holder.textMove.setText(String.valueOf(cMain.user.reportMoto.listMoto.get(position - 1).getTimeMotion()));
            holder.textStop.setText(String.valueOf(cMain.user.reportMoto.listMoto.get(position - 1).getTimeStop()));
        }



    }

    /**
     * One more than the list size to make room for the header. An empty list still gives 1, which
     * shows only the header row.
     */
    @Override
    public int getItemCount() {
        return cMain.user.reportMoto.listMoto.size() + 1;
    }
}
