package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.ContentValuesPutters
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.features.attachment.mapper.toFileModel
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.base.contentmapping.ContentListMapper
import com.calvinor.android.features.base.contentmapping.ItemListMapper
import com.calvinor.android.features.base.contentmapping.UserListMapper
import com.calvinor.android.features.base.contentmapping.toDocumentList
import com.calvinor.android.features.base.contentmapping.toImageList
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.widget.MandatoryReadMapper
import com.calvinor.android.features.content.widget.toIframeWidget
import com.calvinor.android.features.content.widget.toLinkModel
import com.calvinor.android.features.content.widget.toWidgetVideoDataList
import com.calvinor.android.features.content.widget.toWidgetVideoState
import com.calvinor.android.http.model.ApiComponent.ComponentType
import com.calvinor.android.http.model.ApiContentTag
import com.calvinor.android.http.model.ApiContentTag.ContentList
import com.calvinor.android.http.model.ApiContentTag.FileList
import com.calvinor.android.http.model.ApiContentTag.Iframe
import com.calvinor.android.http.model.ApiContentTag.ImageGallery
import com.calvinor.android.http.model.ApiContentTag.LinkList
import com.calvinor.android.http.model.ApiContentTag.MandatoryRead
import com.calvinor.android.http.model.ApiContentTag.UserList
import com.calvinor.android.http.model.ApiContentTag.Video
import com.calvinor.android.json.fromJsonType
import com.squareup.moshi.Types

// /!\ The required data comes from the join between widget items table and widget table

// 1. WIDGET RELATED FUNCTIONS
internal fun Cursor.toWidget(userImageUrlBuilder: UserNameFormatter): ContentBlock? =
    when (CursorReader.readComponentType(cursor = this, columnName = TYPE_COLUMN_NAME)) {
        // Each widget type has its own mapper. An unknown or unread type gives null, not an
        // exception.
        ComponentType.WIDGET_CONTENT_LIST -> toWidgetContentList()
        ComponentType.WIDGET_FILE_LIST -> toWidgetFileList()
        ComponentType.WIDGET_IMAGE_GALLERY -> toWidgetImageGallery()
        ComponentType.WIDGET_USER_LIST -> toWidgetUserList(userImageUrlBuilder)
        ComponentType.WIDGET_LINK_LIST -> toWidgetLinkList()
        ComponentType.WIDGET_VIDEO -> toWidgetVideo()
        ComponentType.WIDGET_MANDATORY_READ -> toWidgetMandatoryRead()
        ComponentType.WIDGET_IFRAME -> toWidgetIframe()
        else -> null
    }

internal fun Cursor.toWidgetContentList(): ContentBlock.ContentList {
    val apiContentListWidget = with(ContentList.Companion) {
        ContentList(
            id = requireNotNull(
                CursorReader.readString(cursor = this@toWidgetContentList, columnName = ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    cursor = this@toWidgetContentList,
                    columnName = CONTENT_ID_COLUMN_NAME,
                ),
            ),
            contentList = emptyList(),
            position = requireNotNull(
                CursorReader.getNullableInt(
                    cursor = this@toWidgetContentList,
                    columnName = POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(cursor = this@toWidgetContentList, columnName = TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(cursor = this@toWidgetContentList, columnName = SPECIFIC_DATA_COLUMN_NAME)?.let {
                // specificData is parsed as a JSON object. The Map<String, Any?> type is spelled
                // out because generic arguments are erased at runtime.
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
        )
    }
    // Contents are read only after the widget fields, because reading them moves the cursor off
    // the widget row.
    val contents = widgetCursorToContentList().orEmpty()
    return ContentListMapper.toContentList(apiContentListWidget, contents)
}

internal fun Cursor.toWidgetUserList(userImageUrlBuilder: UserNameFormatter): ContentBlock.UserList {
    val apiUserListWidget = toApiWidgetUserList()
    return UserListMapper.toUserList(apiUserListWidget, userImageUrlBuilder)
}

internal fun Cursor.toWidgetLinkList(): ContentBlock.LinkList {
    val apiLinkListWidget = toApiWidgetLinkList()
    return ItemListMapper.toItemList(apiLinkListWidget)
}

internal fun Cursor.toWidgetVideo(): ContentBlock.Video {
    val apiVideoData = widgetVideoListFromCursor()
    val apiVideoWidget = toApiWidgetVideo()
    // The video list is read before the widget fields. A null list is passed on as null video
    // data.
    return toWidgetVideoState(widget = apiVideoWidget, videoData = apiVideoData?.toWidgetVideoDataList())
}

internal fun Cursor.toWidgetMandatoryRead(): ContentBlock.MandatoryRead {
    val confirmedAt = fromWidgetItemCursorToApiWidgetMandatoryReadConfirmedAt()
    val isConfirmed = fromWidgetItemCursorToApiWidgetMandatoryReadIsConfirmed()
    // Confirmation state comes from the widget item columns and the widget fields from the widget
    // columns of the same joined row.
    return MandatoryReadMapper.toMandatoryReadWidget(
        widget = toApiWidgetMandatoryRead(),
        isConfirmed = isConfirmed,
        confirmedAt = confirmedAt,
    )
}

internal fun Cursor.toWidgetFileList(): ContentBlock.FileList {
    val apiLinkListWidget = toApiWidgetFileList()
    val apiLocalizedDocuments = widgetFileLocalizedDocumentListFromCursor()
    // A null document list becomes an empty list, so the mapper always receives a list.
    val fileModels = apiLocalizedDocuments?.map { it.toFileModel() }.orEmpty()
    return apiLinkListWidget.toDocumentList(fileModels)
}

internal fun Cursor.toWidgetImageGallery(): ContentBlock.ImageGallery {
    val apiLinkListWidget = toApiWidgetImageGallery()
    val apiLocalizedDocuments = widgetFileLocalizedDocumentListFromCursor()
    // Only FileDocument entries are kept, so other document kinds never reach the gallery.
    val imagesModels = apiLocalizedDocuments?.map { it.toFileModel() }
        ?.filterIsInstance<LocalizedDocument.FileDocument>()
        .orEmpty()
    return apiLinkListWidget.toImageList(imagesModels)
}

internal fun Cursor.toWidgetIframe(): ContentBlock.Iframe {
    val apiLink = fromWidgetItemCursorToApiLink()
    // When the iframe column is null, linkModel is null.
    return toIframeWidget(widget = toApiWidgetIframe(), linkModel = apiLink?.toLinkModel())
}

// 2. /!\ ENTITY TO API /!\

internal fun Cursor.toApiWidget(): ApiContentTag? =
    when (CursorReader.readComponentType(cursor = this, columnName = TYPE_COLUMN_NAME)) {
        // Only these five types map to an API model here. Every other type, including mandatory
        // read, file list and image gallery, returns null.
        ComponentType.WIDGET_CONTENT_LIST -> toApiWidgetContentList()
        ComponentType.WIDGET_USER_LIST -> toApiWidgetUserList()
        ComponentType.WIDGET_LINK_LIST -> toApiWidgetLinkList()
        ComponentType.WIDGET_VIDEO -> toApiWidgetVideo()
        ComponentType.WIDGET_IFRAME -> toApiWidgetIframe()
        else -> null
    }

internal fun Cursor.toApiWidgetContentList(): ContentList {
    // This is the widget's own row. widgetCursorToApiContentList moves the cursor, so every widget
    // field below must be read after returning here.
    val currentPosition = position

    val contents = widgetCursorToApiContentList().orEmpty()

    // Reading the contents moves the cursor, so restore its position.
    moveToPosition(currentPosition)

    return with(ContentList.Companion) {
        ContentList(
            id = requireNotNull(
                CursorReader.readString(cursor = this@toApiWidgetContentList, columnName = ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    cursor = this@toApiWidgetContentList,
                    columnName = CONTENT_ID_COLUMN_NAME,
                ),
            ),
            contentList = contents,
            position = requireNotNull(
                CursorReader.getNullableInt(
                    cursor = this@toApiWidgetContentList,
                    columnName = POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(cursor = this@toApiWidgetContentList, columnName = TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(cursor = this@toApiWidgetContentList, columnName = SPECIFIC_DATA_COLUMN_NAME)?.let {
                // Same parsing as the other widgets: a null column leaves specificData null and
                // skips parsing.
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
        )
    }
}

internal fun Cursor.toApiWidgetUserList(): UserList =
    with(UserList.Companion) {
        UserList(
            id = requireNotNull(
                CursorReader.readString(cursor = this@toApiWidgetUserList, columnName = ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    cursor = this@toApiWidgetUserList,
                    columnName = CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.getNullableInt(
                    cursor = this@toApiWidgetUserList,
                    columnName = POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(cursor = this@toApiWidgetUserList, columnName = TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(cursor = this@toApiWidgetUserList, columnName = SPECIFIC_DATA_COLUMN_NAME)?.let {
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
            userList = this@toApiWidgetUserList.fromWidgetToUserList(),
        )
    }

internal fun Cursor.toApiWidgetLinkList(): LinkList =
    with(LinkList.Companion) {
        LinkList(
            id = requireNotNull(
                CursorReader.readString(cursor = this@toApiWidgetLinkList, columnName = ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    cursor = this@toApiWidgetLinkList,
                    columnName = CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.getNullableInt(
                    cursor = this@toApiWidgetLinkList,
                    columnName = POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(cursor = this@toApiWidgetLinkList, columnName = TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(cursor = this@toApiWidgetLinkList, columnName = SPECIFIC_DATA_COLUMN_NAME),
        )
    }

internal fun Cursor.toApiWidgetVideo(): Video =
    Video(
        id = requireNotNull(
            CursorReader.readString(cursor = this@toApiWidgetVideo, columnName = ID_COLUMN_NAME),
        ),
        contentId = requireNotNull(
            CursorReader.readString(
                cursor = this@toApiWidgetVideo,
                columnName = CONTENT_ID_COLUMN_NAME,
            ),
        ),
        position = requireNotNull(
            CursorReader.getNullableInt(
                cursor = this@toApiWidgetVideo,
                columnName = POSITION_COLUMN_NAME,
            ),
        ),
        title = CursorReader.readLocalizedString(cursor = this@toApiWidgetVideo, columnName = TITLE_COLUMN_NAME),
    )

internal fun Cursor.toApiWidgetMandatoryRead(): MandatoryRead =
    with(MandatoryRead.Companion) {
        MandatoryRead(
            id = requireNotNull(
                CursorReader.readString(cursor = this@toApiWidgetMandatoryRead, columnName = ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    cursor = this@toApiWidgetMandatoryRead,
                    columnName = CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.getNullableInt(
                    cursor = this@toApiWidgetMandatoryRead,
                    columnName = POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(cursor = this@toApiWidgetMandatoryRead, columnName = TITLE_COLUMN_NAME),
        )
    }

internal fun Cursor.toApiWidgetFileList(): FileList =
    FileList(
        id = requireNotNull(
            CursorReader.readString(cursor = this@toApiWidgetFileList, columnName = ID_COLUMN_NAME),
        ),
        contentId = requireNotNull(
            CursorReader.readString(
                cursor = this@toApiWidgetFileList,
                columnName = CONTENT_ID_COLUMN_NAME,
            ),
        ),
        position = requireNotNull(
            CursorReader.getNullableInt(
                cursor = this@toApiWidgetFileList,
                columnName = POSITION_COLUMN_NAME,
            ),
        ),
        title = CursorReader.readLocalizedString(cursor = this@toApiWidgetFileList, columnName = TITLE_COLUMN_NAME),
    )

internal fun Cursor.toApiWidgetImageGallery(): ImageGallery =
    ImageGallery(
        id = requireNotNull(
            CursorReader.readString(cursor = this@toApiWidgetImageGallery, columnName = ID_COLUMN_NAME),
        ),
        contentId = requireNotNull(
            CursorReader.readString(
                cursor = this@toApiWidgetImageGallery,
                columnName = CONTENT_ID_COLUMN_NAME,
            ),
        ),
        position = requireNotNull(
            CursorReader.getNullableInt(
                cursor = this@toApiWidgetImageGallery,
                columnName = POSITION_COLUMN_NAME,
            ),
        ),
        title = CursorReader.readLocalizedString(cursor = this@toApiWidgetImageGallery, columnName = TITLE_COLUMN_NAME),
    )

internal fun Cursor.toApiWidgetIframe(): Iframe =
    with(Iframe.Companion) {
        Iframe(
            id = requireNotNull(
                CursorReader.readString(cursor = this@toApiWidgetIframe, columnName = ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    cursor = this@toApiWidgetIframe,
                    columnName = CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.getNullableInt(
                    cursor = this@toApiWidgetIframe,
                    columnName = POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(cursor = this@toApiWidgetIframe, columnName = TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(cursor = this@toApiWidgetIframe, columnName = SPECIFIC_DATA_COLUMN_NAME)?.let {
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
        )
    }

// 3. /!\ API TO ENTITY /!\

internal fun ApiContentTag.toContentValues(): ContentValues =
    ContentValues().apply {
        // These keys are the same column constants the toApiWidget functions read, so a row
        // written here can be read back.
        put(ID_COLUMN_NAME, this@toContentValues.id)
        put(CONTENT_ID_COLUMN_NAME, this@toContentValues.contentId)
        put(POSITION_COLUMN_NAME, this@toContentValues.position)
        put(SPECIFIC_DATA_COLUMN_NAME, this@toContentValues.specificData)

        // The title is written with putLocalizedString so that readLocalizedString on
        // TITLE_COLUMN_NAME can read it back.
        ContentValuesPutters.putLocalizedString(this, TITLE_COLUMN_NAME, this@toContentValues.title)

        val componentType = this@toContentValues.widgetType
        // The type is stored as the ComponentType matcher, and readComponentType reads this column
        // to choose a mapper. A null widgetType stores null.
        put(TYPE_COLUMN_NAME, componentType?.matcher)
    }

/**
 * These names must match the column names of the joined widget query. Both the readers and
 * toContentValues depend on them.
 */
private const val ID_COLUMN_NAME = "content_widget_id"
private const val CONTENT_ID_COLUMN_NAME = "content_widget_content_id"
private const val POSITION_COLUMN_NAME = "content_widget_position"
private const val SPECIFIC_DATA_COLUMN_NAME = "content_widget_specific_data"
private const val TITLE_COLUMN_NAME = "content_widget_title"
private const val TYPE_COLUMN_NAME = "content_widget_type"
