/*
 * Parsed reply holding two lists, countries and residences, each mapped to its own entity type.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.CountryEntity;
import jp.co.elvirel.happymailapp.entity.ResidenceListEntity;

public class RegisterAreaListResponse extends BaseModel {

    public ArrayList<CountryEntity> country_list;
    public ArrayList<ResidenceListEntity> residence_list;

}
