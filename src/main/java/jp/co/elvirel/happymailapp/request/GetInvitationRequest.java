package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;

/**
 * 招待コードを取得するリクエストクラス
 *
 */
public class GetInvitationRequest extends BaseRequest {

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param b Bundleから受け取るパラメータ
     */
    public GetInvitationRequest(final Context context, final Bundle b) {
        // No parameters are taken from the Bundle; only the endpoint name is set.
        super(context, "get_invitation_code.php");
    }
}
