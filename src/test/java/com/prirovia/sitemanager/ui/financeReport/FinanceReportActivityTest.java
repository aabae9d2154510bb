/*
 * Drives the finance report end to end under Robolectric. setUp writes a Bank account and three
 * transfers. openReport reaches the report from the finance screen's report button, and the first
 * test steps through the pages with the header's next button and the monthly page's prev and next
 * buttons. Each page is found by the tag its pager gives its fragment, and rows are read back by
 * purpose or by all their texts. Every click is followed by idle, so database reads and presenter
 * work finish before the assertions run.
 */
package com.prirovia.sitemanager.ui.financeReport;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.signIn;
import static com.prirovia.sitemanager.TestSupport.texts;
import static com.prirovia.sitemanager.ui.finance.FinanceData.DATABASE;
import static com.prirovia.sitemanager.ui.finance.FinanceData.account;
import static com.prirovia.sitemanager.ui.finance.FinanceData.next;
import static com.prirovia.sitemanager.ui.finance.FinanceData.openFinance;
import static com.prirovia.sitemanager.ui.finance.FinanceData.project;
import static com.prirovia.sitemanager.ui.finance.FinanceData.row;
import static com.prirovia.sitemanager.ui.finance.FinanceData.transaction;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.activities.Project.Finance.FullImageActivity;
import com.prirovia.sitemanager.activities.Project.Finance.TransactionDetailActivity;
import com.prirovia.sitemanager.model.CashFlow;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.finance.FinanceActivity;
import com.prirovia.sitemanager.ui.financeReport.cashFlow.CashFlowPresenter;
import com.prirovia.sitemanager.ui.ledgre.LedgreActivity;
import com.prirovia.sitemanager.utility.MyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinanceReportActivityTest {

    /** 10:00 today, and the 15th of last month. */
    private long today;
    private final Calendar lastMonth = Calendar.getInstance();

    /**
     * Bank paid 500 into cash last month; today cash paid Bank 800 and Bank paid cash 200 back, so
     * Bank stands at 100 on debit and Cash at 100 on credit.
     */
    @Before
    public void setUp() {
        signIn("owner@site.test");
        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 10);
        today = now.getTimeInMillis();
        lastMonth.setTimeInMillis(today);
        lastMonth.add(Calendar.MONTH, -1);
        // Starting from today and calling add(MONTH, -1) rolls January back to December of the
        // year before. Day 15 exists in every month, so the date is always valid.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        account("bank", "Bank", 2);
        transaction("t1", "bank", "cash", 500, lastMonth.getTimeInMillis());
        transaction("t2", "cash", "bank", 800, today);
        // The hour is fixed at 10 while minutes and seconds keep the clock's values, so t3 at one
        // hour later (11:xx) stays on the same day as t2. That keeps them together on the daily
        // and monthly pages and in one cash-flow bar.
        transaction("t3", "bank", "cash", 200, today + 3600000);
    }

    /**
     * Reaches the report as a user does: the finance screen for project p1 with no permission, a
     * tap on the report button, then the started activity, checked by class and opened with its
     * intent.
     */
    private FinanceReportActivity openReport() {
        FinanceActivity finance = openFinance(project(), null);
        finance.findViewById(R.id.fab_report).performClick();
        idle();
        return next(finance, FinanceReportActivity.class);
    }

    /**
     * FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". A fragment
     * exists only once the pager has made it, so a page is looked up after stepping to it.
     */
    private static View page(FinanceReportActivity report, int position) {
        return report.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** The purposes of the rows of a report list. */
    private static List<String> rows(View page, int list) {
        RecyclerView rows = page.findViewById(list);
        List<String> purposes = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so every row
        // of the list must be bound.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            purposes.add(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.purpose)).getText().toString());
        }
        return purposes;
    }

    @Test
    public void showsTheTrialBalanceAndTheTransactionsByDayAndByMonth() {
        FinanceReportActivity report = openReport();
        assertEquals("Trial Balance", ((TextView) report.findViewById(R.id.indicator)).getText());
        // Row texts are name, debit and credit, with "-" on the empty side. Cash received 500 +
        // 200 and paid out 800, which puts it on credit.
        assertEquals(Arrays.asList("Bank", "Tk 100.0", "-"), texts(row(report, R.id.rv_summery, 0)));
        assertEquals(Arrays.asList("Cash", "-", "Tk 100.0"), texts(row(report, R.id.rv_summery, 1)));

        report.findViewById(R.id.next).performClick();
        idle();
        View daily = page(report, 1);
        assertEquals("Daily Transaction", ((TextView) report.findViewById(R.id.indicator)).getText());
        // The daily page opens on today, listing t2 at 10:00 before t3 at 11:00, and leaves out
        // last month's t1.
        assertEquals(Arrays.asList("purpose t2", "purpose t3"), rows(daily, R.id.rv_transaction));
        daily.findViewById(R.id.calendar).performClick();
        idle();
        // Picking the 15th of last month switches both the title and the list to that day, which
        // holds only t1.
        TestSupport.pickDate(lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH), 15);
        assertEquals("Transactions on " + MyUtil.getStringDate(lastMonth.getTime()), ((TextView) daily.findViewById(R.id.date_title)).getText());
        assertEquals(Arrays.asList("purpose t1"), rows(daily, R.id.rv_transaction));

        report.findViewById(R.id.next).performClick();
        idle();
        View monthly = page(report, 2);
        // The monthly page opens on the current month with both of today's transfers, and prev
        // steps back one month to t1.
        assertEquals(MyUtil.getMonthYear(new Date(today)), ((TextView) monthly.findViewById(R.id.month)).getText());
        assertEquals(Arrays.asList("purpose t2", "purpose t3"), rows(monthly, R.id.recycler_view));
        monthly.findViewById(R.id.prev).performClick();
        idle();
        assertEquals(MyUtil.getMonthYear(lastMonth.getTime()), ((TextView) monthly.findViewById(R.id.month)).getText());
        assertEquals(Arrays.asList("purpose t1"), rows(monthly, R.id.recycler_view));
        // Two quick taps: only the month shown last lists its rows.
        monthly.findViewById(R.id.next).performClick();
        monthly.findViewById(R.id.prev).performClick();
        idle();
        assertEquals(Arrays.asList("purpose t1"), rows(monthly, R.id.recycler_view));

        report.findViewById(R.id.next).performClick();
        idle();
        // On the last page the next button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, report.findViewById(R.id.next).getVisibility());
        BarChart chart = page(report, 3).findViewById(R.id.bar_chart);
        // The x axis has one label per day that has cash transactions, in time order: index 0 is
        // t1's day and index 1 is today.
        assertEquals(MyUtil.getStringDate(lastMonth.getTime()), chart.getXAxis().getFormattedLabel(0));
        assertEquals(MyUtil.getStringDate(new Date(today)), chart.getXAxis().getFormattedLabel(1));
    }

    /** One bar a day: what came into cash less what left it. */
    @Test
    public void cashFlowNetsEachDayOfTheCashAccount() {
        FinanceReportActivity report = openReport();
        List<CashFlow> days = new ArrayList<>();
        // The presenter gets the cash account and the transactions the report loaded, and the
        // method reference collects the days it passes to its view.
        new CashFlowPresenter(days::addAll).loadCashFlow(report.getCashAccount(), report.getTransactions());
        idle();
        assertEquals(2, days.size());
        // Last month t1 brought 500 into cash. Today t3 brought 200 in and t2 took 800 out, so 200
        // − 800 = −600.
        assertEquals(500, days.get(0).getAmount(), 0);
        assertEquals(-600, days.get(1).getAmount(), 0);
    }

    @Test
    public void aTrialBalanceRowOpensTheLedgerAndItsTransactions() {
        // A voucher image is stored under t2 before the report opens, so the detail screen has an
        // image row to tap.
        DATABASE.getTransactionImageRef("p1", "t2").push().setValue("file:///voucher.png");
        FinanceReportActivity report = openReport();
        // Row 0 of the trial balance is Bank, so the ledger opens on that account.
        row(report, R.id.rv_summery, 0).performClick();
        idle();
        LedgreActivity ledger = next(report, LedgreActivity.class);

        assertEquals("Bank", ((TextView) ledger.findViewById(R.id.sp_account).findViewById(android.R.id.text1)).getText());
        // subList(1, 4) skips a ledger row's first text and keeps purpose, debit and credit. Bank
        // paid 500 in t1, so that amount is on credit; it received 800 in t2, so that amount is on
        // debit.
        assertEquals(Arrays.asList("purpose t1", "-", "Tk 500.0"), texts(row(ledger, R.id.rv_ledgre, 0)).subList(1, 4));
        assertEquals(Arrays.asList("purpose t2", "Tk 800.0", "-"), texts(row(ledger, R.id.rv_ledgre, 1)).subList(1, 4));
        // Debits of 800 against credits of 500 + 200 = 700 leave 100, shown as the balance carried
        // down on the credit side.
        assertEquals("Balance C/D on Credit", ((TextView) ledger.findViewById(R.id.txtTotal)).getText());
        assertEquals("100.0", ((TextView) ledger.findViewById(R.id.total)).getText());

        row(ledger, R.id.rv_ledgre, 1).performClick();
        idle();
        TransactionDetailActivity detail = next(ledger, TransactionDetailActivity.class);
        // The detail texts come in this order: purpose, from account, to account, amount, voucher
        // number. The account ids are shown by their names.
        assertEquals(Arrays.asList("purpose t2", "Cash", "Bank", "800.0", "v-t2"), texts(detail.findViewById(android.R.id.content)));
        row(detail, R.id.rv_trImage, 0).performClick();
        // Tapping the image row starts a screen with the stored path in the IMAGE extra; the test
        // reads the intent without opening that screen.
        assertEquals("file:///voucher.png", shadowOf(detail).getNextStartedActivity().getStringExtra("IMAGE"));
    }
}
