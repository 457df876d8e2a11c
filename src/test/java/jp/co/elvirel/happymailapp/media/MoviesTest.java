/*
 * Drives the app under Robolectric through the movie screens and checks the outcome in the stub
 * server's state, read through AppDriver.state(). The first test picks a file from the device
 * library for the first movie slot and confirms it in the preview. It then reopens the uploaded
 * movie, checks that the player streams it from the server, and deletes it, waiting until the
 * member's movie list is empty. The second test pays for another member's profile movie. It checks
 * that the player streams the movie the server lists for that member and reads the payer's balance
 * afterwards. Each preview's VideoView is told it is ready through prepared.
 */
package jp.co.elvirel.happymailapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.activity.MovieTopActivity;
import jp.co.elvirel.happymailapp.activity.MyListActivity;
import jp.co.elvirel.happymailapp.activity.OtherProfileActivity;
import jp.co.elvirel.happymailapp.activity.ProfileMoviePreviewActivity;
import jp.co.elvirel.happymailapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Movies. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoviesTest {
    @Test
    public void chooseMovieFromLibraryUploadAndPlay() throws Exception {
        // Setting the system property app.log sends the app's log output to standard output for
        // this run.
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        // ready waits until the search tab's list has items, shows its empty notice, or is hidden.
        // It also waits until no fragment is switching or loading, because taps made before that
        // are dropped.
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000006", "kenta2024"));
        AppDriver.tapMypageMenu(main, "mypage_mylist_btn");
        MyListActivity myList = d.follow(MyListActivity.class, 5000);
        AppDriver.tap(myList, myList.getString(R.string.string_movie_title));
        MovieTopActivity top = d.follow(MovieTopActivity.class, 5000);
        AppDriver.settle(800);
        // The first movie slot, still empty for this member, opens the choice of source, and the
        // next step taps the library entry by its text.
        top.findViewById(R.id.fragment_movietop_btn_movie_1).performClick();
        AppDriver.tap(top, top.getString(R.string.string_select_library));
        // The picker's answer will point at this file. The preview is then reported ready by
        // prepared rather than by real playback.
        File clip = new File(AppDriver.app().getExternalFilesDir(null), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        MediaDriver.pick(top, clip);
        MoviePreviewActivity preview = d.follow(MoviePreviewActivity.class, 5000);
        // prepared fires the VideoView's own prepared listener before the choose control is
        // tapped.
        prepared(preview.findViewById(R.id.vv_video));
        AppDriver.tap(preview, preview.getString(R.string.string_video_controller_choose));
        // back waits for the preview to finish by its own code. If it does not, the failure lists
        // the preview's texts and those of any open dialogs.
        MediaDriver.back(d, preview, top);
        // A long settle, so the upload and the movie screen's refresh both finish before the same
        // slot is pressed again.
        AppDriver.settle(2500);
        // With a movie now held, the same slot opens the member's own movie preview instead of the
        // choice of source.
        top.findViewById(R.id.fragment_movietop_btn_movie_1).performClick();
        ProfileMoviePreviewActivity mine = d.follow(ProfileMoviePreviewActivity.class, 5000);
        AppDriver.settle(800);
        mine.findViewById(R.id.fragment_profile_movie_preview_iv_image).performClick();
        MoviePreviewActivity play = d.follow(MoviePreviewActivity.class, 5000);
        VideoView video = play.findViewById(R.id.vv_video);
        AppDriver.settle(300);
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().matches("http://.*/mov/\\d+"));
        // and deletes it from the same screen
        d.back(play, mine);
        MediaDriver.press(mine.findViewById(R.id.fragment_profile_movie_preview_btn_change));
        AppDriver.tap(mine, mine.getString(R.string.string_delete));
        MediaDriver.tap(mine, R.id.common_yesnodialog_tv_yes);
        // ArrayList::new is the fallback when the stub has no movies entry for member 100006.
        // waitUntil polls isEmpty on this same list, so it passes once the deletion has emptied
        // it.
        List<?> movies = AppDriver.state().of(AppDriver.state().member("100006"), "movies", ArrayList::new);
        AppDriver.waitUntil(movies::isEmpty, 5000);
    }

    /** たくみ pays 3pt for あや's profile movie on her profile and plays the one the server holds. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void anotherMembersProfileMovieIsPaidForAndPlayed() {
        AppDriver d = new AppDriver();
        // The preference is set before login, so the app starts with location_confirm_showed
        // already true.
        PreferenceUtils.updatePreference(AppDriver.app(), "location_confirm_showed", true);
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000005", "takumi2024"));
        // The search result is found by its visible age-and-prefecture text, and tapping it opens
        // that member's profile.
        AppDriver.tap(main, "30代半ば 福岡県");
        OtherProfileActivity other = d.follow(OtherProfileActivity.class, 10000);
        // The thumbnail labelled as movie 1 asks for payment in a yes/no dialog, which the next
        // line confirms.
        AppDriver.tap(other, other.getString(R.string.string_thumbnail_movie_prof, "1"));
        MediaDriver.tap(other, R.id.common_yesnodialog_tv_yes);
        // The pay-success frame counts only once it exists and is shown. Both null and hidden mean
        // the payment is not yet reflected.
        AppDriver.waitUntil(() -> other.findViewById(R.id.parts_media_thumbnail_frame_pay_success) != null
                && other.findViewById(R.id.parts_media_thumbnail_frame_pay_success).isShown(), 10000);
        // press looks inside the first item of the profile's movie list for the child that takes
        // taps.
        MediaDriver.press(((RecyclerView) other.findViewById(R.id.other_profile_detail_movie_rv)).getChildAt(0));
        MoviePreviewActivity play = d.follow(MoviePreviewActivity.class, 10000);
        VideoView video = play.findViewById(R.id.vv_video);
        AppDriver.waitUntil(() -> shadowOf(video).getVideoURIString() != null, 5000);
        // Member 100004 signs in on the stub and list_movie.php is asked for her movies, so the
        // expected id comes from the server's own data.
        String aya = AppDriver.state().signIn(AppDriver.state().member("100004"), "aya-phone");
        JsonObject held = AppDriver.post("list_movie.php", "token", aya, "movie_type", "0").getAsJsonArray("movie_list").get(0).getAsJsonObject();
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().endsWith("/mov/" + held.get("movie_id").getAsString()));
        // The payer's balance after the payment, read straight from the stub state.
        assertEquals(297, AppDriver.state().member("100005").points);
    }

    /** The device's player has the movie ready, as its media framework would report. */
    private static void prepared(VideoView view) {
        AppDriver.settle(300);
        // The listener the preview registered gets a fresh MediaPlayer, as the media framework
        // would pass once the source is ready. The settles on both sides let the registration and
        // the preview's reaction run.
        shadowOf(view).getOnPreparedListener().onPrepared(new MediaPlayer());
        AppDriver.settle(300);
    }
}
