/*
 * Shows a swipeable series of other members' profiles in a ViewPager, one page fragment per list
 * entry. Profiles are fetched from the get_profile_list endpoint in batches of up to five. Each
 * batch extends a contiguous loaded window either upward (higher indices) or downward from the
 * position the screen was opened at. Page selection drives loading: when the user nears an edge of
 * the window, the next batch is requested, and if the target page has no data yet, the screen is
 * locked until the batch arrives or a five-second timeout shows an error and goes back. The footer
 * buttons act on whichever page fragment sits at currentPosition_.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetProfileListResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.ReproUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

public class OtherProfileBaseFragment extends BaseFragment implements ShowMatchingPopupView {

    // 全件数
    private int allCount = -1;
    /**
     * Index the screen was opened at; loads that finish while the user is still on this index also
     * refresh the following page.
     */
    public int initialPosition_;
    public int currentPosition_;
    private String fromActivity_ = "";
    /**
     * Page index that is locked while waiting for its data, or -1 when no page is waiting; cleared
     * by the next successful load.
     */
    private int waitingPosition_ = -1;
    /**
     * At most one request per direction is in flight; each flag is set before its request is sent
     * and cleared on success or failure.
     */
    private boolean isUpperLoading = false;
    private boolean isLowerLoading = false;
    /**
     * True until the first addHistory call, which is consumed without recording anything.
     */
    private boolean historyInitial_ = true;
    private ProfileEntity initialProfile_ = null;
    private String listName_;
    /**
     * Inclusive bounds of the loaded window in profiles_; both start at the opening offset and
     * move outward only after a complete batch arrives.
     */
    private int upperPosition_;
    private int lowerPosition_;

    private View rootView_;
    /**
     * Holds one slot per entry of the whole list; a null slot means that profile has not been
     * loaded yet.
     */
    private ArrayList<ProfileEntity> profiles_;
    private ProfilePagerAdapter pagerAdapter_;
    private ViewPager vp_;
    private ImageButton btntype_;
    private int offset = -1;

    /**
     * Distance from a window edge at which onPageSelected starts loading the next batch.
     */
    private final int BUFFER_SIZE = 5;

    // 戻るための履歴を保管するためのリスト
    private ArrayList<Integer> historyPositions_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing all_count argument reads as 0, which leaves profiles_ empty and makes
        // getPofile return null for every index.
        allCount = getArguments().getInt("all_count");
        initialPosition_ = offset = getArguments().getInt("offset");
        upperPosition_ = offset;
        lowerPosition_ = offset;
        currentPosition_ = offset;

        listName_ = getArguments().getString("from_list_name");
        fromActivity_ = getArguments().getString("from_activity");

        // Pre-sizing with nulls lets loaded batches be written by index with set() in any order.
        profiles_ = new ArrayList<>();
        for (int i = 0; i < allCount; i++) {
            profiles_.add(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_other_profile_base, container, false);
        rootView_ = rootView;
        ReproUtils.autoMask(rootView, getClass().getSimpleName());
        // Rebuilt here and again in onStart.
        historyPositions_ = new ArrayList<>();

        initControl();

        // Search results get a full pager with paged loading; any other caller gets a single-page
        // pager with no loading.
        if (getArguments().getBoolean("data_from_search")) {
            initFromSearch(rootView);
        } else {
            initFromOthers(rootView);
        }

        return rootView;
    }

    private void initControl() {
        btntype_ = rootView_.findViewById(R.id.other_profile_base_btn_type);
        rootView_.findViewById(R.id.other_profile_base_btn_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each footer button resolves the current page through the adapter, so it acts on
                // the profile being shown after any swipe.
                pagerAdapter_.instantiateItem(vp_, currentPosition_)
                             .showBottomMenuDialog();
            }
        });

        rootView_.findViewById(R.id.other_profile_base_btn_sendmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReproUtils.trackEvent("prof_detail_message");

                pagerAdapter_.instantiateItem(vp_, currentPosition_)
                             .gotoMessageDetailActivity(fromActivity_);
            }
        });
    }

    public void enableTypeButton() {
        // Switches the type button to its active image and attaches a click handler that asks the
        // current page to update its type.
        Drawable img = HpmContext.getInstance().getResources().getDrawable(R.drawable.prof_footer_type_btn);

        btntype_.setEnabled(true);
        btntype_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReproUtils.trackEvent("prof_detail_footer_type");
                ReproUtils.noCheckPreEventAndTrackEvent("all_screen_type_total");

                pagerAdapter_.instantiateItem(vp_, currentPosition_)
                             .updateType();
            }
        });
        btntype_.setImageDrawable(img);
    }

    public void disableTypeButton() {
        Drawable img = HpmContext.getInstance().getResources().getDrawable(R.drawable.prof_footer_type_out_btn);

        btntype_.setEnabled(false);
        // Removing the listener as well as disabling the button keeps the handler set in
        // enableTypeButton from firing.
        btntype_.setOnClickListener(null);
        btntype_.setImageDrawable(img);
    }

    private void initFromSearch(View rootView) {
        LogUtils.i("Mylog", getClass().getSimpleName() + ":initFromSearch@ all_count:" + getArguments().getInt("all_count"));
        LogUtils.i("Mylog", getClass().getSimpleName() + ":initFromSearch@ offset:" + getArguments().getInt("offset"));
        LogUtils.i("Mylog", getClass().getSimpleName() + ":initFromSearch@ from_list_name:" + getArguments().getString("from_list_name"));

        // The pager gets one page per list entry, although most slots in profiles_ are still null
        // at this point.
        pagerAdapter_ = new ProfilePagerAdapter(getFragmentManager(), allCount);
        vp_ = rootView.findViewById(R.id.other_profile_base_vp);
        vp_.setAdapter(pagerAdapter_);
        // The current item is set before the listener is added, so no page-selected callback fires
        // for the opening page.
        vp_.setCurrentItem(offset);
        vp_.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The listener tracks the last selected index itself, starting from the opening
            // offset, to tell the swipe direction.
            private int position = currentPosition_;
            private boolean isLeftSwipe = false;
            private boolean pageChanged = false;

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Moving to a higher index counts as a left swipe and triggers upward loading; a
                // lower or equal index counts as the other direction.
                if (position < i) {
                    isLeftSwipe = true;
                } else {
                    isLeftSwipe = false;
                }
                pageChanged = true;
                position = i;
                OtherProfileBaseFragment.this.onPageSelected(i, isLeftSwipe);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // The flag is cleared once the scroll state returns to 0 (idle) after a page
                // change.
                if (pageChanged == true) {
                    if (i == 0) {
                        pageChanged = false;
                    }
                }
            }
        });

        // At offset 0 this call only consumes historyInitial_, so the opening page is not added to
        // the history.
        if (offset == 0) {
            addHistory(offset);
        }

        // First batch goes upward from the offset with the screen locked, e.g. offset 10 requests
        // indices 11 to 15.
        callGetProfileList(0, false, true);
    }

    private void addHistory(int position) {
        // Skips exactly one position, the first one passed in, then records every later one in
        // selection order.
        if (historyInitial_ == false) {
            historyPositions_.add(position);
        } else {
            historyInitial_ = false;
        }
    }

    public boolean checkInitialPosition(int initial) {
        if (initialPosition_ == initial) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keeps the profile as initialProfile_ in every mode, but stores it in the list only for
     * search data, where profiles_ has a slot for each position.
     */
    public void updatePofile(ProfileEntity profile, int position) {
        initialProfile_ = profile;
        if (getArguments().getBoolean("data_from_search") == false) {
            return;
        }

        profiles_.set(position, profile);
    }

    public ProfileEntity getPofile(int position) {
        // Returns null both for out-of-range indices and for slots not loaded yet; callers treat
        // both the same way.
        if (position < 0 || position >= profiles_.size()) {
            return null;
        }

        return profiles_.get(position);
    }

    public void updateHeaderTitle(int position, String title) {
        // Passing -1 updates the header no matter which page is current; otherwise a page that is
        // not shown cannot change the title.
        if (position == currentPosition_ || position == -1) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity instanceof OtherProfileActivity) {
                ((OtherProfileActivity) fragmentActivity).setHeaderTitle(title);
            }
        }
    }

    private void onPageSelected(final int currentPosition, final boolean isLeftSwipe) {
        // History is recorded before currentPosition_ moves, so it holds the newly selected index.
        addHistory(currentPosition);
        currentPosition_ = currentPosition;
        final boolean hold_isLeftSwipe = isLeftSwipe;

        // 上下の新規データ読み込み
        boolean isNeedRefresh = false;
        if (isLeftSwipe == true) {
            // Example: upperPosition_ 10 and current 6 gives 4 < 5, so indices 11 to 15 are
            // requested.
            if (upperPosition_ - currentPosition < BUFFER_SIZE && isUpperLoading == false) {
                callGetProfileList(0, isNeedRefresh, false);
            }
        } else {
            // When moving down, the batch refreshes the waiting page on arrival if the current
            // slot is still empty or is the opening index.
            if (currentPosition - lowerPosition_ < BUFFER_SIZE && isLowerLoading == false) {
                // データがまだない場合は、読み込み後にページを更新する
                if (getPofile(currentPosition) != null && currentPosition != initialPosition_) {
                    callGetProfileList(1, isNeedRefresh, false);
                } else {
                    callGetProfileList(1, true, false);
                }
            }
        }

        // カレントの更新
        OtherProfilePageFragment currentPage = pagerAdapter_.instantiateItem(vp_, currentPosition);
        // If the profile is already loaded, the page and header are filled at once; otherwise the
        // lock below waits for the load.
        ProfileEntity profile = getPofile(currentPosition);
        if (profile != null) {
            updateHeaderTitle(currentPosition, profile.getMember_nickname());
            currentPage.setOtherProfile(profile, false, false, true, true);
        }

        // upperExist is true when more entries exist above the window and the user is within one
        // page of its top, e.g. upperPosition_ 10 with current 9 or 10; lowerExist is the same
        // test at the bottom.
        boolean upperExist = (upperPosition_ != profiles_.size() - 1 && currentPosition > upperPosition_ - 2);
        boolean lowerExist = (lowerPosition_ != 0 && currentPosition < lowerPosition_ + 2);
        boolean needsLoad = false;

        // 前後にデータがなければ、読み込み中
        if (isLeftSwipe) {
            if (upperExist == true || currentPage == null || profile == null) {
                needsLoad = true;
            }
        } else {
            if (lowerExist == true || currentPage == null || profile == null) {
                needsLoad = true;
            }
        }

        // Locks the screen and marks this page as waiting; the bound captured here tells the timer
        // whether a batch has arrived since.
        if (needsLoad == true) {
            final int hold_upperPosition = upperPosition_;
            final int hold_lowerPosition = lowerPosition_;
            LogUtils.i("Mylog", getClass().getSimpleName() + ":onPageSelected@ waitingPosition_:" + currentPosition);
            showDisplayLockLoading();
            waitingPosition_ = currentPosition;
            // 5秒以内に読み込みが終わらなければエラーを表示して戻る
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A load counts as finished only if the bound for this swipe direction has
                    // moved; a failed or short batch leaves it unchanged.
                    boolean finished = hold_isLeftSwipe ? (hold_upperPosition != upperPosition_) : (hold_lowerPosition != lowerPosition_);
                    // The activity check skips the dialog if the fragment has been detached within
                    // the five seconds.
                    if (finished == false && getActivity() != null) {
                        closeDisplayLockLoading();
                        showSimpleDialog(getString(R.string.string_error), getString(R.string.error_msg_failed_recieve_data), new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int resultCode) {
                                FragmentActivity fragmentActivity = getActivity();
                                if (fragmentActivity instanceof OtherProfileActivity) {
                                    ((OtherProfileActivity) fragmentActivity).pressBackKeyHandle();
                                }
                            }
                        });
                    }
                }
            }, 5000);
        }
    }

    /**
     * type 0 loads the batch just above upperPosition_ and type 1 the batch just below
     * lowerPosition_; isNeedRefresh makes a downward load redraw the waiting page, and
     * isNeedLocking shows and later clears the loading lock around the request.
     */
    private void callGetProfileList(final int type, final boolean isNeedRefresh, final boolean isNeedLocking) {
        if (isNeedLocking) {
            showDisplayLockLoading();
        }

        final int start;
        final int count;

        if (type == 0) {
            // When the window already reaches the last index, nothing is sent and any lock taken
            // above is released.
            if (upperPosition_ == profiles_.size() - 1) {
                if (isNeedLocking) {
                    closeDisplayLockLoading();
                }
                LogUtils.i("Mylog", getClass().getSimpleName() + ":loadUpper@ すべて読み込み済み upperPosition_:" + upperPosition_);
                return;
            }

            // Only one request per direction runs at a time; the flag clears when that request
            // finishes.
            if (isUpperLoading) {
                if (isNeedLocking) {
                    closeDisplayLockLoading();
                }
                LogUtils.i("Mylog", getClass().getSimpleName() + ":loadUpper@ isUpperLoading = true");
                return;
            }

            isUpperLoading = true;

            // start is the first index to fill and count is capped at 5 by the entries left, e.g.
            // 20 entries with upperPosition_ 16 gives start 17 and count 3.
            start = upperPosition_ + 1;
            int size = profiles_.size() - start;
            count = 5 < size ? 5 : size;
        } else {
            // When the window already starts at index 0, there is nothing below to load.
            if (lowerPosition_ == 0) {
                if (isNeedLocking) {
                    closeDisplayLockLoading();
                }
                LogUtils.i("Mylog", getClass().getSimpleName() + ":loadLower@ すべて読み込み済み lowerPosition_:" + lowerPosition_);
                return;
            }

            if (isLowerLoading) {
                if (isNeedLocking) {
                    closeDisplayLockLoading();
                }
                LogUtils.i("Mylog", getClass().getSimpleName() + ":loadLower@ isLowerLoading = true");
                return;
            }

            isLowerLoading = true;

            // start is the highest index to fill, counting down, e.g. lowerPosition_ 7 gives start
            // 6, count 5, and fills indices 2 to 6; lowerPosition_ 3 gives start 2 and count 3.
            start = lowerPosition_ - 1;
            int size = start + 1;
            count = 5 < size ? 5 : size;
        }

        // The request sends start + 1, the position one above the zero-based start index, along
        // with type so the server knows the direction.
        API.Request request = Requestor.getInstance();
        request.get_profile_list(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_profile_list.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                HpmContext.getInstance().getLocationConvertString(),
                StringUtils.setFieldListJson(JsonUtils.getProfileFieldsGetOtherList(HpmContext.getInstance())),
                listName_,
                start + 1,
                count,
                type
        ).enqueue(new APIEvent<GetProfileListResponse>() {
            @Override
            public void onSuccess(GetProfileListResponse response) {
                if (!isSafe()) return;

                // Profiles are stored only when the response holds exactly count entries. The
                // bounds further down advance only in that case too.
                if (response.profile_entity_list.size() == count) {
                    parseProfileEntitys(response.profile_entity_list, type, start, count);
                }

                // 読み込み待ちのページがある時
                if (waitingPosition_ != -1) {
                    // Only downward loads requested with isNeedRefresh redraw the waiting page
                    // and, if it exists, the page just below it, which the pager may already have
                    // built empty.
                    if (type != 0 && isNeedRefresh == true) {
                        refreshPage(waitingPosition_, true, true, true);
                        if (waitingPosition_ != 0) {
                            refreshPage(waitingPosition_ - 1, true, true, false);
                        }
                    }

                    closeDisplayLockLoading();
                    waitingPosition_ = -1;
                }

                // 最初の画面を開く時
                if (currentPosition_ == initialPosition_) {
                    // While the user is still on the opening page, the next page up is redrawn so
                    // it can show data from this load.
                    refreshPage(currentPosition_ + 1, true, true, false);
                }

                if (type == 0) {
                    if (response.profile_entity_list.size() == count) {
                        // Bounds move only on a complete batch, e.g. start 11 and count 5 gives
                        // upperPosition_ 15 and start 6 and count 5 gives lowerPosition_ 2;
                        // otherwise the same range is requested again later.
                        upperPosition_ = start + count - 1;
                    }
                    isUpperLoading = false;
                } else {
                    if (response.profile_entity_list.size() == count) {
                        lowerPosition_ = start - count + 1;
                    }
                    isLowerLoading = false;
                }

                if (isNeedLocking) {
                    closeDisplayLockLoading();
                }
            }

            @Override
            public GetProfileListResponse doAsyncBeforeCallback() {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onRequestResult@ start: " + start + " count:" + count);
                response.successGetProfileListWork();
                return response;
            }

            @Override
            public void onFailure(BaseModel baseModel) {
                // Clearing the flag lets the next page selection retry this direction; the bounds
                // stay where they were.
                if (type == 0) {
                    isUpperLoading = false;
                } else {
                    isLowerLoading = false;
                }
                showSimpleErrorDialog(baseModel);
                if (isNeedLocking) {
                    closeDisplayLockLoading();
                }
            }
        });
    }

    /**
     * Pushes the stored profile into the page at position if both the page and the data exist;
     * pages that cannot be resolved or are still empty are skipped.
     */
    private void refreshPage(final int position, final boolean holdPos, final boolean update, final boolean holdSetOtherProfile) {
        OtherProfilePageFragment currentPage = pagerAdapter_.instantiateItem(vp_, position);
        ProfileEntity profile = getPofile(position);
        if (currentPage != null && profile != null) {
            currentPage.setOtherProfile(profile, holdPos, update, holdSetOtherProfile, false);
        }
    }

    /**
     * Downward batches are written in ascending order starting from the lowest index, e.g. start 6
     * and count 5 puts list entries 0 to 4 at indices 2 to 6. The caller passes only lists whose
     * size equals count.
     */
    private void parseProfileEntitys(List<ProfileEntity> newlyProfileEntities, int type, int start, int count) {
        for (int i = 0; i < count; i++) {
            if (type == 0) {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onRequestResult@ profiles offset: " + (start + i) + " name:" + newlyProfileEntities.get(i).getMember_nickname());
                profiles_.set(start + i, newlyProfileEntities.get(i));
            } else {
                LogUtils.i("Mylog", getClass().getSimpleName() + ":onRequestResult@ profiles offset: " + i + " name:" + newlyProfileEntities.get(i).getMember_nickname());
                profiles_.set(start - count + 1 + i, newlyProfileEntities.get(i));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ReproUtils.trackEvent("prof_detail_main");
    }

    @Override
    public void onDestroyView() {
        // References are dropped so the views and loaded profiles are not kept after the view goes
        // away.
        pagerAdapter_ = null;
        rootView_ = null;
        profiles_ = null;
        btntype_ = null;
        vp_ = null;
        historyPositions_ = null;
        initialProfile_ = null;

        super.onDestroyView();
    }

    public class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        private final int size;

        public ProfilePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            this.size = size;
        }

        @Override
        public Parcelable saveState() {
            // Overwrites the saved page-fragment states under the adapter's states key with null,
            // so restored pages are built again through getItem instead of from saved state.
            Bundle bundle = (Bundle) super.saveState();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelableArray("states", null);
            return bundle;
        }

        @Override
        public OtherProfilePageFragment getItem(int position) {
            LogUtils.i("Mylog", getClass().getSimpleName() + ":getItem@ position:" + position);
            OtherProfilePageFragment fragment = new OtherProfilePageFragment();
            fragment.setBaseFragment(OtherProfileBaseFragment.this);
            fragment.setPositionInfo(position, allCount);
            fragment.setArguments(getArguments());

            ProfileEntity profile = getPofile(position);
            if (profile != null) {
                fragment.setOtherProfile(profile, true, true, false, false);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return size;
        }

        @Override
        public OtherProfilePageFragment instantiateItem(ViewGroup container, int position) {
            // Narrows the result to the page type, returning null for anything else; this code
            // calls it outside a pager update to reach the fragment for a position.
            Object item = super.instantiateItem(container, position);
            if (item instanceof OtherProfilePageFragment) {
                return (OtherProfilePageFragment) item;
            } else {
                return null;
            }
        }
    }

    public void swipeNext() {
        // Moves one page through the pager, so the page-selected listener handles history and
        // loading as with a manual swipe.
        if (currentPosition_ < allCount - 1) {
            vp_.setCurrentItem(currentPosition_ + 1);
        }
    }

    public void swipeBack() {
        if (currentPosition_ > 0) {
            vp_.setCurrentItem(currentPosition_ - 1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starting again after being stopped begins with an empty history list.
        historyPositions_ = new ArrayList<>();
    }

    private void initFromOthers(View rootView) {
        // A single page with no page-change listener, so none of the paged loading runs in this
        // mode.
        pagerAdapter_ = new ProfilePagerAdapter(getFragmentManager(), 1);
        vp_ = rootView.findViewById(R.id.other_profile_base_vp);
        vp_.setAdapter(pagerAdapter_);
        if (getArguments().getBoolean("pict") == true) {
            goneBottomMenu();
        }
    }

    public void goneBottomMenu() {
        LogUtils.e("Mylog", "▼goneBottomMenu()");
        rootView_.findViewById(R.id.other_profile_base_frame_bottom_menu).setVisibility(View.GONE);
    }

    public void visibleBottomMenu() {
        LogUtils.e("Mylog", "▼visibleBottomMenu()");
        rootView_.findViewById(R.id.other_profile_base_frame_bottom_menu).setVisibility(View.VISIBLE);
    }

    public boolean checkReload() {
        // Returns false when the fragment is not in a usable state or the current page cannot be
        // resolved; otherwise the current page decides.
        if (!isSafe()) {
            return false;
        }

        OtherProfilePageFragment currentPage = pagerAdapter_.instantiateItem(vp_, currentPosition_);
        if (currentPage == null) {
            return false;
        }

        return currentPage.checkReload();
    }
}
