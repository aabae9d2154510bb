/*
 * Drives the user search screen through its SearchView: four signed-up users are searched by typed
 * text, and the listed rows are read back as texts. Tapping a row is checked to open the share
 * screen with that user, and the project extras are checked to pass through.
 */
package com.prirovia.sitemanager.ui.searchUser;

import static com.prirovia.sitemanager.TestSupport.idle;
import static com.prirovia.sitemanager.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.model.User;
import com.prirovia.sitemanager.ui.sharedProject.ProjectShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Finding a user: the users whose e-mail starts with the typed text. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    private SearchUserActivity activity;

    /**
     * Two of the four e-mails start with b and one starts with bo, which the assertions below
     * depend on.
     */
    @Before
    public void usersAndSearchScreen() {
        TestSupport.signUp("bob@site.com", "Bob", "Bob Co");
        TestSupport.signUp("bill@site.com", "Bill", "Bill Co");
        TestSupport.signUp("carl@site.com", "Carl", "Carl Co");
        TestSupport.signUp("ann@site.com", "Ann", "Ann Co");
        activity = Robolectric.buildActivity(SearchUserActivity.class, new Intent()
                .putExtra("PROJECT_ID", "p1").putExtra("PROJECT_NAME", "Tower")).setup().get();
    }

    /**
     * Sets the query without submitting it and lets the database answer. It then measures and lays
     * out the list at a fixed 1080 by 1920 size, so the RecyclerView creates its rows for texts to
     * read; each row gives the name and then the company.
     */
    private List<String> type(String text) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(text, false);
        idle();
        RecyclerView list = activity.findViewById(R.id.rv_user);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    @Test
    public void typedTextListsMatchingUsersAndTapOpensShare() {
        assertEquals(Arrays.asList("Bill", "Bill Co", "Bob", "Bob Co"), type("b"));
        assertEquals(Arrays.asList("Bob", "Bob Co"), type("BO"));

        ((RecyclerView) activity.findViewById(R.id.rv_user)).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bob@site.com", ((User) intent.getSerializableExtra("USER")).getEmail());
        assertEquals("p1", intent.getStringExtra("PROJECT_ID"));
        assertEquals("Tower", intent.getStringExtra("PROJECT_NAME"));
    }

    /** A second letter typed before the database answers the first lists the users of both. */
    @Test
    public void secondLetterBeforeTheAnswerNarrowsTheList() {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("b", false);
        // The first query is set without idling, so its answer is still pending when type sends
        // bo.
        assertEquals(Arrays.asList("Bob", "Bob Co"), type("bo"));
    }

    /** A search that asks the database again lists each user once. */
    @Test
    public void newSearchListsEachUserOnce() {
        // Clearing the query and typing again makes the screen ask the database again; a list that
        // kept earlier results would show Bill and Bob twice.
        type("b");
        type("");
        type("a");
        assertEquals(Arrays.asList("Bill", "Bill Co", "Bob", "Bob Co"), type("b"));
    }
}
