/*
 * Each of three sends in one conversation is checked against the stub server's message list, which
 * grows by one per message. The library photo and the camera shot pass through the trim screen,
 * and the library movie passes through the movie preview. Each screen finishes by its own code
 * before the test returns to the conversation. pick answers the picker's request with a file, and
 * asked finds that request by skipping requests aimed at the app's own screens.
 */
package jp.co.elvirel.happymailapp.messages;

import static jp.co.elvirel.happymailapp.messages.MessagesDriver.HARUKA;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.MoviePreviewActivity;
import jp.co.elvirel.happymailapp.activity.PhotoTrimActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.routes.MessagesRoutes;
import stubserver.routes.MessagesRoutes.Msg;

/** In a conversation, a photo and a movie from the device's library and a photo from the camera go to the partner as messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentsTest {
    @Test
    public void photoAndMovieFromLibraryAreSent() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "写真ある？");
        // The conversation opens from the message tab by the partner's display name.
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        // all is the stub's message list and starts with the one message from messageTab. Each
        // send then raises its size to 2, 3 and 4.
        List<Msg> all = MessagesRoutes.messages(AppDriver.state());

        detail.findViewById(R.id.fragment_messagedetail_btn_select_photo).performClick();
        File photo = new File(AppDriver.app().getExternalFilesDir(null), "cat.jpg");
        // A blank 320×240 bitmap, saved as JPEG and reused later as the camera's shot.
        Bitmap bmp = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // pick waits, through asked, for the library request and answers it with this file's URI.
        pick(detail, photo);
        PhotoTrimActivity trim = d.follow(PhotoTrimActivity.class, 10000);
        AppDriver.settle(500);
        trim.findViewById(R.id.common_header_view_btn_right_1).performClick();
        // The trim closes itself after confirming, and only then does the test return to the
        // conversation.
        AppDriver.waitUntil(trim::isFinishing, 10000);
        d.backTo(trim, detail);
        AppDriver.waitUntil(() -> all.size() == 2, 10000);
        // Sender and receiver are joined into one string, so a failure shows both ends at once.
        assertEquals(ME + ">" + HARUKA, all.get(1).from + ">" + all.get(1).to);
        assertFalse(all.get(1).photo.isEmpty());

        detail.findViewById(R.id.fragment_messagedetail_btn_select_movie).performClick();
        File clip = new File(AppDriver.app().getExternalFilesDir(null), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The file the picker's answer will point at.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        pick(detail, clip);
        MoviePreviewActivity preview = d.follow(MoviePreviewActivity.class, 10000);
        AppDriver.settle(300);
        VideoView video = preview.findViewById(R.id.vv_video);
        // Fires the listener the preview registered, as the framework would once the movie is
        // ready, before choose is tapped.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        AppDriver.settle(300);
        AppDriver.tap(preview, preview.getString(R.string.string_video_controller_choose));
        AppDriver.waitUntil(preview::isFinishing, 10000);
        d.backTo(preview, detail);
        AppDriver.waitUntil(() -> all.size() == 3, 10000);
        assertFalse(all.get(2).movie.isEmpty());

        // a photo taken with the camera app, which writes its shot where the app asks
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.CAMERA);
        detail.findViewById(R.id.fragment_messagedetail_btn_take_media).performClick();
        // The take-media button offers photo or movie, and the photo entry leads to the camera
        // request.
        AppDriver.tap(detail, detail.getString(R.string.string_take_shot_photo));
        Intent shot = asked(detail);
        // The request must be an image capture, whose EXTRA_OUTPUT names where the app expects the
        // shot.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The earlier cat.jpg bytes become the shot at the URI the app asked for.
        try (OutputStream out = AppDriver.app().getContentResolver().openOutputStream(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class))) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        // RESULT_OK with null data: the app reads the shot from its own EXTRA_OUTPUT URI.
        shadowOf(detail).receiveResult(shot, Activity.RESULT_OK, null);
        trim = d.follow(PhotoTrimActivity.class, 10000);
        AppDriver.settle(500);
        trim.findViewById(R.id.common_header_view_btn_right_1).performClick();
        AppDriver.waitUntil(trim::isFinishing, 10000);
        d.backTo(trim, detail);
        AppDriver.waitUntil(() -> all.size() == 4, 10000);
        // The fourth message carries the camera photo.
        assertFalse(all.get(3).photo.isEmpty());
    }

    /** The system picker's answer: the file the user chose, to the screen that asked for it. */
    private static void pick(Activity a, File f) {
        // Answers with RESULT_OK and a data intent holding the file's URI, then settles so the
        // screen can handle it.
        shadowOf(a).receiveResult(asked(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppDriver.settle(500);
    }

    /** What the screen asked of another app (the picker, the camera). */
    private static Intent asked(Activity a) {
        ShadowActivity sa = shadowOf(a);
        // A one-element array lets the polling lambda keep the request it found between rounds.
        ShadowActivity.IntentForResult[] asked = {null};
        AppDriver.waitUntil(() -> {
            // the app's own screens (this conversation, the trim) and a permission question are not the picker
            while (asked[0] == null && sa.peekNextStartedActivityForResult() != null) {
                // Every request taken while searching is consumed, so skipped ones are not seen
                // again.
                ShadowActivity.IntentForResult next = sa.getNextStartedActivityForResult();
                // Only an implicit intent, with neither component nor package, counts as the
                // picker or the camera.
                if (next.intent.getComponent() == null && next.intent.getPackage() == null) asked[0] = next;
            }
            // The first matching request ends both the loop and the wait. Otherwise the test polls
            // again, for up to 10 s.
            return asked[0] != null;
        }, 10000);
        return asked[0].intent;
    }
}
