/*
 * Holds the list of memo categories together with a single message string sent with that list.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.MemoCategoryEntity;

public class MemoCategoryResponse extends BaseModel {
    public String memocategory_msg;
    public ArrayList<MemoCategoryEntity> memocategory;
}
