/*
 * Holds one member's profile, notification settings and wish-list values as a mutable bean that
 * can travel through Android Parcels and be copied with clone. Values arrive through three routes:
 * the long positional constructor, the individual setters, and setProfileDataByKey, which maps a
 * string key to the matching setter and splits a few slash-separated composite values into two or
 * three fields. writeToParcel and the private Parcel constructor, reached through CREATOR, must
 * write and read the fields in the same sequence, because a Parcel carries no field names. Nearly
 * every value is stored as a String; apart from pos, only five fields are ints.
 */
package jp.co.elvirel.happymailapp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import jp.co.elvirel.happymailapp.api.model.SuperBaseModel;
import jp.co.elvirel.happymailapp.utils.LogUtils;

/**
 * Implements Parcelable so instances can be flattened into a Parcel and rebuilt on the other side,
 * and Cloneable so that, if super.clone() reaches Object.clone, the copy does not throw
 * CloneNotSupportedException. Instances are mutable with no locking, so every holder of a shared
 * instance sees each setter call made on it.
 */
public class ProfileEntity extends SuperBaseModel implements Parcelable, Cloneable {

	/**
	 * These six strings are the first values writeToParcel emits and the first the Parcel
	 * constructor reads, in this declared order. Only disclose_ashiato among them can be set
	 * through setProfileDataByKey; the others change only through the constructors or their own
	 * setters.
	 */
	private String album_movies, album_pictures, disclose_caricatur, disclose_location, disclose_profile,
			disclose_ashiato;
	/**
	 * like_on and type_on follow the album and disclose group in the parcel. The three
	 * member_body_size_* fields can be set one at a time through their own keys or all together
	 * through the "member_body_threesize" key.
	 */
	private String like_on, type_on, member_area, member_city,member_age, member_auto_login,
			member_blood_type, member_body_size_b, member_body_size_h,
			member_body_size_w, member_brassiere_size, member_children,
			member_clever_grade;
	/**
	 * member_favorite_style_low and member_favorite_style_high form a range that
	 * setProfileDataByKey can fill from one "member_favorite_style_scope" value such as "2/4".
	 * member_meeting_purpose is assigned directly by setProfileDataByKey and read through
	 * getMemberMeetingPurpose.
	 */
	private String member_comment, member_constellation, member_cool_grade,
			member_distance, member_drinking_status,
			member_favorite_style_high, member_favorite_style_low,
			member_have_car, member_height, member_income, member_interest,
			member_meeting_purpose;
	/**
	 * member_interesting_age_low and member_interesting_age_high are filled together by the
	 * "member_interesting_age_scope" key; when that value has no slash, the high bound is set to
	 * the empty string rather than null.
	 */
	private String member_interesting_age_high, member_interesting_age_low,
			member_kindness_grade, member_last_loged_in, member_login_icon_color,
			member_lewd_grade;
	/**
	 * The male and female variants of looks are independent of member_looks; setting one never
	 * changes the others, and no value in this class is parsed or validated, so the text supplied
	 * is exactly what gets parcelled and returned.
	 */
	private String member_location, member_looks, member_looks_male,
			member_looks_female, member_lovely_grade, member_marital_status;
	/**
	 * member_residence, member_residence_city and member_residence_prefectures are separate
	 * fields; setProfileDataByKey only has branches for member_residence and
	 * member_residence_prefectures, so a "member_residence_city" key reaches the logging branch.
	 */
	private String member_masochist_grade, member_memo, member_memocategory,
			member_name, member_nickname, member_occupation,
			member_occupation_male,member_occupation_female, member_residence,
			member_residence_city, member_residence_prefectures;
	/**
	 * member_seq_id is the one field the no-argument constructor sets, to the empty string, so a
	 * fresh instance returns "" from getMember_seq_id while every other String field is null.
	 * setProfileDataByKey has no branch for it, so a "member_seq_id" key is only logged.
	 */
	private String member_rich_grade, member_sadist_grade, member_seq_id,
			member_sex, member_sexy_grade, member_smart_grade;
	/**
	 * member_smorking_status keeps that spelling in its field, accessors and the
	 * setProfileDataByKey key, so a caller must send "member_smorking_status" for the value to
	 * land here.
	 */
	private String member_smorking_status, member_carrier, member_status,
			member_style_grade, member_thumbnail;
	/**
	 * The general weight and the male and female weights are independent fields; each has its own
	 * key in setProfileDataByKey and setting one leaves the other two untouched.
	 */
	private String member_weight, member_weight_male,member_weight_female;

	/**
	 * Notification and permission settings stored as strings. In the parcel, the int notify_pause
	 * sits between notify_matching and notify_sound, so both the write and the read sequence
	 * switch from String to int calls at that point and back again.
	 */
	private String notify_announcement, notify_inquire, notify_footprint,notify_good,
			notify_message, notify_device_push, notify_type,
			notify_matching, notify_sound, notify_vibration,
			notify_disp_content, notify_gofun,permission_voice_call,permission_video_call;
	/**
	 * These three ints start at 0 under the no-argument constructor. setProfileDataByKey converts
	 * their text with Integer.valueOf, so only decimal strings such as "1" or "-3" are accepted
	 * there; anything else throws NumberFormatException out of that method.
	 */
	private int notify_pause, notify_disp_on, notify_disp_off;
	/**
	 * notify_pause_msg is parcelled directly after notify_disp_off, closing the notification
	 * block.
	 */
	private String notify_pause_msg;
	/**
	 * Profile media and member flag strings, parcelled as one block right after notify_pause_msg
	 * and before the nested entities, in the order declared here.
	 */
	private String profile_movies, profile_picture_url, profile_pictures,profile_enhancement,
			member_like_on ,member_favorite_on,member_deny_on,member_nowatch_on,member_ct_telno,
			picture_type,picture_id,member_billboard;
	/**
	 * Nested Parcelable value held by reference and possibly null; writeParcelable stores its
	 * class name with it so readParcelable can rebuild the right type, and a null reference comes
	 * back as null.
	 */
	private MemberPictEntity member_pict;
	private MemberMovieEntity member_movie;
	private RequirePointEntity require_point;
	/**
	 * Two lists of billboard entries held by reference. writeTypedList stores the size followed by
	 * each element, and createTypedArrayList rebuilds each as a new ArrayList; a null list is
	 * written as size -1 and read back as null, while an empty list comes back empty.
	 */
	private List<MemberBillboardEntity> member_billboard_pure,member_billboard_adult;
	/**
	 * Stored separately from the two billboard lists; nothing in this class keeps it equal to
	 * either list's size, so code that changes a list must update this count itself if it relies
	 * on it.
	 */
	private int billboard_count;
	/**
	 * beginner_flg and beginner_msg are strings while post_flg below is an int, so they go through
	 * writeString and writeInt respectively at their places in the parcel.
	 */
	private String beginner_flg,beginner_msg;
	private int post_flg;
	private String no_image_url;

	/**
	 * pos is public, transient and left out of writeToParcel, so an instance rebuilt through
	 * CREATOR always starts with pos 0 whatever the sender held; transient also keeps it out of
	 * Java serialization. A copy made by Object.clone carries it over like any other field.
	 */
	public transient int pos;
	/**
	 * These and the remaining fields form the last block of the parcel, written and read in the
	 * order declared here and ending with member_holiday; a new field is simplest to add after
	 * member_holiday at the end of both writeToParcel and the Parcel constructor.
	 */
	private String font_size,member_personality,member_birth_area,member_housemate;
	private String member_brother_male,member_hope_before_meet,member_first_date_cost;
	/**
	 * The hope_* bounds are stored as separate texts; unlike the member scope keys, no key splits
	 * a combined value into them, so each lower or upper bound is set by its own key in
	 * setProfileDataByKey.
	 */
	private String hope_age_low,hope_age_high,hope_height_low,hope_height_high,hope_style_low,
			hope_style_high,hope_style_low_male,hope_style_low_female,
			hope_style_high_male,hope_style_high_female,hope_child;
	private String hope_male_style,hope_female_style;
	/**
	 * Each of these wish values has a key of the same name in setProfileDataByKey and is parcelled
	 * right after hope_female_style, in declared order.
	 */
	private String hope_smoke,hope_liquor,hope_car,hope_blood,hope_constellation;
	/**
	 * Appeal points, education and holiday are the final four parcel values, with member_holiday
	 * written and read last.
	 */
	private String member_appeal_point_female,member_appeal_point_male,member_education,
			member_holiday;

	/**
	 * Leaves every String field except member_seq_id null, every int at 0 and every object or list
	 * reference null, so code reading a freshly made instance must cope with null values.
	 */
	public ProfileEntity() {
		this.member_seq_id = "";
	}

	/**
	 * Positional all-fields constructor: each argument is copied straight into the same-named
	 * field with no checks and no copies, so lists and nested entities are shared with the caller.
	 * Because dozens of adjacent parameters are Strings, two swapped arguments still compile;
	 * callers must follow this exact parameter order, which places the int notify_pause between
	 * notify_matching and notify_sound and the ints notify_disp_on and notify_disp_off after
	 * permission_video_call.
	 */
	public ProfileEntity(String album_movies, String album_pictures,
			String disclose_caricatur, String disclose_location,
			String disclose_profile,String disclose_ashiato,

			String like_on, String type_on, String member_area, String member_city,String member_age,
			String member_auto_login, String member_blood_type, String member_body_size_b,
			String member_body_size_h, String member_body_size_w,
			String member_brassiere_size, String member_children,
			String member_clever_grade,

			String member_comment, String member_constellation,
			String member_cool_grade, String member_distance,
			String member_drinking_status,
			String member_favorite_style_high,
			String member_favorite_style_low, String member_have_car,
			String member_height, String member_income, String member_interest,
			String member_meeting_purpose,

			String member_interesting_age_high, String member_interesting_age_low,
			String member_kindness_grade, String member_last_loged_in,
			String member_login_icon_color, String member_lewd_grade,

			String member_location, String member_looks, String member_looks_male,
			String member_looks_female, String member_lovely_grade,
			String member_marital_status,

			String member_masochist_grade, String member_memo,
			String member_memocategory, String member_name,
			String member_nickname, String member_occupation,
			String member_occupation_male,String member_occupation_female, String member_residence,
			String member_residence_city, String member_residence_prefectures,

			String member_rich_grade, String member_sadist_grade,
			String member_seq_id, String member_sex, String member_sexy_grade,
			String member_smart_grade,

			String member_smorking_status, String member_carrier,
			String member_status, String member_style_grade,
			String member_thumbnail,

			String member_weight, String member_weight_male, String member_weight_female,
			String notify_announcement, String notify_inquire,String notify_footprint,String notify_good,
			String notify_message, String notify_device_push, String notify_type,
			String notify_matching,int notify_pause , String notify_sound,
			String notify_vibration, String notify_unknown , String notify_disp_content,
			String notify_gofun,String permission_voice_call,String permission_video_call,
			int notify_disp_on, int notify_disp_off,String notify_pause_msg,
			String profile_movies, String profile_picture_url,String profile_pictures,String profile_enhancement,
			String member_like_on ,String member_favorite_on,String member_deny_on,
			String member_nowatch_on,String member_ct_telno,
			String picture_type,String picture_id,String member_billboard,
			MemberPictEntity member_pict, MemberMovieEntity member_movie,RequirePointEntity require_point,
			List<MemberBillboardEntity> member_billboard_pure
			,List<MemberBillboardEntity> member_billboard_adult,
			int billboard_count, String beginner_flg, String beginner_msg, int post_flg,
			String no_image_url,
			String font_size,String member_personality,String member_birth_area,String member_housemate,
			String member_brother_male,String member_hope_before_meet,
			String member_first_date_cost,
			String hope_age_low,String hope_age_high,String hope_height_low,String hope_height_high,
			String hope_style_low,String hope_style_high,
			String hope_style_low_male,String hope_style_low_female,String hope_style_high_male,String hope_style_high_female,
			String hope_child,
			String hope_male_style,String hope_female_style,
			String hope_smoke,String hope_liquor,String hope_car,String hope_blood,String hope_constellation,
			String member_appeal_point_female,String member_appeal_point_male,String member_education,
			String member_holiday

	) {
		// Assignments run in groups that mirror the parameter list; their order has no effect,
		// since no assignment reads another field.
		this.album_movies = album_movies;
		this.album_pictures = album_pictures;
		this.disclose_caricatur = disclose_caricatur;
		this.disclose_location = disclose_location;
		this.disclose_profile = disclose_profile;
		this.disclose_ashiato = disclose_ashiato;

		this.like_on = like_on;
		this.type_on = type_on;
		this.member_area = member_area;
		this.member_city = member_city;
		this.member_age = member_age;
		this.member_auto_login = member_auto_login;
		this.member_blood_type = member_blood_type;
		this.member_body_size_b = member_body_size_b;
		// Here w is assigned before h, while both parcel methods handle h before w; only the
		// parcel sequence matters, so the order of these two assignments can change freely.
		this.member_body_size_w = member_body_size_w;
		this.member_body_size_h = member_body_size_h;
		this.member_brassiere_size = member_brassiere_size;
		this.member_children = member_children;
		this.member_clever_grade = member_clever_grade;

		this.member_comment = member_comment;
		this.member_constellation = member_constellation;
		this.member_cool_grade = member_cool_grade;
		this.member_distance = member_distance;
		this.member_drinking_status = member_drinking_status;
		this.member_favorite_style_high = member_favorite_style_high;
		this.member_favorite_style_low = member_favorite_style_low;
		this.member_have_car = member_have_car;
		this.member_height = member_height;
		this.member_income = member_income;
		this.member_interest = member_interest;
		this.member_meeting_purpose = member_meeting_purpose;

		this.member_interesting_age_high = member_interesting_age_high;
		this.member_interesting_age_low = member_interesting_age_low;
		this.member_kindness_grade = member_kindness_grade;
		this.member_last_loged_in = member_last_loged_in;
		this.member_login_icon_color = member_login_icon_color;
		this.member_lewd_grade = member_lewd_grade;

		this.member_location = member_location;
		this.member_looks = member_looks;
		this.member_looks_male = member_looks_male;
		this.member_looks_female = member_looks_female;
		this.member_lovely_grade = member_lovely_grade;
		this.member_marital_status = member_marital_status;

		this.member_masochist_grade = member_masochist_grade;
		this.member_memo = member_memo;
		this.member_memocategory = member_memocategory;
		this.member_name = member_name;
		this.member_nickname = member_nickname;
		this.member_occupation = member_occupation;
		this.member_occupation_male = member_occupation_male;
		this.member_occupation_female = member_occupation_female;
		this.member_residence = member_residence;
		this.member_residence_city = member_residence_city;
		this.member_residence_prefectures = member_residence_prefectures;

		this.member_rich_grade = member_rich_grade;
		this.member_sadist_grade = member_sadist_grade;
		this.member_seq_id = member_seq_id;
		this.member_sex = member_sex;
		this.member_sexy_grade = member_sexy_grade;
		this.member_smart_grade = member_smart_grade;

		this.member_smorking_status = member_smorking_status;
		this.member_carrier = member_carrier;
		this.member_status = member_status;
		this.member_style_grade = member_style_grade;
		this.member_thumbnail = member_thumbnail;

		this.member_weight = member_weight;
		this.member_weight_male = member_weight_male;
		this.member_weight_female = member_weight_female;

		this.notify_announcement = notify_announcement;
		this.notify_inquire = notify_inquire;
		this.notify_footprint = notify_footprint;
		this.notify_good = notify_good;
		this.notify_message = notify_message;
		this.notify_device_push = notify_device_push;
		this.notify_type = notify_type;
		this.notify_matching = notify_matching;
		// notify_pause comes from the int parameter, so a caller holding text must convert it
		// first, as setProfileDataByKey does with Integer.valueOf.
		this.notify_pause = notify_pause;
		this.notify_sound = notify_sound;
		this.notify_vibration = notify_vibration;
		this.notify_disp_content = notify_disp_content;
		this.notify_gofun = notify_gofun;
		this.permission_voice_call = permission_voice_call;
		this.permission_video_call = permission_video_call;

		this.notify_disp_on = notify_disp_on;
		this.notify_disp_off = notify_disp_off;
		this.notify_pause_msg = notify_pause_msg;

		this.profile_movies = profile_movies;
		this.profile_picture_url = profile_picture_url;
		this.profile_pictures = profile_pictures;
		this.profile_enhancement = profile_enhancement;

		this.member_like_on = member_like_on;
		this.member_favorite_on = member_favorite_on;
		this.member_deny_on = member_deny_on;
		this.member_nowatch_on = member_nowatch_on;
		this.member_ct_telno = member_ct_telno;
		this.picture_type = picture_type;
		this.picture_id = picture_id;
		this.member_billboard = member_billboard;

		// Stored by reference: later changes the caller makes to these objects or lists show
		// through this instance and through anything it writes to a Parcel.
		this.member_pict = member_pict;
		this.member_movie = member_movie;
		this.require_point = require_point;
		this.member_billboard_pure = member_billboard_pure;
		this.member_billboard_adult = member_billboard_adult;
		this.billboard_count = billboard_count;
		this.beginner_flg = beginner_flg;
		this.beginner_msg = beginner_msg;
		this.post_flg = post_flg;
		this.no_image_url = no_image_url;

		// Final group of assignments, matching the last block of the parcel sequence from
		// font_size through member_holiday.
		this.font_size = font_size;
		this.member_personality = member_personality;
		this.member_birth_area = member_birth_area;
		this.member_housemate = member_housemate;
		this.member_brother_male = member_brother_male;
		this.member_hope_before_meet = member_hope_before_meet;
		this.member_first_date_cost = member_first_date_cost;
		this.hope_age_low = hope_age_low;
		this.hope_age_high = hope_age_high;
		this.hope_height_low = hope_height_low;
		this.hope_height_high = hope_height_high;
		this.hope_style_low = hope_style_low;
		this.hope_style_high = hope_style_high;
		this.hope_style_low_male = hope_style_low_male;
		this.hope_style_low_female = hope_style_low_female;
		this.hope_style_high_male = hope_style_high_male;
		this.hope_style_high_female = hope_style_high_female;
		this.hope_child = hope_child;
		this.hope_male_style = hope_male_style;
		this.hope_female_style = hope_female_style;
		this.hope_smoke = hope_smoke;
		this.hope_liquor = hope_liquor;
		this.hope_car = hope_car;
		this.hope_blood = hope_blood;
		this.hope_constellation = hope_constellation;

		this.member_appeal_point_female = member_appeal_point_female;
		this.member_appeal_point_male = member_appeal_point_male;
		this.member_education = member_education;
		this.member_holiday = member_holiday;
	}

	/**
	 * Rebuilds an instance from a Parcel written by writeToParcel; it is private and reached
	 * through CREATOR. Each read consumes the next value in sequence, so the order must match
	 * writeToParcel one for one: if a read is added, removed, moved or given the wrong type, every
	 * later field receives a neighbour's value.
	 */
	private ProfileEntity(Parcel in) {
		this.album_movies = in.readString();
		this.album_pictures = in.readString();
		this.disclose_caricatur = in.readString();
		this.disclose_location = in.readString();
		this.disclose_profile = in.readString();
		this.disclose_ashiato = in.readString();

		this.like_on = in.readString();
		this.type_on = in.readString();

		this.member_area = in.readString();
		this.member_city = in.readString();
		this.member_age = in.readString();
		this.member_auto_login = in.readString();
		this.member_blood_type = in.readString();
		this.member_body_size_b = in.readString();
		// h is read before w, matching the h-then-w order used by writeToParcel.
		this.member_body_size_h = in.readString();
		this.member_body_size_w = in.readString();
		this.member_brassiere_size = in.readString();
		this.member_children = in.readString();
		this.member_clever_grade = in.readString();

		this.member_comment = in.readString();
		this.member_constellation = in.readString();
		this.member_cool_grade = in.readString();
		this.member_distance = in.readString();
		this.member_drinking_status = in.readString();
		this.member_favorite_style_high = in.readString();
		this.member_favorite_style_low = in.readString();
		this.member_have_car = in.readString();
		this.member_height = in.readString();
		this.member_income = in.readString();
		this.member_interest = in.readString();
		this.member_meeting_purpose = in.readString();

		this.member_interesting_age_high = in.readString();
		this.member_interesting_age_low = in.readString();
		this.member_kindness_grade = in.readString();
		this.member_last_loged_in = in.readString();
		this.member_login_icon_color = in.readString();
		this.member_lewd_grade = in.readString();

		this.member_location = in.readString();
		this.member_looks = in.readString();
		this.member_looks_male = in.readString();
		this.member_looks_female = in.readString();
		this.member_lovely_grade = in.readString();
		this.member_marital_status = in.readString();

		this.member_masochist_grade = in.readString();
		this.member_memo = in.readString();
		this.member_memocategory = in.readString();
		this.member_name = in.readString();
		this.member_nickname = in.readString();
		this.member_occupation = in.readString();
		this.member_occupation_male = in.readString();
		this.member_occupation_female = in.readString();
		this.member_residence = in.readString();
		this.member_residence_city = in.readString();
		this.member_residence_prefectures = in.readString();

		this.member_rich_grade = in.readString();
		this.member_sadist_grade = in.readString();
		this.member_seq_id = in.readString();
		this.member_sex = in.readString();
		this.member_sexy_grade = in.readString();
		this.member_smart_grade = in.readString();

		this.member_smorking_status = in.readString();
		this.member_carrier = in.readString();
		this.member_status = in.readString();
		this.member_style_grade = in.readString();
		this.member_thumbnail = in.readString();

		this.member_weight = in.readString();
		this.member_weight_male = in.readString();
		this.member_weight_female = in.readString();

		this.notify_announcement = in.readString();
		this.notify_inquire = in.readString();
		this.notify_footprint = in.readString();
		this.notify_good = in.readString();
		this.notify_message = in.readString();
		this.notify_device_push = in.readString();
		this.notify_type = in.readString();
		this.notify_matching = in.readString();
		// readInt at the same position where writeToParcel calls writeInt for notify_pause;
		// reading it as a String instead would shift every following field.
		this.notify_pause = in.readInt();
		this.notify_sound = in.readString();
		this.notify_vibration = in.readString();
		this.notify_disp_content = in.readString();
		this.notify_gofun = in.readString();
		this.permission_voice_call = in.readString();
		this.permission_video_call = in.readString();

		// The two display ints and notify_pause_msg follow the permission strings, matching the
		// write side in both order and type.
		this.notify_disp_on = in.readInt();
		this.notify_disp_off = in.readInt();
		this.notify_pause_msg = in.readString();

		this.profile_movies = in.readString();
		this.profile_picture_url = in.readString();
		this.profile_pictures = in.readString();
		this.profile_enhancement = in.readString();

		this.member_like_on = in.readString();
		this.member_favorite_on = in.readString();
		this.member_deny_on = in.readString();
		this.member_nowatch_on = in.readString();
		this.member_ct_telno = in.readString();
		this.picture_type = in.readString();
		this.picture_id = in.readString();
		this.member_billboard = in.readString();

		// Each nested entity is read with the class loader of its own type so readParcelable can
		// resolve the class name stored in the parcel; a null written by writeParcelable comes
		// back as null.
		this.member_pict = in.readParcelable(MemberPictEntity.class.getClassLoader());
		this.member_movie = in.readParcelable(MemberMovieEntity.class.getClassLoader());

		this.require_point = in.readParcelable(RequirePointEntity.class.getClassLoader());

		// Builds a new ArrayList through MemberBillboardEntity.CREATOR, or returns null when the
		// writer stored a null list; the adult list below is read the same way and in the same
		// relative order.
		this.member_billboard_pure = in.createTypedArrayList(MemberBillboardEntity.CREATOR);

		this.member_billboard_adult = in.createTypedArrayList(MemberBillboardEntity.CREATOR);

		// billboard_count, beginner_flg, beginner_msg, post_flg and no_image_url follow the two
		// lists with the same order and the same String or int types as on the write side.
		this.billboard_count = in.readInt();

		this.beginner_flg = in.readString();

		this.beginner_msg = in.readString();

		this.post_flg = in.readInt();

		this.no_image_url = in.readString();

		// Last block of the parcel layout; it must stay aligned field for field with writeToParcel
		// from font_size through member_holiday.
		this.font_size = in.readString();
		this.member_personality = in.readString();
		this.member_birth_area = in.readString();
		this.member_housemate = in.readString();
		this.member_brother_male = in.readString();
		this.member_hope_before_meet = in.readString();
		this.member_first_date_cost = in.readString();
		this.hope_age_low = in.readString();
		this.hope_age_high = in.readString();
		this.hope_height_low = in.readString();
		this.hope_height_high = in.readString();
		this.hope_style_low = in.readString();
		this.hope_style_high = in.readString();
		this.hope_style_low_male = in.readString();
		this.hope_style_low_female = in.readString();
		this.hope_style_high_male = in.readString();
		this.hope_style_high_female = in.readString();
		this.hope_child = in.readString();
		this.hope_male_style = in.readString();
		this.hope_female_style = in.readString();
		this.hope_smoke = in.readString();
		this.hope_liquor = in.readString();
		this.hope_car = in.readString();
		this.hope_blood = in.readString();
		this.hope_constellation = in.readString();
		this.member_appeal_point_female = in.readString();
		this.member_appeal_point_male = in.readString();
		this.member_education = in.readString();
		this.member_holiday = in.readString();
	}

	/**
	 * Writes every field except pos to dest in a fixed sequence that the Parcel constructor reads
	 * back in the same order. flags is only passed on to the nested writeParcelable calls.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.album_movies);
		dest.writeString(this.album_pictures);
		dest.writeString(this.disclose_caricatur);
		dest.writeString(this.disclose_location);
		dest.writeString(this.disclose_profile);
		dest.writeString(this.disclose_ashiato);

		dest.writeString(this.like_on);
		dest.writeString(this.type_on);

		dest.writeString(this.member_area);
		dest.writeString(this.member_city);
		dest.writeString(this.member_age);
		dest.writeString(this.member_auto_login);
		dest.writeString(this.member_blood_type);
		dest.writeString(this.member_body_size_b);
		// h before w, and the Parcel constructor reads them in that same order.
		dest.writeString(this.member_body_size_h);
		dest.writeString(this.member_body_size_w);
		dest.writeString(this.member_brassiere_size);
		dest.writeString(this.member_children);
		dest.writeString(this.member_clever_grade);

		dest.writeString(this.member_comment);
		dest.writeString(this.member_constellation);
		dest.writeString(this.member_cool_grade);
		dest.writeString(this.member_distance);
		dest.writeString(this.member_drinking_status);
		dest.writeString(this.member_favorite_style_high);
		dest.writeString(this.member_favorite_style_low);
		dest.writeString(this.member_have_car);
		dest.writeString(this.member_height);
		dest.writeString(this.member_income);
		dest.writeString(this.member_interest);
		dest.writeString(this.member_meeting_purpose);

		dest.writeString(this.member_interesting_age_high);
		dest.writeString(this.member_interesting_age_low);
		dest.writeString(this.member_kindness_grade);
		dest.writeString(this.member_last_loged_in);
		dest.writeString(this.member_login_icon_color);
		dest.writeString(this.member_lewd_grade);

		dest.writeString(this.member_location);
		dest.writeString(this.member_looks);
		dest.writeString(this.member_looks_male);
		dest.writeString(this.member_looks_female);
		dest.writeString(this.member_lovely_grade);
		dest.writeString(this.member_marital_status);

		dest.writeString(this.member_masochist_grade);
		dest.writeString(this.member_memo);
		dest.writeString(this.member_memocategory);
		dest.writeString(this.member_name);
		dest.writeString(this.member_nickname);
		dest.writeString(this.member_occupation);
		dest.writeString(this.member_occupation_male);
		dest.writeString(this.member_occupation_female);
		dest.writeString(this.member_residence);
		dest.writeString(this.member_residence_city);
		dest.writeString(this.member_residence_prefectures);

		dest.writeString(this.member_rich_grade);
		dest.writeString(this.member_sadist_grade);
		dest.writeString(this.member_seq_id);
		dest.writeString(this.member_sex);
		dest.writeString(this.member_sexy_grade);
		dest.writeString(this.member_smart_grade);

		dest.writeString(this.member_smorking_status);
		dest.writeString(this.member_carrier);
		dest.writeString(this.member_status);
		dest.writeString(this.member_style_grade);
		dest.writeString(this.member_thumbnail);

		dest.writeString(this.member_weight);
		dest.writeString(this.member_weight_male);
		dest.writeString(this.member_weight_female);

		dest.writeString(this.notify_announcement);
		dest.writeString(this.notify_inquire);
		dest.writeString(this.notify_footprint);
		dest.writeString(this.notify_good);
		dest.writeString(this.notify_message);
		dest.writeString(this.notify_device_push);
		dest.writeString(this.notify_type);
		dest.writeString(this.notify_matching);
		// notify_pause goes out as an int at this position; changing its type here without
		// changing the read side misaligns every later value.
		dest.writeInt(this.notify_pause);
		dest.writeString(this.notify_sound);
		dest.writeString(this.notify_vibration);
		dest.writeString(this.notify_disp_content);
		dest.writeString(this.notify_gofun);
		dest.writeString(this.permission_voice_call);
		dest.writeString(this.permission_video_call);

		dest.writeInt(this.notify_disp_on);
		dest.writeInt(this.notify_disp_off);
		dest.writeString(this.notify_pause_msg);

		dest.writeString(this.profile_movies);
		dest.writeString(this.profile_picture_url);
		dest.writeString(this.profile_pictures);
		dest.writeString(this.profile_enhancement);

		dest.writeString(this.member_like_on);
		dest.writeString(this.member_favorite_on);
		dest.writeString(this.member_deny_on);
		dest.writeString(this.member_nowatch_on);
		dest.writeString(this.member_ct_telno);
		dest.writeString(this.picture_type);
		dest.writeString(this.picture_id);
		dest.writeString(this.member_billboard);

		// writeParcelable records the class name ahead of the object's own data, or a null marker
		// for a null reference, so null nested entities survive the trip.
		dest.writeParcelable(this.member_pict, flags);
		dest.writeParcelable(this.member_movie, flags);
		dest.writeParcelable(this.require_point, flags);
		// writeTypedList writes the element count and then each element without class names,
		// relying on the reader to supply MemberBillboardEntity.CREATOR; a null list is written as
		// -1.
		dest.writeTypedList(this.member_billboard_pure);
		dest.writeTypedList(this.member_billboard_adult);

		dest.writeInt(this.billboard_count);

		dest.writeString(this.beginner_flg);

		dest.writeString(this.beginner_msg);

		dest.writeInt(this.post_flg);

		dest.writeString(this.no_image_url);

		// Final block written in the same order the Parcel constructor reads it, ending with
		// member_holiday.
		dest.writeString(this.font_size);
		dest.writeString(this.member_personality);
		dest.writeString(this.member_birth_area);
		dest.writeString(this.member_housemate);
		dest.writeString(this.member_brother_male);
		dest.writeString(this.member_hope_before_meet);
		dest.writeString(this.member_first_date_cost);
		dest.writeString(this.hope_age_low);
		dest.writeString(this.hope_age_high);
		dest.writeString(this.hope_height_low);
		dest.writeString(this.hope_height_high);
		dest.writeString(this.hope_style_low);
		dest.writeString(this.hope_style_high);
		dest.writeString(this.hope_style_low_male);
		dest.writeString(this.hope_style_low_female);
		dest.writeString(this.hope_style_high_male);
		dest.writeString(this.hope_style_high_female);
		dest.writeString(this.hope_child);
		dest.writeString(this.hope_male_style);
		dest.writeString(this.hope_female_style);
		dest.writeString(this.hope_smoke);
		dest.writeString(this.hope_liquor);
		dest.writeString(this.hope_car);
		dest.writeString(this.hope_blood);
		dest.writeString(this.hope_constellation);
		dest.writeString(this.member_appeal_point_female);
		dest.writeString(this.member_appeal_point_male);
		dest.writeString(this.member_education);
		dest.writeString(this.member_holiday);
	}

	/**
	 * Returns 0, declaring that the flattened form holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable requires a public static final field with this exact name; the platform finds it
	 * by name to rebuild instances, and createFromParcel delegates to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<ProfileEntity> CREATOR = new Parcelable.Creator<ProfileEntity>() {
		public ProfileEntity createFromParcel(Parcel source) {
			return new ProfileEntity(source);
		}

		// Supplies an array of the requested length filled with nulls, used when a Parcel reads
		// back an array of this type.
		public ProfileEntity[] newArray(int size) {
			return new ProfileEntity[size];
		}
	};

	public String getAlbum_movies() {
		return album_movies;
	}

	public void setAlbum_movies(String album_movies) {
		this.album_movies = album_movies;
	}

	public String getAlbum_pictures() {
		return album_pictures;
	}

	public void setAlbum_pictures(String album_pictures) {
		this.album_pictures = album_pictures;
	}

	public String getDisclose_caricatur() {
		return disclose_caricatur;
	}

	public void setDisclose_caricatur(String disclose_caricatur) {
		this.disclose_caricatur = disclose_caricatur;
	}

	public String getDisclose_location() {
		return disclose_location;
	}

	public void setDisclose_location(String disclose_location) {
		this.disclose_location = disclose_location;
	}

	public String getDisclose_profile() {
		return disclose_profile;
	}

	public void setDisclose_profile(String disclose_profile) {
		this.disclose_profile = disclose_profile;
	}

	public String getDisclose_ashiato() {
		return disclose_ashiato;
	}

	public void setDisclose_ashiato(String disclose_ashiato) {
		this.disclose_ashiato = disclose_ashiato;
	}

	public String getType_on() {
		return type_on;
	}

	public void setType_on(String type_on) {
		this.type_on = type_on;
	}

	public String getMember_area() {
		return member_area;
	}

	public void setMember_area(String member_area) {
		this.member_area = member_area;
	}

	public String getMember_city() {
		return member_city;
	}

	public void setMember_city(String member_city) {
		this.member_city = member_city;
	}

	public String getMember_age() {
		return member_age;
	}

	public void setMember_age(String member_age) {
		this.member_age = member_age;
	}

	/**
	 * Its paired setter is named setmember_auto_login, declared further down, and that is the
	 * method setProfileDataByKey calls for the "member_auto_login" key.
	 */
	public String getMember_auto_login() {
		return member_auto_login;
	}

	public String getMember_blood_type() {
		return member_blood_type;
	}

	public void setMember_blood_type(String member_blood_type) {
		this.member_blood_type = member_blood_type;
	}

	public String getMember_body_size_b() {
		return member_body_size_b;
	}

	/**
	 * Called by the "member_body_threesize" branch of setProfileDataByKey with the first
	 * slash-separated part, or with the whole value when it has no slash.
	 */
	public void setMember_body_size_b(String member_body_size_b) {
		this.member_body_size_b = member_body_size_b;
	}

	public String getMember_body_size_h() {
		return member_body_size_h;
	}

	/**
	 * Called by the "member_body_threesize" branch with the third slash-separated part, or with
	 * "0" when the value has no slash.
	 */
	public void setMember_body_size_h(String member_body_size_h) {
		this.member_body_size_h = member_body_size_h;
	}

	public String getMember_body_size_w() {
		return member_body_size_w;
	}

	/**
	 * Called by the "member_body_threesize" branch with the second slash-separated part, or with
	 * "0" when the value has no slash.
	 */
	public void setMember_body_size_w(String member_body_size_w) {
		this.member_body_size_w = member_body_size_w;
	}

	public String getMember_brassiere_size() {
		return member_brassiere_size;
	}

	public void setMember_brassiere_size(String member_brassiere_size) {
		this.member_brassiere_size = member_brassiere_size;
	}

	public String getMember_children() {
		return member_children;
	}

	public void setMember_children(String member_children) {
		this.member_children = member_children;
	}

	public String getMember_clever_grade() {
		return member_clever_grade;
	}

	public void setMember_clever_grade(String member_clever_grade) {
		this.member_clever_grade = member_clever_grade;
	}

	public String getMember_comment() {
		return member_comment;
	}

	public void setMember_comment(String member_comment) {
		this.member_comment = member_comment;
	}

	public String getMember_constellation() {
		return member_constellation;
	}

	public void setMember_constellation(String member_constellation) {
		this.member_constellation = member_constellation;
	}

	public String getMember_cool_grade() {
		return member_cool_grade;
	}

	public void setMember_cool_grade(String member_cool_grade) {
		this.member_cool_grade = member_cool_grade;
	}

	public String getMember_distance() {
		return member_distance;
	}

	public void setMember_distance(String member_distance) {
		this.member_distance = member_distance;
	}

	public String getMember_drinking_status() {
		return member_drinking_status;
	}

	public void setMember_drinking_status(String member_drinking_status) {
		this.member_drinking_status = member_drinking_status;
	}

	public String getMember_favorite_style_high() {
		return member_favorite_style_high;
	}

	/**
	 * Receives the second part of a "member_favorite_style_scope" value, or "" when that value has
	 * no slash.
	 */
	public void setMember_favorite_style_high(String member_favorite_style_high) {
		this.member_favorite_style_high = member_favorite_style_high;
	}

	public String getMember_favorite_style_low() {
		return member_favorite_style_low;
	}

	/**
	 * Receives the first part of a "member_favorite_style_scope" value, or the whole value when it
	 * has no slash.
	 */
	public void setMember_favorite_style_low(String member_favorite_style_low) {
		this.member_favorite_style_low = member_favorite_style_low;
	}

	public String getMember_have_car() {
		return member_have_car;
	}

	public void setMember_have_car(String member_have_car) {
		this.member_have_car = member_have_car;
	}

	public String getMember_height() {
		return member_height;
	}

	public void setMember_height(String member_height) {
		this.member_height = member_height;
	}

	public String getMember_income() {
		return member_income;
	}

	public void setMember_income(String member_income) {
		this.member_income = member_income;
	}

	public String getMember_interest() {
		return member_interest;
	}

	public void setMember_interest(String member_interest) {
		this.member_interest = member_interest;
	}

	/**
	 * Reads member_meeting_purpose, which the constructors, the Parcel and the
	 * "member_meeting_purpose" branch of setProfileDataByKey set directly.
	 */
	public String getMemberMeetingPurpose() {
		return member_meeting_purpose;
	}

	public String getMember_interesting_age_high() {
		return member_interesting_age_high;
	}

	/**
	 * Receives the second part of a "member_interesting_age_scope" value, or "" when that value
	 * has no slash.
	 */
	public void setMember_interesting_age_high(String member_interesting_age_high) {
		this.member_interesting_age_high = member_interesting_age_high;
	}

	public String getMember_interesting_age_low() {
		return member_interesting_age_low;
	}

	/**
	 * Receives the first part of a "member_interesting_age_scope" value, or the whole value when
	 * it has no slash.
	 */
	public void setMember_interesting_age_low(String member_interesting_age_low) {
		this.member_interesting_age_low = member_interesting_age_low;
	}

	public String getMember_kindness_grade() {
		return member_kindness_grade;
	}

	public void setMember_kindness_grade(String member_kindness_grade) {
		this.member_kindness_grade = member_kindness_grade;
	}

	public String getMember_last_loged_in() {
		return member_last_loged_in;
	}

	public void setMember_last_loged_in(String member_last_loged_in) {
		this.member_last_loged_in = member_last_loged_in;
	}

	public String getMember_login_icon_color() {
		return member_login_icon_color;
	}

	public void setMember_login_icon_color(String member_login_icon_color) {
		this.member_login_icon_color = member_login_icon_color;
	}

	public String getMember_lewd_grade() {
		return member_lewd_grade;
	}

	public void setMember_lewd_grade(String member_lewd_grade) {
		this.member_lewd_grade = member_lewd_grade;
	}

	public String getMember_location() {
		return member_location;
	}

	public void setMember_location(String member_location) {
		this.member_location = member_location;
	}

	public String getMember_looks() {
		return member_looks;
	}

	public void setMember_looks(String member_looks) {
		this.member_looks = member_looks;
	}

	public String getMember_looks_male() {
		return member_looks_male;
	}

	public void setMember_looks_male(String member_looks_male) {
		this.member_looks_male = member_looks_male;
	}
	public String getMember_looks_female() {
		return member_looks_female;
	}

	public void setMember_looks_female(String member_looks_female) {
		this.member_looks_female = member_looks_female;
	}

	public String getMember_lovely_grade() {
		return member_lovely_grade;
	}

	public void setMember_lovely_grade(String member_lovely_grade) {
		this.member_lovely_grade = member_lovely_grade;
	}

	public String getMember_marital_status() {
		return member_marital_status;
	}

	public void setMember_marital_status(String member_marital_status) {
		this.member_marital_status = member_marital_status;
	}

	public String getMember_masochist_grade() {
		return member_masochist_grade;
	}

	public void setMember_masochist_grade(String member_masochist_grade) {
		this.member_masochist_grade = member_masochist_grade;
	}

	public String getMember_memo() {
		return member_memo;
	}

	public void setMember_memo(String member_memo) {
		this.member_memo = member_memo;
	}

	public String getMember_memocategory() {
		return member_memocategory;
	}

	public void setMember_memocategory(String member_memocategory) {
		this.member_memocategory = member_memocategory;
	}

	public String getMember_name() {
		return member_name;
	}

	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}

	public String getMember_nickname() {
		return member_nickname;
	}

	public void setMember_nickname(String member_nickname) {
		this.member_nickname = member_nickname;
	}

	public String getMember_occupation() {
		return member_occupation;
	}

	public void setMember_occupation(String member_occupation) {
		this.member_occupation = member_occupation;
	}

	public String getMember_occupation_male() {
		return member_occupation_male;
	}

	public void setMember_occupation_male(String member_occupation_male) {
		this.member_occupation_male = member_occupation_male;
	}
	public String getMember_occupation_female() {
		return member_occupation_female;
	}

	public void setMember_occupation_female(String member_occupation_female) {
		this.member_occupation_female = member_occupation_female;
	}
	public String getMember_residence() {
		return member_residence;
	}

	public void setMember_residence(String member_residence) {
		this.member_residence = member_residence;
	}

	public String getMember_residence_city() {
		return member_residence_city;
	}

	public void setMember_residence_city(String member_residence_city) {
		this.member_residence_city = member_residence_city;
	}

	public String getMember_residence_prefectures() {
		return member_residence_prefectures;
	}

	public void setMember_residence_prefectures(
			String member_residence_prefectures) {
		this.member_residence_prefectures = member_residence_prefectures;
	}

	public String getMember_rich_grade() {
		return member_rich_grade;
	}

	public void setMember_rich_grade(String member_rich_grade) {
		this.member_rich_grade = member_rich_grade;
	}

	public String getMember_sadist_grade() {
		return member_sadist_grade;
	}

	public void setMember_sadist_grade(String member_sadist_grade) {
		this.member_sadist_grade = member_sadist_grade;
	}

	/**
	 * Returns "" on an instance made by the no-argument constructor until a setter, the long
	 * constructor or a Parcel supplies another value, which may be null.
	 */
	public String getMember_seq_id() {
		return member_seq_id;
	}

	/**
	 * Accepts null, replacing the "" default; a null here is parcelled and read back as null.
	 */
	public void setMember_seq_id(String member_seq_id) {
		this.member_seq_id = member_seq_id;
	}

	public String getMember_sex() {
		return member_sex;
	}

	public void setMember_sex(String member_sex) {
		this.member_sex = member_sex;
	}

	public String getMember_sexy_grade() {
		return member_sexy_grade;
	}

	public void setMember_sexy_grade(String member_sexy_grade) {
		this.member_sexy_grade = member_sexy_grade;
	}

	public String getMember_smart_grade() {
		return member_smart_grade;
	}

	public void setMember_smart_grade(String member_smart_grade) {
		this.member_smart_grade = member_smart_grade;
	}

	public String getMember_smorking_status() {
		return member_smorking_status;
	}

	public void setMember_smorking_status(String member_smorking_status) {
		this.member_smorking_status = member_smorking_status;
	}

	public String getMember_carrier() {
		return member_carrier;
	}

	public void setMember_carrier(String member_carrier) {
		this.member_carrier = member_carrier;
	}

	public String getMember_status() {
		return member_status;
	}

	public void setMember_status(String member_status) {
		this.member_status = member_status;
	}

	public String getMember_style_grade() {
		return member_style_grade;
	}

	public void setMember_style_grade(String member_style_grade) {
		this.member_style_grade = member_style_grade;
	}

	public String getMember_thumbnail() {
		return member_thumbnail;
	}

	public void setMember_thumbnail(String member_thumbnail) {
		this.member_thumbnail = member_thumbnail;
	}

	public String getMember_weight() {
		return member_weight;
	}

	public void setMember_weight(String member_weight) {
		this.member_weight = member_weight;
	}
	public String getMember_weight_male() {
		return member_weight_male;
	}
	public String getMember_weight_female() {
		return member_weight_female;
	}
	public void setMember_weight_male(String member_weight_male) {
		this.member_weight_male = member_weight_male;
	}
	public void setMember_weight_female(String member_weight_female) {
		this.member_weight_female = member_weight_female;
	}
	public String getNotify_announcement() {
		return notify_announcement;
	}

	public void setNotify_announcement(String notify_announcement) {
		this.notify_announcement = notify_announcement;
	}

	public String getNotify_footprint() {
		return notify_footprint;
	}

	public void setNotify_footprint(String notify_footprint) {
		this.notify_footprint = notify_footprint;
	}

	public String getNotify_good() {
		return notify_good;
	}

	public void setNotify_good(String notify_good) {
		this.notify_good = notify_good;
	}

	public String getNotify_message() {
		return notify_message;
	}

	public void setNotify_message(String notify_message) {
		this.notify_message = notify_message;
	}

	public String getNotify_device_push() {
		return notify_device_push;
	}

	public void setNotify_device_push(String notify_device_push) {
		this.notify_device_push = notify_device_push;
	}

	public String getNotify_type() {
		return notify_type;
	}

	public void setNotify_type(String notify_type) {
		this.notify_type = notify_type;
	}

	public String getNotify_matching() {
		return notify_matching;
	}

	public void setNotify_matching(String notify_matching) {
		this.notify_matching = notify_matching;
	}

	/**
	 * Holds the int set directly or parsed from text by Integer.valueOf in setProfileDataByKey; 0
	 * on a fresh instance.
	 */
	public int getNotify_pause() {
		return notify_pause;
	}

	public void setNotify_pause(int notify_pause) {
		this.notify_pause = notify_pause;
	}

	public String getNotify_sound() {
		return notify_sound;
	}

	public void setNotify_sound(String notify_sound) {
		this.notify_sound = notify_sound;
	}

	public String getNotify_vibration() {
		return notify_vibration;
	}

	public void setNotify_vibration(String notify_vibration) {
		this.notify_vibration = notify_vibration;
	}

	public String getNotify_disp_content() {
		return notify_disp_content;
	}

	public void setNotify_disp_content(String notify_disp_content) {
		this.notify_disp_content = notify_disp_content;
	}

	/**
	 * Like notify_pause, this and notify_disp_off are ints parsed by setProfileDataByKey and
	 * written with writeInt.
	 */
	public int getNotify_disp_on() {
		return notify_disp_on;
	}

	public void setNotify_disp_on(int notify_disp_on) {
		this.notify_disp_on = notify_disp_on;
	}

	public int getNotify_disp_off() {
		return notify_disp_off;
	}

	public void setNotify_disp_off(int notify_disp_off) {
		this.notify_disp_off = notify_disp_off;
	}

	public String getNotify_pause_msg() {
		return notify_pause_msg;
	}

	public void setNotify_pause_msg(String notify_pause_msg) {
		this.notify_pause_msg = notify_pause_msg;
	}
	public String getNotify_inquire() {
		return notify_inquire;
	}

	public void setNotify_inquire(String notify_inquire) {
		this.notify_inquire = notify_inquire;
	}

	public String getNotify_gofun() {
		return notify_gofun;
	}

	public void setNotify_gofun(String notify_gofun) {
		this.notify_gofun = notify_gofun;
	}

	public String getPermission_voice_call() {
		return permission_voice_call;
	}

	public void setPermission_voice_call(String permission_voice_call) {
		this.permission_voice_call = permission_voice_call;
	}

	public String getPermission_video_call() {
		return permission_video_call;
	}

	public void setPermission_video_call(String permission_video_call) {
		this.permission_video_call = permission_video_call;
	}

	public String getProfile_movies() {
		return profile_movies;
	}

	public void setProfile_movies(String profile_movies) {
		this.profile_movies = profile_movies;
	}

	public String getProfile_picture_url() {
		return profile_picture_url;
	}

	public void setProfile_picture_url(String profile_picture_url) {
		this.profile_picture_url = profile_picture_url;
	}

	public String getProfile_pictures() {
		return profile_pictures;
	}

	public void setProfile_pictures(String profile_pictures) {
		this.profile_pictures = profile_pictures;
	}
	public String getProfile_enhancement() {
		return profile_enhancement;
	}

	public void setProfile_enhancement(String profile_enhancement) {
		this.profile_enhancement = profile_enhancement;
	}
	public String getMember_deny_on() {
		return member_deny_on;
	}
	public void setMember_deny_on(String member_deny_on) {
		this.member_deny_on = member_deny_on;
	}

	/**
	 * Uses a lowercase member prefix; the matching setter is setMember_nowatch_on further down,
	 * and setProfileDataByKey has no branch for this field.
	 */
	public String getmember_nowatch_on() {
		return member_nowatch_on;
	}

	public String getMember_ct_telno() {
		return member_ct_telno;
	}

	public void setMember_ct_telno(String member_ct_telno) {
		this.member_ct_telno = member_ct_telno;
	}

	public String getPicture_type() {
		return picture_type;
	}

	public void setPicture_type(String picture_type) {
		this.picture_type = picture_type;
	}

	public String getPicture_id() {
		return picture_id;
	}

	public void setPicture_id(String  picture_id) {
		this.picture_id = picture_id;
	}

	public String getMember_billboard() {
		return member_billboard;
	}

	public void setMember_billboard(String member_billboard) {
		this.member_billboard = member_billboard;
	}
	public MemberPictEntity getMember_pict() {
		return member_pict;
	}

	public void setMember_pict(MemberPictEntity member_pict) {
		this.member_pict = member_pict;
	}
	public MemberMovieEntity getMember_movie() {
		return member_movie;
	}

	public void setMember_movie(MemberMovieEntity member_movie) {
		this.member_movie = member_movie;
	}
	public RequirePointEntity getRequire_point() {
		return require_point;
	}

	public void setRequire_point(RequirePointEntity require_point) {
		this.require_point = require_point;
	}
	/**
	 * Stores the caller's list itself, not a copy, so writeToParcel later writes whatever the list
	 * holds at that moment.
	 */
	public void setMember_billboard_pure(List<MemberBillboardEntity> member_billboard_pure) {
		this.member_billboard_pure = member_billboard_pure;
	}

	public List<MemberBillboardEntity> getMember_billboard_pure() {
		return member_billboard_pure;
	}
	/**
	 * Same reference semantics as the pure list: the caller's list object becomes this field.
	 */
	public void setMember_billboard_adult(List<MemberBillboardEntity> member_billboard_adult) {
		this.member_billboard_adult = member_billboard_adult;
	}

	public List<MemberBillboardEntity> getMember_billboard_adult() {
		return member_billboard_adult;
	}
	/**
	 * Sets the count independently of the two billboard lists; nothing here compares it with their
	 * sizes.
	 */
	public void setBillboard_count(int billboard_count) {
		this.billboard_count = billboard_count;
	}

	public int getBillboard_count() {
		return billboard_count;
	}

	public void setBeginner_flg(String beginner_flg) {
		this.beginner_flg = beginner_flg;
	}

	public String getBeginner_flg() {
		return beginner_flg;
	}
	public void setBeginner_msg(String beginner_msg) {
		this.beginner_msg = beginner_msg;
	}

	public String getBeginner_msg() {
		return beginner_msg;
	}

	public void setPost_flg(int post_flg) {
		this.post_flg = post_flg;
	}

	public int getPost_flg() {
		return post_flg;
	}

	public String getNo_image_url() {
		return no_image_url;
	}

	public void setNo_image_url(String no_image_url) {
		this.no_image_url = no_image_url;
	}
	/**
	 * Lowercase-prefixed setter for member_auto_login; this is the method setProfileDataByKey
	 * calls for the "member_auto_login" key.
	 */
	public void setmember_auto_login(String member_auto_login) {
		this.member_auto_login = member_auto_login;
	}

	/**
	 * Pairs with getmember_nowatch_on; no key in setProfileDataByKey reaches this setter.
	 */
	public void setMember_nowatch_on(String member_nowatch_on) {
		this.member_nowatch_on = member_nowatch_on;
	}

	public String getFont_size() {
		return font_size;
	}

	public void setFont_size(String font_size) {
		this.font_size = font_size;
	}
	public String getMember_personality() {
		return member_personality;
	}

	public void setMember_personality(String member_personality) {
		this.member_personality = member_personality;
	}

	public String getMember_birth_area() {
		return member_birth_area;
	}

	public void setMember_birth_area(String member_birth_area) {
		this.member_birth_area = member_birth_area;
	}
	public String getMember_housemate() {
		return member_housemate;
	}

	public void setMember_housemate(String member_housemate) {
		this.member_housemate = member_housemate;
	}

	public String getMember_brother_male() {
		return member_brother_male;
	}

	public void setMember_brother_male(String member_brother_male) {
		this.member_brother_male = member_brother_male;
	}

	public String getMember_hope_before_meet() {
		return member_hope_before_meet;
	}

	public void setMember_hope_before_meet(String member_hope_before_meet) {
		this.member_hope_before_meet = member_hope_before_meet;
	}

	public String getMember_first_date_cost() {
		return member_first_date_cost;
	}

	public void setMember_first_date_cost(String member_first_date_cost) {
		this.member_first_date_cost = member_first_date_cost;
	}

	public String getHope_age_low() {
		return hope_age_low;
	}

	public void setHope_age_low(String hope_age_low) {
		this.hope_age_low = hope_age_low;
	}

	public String getHope_age_high() {
		return hope_age_high;
	}

	public void setHope_age_high(String hope_age_high) {
		this.hope_age_high = hope_age_high;
	}

	public String getHope_height_low() {
		return hope_height_low;
	}

	public void setHope_height_low(String hope_height_low) {
		this.hope_height_low = hope_height_low;
	}

	public String getHope_height_high() {
		return hope_height_high;
	}

	public void setHope_height_high(String hope_height_high) {
		this.hope_height_high = hope_height_high;
	}

	public String getHope_style_low() {
		return hope_style_low;
	}

	public void setHope_style_low(String hope_style_low) {
		this.hope_style_low = hope_style_low;
	}

	public String getHope_style_high() {
		return hope_style_high;
	}

	public void setHope_style_high(String hope_style_high) {
		this.hope_style_high = hope_style_high;
	}
	public String getHope_style_low_male() {
		return hope_style_low_male;
	}
	public String getHope_style_low_female() {
		return hope_style_low_female;
	}

	public void setHope_style_low_male(String hope_style_low_male) {
		this.hope_style_low_male = hope_style_low_male;
	}

	public void setHope_style_low_female(String hope_style_low_female) {
		this.hope_style_low_female = hope_style_low_female;
	}

	public String getHope_style_high_male() {
		return hope_style_high_male;
	}

	public String getHope_style_high_female() {
		return hope_style_high_female;
	}

	public void setHope_style_high_male(String hope_style_high_male) {
		this.hope_style_high_male = hope_style_high_male;
	}

	public void setHope_style_high_female(String hope_style_high_female) {
		this.hope_style_high_female = hope_style_high_female;
	}

	/**
	 * The one-line hope accessors below behave like the others: they store or return the field as
	 * is, and each has a key of the same name in setProfileDataByKey.
	 */
	public String getHope_child(){return hope_child;}

	public void setHope_child(String hope_child){this.hope_child = hope_child;}

	public void setHope_male_style(String hope_male_style){
		this.hope_male_style = hope_male_style;
	}

	public String getHope_male_style(){
		return hope_male_style;
	}

	public void setHope_female_style(String hope_female_style){
		this.hope_female_style = hope_female_style;
	}

	public String getHope_female_style(){
		return hope_female_style;
	}

	public String getHope_smoke(){return hope_smoke;}

	public void setHope_smoke(String hope_smoke){this.hope_smoke = hope_smoke;}

	public String getHope_liquor(){return hope_liquor;}

	public void setHope_liquor(String hope_liquor){this.hope_liquor = hope_liquor;}

	public String getHope_car(){return hope_car;}

	public void setHope_car(String hope_car){this.hope_car = hope_car;}

	public String getHope_blood(){return hope_blood;}

	public void setHope_blood(String hope_blood){this.hope_blood = hope_blood;}

	public String getHope_constellation(){return hope_constellation;}

	public void setHope_constellation(String hope_constellation){this.hope_constellation = hope_constellation;}

	public String getMember_appeal_point_female() {
		return member_appeal_point_female;
	}

	public void setMember_appeal_point_female(String member_appeal_point_female) {
		this.member_appeal_point_female = member_appeal_point_female;
	}

	public String getMember_appeal_point_male() {
		return member_appeal_point_male;
	}

	public void setMember_appeal_point_male(String member_appeal_point_male) {
		this.member_appeal_point_male = member_appeal_point_male;
	}

	public void setMember_education(String member_education){this.member_education = member_education;}

	public String getMember_education(){return member_education;}

	public void setMember_holiday(String member_holiday){this.member_holiday = member_holiday;}

	public String getMember_holiday(){return member_holiday;}

	// Sets the field named by _key; the "*_threesize" and "*_scope" keys hold "/"-separated values
	public void setProfileDataByKey(String _key, String _val) {
		// Keys are compared with String.equals, so matching is exact and case-sensitive and a null
		// _key throws NullPointerException here. Branches are tested top to bottom, the first
		// match wins, and each matched branch returns at once, so one call changes only the fields
		// of its own branch. _val is stored as given, null included, except in the split branches,
		// where a null _val throws NullPointerException, and the integer branches.
		if (_key.equals("member_nickname")) {
			setMember_nickname(_val);
			return;
		} else if (_key.equals("member_sex")) {
			setMember_sex(_val);
			return;
		} else if (_key.equals("member_area")) {
			setMember_area(_val);
			return;
		} else if (_key.equals("member_city")) {
			setMember_city(_val);
			return;
		} else if (_key.equals("member_age")) {
			setMember_age(_val);
			return;
		} else if (_key.equals("member_auto_login")) {
			// The "member_auto_login" key goes through the lowercase-prefixed
			// setmember_auto_login.
			setmember_auto_login(_val);
			return;
		} else if (_key.equals("member_residence")) {
			setMember_residence(_val);
			return;
		} else if (_key.equals("member_residence_prefectures")) {
			setMember_residence_prefectures(_val);
			return;
		} else if (_key.equals("member_blood_type")) {
			setMember_blood_type(_val);
			return;
		} else if (_key.equals("member_constellation")) {
			setMember_constellation(_val);
			return;
		} else if (_key.equals("member_height")) {
			setMember_height(_val);
			return;
		} else if (_key.equals("member_weight")) {
			setMember_weight(_val);
			return;
		} else if (_key.equals("member_weight_male")) {
			setMember_weight_male(_val);
			return;
		} else if (_key.equals("member_weight_female")) {
			setMember_weight_female(_val);
			return;
		} else if (_key.equals("member_body_threesize")) {
			// Example: "83/58/85" sets b = "83", w = "58", h = "85". Parts beyond the third are
			// ignored. Once the value contains a "/", it must split into at least three parts;
			// trailing empty parts are kept, so "83/58/" sets h = "".
			if(_val.indexOf("/") >= 0) {
				String[] idx = _val.split("/", -1);
					setMember_body_size_b(idx[0]);
					setMember_body_size_w(idx[1]);
					setMember_body_size_h(idx[2]);
			} else {
				// Example: "83" sets b = "83" and both w and h to "0", unlike the scope keys
				// below, where a missing upper bound becomes "".
				setMember_body_size_b(_val);
				setMember_body_size_w("0");
				setMember_body_size_h("0");
			}
			return;
		} else if (_key.equals("member_body_size_b")) {
			setMember_body_size_b(_val);
			return;
		} else if (_key.equals("member_body_size_w")) {
			setMember_body_size_w(_val);
			return;
		} else if (_key.equals("member_body_size_h")) {
			setMember_body_size_h(_val);
			return;
		} else if (_key.equals("member_brassiere_size")) {
			setMember_brassiere_size(_val);
			return;
		} else if (_key.equals("member_looks")) {
			setMember_looks(_val);
			return;
		} else if (_key.equals("member_looks_male")) {
			setMember_looks_male(_val);
			return;
		} else if (_key.equals("member_looks_female")) {
			setMember_looks_female(_val);
			return;
		} else if (_key.equals("member_occupation")) {
			setMember_occupation(_val);
			return;
		} else if (_key.equals("member_occupation_male")) {
			setMember_occupation_male(_val);
			return;
		} else if (_key.equals("member_occupation_female")) {
			setMember_occupation_female(_val);
			return;
		} else if (_key.equals("member_income")) {
			setMember_income(_val);
			return;
		} else if (_key.equals("member_interesting_age_scope")) {

			// Example: "20/30" sets low = "20" and high = "30"; an open range "20/" sets high = "".
			if(_val.indexOf("/") >= 0) {
				String[] idx = _val.split("/", -1);
				// Parts after the second are ignored, so "20/30/40" sets low = "20" and high =
				// "30"; a leading slash as in "/30" sets low = "".
				setMember_interesting_age_low(idx[0]);
				setMember_interesting_age_high(idx[1]);
			} else {
				// Example: "25" sets low = "25" and high = ""; an empty _val has no slash and so
				// sets both to "".
				setMember_interesting_age_low(_val);
				setMember_interesting_age_high("");
			}
			return;
		} else if (_key.equals("member_interesting_age_high")) {
			// Single-bound keys replace only their own field, so sending
			// "member_interesting_age_high" after a scope key overwrites just the upper bound.
			setMember_interesting_age_high(_val);
			return;
		} else if (_key.equals("member_interesting_age_low")) {
			setMember_interesting_age_low(_val);
			return;
		} else if (_key.equals("member_favorite_style_scope")) {
			// Same split rule as the interesting-age scope: "2/4" sets low = "2" and high = "4",
			// "2/" sets high = "", and parts after the second are ignored.
			if(_val.indexOf("/") >= 0) {
				String[] idx = _val.split("/", -1);
				setMember_favorite_style_low(idx[0]);
				setMember_favorite_style_high(idx[1]);
			} else {
				// Without a slash the whole value becomes the low bound and the high bound becomes
				// "", so "3" gives low = "3", high = "".
				setMember_favorite_style_low(_val);
				setMember_favorite_style_high("");
			}
			return;
		} else if (_key.equals("member_favorite_style_high")) {
			setMember_favorite_style_high(_val);
			return;
		} else if (_key.equals("member_favorite_style_low")) {
			setMember_favorite_style_low(_val);
			return;
		} else if (_key.equals("member_marital_status")) {
			setMember_marital_status(_val);
			return;
		} else if (_key.equals("member_children")) {
			setMember_children(_val);
			return;
		} else if (_key.equals("member_smorking_status")) {
			setMember_smorking_status(_val);
			return;
		} else if (_key.equals("member_carrier")) {
			setMember_carrier(_val);
			return;
		} else if (_key.equals("member_drinking_status")) {
			setMember_drinking_status(_val);
			return;
		} else if (_key.equals("member_have_car")) {
			setMember_have_car(_val);
			return;
		} else if (_key.equals("member_comment")) {
			setMember_comment(_val);
			return;
		} else if (_key.equals("member_interest")) {
			setMember_interest(_val);
			return;
		} else if (_key.equals("member_meeting_purpose")) {
			// Assigns the field directly instead of going through a setter; the stored value is
			// the same either way.
			this.member_meeting_purpose = _val;
			return;
		} else if (_key.equals("member_cool_grade")) {
			setMember_cool_grade(_val);
			return;
		} else if (_key.equals("member_clever_grade")) {
			setMember_clever_grade(_val);
			return;
		} else if (_key.equals("member_lovely_grade")) {
			setMember_lovely_grade(_val);
			return;
		} else if (_key.equals("member_sexy_grade")) {
			setMember_sexy_grade(_val);
			return;
		} else if (_key.equals("member_smart_grade")) {
			setMember_smart_grade(_val);
			return;
		} else if (_key.equals("member_style_grade")) {
			setMember_style_grade(_val);
			return;
		} else if (_key.equals("member_rich_grade")) {
			setMember_rich_grade(_val);
			return;
		} else if (_key.equals("member_kindness_grade")) {
			setMember_kindness_grade(_val);
			return;
		} else if (_key.equals("member_lewd_grade")) {
			setMember_lewd_grade(_val);
			return;
		} else if (_key.equals("member_sadist_grade")) {
			setMember_sadist_grade(_val);
			return;
		} else if (_key.equals("member_masochist_grade")) {
			setMember_masochist_grade(_val);
			return;
		} else if (_key.equals("member_memo")) {
			setMember_memo(_val);
			return;
		} else if (_key.equals("member_nickname")) {
			setMember_nickname(_val);
			return;
		} else if (_key.equals("member_name")) {
			setMember_name(_val);
			return;
		} else if (_key.equals("member_last_loged_in")) {
			setMember_last_loged_in(_val);
			return;
		} else if (_key.equals("profile_enhancement")) {
			setProfile_enhancement(_val);
			return;
		} else if (_key.equals("disclose_ashiato")) {
			setDisclose_ashiato(_val);
			return;
		} else if (_key.equals("notify_inquire")) {
			setNotify_inquire(_val);
			return;
		} else if (_key.equals("notify_pause")) {
			// Integer.valueOf parses a decimal int and unboxes it, so "1" stores 1. A null, empty
			// or non-numeric value such as "on" or " 1" throws NumberFormatException, which leaves
			// notify_pause unchanged and propagates to the caller.
			setNotify_pause(Integer.valueOf(_val));
			return;
		} else if (_key.equals("notify_sound")) {
			setNotify_sound(_val);
			return;
		} else if (_key.equals("notify_vibration")) {
			setNotify_vibration(_val);
			return;
		} else if (_key.equals("notify_disp_content")) {
			setNotify_disp_content(_val);
			return;
		} else if (_key.equals("notify_disp_on")) {
			// Same parsing rule as notify_pause: "0" stores 0, and text that is not a plain
			// decimal int throws NumberFormatException without changing the field.
			setNotify_disp_on(Integer.valueOf(_val));
			return;
		} else if (_key.equals("notify_disp_off")) {
			// Same parsing rule again; notify_disp_on and notify_disp_off are parsed
			// independently, so one failing leaves the other as it was.
			setNotify_disp_off(Integer.valueOf(_val));
			return;
		} else if (_key.equals("notify_pause_msg")) {
			setNotify_pause_msg(_val);
			return;
		} else if (_key.equals("member_billboard")) {
			setMember_billboard(_val);
			return;
		} else if (_key.equals("no_image_url")) {
			setNo_image_url(_val);
			return;
		} else if (_key.equals("font_size")) {
			setFont_size(_val);
			return;
		} else if (_key.equals("notify_gofun")) {
			setNotify_gofun(_val);
			return;
		} else if (_key.equals("member_personality")) {
			setMember_personality(_val);
			return;
		} else if (_key.equals("member_birth_area")) {
			setMember_birth_area(_val);
			return;
		} else if (_key.equals("member_housemate")) {
			setMember_housemate(_val);
			return;
		} else if (_key.equals("member_brother_male")) {
			setMember_brother_male(_val);
			return;
		} else if (_key.equals("member_hope_before_meet")) {
			setMember_hope_before_meet(_val);
			return;
		} else if (_key.equals("member_first_date_cost")) {
			setMember_first_date_cost(_val);
			return;
		} else if (_key.equals("hope_age_low")) {
			setHope_age_low(_val);
			return;
		} else if (_key.equals("hope_age_high")) {
			setHope_age_high(_val);
			return;
		} else if (_key.equals("hope_height_low")) {
			setHope_height_low(_val);
			return;
		} else if (_key.equals("hope_height_high")) {
			setHope_height_high(_val);
			return;
		} else if (_key.equals("hope_style_low")) {
			setHope_style_low(_val);
			return;
		} else if (_key.equals("hope_style_high")) {
			setHope_style_high(_val);
			return;
		} else if (_key.equals("hope_style_low_male")) {
			setHope_style_low_male(_val);
			return;
		} else if (_key.equals("hope_style_low_female")) {
			setHope_style_low_female(_val);
			return;
		} else if (_key.equals("hope_style_high_male")) {
			setHope_style_high_male(_val);
			return;
		} else if (_key.equals("hope_style_high_female")) {
			setHope_style_high_female(_val);
			return;
		} else if (_key.equals("hope_child")) {
			setHope_child(_val);
			return;
		} else if (_key.equals("hope_male_style")) {
			setHope_male_style(_val);
			return;
		} else if (_key.equals("hope_female_style")) {
			setHope_female_style(_val);
			return;
		} else if (_key.equals("hope_smoke")) {
			setHope_smoke(_val);
			return;
		} else if (_key.equals("hope_liquor")) {
			setHope_liquor(_val);
			return;
		} else if (_key.equals("hope_car")) {
			setHope_car(_val);
			return;
		} else if (_key.equals("hope_blood")) {
			setHope_blood(_val);
			return;
		} else if (_key.equals("hope_constellation")) {
			setHope_constellation(_val);
			return;
		} else if (_key.equals("member_appeal_point_female")) {
			setMember_appeal_point_female(_val);
			return;
		} else if (_key.equals("member_appeal_point_male")) {
			setMember_appeal_point_male(_val);
			return;
		} else if (_key.equals("member_education")) {
			setMember_education(_val);
			return;
		} else if (_key.equals("member_holiday")) {
			setMember_holiday(_val);
			return;
		} else {
			// Unmatched keys change no field and throw nothing: this class's simple name and the
			// key go to LogUtils.e under the tag "Mylog". Keys such as "album_movies",
			// "member_seq_id" or "member_thumbnail" end here because no branch handles them.
			LogUtils.e("Mylog", "★★★★★★★★★★★★★★setProfileDataByKey"+ this.getClass().getSimpleName() +":_keyが設定されていません！！！@" + _key);
		}

	}

	/**
	 * Returns the result of super.clone() narrowed to ProfileEntity, so callers need no cast. When
	 * the copy comes from Object.clone it is field by field: Strings and ints are copied, while
	 * member_pict, member_movie, require_point and both billboard lists are shared with the
	 * original, so changing one of those through the copy also changes the original.
	 */
	public ProfileEntity clone() throws CloneNotSupportedException {
		return (ProfileEntity) super.clone();
	}
}
