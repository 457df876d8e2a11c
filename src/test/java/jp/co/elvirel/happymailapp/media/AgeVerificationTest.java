/*
 * Three tests drive age verification against the stub server: sending an insurance card photo with
 * part painted over, a refused review told once, and a passed review pushed while the app runs.
 * Each logs a member in and passes the main screen through MediaDriver.ready before using its
 * views. State, MediaRoutes and MessagesRoutes let the test read and change the server side, such
 * as the review result and the attestation badge.
 */
package jp.co.elvirel.happymailapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoActivity;
import jp.co.elvirel.happymailapp.activity.AttestationSendPhotoTopActivity;
import jp.co.elvirel.happymailapp.activity.AttestationTopActivity;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PhotoPaintActivity;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationTopFragment;
import jp.co.elvirel.happymailapp.activity.fragment.AttestationUnderReviewingFragment;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import stubserver.State;
import stubserver.routes.MediaRoutes;
import stubserver.routes.MessagesRoutes;

/** Age verification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgeVerificationTest {
    @Test
    public void sendInsuranceCardWithNumberPaintedOver() throws Exception {
        // Boolean.getBoolean reads a system property, so running with -Dapp.log=true sends the
        // app's log to standard output.
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000008", "daiki2024"));
        // The my-page tab holds the floating verification button; the settle lets it appear before
        // the click.
        main.findViewById(R.id.maintab_footer_frame_mypage).performClick();
        AppDriver.settle(800);
        MediaDriver.ready(main).findViewById(R.id.float_btn_verification).performClick();
        AttestationTopActivity top = d.follow(AttestationTopActivity.class, 5000);
        // The document type is chosen by its visible label, the health insurance string.
        AppDriver.tap(top, top.getString(R.string.string_health_insurance));
        AttestationSendPhotoTopActivity sendTop = d.follow(AttestationSendPhotoTopActivity.class, 5000);
        sendTop.findViewById(R.id.select_from_file_btn).performClick();
        AttestationSendPhotoActivity send = d.follow(AttestationSendPhotoActivity.class, 5000);
        AppDriver.settle(500);
        send.findViewById(R.id.fragment_attestation_send_photo_iv_photo_1).performClick();
        // An 800 by 500 photo is picked for the first photo slot, which opens the paint screen for
        // it.
        MediaDriver.pick(send, MediaDriver.photo("card.jpg", 800, 500));
        PhotoPaintActivity paint = d.follow(PhotoPaintActivity.class, 5000);
        AppDriver.settle(500);
        View canvas = paint.findViewById(R.id.fragment_photo_paint_canvas);
        // One stroke from (10,10) to (100,40): down, move and up share down time t, with event
        // times t, t+10 and t+20, so the canvas reads them as a single gesture.
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 40, 0));
        paint.findViewById(R.id.btn_next).performClick();
        // The painted photo comes back to the send screen, where the upload button and the OK
        // confirmation send it.
        MediaDriver.back(d, paint, send);
        send.findViewById(R.id.btn_upload).performClick();
        AppDriver.tap(send, send.getString(R.string.btn_title_ok));
        MainTabActivity back = MediaDriver.ready(d.follow(MainTabActivity.class, 5000));

        back.findViewById(R.id.float_btn_verification).performClick();
        AttestationTopActivity again = d.follow(AttestationTopActivity.class, 5000);
        // The top screen's fragment, tagged "fragment", must now be the under-review one.
        AppDriver.waitUntil(() -> again.getSupportFragmentManager().findFragmentByTag("fragment")
                instanceof AttestationUnderReviewingFragment, 5000);
        assertNotNull(again);
    }

    @Test
    public void refusedDocumentsAreToldOnceThenTheTopScreenComesBack() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000008", "daiki2024"));
        State state = AppDriver.state();
        // The port comes from the app's base URL, so the direct request below reaches the same
        // stub server as the app.
        int port = Uri.parse(main.getString(R.string.api_hpm_base_url)).getPort();
        // documents sent earlier from this account, then refused by the staff's review
        File card = MediaDriver.photo("card.png", 300, 200);
        // A multipart POST with the session token and one PNG in file_data_1 stands for documents
        // this account sent earlier.
        Response sent = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + port + "/send_attestation.php")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("token", HpmContext.getSessionToken())
                        .addFormDataPart("file_data_1", "card.png", RequestBody.create(card, MediaType.get("image/png")))
                        .build()).build()).execute();
        // The server reports success as "error_no":0 in its JSON body.
        assertTrue(sent.body().string().contains("\"error_no\":0"));
        State.Member me = state.member("100008");
        // A refused review with its reason sets the member's attestation badge to 1 for this
        // member.
        MediaRoutes.review(state, me, false, "書類が読み取れません。");
        assertEquals(1, state.badges.get("attestation").applyAsInt(me));

        main.findViewById(R.id.maintab_footer_frame_mypage).performClick();
        AppDriver.settle(800);
        MediaDriver.ready(main).findViewById(R.id.float_btn_verification).performClick();
        AttestationTopActivity top = d.follow(AttestationTopActivity.class, 5000);
        // Confirming the refusal dialog tells the server it was seen; the badge then drops to 0
        // and the status reads "0".
        MediaDriver.tap(top, R.id.common_confirm_with_cancel_dialog_btn_ok);
        AppDriver.waitUntil(() -> state.badges.get("attestation").applyAsInt(me) == 0, 5000);
        assertEquals("0", me.get("age_attestation_status"));
        // After the notice, the top screen shows its first fragment again, where new documents can
        // be sent.
        assertTrue(top.getSupportFragmentManager().findFragmentByTag("fragment") instanceof AttestationTopFragment);
    }

    /**
     * けんた's documents are under review (his seed entry); the staff pass them while the app runs: the
     * server's ageverification topic makes the board reload when shown again, without its age notice,
     * and the passed check's popup shows once.
     */
    @Test
    public void passedReviewReloadsTheBoardAndShowsThePopup() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000006", "kenta2024"));
        // The board tutorial is turned off so the board list, with its header notice, shows.
        PreferenceUtils.updatePreference(AppDriver.app(), "tutorial_flg_need_board_list", false);
        View root = main.getWindow().getDecorView();
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_board));
        // The attention header shows while the member is not yet verified.
        AppDriver.waitUntil(() -> AppDriver.shown(root, R.id.listrow_board_header_attention) != null, 15000);
        State state = AppDriver.state();
        // The review waits until the member is subscribed to the server's topic, so the pushed
        // result reaches the running app.
        AppDriver.waitUntil(() -> MessagesRoutes.subscribed(state, state.member("100006")), 10000);
        MediaRoutes.review(state, state.member("100006"), true, "");
        // The app marks the board for reload once the passed result arrives.
        AppDriver.waitUntil(HpmContext.getInstance()::isRefreshBoard, 10000);
        AppDriver.click(main.findViewById(R.id.maintab_footer_frame_search));
        // Switching to search and back shows the board again, which reloads it.
        AppDriver.click(MediaDriver.ready(main).findViewById(R.id.maintab_footer_frame_board));
        // The passed check's popup carries the guide text for male members.
        AppDriver.waitUntil(() -> AppDriver.dialog() != null
                && AppDriver.texts(AppDriver.dialog()).contains(main.getString(R.string.string_age_verify_comp_guide_male)), 10000);
        // The server records the popup as displayed once, as "1".
        AppDriver.waitUntil(() -> MediaRoutes.displayedOnce(state, state.member("100006")).contains("1"), 5000);
        // After the reload, the board no longer shows the attention header.
        AppDriver.waitUntil(() -> AppDriver.shown(root, R.id.listrow_board_header_attention) == null, 5000);
    }
}
