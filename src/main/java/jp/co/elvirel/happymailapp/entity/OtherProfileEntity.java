/*
 * Wraps a public list of OtherProfileInfo items under the field name other_profile.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.OtherProfileInfo;

public class OtherProfileEntity {
	public List<OtherProfileInfo> other_profile;
}
