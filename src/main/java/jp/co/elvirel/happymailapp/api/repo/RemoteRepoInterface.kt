/*
 * Declares the remote calls the app can make, so HpmRepo can hold any implementation of them.
 * Every call except update_display_once is a suspend function, so callers run it from a coroutine,
 * and returns its typed response wrapped in HpmResult. update_display_once is a plain function
 * with no result. Ids and most paging values go in as strings; only list_profile takes its action
 * type, offset and count as Int.
 */
package jp.co.elvirel.happymailapp.api.repo

import jp.co.elvirel.happymailapp.api.Const
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.CheckRequirePointResponse
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse
import jp.co.elvirel.happymailapp.api.response.NewListProfileResponse
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse
import jp.co.elvirel.happymailapp.api.response.RecommendBackResponse
import jp.co.elvirel.happymailapp.api.response.RecommendListResponse
import jp.co.elvirel.happymailapp.api.response.RecommendNoTypeResponse
import jp.co.elvirel.happymailapp.api.response.RecommendSkipResponse
import jp.co.elvirel.happymailapp.api.response.SendTypeResponse
import jp.co.elvirel.happymailapp.api.response.SetActionResponse
import jp.co.elvirel.happymailapp.api.response.TypelistResponse
import jp.co.elvirel.happymailapp.utils.HpmResult

interface RemoteRepoInterface {
    enum class TestingMode {
        NONE, CLEAR_ARRAY
    }

    fun update_display_once(updateType: Const.DISPLAY_ONCE_TYPE)
    /**
     * The list updates, read flag and delete calls all return just the common BaseModel fields.
     * Their type arguments are plain strings, not checked against any enum here.
     */
    suspend fun update_nowatchlist(member_seq_id: String, updateType: String): HpmResult<BaseModel>
    suspend fun update_denylist(member_seq_id: String, updateType: String): HpmResult<BaseModel>
    suspend fun update_read_on(targetType: String): HpmResult<BaseModel>
    suspend fun delete_each_list(member_seq_id: String, target_type: String, target_list_type: String, delete_type: String): HpmResult<BaseModel>
    /**
     * The viewed member and the viewing member are separate arguments, so the two ids must not be
     * swapped.
     */
    suspend fun get_profile(
        member_seq_id: String,
        my_member_seq_id: String,
        edit: String,
        field_list: String,
        from_act_name :String,
        billboard_id :String
    ): HpmResult<GetProfileResponse>
    suspend fun send_type(
        device_id: String,
        token: String,
        current_location: String,
        member_seq_id: String,
        from_page: String
    ): HpmResult<SendTypeResponse>
    /**
     * These three calls order their shared arguments differently: check_require_point and
     * set_action take member_id first, but prepare_action takes action_type first. Named arguments
     * avoid a silent swap, since both are String.
     */
    suspend fun check_require_point(member_id: String, action_type: String): HpmResult<CheckRequirePointResponse>
    suspend fun prepare_action(action_type: String, member_id: String, targetId: String, from_act_name :String): HpmResult<PrepareActionResponse>
    suspend fun set_action(member_id: String, action_type: String, targetId: String): HpmResult<SetActionResponse>
    /**
     * recommend_no_type, recommend_back and recommend_skip take the same three strings and differ
     * only in their response type.
     */
    suspend fun recommend_list(device_id: String): HpmResult<RecommendListResponse>
    suspend fun recommend_no_type(device_id: String, my_member_seq_id: String, to_member_seq_id: String): HpmResult<RecommendNoTypeResponse>
    suspend fun recommend_back(device_id: String, my_member_seq_id: String, to_member_seq_id: String): HpmResult<RecommendBackResponse>
    suspend fun recommend_skip(device_id: String, my_member_seq_id: String, to_member_seq_id: String): HpmResult<RecommendSkipResponse>
    /**
     * Paging here uses string offset and count, unlike list_profile, which takes Int.
     */
    suspend fun typelist(
        tab_select :String,
        offset:String,
        count: String
    ): HpmResult<TypelistResponse>
    /**
     * The map area is passed as centre latitude and longitude plus their deltas, all as strings.
     */
    suspend fun list_profile(
        action_type:Int,
        direction: String,
        latitude: String,
        longitude: String,
        latitude_delta: String,
        longitude_delta: String,
        offset: Int,
        count: Int,
        save_query_time: String,
        field_list: String
    ): HpmResult<NewListProfileResponse>
    suspend fun happytime_end(): HpmResult<BaseModel>


}
