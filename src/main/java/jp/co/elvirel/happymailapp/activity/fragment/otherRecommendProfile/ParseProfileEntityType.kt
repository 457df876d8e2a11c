/*
 * Gson type token for decoding JSON into a string-to-string HashMap.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import com.google.gson.reflect.TypeToken

class ParseProfileEntityType : TypeToken<HashMap<String, String>>()
