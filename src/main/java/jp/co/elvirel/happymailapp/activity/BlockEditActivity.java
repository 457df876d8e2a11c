/*
 * Hosts a BlockEditFragment whose header title depends on the "data_type" extra, and passes the
 * full launching extras to the fragment. The fragment can register two callbacks: one receives
 * results for REQUEST_CATEGORY_SELECT and the other results for REQUEST_BLOCK_MEMO, each only on
 * RESULT_OK. The fragment can mark that the caller should reload, through setNeedReload or the
 * pressBackKeyHandle(boolean) overload. That flag is returned as the "need_update" extra when the
 * screen closes with RESULT_OK.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.BlockEditFragment;
import jp.co.elvirel.happymailapp.callback.ActivityResultCallBack;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.utils.LogUtils;

public class BlockEditActivity extends BaseFragmentActivity {
    /**
     * Receives REQUEST_CATEGORY_SELECT results; it stays null until setSelectCategoryCallback is
     * called.
     */
    private ActivityResultCallBack selectCategoryCallback_ = null;
    private ActivityResultCallBack editMemoCallback_ = null;

    /**
     * Sent back as "need_update". It stays false unless the fragment sets it, and the last value
     * set before closing is the one returned.
     */
    private boolean isNeedReload_ = false;

	/**
     *  life cycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_default);
            super.setLoadingNormalLayoutId(R.id.activity_default_loading_normal);
            Intent intent       = getIntent();

            // -----------------------------------------------------------
            // Headerの設定
            // -----------------------------------------------------------
            int ignoreType = intent.getIntExtra("data_type", -1);

            String headerTitle;

            // A missing extra defaults to -1 and falls to the unknown title, as does any value
            // other than 0, 1 or 2. For example, 1 gives the block-entry title.
            switch(ignoreType) {
                case 0:
                    headerTitle = getString(R.string.string_nowatch_entry);
                    break;
                case 1:
                    headerTitle = getString(R.string.string_block_entry);
                    break;
                case 2:
                    headerTitle = getString(R.string.string_alert);
                    break;
                default:
                    headerTitle = getString(R.string.string_unknown);
                    break;
            }

            super.createHeader(headerTitle, false);

            // fragmentload
            loadFragment(intent.getExtras());
        } catch (Exception e) {
            LogUtils.e("Mylog", "**********************" + getClass().getSimpleName() + ":_onCreate_Exception@" + Log.getStackTraceString(e));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // call back from activity (implement)
    @Override
    protected void onActivityResult(int req, int resultCode, Intent data) {
        super.onActivityResult(req, resultCode, data);
        // The masked request code decides which of the two callbacks gets the result extras. Other
        // codes, results other than RESULT_OK, or an unset callback lead to nothing.
        if((req & 0xffff) == RequestCodeConstants.REQUEST_CATEGORY_SELECT) {
            if(selectCategoryCallback_ != null && resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                selectCategoryCallback_.onResultCallBack(bundle);
            }
        } else if((req & 0xffff) == RequestCodeConstants.REQUEST_BLOCK_MEMO) {
            if(editMemoCallback_ != null && resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                editMemoCallback_.onResultCallBack(bundle);
            }
        }
    }

    // call back from fragment (set)
    public void setSelectCategoryCallback(ActivityResultCallBack selectCategoryCallback_) {
        this.selectCategoryCallback_ = selectCategoryCallback_;
    }

    /**
     * Registers the callback for REQUEST_BLOCK_MEMO results; a later call replaces it.
     */
    public void setEditMemoCallback_(ActivityResultCallBack editMemoCallback_) {
        this.editMemoCallback_ = editMemoCallback_;
    }

    /**
     *  fragment
     */
    private void loadFragment(Bundle bundle) {
        BlockEditFragment fragment = new BlockEditFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();

    }

    /**
     *  header
     */
    @Override
    protected void pressHeaderRightBtn1() {
        // The right header button is only forwarded, and only if the fragment has registered a
        // header callback.
        if(mHeaderCallBackFromFragment_ != null) {
            mHeaderCallBackFromFragment_.onRightBtn1Press();
        }
    }

    /**
     * Lets the fragment record whether the caller must reload without closing the screen.
     */
    public void setNeedReload(boolean needReload) {
        isNeedReload_ = needReload;
    }

    /**
     *  back key
     */
    public void pressBackKeyHandle(boolean needReload) {
        // The flag is stored first so the result intent built by pressBackKeyHandle carries it. If
        // the base check refuses the close, the flag stays set for the next back press.
        isNeedReload_ = needReload;
        pressBackKeyHandle();
    }

    @Override
    protected boolean pressBackKeyHandle() {
        if(super.backKeyHandleCheck()) {
            Intent intent = new Intent();
            // For example, after setNeedReload(true) the caller receives need_update=true with
            // RESULT_OK.
            intent.putExtra("need_update", isNeedReload_);

            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.slidein_right,R.anim.slideout_right);
        }
        return true;
    }
}
