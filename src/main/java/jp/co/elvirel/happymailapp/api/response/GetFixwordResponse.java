/*
 * Holds the fixword list as a public ArrayList of FixWordEntity on a BaseModel subclass, with no
 * logic.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.FixWordEntity;

public class GetFixwordResponse extends BaseModel {

    public ArrayList<FixWordEntity> fixword;
}
