/*
 * Wraps a single BadgeEntity in the public field number, with no logic of its own.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;

public class GetBadgeNumberResponse extends BaseModel {
    public BadgeEntity number;
}
