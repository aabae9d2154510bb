/*
 * Shows one store entry, passed in as the serializable "STORE" extra. onCreate sets up the
 * toolbar, and initViews looks up every view and then calls bindStore to fill them. Status 0 shows
 * the chalan number, the received-from field and an optional image. Any other status shows
 * issue-to and where-used and hides the image. Tapping the image opens it in FullImageActivity.
 */
package com.prirovia.sitemanager.activities.Project.Store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.activities.Project.Finance.FullImageActivity;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Date;

public class StoreDetailActivity extends PrebaseActivity implements View.OnClickListener {

    private Store store;
    private ImageView imageView;
    private TextView textView, dateView, mrrNoView, chalanNoView, receivedFromView, issueToView, whereUseView, quantityView;
    private LinearLayout chalanContainer, receivedFromContainer, issueToContainer, whereUseContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        new AdUtil(this);

        store = (Store) getIntent().getSerializableExtra("STORE");

        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title is the item name followed by " Details"; for example, "Cement" becomes "Cement
        // Details".
        getSupportActionBar().setTitle(store.getItemName().concat(" Details"));

        initViews();
    }

    private void initViews() {
        textView = findViewById(R.id.text);
        dateView = findViewById(R.id.date);
        mrrNoView = findViewById(R.id.mrr_no);
        chalanNoView = findViewById(R.id.chalan_no);
        receivedFromView = findViewById(R.id.receive_from);
        issueToView = findViewById(R.id.issue_to);
        whereUseView = findViewById(R.id.where_use);
        quantityView = findViewById(R.id.quantity);


        chalanContainer = findViewById(R.id.chalan_container);
        receivedFromContainer = findViewById(R.id.receive_from_container);
        issueToContainer = findViewById(R.id.issue_to_container);
        whereUseContainer = findViewById(R.id.where_use_container);

        imageView = findViewById(R.id.image);
        imageView.setOnClickListener(this);


        // bindStore writes to every view field, so it has to run after all of the findViewById
        // calls above.
        bindStore();
    }

    private void bindStore() {
        if(store != null){
            // The stored number is given to the Date constructor, so it is taken as milliseconds
            // since the epoch, then formatted by MyUtil.
            dateView.setText(MyUtil.getStringDate(new Date(store.getDate())));
            mrrNoView.setText(store.getMrrNo());
            // The quantity, a space and the unit are joined; for example, an integer quantity of
            // 12 with unit "bags" shows as "12 bags".
            quantityView.setText(String.valueOf(store.getQuantity()).concat(" ").concat(store.getUnit()));

            // Each branch sets both container groups explicitly, so the result does not depend on
            // their visibility in the layout.
            if(store.getStatus() == 0){
                chalanNoView.setText(store.getChalanNo());
                receivedFromView.setText(store.getReceivedFrom());

                issueToContainer.setVisibility(View.GONE);
                whereUseContainer.setVisibility(View.GONE);

                chalanContainer.setVisibility(View.VISIBLE);
                receivedFromContainer.setVisibility(View.VISIBLE);

                // textView is hidden only for status 0; the other branch leaves it as the layout
                // set it.
                textView.setVisibility(View.GONE);

                // An empty URL loads nothing, so the image view keeps its layout content and
                // onClick returns early.
                if(!store.getImageUrl().equals("")){
                    Picasso.with(getApplicationContext())
                            .load(store.getImageUrl())
                            .into(imageView);
                }
            }
            else{
                issueToView.setText(store.getIssueTo());
                whereUseView.setText(store.getWhereUsed());

                issueToContainer.setVisibility(View.VISIBLE);
                whereUseContainer.setVisibility(View.VISIBLE);

                chalanContainer.setVisibility(View.GONE);
                receivedFromContainer.setVisibility(View.GONE);

                // A view set to GONE receives no taps, so onClick is only reached for status 0
                // entries.
                imageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // An entry whose invoice never uploaded has no image to show.
        if (store.getImageUrl().equals("")) return;
        // The address is sent under "IMAGE", the key FullImageActivity reads.
        Intent intent = new Intent(getApplicationContext(), FullImageActivity.class);
        intent.putExtra("IMAGE", store.getImageUrl());
        startActivity(intent);
    }
}
