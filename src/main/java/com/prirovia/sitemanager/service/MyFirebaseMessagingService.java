/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification and an in-app
 * broadcast. onMessageReceived logs the sender and calls the empty handleDataPayload for any data
 * payload. It goes further only when a message has both a notification and data entries and passes
 * the sender check. showNotification first makes sure the channel exists through createChannel,
 * then posts a notification that opens MainActivity with the project id. A broadcast with the
 * action com.prirovia.sitemanager.messaging carries the alert type and project id to registered
 * receivers.
 */
package com.prirovia.sitemanager.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.ui.main.MainActivity;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            handleDataPayload();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String body = remoteMessage.getNotification().getBody();
            String title = remoteMessage.getNotification().getTitle();
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d("MyFirebaseMsgService", "Message Notification TAg: " + remoteMessage.getNotification().getTitle());

            // A notification that has no data entries is only logged and never shown, because the
            // sender check needs the uid entry.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
                Map<String, String> mMap = remoteMessage.getData();
                String senderId = mMap.get("uid");
                // Nothing is shown or broadcast when the "uid" entry equals the id taken from
                // FirebaseAuth. Any other sender, a missing one or no signed-in user gets both the
                // notification and the broadcast.
                FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                if (currentUser == null || !currentUser.getUid().equals(senderId)) {
                    String projectId = mMap.get("projectId");
                    showNotification(body, title, projectId);
                    Intent mIntent = new Intent("com.prirovia.sitemanager.messaging");
                    mIntent.putExtra("ALERT_TYPE", remoteMessage.getData().get("type"));
                    mIntent.putExtra("PROJECT_ID", projectId);
                    sendBroadcast(mIntent);
                }
            }
        }
    }

    private void showNotification(String msgBody, String title, String projectId) {
        // The channel must be created first on API 26 and later, because a notification posted to
        // a channel id that does not exist is not shown; calling createNotificationChannel again
        // for the same id is allowed.
        createChannel();

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("PROJECT_ID", projectId);
        // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, finishing any
        // activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
        // whose extras are replaced on each call, so the PROJECT_ID it carries is the one from the
        // most recent message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "MY_CHANNEL")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(msgBody)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);

        // The fixed id 1 makes each new notification replace the previous one instead of stacking
        // beside it.
        notificationManagerCompat.notify(1, builder.build());

    }

    private void handleDataPayload() {

    }

    private void createChannel() {
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // MY_CHANNEL id passed to the builder and uses the priority instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel("MY_CHANNEL", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
