/*
 * Shows one row per day of work done in a RecyclerView. The adapter keeps its own list of
 * DailyWorkdone items, which callers grow one at a time with addWorkDone or empty with
 * clearWorkDones. Each row is inflated from single_work_done, and the view holder fills it with
 * that day's date and amount.
 */
package com.prirovia.sitemanager.ui.taskDetail.workdone;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.DailyWorkdone;

import java.util.ArrayList;
import java.util.List;

public class WorkDoneAdapter extends RecyclerView.Adapter<WorkDoneAdapter.WorkDoneViewHolder> {

    /**
     * Starts empty, so getItemCount reports zero until addWorkDone is called.
     */
    private List<DailyWorkdone> workDones = new ArrayList<>();
    private LayoutInflater inflater;

    public WorkDoneAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public WorkDoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still gives the row its layout params.
        View view = inflater.inflate(R.layout.single_work_done, parent, false);
        return new WorkDoneViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkDoneViewHolder holder, int position) {
        holder.bind(workDones.get(position));
    }

    public void addWorkDone(DailyWorkdone workdone) {
        workDones.add(workdone);
        // Tells RecyclerView which position gained a row, so that row is inserted without
        // rebinding the others.
        notifyItemInserted(workDones.indexOf(workdone));
    }

    public void clearWorkDones() {
        workDones.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return workDones.size();
    }

    public class WorkDoneViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView workDoneView;

        public WorkDoneViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            workDoneView = itemView.findViewById(R.id.work_done);
        }

        public void bind(DailyWorkdone workdone) {
            dateView.setText(workdone.getDate());
            // Concatenating with an empty string turns the amount into text.
            workDoneView.setText("" + workdone.getAmount());
        }
    }
}
