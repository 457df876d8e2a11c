/*
 * Binds profile rows into ListView rows of five kinds: billboard posts, a "more" link, tag rows,
 * star ratings and plain title/value rows. The rows are held in a map keyed by list position.
 * setProfileData swaps in the map and the sex flags on the main thread and refreshes the list.
 * setProfileEntity supplies the viewed profile, so tag rows can tell whether it is the user's own,
 * and setSecletSection supplies the ListView whose divider the star rows toggle. getView picks a
 * layout from the row type, fills it, then applies the shared text sizes; any exception while
 * binding is logged and the view built so far is returned.
 */
package jp.co.elvirel.happymailapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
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
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.FontFitTextView;
import jp.co.elvirel.happymailapp.customview.SceneTagsFlexBoxView;
import jp.co.elvirel.happymailapp.entity.MemberBillboardEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.SceneTagEntity;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.MyProfileInfoHelper;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

public class ProfileDetailAdapter_new extends BaseAdapter {

    /**
     * Bundles a title, an arbitrary object and a value string; the field defaults are replaced by
     * whatever the constructor receives, including null.
     */
    public class ProfItem
    {
        public String title = "";
        public Object item = null;
        public String val = "";
        public ProfItem(String title, Object item, String val){

            this.title = title;
            this.item = item;
            this.val = val;

        }

    }

    /**
     * Holds the child views of one inflated row; only the fields that belong to the inflated
     * layout are assigned, and the rest stay null, which the text-size step at the end of getView
     * relies on.
     */
    private class ViewHolder {

        private LinearLayout frame_;
        private LinearLayout flowLayout_;
        private TextView tvTitle_;
        private TextView tvValue_;
        private ImageView ivArrow_;

        private ImageView ivStar1_;
        private ImageView ivStar2_;
        private ImageView ivStar3_;
        private ImageView ivStar4_;
        private ImageView ivStar5_;

        private AppCompatTextView tvBoardMore;
        private TextView tvBoardGenre;
        private EmojiTextView tvBoardTitle;
        private TextView tvBoardTime;
        private TextView tvBoardReadCount;
        private LinearLayout frameBoardPhoto_;
        private LinearLayout frameBoardSound_;
        private FrameLayout infoAlreadyRead_;

        private SceneTagsFlexBoxView sceneTagsLayout;
    }

    private LayoutInflater inflater_;

    /**
     * Row models keyed by list position, so keys are expected to run from 0 to size minus 1;
     * getCount uses the map size and getView looks up the position directly.
     */
    private Map<Integer,ProfileDataRowModel> profileRowMap_;
    private ProfileEntity profileEntity_;

    /**
     * Only one flag is expected to be true; they pick the billboard title colour, with male
     * checked first.
     */
    private boolean isMemberSexMale_ = false;
    private boolean isMemberSexFemale_ = false;
    /**
     * Static, so every constructor call recomputes them and all instances share the latest values.
     */
    private static float rowTextSize_;
    private static float titleRowTextSize_;

    /**
     * Kept only so STAR rows can change the divider height of the whole list.
     */
    private ListView listView_;
    private int dividerHeight_;
    private SimpleCallBack callback_;

    /**
     * The callback fires when the "more" row for billboards is tapped; with the no-argument
     * constructor it stays null and the tap does nothing.
     */
    public ProfileDetailAdapter_new(SimpleCallBack callback){
        this();
        callback_ = callback;
    }

    public ProfileDetailAdapter_new(){
        // Taken from the application-wide HpmContext instead of a passed-in Context, so the
        // adapter can be created without an Activity.
        inflater_ = (LayoutInflater)HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp);
        titleRowTextSize_ = TextSizeUtils.getVerticalAutoTextSize(TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp);
    }

    /**
     * True only when both the viewed profile and the signed-in user's profile have a member_seq_id
     * and the two are equal; a missing entity or id on either side yields false.
     */
    private Boolean isMyProfile(){
        if(profileEntity_ == null
                || profileEntity_.getMember_seq_id() == null) {
            return false;
        }

        ProfileEntity selfEntity = HpmContext.getInstance().getSelfProfileEntity();
        if(selfEntity == null
                || selfEntity.getMember_seq_id() == null){
            return false;
        }

        return selfEntity.getMember_seq_id().equals(profileEntity_.getMember_seq_id());
    }

    public void setProfileEntity(ProfileEntity profileEntity) {
        profileEntity_ = profileEntity;
    }
    /**
     * The map replaces the current rows at once on the main thread, together with the refresh, so
     * this may be called off the UI thread, and the list redraws after this returns.
     */
    public void setProfileData(Map<Integer,ProfileDataRowModel> profile, boolean isMemberSexMale, boolean isMemberSexFemale){
        new Handler(Looper.getMainLooper()).post(() -> {
            profileRowMap_ = profile;

            isMemberSexFemale_ = isMemberSexFemale;
            isMemberSexMale_ = isMemberSexMale;
            notifyDataSetChanged();
        });
    }

    /**
     * Stores the list and the divider height that STAR rows restore after a hidden STAR row has
     * set the divider to 0.
     */
    public void setSecletSection(ListView listView, int dividerHeight){
        listView_ = listView;
        dividerHeight_ = dividerHeight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh layout matched to the row's type rather than rebinding
        // convertView, so view only keeps convertView's value if an exception is thrown before
        // inflation.
        View view = convertView;
        ProfileDataRowModel model;
        ViewHolder holder;
        // Used as the number of tags per row when counting tag rows, matching MAX_TAG_IN_ROW in
        // setTagLayout.
        int maxrow = 3 ;
        try
        {

            // A null map or a missing position makes the calls below throw, which the catch logs,
            // returning convertView unchanged.
            model = profileRowMap_.get(position);
            //分岐する必要によって、他のvewを使用する
            holder = new ViewHolder();
            if(model.getRowType().equals(AppConstants.profileDataRowType.BILLBOARD_PURE)
                    || model.getRowType().equals(AppConstants.profileDataRowType.BILLBOARD_ADULT)){
                view = inflater_.inflate(R.layout.listrow_profiledata_billboard, parent, false);

                holder.tvBoardGenre =  view.findViewById(R.id.listrow_profildata_board_tv_genre);
                holder.tvBoardTitle = view.findViewById(R.id.listrow_profildata_board_tv_title);
                holder.tvBoardTime = view.findViewById(R.id.listrow_profildata_board_tv_time);
                holder.tvBoardReadCount = view.findViewById(R.id.listrow_profildata_board_tv_read_count);
                holder.frameBoardPhoto_ = view.findViewById(R.id.listrow_profildata_board_frame_photo);
                holder.frameBoardSound_ = view.findViewById(R.id.listrow_profildata_board_frame_sound);
                holder.infoAlreadyRead_ = view.findViewById(R.id.listrow_profildata_board_info_already_read);
                holder.sceneTagsLayout = view.findViewById(R.id.layout_scene_tags);

                // The row value is a JSON array of billboard posts; only the first entry is shown,
                // and an empty array throws inside the try, leaving a half-filled row.
                List<MemberBillboardEntity> boarlist = getBillboard(model.getValueStr());
                String genreCode = String.valueOf(boarlist.get(0).getBillboard_genre_code());
                String readCount = String.valueOf(boarlist.get(0).getBillboard_read_count());
                holder.tvBoardGenre.setBackgroundResource(AppConstants.getGenreShapeLarge(HpmContext.getInstance(),genreCode));

                holder.tvBoardGenre.setText(boarlist.get(0).getBillboard_genre_name());

                holder.tvBoardTitle.setText(EmojiUtils.emojiUnescaper(boarlist.get(0).getBillboard_subject()));
                holder.tvBoardReadCount.setText(readCount);
                // An empty post time leaves the time blank, while a time that does not match
                // "yyyy/MM/dd HH:mm" throws ParseException, caught below.
                if(!boarlist.get(0).getBillboard_post_time().equals("")) {
                    Date targetDttm = new SimpleDateFormat("yyyy/MM/dd HH:mm").parse(boarlist.get(0).getBillboard_post_time());
                    Date dateNow = new Date();

                    // Posts from the current calendar year drop the year ("MM/dd HH:mm"); older
                    // ones show a two-digit year ("yy/MM/dd HH:mm").
                    if(targetDttm.getYear() == dateNow.getYear()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
                        holder.tvBoardTime.setText(sdf.format(targetDttm));
                    }else{
                        SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
                        holder.tvBoardTime.setText(sdf.format(targetDttm));
                    }
                }else{
                    holder.tvBoardTime.setText("");
                }

                // Photo, sound and already-read markers each show only when the flag equals
                // exactly 1; any other value hides them.
                if(boarlist.get(0).getBillboard_photo() == 1) {
                    holder.frameBoardPhoto_.setVisibility(View.VISIBLE);
                }else{
                    holder.frameBoardPhoto_.setVisibility(View.GONE);
                }
                if(boarlist.get(0).getBillboard_sound() == 1){
                    holder.frameBoardSound_.setVisibility(View.VISIBLE);
                }else{
                    holder.frameBoardSound_.setVisibility(View.GONE);
                }

                if(boarlist.get(0).getBillboard_my_read() == 1){
                    holder.infoAlreadyRead_.setVisibility(View.VISIBLE);
                }else{
                    holder.infoAlreadyRead_.setVisibility(View.GONE);
                }

                String titleColor = "#000000"; // 無色
                if(isMemberSexMale_){
                    titleColor = "#4f74ff";
                }else if(isMemberSexFemale_){
                    titleColor = "#ff6ca3";
                }
                holder.tvBoardTitle.setTextColor(Color.parseColor(titleColor));

                // Old tags are cleared only when the post has a scene list; a null list leaves the
                // tag view as inflated.
                final List<SceneTagEntity> scenes = boarlist.get(0).getBillboard_scene();
                if(scenes != null){
                    holder.sceneTagsLayout.clearTagView();
                    holder.sceneTagsLayout.addTagView(scenes);
                }

            }
            else if(model.getRowType().equals(AppConstants.profileDataRowType.BILLBOARD_MORE))
            {
                view = inflater_.inflate(R.layout.listrow_profiledata_billboard_more, parent, false);
                holder.tvBoardMore = view.findViewById(R.id.listrow_profildata_billboard_more);
                holder.tvBoardMore.setText(model.getValueStr());
                // Tapping the "more" text asks the owner, through the callback, to load further
                // billboard posts.
                holder.tvBoardMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback_ != null) {
                            callback_.onRequestResult();
                        }
                    }
                });
            }
            else if(model.getRowType().equals(AppConstants.profileDataRowType.MULTI))
            {
                view = inflater_.inflate(R.layout.listrow_profiledeta_tag, parent, false);
                holder.frame_ = view.findViewById(R.id.listrow_profildata_tag_row);
                holder.tvTitle_ = view.findViewById(R.id.listrow_profildata_tag_tv_title);
                holder.tvValue_ = view.findViewById(R.id.listrow_profildata_tag_tv_value);
                holder.flowLayout_ = view.findViewById(R.id.listrow_profildata_tag_container);
                holder.ivArrow_ = view.findViewById(R.id.listrow_profildata_tag_iv_arrow);
                holder.frame_.setBackgroundResource(R.color.color_white);
                holder.frame_.setMinimumHeight(ViewUtils.getPxFrom320dpiRatio(40));

                holder.ivArrow_.setVisibility(View.INVISIBLE);

                // Converts 2 dp to whole pixels by rounding half up: at density 2.0, 2 * 2.0 + 0.5
                // = 4.5, truncated to 4 px.
                float pxFrom2dpi = 2 * HpmContext.getInstance().getResources().getDisplayMetrics().density + 0.5f;
                int paddingFror2dpi = (int)(pxFrom2dpi);

                if(model.getTitleStr()==null || model.getTitleStr().equals("")) { //ありタグ
                    holder.tvTitle_.setVisibility(View.GONE);
                    holder.frame_.setPadding(paddingFror2dpi, 0, 0, 0);

                    // With a code value present, the comma-separated values are shown as tag chips
                    // instead of plain text.
                    if(model.getValueCode()==null || model.getValueCode().equals("")){ //コード値なし＝自己アピールなど
                        holder.tvValue_.setVisibility(View.VISIBLE);
                        holder.flowLayout_.setVisibility(View.GONE);
                        holder.tvValue_.setText(model.getValueStr());

                        } else { // ビジュアル
                        holder.tvValue_.setVisibility(View.GONE);
                        holder.flowLayout_.setVisibility(View.VISIBLE);
                        // The master data for this title key yields a comma-separated list; values
                        // also found in the row's own list count as shared interests and are
                        // highlighted.
                        String jsonData = MasterDataConverter.getProfileValue(HpmContext.getInstance(), MyProfileInfoHelper.PROF_ITEM_TYPE.PROFILE_ITEM, model.getTitleKey());

                        String interestAry[] = MasterDataConverter.getInterestingStrFromCodeByVal(HpmContext.getInstance(), jsonData, 1, model.getTitleKey()).split(",");
                        String interestAry1[] = model.getValueStr().split(",");

                        // For the user's own profile this set is empty, so no tag is highlighted
                        // and the order stays as given.
                        HashSet<String> setInterest = findDuplicatedInterest(interestAry1, interestAry);
                        ArrayList<String> setInterestToList = new ArrayList<String>();
                        ArrayList<String> setNonInterest = new ArrayList<String>();
                        ArrayList<String> tagList = new ArrayList<String>();
                        // Puts shared values first and the rest after, each group keeping its
                        // original order. Example: values "A,B,C,D" with shared {A,C} give the tag
                        // list A, C, B, D.
                        for (String interest : interestAry1) {
                            if (setInterest.contains(interest)) {
                                setInterestToList.add(interest);
                            } else {
                                setNonInterest.add(interest);
                            }
                        }
                        tagList.addAll(setInterestToList);
                        tagList.addAll(setNonInterest);

                        int totalCount = tagList.size();
                        // Rows needed at three tags per row, rounded up: 4 tags give 2 rows, A, C,
                        // B then D.
                        int tagRow = getTagRow(totalCount, maxrow);

                        int index = 0;
                        for (int i = 0; i < tagRow; i++) {
                            // Each call adds one row of up to three chips and returns the index of
                            // the next unplaced tag, which carries the position across rows.
                            index = setTagLayout(holder.flowLayout_, inflater_, index, totalCount, tagList, setInterestToList);
                        }

                    }

                }else{//ナシタグ

                    // A titled MULTI row is shown as a plain title/value pair with no chips.
                    holder.tvTitle_.setVisibility(View.VISIBLE);
                    holder.tvValue_.setVisibility(View.VISIBLE);
                    holder.flowLayout_.setVisibility(View.GONE);
                    holder.tvTitle_.setText(model.getTitleStr());
                    holder.tvValue_.setText(model.getValueStr());
                }
            }//MULTI(タグ)：

            else if(model.getRowType().equals(AppConstants.profileDataRowType.STAR))
            {
                // An empty title hides the row: a blank layout is returned early, with no holder
                // tag and no text sizes, and the list divider is set to 0.
                if(model.getTitleStr().equals("")) {

                    view = inflater_.inflate(R.layout.listrow_null, parent, false);
                    if(listView_!=null){
                        // The divider height applies to the whole ListView, so whichever STAR row
                        // was bound last decides it for all rows.
                        listView_.setDividerHeight(0);
                    }
                    return view;

                } else {

                    if(listView_!=null){
                        listView_.setDividerHeight(dividerHeight_);
                    }
                    view = inflater_.inflate(R.layout.listrow_profiledata_star, parent, false);
                    holder.frame_ = view.findViewById(R.id.listrow_profildata_star_row);
                    holder.tvTitle_ = view.findViewById(R.id.listrow_profildata_star_tv_title);
                    holder.ivStar1_ = view.findViewById(R.id.listrow_profildata_star_iv_star1);
                    holder.ivStar2_ = view.findViewById(R.id.listrow_profildata_star_iv_star2);
                    holder.ivStar3_ = view.findViewById(R.id.listrow_profildata_star_iv_star3);
                    holder.ivStar4_ = view.findViewById(R.id.listrow_profildata_star_iv_star4);
                    holder.ivStar5_ = view.findViewById(R.id.listrow_profildata_star_iv_star5);
                    holder.ivArrow_ = view.findViewById(R.id.listrow_profildata_star_iv_arrow);

                    holder.ivArrow_.setVisibility(View.INVISIBLE);
                    holder.frame_.setBackgroundResource(R.color.color_white);
                    holder.frame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(40);

                    // The code is the rating minus one: 0 lights one star and 4 lights all five;
                    // other numbers leave every star as inflated.
                    int starNum = Integer.parseInt(model.getValueCode());

                    // Entering at case n lights star n+1 and every lower star. Example: code 2
                    // enters at case 2 and lights stars 3, 2 and 1.
                    switch (starNum) { // fall throughが期待動作
                        case 4:
                            holder.ivStar5_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                        case 3:
                            holder.ivStar4_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                        case 2:
                            holder.ivStar3_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                        case 1:
                            holder.ivStar2_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                        case 0:
                            holder.ivStar1_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.icon_star));
                            break;
                        // A NumberFormatException thrown above skips the title text too, and the
                        // row is returned after the catch logs it.
                        default: // コードが数値ではないときはInteger.parseIntでエラー
                            break;
                    }

                    holder.tvTitle_.setText(model.getTitleStr());
                }

            }//else if STAR(評価)：
            else
            {
                //プロフィール詳細画面
                view = inflater_.inflate(R.layout.listrow_profiledata_normal, parent, false);
                holder.frame_ = view.findViewById(R.id.listrow_profildata_normal_row);
                holder.frame_.setMinimumHeight(ViewUtils.getPxFrom320dpiRatio(40));
                holder.tvTitle_ = view.findViewById(R.id.listrow_profildata_normal_tv_title);
                holder.tvValue_ = view.findViewById(R.id.listrow_profildata_normal_tv_value);
                holder.ivArrow_ = view.findViewById(R.id.listrow_profildata_normal_iv_arrow);

                holder.ivArrow_.setVisibility(View.INVISIBLE);

                if(model.getRowType().equals(AppConstants.profileDataRowType.TITLE)) //見出し
                {
                    holder.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
                    holder.tvTitle_.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.tvValue_.setVisibility(View.GONE);
                    // Headings get a fixed height of 20 units on the 320dpi scale, set through the
                    // existing layout params rather than replacing them.
                    holder.frame_.getLayoutParams().height = ViewUtils.getPxFrom320dpiRatio(20);
                    holder.frame_.setBackgroundColor(HpmContext.getInstance().getResources().getColor(R.color.color_second_header));
                }//TITLE
                else
                {
                    holder.frame_.setBackgroundResource(R.color.color_white);

                    holder.tvValue_.setText(model.getValueStr());

                    // Same half-up rounding as the 2 dp padding: 10 dp at density 1.5 gives 15.5,
                    // truncated to 15 px.
                    float pxFrom10dpi = 10 * HpmContext.getInstance().getResources().getDisplayMetrics().density + 0.5f;
                    int paddingFor10dpi = (int)(pxFrom10dpi);
                    float pxFrom2dpi = 2 * HpmContext.getInstance().getResources().getDisplayMetrics().density + 0.5f;
                    int paddingFror2dpi = (int)(pxFrom2dpi);

                    if(model.getRowType().equals(AppConstants.profileDataRowType.COMMENT)) //自己アピール
                    {
                        holder.tvTitle_.setVisibility(View.GONE);
                        holder.tvValue_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
                        holder.frame_.setPadding(paddingFror2dpi, paddingFor10dpi, 0,paddingFor10dpi);

                    }//COMMENT(自分アピール)
                    else if (model.getRowType().equals(AppConstants.profileDataRowType.MEMO))
                    {
                        holder.tvTitle_.setVisibility(View.GONE);
                        holder.frame_.setPadding(paddingFror2dpi, paddingFor10dpi, 0,paddingFor10dpi);
                        holder.tvValue_.setGravity(Gravity.TOP);
                    }//MEMO(自分メモ)

                    // Checked separately from the COMMENT and MEMO branches, so a row with one of
                    // these keys gets the grey, untitled style whatever its type; a null title key
                    // throws and ends up in the catch.
                    if(model.getTitleKey().equals("member_appeal_point_male")
                            ||
                        model.getTitleKey().equals("member_appeal_point_female"))
                    {
                        holder.tvTitle_.setVisibility(View.GONE);
                        holder.tvValue_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_gray_1));
                        holder.frame_.setPadding(paddingFror2dpi, paddingFor10dpi, 0,paddingFor10dpi);
                    }//あいことば

                }//TITLE以外

                holder.tvTitle_.setText(model.getTitleStr());
            }//TITLE, COMMENT以下
            // Billboard and "more" rows have no title or value views, so the null checks skip
            // them; heading rows get the smaller title size.
            if (holder.tvTitle_ != null)
            {
                holder.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX ,model.getRowType().equals(AppConstants.profileDataRowType.TITLE) ? titleRowTextSize_ :  rowTextSize_);
            }
            if (holder.tvValue_ != null)
            {
                holder.tvValue_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
            }
            view.setTag(holder);

        }
        catch (Exception e)
        {
            // Errors are logged rather than rethrown, so one malformed row cannot stop the rest of
            // the list from being drawn.
            LogUtils.e("Mylog",getClass().getSimpleName() + ":getView@"+ Log.getStackTraceString(e));
        }
        return view;
    }//getView()

    @Override
    public int getCount() {
        // Reports 0 until setProfileData has stored a map, so the list draws nothing before data
        // arrives.
        if(profileRowMap_!=null)
        {
            return profileRowMap_.size();
        }
        else
        {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Looks up by position key, so a missing key returns null, and a null map throws.
        return profileRowMap_.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Parses the JSON array of billboard posts into a list; Gson returns null for null or empty
     * input, which makes the caller's get(0) throw.
     */
    private ArrayList<MemberBillboardEntity> getBillboard(String boardStr){
        Gson gson = new Gson();
        return gson.fromJson(boardStr, new TypeToken<ArrayList<MemberBillboardEntity>>(){}.getType());
    }

    /**
     * Returns the values found in both arrays as a set, so duplicates collapse; for the user's own
     * profile it returns an empty set so nothing is marked as shared.
     */
    private HashSet<String> findDuplicatedInterest(String[] myArrayList, String[] interestingList){
        if(isMyProfile()){
            return new HashSet<String>();
        }
        ArrayList<String> mylist = new ArrayList<>(Arrays.asList(myArrayList));
        ArrayList<String> joschilist = new ArrayList<>(Arrays.asList(interestingList));
        HashSet<String> set = new HashSet<String>(mylist);
        set.retainAll(new HashSet<String>(joschilist));
        return set;
    }

    private int setTagLayout(LinearLayout layout, LayoutInflater inflater, int index, int totalCount, ArrayList<String> tagList, ArrayList<String> sharedInterests){
        // Inflated without a parent, so the row gets its layout params when added to the container
        // below.
        LinearLayout tagLayout = (LinearLayout)inflater.inflate(R.layout.parts_tag_match_frame, null);
        final int MAX_TAG_IN_ROW = 3;
        final LinearLayout[] tagValueLayout = {
        (LinearLayout)tagLayout.findViewById(R.id.tag_match_value_1)
        ,(LinearLayout)tagLayout.findViewById(R.id.tag_match_value_2)
        ,(LinearLayout)tagLayout.findViewById(R.id.tag_match_value_3)
        };

        // All three slots start hidden so a last row with fewer tags shows only the slots it
        // fills.
        for(LinearLayout l : tagValueLayout){
            l.setVisibility(View.GONE);
        }
        // Shared tags occupy the front of tagList, so any index up to this limit is a shared tag;
        // with no shared tags the limit is -1 and nothing is highlighted. Example: 2 shared tags
        // give limit 1, so indices 0 and 1 are highlighted.
        int interestLimit = sharedInterests.size() - 1;
        for(int i = 0; i < MAX_TAG_IN_ROW; i++){
            // Stops early once every tag is placed, leaving the remaining slots in this row
            // hidden.
            if(index == totalCount){
                break;
            }
            tagValueLayout[i].setVisibility(View.VISIBLE);
            FontFitTextView v = (FontFitTextView)tagValueLayout[i].findViewById(R.id.parts_tag_match_tv_value);
            v.setText(tagList.get(index));
            if(interestLimit != -1 && index <= interestLimit){
                v.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_4));
                v.setBackgroundResource(R.drawable.shape_radius_tag_on);
            }
            index++;
        }
        layout.addView(tagLayout);
        return index;
    }

    /**
     * Ceiling division: 7 tags at 3 per row give 7 / 3 = 2 with remainder 1, so 3 rows; 0 tags
     * give 0 rows.
     */
    private int getTagRow(int totoalCount, int tagMaxRow){
        int tagRow = totoalCount / tagMaxRow;
        if(totoalCount % tagMaxRow != 0){
            tagRow++;
        }
        return tagRow;
    }

}
