/*
 * Shows the empty recommendation list and clears the loading flag.
 */
package jp.co.elvirel.happymailapp.activity.fragment

/**
 * 显示 推荐列表 空状态
 */
suspend fun MainTabProfRecommendViewModel.showRecommendDummy() {
    dummy.value = true
    loading.value = false
}
