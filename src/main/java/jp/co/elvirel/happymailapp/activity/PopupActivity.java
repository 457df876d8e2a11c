/*
 * Shows PopupFragment full-screen without the header, takes its arguments from the current intent,
 * and makes sure the screen is on when it appears. onResume loads the fragment right away if the
 * screen is on. Otherwise it switches the screen on and registers a screen-on receiver, whose
 * broadcast starts this activity again with the same extras. A new intent clears isLoadFragment_
 * and drops the receiver, so the next onResume decides again. Once the fragment is loaded, leaving
 * the foreground finishes the activity, and on Lollipop and later also removes its task.
 */
package jp.co.elvirel.happymailapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.PopupFragment;
import jp.co.elvirel.happymailapp.utils.ScreenUtils;

public class PopupActivity extends BaseFragmentActivity {

    /**
     * True once loadFragment has run for the current intent; it decides both whether onResume
     * loads a fragment and whether onPause finishes.
     */
    private boolean isLoadFragment_;

    /**
     * Non-null only while the activity waits for the screen-on broadcast; onResume skips loading
     * while it is set.
     */
    private BroadcastReceiver mReceiver;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setIgnorePasscodeCheck();

        setContentView(R.layout.activity_default);
        // Hiding the shared layout's header leaves only the container visible.
        findViewById( R.id.activity_default_header ).setVisibility( View.GONE );

        {
            findViewById(R.id.activity_default_container)
                    .setBackgroundColor( getResources().getColor( R.color.color_zero ));
        }
    }

    /**
     * onNewIntentのoverride
     *
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls, in onResume and restart, return the new intent
        // and its extras instead of the original.
        setIntent(intent);

        // Clearing the flag lets the next onResume load a fragment for the new intent.
        isLoadFragment_ = false;
        // The receiver from a screen-on wait is dropped here. If it stayed registered, onResume's
        // mReceiver == null test would block loading.
        if ( mReceiver != null ) {
            unregisterReceiver( mReceiver );
            mReceiver = null;
        }
    }

    /**
     * Resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // Passing 0, 0 turns off the transition animation.
        this.overridePendingTransition( 0, 0 );

        // Loading happens once per intent and never while a screen-on wait is pending.
        if ( !isLoadFragment_ && mReceiver == null ) {

            if (ScreenUtils.isScreenOn(this)) {
                // 非スリープ・ロック中
                ScreenUtils.unlockScreen(this);
                loadFragment( getIntent().getExtras() );
            } else {
                // スリープ・非ロック中
                // popupを出したいので、一度スクリーンを付ける
                ScreenUtils.switchOnScreen(this);
                // スクリーンONの通知を受けてから起動し直す
                registerScreenOnReceiver();
            }
        }
    }

    /**
     * Pause
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Only a popup that has already shown its fragment closes on pause; a pause during the
        // screen-on wait keeps the activity alive so it can be restarted.
        if ( isLoadFragment_ ) {
            // finishAndRemoveTask exists from API 21 (LOLLIPOP), so older versions fall back to
            // finish.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                finishAndRemoveTask();
            } else {
                finish();
            }
        }

        this.overridePendingTransition( 0, 0 );
    }

    @Override
    public void onDestroy() {
        // Unregistering here too keeps a receiver that is still waiting at destruction from
        // staying registered after the activity is gone.
        if ( mReceiver != null ) {
            unregisterReceiver( mReceiver );
            mReceiver = null;
        }
        super.onDestroy();
    }

    private void registerScreenOnReceiver() {
        getIntent().getExtras();

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON); // スクリーンON

        // The receiver reacts to any screen-on broadcast by restarting the activity with the
        // current extras.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent screenIntent) {
                // スクリーンONの通知を受け取る
                restart();
            }
        };

        // From UPSIDE_DOWN_CAKE on, registration passes an explicit export flag; earlier versions
        // use the two-argument form.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ) {
            registerReceiver( mReceiver, filter, RECEIVER_EXPORTED );
        } else {
            registerReceiver( mReceiver, filter );
        }
    }

    private void restart() {
        // The restart intent targets this same class and copies the current intent's extras, so
        // the popup reloads with the same content.
        final Intent intent = new Intent( this, this.getClass() );
        intent.putExtras( getIntent().getExtras() );
        startActivity( intent );
    }

    /**
     * Fragmentを読み込む
     */
    private void loadFragment( final Bundle extras ) {
        // The flag is set before the commit, so any later onPause finishes the activity.
        isLoadFragment_ = true;

        final PopupFragment fragment = new PopupFragment();
        fragment.setArguments( extras );
        final FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.activity_default_container, fragment, "fragment");
        transaction.commit();
    }
}
