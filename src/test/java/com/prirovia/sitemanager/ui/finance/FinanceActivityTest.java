/*
 * Drives the project finance screen as its owner and as a shared reader. It covers the account and
 * transaction lists, the add, edit and delete dialogs, the collapsing panel and the spreadsheet
 * export. It also checks how permissions hide controls. Every test starts from the same data set
 * by setUp through FinanceData. Dialogs are reached through ShadowDialog's latest dialog, started
 * screens through the shadow activity, and stored state by reading nodes back once. Export tests
 * point the app at a local report server through a system property. They then wait on the progress
 * dialog, because the work finishes off the main thread.
 */
package com.prirovia.sitemanager.ui.finance;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.read;
import static com.prirovia.sitemanager.TestSupport.signIn;
import static com.prirovia.sitemanager.TestSupport.texts;
import static com.prirovia.sitemanager.ui.finance.FinanceData.DATABASE;
import static com.prirovia.sitemanager.ui.finance.FinanceData.account;
import static com.prirovia.sitemanager.ui.finance.FinanceData.openFinance;
import static com.prirovia.sitemanager.ui.finance.FinanceData.project;
import static com.prirovia.sitemanager.ui.finance.FinanceData.row;
import static com.prirovia.sitemanager.ui.finance.FinanceData.transaction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.Query;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.transactionUpdate.TransactionUpdateActivity;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FinanceActivityTest {

    /**
     * Set fresh for each test by setUp, and passed to openFinance with a permission, where null
     * means the owner.
     */
    private Project project;

    /** The owner opens a project of theirs: Cash, Bank (income) and 500 in, 800 out of cash. */
    @Before
    public void setUp() {
        signIn("owner@site.test");
        project = project();
        account("bank", "Bank", 2);
        transaction("t1", "bank", "cash", 500, 1000);
        // t1 puts 500 into cash and t2 takes 800 out, so cash in hand starts at 500 - 800 = -300.
        transaction("t2", "cash", "bank", 800, 2000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog dialog() {
        // This is the most recent dialog even after it is dismissed, which is why tests check
        // isShowing.
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * An id that is absent gives null, which the delete tests rely on.
     */
    private static Object stored(Query node, String id) {
        return ((Map<?, ?>) read(node).getValue()).get(id);
    }

    /** The one child of the node that the setup did not put there. */
    private static Map<?, ?> added(Query node, String... seeded) {
        // Returns the first child whose key was not seeded. This is the added one only when
        // exactly one child was added, and null when none was.
        for (Map.Entry<?, ?> child : ((Map<?, ?>) read(node).getValue()).entrySet()) {
            if (!Arrays.asList(seeded).contains(child.getKey())) {
                return (Map<?, ?>) child.getValue();
            }
        }
        return null;
    }

    @Test
    public void opensWithPanelsCountsAndCashInHand() {
        // Sharing the project with someone else leaves its owner the add buttons.
        DATABASE.getSharedUserRef("p1").child("someone").setValue(new ProjectPermission("p1", 1, 1, 1, 1, 1, 1, 1, 1, 1));
        // A null permission opens the screen as its owner.
        FinanceActivity activity = openFinance(project, null);

        assertEquals("Bridge", text(activity, R.id.title));
        assertEquals("2 Nos", text(activity, R.id.account_count));
        assertEquals("2 Nos", text(activity, R.id.transaction_count));
        // -300 from the data set up above. It is negative, so it is shown in red.
        assertEquals("Tk -300.0", text(activity, R.id.cash_in_hand));
        assertEquals(ContextCompat.getColor(activity, R.color.red), ((TextView) activity.findViewById(R.id.cash_in_hand)).getCurrentTextColor());
        assertNotEquals(View.GONE, activity.findViewById(R.id.fab_account).getVisibility());
        // Newest first; the Cash row has no edit or delete.
        assertEquals("From Cash to Bank", ((TextView) row(activity, R.id.rv_transactions, 0).findViewById(R.id.from_to_to)).getText());
        // Row 1 is Cash, which has no edit or delete.
        assertEquals(View.GONE, row(activity, R.id.rv_accounts, 1).findViewById(R.id.edit_container).getVisibility());
        // That row bound again to Bank, as when it is recycled, shows Bank's buttons.
        RecyclerView accounts = activity.findViewById(R.id.rv_accounts);
        // Binding position 0 (Bank) into Cash's holder checks that binding turns the buttons back
        // on, not only off.
        RecyclerView.ViewHolder cashRow = accounts.findViewHolderForAdapterPosition(1);
        accounts.getAdapter().onBindViewHolder(cashRow, 0);
        assertEquals(View.VISIBLE, cashRow.itemView.findViewById(R.id.edit_container).getVisibility());
        assertEquals(View.VISIBLE, cashRow.itemView.findViewById(R.id.delete_container).getVisibility());

        View panel = activity.findViewById(R.id.hide_container);
        // The collapsed panel starts at height 1.
        assertEquals(1, panel.getLayoutParams().height);
        activity.findViewById(R.id.top_container).performClick();
        // Half a second of looper time lets the height animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(panel.getLayoutParams().height > 1);
        assertEquals(180f, activity.findViewById(R.id.arrow).getRotation(), 0);
        activity.findViewById(R.id.top_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Collapsing ends at 0, not at the starting height of 1.
        assertEquals(0, panel.getLayoutParams().height);
    }

    @Test
    public void addsAnAccount() {
        FinanceActivity activity = openFinance(project, null);
        activity.findViewById(R.id.fab_account).performClick();
        idle();
        // An account named Cash already exists, so the dialog stays open with an error on the name
        // field.
        type(dialog(), R.id.et_account_name, "Cash");
        dialog().findViewById(R.id.save).performClick();
        idle();
        assertEquals("Name Already Exist. Change Account Name", ((TextView) dialog().findViewById(R.id.et_account_name)).getError());

        // Spinner index 1 is saved as type 1 and shown as Expense.
        type(dialog(), R.id.et_account_name, "Steel");
        ((Spinner) dialog().findViewById(R.id.sp_account_type)).setSelection(1);
        dialog().findViewById(R.id.save).performClick();
        idle();

        assertFalse(dialog().isShowing());
        assertEquals("3 Nos", text(activity, R.id.account_count));
        // The new account is row 2, after Bank and Cash.
        List<String> row = texts(row(activity, R.id.rv_accounts, 2));
        assertEquals("Steel", row.get(0));
        assertEquals("Expense", row.get(1));
        // The new account's key is not known beforehand, so it is found as the child that is
        // neither cash nor bank.
        Map<?, ?> saved = added(DATABASE.getAccountRef("p1"), "cash", "bank");
        assertEquals("Steel", saved.get("account_name"));
        // account_id matches the key the account is stored under.
        assertTrue(stored(DATABASE.getAccountRef("p1"), (String) saved.get("account_id")) != null);
        // Firebase gives whole numbers back as Long.
        assertEquals(1L, saved.get("account_type"));
        assertEquals("p1", saved.get("project_id"));
    }

    @Test
    public void editsAnAccount() {
        FinanceActivity activity = openFinance(project, null);
        // Row 0 is Bank.
        row(activity, R.id.rv_accounts, 0).findViewById(R.id.edit_container).performClick();
        idle();
        assertEquals("Bank", ((TextView) dialog().findViewById(R.id.et_account_name)).getText().toString());
        type(dialog(), R.id.et_account_name, "City Bank");
        dialog().findViewById(R.id.save).performClick();
        idle();

        assertEquals("City Bank", ((Map<?, ?>) stored(DATABASE.getAccountRef("p1"), "bank")).get("account_name"));
        assertEquals("City Bank", ((TextView) row(activity, R.id.rv_accounts, 0).findViewById(R.id.name)).getText());
        // The transaction row shows the new name too, so the transaction list follows account
        // changes.
        assertEquals("From Cash to City Bank", ((TextView) row(activity, R.id.rv_transactions, 0).findViewById(R.id.from_to_to)).getText());
        assertEquals("2 Nos", text(activity, R.id.account_count));
    }

    @Test
    public void deletesAnAccountOnlyWhenNoTransactionUsesIt() {
        // Steel has no transactions, so it can be deleted. Bank is used by t1 and t2, so it
        // cannot.
        account("steel", "Steel", 1);
        FinanceActivity activity = openFinance(project, null);

        row(activity, R.id.rv_accounts, 0).findViewById(R.id.delete_container).performClick();
        idle();
        dialog().findViewById(R.id.delete).performClick();
        idle();
        assertEquals("Failed to delete Account. This Account has transaction.", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(DATABASE.getAccountRef("p1"), "bank") != null);

        // Steel is row 2, after Bank and Cash. Its view is kept so that it can be tapped again
        // after removal.
        View steel = row(activity, R.id.rv_accounts, 2);
        steel.findViewById(R.id.delete_container).performClick();
        idle();
        dialog().findViewById(R.id.delete).performClick();
        idle();
        assertNull(stored(DATABASE.getAccountRef("p1"), "steel"));
        assertEquals("2 Nos", text(activity, R.id.account_count));
        assertFalse(dialog().isShowing());
        // A second tap on the row on its way out does nothing.
        steel.findViewById(R.id.delete_container).performClick();
        steel.performClick();
        idle();
        assertFalse(dialog().isShowing());
    }

    @Test
    public void recordsATransactionWithItsVoucherImage() throws Exception {
        FinanceActivity activity = openFinance(project, null);
        activity.findViewById(R.id.fab_transaction).performClick();
        idle();
        // From index 0 and to index 1 are saved as bank and cash, so Bank is listed before Cash in
        // both spinners.
        Dialog form = dialog();
        ((Spinner) form.findViewById(R.id.sp_from)).setSelection(0);
        ((Spinner) form.findViewById(R.id.sp_to)).setSelection(1);
        type(form, R.id.et_amount, "1000");
        type(form, R.id.et_purpose, "Advance");
        type(form, R.id.et_voucher_no, "V-9");
        form.findViewById(R.id.et_date).performClick();
        idle();
        // Months count from zero, so 2 is March, shown as 05 Mar 2024.
        TestSupport.pickDate(2024, 2, 5);
        assertEquals("05 Mar 2024", ((TextView) form.findViewById(R.id.et_date)).getText().toString());

        form.findViewById(R.id.browse).performClick();
        // The browse button starts the cropper for a result, whose request code is checked and
        // then answered directly below.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        File picked = new File(activity.getCacheDir(), "voucher.png");
        // Three bytes, checked after the upload by the stored file's length.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        form.findViewById(R.id.save).performClick();
        idle();

        assertFalse(form.isShowing());
        assertEquals("3 Nos", text(activity, R.id.transaction_count));
        assertEquals("From Bank to Cash", ((TextView) row(activity, R.id.rv_transactions, 0).findViewById(R.id.from_to_to)).getText());
        // Cash gains 1000: -300 + 1000 = 700, now positive and shown in green.
        assertEquals("Tk 700.0", text(activity, R.id.cash_in_hand));
        assertEquals(ContextCompat.getColor(activity, R.color.green), ((TextView) activity.findViewById(R.id.cash_in_hand)).getCurrentTextColor());
        String id = (String) added(DATABASE.getTransactionRef("p1"), "t1", "t2").get("id");
        Transaction saved = read(DATABASE.getTransactionRef("p1").child(id)).getValue(Transaction.class);
        assertEquals("bank", saved.getFrom());
        assertEquals("cash", saved.getTo());
        assertEquals(1000, saved.getAmount(), 0);
        assertEquals("V-9", saved.getVoucher_no());
        assertEquals("p1", saved.getProject_id());
        // The date is stored as the picked day at midnight in local time, as GregorianCalendar
        // builds it.
        assertEquals(new GregorianCalendar(2024, 2, 5).getTimeInMillis(), saved.getDate_time());
        // Voucher images sit in a node of their own for each transaction. The first value there is
        // a file Uri.
        Map<?, ?> images = (Map<?, ?>) read(DATABASE.getTransactionImageRef("p1", saved.getId())).getValue();
        String url = (String) images.values().iterator().next();
        try (FileInputStream in = new FileInputStream(new File(Uri.parse(url).getPath()))) {
            // For a local file, available() gives the number of bytes left to read, here 3.
            assertEquals(3, in.available());
        }
    }

    @Test
    public void editsATransaction() {
        FinanceActivity activity = openFinance(project, null);
        row(activity, R.id.rv_transactions, 0).findViewById(R.id.edit).performClick();
        // The edit button opens the update screen for a result, with the request code checked
        // here.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5000, edit.requestCode);
        // FinanceData.open builds the started screen from its Intent.
        TransactionUpdateActivity update = FinanceData.open(TransactionUpdateActivity.class, edit.intent);
        assertEquals("800.0", ((TextView) update.findViewById(R.id.et_amount)).getText().toString());
        ((TextView) update.findViewById(R.id.et_amount)).setText("600");
        update.findViewById(R.id.save).performClick();
        idle();

        assertTrue(update.isFinishing());
        assertEquals(600, read(DATABASE.getTransactionRef("p1").child("t2")).getValue(Transaction.class).getAmount(), 0);
        // The update screen's result is handed back by hand, so the finance screen refreshes from
        // it.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        idle();
        assertEquals("Tk 600.0", ((TextView) row(activity, R.id.rv_transactions, 0).findViewById(R.id.amount)).getText());
        // With t2 at 600, cash in hand is 500 - 600 = -100.
        assertEquals("Tk -100.0", text(activity, R.id.cash_in_hand));
    }

    @Test
    public void deletesATransaction() {
        FinanceActivity activity = openFinance(project, null);
        row(activity, R.id.rv_transactions, 0).findViewById(R.id.delete).performClick();
        idle();
        dialog().findViewById(R.id.delete).performClick();
        idle();

        assertNull(stored(DATABASE.getTransactionRef("p1"), "t2"));
        assertEquals("1 Nos", text(activity, R.id.transaction_count));
        // Only t1 remains, so cash in hand is +500.
        assertEquals("Tk 500.0", text(activity, R.id.cash_in_hand));
    }

    /** A transaction of an account that is no longer there shows with no name on that side. */
    @Test
    public void showsATransactionOfARemovedAccount() {
        // t3 names an account, gone, that was never added. Its time of 3000 makes it the first
        // row.
        transaction("t3", "gone", "cash", 100, 3000);
        FinanceActivity activity = openFinance(project, null);
        // The missing name becomes an empty string, hence the two spaces.
        assertEquals("From  to Cash", ((TextView) row(activity, R.id.rv_transactions, 0).findViewById(R.id.from_to_to)).getText());
    }

    @Test
    public void exportsTheTransactionsToASpreadsheet() throws Exception {
        // Starts the local report server and points the app's api property at it.
        TestSupport.startReportServer();
        FinanceActivity activity = openWithStorage();
        activity.findViewById(R.id.download).performClick();
        // Allows up to 60 s for the work on the io thread to post its result back.
        awaitProgressClosed(activity);

        try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(exported()))) {
            // Row 0 is the header, and row 1 holds the newest transaction, t2.
            Row row = workbook.getSheet("Transactions").getRow(1);
            assertEquals("Cash", row.getCell(1).getStringCellValue());
            assertEquals("Bank", row.getCell(2).getStringCellValue());
            assertEquals("purpose t2", row.getCell(3).getStringCellValue());
            assertEquals(800, row.getCell(5).getNumericCellValue(), 0);
        }
    }

    private static File exported() {
        // The path is built from the project name, Bridge, under the external storage folder.
        return new File(Environment.getExternalStorageDirectory(), "Site Manager/Finance/Bridge/transactions.xlsx");
    }

    @Test
    public void aFailedExportClosesItsProgress() throws Exception {
        FinanceActivity activity = openWithStorage();
        // Nothing is expected to listen on loopback port 1, so the request fails.
        System.setProperty("sitemanager.api", "http://127.0.0.1:1");
        try {
            activity.findViewById(R.id.download).performClick();
            assertTrue(activity.progressDialog.isShowing());
            awaitProgressClosed(activity);
        } finally {
            // Cleared in finally so that later tests do not inherit the address that cannot be
            // reached.
            System.clearProperty("sitemanager.api");
        }
        assertFalse(activity.progressDialog.isShowing());
        assertFalse(exported().exists());
        assertEquals("Failed to Download the File", ShadowToast.getTextOfLatestToast());
    }

    /** Download before the accounts have come (here their read is refused) exports what is shown. */
    @Test
    public void exportsBeforeTheAccountsHaveCome() throws Exception {
        TestSupport.startReportServer();
        // Only shared_users may be read, so the accounts read is refused and the export works from
        // what is on screen.
        TestSupport.rules("{\"rules\": {\"shared_users\": {\".read\": true}}}");
        FinanceActivity activity = openWithStorage();
        activity.findViewById(R.id.download).performClick();
        awaitProgressClosed(activity);
        assertTrue(exported().exists());
    }

    private FinanceActivity openWithStorage() {
        FinanceActivity activity = openFinance(project, null);
        // The permissions are granted on the application's shadow, so the storage check passes
        // without a prompt.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return activity;
    }

    private static void awaitProgressClosed(FinanceActivity activity) {
        TestSupport.idleUntil(() -> !activity.progressDialog.isShowing(), 60);
    }

    @Test
    public void aSharedReaderOnlyLooks() {
        ProjectPermission permission = new ProjectPermission("p1", 1, 0, 1, 0, 1, 0, 1, 0, 1);
        // Stored under the reader's uid so that the screen finds this user's permission.
        DATABASE.getSharedUserRef("p1").child(signIn("reader@site.test").getUid()).setValue(permission);
        FinanceActivity activity = openFinance(project, permission);

        // Opening exports nothing and asks for no storage.
        assertNull(activity.progressDialog);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_account).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_transaction).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.rv_accounts, 0).findViewById(R.id.edit_container).getVisibility());
        assertEquals(View.GONE, row(activity, R.id.rv_transactions, 0).findViewById(R.id.action_container).getVisibility());
        // The reader sees the same cash figure as the owner.
        assertEquals("Tk -300.0", text(activity, R.id.cash_in_hand));
    }
}
