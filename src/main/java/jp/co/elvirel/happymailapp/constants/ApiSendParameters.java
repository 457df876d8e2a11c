/*
 * Collects the string keys and coded values the app exchanges with its server, the fixed lists of
 * profile field names it requests, and helpers that turn a boolean setting into its wire code and
 * back. Nearly every member is a compile-time constant, so other classes get the literal inlined,
 * and reading one does not initialize this class. The user-agent header fields, the field-list
 * arrays and the helper methods do trigger the class initializer. That initializer reads Android
 * string resources through HpmContext, so a context must already be available at that moment.
 * Where two names carry the same text, the server cannot tell which was used.
 */
package jp.co.elvirel.happymailapp.constants;

import android.text.TextUtils;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * All members are static, so the class is used only through its name and holds no per-instance
 * data. The non-constant fields are set once during initialization and kept for the life of the
 * process. Every value is sent exactly as spelled, so editing a string changes what goes over the
 * wire even when every Java reference still compiles.
 */
public class ApiSendParameters {

    // ユーザーエージェント名
    public static final String DEFAULT_USER_AGENT_KEY = "User-Agent";
    /**
     * Picked once while the class initializes: AppConstants.isNora true gives the N- header name,
     * false the X- one. Being a final field, it does not follow later changes to isNora. The two
     * resource-backed values just below are likewise read once through HpmContext.getContext(), so
     * they keep the text of the configuration active at that first initialization.
     */
    public static final String USER_AGENT_KEY =
            AppConstants.isNora.booleanValue() ? "N-HAPPY-USER-AGENT" : "X-HAPPY-USER-AGENT";

    // ユーザーエージェント値
    public static final String USER_AGENT_VALUE = HpmContext.getContext().getString(R.string.user_agent_value);

    // WebViewの時のユーザーエージェントの値
    public static final String WV_USER_AGENT = HpmContext.getContext().getString(R.string.wv_user_agent);

    /**
     * Written in the same header-name style as the user-agent names above, unlike the lowercase
     * parameter keys that follow. It is a separate name from KEY_TOKEN, which carries the plain
     * token field.
     */
    public static final String API_TOKEN_KEY = "X-API-TOKEN";

    // APIの送信パラメーター用
    public static final String KEY_TOKEN = "token";
    /**
     * The three token keys differ only by a one-letter prefix on the same word. Each is its own
     * request field, and nothing in this class checks that a value goes under the intended one.
     */
    public static final String KEY_G_TOKEN = "g_token";
    public static final String KEY_I_TOKEN = "i_token";

    /**
     * Several device keys differ only slightly: KEY_DEVICE_ID and KEY_DEVICE_IDS by a trailing s,
     * and KEY_ANDROID and KEY_ANDROID_ID by a suffix. KEY_UID, KEY_DEVICE_UID and KEY_DEVICE_ID
     * are three different strings. A slip between any of them compiles and silently sends a
     * different field name.
     */
    public static final String KEY_ANDROID = "android";
    public static final String KEY_ANDROID_ID = "android_id";
    public static final String KEY_CARRIER = "carrier";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_DEVICE_IDS = "device_ids";
    public static final String KEY_DEVICE_NAME = "device_name";
    public static final String KEY_DEVICE_TOKEN = "device_token";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_APP_NAME = "app_name";
    public static final String KEY_UID = "uid";
    public static final String KEY_DIH = "dih";
    /**
     * Holds a different string from KEY_ADID near the end of the class, so the two advertising-id
     * keys are not interchangeable.
     */
    public static final String KEY_GOOGLE_AD_ID = "gps_adid";

    /**
     * KEY_FROM_PAGE and KEY_MESSAGE_FROM_PAGE both hold "from_page". KEY_PAGE ("page") and
     * KEY_PAGE_NO ("page_no") are two further distinct paging fields.
     */
    public static final String KEY_FROM_PAGE = "from_page";
    public static final String KEY_PAGES = "pages";
    public static final String KEY_PER_PAGE = "per_page";
    public static final String KEY_OFFSET = "offset";
    public static final String KEY_COUNT = "count";

    /**
     * The same "member_seq_id" text is held by KEY_INFO_MEMBER_SEQ_ID, KEY_BILLBOARD_MEMBER_SEQ_ID
     * and KEY_MOVIE_MEMBER_SEQ_ID. It is also written as a literal in PROFILEFIELDS_GET_LIST,
     * GET_FOOTLIKE and GET_ARET. Changing this value alone would leave those names and arrays
     * sending the old text.
     */
    public static final String KEY_MEMBER_SEQ_ID = "member_seq_id";

    /**
     * KEY_INFO_TO_MEMBER_SEQ_ID and KEY_MESSAGE_TO_MEMBER_SEQ_ID hold this same text.
     * KEY_MESSAGE_TO_SEQ_ID is the different string "to_seq_id".
     */
    public static final String KEY_TO_MEMBER_SEQ_ID = "to_member_seq_id";
    public static final String KEY_TO_SEX = "to_sex";
    /**
     * Carries the same "to_sex" text as KEY_TO_SEX just above, so either name produces the same
     * field.
     */
    public static final String KEY_TOSEX = "to_sex";
    public static final String KEY_FROM_LIST_NAME = "from_list_name";

    public static final String KEY_INFO_LIST = "info_list";
    public static final String KEY_INFO_SEQ_ID = "info_seq_id";
    /**
     * The value is "seq_id", not "info_seq_id". It matches KEY_PURCHASE_SEQ_ID,
     * KEY_MESSAGE_SEQ_UUID, KEY_BILLBOARD_SEQ_ID and KEY_SEQ_ID, while KEY_INFO_SEQ_ID just above
     * is a different field.
     */
    public static final String KEY_INFO_MESSAGE_ID = "seq_id";

    // Login
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_ORDER_NAME = "order_name";
    /**
     * Despite the KEY_ prefix, this and the next two constants hold the distinct codes "1", "2"
     * and "3" rather than field names. Which request field they travel in is decided by the
     * caller.
     */
    public static final String KEY_ORDER_NEAR = "1";
    public static final String KEY_ORDER_LOGIN = "2";
    public static final String KEY_ORDER_ENTRY = "3";

    public static final String KEY_DELETE_TYPE = "delete_type";
    /**
     * A short code, not a field name. Its partner DELETE_TYPE_ALL ("2") is declared after the two
     * picture keys that sit between them.
     */
    public static final String DELETE_TYPE_SINGLE = "1";
    
    /**
     *  画像表示箇所番号
     */
    public static final String KEY_PICTURE_TYPE = "picture_type";
    /**
    *  画像ID
    */
    public static final String KEY_PICTURE_ID = "picture_id";
    /**
     * Second delete code. The picture keys just above belong to a different group, even though
     * they sit between the two delete codes.
     */
    public static final String DELETE_TYPE_ALL = "2";

    // Profile
    public static final String KEY_PROFILE = "profile";
    public static final String KEY_PROFILE_BTN = "profile_btn";
    public static final String KEY_MEMBER_DATE = "member_date";
    public static final String KEY_MEMBER_AREA = "member_area";
    /**
     * KEY_INFO_MEMBER_SEX, KEY_CALL_MEMBER_SEX and KEY_BILLBOARD_MEMBER_SEX hold the same
     * "member_sex". It is the first entry of PROFILEFIELDS_GET_SELF and appears in GET_LIST,
     * GET_FOOTLIKE and GET_ARET, but not in PROFILEFIELDS_GET_OTHER.
     */
    public static final String KEY_MEMBER_SEX = "member_sex";
    public static final String KEY_MEMBER_AGE = "member_age";
    /**
     * KEY_INFO_MEMBER_NICKNAME and KEY_CALL_MEMBER_NICKNAME carry this same text. KEY_NICKNAME
     * ("nickname") and KEY_MY_NICKNAME ("my_nickname") are different fields.
     */
    public static final String KEY_MEMBER_NICKNAME = "member_nickname";
    public static final String KEY_MEMBER_CARRIER = "member_carrier";
    /**
     * Shared by KEY_INFO_MEMBER_THUMBNAIL, KEY_CALL_MEMBER_THUMBNAIL and
     * KEY_BILLBOARD_MEMBER_THUMBNAIL. KEY_THUMBNAIL, KEY_MY_MEMBER_THUMBNAIL and
     * KEY_TO_MEMBER_THUMBNAIL are three other, distinct fields.
     */
    public static final String KEY_MEMBER_THUMBNAIL = "member_thumbnail";
    /**
     * KEY_BILLBOARD_MEMBER_RESIDENCE holds the same text. The _CITY and _PREFECTURES variants and
     * KEY_MEMBER_CITY are separate fields, as is KEY_RESIDENCE_CODE further down.
     */
    public static final String KEY_MEMBER_RESIDENCE = "member_residence";
    public static final String KEY_MEMBER_RESIDENCE_CITY = "member_residence_city";
    public static final String KEY_MEMBER_RESIDENCE_PREFECTURES = "member_residence_prefectures";
    public static final String KEY_MEMBER_CITY = "member_city";
    public static final String KEY_MEMBER_BIRTH_AREA = "member_birth_area";
    public static final String KEY_MEMBER_DISTANCE = "member_distance";
    public static final String KEY_MEMBER_OCCUPATION = "member_occupation";
    /**
     * KEY_MEMBER_COMMENT_STATUS further down holds the same "member_comment", so the two names
     * address one field.
     */
    public static final String KEY_MEMBER_COMMENT = "member_comment";
    public static final String KEY_MEMBER_INFO = "member_info";
    public static final String KEY_MEMBER_INTEREST = "member_interest";
    public static final String KEY_MEMBER_ID = "member_id";
    /**
     * KEY_BILLBOARD_MEMBER_NAME holds the same "member_name", so billboard and profile code write
     * one field through either constant.
     */
    public static final String KEY_MEMBER_NAME = "member_name";
    public static final String KEY_MEMBER_BIRTHDAY = "member_birthday";
    public static final String KEY_MEMBER_MARITAL_STATUS = "member_marital_status";
    public static final String KEY_MEMBER_HOLIDAY = "member_holiday";
    public static final String KEY_MEMBER_EDUCATION = "member_education";
    public static final String KEY_MEMBER_PERSONALITY = "member_personality";
    public static final String KEY_MEMBER_SMART_GRADE = "member_smart_grade";
    public static final String KEY_MEMBER_KINDNESS_GRADE = "member_kindness_grade";
    public static final String KEY_MEMBER_STYLE_GRADE = "member_style_grade";
    public static final String KEY_MEMBER_COOL_GRADE = "member_cool_grade";
    public static final String KEY_MEMBER_CLEVER_GRADE = "member_clever_grade";
    /**
     * The _LOW, _HIGH and _SCOPE trio is a pattern repeated for interesting age and for many
     * search and interest ranges below. Each member of a trio is its own field, and nothing in
     * this class links the three together.
     */
    public static final String KEY_MEMBER_FAVORITE_HEIGHT = "member_favorite_height";
    public static final String KEY_MEMBER_FAVORITE_STYLE_LOW = "member_favorite_style_low";
    public static final String KEY_MEMBER_FAVORITE_STYLE_HIGH = "member_favorite_style_high";
    public static final String KEY_MEMBER_FAVORITE_STYLE_SCOPE = "member_favorite_style_scope";
    public static final String KEY_MEMBER_FIRST_DATE_COST = "member_first_date_cost";
    public static final String KEY_MEMBER_HOPE_BEFORE_MEET = "member_hope_before_meet";
    public static final String KEY_MEMBER_FAVORITE_ON = "member_favorite_on";
    public static final String KEY_MEMBER_FAVORITE_AGE = "member_favorite_age";
    public static final String KEY_MEMBER_FAVORITE_HAVE_CAR = "member_favorite_have_car";
    public static final String KEY_MEMBER_FAVORITE_CHILDREN = "member_favorite_children";
    /**
     * The same spelling appears in every smoking-related key of this class: profile, favorite,
     * search and interest. The string is sent as written, so its exact spelling is part of the
     * request format.
     */
    public static final String KEY_MEMBER_FAVORITE_SMORKING_STATUS = "member_favorite_smorking_status";
    public static final String KEY_MEMBER_FAVORITE_MARITAL_STATUS = "member_favorite_marital_status";
    public static final String KEY_MEMBER_FAVORITE_DRINKING_STATUS = "member_favorite_drinking_status";
    public static final String KEY_MEMBER_FAVORITE_BLOOD_TYPE = "member_favorite_blood_type";
    public static final String KEY_MEMBER_FAVORITE_WEIGHT = "member_favorite_weight";
    public static final String KEY_MEMBER_FAVORITE_CONSTELLATION = "member_favorite_constellation";
    public static final String KEY_MEMBER_HAVE_CAR = "member_have_car";
    public static final String KEY_MEMBER_SMORKING_STATUS = "member_smorking_status";
    public static final String KEY_MEMBER_DRINKING_STATUS = "member_drinking_status";
    public static final String KEY_MEMBER_BLOOD_TYPE = "member_blood_type";
    public static final String KEY_MEMBER_CONSTELLATION = "member_constellation";
    public static final String KEY_MEMBER_HEIGHT = "member_height";
    public static final String KEY_MEMBER_WEIGHT = "member_weight";
    /**
     * The _MALE and _FEMALE variants of weight, occupation and looks are separate fields from
     * their base keys. GET_LIST and GET_FOOTLIKE request the weight and occupation variants by
     * literal, not the base keys.
     */
    public static final String KEY_MEMBER_WEIGHT_MALE = "member_weight_male";
    public static final String KEY_MEMBER_WEIGHT_FEMALE = "member_weight_female";
    public static final String KEY_MEMBER_BODY_SIZE_FREE = "member_body_size_free";
    public static final String KEY_MEMBER_BODY_SIZE_H = "member_body_size_h";
    public static final String KEY_MEMBER_BODY_SIZE_B = "member_body_size_b";
    public static final String KEY_MEMBER_BODY_SIZE_W = "member_body_size_w";
    public static final String KEY_MEMBER_BODY_THREESIZE = "member_body_threesize";
    public static final String KEY_MEMBER_BRASSIERE_SIZE = "member_brassiere_size";
    public static final String KEY_MEMBER_INCOME = "member_income";
    public static final String KEY_MEMBER_OCCUPATION_MALE = "member_occupation_male";
    public static final String KEY_MEMBER_OCCUPATION_FEMALE = "member_occupation_female";
    public static final String KEY_MEMBER_LOOKS = "member_looks";
    public static final String KEY_MEMBER_LOOKS_MALE = "member_looks_male";
    public static final String KEY_MEMBER_LOOKS_FEMALE = "member_looks_female";
    public static final String KEY_MEMBER_MEETING_PURPOSE = "member_meeting_purpose";
    public static final String KEY_MEMBER_CHILDREN = "member_children";
    public static final String KEY_MEMBER_HOUSEMATE = "member_housemate";
    public static final String KEY_MEMBER_BROTHER_MALE = "member_brother_male";
    /**
     * member_meta is the only profile key here paired with bare short names. KEY_MEMBER_META_M1 to
     * M3 hold "m1" to "m3" without the member_ prefix.
     */
    public static final String KEY_MEMBER_META = "member_meta";
    public static final String KEY_MEMBER_META_M1 = "m1";
    public static final String KEY_MEMBER_META_M2 = "m2";
    public static final String KEY_MEMBER_META_M3 = "m3";
    /**
     * Three telephone-related keys use three different spellings. One is "member_cttel" here,
     * another is "member_ct_telno" in KEY_MEMBER_CT_TELNO, and the third is the camel-case "ctTel"
     * in KEY_CT_TEL near the end.
     */
    public static final String KEY_MEMBER_CT_TEL = "member_cttel";
    public static final String KEY_MEMBER_PICT = "member_pict";
    public static final String KEY_MEMBER_MOVIE = "member_movie";
    public static final String KEY_MEMBER_CT_TELNO = "member_ct_telno";
    /**
     * KEY_MEMBER_NOWATCH_ON and KEY_MEMBER_DENY_ON carry the member_ prefix and the _on suffix.
     * KEY_NOWATCH and KEY_DENY near the end hold the bare words, so they are different fields.
     */
    public static final String KEY_MEMBER_NOWATCH_ON = "member_nowatch_on";
    public static final String KEY_MEMBER_DENY_ON = "member_deny_on";
    public static final String KEY_MEMBER_LOCATION = "member_location";
    /**
     * This text also appears as a literal in PROFILEFIELDS_GET_SELF, GET_OTHER, GET_LIST and
     * GET_FOOTLIKE. Those arrays do not read this constant, so the same spelling is written in
     * five places.
     */
    public static final String KEY_MEMBER_LAST_LOGED_IN = "member_last_loged_in";
    /**
     * Holds "opened_on" with no member_ prefix, the same text as KEY_OPENED_ON and
     * KEY_MESSAGE_OPENED_ON.
     */
    public static final String KEY_MEMBER_OPENED_ON = "opened_on";
    public static final String KEY_MEMBER_SEXY_GRADE = "member_sexy_grade";
    public static final String KEY_MEMBER_RICH_GRADE = "member_rich_grade";
    public static final String KEY_MEMBER_LOVELY_GRADE = "member_lovely_grade";
    public static final String KEY_MEMBER_MASOCHIST_GRADE = "member_masochist_grade";
    public static final String KEY_MEMBER_LEWD_GRADE = "member_lewd_grade";
    public static final String KEY_MEMBER_SADIST_GRADE = "member_sadist_grade";
    public static final String KEY_MEMBER_MIKAKUNIN_FLG = "member_mikakunin_flg";
    public static final String KEY_MEMBER_MIKAKUNIN_MSG = "member_mikakunin_msg";
    public static final String KEY_MEMBER_PROF_LIST = "member_prof_list";
    public static final String KEY_MEMBER_PORTRAIT_LIST = "member_profile_portrait_list";

    /**
     * "member_memo" is requested by PROFILEFIELDS_GET_SELF, GET_OTHER and GET_LIST. The category
     * text two constants below appears only in GET_OTHER and GET_LIST.
     */
    public static final String KEY_MEMBER_MEMO = "member_memo";
    /**
     * KEY_MEMBER_MEMOCATEGORY_NO and KEY_MEMBER_MEMOCATEGORY keep the member_ prefix.
     * KEY_MEMOCATEGORY_NO and KEY_MEMOCATEGORY further down hold the same words without it, so the
     * two pairs are different fields.
     */
    public static final String KEY_MEMBER_MEMOCATEGORY_NO = "member_memocategory_no";
    public static final String KEY_MEMBER_MEMOCATEGORY = "member_memocategory";
    public static final String KEY_MEMBER_INTERESTING_AGE_HIGH = "member_interesting_age_high";
    public static final String KEY_MEMBER_INTERESTING_AGE_LOW = "member_interesting_age_low";
    public static final String KEY_MEMBER_INTERESTING_AGE_SCOPE = "member_interesting_age_scope";
    public static final String KEY_MEMBER_APPEAL_POINT_FEMALE = "member_appeal_point_female";
    public static final String KEY_MEMBER_APPEAL_POINT_MALE = "member_appeal_point_male";
    public static final String KEY_MEMBER_BILLBOARD = "member_billboard";
    /**
     * The pure and adult billboard keys are two of the five entries in PROFILE_ARRAY_IGNORE_LIST,
     * which spells them as literals. The plain KEY_MEMBER_BILLBOARD is not in that list, and it is
     * one of the fields PROFILEFIELDS_GET_OTHER requests.
     */
    public static final String KEY_MEMBER_BILLBOARD_PURE = "member_billboard_pure";
    public static final String KEY_MEMBER_BILLBOARD_ADULT = "member_billboard_adult";
    public static final String KEY_MEMBER_COMMENT_STATUS = "member_comment";
    public static final String KEY_MY_NICKNAME = "my_nickname";
    public static final String KEY_MY_MEMBER_SEQ_ID = "my_member_seq_id";
    public static final String KEY_MY_MEMBER_THUMBNAIL = "my_member_thumbnail";

    // Notify
    public static final String KEY_NOTIFY_SETTING = "notify_setting";
    /**
     * Most notify_ keys here reappear as literals in the profile field arrays.
     * PROFILEFIELDS_GET_PUSH names six of them, and KEY_NOTIFY_DEVICE_PUSH appears only in
     * PROFILEFIELDS_GET_SELF. KEY_DEVICE_PUSH ("device_push") further down is a different field.
     */
    public static final String KEY_NOTIFY_DEVICE_PUSH = "notify_device_push";
    public static final String KEY_NOTIFY_MESSAGE = "notify_message";
    public static final String KEY_NOTIFY_FOOTPRINT = "notify_footprint";
    public static final String KEY_NOTIFY_GOOD = "notify_good";
    public static final String KEY_NOTIFY_ANNOUNCEMENT = "notify_announcement";
    public static final String KEY_NOTIFY_TYPE = "notify_type";
    public static final String KEY_NOTIFY_MATCHING = "notify_matching";
    public static final String KEY_NOTIFY_INQUIRE = "notify_inquire";
    public static final String KEY_NOTIFY_GOFUN = "notify_gofun";
    public static final String KEY_NOTIFY_PAUSE = "notify_pause";
    public static final String KEY_NOTIFY_PAUSE_MSG = "notify_pause_msg";
    public static final String KEY_NOTIFY_SOUND = "notify_sound";
    public static final String KEY_NOTIFY_VIBRATION = "notify_vibration";
    public static final String KEY_NOTIFY_DISP_CONTENT = "notify_disp_content";
    public static final String KEY_NOTIFY_DISP_ON = "notify_disp_on";
    public static final String KEY_NOTIFY_DISP_OFF = "notify_disp_off";
    public static final String KEY_PAUSE_STATUS = "pause_status";
    public static final String KEY_FONT_SIZE = "font_size";

    /**
     * These three are ints, unlike the string codes elsewhere in the class. They compare by value
     * with ==, and a caller holding a String code must parse it before comparing.
     */
    public static final int NOTIFY_POPUP_TYPE_FULL = 0;
    public static final int NOTIFY_POPUP_TYPE_SIMPLE = 1;
    public static final int NOTIFY_POPUP_TYPE_OFF = 2;

    public static final String KEY_PURCHASE_ITEM_LIST = "item_list";
    public static final String KEY_PURCHASE_STORE_TYPE = "store_type";
    public static final String KEY_PURCHASE_PRODUCITEM_TYPET_ID= "producitem_typet_id";
    public static final String KEY_PURCHASE_SEQ_ID = "seq_id";
    public static final String KEY_PURCHASE_CREATED_ON = "created_on";
    public static final String KEY_PURCHASE_UPDATED_ON = "updated_on";
    public static final String KEY_PURCHASE_PRODUCT_ID = "product_id";
    public static final String KEY_PURCHASE_PRODUCT_TITLE = "product_title";
    public static final String KEY_PURCHASE_PRODUCT_PRICE = "product_price";
    /**
     * Purchase keys mix prefixed and bare texts: KEY_PURCHASE_SEQ_ID, KEY_PURCHASE_CREATED_ON and
     * KEY_PURCHASE_UPDATED_ON hold the same strings as the generic seq_id and timestamp keys.
     * KEY_PURCHASE_ITEM_LIST is the bare "item_list".
     */
    public static final String KEY_PURCHASE_CURRENCY = "purchase_currency";
    public static final String KEY_PURCHASE_PRODUCT_POINT = "product_point";
    public static final String KEY_PURCHASE_PRODUCT_DESCRIPTION = "product_description";
    public static final String KEY_PURCHASE_ITEM_TYPE = "item_type";
    public static final String KEY_PURCHASE_ITEM_PRICE = "item_price";
    public static final String KEY_PURCHASE_ITEM_POINT = "item_point";
    public static final String KEY_PURCHASE_ITEM_DESCRIPTION = "item_description";
    /**
     * Equal to STORE_TYPE_ANDROID further down. Both are the code "1", so either name gives the
     * same value.
     */
    public static final String KEY_PURCHASE_STORE_ANDROID = "1";
    public static final String KEY_PURCHASE_RECEIPT = "receipt";
    public static final String KEY_PURCHASE_SIGNATURE = "signature";
    public static final String KEY_PURCHASE_SIGNED_DATA = "signed_data";
    public static final String KEY_PURCHASE_LOG = "purchase_log";

    //  Info Type
    public static final String KEY_INFO_MEMBER_SEQ_ID = "member_seq_id";
    /**
     * Each KEY_INFO_MEMBER_ constant in this group holds the same string as its KEY_MEMBER_
     * counterpart. KEY_INFO_FROM_MEMBER_SEQ_ID and KEY_INFO_TO_MEMBER_SEQ_ID match the message
     * keys with the same from and to names.
     */
    public static final String KEY_INFO_MEMBER_NICKNAME = "member_nickname";
    public static final String KEY_INFO_MEMBER_THUMBNAIL = "member_thumbnail";
    public static final String KEY_INFO_MEMBER_SEX = "member_sex";
    public static final String KEY_INFO_MEMBER_AGE = "member_age";
    public static final String KEY_INFO_SUBJECT = "info_subject";
    public static final String KEY_INFO_BODY = "info_body";
    public static final String KEY_INFO_MSG_TYPE = "info_msg_type";
    public static final String KEY_INFO_MSG_TITLE = "info_msg_title";
    public static final String KEY_INFO_MSG_BODY = "info_msg_body";
    /**
     * Holds "created_on", the same string as KEY_INFO_CREATED_ON on the next line, so both names
     * read or write one field. It is not the "opened_on" text held by KEY_OPENED_ON.
     */
    public static final String KEY_INFO_OPENED_ON = "created_on";
    public static final String KEY_INFO_CREATED_ON = "created_on";
    public static final String KEY_INFO_FROM_MEMBER_SEQ_ID = "from_member_seq_id";
    public static final String KEY_INFO_TO_MEMBER_SEQ_ID = "to_member_seq_id";

    // Message
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_MESSAGE_INFO = "message_info";
    public static final String KEY_MESSAGE_LIST = "message_list";
    /**
     * "message_seq_id" is a different field from KEY_MESSAGE_SEQ_UUID ("seq_id") and
     * KEY_MESSAGE_MY_SEQ_ID ("my_seq_id"), despite the similar constant names.
     */
    public static final String KEY_MESSAGE_SEQ_ID = "message_seq_id";
    public static final String KEY_MESSAGE_SEQ_UUID = "seq_id";
    public static final String KEY_MESSAGE_TO_MEMBER_SEQ_ID = "to_member_seq_id";
    public static final String KEY_MESSAGE_TO_SEQ_ID = "to_seq_id";
    public static final String KEY_MESSAGE_FROM_MEMBER_SEQ_ID = "from_member_seq_id";
    public static final String KEY_INFO_TYPE = "info_type";
    public static final String KEY_MESSAGE_MY_SEQ_ID = "my_seq_id";
    public static final String KEY_MESSAGE_UPDATED_ON = "updated_on";
    public static final String KEY_MESSAGE_CREATED_ON = "created_on";
    public static final String KEY_MESSAGE_OPENED_ON = "opened_on";
    public static final String KEY_MESSAGE_SUBJECT = "message_subject";
    public static final String KEY_MESSAGE_BODY = "message_body";
    public static final String KEY_TYPED_FLG = "typed_flg";
    /**
     * The attachment keys share the attached_ text prefix but not one naming scheme.
     * KEY_ATTACHED_THUMBNAIL lacks the MESSAGE_ part, and KEY_MESSAGE_ATTACHED_LOCATION is
     * declared in the WebView group near the end.
     */
    public static final String KEY_MESSAGE_ATTACHED_PHOTO = "attached_photo";
    public static final String KEY_MESSAGE_ATTACHED_MOVIE = "attached_movie";
    public static final String KEY_MESSAGE_ATTACHED_SOUND = "attached_sound";
    public static final String KEY_MESSAGE_ATTACHED_STAMP = "attached_stamp";
    public static final String KEY_MESSAGE_ATTACHED_FIXED_PHRASE = "attached_fixed_phrase";
    public static final String KEY_ATTACHED_THUMBNAIL = "attached_thumbnail";
    /**
     * The GPS keys and the location keys each form their own title and two-message set. These are
     * six separate fields, not aliases of one another.
     */
    public static final String KEY_INFO_GPS_TITLE = "info_gps_title";
    public static final String KEY_INFO_GPS_MSG_1 = "info_gps_msg_1";
    public static final String KEY_INFO_GPS_MSG_2 = "info_gps_msg_2";
    public static final String KEY_INFO_LOCATION_MSG_1 = "info_location_msg_1";
    public static final String KEY_INFO_LOCATION_MSG_2 = "info_location_msg_2";
    public static final String KEY_INFO_LOCATION_TITLE = "info_location_title";
    public static final String KEY_PINNED_MY_SEQ_ID = "pinned_my_seq_id";
    public static final String KEY_PINNED_TO_SEQ_ID = "pinned_to_seq_id";

    /**
     * Holds "ico_gofun" although the constant name says ICON. The two neighbours use the ICO_
     * spelling in both name and value.
     */
    public static final String KEY_ICON_GOFUN = "ico_gofun";
    public static final String KEY_ICO_NIGAOE = "ico_nigaoe";
    public static final String KEY_ICO_ATTESTATION = "ico_attestation";
    public static final String KEY_INFO_BODY_S = "info_body_s";

    // Badge
    public static final String KEY_BADGE_ASHIATO = "ashiato";
    /**
     * Badge keys are bare words. KEY_BADGE_MESSAGE holds "message", the same text as KEY_MESSAGE,
     * and KEY_BADGE_INFO holds the plain "info".
     */
    public static final String KEY_BADGE_INFO = "info";
    public static final String KEY_BADGE_LIKE = "like";
    public static final String KEY_BADGE_MESSAGE = "message";
    public static final String KEY_BADGE_NUMBER = "number";

    // Status
    public static final String TYPE_STATUS_WITHDRAW = "99";
    /**
     * Status codes are strings compared by exact text. For example, "01" or a numeric 1 would not
     * match TYPE_STATUS_ONLINE's "1". The five values "0", "1", "2", "90" and "99" are all
     * distinct.
     */
    public static final String TYPE_STATUS_OFFLINE = "2";
    public static final String TYPE_STATUS_ONLINE = "1";
    public static final String TYPE_STATUS_MORATORIUM = "90";
    public static final String TYPE_STATUS_UNKNOWN = "0";

    // 写真（本人設定）状態
    public static final String KEY_PROF_PICTURE_STATUS = "prof_picture_status";
    // メイン画像
    public static final String KEY_PROF_PICTURE_MAIN = "prof_picture_main";
    public static final String KEY_PROF_PICTURE_NG_MSG = "prof_picture_ng_msg";

    public static final String KEY_PROF_PICTURE_DISP = "prof_picture_disp";
    public static final String KEY_PROF_PICTURE_NG = "prof_picture_ng";
    public static final String KEY_PROF_PICTURE_NG_THUMBNAIL = "prof_picture_ng_thumbnail";
    public static final String KEY_PROF_PICTURE_REVIEW_THUMBNAIL = "prof_picture_review_thumbnail";
    /**
     * Read together with IOS_STATUS_OPEN and IOS_STATUS_NG below, which give "0" and "1" as the
     * two codes.
     */
    public static final String KEY_PROF_PICTURE_IOS_STATUS = "prof_picture_ios_status";

    public static final String KEY_PROF_STATUS_MAIN = "prof_status_main";
    public static final String KEY_PROF_STATUS_DISP = "prof_status_disp";
    public static final String KEY_PROF_STATUS_IOS = "prof_status_ios";
    public static final String KEY_PROF_AGREEMENT = "prof_agreement";
    /**
     * The value is "profp_url", with an extra letter that the constant name does not show. Code
     * matching this field must use that exact text.
     */
    public static final String KEY_PROF_URL = "profp_url";
    // Agreement
    public static final String KEY_AGREEMENT = "agreement";
    //get prof 審査NG画像用
    public static final String KEY_PROF_REFERENCE_OK_IMG = "prof_reference_ok_img";
    public static final String KEY_PROF_REFERENCE_NG_IMG = "prof_reference_ng_img";

    /**
     * This pair and the IOS_STATUS pair below both use "0" for the accepted case and "1" for the
     * NG case, so a single "0"/"1" test reads either field the same way.
     */
    public static final String PROF_PICTURE_NG_TYPE_OK = "0";
    public static final String PROF_PICTURE_NG_TYPE_NG = "1";

    public static final String IOS_STATUS_OPEN = "0";
    public static final String IOS_STATUS_NG = "1";

    /**
     * KEY_TYPE holds "type", the same text as SEND_TYPE_FROMPAGE_TYPE further down, although one
     * is named as a key and the other as a from-page value.
     */
    public static final String KEY_TYPE = "type";
    /**
     * "type_on" is requested by PROFILEFIELDS_GET_OTHER but not by PROFILEFIELDS_GET_SELF, while
     * "like_on" is in both arrays.
     */
    public static final String KEY_TYPE_ON = "type_on";
    public static final String KEY_LIKE_ON = "like_on";
    public static final String KEY_TYPE_SARETA = "type_sareta";
    public static final String KEY_TYPE_SITA = "type_sita";
    public static final String KEY_TYPE_RYOOMOI = "type_ryoomoi";
    public static final String KEY_TYPE_MSG = "type_msg";
    public static final String KEY_TYPE_BTN = "type_btn";
    public static final String KEY_LOG = "log";
    public static final String KEY_CURRENT_STATUS = "current_status";

    // Profile Fields
    public static final String KEY_NICKNAME = "nickname";
    /**
     * These plain names have no group prefix. KEY_OPENED_ON, KEY_CREATED_ON, KEY_UPDATED_ON and
     * KEY_REPLIED_ON hold the same texts as the message, purchase and info timestamp keys, and
     * changing one value here does not update those.
     */
    public static final String KEY_AVAILABLE_POINT = "available_point";
    public static final String KEY_OPENED_ON = "opened_on";
    public static final String KEY_CREATED_ON = "created_on";
    public static final String KEY_UPDATED_ON = "updated_on";
    public static final String KEY_REPLIED_ON = "replied_on";
    public static final String KEY_AREA_VERSION = "area_version";
    public static final String KEY_EX_NUMBER = "ex_number";
    public static final String KEY_SMS_RESULT = "sms_result";
    public static final String KEY_RESOLUTION = "resolution";

    public static final String KEY_RID = "rid";
    public static final String KEY_KBN = "kbn";

    // 言語タイムゾーン
    public static final String KEY_DEVICE_LANGUAGE = "DEVICE_LANGUAGE";
    /**
     * Unlike nearly every other key, these two are uppercase, matching their own constant names.
     * KEY_LANGUAGE and KEY_TIMEZONE near the end hold lowercase "language" and "timezone", which
     * are different fields.
     */
    public static final String KEY_DEVICE_TIMEZONE = "DEVICE_TIMEZONE";
    public static final String KEY_DEVICE_PUSH = "device_push";

    // ワンタイムトークン
    public static final String KEY_ONETIME_TOKEN = "onetime_token";
    public static final String KEY_BUTTON_TYPE = "button_type";
    public static final String KEY_RIDP = "ridp";
    public static final String KEY_RIDK = "ridk";

    // Push
    public static final String KEY_NOTIFICATION_MESSAGE = "notification_message";
    /**
     * Push payload keys all use the push_ prefix except KEY_NOTIFICATION_MESSAGE. KEY_PUSH_BADGE
     * is separate from the bare badge keys declared earlier.
     */
    public static final String KEY_PUSH_ALERT = "push_alert";
    public static final String KEY_PUSH_BADGE = "push_badge";
    public static final String KEY_PUSH_DATE = "push_date";
    public static final String KEY_PUSH_SOUND = "push_sound";
    public static final String KEY_PUSH_TYPE = "push_type";

    public static final String KEY_INVITATION_CODE = "invitation_code";
    public static final String KEY_HMMT = "hmmt";
    public static final String KEY_TUHOU_LIST = "tuhou_list";
    public static final String KEY_TUHOU_REASON = "tuhou_reason";
    public static final String KEY_P_CONTENT = "p_content";
    public static final String KEY_FORCE_SELF_FLG = "force_self_flg";
    /**
     * Holds "push_login", a text not derived from the constant name. Search by the value, not the
     * name, when matching this field.
     */
    public static final String KEY_FROM_PUSH_POPUP = "push_login";

    public static final String KEY_DEVICE_UID = "device_uid";

    // Billboard
    public static final String KEY_BILLBOARD = "billboard";
    public static final String KEY_BILLBOARD_SEQ_ID = "seq_id";
    /**
     * "billboard_id" is distinct from KEY_HISTORY_BILLBOARD_ID ("history_billboard_id") and from
     * the generic KEY_BILLBOARD_SEQ_ID ("seq_id").
     */
    public static final String KEY_BILLBOARD_ID = "billboard_id";
    public static final String KEY_BILLBOARD_OTHERS = "billboard_others";
    public static final String KEY_BILLBOARD_INTERESTED = "billboard_interested";
    public static final String KEY_BILLBOARD_GENRE = "billboard_genre";
    public static final String KEY_BILLBOARD_GENRE_NAME = "billboard_genre_name";
    public static final String KEY_BILLBOARD_GENRE_CODE = "billboard_genre_code";
    public static final String KEY_BILLBOARD_AREA = "billboard_area";
    public static final String KEY_BILLBOARD_TOTAL_SEARCH_COUNT = "billboard_total_search_count";
    public static final String KEY_BILLBOARD_SUBJECT = "billboard_subject";
    public static final String KEY_BILLBOARD_BODY = "billboard_body";
    /**
     * The value reads "billboard_description" even though the constant name is spelled
     * differently. KEY_BILLBOARD_DESCRIPTION_MSG is a separate field.
     */
    public static final String KEY_BILLBOARD_DESCIPTION = "billboard_description";
    public static final String KEY_BILLBOARD_DESCRIPTION_MSG = "billboard_description_msg";
    public static final String KEY_BILLBOARD_SEND_MAIL = "billboard_send_mail";
    public static final String KEY_BILLBOARD_RECEPTION_COUNT = "billboard_reception_count";
    public static final String KEY_BILLBOARD_MAIL_COUNT = "billboard_mail_count";
    public static final String KEY_BILLBOARD_READ_COUNT = "billboard_read_count";
    public static final String KEY_BILLBOARD_RET_COUNT = "billboard_ret_count";
    public static final String KEY_BILLBOARD_CHANCE = "billboard_chance";
    public static final String KEY_BILLBOARD_MEMO = "billboard_memo";
    public static final String KEY_BILLBOARD_WRITE_DATE = "billboard_write_date";
    public static final String KEY_BILLBOARD_POST_TIME = "billboard_post_time";
    public static final String KEY_BILLBOARD_PHOTO = "billboard_photo";
    public static final String KEY_BILLBOARD_PHOTO_SRC = "billboard_photo_src";
    public static final String KEY_BILLBOARD_PHOTO_THUMBNAIL = "billboard_photo_thumbnail";
    public static final String KEY_BILLBOARD_WRITING_AREA = "billboard_writing_area";
    public static final String KEY_BILLBOARD_WRITING_AREA_LIST = "billboard_writing_area_list";
    public static final String KEY_BILLBOARD_AGREEMENT = "billboard_agreement";
    public static final String KEY_BILLBOARD_DISPLAY = "billboard_display";
    public static final String KEY_BILLBOARD_FORWARDING_CARRIER = "billboard_forwarding_carrier";
    public static final String KEY_BILLBOARD_FORWARDING_NUMBER = "billboard_forwarding_number";
    public static final String KEY_BILLBOARD_MEAL_EAT = "billboard_meal_eat";
    public static final String KEY_BILLBOARD_MEAL_PAY = "billboard_meal_pay";
    public static final String KEY_BILLBOARD_MEAL_PEOPLE = "billboard_meal_people";
    public static final String KEY_BILLBOARD_MEAL_SHOP = "billboard_meal_shop";
    public static final String KEY_BILLBOARD_MY_READ = "billboard_my_read";
    /**
     * Both notice values contain an "_and_" that the constant names leave out:
     * "billboard_notice_and_adult" and "billboard_notice_and_pure".
     */
    public static final String KEY_BILLBOARD_NOTICE_ADULT = "billboard_notice_and_adult";
    public static final String KEY_BILLBOARD_NOTICE_PURE = "billboard_notice_and_pure";
    /**
     * The other-adult and other-pure keys each come with _photo and _sound variants. That makes
     * six separate fields rather than one field with a type code.
     */
    public static final String KEY_BILLBOARD_OTHER_ADULT = "billboard_other_adult";
    public static final String KEY_BILLBOARD_OTHER_ADULT_PHOTO = "billboard_other_adult_photo";
    public static final String KEY_BILLBOARD_OTHER_ADULT_SOUND = "billboard_other_adult_sound";
    public static final String KEY_BILLBOARD_OTHER_PURE = "billboard_other_pure";
    public static final String KEY_BILLBOARD_OTHER_PURE_PHOTO = "billboard_other_pure_photo";
    public static final String KEY_BILLBOARD_OTHER_PURE_SOUND = "billboard_other_pure_sound";
    public static final String KEY_BILLBOARD_POSITION_DIFF = "billboard_position_diff";
    public static final String KEY_BILLBOARD_POSITION_SETTINGS = "billboard_position_settings";
    /**
     * Holds "save_query_time", the same text as KEY_INTEREST_SAVE_QUERY_TIME, so the billboard and
     * interest constants give one field name.
     */
    public static final String KEY_BILLBOARD_SAVE_QUERY_TIME = "save_query_time";
    public static final String KEY_BILLBOARD_SCENE_CODE = "billboard_scene_code";
    public static final String KEY_BILLBOARD_SEARCH_RESULT = "billboard_search_result";
    public static final String KEY_BILLBOARD_SEXTO = "billboard_sexto";
    /**
     * Same text as KEY_TARGET_TYPE in the activity-log group. Either constant writes the one
     * "target_type" field.
     */
    public static final String KEY_BILLBOARD_TARGET_TYPE = "target_type";
    public static final String KEY_BILLBOARD_WRAP_EXTRACTS = "billboard_wrap_extracts";
    public static final String KEY_BILLBOARD_WRAP_GENRE = "billboard_wrap_genre";
    public static final String KEY_BILLBOARD_WRAP_GENRE_NAME = "billboard_wrap_genre_name";

    // Sound
    public static final String KEY_BILLBOARD_SOUND = "billboard_sound";
    /**
     * Billboard sound keys stay separate from the generic sound keys KEY_SOUND_ID and
     * KEY_SOUND_URL further down.
     */
    public static final String KEY_BILLBOARD_SOUND_FLG = "billboard_sound_flg";
    public static final String KEY_BILLBOARD_SOUND_SRC = "billboard_sound_src";

    // 写真（相手）表示状態 表示-TRUE 非表示-FALSE
    public static final String KEY_NO_DISPLAY_FLAG = "no_display_flag";

    // get profile/ List Parameter
    public static final String[] PROFILEFIELDS_GET_SELF = {"member_sex",
            "profile_pictures", "profile_movies",
            "notify_device_push", "notify_message", "notify_footprint", "notify_good",
            "notify_announcement", "notify_type", "notify_matching", "notify_inquire",
            "notify_gofun", "font_size", "album_pictures", "album_movies",
            "profile_picture_url", "disclose_location", "disclose_caricatur", "member_last_loged_in", "like_on", "picture_type", "picture_id", "member_memo", "member_auto_login", "wv_url",
            "beginner_flg", "beginner_msg"};

    /**
     * PROFILEFIELDS_GET_SELF has 27 entries and this array has 28. Only GET_SELF asks for
     * member_sex, notify_device_push, member_auto_login and wv_url. Only this array asks for
     * profile_enhancement, type_on, member_memocategory, member_billboard and require_point. Each
     * array is one instance shared by every reader, so writing into an element changes it
     * everywhere.
     */
    public static final String[] PROFILEFIELDS_GET_OTHER = {"profile_pictures",
            "profile_movies", "profile_enhancement", "notify_message", "notify_footprint", "notify_good",
            "notify_announcement", "notify_type", "notify_matching", "notify_inquire",
            "notify_gofun", "font_size", "album_pictures", "album_movies",
            "profile_picture_url", "disclose_caricatur", "disclose_location", "member_last_loged_in", "like_on", "type_on", "picture_type", "picture_id", "member_memo", "member_memocategory", "member_billboard", "require_point", "beginner_flg", "beginner_msg"};

    /**
     * Its five entries match the texts of KEY_MEMBER_PICT, KEY_MEMBER_MOVIE,
     * KEY_MEMBER_BILLBOARD_PURE, KEY_MEMBER_BILLBOARD_ADULT and KEY_REQUIRE_POINT, written as
     * literals. Of these, "require_point" is also requested by PROFILEFIELDS_GET_OTHER.
     */
    public static final String[] PROFILE_ARRAY_IGNORE_LIST = {"member_pict", "member_movie",
            "member_billboard_pure", "member_billboard_adult", "require_point"};

    /**
     * All six entries are also in both PROFILEFIELDS_GET_SELF and PROFILEFIELDS_GET_OTHER.
     * notify_type, notify_matching and notify_device_push are left out.
     */
    public static final String[] PROFILEFIELDS_GET_PUSH = {
            "notify_message", "notify_footprint", "notify_good",
            "notify_announcement", "notify_inquire", "notify_gofun"};

    // Profile List
    public static final String[] PROFILEFIELDS_GET_LIST = {"member_seq_id",
            "member_sex", "member_age", "member_nickname", "member_residence",
            "member_comment", "member_last_loged_in", "profile_movies", "action_updated_on", "member_memo", "member_memocategory", "disclose_caricatur",
            "beginner_flg", "member_height", "member_weight_male", "member_weight_female", "member_income", "member_occupation_male", "member_occupation_female"};
    /**
     * Every one of its 14 entries is also in PROFILEFIELDS_GET_LIST. That list's 19 entries add
     * action_updated_on, member_memo, member_memocategory, disclose_caricatur and beginner_flg.
     */
    public static final String[] PROFILEFIELDS_GET_FOOTLIKE = {"member_seq_id",
            "member_nickname", "member_sex", "member_age", "member_residence",
            "member_comment", "member_last_loged_in", "profile_movies",
            "member_height", "member_weight_male", "member_weight_female", "member_income", "member_occupation_male", "member_occupation_female"};

    /**
     * Its four entries are the first four of PROFILEFIELDS_GET_FOOTLIKE, making it the smallest of
     * the list-style field sets.
     */
    public static final String[] PROFILEFIELDS_GET_ARET = {"member_seq_id",
            "member_nickname", "member_sex", "member_age"};


    // Activity Log
    public static final String KEY_ACTION_CREATED_ON = "action_created_on";
    /**
     * "action_updated_on" is also requested by literal in PROFILEFIELDS_GET_LIST, so changing this
     * value does not change that array.
     */
    public static final String KEY_ACTION_UPDATED_ON = "action_updated_on";
    public static final String KEY_ACTION_TYPE = "action_type";
    public static final String KEY_TARGET_TYPE = "target_type";
    public static final String KEY_DIRECTION = "direction";

    /**
     * Direction codes run "1" to "3". KEY_TYPE_BTFLAG and TARGET_LIST_TYPE further down use
     * different numbers for similarly named cases, so these sets cannot be swapped.
     */
    public static final String DIRECTION_TYPE_SELF = "1";
    public static final String DIRECTION_TYPE_RECEIVE = "2";
    public static final String DIRECTION_TYPE_MUTUAL_LOVE = "3";

    // Block Log TargentType
    public static final String TARGET_TYPE_FOOT = "2";
    /**
     * Target type codes are declared out of numeric order: FOOT "2", TYPE "4", MESSAGE "3". They
     * are matched by exact string, so order does not matter.
     */
    public static final String TARGET_TYPE_TYPE = "4";
    public static final String TARGET_TYPE_MESSAGE = "3";

    /**
     * The memo codes reuse "1", "2" and "3". TARGET_TYPE_MEMO_EDIT_CATEGORY equals
     * TARGET_TYPE_FOOT, and TARGET_TYPE_MEMO_ENTRY equals TARGET_TYPE_MESSAGE, so a bare code
     * means nothing without knowing which group it belongs to.
     */
    public static final String TARGET_TYPE_MEMO_LIST = "1";
    public static final String TARGET_TYPE_MEMO_EDIT_CATEGORY = "2";
    public static final String TARGET_TYPE_MEMO_ENTRY = "3";

    public static final String KEY_TARGET_ID = "target_id";
    public static final String KEY_TARGET_KEY = "target_key";
    public static final String KEY_TARGET_VALUE = "target_value";
    public static final String KEY_TARGET_INFO = "target_info";

    // Message
    public static final String KEY_MESSAGE_SAVE = "message_save";
    /**
     * Holds just "save", while KEY_MESSAGE_SAVE above holds "message_save". These are two
     * different fields.
     */
    public static final String KEY_MESSAGE_SEND_SAVE = "save";

    // メッセージ保存
    public static final String KEY_MESSAGE_PASTE_FLG = "message_paste_flg";
    public static final String KEY_MESSAGE_PASTE_COUNT = "message_paste_count";
    public static final String KEY_MESSAGE_REPLIED_ON = "replied_on";
    public static final String KEY_READ_TYPE = "read_type";


    /**
     * Unlike the snake_case keys, these two hold their own constant names as their values.
     */
    public static final String KEY_VALUE = "KEY_VALUE";
    public static final String KEY_VALUE_ENCRYPTED = "KEY_VALUE_ENCRYPTED";
    public static final String KEY_USER_MSG = "user_msg";
    public static final String KEY_INQUIRE_SEQ_ID = "inquire_seq_id";
    public static final String KEY_INQUIRE_LIST = "inquire_list";

    /**
     * The tab field's values are the five words that follow. KEY_TAB_SELECT holds "tab_select",
     * the same text as KEY_HISTORY_BILLBOARD_TAB_SELECT.
     */
    public static final String KEY_MESSAGE_TAB = "tab";
    public static final String KEY_TAB_SELECT = "tab_select";
    public static final String KEY_MESSAGE_TAB_ALL = "all";
    public static final String KEY_MESSAGE_TAB_UNREAD = "unread";
    public static final String KEY_MESSAGE_TAB_REPLY = "reply";
    public static final String KEY_MESSAGE_TAB_UNREPLY = "unreply";
    public static final String KEY_MESSAGE_TAB_SAVED = "saved";
    public static final String KEY_MESSAGE_FROM_PAGE = "from_page";
    /**
     * Its values are LIST_MESSAGE_TARGET_PAGE_LIST ("list") and LIST_MESSAGE_TARGET_PAGE_DETAIL
     * ("detail") further down.
     */
    public static final String KEY_MESSAGE_TARGET_PAGE = "target_page";
    public static final String KEY_PAGE = "page";
    /**
     * Same text as KEY_WV_LINKIN in the WebView group, so either name writes one field.
     */
    public static final String KEY_MESSAGE_WV_LINKIN = "wv_linkin";

    // WebView 参照先
    public static final String KEY_WEBVIEW_URL_LIST = "wv_url_list";
    // ログインモード
    public static final String KEY_LOGIN_TYPE = "login_type";
    // autologin
    public static final String KEY_MEMBER_AUTO_LOGIN = "member_auto_login";
    /**
     * Codes for "member_auto_login", which appears in PROFILEFIELDS_GET_SELF only.
     * KEY_SRV_AUTO_LOGIN ("srv_auto_login") is a different field.
     */
    public static final String AUTO_LOGIN_OFF = "0";
    public static final String AUTO_LOGIN_ON = "1";
    public static final String KEY_NO_IMAGE_URL = "no_image_url";

    public static final String KEY_MINUS = "minus";

    /**
     * Several from-page values coincide with other constants. "billboard" equals KEY_BILLBOARD and
     * KEY_SEARCH_BILLBOARD_RESET_BILLBOARD, and "profile" equals KEY_PROFILE,
     * SEND_TYPE_FROMPAGE_PROFILE and KEY_INTEREST_RESET_PROFILE.
     */
    public static final String LIST_MESSAGE_FROM_PAGE_MESSAGE = "message";
    public static final String LIST_MESSAGE_TARGET_PAGE_LIST = "list";
    public static final String LIST_MESSAGE_TARGET_PAGE_DETAIL = "detail";
    public static final String LIST_MESSAGE_FROM_PAGE_WEBVIEW = "webview";
    public static final String LIST_MESSAGE_FROM_PAGE_BILLBOARD = "billboard";
    public static final String LIST_MESSAGE_FROM_PAGE_PROFILE = "profile";
    // Account
    public static final String KEY_SNS_ID = "sns_id";
    /**
     * The codes for this field are declared near the end as KEY_SNS_TYPE_NONE ("0") and the
     * constant that follows it ("1").
     */
    public static final String KEY_SNS_TYPE = "sns_type";

    public static final String KEY_REGISTER_FLG = "register_flg";
    public static final String KEY_TEMPLATE_FLG = "template_flg";

    public static final String KEY_TEMPLATE_SAVE_FLG = "template_save_flg";
    /**
     * KEY_PASSWORD, KEY_SRV_PASSWORD and KEY_PASSWORD_RETURN_FLG are three different fields. Only
     * the first is the bare "password".
     */
    public static final String KEY_PASSWORD = "password";

    public static final String KEY_TEMPLATE_BODY = "template_body";
    public static final String KEY_TEMPLATE_ID = "template_id";
    public static final String KEY_MEMBER_STATUS = "member_status";
    public static final String KEY_SRV_AUTO_LOGIN = "srv_auto_login";

    public static final String KEY_FORGET_FLG = "forget_flg";
    public static final String KEY_SRV_PHONE_NO = "srv_phone_no";
    /**
     * Phone numbers travel under four distinct texts across the class: srv_phone_no,
     * unique_phone_no, phone_no and phone_number.
     */
    public static final String KEY_UNIQUE_PHONE_NO = "unique_phone_no";
    public static final String KEY_USE_POINT = "use_point";
    public static final String KEY_SRV_PASSWORD = "srv_password";
    public static final String KEY_PASSWORD_RETURN_FLG = "password_return_flg";

    /**
     * SEND_TYPE_FROMPAGE_TYPELIST is "typelist" while SEND_MESSAGE_FROMPAGE_TYPELIST is
     * "type_list". The two differ only by an underscore, so they do not match each other.
     */
    public static final String SEND_TYPE_FROMPAGE_RECOMMEND = "recommend";
    public static final String SEND_TYPE_FROMPAGE_TYPELIST = "typelist";
    public static final String SEND_TYPE_FROMPAGE_TYPE = "type";
    public static final String SEND_TYPE_FROMPAGE_PICT = "pict";
    public static final String SEND_TYPE_FROMPAGE_PROFILE = "profile";
    public static final String SEND_MESSAGE_FROMPAGE_TYPELIST = "type_list";
    public static final String SEND_MESSAGE_FROMPAGE_MESSAGELIST = "list_message";

    public static final String KEY_OTHER_MSG = "other_msg";
    public static final String KEY_MEMOSEARCH_WORD = "memosearch_word";
    public static final String KEY_FROM_ACT_NAME = "from_act_name";
    /**
     * These three call keys hold the same texts as KEY_MEMBER_SEX, KEY_MEMBER_NICKNAME and
     * KEY_MEMBER_THUMBNAIL.
     */
    public static final String KEY_CALL_MEMBER_SEX = "member_sex";
    public static final String KEY_CALL_MEMBER_NICKNAME = "member_nickname";
    public static final String KEY_CALL_MEMBER_THUMBNAIL = "member_thumbnail";
    public static final String KEY_CALL_SETTING = "call_setting";
    /**
     * The permission fields take the codes CALL_PERMISSION_ON and CALL_PERMISSION_OFF.
     * isCallPermissionOn and getCallPermissionType convert them to and from booleans.
     */
    public static final String KEY_CALL_VIDEO = "permission_video_call";
    public static final String KEY_CALL_VOICE = "permission_voice_call";
    /**
     * Five sequence-id keys for calls are all distinct: receiver_prof_seq_id, receiver_seq_id,
     * sender_member_seq_id, sender_prof_seq_id and sender_seq_id. Mixing sender and receiver names
     * still compiles.
     */
    public static final String KEY_CALL_RECEIVER_PROF_SEQ_ID = "receiver_prof_seq_id";
    public static final String KEY_CALL_RECEIVER_SEQ_ID = "receiver_seq_id";
    public static final String KEY_CALL_IS_VOICE_CALL = "is_voice_call";
    public static final String KEY_CALL_SENDER_MEMBER_SEQ_ID = "sender_member_seq_id";
    public static final String KEY_CALL_SENDER_PROF_SEQ_ID = "sender_prof_seq_id";
    public static final String KEY_CALL_ROOM_NAME = "room_name";
    public static final String KEY_CALL_ROOM_ID = "room_id";
    public static final String KEY_CALL_SENDER_SEQ_ID = "sender_seq_id";
    public static final String KEY_CALL_SID = "sid";
    /**
     * Holds the bare "status", the same text as KEY_GEOCODING_STATUS.
     */
    public static final String KEY_CALL_STATUS = "status";
    public static final String KEY_CALL_TYPE = "call_type";

    public static final String KEY_DISPLAY_FROM  = "display_from";
    public static final String KEY_DISPLAY_ONCE = "display_once";
    public static final String KEY_NOTICE_MSG = "notice_msg";

    public static final String KEY_TYPED_MSG = "typed_msg";
    public static final String KEY_MIKAKUNIN_MSG = "mikakunin_msg";
    // 入力補助フラグ
    public static final String KEY_TYPED_ON = "1";
    // 入力補助フラグ
    public static final String KEY_TYPED_OFF = "0";

    /**
     * Uses the same "1"/"0" codes as KEY_TYPED_ON and KEY_TYPED_OFF just above.
     */
    public static final String KEY_EDIT_ON = "1";
    public static final String KEY_EDIT_OFF = "0";

    /**
     * "memo" is also the text of URL_KEY_MEMO, although that one is grouped with the URL keys.
     */
    public static final String KEY_MEMO = "memo";
    public static final String KEY_MEMO_MSG = "memo_msg";
    public static final String KEY_MEMO_MSG_DETAIL = "memo_msg_detail";

    // ヘルプサービス
    public static final String KEY_HELP = "help";
    public static final String KEY_HEADER_TITLE = "header_title";

    // SearchType
    public static final String KEY_DEFAULT_SETTING = "default_setting";
    /**
     * "field_list" names the field that presumably carries one of the PROFILEFIELDS arrays.
     * Nothing in this class joins them.
     */
    public static final String KEY_FIELD_LIST = "field_list";
    // Init
    public static final String CARRIER_TYPE_INIT = "fg_init";
    public static final String KEY_GET_GENRE = "get_genre";
    public static final String KEY_S_ID = "s_id";

    public static final String KEY_TIPS_URL = "tips_url";

    // 音声
    public static final String KEY_SOUND_TYPE = "sound_type";
    /**
     * "upload_sound" differs from KEY_UPLOAD_SOUND_ID ("upload_sound_id") in the picture group.
     */
    public static final String KEY_UPLOAD_SOUND = "upload_sound";
    public static final String KEY_SOUND_ID = "sound_id";
    public static final String KEY_SOUND_URL = "sound_url";
    public static final String KEY_SOUND_SERVICE_USE = "sound_service_use";

    public static final String KEY_SEARCH_BOX_MSG = "search_box_msg";
    public static final String KEY_NEED_SHOWING_NOTICE = "need_showing_notice";

    public static final String KEY_REQUEST_REVIEW = "request_review";

    public static final String KEY_POINT_SERVICE_FLG = "point_service_flg";
    public static final String KEY_POINT_SERVICE_VIEW = "point_service_view";

    public static final String KEY_IS_FREE = "is_free";
    public static final String KEY_CURRENT_LOCATION = "current_location";
    public static final String KEY_FROM_ACTIVITY = "from_activity";

    // 送信時の遷移元ActivityName
    public static final String KEY_FROM_ACT_NAME_PROF = "prof";
    public static final String KEY_FROM_ACT_NAME_OTHER = "";
    // おすすめ
    public static final String KEY_FROM_ACT_NAME_RECOMMEND = "recommend";


    /**
     * "wv_url" is also held by KEY_WEBVIEW_URL and appears as a literal in PROFILEFIELDS_GET_SELF.
     */
    public static final String KEY_WV_URL = "wv_url";
    // URLアクセス用のキー
    public static final String URL_KEY_TOP = "top";
    /**
     * URL keys are short names for looking up addresses, not addresses themselves. No URL is
     * stored in this class.
     */
    public static final String URL_KEY_REG = "reg";
    public static final String URL_KEY_REGFIN = "regfin";
    public static final String URL_KEY_PROFLIST = "proflist";
    public static final String URL_KEY_USER_DENY = "userdeny";
    public static final String URL_KEY_MENU = "menu";

    /**
     * "top_privacy_policy" and the "privacy_policy" of the next constant are separate URL keys.
     */
    public static final String URL_KEY_TOP_PRIVACY_POLICY = "top_privacy_policy";
    // websitemenu privacy_policy
    public static final String URL_KEY_WEB_PRIVACY_POLICY = "privacy_policy";

    /**
     * Same text as KEY_AGREEMENT. KEY_PROF_AGREEMENT and KEY_BILLBOARD_AGREEMENT are different
     * fields.
     */
    public static final String URL_KEY_AGREEMENT = "agreement";
    public static final String URL_KEY_BIRTHDAY_LOCKED_URL = "birthday_locked_url";

    /**
     * Same text as KEY_NOWATCH near the end, so the URL key and the field key coincide.
     */
    public static final String URL_KEY_NOWATCH = "nowatch";
    // Login
    public static final String URL_KEY_MEMBERNUM = "membernum";


    // 足あと
    public static final String LIST_TYPE_LOG_OPENDE = "0";

    /**
     * "profile_enhancement" is requested by PROFILEFIELDS_GET_OTHER but not by
     * PROFILEFIELDS_GET_SELF.
     */
    public static final String KEY_PROFILE_ENHANCEMENT = "profile_enhancement";

    // ログ
    public static final String KEY_ERROR_LOG = "error_log";
    /**
     * Each file slot n uses four keys with the suffix _n: original name, data, title and type.
     * Only slots 1 to 3 are declared, so at most three files can be described with these constants
     * in one request.
     */
    public static final String KEY_FILE_ORIGINAL_NAME_1 = "original_file_name_1";
    public static final String KEY_FILE_ORIGINAL_NAME_2 = "original_file_name_2";
    public static final String KEY_FILE_ORIGINAL_NAME_3 = "original_file_name_3";
    public static final String KEY_FILE_DATA_1 = "file_data_1";
    public static final String KEY_FILE_DATA_2 = "file_data_2";
    public static final String KEY_FILE_DATA_3 = "file_data_3";
    public static final String KEY_FILE_TITLE_1 = "file_title_1";
    public static final String KEY_FILE_TITLE_2 = "file_title_2";
    public static final String KEY_FILE_TITLE_3 = "file_title_3";
    public static final String KEY_FILE_TYPE_1 = "file_type_1";
    public static final String KEY_FILE_TYPE_2 = "file_type_2";
    public static final String KEY_FILE_TYPE_3 = "file_type_3";

    public static final String KEY_OBJECT_INDEX = "object_index";
    public static final String KEY_DOMAIN = "domain";
    public static final String KEY_UPLOAD_FILE = "upload_file";

    public static final String KEY_MEMOCATEGORY_NO = "memocategory_no";
    public static final String KEY_MEMOCATEGORY_NAME = "memocategory_name";

    public static final String KEY_MEMOCATEGORY_IMG = "memocategory_img";

    //  FIXWORD
    public static final String KEY_FIXWORD = "fixword";
    /**
     * The fixword keys are separate from KEY_FIXED_SENTENCE and KEY_MESSAGE_ATTACHED_FIXED_PHRASE,
     * which hold other texts.
     */
    public static final String KEY_FIXWORD_NO = "fixword_no";
    public static final String KEY_FIXWORD_CATEGORY = "fixword_category";
    public static final String KEY_FIXWORD_SUBJECT = "fixword_subject";
    public static final String KEY_FIXWORD_BODY = "fixword_body";

    public static final String KEY_EDIT = "edit";
    public static final String KEY_MEMOCATEGORY = "memocategory";
    public static final String KEY_MEMOCATEGORY_MSG = "memocategory_msg";

    /**
     * Here PUBLISH is "1" and HIDE is "2", but UPDATE_PICTURE_TYPE_PUBLISH is "2" and
     * UPDATE_PICTURE_TYPE_HIDE is "3". The same words map to different codes in the two groups.
     */
    public static final String TARGET_LIST_HIDE = "2";
    public static final String TARGET_LIST_PUBLISH = "1";

    /**
     * profile_pictures, profile_movies, album_pictures, album_movies and profile_picture_url are
     * requested by both PROFILEFIELDS_GET_SELF and GET_OTHER. profile_movies is also in GET_LIST
     * and GET_FOOTLIKE.
     */
    public static final String KEY_PROFILE_MOVIES = "profile_movies";
    public static final String KEY_PROFILE_PICTURES = "profile_pictures";

    public static final String KEY_ALBUM_PICTURES = "album_pictures";
    public static final String KEY_ALBUM_MOVIES = "album_movies";
    public static final String KEY_ALBUM_PICTURE_POINT = "album_picture_point";
    public static final String KEY_ALBUM_MOVIE_POINT = "album_movie_point";
    public static final String KEY_PROFILE_MOVIE_POINT = "profile_movie_point";
    public static final String KEY_PROFILE_PICTURE_POINT = "profile_picture_point";
    public static final String KEY_PROFILE_PORTRAIT_POINT = "profile_portrait_point";
    public static final String KEY_PROFILE_PICTURE_URL = "profile_picture_url";

    // TargetList Type
    public static final String TARGET_LIST_TYPE_MESSAGE = "0";
    /**
     * Here RECEIVE is "1" and SELF is "2", the reverse of DIRECTION_TYPE_SELF ("1") and
     * DIRECTION_TYPE_RECEIVE ("2"). A code read from one group must not be tested against the
     * other.
     */
    public static final String TARGET_LIST_TYPE_RECEIVE = "1";
    public static final String TARGET_LIST_TYPE_SELF = "2";

    // TargetListParameter
    public static final String KEY_TARGET_LIST_TYPE = "target_list_type";
    // PageNo
    public static final String KEY_PAGE_NO = "page_no";

    public static final String KEY_TWILIO_BILLBOARD_FLAG = "twilio_billboard_flag";

    public static final String KET_SEARCH_BILLBOARD_MEETING_PURPOSE = "search_billboard_meeting_purpose";

    // History billboard
    public static final String KEY_HISTORY_BILLBOARD = "history_billboard";
    /**
     * History billboard keys all carry the history_billboard_ prefix.
     * KEY_HISTORY_BILLBOARD_INTEREST_COUNT's value says "interested_count", which differs from its
     * constant name.
     */
    public static final String KEY_HISTORY_BILLBOARD_AREA = "history_billboard_area";
    public static final String KEY_HISTORY_BILLBOARD_GENRE = "history_billboard_genre";
    public static final String KEY_HISTORY_BILLBOARD_GENRE_CODE = "history_billboard_genre_code";
    public static final String KEY_HISTORY_BILLBOARD_GENRE_NAME = "history_billboard_genre_name";
    public static final String KEY_HISTORY_BILLBOARD_GENRE_SUBJECT = "history_billboard_genre_subject";
    public static final String KEY_HISTORY_BILLBOARD_ID = "history_billboard_id";
    public static final String KEY_HISTORY_BILLBOARD_INTERESTED = "history_billboard_interested";
    public static final String KEY_HISTORY_BILLBOARD_INTEREST_COUNT = "history_billboard_interested_count";
    public static final String KEY_HISTORY_BILLBOARD_NICKNAME = "history_billboard_nickname";
    public static final String KEY_HISTORY_BILLBOARD_POST_TIME = "history_billboard_post_time";
    public static final String KEY_HISTORY_BILLBOARD_STOP_INTERESTED_COUNT = "history_billboard_stop_interested_count";
    public static final String KEY_HISTORY_BILLBOARD_TOTAL_COUNT = "history_billboard_total_count";
    public static final String KEY_HISTORY_BILLBOARD_VIEW_COUNT = "history_billboard_view_count";

    public static final String KEY_MEMBER_PROFILE_PHOTO_LIST = "member_profile_photo_list";
    public static final String KEY_MEMBER_PROFILE_MOVIE_LIST = "member_profile_movie_list";
    public static final String KEY_MEMBER_ALBUM_PHOTO_LIST = "member_album_photo_list";
    public static final String KEY_MEMBER_ALBUM_MOVIE_LIST = "member_album_movie_list";
    public static final String KEY_PROFILE_LIST = "profile_list";

    // Tutorial
    public static final String KEY_TUTORIAL = "tutorial";
    /**
     * Tutorial keys name the three tutorial flows. The TUTORIAL_END_FROM_PAGE values just below
     * are plain words without the tutorial_ prefix.
     */
    public static final String KEY_TUTORIAL_BILLBOARD_LIST = "tutorial_billboard_list";
    public static final String KEY_TUTORIAL_BILLBOARD_WRITE = "tutorial_billboard_write";
    public static final String KEY_TUTORIAL_PROFILE = "tutorial_profile";

    public static final String TUTORIAL_END_FROM_PAGE_WRITING_BILLBOARD = "writing_billboard";
    public static final String TUTORIAL_END_FROM_PAGE_LIST_BILLBOARD = "list_billboard";
    public static final String TUTORIAL_END_FROM_PAGE_LIST_PROFILE = "list_profile";

    /**
     * Each page number equals its name's suffix, from 1 to 7. They are ints, unlike the string
     * codes around them.
     */
    public static final int TUTORIAL_END_PAGE_NO_LIST_PROFILE_1 = 1;
    public static final int TUTORIAL_END_PAGE_NO_LIST_PROFILE_2 = 2;
    public static final int TUTORIAL_END_PAGE_NO_LIST_PROFILE_3 = 3;
    public static final int TUTORIAL_END_PAGE_NO_LIST_PROFILE_4 = 4;
    public static final int TUTORIAL_END_PAGE_NO_LIST_PROFILE_5 = 5;
    public static final int TUTORIAL_END_PAGE_NO_LIST_PROFILE_6 = 6;
    public static final int TUTORIAL_END_PAGE_NO_LIST_PROFILE_7 = 7;

    public static final String KEY_BILLBOARD_MEMBER_SEQ_ID = "member_seq_id";
    public static final String KEY_BILLBOARD_POINT_MSG = "billboard_point_msg";

    /* BillboardSearchWord */
    public static final String KEY_SEARCH_BILLBOARD_KEYWORD = "search_billboard_keyword";
    /**
     * KEY_SEARCH_BILLBOARD_KEYWORD and KEY_SEARCH_BILLBOARD_KEYWORD_WORD are two fields, the
     * second adding a "_word" suffix.
     */
    public static final String KEY_SEARCH_BILLBOARD_KEYWORD_WORD = "search_billboard_keyword_word";
    public static final String KEY_SEARCH_BILLBOARD_SEX = "search_billboard_sex";
    public static final String KEY_SEARCH_BILLBOARD_CHANCE = "search_billboard_chance";
    public static final String KEY_SEARCH_BILLBOARD_AGE_HIGH = "search_billboard_age_high";
    public static final String KEY_SEARCH_BILLBOARD_AGE_LOW = "search_billboard_age_low";
    public static final String KEY_SEARCH_BILLBOARD_AGE_SCOPE = "search_billboard_age_scope";
    public static final String KEY_SEARCH_BILLBOARD_LOOKS = "search_billboard_looks";
    public static final String KEY_SEARCH_BILLBOARD_LOOKS_MALE = "search_billboard_looks_male";
    public static final String KEY_SEARCH_BILLBOARD_LOOKS_FEMALE = "search_billboard_looks_female";
    public static final String KEY_SEARCH_BILLBOARD_VOICE = "search_billboard_voice";
    public static final String KEY_SEARCH_BILLBOARD_COMMENT = "search_billboard_comment";
    public static final String KEY_SEARCH_BILLBOARD_INTERESTING_AGE_CONDITION = "search_billboard_interesting_age_condition";
    public static final String KEY_SEARCH_BILLBOARD_INTERESTING_STYLE_CONDITION = "search_billboard_interesting_style_condition";
    public static final String KEY_SEARCH_BILLBOARD_MATCH_GRADE = "search_billboard_match_grade";
    public static final String KEY_SEARCH_BILLBOARD_MATCH_GRADE_MALE = "search_billboard_match_grade_male";
    public static final String KEY_SEARCH_BILLBOARD_MATCH_GRADE_FEMALE = "search_billboard_match_grade_female";
    /**
     * KEY_SEARCH_BILLBOARD_RESET and KEY_INTEREST_RESET both hold "reset". Their value constants
     * ("billboard", and "nickname" or "profile") are what tell the cases apart.
     */
    public static final String KEY_SEARCH_BILLBOARD_RESET = "reset";
    public static final String KEY_SEARCH_BILLBOARD_RESET_BILLBOARD = "billboard";
    /**
     * The value is "search_billboard_janl", not a text built from the constant name, so match on
     * the value.
     */
    public static final String KEY_SEARCH_BILLBOARD_GENRE = "search_billboard_janl";
    public static final String KEY_SEARCH_BILLBOARD_SCENE = "search_billboard_scene";
    public static final String KEY_SEARCH_BILLBOARD_AREA = "search_billboard_area";
    public static final String KEY_SEARCH_BILLBOARD_CARRIER = "search_billboard_carrier";
    public static final String KEY_SEARCH_BILLBOARD_OCCUPATION = "search_billboard_occupation";
    public static final String KEY_SEARCH_BILLBOARD_OCCUPATION_MALE = "search_billboard_occupation_male";
    public static final String KEY_SEARCH_BILLBOARD_OCCUPATION_FEMALE = "search_billboard_occupation_female";
    public static final String KEY_SEARCH_BILLBOARD_INTEREST = "search_billboard_interest";
    public static final String KEY_SEARCH_BILLBOARD_SMORKING_STATUS = "search_billboard_smorking_status";
    public static final String KEY_SEARCH_BILLBOARD_DRINKING_STATUS = "search_billboard_drinking_status";
    public static final String KEY_SEARCH_BILLBOARD_BLOOD_TYPE = "search_billboard_blood_type";
    public static final String KEY_SEARCH_BILLBOARD_CONSTELLATION = "search_billboard_constellation";
    public static final String KEY_SEARCH_BILLBOARD_HEIGHT_HIGH = "search_billboard_height_high";
    public static final String KEY_SEARCH_BILLBOARD_HEIGHT_LOW = "search_billboard_height_low";
    public static final String KEY_SEARCH_BILLBOARD_HEIGHT_SCOPE = "search_billboard_height_scope";
    public static final String KEY_SEARCH_BILLBOARD_WEIGHT_HIGH = "search_billboard_weight_high";
    public static final String KEY_SEARCH_BILLBOARD_WEIGHT_LOW = "search_billboard_weight_low";
    public static final String KEY_SEARCH_BILLBOARD_WEIGHT_SCOPE = "search_billboard_weight_scope";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_H_HIGH = "search_billboard_body_size_h_high";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_H_LOW = "search_billboard_body_size_h_low";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_H_SCOPE = "search_billboard_body_size_h_scope";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_B_HIGH = "search_billboard_body_size_b_high";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_B_LOW = "search_billboard_body_size_b_low";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_B_SCOPE = "search_billboard_body_size_b_scope";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_W_HIGH = "search_billboard_body_size_w_high";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_W_LOW = "search_billboard_body_size_w_low";
    public static final String KEY_SEARCH_BILLBOARD_BODY_SIZE_W_SCOPE = "search_billboard_body_size_w_scope";
    public static final String KEY_SEARCH_BILLBOARD_BRASSIERE_SIZE_HIGH = "search_billboard_brassiere_size_high";
    public static final String KEY_SEARCH_BILLBOARD_BRASSIERE_SIZE_LOW = "search_billboard_brassiere_size_low";
    public static final String KEY_SEARCH_BILLBOARD_BRASSIERE_SIZE_SCOPE = "search_billboard_brassiere_size_scope";
    public static final String KEY_SEARCH_BILLBOARD_INCOME = "search_billboard_income";
    public static final String KEY_SEARCH_BILLBOARD_HAVE_CAR = "search_billboard_have_car";
    /**
     * Both this and KEY_INTEREST_CHILDRE end in "childre", whereas the profile keys use
     * "children". Each string is sent as written.
     */
    public static final String KEY_SEARCH_BILLBOARD_CHILDRE = "search_billboard_childre";
    public static final String KEY_SEARCH_BILLBOARD_MARITAL_STATUS = "search_billboard_marital_status";
    public static final String KEY_SEARCH_BILLBOARD_PICTURE_STATUS = "search_billboard_picture_status";
    public static final String KEY_SEARCH_BILLBOARD_MOVIE_STATUS = "search_billboard_movie_status";
    public static final String KEY_SEARCH_BILLBOARD_CITY = "search_billboard_city";
    public static final String KEY_SEARCH_BILLBOARD_PROFILE_AREA = "search_billboard_profile_area";
    public static final String KEY_SEARCH_BILLBOARD_PROFILE_CITY = "search_billboard_profile_city";
    public static final String KEY_SEARCH_BILLBOARD_MAX_MAIL = "search_billboard_max_mail";
    /**
     * The search_type_ keys are distinct from KEY_BILLBOARD_SEARCH_TYPE, which holds the bare
     * "search_type".
     */
    public static final String KEY_SEARCH_TYPE_RESIDENCE = "search_type_residence";
    public static final String KEY_SEARCH_TYPE_DEFAULT_RESIDENCE = "search_type_default_residence";
    public static final String KEY_SEARCH_TYPE_ORDER = "search_type_order";
    public static final String KEY_SEARCH_TYPE_ORDER_LIST = "search_type_order_list";
    public static final String KEY_BILLBOARD_COUNT = "billboard_count";
    public static final String KEY_RESIDENCE_CODE = "residence_code";
    public static final String KEY_RESIDENCE_NAME = "residence_name";
    public static final String KEY_RESIDENCE_LIST = "residence_list";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_COUNTRY_NAME = "country_name";
    public static final String KEY_COUNTRY_LIST = "country_list";
    /**
     * The country code is "0", the same text as several unrelated "0" codes, so it only means this
     * inside the country fields.
     */
    public static final String COUNTRY_CODE_JAPAN = "0";
    public static final String KEY_GENRE_YURYO_LIST = "genre_yuryo_list";
    public static final String KEY_YURYO = "yuryo";

    // Interest search
    public static final String KEY_INTEREST = "interest";
    public static final String KEY_INTEREST_AGE_HIGH = "interest_age_high";
    public static final String KEY_INTEREST_AGE_LOW = "interest_age_low";
    public static final String KEY_INTEREST_AGE_SCOPE = "interest_age_scope";
    public static final String KEY_INTEREST_BILIBOARD = "interest_billboard";
    public static final String KEY_INTEREST_BLOOD_TYPE = "interest_blood_type";
    public static final String KEY_INTEREST_BODY_SIZE_B_HIGH = "interest_body_size_b_high";
    public static final String KEY_INTEREST_BODY_SIZE_B_LOW = "interest_body_size_b_low";
    public static final String KEY_INTEREST_BODY_SIZE_B_SCOPE = "interest_body_size_b_scope";
    public static final String KEY_INTEREST_BODY_SIZE_H_HIGH = "interest_body_size_h_high";
    public static final String KEY_INTEREST_BODY_SIZE_H_LOW = "interest_body_size_h_low";
    public static final String KEY_INTEREST_BODY_SIZE_H_SCOPE = "interest_body_size_h_scope";
    public static final String KEY_INTEREST_BODY_SIZE_W_HIGH = "interest_body_size_w_high";
    public static final String KEY_INTEREST_BODY_SIZE_W_LOW = "interest_body_size_w_low";
    public static final String KEY_INTEREST_BODY_SIZE_W_SCOPE = "interest_body_size_w_scope";
    public static final String KEY_INTEREST_BRASSIERE_SIZE_HIGH = "interest_brassiere_size_high";
    public static final String KEY_INTEREST_BRASSIERE_SIZE_LOW = "interest_brassiere_size_low";
    public static final String KEY_INTEREST_BRASSIERE_SIZE_SCOPE = "interest_brassiere_size_scope";
    public static final String KEY_INTEREST_CARRIER = "interest_carrier";
    public static final String KEY_INTEREST_CHILDRE = "interest_childre";
    public static final String KEY_INTEREST_COMMENT = "interest_comment";
    public static final String KEY_INTEREST_COMMENT_WORD = "interest_comment_word";
    public static final String KEY_INTEREST_CONSTELLATION = "interest_constellation";
    public static final String KEY_INTEREST_DRINKING_STATUS = "interest_drinking_status";
    public static final String KEY_INTEREST_HAVE_CAR = "interest_have_car";
    public static final String KEY_INTEREST_HEIGHT_HIGH = "interest_height_high";
    public static final String KEY_INTEREST_HEIGHT_LOW = "interest_height_low";
    public static final String KEY_INTEREST_HEIGHT_SCOPE = "interest_height_scope";
    /**
     * Interest search gives income a full low, high and scope trio. Billboard search has only the
     * single KEY_SEARCH_BILLBOARD_INCOME field.
     */
    public static final String KEY_INTEREST_INCOME_HIGH = "interest_income_high";
    public static final String KEY_INTEREST_INCOME_LOW = "interest_income_low";
    public static final String KEY_INTEREST_INCOME_SCOPE = "interest_income_scope";
    public static final String KEY_INTEREST_INTEREST = "interest_interest";
    public static final String KEY_INTEREST_INTERESTING_AGE_CONDITION = "interest_interesting_age_condition";
    public static final String KEY_INTEREST_INTERESTING_STYLE_CONDITION = "interest_interesting_style_condition";
    public static final String KEY_INTEREST_LOOKS = "interest_looks";
    public static final String KEY_INTEREST_LOOKS_FEMALE = "interest_looks_female";
    public static final String KEY_INTEREST_LOOKS_MALE = "interest_looks_male";
    public static final String KEY_INTEREST_MARITAL_STATUS = "interest_marital_status";
    public static final String KEY_INTEREST_MATCH_GRADE = "interest_match_grade";
    public static final String KEY_INTEREST_MATCH_GRADE_FEMALE = "interest_match_grade_female";
    public static final String KEY_INTEREST_MATCH_GRADE_MALE = "interest_match_grade_male";
    public static final String KEY_INTEREST_MEETING_PURPOSE = "interest_meeting_purpose";
    public static final String KEY_INTEREST_MOVIE_STATUS = "interest_movie_status";
    public static final String KEY_INTEREST_NICKNAME = "interest_nickname";
    public static final String KEY_INTEREST_OCCUPATION = "interest_occupation";
    public static final String KEY_INTEREST_OCCUPATION_FEMALE = "interest_occupation_female";
    public static final String KEY_INTEREST_OCCUPATION_MALE = "interest_occupation_male";
    public static final String KEY_INTEREST_PICTURE_STATUS = "interest_picture_status";
    /**
     * The "proc" field takes one-letter codes: "N" for the nickname case and "H" for the profile
     * case. Matching is exact and case-sensitive.
     */
    public static final String KEY_INTEREST_PROC = "proc";
    public static final String KEY_INTEREST_PROC_NICKNAME = "N";
    public static final String KEY_INTEREST_PROC_PROFILE = "H";
    public static final String KEY_INTEREST_RECENT_ACTIVITY = "interest_recent_activity";
    public static final String KEY_INTEREST_RESET = "reset";
    public static final String KEY_INTEREST_RESET_NICKNAME = "nickname";
    public static final String KEY_INTEREST_RESET_PROFILE = "profile";
    public static final String KEY_INTEREST_RESIDENCE = "interest_residence";
    /**
     * KEY_INTEREST_SAVE_QUERY_TYPE holds "save_type", not a save_query_ text like its three
     * neighbours.
     */
    public static final String KEY_INTEREST_SAVE_QUERY_LIST = "save_query_list";
    public static final String KEY_INTEREST_SAVE_QUERY_NAME = "save_query_name";
    public static final String KEY_INTEREST_SAVE_QUERY_TIME = "save_query_time";
    public static final String KEY_INTEREST_SAVE_QUERY_TYPE = "save_type";
    public static final String KEY_INTEREST_SEX = "interest_sex";
    public static final String KEY_INTEREST_SMORKING_STATUS = "interest_smorking_status";
    public static final String KEY_INTEREST_TYPE = "interest_type";
    public static final String KEY_INTEREST_VOICE = "interest_voice";
    public static final String KEY_INTEREST_WEIGHT_HIGH = "interest_weight_high";
    public static final String KEY_INTEREST_WEIGHT_LOW = "interest_weight_low";
    public static final String KEY_INTEREST_WEIGHT_SCOPE = "interest_weight_scope";
    public static final String KEY_INTEREST_WRITING_BILLBOARD = "interest_writing_billboard";
    public static final String KEY_INTEREST_WRITING_BILLBOARD_HIMITU_OFF = "interest_writing_billboard_himitu_off";
    public static final String KEY_INTEREST_WRITING_BILLBOARD_HIMITU_ON = "interest_writing_billboard_himitu_on";
    /**
     * "name_interest" is a different field from KEY_INTEREST_NICKNAME ("interest_nickname").
     */
    public static final String KEY_NAME_INTEREST = "name_interest";

    // Genre
    public static final String KEY_GENRE_CODE = "genre_code";
    public static final String KEY_GENRE_TYPE = "genre_type";
    public static final String KEY_GENRE_INFO = "genre_info";
    public static final String KEY_GENRE_DESCRIPTION_MSG = "genre_description_msg";
    public static final String KEY_GENRE_PURE = "genre_pure";
    public static final String KEY_GENRE_ADULT = "genre_adult";
    /**
     * KEY_GENRE_NOSELECT and KEY_GENRE_PURE_CODE both hold "0", so a "0" genre value alone cannot
     * tell which of the two is meant.
     */
    public static final String KEY_GENRE_NOSELECT = "0";
    public static final String KEY_GENRE_PURE_CODE = "0";
    public static final String KEY_GENRE_HIMITSU_CODE = "1";
    /**
     * The named board codes from KEY_GENRE_PURE_BOARD to KEY_GENRE_PURE_GIRL lie between "100" and
     * "115". Those from KEY_GENRE_HIMITSU_BOARD to KEY_GENRE_LEZ lie between "200" and "215". All
     * are strings, so compare them as text, not numbers.
     */
    public static final String KEY_GENRE_PURE_BOARD = "100";
    public static final String KEY_GENRE_ALL_MARUTOMO = "102";
    public static final String KEY_GENRE_RECRUIT_MERUTOMO = "104";
    public static final String KEY_GENRE_PLAYNOW = "105";
    public static final String KEY_GENRE_RECRUIT_LOVER = "107";
    public static final String KEY_GENRE_RECRUIT_FRIEND = "108";
    public static final String KEY_GENRE_PURE_MIDDLE = "110";
    public static final String KEY_GENRE_PURE_GALLERY = "112";
    public static final String KEY_GENRE_WOTA = "113";
    public static final String KEY_GENRE_PURE_GIRL = "115";
    public static final String KEY_GENRE_HIMITSU_BOARD = "200";
    public static final String KEY_GENRE_ADULT_MIDDLE = "201";
    public static final String KEY_GENRE_MEETNOW = "203";
    public static final String KEY_GENRE_ADULT_MEET = "205";
    public static final String KEY_GENRE_ADULT_LOVER = "206";
    public static final String KEY_GENRE_MAIL_ADULT = "208";
    public static final String KEY_GENRE_MAIL_ADULT_ALL = "209";
    public static final String KEY_GENRE_BOARD_GALLERY = "211";
    public static final String KEY_GENRE_TOOGIRL = "213";
    public static final String KEY_GENRE_GAY = "214";
    public static final String KEY_GENRE_LEZ = "215";
    /**
     * The search codes repeat the board codes: "100" equals KEY_GENRE_PURE_BOARD and "200" equals
     * KEY_GENRE_HIMITSU_BOARD.
     */
    public static final String KEY_PURE_SEARCH_GENRE_CODE = "100";
    public static final String KEY_HIMITSU_SEARCH_GENRE_CODE = "200";

    public static final String KEY_TRANSFER_BTN_FLG = "transfer_btn_flg";
    /**
     * The false code is "0" and the true code is "1". Any other text matches neither constant.
     */
    public static final String TRANSFER_BTN_FLG_FALSE = "0";
    public static final String TRANSFER_BTN_FLG_TRUE = "1";

    // 掲示板認証
    public static final String KEY_BILLBOARD_CID = "cid";
    /**
     * "billboard_adult" and "billboard_pure" differ from the profile keys
     * KEY_MEMBER_BILLBOARD_ADULT and KEY_MEMBER_BILLBOARD_PURE, which carry the member_ prefix.
     */
    public static final String KEY_BILLBOARD_18 = "billboard_18";
    public static final String KEY_BILLBOARD_ADULT = "billboard_adult";
    public static final String KEY_BILLBOARD_PURE = "billboard_pure";
    public static final String KEY_ADULT_FLG = "adult_flg";

    /**
     * These are ints, with OK = 1 and NG = 0, unlike the string "1"/"0" flags used elsewhere in
     * the class.
     */
    public static final int ADULT_FLG_OK = 1;
    public static final int ADULT_FLG_NG = 0;

    public static final String KEY_BILLBOARD_MEMBER_NAME = "member_name";
    public static final String KEY_BILLBOARD_MEMBER_THUMBNAIL = "member_thumbnail";

    public static final String KEY_BILLBOARD_ADULT_COUNT = "billboard_adult_count";
    public static final String KEY_BILLBOARD_PURE_COUNT = "billboard_pure_count";
    public static final String KEY_BILLBOARD_ADULT_TITLE = "billboard_adult_title";
    public static final String KEY_BILLBOARD_PURE_TITLE = "billboard_pure_title";

    public static final String KEY_GOFUN_FLG = "gofun_flg";

    // 送信された全通数
    public static final String KEY_ALL_COUNT = "all_count";

    /**
     * These count constants carry a BILLBOARD_ name prefix, but their values start with member_
     * and have no billboard text. The three after the counts equal KEY_MEMBER_SEX, KEY_MEMBER_AGE
     * and KEY_MEMBER_RESIDENCE.
     */
    public static final String KEY_BILLBOARD_MEMBER_PROFILE_PORTRAIT_COUNT = "member_profile_portrait_count";
    public static final String KEY_BILLBOARD_MEMBER_PROFILE_PHOTO_COUNT = "member_profile_photo_count";
    public static final String KEY_BILLBOARD_MEMBER_PROFILE_MOVIE_COUNT = "member_profile_movie_count";
    public static final String KEY_BILLBOARD_MEMBER_ALBUM_PHOTO_COUNT = "member_album_photo_count";
    public static final String KEY_BILLBOARD_MEMBER_ALBUM_MOVIE_COUNT = "member_album_movie_count";
    public static final String KEY_BILLBOARD_MEMBER_SEX = "member_sex";
    public static final String KEY_BILLBOARD_MEMBER_AGE = "member_age";
    public static final String KEY_BILLBOARD_MEMBER_RESIDENCE = "member_residence";
    // プロフ画像
    public static final String KEY_BILLBOARD_MEMBER_PROFILE_PORTRAIT = "member_profile_portrait";

    // Action_type
    public static final String KEY_ALL_ACT_COUNT = "all_act_count";
    public static final String KEY_TODAY_ACT_COUNT = "today_act_count";


    // 年齢確認
    public static final String KEY_BILLBOARD_AGE_CHECK_ACTION = "action";
    /**
     * The two numbered age_verification keys further down are separate fields from this unnumbered
     * one.
     */
    public static final String KEY_BILLBOARD_AGE_VERIFICATION = "age_verification";
    // 個別認証ボタン用
    public static final String AGE_VERIFICATION_ACTION_TYPE_BILLBOARD = "1";
    /**
     * The action type codes run "1" to "3". The field they accompany, "action", is held by both
     * KEY_BILLBOARD_AGE_CHECK_ACTION and KEY_AGE_VERIFICATION_ACTION.
     */
    public static final String AGE_VERIFICATION_ACTION_TYPE_BILLBOARD_EDIT = "2";
    public static final String AGE_VERIFICATION_ACTION_TYPE_MESSAGE_DETAIL = "3";
    public static final String KEY_MESSAGE_KEY_AGE_VERIFICATION_1 = "age_verification_1";
    public static final String KEY_MESSAGE_KEY_AGE_VERIFICATION_2 = "age_verification_2";

    /**
     * Same "action" text as KEY_BILLBOARD_AGE_CHECK_ACTION above, so the two names address one
     * field.
     */
    public static final String KEY_AGE_VERIFICATION_ACTION = "action";

    // アラートタイプ
    public static final String ALERT_TYPE_REGISTER_COMMENT = "register_comment";
    /**
     * Alert types are word codes with the register_ prefix rather than numbers.
     */
    public static final String ALERT_TYPE_REGISTER_PROFPICT = "register_profpict";
    public static final String ALERT_TYPE_REGISTER_END = "register_end";
    public static final String ALERT_TYPE_REGISTER_PUSH = "register_push";

    // StartDialog
    public static final String KEY_ALERT_TITLE = "alert_title";
    public static final String KEY_ALERT_BODY = "alert_body";
    public static final String KEY_ALERT_IMG = "alert_img";
    public static final String KEY_TOP_IMG = "top_img";
    public static final String KEY_END_IMG = "end_img";
    public static final String KEY_BTN_MAIN_FLG = "btn_main_flg";
    public static final String KEY_ADD_BTN_FLG = "add_btn_flg";
    public static final String KEY_BTN_DISP_FLG = "btn_disp_flg";

    /**
     * Text keys exist for p1 to p7, but top and bottom image keys are declared only for p1, p4, p6
     * and p7. There are no image keys for p2, p3 or p5.
     */
    public static final String KEY_P1_TEXT = "p1_text";
    public static final String KEY_P2_TEXT = "p2_text";
    public static final String KEY_P3_TEXT = "p3_text";
    public static final String KEY_P4_TEXT = "p4_text";
    public static final String KEY_P5_TEXT = "p5_text";
    public static final String KEY_P6_TEXT = "p6_text";
    public static final String KEY_P7_TEXT = "p7_text";
    public static final String KEY_P4_TOP_IMG = "p4_top_img";
    public static final String KEY_P4_BOTTOM_IMG = "p4_bottom_img";
    public static final String KEY_P1_TOP_IMG = "p1_top_img";
    public static final String KEY_P1_BOTTOM_IMG= "p1_bottom_img";
    public static final String KEY_P6_TOP_IMG = "p6_top_img";
    public static final String KEY_P6_BOTTOM_IMG = "p6_bottom_img";
    public static final String KEY_P7_TOP_IMG = "p7_top_img";
    public static final String KEY_P7_BOTTOM_IMG = "p7_bottom_img";

    /**
     * The first description key is the bare "tel_description" with no digit, while the next three
     * carry the suffixes 2 to 4.
     */
    public static final String KEY_TEL_DESCRIPTION1 = "tel_description";
    public static final String KEY_TEL_DESCRIPTION2 = "tel_description2";
    public static final String KEY_TEL_DESCRIPTION3 = "tel_description3";
    public static final String KEY_TEL_DESCRIPTION4 = "tel_description4";

    // URL KEY
    public static final String URL_KEY_INQUIRY_BASE_URL = "inquiry_base_url";
    public static final String URL_KEY_VERSIONUP = "versionup";
    public static final String KEY_VERSIONUP_MESSAGE = "versionup_msg";

    /**
     * Three attestation message keys are declared: msg1, msg2 and the unnumbered msg. They are
     * distinct fields.
     */
    public static final String KEY_AGE_ATTESTATION_STATUS = "age_attestation_status";
    public static final String KEY_ATTESTATION_ON = "attestation_on";
    public static final String KEY_ATTESTATION_WAIT = "attestation_wait";
    public static final String KEY_AGE_ATTESTATION_MSG1  = "age_attestation_msg1";
    public static final String KEY_AGE_ATTESTATION_MSG2  = "age_attestation_msg2";
    public static final String KEY_AGE_ATTESTATION_MSG  = "age_attestation_msg";

    // 画像システム
    public static final String KEY_PICTURE_URL = "picture_url";
    /**
     * KEY_UPLOAD_FILE_PATH and KEY_UPLOAD_FILE ("upload_file") are different fields, and
     * KEY_PICTURE_FILE_PATH is a third.
     */
    public static final String KEY_PICTURE_FILE_PATH = "picture_file_path";
    public static final String KEY_UPLOAD_FILE_PATH = "upload_file_path";
    public static final String KEY_UPLOAD_PICTURE = "upload_picture";
    public static final String KEY_UPLOAD_SOUND_ID= "upload_sound_id";
    /**
     * Distinct from KEY_UPLOAD_SOUND_ID one line up and from the bare KEY_PICTURE_ID
     * ("picture_id").
     */
    public static final String KEY_UPLOAD_PICTURE_ID = "upload_picture_id";
    public static final String KEY_PICTURE_STATUS = "picture_status";
    public static final String KEY_PICTURE_LIST = "picture_list";
    public static final String KEY_PICTURE_NG_MSG = "picture_ng_msg";
    public static final String KEY_PICTURE_NG_THUMBNAIL = "picture_ng_thumbnail";
    public static final String KEY_PICTURE_PUBLISH = "picture_publish";
    /**
     * KEY_THUMBNAIL and KEY_SRC are bare words shared by no other constant.
     * KEY_MOVIE_THUMBNAIL_URL below holds "thumbnail_url".
     */
    public static final String KEY_THUMBNAIL = "thumbnail";
    public static final String KEY_SRC = "src";

    /**
     * The picture update codes run "1" to "4" and reuse texts that mean other things in other
     * groups.
     */
    public static final String UPDATE_PICTURE_TYPE_MAIN = "1";
    public static final String UPDATE_PICTURE_TYPE_PUBLISH = "2";
    public static final String UPDATE_PICTURE_TYPE_HIDE = "3";
    public static final String UPDATE_PICTURE_TYPE_NOTICE_DELETE = "4";

    // 動画
    public static final String KEY_MOVIE_ID = "movie_id";
    public static final String KEY_MOVIE_LIST = "movie_list";
    public static final String KEY_MOVIE_URL = "movie_url";
    public static final String KEY_MOVIE_THUMBNAIL_URL = "thumbnail_url";


    public static final String KEY_IGNORE_ITEM = "ignore_item";

    /**
     * Codes for the KEY_SNS_TYPE field, with "0" as the none case. STORE_TYPE_ANDROID repeats
     * KEY_PURCHASE_STORE_ANDROID's "1".
     */
    public static final String KEY_SNS_TYPE_NONE = "0";
    public static final String KEY_SNS_TYPE_FACEBOOK = "1";
    public static final String STORE_TYPE_ANDROID = "1";

    public static final String KEY_TUHOU_URL = "tuhou_url";

    /**
     * Runs "0" to "2". DIRECTION_TYPE uses "1" to "3" for similarly named cases, so a BTFLAG code
     * is not a direction code.
     */
    public static final String KEY_TYPE_BTFLAG_NONE = "0";
    public static final String KEY_TYPE_BTFLAG_RECEIVE = "1";
    public static final String KEY_TYPE_BTFLAG_MUTUAL_LOVE = "2";

    /**
     * Entry and removal codes come as single and all variants, "1" to "4". UPDATE_TYPE_ALL_REMOVE
     * ("3") is declared before UPDATE_TYPE_ALL_ENTRY ("4").
     */
    public static final String KEY_UPDATE_TYPE = "update_type";
    public static final String UPDATE_TYPE_ENTRY= "1";
    public static final String UPDATE_TYPE_REMOVE= "2";
    public static final String UPDATE_TYPE_ALL_REMOVE = "3";
    public static final String UPDATE_TYPE_ALL_ENTRY = "4";

    // WebView用
    public static final String KEY_WV_LINKIN = "wv_linkin";
    public static final String KEY_FUNCTION_SETTING = "function_setting";
    public static final String KEY_QUERY_SET = "query_set";
    public static final String KEY_MESSAGE_ATTACHED_LOCATION = "attached_location";

    // ダウンロードURLのキー
    public static final String KEY_IMAGE_DOWNLOAD_URL = "download_url";
    // 言語タイムゾーン
    public static final String KEY_LANGUAGE = "language";
    /**
     * Lowercase "language" and "timezone" here, while KEY_DEVICE_LANGUAGE and KEY_DEVICE_TIMEZONE
     * hold uppercase texts. They are four different fields.
     */
    public static final String KEY_TIMEZONE = "timezone";
    /**
     * Pushの通知設定 0:ON 1:OFF
     * Parameter用
     */
    public static final String NOTIFICATION_SETTING_TYPE_ON = "0";
    public static final String NOTIFICATION_SETTING_TYPE_OFF = "1";

    /**
     * Publish 0:close 1:open
     * Parameter用
     * (読み取りのみ 2:相手から)
     */
    public static final String PUBLISH_TYPE_CLOSE = "0";
    public static final String PUBLISH_TYPE_OPEN = "1";
    public static final String PUBLISH_TYPE_OPPOSITE = "2";

    public static final String KEY_TEXT = "text";
    public static final String KEY_MY_PROF_VIEW = "my_prof_view";
    public static final String KEY_COMMENT_EX_BODY = "comment_body";
    public static final String KEY_YC_MSG = "yc_msg";
    
    
    public static final String KEY_CT_TEL = "ctTel";

    /**
     * TextUtils.equals returns false when one side is null and the other is not, so with the
     * non-null constant on one side a null type returns false. The encoding is inverted: "0" gives
     * true and "1" gives false, the opposite of isCallPermissionOn and isPublishTypeOpen. Any
     * other text, such as "2" or " 0", also returns false.
     */
    public static boolean isNotificationSettingTypeOn(String type) {
        return TextUtils.equals(type, NOTIFICATION_SETTING_TYPE_ON);
    }

    /**
     * Reads CALL_PERMISSION_ON, which is declared further down. A static method may use a static
     * field regardless of declaration order. "1" returns true, while "0", null or any other text
     * returns false.
     */
    public static boolean isCallPermissionOn(String type) {
        return TextUtils.equals(type, CALL_PERMISSION_ON);
    }

    /**
     * Only "1" counts as open. PUBLISH_TYPE_OPPOSITE ("2") returns false, so a caller that must
     * tell closed from the opposite-side case has to compare against those constants directly.
     */
    public static boolean isPublishTypeOpen(String type) {
        return TextUtils.equals(type, PUBLISH_TYPE_OPEN);
    }

    /**
     * The inverse of isNotificationSettingTypeOn for its two codes. true yields "0" and false
     * yields "1", so isNotificationSettingTypeOn(getNotificationSettingType(b)) equals b for
     * either value of b.
     */
    public static String getNotificationSettingType(boolean isOn) {
        return isOn ? NOTIFICATION_SETTING_TYPE_ON : NOTIFICATION_SETTING_TYPE_OFF;
    }

    /**
     * true yields "1" and false yields "0", the reverse of getNotificationSettingType's mapping.
     * isCallPermissionOn on the result returns the original flag.
     */
    public static String getCallPermissionType(boolean isOn) {
        return isOn ? CALL_PERMISSION_ON : CALL_PERMISSION_OFF;
    }

    /**
     * Never returns PUBLISH_TYPE_OPPOSITE. Trace: a stored "2" passed to isPublishTypeOpen gives
     * false, and passing that here gives "0", so that round trip turns the opposite-side code into
     * closed.
     */
    public static String getPublishType(boolean isOn) {
        return isOn ? PUBLISH_TYPE_OPEN : PUBLISH_TYPE_CLOSE;
    }

    public static final String KEY_TO_MEMBER_THUMBNAIL = "to_member_thumbnail";

    public static final String KEY_INTEREST_MORE = "more";

    public static final String KEY_INTEREST_ORDER = "interest_order";

    public static final String CLICK_EVENT_18 = "top_18link";

    public static final String KEY_PICTURE_GENRE = "picture_genre";

    /**
     * Info message type codes: "1" for the shutdown case and "0" for continue. Compare as strings.
     */
    public static final String INFO_MSG_TYPE_APP_SHUTDOWN = "1";
    public static final String INFO_MSG_TYPE_CONTINUE = "0";
    /**
     * Attestation status codes run "0" to "5" and are all distinct. The three unchecked variants
     * and the self-unchecked-send case each need their own test.
     */
    public static final String ATTESTATION_STATUS_OK = "1";
    public static final String ATTESTATION_STATUS_NG = "0";
    public static final String ATTESTATION_STATUS_BOTH_UNCHECKED = "2";
    public static final String ATTESTATION_STATUS_SELF_UNCHECKED = "3";
    public static final String ATTESTATION_STATUS_OPPONENT_UNCHECKED = "4";
    public static final String ATTESTATION_STATUS_SELF_UNCHECKED_SEND = "5";

    public static final String KEY_BILLBOARD_MAIL_COUNT_MAX = "billboard_mail_count_max";

    public static final String CARRIER_TYPE_NO_SELECT = "";
    public static final String CARRIER_TYPE_DOCOMO = "docomo";
    public static final String CARRIER_TYPE_OTHER = "other";

    /**
     * The nowatch and deny groups each have three fields: the bare word, _msg and _msg_detail. The
     * two groups parallel each other but share no text.
     */
    public static final String KEY_NOWATCH = "nowatch";
    public static final String KEY_NOWATCH_MSG = "nowatch_msg";
    public static final String KEY_NOWATCH_MSG_DETAIL = "nowatch_msg_detail";
    public static final String KEY_DENY = "deny";
    public static final String KEY_DENY_MSG = "deny_msg";
    public static final String KEY_DENY_MSG_DETAIL = "deny_msg_detail";

    public static final String KEY_PHONE_NO = "phone_no";
    public static final String KEY_PHONE_NUMBER = "phone_number";

    // 静止画or動画を判断するキー
    public static final String KEY_MOVIE_TYPE = "movie_type";

    /**
     * KEY_BODY and KEY_TITLE are bare words, different from the prefixed body and title keys of
     * the info, message and billboard groups.
     */
    public static final String KEY_BODY = "body";
    public static final String KEY_TITLE = "title";
    public static final String KEY_LICENSE = "license";

    public static final String KEY_ADJUST_ACCLOG = "adjust_acclog";

    // Request
    public static final String KEY_REQUIRE_POINT = "require_point";
    public static final String KEY_REQUIRE_MSG = "require_msg";

    public static final String KEY_REQUIRE_TYPE = "require_type";
    /**
     * Requirement codes are strings compared by exact text. "0" is the no-problem case by name,
     * and the other two values are "37" and "38".
     */
    public static final String REQUIRE_TYPE_SHORTAGE_POINT = "37";
    public static final String REQUIRE_TYPE_NOPROBLEM= "0";
    public static final String REQUIRE_TYPE_NEED_CERTIFICATION= "38";

    public static final String URL_KEY_STATUS_CODE = "status_code";

    /**
     * The hope_ keys give style bounds per sex with _low_male and _high_male. KEY_HOPE_MALE_STYLE
     * and KEY_HOPE_FEMALE_STYLE, and KEY_HOPE_STYLE_HIGH and KEY_HOPE_STYLE_LOW further down, are
     * further distinct fields.
     */
    public static final String KEY_HOPE_STYLE = "hope_style";
    public static final String KEY_HOPE_AGE_LOW = "hope_age_low";
    public static final String KEY_HOPE_AGE_HIGH = "hope_age_high";
    public static final String KEY_HOPE_STYLE_LOW_MALE = "hope_style_low_male";
    public static final String KEY_HOPE_STYLE_HIGH_MALE = "hope_style_high_male";
    public static final String KEY_HOPE_STYLE_LOW_FEMALE = "hope_style_low_female";
    public static final String KEY_HOPE_STYLE_HIGH_FEMALE = "hope_style_high_female";

    public static final String KEY_HOPE_HEIGHT_LOW = "hope_height_low";

    public static final String KEY_HOPE_HEIGHT_HIGH = "hope_height_high";

    public static final String KEY_HOPE_CHILD = "hope_child";

    public static final String KEY_HOPE_SMOKE = "hope_smoke";

    public static final String KEY_HOPE_LIQUOR = "hope_liquor";

    public static final String KEY_HOPE_BLOOD = "hope_blood";

    public static final String KEY_HOPE_CONSTELLATION = "hope_constellation";

    public static final String KEY_HOPE_CAR = "hope_car";
    public static final String KEY_HOPE_MALE_STYLE = "hope_male_style";
    public static final String KEY_HOPE_FEMALE_STYLE = "hope_female_style";

    public static final String KEY_MEMBER_POINT_WITHDRAW = "member_point_withdraw";

    // WebViewベースURL
    public static final String URL_KEY_TUHOU = "tuhou";
    /**
     * More URL lookup keys, kept apart from the group above. URL_KEY_TUHOU ("tuhou") differs from
     * the field key KEY_TUHOU_URL ("tuhou_url").
     */
    public static final String URL_KEY_TOKUTEI = "tokutei";
    public static final String URL_KEY_PASS_FORGET = "passforget";
    public static final String URL_KEY_PASSCODE_INQ = "passcodeinq";
    public static final String URL_KEY_MEMO = "memo";
    public static final String URL_KEY_GALLERY = "gallery";

    public static final String URL_KEY_POINT_MENU = "pmenu";

    /**
     * Four banner keys with suffixes 1 to 4. No fifth is declared.
     */
    public static final String URL_KEY_WEB_BANNER1 = "web_banner1";
    public static final String URL_KEY_WEB_BANNER2 = "web_banner2";
    public static final String URL_KEY_WEB_BANNER3 = "web_banner3";
    public static final String URL_KEY_WEB_BANNER4 = "web_banner4";

    /**
     * The constant names include PROF_, but the values are the bare "item_version" and
     * "layout_version".
     */
    public static final String KEY_PROF_ITEM_VERSION= "item_version";

    public static final String KEY_PROF_LAYOUT_VERSION= "layout_version";

    /**
     * Same "wv_url" text as KEY_WV_URL, so the two names are interchangeable on the wire.
     */
    public static final String KEY_WEBVIEW_URL = "wv_url";

    public static final String KEY_SEQ_ID = "seq_id";

    /**
     * The billboard telephone keys share the billboard_tel_ prefix. The two entdate keys name
     * transfer and view dates as separate fields.
     */
    public static final String KEY_BILLBOARD_TEL_NO = "billboard_tel_no";
    public static final String KEY_BILLBOARD_TEL_USE = "billboard_tel_use";
    public static final String KEY_BILLBOARD_TEL_MSG = "billboard_tel_msg";
    public static final String KEY_BILLBOARD_TEL_ACTION= "billboard_tel_action";
    public static final String KEY_BILLBOARD_TEL_ACTION_MSG = "billboard_tel_action_msg";
    public static final String KEY_BILLBOARD_TRANSFER_ENTDATE = "billboard_transfer_entdate";
    public static final String KEY_BILLBOARD_VIEW_ENTDATE = "billboard_view_entdate";
    /**
     * KEY_BILLBOARD_TRANSFER_SETTING and KEY_BILLBOARD_TRANSFER_SETTINGS both hold
     * "billboard_transfer_settings", so they are one field under two names.
     */
    public static final String KEY_BILLBOARD_TRANSFER_SETTING = "billboard_transfer_settings";
    public static final String KEY_BILLBOARD_TRANSFER_SETTINGS = "billboard_transfer_settings";

    /**
     * Telephone action codes run "0" to "6" and are all distinct strings.
     */
    public static final String TEL_ACTION_TYPE_NONE = "0";
    public static final String TEL_ACTION_TYPE_PHONE = "1";
    public static final String TEL_ACTION_TYPE_MSG = "2";
    public static final String TEL_ACTION_TYPE_INACTIVE = "3";

    /**
     * Each video code is three above a matching voice code: VIDEO "4" against PHONE "1", VIDEO_MSG
     * "5" against MSG "2", and VIDEO_INACTIVE "6" against INACTIVE "3".
     */
    public static final String TEL_ACTION_TYPE_VIDEO = "4";
    public static final String TEL_ACTION_TYPE_VIDEO_MSG = "5";
    public static final String TEL_ACTION_TYPE_VIDEO_INACTIVE = "6";

    /**
     * disclose_location and disclose_caricatur are requested by PROFILEFIELDS_GET_SELF and
     * GET_OTHER, and disclose_caricatur also by GET_LIST. disclose_profile and disclose_ashiato
     * are in none of the arrays.
     */
    public static final String KEY_PHOTO_BILLBOARD_SRC= "photo_billboard_src";
    public static final String KEY_DISCLOSE_PROFILE = "disclose_profile";
    public static final String KEY_DISCLOSE_LOCATION = "disclose_location";
    public static final String KEY_DISCLOSE_CARICATUR = "disclose_caricatur";
    public static final String KEY_DISCLOSE_ASHIATO= "disclose_ashiato";

    /**
     * Declared after the helpers that read them, which is allowed for static fields referenced
     * from methods. "1" means on here, while notification settings use "0" for on.
     */
    public static final String CALL_PERMISSION_OFF = "0";
    public static final String CALL_PERMISSION_ON = "1";

    /**
     * Only an on value is declared for this flag, as "1". Any other text, including "0", matches
     * nothing here.
     */
    public static final String KEY_EXIST_DEVICE_FLG= "exist_device_flg";
    public static final String KEY_EXIST_DEVICE_FLG_ON= "1";

    public static final String KEY_MOVIE_MEMBER_SEQ_ID = "member_seq_id";

    public static final String KEY_FIXED_SENTENCE = "fixed_sentence";

    public static final String KEY_REPRO_USERPROFILE = "userprofile";

    public static final String KEY_HOPE_STYLE_HIGH = "hope_style_high";
    public static final String KEY_HOPE_STYLE_LOW = "hope_style_low";

    /**
     * Device model and version are two fields, distinct from KEY_DEVICE_NAME near the top.
     */
    public static final String KEY_DEVICE_MODEL= "device_model";

    public static final String KEY_DEVICE_VERSION = "device_version";

    /**
     * Holds the bare "search_type", distinct from the search_type_-prefixed keys in the billboard
     * search group.
     */
    public static final String KEY_BILLBOARD_SEARCH_TYPE = "search_type";

    public static final String KEY_HISTORY_BILLBOARD_TAB_SELECT = "tab_select";

    public static final String KEY_HISTORY_BILLBOARD_INSERTION_RANK = "history_billboard_insertion_rank";

    // API error codes
    public static final int API_CLIENT_ERROR_CODE_1001 = 1001;
    /**
     * Each name ends with its own numeric value, so the names carry no meaning beyond the number.
     * API_CLIENT_ERROR_CODE_1001 sits above them under a different prefix.
     */
    public static final int API_ERROR_CODE_101 = 101;
    public static final int API_ERROR_CODE_107 = 107;
    public static final int API_ERROR_CODE_108 = 108;
    public static final int API_ERROR_CODE_110 = 110;
    public static final int API_ERROR_CODE_191 = 191;
    public static final int API_ERROR_CODE_192 = 192;
    public static final int API_ERROR_CODE_193 = 193;
    public static final int API_ERROR_CODE_196 = 196;
    public static final int API_ERROR_CODE_197 = 197;
    public static final int API_ERROR_CODE_198 = 198;
    public static final int API_ERROR_CODE_199 = 199;
    public static final int API_ERROR_CODE_200 = 200;
    public static final int API_ERROR_CODE_201 = 201;
    public static final int API_ERROR_CODE_202 = 202;
    public static final int API_ERROR_CODE_203 = 203;
    public static final int API_ERROR_CODE_400 = 400;
    public static final int API_ERROR_CODE_401 = 401;

    public static final String KEY_CATEGORY = "category";

    /**
     * Pairs with LIST_TYPE_LOG_OPENDE ("0") in the footprint group: "1" is the not-yet-opened case
     * and "0" the opened case.
     */
    public static final String LIST_TYPE_LOG_YET_OPEN = "1";

    /**
     * The delta keys are separate fields from the plain latitude and longitude.
     * KEY_GEOCODING_LATITUDE and KEY_GEOCODING_LONGITUDE below hold the shorter "lat" and "lng",
     * so the two sets cannot be swapped.
     */
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE_DELTA = "latitude_delta";
    public static final String KEY_LONGITUDE_DELTA = "longitude_delta";

    // Geocoding
    public static final String KEY_GEOCODING_ADDRESS_COMPONENTS = "address_components";
    /**
     * Geocoding keys are plain response names, and some share text with other groups.
     * KEY_GEOCODING_STATUS equals KEY_CALL_STATUS, and KEY_GEOCODING_LOCATION is "location" while
     * KEY_MEMBER_LOCATION is "member_location".
     */
    public static final String KEY_GEOCODING_FORMATTED_ADDRESS = "formatted_address";
    public static final String KEY_GEOCODING_GEOMETRY = "geometry";
    public static final String KEY_GEOCODING_LATITUDE = "lat";
    public static final String KEY_GEOCODING_LOCATION = "location";
    public static final String KEY_GEOCODING_LONGITUDE = "lng";
    public static final String KEY_GEOCODING_LONG_NAME = "long_name";
    public static final String KEY_GEOCODING_RESULTS = "results";
    public static final String KEY_GEOCODING_SEARCH_WORD = "search_word";
    public static final String KEY_GEOCODING_SHORT_NAME = "short_name";
    public static final String KEY_GEOCODING_STATUS = "status";

    public static final String KEY_STR_DOCOMO = "str_docomo";
    public static final String KEY_STR_OTHER = "str_other";

    public static final String KEY_FORWARD = "forward";

    /**
     * "beginner_flg" and "beginner_msg" are requested by PROFILEFIELDS_GET_SELF and GET_OTHER.
     * Only the flag is in GET_LIST. Its codes are "1" for on and "0" for off.
     */
    public static final String KEY_BEGINNER_FLG = "beginner_flg";
    public static final String KEY_BEGINNER_MSG = "beginner_msg";
    public static final String BEGINNER_TYPE_OFF = "0";
    public static final String BEGINNER_TYPE_ON = "1";

    /**
     * String flags "0" and "1", unlike the int retry flags just below.
     */
    public static final String IS_EMULATOR_FALSE = "0";
    public static final String IS_EMULATOR_TRUE = "1";

    /**
     * Ints, with 0 for disabled and 1 for enabled, compared by value rather than by text.
     */
    public static final int RX_REQUEST_RETRY_DISABLED = 0;
    public static final int RX_REQUEST_RETRY_ENABLE = 1;

    /**
     * A numeric task id, an int like the four task ids below and unrelated to the API error codes
     * above.
     */
    public static final int API_TASK_ID_CHECK_WRITING_BILLBOARD = 611;

    public static final String KEY_ADD_TYPE = "add_type";

    /**
     * The four task ids 1002, 1000000, 3000000 and 4000000 are distinct from each other and from
     * API_TASK_ID_CHECK_WRITING_BILLBOARD's 611, so each names one task.
     */
    public static final int API_TASK_ID_PICTURE_LIST = 1002;
    public static final int API_TASK_ID_DOWNLOAD_BMP = 1000000;
    public static final int API_TASK_ID_GET_PICTURE = 3000000;
    public static final int API_TASK_ID_GET_TYPE_PICTURE = 4000000;

    /**
     * "adid" differs from KEY_GOOGLE_AD_ID ("gps_adid") near the top, so the two advertising-id
     * keys produce different fields.
     */
    public static final String KEY_ADID = "adid";
}
