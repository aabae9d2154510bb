/*
 * Tests the rules the store presenters enforce without a real screen: supplier form checks on add
 * and update, the check on a received store entry, per-item totals of received and consumed
 * quantities, and the date windows of the daily and monthly reports. Each test builds a presenter
 * around a small stub view or listener that records what the presenter reports. It feeds in Store
 * or Supplier values from the helpers and asserts on the recorded output. Loads deliver their rows
 * later, so those tests wait with TestSupport.idleUntil until the expected count has arrived. The
 * totals show that status 0 counts as received and 1 as consumed.
 */
package com.prirovia.sitemanager.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.StoreSummery;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.ui.store.addsupplier.AddSupplierPresenter;
import com.prirovia.sitemanager.ui.store.addsupplier.SupplierContract;
import com.prirovia.sitemanager.ui.store.entry.StoreEntryContract;
import com.prirovia.sitemanager.ui.store.entry.StoreEntryPresenter;
import com.prirovia.sitemanager.ui.store.updatesupplier.SupplierUpdateContract;
import com.prirovia.sitemanager.ui.store.updatesupplier.UpdateSupplierPresenter;
import com.prirovia.sitemanager.ui.storeReport.daily.DailyContract;
import com.prirovia.sitemanager.ui.storeReport.daily.DailyPresenter;
import com.prirovia.sitemanager.ui.storeReport.monthly.MonthlyContract;
import com.prirovia.sitemanager.ui.storeReport.monthly.SummaryPresenter;
import com.prirovia.sitemanager.ui.storeReport.monthly2.MonthlySummaryPresenter;
import com.prirovia.sitemanager.ui.storeReport.summary.StoreSummaryCallbacks;
import com.prirovia.sitemanager.ui.storeReport.summary.StoreSummaryPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    /**
     * Midnight local time on 5 March 2024, since GregorianCalendar months start at 0. The daily
     * test places entries one millisecond either side of this boundary.
     */
    private static final long DAY = new GregorianCalendar(2024, 2, 5).getTimeInMillis();

    /**
     * Only item, status, quantity and date vary between tests; every other constructor argument is
     * a fixed string, so summaries and date filters depend on these four alone.
     */
    private static Store store(String item, int status, double quantity, long date) {
        return new Store("", item, "", date, quantity, status, "bag", "", "", "", "", "", "u");
    }

    /**
     * The validate tests vary only name, material and phone; email is always empty.
     */
    private static Supplier supplier(String name, String material, String phone) {
        Supplier s = new Supplier();
        s.setSupplierName(name);
        s.setMaterial_supply(material);
        s.setPhone_number(phone);
        s.setEmail("");
        return s;
    }

    /** The errors a supplier form shows, as "field:message". */
    private static class Errors implements SupplierContract.SupplierView, SupplierUpdateContract.SupplierUpdateView {
        /**
         * Because clearErrors empties the list, the asserts after each validate call expect only
         * that call's errors.
         */
        final List<String> shown = new ArrayList<>();

        /**
         * Recorded field number first, so field 1 with "Fill Up Supplier Name" becomes "1:Fill Up
         * Supplier Name".
         */
        @Override public void showError(String message, int field) {
            shown.add(field + ":" + message);
        }

        @Override public void clearErrors() {
            shown.clear();
        }

        /**
         * The remaining callbacks do nothing, because these tests look only at the errors shown.
         */
        @Override public void showLoading() {
        }

        @Override public void onSaveSuccess(Supplier supplier) {
        }

        @Override public void onUpdateSuccess(Supplier supplier) {
        }

        @Override public void onSaveFailed(String message) {
        }
    }

    @Test
    public void supplierNamesMustBeFilledAndUnused() {
        Errors errors = new Errors();
        AddSupplierPresenter add = new AddSupplierPresenter(errors, "p1");
        List<Supplier> suppliers = Arrays.asList(supplier("Depot", "Cement", "1"), supplier("Quarry", "Stone", "2"));

        // An empty name is reported on field 1, before the duplicate check is reached.
        assertFalse(add.validate(supplier("", "Brick", "3"), suppliers));
        assertEquals(Arrays.asList("1:Fill Up Supplier Name"), errors.shown);
        assertFalse(add.validate(supplier("Depot", "Brick", "3"), suppliers));
        assertEquals(Arrays.asList("1:Name Already Exist. Change Supplier Name"), errors.shown);
        // With a fresh name, an empty material is reported on field 2 and an empty phone on field
        // 3.
        assertFalse(add.validate(supplier("Brick Co", "", "3"), suppliers));
        assertEquals(Arrays.asList("2:Fill Up Material Supply"), errors.shown);
        assertFalse(add.validate(supplier("Brick Co", "Brick", ""), suppliers));
        assertEquals(Arrays.asList("3:Fill Up Contact Number"), errors.shown);
        // The duplicate check is case sensitive: "depot" passes although "Depot" exists. A passing
        // call leaves no errors.
        assertTrue(add.validate(supplier("depot", "Brick", "3"), suppliers));
        assertTrue(errors.shown.isEmpty());

        UpdateSupplierPresenter update = new UpdateSupplierPresenter(errors, "p1");
        // Index 0 is Depot's own position, so keeping its own name is accepted while it is being
        // edited.
        assertTrue(update.validate(supplier("Depot", "Cement", "9"), suppliers, 0));
        // Quarry sits at index 1, not the edited index, so its name still counts as taken.
        assertFalse(update.validate(supplier("Quarry", "Cement", "9"), suppliers, 0));
        assertEquals(Arrays.asList("1:Name Already Exist. Change Supplier Name"), errors.shown);
    }

    @Test
    public void aReceivedEntryNeedsASupplierAndANumberedQuantity() {
        List<String> shown = new ArrayList<>();
        // A dynamic proxy stands in for the view so that only showError needs handling. Every
        // other method returns null, which is harmless for void methods, so nothing clears the
        // list between calls.
        StoreEntryContract.StoreEntryView view = (StoreEntryContract.StoreEntryView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StoreEntryContract.StoreEntryView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showError")) shown.add(args[1] + ":" + args[0]);
                    return null;
                });
        StoreEntryPresenter presenter = new StoreEntryPresenter(view, "p1");
        // The entry starts with no supplier, so the first validate fails on field 2 even though
        // "5" is a valid quantity.
        Store entry = new Store("", "Sand", "", DAY, 0, "cft", null, "INV-1", "u");
        assertFalse(presenter.validateStore(entry, "5"));
        entry.setReceivedFrom("Depot");
        // "." is not a number, so with the supplier now set the failure is on field 4.
        assertFalse(presenter.validateStore(entry, "."));
        // The list holds both calls' errors because the proxy ignores clearErrors.
        assertEquals(Arrays.asList("2:Create Supplier before Entry", "4:Quantity Must be Positive"), shown);
        assertTrue(presenter.validateStore(entry, "5"));
    }

    @Test
    public void summaryTotalsReceivedConsumedAndBalancePerItem() {
        List<StoreSummery> rows = new ArrayList<>();
        StoreSummaryPresenter presenter = new StoreSummaryPresenter(new StoreSummaryCallbacks.StoreSummaryListener() {
            @Override public void onSummaryAdded(StoreSummery summery) {
                rows.add(summery);
            }

            @Override public void onSummaryClicked(StoreSummery summery) {
            }

            @Override public void onSummariesCleared() {
                rows.clear();
            }
        });
        // Cement: received 50 + 5.5 = 55.5, consumed 20, balance 35.5. Sand: received 8, consumed
        // 10, balance -2, so the balance is not held at zero.
        presenter.loadSummaries(Arrays.asList(store("Cement", 0, 50, DAY), store("Sand", 0, 8, DAY),
                store("Cement", 1, 20, DAY), store("Cement", 0, 5.5, DAY), store("Sand", 1, 10, DAY)));
        TestSupport.idleUntil(() -> rows.size() == 2);

        // Rows come in order of each item's first appearance, so Cement comes before Sand.
        assertEquals("Cement", rows.get(0).getItem());
        assertEquals(55.5, rows.get(0).getReceived(), 0);
        assertEquals(20, rows.get(0).getConsumed(), 0);
        assertEquals(35.5, rows.get(0).getBalance(), 0);
        assertEquals("Sand", rows.get(1).getItem());
        assertEquals(-2, rows.get(1).getBalance(), 0);
    }

    @Test
    public void dailyListKeepsTheEntriesOfThatDayOnly() {
        List<String> shown = new ArrayList<>();
        DailyPresenter presenter = new DailyPresenter(new DailyContract.DailyView() {
            @Override public void clear() {
                shown.clear();
            }

            @Override public void addStore(Store store) {
                shown.add(store.getItemName());
            }
        });
        long nextDay = new GregorianCalendar(2024, 2, 6).getTimeInMillis();
        // The day is taken from a time one hour into DAY, and the window is [DAY, nextDay).
        // "Before" (DAY - 1) and "After" (nextDay) fall outside, while "Late" (nextDay - 1) is
        // inside. Status plays no part.
        presenter.loadTransactions(Arrays.asList(store("Early", 0, 1, DAY), store("Before", 0, 1, DAY - 1),
                store("Late", 1, 1, nextDay - 1), store("After", 0, 1, nextDay)), DAY + 3_600_000);
        TestSupport.idleUntil(() -> shown.size() == 2);
        assertEquals(Arrays.asList("Early", "Late"), shown);
    }

    @Test
    public void monthlyRangeIsInclusiveAndItsSummaryGroupsByItem() {
        List<Store> inRange = new ArrayList<>();
        SummaryPresenter range = new SummaryPresenter(new MonthlyContract.MonthlyView() {
            @Override public void showMonth() {
            }

            @Override public void showStores(List<Store> stores) {
                inRange.addAll(stores);
            }
        });
        long start = new GregorianCalendar(2024, 2, 1).getTimeInMillis();
        // One millisecond before 1 April, so the range covers all of March.
        long end = new GregorianCalendar(2024, 3, 1).getTimeInMillis() - 1;
        // Entries at exactly start and end are kept, and those at start - 1 and end + 1 are
        // dropped, so both bounds are inclusive. Three entries pass: two Cement and one Brick.
        range.loadInRange(Arrays.asList(store("Cement", 0, 50, start), store("Cement", 1, 20, end),
                store("Sand", 0, 9, start - 1), store("Sand", 0, 7, end + 1), store("Brick", 1, 3, DAY)),
                new Date(start), new Date(end));
        TestSupport.idleUntil(() -> inRange.size() == 3);
        assertEquals(3, inRange.size());

        List<StoreSummery> rows = new ArrayList<>();
        // The listener is rows::add, and its input is the three entries that passed the range.
        // Cement totals 50 received and 20 consumed; Brick has 3 consumed.
        new MonthlySummaryPresenter(rows::add).loadSummaries(inRange);
        TestSupport.idleUntil(() -> rows.size() == 2);
        assertEquals("Cement", rows.get(0).getItem());
        assertEquals(50, rows.get(0).getReceived(), 0);
        assertEquals(20, rows.get(0).getConsumed(), 0);
        assertEquals("Brick", rows.get(1).getItem());
        assertEquals(3, rows.get(1).getConsumed(), 0);
    }
}
