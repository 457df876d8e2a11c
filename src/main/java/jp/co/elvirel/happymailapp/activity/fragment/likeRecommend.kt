/*
 * Sends a "recommend" like for the profile through the remote repository, passing the device id,
 * session token and location string. It then hands the result to likeSuccess or likeFailure on the
 * main dispatcher.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainTabProfRecommendViewModel.likeRecommend(entity: RecommendProfEntity) {
    val result = HpmContext.getInstance().repo.remote.send_type(
        HpmContext.getInstance().hpmDeviceId,
        HpmContext.getSessionToken(),
        HpmContext.getInstance().locationConvertString,
        entity.member_seq_id,
        "recommend"
    )

    when (result) {
        is HpmResult.Success -> {
            // A success with null data returns silently, so neither handler runs.
            result.data ?: return
            withContext(Dispatchers.Main) { likeSuccess(result) }
        }

        is HpmResult.Failure -> withContext(Dispatchers.Main) { likeFailure(result) }
    }
}
