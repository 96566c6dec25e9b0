/*
 * Shows a fixed nine-row summary of cMain.user.reportStat.getStat() as label and value pairs in a
 * RecyclerView. Each position from 0 to 8 is bound to one statistic in onBindViewHolder, and
 * getItemCount fixes the row count at 9. Nothing is cached: every bind calls getStat() again on
 * the shared user object.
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

public class ReportStatAdapter extends RecyclerView.Adapter<ReportStatAdapter.ViewHolder>{
    private Context mContext = null;

    public ReportStatAdapter(Context context){
        mContext = context;
    }
    /**
     * Holds the label and value cells of one summary row, with the row view's click listener set
     * to the holder itself.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textHead;
        private TextView textValue;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textHead = (TextView) view.findViewById(R.id.textHead);
            textValue = (TextView) view.findViewById(R.id.textValue);
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_report_stat_item, parent, false);

        return new ReportStatAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReportStatAdapter.ViewHolder holder, int position) {
        // Position 0 is the only row whose label gets its boldness from the typeface. Every other
        // label gets bold through a <b> tag in its HTML.
        if (position == 0){
            holder.textHead.setText("Наименование устройства");
            holder.textHead.setTypeface(null, Typeface.BOLD);
            holder.textValue.setText(String.valueOf(cMain.user.reportStat.getStat().getName()));
        }else if (position == 1){
            holder.textHead.setText(Html.fromHtml("<b>Общий пробег</b>"));
            // The 1000. literal makes the division floating-point, so a length of 12345 shows as
            // 12.345 км rather than being cut to a whole number.
            holder.textValue.setText((cMain.user.reportStat.getStat().getLength()/1000.) + " км");
        }else if (position == 2){
            holder.textHead.setText(Html.fromHtml("<b>Максимальная скорость</b>"));
            holder.textValue.setText(cMain.user.reportStat.getStat().getSpeedMax() + " км/ч");
        }else if (position == 3){
            holder.textHead.setText(Html.fromHtml("<b>Средняя скорость</b>"));
            holder.textValue.setText(cMain.user.reportStat.getStat().getSpeedAvg() + " км/ч");
        }else if (position == 4){
            holder.textHead.setText(Html.fromHtml("<b>Время в движении</b><br><small style='color: #808080;'>ЧАС:МИН</small>"));
            holder.textValue.setText(String.valueOf(cMain.user.reportStat.getStat().getTimeMotion()));
        }else if (position == 5){
            holder.textHead.setText(Html.fromHtml("<b>Продолжительность<br>стоянок/остановок</b><br><small style='color: #808080;'>ЧАС:МИН</small>"));
            // Shows two durations in one cell, joined by a slash in the order given by the
            // two-line label.
            holder.textValue.setText(cMain.user.reportStat.getStat().getTimeParking() + " / " + cMain.user.reportStat.getStat().getTimeStopplace());
        }else if (position == 6){
            holder.textHead.setText(Html.fromHtml("<b>Количество стоянок</b>"));
            holder.textValue.setText(String.valueOf(cMain.user.reportStat.getStat().getCountParking()));
        }else if (position == 7){
            holder.textHead.setText(Html.fromHtml("<b>Количество остановок</b>"));
            holder.textValue.setText(String.valueOf(cMain.user.reportStat.getStat().getCountStopplaces()));
        }else if (position == 8){
            holder.textHead.setText(Html.fromHtml("<b>Моточасы</b><br><small style='color: #808080;'>ЧАС:МИН</small>"));
            holder.textValue.setText(String.valueOf(cMain.user.reportStat.getStat().getMotoHour()));
        }
    }

    /**
     * The count must match the positions handled in onBindViewHolder, which are 0 through 8. A
     * position with no branch would keep whatever text its recycled holder last had.
     */
    @Override
    public int getItemCount() {
        return 9;
    }
}
