/*
 * Sits between the finance screen and its data: reads accounts and transactions from the Firebase
 * database once each, deletes accounts and transactions, and posts both lists as JSON to a
 * download service for an exported file. Results and errors go back through FinanceView, mostly
 * from the database and network callbacks. The Cash balance and per-account summaries filter a
 * transaction list the caller passes in, using RxJava with filtering on the io scheduler and
 * results on the main thread. Both pipelines are held in one CompositeDisposable that dispose()
 * cancels.
 */
package com.prirovia.sitemanager.ui.finance;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import android.util.Log;

import okhttp3.ResponseBody;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.api.ApiClient;
import com.prirovia.sitemanager.api.DownloadService;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.model.TransactionDownloadBody;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.finance.FinanceContract.FinanceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FinancePresenter {

    private FinanceView view;
    private MyDatabaseRef database;
    private String projectId;
    /**
     * Once disposed, any pipeline added later is disposed at once, so updateCashBalance and
     * loadAccountSummary then deliver nothing.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public FinancePresenter(FinanceView view, String projectId) {
        this.view = view;
        this.database = new MyDatabaseRef();
        this.projectId = projectId;
    }

    /**
     * Actions 1 and 2 open the add-account and add-transaction forms. Every other action goes to
     * handleAction.
     */
    public void onActionClicked(int action) {
        if (action == 1) {
            view.showAddAccountForm();
        } else if (action == 2) {
            view.showAddTransactionForm();
        } else {
            view.handleAction(action);
        }
    }

    /**
     * Only actions 3 and 4 are handled. Any other action does nothing.
     */
    public void performAction(int action) {
        switch (action) {
            case 3:
                view.openFinanceReport();
                break;
            case 4:
                view.exportTransactions();
                break;
        }
    }

    public void toggleAccountPanel() {
        view.toggleAccountPanel();
    }

    public void toggleTransactionPanel() {
        view.toggleTransactionPanel();
    }

    public void loadAccounts() {
        // A single-value read: the accounts come back once, ordered by account_name, and later
        // database changes are not pushed to the view.
        database.getAccountRef(projectId).orderByChild("account_name").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Account> accountList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    // Each child is mapped onto Account in the query's order.
                    Account account = snapshot.getValue(Account.class);
                    accountList.add(account);
                }
                // The count is shown before the list; loadTransactions uses the reverse order.
                view.showAccountCount(accountList.size());
                view.showAccounts(accountList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                view.showErrorMessage(databaseError.getMessage());
            }
        });
    }

    public void loadTransactions() {
        // The list comes back once, ordered by date_time ascending.
        database.getTransactionRef(projectId).orderByChild("date_time").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Transaction> transactionList = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    Transaction transaction = snapshot.getValue(Transaction.class);
                    transactionList.add(transaction);
                }
                view.showTransactions(transactionList);
                view.showTransactionCount(transactionList.size());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                view.showErrorMessage(databaseError.getMessage());
            }
        });
    }

    public void checkSharedUser() {
        // Looks up the signed-in user's uid under the project's shared users; with no signed-in
        // user getCurrentUser() is null and this throws NullPointerException.
        database.getSharedUserRef(projectId).child(FirebaseAuth.getInstance().getCurrentUser().getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The user counts as shared only when the node has children; a missing node or a
                // plain value gives onNoSharedUser.
                if (dataSnapshot != null && dataSnapshot.hasChildren()) {
                    view.onSharedUserFound();
                } else {
                    view.onNoSharedUser();
                }
            }

            // A cancelled read calls neither view callback.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void checkWritePermission(ProjectPermission permission) {
        // A null permission means no check; only a financeWrite of exactly 0 reports missing write
        // access.
        if (permission != null && permission.getFinanceWrite() == 0) {
            view.showNoWritePermission();
        }
    }

    public void deleteAccount(Account account, List<Transaction> transactionList) {
        // An account that any transaction in the given list uses is refused. Only the passed list
        // is checked, so a transaction missing from it does not block the delete.
        if (hasTransactions(account, transactionList)) {
            view.showAccountInUseError();
        } else {
            // Writing null removes the account node in Firebase; the result arrives in
            // onAccountDeleteComplete.
            database.getAccountRef(projectId).child(account.getAccount_id()).setValue(null, (databaseError, databaseReference) -> onAccountDeleteComplete(account, databaseError, databaseReference));
        }
    }

    /**
     * The view is told about the deletion only when databaseError is not set.
     */
    private void onAccountDeleteComplete(Account account, DatabaseError databaseError, DatabaseReference databaseReference) {
        if (databaseError != null) {
            view.showErrorMessage(databaseError.getMessage());
            return;
        }
        view.onAccountDeleted(account);
    }

    /**
     * Stops at the first transaction whose from or to equals the account id; an empty list gives
     * false. Each transaction needs non-null from and to.
     */
    private boolean hasTransactions(Account account, List<Transaction> transactionList) {
        boolean hasTransaction = false;
        for (Transaction transaction : transactionList) {
            if (transaction.getFrom().equals(account.getAccount_id()) || transaction.getTo().equals(account.getAccount_id())) {
                hasTransaction = true;
                break;
            }
        }
        return hasTransaction;
    }

    /**
     * With no account named Cash nothing happens and no balance is shown. Example: for Cash to
     * Bank 200, Client to Cash 500 and Bank to Site 50, the filter keeps the first two and
     * showCashBalance shows 300.
     */
    public void updateCashBalance(List<Account> accountList, List<Transaction> transactionList) {
        Account cashAccount = findCashAccount(accountList);
        List<Transaction> cashTransactionList = new ArrayList<>();
        if (cashAccount != null) {
            // Filtering runs on the io scheduler while appends and the completion run on the main
            // thread, so cashTransactionList is written from one thread only.
            disposables.add(Observable.fromIterable(transactionList)
                    .filter(transaction -> isTransactionOfAccount(cashAccount, transaction))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(transaction -> appendTransaction(cashTransactionList, transaction),
                            e -> onCashBalanceError(e),
                            () -> showCashBalance(cashTransactionList, cashAccount)));

        }
    }

    /**
     * Picks the first account whose name is exactly Cash, case-sensitive.
     */
    private Account findCashAccount(List<Account> accountList) {
        for (Account account : accountList) {
            if (account.getAccount_name().equals("Cash")) {
                return account;
            }
        }
        return null;
    }

    private static boolean isTransactionOfAccount(Account cashAccount, Transaction transaction) {
        return transaction.getFrom().equals(cashAccount.getAccount_id()) || transaction.getTo().equals(cashAccount.getAccount_id());
    }

    private static void appendTransaction(List<Transaction> cashTransactionList, Transaction transaction) {
        cashTransactionList.add(transaction);
    }

    private void onCashBalanceError(Throwable e) {
        // Any error in the pipeline ends it with this fixed message and no balance.
        view.showMessage("Rx Through an Exception");
    }

    // Balance is everything received minus everything paid out of the account
    private void showCashBalance(List<Transaction> transactionList, Account account) {
        // Example: 500 received and 200 paid out gives 300. A Cash-to-Cash transfer counts on both
        // sides, so it nets to nothing, as in the trial balance.
        double sumTo = 0, sumFrom = 0;
        for (Transaction transaction : transactionList) {
            if (transaction.getFrom().equals(account.getAccount_id())) {
                sumFrom += transaction.getAmount();
            }
            if (transaction.getTo().equals(account.getAccount_id())) {
                sumTo += transaction.getAmount();
            }
        }
        view.showBalance(sumTo - sumFrom);
    }

    /**
     * Same pipeline as the cash balance, for any account; an empty transaction list completes at
     * once and shows the summary with no transactions.
     */
    public void loadAccountSummary(final Account account, List<Transaction> transactionList) {
        List<Transaction> toFromTransactions = new ArrayList<>();

        disposables.add(Observable.fromIterable(transactionList)
                .filter(transaction -> matchesAccount(account, transaction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transaction -> collectTransaction(toFromTransactions, transaction),
                        e -> onAccountSummaryError(e),
                        () -> notifyAccountSummary(account, toFromTransactions)));
    }

    private static boolean matchesAccount(Account account, Transaction transaction) {
        return transaction.getFrom().equals(account.getAccount_id()) || transaction.getTo().equals(account.getAccount_id());
    }

    private static void collectTransaction(List<Transaction> toFromTransactions, Transaction transaction) {
        toFromTransactions.add(transaction);
    }

    private void onAccountSummaryError(Throwable e) {
        // Same fixed message as the cash pipeline; no summary is shown after an error.
        view.showMessage("Rx Through an Exception");
    }

    private void notifyAccountSummary(Account account, List<Transaction> toFromTransactions) {
        view.showAccountSummary(account, toFromTransactions);
    }

    public void deleteTransaction(final Transaction transaction) {
        // Writing null removes the transaction node keyed by its id.
        database.getTransactionRef(projectId).child(transaction.getId()).setValue(null, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                // The view is notified only when databaseError is not set.
                if (databaseError != null) {
                    view.showErrorMessage(databaseError.getMessage());
                    return;
                }
                view.onTransactionDeleted(transaction);
            }
        });
    }

    public void downloadTransactionFile(String accountsJson, String transactionsJson) {
        // Progress is shown before the call and hidden on both the response and the failure path.
        view.showDownloadProgress();

        // Both lists travel as already-serialised JSON strings in one request body.
        TransactionDownloadBody transactionDownloadBody = new TransactionDownloadBody(accountsJson, transactionsJson);
        ApiClient.create(DownloadService.class).fetchTransactions(transactionDownloadBody)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("HHHHH", "JJJJ");
                        view.hideDownloadProgress();
                        // A non-2xx reply and a network failure give the same download error; only
                        // a 2xx body reaches writeBodyToFile.
                        if (response.isSuccessful()) {
                            Log.d("HHHHH", "SuccessFUl");
                            String path = view.writeBodyToFile(response.body());
                            // A null path from the view means the file could not be written.
                            if (path != null) {
                                view.onFileSaved(path);
                            } else {
                                view.showErrorMessage("Failed to Save the File");
                            }
                        } else {
                            view.showErrorMessage("Failed to Download the File");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        view.hideDownloadProgress();
                        view.showErrorMessage("Failed to Download the File");
                    }
                });
    }

    /**
     * Cancels the pending Rx pipelines; database and download callbacks already started still
     * reach the view.
     */
    public void dispose() {
        disposables.dispose();
    }

}
