/*
 * Runs a project's store screen, which has two collapsible panels and floating buttons. One panel
 * lists suppliers and the other lists received and consumed entries; the buttons add an entry, add
 * a supplier or open a report. Each tap goes to StorePresenter, which reads and writes the
 * database and calls back through the StoreView methods here to change views, open dialogs or
 * start other screens. The two adapters own the row lists, and dialogs reach those lists through
 * getSuppliers and getStores, so every position passed between adapters, dialogs and presenter
 * indexes them. Dialog fragments are built on first use and kept in fields, and one confirm dialog
 * serves both kinds of delete.
 */
package com.prirovia.sitemanager.ui.store;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.activities.Project.Finance.FullImageActivity;
import com.prirovia.sitemanager.model.Project;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.Supplier;
import com.prirovia.sitemanager.ui.finance.MaxHeightRecyclerView;
import com.prirovia.sitemanager.ui.finance.confirm.ConfirmDeleteDialog;
import com.prirovia.sitemanager.ui.finance.confirm.ConfirmListener;
import com.prirovia.sitemanager.ui.store.entry.StoreEntryDialog;
import com.prirovia.sitemanager.ui.store.form.StoreFormDialog;
import com.prirovia.sitemanager.ui.store.addsupplier.AddSupplierDialog;
import com.prirovia.sitemanager.ui.store.updatesupplier.UpdateSupplierDialog;
import com.prirovia.sitemanager.ui.storeReport.StoreReportActivity;
import com.prirovia.sitemanager.ui.supplierDetail.SupplierDetailActivity;
import com.prirovia.sitemanager.utility.AdUtil;
import com.prirovia.sitemanager.utility.MyUtil;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class StoreActivity extends PrebaseActivity implements View.OnClickListener, StoreContract.StoreView {

    private FloatingActionButton addSupplierFab;
    private Project project;
    private ProjectPermission permission;
    private StorePresenter presenter;
    private StoreEntryDialog receivedDialog;
    private SupplierAdapter supplierAdapter;
    private FloatingActionButton receivedFab;
    private FloatingActionButton consumedFab;
    private FloatingActionButton reportFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);

        // The "project" extra must be present, because its id is read on the next line to build
        // the presenter.
        project = (Project) getIntent().getSerializableExtra("project");
        // Permission may be null; applyPermission then hides nothing, and StoreAdapter shows edit
        // and delete on every row.
        permission = (ProjectPermission) getIntent().getSerializableExtra("PROJECT_PERMISSION");
        // The presenter and both adapters are built before initViews, which calls applyPermission
        // and the load methods and attaches the adapters to their lists.
        presenter = new StorePresenter(this,project.getId());
        supplierAdapter = new SupplierAdapter(this, permission);
        storeAdapter = new StoreAdapter(this, permission);
        initViews();
        initAdListener();
        new AdUtil(this);
    }

    private void initAdListener() {
        // The overridden callback builds a new ad request and then hands pendingAction to the
        // presenter, so the deferred action runs once the ad flow ends.
        getInterstitialAd().setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                super.onAdClosed();
                // A fresh ad is requested as soon as one closes, so a later report tap can find
                // one already loaded.
                getInterstitialAd().loadAd(new AdRequest.Builder().build());
                presenter.onAdClosed(pendingAction);
            }
        });
    }

    /**
     * These hold the full content heights of the two panels. They stay 0 until the posted measure
     * in initViews runs, and each header tap measures again before animating.
     */
    int supplierContainerHeight;
    int transactionContainerHeight;

    public List<Supplier> getSuppliers() {
        return supplierAdapter.getSuppliers();
    }

    /**
     * This returns the adapter's own list, not a copy, so a position taken from a shown row
     * indexes the same entry here.
     */
    public List<Store> getStores() {
        return storeAdapter.getStores();
    }

    private void initViews() {
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title is the project name with " | Store" added, so a project named "Tower A" shows
        // "Tower A | Store".
        getSupportActionBar().setTitle(project.getProject_name().concat(" | Store"));
        addSupplierFab = findViewById(R.id.fab_supplier);
        receivedFab = findViewById(R.id.fab_received);
        consumedFab = findViewById(R.id.fab_consumed);
        reportFab = findViewById(R.id.fab_report);

        addSupplierFab.setOnClickListener(this);
        receivedFab.setOnClickListener(this);
        consumedFab.setOnClickListener(this);
        reportFab.setOnClickListener(this);

        supplierTopContainer = findViewById(R.id.top_container);
        supplierHideContainer = findViewById(R.id.hide_container);
        supplierArrow = findViewById(R.id.arrow);
        supplierCountText = findViewById(R.id.suppliers_count);

        transactionTopContainer = findViewById(R.id.tr_top_container);
        transactionHideContainer = findViewById(R.id.tr_hide_container);
        transactionArrow = findViewById(R.id.tr_arrow);
        transactionCountText = findViewById(R.id.transaction_count);

        // Posted so it runs after the first layout pass. UNSPECIFIED specs give the panel's full
        // content height as the expand target. The panel is then set to 1 px and made visible, so
        // it starts collapsed but can still be animated.
        supplierHideContainer.post(() -> {
            supplierHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            supplierContainerHeight = supplierHideContainer.getMeasuredHeight();

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) supplierHideContainer.getLayoutParams();
            params.height = 1;
            supplierHideContainer.setLayoutParams(params);
            supplierHideContainer.setVisibility(View.VISIBLE);
        });

        transactionHideContainer.post(() -> {
            transactionHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            transactionContainerHeight = transactionHideContainer.getMeasuredHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) transactionHideContainer.getLayoutParams();
            params.height = 1;
            transactionHideContainer.setLayoutParams(params);
            transactionHideContainer.setVisibility(View.VISIBLE);
        });

        // This must come after the findViewById calls above, since the hide methods it may call
        // set visibility on the fab fields.
        presenter.applyPermission(permission);


        supplierList = findViewById(R.id.rv_suppliers);
        supplierList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        supplierList.setAdapter(supplierAdapter);
        // The adapter is attached before loading, so rows handed over by the presenter's callbacks
        // appear as they arrive.
        presenter.loadSuppliers();



        transactionList = findViewById(R.id.rv_transactions);
        transactionList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        transactionList.setAdapter(storeAdapter);
        // Each loaded entry is inserted at the top, so database order ends up reversed: children
        // A, B, C show as C, B, A.
        presenter.loadStores();

        supplierTopContainer.setOnClickListener(this);
        transactionTopContainer.setOnClickListener(this);
    }




    /**
     * Only the animated fraction is read in the update callback, so the float range given to
     * ofFloat does not shape the motion. The direction, open or shut, comes from supplierExpanded.
     */
    private void animateSupplierContainer() {
        // A tap while the panel still moves is ignored, so one animator alone flips the flag.
        if (supplierAnimator != null && supplierAnimator.isRunning()) return;
        ValueAnimator va = ValueAnimator.ofFloat(1.0f, supplierContainerHeight);
        supplierAnimator = va;
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(300);  // Duration in milliseconds.
        va.addUpdateListener(animation -> updateSupplierAnimation(animation));
        va.start();
    }

    /**
     * Expanding, the height grows with the fraction and the arrow turns from 0 to 180 degrees;
     * collapsing runs both back. With a measured height of 400 px at fraction 0.25, expanding
     * gives 100 px and 45 degrees, while collapsing gives 300 px and 135 degrees.
     */
    private void updateSupplierAnimation(ValueAnimator animation) {
        int height, rotate;
        if (supplierExpanded) {
            height = (int) (supplierContainerHeight * (1.0f -animation.getAnimatedFraction()));
            rotate = (int) ((1.0f - animation.getAnimatedFraction())*180f);
        } else {
            height = (int) (supplierContainerHeight * animation.getAnimatedFraction());
            rotate = (int) (animation.getAnimatedFraction()*180f);
        }

        // Each frame installs fresh full-width params carrying the computed height, in place of
        // the panel's existing params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        supplierHideContainer.setLayoutParams(params);
        supplierArrow.setRotation(rotate);

        supplierHideContainer.requestLayout();

        // The flag flips only on the last frame; a tap while the animation is running starts no
        // other animator.
        if (animation.getAnimatedFraction() == 1.0f) {
            supplierExpanded = !supplierExpanded;
        }
    }

    /**
     * Both flags start false, which matches the 1 px collapsed state set in initViews. Only the
     * final animation frame changes them.
     */
    private boolean supplierExpanded;
    private boolean transactionExpanded;
    /**
     * The animators are kept so a later tap can check whether a run is still in progress.
     */
    private ValueAnimator supplierAnimator, transactionAnimator;

    /**
     * This works like animateSupplierContainer, but for the entries panel with its own height,
     * flag and animator.
     */
    private void animateTransactionContainer() {
        if (transactionAnimator != null && transactionAnimator.isRunning()) return;
        ValueAnimator va = ValueAnimator.ofFloat(1.0f, transactionContainerHeight);
        transactionAnimator = va;
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(300);  // Duration in milliseconds.
        va.addUpdateListener(animation -> updateTransactionAnimation(animation));
        va.start();
    }

    /**
     * This mirrors updateSupplierAnimation, using the entries panel's height, arrow and flag.
     */
    private void updateTransactionAnimation(ValueAnimator animation) {
        int height, rotate;
        if (transactionExpanded) {
            height = (int) (transactionContainerHeight * (1.0f -animation.getAnimatedFraction()));
            rotate = (int) ((1.0f - animation.getAnimatedFraction())*180f);
        } else {
            height = (int) (transactionContainerHeight * animation.getAnimatedFraction());
            rotate = (int) (animation.getAnimatedFraction()*180f);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        transactionHideContainer.setLayoutParams(params);
        transactionArrow.setRotation(rotate);
        transactionHideContainer.requestLayout();
        if (animation.getAnimatedFraction() == 1.0f) {
            transactionExpanded = !transactionExpanded;
        }
    }







    public Project getProject() {
        return project;
    }

    private LinearLayout supplierHideContainer;
    private RelativeLayout supplierTopContainer;
    private LinearLayout transactionHideContainer;
    private RelativeLayout transactionTopContainer;
    private ImageView supplierArrow;
    private ImageView transactionArrow;
    private MaxHeightRecyclerView supplierList;
    private MaxHeightRecyclerView transactionList;
    private TextView supplierCountText;
    private TextView transactionCountText;



    /**
     * Every button goes through the presenter, which calls a matching StoreView method back here.
     * The report button instead asks for an ad first with action code 4, which the presenter's
     * onAdClosed turns into openStoreReport.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fab_received:
                presenter.showReceivedDialog();
                break;

            case R.id.fab_consumed:
                presenter.showConsumedDialog();
                break;

            case R.id.fab_supplier:
                presenter.showAddSupplierDialog();
                break;

            case R.id.fab_report:
                presenter.requestAdForAction(4);
                break;

            // A header tap toggles its panel either open or shut.
            case R.id.top_container:
                presenter.onSupplierToggle();
                break;

            case R.id.tr_top_container:
                presenter.onTransactionToggle();
                break;
        }
    }

    @Override
    public void hideSupplierFab() {
        addSupplierFab.setVisibility(View.GONE);
    }

    @Override
    public void hideReceivedFab() {
        receivedFab.setVisibility(View.GONE);
    }

    @Override
    public void hideConsumedFab() {
        consumedFab.setVisibility(View.GONE);
    }

    /**
     * Despite its name, this runs on every header tap and both opens and closes, since
     * supplierExpanded decides the direction. Measuring again first makes the target height
     * include supplier rows loaded after the first measure.
     */
    @Override
    public void expandSupplierContainer() {
        supplierHideContainer.post(() -> {
            supplierHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            supplierContainerHeight = supplierHideContainer.getMeasuredHeight();
            animateSupplierContainer();
        });
    }

    @Override
    public void expandTransactionContainer() {
        // This works like expandSupplierContainer, for the entries panel.
        transactionHideContainer.post(() -> {
            transactionHideContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            transactionContainerHeight = transactionHideContainer.getMeasuredHeight();
            animateTransactionContainer();
        });
    }

    /**
     * This is the action code saved by showAdThenProceed and read by the AdListener when the
     * interstitial closes. There is one slot, so a newer request replaces an older one.
     */
    private int pendingAction;

    @Override
    public void showAdThenProceed(int action) {
        pendingAction = action;
        if (getInterstitialAd().isLoaded()){
            showInterstitialAd();
        } else {
            getInterstitialAd().loadAd(new AdRequest.Builder().build());
            presenter.onAdClosed(pendingAction);
        }
    }





    @Override
    public void addSupplier(Supplier supplier) {
        supplierAdapter.addSupplier(supplier);
    }

    private StoreAdapter storeAdapter;

    @Override
    public void addStore(Store store) {
        // The adapter puts the entry first and passes the new size back to setTransactionCount.
        storeAdapter.addStoreAtTop(store);
    }

    public void setSupplierCount(int count) {
        // A count of 12 shows as "12 Nos".
        supplierCountText.setText(count + " Nos");
    }

    public void setTransactionCount(int count) {
        transactionCountText.setText(count + " Nos");
    }

    @Override
    public void openStoreReport() {
        Intent intent = new Intent(getApplicationContext(), StoreReportActivity.class);
        Bundle bundle = new Bundle();
        // Only the project goes to the report screen; the loaded entry list is not passed along.
        bundle.putSerializable("project", project);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showReceivedDialog() {
        // The dialog is built once and then reused. Because it is not cancelable, back and outside
        // taps do not close it.
        if (receivedDialog == null) {
            receivedDialog = new StoreEntryDialog();
            receivedDialog.setCancelable(false);
        }
        // Clearing the arguments puts the reused dialog back into new-entry mode, so no POSITION
        // is left over from an earlier showStoreDialog.
        receivedDialog.setArguments(null);
        receivedDialog.show(getSupportFragmentManager(),"RECEIVED");
    }

    private StoreFormDialog consumedDialog;
    /**
     * One confirm dialog serves both supplier and entry deletes. Each show sets its own listener,
     * so only the most recent one acts.
     */
    private ConfirmDeleteDialog confirmDialog;

    @Override
    public void showConsumedDialog() {
        if (consumedDialog == null) {
            consumedDialog = new StoreFormDialog();
            consumedDialog.setCancelable(false);
        }
        consumedDialog.setArguments(null);
        consumedDialog.show(getSupportFragmentManager(),"Consumed");
    }

    private AddSupplierDialog addSupplierDialog;

    @Override
    public void showAddSupplierDialog() {
        if (addSupplierDialog == null) {
            addSupplierDialog = new AddSupplierDialog();
            addSupplierDialog.setCancelable(false);
        }
        addSupplierDialog.show(getSupportFragmentManager(), "ADD Supplier");
    }

    private UpdateSupplierDialog editSupplierDialog;

    /**
     * POSITION indexes the list returned by getSuppliers.
     */
    public void showEditSupplierDialog(int position) {
        if (editSupplierDialog == null) {
            editSupplierDialog = new UpdateSupplierDialog();
            editSupplierDialog.setCancelable(false);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        editSupplierDialog.setArguments(bundle);
        editSupplierDialog.show(getSupportFragmentManager(), "EDIT SUPPlier");
    }

    public void confirmDeleteSupplier(int position) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDeleteDialog();
            confirmDialog.setCancelable(false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", "Do you really want to Delete this Supplier");
        // The lambda captures this tap's position, and the supplier is looked up only when the
        // user confirms.
        confirmDialog.setOnConfirmListener(() -> removeSupplier(position));
        confirmDialog.setArguments(bundle);
        confirmDialog.show(getSupportFragmentManager(), "DELETE_SUPPLIER");
    }

    private void removeSupplier(int position) {
        // The presenter gets every loaded entry, so it can refuse to delete a supplier still named
        // on any of them.
        presenter.deleteSupplier(getSuppliers().get(position), storeAdapter.getStores(), position);
    }

    @Override
    public void showMessage(String message) {
        // Every presenter call to this method follows a confirmation tap, so confirmDialog has
        // been created by then. It is closed before the message shows.
        confirmDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSupplierDeleted(String message, int position) {
        confirmDialog.dismiss();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // The row goes only after the database reports success; the adapter's removeSupplier takes
        // the same position that was confirmed.
        supplierAdapter.removeSupplier(position);
    }

    public void showStoreDialog(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", position);
        // Status 0 marks a received entry, which opens the entry dialog; any other status opens
        // the consumed form. Both dialogs get this row's POSITION in their arguments, unlike the
        // new-entry paths, which clear them.
        if (storeAdapter.getStores().get(position).getStatus() == 0) {
            if (receivedDialog == null) {
                receivedDialog = new StoreEntryDialog();
                receivedDialog.setCancelable(false);
            }
            receivedDialog.setArguments(bundle);
            receivedDialog.show(getSupportFragmentManager(), "UPDATE");
        } else {
            if (consumedDialog == null) {
                consumedDialog = new StoreFormDialog();
                consumedDialog.setCancelable(false);
            }
            consumedDialog.setArguments(bundle);
            consumedDialog.show(getSupportFragmentManager(), "UPDATE");
        }
    }

    public void confirmDeleteStore(int position) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDeleteDialog();
            confirmDialog.setCancelable(false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", "Do you really want to Delete this Entry");
        confirmDialog.setArguments(bundle);
        confirmDialog.setOnConfirmListener(new ConfirmListener() {
            @Override
            public void positiveButtonClick() {
                // The entry is looked up when the user confirms, from the list as it stands at
                // that moment.
                presenter.deleteStore(StoreActivity.this.getStores().get(position), position);
            }
        });
        confirmDialog.show(getSupportFragmentManager(), "DELETE");
    }

    public void openStoreImage(int position) {
        // An entry whose invoice never uploaded has no image to show.
        if (getStores().get(position).getImageUrl().equals("")) return;
        Intent intent =new Intent(getApplicationContext(), FullImageActivity.class);
        intent.putExtra("IMAGE", getStores().get(position).getImageUrl());
        startActivity(intent);
    }

    public void onSupplierClicked(int position) {
        // The presenter keeps only the entries received from this supplier before the detail
        // screen opens.
        presenter.openSupplierDetail(getStores(), getSuppliers().get(position));
    }

    @Override
    public void onStoreDeleted(int position) {
        // Removing the row also passes the new size to setTransactionCount. The confirm dialog
        // closes after that.
        storeAdapter.removeStoreAt(position);
        confirmDialog.dismiss();
    }

    @Override
    public void openSupplierDetail(List<Store> list, Supplier supplier) {
        Intent intent = new Intent(getApplicationContext(), SupplierDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SUPPLIER", supplier);
        // The presenter hands over an ArrayList, so this cast to Serializable holds.
        bundle.putSerializable("STORE_LIST", (Serializable) list);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful crop is used. The image is scaled to exactly 300 x 600 px with no
        // filtering and without keeping its aspect ratio. It goes only to the received-entry
        // dialog, and only if that dialog was created. Read and crop failures are told.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the result code is checked, because the error branch needs
            // it as well.
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                Bitmap finalBitmap = null;
                try {
                    MyUtil.getScreenDimension(getApplicationContext());
                    finalBitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(this.getContentResolver(), result.getUri()), 300, 600, false);
                    if (receivedDialog != null) {
                        receivedDialog.onImageCaptured(finalBitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dialogs reach this method through StoreFragment; the supplier adapter swaps in the row at
     * that position.
     */
    public void replaceSupplier(Supplier supplier, int position) {
        supplierAdapter.updateSupplier(supplier, position);
    }

    public void replaceStore(Store store, int position) {
        // The adapter swaps the entry in place, so the count does not change.
        storeAdapter.replaceStoreAt(store, position);
    }
}
