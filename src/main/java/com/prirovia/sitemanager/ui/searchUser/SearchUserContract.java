/*
 * Callbacks through which results and row taps reach the search screen.
 */
package com.prirovia.sitemanager.ui.searchUser;

import com.prirovia.sitemanager.model.User;

import java.util.List;

public interface SearchUserContract {
    interface SearchResultListener {
        void showResults(List<User> users);
        void onUserClick(User user);
    }
}
