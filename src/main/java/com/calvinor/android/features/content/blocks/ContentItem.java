/*
 * Wraps one API content record, with an optional instance, as a list and detail item. It resolves
 * localized titles, links, excerpts, tags and HTML through a LanguageProvider and formats counts
 * through Android resources. The like flag and likes count are copied from the content once in the
 * constructor and then changed only locally by markLiked and unmarkLiked, so every like getter and
 * isContentEqual follow that local state. Detail HTML is built by getHtml, which takes the ordered
 * intro and HTML widgets from getComponents and joins the markup each one yields. formatTags
 * merges the instance name and tag names into one line, and the trailing methods are aliases.
 */
package com.calvinor.android.features.content.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.clarins.inside.android.R;
import com.calvinor.android.common2.Shareable;
import com.calvinor.android.common2.Commentable;
import com.calvinor.android.common2.LocalizedString;
import com.calvinor.android.common2.Likable;
import com.calvinor.android.common2.UserNameFormatter;
import com.calvinor.android.features.base.model.User;
import com.calvinor.android.features.base.contentmapping.UserMapper;
import com.calvinor.android.features.core.data.model.ApiInstance;
import com.calvinor.android.http.model.ApiComponent;
import com.calvinor.android.http.model.ApiContent;
import com.calvinor.android.http.model.ApiInstanceDetails;
import com.calvinor.android.http.model.ApiProperties;
import com.calvinor.android.http.model.ApiTagLegacy;
import com.calvinor.android.http.model.ApiTemplate;
import com.calvinor.android.http.model.ApiUser;
import com.calvinor.android.http.model.ApiContentType;
import com.calvinor.android.text.SpannedTextBuilder;
import com.calvinor.android.text.relative.RelativeDateFormats;
import com.calvinor.android.tracking.TrackableData;
import com.calvinor.android.util.CollectionUtils;
import com.calvinor.android.util.DateTimeFormatProvider;
import com.calvinor.android.util.LanguageProvider;
import com.calvinor.android.util.OptionalValue;
import com.calvinor.android.util.TextBuffer;
import com.calvinor.android.util.collect.Collectors;
import com.calvinor.android.util.collect.Stream;
import com.calvinor.android.util.date.Instant;
import com.calvinor.android.util.function.Function;
import com.calvinor.android.util.function.Predicate;

import java.util.ArrayList;
import java.util.List;

public final class ContentItem implements Commentable, Likable, TrackableData, Shareable {

    /**
     * Function form of getIdentifier, usable with Stream.map.
     */
    public static final Function<ContentItem, String> ID_EXTRACTOR = new Function<ContentItem, String>() {
        @Override
        public String apply(ContentItem item) {
            return item.getIdentifier();
        }
    };

    private final ApiContent content;
    private final ApiInstance instance;

    /**
     * Local like state that starts from the content and is changed only by markLiked and
     * unmarkLiked.
     */
    private boolean liked;
    private int likesCount;

    public ContentItem(final ApiContent content, final ApiInstance instance) {
        this.content = content;
        this.instance = instance;

        // A null or false liked value both count as not liked.
        liked = content.isLiked() == Boolean.TRUE;
        final Integer likes = content.getLikesCount();
        // A missing likes count starts at 0.
        likesCount = likes != null ? likes : 0;
    }

    /**
     * Builds the function that turns one component into HTML. It returns null when the component
     * has no properties, no content text, or content that does not resolve for the language, and
     * componentsToHtml then drops those nulls. The title is optional and, when present, becomes a
     * widget-title div placed before the body.
     */
    private Function<ApiComponent, String> componentHtmlMapper(final LanguageProvider languageProvider) {
        return new Function<ApiComponent, String>() {
            @Override
            public String apply(ApiComponent component) {
                final ApiProperties properties = component.getProperties();
                if (properties == null) {
                    return null;
                }

                final LocalizedString contentText = properties.getContent();
                if (contentText == null) {
                    return null;
                }

                final String content = contentText.resolve(languageProvider);
                if (content == null) {
                    return null;
                }

                final LocalizedString titleText = component.getTitle();
                final String title = titleText == null ? null : titleText.resolve(languageProvider);

                final String titleNode = title == null ? "" : "<div class='widget-title'>" + title + "</div>";

                // A body that already starts with "<p" is used as is; otherwise it is wrapped in a
                // paragraph. For title "News" and content "Hi" the result is "<div
                // class='widget-title'>News</div><p>Hi</p>", and with no title it is "<p>Hi</p>".
                return content.startsWith("<p") ? titleNode + content : titleNode + "<p>" + content + "</p>";
            }
        };
    }

    /**
     * Fallback instance name taken from the content's own instance details, used only when no
     * ApiInstance was given; null when the details or their name are missing.
     */
    private CharSequence getInstanceDetailsName(final LanguageProvider languageProvider) {
        final ApiInstanceDetails instanceDetails = content.getInstanceDetails();
        if (instanceDetails != null) {
            final LocalizedString name = instanceDetails.getName();
            if (name != null) {
                return name.resolve(languageProvider);
            }
        }

        return null;
    }

    /**
     * Combines the instance name with the tag names joined by the separator. It returns null when
     * both are empty and the one that is present when only one is. Otherwise it returns the
     * instance name, then a ">" drawn as the icon, then the tags: for instance "Paris", tags "A"
     * and "B" and separator ", " the text reads "Paris", icon, "A, B".
     */
    public CharSequence formatTags(final Context context,
                                   final LanguageProvider languageProvider,
                                   final int iconResourceId, final String separator) {
        final String tagNames;

        final OptionalValue<List<ApiTagLegacy>> optionalTags = content.getFilteredTags();
        // An absent or empty tag list gives null tag names, not an empty string.
        if (optionalTags.isPresent() && !CollectionUtils.isEmpty(optionalTags.get())) {
            final List<ApiTagLegacy> tags = optionalTags.get();

            final TextBuffer buffer = TextBuffer.of(separator);

            for (ApiTagLegacy tag : tags) {
                LocalizedString name = tag.getName();
                // Tags without a name are skipped rather than failing.
                if (name != null) {
                    buffer.add(name.resolve(languageProvider));
                }
            }

            tagNames = buffer.toString();

        } else {
            tagNames = null;
        }

        final CharSequence instanceName;
        // The given instance wins over the instance details inside the content.
        if (instance != null) {
            instanceName = instance.getName();
        } else {
            instanceName = getInstanceDetailsName(languageProvider);
        }

        if (TextUtils.isEmpty(tagNames) && TextUtils.isEmpty(instanceName)) {
            return null;

        } else if (TextUtils.isEmpty(tagNames)) {
            return instanceName;

        } else if (TextUtils.isEmpty(instanceName)) {
            return tagNames;

        } else {

            // The ImageSpan covers the ">" character, so the icon resource is drawn in its place
            // and aligned to the bottom of the line. The ">" still remains in the underlying text.
            final ImageSpan chevronSpan = new ImageSpan(context, iconResourceId, DynamicDrawableSpan.ALIGN_BOTTOM);

            SpannedTextBuilder b = new SpannedTextBuilder();
            b.append(instanceName);
            b.openSpan(chevronSpan);
            b.append(">");
            b.closeSpan();
            b.append(tagNames);

            return b.build();
        }
    }


    /**
     * Same as formatTags with the small right chevron as the icon.
     */
    public CharSequence formatTagsWithChevron(final Context context,
                                              final LanguageProvider languageProvider,
                                              final String separator) {
        return formatTags(context, languageProvider, R.drawable.ic_chevron_right_small, separator);
    }


    public String getThumbnail() {
        return content.getThumbnail();
    }

    public LocalizedString getLocalizedTitle() {
        return content.getTitle();
    }

    public String getTitle(final LanguageProvider languageProvider) {
        final LocalizedString title = getLocalizedTitle();
        return title == null ? null : title.resolve(languageProvider);
    }

    /**
     * Null when the content has no type.
     */
    public String getContentMatcher() {
        ApiContentType contentType = content.getContentType();
        return contentType == null ? null : contentType.getMatcher();
    }

    public String getContentUrl(final LanguageProvider languageProvider) {
        final LocalizedString contentUrl = content.getContentUrl();
        return contentUrl == null ? null : contentUrl.resolve(languageProvider);
    }


    public boolean isAuthorEnabled() {
        return content.isAuthorEnabled();
    }

    /**
     * Compares identifiers only, so two versions of the same content with changed fields still
     * match. previous must be non-null and this item's identifier non-null, or a
     * NullPointerException is thrown.
     */
    public boolean isSameContent(final ContentItem previous) {
        return getIdentifier().equals(previous.getIdentifier());
    }

    /**
     * Same content and same local like state, so a row showing either item needs no rebind.
     */
    public boolean isContentEqual(final ContentItem other) {
        return other != null && content.equals(other.content) && liked == other.liked && likesCount == other.likesCount;
    }

    public boolean isFeaturedImageEnabled() {
        return content.isFeaturedImageEnabled();
    }

    /**
     * Changes only the local copy and does not check the current flag, so each call adds one;
     * calls are meant to alternate with unmarkLiked.
     */
    public void markLiked() {
        liked = true;
        likesCount += 1;
    }

    /**
     * Lowers the local count by one, with no floor and no check of the current flag.
     */
    public void unmarkLiked() {
        liked = false;
        likesCount -= 1;
    }


    public int getUnsupportedMandatoryWidgetsCount() {
        return content.getUnsupportedMandatoryWidgetsCount();
    }

    /**
     * Likes are always offered for content items, while comments depend on the content.
     */
    @Override
    public boolean areLikesEnabled() {
        return true;
    }

    @Override
    public CharSequence getLabel(Context context) {
        // Short comments label, or null when the content has comments turned off.
        if (areCommentsEnabled()) {
            return context.getString(R.string.ui_content_commentsCountShort, getCommentsCount());

        } else {
            return null;
        }
    }

    @Override
    public CharSequence getSummary(Context context) {
        // Uses the local likes count, so it follows markLiked and unmarkLiked.
        return context.getString(R.string.ui_content_likesCountShort, getLikesCount());
    }

    @Override
    public int getCommentsCount() {
        // Reports 0 whenever comments are off, even if the content carries a count; a missing
        // count also gives 0.
        if (!areCommentsEnabled()) {
            return 0;
        }
        final Integer commentsCount = content.getCommentsCount();
        return commentsCount != null ? commentsCount : 0;
    }


    @Override
    public boolean isShareable() {
        // Null counts as not shareable.
        return content.isShareable() == Boolean.TRUE;
    }

    @Override
    public boolean areCommentsEnabled() {
        // Null counts as comments off.
        return content.getHasCommentEnabled() == Boolean.TRUE;
    }

    @Override
    public int getLikesCount() {
        return likesCount;
    }

    @Override
    public boolean isLiked() {
        return liked;
    }

    /**
     * Maps each component to HTML, drops those that yield null and joins the rest with no
     * separator. For three components where the second has no properties, the result is the first
     * one's markup followed by the third one's.
     */
    public String componentsToHtml(final LanguageProvider languageProvider, final List<ApiComponent> components) {
        final Stream<String> htmlContents = Stream.of(components)
                .map(componentHtmlMapper(languageProvider))
                .filter(Predicate.isNotNull());

        return htmlContents.collect(Collectors.joining());
    }

    /**
     * Prefers the writer over the author and returns null when the content has neither.
     */
    public User getAuthor(final UserNameFormatter userNameFormatter) {
        final ApiUser writer = content.getWriter();
        if (writer != null) {
            return UserMapper.toUser(writer, userNameFormatter);

        } else {
            final ApiUser author = content.getAuthor();
            if (author != null) {
                return UserMapper.toUser(author, userNameFormatter);
            }
        }

        return null;
    }

    /**
     * Unlike getCommentsCount, the comments count here is shown even when comments are turned off.
     */
    public CharSequence getCommentsAndLikesSummary(final Context context) {
        // A missing comments count is shown as 0, and the plural form is chosen from the same
        // number that is printed.
        final Integer count = content.getCommentsCount();
        final Integer commentsCount = count != null ? count : 0;
        final String commentsText = context.getResources()
                .getQuantityString(R.plurals.ui_search_commentsCount, commentsCount, commentsCount);

        // Likes come from the local state, while comments come from the content record.
        final int likesCount = getLikesCount();
        final String likesText = context.getResources()
                .getQuantityString(R.plurals.ui_search_likesCount, likesCount, likesCount);

        // The likes text is passed first and the comments text second to the format string.
        return context.getString(R.string.ui_search_commentLikes, likesText, commentsText);
    }


    public List<ApiComponent> getComponents() {
        final ApiTemplate template = content.getTemplate();
        if (template == null) {
            return null;
        }

        final List<ApiComponent> templateComponents = template.getComponents();
        if (templateComponents == null) {
            return null;
        }

        List<ApiComponent> components = ApiComponent.flattenComponents(templateComponents);

        final OptionalValue<ApiComponent> optionalIntroComponent = Stream.of(components)
                .filter(ApiComponent.IS_WIDGET_INTRO_PREDICATE)
                .filter(Predicate.isNotNull())
                .findFirst();

        final List<ApiComponent> htmlComponents = Stream.of(components)
                .filter(ApiComponent.IS_WIDGET_HTML_PREDICATE)
                .filter(Predicate.isNotNull())
                .collect(Collectors.toList());

        List<ApiComponent> result = new ArrayList<>();
        if (optionalIntroComponent.isPresent()) {
            result.add(optionalIntroComponent.get());
        }

        result.addAll(htmlComponents);
        return result;
    }

    /**
     * Null when getComponents is null, which sets a missing template apart from a template whose
     * widgets yield no HTML.
     */
    public String getHtml(final LanguageProvider languageProvider) {
        final List<ApiComponent> components = getComponents();
        if (components == null) {
            return null;
        }

        return componentsToHtml(languageProvider, components);
    }

    public LocalizedString getLocalizedExcerpt() {
        return content.getExcerpt();
    }

    public CharSequence getExcerpt(final LanguageProvider languageProvider) {
        final LocalizedString excerpt = getLocalizedExcerpt();
        return excerpt == null ? null : excerpt.resolve(languageProvider);
    }

    public String getLink(final LanguageProvider languageProvider) {
        final LocalizedString link = content.getLink();
        return link == null ? null : link.resolve(languageProvider);
    }


    public String getIdentifier() {
        return content.getIdentifier();
    }


    public String getInstanceId() {
        return content.getInstanceId();
    }


    /**
     * Long plural comments text, or null when comments are off.
     */
    public CharSequence getCommentsCountLong(Context context) {
        if (areCommentsEnabled()) {
            int commentsCount = getCommentsCount();
            return context.getResources()
                    .getQuantityString(R.plurals.ui_content_commentsCountLong, commentsCount, commentsCount);
        } else {
            return null;
        }
    }

    /**
     * Long plural likes text built from the local count; it is never null.
     */
    public CharSequence getLikesCountLong(Context context) {
        int likesCount = getLikesCount();
        return context.getResources()
                .getQuantityString(R.plurals.ui_content_likesCountLong, likesCount, likesCount);
    }

    /**
     * Null when the content has no publication date. Otherwise the month-and-day text from
     * RelativeDateFormats is inserted into the publication-date string.
     */
    public CharSequence getPublicationDateText(Context context, DateTimeFormatProvider dateFormatProvider) {
        final Instant date = content.getPublicationDate();
        if (date == null) {
            return null;
        }


        final CharSequence publicationDateString = RelativeDateFormats.formatMonthDay(dateFormatProvider, date);
        return context.getString(R.string.ui_content_publicationDate, publicationDateString);
    }


    /**
     * Resolved names of the filtered tags as an unmodifiable list, or null when the tags are
     * absent or empty. Unlike formatTags, this does not skip nameless tags: every tag here must
     * have a name, or a NullPointerException is thrown.
     */
    public List<String> getTagNames(final LanguageProvider languageProvider) {
        final OptionalValue<List<ApiTagLegacy>> optionalTags = content.getFilteredTags();
        if (optionalTags.isPresent() && !CollectionUtils.isEmpty(optionalTags.get())) {
            final List<ApiTagLegacy> tags = optionalTags.get();

            return Stream.of(tags)
                    .map(new Function<ApiTagLegacy, String>() {
                        @Override
                        public String apply(ApiTagLegacy tag) {
                            return tag.getName().resolve(languageProvider);
                        }
                    })
                    .collect(Collectors.toUnmodifiableList());
        } else {
            return null;
        }

    }


    /**
     * Uses ", " as the separator with the small right chevron, so it matches formatTagsWithChevron
     * called with ", ".
     */
    public CharSequence getTagsText(final Context context, final LanguageProvider languageProvider) {
        return formatTags(context, languageProvider, R.drawable.ic_chevron_right_small, ", ");
    }

    public CharSequence getTagsTextWithIcon(final Context context, final LanguageProvider languageProvider,
                                            int chevronResourceId) {
        return formatTags(context, languageProvider, chevronResourceId, ", ");
    }

    // The list and detail screens call these under other names than the ones above.

    public String getId() {
        return getIdentifier();
    }

    public String getThumbnailUrl() {
        return getThumbnail();
    }

    /**
     * getExternalUrl and getUrl both return the link, not getContentUrl.
     */
    public String getExternalUrl(final LanguageProvider languageProvider) {
        return getLink(languageProvider);
    }

    public String getUrl(final LanguageProvider languageProvider) {
        return getLink(languageProvider);
    }

    public CharSequence getInstanceAndTags(final Context context, final LanguageProvider languageProvider) {
        return getTagsText(context, languageProvider);
    }

    public CharSequence getInstanceAndTags(final Context context, final LanguageProvider languageProvider,
                                           int chevronResourceId) {
        return getTagsTextWithIcon(context, languageProvider, chevronResourceId);
    }

    /**
     * Short comments label; getCommentsCountText gives the long plural form.
     */
    public CharSequence getCommentLabel(Context context) {
        return getLabel(context);
    }

    public CharSequence getLikeLabel(Context context) {
        return getSummary(context);
    }

    public CharSequence getCommentsText(Context context) {
        return getLabel(context);
    }

    public CharSequence getLikesText(Context context) {
        return getSummary(context);
    }

    public CharSequence getCommentsCountText(Context context) {
        return getCommentsCountLong(context);
    }

    public CharSequence getLikesCountText(Context context) {
        return getLikesCountLong(context);
    }

    public CharSequence getPublicationDate(Context context, DateTimeFormatProvider dateFormatProvider) {
        return getPublicationDateText(context, dateFormatProvider);
    }

    /**
     * Same as markLiked, so the same alternation rule applies.
     */
    public void like() {
        markLiked();
    }

    public void unlike() {
        unmarkLiked();
    }

}
