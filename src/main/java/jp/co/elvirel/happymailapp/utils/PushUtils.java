/*
 * Builds the Intent to launch when a push notification is opened. Without push info it targets
 * MainTabActivity with NEW_TASK and CLEAR_TOP flags and a "maintab_activity" extra. Otherwise it
 * passes the action type, message sequence id and sender sequence id to ActionTypeUtils, choosing
 * the normal or Nora handler by AppConstants.isNora.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.content.Intent;

import jp.co.elvirel.happymailapp.activity.MainTabActivity;
import jp.co.elvirel.happymailapp.constants.AppConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.GcmPushInfoEntity;

public class PushUtils {

    public static Intent getFromPushIntent(Context context, GcmPushInfoEntity pushInfo) {

        if (pushInfo == null) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("maintab_activity", true);
            intent.setClass(context, MainTabActivity.class);
            return intent;
        }

        String actionType = pushInfo.getaction_type();
        String messageSeqId = pushInfo.getmessage_seq_id();
        String fromMemberSeqId = pushInfo.getfrom_member_seq_id();

        Intent intentPush;
        if (!AppConstants.isNora) { // 一般モード
            // The application-wide HpmContext is passed here, not the context argument. The
            // trailing true is passed to both handlers alike.
            intentPush = ActionTypeUtils.handleAction(
                    HpmContext.getInstance(), actionType, messageSeqId, fromMemberSeqId, true);
        } else {
            intentPush = ActionTypeUtils.handleActionNora(
                    HpmContext.getInstance(), actionType, messageSeqId, fromMemberSeqId, true);
        }

        return intentPush;
    }
}
