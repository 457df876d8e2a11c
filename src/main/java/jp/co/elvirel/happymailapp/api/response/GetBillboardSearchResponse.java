/*
 * Turns the pure_search_item block into a list of SceneEntity for display. The list is built on
 * the first call that finds entries, and the same cached list is returned after that.
 */
package jp.co.elvirel.happymailapp.api.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.SceneEntity;

public class GetBillboardSearchResponse extends BaseModel {
    @SerializedName("pure_search_item")
    private SearchItemEntity pure_search_item;

    //内部画面表示用場面タグ
    private final List<SceneEntity> sceneList = new ArrayList<>();

    public List<SceneEntity> getSceneList() {
        // Without a search item, a new empty list is returned and nothing is cached.
        if (pure_search_item == null) {
            return new ArrayList<>();
        }
        // The cached list itself is returned, so changes a caller makes to it persist. If no
        // entries are found, the next call tries again.
        if (sceneList.isEmpty()) {
            pure_search_item.forEach((s, s2) -> sceneList.add(new SceneEntity(s, s2)));
        }
        return sceneList;
    }
}
