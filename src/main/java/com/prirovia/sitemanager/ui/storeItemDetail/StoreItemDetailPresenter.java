/*
 * Reads a project's store entries once from the realtime database, keeps only those for the item
 * named in a StoreSummery, and sums their quantities per calendar date into StoreItem rows for the
 * view. The snapshot arrives on the main thread; the grouping then runs on an RxJava io thread,
 * and the result returns to the main thread before showItems is called. The only state is the
 * Disposable of that grouping, which dispose cancels; it stays null until the snapshot has
 * arrived.
 */
package com.prirovia.sitemanager.ui.storeItemDetail;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.StoreItem;
import com.prirovia.sitemanager.model.StoreSummery;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.utility.MyUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class StoreItemDetailPresenter {

    private StoreItemDetailContract.StoreItemDetailView view;
    private MyDatabaseRef databaseRef;
    /**
     * Set only in onDataChange, so it is null before any data arrives.
     */
    private Disposable disposable;

    public StoreItemDetailPresenter(StoreItemDetailContract.StoreItemDetailView view) {
        this.view = view;
        this.databaseRef = new MyDatabaseRef();
    }

    /**
     * showLoading runs first, so progress shows until the listener below reports data or
     * cancellation.
     */
    public void loadItems(String projectId, StoreSummery summery) {
        view.showLoading();

        // addListenerForSingleValueEvent delivers one snapshot of the whole store node and then
        // stops listening, so later database changes do not refresh the screen.
        databaseRef.getStoreRef(projectId)
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot snapshot) {

                        // Progress hides as soon as the snapshot arrives, before the grouping
                        // finishes.
                        view.hideLoading();

                        // group the entries off the main thread, deliver the result on it
                        Observable v = Observable.fromCallable(new Callable<List<StoreItem>>() {
                            @Override
                            public List<StoreItem> call() throws Exception {
                                return buildItemList();
                            }

                            public List<StoreItem> buildItemList() {
                                return buildItems(snapshot, summery);
                            }
                        });

                        // subscribeOn(Schedulers.io()) runs buildItems in the background, and
                        // observeOn(mainThread) lets showItems touch views.
                        disposable = v.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<StoreItem>>() {
                                    @Override
                                    public void accept(List<StoreItem> items) {
                                        showItems(items);
                                    }

                                    public void showItems(List<StoreItem> items) {
                                        view.showItems(items);
                                    }
                                });
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On cancellation, progress is hidden and no items are shown.
                        view.hideLoading();
                    }
                });
    }

    /**
     * The presenter holds no card state; the view decides the direction.
     */
    public void onIndicatorClick() {
        view.toggleCard();
    }

    public void dispose() {
        if (disposable != null)
            disposable.dispose();
    }

    // sums received and consumed quantities of the summary's item per day
    private List<StoreItem> buildItems(DataSnapshot snapshot, StoreSummery summery) {
        List<StoreItem> items = new ArrayList<>();
        for (DataSnapshot shot : snapshot.getChildren()) {
            Store store = shot.getValue(Store.class);
            // Entries for other items are skipped; the match is exact and case-sensitive.
            if (store.getItemName().equals(summery.getItem())) {
                // Entries are grouped by their formatted date string, so two timestamps on the
                // same day share one row.
                int index = findDateIndex(store.getDate(), items);
                if (index == -1) {
                    StoreItem item = new StoreItem();
                    item.setDate(MyUtil.getStringDate(new Date(store.getDate())));
                    // Status 0 counts as received; any other status counts as consumed.
                    if (store.getStatus() == 0)
                        item.setReceived(store.getQuantity());
                    else
                        item.setConsumed(store.getQuantity());
                    // Rows keep the order in which each date is first seen in the snapshot.
                    items.add(item);
                } else {
                    // For example, a received 5 and a later consumed 2 on the same day give one
                    // row: the first sets received to 5, and the second goes to addConsumed on
                    // that row.
                    if (store.getStatus() == 0)
                        items.get(index).addReceived(store.getQuantity());
                    else
                        items.get(index).addConsumed(store.getQuantity());
                }
            }
        }
        return items;
    }

    private int findDateIndex(long date, List<StoreItem> items) {
        // The timestamp is formatted the same way buildItems formats the date it stores with
        // setDate, so the string comparison matches rows by day.
        String stringDate = MyUtil.getStringDate(new Date(date));
        for (StoreItem item : items) {
            if (item.getDate().equals(stringDate))
                return items.indexOf(item);
        }
        // -1 tells buildItems to start a new row for this date.
        return -1;
    }
}
