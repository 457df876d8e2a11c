/*
 * Wraps a public list of OtherProfileInitialInfo items, field named other_profile_initial.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.OtherProfileInitialInfo;

public class OtherProfileInitialEntity {
	public List<OtherProfileInitialInfo> other_profile_initial;
}
