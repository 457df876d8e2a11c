/*
 * Holds a movie URL and an available point string; getMovieUrlSuccessWork copies only
 * available_point into the given HpmContext, leaving movie_url for the caller.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;

public class GetMovieUrlResponse extends BaseModel {

    public String movie_url;
    public String available_point;

    public void getMovieUrlSuccessWork(HpmContext hpmContext) {
        hpmContext.setAvailablePoint(available_point);
    }
}
