package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.model.RequestResultModel

/**
 * Pairs a request result with its associated profile entity.
 */
data class FootMarkPrepareEntity(
    val resultModel: RequestResultModel,
    val entity: NewListProfileEntity
)
