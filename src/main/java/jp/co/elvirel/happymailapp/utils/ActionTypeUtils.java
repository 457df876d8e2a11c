/*
 * Maps an action code string to an Android Intent that opens the matching screen. handleAction
 * compares the code against a chain of literal strings, attaches the extras each target activity
 * reads, and can add new-task and clear-top flags. A code with no branch falls back to a web view
 * if isValidActionType lists it, and otherwise to the main tab screen. handleActionNora covers
 * five codes, sending each to the web view with page and source extras, and returns null for the
 * rest. Some branches also read or update shared state in the HpmContext singleton.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.activity.BirthDateCheckActivity;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.GobackWebviewActivity;
import jp.co.elvirel.happymailapp.activity.InfoDetailActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseHistoryActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseListActivity;
import jp.co.elvirel.happymailapp.activity.PointPurchaseTopActivity;
import jp.co.elvirel.happymailapp.activity.PortraitListActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.activity.SupportInquireActivity;
import jp.co.elvirel.happymailapp.activity.WebviewActivity;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.ProfItem;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.src.footmark.FootMarkActivity;
import jp.co.elvirel.happymailapp.src.typelog.TypeLogActivity;
import jp.co.elvirel.happymailapp.src.typelog.TypelistManagerData;

public class ActionTypeUtils {
    /**
     * Codes accepted by isValidActionType. Matching is exact string equality, so "52.40" is its
     * own code and "052" would not match "52". Of these codes, only 63 to 66 have no explicit
     * branch in handleAction, so only they reach its GobackWebviewActivity fallback.
     */
    private static final List<String> validActionList = Arrays.asList(
            // 30番台
            "33",
            // 50番台
            "50", "51", "52", "52.40","53",
            // 60番台
            "60", "61","63","64","65","66",
            // 70番台
            "70", "71", "72", "73", "74", "75", "76","77","78","79",
            // 80番台
            "80","81", "82", "83"
    );

    /*
     * アクション番号を実装済みかどうかチェック
     * @param  actionType アクション番号
     * @return Boolean
     */
    public static Boolean isValidActionType(String actionType){
        // Codes that handleAction handles explicitly but that are absent from the list, such as 0,
        // 7 or 67, still return false here.
        return validActionList.contains(actionType);
    }

    /**
     * action_type must be non-null, because every branch calls equals on it. message_seq_id
     * carries the main id for most codes (a message, info item, member, genre or tab, depending on
     * the code), while member_seq_id is read only by code 7. The result is never null: an unknown
     * code still yields an intent to MainTabActivity.
     */
    public static Intent handleAction(HpmContext context, String action_type, String message_seq_id, String member_seq_id, boolean isCreateNewTask){
        // アクション実行
        Intent intent = new Intent();
        // These flags can be overwritten. Branches 74, 79, 83, 86 and 87 call setFlags again,
        // which replaces rather than adds, so their intents carry only the flags those branches
        // set.
        if (isCreateNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if(action_type.equals("0")){
            // 「★出会い★」ボタン押下時と同じ動作
            intent.setClass(context,PortraitListActivity.class);
            return intent;

        }else if(action_type.equals("2")){
            // 「掲示板」ボタン押下時と同じ動作
            intent.setClass(context,TypeLogActivity.class);
            return intent;

        }else if(action_type.equals("7")){
            // 他ユーザーからのメッセージの場合
            intent.putExtra("my_seq_id", message_seq_id);
            intent.putExtra("to_seq_id", member_seq_id);
            intent.putExtra("attached_fixed_phrase", "1");
            intent.setClass(context,MessageDetailActivity.class);
            return intent;

        }else if(action_type.equals("10")){
            // 「あしあと」ボタン押下時と同じ動作
            intent.setClass(context,FootMarkActivity.class);
            return intent;

        }else if(action_type.equals("31")){
            // 「お知らせ」タブ（お知らせ一覧）からピックアップした場合
            intent.putExtra("info_seq_id", message_seq_id);
            intent.setClass(context, InfoDetailActivity.class);
            return intent;

        }else if(action_type.equals("32")
                || action_type.equals("40")
                || action_type.equals("41")
                || action_type.equals("42")
                || action_type.equals("43")
                || action_type.equals("44")
                || action_type.equals("45")) {
            // 「★出会い★」ボタン押下時と同じ動作
            intent.setClass(context,PortraitListActivity.class);
            return intent;

        } else if(action_type.equals("33")){
            // 「サポート窓口」（お問い合わせ）メニュー押下時と同じ動作
            intent.setClass(context, SupportInquireActivity.class);
            return intent;

        }else if(action_type.equals("50")
                || action_type.equals("51")
                || action_type.equals("53")
                || action_type.equals("60")
                || action_type.equals("61")
                || action_type.equals("52.40")
        ){
            // Webview表示(処理なし)
            intent.putExtra("action_type", action_type);
            intent.putExtra("message_seq_id", message_seq_id);
            intent.putExtra("need_backbtn", true);
            intent.putExtra("need_activity_transition", false);
            intent.setClass(context, WebviewActivity.class);
            return intent;

        }else if(action_type.equals("52")){
            // 「ポイント購入」ボタン押下時と同じ動作（レベルアップ）
            intent.putExtra("action_type", action_type);
            intent.putExtra("message_seq_id", message_seq_id);
            intent.putExtra("need_backbtn", true);
            intent.putExtra("need_activity_transition", false);
            intent.setClass(context, WebviewActivity.class);
            return intent;

        }else if(action_type.equals("70")){
            // 「ポイント管理」メニュー押下時と同じ動作
            intent.setClass(context, PointPurchaseHistoryActivity.class);

        }else if(action_type.equals("71")){
            // 他人プロフィール表示
            intent.putExtra("member_seq_id", message_seq_id);
            intent.putExtra("member_thumbnail","");
            intent.putExtra("member_nickname","");
            intent.putExtra("member_age","");
            intent.putExtra("member_sex","");
            intent.putExtra("member_residence","");
            intent.putExtra("member_location","");
            intent.putExtra("member_last_loged_in", "");
            intent.setClass(context, OtherProfileActivity.class);
            return intent;

        }else if(action_type.equals("72")){
            // 「掲示板」→ジャンル→スレ一覧→投稿ボタン（モード移動）とほぼ同じ動作
            intent.putExtra("edit_mode", 0);
            intent.putExtra("genre_code", message_seq_id);
            intent.setClass(context, BoardEditActivity.class);
            return intent;

        }else if(action_type.equals("73")){
            // 「掲示板」→ジャンル→スレ一覧表示
            HpmContext.getInstance().setDataTypelistManagerData(
                    (TypelistManagerData obj) -> obj.setTypeTabSelected(message_seq_id));
            intent.putExtra("tab_select", message_seq_id);
            intent.setClass(context, TypeLogActivity.class);
            return intent;

        }else if(action_type.equals("74")){
            // メインタブ（タブ番号2）表示
            intent.putExtra("currentTabNo", 2);
            // setFlags replaces the flags set from isCreateNewTask and leaves only CLEAR_TOP, so
            // this code never gets NEW_TASK, even when it was requested. Code 79 below does the
            // same with tab 3.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context, MainTabActivity.class);
            return intent;

        }else if(action_type.equals("75")){
            // メッセージＢＯＸ表示
            intent.putExtra("to_seq_id", message_seq_id);
            intent.setClass(context, MessageDetailActivity.class);
            return intent;

        }else if(action_type.equals("76")){
            // 「ポイント購入」ボタン押下時と同じ動作
            if(context.isNeedShowAppMainte_){
                // アプリメンテ中
                intent.setClass(context, PointPurchaseTopActivity.class);

            }else {
                // 通常動作
                intent.setClass(context, PointPurchaseListActivity.class);
            }
            return intent;

        }else if(action_type.equals("77")){
            // 写メSTOREトップ表示（自分）
            intent.setClass(context, PictureTopActivity.class);
            return intent;

        }else if(action_type.equals("78")){
            // 自分のプロフィール表示
            intent.putExtra("handle_action_myprofile", true);
            intent.setClass(context, MyProfileActivity.class);
            return intent;

        }else if(action_type.equals("79")){
            // メインタブ（タブ番号3）表示
            intent.putExtra("currentTabNo", 3);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(context,MainTabActivity.class);
            return intent;

        }else if(action_type.equals("80")){
            // 通報画面表示
            intent.putExtra("title_string", context.getString(R.string.string_alert));
            intent.putExtra("data_url", "send_tuhou.php");
            intent.putExtra("need_backbtn", true);
            intent.putExtra("need_activity_transition", true);
            Bundle expansionData = new Bundle();
            expansionData.putString("member_seq_id", message_seq_id);
            expansionData.putString("member_sex", "");
            expansionData.putString("member_nickname", "");
            expansionData.putString("data_from_scene", "3");
            expansionData.putInt("data_type", 2);
            intent.putExtra("webview_expansion_data", expansionData);
            intent.setClass(context, WebviewActivity.class);
            return intent;

        }else if(action_type.equals("81")){
            // 認証トップ表示
            intent.setClass(context, AttestationTopActivity.class);
            return intent;

        }else if(action_type.equals("82")){
            // プロフィール編集→自己ＰＲ（詳細）表示と同じ動作
            String prof_name ;
            ProfLayoutInfoHelper.PROF_LAYOUT_TYPE prof_type;

            // 性別に応じたプロフィールレイアウトを設定
            String sex = MasterDataConverter.getProfileValue(HpmContext.getInstance(), MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "member_sex");

            if(sex.equals("1")) {
                prof_type = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_MALE;
            } else {
                prof_type = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_FEMALE;
            }
            // obi名称取得 自己PR表示
            List<ProfLayoutInfo> activeList = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(prof_type);
            Gson gson = new Gson();

            // prof_name ends up as the obi of the last layout whose content holds a member_comment
            // item. If no layout has one, it stays null and the title extra is null.
            prof_name = null;
            // 自己PRタイトル名を取得
            for (ProfLayoutInfo parts : activeList) {
                // 自己PR(アイテム)設定
                ProfItem[] profItem = gson.fromJson(parts.content.toString(), ProfItem[].class);

                for( ProfItem item : profItem){
                    if(item.item.equals("member_comment")){

                        prof_name = parts.obi;

                    }
                }
            }

            // At least one entry for member_comment must exist, because get(0) supplies the length
            // limit and notice below. Its maxlength must also parse as an int, or parseInt throws.
            List<ProfItemInfo> activeProfItem = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList("member_comment");
            // 現在のプロフ情報のコメント値取得→コメント値からテキスト表示文字列をコード値から取得
            String prof_value = MasterDataConverter.getProfileValue(HpmContext.getInstance(), MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, "member_comment");
            // The stored comment value is passed through getProfComment with argument 1, and the
            // same result is sent as both data_code and data_string.
            String prof_comemnt_value = MasterDataConverter.getProfComment(prof_value, 1);

            intent.putExtra("title_string", prof_name);
            intent.putExtra("data_key", "member_comment");
            intent.putExtra("data_code", prof_comemnt_value);
            intent.putExtra("data_string", prof_comemnt_value);
            intent.putExtra("max_text_size", Integer.parseInt(activeProfItem.get(0).maxlength.toString()));
            intent.putExtra("notice_text", activeProfItem.get(0).notice.toString());
            // data_type is sent as the String form of the COMMENT constant, not as an int.
            intent.putExtra("data_type", String.valueOf(AppConstants.profileDataRowType.COMMENT));
            intent.setClass(context, ProfileEditActivity.class);
            return intent;

        }else if(action_type.equals("67")){
            // 生年月日確認画面表示
            intent.putExtra("intent_from_login", true);
            intent.setClass(context, BirthDateCheckActivity.class);

        }else if(action_type.equals("83")){
            // メインタブ（タブ番号4）表示
            intent.putExtra("currentTabNo", 4);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MainTabActivity.class);
        }
        // メインタブ（タブ番号0）表示
        else if(action_type.equals("86")){
            intent.putExtra("currentTabNo", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MainTabActivity.class);
        }
        // メインタブ（タブ番号1）表示
        else if(action_type.equals("87")){
            intent.putExtra("currentTabNo", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, MainTabActivity.class);
        }
        else{
            // Only listed codes that have no branch above count as valid here, which means 63 to
            // 66, and they open GobackWebviewActivity rather than WebviewActivity. Any other code,
            // such as 1, 62 or an empty string, opens the main tab with maintab_activity set.
            if (isValidActionType(action_type)) {
                // Webview表示
                intent.putExtra("action_type", action_type);
                intent.putExtra("message_seq_id", message_seq_id);
                intent.putExtra("need_backbtn", true);
                intent.putExtra("need_activity_transition", false);
                intent.setClass(context, GobackWebviewActivity.class);

            } else {
                // 不正なアクション番号時の動作
                // TopPage表示
                intent.putExtra("maintab_activity", true);
                intent.setClass(context, MainTabActivity.class);
            }
        }
        return intent;
    }

    /**
     * A reduced mapping for codes 0, 2, 7, 10 and 31, each of which opens WebviewActivity. Codes
     * other than 0 add a page key in pg and "push" in sp_url. Any other code returns null, so
     * callers must check the result before starting it. action_type must be non-null.
     */
    public static Intent handleActionNora(HpmContext context, String action_type, String message_seq_id, String member_seq_id, boolean isCreateNewTask){
        Intent intent = new Intent();
        if (isCreateNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        if(action_type.equals("0")){
            // 「★出会い★」ボタン押下時と同じ動作
            intent.setClass(context, WebviewActivity.class);
            return intent;

        }else if(action_type.equals("2")){
            // 「掲示板」ボタン押下時と同じ動作
            intent.setClass(context, WebviewActivity.class);
            intent.putExtra("pg", "type");
            intent.putExtra("sp_url", "push");
            return intent;

        }else if(action_type.equals("7")){
            // 他ユーザーからのメッセージの場合
            intent.setClass(context, WebviewActivity.class);
            intent.putExtra("pg", "msg");
            intent.putExtra("sp_url", "push");
            // Unlike handleAction, code 7 here sends the ids under member_seq_id and
            // message_seq_id.
            intent.putExtra("member_seq_id", member_seq_id);
            intent.putExtra("message_seq_id", message_seq_id);
            return intent;

        }else if(action_type.equals("10")){
            // 「あしあと」ボタン押下時と同じ動作
            intent.setClass(context, WebviewActivity.class);
            intent.putExtra("pg", "ashi");
            intent.putExtra("sp_url", "push");
            return intent;

        }else if(action_type.equals("31")){
            // 「お知らせ」タブ（お知らせ一覧）からピックアップした場合
            intent.setClass(context, WebviewActivity.class);
            intent.putExtra("pg", "oshirase");
            intent.putExtra("sp_url", "push");
            intent.putExtra("info_seq_id", message_seq_id);
            return intent;
        }

        return null;

    }
}
