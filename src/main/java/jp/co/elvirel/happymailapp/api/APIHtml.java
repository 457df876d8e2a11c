/*
 * Declares a Retrofit POST call whose response body is read as a String.
 */
package jp.co.elvirel.happymailapp.api;

import retrofit2.Call;
import retrofit2.http.POST;

public class APIHtml {
  public interface Request {
    @POST("{}")
    Call<String> get_web_view();
  }
}
