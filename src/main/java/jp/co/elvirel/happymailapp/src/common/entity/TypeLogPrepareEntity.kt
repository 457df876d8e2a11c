/*
 * Pairs a RequestResultModel with a TypeLogProfileEntity in one read-only value.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.model.RequestResultModel

data class TypeLogPrepareEntity(val resultModel: RequestResultModel, val entity: TypeLogProfileEntity)
