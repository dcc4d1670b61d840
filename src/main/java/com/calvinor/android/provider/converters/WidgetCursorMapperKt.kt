/*
 * Turns rows of a cursor that joins widget items with widgets into content blocks, and turns
 * widget API tags back into ContentValues. Reading happens in two stages. toWidget reads the type
 * column and picks a mapper for that type. The mapper first builds an ApiContentTag from the
 * shared id, content id, position and title columns, plus JSON specific data for some types. It
 * then adds item data read by helpers such as the video, file, link and confirmation readers, and
 * passes both to a content mapper or model converter. toApiWidget stops at the tag stage, and
 * toContentValues writes the same column names that the readers use.
 */
package com.calvinor.android.provider.converters

import android.content.ContentValues
import android.database.Cursor
import com.calvinor.android.common2.UserNameFormatter
import com.calvinor.android.cursor.CursorReader
import com.calvinor.android.cursor.putLocalizedString
import com.calvinor.android.features.attachment.mapper.toFileModel
import com.calvinor.android.features.attachment.model.LocalizedDocument
import com.calvinor.android.features.base.contentmapping.ContentListMapper
import com.calvinor.android.features.base.contentmapping.ItemListMapper
import com.calvinor.android.features.base.contentmapping.UserListMapper
import com.calvinor.android.features.base.contentmapping.toDocumentList
import com.calvinor.android.features.base.contentmapping.toImageList
import com.calvinor.android.features.content.blocks.ContentBlock
import com.calvinor.android.features.content.widget.toLinkModel
import com.calvinor.android.features.content.widget.toModel
import com.calvinor.android.features.content.widget.toWidgetVideoDataList
import com.calvinor.android.features.content.widget.toWidgetVideoState
import com.calvinor.android.http.model.ApiComponent.WidgetType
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
    when (CursorReader.readComponentType(this, TYPE_COLUMN_NAME)) {
        // The branch follows the matcher stored in the type column. A type not listed here, or one
        // readComponentType cannot match, gives null, so callers must handle a missing block.
        WidgetType.CONTENTS -> toWidgetContentList()
        WidgetType.FILES -> toWidgetFileList()
        WidgetType.IMAGE_GALLERY -> toWidgetImageGallery()
        // The name formatter is used only for user lists and is passed straight through to
        // UserListMapper.
        WidgetType.USERS -> toWidgetUserList(userImageUrlBuilder)
        WidgetType.LINKS -> toWidgetLinkList()
        WidgetType.VIDEO -> toWidgetVideo()
        WidgetType.MANDATORY_READ -> toWidgetMandatoryRead()
        WidgetType.IFRAME -> toWidgetIframe()
        else -> null
    }

/**
 * The tag is built with an empty contentList. The items are collected separately and joined to the
 * tag by ContentListMapper.
 */
internal fun Cursor.toWidgetContentList(): ContentBlock.ContentList {
    val apiContentListWidget = with(ContentList.Companion) {
        // Id, content id and position are required: a null in any of these columns throws
        // IllegalArgumentException from requireNotNull. Title and specific data may be null.
        ContentList(
            id = requireNotNull(
                CursorReader.readString(this@toWidgetContentList, ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    this@toWidgetContentList,
                    CONTENT_ID_COLUMN_NAME,
                ),
            ),
            contentList = emptyList(),
            position = requireNotNull(
                CursorReader.readNullableInt(
                    this@toWidgetContentList,
                    POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(this@toWidgetContentList, TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(this@toWidgetContentList, SPECIFIC_DATA_COLUMN_NAME)?.let {
                // Specific data is stored as JSON text and parsed with Moshi into a Map<String,
                // Any?>. A null column skips parsing and leaves specificData null.
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
        )
    }
    // This runs only after all of the widget's own columns have been read. A null result becomes
    // an empty list, so a widget with no items still maps.
    val contents = widgetCursorToContentList().orEmpty()
    return ContentListMapper.toContentList(apiContentListWidget, contents)
}

internal fun Cursor.toWidgetUserList(userImageUrlBuilder: UserNameFormatter): ContentBlock.UserList {
    // The users come from fromWidgetToApiUserList inside toApiWidgetUserList, so this block and
    // toApiWidget build the same tag.
    val apiUserListWidget = toApiWidgetUserList()
    return UserListMapper.toUserList(apiUserListWidget, userImageUrlBuilder)
}

internal fun Cursor.toWidgetLinkList(): ContentBlock.LinkList {
    val apiLinkListWidget = toApiWidgetLinkList()
    return ItemListMapper.toItemList(apiLinkListWidget)
}

internal fun Cursor.toWidgetVideo(): ContentBlock.Video {
    // Video data is read before the widget columns. When it is null, toWidgetVideoState receives
    // null rather than an empty list.
    val apiVideoData = widgetVideoListFromCursor()
    val apiVideoWidget = toApiWidgetVideo()
    return apiVideoWidget.toWidgetVideoState(apiVideoData?.toWidgetVideoDataList())
}

internal fun Cursor.toWidgetMandatoryRead(): ContentBlock.MandatoryRead {
    // Both confirmation values come from item columns of the joined row. Either may be null, and
    // both are passed unchanged to toModel.
    val confirmedAt = fromWidgetItemCursorToApiWidgetMandatoryReadConfirmedAt()
    val isConfirmed = fromWidgetItemCursorToApiWidgetMandatoryReadIsConfirmed()
    return toApiWidgetMandatoryRead().toModel(
        isConfirmed = isConfirmed,
        confirmedAt = confirmedAt,
    )
}

internal fun Cursor.toWidgetFileList(): ContentBlock.FileList {
    val apiLinkListWidget = toApiWidgetFileList()
    val apiLocalizedDocuments = widgetFileLocalizedDocumentListFromCursor()
    // A null document list maps to an empty file list rather than failing.
    val fileModels = apiLocalizedDocuments?.map { it.toFileModel() }.orEmpty()
    return apiLinkListWidget.toDocumentList(fileModels)
}

internal fun Cursor.toWidgetImageGallery(): ContentBlock.ImageGallery {
    val apiLinkListWidget = toApiWidgetImageGallery()
    val apiLocalizedDocuments = widgetFileLocalizedDocumentListFromCursor()
    // Only FileDocument results are kept. For example, three documents of which one maps to
    // another LocalizedDocument type give a gallery of two images.
    val imagesModels = apiLocalizedDocuments?.map { it.toFileModel() }
        ?.filterIsInstance<LocalizedDocument.FileDocument>()
        .orEmpty()
    return apiLinkListWidget.toImageList(imagesModels)
}

internal fun Cursor.toWidgetIframe(): ContentBlock.Iframe {
    // The link is parsed from the item's iframe JSON column. Without it, the iframe model receives
    // a null link.
    val apiLink = fromWidgetItemCursorToApiLink()
    return toApiWidgetIframe().toModel(apiLink?.toLinkModel())
}

// 2. /!\ ENTITY TO API /!\

internal fun Cursor.toApiWidget(): ApiContentTag? =
    when (CursorReader.readComponentType(this, TYPE_COLUMN_NAME)) {
        // Only these five types are built at the tag stage; any other type gives null.
        WidgetType.CONTENTS -> toApiWidgetContentList()
        WidgetType.USERS -> toApiWidgetUserList()
        WidgetType.LINKS -> toApiWidgetLinkList()
        WidgetType.VIDEO -> toApiWidgetVideo()
        WidgetType.IFRAME -> toApiWidgetIframe()
        else -> null
    }

internal fun Cursor.toApiWidgetContentList(): ContentList {
    // The position is saved before the contents are read, so the widget's own columns below are
    // read from its own row.
    val currentPosition = position

    val contents = widgetCursorToApiContentList().orEmpty()

    // Reading the contents moves the cursor, so restore its position.
    moveToPosition(currentPosition)

    // The null rules match toWidgetContentList, except that contentList here carries the contents
    // read above.
    return with(ContentList.Companion) {
        ContentList(
            id = requireNotNull(
                CursorReader.readString(this@toApiWidgetContentList, ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    this@toApiWidgetContentList,
                    CONTENT_ID_COLUMN_NAME,
                ),
            ),
            contentList = contents,
            position = requireNotNull(
                CursorReader.readNullableInt(
                    this@toApiWidgetContentList,
                    POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(this@toApiWidgetContentList, TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(this@toApiWidgetContentList, SPECIFIC_DATA_COLUMN_NAME)?.let {
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
        )
    }
}

/**
 * userList is filled from the same cursor by fromWidgetToApiUserList. It is evaluated after the
 * shared columns, since arguments run in the order they are written.
 */
internal fun Cursor.toApiWidgetUserList(): UserList =
    with(UserList.Companion) {
        UserList(
            id = requireNotNull(
                CursorReader.readString(this@toApiWidgetUserList, ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    this@toApiWidgetUserList,
                    CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.readNullableInt(
                    this@toApiWidgetUserList,
                    POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(this@toApiWidgetUserList, TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(this@toApiWidgetUserList, SPECIFIC_DATA_COLUMN_NAME)?.let {
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
            userList = this@toApiWidgetUserList.fromWidgetToApiUserList(),
        )
    }

/**
 * Unlike the content list, user list and iframe builders, this one keeps specific data as the raw
 * column text instead of parsing it into a map.
 */
internal fun Cursor.toApiWidgetLinkList(): LinkList =
    with(LinkList.Companion) {
        LinkList(
            id = requireNotNull(
                CursorReader.readString(this@toApiWidgetLinkList, ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    this@toApiWidgetLinkList,
                    CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.readNullableInt(
                    this@toApiWidgetLinkList,
                    POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(this@toApiWidgetLinkList, TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(this@toApiWidgetLinkList, SPECIFIC_DATA_COLUMN_NAME),
        )
    }

/**
 * Video, file list and image gallery tags read only the four shared columns, with the same rule
 * that id, content id and position must be non-null.
 */
internal fun Cursor.toApiWidgetVideo(): Video =
    Video(
        id = requireNotNull(
            CursorReader.readString(this@toApiWidgetVideo, ID_COLUMN_NAME),
        ),
        contentId = requireNotNull(
            CursorReader.readString(
                this@toApiWidgetVideo,
                CONTENT_ID_COLUMN_NAME,
            ),
        ),
        position = requireNotNull(
            CursorReader.readNullableInt(
                this@toApiWidgetVideo,
                POSITION_COLUMN_NAME,
            ),
        ),
        title = CursorReader.readLocalizedString(this@toApiWidgetVideo, TITLE_COLUMN_NAME),
    )

/**
 * Confirmation state is not part of this tag; toWidgetMandatoryRead reads it separately and passes
 * it to toModel.
 */
internal fun Cursor.toApiWidgetMandatoryRead(): MandatoryRead =
    with(MandatoryRead.Companion) {
        MandatoryRead(
            id = requireNotNull(
                CursorReader.readString(this@toApiWidgetMandatoryRead, ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    this@toApiWidgetMandatoryRead,
                    CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.readNullableInt(
                    this@toApiWidgetMandatoryRead,
                    POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(this@toApiWidgetMandatoryRead, TITLE_COLUMN_NAME),
        )
    }

internal fun Cursor.toApiWidgetFileList(): FileList =
    FileList(
        id = requireNotNull(
            CursorReader.readString(this@toApiWidgetFileList, ID_COLUMN_NAME),
        ),
        contentId = requireNotNull(
            CursorReader.readString(
                this@toApiWidgetFileList,
                CONTENT_ID_COLUMN_NAME,
            ),
        ),
        position = requireNotNull(
            CursorReader.readNullableInt(
                this@toApiWidgetFileList,
                POSITION_COLUMN_NAME,
            ),
        ),
        title = CursorReader.readLocalizedString(this@toApiWidgetFileList, TITLE_COLUMN_NAME),
    )

internal fun Cursor.toApiWidgetImageGallery(): ImageGallery =
    ImageGallery(
        id = requireNotNull(
            CursorReader.readString(this@toApiWidgetImageGallery, ID_COLUMN_NAME),
        ),
        contentId = requireNotNull(
            CursorReader.readString(
                this@toApiWidgetImageGallery,
                CONTENT_ID_COLUMN_NAME,
            ),
        ),
        position = requireNotNull(
            CursorReader.readNullableInt(
                this@toApiWidgetImageGallery,
                POSITION_COLUMN_NAME,
            ),
        ),
        title = CursorReader.readLocalizedString(this@toApiWidgetImageGallery, TITLE_COLUMN_NAME),
    )

/**
 * The iframe link is not part of this tag; toWidgetIframe reads it from the item column and passes
 * it to toModel.
 */
internal fun Cursor.toApiWidgetIframe(): Iframe =
    with(Iframe.Companion) {
        Iframe(
            id = requireNotNull(
                CursorReader.readString(this@toApiWidgetIframe, ID_COLUMN_NAME),
            ),
            contentId = requireNotNull(
                CursorReader.readString(
                    this@toApiWidgetIframe,
                    CONTENT_ID_COLUMN_NAME,
                ),
            ),
            position = requireNotNull(
                CursorReader.readNullableInt(
                    this@toApiWidgetIframe,
                    POSITION_COLUMN_NAME,
                ),
            ),
            title = CursorReader.readLocalizedString(this@toApiWidgetIframe, TITLE_COLUMN_NAME),
            specificData = CursorReader.readString(this@toApiWidgetIframe, SPECIFIC_DATA_COLUMN_NAME)?.let {
                it.fromJsonType<Map<String, Any?>>(
                    Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
                )
            },
        )
    }

// 3. /!\ API TO ENTITY /!\

internal fun ApiContentTag.toContentValues(): ContentValues =
    ContentValues().apply {
        // These keys are the same constants the readers use. Id, content id and position must be
        // non-null when read back, or the requireNotNull reads throw.
        put(ID_COLUMN_NAME, this@toContentValues.id)
        put(CONTENT_ID_COLUMN_NAME, this@toContentValues.contentId)
        put(POSITION_COLUMN_NAME, this@toContentValues.position)
        // Stored as given. The readers parse it back as JSON for content lists, user lists and
        // iframes, and keep it as text for link lists.
        put(SPECIFIC_DATA_COLUMN_NAME, this@toContentValues.specificData)

        // The title is written with the localized-string helper that pairs with
        // CursorReader.readLocalizedString in the readers.
        putLocalizedString(TITLE_COLUMN_NAME, this@toContentValues.title)

        val componentType = this@toContentValues.widgetType
        // The type is stored as the WidgetType matcher, and readComponentType reads this column
        // to choose a mapper. A null widgetType stores null.
        put(TYPE_COLUMN_NAME, componentType?.matcher)
    }

/**
 * These are the column names on the widget side of the join. Reading and writing share these
 * private constants, so renaming one changes both.
 */
private const val ID_COLUMN_NAME = "content_widget_id"
private const val CONTENT_ID_COLUMN_NAME = "content_widget_content_id"
private const val POSITION_COLUMN_NAME = "content_widget_position"
private const val SPECIFIC_DATA_COLUMN_NAME = "content_widget_specific_data"
private const val TITLE_COLUMN_NAME = "content_widget_title"
private const val TYPE_COLUMN_NAME = "content_widget_type"
