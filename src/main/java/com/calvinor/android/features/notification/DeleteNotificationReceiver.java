/*
 * Handles the broadcast built by createIntent. The notification's system id travels as a data URI
 * under a private action, and onReceive turns it back into an id and passes a
 * RetrieveNotificationUseCase request to the injected NotificationController. The base class
 * injects notificationManager during super.onReceive, so that call must stay first.
 */
package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvinor.android.features.notification.controller.NotificationController;
import com.calvinor.android.features.notification.controller.RetrieveNotificationUseCase;
import com.calvinor.android.provider.tables.SystemNotificationsTable;

/**
 * An implementation of {@link DeleteReceiverBase} used to dismiss notifications.
 */
public final class DeleteNotificationReceiver extends DeleteReceiverBase {

    private static final String ACTION_DELETE_NOTIFICATION = "com.example.app.android.action.DELETE_NOTIFICATION";

    NotificationController notificationManager;


    public DeleteNotificationReceiver() {
        super("DeleteNotificationReceiver");
    }

    /**
     * The id is carried in the intent data rather than in an extra, and onReceive reads it back
     * with SystemNotificationsTable.idFromUri.
     */
    public static Intent createIntent(final Context context, final String systemId) {
        Uri uri = SystemNotificationsTable.uriForId(systemId);
        return new Intent(context, DeleteNotificationReceiver.class).setAction(ACTION_DELETE_NOTIFICATION).setData(uri);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        // Intents without an action are ignored, and any action other than the delete action also
        // falls through with no effect.
        if (TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (ACTION_DELETE_NOTIFICATION.equals(intent.getAction())) {
            String systemId = SystemNotificationsTable.idFromUri(intent.getData());
            RetrieveNotificationUseCase.Request request = new RetrieveNotificationUseCase.Request(systemId);
            notificationManager.showNotificationWithCallback(request, null);
        }
    }

}
