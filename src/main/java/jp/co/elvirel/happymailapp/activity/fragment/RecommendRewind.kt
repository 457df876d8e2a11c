/*
 * Asks the remote repository to rewind the given recommended member, using the device id and seq
 * id from HpmContext, then passes the result to applyRewindSuccess or showRewindError on the main
 * dispatcher.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity
import jp.co.elvirel.happymailapp.utils.HpmResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainTabProfRecommendViewModel.recommendRewind(entity: RecommendProfEntity) {
    val result = HpmContext.getInstance().repo.remote.recommend_back(
        HpmContext.getInstance().hpmDeviceId,
        HpmContext.getInstance().seqId,
        entity.member_seq_id
    )
    if (result is HpmResult.Success) {
        // Both outcomes are handled on Dispatchers.Main, whichever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            applyRewindSuccess(result)
        }
    } else {
        withContext(Dispatchers.Main) {
            showRewindError(result as HpmResult.Failure)
        }
    }
}
