/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), a sign-in service that is not served
 * here. Phone sign-in is handed to the app's own server (the stub server in stubs/server), which
 * plays the SMS gateway: sms_send.php makes and "sends" a code for a number, sms_verify.php checks
 * a verification id with the code typed and answers the signed-in uid. This class checks nothing
 * itself: sign-in succeeds only when the server accepts the code.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.IOException;

import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        post("sms_verify.php", new String[]{"verification_id", credential.verificationId, "code", credential.smsCode}, new Reply() {
            @Override
            public void onReply(JSONObject json, Exception error) {
                if (error != null) {
                    source.setException(error);
                    return;
                }
                final FirebaseUser user = new FirebaseUser(json.optString("uid"));
                currentUser = user;
                source.setResult(new AuthResult() {
                    @Override
                    public FirebaseUser getUser() {
                        return user;
                    }
                });
            }
        });
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }

    interface Reply {
        /** json when the server answered error_no 0, else error. */
        void onReply(JSONObject json, Exception error);
    }

    /** Posts the device, its session and the given pairs to the app's server; replies on the main thread. */
    static void post(String endPoint, String[] pairs, final Reply reply) {
        final Handler main = new Handler(Looper.getMainLooper());
        FormBody.Builder form = new FormBody.Builder()
                .add("device_id", HpmContext.getInstance().getHpmDeviceId())
                .add("token", HpmContext.getSessionToken() == null ? "" : HpmContext.getSessionToken());
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        Request request = new Request.Builder()
                .url(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), endPoint))
                .post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> reply.onReply(null, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = null;
                Exception error;
                try {
                    json = new JSONObject(response.body().string());
                    error = json.optInt("error_no", -1) == 0 ? null
                            : new FirebaseAuthException(json.optString("error_msg", "sign-in refused"));
                } catch (Exception e) {
                    error = e;
                }
                final JSONObject answer = json;
                final Exception failure = error;
                main.post(() -> reply.onReply(answer, failure));
            }
        });
    }

    /** The server refused (wrong code, unknown id, bad number). */
    public static class FirebaseAuthException extends com.google.firebase.FirebaseException {
        public FirebaseAuthException(String message) {
            super(message);
        }
    }
}
