/*
 * Drives the store screen of project p1 against the database. Suppliers and received or consumed
 * entries are written directly, the screen is opened as the project list opens it, and dialogs
 * found by fragment tag are filled, saved or cancelled. Assertions read the stored values, the
 * counts and texts on screen, and the started intents. Lists only have rows once their panels are
 * open and laid out, so row-level tests call expand first. The idle calls let database answers and
 * fragment commits arrive before each check.
 */
package com.prirovia.sitemanager.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.activities.Project.Finance.FullImageActivity;
import com.prirovia.sitemanager.activities.Project.Store.StoreDetailActivity;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.model.SupplierStore;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.supplierDetail.SupplierDetailActivity;
import com.prirovia.sitemanager.ui.supplierDetail.summary.SummaryContract;
import com.prirovia.sitemanager.ui.supplierDetail.summary.SummaryFragment;
import com.prirovia.sitemanager.ui.supplierDetail.summary.SummaryPresenter;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /**
     * Calendar months count from 0, so month 2 is March. The 10:00 time lets the edit test tell a
     * kept date from one replaced by a picked day at midnight.
     */
    static final long MARCH_5 = new GregorianCalendar(2024, 2, 5, 10, 0).getTimeInMillis();

    private final MyDatabaseRef db = new MyDatabaseRef();
    private StoreActivity activity;

    /**
     * Writes a supplier of project p1 with the fixed material Cement and phone 0171; the phone is
     * what the refused-edit test expects to survive.
     */
    static void supplier(String id, String name) {
        Supplier s = new Supplier();
        s.setId(id);
        s.setSupplierName(name);
        s.setMaterial_supply("Cement");
        s.setPhone_number("0171");
        new MyDatabaseRef().getSupplierRef("p1").child(id).setValue(s);
    }

    /** Keeps a received (status 0, from Depot, with an invoice) or a consumed entry of project p1. */
    public static void entry(String id, String item, int status, double quantity, long date) {
        // Received entries use the constructor that takes the id and an invoice number and come
        // from Depot. Consumed ones use the constructor without an id and are issued to Mason for
        // Slab, so the id is set afterwards for both.
        Store s = status == 0
                ? new Store(id, item, "M-" + id, date, quantity, "bag", "Depot", "INV-" + id, "u")
                : new Store(item, "M-" + id, date, quantity, "bag", "Mason", "Slab", "u");
        s.setId(id);
        s.setImageUrl(status == 0 ? "file:///" + id + ".png" : "");
        new MyDatabaseRef().getStoreRef("p1").child(id).setValue(s);
    }

    /** The store screen of project p1 "Tower", as the project list opens it. */
    public static StoreActivity open(ProjectPermission permission) {
        TestSupport.signIn("owner@site.test");
        Project project = new Project();
        project.setId("p1");
        project.setProject_name("Tower");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class);
        intent.putExtra("project", project);
        // Null, which most tests here pass, leaves the supplier, received and consumed add buttons
        // usable.
        intent.putExtra("PROJECT_PERMISSION", permission);
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        // Lets the first database loads reach the lists before the screen is returned.
        TestSupport.idle();
        return activity;
    }

    /**
     * Depot is the only supplier; e1 receives 50 bags from it and e2 consumes 20, both at MARCH_5,
     * giving the counts 1 and 2 that several tests start from.
     */
    private void openWithDepotAndCement() {
        supplier("s1", "Depot");
        entry("e1", "Cement", 0, 50, MARCH_5);
        entry("e2", "Cement", 1, 20, MARCH_5);
        activity = open(null);
    }

    private List<String> screen() {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Opens both panels, so that their rows are laid out. */
    private void expand() {
        activity.findViewById(R.id.top_container).performClick();
        activity.findViewById(R.id.tr_top_container).performClick();
        TestSupport.idle();
    }

    /**
     * findViewByPosition only finds rows that are laid out, which is why tests open the panels
     * with expand before calling this.
     */
    private View row(int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).getLayoutManager().findViewByPosition(position);
    }

    /**
     * Idling first lets the DialogFragment be committed, so the tag lookup finds it.
     */
    private Dialog dialog(String tag) {
        TestSupport.idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        TestSupport.idle();
    }

    /**
     * Reads the raw stored value, so whole numbers come back as Long, as in the 55L and 20L
     * checks, and a deleted entry gives null.
     */
    private Object stored(String id, String field) {
        return TestSupport.read(db.getStoreRef("p1").child(id).child(field)).getValue();
    }

    /**
     * Takes the first child of the store node; callers use it where exactly one entry is expected.
     */
    private Store onlyEntry() {
        return TestSupport.read(db.getStoreRef("p1")).getChildren().iterator().next().getValue(Store.class);
    }

    /** Picks a day in the date dialog that the focused date field opens. */
    private static void pickDate(Dialog form, int field, int year, int month, int day) {
        form.findViewById(field).requestFocus();
        TestSupport.pickDate(year, month, day);
    }

    /** Answers the crop that the browse button starts with a picked image. */
    private void attachInvoice(Dialog form) throws IOException {
        tap(form, R.id.browse);
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // A real 20 by 30 PNG is written, so the saved image file has a length above zero.
        File file = new File(activity.getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the crop intent with RESULT_OK and the file URI as its data.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.idle();
    }

    @Test
    public void opensWithCountsAndPanelsThatOpenAndClose() {
        openWithDepotAndCement();
        assertTrue(screen().containsAll(Arrays.asList("Tower | Store", "Cement Consumed On Slab")));
        assertEquals("1 Nos", text(R.id.suppliers_count));
        assertEquals("2 Nos", text(R.id.transaction_count));
        View panel = activity.findViewById(R.id.hide_container);
        // Closed, the supplier panel is at most 1 high; opening it grows it, and closing it sets
        // it back to exactly 0.
        assertTrue(panel.getLayoutParams().height <= 1);
        activity.findViewById(R.id.top_container).performClick();
        TestSupport.idle();
        assertTrue(panel.getLayoutParams().height > 1);
        activity.findViewById(R.id.top_container).performClick();
        TestSupport.idle();
        assertEquals(0, panel.getLayoutParams().height);

        activity.findViewById(R.id.tr_top_container).performClick();
        TestSupport.idle();
        // Row 0 of the opened transaction panel is a FoldingCell that unfolds on a click.
        FoldingCell cell = (FoldingCell) row(R.id.rv_transactions, 0);
        cell.performClick();
        TestSupport.idle();
        assertTrue(cell.isUnfolded());
    }

    @Test
    public void sharedWithoutWriteRightsHidesTheAddButtons() {
        // The two permissions differ only in the sixth value, and only the second one brings the
        // received button back.
        activity = open(new ProjectPermission("p1", 0, 0, 0, 0, 1, 0, 0, 0, 1));
        ((FloatingActionMenu) activity.findViewById(R.id.fab_report).getParent()).open(false);
        // Opening the FloatingActionMenu that holds fab_report lets each button's own visibility
        // be checked with the menu shown.
        TestSupport.idle();
        assertEquals(View.GONE, visibility(R.id.fab_supplier));
        assertEquals(View.GONE, visibility(R.id.fab_received));
        assertEquals(View.GONE, visibility(R.id.fab_consumed));
        assertEquals(View.VISIBLE, visibility(R.id.fab_report));

        activity = open(new ProjectPermission("p1", 0, 0, 0, 0, 1, 1, 0, 0, 1));
        assertTrue(visibility(R.id.fab_received) != View.GONE);
    }

    @Test
    public void addsASupplierAndRefusesANameAlreadyUsed() {
        supplier("s1", "Depot");
        activity = open(null);
        activity.findViewById(R.id.fab_supplier).performClick();
        // Depot already exists, so saving that name sets an error on the name field and keeps the
        // form open.
        Dialog form = dialog("ADD Supplier");
        type(form, R.id.et_supplier_name, "Depot");
        tap(form, R.id.save);
        assertEquals("Name Already Exist. Change Supplier Name",
                ((TextInputLayout) form.findViewById(R.id.ti_supplier_name)).getError());

        type(form, R.id.et_supplier_name, "Brick Co");
        type(form, R.id.et_supply_material, "Brick");
        type(form, R.id.et_contact_no, "555");
        type(form, R.id.et_email, "brick@co.test");
        tap(form, R.id.save);
        assertFalse(form.isShowing());
        assertEquals("2 Nos", text(R.id.suppliers_count));
        // The new supplier is found by its name; a non-null id shows that the save gave it one.
        Supplier brick = TestSupport.read(db.getSupplierRef("p1").orderByChild("supplierName").equalTo("Brick Co"))
                .getChildren().iterator().next().getValue(Supplier.class);
        assertEquals("Brick 555 brick@co.test", brick.getMaterial_supply() + " " + brick.getPhone_number() + " " + brick.getEmail());
        assertNotNull(brick.getId());
    }

    @Test
    public void editsASupplier() {
        supplier("s1", "Depot");
        activity = open(null);
        expand();
        row(R.id.rv_suppliers, 0).findViewById(R.id.edit_container).performClick();
        Dialog form = dialog("EDIT SUPPlier");
        // The edit form opens filled in from the row's supplier.
        assertEquals("Depot", ((EditText) form.findViewById(R.id.et_supplier_name)).getText().toString());
        type(form, R.id.et_contact_no, "0199");
        tap(form, R.id.update);

        assertFalse(form.isShowing());
        // Only the phone changed, and the new value reaches both the database and the shown row.
        assertEquals("0199", TestSupport.read(db.getSupplierRef("p1").child("s1").child("phone_number")).getValue());
        assertTrue(screen().contains("0199"));
    }

    @Test
    public void deletesASupplierOnlyWhenNoEntryNamesIt() {
        // Quarry s2 has no entries, while Depot s1, added next, is named by entry e1; Depot shows
        // as row 0 and Quarry as row 1.
        supplier("s2", "Quarry");
        openWithDepotAndCement();
        expand();
        row(R.id.rv_suppliers, 0).findViewById(R.id.delete_container).performClick();
        tap(dialog("DELETE_SUPPLIER"), R.id.delete);
        assertEquals("Supplier Has Some Transactions failed to Delete", ShadowToast.getTextOfLatestToast());
        assertTrue(TestSupport.read(db.getSupplierRef("p1").child("s1")).exists());

        // Quarry is named by no entry, so the same dialog now asks for confirmation and the delete
        // goes through.
        row(R.id.rv_suppliers, 1).findViewById(R.id.delete_container).performClick();
        Dialog confirm = dialog("DELETE_SUPPLIER");
        assertEquals("Do you really want to Delete this Supplier",
                ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        tap(confirm, R.id.delete);
        assertEquals("Supplier Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.read(db.getSupplierRef("p1").child("s2")).exists());
        assertEquals("1 Nos", text(R.id.suppliers_count));
    }

    @Test
    public void aSupplierRowOpensItsDeliveries() {
        // Together with e1, Depot now has three received entries: 10 of Sand and 50 plus 25 of
        // Cement, so the summary should list Sand 10.0 and Cement 75.0.
        entry("e3", "Sand", 0, 10, MARCH_5);
        entry("e4", "Cement", 0, 25, MARCH_5);
        openWithDepotAndCement();
        expand();
        row(R.id.rv_suppliers, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplierDetailActivity.class.getName(), detail.getComponent().getClassName());

        SupplierDetailActivity deliveries = Robolectric.buildActivity(SupplierDetailActivity.class, detail).setup().get();
        View window = deliveries.getWindow().getDecorView();
        // The summary arrives later than the history, so this waits until its Cement total shows.
        TestSupport.idleUntil(() -> TestSupport.texts(window).contains("75.0"));
        assertTrue(TestSupport.texts(window).containsAll(Arrays.asList(
                "Depot", "3 Nos", "Sand Received from Depot", "HISTORY", "SUMMERY", "Sand", "10.0", "Cement", "75.0")));

        // The summary tab's view made again shows each item once.
        FragmentManager tabs = deliveries.getSupportFragmentManager();
        // The second tab's fragment is the summary. Detaching and attaching it rebuilds its view,
        // and a list that kept its old rows would hold more than two items.
        SummaryFragment summary = (SummaryFragment) tabs.getFragments().get(1);
        tabs.beginTransaction().detach(summary).commitNow();
        tabs.beginTransaction().attach(summary).commitNow();
        TestSupport.idle();
        assertEquals(2, ((RecyclerView) summary.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Runs a load with its background and main thread work done at once, on this thread. */
    public static void onOneThread(Runnable load) {
        // Both schedulers are replaced by trampoline, so work meant for the io and main threads
        // runs at once on the calling thread, and the results are there when load returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            load.run();
        } finally {
            // The reset runs in finally, so later tests get the normal schedulers even if load
            // throws.
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void aSuppliersItemSummaryComesWithItsWholeQuantity() {
        List<String> got = new ArrayList<>();
        SummaryPresenter summaries = new SummaryPresenter(new SummaryContract.SummaryView() {
            @Override
            public void onSummaryAdded(SupplierStore s) {
                got.add(s.getName() + " " + s.getQuantity());
            }

            @Override
            public void showMessage(String message) {
                got.add(message);
            }
        });
        // Two Cement deliveries of 50 and 25 from Depot must give one summary of 75.0, with no
        // partial total and no message.
        onOneThread(() -> summaries.loadSummaries(Arrays.asList(
                new Store("e1", "Cement", "M1", MARCH_5, 50, "bag", "Depot", "I1", "u"),
                new Store("e2", "Cement", "M2", MARCH_5, 25, "bag", "Depot", "I2", "u"))));
        assertEquals(Arrays.asList("Cement 75.0"), got);
    }

    @Test
    public void recordsReceivedMaterialWithItsInvoiceImage() throws IOException {
        supplier("s1", "Depot");
        // Only bag is a known unit, so typing cft should add it as a new unit.
        db.getUnitRef("p1").child("bag").setValue("bag");
        activity = open(null);
        activity.findViewById(R.id.fab_received).performClick();
        Dialog form = dialog("RECEIVED");
        type(form, R.id.item_name, "Sand");
        type(form, R.id.chalan_no, "INV-2");
        type(form, R.id.quantity, "12");
        type(form, R.id.unit, "cft");
        // Month 2 is March here too, since the stored date is compared with a GregorianCalendar
        // built the same way.
        pickDate(form, R.id.store_in_date, 2024, 2, 9);
        tap(form, R.id.save);
        assertEquals("Please Upload Invoice Image", ShadowToast.getTextOfLatestToast());
        assertFalse(TestSupport.read(db.getStoreRef("p1")).exists());

        attachInvoice(form);
        tap(form, R.id.save);
        assertFalse(form.isShowing());
        assertEquals("1 Nos", text(R.id.transaction_count));
        Store saved = onlyEntry();
        assertEquals("Sand Depot 12.0", saved.getItemName() + " " + saved.getReceivedFrom() + " " + saved.getQuantity());
        assertEquals(new GregorianCalendar(2024, 2, 9).getTimeInMillis(), saved.getDate());
        assertTrue(new File(Uri.parse(saved.getImageUrl()).getPath()).length() > 0);
        // The printed item list ends with Sand as a value, so the new item name was added.
        assertTrue(String.valueOf(TestSupport.read(db.getStoreItemRef("p1")).getValue()).endsWith("=Sand}"));
        assertTrue(TestSupport.read(db.getUnitRef("p1").child("cft")).exists());

        // The dialog is reused for the next entry, which needs an invoice of its own.
        activity.findViewById(R.id.fab_received).performClick();
        // The same dialog comes back with no invoice attached this time, so the save is refused
        // and Sand stays the only entry.
        form = dialog("RECEIVED");
        type(form, R.id.item_name, "Stone");
        type(form, R.id.chalan_no, "INV-3");
        type(form, R.id.quantity, "3");
        type(form, R.id.unit, "cft");
        tap(form, R.id.save);
        assertTrue(form.isShowing());
        assertEquals("Sand", onlyEntry().getItemName());
    }

    @Test
    public void recordsConsumedMaterial() {
        activity = open(null);
        activity.findViewById(R.id.fab_consumed).performClick();
        Dialog form = dialog("Consumed");
        type(form, R.id.item_name, "Cement");
        type(form, R.id.unit, "bag");
        type(form, R.id.issue_to, "Mason");
        tap(form, R.id.save);
        // Checks run before saving: an empty where-used field is refused first, then a quantity
        // that is not a number, such as a lone dot.
        assertEquals("Empty Field is not Allowed", ((TextInputLayout) form.findViewById(R.id.ti_where_use)).getError());
        type(form, R.id.where_use, "Slab");
        type(form, R.id.quantity, ".");
        tap(form, R.id.save);
        assertEquals("Quantity Must be a Number", ((TextInputLayout) form.findViewById(R.id.ti_quantity)).getError());
        type(form, R.id.quantity, "4");
        tap(form, R.id.save);

        assertFalse(form.isShowing());
        Store saved = onlyEntry();
        // Status 1 is the consumed kind, as in the entry helper.
        assertEquals("1 Slab 4.0", saved.getStatus() + " " + saved.getWhereUsed() + " " + saved.getQuantity());
        assertTrue(screen().contains("Cement Consumed On Slab"));
    }

    @Test
    public void editsEntriesKeepingOrChangingTheirDate() {
        openWithDepotAndCement();
        expand();
        // Newest first: the consumed entry is row 0.
        row(R.id.rv_transactions, 1).findViewById(R.id.edit).performClick();
        Dialog received = dialog("UPDATE");
        type(received, R.id.quantity, "55");
        tap(received, R.id.save);
        // The quantity is stored as the whole number 55, and the received entry keeps its MARCH_5
        // date because no day was picked.
        assertEquals(55L, stored("e1", "quantity"));
        assertEquals(MARCH_5, stored("e1", "date"));

        row(R.id.rv_transactions, 0).findViewById(R.id.edit).performClick();
        Dialog consumed = dialog("UPDATE");
        assertEquals("Mason", ((EditText) consumed.findViewById(R.id.issue_to)).getText().toString());
        // Picking a day replaces the date with midnight of that day.
        pickDate(consumed, R.id.date, 2024, 2, 7);
        tap(consumed, R.id.save);
        assertEquals(new GregorianCalendar(2024, 2, 7).getTimeInMillis(), stored("e2", "date"));
        assertTrue(screen().contains("55.0 bag"));
    }

    @Test
    public void deletesAnEntryFromItsRow() {
        openWithDepotAndCement();
        expand();
        row(R.id.rv_transactions, 0).findViewById(R.id.delete).performClick();
        tap(dialog("DELETE"), R.id.delete);

        // Row 0 is the consumed entry e2, and only it is removed.
        assertNull(stored("e2", "id"));
        assertEquals("e1", stored("e1", "id"));
        assertEquals("1 Nos", text(R.id.transaction_count));
        assertFalse(screen().contains("Cement Consumed On Slab"));
    }

    @Test
    public void anEntryRowShowsItsInvoiceFullScreen() {
        openWithDepotAndCement();
        expand();
        row(R.id.rv_transactions, 1).findViewById(R.id.attachment).performClick();

        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), image.getComponent().getClassName());
        // The intent carries the entry's own image URL under the IMAGE extra.
        assertEquals("file:///e1.png", image.getStringExtra("IMAGE"));
    }

    @Test
    public void anEntryWithoutAnInvoiceOpensNoImage() {
        entry("e1", "Cement", 0, 50, MARCH_5);
        // The empty imageUrl is written after the entry, so this received entry has no invoice.
        db.getStoreRef("p1").child("e1").child("imageUrl").setValue("");
        activity = open(null);
        expand();
        row(R.id.rv_transactions, 0).findViewById(R.id.attachment).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The detail screen gets the same entry and must not open an image either.
        Intent intent = new Intent(activity, StoreDetailActivity.class).putExtra("STORE", activity.getStores().get(0));
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.image).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aReboundRowShowsOnlyItsOwnMrrNumber() {
        activity = open(null);
        // The adapter is used without its screen's list. One holder is bound first to b, added
        // last and so at the top with MRR M-b, then to a, whose MRR is null.
        StoreAdapter adapter = new StoreAdapter(activity, null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(activity.findViewById(R.id.rv_transactions), 0);
        adapter.addStoreAtTop(new Store("a", "Sand", null, MARCH_5, 5, "cft", "Depot", "INV-a", "u"));
        adapter.addStoreAtTop(new Store("b", "Cement", "M-b", MARCH_5, 5, "bag", "Depot", "INV-b", "u"));
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Rebinding must clear the MRR text left over from b instead of keeping it.
        assertEquals("", ((TextView) holder.itemView.findViewById(R.id.mrr_no)).getText().toString());
    }

    @Test
    public void aCancelledEditLeavesTheListAsItWas() {
        openWithDepotAndCement();
        expand();
        row(R.id.rv_suppliers, 0).findViewById(R.id.edit_container).performClick();
        Dialog supplier = dialog("EDIT SUPPlier");
        // An empty name fails the update, then cancel closes the form. The list entry must still
        // say Depot, so the form did not change it before saving.
        type(supplier, R.id.et_supplier_name, "");
        tap(supplier, R.id.update);
        tap(supplier, R.id.cancel);
        assertEquals("Depot", activity.getSuppliers().get(0).getSupplierName());

        for (int position : new int[]{0, 1}) {
            row(R.id.rv_transactions, position).findViewById(R.id.edit).performClick();
            Dialog entry = dialog("UPDATE");
            // Each entry form is tried with an empty item name, for the consumed row 0 and the
            // received row 1.
            type(entry, R.id.item_name, "");
            tap(entry, R.id.save);
            tap(entry, R.id.cancel);
            assertEquals("Cement", activity.getStores().get(position).getItemName());
        }
    }

    @Test
    public void refusedWritesKeepTheFormsOpenAndSaySo() {
        openWithDepotAndCement();
        expand();
        // From here the rules allow reads only, so every following save is refused.
        TestSupport.rules("{\"rules\": {\".read\": true}}");
        activity.findViewById(R.id.fab_supplier).performClick();
        Dialog form = dialog("ADD Supplier");
        type(form, R.id.et_supplier_name, "Brick Co");
        type(form, R.id.et_supply_material, "Brick");
        type(form, R.id.et_contact_no, "555");
        tap(form, R.id.save);
        assertTrue(form.isShowing());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Nos", text(R.id.suppliers_count));
        tap(form, R.id.cancel);

        row(R.id.rv_suppliers, 0).findViewById(R.id.edit_container).performClick();
        form = dialog("EDIT SUPPlier");
        type(form, R.id.et_contact_no, "0199");
        tap(form, R.id.update);
        assertTrue(form.isShowing());
        tap(form, R.id.cancel);

        activity.findViewById(R.id.fab_consumed).performClick();
        form = dialog("Consumed");
        for (int field : new int[]{R.id.item_name, R.id.unit, R.id.issue_to, R.id.where_use, R.id.quantity}) {
            type(form, field, "4");
        }
        tap(form, R.id.save);
        assertTrue(form.isShowing());
        tap(form, R.id.cancel);

        row(R.id.rv_transactions, 0).findViewById(R.id.edit).performClick();
        form = dialog("UPDATE");
        type(form, R.id.quantity, "9");
        tap(form, R.id.save);
        assertTrue(form.isShowing());
        tap(form, R.id.cancel);
        // At the end the supplier still has phone 0171, the count is still 2, and the consumed
        // entry in row 0 still holds 20.0, both on screen and in the database.
        assertEquals("0171 2 Nos 20.0", activity.getSuppliers().get(0).getPhone_number() + " " + text(R.id.transaction_count)
                + " " + activity.getStores().get(0).getQuantity());
        assertEquals(20L, stored("e2", "quantity"));
    }
}
