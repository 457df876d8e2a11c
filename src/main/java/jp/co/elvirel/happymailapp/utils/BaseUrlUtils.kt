/*
 * Resolves the API URLs the app uses: it asks the URL endpoint at the configured base URL and
 * stores the returned UrlResponse on the HpmContext singleton. When the answer is missing or the
 * call fails, it instead stores a UrlResponse built from default string resources. The caller's
 * CommonDialogCallBack is notified with 1 after storing, in every path.
 */
package jp.co.elvirel.happymailapp.utils

import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.api.Requestor
import jp.co.elvirel.happymailapp.api.response.UrlResponse
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack
import jp.co.elvirel.happymailapp.context.HpmContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object BaseUrlUtils {

    /**
     * 使用するBaseURLを取得し、HpmContextに保存する
     */
    fun checkBaseUrl(callback: CommonDialogCallBack) {
        val baseUrl: String = HpmContext.getInstance().resources.getString(R.string.api_hpm_base_url)
        // enqueue runs the call asynchronously, so HpmContext.urlResponse is only set once one of
        // the callbacks below runs; code that depends on it should wait for onResultCallBack.
        val call: Call<UrlResponse> = Requestor.getUrlRequest().get_urls(baseUrl)

        call.enqueue(object : Callback<UrlResponse?> {

            override fun onResponse(call: Call<UrlResponse?>, response: Response<UrlResponse?>) {
                val urlResponse = response.body()
                // A response is accepted only with a body and a non-empty base_url; Retrofit gives
                // a null body for non-2xx responses, so those also fall through to the defaults.
                if (urlResponse != null && urlResponse.base_url.isNotEmpty()) {
                    val ctx: HpmContext = HpmContext.getInstance()
                    ctx.urlResponse = urlResponse
                } else {
                    // 使用する url を URL ページで取得できなかった場合、デフォルトの value に基づいて HpmContext の urlResponse 値を保存
                    val result: UrlResponse = UrlResponse()
                    // These are the same defaults as in onFailure, so a change to one list must be
                    // made in both to keep the fallback consistent.
                    result.base_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_base_url)
                    result.twilio_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_twilio_url)
                    result.webview_redirect_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_webview_redirect_url)
                    result.webview_redirect_purchase_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_webview_redirect_purchase_url)
                    result.mail_domain = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_support_url)
                    result.base_url_v2 = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_base_url_v2)
                    HpmContext.getInstance().urlResponse = result
                }
                callback.onResultCallBack(1)
            }

            // Network or conversion failure: the defaults are stored and the callback still
            // receives 1, so the caller cannot tell this case from success by the result code
            // alone.
            override fun onFailure(call: Call<UrlResponse?>, t: Throwable) {
                // 使用する url を URL ページで取得できなかった場合、デフォルトの value に基づいて HpmContext の urlResponse 値を保存
                val result: UrlResponse = UrlResponse()
                result.base_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_base_url)
                result.twilio_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_twilio_url)
                result.webview_redirect_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_webview_redirect_url)
                result.webview_redirect_purchase_url = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_webview_redirect_purchase_url)
                result.mail_domain = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_support_url)
                result.base_url_v2 = HpmContext.getInstance().resources.getString(R.string.api_hpm_default_base_url_v2)
                HpmContext.getInstance().urlResponse = result
                callback.onResultCallBack(1)
            }
        })
    }
}
