/*
 * Empty final class; it declares no fields or methods.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

public final class BoardConditionFragment$$ExternalSyntheticBackport0 {
}
