/*
 * Holds a picture URL and two int flags, btn_disp_flg and btn_main_flg, as public fields with no
 * logic.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class GetPictureDetailResponse extends BaseModel {
   public String picture_url;
   public int btn_disp_flg;
   public int btn_main_flg;
}
