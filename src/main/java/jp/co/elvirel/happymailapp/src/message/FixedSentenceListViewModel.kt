/*
 * Turns message-detail JSON from a Bundle into the list of header and template rows for the
 * fixed-sentence list, and builds the send-page data for a chosen row or a new one.
 * FixedSentenceProc must run first: it stores the parsed response and sets originalCount and
 * isNowMaxOriginalCount, which nextPageData and createPageData then read. The age-verification
 * flag in that response decides whether header rows appear and whether save checkboxes are
 * offered.
 */
package jp.co.elvirel.happymailapp.src.message

import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.CallTemplateEntity
import jp.co.elvirel.happymailapp.src.common.entity.TemplateCreateEntity
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendCheckboxEntity
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendMessageEntity

class FixedSentenceListViewModel: ViewModel() {

    companion object {
        const val TEMPLATE_SEND = "1"
        const val TEMPLATE_REPLY = "2"
        const val TEMPLATE_BILLBOARD = "3"
        const val TEMPLATE_BILLBOARD_ORIGINAL_ID = "5"
    }

    /**
     * Number of original save slots; once originalCount reaches 2, the list counts as full.
     */
    val ORIGINAL_MAX_COUNT = 2
    var originalCount = 0
        private set
    var isNowMaxOriginalCount = false
        private set

    private var messageDetailResponse_ : MessageDetailResponse? = null

    private fun getAgeVerification() : AgeVerificationFlag? {
        return messageDetailResponse_?.age_verification_flg?.let { AgeVerificationFlag.initValue(it) }
    }
    fun ageVerificationOk() : Boolean {
        return this.getAgeVerification() == AgeVerificationFlag.OK
    }

    var entities = MutableLiveData<List<TemplateCreateEntity>>()

    /**
     * Returns without changing any state if "fixed_sentence" is missing or fails to parse, so
     * entities keeps its earlier value. For example, two original rows make isNowMaxOriginalCount
     * true and add two header rows (indexes 0 and 1), while one original row adds a single header.
     */
    fun FixedSentenceProc(bundle: Bundle) {
        val jsonStr = bundle.getString("fixed_sentence") ?: return
        val genreName = bundle.getString("genre_name", "")
        val entity = convertJsonToResponse(jsonStr) ?: return
        messageDetailResponse_ = entity
        val templateItems = TemplateCreateEntity.createList(entity, genreName)
        // Only TYPE_ORIGINAL rows count toward the saved-slot total.
        originalCount = templateItems.filter { it.type == TemplateCreateEntity.TYPE_ORIGINAL }.size
        isNowMaxOriginalCount = originalCount >= ORIGINAL_MAX_COUNT
        val ctx = HpmContext.getInstance()
        // A missing or non-OK age-verification flag gives no header rows at all.
        val headerItems: List<TemplateCreateEntity> = if(!ageVerificationOk()) {
            emptyList()
        } else {
            if(isNowMaxOriginalCount) {
                listOf(
                    TemplateCreateEntity(0, TemplateCreateEntity.TYPE_HEADER, 4,
                        CallTemplateEntity("", ctx.hpmGetSTring(R.string.string_fixed_sentence_list_max_header1))
                    ),
                    TemplateCreateEntity(1, TemplateCreateEntity.TYPE_HEADER, 4,
                        CallTemplateEntity("", ctx.hpmGetSTring(R.string.string_fixed_sentence_list_max_header2))
                    )
                )
            } else {
                listOf(TemplateCreateEntity(0, TemplateCreateEntity.TYPE_HEADER, 2,
                    CallTemplateEntity("", ctx.hpmGetSTring(R.string.string_fixed_sentence_list_header1))
                ))
            }
        }
        // Headers always come before the template rows; setting value this way must happen on the
        // main thread.
        entities.value = headerItems + templateItems
    }

    private fun convertJsonToResponse(json: String) : MessageDetailResponse? {
        return MessageDetailResponse.initWithJson(json)
    }


    private fun initNextPageData(entity: TemplateCreateEntity, checkboxData: List<TemplateSendCheckboxEntity>, isAutoSave : Boolean = false, isOverWrite : Boolean = false) : TemplateSendMessageEntity {
        return TemplateSendMessageEntity(entity.apiData, checkboxData, isAutoSave, isOverWrite)
    }

    /**
     * With age verification not OK, no checkbox is offered. An original row gets one checkbox for
     * its own slot. A template row, when the list is full, gets one checkbox per slot. Any other
     * row gets a checkbox for the next free slot: originalCount 1 gives slot 1, labelled "2".
     */
    fun nextPageData(entity: TemplateCreateEntity) : TemplateSendMessageEntity {
        val ageVerificationInfo = getAgeVerification()
        if(ageVerificationInfo != AgeVerificationFlag.OK) {
            return initNextPageData(entity, emptyList())
        }
        if(entity.type == TemplateCreateEntity.TYPE_ORIGINAL) {
            val pos = entity.index
            // A row that already has text is passed as isOverWrite, so saving replaces that slot.
            val isOriginal = entity.apiData.msg.isNotEmpty()
            val checkboxData = TemplateSendCheckboxEntity(pos, String.format(HpmContext.getInstance().hpmGetSTring(R.string.string_fixed_sentence_checkbox_save), (pos+1).toString()))
            return initNextPageData(entity, listOf(checkboxData), false, isOriginal)
        } else {
            if(entity.type == TemplateCreateEntity.TYPE_TEMPLETE && isNowMaxOriginalCount) {
                val checkboxDataList = (0 until ORIGINAL_MAX_COUNT).map { TemplateSendCheckboxEntity(it, String.format(HpmContext.getInstance().hpmGetSTring(R.string.string_fixed_sentence_checkbox_save), (it+1).toString())) }
                return initNextPageData(entity, checkboxDataList)
            } else {
                val pos = originalCount
                val checkboxData = TemplateSendCheckboxEntity(pos, String.format(HpmContext.getInstance().hpmGetSTring(R.string.string_fixed_sentence_checkbox_save), (originalCount+1).toString()))
                return initNextPageData(entity, listOf(checkboxData))
            }
        }
    }

    /**
     * The billboard flag maps to its own ID; every other flag is used unchanged.
     */
    private fun templateOriginalId(template_flg: String) : String {
        return if (template_flg == TEMPLATE_BILLBOARD) {
            // 掲示板は別IDを使う
            TEMPLATE_BILLBOARD_ORIGINAL_ID
        } else {
            template_flg
        }
    }

    /**
     * Builds an empty auto-save entry whose ID is "<originalId>_<originalCount+1>". For example,
     * flag "3" with originalCount 0 gives "5_1", and no parsed response falls back to "1", giving
     * "1_1".
     */
    fun createPageData() : TemplateSendMessageEntity {
        val templateFlg = messageDetailResponse_?.template_flg ?: TEMPLATE_SEND
        val originalId = templateOriginalId(templateFlg)
        val entity = CallTemplateEntity(
            "${originalId}_${originalCount+1}",
            ""
        )
        return TemplateSendMessageEntity(
            entity,
            listOf(TemplateSendCheckboxEntity(originalCount, HpmContext.getContext().getString(R.string.string_saved_auto))),
            true
        )
    }

}
