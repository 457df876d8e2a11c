/*
 * Loads the user's portrait pictures of type PICTURETYPE_NIGAOE_MAKED from the server on every
 * resume and shows them in a grid, with a text notice when there are none. A busy flag,
 * isRequesting_, stops overlapping requests: it is set before the request is queued and cleared by
 * the success and failure handlers. The success handler stores the list, switches between the grid
 * and the notice, and attaches a fresh adapter. The adapter binds each cell with a placeholder
 * image and a status label, and it starts bitmap downloads whose callbacks find their cell again
 * by a picture-id tag. Tapping a cell opens a preview screen.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.util.List;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BaseFragmentActivity;
import jp.co.elvirel.happymailapp.activity.PortraitPreviewActivity;
import jp.co.elvirel.happymailapp.api.Requestor;
import jp.co.elvirel.happymailapp.api.event.APIEvent;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.api.response.ListPictureResponse;
import jp.co.elvirel.happymailapp.callback.BmpDownloadCallBack;
import jp.co.elvirel.happymailapp.callback.CommonHeaderCallBack;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.model.RequestResultModel;
import jp.co.elvirel.happymailapp.utils.BmpDownLoadUtils;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.LogUtils;
import jp.co.elvirel.happymailapp.utils.MasterDataConverter;
import jp.co.elvirel.happymailapp.utils.ReproUtils;

/**
 * The fetched list in arrayAllPortraitList_ is shared by the response handler, the adapter and the
 * click handler, which all read the field directly.
 */
public class PortraitListFragment extends BaseFragment {
    /*widget*/

    private GridView gvPortrait_;
    /**
     * Made visible only when the fetched list is null or empty, in place of the grid.
     */
    private TextView tvNothingNotice_;

    /*widget*/
    /*data*/
    private List<PictureEntity> arrayAllPortraitList_;
    /*data*/

    /*utils*/
    private LoaderManager pictureLoaderManager_;
    /*utils*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Taken from the host activity and handed to every bitmap download. onCreateView must run
        // before onResume, because the request path and the adapter both use the views and this
        // manager.
        pictureLoaderManager_ = getActivity().getSupportLoaderManager();

        initLists();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_portrait_list, container,
                false);
        ReproUtils.autoMask(v, getClass().getSimpleName());
        initControls(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so the grid is reloaded after returning from the preview
        // screen as well.
        callRequestListPicturePortrait();
    }

    /*private method*/
    /**
     * 写真をGridViewに表示する
     */
    private void showPhotos() {
        // With an empty list no adapter is set, so any earlier adapter stays attached; the success
        // handler has already hidden the grid in that case.
        if (arrayAllPortraitList_ == null || arrayAllPortraitList_.size() == 0) {
            return;
        }
        // A new adapter is built per response, and it reads whatever list the field holds when the
        // grid asks for cells.
        PortraitListAdapter adapter = new PortraitListAdapter();

        gvPortrait_.setAdapter(adapter);
    }

    /**
     * 選択した似顔絵のプレビュー画面へ遷移する。（PortraitPreviewActivity）
     *
     * @param indexInList 一覧内の位置
     */
    private void gotoPortraitPreviewActivity(int indexInList) {
        Intent intent = new Intent(HpmContext.getInstance(),
                PortraitPreviewActivity.class);

        // indexInList is an adapter position, so it must still be valid for the current list when
        // the tap arrives.
        PictureEntity picture = arrayAllPortraitList_.get(indexInList);
        intent.putExtra("picture_id", picture.getPicture_id());
        intent.putExtra("picture_url", picture.getThumbnail_url());
        intent.putExtra("created_on", picture.getpicture_date());
        intent.putExtra("picture_status", picture.getpicture_status());
        intent.putExtra("picture_publish", picture.getpicture_public());
        intent.putExtra("picture_genre", picture.getpicture_genre());
        // The request code lets the returning result be matched to the preview screen.
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_PICTURE_PREVIEW);
    }
    /*private method*/

    private void getProfileSuccess() {
        super.closeLoading();
    }

    private void getProfileAbort(RequestResultModel model) {
        super.closeLoading();
        super.showSimpleErrorDialog(model);
    }


    private void listPicturePortraitSuccess(ListPictureResponse response) {
        super.closeLoading();
        // Clearing the flag here lets the next onResume send a new request.
        isRequesting_ = false;
        // This may be null, and the null check below treats null the same as an empty list.
        arrayAllPortraitList_ = response.picture_list;
        if (arrayAllPortraitList_ == null || arrayAllPortraitList_.size() == 0) {
            gvPortrait_.setVisibility(View.GONE);
            tvNothingNotice_.setVisibility(View.VISIBLE);
        } else {
            gvPortrait_.setVisibility(View.VISIBLE);
            tvNothingNotice_.setVisibility(View.GONE);
        }
        showPhotos();
    }

    private void listPicturePortraitAbort(BaseModel model) {
        super.closeLoading();
        isRequesting_ = false;
        super.showSimpleErrorDialog(model);
    }

    /**
     * Set only in callRequestListPicturePortrait and cleared on success, on failure, or when a
     * leftover loader is destroyed.
     */
    private boolean isRequesting_ = false;

    private void callRequestListPicturePortrait() {
        // This branch handles a call that arrives while a request is still pending. The loader id
        // joins the digits "1002" with the type number as text, so a type number of 3 would give
        // "10023" and id 10023.
        if (isRequesting_) {
            LogUtils.i("Mylog",
                    getClass().getSimpleName()
                            + ":callRequestListPicturePortrait@呼ばれたけど処理中だった場合");
            // 一覧取得中のローダーが残っていれば破棄して再リクエストする
            int loderHashForListPicture = Integer
                    .parseInt(String.valueOf(1002)
                            + String.valueOf(PictureType.PICTURETYPE_NIGAOE_MAKED.getType()));
            FragmentActivity activity = getActivity();
            // The instanceof test also rejects null, which getActivity returns when the fragment
            // is detached.
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = activity;
                Loader<Bitmap> nowLoad = activity.getSupportLoaderManager()
                        .getLoader(loderHashForListPicture);
                // When a loader with that id exists, the flag is cleared and the loader destroyed,
                // and the method calls itself once. That second call passes the guard and sends a
                // new request. When no loader is found, the pending request is left to finish.
                if (nowLoad != null) {
                    super.closeLoading();
                    isRequesting_ = false;
                    activity.getSupportLoaderManager().destroyLoader(
                            loderHashForListPicture);
                    callRequestListPicturePortrait();
                }
            }
            return;
        }
        // The flag is set before the request is queued, so a resume during the call is caught by
        // the guard above.
        isRequesting_ = true;
        super.showLoading();
        // The endpoint is resolved from "list_picture.php", followed by the device id, the session
        // token, the picture type as text, the literal "0", the location string, and the literals
        // "0" and "16".
        Requestor
                .getInstance()
                .list_picture(
                        EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance()
                                .getUrlResponse(), "list_picture.php"),
                        HpmContext.getInstance().getHpmDeviceId(),
                        HpmContext.getSessionToken(),
                        String.valueOf(PictureType.PICTURETYPE_NIGAOE_MAKED.getType())
                        , "0"
                        ,
                        HpmContext.getInstance().getLocationConvertString()
                        , "0"
                        , "16"
                        ).enqueue(new APIEvent<ListPictureResponse>() {
                    // Both callbacks go to handlers that close the loading indicator and clear the
                    // busy flag.
                    @Override
                    public void onSuccess(ListPictureResponse response) {
                        listPicturePortraitSuccess(response);
                    }

                    @Override
                    public void onFailure(BaseModel model) {
                        listPicturePortraitAbort(model);
                    }
                });
    }

    @Override
    protected void setHeaderCallBacks() {
        // Every header callback is left empty, so the header buttons do nothing on this screen.
        CommonHeaderCallBack callback = new CommonHeaderCallBack() {
            @Override
            public void onRightBtn2Press() {
            }

            @Override
            public void onRightBtn1Press() {
            }

            @Override
            public void onBackBtnPress() {
            }
        };

        final FragmentActivity activity = getActivity();
        // The callbacks are registered only when the host is a BaseFragmentActivity; otherwise
        // this method does nothing.
        if (activity instanceof BaseFragmentActivity) {
            BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
            baseFragmentActivity.setHeaderCallBackFromFragment(callback);
        }
    }

    /*UIhandlingmethod*/

    /**
     * コントロールの初期化
     */
    private void initControls(View v) {

        gvPortrait_ = (GridView) v.findViewById(R.id.fragment_portrait_list_gv_portrait);
        tvNothingNotice_ = (TextView) v.findViewById(R.id.fragment_portrait_list_tv_nothing);

    }

    /**
     * タグが一致するサムネイルに画像を設定する
     */
    private void setImage(Bitmap bmp, String tag) {
        // A failed download delivers null, and the placeholder is then kept.
        if (bmp != null) {
            // Cells are tagged with their picture id. If a cell has since been recycled for
            // another picture, no view matches the tag and the bitmap is dropped.
            ImageView img = (ImageView) gvPortrait_.findViewWithTag(tag);
            if (img != null) {
                img.setImageBitmap(bmp);
            }
        }
    }

    private void downLoadBmp(String url, String picture_id, int indexInlist) {
        // A null or empty URL starts no download.
        if (url != null && !url.equals("")) {
            BmpDownloadCallBack callback = new BmpDownloadCallBack() {
                @Override
                public void onResultCallBack(Bitmap bmp, String uniqueId,
                                             String url) {

                    setImage(bmp, uniqueId);
                }
            };

            // The picture id is passed as the unique id and comes back as uniqueId in the
            // callback, where it serves as the lookup tag.
            BmpDownLoadUtils.downLoadBitmap(HpmContext.getInstance(),
                    pictureLoaderManager_, url, picture_id, indexInlist, callback
            );

        }
    }

    private void initLists() {
    }
    /*UIhandlingmethod*/

    /*inner class*/
    private class PortraitListAdapter extends BaseAdapter {
        private LayoutInflater inflater_;
        private ViewHolder holder_;

        public PortraitListAdapter() {
            inflater_ = (LayoutInflater) HpmContext.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Safe from a null list only because showPhotos creates this adapter after its
            // non-empty check.
            return arrayAllPortraitList_.size();
        }

        @Override
        public Object getItem(int position) {
            // Items are not exposed through getItem or getItemId; getView and the click handler
            // index the list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Any exception while binding is logged, and the view is returned as it stands.
            try {

                if (view == null) {
                    // holder_ is an adapter field that is overwritten on each call, so it only
                    // refers to the cell currently being bound.
                    holder_ = new ViewHolder();

                    view = inflater_.inflate(R.layout.griditem_gallery, parent,
                            false);

                    holder_.ivThumbnail_ = (ImageView) view
                            .findViewById(R.id.griditem_gallary_iv_thumbnail);

                    holder_.tvStatus_ = (TextView) view
                            .findViewById(R.id.griditem_gallary_tv_status);
                    view.setTag(holder_);

                } else {
                    // A reused view carries the holder stored when it was inflated.
                    holder_ = (ViewHolder) view.getTag();

                }
                final PictureEntity pictureEntity = arrayAllPortraitList_.get(position);

                holder_.ivThumbnail_
                        .setBackgroundResource(R.drawable.shape_stroke_portrait);
                // The listener is replaced on every bind, so a recycled cell opens its current
                // position.
                holder_.ivThumbnail_.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoPortraitPreviewActivity(position);
                    }
                });
                // This tag is the key that setImage uses to find the cell once its bitmap arrives.
                holder_.ivThumbnail_.setTag(pictureEntity.getPicture_id());

                // Only pictures with status "4" get a thumbnail download; all others keep the
                // placeholder.
                if (pictureEntity.getpicture_status().equals("4")) {
                    downLoadBmp(pictureEntity.getThumbnail_url(), pictureEntity.getPicture_id(), position);
                }
                // The placeholder image depends on whether the current user is male or female.
                if (HpmContext.getInstance().isSelfSexMale()) {
                    holder_.ivThumbnail_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_male_d));

                } else {
                    holder_.ivThumbnail_.setImageDrawable(HpmContext.getInstance().getResources().getDrawable(R.drawable.avatar_female_d));

                }


                // For status "4" the label shows published or hidden, based on whether the public
                // flag equals "1". Any other status is turned into a label by MasterDataConverter.
                if (pictureEntity.getpicture_status().equals("4")) {
                    if (pictureEntity.getpicture_public().equals("1")) {
                        holder_.tvStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.open_status_publish));
                    } else {
                        holder_.tvStatus_.setText(HpmContext.getInstance().getResources().getString(R.string.open_status_hide));
                    }
                } else {
                    holder_.tvStatus_.setText(MasterDataConverter.getPortraitStatusString(HpmContext.getInstance(), pictureEntity.getpicture_status()));
                }
            } catch (Exception e) {
                LogUtils.e("Mylog", getClass().getSimpleName()
                        + ":getView@"
                        + Log.getStackTraceString(e));
            }
            return view;
        }

        /**
         * Caches the two child views of a cell so recycled views skip findViewById.
         */
        private class ViewHolder {
            private ImageView ivThumbnail_;

            private TextView tvStatus_;

        }
    }

    /*inner class*/
}
