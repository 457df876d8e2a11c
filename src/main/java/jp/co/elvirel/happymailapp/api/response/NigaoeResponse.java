/*
 * Parsed reply carrying entry_flg, title and body; getEntryFlg converts the flag with
 * Integer.parseInt, which throws when it is null or not numeric.
 */
package jp.co.elvirel.happymailapp.api.response;

import jp.co.elvirel.happymailapp.api.model.BaseModel;

public class NigaoeResponse extends BaseModel {

    public String entry_flg;
    public String title;
    public String body;

    public int getEntryFlg() {
        return Integer.parseInt(entry_flg);
    }

}
