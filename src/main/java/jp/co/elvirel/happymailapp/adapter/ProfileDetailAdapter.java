/*
 * Turns one member's profile into the rows of a ListView: section headings, plain values, star
 * ratings, tag grids, bulletin-board posts and a "see more" link. setProfileData first flattens
 * the profile into property/value pairs, or into mTutorialProfileRowMap_ in tutorial mode. An
 * AsyncTask then walks the section layouts in layoutCodes_ and layoutStrings_. It turns raw codes
 * into display strings in profileValueMap_ and numbers the visible rows into profileRowMap_
 * through the shared counter keyNo_. getCount reports zero until the task's onPostExecute sets the
 * completion flag and notifies the list; getView then inflates and styles a layout for each row
 * type, using text sizes that are static and shared by every instance.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiTextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.FontFitTextView;
import jp.co.elvirel.happymailapp.entity.MemberBillboardEntity;
import jp.co.elvirel.happymailapp.entity.OtherProfileEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.DataCombineModel;
import jp.co.elvirel.happymailapp.model.OtherProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ProfileJsonUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions handed to getView and getItem are the integer keys of profileRowMap_, which count up
 * from 0 in the order the background task built the rows.
 */
public class ProfileDetailAdapter extends BaseAdapter {

    // View holder
    private ViewHolder holder_;

    // コールバック
    public interface IProfileDetailAdapterCallback {
        // プロフィール値生成完了
        final static int ACTION_ASYNC_MAKE_PROFILE_ITEM_COMPLETE = 0;

        // 掲示板「もっと見る」クリック
        final static int ACTION_BILLBOARD_MORE_ITEM_CLICKED = 1;

        /**
         * イベントを受け取るメソッド
         */
        public void onResultCallBack(int action);
    }

    /**
     * Taken from the app-wide context singleton when the adapter is created, not from the
     * ListView's parent, and reused for every row layout and every tag frame.
     */
    private LayoutInflater inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    /**
     * True when the profile's member_sex code is "1". It must be set before initProfTitlesRow
     * runs, because that call picks the male or female section layout from it; getView also uses
     * it to colour billboard titles.
     */
    private boolean isMemberSexMale_ = false;
    /**
     * True for code "2". With a null profile both flags come from the viewer's own sex and can
     * both be true; where they are compared, the male flag is tested first.
     */
    private boolean isMemberSexFemale_ = false;

    /**
     * Set only in tutorial mode: the flattened profile as key to string. The background task reads
     * it directly, instead of calling getOtherProfileValue, when it runs with the tutorial flag
     * set.
     */
    private Map<String, String> mTutorialProfileRowMap_;

    /**
     * Static, so it is shared across all adapter instances: the first MakeProfileItem to run sets
     * it and fills the sizes below once per process. The billboard sizing in getView is applied
     * only when it is true.
     */
    private static boolean isInitTextSize = false;
    /**
     * Pixel sizes from TextSizeUtils, scaled against a 320dpi reference height; rowTextSize_ is
     * used for ordinary titles and values, titleRowTextSize_ for section headings.
     */
    private static float rowTextSize_;
    private static float titleRowTextSize_;
    private static float boardFirstTextSize_;
    private static float boardSecondTextSize_;
    private static float boardThirdTextSize_;
    /**
     * Pixel heights for the billboard genre label and icons, from ViewUtils.getPxFrom320dpiRatio.
     */
    private static int genreTextHeight_;
    private static int ivBoardReadCountSize_;
    private static int ivBoardArrowSize_;
    private static int ivBoardFramePhotoSize_;
    private static int ivBoardFrameSoundSize_;
    private static int ivBoardAlreadyReadSize_;
    private static float tvBoardAlreadyReadSize_;

    /**
     * Gates getCount: it stays false until onPostExecute, so the ListView asks for no rows while
     * the background task is still writing profileRowMap_.
     */
    private boolean isCompleteMakeProfileItem_ = false;

    /**
     * Flattened profile as property/value pairs. An entry whose value was null or empty is kept
     * with value null, and getOtherProfileValue reports that as "", while a property with no entry
     * gives null.
     */
    private List<OtherProfileInfo> otherProfileInfoList_ = null;

    /**
     * Optional, set through setSecletSection; STAR rows change its divider height, which affects
     * the whole list.
     */
    private ListView listView_;
    private int dividerHeight_;

    /**
     * Maps an item key, or the "[a, b]" text of a range item's key list, to its raw code and
     * display string. makeProfileValueList fills it and putProfileRowMap reads it.
     */
    private Map<String, DataCombineModel> profileValueMap_;
    /**
     * Maps a row position to its row model. Keys are taken from keyNo_ in the order rows are
     * built, so they are the positions getView receives.
     */
    private Map<Integer, ProfileDataRowModel> profileRowMap_;

    /**
     * Parallel lists built by initProfTitlesRow: entry i of layoutCodes_ is a section's heading
     * text, and entry i of layoutStrings_ is that section's JSON array of item descriptors.
     */
    private List layoutCodes_;
    private List layoutStrings_;
    /**
     * May be null; both places that fire the callback check for null first.
     */
    private IProfileDetailAdapterCallback callBack_;
    private int position_ = 0;
    /**
     * Next free row position while rows are built. putProfileRowMap and addMoreButtonBillboard
     * advance it, and decrement it when they remove the row they just added.
     */
    private int keyNo_;


    /**
     * All work is delegated to setProfileData, which also starts the background build.
     */
    public ProfileDetailAdapter(final int position, final boolean isTutorial, final ProfileEntity profile, final IProfileDetailAdapterCallback callback) {
        this.setProfileData(position, isTutorial, profile, callback);
    }

    /**
     * Order matters here. The sex flags must be set before initProfTitlesRow chooses a layout, and
     * otherProfileInfoList_ must be filled before the task starts, because both the value pass and
     * the row pass do nothing when it is null or empty. A second call replaces both maps and
     * starts a new task.
     */
    public void setProfileData(final int position, final boolean isTutorial, final ProfileEntity profile, final IProfileDetailAdapterCallback callback) {
        this.position_ = position;

        this.isMemberSexMale_ = isMemberSexMale(profile);
        this.isMemberSexFemale_ = isMemberSexFemale(profile);

        // Map等を初期化
        this.profileRowMap_ = new HashMap<Integer, ProfileDataRowModel>();
        this.profileValueMap_ = new HashMap<String, DataCombineModel>();

        /**
         * レイアウト生成用の情報を取得
         */
        initProfTitlesRow();

        // Tutorial values are later read straight from mTutorialProfileRowMap_. The list is still
        // built from it, so the non-empty guards on otherProfileInfoList_ in the task let the
        // passes run.
        if (isTutorial) {
            // チュートリアル用のプロフ値情報を取得
            mTutorialProfileRowMap_ = getTutorialProfileRowMap(profile);
            otherProfileInfoList_ = getTutorialProfileValueList(mTutorialProfileRowMap_);

        } else {
            // PUSH、非同期通信でプロフ情報取得後の動作
            otherProfileInfoList_ = new ArrayList<OtherProfileInfo>();

            // The resulting map holds primitive fields as strings and the three nested fields
            // (picture, movie, billboard) as JSON text; each entry then becomes one
            // OtherProfileInfo.
            Map<String, String> tmp = parseProfileEntity(parseProfileEntity(profile), profile);

            int ct = 0;
            for (Map.Entry<String, String> entry : tmp.entrySet()) {

                OtherProfileInfo mInfo = new OtherProfileInfo();
                mInfo.property = entry.getKey();

                // A null or empty value leaves mInfo.value unset, so later lookups of this
                // property return "".
                if(entry.getValue() != null && !entry.getValue().equals("")){
                    mInfo.value = entry.getValue().toString();
                }

                // Inserting at index ct amounts to appending. The order follows HashMap iteration,
                // which does not matter because lookups go by property name.
                otherProfileInfoList_.add(ct, mInfo);
                ct ++;
            }
        }

        this.callBack_ = callback;

        // doInBackground runs off the UI thread and onPostExecute runs back on it.
        // AsyncTask.execute has to be called on the UI thread, so setProfileData must be called
        // there too.
        MakeProfileItem task = new MakeProfileItem();
        task.execute(isTutorial);
    }

    /**
     * Writes the nested member_pict, member_movie and member_billboard_pure objects into profMap
     * as Gson JSON text, each only when non-null, and returns the same map it was given. getView
     * later parses the billboard JSON back with getBillboard.
     */
    private Map<String, String> parseProfileEntity(Map<String, String> profMap, ProfileEntity profile) {

        if (profile.getMember_pict() != null) {
            //プロフィール画像
            profMap.put(
                    "member_pict",
                    new Gson().toJson(profile.getMember_pict())
            );
        }

        // ムービーデータ
        if (profile.getMember_movie() != null) {
            profMap.put(
                    "member_movie",
                    new Gson().toJson(profile.getMember_movie())
            );
        }
        // ビルボードデータ
        if (profile.getMember_billboard_pure() != null) {
            profMap.put(
                    "member_billboard_pure",
                    new Gson().toJson(profile.getMember_billboard_pure())
            );
        }

        return profMap;
    }

    /**
     * Flattens a profile into a string map in four steps. Gson turns it into a JSON tree,
     * ProfileJsonUtils converts that tree with PROFILE_ARRAY_IGNORE_LIST, and the result is parsed
     * back as HashMap<String, String>. The nested fields are then added as JSON text. Returns null
     * when the tree is not a JSON object, which is what Gson produces for a null profile.
     */
    private Map<String, String> parseProfileEntity(ProfileEntity profile) {

        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(profile);

        if (element instanceof JsonObject) {

            JsonObject profileJson = (JsonObject) element;

            // The TypeToken captures HashMap<String, String>, so Gson reads every top-level field
            // of the converted JSON as a string value.
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            Map<String, String> profMap = new Gson().fromJson(
                    ProfileJsonUtils.convertProfileJson(
                            profileJson,
                            ApiSendParameters.PROFILE_ARRAY_IGNORE_LIST
                    ).toString(),
                    type
            );

            parseProfileEntity(profMap, profile);

            return profMap;

        } else {
            return null;
        }
    }

    /**
     * Scans the list in order for the first entry whose property equals str. Returns that entry's
     * value, "" when its value is null, and null when there is no match or no list. Callers here
     * treat both null and "" as no value. str must not be null.
     */
    public String getOtherProfileValue( String str) {
        if (otherProfileInfoList_ != null) {
            List<OtherProfileInfo> filteredOtherProfileInfoList = new ArrayList<OtherProfileInfo>();
            for (OtherProfileInfo temp_profs : otherProfileInfoList_ ) {
                if (str.equals(temp_profs.property)) {
                    filteredOtherProfileInfoList.add(temp_profs);
                }
            }

            if(filteredOtherProfileInfoList.size()!=0 && filteredOtherProfileInfoList.get(0).value != null) {
                return filteredOtherProfileInfoList.get(0).value.toString();
            }else if(filteredOtherProfileInfoList.size()!=0 && filteredOtherProfileInfoList.get(0).value == null) {
                return "";
            }
        }
        return null;
    }

    /**
     * Used only by STAR rows, which set the list's divider height; without this call those rows
     * leave the divider unchanged.
     */
    public void setSecletSection(ListView lv, int dividerHeight){
        listView_ = lv;
        dividerHeight_ = dividerHeight;
    }

    /**
     * Looks up the row for this position and inflates a new layout chosen by its row type, filling
     * a fresh holder. The convertView passed in is returned only when an exception is thrown
     * before any inflation. Every exception is logged, and the view built so far is returned,
     * without a tag if the failure came before setTag.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        ProfileDataRowModel row = null;

        ListView lv = null;

        try {

            // row is null for a position with no entry; the getRowType call below then throws and
            // lands in the catch.
            row = profileRowMap_.get(position);
            holder_ = new ViewHolder();

            // Billboard rows carry a JSON array of posts in valueStr, the raw JSON kept by
            // makeProfileValueList; only the first post is shown.
            if (row.getRowType().equals(AppConstants.profileDataRowType.BILLBOARD_PURE)
                    || row.getRowType().equals(AppConstants.profileDataRowType.BILLBOARD_ADULT)) {
                view = inflater_.inflate(R.layout.listrow_profiledata_billboard, parent, false);

                holder_.tvBoardGenre = (TextView) view
                        .findViewById(R.id.listrow_profildata_board_tv_genre);
                holder_.tvBoardTitle = (EmojiTextView) view
                        .findViewById(R.id.listrow_profildata_board_tv_title);
                holder_.tvBoardTime = (TextView) view
                        .findViewById(R.id.listrow_profildata_board_tv_time);
                holder_.tvBoardReadCount = (TextView) view
                        .findViewById(R.id.listrow_profildata_board_tv_read_count);
                holder_.frameBoardPhoto_ = (LinearLayout) view
                        .findViewById(R.id.listrow_profildata_board_frame_photo);

                holder_.frameBoardSound_ = (LinearLayout) view
                        .findViewById(R.id.listrow_profildata_board_frame_sound);
                holder_.infoAlreadyRead_ = (FrameLayout) view
                        .findViewById(R.id.listrow_profildata_board_info_already_read);

                holder_.ivBoardReadCount_ = (ImageView) view
                        .findViewById(R.id.listrow_profildata_board_iv_read_count);
                holder_.ivBoardFramePhoto_ = (ImageView) view
                        .findViewById(R.id.listrow_profildata_iv_board_frame_photo);
                holder_.tvBoardFramePhoto_ = (TextView) view
                        .findViewById(R.id.listrow_profildata_tv_board_frame_photo);
                holder_.ivBoardFrameSound_ = (ImageView) view
                        .findViewById(R.id.listrow_profildata_iv_board_frame_sound);
                holder_.tvBoardFrameSound_ = (TextView) view
                        .findViewById(R.id.listrow_profildata_tv_board_frame_sound);

                holder_.ivBoardArrow_ = (ImageView) view
                        .findViewById(R.id.listrow_profildata_board_iv_arrow);

                holder_.ivBoardAlreadyRead_ = (ImageView) view
                        .findViewById(R.id.listrow_profildata_board_iv_info_already_read);
                holder_.tvBoardAlreadyRead_ = (TextView) view
                        .findViewById(R.id.listrow_profildata_board_tv_info_already_read);

                // An empty array makes get(0) throw, and the catch below logs it.
                List<MemberBillboardEntity> billboard = getBillboard(row.getValueStr());

                // ジャンル
                String genreCode = String.valueOf(billboard.get(0).getBillboard_genre_code());
                String touchCount = String.valueOf(billboard.get(0).getBillboard_read_count());

                // The genre code picks the large genre shape used as the label's background; the
                // label's text is the genre name.
                holder_.tvBoardGenre.setBackgroundResource(AppConstants.getGenreShapeLarge(HpmContext.getInstance(), genreCode));
                holder_.tvBoardGenre.setText(billboard.get(0).getBillboard_genre_name());

                // タイトル
                holder_.tvBoardTitle.setText(EmojiUtils.emojiUnescaper(billboard.get(0).getBillboard_subject()));

                // 既読
                holder_.tvBoardReadCount.setText(touchCount);

                // The task sets these static sizes before onPostExecute, so they are ready once
                // getCount reports rows. Heights are written straight into the existing
                // LayoutParams and take effect at the next layout pass.
                if (isInitTextSize) {

                    holder_.tvBoardGenre.setTextSize(TypedValue.COMPLEX_UNIT_PX, boardFirstTextSize_);
                    holder_.tvBoardGenre.getLayoutParams().height = genreTextHeight_;
                    holder_.tvBoardTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, boardFirstTextSize_);
                    // 既読 文字数に応じてpx指定
                    holder_.ivBoardReadCount_.getLayoutParams().height = ivBoardReadCountSize_;
                    holder_.tvBoardReadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, boardFirstTextSize_);

                    // タイトル
                    holder_.tvBoardTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, boardSecondTextSize_);

                    // 写真
                    holder_.tvBoardFramePhoto_.setTextSize(TypedValue.COMPLEX_UNIT_PX, boardThirdTextSize_);
                    // サウンド
                    holder_.tvBoardFrameSound_.setTextSize(TypedValue.COMPLEX_UNIT_PX, boardThirdTextSize_);
                    // 写真 文字数に応じてpx指定
                    holder_.ivBoardFramePhoto_.getLayoutParams().height = ivBoardFramePhotoSize_;
                    // サウンド 文字数に応じてpx指定
                    holder_.ivBoardFrameSound_.getLayoutParams().height = ivBoardFrameSoundSize_;

                    // 矢印
                    holder_.ivBoardArrow_.getLayoutParams().height = ivBoardArrowSize_;

                    // 既読info
                    holder_.ivBoardAlreadyRead_.getLayoutParams().height = ivBoardAlreadyReadSize_;
                    holder_.tvBoardAlreadyRead_.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvBoardAlreadyReadSize_);
                }

                // The post time must be in "yyyy/MM/dd HH:mm" form. It is shown without the year
                // when it falls in the current calendar year and with a two-digit year otherwise.
                // Date.getYear counts years from 1900, which is enough for this equality test. Any
                // other format throws ParseException, which the catch logs.
                if (!billboard.get(0).getBillboard_post_time().equals("")) {
                    SimpleDateFormat fm = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                    Date date = fm.parse(billboard.get(0).getBillboard_post_time());
                    Date nowDate = new Date();

                    if (date.getYear() == nowDate.getYear()) {
                        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm");
                        holder_.tvBoardTime.setText(format.format(date));
                    } else {
                        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm");
                        holder_.tvBoardTime.setText(format.format(date));
                    }

                } else {
                    holder_.tvBoardTime.setText("");
                }

                // Each flag shows its frame only when it is exactly 1; any other value hides it.
                if (billboard.get(0).getBillboard_photo() == 1) {
                    holder_.frameBoardPhoto_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameBoardPhoto_.setVisibility(View.GONE);
                }

                if (billboard.get(0).getBillboard_sound() == 1) {
                    holder_.frameBoardSound_.setVisibility(View.VISIBLE);
                } else {
                    holder_.frameBoardSound_.setVisibility(View.GONE);
                }

                if (billboard.get(0).getBillboard_my_read() == 1) {
                    holder_.infoAlreadyRead_.setVisibility(View.VISIBLE);
                } else {
                    holder_.infoAlreadyRead_.setVisibility(View.GONE);
                }

                // Black by default; blue when the member is male and pink when female. Male is
                // tested first, so it wins when both flags are set.
                String colorTitle = "#000000";

                if (isMemberSexMale_) {
                    colorTitle = "#4f74ff";
                } else if (isMemberSexFemale_) {
                    colorTitle = "#ff6ca3";
                }

                holder_.tvBoardTitle.setTextColor(Color.parseColor(colorTitle));

            } else if (row.getRowType().equals(AppConstants.profileDataRowType.BILLBOARD_MORE)) {
                // The link text is the count-filled string built by addMoreButtonBillboard.
                // Tapping it only reports ACTION_BILLBOARD_MORE_ITEM_CLICKED to the callback.
                view = inflater_.inflate(R.layout.listrow_profiledata_billboard_more, parent, false);
                holder_.tvBoardMore = (AppCompatTextView) view.findViewById(R.id.listrow_profildata_billboard_more);
                holder_.tvBoardMore.setText(row.getValueStr());
                holder_.tvBoardMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callBack_ != null) {
                            callBack_.onResultCallBack(IProfileDetailAdapterCallback.ACTION_BILLBOARD_MORE_ITEM_CLICKED);
                        }
                    }
                });


            } else if (row.getRowType().equals(AppConstants.profileDataRowType.MULTI)) {

                view = inflater_.inflate(R.layout.listrow_profiledeta_tag, parent, false);
                holder_.frame_ = (LinearLayout) view.findViewById(R.id.listrow_profildata_tag_row);
                holder_.tvTitle_ = (TextView) view.findViewById(R.id.listrow_profildata_tag_tv_title);
                holder_.tvValue_ = (TextView) view.findViewById(R.id.listrow_profildata_tag_tv_value);
                holder_.flowLayout_ = (LinearLayout) view.findViewById(R.id.listrow_profildata_tag_container);
                holder_.ivArrow_ = (ImageView) view.findViewById(R.id.listrow_profildata_tag_iv_arrow);

                // White background and a minimum height of 40 reference units from
                // getPxFrom320dpiRatio; the arrow stays invisible but keeps its space.
                holder_.frame_.setBackgroundResource(R.color.color_white);
                holder_.frame_.setMinimumHeight(ViewUtils.getPxFrom320dpiRatio(40));
                holder_.ivArrow_.setVisibility(View.INVISIBLE);

                // 2dp converted to pixels and rounded to the nearest pixel: at density 1.5 that is
                // (int)(3.0 + 0.5) = 3, and at density 2.0 it is (int)(4.5) = 4.
                int dpValue = 2; // margin in dips
                float d = HpmContext.getInstance().getResources().getDisplayMetrics().density;
                int margin = (int)(dpValue * d + 0.5f);

                // Without a title, a non-empty valueCode turns the comma-separated valueStr into
                // tags laid out three per row; otherwise the value is shown as plain text. With a
                // title, the row is a plain title and value pair.
                if (row.getTitleStr() == null || row.getTitleStr().equals("")) {
                    // タイトルがない場合

                    holder_.tvTitle_.setVisibility(View.GONE);
                    holder_.frame_.setPadding(margin, 0, 0, 0);
                    if (row.getValueCode() != null && !row.getValueCode().equals("")) {
                        // タグ生成

                        holder_.tvValue_.setVisibility(View.GONE);
                        holder_.flowLayout_.setVisibility(View.VISIBLE);

                        // Each comma-separated piece of the display string becomes one tag.
                        String itemValues[] = row.getValueStr().split(",");
                        int length = itemValues.length;
                        // Ceiling of length / 3: for example, 7 tags give 2 full rows plus 1
                        // partial row, so 3 rows.
                        int rowLength = getTagRow(length, 3);

                        int j = 0;
                        // j carries the index of the next tag from one row to the next: with 7
                        // tags the three calls return 3, 6 and 7.
                        for (int i = 0; i < rowLength; i++) {
                            // get layout file
                            j = setTagLayout(holder_.flowLayout_, inflater_, j, length, itemValues);
                        }
                    } else {
                        // 通常生成

                        holder_.tvValue_.setVisibility(View.VISIBLE);
                        holder_.flowLayout_.setVisibility(View.GONE);

                        holder_.tvValue_.setText(row.getValueStr());
                    }
                } else {
                    // タイトルありの場合

                    holder_.tvTitle_.setVisibility(View.VISIBLE);
                    holder_.tvValue_.setVisibility(View.VISIBLE);
                    holder_.flowLayout_.setVisibility(View.GONE);

                    holder_.tvTitle_.setText(row.getTitleStr());
                    holder_.tvValue_.setText(row.getValueStr());
                }

            } else if (row.getRowType().equals(AppConstants.profileDataRowType.STAR)) {

                // An empty title yields an empty placeholder row and sets the whole list's divider
                // height to 0. A titled star row sets it back to dividerHeight_, so the divider
                // follows whichever STAR row was bound last. A null title throws and is caught.
                if (row.getTitleStr().equals("")) {
                    view = inflater_.inflate(R.layout.listrow_null, parent, false);

                    // 項目なしの場合は区切り線の高さを0に
                    if (listView_ != null) {
                        lv = listView_;
                        lv.setDividerHeight(0);
                    }
                    // Returns before setTag and before the text sizing at the end of the method.
                    return view;

                } else {
                    // リストビューにスペース設定
                    if (listView_ != null) {
                        lv = listView_;
                        lv.setDividerHeight(dividerHeight_);
                    }
                    view = inflater_.inflate(R.layout.listrow_profiledata_star, parent, false);
                    holder_.frame_ = (LinearLayout) view.findViewById(R.id.listrow_profildata_star_row);
                    holder_.tvTitle_ = (TextView) view.findViewById(R.id.listrow_profildata_star_tv_title);
                    holder_.ivStar1_ = (ImageView) view.findViewById(R.id.listrow_profildata_star_iv_star1);
                    holder_.ivStar2_ = (ImageView) view.findViewById(R.id.listrow_profildata_star_iv_star2);
                    holder_.ivStar3_ = (ImageView) view.findViewById(R.id.listrow_profildata_star_iv_star3);
                    holder_.ivStar4_ = (ImageView) view.findViewById(R.id.listrow_profildata_star_iv_star4);
                    holder_.ivStar5_ = (ImageView) view.findViewById(R.id.listrow_profildata_star_iv_star5);
                    holder_.ivArrow_ = (ImageView) view.findViewById(R.id.listrow_profildata_star_iv_arrow);
                    holder_.ivArrow_.setVisibility(View.INVISIBLE);

                    holder_.frame_.setBackgroundResource(R.color.color_white);
                    // Star rows get a fixed height of 40 reference units, where text rows only get
                    // a minimum height.
                    holder_.frame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(40);

                    // valueCode must parse as an int; otherwise NumberFormatException goes to the
                    // catch and the row keeps its default star images.
                    int num = Integer.parseInt(row.getValueCode());
                    // The cases fall through, so code n fills stars 1 to n+1. For example, code 2
                    // fills stars 3, 2 and 1; any value outside 0 to 4 fills none.
                    switch (num) {
                        case 4:
                            holder_.ivStar5_.setImageDrawable(HpmContext.getInstance().getResources()
                                    .getDrawable(R.drawable.icon_star));
                        case 3:
                            holder_.ivStar4_.setImageDrawable(HpmContext.getInstance().getResources()
                                    .getDrawable(R.drawable.icon_star));
                        case 2:
                            holder_.ivStar3_.setImageDrawable(HpmContext.getInstance().getResources()
                                    .getDrawable(R.drawable.icon_star));
                        case 1:
                            holder_.ivStar2_.setImageDrawable(HpmContext.getInstance().getResources()
                                    .getDrawable(R.drawable.icon_star));
                        case 0:
                            holder_.ivStar1_.setImageDrawable(HpmContext.getInstance().getResources()
                                    .getDrawable(R.drawable.icon_star));
                    }

                    holder_.tvTitle_.setText(row.getTitleStr());
                }
            } else {

                // Default layout, used for TITLE, NAME, MEMO, COMMENT and NORMAL rows.
                view = inflater_.inflate(R.layout.listrow_profiledata_normal, parent, false);
                holder_.frame_ = (LinearLayout) view.findViewById(R.id.listrow_profildata_normal_row);
                holder_.tvTitle_ = (TextView) view.findViewById(R.id.listrow_profildata_normal_tv_title);
                holder_.tvValue_ = (TextView) view.findViewById(R.id.listrow_profildata_normal_tv_value);
                holder_.ivArrow_ = (ImageView) view.findViewById(R.id.listrow_profildata_normal_iv_arrow);
                holder_.ivArrow_.setVisibility(View.INVISIBLE);
                holder_.frame_.setMinimumHeight(ViewUtils.getPxFrom320dpiRatio(40));

                float d = HpmContext.getInstance().getResources().getDisplayMetrics().density;

                // Section heading: bold black title on the second-header colour, value hidden,
                // fixed height of 20 reference units.
                if (row.getRowType().equals(AppConstants.profileDataRowType.TITLE)) {
                    holder_.tvTitle_.setTextColor(HpmContext.getInstance().getResources()
                            .getColor(R.color.color_black));
                    holder_.tvTitle_.setTypeface(Typeface.DEFAULT_BOLD);
                    holder_.tvValue_.setVisibility(View.GONE);

                    holder_.frame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(20);
                    holder_.frame_.setBackgroundColor(HpmContext.getInstance().getResources()
                            .getColor(R.color.color_second_header));

                } else {
                    holder_.frame_.setBackgroundResource(R.color.color_white);
                    holder_.tvValue_.setText(row.getValueStr());

                    // 10dp and 2dp rounded to pixels; at density 1.5 they give 15 and 3.
                    int topPadding = (int)(10 * d + 0.5f);
                    int dpValue = 2; // margin in dips
                    int margin = (int)(dpValue * d + 0.5f);

                    // Comment rows hide the title and show the value in gray; memo rows also hide
                    // the title but keep the value's colour and pin it to the top.
                    if (row.getRowType().equals(AppConstants.profileDataRowType.COMMENT)) {
                        holder_.tvTitle_.setVisibility(View.GONE);
                        holder_.tvValue_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
                        holder_.frame_.setPadding(margin, topPadding, 0, topPadding);
                    } else if (row.getRowType().equals(AppConstants.profileDataRowType.MEMO)) {
                        holder_.tvTitle_.setVisibility(View.GONE);
                        holder_.frame_.setPadding(margin, topPadding, 0, topPadding);
                        holder_.tvValue_.setGravity(Gravity.TOP);

                    }

                    // Appeal-point rows are matched by key and styled like comments whatever their
                    // row type. getTitleKey must not be null here.
                    if (row.getTitleKey().equals("member_appeal_point_male")
                            || row.getTitleKey().equals("member_appeal_point_female")) {
                        holder_.tvTitle_.setVisibility(View.GONE);
                        holder_.tvValue_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
                        holder_.frame_.setPadding(margin, topPadding, 0, topPadding);
                    }
                }

                holder_.tvTitle_.setText(row.getTitleStr());
            }

            // Headings use titleRowTextSize_ and every other row uses rowTextSize_. The null
            // checks cover billboard and more-link rows, whose holder has no title or value view.
            if (row.getRowType().equals(AppConstants.profileDataRowType.TITLE)) {
                if(holder_.tvTitle_!= null){
                    holder_.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleRowTextSize_);
                }
            } else {
                if(holder_.tvTitle_!= null){
                    holder_.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
                }
            }

            if(holder_.tvValue_!= null){
                holder_.tvValue_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
            }

            // The holder is stored as the view's tag; STAR placeholders and views that failed
            // earlier carry no tag.
            view.setTag(holder_);

        } catch (Exception e) {
            LogUtils.e("Mylog", getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
        }

        return view;
    }

    @Override
    public int getCount() {
        int size = 0;
        // Zero until the background task has finished, so getView is never called while the map is
        // half-built.
        if (isCompleteMakeProfileItem_) {
            size = profileRowMap_.size();
        }

        return size;
    }

    @Override
    public Object getItem(int position) {
        Object obj = null;
        // Returns null for positions with no row.
        if (profileRowMap_.get(position) != null) {
            obj = profileRowMap_.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Builds the two parallel layout lists from the profile layout helper, using the male layout
     * when isMemberSexMale_ is true and the female one otherwise. Each entry's obi becomes a
     * section heading, and its content becomes that section's item JSON.
     */
    private void initProfTitlesRow() {

        // レイアウトリスト取得
        List list = HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(
                isMemberSexMale_
                        ? ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE
                        : ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE
        );
        // Both lists are sized to the layout count and grow in step, so index i refers to the same
        // section in each.
        layoutCodes_ = new ArrayList(list.size());
        layoutStrings_ = new ArrayList(list.size());

        for (int ct = 0; ct < list.size(); ct++) {
            ProfLayoutInfo info = (ProfLayoutInfo) list.get(ct);
            layoutCodes_.add(info.obi);
            layoutStrings_.add(info.content);
        }
    }

    /**
     * 男性判定（プロフ未指定時は本人の異性かどうか）
     */
    private boolean isMemberSexMale(ProfileEntity profileEntity) {

        boolean isOwn = false;

        // With no profile, the result is the reverse of the viewer's own sex: true unless the
        // viewer's own code is "1". getMember_sex must not return null in either branch.
        if (profileEntity == null) {
            isOwn = !(HpmContext.getInstance().getSelfProfileEntity().getMember_sex()).equals("1");
        } else {
            isOwn = (profileEntity.getMember_sex()).equals("1");
        }
        return isOwn;
    }

    /**
     * 女性判定（プロフ未指定時は本人の異性かどうか）
     */
    private boolean isMemberSexFemale(ProfileEntity profileEntity) {
        boolean isOwn = false;
        // Same rule with code "2". For a viewer whose code is neither "1" nor "2", this and
        // isMemberSexMale are both true.
        if (profileEntity == null) {
            isOwn = !(HpmContext.getInstance().getSelfProfileEntity().getMember_sex()).equals("2");
        } else {
            isOwn = (profileEntity.getMember_sex()).equals("2");
        }

        return isOwn;
    }

    /**
     * Appends a BILLBOARD_MORE row after the section that holds member_billboard_pure. The row is
     * the resource string with its "●●" replaced by the count, so a count of "12" puts 12 there,
     * and getView shows that text. The raw count is stored as valueCode and the title is empty.
     */
    private void addMoreButtonBillboard(final boolean isTutorial) {
        AppConstants.profileDataRowType rowType = AppConstants.profileDataRowType.BILLBOARD_MORE;
        String titlekey = "billboard_count";
        String titleStr = HpmContext.getInstance().getString(R.string.btn_title_billboard_more);

        String valueStr = "";
        if (isTutorial) {
            valueStr = mTutorialProfileRowMap_.get ("billboard_count");
        } else {
            valueStr = getOtherProfileValue("billboard_count");
        }

        String div = "";

        // Nothing is added when the count is missing, empty or "0", and then keyNo_ does not move.
        if (valueStr != null && !valueStr.isEmpty() && !valueStr.equals("0")) {
            String result = titleStr.replace("●●", valueStr);

            profileRowMap_.put(keyNo_,
                    new ProfileDataRowModel(rowType, titlekey, div, "", valueStr, result)
            );
            keyNo_++;
        }

    }

    /**
     * Tutorial flattening: the profile goes through Gson to text and into org.json, a CREATOR key
     * is dropped, and ProfileJsonUtils converts the rest before it is parsed back into a string
     * map. The three nested fields are added afterwards as JSON text. A JSONException makes the
     * result null.
     */
    private Map<String, String> getTutorialProfileRowMap(final ProfileEntity profile) {
        Map<String, String> profMap = null;
        try {
            Gson gson = new Gson();
            String json = gson.toJson(profile);
            JSONObject jSend = new JSONObject(json);

            // Drops the CREATOR entry when Gson's output includes one, so it is not turned into a
            // profile key.
            if (jSend.has("CREATOR")) {
                jSend.remove("CREATOR");
            }

            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();

            // Logs the converted JSON at error level, under the tag JSON, before it is parsed.
            LogUtils.e("JSON", ProfileJsonUtils.convertProfileJson(jSend, ApiSendParameters.PROFILE_ARRAY_IGNORE_LIST).toString());

            profMap = new Gson().fromJson(
                            ProfileJsonUtils.convertProfileJson(
                                    jSend,
                                    ApiSendParameters.PROFILE_ARRAY_IGNORE_LIST
                            ).toString(),
                            type
            );

            if (profile.getMember_pict() != null) {
                //プロフィール画像
                profMap.put(
                        "member_pict",
                        gson.toJson(profile.getMember_pict())
                );
            }

            // ムービーデータ
            if (profile.getMember_movie() != null) {
                profMap.put(
                        "member_movie",
                        gson.toJson(profile.getMember_movie())
                );
            }

            // ビルボードデータ
            if (profile.getMember_billboard_pure() != null) {
                profMap.put(
                        "member_billboard_pure",
                        gson.toJson(profile.getMember_billboard_pure())
                );
            }

        } catch (JSONException e) {
            profMap = null;
        }
        return profMap;
    }

    /**
     * Wraps each map entry as an OtherProfileInfo with item_type 1, leaving value unset for empty
     * strings. The entity only holds the list, and that list is what gets returned.
     */
    private List<OtherProfileInfo> getTutorialProfileValueList(Map<String, String> profMap) {
        OtherProfileEntity mProfileEntity = new OtherProfileEntity();

        int ct = 0;
        mProfileEntity.other_profile = new ArrayList<>();

        for (Map.Entry<String, String> entry : profMap.entrySet()) {

            OtherProfileInfo mInfo = new OtherProfileInfo();
            mInfo.item_type = 1;
            mInfo.property = entry.getKey();

            if(entry.getValue() != null && !entry.getValue().equals("")){
                mInfo.value = entry.getValue().toString();
            }

            mProfileEntity.other_profile.add(ct, mInfo);
            ct ++;
        }

        return mProfileEntity.other_profile;
    }

    /**
     * Parses a JSON array of posts. Null input gives null, and the caller's get(0) then throws
     * into its catch.
     */
    private ArrayList<MemberBillboardEntity> getBillboard(String values){
        Gson gson = new Gson();

        return gson.fromJson(values,
                new TypeToken<ArrayList<MemberBillboardEntity>>() {
                }.getType());
    }

    /**
     * Inflates one three-slot tag frame and hides all three slots. It then shows and fills slots
     * from itemValues, starting at i, until three are filled or length is reached. It adds the
     * frame to parentLayout and returns the next unused index. For example, with 7 tags and i = 6
     * only the first slot is shown and 7 is returned.
     */
    private int setTagLayout(LinearLayout parentLayout, LayoutInflater inflater, int i, final int length, String itemValues[]) {
        LinearLayout tagFrame = (LinearLayout) inflater.inflate(R.layout.parts_tag_match_frame, null);
        int j = 0;
        LinearLayout values[] = new LinearLayout[3];
        values[j] = (LinearLayout) tagFrame.findViewById(R.id.tag_match_value_1);
        values[j].setVisibility(View.GONE);
        values[++j] = (LinearLayout) tagFrame.findViewById(R.id.tag_match_value_2);
        values[j].setVisibility(View.GONE);
        values[++j] = (LinearLayout) tagFrame.findViewById(R.id.tag_match_value_3);
        values[j].setVisibility(View.GONE);

        int k = 0;
        // Stopping at i == length ends the last, partial row early; i must be at most length when
        // called.
        while (k < 3 && i != length) {
            values[k].setVisibility(View.VISIBLE);
            ((FontFitTextView)values[k].findViewById(R.id.parts_tag_match_tv_value)).setText(itemValues[i]);
            i++;
            k++;
        }

        parentLayout.addView(tagFrame);

        return i;
    }

    /**
     * タグが何行あるかカウントするメソッド
     *
     * @param itemCount 　アイテム総数
     * @param rowCount  　1行あたりのアイテム数
     */
    private int getTagRow(int itemCount, int rowCount){
        // Ceiling division: 7 items with rowCount 3 give 2 with remainder 1, so 3 rows; 6 items
        // give exactly 2, and 0 items give 0.
        int row = itemCount / rowCount;

        int tail = itemCount % rowCount;

        if (tail != 0) {
            row += 1;
        }

        return row;
    }

    /**
     * Holds the child views of whichever row layout getView inflated; fields belonging to other
     * layouts stay null, which is why the end of getView checks tvTitle_ and tvValue_ for null.
     */
    private class ViewHolder {
        // row view
        private LinearLayout frame_;
        private TextView tvTitle_;
        private TextView tvValue_;
        private ImageView ivStar1_;
        private ImageView ivStar2_;
        private ImageView ivStar3_;
        private ImageView ivStar4_;
        private ImageView ivStar5_;
        private ImageView ivArrow_;
        private AppCompatTextView tvBoardMore;

        // 掲示板
        private TextView tvBoardGenre;
        private EmojiTextView tvBoardTitle;
        private TextView tvBoardTime;
        private TextView tvBoardReadCount;
        private LinearLayout frameBoardPhoto_;
        private LinearLayout frameBoardSound_;
        private FrameLayout infoAlreadyRead_;

        private ImageView ivBoardReadCount_;
        private ImageView ivBoardFramePhoto_;
        private TextView tvBoardFramePhoto_;
        private ImageView ivBoardFrameSound_;
        private TextView tvBoardFrameSound_;
        private ImageView ivBoardArrow_;
        private ImageView ivBoardAlreadyRead_;
        private TextView tvBoardAlreadyRead_;

        // 多段タグ
        private LinearLayout flowLayout_;
    }

    /**
     * Builds the values, then the rows, then (once per process) the static sizes, all on a
     * background thread; the UI sees the result only after onPostExecute sets the completion flag.
     * Its single argument is the tutorial flag.
     */
    private class MakeProfileItem extends AsyncTask<Boolean, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Boolean... boolData) {
            // Only the first argument is read, so execute must pass exactly one value.
            boolean isTutorial = boolData[0];

            /**
             * プロフィール値を生成(値のみ)
             */
            makeProfileValueList(isTutorial);

            /**
             * プロフィール行(ROW)を生成
             */
            makeProfileRowMap(isTutorial);

            /**
             * 自動テキストサイズ取得
             */
            if (!isInitTextSize) {
                // The flag is set first, so any later task skips this block; each size is scaled
                // from the 320dpi reference height named in its call.
                isInitTextSize = true;

                rowTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);

                titleRowTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
                boardFirstTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);
                genreTextHeight_ = ViewUtils.getPxFrom320dpiRatio(20);
                ivBoardReadCountSize_ = ViewUtils.getPxFrom320dpiRatio(8);

                boardSecondTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_15dp);

                boardThirdTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_12dp);

                ivBoardFramePhotoSize_ = ViewUtils.getPxFrom320dpiRatio(10);
                ivBoardFrameSoundSize_ = ViewUtils.getPxFrom320dpiRatio(10);

                ivBoardArrowSize_ = ViewUtils.getPxFrom320dpiRatio(15);

                ivBoardAlreadyReadSize_ = ViewUtils.getPxFrom320dpiRatio(35);
                tvBoardAlreadyReadSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp);
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean isComplete) {
            // getCount starts reporting rows only from here, on the UI thread, and the list is
            // told of the change.
            isCompleteMakeProfileItem_ = isComplete;
            notifyDataSetChanged();

            // Fired after the list has been notified, so the receiver can rely on getCount
            // reporting the built rows.
            if (callBack_ != null) {
                callBack_.onResultCallBack(IProfileDetailAdapterCallback.ACTION_ASYNC_MAKE_PROFILE_ITEM_COMPLETE);
            }
        }

        /**
         * For each section, parses its item descriptors and turns each single key's raw value into
         * a display string. Sex, area, city and the name, comment and memo keys each have their
         * own converter, and billboard JSON is kept as it is. Other keys use the looks converter
         * when the raw value holds commas and the age converter otherwise. Range items are
         * combined into one entry keyed by their list's text form.
         */
        private void makeProfileValueList(final boolean isTutorial) {

            if (otherProfileInfoList_ != null && otherProfileInfoList_.size() != 0) {

                // Rebuilt on each run, replacing the map created in setProfileData.
                profileValueMap_ = new HashMap<String, DataCombineModel>();

                List<String> cardItemList = new ArrayList<String>();


                    for (int i = 0; i < layoutCodes_.size(); i++) {

                        DataCombineModel combine = new DataCombineModel();
                        profileValueMap_.put(layoutCodes_.get(i).toString(), combine);

                        // Gson maps each array element to a ProfItem; item is typed Object, so it
                        // holds a String for a single key and a List for an array of keys.
                        ProfItem[] prof = new Gson().fromJson(layoutStrings_.get(i).toString(), ProfItem[].class);
                        for (ProfItem itemInfo : prof) {

                            String itemKey = "";

                            // An item given as a JSON array is read by Gson as a List. Its keys
                            // become one combined range entry, and itemKey stays "" so the else
                            // branch below handles it.
                            if (itemInfo.item instanceof List) {

                                cardItemList = new ArrayList<String>();
                                for (String item : (List<String>) itemInfo.item) {
                                    cardItemList.add(item);
                                }
                            } else {
                                itemKey = itemInfo.item.toString();
                            }

                            if (!itemKey.equals("")) {

                                String itemValue;
                                // Tutorial values come from the tutorial map, where a missing key
                                // gives null; otherwise getOtherProfileValue gives null or "". The
                                // next check treats both as absent.
                                if (isTutorial) {
                                    itemValue = mTutorialProfileRowMap_.get(itemKey);
                                } else {

                                    itemValue = getOtherProfileValue(itemKey);
                                }

                                if (itemValue != null && !itemValue.equals("")) {

                                    String valueStr = "";

                                    if (itemKey.equals("member_sex")) {

                                        valueStr = MasterDataConverter.getInterestSexStringByVal(
                                                HpmContext.getInstance(),
                                                itemValue,
                                                "member_sex"
                                        );

                                    } else if (itemKey.equals("member_residence")) {

                                        // Residence uses the full area string at level AREA_1;
                                        // area and city use the short string at AREA_2 and AREA_3.
                                        valueStr = HpmContext.getInstance().getAreaStringFull(itemValue, 2, AreaInfoHelper.AREA_TYPE.AREA_1);

                                    } else if (itemKey.equals("member_area")) {

                                        valueStr = HpmContext.getInstance().getAreaStringShort(itemValue, 4, AreaInfoHelper.AREA_TYPE.AREA_2);

                                    } else if (itemKey.equals("member_city")) {

                                        valueStr = HpmContext.getInstance().getAreaStringShort(itemValue, 4, AreaInfoHelper.AREA_TYPE.AREA_3);

                                    } else if (itemKey.equals("member_nickname")
                                            || itemKey.equals("member_name")
                                            || itemKey.equals("member_comment")
                                            || itemKey.equals("member_memo")) {

                                        valueStr = EmojiUtils.emojiUnescaper(itemValue);

                                    } else if (itemKey.equals("member_billboard_pure")
                                            || itemKey.equals("member_billboard_adult")) {

                                        // Billboard values stay raw JSON, so getView can parse the
                                        // post list from valueStr.
                                        valueStr = itemValue;
                                    } else {

                                        // A comma means several codes, which go to the looks
                                        // converter; a single code goes to the age converter.
                                        if (itemValue.contains(",")) {
                                            valueStr = MasterDataConverter.getInterestLooksStringFromCodeProfByVal(
                                                    HpmContext.getInstance(),
                                                    itemValue,
                                                    itemKey,
                                                    2
                                            );

                                        } else {
                                            valueStr = MasterDataConverter.getAgeStringFromCodeProfByVal(
                                                    HpmContext.getInstance(),
                                                    itemValue,
                                                    2,
                                                    itemKey
                                            );

                                        }
                                    }

                                    // A key whose converter returns an empty string gets no entry,
                                    // so putProfileRowMap adds no row for it.
                                    if (!TextUtils.isEmpty(valueStr)) {
                                        profileValueMap_.put(
                                                itemKey,
                                                new DataCombineModel(
                                                        itemValue,
                                                        valueStr
                                                )
                                        );
                                    }

                                    LogUtils.v("Mylog", getClass().getSimpleName() + ":itemValArray@" +
                                                    itemKey.toString()
                                    );
                                }

                            } else {

                                String valTmp = "";
                                String strTmp = "";
                                String itemValue = "";

                                // Combines every key of a range item that has a value: codes are
                                // joined with "/" and display strings with " 〜 ". For keys [a, b]
                                // with raw values 3 and 5, the entry holds code "3/5" and the two
                                // converted strings joined by " 〜 "; with only b set, it holds "5"
                                // alone.
                                for (int all = 0; all < cardItemList.size(); all++) {

                                    if (isTutorial) {
                                        itemValue = mTutorialProfileRowMap_.get(cardItemList.get(all));
                                    } else {
                                        itemValue = getOtherProfileValue(cardItemList.get(all));
                                    }

                                    if (itemValue != null && !TextUtils.isEmpty(itemValue)) {

                                        String valueStr = MasterDataConverter.getAgeStringFromCodeProfByVal(
                                                HpmContext.getInstance(),
                                                itemValue,
                                                2,
                                                cardItemList.get(all)
                                        );

                                        // valueCode
                                        if (valTmp.equals("")) {
                                            valTmp = TextUtils.isEmpty(itemValue) ? "0" : itemValue;
                                        } else {
                                            valTmp += "/" + (itemValue.equals("") ? "0" : itemValue);
                                        }

                                        // valueStr
                                        if (strTmp.equals("")) {
                                            strTmp = valueStr;
                                        } else {
                                            strTmp += " 〜 " + valueStr;
                                        }
                                    }
                                }

                                // Keyed by the list's toString, for example "[a, b]", which is the
                                // same text makeProfileRowMap gets from item.toString(), so the
                                // row pass finds this entry.
                                if (!valTmp.equals("")) {
                                    profileValueMap_.put(
                                            cardItemList.toString(),
                                            new DataCombineModel(
                                                    valTmp,
                                                    strTmp
                                            )
                                    );
                                }
                            }
                        }
                    }
                }
        }

        /**
         * Resets the row map and sets keyNo_ back to 0. For every section, it collects titles and
         * item keys in parallel lists, turning null into "", and passes them to putProfileRowMap
         * with the section code as the heading. A section that lists member_billboard_pure gets
         * the more link directly after its rows.
         */
        private void makeProfileRowMap(final boolean isTutorial) {

            if (otherProfileInfoList_ != null && otherProfileInfoList_.size() != 0) {

                profileRowMap_ = new HashMap<Integer, ProfileDataRowModel>();
                keyNo_ = 0;

                int allSize = layoutCodes_.size();
                for (int i = 0; i < allSize; i++) {

                    List<String> itemTitleList = new ArrayList<String>();
                    List<String> itemList = new ArrayList<String>();

                    ProfItem[] prof = new Gson().fromJson(layoutStrings_.get(i).toString(), ProfItem[].class);
                    for (ProfItem itemInfo : prof) {

                        String itemTitle = itemInfo.title != null ? itemInfo.title.toString() : "";
                        itemTitleList.add(itemTitle);

                        // A range item's list becomes "[a, b]" here, matching the key used by
                        // makeProfileValueList.
                        String itemKey = itemInfo.item != null ? itemInfo.item.toString() : "";
                        itemList.add(itemKey);
                    }

                    // 項目タイトル名を取得
                    String titleStr = layoutCodes_.get(i).toString();

                    // 見出し行と項目行を追加
                    putProfileRowMap(
                            titleStr,
                            itemTitleList,
                            itemList
                    );

                    // Checks for the exact key string, so a range list that merely contains it
                    // does not match.
                    if (itemList.contains("member_billboard_pure")) {

                        addMoreButtonBillboard(isTutorial);
                    }
                }
            }
        }

        /**
         * Adds a heading row, then one row for each item that has an entry in profileValueMap_,
         * choosing the row type from the item's master type. The heading is removed again when the
         * section ends up with no rows, or when it reaches a picture or movie item.
         */
        private void putProfileRowMap(
                final String titleStr,
                final List<String> itemTitleList,
                final List<String> itemList) {

            // Remembers the heading's key so the heading can be removed again.
            int titleKeyNo = keyNo_;
            profileRowMap_.put(
                    keyNo_,
                    new ProfileDataRowModel(
                            AppConstants.profileDataRowType.TITLE, "", titleStr, "", "", ""
                    )
            );
            keyNo_++;

            for (int j = 0; j < itemTitleList.size(); j++) {
                String div = itemList.get(j);
                // マスタ検索用のキー（複数項目の場合は1つ目）
                String itemKey = div;
                // Range items arrive as "[a, b]"; the master lookup uses the first key, "a".
                if(div.contains(",")){

                    String prof[] = div.split(",");
                    // 括弧削除(1つ目)
                    itemKey = prof[0].replace("[", "");
                    // 括弧削除(2つ目) + スペース削除
                    String sex = prof[1].replace("]", "").replace(" ", "");
                }

                String itemType = "";
                // Master item info for the key; an empty list means the key has no master
                // definition.
                List<ProfItemInfo> infoList = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList(itemKey);

                // An item with master info takes its type from the first entry. Picture and movie
                // keys end the section and drop its heading. Billboard, area and city keys carry
                // on with an empty type. Any other unknown key returns at once, skipping the
                // section's remaining items and the empty-heading check below.
                if (infoList.size() != 0) {
                    itemType = infoList.get(0).type.toString();

                } else if (div.equals("member_pict")
                        || div.equals("member_movie")
                        || div.equals("member_billboard_pure")
                        || div.equals("member_billboard_adult")) {

                    if (div.equals("member_pict") || div.equals("member_movie")) {
                        // Removes the heading added above and takes back its key before leaving
                        // the section.
                        profileRowMap_.remove(titleKeyNo);
                        keyNo_--;
                        return;
                    }

                } else if (div.equals("member_area")
                        || div.equals("member_city")) {

                    // ロケーション情報で項目が見つからない場合、置く

                } else {

                    return;
                }

                // Type mapping: star gives STAR, text gives MEMO for member_memo and NAME
                // otherwise, check gives MULTI, and comment gives COMMENT. With no matching type,
                // billboard keys map to their billboard types and the rest to NORMAL; for example,
                // member_area without master info becomes NORMAL.
                AppConstants.profileDataRowType rowType = itemType.equals("star")
                        ? AppConstants.profileDataRowType.STAR
                        : itemType.equals("text")
                        ? div.equals("member_memo")
                        ? AppConstants.profileDataRowType.MEMO
                        : AppConstants.profileDataRowType.NAME
                        : itemType.equals("check")
                        ? AppConstants.profileDataRowType.MULTI
                        : itemType.equals("comment")
                        ? AppConstants.profileDataRowType.COMMENT
                        : div.equals("member_billboard_pure")
                        ? AppConstants.profileDataRowType.BILLBOARD_PURE
                        : div.equals("member_billboard_adult")
                        ? AppConstants.profileDataRowType.BILLBOARD_ADULT
                        : AppConstants.profileDataRowType.NORMAL;

                String titlekey = div;
                String itemTitleStr = itemTitleList.get(j);
                String valueCode;
                String valueStr;

                DataCombineModel dataModel = profileValueMap_.get(titlekey);

                // An item without a value entry produces no row and uses no position.
                if (dataModel != null) {
                    valueCode = dataModel.getValueCode1();
                    valueStr = dataModel.getValueStr1();

                    profileRowMap_.put(
                            keyNo_,
                            new ProfileDataRowModel(rowType, titlekey, itemTitleStr, "", valueCode, valueStr)
                    );
                    keyNo_++;
                }
            }

            // Only the heading was added, so it is removed and its key given back. For example, a
            // heading at 5 with no items leaves keyNo_ at 6, so key 5 is removed and keyNo_
            // returns to 5.
            if (keyNo_ == titleKeyNo + 1) {
                profileRowMap_.remove(titleKeyNo);
                keyNo_--;
            }
        }
    }


    /**
     * Gson target for one element of a section's layout JSON: title is the row label, and item is
     * either a single key string or, for range items, a list of keys.
     */
    private class ProfItem {
        public String title;
        // 属性
        public Object item;
        // 属性値
        public String val;

        public ProfItem(String title, Object item, String val) {
            this.title = title;
            this.item = item;
            this.val = val;
        }
    }
}
