/*
 * Shows the board's age-confirmation page in a web view and acts on the choice the user makes
 * there. onCreateView builds a BoardAgeCheckPresenter, gives it a BoardApi, and wires the web view
 * and the header buttons to it. An action string picked in the page goes to presenter.action, and
 * the page's loading start and end drive the loading indicator. The presenter answers through the
 * View methods here, which load the page, open the edit, condition or history screens, log out, or
 * hand off to the Delegate. Each onResume of a visible fragment has the presenter reload the page.
 */
package jp.co.elvirel.happymailapp.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.BoardConditionActivity;
import jp.co.elvirel.happymailapp.activity.BoardEditActivity;
import jp.co.elvirel.happymailapp.activity.BoardHistoryActivity;
import jp.co.elvirel.happymailapp.activity.fragment.BaseFragment;
import jp.co.elvirel.happymailapp.api.model.BaseModel;
import jp.co.elvirel.happymailapp.constants.RequestCodeConstants;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.customview.HpmWebView;
import jp.co.elvirel.happymailapp.data.api.BoardApi;
import jp.co.elvirel.happymailapp.utils.EndPointUrlUtils;
import jp.co.elvirel.happymailapp.utils.WebviewUtils;

public class BoardAgeCheckFragment extends BaseFragment implements BoardAgeCheckPresenter.View {
    /**
     * Lets the host switch away from this page once the age check has been accepted; the presenter
     * reaches it through gotoContents.
     */
    public interface Delegate {
        void gotoContents();
    }

    private BoardAgeCheckPresenter mPresenter;
    /**
     * Optional; while it is unset, gotoContents does nothing.
     */
    private Delegate mDelegate;
    private HpmWebView mWebView;
    private ImageButton mEditButton;
    private ImageButton mCondButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter and its BoardApi are made here rather than in onCreate, so every new view
        // gets a fresh presenter bound to the current loader manager.
        mPresenter = new BoardAgeCheckPresenter(HpmContext.getInstance(), this);
        BoardApi boardApi = new BoardApi(HpmContext.getInstance(), getLoaderManager());
        mPresenter.setBoardApi(boardApi);

        View view = inflater.inflate(R.layout.fragment_maintab_board_agecheck, container, false);

        mWebView = (HpmWebView) view.findViewById(R.id.maintab_board_agecheck_wv);
        // The listener is the only link from the page to the presenter: a selection in the page
        // becomes an API call through mPresenter.action.
        WebviewUtils.initAgeCheckWebView(HpmContext.getInstance(), mWebView, new WebviewUtils.OnAgeCheckWebViewListener() {
            @Override
            public void onSelectAction(String str) {
                mPresenter.action(str);
            }

            @Override
            public void onStartLoading() {
                showLoading();
            }

            @Override
            public void onEndLoading() {
                closeLoading();
            }
        });

        mEditButton = (ImageButton) view.findViewById(R.id.maintab_board_edit_btn);
        mEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectEdit();
            }
        });
        mCondButton = (ImageButton) view.findViewById(R.id.maintab_board_header_cond_btn);
        mCondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCond();
            }
        });


        ImageButton btHistory = (ImageButton)view.findViewById(R.id.maintab_board_header_history_btn);
        // History does not go through the presenter: the button opens the history screen directly.
        btHistory.setOnClickListener(v -> gotoBoardHistoryActivity());
        return view;
    }

    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the fragment is not visible, so a hidden age-check tab does not load its
        // page on resume.
        if(isVisible()) {
            mPresenter.resume();
        }
    }

    @Override
    public void showAgeCheck() {
        // The page address is the endpoint resolved for "wv_billboard_18.php" from the current URL
        // response. The device id is appended as the only query parameter, giving for example
        // ...wv_billboard_18.php?device_id=abc. The id is appended as is, without encoding.
        String url = EndPointUrlUtils.INSTANCE.getEndPointUrl(HpmContext.getInstance().getUrlResponse(), "wv_billboard_18.php");

        WebviewUtils.loadUrlWebView(
                HpmContext.getInstance(),
                mWebView,
                url + "?device_id=" + HpmContext.getInstance().getHpmDeviceId());
    }

    @Override
    public void gotoContents() {
        if(mDelegate != null) {
            mDelegate.gotoContents();
        }
    }

    @Override
    public void gotoAttestation() {
        gotoAttestationTopActivity();
    }

    @Override
    public void logout() {
        forceLogout();
    }

    @Override
    public void gotoEditActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), BoardEditActivity.class);
        // Edit mode 0 is passed. Unlike the contents screen, no genre code is sent from here.
        intent.putExtra("edit_mode", 0);

        callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_WRITING_FROM_BOARD);
    }

    @Override
    public void gotoCondActivity() {
        // Without an interest billboard entity the tap does nothing; the condition screen opens
        // only after one exists.
        if (HpmContext.getInstance().getInterestBillBoardEntity() != null) {
            Intent intent = new Intent(HpmContext.getInstance(), BoardConditionActivity.class);
            callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_CONDITION);
        }
    }

    @Override
    public void showFailure(BaseModel baseModel) {
        showSimpleErrorDialog(baseModel);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        // The View contract's hideLoading maps to the base class's closeLoading.
        super.closeLoading();
    }

    private void gotoBoardHistoryActivity() {
        Intent intent = new Intent(HpmContext.getInstance(), BoardHistoryActivity.class);
        super.callStartActivitySlideInTransition(intent, RequestCodeConstants.REQUEST_BOARD_HISTORY);
    }

}
