/*
 * Asks the server whether to show a login-type matching popup and, if it answers with error_no 0,
 * shows a non-cancelable LoginTypeDialog over a display lock. Both public entry points go through
 * checkShowMatchingPopupRequest, which lets only one request run at a time and clears the pending
 * flags in HpmContext's typelistManagerData. The dialog reference is the shared state: it blocks a
 * second dialog until a button handler sets it back to null. The profile and type buttons dismiss
 * the dialog and open another screen.
 */
package jp.co.elvirel.happymailapp.src.typelog

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import jp.co.elvirel.happymailapp.activity.MainTabActivity
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment
import jp.co.elvirel.happymailapp.activity.fragment.LoginTypeDialog
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.LoginTypeResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils

class LoginTypeDialogManager(val fragment: BaseFragment) {

    /**
     * Set before the request is sent and reset in both callbacks, so any call made while a request
     * runs is dropped, not queued.
     */
    private var isRequesting = false
    private var loginTypeDialog: LoginTypeDialog? = null

    fun showMatchingPopupIfNeeded(){
        // Proceeds only when the flag is exactly true, so a null typelistManagerData or a null
        // flag both return here.
        if (HpmContext.getInstance().typelistManagerData?.needCheckMatchingPopup != true) {
            return
        }

        // A null loginTypeKbn is sent as an empty string.
        val kbn = HpmContext.getInstance().typelistManagerData?.loginTypeKbn.orEmpty()
        checkShowMatchingPopupRequest(kbn = kbn)
    }

    fun onSendTypeMatching(){
            // Skips the needCheckMatchingPopup check and always requests with kbn "2".
            checkShowMatchingPopupRequest(kbn = "2")
    }

    private fun clearLoginTypePostValue(){
        HpmContext.getInstance().typelistManagerData?.needCheckMatchingPopup = false
        HpmContext.getInstance().typelistManagerData?.loginTypeKbn = ""
    }

    /**
     * The flags are cleared before the request is sent, so a failed request does not leave them
     * set for a later showMatchingPopupIfNeeded.
     */
    private fun checkShowMatchingPopupRequest(kbn: String) {
        if (isRequesting) {
            return
        }
        isRequesting = true

        // initialize
        clearLoginTypePostValue()

        Requestor.getInstance().get_login_type(
            EndPointUrlUtils.getEndPointUrl(
                HpmContext.getInstance().urlResponse,
                "login_type.php"
            ),
            HpmContext.getInstance().hpmDeviceId, HpmContext.getSessionToken(),
            HpmContext.getInstance().locationConvertString, kbn
        ).enqueue(object : APIEvent<LoginTypeResponse>() {
            override fun onSuccess(response: LoginTypeResponse) {
                isRequesting = false
                // Any other error_no ends the flow without a popup.
                if (response.error_no == 0) {
                    // popup
                    showLoginTypeDialog(response)
                }
            }

            override fun onFailure(response: BaseModel) {
                isRequesting = false
            }
        })
    }

    /**
     * Returns early on a missing or "0" member_seq_id, a detached fragment or an existing dialog.
     * All of these checks come before showDisplayLockLoading, so the lock is taken only when a
     * dialog is about to be built.
     */
    private fun showLoginTypeDialog(resultModel: LoginTypeResponse) {
        // parameter to value
        val member_seq_id = resultModel.member_seq_id ?: return
        // Null response fields become empty strings, so every dialog argument is non-null.
        val my_member_thumbnail = resultModel.my_member_thumbnail.orEmpty()
        val to_member_thumbnail = resultModel.to_member_thumbnail.orEmpty()
        val top_img = resultModel.top_img.orEmpty()
        val type_msg = resultModel.type_msg.orEmpty()
        val type_btn = resultModel.type_btn.orEmpty()
        val other_msg = resultModel.other_msg.orEmpty()
        val prof_btn = resultModel.profile_btn.orEmpty()
        val fromMemberSex = resultModel.my_member_sex.orEmpty()
        val toMemberSex = resultModel.to_member_sex.orEmpty()

        val activity = fragment.activity ?: return
        if ("0" == member_seq_id) {
            // seqid errorはありえない
            return
        }
        if (loginTypeDialog != null) {
            return
        }

        // This lock is closed by the close, profile and type button handlers.
        fragment.showDisplayLockLoading()

        val fm = activity.supportFragmentManager
        // show the dialog on the main thread
        Handler(Looper.getMainLooper()).post(Runnable {
            // loginTypeDialog is assigned only inside this task, so two posts queued before either
            // runs would both pass the earlier check; this second check lets only the first build
            // a dialog.
            if (loginTypeDialog != null) {
                return@Runnable
            }
            val args = Bundle().apply {
                putString("member_seq_id", member_seq_id)
                putString("top_img", top_img)
                putString("my_member_thumbnail", my_member_thumbnail)
                putString("to_member_thumbnail", to_member_thumbnail)
                putString("type_msg", type_msg)
                putString("type_btn", type_btn)
                putString("other_msg", other_msg)
                putString("profile_btn", prof_btn)
                putString("my_member_sex", fromMemberSex)
                putString("to_member_sex", toMemberSex)
            }
            loginTypeDialog = LoginTypeDialog().apply {
                arguments = args
                // With isCancelable false the dialog is closed only through the listener callbacks
                // below, which are also what release the display lock.
                isCancelable = false
            }

            val ft= fm.beginTransaction()
            ft.add(loginTypeDialog!!, "")
            // The transaction is only scheduled here, so the listener set next in the same
            // main-thread task is in place before the dialog is created. The state-loss variant
            // allows the add after the activity state has been saved.
            ft.commitAllowingStateLoss()

            // callback
            loginTypeDialog!!.setListener(
                object : LoginTypeDialog.Listener {
                    // Does not dismiss the dialog itself; it releases the lock and clears the
                    // reference so a later request can show a new dialog.
                    override fun onCloseBtn() {
                        fragment.closeDisplayLockLoading()
                        loginTypeDialog = null
                    }

                    // Uses the member id passed in by the dialog, not the member_seq_id captured
                    // from the response. The other profile extras are sent empty.
                    override fun onProfBtn(memberSeqId: String) {
                        if (loginTypeDialog == null) {
                            return
                        }
                        fragment.closeDisplayLockLoading()

                        if (loginTypeDialog != null) {
                            try {
                                loginTypeDialog!!.dismissAllowingStateLoss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        loginTypeDialog = null

                        // 他のユーザプロフィール画面にそのまま飛ぶ
                        val intent = Intent(activity, OtherProfileActivity::class.java).apply {
                            putExtra("member_seq_id", memberSeqId)
                            putExtra("member_thumbnail", "")
                            putExtra("member_nickname", "")
                            putExtra("member_age", "")
                            putExtra("member_sex", "")
                            putExtra("member_residence", "")
                            putExtra("member_location", "")
                            putExtra("member_last_loged_in", "")
                        }
                        fragment.callStartActivitySlideInTransition(intent)
                    }

                    override fun onTypeBtn() {
                        if (loginTypeDialog == null) {
                            return
                        }
                        fragment.closeDisplayLockLoading()

                        if (loginTypeDialog != null) {
                            try {
                                loginTypeDialog!!.dismissAllowingStateLoss()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // The reference is cleared even if the dismiss threw, so a new dialog can
                        // still be shown later.
                        loginTypeDialog = null

                        // タイプマッチング一覧を取っておく
                        val tab_select = "3"

                        // タイプマッチング一覧管理クラスにも値を設定しておく
                        HpmContext.getInstance().typelistManagerData?.typeTabSelected = tab_select

                        val intent =
                            Intent(activity, MainTabActivity::class.java).apply {
                                putExtra("currentTabNo", 5)
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainTabActivity
                                // forward and finishes the activities above it, instead of
                                // stacking a new one.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                putExtra("tab_select", tab_select)
                            }
                        fragment.callStartActivitySlideInTransition(intent)
                    }

                }
            )
        })

    }
}
