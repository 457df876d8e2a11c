/*
 * Sends a remote recommend_no_type request for one recommended profile, then switches to the main
 * dispatcher so the success or failure handler can write the view model's LiveData values, which
 * must be set on the main thread.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainTabProfRecommendViewModel.dislikeCoroutine(param: RecommendProfEntity) {
    val result = HpmContext.getInstance().repo.remote.recommend_no_type(
        HpmContext.getInstance().hpmDeviceId,
        HpmContext.getInstance().seqId,
        param.member_seq_id
    )

    when (result) {
        is HpmResult.Success -> {
            withContext(Dispatchers.Main) {
                dislikeSuccess(result)
            }
        }
        else -> {
            withContext(Dispatchers.Main) {
                dislikeFailure(result)
            }
        }
    }
}
