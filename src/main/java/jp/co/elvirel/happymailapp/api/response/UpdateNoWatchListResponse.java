/*
 * Parsed reply after a no-watch list update, giving all_count as an int.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class UpdateNoWatchListResponse extends BaseModel {

    public int all_count;

}
