/*
 * Base fragment that records lifecycle callbacks in fields so subclasses can query them. onAttach
 * sets an attached flag and onDetach clears it. onStart and onStop keep a start count, and
 * onResume and onPause keep a resume count. A second array slot holds the latest of start, pause
 * or stop, and checkIllegalLifecycle combines these values.
 */
package jp.co.elvirel.happymailapp.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * ライフサイクルチェックするためにコールバック確認して、メンバ変数に記録する
 */
public class BaseLifecycleFragment extends Fragment {

    private int resumed;
    private final int LIFE_CYCLR_CHECKER_STOP = 0;
    private final int LIFE_CYCLR_CHECKER_START = 1;
    private final int LIFE_CYCLR_CHECKER_PAUSE = -1;
    private boolean isAttach = false;
    /**
     * Index 0 (STOP) is a running count of onStart calls minus onStop calls. Index 1 (START) holds
     * 1 after onStart, -1 after onPause and 0 after onStop.
     */
    private int[] started = new int[2];

    public BaseLifecycleFragment() {
        super();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        onAttachWork(activity.getApplicationContext());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        onAttachWork(context);
    }
    /**
     * The context is unused. Both onAttach overloads only set the flag, which stays set until
     * onDetach.
     */
    private void onAttachWork(Context context) {
        if (! isAttach) {
            isAttach = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        started[LIFE_CYCLR_CHECKER_STOP]++;
        started[LIFE_CYCLR_CHECKER_START] = LIFE_CYCLR_CHECKER_START;
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed ++;
    }
    @Override
    public void onPause() {
        super.onPause();

        resumed --;
        started[LIFE_CYCLR_CHECKER_START] = LIFE_CYCLR_CHECKER_PAUSE;
    }

    @Override
    public void onStop() {
        super.onStop();

        started[LIFE_CYCLR_CHECKER_STOP]--;
        started[LIFE_CYCLR_CHECKER_START] = LIFE_CYCLR_CHECKER_STOP;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        isAttach = false;
    }

    public boolean isAttached () {
        return isAttach;
    }

    /**
     * Returns true only when resumes exceed pauses, starts exceed stops, and the last state was
     * pause. Two onResume calls with no pause between them, then one onPause, leave resumed at 1
     * and the state at -1, so the result is true. A plain start, resume, pause leaves resumed at
     * 0, so the result is false.
     */
    public boolean checkIllegalLifecycle() {

        if (resumed > 0
                && started[LIFE_CYCLR_CHECKER_STOP] > 0
                && started[LIFE_CYCLR_CHECKER_START] == LIFE_CYCLR_CHECKER_PAUSE) {

            return true;
        }

        return false;
    }
}
