/*
 * Receives the genre lists and genre type names, and responseParse spreads them into shared state.
 * It registers this response as the singleton's genre result, copies the flag and the lists into a
 * new RequestResultModel kept in resultModel, and sets the board's pure and himitsu genre names on
 * the given context from the first two genre types.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class GetGenreResponse extends BaseModel {

    public String adult_flg;

    public ArrayList<GenreEntity> genre_pure;
    public ArrayList<GenreEntity> genre_adult;
    public ArrayList<LinkedTreeMap<String, String>> genre_type;

    /**
     * transient, so Gson neither fills nor writes it; it holds the model from the latest
     * responseParse call.
     */
    public transient RequestResultModel resultModel;

    public void responseParse(HpmContext hpmContext) {
        HpmContext.getInstance().setGetGenreResult(this);
        resultModel = new RequestResultModel();
        LogUtils.i("Mylog", getClass().getSimpleName() + ":responseParse_@");
        resultModel.addResultMap("adult_flg", adult_flg);
        if (genre_pure != null)
            resultModel.setArrayGenrePureList(genre_pure);
        if (genre_adult != null)
            resultModel.setArrayGenreAdultList(genre_adult);
        if (genre_type != null) {
            int index = 0;
            // Each map in genre_type is looked up by its own position as a string key. Example:
            // [{"0":"A"},{"1":"B"}] yields genre_type0=A and genre_type1=B. A map missing its
            // index key passes null to addResultMap.
            for (LinkedTreeMap<String, String> genreType : genre_type) {
                resultModel.addResultMap("genre_type" + String.valueOf(index)
                        , genreType.get(String.valueOf(index)));
                index += 1;
            }
        }
        // With fewer than two genre types, these names come from whatever getResultMapValue
        // returns for an absent key.
        hpmContext.setBillBoardGenrePureName(resultModel.getResultMapValue("genre_type0"));
        hpmContext.setBillBoardGenreHimitsuName(resultModel.getResultMapValue("genre_type1"));
    }
}
