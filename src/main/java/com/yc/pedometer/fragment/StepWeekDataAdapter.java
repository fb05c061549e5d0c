/*
 * Turns a list of weekly step totals into bars in a RecyclerView, scaled so the largest week fills
 * the full bar height. Each bar is labelled from the matching entry in the week list. The two
 * lists are read by index and never copied, so they must be kept in step by the caller.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;

import java.util.List;

/**
 * One bar a week, as high as the week's steps against the highest week, with the week's start
 * date ("MM/dd") under it.
 */
public class StepWeekDataAdapter extends RecyclerView.Adapter<StepWeekDataAdapter.ViewHolder> {
    /**
     * The full bar height in dp, converted to pixels at bind time with the display density.
     */
    private static final int BAR_HEIGHT_DP = 120;
    private final Context mContext;
    private final List<Integer> steps;
    private final List<String> weeks;

    public StepWeekDataAdapter(Context context, List<Integer> steps, List<String> weeks) {
        mContext = context;
        this.steps = steps;
        this.weeks = weeks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.step_week_bar_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Starting at 1 keeps the division below from dividing by zero when every week has 0
        // steps. Those bars then get height 0.
        int max = 1;
        // The maximum is recomputed on every bind, so each bind costs one pass over all the steps.
        for (int step : steps) max = Math.max(max, step);
        float share = steps.get(position) / (float) max;
        // Example: 5000 steps against a maximum of 10000, at density 2, gives 0.5 * 2 * 120 = 120
        // px.
        holder.bar.getLayoutParams().height = (int) (share * mContext.getResources().getDisplayMetrics().density * BAR_HEIGHT_DP);
        holder.bar.requestLayout();
        String week = weeks.get(position);
        // For text shaped like "yyyyMMdd~yyyyMMdd", characters 4 to 7 give "MM/dd". Shorter text
        // is shown unchanged.
        holder.week.setText(week.length() >= 8 ? week.substring(4, 6) + "/" + week.substring(6, 8) : week);
    }

    @Override
    public int getItemCount() {
        // Taking the smaller size stops a bind from reading past the end of the shorter list.
        return Math.min(steps.size(), weeks.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View bar;
        final TextView week;

        ViewHolder(View view) {
            super(view);
            bar = view.findViewById(R.id.v_step_bar);
            week = view.findViewById(R.id.tv_week);
        }
    }
}
