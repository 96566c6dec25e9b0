/*
 * Shows the fixed report names as plain rows and, on a tap, starts DateActivity with IDREPORT set
 * to the tapped row plus one. The holder reads the adapter position when clicked, so the value
 * follows the row's current place.
 */
package ru.dalvinia.m.mp.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.dalvinia.m.mp.DateActivity;

/**
 * The list of reports on the reports tab. Row n opens DateActivity with IDREPORT n + 1.
 */
public class ReportList extends RecyclerView.Adapter<ReportList.ViewHolder> {

    /**
     * The order fixes the IDREPORT each name gets: row 0 gives 1 and row 6 gives 7.
     */
    private static final String[] REPORTS = {"Поездки", "Остановки", "Стоянки", "Моточасы",
            "Статистика", "Скорость", "Нарушения"};

    private Context mContext;

    public ReportList(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textName.setText(REPORTS[position]);
    }

    @Override
    public int getItemCount() {
        return REPORTS.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textName;

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            textName = (TextView) view.findViewById(android.R.id.text1);
        }

        @Override
        public void onClick(View v) {
            // The adapter holds the application context, so the screen opens in a new task.
            Intent intent = new Intent(mContext, DateActivity.class);
            // getAdapterPosition is -1 (NO_POSITION) for a holder that is not bound, which would
            // pass IDREPORT 0.
            intent.putExtra("IDREPORT", Integer.valueOf(getAdapterPosition() + 1));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
