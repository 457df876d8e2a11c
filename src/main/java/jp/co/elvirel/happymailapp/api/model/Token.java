/*
 * Plain holder pairing a token string with an identity string.
 */
package jp.co.elvirel.happymailapp.api.model;

public class Token {
    public String token;
    public String identity;
}
