/*
 * Holds a single identity string, set once through the constructor.
 */
package jp.co.elvirel.happymailapp.api.model;

public class Identity {
    public String identity;

    public Identity(String identity_param){
        identity = identity_param;
    }
}
