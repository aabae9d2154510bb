/*
 * Links the mix design list screen to its Firebase data and routes its actions. dispatchAction
 * hands an action code to the view's handleAction. The view later calls handleAction here, which
 * maps 1, 2 and 3 to the new design dialog, the documentation screen and the detail screen, and
 * ignores any other code. loadDesigns builds the current user's design query and gives it to the
 * view.
 */
package com.prirovia.sitemanager.ui.mix_design.mix_main;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.Query;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;

public class MixDesignPresenter {

    private MyDatabaseRef databaseRef;
    private FirebaseUser user;
    private MixDesignContract.MixDesignView view;

    public MixDesignPresenter(MixDesignContract.MixDesignView view) {
        this.view = view;
        databaseRef = new MyDatabaseRef();
        // The user is read once, at construction. A user must be signed in by then, or loadDesigns
        // fails on the null user.
        user = FirebaseAuth.getInstance().getCurrentUser();
    }

    public void handleAction(int action) {
        switch (action) {
            case 1:
                view.openNewDesignDialog();
                break;

            case 2:
                view.openDocumentation();
                break;

            case 3:
                view.openDetail();
                break;

            default:
                break;
        }
    }

    public void loadDesigns() {
        // Selects the children of the mix design node whose "uid" child equals the current user's
        // uid.
        Query query = databaseRef.getMixDesignRef().orderByChild("uid").equalTo(user.getUid());
        view.showDesigns(query);
    }

    public void dispatchAction(int action) {
        view.handleAction(action);
    }
}
