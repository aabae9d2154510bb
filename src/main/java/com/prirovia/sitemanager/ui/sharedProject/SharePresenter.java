package com.prirovia.sitemanager.ui.sharedProject;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

/**
 * Writes a share in two database steps and tells the activity when both have succeeded, or of the
 * first one that failed.
 */
public class SharePresenter {
    private ProjectShareContract.ShareListener listener;
    private MyDatabaseRef databaseRef;

    public SharePresenter(ProjectShareContract.ShareListener listener){
        this.listener = listener;
        databaseRef = new MyDatabaseRef();
    }

    public void onShareClick(){
        listener.submitPermissions();
    }

    public void shareProject(final ProjectPermission permission, final String uid, final String projectId){
        // Progress is shown before the first write starts. onShareCompleted hides it.
        listener.onShareStarted();
        // Store the permission under the user, then register the user under the project
        databaseRef.getSharedProjectRef(uid)
                .child(projectId)
                .setValue(permission, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // The second write starts only once the first one has succeeded.
                        if (databaseError != null) {
                            listener.onShareFailed(databaseError.getMessage());
                            return;
                        }
                        SharedUser sharedUser = new SharedUser(uid, 1);
                        databaseRef.getSharedUserRef(projectId).child(uid).setValue(sharedUser, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                // Called once the second write completes without an error.
                                if (databaseError != null) {
                                    listener.onShareFailed(databaseError.getMessage());
                                } else {
                                    listener.onShareCompleted();
                                }
                            }
                        });
                    }
                });
    }
}
