/*
 * Holds the parsed message detail for the send screen and answers age-verification questions from
 * it. Until parseArguments runs, or if parsing gives null, canEditMessageFlag returns false and
 * needAgeVerificationBeforeSendMsg returns false.
 */
package jp.co.elvirel.happymailapp.src.message

import androidx.lifecycle.ViewModel

import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity

class FixedSentenceSendMessageViewModel : ViewModel() {

    var messageResponse : MessageDetailResponse? = null
        private set


    private fun getAgeVerification() : AgeVerificationFlag? {
        return messageResponse?.age_verification_flg?.let { AgeVerificationFlag.initValue(it) }
    }
    /**
     * Editing is allowed for any flag other than NO_SEND_NG, but not when the flag is missing.
     */
    fun canEditMessageFlag() : Boolean {
        val flag = getAgeVerification() ?: return false
        return flag != AgeVerificationFlag.NO_SEND_NG
    }
    fun needAgeVerificationBeforeSendMsg() : Boolean {
        return ageVerificationInfo() != null
    }
    fun ageVerificationInfo() : AgeVerificationEntity? {
        return messageResponse?.age_verification_1_transient
    }


    fun parseArguments(messageResponseJson: String) {
        messageResponse = MessageDetailResponse.initWithJson(messageResponseJson)
    }

}
