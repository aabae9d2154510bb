/*
 * Shows one user a project is shared with, plus an on/off switch for that sharing. bindUser sets
 * the switch from the SharedUser's isEnable, attaches a listener that writes a new state to the
 * database, and starts a single read of the user's record to fill the name, company name and
 * photo. A toggle first writes isEnable under the project's shared-user list and, once that write
 * completes, under the user's shared-project list. A progress dialog shows until the second write
 * completes. setProjectId supplies the project used in both paths.
 */
package com.prirovia.sitemanager.viewHolder;

import android.app.ProgressDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import de.hdodenhof.circleimageview.CircleImageView;

public class SharedUserHolder extends RecyclerView.ViewHolder {

    private MyDatabaseRef myDatabaseRef;
    private ProgressDialog mProgressDialog;
    /**
     * The switch listener reads this at toggle time, not at bind time, so setProjectId must have
     * been called before the user toggles. The value in effect at that moment is used for both
     * paths.
     */
    private String projectId;
    /**
     * Id of the user shown now; a user read for any other id is ignored when it returns.
     */
    private String boundUserId;
    private View mView;

    public SharedUserHolder(View itemView) {
        super(itemView);
        mView = itemView;

        myDatabaseRef = new MyDatabaseRef();
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void bindUser(final SharedUser sharedUser) {
        boundUserId = sharedUser.getId();
        CircleImageView userImage = itemView.findViewById(R.id.image);
        Switch userSwitch = itemView.findViewById(R.id.user_switch);
        // isEnable 1 means checked, and any other value means unchecked. A reused row's earlier
        // listener is taken off first, so setting the state writes nothing for the earlier user.
        userSwitch.setOnCheckedChangeListener(null);
        if (sharedUser.getIsEnable() == 1) {
            userSwitch.setChecked(true);
        } else {
            userSwitch.setChecked(false);
        }
        TextView tvName = itemView.findViewById(R.id.name);
        TextView tvCompanyName = itemView.findViewById(R.id.company_name);

        // Setting the checked state above does not reach this listener, because the listener is
        // attached afterwards.
        userSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking writes 1 and unchecking writes 0, matching how an isEnable of 1 is read
                // as checked above.
                if (isChecked) {
                    showProgressDialog();
                    myDatabaseRef.getSharedUserRef(projectId).child(sharedUser.getId()).child("isEnable").setValue(1, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                            // The second write starts inside the first write's completion
                            // callback, so the two paths are updated in order. The callback does
                            // not inspect databaseError, so the second write and the hiding of the
                            // dialog happen either way.
                            myDatabaseRef.getSharedProjectRef(sharedUser.getId()).child(projectId).child("isEnable").setValue(1, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    // The dialog is hidden only here, after the second write
                                    // completes.
                                    hideProgressDialog();
                                }
                            });

                        }
                    });

                } else {
                    showProgressDialog();
                    myDatabaseRef.getSharedUserRef(projectId).child(sharedUser.getId()).child("isEnable").setValue(0, new DatabaseReference.CompletionListener() {
                        @Override
                        public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                            myDatabaseRef.getSharedProjectRef(sharedUser.getId()).child(projectId).child("isEnable").setValue(0, new DatabaseReference.CompletionListener() {
                                @Override
                                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                    hideProgressDialog();
                                }
                            });
                        }
                    });
                }
            }
        });
        // This is a single-value read, so the listener is removed after it fires once.
        myDatabaseRef.getUserRef().child(sharedUser.getId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Fields are filled only when the snapshot has a value and the row still
                // shows this user. The photo is requested only for a non-null, non-empty URI.
                if (dataSnapshot.getValue() != null && sharedUser.getId().equals(boundUserId)) {
                    User user = dataSnapshot.getValue(User.class);
                    tvCompanyName.setText(user.getCompanyName());
                    tvName.setText(user.getName());
                    if (user.getPhotoUri() != null && !user.getPhotoUri().equals("")) {
                        Picasso.with(mView.getContext())
                                .load(user.getPhotoUri())
                                .into(userImage);
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    /**
     * The dialog is created once per holder from the row's context and then reused. It is not
     * cancelable, so the user cannot dismiss it while the writes run.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mView.getContext());
            mProgressDialog.setMessage(mView.getContext().getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.show();
    }

    /**
     * Does nothing when no dialog has been created or it is not showing.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
