/*
 * Shows one transaction, passed in as the serializable "TRANSACTION" extra. The amount and voucher
 * number are set at once. Three one-time Firebase reads then fill in the image list and the names
 * of the source and destination accounts; each answers on its own, so these fields fill in
 * whatever order the reads return. The activity is also the adapter's StringResultListener, so an
 * image address passed back to onResult opens in FullImageActivity.
 */
package com.prirovia.sitemanager.activities.Project.Finance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.adapter.ImageAdapter;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.listener.StringResultListener;
import com.prirovia.sitemanager.model.Transaction;
import com.prirovia.sitemanager.utility.AdUtil;

public class TransactionDetailActivity extends PrebaseActivity implements StringResultListener{
    private Transaction transaction;
    private TextView fromView, toView, amountView, voucherView, noImageView;
    private String projectId;
    private ImageAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_detail);
        new AdUtil(this);

        // The activity is both arguments: a context, and a StringResultListener whose onResult
        // below opens an image address.
        adapter = new ImageAdapter(TransactionDetailActivity.this, this);

        transaction = (Transaction) getIntent().getSerializableExtra("TRANSACTION");
        // The project id scopes the image lookup and both account lookups below.
        projectId = transaction.getProject_id();

        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(transaction.getPurpose());

        recyclerView = findViewById(R.id.rv_trImage);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        fromView = findViewById(R.id.from);
        toView = findViewById(R.id.to);
        amountView = findViewById(R.id.amount);
        voucherView = findViewById(R.id.voucher_no);
        noImageView = findViewById(R.id.text);

        amountView.setText(String.valueOf(transaction.getAmount()));

        // When there is no voucher number, the voucher view keeps whatever text the layout gave
        // it.
        if(transaction.getVoucher_no() != null){
            voucherView.setText(transaction.getVoucher_no());
        }

        // This is a single read, not a live listener, so images stored after it returns do not
        // appear until the activity is opened again.
        getDatabaseRef().getTransactionImageRef(projectId, transaction.getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // An empty node skips this whole block, so neither the list's visibility
                        // nor the no-image text's visibility is changed.
                        if(dataSnapshot.getValue() != null){
                            for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                                // Only string children become images. For example, a child holding
                                // a number or a nested map is skipped, so a node holding only such
                                // children ends with a count of 0.
                                if(snapshot.getValue() != null && snapshot.getValue() instanceof String){
                                    String img = snapshot.getValue(String.class);
                                    adapter.addImage(img);
                                }
                            }
                            // Exactly one of the two views is hidden here: the list when no image
                            // was added, otherwise the no-image text.
                            if(adapter.getItemCount() == 0){
                                recyclerView.setVisibility(View.GONE);
                            }
                            else{
                                noImageView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        // The transaction's source id is used as a key under the project's accounts, and only its
        // "account_name" child is read.
        getDatabaseRef().getAccountRef(projectId).child(transaction.getFrom()).child("account_name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        fromView.setText(dataSnapshot.getValue(String.class));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

        // This is the same lookup as above, keyed by the destination id.
        getDatabaseRef().getAccountRef(projectId).child(transaction.getTo()).child("account_name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        toView.setText(dataSnapshot.getValue(String.class));
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    @Override
    public void onResult(String img) {
        Intent intent= new Intent(getApplicationContext(), FullImageActivity.class);
        intent.putExtra("IMAGE", img);
        startActivity(intent);
    }
}
