/*
 * Lets the user search other users and pick one to share a project with. Each text change clears
 * the list and goes to the presenter, which hands matches back through showResults. A tap on a row
 * returns through onUserClick and opens the share screen with the chosen user and the project id
 * and name from the launching intent.
 */
package com.prirovia.sitemanager.ui.searchUser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.ui.sharedProject.ProjectShareActivity;

import java.util.List;

public class SearchUserActivity extends PrebaseActivity implements SearchView.OnQueryTextListener, SearchUserContract.SearchResultListener {
    private UserSearchPresenter presenter;
    private String projectId, projectName;
    private UserAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user);

        // Both extras are passed on unchanged to the share screen; getStringExtra gives null for a
        // missing one.
        projectId = getIntent().getStringExtra("PROJECT_ID");
        projectName = getIntent().getStringExtra("PROJECT_NAME");
        presenter = new UserSearchPresenter(this);
        // The adapter casts this activity to its result listener, so row taps arrive at
        // onUserClick.
        adapter = new UserAdapter(this);

        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.search_user);

        initViews();
    }

    private void initViews() {
        RecyclerView userList = findViewById(R.id.rv_user);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(adapter);

        SearchView searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public void showResults(List<User> users) {
        adapter.setUsers(users);
    }

    @Override
    public void onUserClick(User user) {
        // The bundle keys must match those the share screen reads from its intent.
        Intent intent = new Intent(getApplicationContext(), ProjectShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("USER", user);
        bundle.putString("PROJECT_ID", projectId);
        bundle.putString("PROJECT_NAME", projectName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // The list stays empty until the presenter calls showResults, which comes later when it
        // must query the database.
        adapter.clearUsers();
        // A single character searches the database; longer text filters the users already loaded
        if (query.length() == 1) {
            presenter.searchUsers(query);
        } else {
            presenter.filterUsers(query);
        }
        // Returning false leaves the default handling to the search view.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
