/*
 * Screen for saving the current billboard search condition, either into a new slot or over an
 * existing entry. On first resume it loads the stored list. Tapping a row opens a name input
 * dialog, and a non-empty name sends the current condition to update_interest_billboard, then to
 * save_query_billboard, then reloads the list. That reload stores the fetched condition, rebuilds
 * the rows and shows a completion popup; closing the popup sends the host activity back.
 * arraySearchQueryList_ is shared by the load handler, the click handler and the adapter.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.BoardConditionManageActivity;
import jp.co.elvirel.happymailapp.api.API;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.GetInterestBillboardResponse;
import jp.co.elvirel.happymailapp.callback.CommonDialogCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.callback.SimpleStringCallBack;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.SearchQueryEntity;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.JsonUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.TimeUtils;

public class BoardConditionManageFragment extends BaseFragment {

	/**
	 * Marker placed in the save-time field of the synthetic new-entry row; rows are told apart by
	 * comparing their save time with it.
	 */
	private static final String NEW_ENTRY = "newEntry";

	private ListView listView_ = null;
	private ListAdapter adapter_ = null;
	/**
	 * Rows shown in the list, indexed by list position; created empty in onCreateView and refilled
	 * by each load.
	 */
	private List<SearchQueryEntity> arraySearchQueryList_ = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		initLists();

		View view = inflater.inflate(R.layout.fragment_searchcondition_manage, container, false);
		initControls(view);

		return view;
	}

	private void initLists(){
		arraySearchQueryList_ = new ArrayList<>();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume(){
		super.onResume();

		// Loads only while the list is empty, so coming back to this screen after a load does not
		// fetch again.
		if(arraySearchQueryList_.size() == 0){
			callRequestGetInterestBoard(false);
		}
	}

	/**
	 * Gives the host activity a header callback whose back and both right-button handlers do
	 * nothing; it is registered only when the host is a BaseFragmentActivity.
	 */
	@Override
	protected void setHeaderCallBacks() {
		CommonHeaderCallBack callback = new CommonHeaderCallBack() {
			@Override
			public void onBackBtnPress() {
				return;
			}
			@Override
			public void onRightBtn1Press() {
				return;
			}
			@Override
			public void onRightBtn2Press() {
				return;
			}
		};

		FragmentActivity activity = getActivity();
		if(activity instanceof BaseFragmentActivity){
			BaseFragmentActivity parent = (BaseFragmentActivity) activity;
			parent.setHeaderCallBackFromFragment(callback);
		}
	}

	private void initControls(View v){
		listView_ = (ListView)v.findViewById(R.id.fragment_searchcondition_namage_lv);
	}

	/**
	 * Empties the list before reloading, because the load handler inserts into the existing list
	 * when two or fewer entries are stored; without this the rows would repeat.
	 */
	private void saveBoardConditionSuccess(){
		initLists();
		callRequestGetInterestBoard(/*showCompleteMsg*/ true);
	}

	private void saveBoardConditionError(BaseModel res){
		closeLoading();
		showSimpleErrorDialog(res);
	}

	/**
	 * Closes the lock, then saves the condition. callUpdateBoardCondition calls this once the
	 * screen's condition is sent.
	 */
	private void updateBoardInterestSuccess(String saveType, String saveName, String saveTime){
		closeDisplayLockLoading();

		callRequestSaveBoardCondition(saveType, saveName, saveTime);
	}

	private void updateBoardInterestAbort(BaseModel res){
		closeDisplayLockLoading();
		showSimpleErrorDialog(res);
	}

	/**
	 * First step of a save: locks the screen and sends the condition built from the shared context
	 * as JSON; the save_query_billboard call follows only on success.
	 */
	private void callUpdateBoardCondition(String saveType, String saveName, String saveTime){

		showDisplayLockLoading();

		API.Request request = Requestor.getInstance();
		request.update_interest_billboard(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "update_interest_billboard.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				JsonUtils.getBoardInterestUpdateJson(HpmContext.getInstance()).toString()
		).enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel res) {
				updateBoardInterestSuccess(saveType, saveName, saveTime);
			}
			@Override
			public void onFailure(BaseModel res) {
				updateBoardInterestAbort(res);
			}
		});
	}

	/**
	 * Second step: saves under the given type, name and time; success triggers the reload with the
	 * completion popup, and failure shows the error.
	 */
	private void callRequestSaveBoardCondition(
			String saveType,
			String saveName,
			String saveTime
	) {

		API.Request request = Requestor.getInstance();
		request.save_query_billboard(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "save_query_billboard.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				saveType,
				saveName,
				saveTime
		).enqueue(new APIEvent<BaseModel>() {
			@Override
			public void onSuccess(BaseModel res) {
				saveBoardConditionSuccess();
			}
			@Override
			public void onFailure(BaseModel res) {
				saveBoardConditionError(res);
			}
		});
	}

	/**
	 * position indexes arraySearchQueryList_ directly, so it must match the rows the adapter
	 * shows.
	 */
	private void showInputSearchQueryName(int position){

		LogUtils.v("Mylog", "\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605\u2605" + this.getClass().getSimpleName() + ":_showInputSearchQueryName@:" + position);

		SearchQueryEntity query = arraySearchQueryList_.get(position);
		boolean isNewEntry = query.getsave_query_time().equals(NEW_ENTRY);

		// Type "0" creates a new slot stamped with the current date and time; type "1" replaces
		// the tapped entry and reuses its stored save time to identify it.
		final String saveType = isNewEntry ? "0" : "1";
		// The date comes back with slashes, which become hyphens, then a space and the current
		// time follow.
		final String saveTime = isNewEntry ?
				TimeUtils.getTodayStryyyymmdd(/*slash*/ true).replace("/", "-")
						+ " "
						+ TimeUtils.getNowTimehhmmss(/*slash*/ true,  /*colon*/ false)
				: query.getsave_query_time();

		final String btnTitleOK = HpmContext.getInstance().getResources().getString(
				isNewEntry ? R.string.string_save : R.string.string_replace_save);
		final String initialInputText = isNewEntry ? "" : query.getsave_query_name();

		//入力OK時のコールバックのセット
		SimpleStringCallBack callBack = new SimpleStringCallBack() {
			@Override
			public void onResultCallBack(String value) {

				// A null value is ignored and nothing is sent; an empty name shows a prompt
				// instead of sending.
				if(value != null){

					if(value.equals("")){
						String dialogTitle = HpmContext.getInstance().getResources().getString(R.string.confirm_msg_please_input_board_search_query);
						showSimpleDialog(dialogTitle);

					}else{
						callUpdateBoardCondition(saveType, value, saveTime);
					}
				}
			}
		};

		String dialogTitle = HpmContext.getInstance().getResources().getString(R.string.string_save_query);
		String defAnnounce = HpmContext.getInstance().getResources().getString(R.string.notice_search_condition_manage_edit);
		String titleBtnYes = btnTitleOK;
		String titleBtnCancel = HpmContext.getInstance().getResources().getString(R.string.btn_title_cancel);
		String defaultSetText = initialInputText;
		// Passed to the input dialog as the maximum name length.
		int MaxLength = 8;

		showSimpleInputDialog(
				callBack,
				dialogTitle,
				defAnnounce,
				titleBtnYes,
				titleBtnCancel,
				defaultSetText,
				MaxLength);
	}

	private void getInterestBillboardSuccess(GetInterestBillboardResponse res, boolean showCompleteMsg){

		super.closeLoading();

		List<SearchQueryEntity> saveQueryList = res.save_query_list;

		// Two or fewer stored entries get a new-entry row first, with the stored ones after it;
		// e.g. two stored give three rows: new, first, second. Three or more replace the field
		// with the response's own list and add no new row, so the user can only overwrite.
		if(saveQueryList.size() <= 2){
			//新規エントリーを追加
			SearchQueryEntity entity = new SearchQueryEntity(
					NEW_ENTRY,
					HpmContext.getInstance().getResources().getString(R.string.string_new_entry)
			);
			arraySearchQueryList_.add(/*index*/0, entity);

			int i = 1;
			for(SearchQueryEntity item : saveQueryList){
				arraySearchQueryList_.add(i, item);
				i++;
			}

		}else{
			arraySearchQueryList_ = saveQueryList;
		}

		// A new adapter and click listener are set on every load.
		adapter_ = new ListAdapter();
		listView_.setAdapter(adapter_);
		listView_.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showInputSearchQueryName(position);
			}
		});

		// Only the reload after a save shows the popup; closing it calls the parent's back
		// handling when the host is a BoardConditionManageActivity.
		if(showCompleteMsg){

			CommonDialogCallBack callback = new CommonDialogCallBack() {
				@Override
				public void onResultCallBack(int index) {

					//保存完了のアラートが閉じられたら親Activityに戻る処理を通知
					FragmentActivity activity = getActivity();
					if(activity instanceof BoardConditionManageActivity){
						BoardConditionManageActivity parent = (BoardConditionManageActivity) activity;
						parent.pressBackKeyHandle();
					}
				}
			};

			String title = null;
			String msg = HpmContext.getInstance().getResources().getString(R.string.confirm_complete_search_save);

			showPopupDialog(title, msg, callback);
		}
	}

	private void getInterestBillboardAbort(BaseModel res){
		super.closeLoading();
		super.showSimpleErrorDialog(res);
	}

	private void callRequestGetInterestBoard(final boolean showCompleteMsg){

		// Uses the plain loading indicator, which both result handlers close.
		super.showLoading();

		API.Request request = Requestor.getInstance();
		request.get_interest_billboard(
				EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "get_interest_billboard.php"),
				HpmContext.getInstance().getHpmDeviceId(),
				HpmContext.getSessionToken(),
				""
		).enqueue(new APIEvent<GetInterestBillboardResponse>() {
			@Override
			public GetInterestBillboardResponse doAsyncBeforeCallback(){
				// Runs before onSuccess and returns the response that onSuccess receives. Only a
				// save's reload stores the condition: the first load would replace the one on screen.
				if(showCompleteMsg) response.getBillBoardInterestSuccessWork(HpmContext.getInstance());
				return response;
			}
			@Override
			public void onSuccess(GetInterestBillboardResponse res) {
				getInterestBillboardSuccess(res, showCompleteMsg);
			}
			@Override
			public void onFailure(BaseModel res) {
				getInterestBillboardAbort(res);
			}
		});
	}


	/**
	 * Reads arraySearchQueryList_ directly; getItem and getItemId return placeholders, so clicks
	 * look rows up by position instead.
	 */
	private class ListAdapter extends BaseAdapter{
		private LayoutInflater inflater_ = (LayoutInflater) HpmContext.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		private ViewHolderList holder_;

		public ListAdapter(){}

		@Override
		public int getCount() {
			return arraySearchQueryList_.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			try{
				// Reuses a recycled row and takes its holder from the view tag instead of
				// inflating again.
				if(v == null){

					v = inflater_.inflate(R.layout.listrow_common_simple, parent, false);

					holder_ = new ViewHolderList();
					holder_.tvTitle_ = (TextView)v.findViewById(R.id.listrow_common_simple_tv_title);

					v.setTag(holder_);
				}else{
					holder_ = (ViewHolderList)v.getTag();
				}

				SearchQueryEntity query = arraySearchQueryList_.get(position);
				String prefix;

				// The new-entry row is blue with no prefix; stored rows are black and prefixed
				// with the replace-save label.
				if(query.getsave_query_time().equals(NEW_ENTRY)){
					holder_.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_blue_1));
					prefix = "";
				}else{
					prefix = HpmContext.getInstance().getResources().getString(R.string.string_replace_save_coron);
					holder_.tvTitle_.setTextColor(HpmContext.getInstance().getResources().getColor(R.color.color_black));
				}

				holder_.tvTitle_.setText(prefix + query.getsave_query_name());

			}catch(Exception e){
				LogUtils.e("Mylog", this.getClass().getSimpleName() + ":getView@" + Log.getStackTraceString(e));
			}

			return v;
		}

		private class ViewHolderList{
			private TextView tvTitle_;
		}
	}

}
