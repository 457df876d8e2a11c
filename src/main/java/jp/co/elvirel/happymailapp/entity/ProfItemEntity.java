/*
 * Wraps a public prof_item list of ProfItemInfo entries, without parceling.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.ProfItemInfo;

public class ProfItemEntity {
    public List<ProfItemInfo> prof_item;
}
