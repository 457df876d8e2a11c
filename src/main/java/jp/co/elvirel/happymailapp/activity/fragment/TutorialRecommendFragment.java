/*
 * Shows the recommend-tab tutorial as an overlay. The host activity is kept as the listener while
 * the fragment is attached, but only if it implements TutorialRecommendListener. The close button
 * reports the end of the tutorial to that listener.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.elvirel.happymailapp.R;

/**
 * おすすめタブのチュートリアル。MainTabActivity がおすすめタブの上に重ねて表示し、
 * 閉じるボタンで TutorialRecommendListener に終了を知らせる。
 */
public class TutorialRecommendFragment extends BaseFragment {

    /**
     * おすすめチュートリアルの終了を受け取る(ホストの Activity が実装する)
     */
    public interface TutorialRecommendListener {
        void recommendTutorialFinished();
    }

    /**
     * Stays null when the host does not implement the listener, and the close button then does
     * nothing.
     */
    private TutorialRecommendListener listener_ = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TutorialRecommendListener) {
            listener_ = (TutorialRecommendListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so that a late click can never call back into an activity the fragment
        // has left.
        listener_ = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tutorial_recommend, container, false);
        // The mask takes every tap, so the cards underneath stay untouched until the tutorial ends.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Close only reports the finish; this fragment never removes itself, so taking the overlay
        // away is up to the listener.
        rootView.findViewById(R.id.fragment_tutorial_recommend_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener_ != null) {
                    listener_.recommendTutorialFinished();
                }
            }
        });
        return rootView;
    }
}
