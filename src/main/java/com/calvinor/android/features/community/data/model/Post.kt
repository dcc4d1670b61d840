/*
 * Holds one post row as an immutable value object with hand-written value semantics. equals and
 * hashCode walk every constructor property in the same order, so two instances built from the same
 * column values compare equal and hash alike. toString prints each property under a post_-prefixed
 * label. The nested PostAdapter bundles the sqldelight ColumnAdapters for the properties whose
 * Kotlin type is not a plain column type. Adding or renaming a property means updating equals,
 * hashCode and toString together, and PostAdapter too when the new type needs conversion.
 */
package com.calvinor.android.features.community.data.model

import com.calvinor.android.database.model.DbInstant
import com.calvinor.android.database.model.DbLocalizedString
import com.calvinor.android.database.model.DbTag
import com.calvinor.android.database.model.DbTagLegacy
import com.squareup.sqldelight.ColumnAdapter

/**
 * Only id and attachmentCount are non-nullable; every other property may be null and is compared
 * and hashed null-safely below. List properties compare element by element in order, so the same
 * items in another order make two posts unequal.
 */
class Post(
	val id: String,
	val canDelete: Boolean?,
	val canEdit: Boolean?,
	val commentCount: Long?,
	val content: DbLocalizedString?,
	val eventEndDate: DbInstant?,
	val eventStartDate: DbInstant?,
	val excerpt: DbLocalizedString?,
	val files: List<DbLocalizedDocument>?,
	val images: List<DbLocalizedDocument>?,
	val attachmentCount: Long,
	val hasScoreVotingSystem: Boolean?,
	val instanceName: DbLocalizedString?,
	val isLiked: Boolean?,
	val isQuestionAnswered: Boolean?,
	val likesCount: Long?,
	val links: List<DbLink>?,
	val score: Long?,
	val statusId: String?,
	val status: DbPostStatus?,
	val tagLegacyIds: List<String>?,
	val title: DbLocalizedString?,
	val type: PostType?,
	val url: DbLocalizedString?,
	val userVote: VoteDirection?,
	val version: Long?,
	val tagLegacyDetails: List<DbTagLegacy>?,
	val visibleInCommunitiesCount: Long?,
	val tags: List<DbTag>?,
	val mentions: List<String>?,
	val mentionsDetails: List<DbMentionDetails>?
) {

	override fun toString(): String {
		// trimMargin strips the leading whitespace up to and including each '|' and drops the
		// blank first and last lines, so the text starts with 'DbPost [' and puts each property on
		// its own line indented by two spaces.
		return """
  			|DbPost [
  			|  post_id: $id
  			|  post_can_delete: $canDelete
  			|  post_can_edit: $canEdit
  			|  post_comment_count: $commentCount
  			|  post_content: $content
  			|  post_event_end_date: $eventEndDate
  			|  post_event_start_date: $eventStartDate
  			|  post_excerpt: $excerpt
  			|  post_files: $files
  			|  post_images: $images
  			|  post_attachment_count: $attachmentCount
  			|  post_has_score_voting_system: $hasScoreVotingSystem
  			|  post_instance_name: $instanceName
  			|  post_is_liked: $isLiked
  			|  post_is_question_answered: $isQuestionAnswered
  			|  post_likes_count: $likesCount
  			|  post_links: $links
  			|  post_score: $score
  			|  post_status_Id: $statusId
  			|  post_status: $status
  			|  post_tag_legacy_ids: $tagLegacyIds
  			|  post_title: $title
  			|  post_type: $type
  			|  post_url: $url
  			|  post_user_vote: $userVote
  			|  post_version: $version
  			|  post_tag_legacy_details: $tagLegacyDetails
  			|  post_visible_in_communities_count: $visibleInCommunitiesCount
  			|  post_tags: $tags
  			|  post_mentions: $mentions
  			|  post_mentions_details: $mentionsDetails
  			|]
  			""".trimMargin()
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// A null or non-Post argument fails the is-check and returns false before any property is
		// read.
		if (other !is Post) return false

		// Plain == on nullable properties is null-safe: two nulls are equal, and null against a
		// value is not.
		return id == other.id &&
			canDelete == other.canDelete &&
			canEdit == other.canEdit &&
			commentCount == other.commentCount &&
			content == other.content &&
			eventEndDate == other.eventEndDate &&
			eventStartDate == other.eventStartDate &&
			excerpt == other.excerpt &&
			files == other.files &&
			images == other.images &&
			attachmentCount == other.attachmentCount &&
			hasScoreVotingSystem == other.hasScoreVotingSystem &&
			instanceName == other.instanceName &&
			isLiked == other.isLiked &&
			isQuestionAnswered == other.isQuestionAnswered &&
			likesCount == other.likesCount &&
			links == other.links &&
			score == other.score &&
			statusId == other.statusId &&
			status == other.status &&
			tagLegacyIds == other.tagLegacyIds &&
			title == other.title &&
			type == other.type &&
			url == other.url &&
			userVote == other.userVote &&
			version == other.version &&
			tagLegacyDetails == other.tagLegacyDetails &&
			visibleInCommunitiesCount == other.visibleInCommunitiesCount &&
			tags == other.tags &&
			mentions == other.mentions &&
			mentionsDetails == other.mentionsDetails
	}

	override fun hashCode(): Int {
		// Starts from id, which is never null, then folds in each remaining property in the same
		// order as equals with the 31 multiplier, letting Int overflow wrap. A null property adds
		// 0, so for an id hash h and a null canDelete the next step gives 31 * h + 0.
		var result = id.hashCode()
		// Boolean? hashes through the JVM Boolean, giving 1231 for true and 1237 for false, unlike
		// PostShare, which maps its flags to 1 and 0.
		result = 31 * result + (canDelete?.hashCode() ?: 0)
		result = 31 * result + (canEdit?.hashCode() ?: 0)
		result = 31 * result + (commentCount?.hashCode() ?: 0)
		result = 31 * result + (content?.hashCode() ?: 0)
		result = 31 * result + (eventEndDate?.hashCode() ?: 0)
		result = 31 * result + (eventStartDate?.hashCode() ?: 0)
		result = 31 * result + (excerpt?.hashCode() ?: 0)
		result = 31 * result + (files?.hashCode() ?: 0)
		result = 31 * result + (images?.hashCode() ?: 0)
		// attachmentCount is non-nullable, so it is hashed directly with no null fallback.
		result = 31 * result + attachmentCount.hashCode()
		result = 31 * result + (hasScoreVotingSystem?.hashCode() ?: 0)
		result = 31 * result + (instanceName?.hashCode() ?: 0)
		result = 31 * result + (isLiked?.hashCode() ?: 0)
		result = 31 * result + (isQuestionAnswered?.hashCode() ?: 0)
		result = 31 * result + (likesCount?.hashCode() ?: 0)
		result = 31 * result + (links?.hashCode() ?: 0)
		result = 31 * result + (score?.hashCode() ?: 0)
		result = 31 * result + (statusId?.hashCode() ?: 0)
		result = 31 * result + (status?.hashCode() ?: 0)
		result = 31 * result + (tagLegacyIds?.hashCode() ?: 0)
		result = 31 * result + (title?.hashCode() ?: 0)
		result = 31 * result + (type?.hashCode() ?: 0)
		result = 31 * result + (url?.hashCode() ?: 0)
		result = 31 * result + (userVote?.hashCode() ?: 0)
		result = 31 * result + (version?.hashCode() ?: 0)
		result = 31 * result + (tagLegacyDetails?.hashCode() ?: 0)
		result = 31 * result + (visibleInCommunitiesCount?.hashCode() ?: 0)
		result = 31 * result + (tags?.hashCode() ?: 0)
		result = 31 * result + (mentions?.hashCode() ?: 0)
		result = 31 * result + (mentionsDetails?.hashCode() ?: 0)
		return result
	}

	/**
	 * Holds one ColumnAdapter per converted column, named after that column; each adapter's decode
	 * turns the stored value into the Kotlin type and encode turns it back. Properties missing
	 * here, such as id, the counters and the Booleans, map to column types directly. The two
	 * event-date adapters store DbInstant as a Long, and every other adapter stores a String.
	 */
	class PostAdapter(
		val post_contentAdapter: ColumnAdapter<DbLocalizedString, String>,
		val post_event_end_dateAdapter: ColumnAdapter<DbInstant, Long>,
		val post_event_start_dateAdapter: ColumnAdapter<DbInstant, Long>,
		val post_excerptAdapter: ColumnAdapter<DbLocalizedString, String>,
		val post_filesAdapter: ColumnAdapter<List<DbLocalizedDocument>, String>,
		val post_imagesAdapter: ColumnAdapter<List<DbLocalizedDocument>, String>,
		val post_instance_nameAdapter: ColumnAdapter<DbLocalizedString, String>,
		val post_linksAdapter: ColumnAdapter<List<DbLink>, String>,
		val post_statusAdapter: ColumnAdapter<DbPostStatus, String>,
		val post_tag_legacy_idsAdapter: ColumnAdapter<List<String>, String>,
		val post_titleAdapter: ColumnAdapter<DbLocalizedString, String>,
		val post_typeAdapter: ColumnAdapter<PostType, String>,
		val post_urlAdapter: ColumnAdapter<DbLocalizedString, String>,
		val post_user_voteAdapter: ColumnAdapter<VoteDirection, String>,
		val post_tag_legacy_detailsAdapter: ColumnAdapter<List<DbTagLegacy>, String>,
		val post_tagsAdapter: ColumnAdapter<List<DbTag>, String>,
		val post_mentionsAdapter: ColumnAdapter<List<String>, String>,
		val post_mentions_detailsAdapter: ColumnAdapter<List<DbMentionDetails>, String>
	)
}
