/*
 * Turns API model objects, join-row objects and plain id strings into Android
 * ContentProviderOperation instances that insert, update or delete rows in the app's provider
 * tables. Factory methods capture ids such as a notification id or a content id and return a
 * Function whose apply builds one operation per input. The static fields are ready-made Function
 * instances that capture nothing. In every case an insert targets the table's base URI with full
 * values, an update targets a per-row URI built from one or two ids plus values, and a delete
 * targets a per-row URI with no values. Operations are only built here, never executed; running
 * them is left to the caller.
 */
package com.calvinor.android.provider.converters

import android.content.ContentProviderOperation
import android.content.ContentProviderOperation.newDelete
import android.content.ContentProviderOperation.newInsert
import android.content.ContentProviderOperation.newUpdate
import android.content.ContentValues

import com.calvinor.android.common2.CommentCommentDocument
import com.calvinor.android.common2.PostDocument
import com.calvinor.android.common2.StreamConfigurationContent
import com.calvinor.android.cursor.putInstant
import com.calvinor.android.features.core.data.model.ApiInstance
import com.calvinor.android.http.model.ApiComment
import com.calvinor.android.http.model.ApiCommunity
import com.calvinor.android.http.model.ApiContent
import com.calvinor.android.http.model.ApiContentTag
import com.calvinor.android.http.model.ApiCustomer
import com.calvinor.android.http.model.ApiLink
import com.calvinor.android.http.model.ApiLocalizedDocument
import com.calvinor.android.http.model.ApiNotification
import com.calvinor.android.http.model.ApiNotificationAction
import com.calvinor.android.http.model.ApiPost
import com.calvinor.android.http.model.ApiStreamConfiguration
import com.calvinor.android.http.model.ApiUser
import com.calvinor.android.http.model.ApiWidgetVideoData
import com.calvinor.android.provider.tables.CommentsCommentDocumentsTable
import com.calvinor.android.provider.tables.CommentsTable
import com.calvinor.android.provider.tables.CommunitiesTable
import com.calvinor.android.provider.tables.ContentWidgetsTable
import com.calvinor.android.provider.tables.ContentsTable
import com.calvinor.android.provider.tables.CustomersTable
import com.calvinor.android.provider.tables.DocumentsTable
import com.calvinor.android.provider.tables.InstancesTable
import com.calvinor.android.provider.tables.NotificationActionsTable
import com.calvinor.android.provider.tables.NotificationsTable
import com.calvinor.android.provider.tables.PostsPostDocumentsTable
import com.calvinor.android.provider.tables.PostsTable
import com.calvinor.android.provider.tables.StreamConfigurationsContentsTable
import com.calvinor.android.provider.tables.StreamConfigurationsTable
import com.calvinor.android.provider.tables.UsersTable
import com.calvinor.android.provider.tables.WidgetIframeTable
import com.calvinor.android.provider.tables.WidgetMandatoryReadTable
import com.calvinor.android.provider.tables.WidgetVideoTable
import com.calvinor.android.util.date.Instant
import com.calvinor.android.util.function.Function

/**
 * Holds no instance state; all behaviour sits in the companion object, so Java callers reach it
 * through the static methods and fields the annotations below generate.
 */
class ProviderOperations {

    /**
     * Two kinds of members live here. The factory methods need an id known only at call time, so
     * they return a fresh capturing Function. The static fields need only the input object, so one
     * shared instance serves every caller.
     */
    companion object OperationFactory {

        @JvmStatic
        @JvmName("notificationActionInsertFor")
        fun notificationActionInsertFor(notificationId: String): Function<ApiNotificationAction, ContentProviderOperation> {
            return NotificationActionInsert(notificationId)
        }

        /**
         * Works like the insert factory, but the operation it builds targets one existing action
         * row. That row is picked by the action's own displayId, not by the notification id
         * captured here.
         */
        @JvmStatic
        @JvmName("notificationActionUpdateFor")
        fun notificationActionUpdateFor(notificationId: String): Function<ApiNotificationAction, ContentProviderOperation> {
            return NotificationActionUpdate(notificationId)
        }

        /**
         * Captures the content id. The Function then takes a widget id and deletes the
         * content-widget row keyed by both ids. Map it over a list of widget ids to remove several
         * widgets of one content.
         */
        @JvmStatic
        @JvmName("widgetsDeleteFor")
        fun widgetsDeleteFor(contentId: String): Function<String, ContentProviderOperation> {
            return WidgetsDelete(contentId)
        }

        /**
         * The parameter order here is (widgetIframeId, contentId), and it matches
         * WidgetIframeInsert's constructor order. Both are plain Strings, so a swap would compile
         * and silently mix up the ids.
         */
        @JvmStatic
        @JvmName("widgetIframeInsertFor")
        fun widgetIframeInsertFor(
            widgetIframeId: String,
            contentId: String
        ): Function<ApiLink, ContentProviderOperation> {
            return WidgetIframeInsert(widgetIframeId, contentId)
        }

        /**
         * The factory takes (widgetIframeId, contentId), but WidgetIframeUpdate's constructor
         * takes (contentId, widgetIframeId), which is why the arguments are passed reversed. Keep
         * both orders in step when editing either side.
         */
        @JvmStatic
        @JvmName("widgetIframeUpdateFor")
        fun widgetIframeUpdateFor(
            widgetIframeId: String,
            contentId: String
        ): Function<ApiLink, ContentProviderOperation> {
            return WidgetIframeUpdate(contentId, widgetIframeId)
        }

        /**
         * The Function's input is a nullable Instant. A non-null value marks the mandatory-read
         * widget of this content as confirmed at that moment, and null marks it as not confirmed.
         */
        @JvmStatic
        @JvmName("widgetMandatoryReadInsertFor")
        fun widgetMandatoryReadInsertFor(contentId: String): Function<Instant?, ContentProviderOperation> {
            return WidgetMandatoryReadInsert(contentId)
        }

        /**
         * Update counterpart of widgetMandatoryReadInsertFor. The row is located by content id
         * alone, so each content is addressed as having a single mandatory-read row.
         */
        @JvmStatic
        @JvmName("widgetMandatoryReadUpdateFor")
        fun widgetMandatoryReadUpdateFor(contentId: String): Function<Instant?, ContentProviderOperation> {
            return WidgetMandatoryReadUpdate(contentId)
        }

        /**
         * The Function takes a whole list of video data and yields a single insert, not one insert
         * per element. The list becomes the values of one video-widget row identified by
         * widgetVideoId.
         */
        @JvmStatic
        @JvmName("widgetVideosInsertFor")
        fun widgetVideosInsertFor(
            widgetVideoId: String,
            contentId: String
        ): Function<List<ApiWidgetVideoData>, ContentProviderOperation> {
            return WidgetVideosInsert(widgetVideoId, contentId)
        }

        /**
         * Captures the content id. The Function takes a widget id and deletes the video row keyed
         * by (contentId, widgetId). That is the same key pair WidgetVideosUpdate uses with
         * widgetVideoId.
         */
        @JvmStatic
        @JvmName("widgetVideosDeleteFor")
        fun widgetVideosDeleteFor(contentId: String): Function<String, ContentProviderOperation> {
            return WidgetVideosDelete(contentId)
        }

        /**
         * As with the iframe update, the constructor order is (contentId, widgetVideoId), which is
         * the reverse of this method's parameters. Both are Strings, so the compiler will not
         * catch a mismatch.
         */
        @JvmStatic
        @JvmName("widgetVideosUpdateFor")
        fun widgetVideosUpdateFor(
            widgetVideoId: String,
            contentId: String
        ): Function<List<ApiWidgetVideoData>, ContentProviderOperation> {
            return WidgetVideosUpdate(contentId, widgetVideoId)
        }

        /**
         * Inner factory to create a [ContentProviderOperation] which is responsible of inserting an
         * [com.calvinor.android.http.model.ApiNotificationAction]
         * into [com.calvinor.android.provider.tables.NotificationActionsTable]
         */
        private class NotificationActionInsert internal constructor(
            private val notificationId: String
        ) : Function<ApiNotificationAction, ContentProviderOperation> {
            /**
             * Converts the action first, then adds the owning notification id. The id is not part
             * of the action payload, so it must come from the captured field.
             */
            override fun apply(notificationAction: ApiNotificationAction): ContentProviderOperation {
                val values = notificationAction.notificationActionToContentValues()
                // ContentValues.put replaces any existing value under the same key. So if the
                // converted values already held a notification id, the captured one wins.
                values.put("notification_action_notification_id", notificationId)
                return newInsert(NotificationActionsTable.notificationActionsUri)
                    .withValues(values)
                    .build()
            }
        }

        /**
         * Inner factory to create a [ContentProviderOperation] which is responsible of updating an
         * [com.calvinor.android.http.model.ApiNotificationAction]
         * in [com.calvinor.android.provider.tables.NotificationActionsTable]
         */
        private class NotificationActionUpdate internal constructor(
            private val notificationId: String
        ) : Function<ApiNotificationAction, ContentProviderOperation> {
            /**
             * Builds the same values as the insert, including the captured notification id.
             * Because the row is addressed by displayId, the captured id only rewrites the row's
             * parent link and plays no part in finding the row.
             */
            override fun apply(notificationAction: ApiNotificationAction): ContentProviderOperation {
                val values = notificationAction.notificationActionToContentValues()
                values.put("notification_action_notification_id", notificationId)
                // If two actions shared a displayId, both updates would hit the same row, and the
                // later one in a batch would overwrite the earlier.
                return newUpdate(NotificationActionsTable.uriForId(notificationAction.displayId))
                    .withValues(values)
                    .build()
            }
        }

        /**
         * Inner factory to create a [ContentProviderOperation] which is responsible of deleting a
         * content widget, given its id, from [ContentWidgetsTable]
         */
        private class WidgetsDelete internal constructor(
            private val contentId: String
        ) : Function<String, ContentProviderOperation> {
            /**
             * The delete carries no values or selection. The row is identified solely by the
             * two-part URI. For example, contentId "c1" with widgetId "w9" removes only the widget
             * row w9 of content c1.
             */
            override fun apply(widgetId: String): ContentProviderOperation {
                return newDelete(
                    ContentWidgetsTable.uriForIds(
                        contentId,
                        widgetId
                    )
                )
                    .build()
            }
        }

        /**
         * Inserts one iframe widget row built from an ApiLink. Both ids are captured at
         * construction so the link payload need not carry them.
         */
        private class WidgetIframeInsert internal constructor(
            private val widgetIframeId: String,
            private val contentId: String
        ) : Function<ApiLink, ContentProviderOperation> {

            /**
             * toContentValues receives both ids, so the inserted row carries its own iframe id and
             * its parent content id next to the link data.
             */
            override fun apply(apiWidgetIframe: ApiLink): ContentProviderOperation {
                val contentValues = apiWidgetIframe.toContentValues(widgetIframeId, contentId)
                return newInsert(WidgetIframeTable.widgetIframeUri)
                    .withValues(contentValues)
                    .build()
            }
        }

        /**
         * Field order is (contentId, widgetIframeId), the reverse of WidgetIframeInsert. Callers
         * must go through widgetIframeUpdateFor, which maps the arguments correctly.
         */
        private class WidgetIframeUpdate internal constructor(
            private val contentId: String,
            private val widgetIframeId: String
        ) : Function<ApiLink, ContentProviderOperation> {

            override fun apply(apiWidgetIframe: ApiLink): ContentProviderOperation {
                val contentValues = apiWidgetIframe.toContentValues(widgetIframeId, contentId)
                // The same ids appear twice: once in the URI that selects the row, and again
                // inside the values. The key columns are therefore rewritten with the values they
                // already hold.
                return newUpdate(WidgetIframeTable.uriForIds(contentId, widgetIframeId))
                    .withValues(contentValues)
                    .build()
            }
        }

        /**
         * Builds a mandatory-read row for one content. The confirmation state is derived entirely
         * from whether an Instant was supplied.
         */
        private class WidgetMandatoryReadInsert internal constructor(
            private val contentId: String
        ) : Function<Instant?, ContentProviderOperation> {

            override fun apply(instant: Instant?): ContentProviderOperation {
                val builder = newInsert(WidgetMandatoryReadTable.widgetMandatoryReadUri)
                val values = ContentValues()
                values.put("widget_mandatory_read_content_id", contentId)
                // Stores the flag explicitly instead of leaving it to the timestamp column. For
                // example, apply(null) stores false, and apply(someInstant) stores true along with
                // that instant.
                values.put("widget_mandatory_read_is_confirmed", instant != null)
                // putInstant is a project extension on ContentValues and receives the nullable
                // instant as is. How it stores null is decided by that helper.
                values.putInstant("widget_mandatory_read_confirmed_at", instant)
                return builder.withValues(values).build()
            }
        }

        /**
         * Unlike the insert, this writes no content id column, because the URI already selects the
         * row by content id.
         */
        private class WidgetMandatoryReadUpdate internal constructor(
            private val contentId: String
        ) : Function<Instant?, ContentProviderOperation> {

            override fun apply(instant: Instant?): ContentProviderOperation {
                // A content id with no existing row makes this update match nothing. The insert
                // factory is needed for a first write.
                val builder = newUpdate(WidgetMandatoryReadTable.uriForId(contentId))
                val values = ContentValues()
                // Same derivation as the insert: confirmed is true exactly when instant is
                // non-null. Passing null therefore turns a previously confirmed row back to
                // unconfirmed.
                values.put("widget_mandatory_read_is_confirmed", instant != null)
                values.putInstant("widget_mandatory_read_confirmed_at", instant)
                return builder.withValues(values).build()
            }
        }

        /**
         * Inserts one video-widget row whose values come from the whole list of video data,
         * together with the captured widget and content ids.
         */
        private class WidgetVideosInsert internal constructor(
            private val widgetVideoId: String,
            private val contentId: String
        ) : Function<List<ApiWidgetVideoData>, ContentProviderOperation> {

            /**
             * The list is handed over as a unit, so an empty list still produces an insert. The
             * resulting values depend on what widgetVideoToContentValues yields for it.
             */
            override fun apply(apiWidgetVideoLocalizedData: List<ApiWidgetVideoData>): ContentProviderOperation {
                return newInsert(WidgetVideoTable.widgetVideoUri)
                    .withValues(
                        apiWidgetVideoLocalizedData.widgetVideoToContentValues(widgetVideoId, contentId)
                    )
                    .build()
            }
        }

        /**
         * Field order (contentId, widgetVideoId) mirrors the URI argument order below, not the
         * factory's parameter order.
         */
        private class WidgetVideosUpdate internal constructor(
            private val contentId: String,
            private val widgetVideoId: String
        ) : Function<List<ApiWidgetVideoData>, ContentProviderOperation> {

            override fun apply(apiWidgetVideoLocalizedData: List<ApiWidgetVideoData>): ContentProviderOperation {
                // The row is selected by (contentId, widgetVideoId), and the values are rebuilt
                // from the full list. The update therefore replaces the row's converted columns
                // with the list's current state.
                return newUpdate(
                    WidgetVideoTable.uriForIds(
                        contentId,
                        widgetVideoId
                    )
                )
                    .withValues(
                        apiWidgetVideoLocalizedData.widgetVideoToContentValues(widgetVideoId, contentId)
                    )
                    .build()
            }
        }

        /**
         * Captures the content id. Each apply removes one video row of that content.
         */
        private class WidgetVideosDelete internal constructor(
            private val contentId: String
        ) : Function<String, ContentProviderOperation> {

            /**
             * The input is the video widget's id, used as the second URI key. It should be the
             * same id that was passed as widgetVideoId on insert.
             */
            override fun apply(widgetId: String): ContentProviderOperation {
                return newDelete(
                    WidgetVideoTable.uriForIds(
                        contentId,
                        widgetId
                    )
                )
                    .build()
            }
        }

        //region Statics -------------------------------------------------------------------------

        @JvmField
        val COMMENT_INSERT: Function<ApiComment, ContentProviderOperation> =
            object : Function<ApiComment, ContentProviderOperation> {
                // Every comment goes to the base comments URI. Any id the row needs must come from
                // comment.toContentValues().
                override fun apply(comment: ApiComment): ContentProviderOperation {
                    return newInsert(CommentsTable.commentsUri)
                        .withValues(comment.toContentValues())
                        .build()
                }
            }

        /**
         * Takes only the comment id, so callers can delete without holding the full ApiComment.
         */
        @JvmField
        val COMMENT_DELETE: Function<String, ContentProviderOperation> =
            object : Function<String, ContentProviderOperation> {
                override fun apply(commentId: String): ContentProviderOperation {
                    return newDelete(CommentsTable.uriForId(commentId))
                        .build()
                }
            }

        /**
         * Reuses the insert's conversion, so an update rewrites every column that toContentValues
         * produces, addressed by comment.id.
         */
        @JvmField
        val COMMENT_UPDATE: Function<ApiComment, ContentProviderOperation> =
            object : Function<ApiComment, ContentProviderOperation> {
                override fun apply(comment: ApiComment): ContentProviderOperation {
                    return newUpdate(CommentsTable.uriForId(comment.id))
                        .withValues(comment.toContentValues())
                        .build()
                }
            }

        /**
         * Inserts one comment-to-document link row. The join object supplies both keys through its
         * own values.
         */
        @JvmField
        val COMMENT_DOCUMENT_INSERT: Function<CommentCommentDocument, ContentProviderOperation> =
            object : Function<CommentCommentDocument, ContentProviderOperation> {
                override fun apply(commentCommentDocument: CommentCommentDocument): ContentProviderOperation {
                    return newInsert(CommentsCommentDocumentsTable.commentsCommentDocumentsUri)
                        .withValues(commentCommentDocument.toContentValues())
                        .build()
                }
            }

        /**
         * The whole join object is accepted, but only commentId and documentId are read. They form
         * the two-part URI, and no values are sent.
         */
        @JvmField
        val COMMENT_DOCUMENT_DELETE: Function<CommentCommentDocument, ContentProviderOperation> =
            object : Function<CommentCommentDocument, ContentProviderOperation> {
                override fun apply(commentCommentDocument: CommentCommentDocument): ContentProviderOperation {
                    return newDelete(
                        CommentsCommentDocumentsTable.uriForIds(
                            commentCommentDocument.commentId,
                            commentCommentDocument.documentId
                        )
                    ).build()
                }
            }

        /**
         * Addressed by the same (commentId, documentId) pair as the delete. Changing the pair
         * inside the values would move the row to a different key.
         */
        @JvmField
        val COMMENT_DOCUMENT_UPDATE: Function<CommentCommentDocument, ContentProviderOperation> =
            object : Function<CommentCommentDocument, ContentProviderOperation> {
                override fun apply(commentCommentDocument: CommentCommentDocument): ContentProviderOperation {
                    return newUpdate(
                        CommentsCommentDocumentsTable.uriForIds(
                            commentCommentDocument.commentId,
                            commentCommentDocument.documentId
                        )
                    ).withValues(commentCommentDocument.toContentValues()).build()
                }
            }

        /**
         * The true flag passed to toContentValues is the same in insert and update, so both write
         * the same column set.
         */
        @JvmField
        val COMMUNITY_INSERT: Function<ApiCommunity, ContentProviderOperation> =
            object : Function<ApiCommunity, ContentProviderOperation> {
                override fun apply(community: ApiCommunity): ContentProviderOperation {
                    return newInsert(CommunitiesTable.communitiesUri)
                        .withValues(community.toContentValues(true))
                        .build()
                }
            }

        /**
         * Uses requiredId for the row URI, while the insert relies on whatever id the converted
         * values hold.
         */
        @JvmField
        val COMMUNITY_UPDATE: Function<ApiCommunity, ContentProviderOperation> =
            object : Function<ApiCommunity, ContentProviderOperation> {
                override fun apply(community: ApiCommunity): ContentProviderOperation {
                    return newUpdate(CommunitiesTable.uriForId(community.requiredId))
                        .withValues(community.toContentValues(true))
                        .build()
                }
            }

        /**
         * Non-draft content: apiContentToContentValues gets true. The draft variants differ only
         * by passing false and otherwise use the same URIs.
         */
        @JvmField
        val CONTENT_INSERT: Function<ApiContent, ContentProviderOperation> =
            object : Function<ApiContent, ContentProviderOperation> {
                override fun apply(content: ApiContent): ContentProviderOperation {
                    return newInsert(ContentsTable.contentsUri)
                        .withValues(apiContentToContentValues(content, true))
                        .build()
                }
            }

        /**
         * Rows are addressed by content.identifier. The flag matches CONTENT_INSERT, so a
         * published content is rewritten with the same column set it was inserted with.
         */
        @JvmField
        val CONTENT_UPDATE: Function<ApiContent, ContentProviderOperation> =
            object : Function<ApiContent, ContentProviderOperation> {
                override fun apply(content: ApiContent): ContentProviderOperation {
                    return newUpdate(ContentsTable.uriForId(content.identifier))
                        .withValues(apiContentToContentValues(content, true))
                        .build()
                }
            }

        /**
         * Same table and URI as CONTENT_INSERT. Only the false flag sets a draft insert apart, so
         * drafts and published contents share one table.
         */
        @JvmField
        val CONTENT_DRAFT_INSERT: Function<ApiContent, ContentProviderOperation> =
            object : Function<ApiContent, ContentProviderOperation> {
                override fun apply(content: ApiContent): ContentProviderOperation {
                    return newInsert(ContentsTable.contentsUri)
                        .withValues(apiContentToContentValues(content, false))
                        .build()
                }
            }

        /**
         * Draft counterpart of CONTENT_UPDATE. Choosing between this and CONTENT_UPDATE decides
         * which flag the whole row is rewritten with.
         */
        @JvmField
        val CONTENT_DRAFT_UPDATE: Function<ApiContent, ContentProviderOperation> =
            object : Function<ApiContent, ContentProviderOperation> {
                override fun apply(content: ApiContent): ContentProviderOperation {
                    return newUpdate(ContentsTable.uriForId(content.identifier))
                        .withValues(apiContentToContentValues(content, false))
                        .build()
                }
            }

        /**
         * Inserts a stream configuration from its full API object.
         */
        @JvmField
        val STREAM_CONFIGURATION_INSERT: Function<ApiStreamConfiguration, ContentProviderOperation> =
            object : Function<ApiStreamConfiguration, ContentProviderOperation> {
                override fun apply(streamConfiguration: ApiStreamConfiguration): ContentProviderOperation {
                    return newInsert(StreamConfigurationsTable.streamConfigurationsUri)
                        .withValues(streamConfiguration.toContentValues())
                        .build()
                }
            }

        /**
         * Deletes by id string alone. Any rows in the stream-configuration/content join table are
         * not touched by this operation.
         */
        @JvmField
        val STREAM_CONFIGURATION_DELETE: Function<String, ContentProviderOperation> =
            object : Function<String, ContentProviderOperation> {
                override fun apply(streamConfigurationId: String): ContentProviderOperation {
                    return newDelete(StreamConfigurationsTable.uriForId(streamConfigurationId))
                        .build()
                }
            }

        /**
         * The row is selected by streamConfiguration.id, and all converted columns are written
         * again.
         */
        @JvmField
        val STREAM_CONFIGURATION_UPDATE: Function<ApiStreamConfiguration, ContentProviderOperation> =
            object : Function<ApiStreamConfiguration, ContentProviderOperation> {
                override fun apply(streamConfiguration: ApiStreamConfiguration): ContentProviderOperation {
                    return newUpdate(StreamConfigurationsTable.uriForId(streamConfiguration.id))
                        .withValues(streamConfiguration.toContentValues())
                        .build()
                }
            }

        /**
         * Inserts one link between a stream configuration and a content, using the join object's
         * own values.
         */
        @JvmField
        val STREAM_CONFIGURATION_CONTENT_INSERT: Function<StreamConfigurationContent, ContentProviderOperation> =
            object : Function<StreamConfigurationContent, ContentProviderOperation> {
                override fun apply(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    return newInsert(StreamConfigurationsContentsTable.streamConfigurationsContentsUri)
                        .withValues(streamConfigurationContent.toContentValues())
                        .build()
                }
            }

        /**
         * Uses streamConfigurationId and contentId as the two URI keys, in that order. Swapping
         * them would address a different row.
         */
        @JvmField
        val STREAM_CONFIGURATION_CONTENT_DELETE: Function<StreamConfigurationContent, ContentProviderOperation> =
            object : Function<StreamConfigurationContent, ContentProviderOperation> {
                override fun apply(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    return newDelete(
                        StreamConfigurationsContentsTable.uriForIds(
                            streamConfigurationContent.streamConfigurationId,
                            streamConfigurationContent.contentId
                        )
                    ).build()
                }
            }

        /**
         * The same key order as the delete. The values come from the join object, so extra columns
         * on the link are refreshed.
         */
        @JvmField
        val STREAM_CONFIGURATION_CONTENT_UPDATE: Function<StreamConfigurationContent, ContentProviderOperation> =
            object : Function<StreamConfigurationContent, ContentProviderOperation> {
                override fun apply(streamConfigurationContent: StreamConfigurationContent): ContentProviderOperation {
                    return newUpdate(
                        StreamConfigurationsContentsTable.uriForIds(
                            streamConfigurationContent.streamConfigurationId,
                            streamConfigurationContent.contentId
                        )
                    ).withValues(streamConfigurationContent.toContentValues()).build()
                }
            }

        /**
         * Inserts a customer row from its API object.
         */
        @JvmField
        val CUSTOMER_INSERT: Function<ApiCustomer, ContentProviderOperation> =
            object : Function<ApiCustomer, ContentProviderOperation> {
                override fun apply(customer: ApiCustomer): ContentProviderOperation {
                    return newInsert(CustomersTable.customersUri)
                        .withValues(customer.toContentValues())
                        .build()
                }
            }

        /**
         * Addressed by customer.id, with the same conversion as the insert.
         */
        @JvmField
        val CUSTOMER_UPDATE: Function<ApiCustomer, ContentProviderOperation> =
            object : Function<ApiCustomer, ContentProviderOperation> {
                override fun apply(customer: ApiCustomer): ContentProviderOperation {
                    return newUpdate(CustomersTable.uriForId(customer.id))
                        .withValues(customer.toContentValues())
                        .build()
                }
            }

        /**
         * Uses the localized conversion, not a plain toContentValues, for both insert and update
         * of documents.
         */
        @JvmField
        val LOCALIZED_DOCUMENT_INSERT: Function<ApiLocalizedDocument, ContentProviderOperation> =
            object : Function<ApiLocalizedDocument, ContentProviderOperation> {
                override fun apply(document: ApiLocalizedDocument): ContentProviderOperation {
                    return newInsert(DocumentsTable.documentsUri)
                        .withValues(document.localizedDocumentToContentValues())
                        .build()
                }
            }

        /**
         * Deletes a document by id. Link rows in the comment-document or post-document tables are
         * separate and need their own delete operations.
         */
        @JvmField
        val LOCALIZED_DOCUMENT_DELETE: Function<String, ContentProviderOperation> =
            object : Function<String, ContentProviderOperation> {
                override fun apply(documentId: String): ContentProviderOperation {
                    return newDelete(DocumentsTable.uriForId(documentId))
                        .build()
                }
            }

        /**
         * Rewrites the document row selected by document.id with freshly converted localized
         * values.
         */
        @JvmField
        val LOCALIZED_DOCUMENT_UPDATE: Function<ApiLocalizedDocument, ContentProviderOperation> =
            object : Function<ApiLocalizedDocument, ContentProviderOperation> {
                override fun apply(document: ApiLocalizedDocument): ContentProviderOperation {
                    return newUpdate(DocumentsTable.uriForId(document.id))
                        .withValues(document.localizedDocumentToContentValues())
                        .build()
                }
            }

        /**
         * Inserts an instance row from its API object.
         */
        @JvmField
        val INSTANCE_INSERT: Function<ApiInstance, ContentProviderOperation> =
            object : Function<ApiInstance, ContentProviderOperation> {
                override fun apply(instance: ApiInstance): ContentProviderOperation {
                    return newInsert(InstancesTable.instancesUri)
                        .withValues(instance.toContentValues())
                        .build()
                }
            }

        /**
         * Selected by resolvedId, not by a raw id field, so the URI follows whatever id the model
         * resolves to.
         */
        @JvmField
        val INSTANCE_UPDATE: Function<ApiInstance, ContentProviderOperation> =
            object : Function<ApiInstance, ContentProviderOperation> {
                override fun apply(instance: ApiInstance): ContentProviderOperation {
                    return newUpdate(InstancesTable.uriForId(instance.resolvedId))
                        .withValues(instance.toContentValues())
                        .build()
                }
            }

        /**
         * The insert passes true to notificationToContentValues, while the update calls it without
         * arguments. The two operations can therefore write different column sets.
         */
        @JvmField
        val NOTIFICATION_INSERT: Function<ApiNotification, ContentProviderOperation> =
            object : Function<ApiNotification, ContentProviderOperation> {
                override fun apply(notification: ApiNotification): ContentProviderOperation {
                    return newInsert(NotificationsTable.notificationsUri)
                        .withValues(notification.notificationToContentValues(true))
                        .build()
                }
            }

        /**
         * Relies on the converter's default argument, which keeps insert-only columns out of
         * updates if that default differs from true.
         */
        @JvmField
        val NOTIFICATION_UPDATE: Function<ApiNotification, ContentProviderOperation> =
            object : Function<ApiNotification, ContentProviderOperation> {
                override fun apply(notification: ApiNotification): ContentProviderOperation {
                    // Addressed by notification.id. Actions tied to this notification are updated
                    // through the factories above, not here.
                    return newUpdate(NotificationsTable.uriForId(notification.id))
                        .withValues(notification.notificationToContentValues())
                        .build()
                }
            }

        /**
         * Inserts a post row from its API object.
         */
        @JvmField
        val POST_INSERT: Function<ApiPost, ContentProviderOperation> =
            object : Function<ApiPost, ContentProviderOperation> {
                override fun apply(post: ApiPost): ContentProviderOperation {
                    return newInsert(PostsTable.postsUri)
                        .withValues(post.toContentValues())
                        .build()
                }
            }

        /**
         * Deletes a post by id string. Its post-document links are handled by
         * POST_DOCUMENT_DELETE.
         */
        @JvmField
        val POST_DELETE: Function<String, ContentProviderOperation> =
            object : Function<String, ContentProviderOperation> {
                override fun apply(postId: String): ContentProviderOperation {
                    return newDelete(PostsTable.uriForId(postId))
                        .build()
                }
            }

        /**
         * Selected by post.id, with every converted column rewritten.
         */
        @JvmField
        val POST_UPDATE: Function<ApiPost, ContentProviderOperation> =
            object : Function<ApiPost, ContentProviderOperation> {
                override fun apply(post: ApiPost): ContentProviderOperation {
                    return newUpdate(PostsTable.uriForId(post.id))
                        .withValues(post.toContentValues())
                        .build()
                }
            }

        /**
         * Builds the same operation as POST_INSERT: the same URI and the same toContentValues
         * call. Either field yields an identical result.
         */
        @JvmField
        val POST_INSERT_ALT: Function<ApiPost, ContentProviderOperation> =
            object : Function<ApiPost, ContentProviderOperation> {
                override fun apply(post: ApiPost): ContentProviderOperation {
                    return newInsert(PostsTable.postsUri)
                        .withValues(post.toContentValues())
                        .build()
                }
            }

        /**
         * Same URI and values as POST_UPDATE. Both fields produce identical operations for a given
         * post.
         */
        @JvmField
        val POST_UPDATE_ALT: Function<ApiPost, ContentProviderOperation> =
            object : Function<ApiPost, ContentProviderOperation> {
                override fun apply(post: ApiPost): ContentProviderOperation {
                    return newUpdate(PostsTable.uriForId(post.id))
                        .withValues(post.toContentValues())
                        .build()
                }
            }

        /**
         * Inserts one link between a post and a document.
         */
        @JvmField
        val POST_DOCUMENT_INSERT: Function<PostDocument, ContentProviderOperation> =
            object : Function<PostDocument, ContentProviderOperation> {
                override fun apply(postPostDocument: PostDocument): ContentProviderOperation {
                    return newInsert(PostsPostDocumentsTable.postsPostDocumentsUri)
                        .withValues(postPostDocument.toContentValues())
                        .build()
                }
            }

        /**
         * Only postId and documentId are read. They form the two-part URI of the link row to
         * remove.
         */
        @JvmField
        val POST_DOCUMENT_DELETE: Function<PostDocument, ContentProviderOperation> =
            object : Function<PostDocument, ContentProviderOperation> {
                override fun apply(postPostDocument: PostDocument): ContentProviderOperation {
                    return newDelete(
                        PostsPostDocumentsTable.uriForIds(
                            postPostDocument.postId,
                            postPostDocument.documentId
                        )
                    ).build()
                }
            }

        /**
         * Addressed by the (postId, documentId) pair, with the link's converted values written
         * back.
         */
        @JvmField
        val POST_DOCUMENT_UPDATE: Function<PostDocument, ContentProviderOperation> =
            object : Function<PostDocument, ContentProviderOperation> {
                override fun apply(postPostDocument: PostDocument): ContentProviderOperation {
                    return newUpdate(
                        PostsPostDocumentsTable.uriForIds(
                            postPostDocument.postId,
                            postPostDocument.documentId
                        )
                    ).withValues(postPostDocument.toContentValues()).build()
                }
            }

        /**
         * The full insert passes (true, true). The partial insert passes (false, true). The
         * updates pass only the first flag and leave the second to the converter's default.
         */
        @JvmField
        val USER_INSERT: Function<ApiUser, ContentProviderOperation> =
            object : Function<ApiUser, ContentProviderOperation> {
                override fun apply(user: ApiUser): ContentProviderOperation {
                    return newInsert(UsersTable.usersUri)
                        .withValues(user.toContentValues(true, true))
                        .build()
                }
            }

        /**
         * Full update: first flag true, addressed by resolvedId. Compared with USER_INSERT, only
         * the second flag is left defaulted.
         */
        @JvmField
        val USER_UPDATE: Function<ApiUser, ContentProviderOperation> =
            object : Function<ApiUser, ContentProviderOperation> {
                override fun apply(user: ApiUser): ContentProviderOperation {
                    return newUpdate(UsersTable.uriForId(user.resolvedId))
                        .withValues(user.toContentValues(true))
                        .build()
                }
            }

        /**
         * Differs from USER_INSERT only by the first flag being false. The row is still inserted
         * at the base users URI.
         */
        @JvmField
        val USER_INSERT_PARTIAL: Function<ApiUser, ContentProviderOperation> =
            object : Function<ApiUser, ContentProviderOperation> {
                override fun apply(user: ApiUser): ContentProviderOperation {
                    return newInsert(UsersTable.usersUri)
                        .withValues(user.toContentValues(false, true))
                        .build()
                }
            }

        /**
         * Partial update with the first flag false. Picking this over USER_UPDATE changes which
         * user columns are overwritten.
         */
        @JvmField
        val USER_UPDATE_PARTIAL: Function<ApiUser, ContentProviderOperation> =
            object : Function<ApiUser, ContentProviderOperation> {
                override fun apply(user: ApiUser): ContentProviderOperation {
                    return newUpdate(UsersTable.uriForId(user.resolvedId))
                        .withValues(user.toContentValues(false))
                        .build()
                }
            }

        /**
         * Inserts a content-widget row. The keys it stores must match contentId and id for
         * CONTENT_WIDGET_UPDATE and widgetsDeleteFor to find it later.
         */
        @JvmField
        val CONTENT_WIDGET_INSERT: Function<ApiContentTag, ContentProviderOperation> =
            object : Function<ApiContentTag, ContentProviderOperation> {
                override fun apply(contentWidget: ApiContentTag): ContentProviderOperation {
                    return newInsert(ContentWidgetsTable.contentWidgetsUri)
                        .withValues(contentWidget.toContentValues())
                        .build()
                }
            }

        /**
         * Uses the same (contentId, widgetId) URI as WidgetsDelete. A widget inserted above is
         * therefore updated here and removed through widgetsDeleteFor(contentId).apply(widget.id).
         */
        @JvmField
        val CONTENT_WIDGET_UPDATE: Function<ApiContentTag, ContentProviderOperation> =
            object : Function<ApiContentTag, ContentProviderOperation> {
                override fun apply(widget: ApiContentTag): ContentProviderOperation {
                    return newUpdate(ContentWidgetsTable.uriForIds(widget.contentId, widget.id))
                        .withValues(widget.toContentValues())
                        .build()
                }
            }

        //endregion Statics -----------------------------------------------------------------------
    }
}
