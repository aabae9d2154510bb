/*
 * Calls the home presenter makes on its screen: show a user or open the add dialog.
 */
package com.prirovia.sitemanager.ui.main.home;

import com.prirovia.sitemanager.model.User;

public interface HomeContract {
    interface HomeView{
        void showUser(User user);
        void showProjectAddDialog();
    }
}
