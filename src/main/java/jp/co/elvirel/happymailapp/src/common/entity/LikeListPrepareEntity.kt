/*
 * Pairs a request result model with one new-list profile entity.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.model.RequestResultModel

data class LikeListPrepareEntity (
        val resultModel: RequestResultModel,
        val entity: NewListProfileEntity
)
