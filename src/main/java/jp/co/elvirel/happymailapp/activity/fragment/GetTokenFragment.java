/*
 * Fetches a one-time transfer token from the server, opens a URL built from the scheme argument
 * and that token with an ACTION_VIEW intent, and finishes the host activity. The request is sent
 * from onResume under a lock-style loading display. isRequesting_ blocks a second request while
 * one is pending. On failure an error dialog is shown, and its callback finishes the activity.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetTransferTokenResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

import retrofit2.Call;

public class GetTokenFragment extends BaseFragment {

    /**
     * The argument key under which newInstance stores the scheme and onCreateView reads it back.
     */
    private static final String ARG_FROM_SCHEME = "from_scheme";

    private String fromScheme_;
    private boolean isRequesting_;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; the scheme comes
     * back through the arguments.
     */
    public GetTokenFragment() {
    }

    /**
     * Storing the scheme in the argument bundle lets it survive fragment recreation.
     */
    public static GetTokenFragment newInstance(String fromScheme) {
        GetTokenFragment fragment = new GetTokenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FROM_SCHEME, fromScheme);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on every resume. The isRequesting_ guard only stops overlap with a request still in
     * flight.
     */
    @Override
    public void onResume() {
        super.onResume();
        callGetTransferToken();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here, before onResume sends the request, so fromScheme_ is set when openNewApp
        // formats the URL.
        fromScheme_ = getArguments().getString(ARG_FROM_SCHEME);
        return inflater.inflate(R.layout.fragment_get_token, container, false);
    }

    private void callGetTransferToken() {
        // 二重起動を阻止する
        if (isRequesting_) {
            return;
        }
        // Set before enqueue and cleared in both callbacks, so a resume during the request does
        // not send it twice.
        isRequesting_ = true;
        showDisplayLockLoading();

        API.Request service = Requestor.getInstance();
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(
                HpmContext.getInstance().getUrlResponse(), "get_transfer_token.php");
        String deviceId = HpmContext.getInstance().getHpmDeviceId();
        Call<String> call = service.get_transfer_token(url, deviceId);
        call.enqueue(new APIEvent<GetTransferTokenResponse>() {
            @Override
            public void onSuccess(GetTransferTokenResponse response) {
                // Cleared before acting on the result, so a later resume could request again.
                isRequesting_ = false;
                // Successの場合は即アプリを移行する
                openNewApp(response.onetime_token);
            }
            @Override
            public void onFailure(BaseModel response) {
                isRequesting_ = false;
                onTokenRequestError(response);
            }
        });
    }

    private void openNewApp(String token) {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The resource string is formatted with the scheme as the first argument and the token as
        // the second.
        String url = HpmContext.getInstance().getResources().getString(R.string.set_transfer_token_url, fromScheme_, token);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);

        // もういらない
        activity.finish();
    }

    private void onTokenRequestError(BaseModel response) {
        // The loading lock is only closed on the error path; the success path finishes the
        // activity instead.
        closeDisplayLockLoading();

        showSimpleErrorDialog(response, new CommonDialogCallBack() {
            @Override
            public void onResultCallBack(int requestCode) {
                // error はアプリ終了
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.finish();
            }
        });
    }
}
