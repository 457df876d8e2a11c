package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.model.BaseModel

/**
 * Failure is generic so it fits any HpmResult<T>; its error model may be null.
 */
sealed class HpmResult <out R : Any?>{
    /**
     * The operation was successful, and the corresponding data is [data].
     */
    data class Success<out T>(val data: T) : HpmResult<T>()

    /**
     * The operation failed, with detail error data [data].
     */
    data class Failure<out T>(val data: BaseModel?) : HpmResult<T>()
}
