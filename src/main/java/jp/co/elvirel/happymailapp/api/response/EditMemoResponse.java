/*
 * Holds the memo list as one public ArrayList of MemoEntity on a BaseModel subclass, with no
 * logic.
 */
package jp.co.elvirel.happymailapp.api.response;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.MemoEntity;

public class EditMemoResponse extends BaseModel {

    public ArrayList<MemoEntity> memo;
}
