/*
 * Push notification payload. Its JSON keys, shown in the comment below, map onto final fields
 * through SerializedName, and Expose marks every field for Gson setups that require it.
 */
package jp.co.elvirel.happymailapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * {
 * "identity" : "xxxxxxxx",
 * "Title": "タイトル",
 * "Body": "内容",
 * "Data": { "key-1":"val-1","key-2":"val-2"},
 * "Tag" : ["tag1", "tag2"]
 * }
 */
public class Notification {
    @SerializedName("identity")
    @Expose
    public final String identity;

    @SerializedName("Title")
    @Expose
    public final String title;

    @SerializedName("Body")
    @Expose
    public final String body;

    @SerializedName("Data")
    @Expose
    public final Map<String, String> data;

    @SerializedName("Tag")
    @Expose
    public final List<String> tag;

    /**
     * Parameter order puts title before identity, unlike the field order, so callers must pass
     * them in this order.
     */
    public Notification(String title, String identity, String body, Map<String, String> data, List<String> tag) {
        this.title = title;
        this.identity = identity;
        this.body = body;
        this.data = data;
        this.tag = tag;
    }
}
