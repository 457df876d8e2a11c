/*
 * Decides, from an incoming MQTT topic and its payload, which part of the UI to refresh. Topics
 * are split on slashes: index 2 holds the member id and index 3 the kind (badge, screen or
 * ageverification), and screen topics add the screen type at index 4 and two sequence ids at
 * indexes 6 and 7. Each branch rebuilds the expected topic from MqttConstants with the member id
 * it read and acts only on an exact match. isNeedUpdateBadge answers whether a badge refresh is
 * needed, and controller turns events into UpdateViewEvent posts for the current fragment or into
 * flags on HpmContext.
 */
package jp.co.elvirel.happymailapp.mqtt;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.activity.fragment.MessageDetailFragment;
import jp.co.elvirel.happymailapp.common.EventBusHolder;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.constants.MqttConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.eventbus.MessageArrivedEvent;
import jp.co.elvirel.happymailapp.eventbus.UpdateViewEvent;
import jp.co.elvirel.happymailapp.src.typelog.ShowMatchingPopupView;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateViewController {

    /**
     * For example, a/b/123/badge splits into four parts, giving member id 123 and kind badge.
     */
    private static final int KEY_TOPIC = 3;
    private static final int KEY_MEMBER_ID = KEY_TOPIC - 1;

    private static final int KEY_SCREEN_TYPE = KEY_TOPIC + 1;
    private static final String TOPIC_TYPE_BADGE = "badge";
    private static final String TOPIC_TYPE_SCREEN = "screen";
    private static final String TOPIC_TYPE_AGE_VERIFICATION = "ageverification";

    private static final String SCREEN_TYPE_MESSAGE = "message";
    private static final String SCREEN_TYPE_TYPE = "type";


    /**
     * With KEY_SCREEN_TYPE at 4, these are indexes 6 and 7, so a/b/123/screen/message/x/10/20
     * yields 10 and 20.
     */
    private static final int KEY_MESSAGE_MY_SEQ_ID = KEY_SCREEN_TYPE + 2;
    private static final int KEY_MESSAGE_TO_SEQ_ID = KEY_SCREEN_TYPE + 3;

    /**
     * Returns true only for a badge topic whose full text equals the badge topic built from its
     * own member id, and only while EVENT_BUS.contains does not report MessageDetailFragment.
     * Topics with fewer than four parts return false.
     */
    public static boolean isNeedUpdateBadge(MessageArrivedEvent event) {
        String[] topic_items = event.getTopic().split("/");
        if (topic_items.length < KEY_TOPIC + 1) return false;
        String topic = topic_items[KEY_TOPIC];
        // Because the full strings must match, rebuilding from the topic's own member id rejects
        // badge topics with an extra segment or a different prefix.
        String badge_topic = String.format(MqttConstants.Topic.badge.getValue(), topic_items[KEY_MEMBER_ID]);
        if (!topic.equals(TOPIC_TYPE_BADGE)) {
            return false;
        } else {
            if (EventBusHolder.EVENT_BUS.contains(MessageDetailFragment.class)) {
                return false;
            } else {
                if (event.getTopic().equals(badge_topic)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a fragment. Screen-specific updates compare the fragment's simple class
     * name with literal names, so renaming one of those fragment classes silently stops its
     * updates.
     */
    public static void controller(Fragment currentFrag, MessageArrivedEvent event) {
        LogUtils.d("Mylog", " コントローラー topic = " + event.getTopic());
        if (currentFrag == null) return;
        // The same simple name is passed in each UpdateViewEvent as the target screen.
        String current_screen = currentFrag.getClass().getSimpleName();

        String[] topic_items = event.getTopic().split("/");
        if (topic_items.length < KEY_TOPIC + 1) return;
        String topic = topic_items[KEY_TOPIC];
        if (topic.equals(TOPIC_TYPE_BADGE)) {
            // バッジ反映
            String badge_topic = String.format(MqttConstants.Topic.badge.getValue(), topic_items[KEY_MEMBER_ID]);
            if (event.getTopic().equals(badge_topic)) {
                // The payload text is compared as a whole. message_append on the message detail
                // screen is skipped, and any other payload asks for a plain badge refresh.
                String message = event.getMessage().toString();
                if (current_screen.equals("MessageDetailFragment") && message.equals("message_append")) {
                    return;
                } else {
                    if (message.equals("message_append")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("update_view_type", AppConstants.UpdateViewType.badge_message_append.getValue());
                        EventBusHolder.EVENT_BUS.post(new UpdateViewEvent(current_screen, bundle));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("update_view_type", AppConstants.UpdateViewType.badge.getValue());
                        EventBusHolder.EVENT_BUS.post(new UpdateViewEvent(current_screen, bundle));
                    }
                }
            }
        } else if (topic.equals(TOPIC_TYPE_SCREEN)) {
            // 画面更新
            if (topic_items[KEY_SCREEN_TYPE].equals(SCREEN_TYPE_MESSAGE)) {
                // メッセージ画面更新
                if (topic_items.length == KEY_SCREEN_TYPE + 1) {
                    // メッセージリスト更新
                    String message_fetch_topic = String.format(MqttConstants.Topic.screen_message.getValue(), topic_items[KEY_MEMBER_ID]);
                    // Only the five-part message list topic for this member refreshes
                    // MainTabMessageFragment; other screens ignore it.
                    if (event.getTopic().equals(message_fetch_topic)) {
                        if (current_screen.equals("MainTabMessageFragment")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("update_view_type", AppConstants.UpdateViewType.screen_message.getValue());
                            EventBusHolder.EVENT_BUS.post(new UpdateViewEvent(current_screen, bundle));
                        } else {
                            // なにもしない
                        }
                    }
                } else if (topic_items.length > KEY_SCREEN_TYPE + 1) {
                    // メッセージ詳細更新
                    String message_append_topic = String.format(MqttConstants.Topic.screen_message_detail.getValue(), topic_items[KEY_MEMBER_ID], topic_items[KEY_MESSAGE_MY_SEQ_ID], topic_items[KEY_MESSAGE_TO_SEQ_ID]);
                    // The append and open topics share the member id and the two sequence ids, and
                    // both carry a JSON payload.
                    String message_open_topic = String.format(MqttConstants.Topic.screen_message_detail_open.getValue(), topic_items[KEY_MEMBER_ID], topic_items[KEY_MESSAGE_MY_SEQ_ID], topic_items[KEY_MESSAGE_TO_SEQ_ID]);
                    if (event.getTopic().equals(message_append_topic)) {
                        if (current_screen.equals("MessageDetailFragment")) {
                            try {
                                JSONObject message_info = new JSONObject(event.getMessage().toString());
                                // The ids in seq_id_list are joined with commas, so [5,6] becomes
                                // 5,6, and the two topic sequence ids go into update_view_message
                                // as 10,20 for the example topic. An empty list gives an empty
                                // string, and a payload without the key posts nothing.
                                if (message_info.has("seq_id_list")) {
                                    String seq_id_list_str = "";
                                    for (int i = 0; i < message_info.getJSONArray("seq_id_list").length(); i++) {
                                        if (i ==0 ) {
                                            seq_id_list_str = message_info.getJSONArray("seq_id_list").get(i).toString();
                                        } else {
                                            seq_id_list_str = seq_id_list_str + "," + message_info.getJSONArray("seq_id_list").get(i).toString();
                                        }
                                    }
                                    String topic_str = topic_items[KEY_MESSAGE_MY_SEQ_ID] + "," + topic_items[KEY_MESSAGE_TO_SEQ_ID];
                                    Bundle bundle = new Bundle();
                                    bundle.putString("update_view_type", AppConstants.UpdateViewType.screen_message_append.getValue());
                                    bundle.putString("update_view_message", topic_str);
                                    bundle.putString("update_view_seq_id_list", seq_id_list_str);
                                    EventBusHolder.EVENT_BUS.post(new UpdateViewEvent(current_screen, bundle));
                                }
                            } catch (JSONException e) {
                                // 不正なメッセージは無視する
                            }
                        }
                    } else if (event.getTopic().equals(message_open_topic)) {
                        if (current_screen.equals("MessageDetailFragment")) {
                            try {
                                JSONObject message_info = new JSONObject(event.getMessage().toString());
                                if (message_info.has("seq_id") && message_info.has("opened_date")) {
                                    // For the example topic with seq_id 7, the message reads
                                    // 10,20,7 followed by the opened_date text. Both keys must be
                                    // present, or nothing is posted.
                                    String topic_str = topic_items[KEY_MESSAGE_MY_SEQ_ID] + "," + topic_items[KEY_MESSAGE_TO_SEQ_ID] + "," + message_info.getString("seq_id") +"," + message_info.getString("opened_date");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("update_view_type", AppConstants.UpdateViewType.screen_message_open.getValue());
                                    bundle.putString("update_view_message", topic_str);
                                    EventBusHolder.EVENT_BUS.post(new UpdateViewEvent(current_screen, bundle));
                                }
                            } catch (JSONException e) {
                                // 不正なメッセージは無視する
                            }
                        }
                    }
                }
            } else if (topic_items[KEY_SCREEN_TYPE].equals(SCREEN_TYPE_TYPE)) {
                // type画面更新
                String coupon_type_topic = String.format(MqttConstants.Topic.screen_type.getValue(), topic_items[KEY_MEMBER_ID]);
                // A matching type topic refreshes only TypeLogFragment, but the typelist flags
                // below are set whatever screen is showing.
                if (event.getTopic().equals(coupon_type_topic)) {
                    if (current_screen.equals("TypeLogFragment")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("update_view_type", AppConstants.UpdateViewType.screen_type.getValue());
                        EventBusHolder.EVENT_BUS.post(new UpdateViewEvent(current_screen, bundle));
                    }

                    // Turns on the matching popup check and sets LoginTypeKbn to "1" on the shared
                    // typelist data.
                    HpmContext.getInstance().setDataTypelistManagerData(data -> {
                        data.setNeedCheckMatchingPopup(true);
                        data.setLoginTypeKbn("1");
                    });

                    // タイプ表示
                    if (currentFrag instanceof ShowMatchingPopupView) {
                        // The popup is shown only for fragments that both implement
                        // ShowMatchingPopupView and extend BaseFragment, which supplies
                        // showMatchingPopupIfNeeded.
                        if (!(currentFrag instanceof BaseFragment)) {
                            return;
                        }
                        BaseFragment baseFragment = (BaseFragment) currentFrag;
                        baseFragment.showMatchingPopupIfNeeded();
                    }
                }
            }
        } else if (topic.equals(TOPIC_TYPE_AGE_VERIFICATION)) {
            // 年齢確認
            String age_verification_topic = String.format(MqttConstants.Topic.ageverification.getValue(), topic_items[KEY_MEMBER_ID]);
            if (event.getTopic().equals(age_verification_topic)) {
                // No event is posted for age verification; only these two flags are set on
                // HpmContext.
                HpmContext.getInstance().setRefreshBoard(true);
                HpmContext.getInstance().setRefreshForAgeVf(true);
            }
        }
    }
}
