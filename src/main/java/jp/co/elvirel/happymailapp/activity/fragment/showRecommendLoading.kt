/*
 * Sets only the loading flag; the dummy state is left unchanged.
 */
package jp.co.elvirel.happymailapp.activity.fragment

/**
 * 显示 推荐列表 加载状态
 */
suspend fun MainTabProfRecommendViewModel.showRecommendLoading() {
    loading.value = true
}
