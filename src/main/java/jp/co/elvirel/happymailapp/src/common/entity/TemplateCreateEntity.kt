/*
 * Builds one flat list of template rows from a message detail response. The original and template
 * message fields are each parsed by Gson into CallTemplateEntity lists. Each entry's msg is
 * emoji-unescaped in place and wrapped with its position and a kind tag. Originals come first,
 * then templates, and header alignment is always 0.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import jp.co.elvirel.happymailapp.api.response.MessageDetailResponse
import jp.co.elvirel.happymailapp.entity.CallTemplateEntity
import jp.co.elvirel.happymailapp.utils.EmojiUtils

data class TemplateCreateEntity(
    var index: Int, var type: Int, val headerTextAlignment: Int,
    var apiData: CallTemplateEntity, val genreName: String = ""
) {
    companion object {
        val TYPE_ORIGINAL = 0
        val TYPE_TEMPLETE = 1
        val TYPE_HEADER = 2


        /**
         * The cast to T is unchecked, so a T that does not match typeToken fails only where the
         * result is used.
         */
        fun<T> parseArray(json: String, typeToken:Type): T {
            return Gson().fromJson(json, typeToken)
        }

        fun createList(response: MessageDetailResponse, genreName: String): List<TemplateCreateEntity> {
            val type = object: TypeToken<List<CallTemplateEntity>>(){}.type

            // Each field goes through its string form, so that string must be a JSON array of
            // CallTemplateEntity.
            val parsedOriginal = parseArray<List<CallTemplateEntity>>(response.message_original.toString(), type)
            val parsedTemplate = parseArray<List<CallTemplateEntity>>(response.message_template.toString(), type)

            // The index restarts at 0 for each list, so a row is identified by index and type
            // together. For example, 2 originals and 1 template give (0,ORIGINAL), (1,ORIGINAL),
            // (0,TEMPLETE).
            val list1 = parsedOriginal.mapIndexed {index, callTemplateEntity ->
                callTemplateEntity.msg = EmojiUtils.emojiUnescaper(callTemplateEntity.msg)
                TemplateCreateEntity(index, TYPE_ORIGINAL, 0, callTemplateEntity, genreName)
            }

            val list2 = parsedTemplate.mapIndexed {index, callTemplateEntity ->
                callTemplateEntity.msg = EmojiUtils.emojiUnescaper(callTemplateEntity.msg)
                TemplateCreateEntity(index, TYPE_TEMPLETE, 0, callTemplateEntity, genreName)
            }

            return list1 + list2
        }
    }
}
