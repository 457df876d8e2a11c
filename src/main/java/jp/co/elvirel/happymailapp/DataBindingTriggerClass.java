/*
 * An empty class with no members or behaviour of its own.
 */
package jp.co.elvirel.happymailapp;

public class DataBindingTriggerClass {
}
