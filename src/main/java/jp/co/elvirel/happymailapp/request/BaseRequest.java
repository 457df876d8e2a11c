/*
 * Declares an empty request base class with no fields or methods.
 */
package jp.co.elvirel.happymailapp.request;

public class BaseRequest {
}
