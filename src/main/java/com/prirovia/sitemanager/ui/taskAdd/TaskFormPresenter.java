package com.prirovia.sitemanager.ui.taskAdd;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.Task;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

/**
 * What the add and the update task forms share: the project's unit suggestions and the check of
 * the form. Field codes: 1 name, 2 volume, 3 unit rate, 4 unit, 5 start date, 6 finish date.
 */
public class TaskFormPresenter {

    private AddTaskContract.TaskFormView view;
    protected MyDatabaseRef databaseRef;

    public TaskFormPresenter(AddTaskContract.TaskFormView view) {
        this.view = view;
        databaseRef = new MyDatabaseRef();
    }

    /**
     * The units kept under the project (each under its own text as key) become suggestions.
     */
    public void loadUnits(String projectId) {
        databaseRef.getUnitRef(projectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        for (DataSnapshot unit : dataSnapshot.getChildren()) {
                            view.addUnit(unit.getValue(String.class));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Checks the fields in form order and flags the first fault. -1 is a date not picked. Both
     * numbers must read as numbers above 0, and the volume may not fall below the volume done.
     */
    protected boolean isComplete(Task task, long startDate, long finishDate, String volume, String unitRate) {
        if (task.getTask_name().equals("")) {
            view.showFieldError("Task Name is Required", 1);
            return false;
        }
        if (!isPositive(volume)) {
            view.showFieldError("Volume of Works must be a Number above 0", 2);
            return false;
        }
        if (Double.parseDouble(volume) < task.getTask_volume_of_work_done()) {
            view.showFieldError("Volume of Works is less than the Work Done", 2);
            return false;
        }
        if (!isPositive(unitRate)) {
            view.showFieldError("Unit Rate must be a Number above 0", 3);
            return false;
        }
        if (task.getUnit().equals("")) {
            view.showFieldError("Unit is Required", 4);
            return false;
        }
        if (startDate == -1) {
            view.showFieldError("Select the Start Date", 5);
            return false;
        }
        if (finishDate == -1) {
            view.showFieldError("Select the Finish Date", 6);
            return false;
        }
        if (finishDate < startDate) {
            view.showFieldError("Finish Date is before the Start Date", 6);
            return false;
        }
        return true;
    }

    private static boolean isPositive(String number) {
        try {
            return Double.parseDouble(number) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Keeps the unit for later suggestions; a unit already kept is written over.
     */
    protected void saveUnit(String projectId, String unit) {
        databaseRef.getUnitRef(projectId)
                .child(unit)
                .setValue(unit);
    }
}
