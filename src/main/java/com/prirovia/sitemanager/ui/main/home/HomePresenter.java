/*
 * Reads the signed-in user's record once from the database and hands it to the home view, and
 * turns an add-button click into a request to show the add dialog.
 */
package com.prirovia.sitemanager.ui.main.home;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class HomePresenter {
    private HomeContract.HomeView view;
    private MyDatabaseRef database;
    private FirebaseUser currentUser;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;
        database = new MyDatabaseRef();
        // Taken once at construction; loadUser reads its UID, so a user must be signed in before
        // the presenter is created.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
    }

    public void loadUser(){
        // A single read, not a live listener, so later edits to the record don't refresh the view;
        // a cancelled read leaves the view unchanged.
        database.getUserRef().child(currentUser.getUid()).addListenerForSingleValueEvent(new ValueEventListener(){
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                User user = dataSnapshot.getValue(User.class);
                view.showUser(user);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    public void onAddClicked(){
        view.showProjectAddDialog();
    }
}
