/*
 * Wraps a public list of OtherProfileListInfo items under field name other_profile_list.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.OtherProfileListInfo;

public class OtherProfileListEntity {
	public List<OtherProfileListInfo> other_profile_list;
}
