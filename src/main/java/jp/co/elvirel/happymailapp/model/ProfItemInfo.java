package jp.co.elvirel.happymailapp.model;

/**
 * Most fields are typed Object, so callers must check the runtime type before use.
 */
public class ProfItemInfo {
    private static final long serialVersionUID = 1L;
    public String property; // 項目キー
    public Object item; // 項目キー表記名
    public Object item_limit; // 上限文字数
    public Object notice; // 注意書き
    public Object placeholder_text; // プレースフォル文字列
    public Object placeholder_color; // プレースフォルテキスト色
    public Object setting_color; // 設定済のテキスト色
    public Object default_item; // 未設定時文字列
    public Object default_color; // 未設定時テキスト色
    public Object maxlength; // 上限文字数
    public Object type; // 項目種別
    public int item_type; // 項目種別
}
