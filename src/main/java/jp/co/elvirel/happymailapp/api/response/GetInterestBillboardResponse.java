/*
 * Takes the saved search queries, interest settings and default settings for board search, and
 * hands them on in two ways. responseParse copies whichever parts are present into a new
 * RequestResultModel. getBillBoardInterestSuccessWork stores this response and the interest entity
 * on the given HpmContext. It then flattens the interest and default-setting entities into lists
 * of InterestBillBoardInfo property and value rows, and gives those lists to the context's
 * interest info helper.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.SearchBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.SearchQueryEntity;
import jp.co.elvirel.happymailapp.model.InterestBillBoardInfo;
import jp.co.elvirel.happymailapp.model.RequestResultModel;

public class GetInterestBillboardResponse extends BaseModel {
    public String adult_flg;
    public ArrayList<SearchQueryEntity> save_query_list;
    public InterestBillBoardEntity interest_billboard;
    public InterestBillBoardDefaultSettingEntity default_setting;

    /**
     * Parts that are null are skipped, so their setters are never called on the new model.
     */
    public RequestResultModel responseParse() {
        RequestResultModel resultModel = new RequestResultModel();
        resultModel.addResultMap("adult_flg", adult_flg);
        if (save_query_list != null)
            resultModel.setArraySearchQueryList(save_query_list);
        if (interest_billboard != null) {
            resultModel.setInterestBillBoardEntity(interest_billboard);
        }
        if (default_setting != null) {
            resultModel.setInterestBillBoardDefaultSettingEntity(default_setting);
        }
        return resultModel;
    }

    /**
     * Both interest_billboard and default_setting must be non-null, because toString() is called
     * on each. Their text must also parse as a flat JSON object of strings for the map conversion
     * to succeed.
     */
    public void getBillBoardInterestSuccessWork(HpmContext hpmContext) {

        hpmContext.setGetInterestBillboardResult(this);
        hpmContext.setInterestBillBoardEntity(interest_billboard);

        // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type, so Gson
        // can build a string map.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // Entries come out in HashMap iteration order, so the info rows do not follow the JSON key
        // order.
        Map interestMap = new SuperBaseModel().gson().fromJson(interest_billboard.toString(), type);
        Map defaultSettingMap = new SuperBaseModel().gson().fromJson(default_setting.toString(), type);

        // 各項目のデータ入れる
        SearchBillBoardEntity searchProfileEntity = new SearchBillBoardEntity();
        searchProfileEntity.interest_billboard = new ArrayList<>();
        searchProfileEntity.default_setting = new ArrayList<>();

        // item_type 1: interest, 2: default setting
        int i = 0;
        Set set = interestMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            InterestBillBoardInfo interestProfileInfo = new InterestBillBoardInfo();
            interestProfileInfo.item_type = 1;
            interestProfileInfo.property = entry.getKey();
            // Null or empty values leave value unset. Example: {"age":"20","area":""} gives two
            // rows, age with value 20 and area with no value assigned.
            if ((entry.getValue() != null) && !(entry.getValue().equals(""))) {
                interestProfileInfo.value = entry.getValue().toString();
            }
            searchProfileEntity.interest_billboard.add(i, interestProfileInfo);
            i++;
        }

        // The counter restarts for the default-setting list, which follows the same rules with
        // item_type 2.
        i = 0;
        set = defaultSettingMap.entrySet();
        iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            InterestBillBoardInfo interestProfileInfo = new InterestBillBoardInfo();
            interestProfileInfo.item_type = 2;
            interestProfileInfo.property = entry.getKey();
            if ((entry.getValue() != null) && !(entry.getValue().equals(""))) {
                interestProfileInfo.value = entry.getValue().toString();
            }
            searchProfileEntity.default_setting.add(i, interestProfileInfo);
            i++;
        }
        // The helper receives the entity only after both lists are complete.
        hpmContext.getInterestBillBoardInfoHelper().setInterestBillBoardItemEntity(searchProfileEntity);
    }
}
