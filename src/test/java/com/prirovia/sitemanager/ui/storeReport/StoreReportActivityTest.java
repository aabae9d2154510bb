/*
 * Drives the store report screen end to end under Robolectric. setUp writes three store entries
 * with StoreActivityTest.entry, opens the store screen, clicks its report button and builds
 * StoreReportActivity from the intent that click started. Helpers find a fragment's view by type
 * (checking each page's child fragments first, so the monthly tabs are reachable), read its texts
 * or row count, and flip pages with the next and prev buttons. The tests check each page's
 * content, the monthly history after recreation and after a restore from a saved Bundle, the
 * totals from MonthlySummaryPresenter, and which detail screen a row tap opens. Loads finish
 * later, so most steps are followed by idle or idleUntil.
 */
package com.prirovia.sitemanager.ui.storeReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prirovia.sitemanager.ui.store.StoreActivityTest.entry;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.activities.Project.Store.StoreDetailActivity;
import com.prirovia.sitemanager.ui.store.StoreActivity;
import com.prirovia.sitemanager.ui.store.StoreActivityTest;
import com.prirovia.sitemanager.ui.storeItemDetail.StoreItemDetailActivity;
import com.prirovia.sitemanager.ui.storeReport.daily.DailyFragment;
import com.prirovia.sitemanager.ui.storeReport.history.StoreHistoryFragment;
import com.prirovia.sitemanager.ui.storeReport.material.MaterialFragment;
import com.prirovia.sitemanager.ui.storeReport.monthly.MonthlyFragment;
import com.prirovia.sitemanager.ui.storeReport.monthly2.MonthlySummaryFragment;
import com.prirovia.sitemanager.ui.storeReport.monthly2.MonthlySummaryPresenter;
import com.prirovia.sitemanager.ui.storeReport.summary.StoreSummaryFragment;
import com.prirovia.sitemanager.utility.MyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreReportActivityTest {

    /**
     * Fixed once per test, so the entries written in setUp and the date texts expected later
     * agree.
     */
    private final long now = System.currentTimeMillis();
    private final Calendar lastMonth = Calendar.getInstance();
    private ActivityController<StoreReportActivity> controller;
    private StoreReportActivity report;

    /** Opens the report as the store screen's report button does. */
    @Before
    public void setUp() {
        // Half an hour before this month began: late on the last day of last month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Seconds and milliseconds keep their current values, so the time falls inside the minute
        // 23:30 of last month's final day, still before this month.
        lastMonth.set(Calendar.HOUR_OF_DAY, 0);
        lastMonth.set(Calendar.MINUTE, 0);
        lastMonth.add(Calendar.MINUTE, -30);
        // e1 and e2 are today's Cement entries, 50 received and 20 consumed. e3 is last month's
        // Sand entry, 10 received. The summary covers all three, but this month's history shows
        // only Cement.
        entry("e1", "Cement", 0, 50, now);
        entry("e2", "Cement", 1, 20, now);
        entry("e3", "Sand", 0, 10, lastMonth.getTimeInMillis());
        StoreActivity store = StoreActivityTest.open(null);
        store.findViewById(R.id.fab_report).performClick();
        // Building from the intent the store screen started gives the report the same extras as a
        // real launch.
        controller = Robolectric.buildActivity(StoreReportActivity.class, shadowOf(store).getNextStartedActivity()).setup();
        report = controller.get();
        // 30.0 is Cement's balance, 50 - 20, so its appearance means the stores have loaded.
        TestSupport.idleUntil(() -> texts(StoreSummaryFragment.class).contains("30.0"));
    }

    /** The view of the report's page, or monthly tab, of that type. */
    private View view(Class<? extends Fragment> type) {
        // Child fragments are checked before the page itself, so asking for a monthly tab type
        // finds the tab inside the monthly page. If nothing matches, the AssertionError names the
        // missing type.
        for (Fragment page : report.getSupportFragmentManager().getFragments()) {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    return f.getView();
                }
            }
            if (type.isInstance(page)) {
                return page.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private List<String> texts(Class<? extends Fragment> type) {
        return TestSupport.texts(view(type));
    }

    private int rows(Class<? extends Fragment> type) {
        // Counts adapter items rather than laid-out children, so rows outside the visible area are
        // counted too.
        return ((RecyclerView) view(type).findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    private String indicator() {
        return ((TextView) report.findViewById(R.id.indicator)).getText().toString();
    }

    private void page(int button) {
        // The idle lets the page switch and any load it starts settle before the caller reads the
        // screen.
        report.findViewById(button).performClick();
        TestSupport.idle();
    }

    private <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each follow consumes
        // the next started screen. The class is checked before building it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        TestSupport.idle();
        return activity;
    }

    private static View row(View page, int list, int position) {
        // findViewByPosition finds only rows that are laid out; a row that is not returns null.
        return ((RecyclerView) page.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void showsSummaryDailyMonthlyAndMaterialPages() {
        // The expected string is spelled exactly as the screen shows it.
        assertEquals("Summery", indicator());
        // Item, received, consumed and balance for each item: Cement 50, 20, 30 and Sand 10, 0,
        // 10.
        assertEquals(Arrays.asList("Cement", "50.0", "20.0", "30.0", "Sand", "10.0", "0.0", "10.0"),
                texts(StoreSummaryFragment.class));

        page(R.id.next);
        assertEquals("Store Daily Transaction", indicator());
        String today = MyUtil.getStringDate(new Date(now));
        // Today's two entries. The received row shows its quantity then "-", and the consumed row
        // shows "-" then its quantity.
        assertEquals(Arrays.asList("Transaction On Date " + today, "Cement", today, "50.0", "-", "Cement", today, "-", "20.0"),
                texts(DailyFragment.class));

        page(R.id.next);
        assertEquals("Store Monthly Transaction", indicator());
        View monthly = view(MonthlyFragment.class);
        // The monthly page opens on the current month.
        assertTrue(TestSupport.texts(monthly).contains(MyUtil.getMonthYear(new Date(now))));
        TestSupport.idleUntil(() -> texts(StoreHistoryFragment.class).contains("Cement"));
        // Two rows, e1 and e2. e3 belongs to last month.
        assertEquals(2, rows(StoreHistoryFragment.class));
        // Prev moves the month back one, to where only e3 falls.
        monthly.findViewById(R.id.prev).performClick();
        TestSupport.idleUntil(() -> texts(StoreHistoryFragment.class).contains("Sand"));
        assertTrue(TestSupport.texts(monthly).contains(MyUtil.getMonthYear(lastMonth.getTime())));
        assertEquals(Arrays.asList("Sand", MyUtil.getStringDate(lastMonth.getTime()), "10.0", "-"),
                texts(StoreHistoryFragment.class));
        ((TabLayout) monthly.findViewById(R.id.tabs)).getTabAt(1).select();
        TestSupport.idleUntil(() -> texts(MonthlySummaryFragment.class).contains("Sand"));
        assertEquals(Arrays.asList("Sand", "10.0", "0.0"), texts(MonthlySummaryFragment.class));

        page(R.id.next);
        assertEquals("Material Flow", indicator());
        AppCompatSpinner materials = view(MaterialFragment.class).findViewById(R.id.sp_material);
        // Two materials are listed, with Sand at position 1.
        assertEquals(2, materials.getAdapter().getCount());
        assertEquals("Sand", materials.getAdapter().getItem(1));

        // Back on the monthly page, rebuilt after the pager dropped it, the summary is shown once.
        page(R.id.prev);
        // These three prev clicks go from the material page back to the summary, and the next two
        // go forward to the monthly page, so the pager has to rebuild pages it dropped.
        page(R.id.prev);
        page(R.id.prev);
        page(R.id.next);
        page(R.id.next);
        // The condition never holds, so this idles for the helper's whole allowance and lets any
        // repeated deliveries land before the counts below.
        TestSupport.idleUntil(() -> false);
        // The monthly page keeps the summary tab selected after it is rebuilt.
        assertEquals(1, ((TabLayout) view(MonthlyFragment.class).findViewById(R.id.tabs)).getSelectedTabPosition());
        // One row, Sand, rather than a duplicated list.
        assertEquals(1, rows(MonthlySummaryFragment.class));
        // So is the material page, rebuilt too.
        assertEquals(2, ((AppCompatSpinner) view(MaterialFragment.class).findViewById(R.id.sp_material)).getAdapter().getCount());
    }

    @Test
    public void aTurnedOrRestoredReportShowsTheMonthsHistoryAgain() {
        page(R.id.next);
        // Two nexts from the summary reach the monthly page.
        page(R.id.next);
        TestSupport.idleUntil(() -> texts(StoreHistoryFragment.class).contains("Cement"));
        // recreate stands in for a configuration change such as turning the device.
        report = controller.recreate().get();
        TestSupport.idleUntil(() -> texts(StoreHistoryFragment.class).contains("Cement"));
        assertEquals("Store Monthly Transaction", indicator());
        assertEquals(2, rows(StoreHistoryFragment.class));

        // Restored after the process itself restarted: the saved state comes back, the stores don't.
        Bundle saved = new Bundle();
        // The state is saved first, then the old activity is torn down completely so nothing in it
        // carries over.
        controller.saveInstanceState(saved).pause().stop().destroy();
        // The new activity gets the same intent plus the saved Bundle. It must reload the stores
        // itself but return to the monthly page.
        controller = Robolectric.buildActivity(StoreReportActivity.class, report.getIntent()).setup(saved);
        report = controller.get();
        TestSupport.idleUntil(() -> texts(StoreHistoryFragment.class).contains("Cement"));
        assertEquals("Store Monthly Transaction", indicator());
        assertEquals(2, rows(StoreHistoryFragment.class));
    }

    @Test
    public void aMonthlySummaryComesWithItsItemsTotals() {
        List<String> got = new ArrayList<>();
        MonthlySummaryPresenter summaries = new MonthlySummaryPresenter(
                s -> got.add(s.getItem() + " " + s.getReceived() + " " + s.getConsumed()));
        // The assert follows at once with no idle, so onOneThread must finish the load before it
        // returns. report.getStores supplies the entries setUp wrote.
        StoreActivityTest.onOneThread(() -> summaries.loadSummaries(report.getStores()));
        assertEquals(Arrays.asList("Cement 50.0 20.0", "Sand 10.0 0.0"), got);
    }

    @Test
    public void aSummaryRowOpensTheItemsDaysAndCharts() throws ReflectiveOperationException {
        // Row 0 of the summary is Cement.
        row(view(StoreSummaryFragment.class), R.id.rv_store_summery, 0).performClick();
        StoreItemDetailActivity detail = follow(report, StoreItemDetailActivity.class);
        // Three texts means Cement's single day has arrived: its date, received 50.0 and consumed
        // 20.0.
        TestSupport.idleUntil(() -> TestSupport.texts(detail.findViewById(R.id.rv_store_item)).size() == 3);

        assertTrue(TestSupport.texts(detail.getWindow().getDecorView()).contains("Cement Details"));
        assertEquals(Arrays.asList(MyUtil.getStringDate(new Date(now)), "50.0", "20.0"),
                TestSupport.texts(detail.findViewById(R.id.rv_store_item)));
        // The chart's data is read through reflection from BarLineChartBase's "data" field.
        Field data = BarLineChartBase.class.getDeclaredField("data");
        data.setAccessible(true);
        LineChart received = detail.findViewById(R.id.line_chart);
        TestSupport.idleUntil(() -> dataOf(data, received) != null);
        // The first point of the first data set is today's received 50.
        assertEquals(50f, dataOf(data, received).getDataSets().get(0).getEntryForIndex(0).getY(), 0);

        View card = detail.findViewById(R.id.hide_container);
        float parked = card.getY();
        // Clicking the indicator moves the card up, so its Y drops below the starting position.
        detail.findViewById(R.id.indicator).performClick();
        TestSupport.idleUntil(() -> card.getY() < parked);
        assertTrue(card.getY() < parked);

        // action_item2 switches to consumed quantities. The chart is looked up again and waited on
        // anew before its data is read.
        detail.findViewById(R.id.action_item2).performClick();
        TestSupport.idle();
        LineChart consumed = detail.findViewById(R.id.line_chart);
        TestSupport.idleUntil(() -> dataOf(data, consumed) != null);
        // The first point is now the consumed 20.
        assertEquals(20f, dataOf(data, consumed).getDataSets().get(0).getEntryForIndex(0).getY(), 0);
    }

    private static LineData dataOf(Field data, LineChart chart) {
        try {
            // Failures are wrapped as AssertionError so the idleUntil lambdas can call this
            // without declaring a checked exception.
            return (LineData) data.get(chart);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aDailyRowOpensTheEntrysDetail() {
        page(R.id.next);
        // Row 0 of the daily page is e1, the received Cement entry.
        row(view(DailyFragment.class), R.id.rv_transaction, 0).performClick();
        StoreDetailActivity detail = follow(report, StoreDetailActivity.class);

        List<String> texts = TestSupport.texts(detail.getWindow().getDecorView());
        // The entry helper derives these texts from the entry id "e1", plus the supplier "Depot".
        assertTrue(texts.containsAll(Arrays.asList("Cement Details", "M-e1", "50.0 bag", "INV-e1", "Depot")));
        // "Slab" belongs only to the consumed entry e2.
        assertFalse(texts.contains("Slab"));
        detail.findViewById(R.id.image).performClick();
        // Tapping the image starts a screen that gets the entry's image URI in the "IMAGE" extra.
        assertEquals("file:///e1.png", shadowOf(detail).getNextStartedActivity().getStringExtra("IMAGE"));

        // Row 1 is e2, the consumed entry. It shows its own texts and hides the image view.
        row(view(DailyFragment.class), R.id.rv_transaction, 1).performClick();
        detail = follow(report, StoreDetailActivity.class);
        texts = TestSupport.texts(detail.getWindow().getDecorView());
        assertTrue(texts.containsAll(Arrays.asList("Mason", "Slab", "20.0 bag")));
        assertEquals(View.GONE, detail.findViewById(R.id.image).getVisibility());
    }
}
