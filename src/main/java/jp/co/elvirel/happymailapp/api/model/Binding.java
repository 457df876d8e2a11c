/*
 * Immutable set of values for a notification registration. The constructor stores each argument as
 * given, so the tag list is the caller's own list object.
 */
package jp.co.elvirel.happymailapp.api.model;

import java.util.List;

/**
 * 通知の登録 (register-binding) に送る内容
 */
public class Binding {
    public final String identity;
    public final String endpoint;
    public final String address;
    public final String bindingType;
    public final List<String> tag;

    public Binding(String identity, String endpoint, String address, String bindingType, List<String> tag) {
        this.identity = identity;
        this.endpoint = endpoint;
        this.address = address;
        this.bindingType = bindingType;
        this.tag = tag;
    }
}
