/*
 * Holds one page of profiles with paging counts and passes the point service flag on to the app
 * context.
 */
package jp.co.elvirel.happymailapp.api.response

import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.src.common.entity.NewListProfileEntity

data class NewListProfileResponse (
        var all_count: Int?,
        var page: Int?,
        var pages: Int?,
        var per_page: Int?,
        var profile_list: ArrayList<NewListProfileEntity>?,
        var all_act_count: String?,
        var today_act_count: String?,
        var point_service_flg : String?,
        var query_set: String?,
        var search_box_msg: String?
)  : BaseModel(){

    /**
     * Runs only while the context's isNeedShowLoginBonus is false. Then "1" gives true and any
     * other value, null included, gives false. Once that property is true, this leaves the context
     * as it is.
     */
    fun successListProfileWork(hpmContext: HpmContext) {
        if (!hpmContext.isNeedShowLoginBonus) {
            hpmContext.setLoginBonus("1" == this.point_service_flg)
        }
    }
}
