package jp.co.elvirel.happymailapp.entity;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;

/**
 * メッセージ詳細の相手情報(message_detail の member_info)の1行。
 * type は "text"(コメント) か "check"(選択項目)、key はプロフィール項目キー、
 * title は見出し(空なら見出し行なし)、content は値。
 */
public class MemberInfoEntity extends SuperBaseModel {
    private String type;
    private String key;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
