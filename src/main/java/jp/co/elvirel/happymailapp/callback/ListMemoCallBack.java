/*
 * Single-method callback that hands back one ListMemoEntity result.
 */
package jp.co.elvirel.happymailapp.callback;

import jp.co.elvirel.happymailapp.entity.ListMemoEntity;

public interface ListMemoCallBack {
    void onResultCallBack(ListMemoEntity entity);
}
