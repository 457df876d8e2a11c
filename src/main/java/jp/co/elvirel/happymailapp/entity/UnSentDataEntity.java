/*
 * Holds a public list of UnSentDataInfo items, null until a caller assigns it.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.model.UnSentDataInfo;

public class UnSentDataEntity {
    public ArrayList<UnSentDataInfo> data;
}
