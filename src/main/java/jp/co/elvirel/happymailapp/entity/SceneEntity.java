package jp.co.elvirel.happymailapp.entity;

/** シーンエンティティ. */
public class SceneEntity {
    /** シーンID.  */
    public final String sceneId;
    /** シーン名. */
    public final String name;

    /**
     * コンストラクタ
     * @param sceneId シーンID
     * @param name シーン名
     */
    public SceneEntity(String sceneId, String name) {
        // Both fields are final and set only here, so an instance never changes. Null is accepted
        // for either.
        this.sceneId = sceneId;
        this.name = name;
    }
}
