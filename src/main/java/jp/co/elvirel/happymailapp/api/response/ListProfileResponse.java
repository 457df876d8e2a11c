/*
 * Holds one page of profiles and, through successListProfileWork, pushes two of its flags into the
 * shared HpmContext after a list request.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;

public class ListProfileResponse extends BaseModel {

    public String query_set;
    public String today_act_count;
    public String all_act_count;
    public int page;
    public int pages;
    public int per_page;
    public int all_count;
    public String search_box_msg;
    public String age_popup;
    public String point_service_flg;    // 1|0
    public ArrayList<ListProfileEntity> profile_list;

    /**
     * The login bonus is overwritten only while the context does not need to show it, and it
     * becomes true only for "1". A popup value of "1" sets the age-verification dialog flag, which
     * this method never clears.
     */
    public void successListProfileWork(HpmContext hpm) {
        if (!hpm.isNeedShowLoginBonus()) {
            hpm.setLoginBonus(point_service_flg != null && point_service_flg.equals("1"));
        }

        if (this.age_popup != null && this.age_popup.equals("1")) {
            HpmContext.getInstance().setNeedShowAgeVfCompDialog(true);
        }
    }
}
