package com.prirovia.sitemanager.ui.finance;

import static com.prirovia.sitemanager.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;

/**
 * Helpers of the finance tests: project "p1" ("Bridge") with its "Cash" account (id "cash") and
 * more accounts and transactions, put into the database as the app writes them; the screens
 * opened as the app opens them.
 */
public final class FinanceData {

    public static final MyDatabaseRef DATABASE = new MyDatabaseRef();

    private FinanceData() {
    }

    /** The project with its Cash account; the presenters' background work runs at once. */
    public static Project project() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Project project = new Project();
        project.setId("p1");
        project.setProject_name("Bridge");
        DATABASE.getProjectRef().child("p1").setValue(project);
        account("cash", "Cash", 0);
        return project;
    }

    public static void account(String id, String name, int type) {
        Account account = new Account(name, "", "p1");
        account.setAccount_id(id);
        account.setAccount_type(type);
        DATABASE.getAccountRef("p1").child(id).setValue(account);
    }

    public static void transaction(String id, String from, String to, double amount, long time) {
        Transaction transaction = new Transaction();
        transaction.setId(id);
        transaction.setProject_id("p1");
        transaction.setFrom(from);
        transaction.setTo(to);
        transaction.setAmount(amount);
        transaction.setPurpose("purpose " + id);
        transaction.setVoucher_no("v-" + id);
        transaction.setDate_time(time);
        DATABASE.getTransactionRef("p1").child(id).setValue(transaction);
    }

    public static FinanceActivity openFinance(Project project, ProjectPermission permission) {
        return open(FinanceActivity.class, new Intent().putExtra("project", project).putExtra("PROJECT_PERMISSION", permission));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen that the activity started last, opened with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }
}
