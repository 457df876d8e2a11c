/*
 * Holds the state behind the recommended-profile tab and exposes it as LiveData for the screen to
 * observe. recommendList fetches profiles on an IO coroutine, appends them to recommendDatas and
 * passes the response to handlers on the main thread. The requesting flag and isEnd decide whether
 * a repeat fetch may start, and initData clears the list and the end marker so fetching can start
 * over. The like, dislike, skip and rewind actions each post an end popup before sending their
 * request, and updateNoticePopupCount keeps a stored counter between 0 and 5.
 */
package jp.co.elvirel.happymailapp.activity.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.RecommendProfEntity
import jp.co.elvirel.happymailapp.model.ComparableLiveData
import jp.co.elvirel.happymailapp.utils.HappyTimeUtils
import jp.co.elvirel.happymailapp.utils.HpmResult
import jp.co.elvirel.happymailapp.utils.LogUtils
import jp.co.elvirel.happymailapp.utils.PreferenceUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainTabProfRecommendViewModel : ViewModel() {

    /**
     * 通信中か
     */
    var requesting = false

    /**
     * 推奨リスト
     */
    var recommendDatas = ArrayList<RecommendProfEntity>()
    var userList = MutableLiveData<ArrayList<RecommendProfEntity>>()

    /**
     * Clearing isEnd to "" lets recommendList run again, since it stops once isEnd holds any
     * non-empty string; isEnd.value is set directly, so call this on the main thread.
     */
    fun initData() {
        isEnd.value = ""
        recommendDatas.clear()
    }


    fun recommendList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Locking on the ViewModel makes checking and setting requesting one step, so when two
            // calls overlap only one passes and the other returns without fetching.
            synchronized(this@MainTabProfRecommendViewModel) {
                // 通信中
                if (requesting) {
                    LogUtils.d("CYHH", "requesting!!")
                    return@launch
                }
                // 終端
                if (!isEnd.value.isNullOrEmpty()) {
                    return@launch
                }

                requesting = true
            }
            withContext(Dispatchers.Main) {
                loading.value = true
            }
            val response = HpmContext.getInstance().repo.remote.recommend_list(
                HpmContext.getInstance().getHpmDeviceId()
            )
            when(response) {
                is HpmResult.Success -> {
                    // A success with null data adds nothing and skips both handlers, but loading
                    // and requesting are still reset below.
                    response.data?.let {
                        recommendDatas.addAll(it.profile_list)
                        withContext(Dispatchers.Main) {
                            applyRecommendListResponse(it)
                            showRecommendDummy()
                        }
                    }
                }
                else -> {
                    // error
                    withContext(Dispatchers.Main) {
                        showRecommendListError(response as HpmResult.Failure)
                    }
                }
            }
            // The 500 ms wait keeps loading true and requesting set after the result is handled,
            // so any call made in that window is still turned away.
            delay(500)
            withContext(Dispatchers.Main) {
                loading.value = false
            }
            synchronized(this@MainTabProfRecommendViewModel) {
                requesting = false
            }
        }
    }

    fun tutorialData() {
        // Appends one fixed sample entry to whatever the list already holds and publishes that
        // same list instance; it sets values with .value, so call it only on the main thread.
        recommendDatas.add(
            RecommendProfEntity(
                "",
                "20代前半",
                "",
                "test",
                "東京部",
                "あかね",
                ""
            )
        )

        // to list
        userList.value = recommendDatas
        dummy.value = true
    }

    fun happytimeEnd() {
        viewModelScope.launch(Dispatchers.IO) {
            // A success result is ignored; any other result is shown through dialog as its
            // toString text.
            when(val result = HpmContext.getInstance().repo.remote.happytime_end()) {
                is HpmResult.Success -> {
                    // success
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        dialog.value = result.toString()
                    }
                }
            }
        }
    }

    /**
     * 最終か
     */
    var isEnd = MutableLiveData<String>()

    /**
     * フリーと残りの回数
     */
    data class FreeCount(
        var free: String,
        var remain: String
    )
    var freeAndRemainCount = ComparableLiveData<FreeCount>()

    /**
     * 送信タイプ
     */
    var onSendType = MutableLiveData<SendTypeResponse>()

    var dialog = MutableLiveData<String>()
    var refreshDialog = MutableLiveData<String>()
    var errorDialog = MutableLiveData<BaseModel>()
    var dummy = MutableLiveData<Boolean>()
    var refreshPoint = MutableLiveData<Boolean>()
    var loading = MutableLiveData<Boolean>()

    data class HappyTimeEntity(
        var result: Boolean,
        var pict_text_1: String?,
        var pict_text_2: String?

    )

    var happytime = MutableLiveData<HappyTimeEntity>()
    fun updateHappyTime() {
        // 同じ内容のコピーで監視側へ再通知する
        val copyEntity = happytime.value?.copy()
        // When happytime has no value yet, nothing is posted.
        copyEntity?.let {
            happytime.value = it
        }
    }

    var isFreeTypeOver = MutableLiveData(false)

    enum class EndPopupStatus() {
        RECOMMEND_LIST, LIKE, DISLIKE, SKIP, REWIND
    }

    data class EndPopupEntity(
        var result: Boolean,
        var from: EndPopupStatus
    )

    /**
     * Each of like, dislike, skip and rewind sets this with result false, and from names the
     * action that set it.
     */
    var happytimeEndPopup = MutableLiveData<EndPopupEntity>()

    var noticePopup = MutableLiveData(0)

    /**
     * Returns the new stored count, or -1 with nothing written when the happy-time status is not
     * START, the count is already 5 or more, or a decrease would go below 0. For example, a stored
     * 2 with plus true becomes 3 and returns 3, while a stored 0 with plus false returns -1 and
     * stays 0.
     */
    fun updateNoticePopupCount(plus: Boolean): Int {
        var currentNum = PreferenceUtils.getPreference(
            HpmContext.getInstance(),
            "notice_flg_recommend_val",
            0
        )
        if (HappyTimeUtils.status != HappyTimeUtils.Status.START){
            return -1
        }
        if (currentNum >= 5){
            return -1
        }else if (!plus && currentNum <= 0){
            return -1
        }
        return if (plus) {
            currentNum++
            PreferenceUtils.updatePreference(
                HpmContext.getInstance(),
                "notice_flg_recommend_val",
                currentNum
            )
            currentNum
        } else {
            currentNum--
            PreferenceUtils.updatePreference(
                HpmContext.getInstance(),
                "notice_flg_recommend_val",
                currentNum
            )
            currentNum
        }
    }

    /**
     * きになった
     */
    fun like(entity: RecommendProfEntity){
        // LiveData.setValue must run on the main thread, hence the switch. This posts an end popup
        // with result false, tagged LIKE. likeRecommend then sends the like.
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                happytimeEndPopup.value = EndPopupEntity(false, EndPopupStatus.LIKE)
            }
            likeRecommend(entity)
        }
    }

    /**
     * 嫌いです
     */

    fun dislike(entity: RecommendProfEntity){
        // Follows the same order as like: the DISLIKE popup is posted on Main first, then the
        // dislike request runs on IO.
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                happytimeEndPopup.value = EndPopupEntity(false, EndPopupStatus.DISLIKE)
            }
            dislikeCoroutine(entity)
        }
    }

    /**
     * 次の人
     */

    fun skip(entity: RecommendProfEntity){
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                happytimeEndPopup.value = EndPopupEntity(false, EndPopupStatus.SKIP)
            }
            recommendSkip(entity)
        }
    }

    /**
     * 前の人
     */

    fun rewind(entity: RecommendProfEntity){
        // Rewind follows the same pattern, posting a REWIND popup with result false before its
        // request.
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                happytimeEndPopup.value = EndPopupEntity(false, EndPopupStatus.REWIND)
            }
            recommendRewind(entity)
        }
    }
}
