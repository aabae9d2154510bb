/*
 * Turns raw work-done entries into one total per day and passes them to a WorkDoneView, oldest
 * first. loadWorkDones clears both the view and the private workDones list, then groups entries by
 * their formatted date off the main thread. Each day group reaches addDayTotal on the main thread.
 * Only when the stream completes does sortAndShow order the list by date and hand each day to the
 * view.
 */
package com.prirovia.sitemanager.ui.taskDetail.workdone;

import android.util.Log;

import com.prirovia.sitemanager.model.DailyWorkdone;
import com.prirovia.sitemanager.model.WorkDone;
import com.prirovia.sitemanager.utility.MyUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class WorkDonePresenter {

    private WorkDoneContract.WorkDoneView view;
    private List<DailyWorkdone> workDones;

    public WorkDonePresenter(WorkDoneContract.WorkDoneView view) {
        this.view = view;
        workDones = new ArrayList<>();
    }

    public void loadWorkDones(List<WorkDone> workDoneList) {
        Log.d("WorkDoneTag", "" + workDoneList.size());
        view.clearWorkDones();
        workDones.clear();
        // group the entries by their day and collect each group into a list
        io.reactivex.Observable.fromIterable(workDoneList)
                .groupBy(workdone -> {
                    // The key is the date string from MyUtil.getStringDate, so entries at
                    // different times of one day share a group. For example, two entries with
                    // amounts 2 and 3 on the same day arrive as one two-element list.
                    return WorkDonePresenter.formatDate(workdone);
                })
                .flatMapSingle(io.reactivex.Observable::toList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(list -> onWorkDonesLoaded(list), e -> logError(e), () -> onLoadComplete());
    }

    private static String formatDate(WorkDone workdone) {
        return MyUtil.getStringDate(new Date(workdone.getDate()));
    }

    private void onWorkDonesLoaded(List dailyWorkDoneList) {
        addDayTotal(dailyWorkDoneList);
    }

    private static void logError(Throwable e) {
        e.printStackTrace();
    }

    private void onLoadComplete() {
        sortAndShow();
    }

    private void addDayTotal(List<WorkDone> workDoneList) {
        // The day label comes from the first entry. Every entry in a group has the same formatted
        // date, and groupBy never emits an empty group, so get(0) is always present.
        DailyWorkdone day = new DailyWorkdone(MyUtil.getStringDate(new Date(workDoneList.get(0).getDate())));
        for (WorkDone workDone : workDoneList) {
            day.add(workDone.getAmount());
        }
        workDones.add(day);
    }

    private void sortAndShow() {
        // Groups arrive in the order their day first appears in the input, so the list is sorted
        // only once all groups are in.
        Collections.sort(workDones, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareByDate((DailyWorkdone) o1, (DailyWorkdone) o2);
            }

            public int compareByDate(DailyWorkdone dailyWorkdone1, DailyWorkdone dailyWorkdone2) {
                // The dates are parsed back from the label strings, and a label that fails to
                // parse makes the pair compare as equal.
                try {
                    return MyUtil.getDate(dailyWorkdone1.getDate()).compareTo(MyUtil.getDate(dailyWorkdone2.getDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return 0;
            }
        });

        for (DailyWorkdone workdone : workDones) {
            view.addWorkDone(workdone);
        }
    }
}
