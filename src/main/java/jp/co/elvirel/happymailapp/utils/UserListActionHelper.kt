/*
 * Builds and sends the server requests for actions shared by the app's user lists: deleting
 * type-log, each-list, memo and message entries, updating the deny and no-watch lists, marking
 * messages read and pinning messages. The public overloads take lists of entities and join the
 * chosen seq IDs into one bracketed, comma-joined string, or use an empty string for whole-list
 * operations. They also map the list kind, direction or tab index to a private ActionType code. A
 * private sender then reads the base URL, device ID, session token and location string from the
 * HpmContext singleton at call time and enqueues the Requestor call. Suspend variants wrap the
 * enqueue in suspendCoroutine, so the event object resumes the caller with an HpmResult; callback
 * variants hand a SimpleResultCallback to the event instead.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.response.UserListActionResponse
import jp.co.elvirel.happymailapp.constants.UserListAction
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.ListMemoEntity
import jp.co.elvirel.happymailapp.entity.MessageEntity
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity
import jp.co.elvirel.happymailapp.src.common.entity.TypeLogProfileEntity
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.DeleteType
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.DirectionType
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.PinType
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.ReadType
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.TargetList
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.TargetType
import jp.co.elvirel.happymailapp.utils.UserListActionApiConst.UpdateType

import kotlin.coroutines.suspendCoroutine

import org.apache.commons.lang3.NotImplementedException

/*
* それぞれの〇〇リストでよく使う(共通)アクションのヘルパー的な機能を提供します
*/
class UserListActionHelper {
    /**
     * Every helper sits in the companion, so callers need no instance. The helpers keep no state
     * of their own, so each call depends only on its arguments and the current HpmContext values.
     */
    companion object {

        // typelist 系
        suspend fun deleteTypeList(entity: TypeLogProfileEntity, direction: DirectionType) =
            deleteTypeList("[${entity.my_member_seq_id}]", "[${entity.to_member_seq_id}]", direction)

        /**
         * Deletes several type-log entries in one request. The one-entity overload above goes
         * through the same private sender with single-element brackets and the default Single
         * delete type. For example, two entities with my IDs 5 and 5 and target IDs 8 and 9 give
         * "[5,5]" and "[8,9]".
         */
        suspend fun deleteTypeList(entities: List<TypeLogProfileEntity>, direction: DirectionType,
                                   deleteType: DeleteType = DeleteType.Single
        ): HpmResult<UserListActionResponse> {
            // With DeleteType.All both ID strings are empty; any other delete type sends the IDs.
            // An empty entity list still yields "[]", because joinToString always adds the prefix
            // and suffix.
            val myMemberSeqIds: String = if (deleteType == DeleteType.All) { "" } else {
                entities.joinToString(",", "[", "]") { it.my_member_seq_id }
            }
            val toMemberSeqIds: String = if (deleteType == DeleteType.All) { "" } else {
                entities.joinToString(",", "[", "]") { it.to_member_seq_id }
            }

            // Both ID strings are built in the same entity order, so the Nth my ID and the Nth
            // target ID always come from the same entity.
            return deleteTypeList(myMemberSeqIds, toMemberSeqIds, direction, deleteType)
        }

        /**
         * Suspends until DeleteTypeListEvent resumes the continuation. The event must resume it
         * exactly once: if it never does, the caller stays suspended, and a second resume makes
         * suspendCoroutine throw.
         */
        private suspend fun deleteTypeList(
            myMemberSeqIds: String, toMemberSeqIds: String, direction: DirectionType,
            deleteType: DeleteType = DeleteType.Single
        ): HpmResult<UserListActionResponse> =
            suspendCoroutine { continuation ->
                Requestor.getInstance().delete_typelist(
                    EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "delete_typelist.php"),
                    HpmContext.getInstance().hpmDeviceId,
                    HpmContext.getSessionToken(),
                    HpmContext.getInstance().locationConvertString,
                    myMemberSeqIds,
                    toMemberSeqIds,
                    direction.value,
                    deleteType.value
                )
                    // 　Item Delete
                    .enqueue(DeleteTypeListEvent(continuation))
            }



        // denylist 系
        suspend fun updateDenyList(entities: List<TypeLogProfileEntity>,
                                   direction: DirectionType, updateType: UpdateType
        ): HpmResult<UserListActionResponse> {
            // AllRelease and AllRegister both send an empty ID string. Otherwise only
            // to_member_seq_id of each type-log entry is joined; my_member_seq_id is not sent to
            // this endpoint.
            val typeLogMemberSeqId: String = if (updateType == UpdateType.AllRelease ||
                updateType == UpdateType.AllRegister) { "" } else {
                entities.joinToString(",", "[", "]") { it.to_member_seq_id }
            }
            // This when has no else and is exhaustive, so a new DirectionType constant stops it
            // compiling until it is given an ActionType here and in the matching updateNoWatchList
            // overload.
            val actionType: ActionType = when (direction) {
                DirectionType.Receive -> ActionType.TypeReceive
                DirectionType.Self -> ActionType.TypeSelf
                DirectionType.Mutual -> ActionType.TypeMutual
            }

            // Goes through the suspend sender. There, UpdateDenyListContinuationEvent also
            // receives updateType and supplies the result.
            return updateDenyList(typeLogMemberSeqId, updateType, actionType)
        }

        /**
         * Deny-list update for new-list profiles, keyed by member_seq_id; members 3 and 7, for
         * example, give "[3,7]". The action code depends on both the target type and the
         * direction.
         */
        suspend fun updateDenyList(entities: List<NewListProfileEntity>, targetType: TargetType,
                                   direction: DirectionType, updateType: UpdateType
        ): HpmResult<UserListActionResponse> {
            val newListMemberSeqId = if (updateType == UpdateType.AllRelease ||
                updateType == UpdateType.AllRegister) { "" } else {
                entities.joinToString(",", "[", "]") { it.member_seq_id }
            }
            return when (targetType) {
                TargetType.Foot -> {
                    val actionType: ActionType = when (direction) {
                        DirectionType.Receive -> ActionType.FootReceive
                        DirectionType.Self -> ActionType.FootSelf
                        else -> throw NotImplementedException("")
                    }
                    updateDenyList(newListMemberSeqId, updateType, actionType)
                }
                else -> throw NotImplementedException("")
            }
        }

        /**
         * Callback form of the deny-list update for memo-list entries. The memo category number
         * and search word are passed to the request unchanged. The result arrives on callback
         * through UpdateDenyListEvent rather than by suspending.
         */
        fun updateDenyList(entities: List<ListMemoEntity>, targetType: TargetType, updateType: UpdateType,
                           memoCategoryNo: String, memoSearchWord: String,
                           callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            val memoMemberSeqId: String = if (updateType == UpdateType.AllRelease ||
                updateType == UpdateType.AllRegister) { "" } else {
                entities.joinToString(",", "[", "]") { it.getmember_seq_id() }
            }
            // Here the action code comes from the target type alone; the memo entries do not
            // affect it.
            val actionType = when (targetType) {
                TargetType.Ignore -> ActionType.Ignore
                TargetType.DontWatch -> ActionType.DontWatch
                TargetType.Memo -> ActionType.Memo
                else -> throw NotImplementedException("")
            }

            updateDenyList(memoMemberSeqId, updateType, actionType, memoCategoryNo, memoSearchWord, callback)
        }

        /**
         * Deny-list update from a message tab. The tab index selects the message ActionType, and
         * both memo filters are sent empty.
         */
        fun updateDenyList(entities: List<MessageEntity>, updateType: UpdateType, tabNo: Int,
                           callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            val msgMemberSeqId = if (updateType == UpdateType.AllRelease ||
                updateType == UpdateType.AllRegister) { "" } else {
                entities.joinToString(",", "[", "]") { it.getto_seq_id() }
            }
            // Tab indexes 0 to 4 map in order to All, Unread, UnReply, Reply and Saved. Any other
            // index, such as -1 or 5, falls back to MessageAll. The same table is repeated in
            // updateNoWatchList, deleteMessage and updateReadOn, so a change to the tab order must
            // be made in all four.
            val type = when (tabNo) {
                0 -> ActionType.MessageAll
                1 -> ActionType.MessageUnread
                2 -> ActionType.MessageUnReply
                3 -> ActionType.MessageReply
                4 -> ActionType.MessageSaved
                else -> ActionType.MessageAll
            }

            updateDenyList(msgMemberSeqId, updateType, type, "", "", callback)
        }

        /**
         * Shared callback sender for deny-list updates. memoCategoryNo and memoSearchWord have
         * defaults but come before callback, so every caller in this class passes them
         * positionally. newListMemberSeqId is nullable here, yet each caller passes a non-null
         * string.
         */
        private fun updateDenyList(
            newListMemberSeqId: String?, updateType: UpdateType,
            actionType: ActionType, memoCategoryNo: String = "", memoSearchWord: String = "",
            callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            // URL, device ID, session token and location string are read from HpmContext when each
            // request is built, so a token or location change between calls is used by the next
            // call.
            Requestor.getInstance().update_denylist(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "update_denylist.php"),
                HpmContext.getInstance().hpmDeviceId,
                HpmContext.getSessionToken(),
                HpmContext.getInstance().locationConvertString,
                newListMemberSeqId,
                updateType.value,
                actionType.value,
                memoCategoryNo,
                memoSearchWord
            ).enqueue(UpdateDenyListEvent(updateType, callback))
        }

        /**
         * Suspend twin of the sender above. It always sends empty memo fields, and the result is
         * delivered when UpdateDenyListContinuationEvent resumes the continuation, which must
         * happen exactly once.
         */
        private suspend fun updateDenyList(
            newListMemberSeqId: String?, updateType: UpdateType,
            actionType: ActionType
        ): HpmResult<UserListActionResponse> =
            suspendCoroutine { continuation ->
                return@suspendCoroutine Requestor.getInstance().update_denylist(
                    EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "update_denylist.php"),
                    HpmContext.getInstance().hpmDeviceId,
                    HpmContext.getSessionToken(),
                    HpmContext.getInstance().locationConvertString,
                    newListMemberSeqId,
                    updateType.value,
                    actionType.value,
                    "",
                    ""
                ).enqueue(UpdateDenyListContinuationEvent(updateType, continuation))
            }



        // nowatch list 系
        suspend fun updateNoWatchList(
            entities: List<TypeLogProfileEntity>,
            direction: DirectionType, updateType: UpdateType
        ): HpmResult<UserListActionResponse> {
            // Same ID rule as the deny-list version: bulk updates send an empty string; otherwise
            // only to_member_seq_id values are joined, for example "[8,9]".
            val typeLogMemberSeqId: String = if (updateType == UpdateType.AllRelease ||
                updateType == UpdateType.AllRegister) { "" } else {
                entities.joinToString(",", "[", "]") { it.to_member_seq_id }
            }
            // Same exhaustive direction mapping as in updateDenyList; the two must be kept in
            // step.
            val actionType =
                when (direction) {
                    DirectionType.Receive -> ActionType.TypeReceive
                    DirectionType.Self -> ActionType.TypeSelf
                    DirectionType.Mutual -> ActionType.TypeMutual
                }

            // Type-log no-watch updates carry no memo filters, so both are passed as empty
            // strings.
            return updateNoWatchList(typeLogMemberSeqId, updateType, actionType, "", "")
        }

        /**
         * No-watch update for new-list profiles, keyed by member_seq_id. It mirrors the deny-list
         * overload but posts to update_nowatchlist.php and always sends empty memo fields.
         */
        suspend fun updateNoWatchList(entities: List<NewListProfileEntity>, targetType: TargetType,
                                      direction: DirectionType, updateType: UpdateType
        ): HpmResult<UserListActionResponse> {
            val newListMemberSeqId = if (updateType == UpdateType.AllRelease || updateType == UpdateType.AllRegister) {
                ""
            } else {
                entities.joinToString(",", "[", "]") { it.member_seq_id }
            }
            return when (targetType) {
                TargetType.Foot -> {
                    val actionType: ActionType = when (direction) {
                        DirectionType.Receive -> ActionType.FootReceive
                        DirectionType.Self -> ActionType.FootSelf
                        else -> throw NotImplementedException("")
                    }
                    updateNoWatchList(newListMemberSeqId, updateType, actionType, "", "")
                }
                else -> throw NotImplementedException("")
            }
        }

        /**
         * Callback form for memo-list entries. Target type Ignore, DontWatch or Memo picks the
         * action code, and the memo category and search word go to the request unchanged.
         */
        fun updateNoWatchList(
            entities: List<ListMemoEntity>, targetType: TargetType, updateType: UpdateType,
            memoCategoryNo: String, memoSearchWord: String,
            callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            val memoMemberSeqId = if (updateType == UpdateType.AllRelease ||
                updateType == UpdateType.AllRegister) { "" } else {
                entities.joinToString(",", "[", "]") { it.getmember_seq_id() }
            }
            val actionType = when (targetType) {
                TargetType.Ignore -> ActionType.Ignore
                TargetType.DontWatch -> ActionType.DontWatch
                TargetType.Memo -> ActionType.Memo
                else -> throw NotImplementedException("")
            }

            updateNoWatchList(memoMemberSeqId, updateType, actionType, memoCategoryNo, memoSearchWord, callback)
        }

        /**
         * Callback form for a message tab. The tab mapping matches the one in updateDenyList, with
         * unknown indexes treated like tab 0.
         */
        fun updateNoWatchList(entities: List<MessageEntity>, updateType: UpdateType, tabNo: Int,
                              callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            val msgMemberSeqId = if (updateType == UpdateType.AllRelease || updateType == UpdateType.AllRegister) {
                ""
            } else {
                entities.joinToString(",", "[", "]") { it.getto_seq_id() }
            }
            val type =
                when (tabNo) {
                    0 -> ActionType.MessageAll
                    1 -> ActionType.MessageUnread
                    2 -> ActionType.MessageUnReply
                    3 -> ActionType.MessageReply
                    4 -> ActionType.MessageSaved
                    else -> ActionType.MessageAll
                }

            updateNoWatchList(msgMemberSeqId, updateType, type, "", "", callback)
        }

        /**
         * Callback sender for no-watch updates. Unlike the deny-list sender, its memo parameters
         * have no defaults, so each caller must supply them. The result goes through
         * NoWatchListApiEvent, which also receives updateType.
         */
        private fun updateNoWatchList(
            newListMemberSeqId: String?, updateType: UpdateType, actionType: ActionType,
            memoCategoryNo: String, memoSearchWord: String,
            callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            Requestor.getInstance().update_nowatchlist(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "update_nowatchlist.php"),
                HpmContext.getInstance().hpmDeviceId,
                HpmContext.getSessionToken(),
                HpmContext.getInstance().locationConvertString,
                newListMemberSeqId,
                updateType.value,
                actionType.value,
                memoCategoryNo,
                memoSearchWord
            ).enqueue(NoWatchListApiEvent(updateType, callback))
        }

        /**
         * Suspend sender for no-watch updates. NoWatchListContinuationEvent receives updateType
         * and the continuation, and must resume the continuation exactly once for the caller to
         * continue.
         */
        private suspend fun updateNoWatchList(
            newListMemberSeqId: String?, updateType: UpdateType, actionType: ActionType,
            memoCategoryNo: String, memoSearchWord: String
        ): HpmResult<UserListActionResponse> =
            suspendCoroutine { continuation ->
                return@suspendCoroutine Requestor.getInstance().update_nowatchlist(
                    EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "update_nowatchlist.php"),
                    HpmContext.getInstance().hpmDeviceId,
                    HpmContext.getSessionToken(),
                    HpmContext.getInstance().locationConvertString,
                    newListMemberSeqId,
                    updateType.value,
                    actionType.value,
                    memoCategoryNo,
                    memoSearchWord
                ).enqueue(NoWatchListContinuationEvent(updateType, continuation))
            }



        // eachlist 系
        suspend fun deleteEachList(
            entity: NewListProfileEntity, targetType: TargetType, targetList: UserListActionApiConst.TargetList
        ): HpmResult<UserListActionResponse> =
            deleteEachList("[${entity.member_seq_id}]", targetType, targetList)

        /**
         * Deletes each-list entries. The check is the reverse of the type-list delete: only
         * DeleteType.Single sends IDs, and every other delete type sends an empty string. The
         * one-entity overload above wraps a single member_seq_id, for example "[42]", and uses the
         * default Single.
         */
        suspend fun deleteEachList(entities: List<NewListProfileEntity>, targetType: TargetType,
                                   targetList: TargetList, deleteType: DeleteType = DeleteType.Single
        ): HpmResult<UserListActionResponse> {
            val newListMemberSeqId = if (deleteType == DeleteType.Single) {
                entities.joinToString(",", "[", "]") { it.member_seq_id }
            } else { "" }

            return deleteEachList(newListMemberSeqId, targetType, targetList, deleteType)
        }

        /**
         * The footprint branch tags its event with UserListAction.DELETE_FOOTPRINTS, so
         * DeleteEachListEvent gets both the continuation and the action kind.
         */
        private suspend fun deleteEachList(
            newListMemberSeqId: String, targetType: TargetType, targetList: UserListActionApiConst.TargetList,
            deleteType: DeleteType = DeleteType.Single
        ): HpmResult<UserListActionResponse> =
            when (targetType) {
                TargetType.Foot ->
                    suspendCoroutine { continuation ->
                        val action = UserListAction.DELETE_FOOTPRINTS
                        // Unlike the list-update senders, this request carries no location string,
                        // and targetType and targetList are sent as their own value strings.
                        Requestor.getInstance().delete_each_list(
                            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "delete_eachlist.php"),
                            HpmContext.getInstance().hpmDeviceId,
                            HpmContext.getSessionToken(),
                            newListMemberSeqId,
                            targetType.value,
                            targetList.value,
                            deleteType.value
                        ).enqueue(DeleteEachListEvent(continuation, action))
                    }
                else -> throw NotImplementedException("")
            }



        // memo 系
        fun deleteMemo(entities: List<ListMemoEntity>, memoCategoryNo: String, memoSearchWord: String,
                       deleteType: DeleteType, callback: SimpleResultCallback<HpmResult<UserListActionResponse>>) {
            // Memo delete sends IDs only for DeleteType.Single; other delete types send an empty
            // ID string. The category number and search word are sent in every case.
            val memoMemberSeqId: String = if (deleteType == DeleteType.Single) {
                entities.joinToString(",", "[", "]") { it.getmember_seq_id() }
            } else { "" }

            // The result reaches callback through DeleteMemoEvent. This request also carries no
            // location string.
            Requestor.getInstance().delete_memo(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "delete_memo.php"),
                HpmContext.getInstance().hpmDeviceId,
                HpmContext.getSessionToken(),
                memoMemberSeqId,
                memoCategoryNo,
                memoSearchWord,
                deleteType.value
            ).enqueue(DeleteMemoEvent(callback))
        }



        // message 系
        fun deleteMessage(entities: List<MessageEntity>, deleteType: DeleteType, tabNo: Int,
                          callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            // Both ID strings are built from the same entities in the same order, pairing each
            // getmy_seq_id with its getto_seq_id, for example "[1,1]" and "[4,6]". Any delete type
            // other than Single sends two empty strings.
            val myMemberSeqIds = if (deleteType == DeleteType.Single) {
                entities.joinToString(",", "[", "]") { it.getmy_seq_id() }
            } else { "" }
            val toMemberSeqIds = if (deleteType == DeleteType.Single) {
                entities.joinToString(",", "[", "]") { it.getto_seq_id() }
            } else { "" }
            // The tab index picks the message action code with the same fallback as the deny and
            // no-watch helpers: any index outside 0 to 4 sends MessageAll.
            val type =
                when (tabNo) {
                    0 -> ActionType.MessageAll
                    1 -> ActionType.MessageUnread
                    2 -> ActionType.MessageUnReply
                    3 -> ActionType.MessageReply
                    4 -> ActionType.MessageSaved
                    else -> ActionType.MessageAll
                }

            // Here the location string is passed after the two ID lists rather than before them as
            // in the list updates. Because the arguments are positional, keep this order when
            // editing the call.
            Requestor.getInstance().delete_message(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "delete_message.php"),
                HpmContext.getInstance().hpmDeviceId,
                HpmContext.getSessionToken(),
                myMemberSeqIds,
                toMemberSeqIds,
                HpmContext.getInstance().locationConvertString,
                deleteType.value,
                type.value
            ).enqueue(DeleteMessageEvent(callback))
        }

        /**
         * Marks messages as read. ReadType.Single sends the paired my and target IDs, any other
         * read type sends empty strings, and the target type sent is always TargetType.Message.
         */
        fun updateReadOn(entities: List<MessageEntity>, readType: ReadType, tabNo: Int,
                         callback: SimpleResultCallback<HpmResult<UserListActionResponse>>
        ) {
            val memberSeqIds = if (readType == ReadType.Single) {
                entities.joinToString(",", "[", "]") { it.getmy_seq_id() }
            } else { "" }
            val targetSeqIds = if (readType == ReadType.Single) {
                entities.joinToString(",", "[", "]") { it.getto_seq_id() }
            } else { "" }
            val type =
                when (tabNo) {
                    0 -> ActionType.MessageAll
                    1 -> ActionType.MessageUnread
                    2 -> ActionType.MessageUnReply
                    3 -> ActionType.MessageReply
                    4 -> ActionType.MessageSaved
                    else -> ActionType.MessageAll
                }

            // Sends the session token but no location string. The tab's action code is sent after
            // the read type.
            Requestor.getInstance().update_read_on(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "update_read_on.php"),
                HpmContext.getInstance().hpmDeviceId,
                HpmContext.getSessionToken(),
                memberSeqIds,
                targetSeqIds,
                TargetType.Message.value,
                readType.value,
                type.value
            ).enqueue(ReadOnApiEvent(callback))
        }

        /**
         * Pins messages by sending two pairs of bracketed ID lists: one for the entities to pin
         * and one for those already pinned. Neither list depends on pinType, so an empty list is
         * sent as "[]".
         */
        fun pinMessage(toPinEntities: List<MessageEntity>, currentPinnedEntities: List<MessageEntity>,
                       pinType: PinType, callback: SimpleResultCallback<HpmResult<UserListActionResponse>>) {
            val toPinMsgMySeqIds = toPinEntities.joinToString(",", "[", "]") { it.getmy_seq_id() }
            val toPinMsgToSeqIds = toPinEntities.joinToString(",", "[", "]") { it.getto_seq_id() }
            val currentPinnedMsgMySeqIds = currentPinnedEntities.joinToString(",", "[", "]") { it.getmy_seq_id() }
            val currentPinnedMsgToSeqIds = currentPinnedEntities.joinToString(",", "[", "]") { it.getto_seq_id() }

            // pinType goes both into the request and into PinMessageEvent, which hands the result
            // to callback.
            Requestor.getInstance().pin_message(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse, "pin_message.php"),
                HpmContext.getInstance().hpmDeviceId,
                toPinMsgMySeqIds,
                toPinMsgToSeqIds,
                currentPinnedMsgMySeqIds,
                currentPinnedMsgToSeqIds,
                pinType.value
            ).enqueue(PinMessageEvent(pinType, callback))
        }

    }

    // API Request Enum
    private enum class ActionType {
        /**
         * Action codes sent to the server with list requests. Only this class can use the enum,
         * and each constant's string comes from value below.
         */
        TypeReceive,
        TypeSelf,
        TypeMutual,
        FootReceive,
        FootSelf,
        MessageAll,
        MessageUnread,
        MessageUnReply,
        MessageReply,
        MessageSaved,
        Memo,
        Ignore,
        DontWatch;

        /**
         * Computed on each access by an exhaustive when, so a new constant must get a code here
         * before the class compiles. The strings are sent exactly as written; MessageUnread, for
         * example, sends "74.2".
         */
        val value: String
            get() = when (this) {
                TypeReceive -> "73.1"
                TypeSelf -> "73.2"
                TypeMutual -> "73.3"
                FootReceive -> "10.1"
                FootSelf -> "10.2"
                MessageAll -> "74.1"
                MessageUnread -> "74.2"
                MessageUnReply -> "74.3"
                MessageReply -> "74.4"
                MessageSaved -> "74.5"
                Memo -> "85.2"
                Ignore -> "91.2"
                DontWatch -> "92.2"
            }
    }
}
