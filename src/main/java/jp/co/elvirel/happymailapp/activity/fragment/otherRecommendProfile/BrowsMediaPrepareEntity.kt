package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import jp.co.elvirel.happymailapp.model.RequestResultModel

/**
 * Result of the prepare_action check for a point-gated media item, with the ids the follow-up
 * set_action request needs.
 */
data class BrowsMediaPrepareEntity(
    val resultModel: RequestResultModel,
    val member_id: String,
    val action_type: String,
    val pictId: String
)
