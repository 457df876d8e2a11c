/*
 * Targets update_invitation_code.php, but its constructor adds no request pairs of its own.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

public class UpdateInvitationRequest extends BaseRequest {

    public UpdateInvitationRequest(Context context, Bundle data) {
        super(context, "update_invitation_code.php");
    }

}
