/*
 * Pairs a template's API data with its checkbox items, plus auto-save and overwrite flags that
 * both default to false.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import jp.co.elvirel.happymailapp.entity.CallTemplateEntity

data class TemplateSendMessageEntity(
    var apiData: CallTemplateEntity,
    var checkboxData: List<TemplateSendCheckboxEntity>,
    var isAutoSaved: Boolean = false, var isOverWrite: Boolean = false
)
