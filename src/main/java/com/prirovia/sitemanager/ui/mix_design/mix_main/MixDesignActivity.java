/*
 * Lists the signed-in user's mix designs in a RecyclerView backed by a live Firebase query. Button
 * taps and row taps go to presenter.dispatchAction, which calls back handleAction here.
 * handleAction stores the action code. If an interstitial ad is loaded, it shows the ad and defers
 * the action to the ad's onAdClosed; if not, it asks the presenter to run the action at once. The
 * presenter maps codes 1, 2 and 3 back to openNewDesignDialog, openDocumentation and openDetail. A
 * row's detail button sets selectedData before it dispatches code 3, so openDetail can pass that
 * record on. Delete taps skip the ad and open the delete dialog directly.
 */
package com.prirovia.sitemanager.ui.mix_design.mix_main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.Query;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.Data;
import com.prirovia.sitemanager.ui.mix_design.detail.MixDesignDetailActivity;
import com.prirovia.sitemanager.ui.mix_design.documentation.DocumentationActivity;
import com.prirovia.sitemanager.ui.mix_design.mix_main.deletedesign.DeleteDesignDialog;
import com.prirovia.sitemanager.ui.mix_design.mix_main.newdesign.NewDesignDialog;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.viewHolder.MixDesignHolder;

public class MixDesignActivity extends PrebaseActivity implements View.OnClickListener, MixDesignContract.MixDesignView {


    private MixDesignPresenter presenter;

    private Button newDesignButton, documentationButton;

    private RecyclerView recyclerView;
    /**
     * showDesigns replaces this adapter, and both showDesigns and onDestroy call cleanup on the
     * previous one so it stops following the database.
     */
    FirebaseRecyclerAdapter<Data, MixDesignHolder> adapter;

    /**
     * Holds the last row whose detail button was tapped, and openDetail reads it. It is null until
     * such a tap happens.
     */
    private Data selectedData;
    /**
     * Holds the action code waiting for the ad to close. The ad only shows after handleAction has
     * set this field, so onAdClosed always runs a real code.
     */
    private int selectedAction;

    // Ads
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix_design);
        // Must run before the ad listener is set below, because getInterstitialAd returns the
        // field created here and would be null otherwise.
        loadAds();
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Mix Design");

        // Adutil
        new AdUtil(this);

        // Created before initViews, because initViews calls presenter.loadDesigns.
        presenter = new MixDesignPresenter(this);

        // When onAdClosed() fires, a new ad request is made and the stored action then runs.
        getInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                presenter.handleAction(selectedAction);
            }
        });

        initViews();
    }

    public void initViews() {

        newDesignButton = findViewById(R.id.new_design);
        documentationButton = findViewById(R.id.documentation);

        newDesignButton.setOnClickListener(this);
        documentationButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // loadDesigns calls showDesigns straight back, which sets the adapter on recyclerView. So
        // this call must follow the findViewById and layout manager setup above.
        presenter.loadDesigns();
    }

    private void loadAds() {
        // Starts the first ad load right away. isLoaded stays false until that load finishes, and
        // taps made before then run their action with no ad.
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id_inters));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    @Override
    public void onClick(View view) {
        // Tap codes are 1 for a new design and 2 for documentation. Taps on other view ids do
        // nothing.
        switch (view.getId()) {
            case R.id.new_design:
                presenter.dispatchAction(1);
                break;

            case R.id.documentation:
                presenter.dispatchAction(2);
                break;
        }
    }

    @Override
    public void openDetail() {
        // The record goes under the key "DATA", the same key that DeleteDesignDialog reads back.
        // putSerializable requires Data to be Serializable.
        Intent intent = new Intent(getApplicationContext(), MixDesignDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", selectedData);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void openNewDesignDialog() {
        NewDesignDialog newDesignDialog = new NewDesignDialog();
        // A non-cancelable dialog can't be closed with back or an outside tap, so it has to close
        // itself. It is given an empty arguments bundle.
        newDesignDialog.setCancelable(false);
        newDesignDialog.setArguments(new Bundle());
        newDesignDialog.show(getSupportFragmentManager(), "TTTT");
    }

    @Override
    public void openDocumentation() {
        startActivity(new Intent(getApplicationContext(), DocumentationActivity.class));
    }

    @Override
    public void handleAction(int action) {
        // Stored first so the ad listener can run the same action later. If isLoaded() is true, the
        // action waits for that listener; otherwise it runs now.
        selectedAction = action;
        // For example, tapping New Design while an ad is loaded sets the action to 1 and shows the
        // ad. Closing the ad starts a fresh load and opens the dialog. With no ad loaded, the
        // dialog opens at once.
        if (getInterstitialAd().isLoaded()) {
            showInterstitialAd();
        } else {
            presenter.handleAction(action);
        }
    }

    @Override
    public void showDesigns(Query query) {
        // Rebuilt on each call, the earlier adapter ceasing to follow. The adapter fills rows from
        // the query and keeps the list in step with the database until cleanup.
        if (adapter != null) {
            adapter.cleanup();
        }
        // The adapter maps each child of the query to Data and inflates item_mix_design into a
        // MixDesignHolder for each row.
        adapter = new FirebaseRecyclerAdapter<Data, MixDesignHolder>(Data.class, R.layout.item_mix_design, MixDesignHolder.class, query) {
            @Override
            protected void populateViewHolder(MixDesignHolder viewHolder, Data model, int position) {
                bindItem(viewHolder, model, position);
            }

            protected void bindItem(final MixDesignHolder holder, final Data data, int position) {
                holder.bind(data);
                holder.getDetailButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Set before dispatching so that openDetail opens this row, even if it
                        // runs later after the ad closes.
                        selectedData = data;
                        presenter.dispatchAction(3);
                    }
                });

                holder.getmFoldingCell().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles the cell's folded state when the cell itself is tapped.
                        holder.getmFoldingCell().toggle(false);
                    }
                });

                holder.getDeleteView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the row's record under "DATA", which DeleteDesignDialog.onCreate
                        // reads. Deleting shows no ad.
                        DeleteDesignDialog deleteDialog = new DeleteDesignDialog();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("DATA", data);
                        deleteDialog.setArguments(bundle);
                        deleteDialog.show(getSupportFragmentManager(), "SOHH");
                    }
                });
            }
        };

        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Stops the adapter following the query once the activity is gone.
            adapter.cleanup();
        }
    }

    @Override
    public void showInterstitialAd() {
        // handleAction only calls this when an ad is loaded. On the other branch the ad is not
        // shown and the stored action does not run.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

}
