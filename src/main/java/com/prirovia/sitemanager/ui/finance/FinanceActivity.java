/*
 * Runs a project's finance screen: two collapsible panels, one for accounts and one for
 * transactions, plus a cash balance and buttons for adding accounts, adding transactions, opening
 * a report and exporting. The activity implements FinanceContract.FinanceView. Clicks go to
 * FinancePresenter, and the view methods here update the adapters, counts and balance. Loading is
 * ordered: presenter.loadAccounts runs first, then showAccounts builds the transaction adapter
 * from the account list and only then requests transactions. A chosen action is stored in
 * pendingAction so it can run either at once or when the interstitial ad closes. Export checks
 * storage permission and sends the adapters' lists as Gson JSON to the presenter; writeBodyToFile
 * streams a response body into an xlsx file on external storage, and onFileSaved opens a saved
 * path through a FileProvider URI.
 */
package com.prirovia.sitemanager.ui.finance;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.github.clans.fab.FloatingActionButton;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.ui.accountDetail.AccountDetailActivity;
import com.prirovia.sitemanager.ui.finance.account.AccountEditDialog;
import com.prirovia.sitemanager.ui.finance.transaction.TransactionEditDialog;
import com.prirovia.sitemanager.ui.financeReport.FinanceReportActivity;
import com.prirovia.sitemanager.ui.transactionUpdate.TransactionUpdateActivity;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.UserLocalStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceActivity extends PrebaseActivity implements FinanceContract.FinanceView, View.OnClickListener {

    /**
     * Read from the "project" extra. onCreate calls project.getId() straight afterwards, so the
     * activity must be started with that extra.
     */
    private Project project;
    /**
     * Passed to both adapters and to presenter.checkWritePermission. It stays null when the intent
     * has no extras.
     */
    private ProjectPermission projectPermission;
    /**
     * One dialog is shared by account and transaction deletes. Each delete click sets its own text
     * and confirm listener before showing it, and the delete result callbacks dismiss it.
     */
    com.prirovia.sitemanager.ui.finance.confirm.ConfirmDeleteDialog deleteDialog;
    private FinancePresenter presenter;
    /**
     * Holds the action picked in handleAction so the listener set in setupAds can still run it
     * later.
     */
    private int pendingAction;
    /**
     * Holds the most recent add-transaction dialog so onActivityResult can hand it a cropped
     * image. It is null until showAddTransactionForm runs.
     */
    private TransactionEditDialog transactionDialog;


    private LinearLayout accountHideContainer, transactionHideContainer;
    private RelativeLayout accountTopContainer, transactionTopContainer;
    private ImageView accountArrow, transactionArrow;
    private TextView accountCountText, transactionCountText, cashInHandText;
    private MaxHeightRecyclerView accountRecycler, transactionRecycler;
    private AccountAdapter accountAdapter;
    private TransactionAdapter transactionAdapter;
    /**
     * Both flags start false, which matches the 1 px collapsed state set at startup. They flip
     * only when an animation reaches fraction 1.
     */
    private boolean accountExpanded, transactionExpanded;
    /**
     * The natural open height of the account panel. It is set at collapse time and measured again
     * before every toggle.
     */
    int accountContainerHeight;
    int transactionContainerHeight;
    private FloatingActionButton fabAccount, fabTransaction, fabReport;
    private com.google.gson.Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        // Used only by exportData, to turn the adapters' lists into JSON.
        gson = new com.google.gson.Gson();
        if (getIntent().getExtras() != null) {
            project = (Project) getIntent().getExtras().getSerializable("project");
            projectPermission = (ProjectPermission) getIntent().getSerializableExtra("PROJECT_PERMISSION");
        }
        // The presenter is created here, before initViews, because initViews calls into it to run
        // checks and load accounts.
        presenter = new FinancePresenter(this, project.getId());
        accountAdapter = new AccountAdapter(FinanceActivity.this, projectPermission);
        // Empty until showAccounts replaces it, so a tap before the accounts arrive finds one.
        transactionAdapter = new TransactionAdapter(FinanceActivity.this, new ArrayList<>(), projectPermission);
        setupToolbar();
        deleteDialog = new com.prirovia.sitemanager.ui.finance.confirm.ConfirmDeleteDialog();
        // Not cancelable, so back presses and taps outside the dialog don't close it. The
        // callbacks close it through dismiss.
        deleteDialog.setCancelable(false);

        new AdUtil(this);
        initViews();
        setupAds();
    }


    /**
     * EasyPermissions runs this method again once every permission requested under code 7500 has
     * been granted, so the export continues after the user agrees.
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(7500)
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(getApplicationContext(), perms)) {
            exportData();
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "App need to Permission for Location", 7500, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which is what triggers the annotated method
        // after a grant.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void exportData() {
        // Exports what the adapters hold right now, without reloading. transactionAdapter stays
        // empty until showAccounts has run.
        String accountsJSON = gson.toJson(accountAdapter.getAccounts());
        String transactionsJSON = gson.toJson(transactionAdapter.getTransactions());
        // Both snapshots go to the presenter together. The JSON shows whatever the adapters held
        // at the moment of the tap.
        presenter.downloadTransactionFile(accountsJSON, transactionsJSON);
    }

    private void setupAds() {
        // The callback requests a fresh ad and then runs the held action, so the tapped action
        // still runs after the interstitial.
        getInterstitialAd().setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loads the next ad right away so a later handleAction can find one ready.
                getInterstitialAd().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

                presenter.performAction(pendingAction);
            }
        });
    }

    private void subscribeProjectNotifications() {
        // The Firebase Cloud Messaging topic name is the project id. This runs from initViews, so
        // it repeats on each creation of the activity.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().subscribeToTopic(project.getId());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {

        subscribeProjectNotifications();
        ((TextView) findViewById(R.id.title)).setText(project.getProject_name());
        // The floating buttons are looked up before the presenter checks run, because
        // onSharedUserFound and showNoWritePermission hide fabAccount and fabTransaction.
        fabAccount = findViewById(R.id.fab_account);
        fabTransaction = findViewById(R.id.fab_transaction);
        fabReport = findViewById(R.id.fab_report);
        fabAccount.setOnClickListener(this);
        fabTransaction.setOnClickListener(this);
        fabReport.setOnClickListener(this);
        // The view methods that can follow these checks, onSharedUserFound and
        // showNoWritePermission, only hide the two add buttons. The report and download buttons
        // stay.
        presenter.checkSharedUser();
        presenter.checkWritePermission(projectPermission);
        accountTopContainer = findViewById(R.id.top_container);
        accountHideContainer = findViewById(R.id.hide_container);
        accountArrow = findViewById(R.id.arrow);
        accountCountText = findViewById(R.id.account_count);

        transactionTopContainer = findViewById(R.id.tr_top_container);
        transactionHideContainer = findViewById(R.id.tr_hide_container);
        transactionArrow = findViewById(R.id.tr_arrow);
        transactionCountText = findViewById(R.id.transaction_count);
        cashInHandText = findViewById(R.id.cash_in_hand);

        // Posting delays the collapse until the current pass finishes, when the views are
        // attached. Both panels start closed at 1 px with their open heights recorded.
        accountHideContainer.post(() -> {
            collapseAccountContainer();
        });

        transactionHideContainer.post(() -> {
            collapseTransactionContainer();
        });
        accountRecycler = findViewById(R.id.rv_accounts);
        accountRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        accountRecycler.setAdapter(accountAdapter);


        transactionRecycler = findViewById(R.id.rv_transactions);
        // No adapter is set here. showAccounts attaches one once the accounts have loaded.
        transactionRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Starts the loading chain. Transactions are requested from showAccounts, not here.
        presenter.loadAccounts();


        accountTopContainer.setOnClickListener(this);
        transactionTopContainer.setOnClickListener(this);
        findViewById(R.id.download).setOnClickListener(this);

    }


    private void collapseAccountContainer() {


        // UNSPECIFIED specs give the content's natural height, which becomes the open height. For
        // example, three 56 px rows give 168.
        accountHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        accountContainerHeight = accountHideContainer.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accountHideContainer.getLayoutParams();
        // The panel is held at 1 px instead of hidden. It stays VISIBLE, so later toggles only
        // have to animate its height.
        params.height = 1;
        accountHideContainer.setLayoutParams(params);
        accountHideContainer.setVisibility(View.VISIBLE);

    }

    private void collapseTransactionContainer() {


        // Same as for the account panel: UNSPECIFIED specs give the natural height, which becomes
        // the open height.
        transactionHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        transactionContainerHeight = transactionHideContainer.getMeasuredHeight();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transactionHideContainer.getLayoutParams();
        // The panel is held at 1 px with visibility VISIBLE, so later toggles only animate its
        // height.
        params.height = 1;
        transactionHideContainer.setLayoutParams(params);

        transactionHideContainer.setVisibility(View.VISIBLE);
    }


    private void animateAccountContainer() {
        // The float values from 1 to the height are never read. onAccountAnimationUpdate uses only
        // getAnimatedFraction over the 300 ms run, and that fraction already includes the
        // interpolator.
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(1, accountContainerHeight);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(this::onAccountAnimationUpdate);
        slideAnimator.start();

    }

    /**
     * Works out the height and arrow angle from the fraction and the direction in accountExpanded.
     * Opening with a 168 px panel: fraction 0.5 gives 84 px and 90°, and fraction 1 gives 168 px
     * and 180°. Closing: fraction 0.25 gives 126 px and 135°, and the run ends at 0 px and 0°.
     */
    private void onAccountAnimationUpdate(ValueAnimator valueAnimator) {
        int height, rotation;
        if (accountExpanded) {
            height = (int) (accountContainerHeight * (1 - valueAnimator.getAnimatedFraction()));
            rotation = (int) (180 * (1 - valueAnimator.getAnimatedFraction()));
        } else {
            height = (int) (accountContainerHeight * valueAnimator.getAnimatedFraction());
            rotation = (int) (180 * valueAnimator.getAnimatedFraction());
        }
        // New params are built on every frame with a MATCH_PARENT width, so only the height
        // changes from frame to frame.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        accountHideContainer.setLayoutParams(layoutParams);
        accountArrow.setRotation(rotation);
        accountHideContainer.requestLayout();
        // The direction flag flips only on the last frame, so every earlier frame of the same run
        // reads the same direction.
        if (valueAnimator.getAnimatedFraction() == 1) {
            accountExpanded = !accountExpanded;
        }

    }

    private void animateTransactionContainer() {
        // As for the account panel: the listener reads only the animated fraction, not these float
        // values.
        ValueAnimator slideAnimator = ValueAnimator.ofFloat(1, transactionContainerHeight);
        slideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        slideAnimator.setDuration(300);
        slideAnimator.addUpdateListener(this::onTransactionAnimationUpdate);
        slideAnimator.start();

    }

    /**
     * The same calculation as onAccountAnimationUpdate, driven by transactionExpanded and
     * transactionContainerHeight. For example, a 200 px panel opening at fraction 0.5 gives 100 px
     * and 90°.
     */
    private void onTransactionAnimationUpdate(ValueAnimator valueAnimator) {
        int height, rotation;
        if (transactionExpanded) {
            height = (int) (transactionContainerHeight * (1 - valueAnimator.getAnimatedFraction()));
            rotation = (int) (180 * (1 - valueAnimator.getAnimatedFraction()));
        } else {
            height = (int) (transactionContainerHeight * valueAnimator.getAnimatedFraction());
            rotation = (int) (180 * valueAnimator.getAnimatedFraction());
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        transactionHideContainer.setLayoutParams(layoutParams);
        transactionArrow.setRotation(rotation);
        transactionHideContainer.requestLayout();
        // Flips on the last frame so the next toggle runs the other way.
        if (valueAnimator.getAnimatedFraction() == 1) {
            transactionExpanded = !transactionExpanded;
        }
    }


    public List<Account> getAccounts() {
        return accountAdapter.getAccounts();
    }

    public String getProjectId() {
        return project.getId();

    }

    /**
     * Both adapters keep account lists. The transaction adapter's list feeds the balance, the
     * report and the account summary, so new accounts have to reach it too.
     */
    public void onAccountAdded(Account account) {
        accountAdapter.addAccount(account);
        showAccountCount(accountAdapter.getItemCount());
        transactionAdapter.addAccount(account);
    }

    public void onTransactionAdded(Transaction transaction) {
        // The count is refreshed from the adapter after the insert. The balance is then worked out
        // again over all held accounts and transactions.
        transactionAdapter.addTransaction(transaction);
        showTransactionCount(transactionAdapter.getItemCount());
        presenter.updateCashBalance(transactionAdapter.getAccounts(), transactionAdapter.getTransactions());
    }

    public void onAccountUpdated(Account account) {
        // Closes a progress dialog shown elsewhere before the updated account is applied to both
        // adapters.
        hideProgressDialog();
        accountAdapter.updateAccount(account);
        transactionAdapter.updateAccount(account);
    }

    @Override
    public void onNoSharedUser() {

    }

    @Override
    public void onWritePermissionGranted() {

    }

    @Override
    public void onSharedUserFound() {

        fabAccount.setVisibility(View.GONE);
        fabTransaction.setVisibility(View.GONE);
    }

    @Override
    public void handleAction(int action) {
        // Both branches end in presenter.performAction(pendingAction): here right away, or from the
        // setupAds listener after the interstitial.
        pendingAction = action;
        if (getInterstitialAd().isLoaded()) {
            showInterstitialAd();
        } else {
            // With no ad ready, it starts a load for next time and runs the action right away.
            getInterstitialAd().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
            presenter.performAction(pendingAction);
        }
    }

    @Override
    public void showAddAccountForm() {
        // Add mode: the dialog gets no arguments and the "ADD" tag, unlike the edit path in
        // onAccountEditClicked.
        AccountEditDialog addAccountDialog = new AccountEditDialog();
        addAccountDialog.setCancelable(false);
        addAccountDialog.show(getSupportFragmentManager(), "ADD");

    }

    @Override
    public void showAddTransactionForm() {
        // A new dialog is made on every call and stored, so a crop result reaches the dialog
        // opened last.
        transactionDialog = new TransactionEditDialog();
        transactionDialog.setCancelable(false);
        transactionDialog.setArguments(null);
        transactionDialog.show(getSupportFragmentManager(), "HHHH");
    }

    @Override
    public void openFinanceReport() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("project", project);
        // Sends the transaction adapter's account list, which is empty until showAccounts has run.
        bundle.putSerializable("ACCOUNT_LIST", (Serializable) transactionAdapter.getAccounts());
        Intent intent = new Intent(getApplicationContext(), FinanceReportActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void toggleAccountPanel() {

        // Measures again just before animating, so accounts added since startup count toward the
        // open height. Posting lets pending layout work finish first.
        accountHideContainer.post(() -> {
            accountHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            accountContainerHeight = accountHideContainer.getMeasuredHeight();
            animateAccountContainer();
        });
    }

    @Override
    public void toggleTransactionPanel() {
        // Measures again before animating, so the open height includes transactions added since
        // the last measure.
        transactionHideContainer.post(() -> {
            transactionHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            transactionContainerHeight = transactionHideContainer.getMeasuredHeight();
            animateTransactionContainer();
        });
    }

    @Override
    public void showAccounts(List<Account> accountList) {

        // Creates the transaction adapter with the accounts, in place of the empty one of onCreate.
        // Transactions are requested only now so they arrive with an adapter in place.
        transactionAdapter = new TransactionAdapter(FinanceActivity.this, accountList, projectPermission);
        transactionRecycler.setAdapter(transactionAdapter);
        presenter.loadTransactions();


        // Each account is added to the account adapter in turn. That adapter was built in onCreate
        // without any list.
        for (Account account : accountList) {
            accountAdapter.addAccount(account);
        }

    }

    @Override
    public void showTransactions(List<Transaction> transactionList) {
        // The balance is worked out from the incoming list before the adapter is filled, so the
        // result doesn't depend on the order of the adds below.
        presenter.updateCashBalance(transactionAdapter.getAccounts(), transactionList);

        for (Transaction transaction : transactionList) {
            transactionAdapter.addTransaction(transaction);
        }

    }

    @Override
    public void showAccountCount(int count) {
        // For example, a count of 3 shows as "3 Nos".
        accountCountText.setText(String.valueOf(count) + " Nos");

    }

    @Override
    public void showTransactionCount(int count) {
        transactionCountText.setText(count + " Nos");
    }

    @Override
    public void showBalance(double balance) {
        // The currency comes from UserLocalStore. For example, -250.0 shows as that currency, a
        // space and "-250.0", in red. Zero and any positive amount show in green.
        cashInHandText.setText(new UserLocalStore(this).getCurrency() + " " + String.valueOf(balance));
        if (balance < 0) {
            cashInHandText.setTextColor(getResources().getColor(R.color.red));
        } else {
            cashInHandText.setTextColor(getResources().getColor(R.color.green));
        }

    }

    @Override
    public void showDownloadProgress() {
        showProgressDialog();
    }

    @Override
    public void hideDownloadProgress() {
        hideProgressDialog();
    }

    @Override
    public void onAccountClicked(Account account) {
        // Passes the account with every loaded transaction. showAccountSummary then opens the
        // detail screen with the list it receives.
        presenter.loadAccountSummary(account, transactionAdapter.getTransactions());

    }

    @Override
    public void onAccountEditClicked(Account account) {
        Bundle args = new Bundle();
        args.putSerializable("ACCOUNT", account);
        // The same dialog class as the add path, but with the account in its "ACCOUNT" argument
        // and the "UPDATE" tag.
        AccountEditDialog addAccountDialog = new AccountEditDialog();
        addAccountDialog.setCancelable(false);
        addAccountDialog.setArguments(args);
        addAccountDialog.show(getSupportFragmentManager(), "UPDATE");
    }

    @Override
    public void onAccountDeleteClicked(Account account) {
        Bundle arg = new Bundle();
        arg.putString("CONTENT", "Do you really want to delete this Account?");
        // Both the text and the listener are reset on every click, so confirming acts on the
        // account that was tapped last.
        deleteDialog.setArguments(arg);
        deleteDialog.setOnConfirmListener(() -> {
            deleteAccount(account);
        });
        deleteDialog.show(getSupportFragmentManager(), "DELETE");
    }

    private void deleteAccount(Account account) {
        // The transaction list is sent along. showAccountInUseError is the view's path for an
        // account that still has transactions.
        presenter.deleteAccount(account, transactionAdapter.getTransactions());
    }

    @Override
    public void onTransactionEditClicked(Transaction transaction, List<Account> accountList) {
        Bundle args = new Bundle();
        args.putSerializable("TRANSACTION", transaction);
        args.putSerializable("ACCOUNT_LIST", (Serializable) accountList);
        Intent intent = new Intent(getApplicationContext(), TransactionUpdateActivity.class);
        intent.putExtras(args);
        // Request code 5000 matches the onActivityResult branch that updates this transaction in
        // the adapter.
        startActivityForResult(intent, 5000);
    }

    @Override
    public void onTransactionDeleteClicked(Transaction transaction) {
        Bundle arg = new Bundle();
        arg.putString("CONTENT", "Do you really want to delete this transaction?");
        // The shared dialog is set up again for this transaction, replacing any earlier account or
        // transaction listener.
        deleteDialog.setArguments(arg);
        deleteDialog.setOnConfirmListener(() -> {

            deleteTransaction(transaction);
        });
        deleteDialog.show(getSupportFragmentManager(), "DELETE TRANSACTION");
    }

    private void deleteTransaction(Transaction transaction) {
        presenter.deleteTransaction(transaction);
    }

    @Override
    public void onDataChanged() {
        // Works out the balance again from what the transaction adapter holds now.
        presenter.updateCashBalance(transactionAdapter.getAccounts(), transactionAdapter.getTransactions());
    }

    @Override
    public void showAccountInUseError() {
        // The shared delete dialog closes on this failure path as well as on success.
        deleteDialog.dismiss();
        com.sdsmdg.tastytoast.TastyToast.makeText(getApplicationContext(), "Failed to delete Account. This Account has transaction.", 1, 3).show();
    }

    @Override
    public void onAccountDeleted(Account account) {
        deleteDialog.dismiss();
        com.sdsmdg.tastytoast.TastyToast.makeText(getApplicationContext(), "Account Deleted Successfully..", 1, 1).show();
        // Removed from both adapters, since each one keeps its own account list.
        accountAdapter.removeAccount(account);
        transactionAdapter.removeAccount(account);

    }

    @Override
    public void onTransactionDeleted(Transaction transaction) {
        deleteDialog.dismiss();
        com.sdsmdg.tastytoast.TastyToast.makeText(getApplicationContext(), "Transaction Deleted Successfully..", 1, 1).show();
        transactionAdapter.removeTransaction(transaction);
    }

    @Override
    public void showMessage(String message) {
        com.sdsmdg.tastytoast.TastyToast.makeText(getApplicationContext(), message, 1, 3).show();
    }

    @Override
    public void exportTransactions() {
        // Goes through the permission check. exportData runs now if storage access is already
        // granted, or later through the annotated method once it is.
        checkStoragePermission();
    }

    @Override
    public void showNoWritePermission() {
        // Same effect as onSharedUserFound: only the add buttons are hidden.
        fabAccount.setVisibility(View.GONE);
        fabTransaction.setVisibility(View.GONE);
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showAccountSummary(Account account, List<Transaction> transactionList) {
        Bundle args = new Bundle();
        args.putSerializable("ACCOUNT", account);
        args.putSerializable("TRANSACTION_LIST", (Serializable) transactionList);
        // The account list comes from the transaction adapter, the one showAccounts filled.
        args.putSerializable("ACCOUNT_LIST", (Serializable) transactionAdapter.getAccounts());
        Intent intent = new Intent(getApplicationContext(), AccountDetailActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public String writeBodyToFile(ResponseBody body) {
        // The directory is external storage, then the app name, then "Finance", then the project
        // name. It is created when missing.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.app_name) + File.separator + "Finance" +
                File.separator + project.getProject_name());
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The file name is fixed, and FileOutputStream truncates an existing file, so each export
        // replaces the previous one in that project folder.
        File exportFile = new File(mediaStorageDir, "transactions.xlsx");
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[4096];
            // OkHttp reports -1 here when the length isn't known.
            Log.d("HHHHH", "" + body.contentLength());
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(exportFile);
            // Copies up to 4096 bytes per read until read returns -1. A 10,000-byte body might
            // arrive as reads of 4096, 4096 and 1808.
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return exportFile.getPath();
        } catch (IOException e) {
            // An IOException gives null instead of a path. The finally block still closes
            // whichever streams were opened.
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFileSaved(String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the app that opens the file read the content URI without storage permission of its
        // own.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority string must match the FileProvider declared for the app, otherwise no URI
        // can be built.
        Uri fileUri = FileProvider.getUriForFile(FinanceActivity.this, "com.prirovia.sitemanager.fileprovider", file);
        intent.setDataAndType(fileUri, "application/vnd.ms-excel");
        Intent openTransactionIntent = Intent.createChooser(intent, "Open File");

        try {
            // When nothing can open the file, nothing starts and no message appears. The catch
            // covers a start that fails anyway.
            if (openTransactionIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(openTransactionIntent);
            }
        } catch (ActivityNotFoundException e) {
            showErrorMessage("Please Download a Excel Reader");
        }

    }

    @Override
    public void onClick(View view) {
        // Panel headers and buttons all go through the presenter. The buttons pass actions 1 to 4
        // to onActionClicked.
        switch (view.getId()) {
            case R.id.top_container:
                presenter.toggleAccountPanel();
                break;
            case R.id.tr_top_container:
                presenter.toggleTransactionPanel();
                break;
            case R.id.fab_account:
                presenter.onActionClicked(1);
                break;
            case R.id.fab_transaction:
                presenter.onActionClicked(2);
                break;
            case R.id.fab_report:
                presenter.onActionClicked(3);
                break;
            case R.id.download:
                presenter.onActionClicked(4);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch requires RESULT_OK, so cancelled results change nothing. Code 2000 adds an
        // account to both adapters and updates the count.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            Account account = (Account) data.getSerializableExtra("ACCOUNT");
            accountAdapter.addAccount(account);
            showAccountCount(accountAdapter.getItemCount());
            transactionAdapter.addAccount(account);
        } else if (requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            Transaction transaction = (Transaction) data.getSerializableExtra("TRANSACTION");
            transactionAdapter.addTransaction(transaction);
            showTransactionCount(transactionAdapter.getItemCount());
            presenter.updateCashBalance(transactionAdapter.getAccounts(), transactionAdapter.getTransactions());
        } else if (requestCode == 4000 && resultCode == Activity.RESULT_OK) {
            Account account = (Account) data.getSerializableExtra("ACCOUNT");
            accountAdapter.updateAccount(account);
            transactionAdapter.updateAccount(account);
        } else if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            Transaction transaction = (Transaction) data.getSerializableExtra("TRANSACTION");
            transactionAdapter.updateTransaction(transaction);
        } else if (requestCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
                && resultCode == Activity.RESULT_OK && transactionDialog != null) {
            // The voucher image picked from the transaction dialog goes back to it.
            transactionDialog.onImageCaptured(com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data).getUri());
        }

    }

    @Override
    protected void onDestroy() {
        // Lets the presenter release what it holds before the activity is torn down.
        presenter.dispose();
        super.onDestroy();
    }

}
