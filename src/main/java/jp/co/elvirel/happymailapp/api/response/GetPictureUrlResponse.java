/*
 * Carries the server's reply to a picture request: remaining points, a picture URL, a picture list
 * and a footer flag.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.PictureEntity;

public class GetPictureUrlResponse extends BaseModel {
	public String available_point;
	public String picture_url;
	public ArrayList<PictureEntity> picture_list;
	public String footer_flg;
	
	public void getPictureSuccessWork(HpmContext context) {
		context.setAvailablePoint(available_point);		
	}
	
	public int getFooterFlg() {
		// Throws NumberFormatException when footer_flg is null or not an integer.
		return Integer.parseInt(footer_flg);
	}
	
	

}
