/*
 * Takes the saved queries and three interest blocks for profile search, and getters expose each
 * one. successGetInterestWork first stores the interest, name-interest and default-setting
 * entities on the HpmContext singleton. It then flattens each entity into its own list of
 * InterestProfileInfo rows, tagged with item_type 1, 2 or 3, and hands the combined
 * SearchProfileEntity to the singleton's interest profile helper.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.InterestDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestEntity;
import jp.co.elvirel.happymailapp.entity.NameInterestEntity;
import jp.co.elvirel.happymailapp.entity.SearchProfileEntity;
import jp.co.elvirel.happymailapp.entity.SearchQueryEntity;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;

public class GetInterestResponse extends BaseModel {

    /**
     * Package-private, so code in other packages reads these fields through the getters below.
     */
    ArrayList<SearchQueryEntity> save_query_list;
    InterestEntity interest;
    NameInterestEntity name_interest;
    InterestDefaultSettingEntity default_setting;
    /**
     * Declared as an int here, while other responses in this package hold adult_flg as a String.
     */
    int adult_flg;

    public ArrayList<SearchQueryEntity> getSave_query_list() {
        return save_query_list;
    }

    public InterestEntity getInterestEntity() {
        return interest;
    }

    public NameInterestEntity getNameInterestEntity() {
        return name_interest;
    }

    public InterestDefaultSettingEntity getInterestDefaultSettingEntity() {
        return default_setting;
    }

    public int getAdult_flg() {
        return adult_flg;
    }

    /**
     * Uses HpmContext.getInstance() throughout. interest, name_interest and default_setting must
     * all be non-null, since each one's toString() is parsed. The entities are stored on the
     * context before parsing, so a parse failure still leaves them set.
     */
    public void successGetInterestWork() {
        HpmContext.getInstance().setSearchInterest(getInterestEntity());
        HpmContext.getInstance().setSearchNameInterest(getNameInterestEntity());
        HpmContext.getInstance().setSearchInterestDefaultSetting(getInterestDefaultSettingEntity());
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // A plain new Gson() parses each entity's toString() text into a HashMap, so the rows
        // follow hash order rather than JSON order.
        Map interestMap = new Gson().fromJson(interest.toString(), type);
        Map nameMap = new Gson().fromJson(name_interest.toString(), type);
        Map defaultSettingMap = new Gson().fromJson(default_setting.toString(), type);

        // 各項目のデータ入れる
        SearchProfileEntity searchProfileEntity = new SearchProfileEntity();
        searchProfileEntity.interest_profile = new ArrayList<>();
        searchProfileEntity.interest_nickname = new ArrayList<>();
        searchProfileEntity.default_setting = new ArrayList<>();
        // item_type 1: interest, 2: name interest, 3: default setting
        int i = 0;
        Set set = interestMap.entrySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            InterestProfileInfo interestProfileInfo = new InterestProfileInfo();
            interestProfileInfo.item_type = 1;
            interestProfileInfo.property = entry.getKey();
            // Only non-empty values are copied; an empty string or null leaves value at its
            // default.
            if ((entry.getValue() != null) && !(entry.getValue().equals(""))) {
                interestProfileInfo.value = entry.getValue().toString();
            }
            searchProfileEntity.interest_profile.add(i, interestProfileInfo);
            i++;
        }
        // Nickname interests repeat the same loop with item_type 2 and their own list.
        i = 0;
        set = nameMap.entrySet();
        iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            InterestProfileInfo interestProfileInfo = new InterestProfileInfo();
            interestProfileInfo.item_type = 2;
            interestProfileInfo.property = entry.getKey();
            if ((entry.getValue() != null) && !(entry.getValue().equals(""))) {
                interestProfileInfo.value = entry.getValue().toString();
            }
            searchProfileEntity.interest_nickname.add(i, interestProfileInfo);
            i++;
        }
        // Default settings follow with item_type 3 into the default_setting list.
        i = 0;
        set = defaultSettingMap.entrySet();
        iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            InterestProfileInfo interestProfileInfo = new InterestProfileInfo();
            interestProfileInfo.item_type = 3;
            interestProfileInfo.property = entry.getKey();
            if ((entry.getValue() != null) && !(entry.getValue().equals(""))) {
                interestProfileInfo.value = entry.getValue().toString();
            }
            searchProfileEntity.default_setting.add(i, interestProfileInfo);
            i++;
        }
        // The helper receives all three lists at once, after every loop has finished.
        HpmContext.getInstance().getInterestProfileInfoHelper().setInterestProfileItemEntity(searchProfileEntity);
    }
}
