/*
 * Hosts two child fragments, profile search and nickname search, in one container and switches
 * between them with a two-button tab that shows one and hides the other. Before building anything,
 * it checks whether the profile layout needs updating. If so, it clears the stored layout and item
 * versions, shows an error dialog whose callback restarts the app, and returns no view. Otherwise
 * it reads the tab flag from its arguments, adds or reuses the children, wires the buttons and
 * opens the profile tab. The parent calls updateNicknameFragment and isUpdated to refresh or query
 * the children.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * 検索条件設定  (SearchConditionProfileFragmentとSearchConditionNicknameFragmentを管理)
 * Fragment.
 */
public class SearchConditionFragment extends BaseFragment {


    /**
     * Buttons.
     */
    private Button btnProfile_ = null;
    private Button btnNickname_ = null;

    /**
     * Tab codes stored in searchType_; the field's default 0 matches the profile tab.
     */
    private static final int SEARCH_TYPE_PROFILE = 0;
    private static final int SEARCH_TYPE_NICKNAME = 1;

    /**
     * プロフィール検索Fragment.
     */
    private SearchConditionProfileFragment searchProfileFragment_;


    /**
     * ユーザID検索Fragment.
     */
    private SearchConditionNicknameFragment searchNicknameFragment_;


    /**
     * Read from the "disp_search_tab" argument; false hides the tab bar.
     */
    private boolean isDispTab_;


    /**
     * 選択されているタブ種類.
     */
    private int searchType_;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_condition, container, false);

        // ダイアログコールバック設定
        CommonDialogCallBack callback = new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int selectbtn) {
                SearchConditionFragment.this.restartApplication();
            }
        };

        // When HpmContext.cheackUpdateProfLayout() returns true, this screen is not built at all.
        if (HpmContext.getInstance().cheackUpdateProfLayout()) {
            // クリア
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version", "");
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", "");

            LogUtils.v("Mylog", getClass().getSimpleName() + ":updateProfLayoutVersion@");
            LogUtils.v("Mylog", getClass().getSimpleName() + ":updateProfItemVersion@");

            // ダイアログ表示
            Resources resources = HpmContext.getInstance().getResources();
            String errorTitle = resources.getString(R.string.string_error);
            String errorMessage = resources.getString(R.string.error_msg_failed_recieve_data);
            showSimpleDialog(errorTitle, errorMessage, callback);
            // No view is returned and no child fragment is loaded; the dialog's callback restarts
            // the application.
            return null;
        } else {
            // 初期化
            initData();
            // Fragmentをロード
            loadFragment();

            // コントロール設定
            initControls(view);
        }


        return view;
    }

    /**
     * Fragmentをロード.
     */
    private void loadFragment() {
        // Children are found by their class simple name as tag, so after recreation the restored
        // instances are reused instead of new ones being added on top.
        FragmentManager manager = SearchConditionFragment.this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        searchProfileFragment_ = (SearchConditionProfileFragment) manager.findFragmentByTag(SearchConditionProfileFragment.class.getSimpleName());
        if (searchProfileFragment_ == null) {
            searchProfileFragment_ = new SearchConditionProfileFragment();
            transaction.add(R.id.fragment_search_condition_container, searchProfileFragment_, searchProfileFragment_.getClass().getSimpleName());
        }
        searchNicknameFragment_ = (SearchConditionNicknameFragment) manager.findFragmentByTag(SearchConditionNicknameFragment.class.getSimpleName());
        if (searchNicknameFragment_ == null) {
            searchNicknameFragment_ = new SearchConditionNicknameFragment();
            transaction.add(R.id.fragment_search_condition_container, searchNicknameFragment_, searchNicknameFragment_.getClass().getSimpleName());
        }
        // A single commit adds both children; the later show/hide transaction on the same manager
        // runs after it, in order.
        transaction.commit();
    }

    /**
     * データを初期化する.<br>
     */
    private void initData() {
        // getArguments() must be non-null here; a missing key gives false, which hides the tab
        // bar.
        isDispTab_ = getArguments().getBoolean("disp_search_tab", false);
    }

    /**
     * コントロール設定.<br>
     * 各コントロールにイベント設定する.
     */
    private void initControls(View view) {
        // The tab bar is hidden when the flag is false or the app is the Taiwan version; the
        // buttons are still wired but cannot be seen.
        if (!isDispTab_ || super.isTaiwanVerApp()) {
            // 台湾版は非表示
            view.findViewById(R.id.search_condition_tab).setVisibility(View.GONE);
        }

        btnProfile_ = (Button) view.findViewById(R.id.search_condition_profile_btn);
        btnNickname_ = (Button) view.findViewById(R.id.search_condition_nickname_btn);
        btnProfile_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // A tap on the tab that is already active does nothing, so the restyling and
                // transaction are not repeated.
                if (searchType_ != SEARCH_TYPE_PROFILE) {
                    setSearchConditionProfile();
                }
            }
        });
        btnNickname_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // Switches only when the nickname tab is not already active.
                if (searchType_ != SEARCH_TYPE_NICKNAME) {
                    setSearchConditionNickname();
                }
            }
        });

        // 初期表示はプロフィール検索
        setSearchConditionProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked on every resume, not just the first one.
        ReproUtils.trackEvent("prof_srch_main");
    }

    /**
     * プロフィール検索条件を表示する.<br>
     */
    private void setSearchConditionProfile() {
        // The tab code is set first, because the button listeners and isUpdated both read it.
        searchType_ = SEARCH_TYPE_PROFILE;
        btnProfile_.setBackgroundResource(R.drawable.fragment_tab_left_blue);
        btnProfile_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));
        btnNickname_.setBackgroundResource(R.drawable.fragment_tab_right_white);
        btnNickname_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8));

        // ヘッダータイトル変更
        FragmentActivity activity = getActivity();
        // The header title changes only when the host is a BaseFragmentActivity; any other host
        // only gets the tab and child switch.
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) activity;
            act.getHeaderView().changeTitle(HpmContext.getInstance().getResources().getString(R.string.header_setting_search_condition_profile));
        }

        FragmentManager manager = SearchConditionFragment.this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.show(searchProfileFragment_);
        transaction.hide(searchNicknameFragment_);
        transaction.commit();
    }


    /**
     * ユーザID検索条件を表示する.<br>
     */
    private void setSearchConditionNickname() {
        // Mirrors setSearchConditionProfile with the colors swapped and the nickname child shown.
        searchType_ = SEARCH_TYPE_NICKNAME;
        btnProfile_.setBackgroundResource(R.drawable.fragment_tab_left_white);
        btnProfile_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_light_gray_8));
        btnNickname_.setBackgroundResource(R.drawable.fragment_tab_right_blue);
        btnNickname_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_white));

        // ヘッダータイトル変更
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity act = (BaseFragmentActivity) activity;
            act.getHeaderView().changeTitle(HpmContext.getInstance().getResources().getString(R.string.header_setting_search_condition_nickname));
        }

        FragmentManager manager = SearchConditionFragment.this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.hide(searchProfileFragment_);
        transaction.show(searchNicknameFragment_);
        transaction.commit();
    }

    /**
     * ユーザID検索条件のリストを更新.<br>
     */
    public void updateNicknameFragment() {
        // Guards against calls made before loadFragment has created the nickname child, such as
        // when the profile layout update path returned early.
        if (searchNicknameFragment_ != null) {
            searchNicknameFragment_.updateLists();
        }
    }

    /**
     * プロフィール検索条件を更新した後かどうかを返す.<br>
     *
     *  @return 要件更新フラグ
     */
    public boolean isUpdated() {
        // プロフィール検索のみ要件更新処理を行う.
        if (searchType_ == SEARCH_TYPE_PROFILE) {
            // Only the profile tab reports updates; while the nickname tab is active this method
            // always returns false.
            return searchProfileFragment_.isUpdated();
        }
        return false;
    }

}
