/*
 * Processes one received push per job. enqueue parcels the ApiPush into an intent, and
 * onHandleWork checks that a user is signed in and is the push's recipient, then dispatches on the
 * push type to the NotificationController. Each rejected or malformed push is logged to Timber and
 * the crash reporter and then dropped, except when no user is authenticated, which returns
 * silently. The controller and authentication repository are injected by PushServiceBase.onCreate.
 */
package com.calvinor.android.features.notification;

import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;

import androidx.core.app.JobIntentService;

import com.calvinor.android.features.authentication.login.AuthenticationRepository;
import com.calvinor.android.features.authentication.model.AuthState;
import com.calvinor.android.features.notification.controller.NotificationController;
import com.calvinor.android.http.model.ApiNotificationGroup;
import com.calvinor.android.http.model.ApiPush;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.OwnerCrashReporter;

import java.util.List;
import java.util.Objects;

/**
 * A background service used to handle incoming Push's.
 */
public final class PushReceptionService extends PushServiceBase {

    private static final String EXTRA_DATA = "com.example.app.android.extra.DATA";

    /**
     * Work for this class is always enqueued with job id 2000, as JobIntentService requires one id
     * per class.
     */
    public static void enqueue(final Context context, final ApiPush data) {
        Intent i = new Intent();
        i.putExtra(EXTRA_DATA, data);
        JobIntentService.enqueueWork(context, PushReceptionService.class, 2000, i);
    }

    /**
     * Both loggers wrap the cause in an IllegalArgumentException before reporting. logPushError
     * also appends the push, and Objects.toString renders a null push as the text null.
     */
    private static void logError(final Exception e) {
        timber.log.Timber.e(e);
        OwnerCrashReporter.recordException(new IllegalArgumentException("Error while handling push", e));
    }

    private static void logPushError(final Exception e, final ApiPush data) {
        timber.log.Timber.e(e);
        OwnerCrashReporter.recordException(new IllegalArgumentException("Error while handling push with data: "
                                                                                + Objects.toString(data), e));
    }

    NotificationController notificationManager;

    AuthenticationRepository authManager;

    @Override
    protected void onHandleWork(final Intent intent) {
        // Signed-out and other non-authenticated states drop the push without logging.
        AuthState authState = authManager.computeState();
        if (!(authState instanceof AuthState.Authenticated)) {
            return;
        }

        String currentId = ((AuthState.Authenticated) authState).getOwner().getAccount().getId();
        final ApiPush data;
        try {
            // A BadParcelableException while unparcelling is reported and the push is discarded.
            data = intent.getParcelableExtra(EXTRA_DATA);
        } catch (BadParcelableException e) {
            logError(new IllegalStateException("Failed to read ApiPush from parcel"));
            return;
        }
        String recipientId = data.getRecipientId();
        // The comparison ignores case, so a recipient of ABC matches a current account id of abc.
        // A null recipient never matches and is logged as the wrong recipient.
        if (!currentId.equalsIgnoreCase(recipientId)) {
            logPushError(new IllegalArgumentException("Wrong recipient. Intended recipient is " + recipientId
                                                              + " but current is " + currentId), data);
            return;
        }

        // A null type is logged with getTypeRaw so the unparsed value appears in the report.
        if (data.getType() == null) {
            logPushError(new IllegalArgumentException("Unknown PushType: " + data.getTypeRaw()), data);
            return;
        }

        switch (data.getType()) {
            case NOTIFICATION:

                ApiNotificationGroup pushNotification = data.getNotificationGroup();
                // A NOTIFICATION push without a group is reported rather than passed on.
                if (pushNotification == null) {
                    logPushError(new IllegalArgumentException("Push with PushType: " + data.getType()
                                                                      + " but no notificationGroup found"), data);
                    return;
                }

                notificationManager.onNotificationGroupReceived(pushNotification);
                break;

            case READ_NOTIFICATION:
                List<String> readNotificationIds = data.getNotificationIds();
                // Read and delete pushes each need at least one id; otherwise the push is reported
                // and the controller is not called.
                if (CollectionUtils.isEmpty(readNotificationIds)) {
                    logPushError(new IllegalArgumentException("Push with PushType: " + data.getType()
                                                                      + " but no notificationIds found"), data);
                    return;
                }
                notificationManager.markGroupAsRead(readNotificationIds);
                break;

            case DELETE_NOTIFICATION:
                List<String> deletedNotificationIds = data.getNotificationIds();
                if (CollectionUtils.isEmpty(deletedNotificationIds)) {
                    logPushError(new IllegalArgumentException("Push with PushType: " + data.getType()
                                                                      + " but no notificationIds found"), data);
                    return;
                }
                notificationManager.dismissNotifications(deletedNotificationIds);
                break;

            // Any other type value reaches this branch and is only reported.
            default:
                logPushError(new IllegalArgumentException("Unhandled PushType: " + data.getType()), data);

        }

    }

}
