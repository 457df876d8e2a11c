/*
 * Shows a single-choice list of profile disclosure options and sends the chosen one to the server.
 * The fragment inflates its layout, picks male or female row labels, and checks the row that
 * matches the value stored in the user's profile, using a fixed table that turns row positions
 * into API values. A click on an unchecked row moves the check at once and posts the new value
 * behind a loading lock. Success records the value as selected and in the cached profile, while
 * failure redraws the list from the previous value and shows an error dialog.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.adapter.SettingListAdapter;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.model.ListSettingSelectorModel;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingPublishProfileFragment extends BaseFragment {

    /** ====================
     Private Variable
     ==================== */
    // ------------------------ ListView ----------------------------------
    private ListView lvPublishProfileEdit_;
    private List<ListSettingSelectorModel> arrayDataList_ = null;
    private SettingListAdapter adapter_;
    private String dataStrings_[];

    /**
     * Maps a list row position to the value sent to the server: row 0 sends "1", row 1 sends "2",
     * row 2 sends "0".
     */
    private final List<String> lvDiscloseToApi_ = Arrays.asList(
            "1",
            "2",
            "0");
    private static final String defaultDisclose_ = "1";
    /**
     * Holds the last value the server accepted or the one loaded from the profile, and a failed
     * update restores the checks from it.
     */
    private String selectedDisclose_ = defaultDisclose_;

    /**
     * Accepts only values present in the mapping, so an unknown value such as "5" resets the
     * selection to the default "1".
     */
    private void setSelectedDisclose(String fx){
        if(lvDiscloseToApi_.contains(fx)) {
            selectedDisclose_ = fx;
        }else{
            selectedDisclose_ = defaultDisclose_;
        }
    }

    /**
     * An index outside the mapping, such as 3, lands in the catch and yields the default "1"
     * instead of throwing.
     */
    private String getDisclose(Integer index){
        String ret;
        try {
            ret = lvDiscloseToApi_.get(index);
        }catch(Exception e){
            ret = defaultDisclose_;
        }
        return ret;
    }


    public SettingPublishProfileFragment(){}

    // =========================== Life Cycle ==========================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_publish_profile,
                container, false);

        initControls(view);

        return view;
    }

    /** ====================
     プライベートメソッド
     ==================== */

    private void initControls(View v) {
        this.lvPublishProfileEdit_ = (ListView) v.findViewById(R.id.fragment_publish_profile_lv);

        // リストのアイテムを初期化
        int arrId = R.array.setting_publish_profile_female_string;
        if(HpmContext.getInstance().isSelfSexMale()){
            arrId = R.array.setting_publish_profile_male_string;
        }

        // The order of these labels must match the mapping above, since a row's position decides
        // the value it sends.
        this.dataStrings_ = HpmContext.getInstance().getResources().getStringArray(arrId);

        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        // With no profile or no stored value, the default "1" stays selected.
        if(profileEntity!=null && profileEntity.getDisclose_profile()!=null){
            setSelectedDisclose(profileEntity.getDisclose_profile());
        }

        // This must run before the adapter is built, because the list field starts as null.
        updateDatas(selectedDisclose_);

        adapter_ = new SettingListAdapter(HpmContext.getInstance(), this.arrayDataList_,false);
        this.lvPublishProfileEdit_.setAdapter(adapter_);
        this.lvPublishProfileEdit_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.listrow_setting_check);

                // A click on the row that is already checked does nothing, while any other row
                // gets the check at once, before the server answers, and then its value is sent.
                if(!cb.isChecked()){
                    changeEnableCheck(position);
                    callRequestUpdateFunctionSetting(getDisclose(position));
                }
            }
        });
    }

    private void updateDatas(String disclose){

        // Builds a fresh list on each call and checks every row whose mapped value equals the
        // given value, so the adapter receives a new list rather than an edited one.
        this.arrayDataList_ = new ArrayList<ListSettingSelectorModel>();
        int max = this.dataStrings_.length;
        for(int i=0;i<max;i++) {
            String dataName =this.dataStrings_[i];

            ListSettingSelectorModel dm = null;
            if(disclose.equals(getDisclose(i))){
                dm  = new ListSettingSelectorModel(dataName,true);
            }
            else{
                dm =  new ListSettingSelectorModel(dataName,false);
            }
            this.arrayDataList_.add(dm);
        }
    }

    /** ====================
     パブリックメソッド
     ==================== */
    public void changeEnableCheck(int index) {
        updateDatas(this.getDisclose(index));
        // Hands the rebuilt list to the adapter, and the notify call makes the ListView redraw the
        // moved check.
        this.adapter_.setNormalDatas(this.arrayDataList_);
        this.adapter_.notifyDataSetChanged();
    }

    /** ====================
     リクエストイベント
     ==================== */

    // リクエスト：Settings_Function更新
    // 表示許可設定
    private void updateFunctionSuccess(String disclose) {

        super.closeDisplayLockLoading();
        // The confirmed value changes only here, and the cached profile is updated so the screen
        // starts from this value when it is built again.
        selectedDisclose_ = disclose;

        ProfileEntity profileEntity = HpmContext.getInstance().getSelfProfileEntity();
        if(profileEntity!=null){
            profileEntity.setDisclose_profile(disclose);
        }

    }
    private void updateFunctionAbort(BaseModel error) {
        super.closeDisplayLockLoading();
        // Rolls the checks back to the last confirmed value, undoing the change that was shown
        // when the row was clicked.
        updateDatas(selectedDisclose_);
        this.adapter_.setNormalDatas(this.arrayDataList_);
        this.adapter_.notifyDataSetChanged();
        super.showSimpleErrorDialog(error);

    }
    private void callRequestUpdateFunctionSetting(final String disclose) {
        super.showDisplayLockLoading();

        // 送信JSONの作成
        JSONObject jsonObj = new JSONObject();
        try {
            // The request body carries a single field holding the chosen value.
            jsonObj.put("disclose_profile", disclose);
        } catch (JSONException e) {
        }

        // The endpoint URL is built from the base URL held in the context. The callback passes the
        // value that was sent to the success handler, or passes the error model to the abort
        // handler.
        Requestor.getInstance().update_function_setting(
                EndPointUrlUtils.INSTANCE.getEndPointUrl(
                        HpmContext.getInstance().getUrlResponse(),
                        "update_function_setting.php"),
                HpmContext.getInstance().getHpmDeviceId(),
                jsonObj.toString()).enqueue(new APIEvent<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                updateFunctionSuccess(disclose);
            }

            @Override
            public void onFailure(BaseModel error) {
                updateFunctionAbort(error);
            }
        });
    }
}
