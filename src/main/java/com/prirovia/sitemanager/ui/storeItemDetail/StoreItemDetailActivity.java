/*
 * Shows the day-by-day history of one store item: a list of dates with received and consumed
 * quantities, and chart fragments switched by a bottom navigation bar, on a card that slides up
 * and down from the bottom. The project id and the StoreSummery naming the item come from the
 * launching Intent. onCreate builds the views and the adapter first and only then asks
 * StoreItemDetailPresenter to load, because the presenter's callbacks fill the adapter and add
 * fragments. The card's slide state lives in expanded, together with sizes measured after the
 * first layout, and toggleCard reads both.
 */
package com.prirovia.sitemanager.ui.storeItemDetail;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.decoration.DividerDecoration;
import com.prirovia.sitemanager.model.StoreItem;
import com.prirovia.sitemanager.model.StoreSummery;
import com.prirovia.sitemanager.ui.storeItemDetail.consumed.ConsumedChartFragment;
import com.prirovia.sitemanager.ui.storeItemDetail.received.ReceivedChartFragment;
import com.prirovia.sitemanager.utility.AdUtil;

import java.io.Serializable;
import java.util.List;

public class StoreItemDetailActivity extends PrebaseActivity implements View.OnClickListener, StoreItemDetailContract.StoreItemDetailView {

    private RecyclerView recyclerView;
    private StoreItemAdapter adapter;
    private BottomNavigationView navigation;
    private RelativeLayout container;
    private CardView hideContainer;
    private ImageView indicator;
    private StoreItemDetailPresenter presenter;
    private String projectId;
    /**
     * containerHeight and cardHeight are measured once, in the first global layout pass, and stay
     * zero until then.
     */
    private int containerHeight;
    private int cardHeight;
    private float lockSize;
    /**
     * True once the card has been slid up; toggleCard flips it at the start of each animation.
     */
    private boolean expanded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_summery);

        presenter = new StoreItemDetailPresenter(this);
        projectId = getIntent().getStringExtra("PROJECT_ID");
        StoreSummery summery = (StoreSummery) getIntent().getSerializableExtra("STORE_SUMMERY");
        // getDimension returns pixels, the same unit as the view heights and setY it is combined
        // with.
        lockSize = getResources().getDimension(R.dimen.lock_size);
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title is the item name followed by the _details string.
        getSupportActionBar().setTitle(summery.getItem().concat(getString(R.string._details)));

        // The adapter must exist before setupViews attaches it to the list.
        adapter = new StoreItemAdapter(getApplicationContext());
        setupViews();

        new AdUtil(this);
        // Loading starts last, after every view that showItems and toggleCard touch has been
        // bound.
        presenter.loadItems(projectId, summery);
    }

    private void showChartFragments(List<StoreItem> items) {

        Bundle bundle = new Bundle();
        // The cast works because buildItems returns an ArrayList. The same bundle is handed to
        // every chart fragment, so both charts receive the same items and project id.
        bundle.putSerializable("STORE_ITEM_LIST", (Serializable) items);
        bundle.putString("PROJECT_ID", projectId);

        BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
                = new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment = null;
                switch (item.getItemId()) {
                    case R.id.action_item1:
                        fragment = new ReceivedChartFragment();
                        break;

                    case R.id.action_item2:
                        fragment = new ConsumedChartFragment();
                        break;
                }
                fragment.setArguments(bundle);

                // replace swaps out whichever chart is shown, so only one chart fragment occupies
                // the container.
                getSupportFragmentManager().beginTransaction().replace(R.id.store_chart_container, fragment).commit();
                return true;
            }
        };
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The received chart is added first, before any tab is selected.
        ReceivedChartFragment fragment = new ReceivedChartFragment();
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction().add(R.id.store_chart_container, fragment).commit();

    }

    private void setupViews() {
        recyclerView = findViewById(R.id.rv_store_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        final Drawable divider = ContextCompat.getDrawable(getApplicationContext(), R.drawable.divider);
        recyclerView.addItemDecoration(new DividerDecoration(divider));
        recyclerView.setAdapter(adapter);

        navigation = findViewById(R.id.navigation);
        container = findViewById(R.id.container);
        hideContainer = findViewById(R.id.hide_container);
        indicator = findViewById(R.id.indicator);

        indicator.setOnClickListener(this);
        // once laid out, park the card so only the lock strip stays visible
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                containerHeight = container.getHeight();
                cardHeight = hideContainer.getHeight();
                Log.d("HHHH", containerHeight + " " + cardHeight + " " + lockSize);

                // Setting Y to containerHeight - lockSize leaves only the card's top lockSize
                // pixels inside the container; for example, a height of 1000 and a lockSize of 48
                // put the card at 952.
                hideContainer.setY(containerHeight - lockSize);
                // Removing the listener makes this run once, because later layout passes would
                // otherwise push the card back down after it is slid up.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Disposing before super stops a pending grouping result from reaching showItems once the
        // activity is being torn down.
        presenter.dispose();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        presenter.onIndicatorClick();
    }


    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showItems(List<StoreItem> items) {
        adapter.addItems(items);
        showChartFragments(items);
    }

    @Override
    public void toggleCard() {

        // The card moves by its height minus the strip left showing. For example, a cardHeight of
        // 400 and a lockSize of 48 give a travel of 352, so expanding from 952 ends at 600 and
        // collapsing from 600 returns to 952.
        float travel = cardHeight - lockSize;
        ValueAnimator animator = ValueAnimator.ofFloat(0, travel);
        animator.setDuration(getResources().getInteger(R.integer.anim_duration_long));
        // The start position and rotation are read now, so each animation starts from wherever the
        // card currently sits.
        final int startY = (int) hideContainer.getY();
        final float startRotation = indicator.getRotation();
        if (!expanded) {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float value = (float) animator.getAnimatedValue();
                    // Rotation follows the slide: halfway (value 176 of 352) the indicator has
                    // turned 90 degrees, and at the end a full 180.
                    indicator.setRotation(startRotation - 180 * value / travel);
                    hideContainer.setY(startY - value);
                    hideContainer.requestLayout();
                }
            });
            // expanded flips as the animation starts, not when it ends, so the next tap picks the
            // opposite direction even mid-animation.
            expanded = true;
        } else {
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float value = (float) animator.getAnimatedValue();
                    indicator.setRotation(startRotation + 180 * value / travel);
                    hideContainer.setY(startY + value);
                    hideContainer.requestLayout();
                }
            });
            expanded = false;
        }
        animator.start();
    }

}
