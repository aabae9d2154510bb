package com.prirovia.sitemanager.ui.searchUser;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every user fetched so far and narrows them by email prefix, ignoring case.
 */
public class UserSearchPresenter {
    private MyDatabaseRef databaseRef;
    private SearchUserContract.SearchResultListener listener;
    private FirebaseUser currentUser;
    private List<User> users;
    private String lastKey;

    public UserSearchPresenter(SearchUserContract.SearchResultListener listener){
        this.listener = listener;
        databaseRef = new MyDatabaseRef();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        users = new ArrayList<>();
    }

    public boolean hasMatch(String key){
        if (users.size() == 0){
            return false;
        }
        for (User user :
                users) {
            if ((user.getEmail()).toLowerCase().startsWith(key.toLowerCase())){
                return true;
            }
        }
        return false;
    }

    /**
     * Always calls showResults, even with an empty list when nothing matches. The signed-in user
     * is never listed.
     */
    public void filterUsers(String text) {
        lastKey = text;
        List<User> filtered = new ArrayList<>();
        for (User user :
                users) {
            if ((user.getEmail()).toLowerCase().startsWith(text.toLowerCase())
                    && !currentUser.getUid().equals(user.getUid())){
                filtered.add(user);
            }
        }
        listener.showResults(filtered);
    }

    public void searchUsers(final String key) {
        lastKey = key;
        // Only query the database when no loaded user matches the key
        if (hasMatch(key)){
            filterUsers(key);
        } else {
            // Fetched users replace the loaded list: the query brings every user from the key on,
            // those loaded before included. They are then narrowed by the text typed last, which
            // may have grown from the key while the reply was on its way.
            databaseRef.getUserRef().orderByChild("email").startAt(key.toLowerCase()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // If this check fails, showResults is never called, so the list the activity
                    // cleared stays empty.
                    if (dataSnapshot.exists()) {
                        users.clear();
                        for (DataSnapshot child : dataSnapshot.getChildren()) {
                            users.add(child.getValue(User.class));
                        }
                        filterUsers(lastKey);
                    }
                }
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });

        }

    }
}
