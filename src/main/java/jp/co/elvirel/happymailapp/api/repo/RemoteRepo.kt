/*
 * Turns callback-based network calls into suspend functions that return HpmResult values. Each
 * method builds an endpoint URL from the URL data held by the HpmContext singleton and a fixed PHP
 * file name, then passes it and its arguments to the shared Requestor. It then suspends until the
 * APIEvent callback fires, resuming with Failure on error or with Success and the parsed response.
 * Most calls read the device id, session token and location string from HpmContext rather than
 * taking them from the caller. Several success handlers also write into HpmContext (available
 * points, the age verification dialog flag) before resuming, so a caller reading that state after
 * the call returns sees the update. update_display_once alone does not suspend and discards its
 * result.
 */
package jp.co.elvirel.happymailapp.api.repo

import jp.co.elvirel.happymailapp.api.Const
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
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
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.HpmResult
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no state of its own; every call reads and writes through the HpmContext and Requestor
 * singletons, so separate instances behave the same.
 */
class RemoteRepo : RemoteRepoInterface {
    /**
     * suspendCoroutine is not cancellable, so cancelling the calling coroutine does not end the
     * wait; the caller stays suspended until one of the two callbacks resumes it. Each callback
     * resumes exactly once, because a second resume on the same continuation throws
     * IllegalStateException.
     */
    override suspend fun recommend_list(device_id: String): HpmResult<RecommendListResponse> =
        suspendCoroutine { continuation ->
            Requestor.getInstance().recommend_list(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "recommend_list.php"), device_id
            ).enqueue(
                object : APIEvent<RecommendListResponse>() {
                    // Failure carries the error model as received, which may be null, so callers
                    // have to handle a Failure with no body.
                    override fun onFailure(response: BaseModel?) {
                        continuation.resume(HpmResult.Failure(response))
                    }

                    override fun onSuccess(response: RecommendListResponse) {
                        // The point balance is stored before resuming, so code after the await
                        // already sees the new value; send_type, prepare_action and set_action
                        // follow the same order.
                        HpmContext.getInstance().setAvailablePoint(response?.available_point)
                        response?.let { resp ->
                            //TODO もっといい書き方あるはず
                            if (resp.age_popup == "1"){
                                // Only the string "1" raises the flag. Any other value leaves the
                                // flag as it was, because nothing in this class ever sets it back
                                // to false.
                                HpmContext.getInstance().setNeedShowAgeVfCompDialog(true)
                            }
                        }
                        // APIEvent reports success only with a parsed response, so it is not null
                        // here.
                        continuation.resume(HpmResult.Success(response))
                    }
                }
            )
        }

    /**
     * Like recommend_list and the recommend_* calls, this takes the device id from the caller, and
     * the token and location as well, so the caller decides which values are sent.
     */
    override suspend fun send_type(
        device_id: String,
        token: String,
        current_location: String,
        member_seq_id: String,
        from_page: String
    ): HpmResult<SendTypeResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance()
            .send_type(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "send_type.php"), device_id,
                token, current_location, member_seq_id, from_page
            ).enqueue(object:APIEvent<SendTypeResponse>(){
                override fun onFailure(response: BaseModel?) {
                    continuation.resume(HpmResult.Failure(response))
                }

                // Unlike recommend_list and typelist, age_popup is not checked here; only the
                // point balance is copied into HpmContext.
                override fun onSuccess(response: SendTypeResponse) {
                    HpmContext.getInstance().setAvailablePoint(response?.available_point)
                    continuation.resume(HpmResult.Success(response))
                }

            })
    }

    /**
     * Sends the device id, the own member id and the target member id, and passes the result back
     * with no HpmContext update. recommend_skip and recommend_back have the same shape and differ
     * only in endpoint file and response type.
     */
    override suspend fun recommend_no_type(
        device_id: String,
        my_member_seq_id: String,
        to_member_seq_id: String
    ): HpmResult<RecommendNoTypeResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().recommend_no_type(
            EndPointUrlUtils.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "recommend_no_type.php"
            ), device_id, my_member_seq_id, to_member_seq_id
        ).enqueue(object : APIEvent<RecommendNoTypeResponse>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: RecommendNoTypeResponse) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Same argument order and handling as recommend_no_type; only the PHP file and the response
     * type differ.
     */
    override suspend fun recommend_skip(
        device_id: String,
        my_member_seq_id: String,
        to_member_seq_id: String
    ): HpmResult<RecommendSkipResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().recommend_skip(
            EndPointUrlUtils.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "recommend_skip.php"
            ), device_id, my_member_seq_id, to_member_seq_id
        ).enqueue(object : APIEvent<RecommendSkipResponse>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: RecommendSkipResponse) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Same shape again as recommend_no_type, with recommend_back.php as the endpoint.
     */
    override suspend fun recommend_back(
        device_id: String,
        my_member_seq_id: String,
        to_member_seq_id: String
    ): HpmResult<RecommendBackResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().recommend_back(
            EndPointUrlUtils.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(),
                "recommend_back.php"
            ), device_id, my_member_seq_id, to_member_seq_id
        ).enqueue(object : APIEvent<RecommendBackResponse>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: RecommendBackResponse) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Device id, session token and location string are read from HpmContext when the request is
     * built, so they reflect the app state at that moment, not at completion.
     */
    override suspend fun get_profile(
        member_seq_id: String,
        my_member_seq_id: String,
        edit: String,
        field_list: String,
        from_act_name: String,
        billboard_id: String
    ): HpmResult<GetProfileResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().get_profile(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().getLocationConvertString(),
            member_seq_id,
            my_member_seq_id,
            edit,
            field_list,
            from_act_name,
            billboard_id
        ).enqueue(object : APIEvent<GetProfileResponse>() {
            // Overrides an APIEvent hook that returns the response object. Here it makes the
            // stored response apply successGetProfileWork against HpmContext, then returns that
            // same object. The double-bang operators throw if the event holds no response at that
            // point.
            override fun doAsyncBeforeCallback(): GetProfileResponse {
                response!!.successGetProfileWork(HpmContext.getInstance())
                return response!!
            }

            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: GetProfileResponse) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * The last three Requestor arguments are always empty strings; only the member id and update
     * type vary between calls.
     */
    override suspend fun update_nowatchlist(
        member_seq_id: String, updateType: String
    ): HpmResult<BaseModel> = suspendCoroutine { continuation ->
        Requestor.getInstance().update_nowatchlist(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_nowatchlist.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().getLocationConvertString(),
            member_seq_id, updateType, "", "", ""
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: BaseModel) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Same arguments and handling as update_nowatchlist; only the PHP file differs.
     */
    override suspend fun update_denylist(
        member_seq_id: String,
        updateType: String
    ): HpmResult<BaseModel> = suspendCoroutine { continuation ->
        Requestor.getInstance().update_denylist(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_denylist.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().getLocationConvertString(),
            member_seq_id, updateType, "", "", ""
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: BaseModel) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Marks every entry of the target list read, as MainTabMypageFragment.callRequestUpdateReadOn does.
     */
    override suspend fun update_read_on(targetType: String): HpmResult<BaseModel> = suspendCoroutine { continuation ->
        Requestor.getInstance().update_read_on(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_read_on.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            "", "", targetType, UserListActionApiConst.ReadType.All.value, ""
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: BaseModel) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Same endpoint and argument order as UserListActionHelper.deleteEachList.
     */
    override suspend fun delete_each_list(
        member_seq_id: String,
        target_type: String,
        target_list_type: String,
        delete_type: String
    ): HpmResult<BaseModel> = suspendCoroutine { continuation ->
        Requestor.getInstance().delete_each_list(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "delete_eachlist.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            member_seq_id, target_type, target_list_type, delete_type
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: BaseModel) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * The parameters arrive as member_id, action_type, but the Requestor receives action_type
     * first and member_id second. No location string is sent for this endpoint.
     */
    override suspend fun check_require_point(
        member_id: String, action_type: String
    ): HpmResult<CheckRequirePointResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().check_require_point(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "check_require_point.php"),
            HpmContext.getInstance().hpmDeviceId,
            HpmContext.getSessionToken(),
            action_type,
            member_id
        ).enqueue(object : APIEvent<CheckRequirePointResponse>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            // No HpmContext state is touched here; the response reaches the caller exactly as
            // parsed.
            override fun onSuccess(response: CheckRequirePointResponse) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Parameters already match the Requestor's order (action_type, member_id, targetId,
     * from_act_name), with the location string from HpmContext placed before them.
     */
    override suspend fun prepare_action(
        action_type: String, member_id: String, targetId: String, from_act_name: String
    ): HpmResult<PrepareActionResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().prepare_action(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "prepare_action.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().locationConvertString,
            action_type,
            member_id,
            targetId,
            from_act_name
        ).enqueue(object : APIEvent<PrepareActionResponse>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: PrepareActionResponse) {
                // The balance is written before resuming, as in set_action, so the caller sees the
                // value this response reports once the call returns.
                HpmContext.getInstance().setAvailablePoint(response.available_point)
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * member_id comes first in this signature, but the Requestor receives action_type first, then
     * member_id and targetId.
     */
    override suspend fun set_action(
        member_id: String, action_type: String, targetId: String
    ): HpmResult<SetActionResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().set_action(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "set_action.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().getLocationConvertString(),
            action_type,
            member_id,
            targetId
        ).enqueue(object : APIEvent<SetActionResponse>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: SetActionResponse) {
                HpmContext.getInstance().setAvailablePoint(response?.available_point)
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * Sends only the device id; neither session token nor location is included.
     */
    override suspend fun happytime_end(): HpmResult<BaseModel> = suspendCoroutine { continuation ->
        Requestor.getInstance().happytime_end(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "happytime_end.php"),
            HpmContext.getInstance().getHpmDeviceId()
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: BaseModel) {
                continuation.resume(HpmResult.Success(response))
            }

        })
    }

    /**
     * The location string from HpmContext goes between direction and latitude. action_type, offset
     * and count travel as Int, while every other value is passed as a string, unlike typelist.
     */
    override suspend fun list_profile(
        action_type: Int,
        direction: String,
        latitude: String,
        longitude: String,
        latitude_delta: String,
        longitude_delta: String,
        offset: Int,
        count: Int,
        save_query_time: String,
        field_list: String
    ): HpmResult<NewListProfileResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().list_profile(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_profile.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            action_type,
            direction,
            HpmContext.getInstance().getLocationConvertString(),
            latitude,
            longitude,
            latitude_delta,
            longitude_delta,
            offset,
            count,
            save_query_time,
            field_list
        ).enqueue(object : APIEvent<NewListProfileResponse>() {
            // Unlike get_profile, this uses a safe call, so a null response skips
            // successListProfileWork and is returned as it is.
            override fun doAsyncBeforeCallback(): NewListProfileResponse {
                response?.successListProfileWork(HpmContext.getInstance())
                return response
            }

            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: NewListProfileResponse) {
                continuation.resume((HpmResult.Success(response)))
            }

        })
    }

    /**
     * Here offset and count are strings, not the Int values that list_profile uses.
     */
    override suspend fun typelist(
        tab_select: String, offset: String, count: String
    ): HpmResult<TypelistResponse> = suspendCoroutine { continuation ->
        Requestor.getInstance().typelist(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "typelist.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            HpmContext.getSessionToken(),
            HpmContext.getInstance().getLocationConvertString(),
            tab_select, offset, count
        ).enqueue(object : APIEvent<TypelistResponse>() {
            override fun onFailure(response: BaseModel?) {
                continuation.resume(HpmResult.Failure(response))
            }

            override fun onSuccess(response: TypelistResponse) {
                // Checks the non-null response directly, while recommend_list wraps the same test
                // in a let; in both cases only "1" sets the flag.
                if (response.age_popup == "1"){
                    HpmContext.getInstance().setNeedShowAgeVfCompDialog(true)
                }
                // The flag is already set when the caller resumes, so code after the await can
                // read it at once.
                continuation.resume(HpmResult.Success(response))
            }
        })
    }

    /**
     * Not a suspend function: it returns as soon as the request is queued. Both callbacks are
     * empty, so success and failure look the same to the caller. Only the device id and the enum's
     * value are sent, with no session token.
     */
    override fun update_display_once(updateType: Const.DISPLAY_ONCE_TYPE) {
        Requestor.getInstance().update_display_once(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_display_once.php"),
            HpmContext.getInstance().getHpmDeviceId(),
            updateType.value
        ).enqueue(object : APIEvent<BaseModel>() {
            override fun onFailure(response: BaseModel?) {}

            override fun onSuccess(response: BaseModel?) {}

        })
    }


}
