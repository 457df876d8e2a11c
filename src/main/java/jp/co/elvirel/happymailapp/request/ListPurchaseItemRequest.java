/*
 * Builds the purchase-item list request and reads its reply. The constructor sends device_id,
 * token, store_type and current_location from the Bundle. responseParse reads only item_list, maps
 * each element onto a PurchaseItemEntity, and stores the list in mResults. Unlike the other list
 * requests, it passes no paging or count keys on.
 */
package jp.co.elvirel.happymailapp.request;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.entity.PurchaseItemEntity;
import jp.co.elvirel.happymailapp.utils.LogUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品一覧取得通信Request
 *
 */
public class ListPurchaseItemRequest extends BaseRequest {

    /**
     * コンストラクタ:パラメータを設定する。
     *
     * @param context Context
     * @param bundle RequestData
     */
    public ListPurchaseItemRequest(final Context context, final Bundle bundle) {
        super(context, "list_purchase_item.php");

        // パラメータ設定データを送信データに合わせて生成する
        mNameValuePairList.add(new BasicNameValuePair("device_id", bundle.getString("device_id")));
        mNameValuePairList.add(new BasicNameValuePair("token", bundle.getString("token")));
        // store_type is taken from the Bundle as given; a missing key yields a null value.
        mNameValuePairList.add(new BasicNameValuePair("store_type",bundle.getString("store_type")));
        mNameValuePairList.add(new BasicNameValuePair("current_location",bundle.getString("current_location")));
    }

	@Override
    protected void responseParse() {
		// The list is created before the key check but is stored only when the reply has an
		// item_list key.
		List<PurchaseItemEntity> purchaseItemList = new ArrayList<PurchaseItemEntity>();
        JSONObject jsonObj = mResults.getResultResponseJson();

        // 商品一覧
        if (jsonObj.has("item_list")) {
            try {
                Gson gson = new Gson();
                JsonParser parser = new JsonParser();
                // A JSON null comes back from getString as "null", so a null item_list is logged
                // and an empty list is stored.
                if (jsonObj.getString("item_list").equals("null")) {
                    LogUtils.w("Mylog", "--------------------null!!!");
                } else {
	                // A non-null value must be a JSON array; each element becomes one
	                // PurchaseItemEntity in order, so two elements give two items.
	                JsonArray array = parser.parse(jsonObj.getString("item_list")).getAsJsonArray();
	                PurchaseItemEntity item;
	                for (JsonElement entry : array) {
	                    item = gson.fromJson(entry, PurchaseItemEntity.class);
	                    purchaseItemList.add(item);
	                }
                }
            	// The list is stored on every path that avoids an exception, so callers see an
            	// empty list rather than none.
            	mResults.setArrayPurchaseItemList(purchaseItemList);
            } catch (JSONException e) {
                LogUtils.e("Mylog", this.getClass().getSimpleName() + ":ResponseParse_error@"+ Log.getStackTraceString(e));
            }
        }

    }


}
