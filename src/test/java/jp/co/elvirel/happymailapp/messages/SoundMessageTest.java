/*
 * Drives the conversation screen's voice recorder with a fake microphone and checks the stub
 * server's messages and points to see what is sent and what a voice row does when tapped. Each
 * test opens the conversation through MessagesDriver and, when it records, calls record(), which
 * grants permissions, installs an audio source, opens the recorder and holds its button for a
 * given time. The tests read the server's State directly, both to assert and to arrange (a
 * partner's voice attachment, lowered points). The audio source is static, so micOff clears it
 * after each test.
 */
package jp.co.elvirel.happymailapp.messages;

import static jp.co.elvirel.happymailapp.messages.MessagesDriver.HARUKA;
import static jp.co.elvirel.happymailapp.messages.MessagesDriver.ME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.elvirel.happymailapp.AppDriver;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;

import stubserver.State;
import stubserver.routes.MessagesRoutes;
import stubserver.routes.MessagesRoutes.Msg;

/** In a conversation, a voice recorded while the button is held 5 s or more goes to the partner, and its row plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundMessageTest {
    @After
    public void micOff() {
        // The source is process-wide, so without this a later test would still hear this test's
        // tone.
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void heldRecorderSendsVoiceAndItsRowPlaysIt() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "声を聞かせて");
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        // The list is read once and its size is checked again below, so the test expects the
        // server to add to this same list object.
        List<Msg> all = MessagesRoutes.messages(AppDriver.state());
        record(detail, 5500); // held past the 5 s the recorder asks (it counts wall-clock time)

        // Two means the opening message plus the voice; the short-hold test asserts that the
        // opening alone counts 1, so index 1 is the new message.
        AppDriver.waitUntil(() -> all.size() == 2, 10000);
        // Joining sender and receiver lets one assert check the direction at both ends.
        assertEquals(ME + ">" + HARUKA, all.get(1).from + ">" + all.get(1).to);
        assertFalse(all.get(1).sound.isEmpty());
        // its row shows a voice and plays it from the address the server gives
        View[] row = {null};
        // The one-element array lets the lambda hand the found row back; the wait retries until my
        // own attachment frame is shown.
        AppDriver.waitUntil(() -> (row[0] = AppDriver.shown(detail.getWindow().getDecorView(), R.id.listrow_messagedetail_frame_temp_self)) != null, 10000);
        ImageView icon = row[0].findViewById(R.id.listrow_messagedetail_iv_temp_self);
        // Compares the drawable's source resource, so a row with any other icon fails.
        assertEquals(R.drawable.sound_appended_btn, shadowOf(icon.getDrawable()).getCreatedFromResId());
        AppDriver.click(row[0]);
        AppDriver.waitUntil(() -> detail.getCommonSoundPlayDialog() != null, 10000);
    }

    /** The recorder's rule: a voice held under 5 s is refused, and nothing goes to the partner. */
    @Test
    public void tooShortHoldSendsNothing() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "声を聞かせて");
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        record(detail, 1500);
        AppDriver.waitUntil(() -> MessagesDriver.shows(detail, detail.getString(R.string.confirm_msg_message_is_shortest)), 10000);
        // Gives a late send time to reach the server before the count is checked.
        AppDriver.settle(500);
        assertEquals(1, MessagesRoutes.messages(AppDriver.state()).size());
    }

    /** A partner's voice: its row plays it for the receiver's points; one short of them gets the app's point refusal and pays nothing. */
    @Test
    public void partnersVoicePlaysForPointsOrIsRefused() throws Exception {
        AppDriver d = new AppDriver();
        MainTabActivity main = MessagesDriver.messageTab(d, HARUKA, "声を送るね");
        State s = AppDriver.state();
        // Adds a sound attachment from the partner to me, under a fresh id, before the
        // conversation opens, so the first load shows it.
        MessagesRoutes.attach(s, s.member(HARUKA), ME, "sound", String.valueOf(s.nextId()));
        MessageDetailActivity detail = MessagesDriver.open(d, main, "はるか");
        View[] row = {null};
        AppDriver.waitUntil(() -> (row[0] = AppDriver.shown(detail.getWindow().getDecorView(), R.id.listrow_messagedetail_frame_temp_other)) != null, 10000);
        AppDriver.click(row[0]);
        // Waits for the inner Dialog too, since the close button is found through it below.
        AppDriver.waitUntil(() -> detail.getCommonSoundPlayDialog() != null && detail.getCommonSoundPlayDialog().getDialog() != null, 10000);
        // The play is paid for on the server before the dialog shows.
        assertEquals(297, s.member(ME).points);
        AppDriver.click(detail.getCommonSoundPlayDialog().getDialog().findViewById(R.id.common_sound_play_btn_close));

        // Two is one below the 3 pt that the refusal text names as needed.
        s.member(ME).points = 2;
        AppDriver.click(row[0]);
        AppDriver.waitUntil(() -> MessagesDriver.shows(detail, "ポイントが不足しています。(必要: 3pt / 所持: 2pt)"), 10000);
        assertEquals(2, s.member(ME).points);
    }

    /** Holds the recorder's button for ms while the microphone hears a tone at about a device's pace. */
    private static void record(MessageDetailActivity detail, long ms) {
        // Granted before the voice button, so the recorder does not stop to ask.
        shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
                // A nonzero sine tone of amplitude 8000, well inside the short range, filling
                // exactly the requested span.
                for (int i = 0; i < size; i++) buf[offset + i] = (short) (8000 * Math.sin(i / 4.0));
                try {
                    // The sleep keeps each read from returning at once, so the recorder's read
                    // loop does not spin.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        detail.findViewById(R.id.fragment_messagedetail_btn_voice).performClick();
        AppDriver.waitUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().findViewById(R.id.common_sound_rec_btn_rec) != null, 10000);
        Dialog recorder = AppDriver.dialog();
        View button = recorder.findViewById(R.id.common_sound_rec_btn_rec);
        TextView notice = recorder.findViewById(R.id.common_sound_rec_tv_notice);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Waiting for the recording notice makes the hold below count from when recording has
        // started, not from the touch.
        AppDriver.waitUntil(() -> notice.getText().toString().equals(detail.getString(R.string.string_recoding)), 10000);
        // The recorder judges this hold against its 5 s rule: 5500 passes and 1500 is refused.
        AppDriver.settle(ms);
        // Releasing ends the recording and lets the recorder accept or refuse it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
