/*
 * Checks the app's push-message service and its token service under Robolectric. Each message is
 * built by hand with a sender uid, project p1, a type and a notification body. It goes straight to
 * onMessageReceived on a newly created service. The shadow NotificationManager is then counted to
 * see whether a notification was posted. Whether one is posted depends on who is signed in and who
 * sent the push. The token test reads the saved token back through the same database helper the
 * app writes with.
 */
package com.prirovia.sitemanager.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.prirovia.sitemanager.TestSupport;
import com.prirovia.sitemanager.singleton.MyDatabaseRef;
import com.prirovia.sitemanager.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicesTest {

    /**
     * A fresh service instance handles each message. A null senderUid puts null under uid.
     */
    private void receive(String senderUid) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", senderUid);
        data.put("projectId", "p1");
        data.put("type", "TRANSACTION_ALERT");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("/topics/p1", data,
                        new RemoteMessage.Notification("New transaction", "Cash 500")));
    }

    @Test
    public void anotherUsersChangeShowsANotificationThatOpensMain() {
        String uid = TestSupport.signIn("ann@site.com").getUid();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The signed-in user's own change must post nothing.
        receive(uid);
        assertEquals(0, shadowOf(manager).size());

        receive("someone-else");
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New transaction", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Cash 500", shadowOf(shown.get(0)).getContentText());
        // The saved Intent of the content PendingIntent shows which screen a tap opens and which
        // project it carries.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p1", open.getStringExtra("PROJECT_ID"));
    }

    @Test
    public void pushWithNoUserSignedInOrNoSenderIsShown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        receive("someone-else");
        assertEquals(1, shadowOf(manager).size());

        // Cleared so that the next count covers only the push that has no sender.
        manager.cancelAll();
        TestSupport.signIn("ann@site.com");
        // A user is signed in but the message has no sender, and it is still shown.
        receive(null);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void tokenRefreshIsSavedUnderTheUser() {
        String uid = TestSupport.signIn("ann@site.com").getUid();

        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // Drained so that the token write has landed before it is read back.
        TestSupport.idle();

        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                TestSupport.read(new MyDatabaseRef().getUserRef().child(uid).child("token")).getValue());
    }
}
