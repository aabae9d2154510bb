/*
 * Shows a live list of the users a project is shared with, read from that project's shared-user
 * node in the database. The project id comes from the PROJECT_ID extra and is handed to every row
 * holder before its user is bound.
 */
package com.prirovia.sitemanager.ui.sharedUser;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.activities.PrebaseActivity;
import com.prirovia.sitemanager.model.SharedUser;
import com.prirovia.sitemanager.viewHolder.SharedUserHolder;

/**
 * Lists the users the project in PROJECT_ID is shared with. Each row's switch turns that user's
 * access on or off.
 */
public class SharedUserActivity extends PrebaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_user);

        // Declared final so the adapter's inner class below can capture it for every row.
        final String projectId = getIntent().getStringExtra("PROJECT_ID");
        setupToolbar();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.shared_users);

        RecyclerView userList = findViewById(R.id.rv_user);
        userList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter listens to the project's shared-user node and calls populateViewHolder for
        // each child, turned into a SharedUser, as rows are bound.
        userList.setAdapter(new FirebaseRecyclerAdapter<SharedUser, SharedUserHolder>(SharedUser.class,
                R.layout.single_shared_user, SharedUserHolder.class, getDatabaseRef().getSharedUserRef(projectId)) {
            @Override
            protected void populateViewHolder(SharedUserHolder viewHolder, SharedUser model, int position) {
                // The project id is set again on every bind and ahead of the user, so a reused
                // holder always carries this screen's project.
                viewHolder.setProjectId(projectId);
                viewHolder.bindUser(model);
            }
        });
    }
}
