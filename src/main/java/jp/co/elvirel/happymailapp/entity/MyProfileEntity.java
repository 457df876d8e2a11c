/*
 * Holds a public list of MyProfileInfo entries, null until assigned.
 */
package jp.co.elvirel.happymailapp.entity;

import java.util.List;

import jp.co.elvirel.happymailapp.model.MyProfileInfo;

public class MyProfileEntity {
    public List<MyProfileInfo> my_profile;

    public MyProfileEntity() {

    }
}
