/*
 * Holds the int request codes that tag each screen started for a result, so the returning callback
 * can tell which screen answered. Codes are grouped by feature in number bands: registration at 0
 * to 13 and settings in the 20s and 30s. Point purchase and lists sit in the 80s and 90s. My page,
 * picture and movie use the 500s, search the 600s, other profiles the 700s, the board the 800s and
 * messages 901. Web, map and verification take the 1000s, and later features run from 2000 up. A
 * handler matches only on the int, so a new code must differ from every code the same screen can
 * receive.
 */
package jp.co.elvirel.happymailapp.constants;

/**
 * アクティビティ遷移のリクエストコード
 */
public class RequestCodeConstants {

    /**
     * 0 is still usable, since Android returns a result for any request code of zero or more.
     */
    public static final int REQUEST_SPLASH = 0;
    public static final int REQUEST_START = 1;
    public static final int REQUEST_REGISTER_FIRST = 2;
    public static final int REQUEST_REGISTER_SECOND = 3;
    public static final int REQUEST_REGISTER_THIRD = 4;
    public static final int REQUEST_REGISTER_FOURTH = 5;
    public static final int REQUEST_REGISTER_FIFTH = 6;
    public static final int REQUEST_REGISTER_COMMENT_INPUT = 7;
    /**
     * Registration numbering skips 8 and 9 between the comment-input step and the finish screen.
     */
    public static final int REQUEST_REGISTER_FINISH = 10;
    public static final int REQUEST_REGISTER_PROFILE = 11;
    public static final int REQUEST_TUTORIAL_BILLBOARD_LIST = 12;
    public static final int REQUEST_TUTORIAL_BILLBOARD_WRITE = 13;
    public static final int REQUEST_MAIN_TAB = 40;
    public static final int REQUEST_CHECK_PASSCODE = 30;
    public static final int REQUEST_DOMAIN_SELECT = 31;
    public static final int REQUEST_SETTING_PASSCODE = 32;
    public static final int REQUEST_SETTING_NOTICE = 33;
    public static final int REQUEST_LOGIN_FORM_SETTING = 34;

    public static final int REQUEST_SETTING_CALL = 34;
    public static final int REQUEST_SETTING_FONT = 35;
    public static final int REQUEST_SETTING_PUBLISH_PROFILE = 36;
    /**
     * The settings top screen sits at 201, apart from the other settings codes in the 30s.
     */
    public static final int REQUEST_SETTING = 201;

    public static final int REQUEST_REGISTER_LIST_SELECTOR = 50;
    public static final int REQUEST_REGISTER_EDIT_COMMENT = 51;
    public static final int REQUEST_NOTICE_LIST = 102;
    public static final int REQUEST_NOTICE_DETAIL = 103;
    public static final int REQUEST_APP_SETTING = 20;
    public static final int REQUEST_PORTRAIT_TOP = 301;
    public static final int REQUEST_PORTRAIT_DETAIL = 302;
    /**
     * Launches of the same screen from my page and from the menu get separate codes, so a handler
     * can tell which entry point was used.
     */
    public static final int REQUEST_POINT_PURCHASE_TOP_FORM_MYPAGE = 80;
    public static final int REQUEST_POINT_PURCHASE_TOP_FORM_MEMU = 81;
    public static final int REQUEST_POINT_PURCHASE_LIST = 82;
    public static final int REQUEST_MEMO_LIST = 83;
    public static final int REQUEST_MEMO_CATEGORY_EDIT = 84;
    public static final int REQUEST_BLOCK_LIST = 85;
    public static final int REQUEST_NOWATCH_LIST = 86;

    public static final int REQUEST_POINT_PURCHASE_HISTORY_FROM_MEMU = 90;
    public static final int REQUEST_POINT_PURCHASE_HISTORY_FROM_WEBVIEW = 91;
    public static final int REQUEST_POINT_USE_HISTORY_FROM_MEMU = 92;
    //検索条件
    public static final int REQUEST_SEARCH_CONDITION_FROM_SEARCH = 602;
    /**
     * Search codes continue below at 604, 610 and 611, after the 700-band other-profile codes
     * declared in between.
     */
    public static final int REQUEST_SEARCH_CONDITION_FROM_MENU = 603;
    public static final int REQUEST_OTHER_PROFILE_BROWS = 701;
    public static final int REQUEST_OTHER_PROFILE_MEMO_EDIT = 702;
    public static final int REQUEST_OTHER_PROFILE_BILLBOARD = 703;
    public static final int REQUEST_SEARCH_CONDITION_FROM_MAP = 604;
    public static final int REQUEST_SEARCH_CONDITION_EDIT = 610;
    public static final int REQUEST_SEARCH_CONDITION_MANAGE = 611;

    //メインメニュー
    public static final int REQUEST_MYPROFILE = 501;
    /**
     * My page codes use 501 to 507; 504 and 506 are not assigned in this class.
     */
    public static final int REQUEST_PROFILE_EDIT = 502;
    public static final int REQUEST_PROFILE_EDIT_AREA = 503;
    public static final int REQUEST_PROFILE_FOOTMARK = 505;
    public static final int REQUEST_TYPE_LIST = 507;

    //掲示板のトップ画面
    public static final int REQUEST_BOARD_WRITING_FROM_BOARD = 803;
    /**
     * Board writing from the board and from the menu take neighbouring codes 803 and 804, and the
     * condition screen sits just before them at 802.
     */
    public static final int REQUEST_BOARD_WRITING_FROM_MENU = 804;
    public static final int REQUEST_BOARD_CONDITION = 802;


    //掲示板の編集画面
    public static final int REQUEST_BOARD_SELECT_GENRE = 811;
    /**
     * Board edit sub-screens take consecutive codes 811 to 825, one per field.
     */
    public static final int REQUEST_BOARD_EDIT_TITLE = 812;
    public static final int REQUEST_BOARD_EDIT_BODY = 813;
    public static final int REQUEST_BOARD_SELECT_AREA = 814;
    public static final int REQUEST_BOARD_SELECT_TRANSMIT = 815;
    public static final int REQUEST_BOARD_SELECT_SEND_LOCATION = 816;
    public static final int REQUEST_BOARD_SELECT_LOCATION_MARGIN = 817;
    public static final int REQUEST_BOARD_SELECT_PHOTO = 818;
    public static final int REQUEST_BOARD_SELECT_VOICE = 819;
    public static final int REQUEST_BOARD_SELECT_RECEIVE_LIMIT = 820;
    public static final int REQUEST_BOARD_EDIT_FORWORDING_NUMBER = 821;
    public static final int REQUEST_BOARD_SELECT_MEAL_EAT = 822;
    public static final int REQUEST_BOARD_SELECT_MEAL_SHOP = 823;
    public static final int REQUEST_BOARD_SELECT_MEAL_PEOPLE = 824;
    public static final int REQUEST_BOARD_SELECT_MEAL_PAY = 825;

    //掲示板の履歴
    public static final int REQUEST_BOARD_HISTORY = 850;
    /**
     * History codes 850 and 851 are followed by 860 and 861, keeping all board codes inside the
     * 800 band.
     */
    public static final int REQUEST_BOARD_HISTORY_EDIT = 851;

    public static final int REQUEST_BOARD_TRANS_NUMBER_EDIT = 860;

    public static final int REQUEST_BOARD_DETAIL = 861;

    /**
     * Type-search codes 650 and 651 stay inside the 600 search band.
     */
    public static final int REQUEST_TYPE_SEARCH_SELECT_AREA = 650;
    public static final int REQUEST_TYPE_SEARCH_SELECT_ORDER = 651;

    public static final int REQUEST_MESSAGE_DETAIL = 901;

    //過去ログ
    public static final int REQUEST_REPROLOGLIST = 1003;

    //Web View対応

    public static final int REQUEST_WEBVIEW = 1002;
    /**
     * Map, web view and past logs share the low 1000s at 1001, 1002 and 1003.
     */
    public static final int REQUEST_MAP = 1001;

    /**
     * Picture codes 511 to 516 follow the my page band; the recommend entry instead sits at 4005,
     * next to the other recommend codes.
     */
    public static final int REQUEST_PICTURE_TOP_FORM_MYPAGE = 511;
    public static final int REQUEST_PICTURE_TOP_FORM_MEMU = 512;
    public static final int REQUEST_PICTURE_PREVIEW = 513;
    public static final int REQUEST_PICTURE_PROFILE = 514;
    public static final int REQUEST_PICTURE_ALUBUM_TOP = 515;
    public static final int REQUEST_PICTURE_PREVIEW_FOR_SEND = 516;
    public static final int REQUEST_PICTURE_TOP_FORM_RECOMMEND = 4005;
    /**
     * ムービー関連
     */
    public static final int REQUEST_MOVIE_TOP_FORM_MYPAGE = 531;
    /**
     * Movie codes mirror picture codes 20 higher: 531/511 from my page, 532/512 from the menu,
     * 533/513 preview, 535/515 album top and 536/516 preview for send. No movie code mirrors 514.
     */
    public static final int REQUEST_MOVIE_TOP_FORM_MENU = 532;
    public static final int REQUEST_MOVIE_PREVIEW = 533;
    public static final int REQUEST_MOVIE_ALBUM_TOP = 535;
    public static final int REQUEST_MOVIE_PREVIEW_FOR_SEND = 536;

    /**
     * 認証関連
     */
    public static final int REQUEST_ATTESTATION_TOP = 1011;
    /**
     * Verification codes run 1011 to 1014, then jump to 1020 and 1021 for the photo steps.
     */
    public static final int REQUEST_ATTESTATION_FAX = 1012;
    public static final int REQUEST_ATTESTATION_QA = 1013;
    public static final int REQUEST_ATTESTATION_SAMPLE = 1014;
    public static final int REQUEST_ATTESTATION_PHOTO_PAINT = 1020;
    public static final int REQUEST_ATTESTATION_MASK_PHOTO = 1021;

    // 例外リスト
    public static final int REQUEST_BLOCK_EDIT = 1101;
    /**
     * Block-list codes span 1101 to 1103 but are declared out of numeric order, with 1102 last.
     */
    public static final int REQUEST_BLOCK_MEMO = 1103;
    public static final int REQUEST_CATEGORY_SELECT = 1102;

    /**
     * Web Chromeで使う関数でGet Open File JSに使うコード
     */
    public static final int REQUEST_OPEN_FILE_CHOOSER = 73;
    public static final int REQUEST_OPEN_FILE_CHOOSER_JS = 74;
    public static final int REQUEST_OPEN_FILE_GALLERY_JS = 75;
    public static final int REQUEST_OPEN_FILE_CAMERA_JS = 76;
    /**
     * Camera codes 71 and 72 and gallery codes 61 and 62 each put photo before movie, next to the
     * 73 to 76 file-chooser codes above.
     */
    public static final int REQUEST_CAMERA_PHOTO = 71;
    public static final int REQUEST_CAMERA_MOVIE = 72;
    public static final int REQUEST_GALLEY_PHOTO = 61;
    public static final int REQUEST_GALLEY_MOVIE = 62;
    /**
     * 会話メッセージ、おすすめ
     */
    public static final int REQUEST_CONFIRM_USE_COMMENT_SENTENCE = 2000;
    /**
     * Comment-sentence codes open the 2000 band, separate from every other feature.
     */
    public static final int REQUEST_COMMENT_SENTENCE_LIST = 2001;
    /**
     * Location
     */
    public static final int REQUEST_CODE_LOCATION_CHECK_SETTINGS = 3001;

    /**
     * 電話関連
     */
    public static final int REQUEST_CALL_PHONE = 4000;//電話をかける
    /**
     * Phone and recommend codes 4000 to 4005 run straight on into the withdraw codes 4006 to 4009.
     */
    public static final int REQUEST_CODE_INVITE_PHONE = 4001;//招待MISD入力
    public static final int REQUEST_SMS_AUTH = 4002;//ＳＭＳ認証
    public static final int REQUEST_OTHER_RECOMMEND_PROFILE = 4003;//招待プロフ切替

    public static final int REQUEST_TUTORIAL_RECOMMEND = 4004;//チュートリアル おすすめ
    /*
     * 退会画面
     */
    public static final int REQUEST_WITHDRAW = 4006; // 退会画面
    /**
     * The three withdraw edit steps take consecutive codes 4007 to 4009 after the withdraw screen
     * at 4006.
     */
    public static final int REQUEST_WITHDRAW_FIRST = 4007; // 退会画面らん編集
    public static final int REQUEST_WITHDRAW_SECOND = 4008; // 退会画面らん編集
    public static final int REQUEST_WITHDRAW_THIRD = 4009; // 退会画面らん編集
    public static final int REQUEST_CHANGE_PASSWORD = 6000; // パスワード変更
    /**
     * マイリスト
     */
    public static final int REQUEST_MYLIST = 5001;
    /**
     * 9999 is the highest code here and sits away from every feature band.
     */
    public static final int REQUEST_TEST = 9999;
}
