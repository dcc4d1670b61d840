/*
 * Holds a fixed list of column names describing an iframe item in a content widget. It starts with
 * the eight widget and item columns shared with the other widget column classes. Next come the
 * item's content fields, covering author, instance and counters, then the user fields, and last
 * the iframe id and its data. Unlike the mandatory-read and video lists, it has no
 * content_writer_* columns. getColumns exposes the single static array.
 */
package com.calvinor.android.features.content.detail;

/**
 * Contains the IFrame columns from ContentWidgetItem table.
 */
public final class ContentWidgetIframeColumns {

    /**
     * Only names are stored; nothing here checks them against a table, so a column renamed in the
     * schema must be changed here by hand.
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
            "content_widget_item_user_customer_id",
            "content_widget_item_user_email",
            "content_widget_item_user_first_name",
            "content_widget_item_user_full_name",
            "content_widget_item_user_google_profile",
            "content_widget_item_user_lang",
            "content_widget_item_user_last_name",
            "content_widget_item_iframe_id",
            "content_widget_item_iframe_data",
    };

    /**
     * Returns the same array instance on every call, so writing into it would alter the list for
     * every later caller.
     */
    public static final String[] getColumns() { return COLUMNS; }

}
