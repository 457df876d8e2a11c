/*
 * Groups base URLs, redirect URLs, twilio_url and mail_domain strings with a v2_file_android list.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel

/**
 * Every string defaults to empty text, and only v2_file_android may be null.
 */
data class UrlResponse(
    var base_url : String = "",
    var twilio_url : String = "",
    var webview_redirect_url : String = "",
    var webview_redirect_purchase_url : String = "",
    var mail_domain : String = "",
    var base_url_v2 : String = "",
    var v2_file_android: ArrayList<String>? = null
)
    : BaseModel()
