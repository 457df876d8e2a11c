/*
 * Shows a full-screen, transparent-backed dialog summarising one member profile decoded from the
 * fragment arguments. onCreate decodes the entity and dismisses on a JSON error; onCreateDialog
 * fills the views only when decoding worked; onStart then sizes the window to the whole screen.
 * The header part shows thumbnail, login-status dot, last login, age and area, and a list shows
 * the remaining profile rows. Those rows are built on a background task: the layout for the
 * member's gender lists titled sections, each becomes a header row followed by child rows whose
 * values are read from entity fields by reflection and turned into display text. Sections with no
 * title or with no non-empty child are skipped. Map keys run consecutively from 0 in display
 * order.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.adapter.ProfileDetailAdapter_new;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.ScrollViewInListView;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.AsyncExecutor;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.ImageUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;

import org.json.JSONException;

//CHKIT ポップアップダイアログフラグメント
public class ProfileInfoPopup extends DialogFragment {

    /**
     * Decoded profile, set in onCreate; stays null when the arguments cannot be parsed, and the
     * other methods assume it is non-null.
     */
    private ProfileEntity mProfileEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            // The dialog cannot be shown without arguments, so their absence is a hard failure
            // rather than an empty dialog.
            throw new IllegalArgumentException(
                    "need ProfileEntity argument"
            );
        }

        try {
            mProfileEntity =
                    JsonUtils.fromBundle(args, ProfileEntity.class);
        } catch (JSONException e) {
            Log.e(this.getClass().getSimpleName(),
                    e.getMessage() == null ? "" : e.getMessage());
            // Dismissing here leaves mProfileEntity null, which is why onCreateDialog checks it
            // before building the views.
            dismiss();
        }
    }

    //CHKIT 呼ばれるメソッド(2)
    @Override
    public Dialog onCreateDialog(
            Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        //タイトルの領域を表示しない
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //参照するレイアウトファイルを設定
        dialog.setContentView(R.layout.fragment_popup_profile_info);
        if (mProfileEntity != null) {
            initView(dialog);
        }

        return dialog;
    }

    //CHKIT 呼ばれるメソッド(3)
    //CHKIT ダイアログのWindowに対するレイアウトを設定
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = this.getDialog();
        // Without a dialog or window there is nothing to size, so the layout settings are skipped.
        if(dialog == null) return;

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;

        //ステータスバーなど含めてActivityのサイズいっぱいに
        dialogWindow.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        //CHKIT ダイアログ背景を透明にする
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //画面いっぱいのサイズで表示する
        dialogWindow.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    //CHKIT 独自メソッド（表示要素を作成するためのメソッド）
    private void initView(Dialog dialog) {


        // Login colour, last login, age and area text come from the converted copy, while
        // thumbnail and gender come from the decoded entity.
        ProfileEntity entity = HpmContext.getInstance().getConvertProfileEntityToString(mProfileEntity, false, false, false);

        String userIcon = mProfileEntity.getMember_thumbnail();
        String loginColor = entity.getMember_login_icon_color();
        String lastLogin = entity.getMember_last_loged_in();
        String age = entity.getMember_age();
        String area = entity.getMember_area();
        // The sex code must be non-null because equals is called on it later in this method and in
        // getProfileLayoutList.
        String gender = mProfileEntity.getMember_sex();

        //CHKIT 閉じるボタンにクリックイベントを埋め込む
        ImageButton btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> dismiss());

        //CHKIT URLから画像を読み込む
        ImageView imgThumbnail = dialog.findViewById(R.id.img_thumbnail);
        loadImage(userIcon, imgThumbnail);

        ImageView loginIcon = dialog.findViewById(R.id.iv_lastlogin_icon_circle);
        // An empty or missing colour hides the dot.
        if (loginColor != null && !loginColor.isEmpty()) {
            try {
                int loginColorRGB = Color.parseColor(loginColor);
                // The cast assumes the icon's background drawable is a GradientDrawable.
                GradientDrawable loginIconBackground = (GradientDrawable) loginIcon.getBackground();
                loginIconBackground.setColor(loginColorRGB);
                loginIcon.setVisibility(View.VISIBLE);
            } catch (IllegalArgumentException e) {
                // Color.parseColor throws IllegalArgumentException for an unrecognised colour
                // string, so a bad value hides the dot instead of crashing.
                loginIcon.setVisibility(View.GONE);
            }
        } else {
            loginIcon.setVisibility(View.GONE);
        }

        TextView txtLoginDate = dialog.findViewById(R.id.txt_login_date);
        txtLoginDate.setText(lastLogin);
        TextView txtAge = dialog.findViewById(R.id.txt_age);
        txtAge.setText(age);
        TextView txtResidence = dialog.findViewById(R.id.txt_residence);
        txtResidence.setText(area);

        //CHKIT 動的でプロフィール情報を表示する
        ScrollViewInListView profileList = dialog.findViewById(R.id.list_profile_info);
        ProfileDetailAdapter_new profileAdapter = new ProfileDetailAdapter_new();
        profileList.setAdapter(profileAdapter);

        //CHKIT プロファイルのデータをセットする
        profileAdapter.setProfileEntity(mProfileEntity);

        // The row map, including its reflection and master-data lookups, is built off the calling
        // thread; a sex code of "1" sets the first flag, "2" the second, and any other value
        // passes false for both.
        AsyncExecutor.runAsync(() -> profileAdapter.setProfileData(
                createProfileRowMap(),
                gender.equals("1"),
                gender.equals("2")));
    }

    private void loadImage(String url, ImageView view) {
        // Glide ties the request to this fragment's lifecycle; if the URL fails, a placeholder
        // chosen by the member's sex code is shown.
        Glide.with(this)
                .load(url)
                .error(ImageUtils.getNoImageHolder(mProfileEntity.getMember_sex()))
                .into(view);
    }

    private Map<Integer, ProfileDataRowModel> createProfileRowMap() {

        Map<Integer, ProfileDataRowModel> profileRowMap = new HashMap<>();

        List<ProfLayoutInfo> profileLayoutList = getProfileLayoutList();
        // With no layout sections, both stored version preferences are reset to empty strings and
        // no rows are produced.
        if (profileLayoutList == null || profileLayoutList.isEmpty()) {
            // clear the layout and item versions when the layout list is empty
            PreferenceUtils.updatePreference(
                    HpmContext.getContext(),
                    "prof_layout_version",
                    ""
            );
            PreferenceUtils.updatePreference(
                    HpmContext.getContext(),
                    "prof_item_version",
                    ""
            );
            return profileRowMap;
        }

        // Counter for the map keys: a first section with a header and two children takes keys 0,
        // 1, 2, and the next kept section starts at 3.
        AtomicInteger nowKey = new AtomicInteger(0);
        for (ProfLayoutInfo profileLayoutInfo : profileLayoutList) {

            //CHKIT 見出し行の情報を作成
            ProfileDataRowModel headerModel = this.createHeaderItem(profileLayoutInfo);
            //CHKIT タイトルが無ければ何もせず次に移動
            if (headerModel == null) {
                continue;
            }

            //CHKIT 子の行の情報を作成
            List<ProfileDataRowModel> childrenModels = this.createChildItems(profileLayoutInfo);
            //CHKIT 子が居なければ親は追加しない
            if (childrenModels.isEmpty()) {
                continue;
            }

            //CHKIT 親を追加
            profileRowMap.put(nowKey.getAndIncrement(), headerModel);
            //CHKIT 子を追加
            for (ProfileDataRowModel childModel : childrenModels) {
                profileRowMap.put(nowKey.getAndIncrement(), childModel);
            }

        }

        return profileRowMap;
    }

    private ProfileDataRowModel createHeaderItem(ProfLayoutInfo profLayoutInfo) {

        // The section's "obi" text becomes the header title; without it the whole section is
        // dropped by the caller.
        String obiText = profLayoutInfo.obi;
        if (obiText == null || obiText.isEmpty()) {
            return null;
        }

        return new ProfileDataRowModel(
                AppConstants.profileDataRowType.TITLE,
                "",
                obiText,
                "",
                "",
                ""
        );
    }

    private List<ProfileDataRowModel> createChildItems(ProfLayoutInfo profLayoutInfo) {

        List<ProfileDataRowModel> childrenModels = new ArrayList<>();

        Gson gson = new Gson();
        // The section content is serialised to a string and parsed by Gson as a JSON array of
        // items.
        ProfileDetailAdapter_new.ProfItem[] profItemDetailArray = gson
                .fromJson(profLayoutInfo.content.toString(), ProfileDetailAdapter_new.ProfItem[].class);

        for (ProfileDetailAdapter_new.ProfItem profItemDetail : profItemDetailArray) {

            //CHKIT 各項目のタイトル
            String rowTitle = "";
            if (profItemDetail.title != null) {
                rowTitle = profItemDetail.title;
            }
            //CHKIT 各項目のサーバーデータ用文字列 及び UI表示用データ
            String rowServerData = "";
            String rowDisplayText = "";

            //CHKIT 各項目の対象プロファイルデータ項目（フィールド名と対応）
            Object targetFieldName = profItemDetail.item;
            if (targetFieldName == null) {
                continue;
            }

            // An item may name one field or a list of fields; brackets, the pipe character and
            // whitespace are stripped before splitting, so "[member_age, member_area]" becomes the
            // two names member_age and member_area.
            String[] targetFieldNameArray = targetFieldName.toString()
                    .replaceAll("[\\[|\\]\\s]", "")
                    .split(",");

            String rowType = "";

            // The row type comes from the master info of the first field name only; when none is
            // found it stays empty and getProfileDataType falls to its default branch.
            List<ProfItemInfo> itemList = HpmContext
                    .getInstance()
                    .getProfItemInfoHelper()
                    .getProfileItemList(targetFieldNameArray[0]);

            if (itemList != null && !itemList.isEmpty()) {
                rowType = itemList.get(0).type.toString();
            }

            //CHKIT 各項目のサーバーデータ用文字列 及び UI表示用データを取得
            DisplayDataEntity entity = getDisplayData(targetFieldNameArray);
            rowServerData = entity.getRowData();
            rowDisplayText = entity.getDisplayText();

            // Rows with no value are skipped, which includes every field whose conversion returns
            // an empty string and every item that resolves to more than two values.
            if (rowServerData.isEmpty() || rowDisplayText.isEmpty()) {
                continue;
            }

            ProfileDataRowModel rowModel = new ProfileDataRowModel(
                    getProfileDataType(rowType, targetFieldNameArray[0]),
                    targetFieldName.toString(),
                    rowTitle,
                    "",
                    rowServerData,
                    rowDisplayText
            );

            childrenModels.add(rowModel);
        }

        return childrenModels;
    }

    private ArrayList<ProfLayoutInfo> getProfileLayoutList() {

        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE layoutType;
        String gender = mProfileEntity.getMember_sex();
        // Only the code "1" selects the male layout; every other value, including "2", selects the
        // female one.
        if (gender.equals("1")) {
            layoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE;
        } else {
            layoutType = ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE;
        }

        return HpmContext
                .getInstance()
                .getProfLayoutInfoHelper()
                .getAllLayoutList(layoutType);
    }

    private DisplayDataEntity getDisplayData(String[] targetFieldNames) {
        //CHKIT 各項目のサーバーデータ用文字列及びUI表示用データの保持クラス初期化
        DisplayDataEntity displayDataEntity = new DisplayDataEntity();

        //CHKIT プロフィール操作メソッド（リフレクション利用）のため例外処理が必要
        for (String targetFieldName : targetFieldNames) {
            try {
                //CHKIT targetFieldNameと対応したフィールド項目を取得
                Field profileField =
                        mProfileEntity.getClass().getDeclaredField(targetFieldName);
                //CHKIT targetFieldNameを持つ項目へアクセス制御を許可
                profileField.setAccessible(true);
                //CHKIT targetFieldNameと対応したプロフィールデータを取得
                Object resultData = profileField.get(mProfileEntity);
                //CHKIT データが取得できない場合は何もせず次のループで進める
                if (resultData == null) {
                    // A null field contributes nothing, so an item with two fields where one is
                    // null becomes a single-value row.
                    continue;
                }
                //CHKIT 各項目のサーバーデータ用文字列及びUI表示用データをクラスに追加
                displayDataEntity.add(
                        resultData.toString(),
                        convertDataToText(targetFieldName, resultData)
                );

            } catch (NoSuchFieldException | IllegalAccessException ignore) {
                //CHKIT 該当するフィールドが無い場合は無視する
            }
        }

        //CHKIT 各項目のサーバーデータ用文字列及びUI表示用データを呼び出し元へ返却
        return displayDataEntity;
    }

    //CHKIT 各項目のサーバーデータ及びUI表示用データを保持するためのクラス
    //CHKIT プロフィールレイアウトに1つの項目があっても複数要素がそこに含まれる場合があるのでその対応
    private static class DisplayDataEntity {

        private final List<String> mRowDataList = new ArrayList<>();
        private final List<String> mDisplayTextList = new ArrayList<>();

        public void add(String rowData, String displayText) {
            this.mRowDataList.add(rowData);
            this.mDisplayTextList.add(displayText);
        }

        //CHKIT 要素数が1件→そのまま返却、2件→スラッシュ区切りで結合して返却、それ以外→空文字
        public String getRowData() {
            // Three or more values yield an empty string, which makes createChildItems drop the
            // row; two values such as "20" and "30" give "20/30".
            switch (this.mRowDataList.size()) {
                case 1:
                    return this.mRowDataList.get(0);
                case 2:
                    return this.mRowDataList.get(0) + "/" + this.mRowDataList.get(1);

                default:
                    return "";
            }
        }

        //CHKIT 要素数が1件→そのまま返却、2件→「〜」で区切る、それ以外→空文字
        public String getDisplayText() {
            switch (this.mDisplayTextList.size()) {
                case 1:
                    return this.mDisplayTextList.get(0);
                case 2:
                    return this.mDisplayTextList.get(0) + " \u301c " + this.mDisplayTextList.get(1);

                default:
                    return "";
            }
        }
    }

    private AppConstants.profileDataRowType getProfileDataType(String type, String name) {

        // The type string is never null because createChildItems defaults it to an empty string,
        // which falls to the default branch.
        switch (type) {
            case "star":
                return AppConstants.profileDataRowType.STAR;

            case "text":
                // Text fields are split into memo rows for member_memo and name rows for every
                // other text field.
                if (name.equals("member_memo")) {
                    return AppConstants.profileDataRowType.MEMO;
                }
                return AppConstants.profileDataRowType.NAME;

            case "check":
                return AppConstants.profileDataRowType.MULTI;

            case "comment":
                return AppConstants.profileDataRowType.COMMENT;

            default:
                // An unknown type still gets the billboard row type for member_billboard_pure;
                // everything else is a normal row.
                if (name.equals("member_billboard_pure")) {
                    return AppConstants.profileDataRowType.BILLBOARD_PURE;
                }

                return AppConstants.profileDataRowType.NORMAL;

        }
    }

    private String convertDataToText(String name, Object data) {

        // Missing names or data produce an empty string, which later causes the row to be skipped.
        if (name == null || name.isEmpty() || data == null) {
            return "";
        }

        String dataString = data.toString();

        //CHKIT 該当データなし、または空文字列は処理しない
        if (dataString.isEmpty()) {
            return "";
        }

        switch (name) {
            // Picture, movie and billboard fields always convert to an empty display text, so
            // createChildItems never shows them as child rows.
            case "member_pict":
                return "";
            case "member_sex":
                return MasterDataConverter.getInterestSexStringByVal(
                        HpmContext.getInstance(),
                        dataString,
                        name);
            case "member_movie":
            case "member_billboard_pure":
                return "";

            case "member_residence": // 地方
                // Regional and prefecture codes use different lookups and different area levels,
                // with 2 and 4 passed as the second argument respectively.
                return HpmContext
                        .getInstance()
                        .getAreaStringFull(
                                dataString,
                                2,
                                AreaInfoHelper.AREA_TYPE.AREA_1
                        );

            case "member_area": // 都道府県
                return HpmContext
                        .getInstance()
                        .getAreaStringShort(
                                dataString,
                                4,
                                AreaInfoHelper.AREA_TYPE.AREA_2
                        );
            case "member_name": // プロファイル名（ニックネーム）
            case "member_nickname":
            case "member_memo": // メモ書き
            case "member_comment":
                // Free-text fields are only unescaped for emoji, with no master-data lookup.
                return EmojiUtils.emojiUnescaper(dataString);

            case "member_city": // 市区町村
                return HpmContext
                        .getInstance()
                        .getAreaStringShort(
                                dataString,
                                4,
                                AreaInfoHelper.AREA_TYPE.AREA_3
                        );

            default:
                // A comma marks a list of codes, converted by the multi-value lookup; a single
                // code goes through the single-value lookup.
                if (dataString.contains(",")) {
                    return MasterDataConverter.getInterestLooksStringFromCodeProfByVal(
                            HpmContext.getInstance(),
                            dataString,
                            name,
                            2);
                } else {
                    return MasterDataConverter.getAgeStringFromCodeProfByVal(
                            HpmContext.getInstance(),
                            dataString,
                            2,
                            name);
                }

        }
    }
}
