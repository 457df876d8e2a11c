/*
 * Drives the picture screens under Robolectric and checks each outcome in the stub server's member
 * records. The tests cover uploading a profile picture from the library and from the camera,
 * making the second picture main, hiding and showing it, uploading and deleting album pictures,
 * and loading the album's second page. Most tests log in, wait with MediaDriver.ready, reach the
 * picture screen through openPictureTop and, for the album, continue through openAlbum. Pictures
 * are made by MediaDriver.photo and either handed back through MediaDriver.pick or written to the
 * URI the camera request names. Several tests add photos to the stub member's list before opening
 * a screen, so the app loads that data.
 */
package jp.co.elvirel.happymailapp.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.PhotoTrimActivity;
import jp.co.elvirel.happymailapp.activity.PictureAlbumActivity;
import jp.co.elvirel.happymailapp.activity.PicturePreviewActivity;
import jp.co.elvirel.happymailapp.activity.PictureTopActivity;
import jp.co.elvirel.happymailapp.activity.ProfilePhotoUploadActivity;
import jp.co.elvirel.happymailapp.activity.SetSelfIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import stubserver.State;

/** Pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {
    @Test
    public void uploadProfilePictureFromLibrary() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000007", "shota2024"));
        // openPictureTop goes through my page and waits for it again before tapping the thumbnail.
        PictureTopActivity top = openPictureTop(d, main);
        AppDriver.settle(1000);
        // The first slot is pressed while it has no picture, so it offers the choice of source
        // instead of a preview.
        MediaDriver.press(top.findViewById(R.id.fragment_picturetop_btn_picture_1));
        AppDriver.tap(top, top.getString(R.string.string_select_library));
        // A 640×480 picture; the .jpg suffix makes photo write it as JPEG.
        File f = MediaDriver.photo("beach.jpg", 640, 480);
        MediaDriver.pick(top, f);
        // A picked picture goes to the trim screen first, and its right header button confirms the
        // crop.
        PhotoTrimActivity trim = d.follow(PhotoTrimActivity.class, 5000);
        AppDriver.settle(500);
        trim.findViewById(R.id.common_header_view_btn_right_1).performClick();
        MediaDriver.back(d, trim, top);
        State.Member me = AppDriver.state().member("100007");
        // The upload reaches the stub asynchronously, so this polls until the member holds exactly
        // one photo.
        AppDriver.waitUntil(() -> me.photos.size() == 1, 5000);
        assertEquals("profile", me.photos.get(0).kind);
        // A long settle lets the picture screen refresh before its texts are read for the label of
        // a main picture.
        AppDriver.settle(3000);
        assertTrue(AppDriver.texts(top).toString(), AppDriver.texts(top).contains(top.getString(R.string.string_seted_main)));
    }

    @Test
    public void registerProfilePhotoWithCamera() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        d.loginToMain("08000000003", "yui12345");
        // The camera permission is granted up front, so the next started activity is the capture
        // request itself.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        // nothing in the app opens this step of the registration: it is started as an intent would
        ProfilePhotoUploadActivity upload = d.launch(ProfilePhotoUploadActivity.class,
                new Intent(AppDriver.app(), ProfilePhotoUploadActivity.class).putExtra("intent_user_sex", "2"));
        // Lets the upload screen lay out before its complete button is read.
        AppDriver.settle(800);
        // Complete stays disabled while no photo has been set.
        assertTrue(!upload.findViewById(R.id.btn_complete).isEnabled());
        upload.findViewById(R.id.layout_upload_photo).performClick();
        AppDriver.tap(upload, upload.getString(R.string.string_take_shot_camera));
        // the camera app writes its shot where it was asked to
        ShadowActivity.IntentForResult shot = shadowOf(upload).getNextStartedActivityForResult();
        // The request must be an image capture, and its EXTRA_OUTPUT URI is where the app will
        // read the shot.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // A 480×640 portrait picture, written first to a file and then copied to the camera's
        // output URI.
        File taken = MediaDriver.photo("shot.jpg", 480, 640);
        try (OutputStream out = AppDriver.app().getContentResolver()
                .openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
            out.write(Files.readAllBytes(taken.toPath()));
        }
        // The camera answers RESULT_OK with no data intent, so the app must read the file it named
        // in the request.
        AppDriver.returnTo(upload, () -> shadowOf(upload).receiveResult(shot.intent, Activity.RESULT_OK, null));
        PhotoTrimActivity trim = d.follow(PhotoTrimActivity.class, 5000);
        AppDriver.settle(500);
        trim.findViewById(R.id.common_header_view_btn_right_1).performClick();
        // After the trim closes itself, the test returns to the upload screen, which now holds the
        // photo.
        MediaDriver.back(d, trim, upload);
        // With a photo set, complete leads on to the self-introduction step.
        upload.findViewById(R.id.btn_complete).performClick();
        d.follow(SetSelfIntroduceActivity.class, 5000);
        State.Member me = AppDriver.state().member("100003");
        // Exactly one photo, so the camera path uploaded once, as a profile picture.
        assertEquals(1, me.photos.size());
        assertEquals("profile", me.photos.get(0).kind);
    }

    @Test
    public void secondPictureMadeMainInPreview() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000006", "kenta2024"));
        State.Member me = AppDriver.state().member("100006");
        // The second picture's id is read before the change, so it can be compared after the stub
        // reorders the list.
        long second = me.photos.get(1).id;
        PictureTopActivity top = openPictureTop(d, main);
        AppDriver.settle(1000);
        // The second slot already holds a picture, so it opens that picture's preview directly.
        MediaDriver.press(top.findViewById(R.id.fragment_picturetop_btn_picture_2));
        PicturePreviewActivity preview = d.follow(PicturePreviewActivity.class, 5000);
        AppDriver.settle(500);
        MediaDriver.press(preview.findViewById(R.id.fragment_picture_preview_btn_setteing_main));
        MediaDriver.tap(preview, R.id.common_yesnodialog_tv_yes);
        MediaDriver.back(d, preview, top);
        // Making a picture main moves it to the front of the stub's photo list.
        assertEquals(second, me.photos.get(0).id);
        AppDriver.settle(1000);
        MediaDriver.press(top.findViewById(R.id.fragment_picturetop_btn_picture_1));
        PicturePreviewActivity again = d.follow(PicturePreviewActivity.class, 5000);
        // The first slot now previews that same picture, passed by id in the picture_id extra.
        assertEquals(String.valueOf(second), again.getIntent().getStringExtra("picture_id"));
        // The make-main button is gone because the picture shown is already main.
        assertEquals(View.GONE, again.findViewById(R.id.fragment_picture_preview_btn_setteing_main).getVisibility());
    }

    @Test
    public void hideThenShowPictureInPreview() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000006", "kenta2024"));
        // The Photo object is kept, so each round checks the kind on the same instance that the
        // stub changes.
        State.Photo second = AppDriver.state().member("100006").photos.get(1);
        PictureTopActivity top = openPictureTop(d, main);
        // These are paired by index: round 0 presses publish off and expects profile_hidden, and
        // round 1 presses publish on and expects profile again.
        int[] buttons = {R.id.fragment_picture_preview_btn_publish_off, R.id.fragment_picture_preview_btn_publish_on};
        String[] kinds = {"profile_hidden", "profile"};
        for (int i = 0; i < buttons.length; i++) {
            // Each round reopens the preview from the picture screen, because back leaves the test
            // on top after every change.
            AppDriver.settle(1000);
            MediaDriver.press(top.findViewById(R.id.fragment_picturetop_btn_picture_2));
            PicturePreviewActivity preview = d.follow(PicturePreviewActivity.class, 5000);
            View button = preview.findViewById(buttons[i]);
            // The test waits until this round's button is shown before pressing it.
            AppDriver.waitUntil(button::isShown, 5000);
            MediaDriver.press(button);
            MediaDriver.tap(preview, R.id.common_yesnodialog_tv_yes);
            MediaDriver.back(d, preview, top);
            assertEquals(kinds[i], second.kind);
        }
    }

    @Test
    public void albumPictureUploadedFromLibrary() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000007", "shota2024"));
        PictureTopActivity top = openPictureTop(d, main);
        PictureAlbumActivity album = openAlbum(d, top);
        AppDriver.settle(800);
        MediaDriver.press(album.findViewById(R.id.fragment_picture_albumtop_btn_upload));
        AppDriver.tap(album, album.getString(R.string.string_select_library));
        // flower.png: the suffix makes photo write PNG, and the picker hands it to the album
        // screen.
        MediaDriver.pick(album, MediaDriver.photo("flower.png", 480, 640));
        PicturePreviewActivity preview = d.follow(PicturePreviewActivity.class, 5000);
        AppDriver.settle(500);
        // Send closes the preview, and the album then uploads the picture.
        MediaDriver.press(preview.findViewById(R.id.fragment_picture_preview_btn_send));
        // the closed preview's result (is_send_ok) goes back to the album (516), which uploads the picture
        MediaDriver.back(d, preview, album);
        State.Member me = AppDriver.state().member("100007");
        // Polls for up to 8 s for any photo of kind album in the stub member's list.
        AppDriver.waitUntil(() -> me.photos.stream().anyMatch(p -> p.kind.equals("album")), 8000);
        // the album reloads its grid when it is opened again (it keeps what it had after an upload)
        AppDriver.settle(2500);
        // Leaving the album and opening it again from the album tab makes it reload its grid from
        // the stub.
        d.back(album, top);
        top.findViewById(R.id.fragment_picturetop_frame_album).performClick();
        PictureAlbumActivity again = d.follow(PictureAlbumActivity.class, 5000);
        RecyclerView grid = again.findViewById(R.id.fragment_picture_albumtop_rv_album);
        // The adapter count checks the data, and the child count checks that the one cell was
        // actually laid out.
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1, 5000);
    }

    @Test
    public void albumPictureDeletedInDeleteMode() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000007", "shota2024"));
        State state = AppDriver.state();
        State.Member me = state.member("100007");
        // Three album photos are added straight to the stub, each with a fresh id from nextId,
        // before the album is opened.
        for (int i = 0; i < 3; i++) me.photos.add(new State.Photo(state.nextId(), me.id, "album"));
        // The first album photo in list order, expected to be the one shown in grid cell 0 and
        // removed by the delete.
        State.Photo first = me.photos.stream().filter(p -> p.kind.equals("album")).findFirst().get();
        PictureTopActivity top = openPictureTop(d, main);
        PictureAlbumActivity album = openAlbum(d, top);
        RecyclerView grid = album.findViewById(R.id.fragment_picture_albumtop_rv_album);
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 3 && grid.getChildCount() == 3, 5000);
        // The header's right button switches the album into delete mode, where tapping a thumbnail
        // selects it.
        album.findViewById(R.id.common_header_view_btn_right_1).performClick();
        AppDriver.settle(300);
        grid.getChildAt(0).findViewById(R.id.griditem_gallary_iv_thumbnail).performClick();
        AppDriver.settle(300);
        MediaDriver.press(album.findViewById(R.id.fragment_picture_albumtop_btn_delete));
        MediaDriver.tap(album, R.id.common_yesnodialog_tv_yes);
        // contains compares against the same object, so this passes once the stub has removed that
        // photo.
        AppDriver.waitUntil(() -> !me.photos.contains(first), 5000);
        // Two of the three album photos remain.
        assertEquals(2, me.photos.stream().filter(p -> p.kind.equals("album")).count());
    }

    @Test
    public void albumLoadsItsSecondPageAtTheEnd() throws Exception {
        if (Boolean.getBoolean("app.log")) ShadowLog.stream = System.out;
        AppDriver d = new AppDriver();
        MainTabActivity main = MediaDriver.ready(d.loginToMain("08000000007", "shota2024"));
        State state = AppDriver.state();
        State.Member me = state.member("100007");
        // Fifty album photos, more than the album's first page shows.
        for (int i = 0; i < 50; i++) me.photos.add(new State.Photo(state.nextId(), me.id, "album"));
        PictureTopActivity top = openPictureTop(d, main);
        top.findViewById(R.id.fragment_picture_photo_album_tab).performClick();
        AppDriver.settle(800);
        // The album tab's count reads 50 followed by the thumbnail unit.
        assertTrue(AppDriver.texts(top).contains("50" + top.getString(R.string.unit_thumbnail)));
        top.findViewById(R.id.fragment_picturetop_frame_album).performClick();
        PictureAlbumActivity album = d.follow(PictureAlbumActivity.class, 5000);
        RecyclerView grid = album.findViewById(R.id.fragment_picture_albumtop_rv_album);
        // The first page holds 48 items. Scrolling to the last of them, index 47, makes the album
        // fetch the next page, bringing the count to 50.
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 48, 5000);
        grid.scrollToPosition(47);
        AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() == 50, 5000);
        // Scrolling to the true end, index 49, must not fetch more, so the count stays at 50.
        grid.scrollToPosition(49);
        AppDriver.settle(500);
        assertEquals(50, grid.getAdapter().getItemCount());
    }

    /** The picture screen's album tab, then its album. */
    private static PictureAlbumActivity openAlbum(AppDriver d, PictureTopActivity top) {
        // The album tab must show before its album frame can be tapped, hence the settle in
        // between.
        top.findViewById(R.id.fragment_picture_photo_album_tab).performClick();
        AppDriver.settle(800);
        top.findViewById(R.id.fragment_picturetop_frame_album).performClick();
        return d.follow(PictureAlbumActivity.class, 5000);
    }

    /** My page's own picture opens the picture screen. */
    private static PictureTopActivity openPictureTop(AppDriver d, MainTabActivity main) {
        // The footer opens my page, and ready waits for it to finish loading before its thumbnail
        // is tapped.
        main.findViewById(R.id.maintab_footer_frame_mypage).performClick();
        AppDriver.settle(800);
        MediaDriver.ready(main).findViewById(R.id.maintab_mypage_iv_thumbnail).performClick();
        return d.follow(PictureTopActivity.class, 5000);
    }
}
