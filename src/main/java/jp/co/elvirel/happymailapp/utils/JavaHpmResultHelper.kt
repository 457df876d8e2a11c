/*
 * Routes an HpmResult to one of two callback objects: Success data, cast unchecked to T, goes to
 * onSuccessCb, Failure data to onFailureCb, and any other result does nothing.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.model.BaseModel

object JavaHpmResultHelper {

    fun <T> handleResult(
        result: HpmResult<out T>,
        onSuccessCb: SimpleCallBack<T>,
        onFailureCb: SimpleCallBack<BaseModel?>
    ) = when(result) {
        is HpmResult.Success -> onSuccessCb.onResult(result.data as T)
        is HpmResult.Failure -> onFailureCb.onResult(result.data)
        else -> {}
    }

    interface SimpleCallBack<T> {
        fun onResult(result: T)
    }
}
