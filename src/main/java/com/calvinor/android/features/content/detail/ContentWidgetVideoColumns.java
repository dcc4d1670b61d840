/*
 * Lists the column names for a video item in a content widget. It holds the eight widget and item
 * columns, the item's content fields with author, writer and instance details, the user fields,
 * and last the video id and its localized data. getColumns returns the single static array.
 */
package com.calvinor.android.features.content.detail;

/**
 * Contains the video columns from ContentWidgetItem table.
 */
public final class ContentWidgetVideoColumns {

    /**
     * Identical to the mandatory-read list except for the final two entries, which carry the video
     * id and its localized data.
     */
    private static final String[] COLUMNS = {
        "content_widget_id",
        "content_widget_content_id",
        "content_widget_position",
        "content_widget_title",
        "content_widget_specific_data",
        "content_widget_type",
        "content_widget_item_id",
        "content_widget_item_position",
        "content_widget_item_content_id",
        "content_widget_item_content_author_id",
        "content_widget_item_content_author_customer_id",
        "content_widget_item_content_author_email",
        "content_widget_item_content_author_first_name",
        "content_widget_item_content_author_full_name",
        "content_widget_item_content_author_google_profile",
        "content_widget_item_content_author_lang",
        "content_widget_item_content_author_last_name",
        "content_widget_item_content_can_mark_relevant",
        "content_widget_item_content_comments_count",
        "content_widget_item_content_custom_content_type_details",
        "content_widget_item_content_excerpt",
        "content_widget_item_content_has_comment_widget",
        "content_widget_item_content_instance_id",
        "content_widget_item_content_instance_customer_id",
        "content_widget_item_content_instance_name",
        "content_widget_item_content_instance_title",
        "content_widget_item_content_is_liked",
        "content_widget_item_content_is_shareable",
        "content_widget_item_content_likes_count",
        "content_widget_item_content_link",
        "content_widget_item_content_publication_date",
        "content_widget_item_content_tag_uuids",
        "content_widget_item_content_template",
        "content_widget_item_content_thumbnail",
        "content_widget_item_content_title",
        "content_widget_item_content_type",
        "content_widget_item_content_url",
        "content_widget_item_content_writer_id",
        "content_widget_item_content_writer_customer_id",
        "content_widget_item_content_writer_email",
        "content_widget_item_content_writer_first_name",
        "content_widget_item_content_writer_full_name",
        "content_widget_item_content_writer_google_profile",
        "content_widget_item_content_writer_lang",
        "content_widget_item_content_writer_last_name",
        "content_widget_item_user_customer_id",
        "content_widget_item_user_email",
        "content_widget_item_user_first_name",
        "content_widget_item_user_full_name",
        "content_widget_item_user_google_profile",
        "content_widget_item_user_lang",
        "content_widget_item_user_last_name",
        "content_widget_item_video_id",
        "content_widget_item_video_localized_data",
    };

    /**
     * Hands out the same array on every call, so a write through it is visible to every other
     * caller.
     */
    public static final String[] getColumns() { return COLUMNS; }

}
