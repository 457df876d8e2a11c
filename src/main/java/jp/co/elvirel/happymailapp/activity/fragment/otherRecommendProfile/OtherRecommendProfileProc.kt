/*
 * Prepares a profile for the recommended-profile view model and publishes results through its
 * observable values on the main thread. It returns early on an empty member id. It raises the item
 * master error dialog when the interest item master is empty or the media layout step fails. Only
 * after those checks does it build the title rows, media layout and details.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.ProfileEntity
import jp.co.elvirel.happymailapp.utils.PreferenceUtils
import jp.co.elvirel.happymailapp.utils.ProfItemInfoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun otherRecommendProfileProc(
    viewModel: OtherRecommendProfileItemViewModel,
    entity: ProfileEntity
) {
    if (entity.member_seq_id.isEmpty()) {
        return
    }
    if (HpmContext.getInstance().profItemInfoHelper.getAllItemList(
            ProfItemInfoHelper.PROF_ITEM_TYPE.INTEREST_ITEM
        ).size == 0
    ) {
        // アイテムマスタ()が存在しない場合、アイテムマスタ存在エラーで戻す
        PreferenceUtils.updatePreference(
            HpmContext.getInstance(),
            "prof_item_version",
            ""
        )

        // 呼び出し元にアイテムマスタ存在エラーを通知し、エラーダイアログ表示を指示する
        withContext(Dispatchers.Main) {
            viewModel.itemMasterErrDialog.value = true
        }
        return
    }

    val converted: ProfileEntity =
        HpmContext.getInstance()
            .getConvertProfileEntityToString(
                entity,
                false,
                false,
                false
            )
    withContext(Dispatchers.Main) {
        // The converted entity is published before the layout steps, which still work from the
        // unconverted entity.
        viewModel.profileEntity.value = converted
    }

    if (!viewModel.mediaLayoutAsyncProc()) {
        withContext(Dispatchers.Main) {
            viewModel.itemMasterErrDialog.value = true
        }
        return
    }
    viewModel.initProfTitlesRow(entity)
    viewModel.createMediaLayout(entity)
    viewModel.detailAsyncProc(entity)
    withContext(Dispatchers.Main) {
        // The row map filled by the steps above is published in one assignment.
        viewModel.profileRowMap.value = viewModel.profileRowMap_
    }
}
