/*
 * Parsed movie upload reply with the returned movie_id and available_point strings.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class UploadMovieResponse extends BaseModel {

    public String movie_id;
    public String available_point;

}
