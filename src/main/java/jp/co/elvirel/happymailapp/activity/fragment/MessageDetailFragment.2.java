package jp.co.elvirel.happymailapp.activity.fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.MessageDetailActivity;
import jp.co.elvirel.happymailapp.activity.SettingPushActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.DataTalkSettingResponse;
import jp.co.elvirel.happymailapp.api.response.DataVideoCallAgreeResponse;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBackWithVal;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.CallMsgEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

/**
 * Message detail screen. The header's right buttons start the voice call flow (button 1) and the
 * video call flow (button 2). Each flow branches on an icon state string from the server.
 */
public class MessageDetailFragment extends BaseFragment implements HpmContext.AvailablePointListener {
    private String callType_;
    private String nickName_;
    private String thumbnail_url_;
    private String memberSex_;
    private String to_member_id;
    private String to_member_seq_id_;
    private String from_member_seq_id_;
    private String call_voice_icon_;
    private String call_video_icon_;
    private CallMsgEntity call_voice_ng_msg_;
    private CallMsgEntity call_video_ng_msg_;
    private CallMsgEntity call_video_msg_;
    private CallMsgEntity call_voice_msg_;
    private String call_voice_button_add_text_;
    private String call_video_button_add_text_;

    @Override
    protected void setHeaderCallBacks() {
        // 右ボタン1：音声通話、右ボタン2：ビデオ通話
        CommonHeaderCallBack callBack = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn1Press() {
                // A null icon state makes the button do nothing. States other than "0", "1" and
                // "2" also fall through with no action.
                if (call_voice_icon_ == null)  {
                    return;
                } else if (call_voice_icon_.equals("0")) {
                    // State "0": call_voice_ng_msg_ must be non-null here. Only button 0 opens the
                    // support page; the other button just closes the dialog.
                    showYesNoConfirmDialog(new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int btnIndex) {
                            if (btnIndex == 0) {
                                gotoSupportWebviewActivity("52.30");
                            }
                        }
                    }, call_voice_ng_msg_.title, call_voice_ng_msg_.body, HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_ok), HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_for_users));
                } else if (call_voice_icon_.equals("1")) {
                    // State "1": the push check comes before the permission check. If permissions
                    // are missing, this press sends no talk-setting request.
                    if (!areNotificationsEnabled()) {
                        // 端末のプッシュ通知設定がＯＦＦの場合は確認ダイアログを表示する。
                        showYesNoConfirmDialog(new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int btnIndex) {
                                // Only button 1 opens notification settings. Any other button,
                                // including cancel, still goes on to the permission check and
                                // talk-setting request.
                                if (btnIndex == 1) {
                                    openNotificationSettings();
                                } else {
                                    if (!checkPermissionForMicrophoneAndBlueTooth()) {
                                        requestPermissionForMicrophoneAndBlueToothForTalkSetting();
                                    } else {
                                        callRequestDataTalkSetting("0");
                                    }
                                }
                            }
                        }, HpmContext
                                .getInstance().getResources().getString(R.string.confirm_title_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.confirm_msg_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_for_noti_setting), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_cancel));
                    } else {
                        if (!checkPermissionForMicrophoneAndBlueTooth()) {
                            requestPermissionForMicrophoneAndBlueToothForTalkSetting();
                        } else {
                            callRequestDataTalkSetting("0");
                        }
                    }
                } else if (call_voice_icon_.equals("2")) {
                        // 通話リクエストダイアログを表示する。
                        showCallingRequestDialog(new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int btnIndex) {
                                // Button 1 places the voice call. Button 0 reports status "2" with
                                // call type "0", which is sent as type "0".
                                if (btnIndex == 1) {
                                    callVoiceCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                                } else if (btnIndex == 0) {
                                    callRequestUpdateDataCallStatus("2", "0", "");
                                }
                            }
                        }, call_voice_msg_.title, call_voice_msg_.body, call_voice_button_add_text_, true);
                }
            }

            @Override
            public void onRightBtn2Press() {
                // The video flow mirrors the voice flow but checks camera permission as well and
                // uses call type "1". Keep both flows in step when changing one.
                if (call_video_icon_ == null) {
                    return;
                } else if (call_video_icon_.equals("0")) {
                    showYesNoConfirmDialog(new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int btnIndex) {
                            if (btnIndex == 0) {
                                gotoSupportWebviewActivity("52.32");
                            }
                        }
                    }, call_video_ng_msg_.title, call_video_ng_msg_.body, HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_ok), HpmContext
                            .getInstance().getResources().getString(R.string.btn_title_for_users));
                } else if (call_video_icon_.equals("1")) {
                    if (!areNotificationsEnabled()) {
                        // 端末のプッシュ通知設定がＯＦＦの場合は確認ダイアログを表示する。
                        showYesNoConfirmDialog(new CommonDialogCallBack() {
                            @Override
                            public void onResultCallBack(int btnIndex) {
                                if (btnIndex == 1) {
                                    openNotificationSettings();
                                } else {
                                    if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                                        requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                                    } else {
                                        callRequestDataTalkSetting("1");
                                    }
                                }
                            }
                        }, HpmContext
                                .getInstance().getResources().getString(R.string.confirm_title_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.confirm_msg_push_err), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_for_noti_setting), HpmContext
                                .getInstance().getResources().getString(R.string.btn_title_cancel));
                    } else {
                        if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                            requestPermissionForCameraAndMicrophoneAndBlueToothForTalkSetting();
                        } else {
                            callRequestDataTalkSetting("1");
                        }
                    }
                } else if (call_video_icon_.equals("2")) {
                    // State "2" does not show the request dialog directly. It first checks the
                    // video call agreement, passing true so the request dialog follows.
                    callRequestDataVideoCallAgree(true);
                }
            }

            @Override
            public void onBackBtnPress() {
            }
        };
        // Callbacks are registered only when hosted by a BaseFragmentActivity. Under any other
        // host the header buttons reach no handler here.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)getActivity()).setHeaderCallBackFromFragment(callBack);
        }
    }

    // 端末のプッシュ通知設定が「1」のときに通知が許可されているとみなす。
    public boolean areNotificationsEnabled() {
        // On API 19 and above, notifications count as enabled only when the stored device push
        // value is exactly "1", so that value must be non-null. Below API 19 this always returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return HpmContext.getInstance().getDevicePush().equals("1");
        }
        return true;
    }

    /**
     * データ：トーク設定の取得
     *
     * @param callType 0：音声　1：ビデオ
     */
    private void callRequestDataTalkSetting(String callType) {
        // callType_ is written before the request is sent. The success handler uses the captured
        // parameter, not this field.
        callType_ = callType;
        Requestor.getInstance().data_talk_setting(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "data_talk_setting.php"), HpmContext.getInstance().getHpmDeviceId(), to_member_seq_id_, callType)
                .enqueue(new APIEvent<DataTalkSettingResponse>() {
            @Override
            public void onSuccess(DataTalkSettingResponse model) {
                // The call type is passed through the closure, so each response keeps the type of
                // its own request even if a newer request overwrote callType_.
                dataTalkSettingSuccess(model, callType);
            }

            @Override
            public void onFailure(BaseModel model) {
                dataTalkSettingAbort(model);
            }
        });
    }

    // トーク設定の取得
    private void dataTalkSettingSuccess(DataTalkSettingResponse model, String callType) {
        // reception_time_list must be non-null. An empty list gives an empty option array.
        String[] array = model.reception_time_list.toArray(new String[0]);
        showYesNoConfirmDialogWithRadioBtn(new CommonDialogCallBackWithVal() {
            @Override
            public void onResultCallBack(int btnIndex, String val) {
                // Only button 1 sends the update, using the selected reception time in val. Cancel
                // sends nothing.
                if (btnIndex == 1) {
                    callRequestUpdateDataTalkSetting(val, callType);
                }
            }
        }, model.title, model.body, model.default_reception_time_index, array, HpmContext
                .getInstance().getResources().getString(R.string.btn_title_for_calling), HpmContext
                .getInstance().getResources().getString(R.string.btn_title_cancel));
    }

    private void dataTalkSettingAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：トーク設定の変更
     *
     * @param receptionTime 選択された時間
     * @param callType      0：音声　1：ビデオ
     */
    private void callRequestUpdateDataTalkSetting(String receptionTime, String callType) {
        Requestor.getInstance().update_data_talk_setting(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_data_talk_setting.php"), HpmContext.getInstance().getHpmDeviceId(), from_member_seq_id_, to_member_seq_id_, receptionTime, callType)
                .enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                // On success the message list reloads from position 0.
                updateDataTalkSettingSuccess();
            }

            @Override
            public void onFailure(BaseModel model) {
                updateDataTalkSettingAbort(model);
            }
        });
    }

    // トーク設定の変更
    private void updateDataTalkSettingSuccess() {
        // トーク設定の変更が成功したら、メッセージリストを再読み込みする。
        reloadMessageList(0);
    }

    private void updateDataTalkSettingAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：通話ステータスの変更
     *
     * @param status   ステータス
     * @param callType 通話種類（音声系なら0、ビデオ系なら1として送信）
     * @param reason   理由
     */
    private void callRequestUpdateDataCallStatus(String status, String callType, String reason) {
        String type;
        // Both detailed and plain call types collapse to the two-value type the server takes. For
        // example, "102" is sent as "0" and "104" as "1".
        if (callType.equals("101")
                || callType.equals("102")
                || callType.equals("0")) {
            type = "0";
        } else if (callType.equals("103")
                || callType.equals("104")
                || callType.equals("1")) {
            type = "1";
        } else {
            // An unknown call type returns silently: no request is sent and no error is shown.
            return;
        }
        // The server call takes reason, type, status in that order, which differs from this
        // method's parameter order.
        Requestor.getInstance().update_data_call_status(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_data_call_status.php"), HpmContext.getInstance().getHpmDeviceId(), from_member_seq_id_, to_member_seq_id_, reason, type, status)
                .enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                updateDataCallStatusSuccess();
            }

            @Override
            public void onFailure(BaseModel model) {
                updateDataCallStatusAbort(model);
            }
        });
    }

    private void updateDataCallStatusSuccess() {
        // ステータスの変更が成功したら、メッセージリストを再読み込みする。
        reloadMessageList(0);
    }

    private void updateDataCallStatusAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：ビデオ通話同意の取得
     *
     * @param isNeedShowingDialog 通話リクエストダイアログを表示するか
     */
    private void callRequestDataVideoCallAgree(boolean isNeedShowingDialog) {
        Requestor.getInstance().data_video_call_agree(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "data_video_call_agree.php"), HpmContext.getInstance().getHpmDeviceId())
                .enqueue(new APIEvent<DataVideoCallAgreeResponse>() {
            @Override
            public void onSuccess(DataVideoCallAgreeResponse model) {
                dataVideoCallAgreeSuccess(model, isNeedShowingDialog);
            }

            @Override
            public void onFailure(BaseModel model) {
                dataVideoCallAgreeAbort(model);
            }
        });
    }

    /**
     * call_video_first_msg_flag must be non-null. Only "1" starts the first-time guidance; any
     * other value goes straight to the call path.
     */
    private void dataVideoCallAgreeSuccess(DataVideoCallAgreeResponse model, boolean isNeedShowingDialog) {
        // 初回フラグが「1」の場合は3つの案内ダイアログを順に表示し、最後に同意を更新する。
        if (model.call_video_first_msg_flag.equals("1")) {
            // The three dialogs chain in order. Any button on one opens the next, so the user
            // cannot leave partway.
            showSimpleDialog(model.call_video_first_msg_1.title, model.call_video_first_msg_1.body, HpmContext
                    .getInstance().getResources().getString(R.string.string_next), new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int btnIndex) {
                    showSimpleDialog(model.call_video_first_msg_2.title, model.call_video_first_msg_2.body, HpmContext
                            .getInstance().getResources().getString(R.string.string_next), new CommonDialogCallBack() {
                        @Override
                        public void onResultCallBack(int btnIndex) {
                            showSimpleDialog(model.call_video_first_msg_3.title, model.call_video_first_msg_3.body, HpmContext
                                    .getInstance().getResources().getString(R.string.string_withdraw_agree), new CommonDialogCallBack() {
                                @Override
                                public void onResultCallBack(int btnIndex) {
                                    // The agreement update is sent only after the third dialog
                                    // closes, whatever button was pressed. It carries the original
                                    // dialog flag forward.
                                    callRequestUpdateDataVideoCallAgree(isNeedShowingDialog);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // With the dialog flag set, the request dialog is shown. Otherwise camera, microphone
            // and Bluetooth permissions are checked and the call is placed directly.
            if (isNeedShowingDialog) {
                showCallingRequestDialog(new CommonDialogCallBack() {
                    @Override
                    public void onResultCallBack(int btnIndex) {
                        // This is the same handling as in updateDataVideoCallAgreeSuccess. Button
                        // 1 calls; button 0 reports status "2" with type "1".
                        if (btnIndex == 1) {
                            callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                        } else if (btnIndex == 0) {
                            callRequestUpdateDataCallStatus("2", "1", "");
                        }
                    }
                }, call_video_msg_.title, call_video_msg_.body, call_video_button_add_text_, false);
            } else {
                if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                    // This uses the plain permission request, not the talk-setting variant used
                    // from the header buttons.
                    requestPermissionForCameraAndMicrophoneAndBlueTooth();
                } else {
                    callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                }
            }
        }
    }

    private void dataVideoCallAgreeAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * データ：ビデオ通話同意更新
     *
     * @param isNeedShowingDialog 通話リクエストダイアログを表示するか
     */
    private void callRequestUpdateDataVideoCallAgree(boolean isNeedShowingDialog) {
        Requestor.getInstance().update_data_video_call_agree(EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_data_video_call_agree.php"), HpmContext.getInstance().getHpmDeviceId())
                .enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel model) {
                updateDataVideoCallAgreeSuccess(isNeedShowingDialog);
            }

            @Override
            public void onFailure(BaseModel model) {
                updateDataVideoCallAgreeAbort(model);
            }
        });
    }

    /**
     * ビデオ同意の場合は 通話リクエストダイアログを表示する。
     *
     * @param needShowingDialog 通話リクエストダイアログを表示するか
     */
    private void updateDataVideoCallAgreeSuccess(boolean needShowingDialog) {
        // Once agreement is recorded, the branching matches the non-first-time path in
        // dataVideoCallAgreeSuccess.
        if (needShowingDialog) {
            showCallingRequestDialog(new CommonDialogCallBack() {
                @Override
                public void onResultCallBack(int btnIndex) {
                    if (btnIndex == 1) {
                        callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
                    } else if (btnIndex == 0) {
                        callRequestUpdateDataCallStatus("2", "1", "");
                    }
                }
            }, call_video_msg_.title, call_video_msg_.body, call_video_button_add_text_, false);
        } else {
            if (!checkPermissionForCameraAndMicrophoneAndBlueTooth()) {
                requestPermissionForCameraAndMicrophoneAndBlueTooth();
            } else {
                callVideoCall(nickName_, thumbnail_url_, to_member_id, memberSex_);
            }
        }
    }

    private void updateDataVideoCallAgreeAbort(BaseModel model) {
        super.showSimpleErrorDialog(model);
    }

    /**
     * 端末通知設定のためのビューへ移動する。
     */
    private void openNotificationSettings() {
        // Turning notifications on is delegated to the in-app push settings screen, not the system
        // settings.
        gotoSettingPushActivity();
    }

    /**
     * プッシュ通知設定画面を起動するときのリクエストコード。
     */
    private final static int PUSH_SETTING_REQUEST_CODE = 33;

    /***
     プッシュ通知設定画面へ移動する。
     */
    private void gotoSettingPushActivity() {
        // 現在の端末プッシュ設定をプロフィールに反映する。
        if (HpmContext.getInstance().getSelfProfileEntity() != null) {
            // The profile is updated only when a self profile exists. Its notify_device_push is
            // overwritten with the current device push value before the screen opens.
            HpmContext.getInstance().getSelfProfileEntity().setNotify_device_push(HpmContext.getInstance().getDevicePush());
        }
        Intent intent = new Intent(HpmContext.getInstance(), SettingPushActivity.class);

        ActivityResultCallBack callBack = new ActivityResultCallBack() {

            @Override
            public void onResultCallBack(Bundle bundle) {
                onSettingPushCallback(bundle);
            }
        };
        // 設定画面から戻ったときの結果を受け取るコールバックをアクティビティに登録する。
        if (getActivity() instanceof MessageDetailActivity) {
            ((MessageDetailActivity) getActivity()).setPushSettingCallBack(callBack);
        }
        // The callback is registered on the activity before the screen starts, using request code
        // 33. Outside MessageDetailActivity no callback is registered, so onSettingPushCallback is
        // not reached this way.
        super.callStartActivitySlideInTransition(intent, PUSH_SETTING_REQUEST_CODE);
    }
}
