/*
 * Shows one store entry in a list row. The constructor finds all views once through initView.
 * bindStore fills the item, date, MRR number and quantity, picks which detail rows to show from
 * the entry's status, resets the author area, and starts a single read of the author's user
 * record. When that read returns while the same entry is still bound, it writes the author's name
 * and, if the record has a photo URI, loads the photo with Picasso over the placeholder.
 */
package com.prirovia.sitemanager.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.Store;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.utility.MyUtil;

import java.util.Date;

public class StoreHolder extends RecyclerView.ViewHolder {
    View mView;
    Context mContext;
    private TextView tvName, tvDate, tvMrrNo, tvChallanNo, tvReceivedFrom, tvIssueTo, tvWhereUsed, tvQuantity;
    private TextView user_name;
    private ImageView userImage;
    private LinearLayout llChallan, llReceivedFrom, llIssueTo, llWhereUsed;
    private MyDatabaseRef myDatabaseRef;
    // The entry shown now; an author lookup of an entry bound before it is dropped.
    private Store boundStore;

    public StoreHolder(View itemView) {
        super(itemView);
        mView = itemView;

        mContext = mView.getContext();

        myDatabaseRef = new MyDatabaseRef();

        initView();
    }

    /**
     * Must run before bindStore, which uses these fields without lookups of its own; the
     * constructor calls it.
     */
    private void initView() {
        tvName = mView.findViewById(R.id.name);
        tvDate = mView.findViewById(R.id.date);
        tvMrrNo = mView.findViewById(R.id.mrr_no);
        tvChallanNo = mView.findViewById(R.id.chalan_no);
        tvReceivedFrom = mView.findViewById(R.id.receive_from);
        tvIssueTo = mView.findViewById(R.id.issue_to);
        tvWhereUsed = mView.findViewById(R.id.where_use);
        tvQuantity = mView.findViewById(R.id.quantity);
        user_name = mView.findViewById(R.id.user_name);
        userImage = mView.findViewById(R.id.user_image);

        llChallan = mView.findViewById(R.id.chalan_container);
        llReceivedFrom = mView.findViewById(R.id.receive_from_container);
        llIssueTo = mView.findViewById(R.id.issue_to_container);
        llWhereUsed = mView.findViewById(R.id.where_use_container);
    }

    public void bindStore(Store store) {
        boundStore = store;
        tvName.setText(store.getItemName());
        // new Date(long) reads getDate as milliseconds since the epoch.
        tvDate.setText(MyUtil.getStringDate(new Date(store.getDate())));
        tvMrrNo.setText(store.getMrrNo());
        // Quantity and unit are joined with one space, so a quantity whose text form is 5 with
        // unit "bags" shows "5 bags".
        tvQuantity.setText(String.valueOf(store.getQuantity()).concat(" ").concat(store.getUnit()));


        // Status 0 shows the challan and received-from rows, and any other value shows the
        // issue-to and where-used rows instead. Both branches set all four containers, so a reused
        // row never keeps the other branch's layout.
        if (store.getStatus() == 0) {
            tvChallanNo.setText(store.getChalanNo());
            tvReceivedFrom.setText(store.getReceivedFrom());
            llIssueTo.setVisibility(View.GONE);
            llWhereUsed.setVisibility(View.GONE);
            llChallan.setVisibility(View.VISIBLE);
            llReceivedFrom.setVisibility(View.VISIBLE);
        } else {
            tvIssueTo.setText(store.getIssueTo());
            tvWhereUsed.setText(store.getWhereUsed());
            llIssueTo.setVisibility(View.VISIBLE);
            llWhereUsed.setVisibility(View.VISIBLE);
            llChallan.setVisibility(View.GONE);
            llReceivedFrom.setVisibility(View.GONE);
        }


        // The author's name and photo arrive later from the user record. Until then, and when it
        // has none, the row shows no name and the placeholder photo.
        user_name.setText("");
        // Cancelling first stops an earlier Picasso load for the previous entry from landing on
        // the placeholder.
        Picasso.with(mContext).cancelRequest(userImage);
        userImage.setImageResource(R.drawable.profile_placeholder);
        myDatabaseRef.getUserRef().child(store.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // boundStore == store compares identity, so the data is written only while this
                // exact Store object is bound. A rebind with an equal but separate object drops
                // the callback.
                if (dataSnapshot.getValue() != null && boundStore == store) {
                    User user = dataSnapshot.getValue(User.class);
                    user_name.setText(user.getName());
                    if (user.getPhotoUri() != null && !user.getPhotoUri().equals("")) {
                        Picasso.with(mContext)
                                .load(user.getPhotoUri())
                                .into(userImage);
                    }
                }

            }

            // A cancelled read leaves the blank name and the placeholder photo.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * Returns the row's root view that was passed to the constructor.
     */
    public View getView() {
        return mView;
    }

}
