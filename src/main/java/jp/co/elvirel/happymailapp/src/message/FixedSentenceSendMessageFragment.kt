/*
 * Shows an editable template message, lets the user pick at most one of two template-save
 * checkboxes, and hands the final text and choice to `sendCallback` as JSON. `onCreateView` parses
 * the arguments before `initControls`, because the controls, the checkbox pairing and the restored
 * draft all read `templateSendMessageEntity`. Each text change updates the counter, the checkbox
 * activation and the send button. Sending may first pass an age-verification dialog, then always
 * waits for the server text-limit check. A back press without sending stores the draft under the
 * template id, to be restored on the next open. `onViewCreated` then loads the target member's
 * profile for the thumbnail, the link label and the popup.
 */
package jp.co.elvirel.happymailapp.src.message

import android.os.Bundle
import android.text.Editable
import android.text.SpannedString
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels

import com.bumptech.glide.Glide

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment
import jp.co.elvirel.happymailapp.activity.fragment.ProfileInfoPopup
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.event.APIEvent
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.customview.CustomInputEditTextView
import jp.co.elvirel.happymailapp.customview.SaveTemplateCheckBox
import jp.co.elvirel.happymailapp.entity.CallTemplateEntity
import jp.co.elvirel.happymailapp.entity.ProfileEntity
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendCheckboxEntity
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendMessageEntity
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils
import jp.co.elvirel.happymailapp.utils.ImageUtils
import jp.co.elvirel.happymailapp.utils.JsonUtils
import jp.co.elvirel.happymailapp.utils.StringUtils
import jp.co.elvirel.happymailapp.utils.UserUniquePreferenceUtils

import kotlin.math.max

/**
 * 定型文メッセージ送信画面
 */
class FixedSentenceSendMessageFragment : BaseFragment() {
    /**
     * Only shown as the denominator of the counter label; nothing in this class cuts the text to
     * this length, so the limit is left to the server check.
     */
    private val MAX_TEXT_SIZE = 800
    private var edittext_ :CustomInputEditTextView? = null
    private var tvCount_ :TextView? = null
    private var checkboxBtn1_ :SaveTemplateCheckBox? = null
    private var checkboxBtn2_ :SaveTemplateCheckBox? = null
    private var sendBtn_ :AppCompatButton? = null

    /**
     * Filled in layout order, button 1 then button 2, skipping missing views; `loopCheckboxArray`
     * pairs these views with `checkboxData` counting from the end.
     */
    private val checkboxArray: ArrayList<SaveTemplateCheckBox> = ArrayList()

    private val viewModel:FixedSentenceSendMessageViewModel by viewModels()

    /**
     * Receives the same JSON that is kept in `resultJson`, and only after the text-limit check
     * succeeds.
     */
    var sendCallback :ActivityResultCallback<String>? = null
    var resultJson = ""
    /**
     * Set to true only in `onSendMessageEvent`; `pressBackKeyHandle` uses it to choose between
     * deleting and saving the draft.
     */
    private var isSendMessage = false
    /**
     * One key holds drafts for every template; entries inside the stored list are told apart by
     * template id.
     */
    private val preferenceInputTextKey: String
        get() = "message_temp_input_text"

    /**
     * Holds the entity of the checkbox currently toggled on, or null; forced to the first entry
     * when the template is auto-saved.
     */
    private var selectedCheckbox: TemplateSendCheckboxEntity? = null

    /**
     * Default with empty id, empty text and no checkboxes, kept when the arguments are missing or
     * their JSON does not parse; `loopCheckboxArray` then runs zero times.
     */
    private var templateSendMessageEntity =
        TemplateSendMessageEntity(CallTemplateEntity(id = "", msg = ""), emptyList())

    private var memberSeqId: String = ""
    private var memberSex: String = ""

    /**
     * Pairs a checkbox view with the entity `loopCheckboxArray` aligned to it.
     */
    private data class CheckBoxCallbackData(
        val checkbox: SaveTemplateCheckBox,
        val entity: TemplateSendCheckboxEntity
    )

    /**
     * JSON shape stored in preferences: a growing list of id and text pairs, one added per unsent
     * back press.
     */
    private data class TempInputText(
        val inputTextList: ArrayList<CallTemplateEntity>
    )

    private var mOverwriteAttentionTxt: TextView? = null
    private var mProfileFrame: LinearLayout? = null
    private var mThumbnail: ImageView? = null
    private var mTransToProfileTxt: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_fixed_sentence_send, container, false)
        // Must run before `initControls`, which reads the parsed entity and the view-model flags.
        parseArguments()
        initControls(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // プロフィールを取得
        callRequestGetProfile()
    }

    private fun parseArguments() {
        val bundle = this.arguments ?: return

        // 対象会員のID/性別を取得
        memberSeqId = bundle.getString("member_seq_id", "")
        memberSex = bundle.getString("member_sex", "")

        val dataJsonText = bundle.getString("data_json_text", "")
        val messageString = bundle.getString("message_string", "")

        viewModel.parseArguments(messageString)

        // A null result leaves the empty default entity in place.
        val gotEntity = JsonUtils.getEntity(dataJsonText, TemplateSendMessageEntity::class.java)
        if (gotEntity == null) {
            return
        }
        templateSendMessageEntity = gotEntity
    }

    private fun setText(text: String) {
        edittext_?.setText(text)
    }
    private fun getNowText(): String {
        val nowText = edittext_?.text ?: return ""
        // Returns an empty string both when the edit view is missing and when it holds no text.
        return if (nowText.isEmpty()) "" else nowText.toString()
    }

    /**
     * Resets the text to the template's default message. It then passes the checkbox whose
     * `isSelected` is true, the last one in loop order, back through `clickCheckboxEvent`. That
     * toggles it and sets `selectedCheckbox` from its new state.
     */
    fun rollbackInput() {
        // デフォルトの文章に戻し
        setText(templateSendMessageEntity.apiData.msg)
        // checkboxエントリ見分け
        var checkbox:View? = null
        loopCheckboxArray { data ->
            if (data.checkbox.isSelected) {
                checkbox = data.checkbox
            }
        }
        // デフォルトの文章のチェックを反映
        checkbox?.let {
            clickCheckboxEvent(it)
        }
    }

    /**
     * Expected to be called by the host on back press; what happens depends on whether a send
     * already went out.
     */
    fun pressBackKeyHandle() {
        if (isSendMessage) {
            // 送信したら消す
            deleteTempInputText()
        } else {
            // 送信してなかったら残す
            saveTempInputText()
        }
    }

    private fun loadTempInputText(): TempInputText {
        val json = UserUniquePreferenceUtils.get(preferenceInputTextKey)
        if (json.isEmpty()) {
            return TempInputText(ArrayList())
        }
        // Empty or unparsable JSON gives a fresh empty list, so callers can always append.
        return JsonUtils.getEntity(json, TempInputText::class.java) ?: TempInputText(ArrayList())
    }

    /**
     * 入力したテキストを一時保存
     */
    private fun saveTempInputText() {
        val text = getNowText()
        val inputArray = loadTempInputText()

        val templateData = CallTemplateEntity(
            id = templateSendMessageEntity.apiData.id,
            msg = text
        )

        // Appends rather than replaces, so one template id can appear many times. For example,
        // saving A:"hi" and then A:"hello" stores both, and `initControls` reverses the list so
        // "hello" is found first.
        inputArray.inputTextList.add(templateData)

        val json = JsonUtils.getJson(inputArray)
        UserUniquePreferenceUtils.set(preferenceInputTextKey, json)
    }

    /**
     * 一時保存を削除
     */
    private fun deleteTempInputText() {
        // Removes the whole key, so one successful send clears the drafts of every template, not
        // just this one.
        UserUniquePreferenceUtils.delete(preferenceInputTextKey)
    }

    /**
     * Null views are skipped, so `checkboxArray` never holds nulls and its size is 0 to 2.
     */
    private fun addCheckboxBtn( checkboxBtn :SaveTemplateCheckBox?) {
        if (checkboxBtn==null) {
            return
        }
        checkboxArray.add(checkboxBtn)
    }

    /**
     * Gives radio-like behaviour: the tapped checkbox toggles and every other paired checkbox is
     * unselected. `selectedCheckbox` takes the tapped view's `data`, which `initControls` set, or
     * null when the toggle turned it off. Views that are not `SaveTemplateCheckBox` are ignored.
     */
    private fun clickCheckboxEvent( checkboxBtn :View) {
        val checkboxBtn1 = checkboxBtn as? SaveTemplateCheckBox
        if (checkboxBtn1 == null) {
            return
        }

        loopCheckboxArray { data ->
            if (data.checkbox === checkboxBtn) {
                data.checkbox.toggle()
                if (data.checkbox.isSelected) {
                    selectedCheckbox = checkboxBtn1.data
                } else {
                    selectedCheckbox = null
                }
            } else {
                data.checkbox.unselect()
            }
        }
    }

    private fun initControls(rootView: View) {
        // 余白タップでキーボードを閉じる
        rootView.findViewById<LinearLayout>(R.id.fragment_fixed_send_frame).setOnClickListener { v: View? ->
            edittext_?.closeKeyboard()
        }

        checkboxBtn1_ = rootView.findViewById(R.id.fragment_fixed_send_checkbox_btn1)
        checkboxBtn2_ = rootView.findViewById(R.id.fragment_fixed_send_checkbox_btn2)

        // チェックボックスを登録
        addCheckboxBtn(checkboxBtn1_)
        addCheckboxBtn(checkboxBtn2_)

        // Gives each paired checkbox its entity and label. For auto-saved templates the box is
        // hidden and gets no click listener, so the selection can only come from the preset below.
        loopCheckboxArray { data ->
            data.checkbox.data = data.entity

            data.checkbox.setText(data.entity.msg)

            if (templateSendMessageEntity.isAutoSaved) {
                // チェックボックスを無効化
                data.checkbox.setCheckBoxVisibility(View.GONE)
                data.checkbox.isActivated = false
            } else {
                data.checkbox.setOnClickListener { view ->
                    clickCheckboxEvent(view)
                }
            }
        }

        if (templateSendMessageEntity.isAutoSaved) {
            // Auto-saved templates preselect the first checkbox entry; this needs `checkboxData`
            // to be non-empty, or indexing 0 throws.
            selectedCheckbox = templateSendMessageEntity.checkboxData[0]
        }

        // 証書必要な要文の場合、申請画面に遷移のボタンを表示するか否か
        val mTv :TextView = rootView.findViewById(R.id.fragment_fixed_send_txt)
        // The label shows only when the view model reports that the message cannot be edited;
        // tapping it opens the certification confirmation.
        mTv.visibility = (if (viewModel.canEditMessageFlag()) View.GONE else View.VISIBLE)
        mTv.setOnClickListener { v ->
            val hpmContext = HpmContext.getInstance()
            val title = hpmContext.resources.getString(R.string.string_addstation)
            val message = hpmContext.resources.getString(R.string.confirm_msg_need_attestation)

            showNeedCertificationConfirm(title, message, title, "")
        }

        tvCount_ = rootView.findViewById(R.id.fragment_fixed_send_tv_count)
        sendBtn_ = rootView.findViewById(R.id.fragment_fixed_send_btn)
        // When the view model asks for age verification, the dialog runs first and only resumes
        // sending after verification succeeds.
        sendBtn_?.setOnClickListener { view: View ->
            if (viewModel.needAgeVerificationBeforeSendMsg()) {
                showAgeVerificationDialog()
            } else {
                onSendMessageEvent()
            }
        }
        edittext_ = rootView.findViewById(R.id.fragment_fixed_send_et)
        // Registered before the `setText` below, so if this view notifies watchers on `setText` as
        // `EditText` does, the counter and the enabled states start from the restored text.
        edittext_?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                onInputTextChanged()
            }
        })

        // 一時保存があれば戻す
        val dataArray = loadTempInputText().inputTextList
        // Reversing puts the most recently saved draft first, so `firstOrNull` picks the newest
        // entry for this template id.
        dataArray.reverse()

        val tempEntity = dataArray.firstOrNull { data ->
            data.id == templateSendMessageEntity.apiData.id
        }
        val tempString = tempEntity?.msg

        // Without a draft for this id, the template's default message is shown.
        setText(tempString ?: templateSendMessageEntity.apiData.msg)

        // 上書き保護に該当する場合、注意メッセージ表示
        mOverwriteAttentionTxt = rootView.findViewById(R.id.txt_overwrite_attention)
        mOverwriteAttentionTxt?.visibility = if (templateSendMessageEntity.isOverWrite) View.VISIBLE else View.GONE
        // プロフィールタップして遷移するフレーム
        mProfileFrame = rootView.findViewById(R.id.frame_profile)
        mProfileFrame?.setOnClickListener {
            showProfileInfoPopup()
        }
        // サムネイル画像
        mThumbnail = rootView.findViewById(R.id.thumbnail)
        // プロフィール確認テキスト
        mTransToProfileTxt = rootView.findViewById(R.id.txt_trans_to_profile)
    }

    /**
     * Public and also re-entered after successful age verification, so every path to a send goes
     * through the text-limit check.
     */
    fun onSendMessageEvent() {
        // 入力テキストの文字数のチェック
        callCheckTextLimit { succeed ->
            if (!succeed) {
                return@callCheckTextLimit
            }

            val nowText = getNowText()
            // 送信オブジェクトセット
            val copiedCheckboxData = ArrayList<TemplateSendCheckboxEntity>()
            selectedCheckbox?.let {
                copiedCheckboxData.add(it)
            }
            val sendData = TemplateSendMessageEntity(
                CallTemplateEntity(
                    id = templateSendMessageEntity.apiData.id,
                    msg = nowText
                ),
                copiedCheckboxData
            )
            // Set before the callback fires, so a later back press deletes the drafts instead of
            // saving them.
            isSendMessage = true
            resultJson = JsonUtils.getJson(sendData)
            sendCallback?.onActivityResult(resultJson)
        }
    }

    /**
     * Aligns the last N checkboxes with the N entities. With 2 checkboxes and 1 entity,
     * `startFromIndex` is `max(0, 2-1) = 1`, so only the second checkbox is paired, with entity 0.
     * With 2 checkboxes and 3 entities, `startFromIndex` is 0 and entity 2 is never visited.
     */
    private fun loopCheckboxArray(callback: ActivityResultCallback<CheckBoxCallbackData>) {
        val arraySize = checkboxArray.size
        val startFromIndex = max(0, arraySize - templateSendMessageEntity.checkboxData.size)

        for (index in startFromIndex until arraySize) {
            val checkbox = checkboxArray[index]
            val index2 = index - startFromIndex
            val entity = templateSendMessageEntity.checkboxData[index2]

            callback.onActivityResult(CheckBoxCallbackData(
                checkbox,
                entity
            ))
        }
    }

    // 年齢認証ダイアログ表示
    private fun showAgeVerificationDialog() {
        // Without dialog info, this returns silently and nothing is sent.
        val info = viewModel.ageVerificationInfo() ?: return

        // Button index 1 starts the verification request, and success goes back to sending; any
        // other index logs out.
        super.showAgeVerificationDialog({ buttonIndex
            ->
            if (buttonIndex == 1) {
                // 年齢認証申請を始める
                super.callRequestAgeVerification(object :
                    APIEvent<BaseModel>() {
                    override fun onSuccess(response: BaseModel) {
                        // 完了したら送信に戻る
                        onSendMessageEvent()
                    }

                    override fun onFailure(response: BaseModel) {
                        showSimpleErrorDialog(response)
                    }
                }, "3")
            } else {
                // ログアウト
                callRequestAgeVerificationLogout()
            }
        }, info.title, info.body, info.button_1, info.button_2)
    }

    // ログアウト処理
    private fun callRequestAgeVerificationLogout() {
        super.callRequestAgeVerificationLogout(object : APIEvent<BaseModel>() {
            override fun onSuccess(response: BaseModel) {
                // After logout succeeds, the app moves to its start screen.
                gotoStartActivityAfterLogout()
            }

            override fun onFailure(response: BaseModel) {
                showSimpleErrorDialog(response)
            }
        })
    }

    /**
     * 入力テキストの文字数チェック
     */
    private fun callCheckTextLimit(callback: ActivityResultCallback<Boolean>) {
        // Sends the current text to `check_text_limit.php` with the device id and session token.
        // Success reports true; failure shows the error dialog, then reports false, so the send
        // path stops.
        Requestor.getInstance()
            .check_text_limit(
                EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse,
                    "check_text_limit.php"
                ),
                HpmContext.getInstance().hpmDeviceId,
                HpmContext.getSessionToken(),
                getNowText()
            )
            .enqueue(object : APIEvent<BaseModel>() {
                override fun onSuccess(response: BaseModel) {
                    callback.onActivityResult(true)
                }

                override fun onFailure(response: BaseModel) {
                    showSimpleErrorDialog(response)
                    callback.onActivityResult(false)
                }
            })
    }

    private fun activateCheckBoxes(activate:Boolean) {
        loopCheckboxArray { data ->
            data.checkbox.isActivated = activate
        }
    }

    private fun activateSendButton(activate:Boolean) {
        sendBtn_?.isEnabled = activate
    }

    /**
     * The checkboxes become active only for non-blank text that differs from the default message;
     * the send button needs only non-blank text. For example, "   " trims to empty and disables
     * both.
     */
    private fun onInputTextChanged() {
        updateCurrentTextCount()
        val nowText = getNowText()
        val defaultMsg = templateSendMessageEntity.apiData.msg

        val hasText = nowText.trim().length > 0
        activateCheckBoxes(hasText && nowText!=defaultMsg)
        activateSendButton(hasText)
    }

    private fun updateCurrentTextCount() {
        // 入力された文字数を変動させる
        val nowText = getNowText()
        val currentWordCount = nowText.length
        val hpmContext = HpmContext.getInstance()
        val formattedStringCount: String = hpmContext.resources.getString(R.string.string_word)

        // With 12 characters this shows "12/800" followed by the `string_word` suffix.
        tvCount_?.text = "$currentWordCount/$MAX_TEXT_SIZE$formattedStringCount"
    }

    /**
     * A null URL or a missing thumbnail view skips loading; on a load error, the placeholder is
     * chosen from `memberSex`.
     */
    private fun loadThumbnailImage(url: String?) {
        url ?: return
        val frame = mThumbnail ?: return

        Glide.with(HpmContext.getInstance())
            .load(url)
            .circleCrop()
            .error(ImageUtils.getNoImageHolder(memberSex))
            .into(frame)
    }

    /**
     * プロフィール取得
     */
    private fun callRequestGetProfile() {
        // The screen lock shown here is closed in both the success and the failure handler.
        showDisplayLockLoading()
        val fieldList = StringUtils.setFieldListJson(
            JsonUtils.getProfileFieldsGetOther(HpmContext.getInstance(), false, memberSex)
        )
        val packageName = ""

        Requestor.getInstance().get_profile(
            EndPointUrlUtils.getEndPointUrl(HpmContext.getInstance().urlResponse,
                "get_profile.php"
            ),
            HpmContext.getInstance().hpmDeviceId,
            HpmContext.getSessionToken(),
            HpmContext.getInstance().locationConvertString,
            memberSeqId,
            HpmContext.getInstance().seqId,
            "0",
            fieldList,
            "prof",
            packageName
        )
            .enqueue(object : APIEvent<GetProfileResponse>() {
                // Lets the response run `successGetProfileWork` with the app context before
                // `onSuccess`; the `!!` throws if the response is null.
                override fun doAsyncBeforeCallback(): GetProfileResponse? {
                    response!!.successGetProfileWork(HpmContext.getInstance())

                    return response!!
                }

                override fun onSuccess(response: GetProfileResponse?) {
                    onGetProfileSuccess(response)
                }

                override fun onFailure(response: BaseModel) {
                    onGeProfileFailed(response)
                }
            })
    }

    private fun onGetProfileSuccess(response :GetProfileResponse?) {
        closeDisplayLockLoading()

        response?.profile_entity?.let {entity ->
            // 保存
            mProfileEntity = entity

            loadThumbnailImage(entity.profile_picture_url)

            // A sex value of "1" picks the male wording; any other value, including empty, picks
            // the female wording.
            val messageId = if (memberSex == "1") {
                R.string.string_view_male_profile_of
            } else {
                R.string.string_view_female_profile_of
            }

            // Converts the styled resource text to HTML, formats the nickname into it, parses it
            // back, then trims the trailing whitespace that `fromHtml` leaves, so the styling
            // survives `String.format`.
            val messageText = SpannedString.valueOf(getText(messageId))
            val messageHtml = HtmlCompat.toHtml(messageText, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
            val trimmedText = HtmlCompat.fromHtml(String.format(messageHtml, entity.member_nickname),
                HtmlCompat.FROM_HTML_MODE_LEGACY, null, null).trim()

            mTransToProfileTxt?.text = trimmedText
            mTransToProfileTxt?.visibility = View.VISIBLE
            // Posting waits until the label is laid out, so `lineCount` reflects the rendered
            // text; if it wraps past one line, the two-line wording replaces it.
            mTransToProfileTxt?.post {
                // 表示後に2行以上ある場合
                if (mTransToProfileTxt!!.lineCount > 1) {
                    val message2LineId = if (memberSex == "1") {
                        R.string.string_view_2line_male_profile_of
                    } else {
                        R.string.string_view_2line_female_profile_of
                    }

                    val message2LineText = SpannedString.valueOf(getText(message2LineId))
                    val message2LineHtml = HtmlCompat.toHtml(message2LineText, HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)
                    val trimmed2LineText = HtmlCompat.fromHtml(String.format(message2LineHtml, entity.member_nickname),
                        HtmlCompat.FROM_HTML_MODE_LEGACY, null, null).trim()

                    mTransToProfileTxt?.text = trimmed2LineText
                }
            }
        }
    }

    private fun onGeProfileFailed(result: BaseModel) {
        closeDisplayLockLoading()
        showSimpleErrorDialog(result)
    }

    /**
     * Set only by a successful profile load; until then, tapping the profile frame does nothing.
     */
    private var mProfileEntity: ProfileEntity? = null

    /**
     * プロフィールダイアログ表示
     */
    private fun showProfileInfoPopup() {
        mProfileEntity ?: return

        edittext_?.closeKeyboard()
        // The popup is added with an empty tag. `commitAllowingStateLoss` commits even after the
        // activity has saved its state, instead of throwing.
        val bundle = JsonUtils.toBundle(mProfileEntity)
        val popup = ProfileInfoPopup()
        popup.arguments = bundle

        val manager = this.requireActivity().supportFragmentManager
        val transaction = manager.beginTransaction()
        transaction.add(popup, "")
        transaction.commitAllowingStateLoss()
    }
}
