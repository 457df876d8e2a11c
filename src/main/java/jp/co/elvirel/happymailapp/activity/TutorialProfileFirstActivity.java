/*
 * Loads the profile tutorial's list from the server and then picks the next step. The first
 * profile opens in the second fragment, an empty list jumps straight to the third activity, and a
 * failed request goes to the main tab screen after an error dialog. The request is queued when the
 * screen is created, and a lock loading covers the screen until either callback closes it. The
 * list, the content entity and the search box message are stored in the shared context before
 * either branch is taken, so later screens can read them from there.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.TutorialProfileSecondFragment;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListProfileTutorialResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.constants.ActionTypeListProfile;
import jp.co.elvirel.happymailapp.constants.ApiSendParameters;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.StringUtils;

/**
 * プロフィール画面チュートリアルの最初の画面。チュートリアル用のプロフィール一覧を取得し、
 * その先頭の会員のプロフィールでセカンドFragment(手順03〜06)を表示する。
 * 一覧・説明文・検索ボックスの文言は HpmContext に保持し、サード画面が使う。
 */
public class TutorialProfileFirstActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            // title非表示
            findViewById(R.id.activity_default_header).setVisibility(View.GONE);
            // The header is hidden first; the fragment is placed only once the response arrives.
            callRequestListProfileTutorial();
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + this.getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    private void callRequestListProfileTutorial() {
        // Sends the device id, the session token, the gallery action type as a string and the
        // requested profile fields as JSON; the remaining parameters are passed as fixed strings.
        Requestor.getInstance().list_profile_tutorial(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "list_profile_tutorial.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                HpmContext.getSessionToken(),
                String.valueOf(ActionTypeListProfile.CODE_GALLERY.getType()),
                "0",
                HpmContext.getInstance().getLocationConvertString(),
                "", "", "", "",
                "0",
                "48",
                "",
                StringUtils.setFieldListJson(ApiSendParameters.PROFILEFIELDS_GET_LIST)
        ).enqueue(new APIEvent<ListProfileTutorialResponse>() {
            @Override
            public void onSuccess(ListProfileTutorialResponse response) {
                listProfileTutorialSuccess(response);
            }

            @Override
            public void onFailure(BaseModel error) {
                closeDisplayLockLoading();
                // チュートリアルを出さずにメイン画面へ
                showSimpleErrorDialog(error, new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int which) {
                        Intent intent = new Intent(HpmContext.getInstance(), MainTabActivity.class);
                        // If a main tab instance already exists in the task, CLEAR_TOP closes the
                        // activities above it before it is shown; finish then closes this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        // Shown after the request is queued; both callbacks close it.
        showDisplayLockLoading();
    }

    private void listProfileTutorialSuccess(ListProfileTutorialResponse response) {
        closeDisplayLockLoading();
        HpmContext context = HpmContext.getInstance();
        // A null list is stored as an empty list and a null message as an empty string, so the
        // emptiness check below and later readers never see null.
        context.setArrayProfileListTutorial(response.profile_list != null ? response.profile_list : new ArrayList<ListProfileEntity>());
        context.setPcontentEntity(response.p_content);
        context.setTutorialMap("search_box_msg", response.search_box_msg != null ? response.search_box_msg : "");

        // Reads the stored list back, so an empty list and a null list in the response both take
        // this branch.
        if (context.getArrayProfileListTutorial().isEmpty()) {
            // 見せるプロフィールがなければ一覧の説明(サード画面)へ
            Intent intent = new Intent(context, TutorialProfileThirdActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }
        // Only the first profile of a non-empty list is shown here; the whole list stays in the
        // context.
        loadFragment(context.getArrayProfileListTutorial().get(0));
    }

    /**
     * Same extras as the other-profile screen gets from a list row; the sex stays a code ("1"/"2").
     */
    private void loadFragment(ListProfileEntity profile) {
        // Most values come from the converted copy, but sex and location are read from the raw
        // entity, with null turned into an empty string.
        ListProfileEntity prof = HpmContext.getInstance().getConvertListProfileEntityToString(profile, true);
        Bundle bundle = new Bundle();
        bundle.putString("member_seq_id", prof.getMember_seq_id());
        bundle.putString("member_nickname", prof.getMember_nickname());
        bundle.putString("member_age", prof.getMember_age());
        bundle.putString("member_area", prof.getMember_residence());
        bundle.putString("member_sex", profile.getMember_sex() != null ? profile.getMember_sex() : "");
        bundle.putString("member_last_loged_in", prof.getMember_last_loged_in());
        bundle.putString("member_comment", prof.getMember_comment());
        bundle.putString("member_location", profile.getMember_location() != null ? profile.getMember_location() : "");
        bundle.putString("member_thumbnail", prof.getMember_thumbnail());

        TutorialProfileSecondFragment fragment = new TutorialProfileSecondFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(R.id.activity_default_container, fragment, "fragment");
        ft.commit();
    }

    /**
     * チュートリアルは完了かスキップで閉じる
     */
    @Override
    protected boolean pressBackKeyHandle() {
        // Returns true with no further step, so back does not close this screen.
        return true;
    }
}
