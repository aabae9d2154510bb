package com.prirovia.sitemanager.ui.sharedProject;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.prirovia.sitemanager.model.ProjectPermission;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

/**
 * Writes a share in two database steps and tells the activity when both have reported back.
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
        listener.initAds();
        // Store the permission under the user, then register the user under the project
        databaseRef.getSharedProjectRef(uid)
                .a(projectId)
                .a(permission, new DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                        // The second write starts whether or not the first one reported an error.
                        SharedUser sharedObject = new SharedUser(uid, 1);
                        databaseRef.getSharedUserRef(projectId).a(uid).a(sharedObject, new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                // Called once the second write completes, with or without an
                                // error.
                                listener.onShareCompleted();
                            }
                        });
                    }
                });
    }
}
