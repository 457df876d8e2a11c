/*
 * Wraps a list of UnSentDataInfo in one Serializable object so UnSentDataFile can write and read
 * the whole list with a single object stream call.
 */
package jp.co.elvirel.happymailapp.data.local;

import java.io.Serializable;
import java.util.ArrayList;

import jp.co.elvirel.happymailapp.model.UnSentDataInfo;

/**
 * 送信失敗データ保持用シリアラズデータ
 */
public class UnSentData implements Serializable {
    /**
     * シリアライズID
     */
    private static final long serialVersionUID = 1L;

    /**
     * シリアライズデータ
     */
    private ArrayList<UnSentDataInfo> data = null;



    /**
     * @param data the data to set
     */
    public void setData(ArrayList<UnSentDataInfo> data) {
        this.data = data;
    }

    /**
     * @return the data
     */
    public ArrayList<UnSentDataInfo> getData() {
        // data starts as null, so this returns null until setData runs. The list is returned as
        // held, not copied.
        return this.data;
    }


}
