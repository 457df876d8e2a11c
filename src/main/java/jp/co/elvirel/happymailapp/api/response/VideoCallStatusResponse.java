/*
 * Parsed reply giving the video call status as a single int.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class VideoCallStatusResponse extends BaseModel {

    public int video_status;
}
