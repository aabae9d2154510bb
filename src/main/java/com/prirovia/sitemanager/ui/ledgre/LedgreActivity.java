/*
 * Shows a ledger for one account chosen from a spinner, using the transaction list, account list
 * and starting account passed in as serializable intent extras. onCreate reads the extras and
 * builds the views, then asks LedgreDataLoader to load accounts, which calls back into
 * showAccounts. Selecting the spinner entry then makes the loader filter transactions on a
 * background thread and hand them to showTransactions. A tap on a row comes back through
 * onTransactionClicked and opens the detail screen. The loader is disposed with the activity so a
 * pending filter result is not delivered after onDestroy.
 */
package com.prirovia.sitemanager.ui.ledgre;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.activities.Project.Finance.TransactionDetailActivity;
import com.prirovia.sitemanager.model.Account;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.utility.AdUtil;

import java.util.List;

public class LedgreActivity extends PrebaseActivity implements LedgreListener.LedgreView {

    private List<Transaction> transactions;
    private List<Account> accounts;
    private Account selectedAccount;

    private RecyclerView recyclerView;
    private AppCompatSpinner accountSpinner;
    private TextView totalLabel, balanceLabel;
    private ArrayAdapter<Account> accountAdapter;
    private LedgreDataLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_transaction);

        loader = new LedgreDataLoader(this);

        new AdUtil(this);

        // All three extras are needed: accounts is iterated right away by localizeCashAccount, and
        // selectedAccount is dereferenced later when the spinner selection is resolved.
        transactions = (List<Transaction>) getIntent().getSerializableExtra("TRANSACTION_LIST");
        accounts = (List<Account>) getIntent().getSerializableExtra("ACCOUNT_LIST");
        selectedAccount = (Account) getIntent().getSerializableExtra("ACCOUNT");

        // Renaming happens on the shared Account objects before any adapter is built, so the
        // spinner shows the localized name from its first draw.
        localizeCashAccount(accounts);
        setupToolbar();
        initViews();

        // Must follow initViews because showAccounts uses accountSpinner.
        loader.loadAccounts();

    }

    /**
     * Replaces the name of the first account called exactly "Cash" with the localized string and
     * stops; later accounts with the same name keep it unchanged.
     */
    private void localizeCashAccount(List<Account> accounts) {
        for(Account account: accounts){
            if(account.getAccount_name().equals("Cash")){
                account.setAccount_name(getString(R.string.cash_account_name));
                break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels any in-flight transaction filter before the activity tears down, so
        // showTransactions is not called on a destroyed screen.
        loader.dispose();
        super.onDestroy();
    }

    private void initViews() {

        accountSpinner = findViewById(R.id.sp_account);
        recyclerView = findViewById(R.id.rv_ledgre);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);
        balanceLabel = findViewById(R.id.txtTotal);
        totalLabel = findViewById(R.id.total);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                // The spinner adapter is backed by the same accounts list, so the selected
                // position indexes straight into it.
                selectedAccount = accounts.get(position);
                // Only a strictly positive amount picks b_ca_d; zero and negatives pick b_ca_c,
                // and the total always shows the magnitude, e.g. -250 gives b_ca_c with "250".
                if (selectedAccount.getAmount() > 0) {
                    balanceLabel.setText(R.string.b_ca_d);
                } else {
                    balanceLabel.setText(R.string.b_ca_c);
                }
                totalLabel.setText(String.valueOf(Math.abs(selectedAccount.getAmount())));

                // Every selection change refilters the full transaction list for the new account;
                // the loader cancels the previous filter first.
                loader.loadTransactions(transactions, selectedAccount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showAccounts() {
        accountAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, accounts);
        accountSpinner.setAdapter(accountAdapter);
        // Setting the selection fires onItemSelected, which is what starts the first transaction
        // load.
        accountSpinner.setSelection(findSelectedAccountIndex(), true);
    }

    /**
     * Looks the account up by equals first, then by matching account_id, and returns -1 if neither
     * finds it.
     */
    private int findSelectedAccountIndex() {
        if (accounts.indexOf(selectedAccount) != -1) {
            return accounts.indexOf(selectedAccount);
        }

        for (int i = 0; i < accounts.size(); i++) {
            if (selectedAccount.getAccount_id().equals(accounts.get(i).getAccount_id())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showTransactions(List<Transaction> transactions) {
        // A fresh adapter is built for each load so the rows compare against the account that was
        // selected when the filter ran.
        TransactionAdapter adapter = new TransactionAdapter(this, selectedAccount, transactions);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onTransactionClicked(Transaction transaction) {
        // Opens the detail screen with the tapped transaction passed as a serializable extra under
        // the key "TRANSACTION".
        Intent detailIntent = new Intent(this, TransactionDetailActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("TRANSACTION", transaction);
        detailIntent.putExtras(args);
        startActivity(detailIntent);
    }
}
