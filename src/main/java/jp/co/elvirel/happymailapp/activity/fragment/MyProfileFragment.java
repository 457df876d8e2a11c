/*
 * Shows the signed-in member's own profile as a list of rows and opens the right editor when a row
 * is tapped. onCreateView wires the views, reads the arguments and starts a get_profile request.
 * On success the response is kept in mProfileRes and loadProfileList rebuilds mProfileRowList off
 * the main thread from the master layout and the profile fields. ProfileDataAdapter then draws one
 * row per entry, choosing a layout by row type. Edit screens report back through
 * onResultCallbackProfileEdit, and star rows report through their StarView callback. Both paths
 * refresh mProfileRes and rebuild the rows, so the fragment's state is mProfileRes,
 * mProfileRowList and the views built in initView.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AreaSelectExpandableActivity;
import jp.co.elvirel.happymailapp.activity.MyProfileActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.activity.ProfileEditActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileResponse;
import jp.co.elvirel.happymailapp.callback.SimpleBooleanCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.FontFitTextView;
import jp.co.elvirel.happymailapp.customview.MyprofileThumbnailView;
import jp.co.elvirel.happymailapp.customview.StarView;
import jp.co.elvirel.happymailapp.entity.MemberCommentStatusEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.ProfileFirstPopupEntity;
import jp.co.elvirel.happymailapp.model.AreaInfo;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper;
import jp.co.elvirel.happymailapp.utils.AsyncExecutor;
import jp.co.elvirel.happymailapp.utils.EditMyProfileUtils;
import jp.co.elvirel.happymailapp.utils.EmojiUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;
import jp.co.elvirel.happymailapp.utils.TextSizeUtils;
import jp.co.elvirel.happymailapp.utils.ViewUtils;

/**
 *
 * プロフィール表示フラグメントクラス
 *
 */
public class MyProfileFragment extends BaseFragment {

    /**
     * Static, so one response is shared by every instance of this fragment and stays after a view
     * is destroyed. It is written only by getProfileSuccess and patched in place, by swapping
     * profile_entity, after local edits.
     */
    private static GetProfileResponse mProfileRes = null;
    /**
     * Covers the list until the first row build completes; loadProfileList hides it.
     */
    private View mMaskView = null;
    private ListView mProfListView = null;
    /**
     * Backing list for ProfileDataAdapter and the item click listener. It is only cleared and
     * refilled on the main thread inside loadProfileList's then-block.
     */
    private final List<ProfileDataRowModel> mProfileRowList = new ArrayList<>();
    private MyprofileThumbnailView mThumbView = null;
    /**
     * The ListView's original divider height, saved in initView. Star rows with an empty title set
     * the divider to 0, and titled star rows use this value to put it back.
     */
    private int mDividerHeight = 0;
    /**
     * Defaults to true, and parseArguments keeps it true when no arguments or no "from_mypage" key
     * are given. finishWork reads it to decide whether to fetch the profile again.
     */
    private boolean mFromMyPage = true;

    /**
     * Used by the adapter's single-item update for star ratings.
     */
    private final EditMyProfileUtils mEditProfUtils = new EditMyProfileUtils();

    /**
     * initView must run before callRequestGetProfile, because the success handler uses mMaskView,
     * mThumbView and mProfListView, which initView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate( R.layout.fragment_myprofile, container, false );
        initView( view );
        parseArguments();
        callRequestGetProfile(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent on every resume, including a return from an edit screen, not only the first
        // display.
        ReproUtils.trackEvent("myprofile_main");
    }

    /**
     * 各種ViewのInitialize
     *
     * @param view Fragment展開用のViewオブジェクト
     */
    private void initView( View view ) {

        // Views are looked up in the freshly inflated layout, so this must be called from
        // onCreateView before anything touches them.
        mMaskView = view.findViewById( R.id.my_profile_mask_view );
        mThumbView = new MyprofileThumbnailView( view );
        // The thumbnail button checks the self-introduction status first. Status 1 shows the
        // review title and message instead of opening the member's own public profile, and if
        // there is no response or status entity the tap does nothing.
        mThumbView.setMyprofileButton( v ->  {
            if (mProfileRes == null) return;
            MemberCommentStatusEntity statusEntity = mProfileRes.member_comment;
            if (statusEntity == null) return;
            if (statusEntity.getStatus() == 1) { //審査中
                showSimpleDialog(statusEntity.getReview_title(), statusEntity.getReview_msg());
            } else {
                gotoOtherProfileActivity(HpmContext.getInstance().getSelfProfileEntity());
            }
        } );

        // The picture screen is launched with a result handler. The profile is fetched again only
        // when the result is RESULT_OK and carries profile_update_flg=true, so a cancelled or
        // unchanged photo edit costs no request.
        mThumbView.setGotoPictTopButton(v -> super.launchSlideInTransition(new Intent(HpmContext.getInstance(), PictureTopActivity.class),
                                                         result -> {
            if (result == null) return;
            if (result.getResultCode() != Activity.RESULT_OK) return;
            if (result.getData() != null
                    && result.getData().getBooleanExtra("profile_update_flg", false)) {
                callRequestGetProfile(null);
            }
        }));

        mProfListView = (ListView)view.findViewById( R.id.fragment_myprofile_lv_profile );
        mProfListView.setAdapter( new ProfileDataAdapter( HpmContext.getInstance() ) );
        // The position is checked against the current row list because the list can be rebuilt
        // between layout and tap. Null rows are ignored, and gotoProfileEdit then decides whether
        // the row type is editable at all.
        mProfListView.setOnItemClickListener( (parent, view1, position, id) -> {
             if ( position < 0 || position >= mProfileRowList.size()) return;
             ProfileDataRowModel rowModel = mProfileRowList.get( position );
             if ( rowModel != null ) {
                 gotoProfileEdit(rowModel);
             }
        } );
        // Read once here, before any star row can set the divider to 0.
        mDividerHeight = mProfListView.getDividerHeight();
    }
    /**
     * Missing arguments and a missing key both count as coming from My Page, which makes
     * finishWork report success without a request.
     */
    private void parseArguments() {
        Bundle intentBundle = getArguments();
        if (intentBundle == null) {
            mFromMyPage = true;
            return;
        }
        mFromMyPage = intentBundle.getBoolean("from_mypage", true);
    }

    /**
     * Always calls finishCallBack exactly once in the shown paths. It calls with true at once when
     * mFromMyPage is set; otherwise it refetches the profile and passes true on success or false
     * on failure.
     */
    public void finishWork(final SimpleBooleanCallBack finishCallBack) {
        if (!mFromMyPage) {
            callRequestGetProfile(new SimpleCallBack() { //自分のマイページから来ているときは開いたときに取得済みなので実行しない
                @Override
                public void onRequestResult() {
                    finishCallBack.onResultCallBack(true);
                }

                @Override
                public void onRequestError() {
                    finishCallBack.onResultCallBack(false);
                }
            });
        } else {
            finishCallBack.onResultCallBack(true);
        }
    }

    /**
     * プロフィール情報取得要求
     */
    private void callRequestGetProfile(final SimpleCallBack callBack ) {
        // Builds the field list JSON from the self-profile field set, so the server returns only
        // those fields.
        String field = StringUtils.setFieldListJson( JsonUtils.getProfileFieldsGetSelf( HpmContext.getInstance() ) );
        API.Request requestor = Requestor.getInstance();
        // Arguments are passed by position; the literal "", "1", "", "" values are fixed for this
        // screen and the same for every call made here.
        requestor.get_profile(
                EndPointUrlUtils.INSTANCE.getEndPointUrl( HpmContext.getInstance().getUrlResponse(), "get_profile.php" ),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                HpmContext.getInstance().getSeqId(),
                "",
                "1",
                field,
                "",
                "").enqueue(new APIEvent<GetProfileResponse>() {
            @Override
            public void onSuccess(GetProfileResponse response) {
                getProfileSuccess( response );
                if(callBack != null){
                    callBack.onRequestResult();
                }
            }

            @Override
            public GetProfileResponse doAsyncBeforeCallback() {
                response.successGetProfileWork(HpmContext.getInstance());
                return response;
            }

            // Failure path: the loading indicator is closed before the error dialog so the dialog
            // is not hidden behind it, and only then is the optional caller notified.
            @Override
            public void onFailure(BaseModel errorResponse) {
                closeLoading();
                showSimpleErrorDialog( errorResponse );
                if(callBack != null){
                    callBack.onRequestError();
                }
            }
        });
        // Shown after enqueue. Both result paths close it, through getProfileSuccess or onFailure.
        showLoading();
    }

    /**
     * プロフィール情報取得API正常時ハンドラ
     *
     * @param response 取得するプロフィール情報
     */
    private void getProfileSuccess( GetProfileResponse response ) {

        closeLoading();
        Activity activity = getActivity();
        if ( activity == null ) return;

        if ( response == null || response.profile_entity == null ) {
            activity.finish();
        } else {
            mProfileRes = response;
            loadProfileList();
            mThumbView.resetThumbnail();
            // The promo photo banner needs both the server flag and a MyProfileActivity host;
            // other hosts get no banner.
            if (response.isNeedPromoPhotoBanner() && activity instanceof MyProfileActivity) {
                ((MyProfileActivity) activity).addPromoPhotoBanner();
            }
            // Runs after the list rebuild has been scheduled, so the popup can appear over the
            // loading rows.
            showFirstPopupIfNeed(response);
        }
    }

    private void loadProfileList() {
        // The rows are built into a new list off the main thread, and only in the then-block, on
        // the main thread, does the shown list take them over and the adapter get notified, so
        // the ListView never reads a list being rebuilt. The mask stays visible until the first
        // build finishes.
        AsyncExecutor.runAsync(this::createProfileRowMap).then(rowList -> {
            mProfileRowList.clear();
            mProfileRowList.addAll(rowList);
            // The adapter is checked with instanceof because the ListView only exposes a
            // ListAdapter; notifyDataSetChanged is a BaseAdapter method.
            ListAdapter adapter =  mProfListView.getAdapter() ;
            if(adapter instanceof BaseAdapter){
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }

            // Runs after every rebuild; once the mask is gone the repeat calls have no further
            // visible effect.
            mMaskView.setVisibility( View.GONE );
        });
    }

    /**
     * Shows the first-visit popup until the member dismisses it once. The preference is set to
     * true only in the dialog's dismiss callback, so if the screen closes before dismissal the
     * popup comes back next time. Both title and message must be non-empty.
     */
    private void showFirstPopupIfNeed(GetProfileResponse response) {
        if (PreferenceUtils.getPreference(HpmContext.getInstance(), "myprofile_first_popup", false)) return;
        if ( response == null ) return;
        ProfileFirstPopupEntity entity = response.profile_first_popup;
        if (entity == null) return;
        String title = entity.getTitle();
        String message = entity.getMessage();
        if (title.isEmpty() || message.isEmpty()) return;
        showSimpleDialog(title, message, dialog -> PreferenceUtils.updatePreference(HpmContext.getInstance(), "myprofile_first_popup", true));
    }

    /**
     * Entry point for row taps. It needs a loaded profile, then filters by row type and dispatches
     * by the row's title key to the matching editor.
     */
    private void gotoProfileEdit(ProfileDataRowModel rowModel) {
        if ( mProfileRes == null ) return;
        ProfileEntity prof = mProfileRes.profile_entity;
        if ( prof == null ) return;

        AppConstants.profileDataRowType dataRowType = rowModel.getRowType();
        if ( dataRowType == null ) return;

        // TITLE headers, NO_SELECTOR rows and STAR rows are not opened by a tap. Star ratings are
        // edited in place through the StarView callback in the adapter.
        switch (dataRowType) {
            case TITLE:
            case NO_SELECTOR:
            case STAR:
                return;
            default: //No Action
                break;
        }

        String key = rowModel.getTitleKey();
        if ( key == null ) return;
        switch (key) {
            // A self-introduction under review (status 1) shows the review dialog instead of the
            // editor, the same rule as the thumbnail button. A missing status entity ignores the
            // tap.
            case "member_comment": //自己紹介文
                MemberCommentStatusEntity statusEntity = mProfileRes.member_comment;
                if (statusEntity == null) return;
                if (statusEntity.getStatus() == 1) { //審査中
                    showSimpleDialog(statusEntity.getReview_title(), statusEntity.getReview_msg());
                } else {
                    gotoTextEditActivity(rowModel);
                }
                break;

            case "member_area": //都道府県
                goToPrefectureSelectActivity( rowModel );
                break;

            case "member_city": //市区町村
                // When member_area is empty, the tap only shows the hint dialog.
                if ( prof.getMember_area().isEmpty() ) {
                    showSimpleDialog( HpmContext.getInstance().getResources().getString( R.string.confirm_please_select_prefectures_first ) );
                // 市区町村は都道府県が決まらないと設定できない
                } else {
                    goToCitySelectActivity( rowModel );
                }
                break;

            case "member_nickname": //ニックネーム
                gotoTextEditActivity( rowModel );
                break;

            default:
                gotoProfileEditActivityNormal( rowModel );
                break;
        }
    }

    /**
     * 都道府県選択画面へ遷移
     *
     * @param rowModel 選択された行のデータ
     */
    private void goToPrefectureSelectActivity( ProfileDataRowModel rowModel ) {

        Intent intent = new Intent( HpmContext.getInstance(), AreaSelectExpandableActivity.class );
        intent.putExtra( "title_string", rowModel.getTitleStr() );
        intent.putExtra( "data_key", rowModel.getTitleKey() );
        intent.putExtra( "area_select_type", 4 );
        intent.putExtra( "data_type", rowModel.getRowType().toString() );
        intent.putExtra( "data_code", rowModel.getValueCode() );
        intent.putExtra( "common_selector_type", 1 );
        intent.putExtra( "intent_need_to_scroll_to_selected_item", true );
        FragmentActivity activity = getActivity();
        if (activity instanceof MyProfileActivity) {
            ((MyProfileActivity)activity).setMyProfileNormalEditCallback(this::onResultCallbackProfileEdit);
        }
        callStartActivitySlideInTransition( intent, RequestCodeConstants.REQUEST_PROFILE_EDIT );
    }

    /**
     * 市区町村選択画面へ遷移
     *
     * @param rowModel 選択された行のデータ
     */
    private void goToCitySelectActivity( ProfileDataRowModel rowModel ) {

        if ( mProfileRes == null ) return;
        ProfileEntity prof = mProfileRes.profile_entity;
        if ( prof == null ) return;

        List<AreaInfo> list = HpmContext.getInstance().getAreaInfoHelper().getCityList(prof.getMember_area(), AreaInfoHelper.AREA_TYPE.AREA_3);
        if ( list.isEmpty() ) return;

        Intent intent = new Intent( HpmContext.getInstance(), ProfileEditActivity.class );
        // Default "-1" stays when no city in the list matches the row's code, that is, when no
        // city is selected yet.
        intent.putExtra( "data_code", "-1" );
        String[] stringArray = new String[list.size()];
        // The city names become the selectable strings. data_code is the position of the matching
        // city, not its code: with cities whose in_area_no values are "101" and "102" and a row
        // code of "102", data_code becomes "1".
        for( int i=0; i < list.size(); i++ ){
            AreaInfo model = list.get( i );
            stringArray[i] = model.in_area_name;
            String code = model.in_area_no;
            if ( TextUtils.equals( code, rowModel.getValueCode() ) ) {
                intent.putExtra( "data_code", String.valueOf( list.indexOf( model ) ) );
            }
        }
        intent.putExtra( "title_string", HpmContext.getInstance().getResources().getString( R.string.string_select_prefectures ) );
        intent.putExtra( "select_datas", stringArray );
        intent.putExtra( "data_key", "member_city" );
        intent.putExtra( "data_type", rowModel.getRowType().toString() );
        // Marks the editor as editing the member's own profile.
        intent.putExtra( "is_self_profile", true );
        FragmentActivity activity = getActivity();
        if (activity instanceof MyProfileActivity) {
            ((MyProfileActivity) activity).setMyProfileNormalEditCallback(this::onResultCallbackProfileEdit);
        }
        callStartActivitySlideInTransition( intent, RequestCodeConstants.REQUEST_PROFILE_EDIT );
    }

    /**
     * テキスト入力画面へ遷移
     *
     * @param rowModel 選択された行のデータ
     */
    private void gotoTextEditActivity( ProfileDataRowModel rowModel ) {

        if ( mProfileRes == null ) return;
        ProfileEntity data = mProfileRes.profile_entity;
        if ( data == null ) return;

        Intent intent = new Intent( HpmContext.getInstance(), ProfileEditActivity.class );
        intent.putExtra( "title_string",   rowModel.getHeaderTitleStr() );
        intent.putExtra( "data_key",       rowModel.getTitleKey() );
        intent.putExtra( "data_code",      rowModel.getValueCode() );
        intent.putExtra( "data_string",    rowModel.getValueStr() );
        intent.putExtra( "data_type",      String.valueOf( rowModel.getRowType() ) );

        String key = rowModel.getTitleKey();
        // The character class removes '[', '|', ']' and whitespace, so an item key stored as "[a,
        // b]" becomes "a,b" and splits into {"a","b"}. Only the first key is used for the master
        // lookup.
        key = key.replaceAll( "[\\[|\\]\\s]", "" );
        String[] aItemKey = key.split(",");
        HpmContext hpm = HpmContext.getInstance();
        List<ProfItemInfo> info = hpm.getProfItemInfoHelper().getProfileItemList( aItemKey[0] );
        if ( info.isEmpty() ) return;

        // マスターデータ取得：制限文字数
        int nLimit;
        String sNotice;
        // A missing maxlength in the master data means no limit, sent as Integer.MAX_VALUE.
        nLimit = info.get( 0 ).maxlength == null ? Integer.MAX_VALUE : Integer.parseInt( info.get( 0 ).maxlength.toString() );
        // マスターデータ取得：注意文
        sNotice = info.get( 0 ).notice == null ? "" : info.get( 0 ).notice.toString();

        intent.putExtra( "max_text_size", nLimit );
        // The notice extra is left out when empty, so the editor can tell "no notice" from an
        // empty one.
        if ( !sNotice.isEmpty() ) {
            intent.putExtra( "notice_text", sNotice );
        }
        // 自己紹介文の場合のエクストラ
        if ( rowModel.getTitleKey().equals( "member_comment" ) ) {
            MemberCommentStatusEntity statusEntity = mProfileRes.member_comment;
            if (statusEntity != null && statusEntity.getNotice() != null && !statusEntity.getNotice().isEmpty()) {
                intent.putExtra( "data_support_msg", statusEntity.getNotice() );
            }
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof MyProfileActivity) {
            ((MyProfileActivity) activity).setMyProfileNormalEditCallback(this::onResultCallbackProfileEdit);
        }
        callStartActivitySlideInTransition( intent, RequestCodeConstants.REQUEST_PROFILE_EDIT );
    }

    /**
     * Opens the list-selection editor for every other key. The selectable titles and their values
     * come from the master entry's item JSON, and the current value is converted into a row
     * position that depends on the row type. A missing master entry or malformed item JSON leaves
     * the screen unopened.
     */
    private void gotoProfileEditActivityNormal( ProfileDataRowModel rowModel ) {

        Intent intent = new Intent( HpmContext.getInstance(), ProfileEditActivity.class );
        intent.putExtra( "title_string",      rowModel.getHeaderTitleStr() );
        intent.putExtra( "data_key",          rowModel.getTitleKey() );
        intent.putExtra( "data_type",         rowModel.getRowType().toString() );
        intent.putExtra( "data_string",       rowModel.getValueStr() );
        intent.putExtra( "is_self_profile",   true );
        intent.putExtra( "need_first_row",    true );

        String key = rowModel.getTitleKey();
        key = key.replaceAll( "[\\[|\\]\\s]", "" );
        String[] aItemKey = key.split(",");
        HpmContext hpm = HpmContext.getInstance();
        List<ProfItemInfo> info = hpm.getProfItemInfoHelper().getProfileItemList( aItemKey[0] );
        if ( info.isEmpty() ) return;
        // マスターデータ取得：制限情報
        String sLimit;
        String sNotice;
        // item_limit and notice are optional master fields and are passed only when non-empty.
        sLimit = info.get( 0 ).item_limit == null ? "" : info.get( 0 ).item_limit.toString();
        sNotice = info.get( 0 ).notice == null ? "" : info.get( 0 ).notice.toString();

        // 制限情報がある場合は画面へ渡す
        if ( !sLimit.isEmpty() ) {
            intent.putExtra( "item_limit", sLimit );
        }
        if ( !sNotice.isEmpty() ) {
            intent.putExtra( "notice_text", sNotice );
        }

        // Per-key lists of choices to hide. The second key of a range item (aItemKey[1]) gets its
        // own "_to" list, so the two ends of a range can hide different choices.
        Map<String, List<String>> mapIgnoreItem = hpm.getSelfMapIgnoreItemList();
        List<String> list = mapIgnoreItem.get( aItemKey[0] );
        if ( list != null ) {
            intent.putExtra( "select_ignore_item", list.toArray( new String[0] ) );
        }
        if ( aItemKey.length > 1 ) {
            list = mapIgnoreItem.get( aItemKey[1] );
            if ( list != null ) {
                intent.putExtra( "select_ignore_item_to", list.toArray( new String[0] ) );
            }
        }
        // マスターデータ取得：選択肢情報
        List<String> itemList = new ArrayList<>();
        List<String> profileItemValues_ = new ArrayList<>();
        // Sex gets an extra leading "not selected" entry with its own value, and the editor is
        // told to hide that first row. The entry is added before the master items so it sits at
        // index 0.
        if ( rowModel.getTitleKey().equals( "member_sex" ) ) {
            itemList.add( HpmContext.getInstance().getString( R.string.value_no_select_profile_self ) );
            profileItemValues_.add( HpmContext.getInstance().getString( R.string.value_no_select_profile_self_val ) );
            intent.putExtra( "is_hide_first_row", true );
        }
        try {
            Gson gson = new Gson();
            // Master choices arrive as a JSON array of {title, val}. Titles are shown, and values
            // are kept parallel at the same indices. A JsonSyntaxException abandons the editor
            // silently.
            ProfItem[] itemAry = gson.fromJson( info.get( 0 ).item.toString(), ProfItem[].class );
            for ( ProfItem itemInfo : itemAry ) {
                itemList.add( itemInfo.title );
                profileItemValues_.add( itemInfo.val );
            }
        }catch ( JsonSyntaxException ex ){
            return;
        }
        // The "_to" extras repeat the same lists, giving both ends of a range the same choices.
        intent.putExtra( "select_datas", itemList.toArray( new String[0] ) );
        intent.putExtra( "select_datas_to", itemList.toArray( new String[0] ) );
        intent.putExtra( "select_profile_item_values", profileItemValues_.toArray( new String[0] ) );
        intent.putExtra( "select_profile_item_values_to", profileItemValues_.toArray( new String[0] ) );

        // The row code is turned into whatever the editor expects for its row type. STAR and
        // NORMAL use getIntentRowFromCodeByVal, MULTI uses getLooksRowFromCodeByVal, and SCOPE
        // uses getParseWeightScopeRowProfByList with the value list for both ends. Any other type
        // passes the raw code unchanged.
        switch ( rowModel.getRowType() ) {
            case STAR:
            case NORMAL: {
                intent.putExtra( "data_code", MasterDataConverter.getIntentRowFromCodeByVal( HpmContext.getInstance(), rowModel.getValueCode(), rowModel.getTitleKey() ) );
                break;
            }
            case MULTI: {
                intent.putExtra( "data_code", MasterDataConverter.getLooksRowFromCodeByVal( HpmContext.getInstance(), rowModel.getValueCode(), rowModel.getTitleKey() ) );
                break;
            }
            case SCOPE: {
                intent.putExtra( "data_code", MasterDataConverter.getParseWeightScopeRowProfByList( rowModel.getValueCode(),
                        profileItemValues_.toArray( new String[0] ), profileItemValues_.toArray( new String[0] ) ) );
                break;
            }
            default: {
                intent.putExtra( "data_code", rowModel.getValueCode() );
                break;
            }
        }
        // Same registration as the other editors; it must happen before the activity starts so the
        // result is routed back here.
        FragmentActivity activity = getActivity();
        if (activity instanceof MyProfileActivity) {
            ((MyProfileActivity) activity).setMyProfileNormalEditCallback(this::onResultCallbackProfileEdit);
        }
        callStartActivitySlideInTransition( intent, RequestCodeConstants.REQUEST_PROFILE_EDIT );
    }

    /**
     * Ignores results without profile_update_flg=true. A self-introduction change triggers a full
     * refetch, which shows loading. Any other key reuses the self profile entity held by
     * HpmContext and only rebuilds the rows, with no request. If no response has been loaded yet,
     * nothing happens.
     */
    private void onResultCallbackProfileEdit(Bundle bundle) {
        if (bundle == null) return;
        if (!bundle.getBoolean("profile_update_flg", false)) return;

        String key = bundle.getString("data_key", "");
        if (key.equals("member_comment")) {
            callRequestGetProfile(null); //自己紹介文は特殊
        } else {
            if (mProfileRes == null) return;
            ProfileEntity profile = HpmContext.getInstance().getSelfProfileEntity();
            if (profile != null) {
                mProfileRes.profile_entity = profile;
            }
            loadProfileList();
        }
    }

    /***
     *　プロフィール項目レイアウト情報をマスターデータから取得する
     */
    private List<ProfLayoutInfo> getProfileLayoutList() {
        // Male and female members use different master layouts, chosen from the signed-in member's
        // sex.
        ProfLayoutInfoHelper.PROF_LAYOUT_TYPE type = HpmContext.getInstance().isSelfSexMale() ? ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_MALE : ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.MYPROFILE_FEMALE;
        return HpmContext.getInstance().getProfLayoutInfoHelper().getAllLayoutList(type);
    }

    /**
     * プロフィール項目Adapterに設定するためのListを作成する
     */
    private List<ProfileDataRowModel> createProfileRowMap() {

        List<ProfileDataRowModel> rowList = new ArrayList<>();
        if ( mProfileRes == null ) return rowList;
        ProfileEntity profile = mProfileRes.profile_entity;
        if ( profile == null ) return rowList;

        List<ProfLayoutInfo> profLayout = getProfileLayoutList();
        // An empty master layout is treated as corrupt master data. Both version preferences are
        // reset to "", so the next start downloads them again, and the error dialog restarts the
        // app when dismissed.
        if ( (profLayout == null) || profLayout.isEmpty() ) {
            //Preference（マスターデータバージョン）を初期値に戻す（次起動時にデータを取得するように）
            PreferenceUtils.updatePreference( HpmContext.getInstance(), "prof_layout_version", "" );
            PreferenceUtils.updatePreference( HpmContext.getInstance(), "prof_item_version", "" );
            showSimpleDialog( HpmContext.getInstance().getResources().getString( R.string.string_error ), HpmContext.getInstance().getResources().getString( R.string.error_msg_failed_recieve_data ), dialog -> restartApplication());
            return rowList;
        }
        // Each layout section contributes its header followed by its child rows. A section is left
        // out entirely if it has no obi text or yields no children, so headers never appear alone.
        for (ProfLayoutInfo layoutInfo : profLayout) {
            ProfileDataRowModel headerItem = createHeaderItem(layoutInfo);
            if (headerItem == null) continue;
            List<ProfileDataRowModel> childList = createChildItems(profile, layoutInfo);
            if (childList.isEmpty()) continue;
            rowList.add(headerItem);
            rowList.addAll(childList);
        }
        return rowList;
    }

    /**
     * Returns null for a section without obi text, which createProfileRowMap uses to skip the
     * whole section.
     */
    @Nullable
    private ProfileDataRowModel createHeaderItem(ProfLayoutInfo layoutInfo) { //Null条件があるのでnullableにする
        String obi = layoutInfo.obi;
        if (obi == null || obi.isEmpty()) {
            return null;
        } else {
            // フレーム作成
            return new ProfileDataRowModel(
                    AppConstants.profileDataRowType.TITLE,
                    "",
                    obi,
                    "",
                    "",
                    "");
        }
    }

    /**
     * Parses the section's content JSON into items of {title, item}. Each item becomes one row
     * whose type comes from the master entry of its first key and whose code and text come from
     * the profile fields named by its keys.
     */
    private List<ProfileDataRowModel> createChildItems(ProfileEntity profile, ProfLayoutInfo layoutInfo) {
        List<ProfileDataRowModel> childList = new ArrayList<>();
        String content = layoutInfo.content.toString();
        Gson gson = new Gson();
        ProfItem[] aItemInfo = gson.fromJson( content, ProfItem[].class );
        String title;
        String subTitle;
        // フレーム内の項目作成
        for ( ProfItem itemInfo : aItemInfo ) {
            title = "";
            if ( itemInfo.title != null ) {
                title = itemInfo.title;
            }
            // Items without a key list produce no row.
            if ( itemInfo.item == null ) continue;
            subTitle = itemInfo.item.toString();
            // item情報取得
            String[] aItemKey = subTitle.replaceAll( "[\\[|\\]\\s]", "" ).split(",");
            List<ProfItemInfo> info = HpmContext.getInstance().getProfItemInfoHelper().getProfileItemList( aItemKey[0] );

            // Row生成
            String sType = "";
            String sValCode;
            String sValText;
            // An empty type string sends getProfileDataType to its default branch, which decides
            // from the raw key text alone.
            if ( info != null && !info.isEmpty() ) {
                sType = info.get( 0 ).type.toString();
            }

            DisplayDataEntity displayData = getDisplayData(profile, aItemKey);
            sValCode = displayData.getRowData();
            sValText = displayData.getDisplayText();

            // 項目Row＆Header追加
            ProfileDataRowModel rowData = new ProfileDataRowModel(
                    getProfileDataType(sType, subTitle),
                    subTitle,
                    title,
                    title.isEmpty() ? layoutInfo.obi : title,
                    sValCode,
                    sValText );
            childList.add( rowData );
        }
        return childList;
    }

    /**
     * Reads each key as a declared field of ProfileEntity by reflection, so key names in the
     * master data must match field names exactly. Unknown fields, inaccessible fields and null
     * values are skipped without error. For two keys whose fields hold 3 and 5, the result's code
     * is "3/5" and its text joins the two converted texts with "~".
     */
    private DisplayDataEntity getDisplayData(ProfileEntity profile, String[] aItemKey) {
        DisplayDataEntity result = new DisplayDataEntity();
        for (String s : aItemKey) {
            try {
                Field field = profile.getClass().getDeclaredField(s);
                field.setAccessible(true);
                Object value = field.get(profile);
                if (value == null) continue;
                result.add(value.toString(), convertDataToText(s, value));
            } catch (NoSuchFieldException | IllegalAccessException e) {
            }
        }
        return result;
    }

    /**
     * Maps the master item type to a row type. "star", "comment" and "check" map directly, and
     * "text" splits into MEMO for member_memo and NAME otherwise. Anything else becomes
     * NO_SELECTOR for member_carrier, SCOPE when the raw key text contains a comma (two keys), or
     * NORMAL.
     */
    private AppConstants.profileDataRowType getProfileDataType(String itemInfoType, String subTitle) {
        switch (itemInfoType) {
            case "star": return AppConstants.profileDataRowType.STAR;
            case "text": return subTitle.equals("member_memo") ? AppConstants.profileDataRowType.MEMO : AppConstants.profileDataRowType.NAME;
            case "comment": return AppConstants.profileDataRowType.COMMENT;
            case "check": return AppConstants.profileDataRowType.MULTI;
            default: {
                if (subTitle.equals( "member_carrier" )) return AppConstants.profileDataRowType.NO_SELECTOR;
                if (subTitle.contains(",")) return AppConstants.profileDataRowType.SCOPE; //項目が2つ以上の場合
                return AppConstants.profileDataRowType.NORMAL; //default
            }
        }
    }

    /**
     * Converts one stored field value into its display text, keyed by field name. Null or empty
     * input gives "". Unlisted keys with comma-joined values go through the multi-value converter,
     * and all other unlisted keys go through the single-value converter.
     */
    private String convertDataToText(String key, Object value) {
        if ( key == null || key.isEmpty() || value == null) return "";
        String s = value.toString();
        switch (key) {
            case "member_comment": return MasterDataConverter.getProfComment(s, 1);
            case "member_name":
            case "member_nickname": return EmojiUtils.emojiUnescaper(s);
            case "member_sex": return MasterDataConverter.getInterestSexStringByVal(HpmContext.getInstance(), s, "member_sex");
            case "member_interest":
            case "member_meeting_purpose": return MasterDataConverter.getInterestingStrFromCodeByVal(HpmContext.getInstance(), s, 1, key);
            // Residence, prefecture and city each use a different area level and formatting mode
            // from the area master.
            case "member_residence": return HpmContext.getInstance().getAreaStringFull(s, 1, AreaInfoHelper.AREA_TYPE.AREA_1);
            case "member_area": return HpmContext.getInstance().getAreaStringShort(s, 4, AreaInfoHelper.AREA_TYPE.AREA_2);
            case "member_city": return HpmContext.getInstance().getAreaStringShort(s, 4, AreaInfoHelper.AREA_TYPE.AREA_3);
            default:
                if (s.contains(",")) return MasterDataConverter.getInterestLooksStringFromCodeProfByVal( HpmContext.getInstance(), s, key, 1);
                return MasterDataConverter.getAgeStringFromCodeProfByVal( HpmContext.getInstance(), s, 1, key );
        }
    }

/********************************************************************************************************************
 *
 * プロフィール自身の編集用のAdapter
 *
 ********************************************************************************************************************/
    private class ProfileDataAdapter extends BaseAdapter {

        /**
        *
        * Listのview格納用クラス
        *
        */
        private class ViewHolder {
            /**
             * Each row fills only the views its layout has. The others stay null, which is why the
             * text size block at the end of getView checks each one before use.
             */
            private LinearLayout frame_;
            private LinearLayout flowLayout_;
            private TextView tvTitle_;
            private TextView tvValue_;
            private TextView tvStatus_;
            private StarView ivStars_;
            private ImageView ivStar1_;
            private ImageView ivStar2_;
            private ImageView ivStar3_;
            private ImageView ivStar4_;
            private ImageView ivStar5_;
            private ImageView ivArrow_;
        }

        /**
         * Obtained from the context given to the constructor; all rows inflate through it.
         */
        private final LayoutInflater inflater_;
        private final int paddingVertical_;
        private final int paddingLeft_;
        private final int titleHeight_;
        private final int rowHeight_;
        private final float rowTextSize_;
        private final float titleRowTextSize_;
        private final float tvNoticeSize_;

        public ProfileDataAdapter( Context context ) {
            inflater_ = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

            final float scale = HpmContext.getInstance().getResources().getDisplayMetrics().density;

            // dp values are converted to pixels and rounded to the nearest pixel. At density 2.0
            // this gives 10*2+0.5 = 20.5, cast to 20 px, and 2*2+0.5 = 4.5, cast to 4 px.
            paddingVertical_ = (int)(10.0F * scale + 0.5F );
            paddingLeft_ = (int)(2.0F * scale + 0.5F);
            // Heights and text sizes are scaled from a 320dpi reference by the helpers, not from
            // the display density above.
            titleHeight_ = ViewUtils.getPxFrom320dpiRatio( 20 );
            rowHeight_ = ViewUtils.getPxFrom320dpiRatio( 40 );
            rowTextSize_ = TextSizeUtils.getVerticalAutoTextSize( TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_14dp );
            titleRowTextSize_ = TextSizeUtils.getVerticalAutoTextSize( TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_13dp );
            tvNoticeSize_ = TextSizeUtils.getVerticalAutoTextSize( TextSizeUtils.HeightRatioValue_320dpi.HEIGHT_9dp );
        }

        @Override
        public int getCount() {
            // Reads the fragment's row list directly, so the count changes only when
            // loadProfileList refills it and notifies.
            return mProfileRowList.size();
        }

        @Override
        public Object getItem( int position ) {
            // Items are not exposed through the adapter; the click listener reads mProfileRowList
            // by position itself.
            return null;
        }

        @Override
        public long getItemId( int position ) {
            return 0;
        }

        /**
         * Inflates a new view on every call, choosing a layout by row type: MULTI rows use the tag
         * layout, STAR rows use the star layout (or an empty layout when untitled), and all other
         * types use the normal self layout. Any exception while building is caught, and whatever
         * convertView holds at that moment is returned.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ProfileDataRowModel info;
            ViewHolder holder = null;
            try {
                info = mProfileRowList.get( position );
                holder = new ViewHolder();
                // Multi-choice rows show either a plain title and value or, when untitled, the
                // chosen values as tag chips in rows of three.
                if ( info.getRowType().equals(AppConstants.profileDataRowType.MULTI)) {
                    String key = info.getTitleKey();
                    convertView = inflater_.inflate(R.layout.listrow_profiledeta_tag, parent, false);
                    holder.frame_ = (LinearLayout) convertView.findViewById(R.id.listrow_profildata_tag_row);
                    holder.tvTitle_ = (TextView) convertView.findViewById(R.id.listrow_profildata_tag_tv_title);
                    holder.tvValue_ = (TextView) convertView.findViewById(R.id.listrow_profildata_tag_tv_value);
                    holder.flowLayout_ = (LinearLayout) convertView.findViewById(R.id.listrow_profildata_tag_container);
                    holder.ivArrow_ = (ImageView) convertView.findViewById(R.id.listrow_profildata_tag_iv_arrow);

                    holder.frame_.setMinimumHeight(rowHeight_);
                    holder.frame_.setBackgroundResource(R.color.color_white);
                    holder.tvValue_.setTextColor(ContextCompat.getColor( HpmContext.getInstance(),
                            MasterDataConverter.getTextColor(MasterDataConverter.getMyProfItemTextColor(HpmContext.getInstance(), info, key))));
                    holder.ivArrow_.setVisibility(View.VISIBLE);

                    if (info.getTitleStr() != null && !info.getTitleStr().isEmpty() ) {
                        holder.tvTitle_.setVisibility(View.VISIBLE);
                        holder.tvValue_.setVisibility( View.VISIBLE);
                        holder.flowLayout_.setVisibility( View.GONE);

                        holder.tvTitle_.setText( info.getTitleStr() );
                        holder.tvValue_.setText( info.getValueStr() );

                    } else {
                        holder.tvTitle_.setVisibility(View.GONE);
                        holder.frame_.setPadding( paddingLeft_, 0, 0, 0);

                        // An empty code means nothing is selected, so the value text (for example
                        // a placeholder from the converter) is shown as one TextView instead of
                        // tags.
                        if ( info.getValueCode() == null || info.getValueCode().isEmpty() ) {
                            // 選択項目が無い場合は1つのTextView表示
                            holder.tvValue_.setVisibility( View.VISIBLE );
                            holder.flowLayout_.setVisibility( View.GONE);

                            holder.tvValue_.setText( info.getValueStr() );

                        } else {
                            // タグ項目表示
                            holder.tvValue_.setVisibility( View.GONE );
                            holder.flowLayout_.setVisibility( View.VISIBLE );

                            // The display text is split on commas into tag labels, and
                            // ceil(count/3) tag rows are added. Each setTagLayout call fills up to
                            // three tags and returns the next index: 7 labels give rows of 3, 3
                            // and 1, with indices 0→3→6→7.
                            String[] valueArrays = info.getValueStr().split(",");
                            final int tagRow = valueArrays.length;

                            int colNum = 3;
                            int rows = getTagRow( tagRow, colNum );
                            int index = 0;
                            for ( int i = 0;  i < rows; i++) {
                                int color = ContextCompat.getColor( HpmContext.getInstance(),
                                		MasterDataConverter.getTextColor(MasterDataConverter.getMyProfItemTextColor(HpmContext.getInstance(), info, key)));
                                index = setTagLayout(
                                        holder.flowLayout_,
                                        inflater_,
                                        index,
                                        tagRow,
                                        valueArrays,
                                        color);
                            }
                        }
                    }

                } else if ( info.getRowType().equals(AppConstants.profileDataRowType.STAR ) ) {

                    // Untitled star rows render as an empty layout and set the list's divider
                    // height to 0. Divider height is a ListView-wide setting, so titled star rows
                    // put back the saved mDividerHeight each time they are built.
                    if ( info.getTitleStr().isEmpty() ) {
                        convertView = inflater_.inflate( R.layout.listrow_null, parent, false );
                        if ( mProfListView != null ) {
                            mProfListView.setDividerHeight( 0 );
                        }
                        return convertView;
                    } else {

                        if ( mProfListView != null ) {
                            mProfListView.setDividerHeight(mDividerHeight);
                        }
                        convertView = inflater_.inflate( R.layout.listrow_profiledata_star, parent, false );

                        holder.frame_ = (LinearLayout)convertView.findViewById( R.id.listrow_profildata_star_row );
                        holder.tvTitle_ = (TextView)convertView.findViewById( R.id.listrow_profildata_star_tv_title );
                        holder.ivStars_ = (StarView)convertView.findViewById( R.id.listrow_profildata_stars );
                        holder.ivStar1_ = (ImageView)convertView.findViewById( R.id.listrow_profildata_star_iv_star1 );
                        holder.ivStar2_ = (ImageView)convertView.findViewById( R.id.listrow_profildata_star_iv_star2 );
                        holder.ivStar3_ = (ImageView)convertView.findViewById( R.id.listrow_profildata_star_iv_star3 );
                        holder.ivStar4_ = (ImageView)convertView.findViewById( R.id.listrow_profildata_star_iv_star4 );
                        holder.ivStar5_ = (ImageView)convertView.findViewById( R.id.listrow_profildata_star_iv_star5 );
                        holder.ivArrow_ = (ImageView)convertView.findViewById( R.id.listrow_profildata_star_iv_arrow );

                        holder.ivStars_.setVisibility(View.VISIBLE);
                        holder.ivStar1_.setVisibility(View.GONE);
                        holder.ivStar2_.setVisibility(View.GONE);
                        holder.ivStar3_.setVisibility(View.GONE);
                        holder.ivStar4_.setVisibility(View.GONE);
                        holder.ivStar5_.setVisibility(View.GONE);
                        holder.ivArrow_.setVisibility(View.INVISIBLE);

                        // The star value text must be a whole number; anything else throws
                        // NumberFormatException, which the outer catch absorbs.
                        final int star = Integer.parseInt( info.getValueStr() );
                        holder.ivStars_.setStar( star );
                        final ProfileDataRowModel finalInfo = info;
                        // A rating change sends the new and old values as strings under the row's
                        // key. On success the self profile entity from HpmContext replaces the
                        // stored one and the rows are rebuilt; on failure the list stays as it
                        // was.
                        holder.ivStars_.setCallback((oldValue, newValue) -> {
                            String titleKey = finalInfo.getTitleKey();
                            String newCode = Integer.toString(newValue);
                            Bundle bundle = new Bundle();
                            bundle.putString("data_code", newCode);
                            bundle.putString("data_key", titleKey);
                            bundle.putString("data_code_old", Integer.toString(oldValue));
                            callRequestUpdateSingleProfile(bundle, success -> {
                                if (!success) return;
                                if (mProfileRes == null) return;
                                ProfileEntity data = HpmContext.getInstance().getSelfProfileEntity();
                                if (data != null) {
                                    mProfileRes.profile_entity = data;
                                }
                                loadProfileList();
                            });
                        });

                        holder.frame_.getLayoutParams().height = rowHeight_;
                        holder.frame_.setBackgroundResource( R.color.color_white );

                        holder.tvTitle_.setText( info.getTitleStr() );
                    }

                } else {

                    convertView = inflater_.inflate( R.layout.listrow_profiledata_normal_self, parent, false );

                    holder.frame_ = (LinearLayout)convertView.findViewById( R.id.listrow_profildata_normal_self_row );
                    holder.tvStatus_ = (TextView)convertView.findViewById( R.id.listrow_profildata_normal_self_tv_status );
                    holder.tvTitle_ = (TextView)convertView.findViewById( R.id.listrow_profildata_normal_self_tv_title );
                    holder.tvValue_ = (TextView)convertView.findViewById( R.id.listrow_profildata_normal_self_tv_value );
                    holder.ivArrow_ = (ImageView)convertView.findViewById( R.id.listrow_profildata_normal_self_iv_arrow );
                    holder.frame_.setMinimumHeight( rowHeight_ );
                    holder.frame_.setBackgroundResource( R.color.color_white );

                    // Section headers are bold black on the second-header color, with fixed title
                    // height and no status, value or arrow.
                    if ( info.getRowType().equals( AppConstants.profileDataRowType.TITLE ) ) {
                        holder.tvTitle_.setTextColor( HpmContext.getInstance().getResources().getColor( R.color.color_black ) );
                        holder.tvTitle_.setTypeface( Typeface.DEFAULT_BOLD );
                        holder.tvStatus_.setVisibility( View.GONE );
                        holder.ivArrow_.setVisibility( View.GONE );
                        holder.tvValue_.setVisibility( View.GONE );
                        holder.frame_.getLayoutParams().height = titleHeight_;
                        holder.frame_.setBackgroundColor( HpmContext.getInstance().getResources().getColor( R.color.color_second_header ) );
                    } else {
                        String key = info.getTitleKey();
                        holder.tvValue_.setText( info.getValueStr() );
                        holder.tvValue_.setTextColor( ContextCompat.getColor( HpmContext.getInstance(),
                                MasterDataConverter.getTextColor(MasterDataConverter.getMyProfItemTextColor(HpmContext.getInstance(), info, key))) );
                        holder.tvStatus_.setVisibility( View.GONE );
                        //自己紹介文だけ審査状況を表示する
                        if (info.getRowType().equals(AppConstants.profileDataRowType.COMMENT)) {
                            holder.tvTitle_.setVisibility( View.GONE ); //タイトルは非表示
                            holder.frame_.setPadding(paddingLeft_, paddingVertical_, 0, paddingVertical_); //項目空白のため、Padding上下均等に
                            if (mProfileRes != null) { //プロフィール情報取得で値が取れていない場合を考慮
                                MemberCommentStatusEntity memberCommentStatus = mProfileRes.member_comment;
                                if (memberCommentStatus != null) {
                                    int status = memberCommentStatus.getStatus();
                                    if (status >= 1) { // 0未投稿とマスタエラーの時は表示しない。
                                        String[] statusString = HpmContext.getInstance().getResources().getStringArray(R.array.profile_comment_status_array_string);
                                        holder.tvStatus_.setVisibility(View.VISIBLE);
                                        holder.tvStatus_.setText(statusString[status - 1]);
                                        if (status == 1) { //審査中
                                            holder.tvStatus_.setBackgroundResource(R.drawable.shape_profile_status_review);
                                        } else { //未掲載、未審議
                                            holder.tvStatus_.setBackgroundResource(R.drawable.shape_profile_status_not_posted);
                                        }
                                    }
                                }
                            }
                            // An empty self-introduction shows the master placeholder text instead
                            // of a blank row.
                            if ( holder.tvValue_.getText().equals("") ) {
                                String text = MasterDataConverter.getProfItemPlaceholderTextFromMaster(HpmContext.getInstance(), key);
                                holder.tvValue_.setText(text);
                            }
                        }

                        // 携帯サイトのみ、警告文を表示する。
                        if ( info.getRowType().equals( AppConstants.profileDataRowType.NO_SELECTOR ) ) {
                            TextView tvNotice = (TextView)convertView.findViewById( R.id.listrow_profildata_normal_self_tv_notice );
                            TextView tvTopNotice = (TextView)convertView.findViewById( R.id.listrow_profildata_normal_self_tv_top_notice );
                            tvNotice.setVisibility( View.VISIBLE );
                            tvTopNotice.setVisibility( View.VISIBLE );
                            tvNotice.setTextSize( TypedValue.COMPLEX_UNIT_PX, tvNoticeSize_ );
                            tvTopNotice.setTextSize( TypedValue.COMPLEX_UNIT_PX, tvNoticeSize_ );

                            holder.ivArrow_.setVisibility( View.INVISIBLE );
                            holder.frame_.setBackgroundColor( HpmContext.getInstance().getResources().getColor( R.color.color_white ) );
                        }
                        // The appeal-point rows hide the title and use even vertical padding, like
                        // the self-introduction row.
                        if ( key.equals( "member_appeal_point_male" )||
                                key.equals( "member_appeal_point_female" ) ) {
                            holder.tvTitle_.setVisibility( View.GONE ); //タイトルは非表示
                            holder.frame_.setPadding(paddingLeft_, paddingVertical_, 0, paddingVertical_); //項目空白のため、Padding上下均等に

                        }
                    }
                    holder.tvTitle_.setText( info.getTitleStr() );
                }

                // Text sizes are set after the layout-specific code so header rows get the smaller
                // title size and all other rows the row size. Null checks cover holders whose
                // layout lacked a view.
                if (info.getRowType().equals( AppConstants.profileDataRowType.TITLE ) ) {
                    if ( holder.tvTitle_ != null ) {
                        holder.tvTitle_.setTextSize( TypedValue.COMPLEX_UNIT_PX, titleRowTextSize_ );
                    }
                }else{
                    if ( holder.tvTitle_ != null ) {
                        holder.tvTitle_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
                    }
                }
                if ( holder.tvValue_ != null ) {
                    holder.tvValue_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
                }
                if ( holder.tvStatus_ != null ) {
                    holder.tvStatus_.setTextSize(TypedValue.COMPLEX_UNIT_PX, rowTextSize_);
                }

                // Stores the holder on the view; a new holder is created on every call regardless.
                convertView.setTag( holder );
            } catch ( Exception ex ) {
            }

            return convertView;
        }

        /**
        *
        * プロフィール項目単体で更新
        *
        * @param data 変更した項目の値が入ったデータ
        * @param callBack 処理終了時に実行されるコールバック
        */
        private void callRequestUpdateSingleProfile(Bundle data, final SimpleBooleanCallBack callBack ) {
            // Locks the screen with a loading overlay while a single field is updated. On success
            // the callback gets true before the lock closes. On failure the error dialog is shown,
            // and only its dismissal reports false and closes the lock. The extra lambda passed to
            // EditMyProfileUtils is a further path that reports false.
            String sOldValue = data.getString( "data_code_old" );

            showDisplayLockLoading();
            mEditProfUtils.callRequestUpdateSingleProfile( data, sOldValue, () -> callBack.onResultCallBack(false), new APIEvent<BaseModel>() {
                @Override
                public void onSuccess(BaseModel response) {
                    callBack.onResultCallBack( true );
                    closeDisplayLockLoading();
                }

                @Override
                public void onFailure(BaseModel errorResponse) {
                    showSimpleErrorDialog( errorResponse, dialog -> {
                        callBack.onResultCallBack( false );
                        closeDisplayLockLoading();
                    } );
                }
            } );
        }

        /**
         * プロフィール情報編集Agapter内のジャンルタグを表示するためのLLayout作成
         *
         * @param parent tagを追加するLinearLayout(親Layout)
         * @param inflater Layout展開するためのinflater
         * @param from parentのLayoutに追加開始する場所の起点
         * @param max 最大値
         * @param aMetchVal タグ表示する文字列情報
         *
         * @return タグを一通り表示し終わった場所
         */
        private int setTagLayout(LinearLayout parent, LayoutInflater inflater,final int from,final int max,final String[] aMetchVal, int color ) {
            // タグ要素作成
            int position = from;
            // Inflates one frame with three tag slots, hides them all, then shows and fills slots
            // in order until three are used or position reaches max. From 6 with max 7, only the
            // first slot shows aMetchVal[6], and 7 is returned. The frame is inflated without a
            // parent, so addView gives it the LinearLayout's default layout params.
            LinearLayout llTag = (LinearLayout)inflater.inflate( R.layout.parts_tag_match_frame, null );
            LinearLayout[] aLlTagVal = {
                (LinearLayout)llTag.findViewById( R.id.tag_match_value_1 ),
                (LinearLayout)llTag.findViewById( R.id.tag_match_value_2 ),
                (LinearLayout)llTag.findViewById( R.id.tag_match_value_3 )
            };
            for ( LinearLayout llTagVal : aLlTagVal ) {
                llTagVal.setVisibility( View.GONE );
            }
            // タグ要素の値を取得
            int i = 0;
            while( ( i < aLlTagVal.length ) && ( position != max ) ) {
                aLlTagVal[i].setVisibility( View.VISIBLE );
                FontFitTextView value =(FontFitTextView)aLlTagVal[i].findViewById( R.id.parts_tag_match_tv_value );
                value.setText( aMetchVal[position] );
                value.setTextColor( color );
                position++;
                i++;
            }
            parent.addView( llTag );
            return position;
        }

        /**
        *
        * 表示行数を取得
        *
        * @param tag_count タグ個数
        * @param row_min タグ表示カラム
        *
        * @return 行数
        */
        private int getTagRow(int tag_count, int row_min ) {
            // Ceiling division, giving the number of tag rows: 7 tags with 3 columns give 7/3 = 2,
            // plus 1 for the remainder, so 3 rows. 0 tags give 0 rows. The only caller passes 3
            // columns, so the divisor is never zero.
            int row = tag_count / row_min;
            if ( tag_count % row_min != 0 ) {
                row++;
            }
            return row;
        }
    }
    /**
     * Gson target used for two JSON shapes: layout items read title and item, and selection
     * choices read title and val. Fields absent from a given shape stay null.
     */
    private static class ProfItem{
        public String title;
        public Object item;
        public String val;

        public ProfItem(String t, Object item, String v){
            this.title = t;
            this.item = item;
            this.val = v;
        }
    }

    // 範囲選択される項目はRowデータと表示データが2項目ずつになるためまとめておく
    private static class DisplayDataEntity {
        /**
         * Kept parallel: each add appends one code and its display text, so both lists always have
         * the same size.
         */
        private final List<String> mRowDataList = new ArrayList<>();
        private final List<String> mDisplayTextList = new ArrayList<>();
        public void add(String code, String text) {
            mRowDataList.add(code);
            mDisplayTextList.add(text);
        }

        /**
         * One value is returned as is, and two are joined as "a/b" for range items. No values, or
         * more than two, give "".
         */
        public String getRowData() {
            switch (mRowDataList.size()) {
                case 1: return mRowDataList.get(0);
                case 2: return mRowDataList.get(0) + "/" + mRowDataList.get(1);
                default: return "";
            }
        }

        /**
         * Same rule as getRowData, but two texts are joined with "~", as in "a~b", to show a
         * range.
         */
        public String getDisplayText() {
            switch (mDisplayTextList.size()) {
                case 1: return mDisplayTextList.get(0);
                case 2: return mDisplayTextList.get(0) + "~" + mDisplayTextList.get(1);
                default: return "";
            }
        }
    }
}
