/*
 * Reads a project's transactions once from the Firebase database and hands them to the view.
 * loadTransactions calls showProgress, then queries the project's transaction node. On success
 * every child becomes a Transaction and the list goes to onTransactionsLoaded. A cancelled read
 * sends its message to showErrorMessage instead.
 */
package com.prirovia.sitemanager.ui.financeReport;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.util.ArrayList;
import java.util.List;

public class FinanceReportPresenter {
    private MyDatabaseRef database;
    private FinanceReportContract.FinanceReportView view;
    public FinanceReportPresenter(FinanceReportContract.FinanceReportView view){
        this.view = view;
        database = new MyDatabaseRef();
    }

    /**
     * id is the project id. showProgress is called first so progress shows before the query.
     */
    public void loadTransactions(String id) {
        view.showProgress();
        // A single-value read fetches once and keeps no listener, so later changes are not
        // delivered. Ordering by date_time returns children oldest first, and an empty node gives
        // an empty list.
        database.getTransactionRef(id).orderByChild("date_time").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<Transaction> transactions = new ArrayList<>();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()){
                    Transaction transaction = snapshot.getValue(Transaction.class);
                    transactions.add(transaction);
                }
                view.onTransactionsLoaded(transactions);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                view.showErrorMessage(databaseError.getMessage());
            }
        });
    }
}
