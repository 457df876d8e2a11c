/*
 * Fades a View's background in while the view is focusable and back out once it is not, using
 * focusability as the on/off signal. startAppearEffect sets the view focusable and starts a worker
 * thread unless one is already alive. The worker moves alpha by 2 every 5 ms and posts each value
 * to the UI thread through setAlpha. Nothing here clears focusability, so the fade-out begins only
 * when other code does.
 */
package jp.co.elvirel.happymailapp.utils;

import android.view.View;

/**
 * 背景操作関連
 */
public class BackgroundUtils {


	private final View v;
	/**
	 * Can overshoot to 256 or -2 before the worker stops stepping it; setAlpha clamps it to
	 * 0..255.
	 */
	private int alpha;
	/** Whether an animation thread is alive; guarded by this. */
	private boolean running;
	
	public BackgroundUtils(View v) {
		this.v = v;
		alpha = 0;
	}
	
	/**
	 * タッチ時の透過処理を開始する
	 */
	public void startAppearEffect() {
		
		// 未開始の場合のみ処理を開始
		if (!v.isFocusable()) {
			
			// フォーカス可能な間は透過度を上げ、解除されたら下げる
			synchronized (this) {
				v.setFocusable(true);
				// A thread that is still running picks up the focus and raises alpha again
				if (running) {
					return;
				}
				running = true;
			}
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					while (true) {
						
						if (v.isFocusable()) {
							
							try {
								Thread.sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// 255を超えたら加算しない
							if (alpha > 255) {
								continue;
							}
							setAlpha(alpha);
							// 2ずつ処理する
							alpha += 2;
						} else {
							
							try {
								Thread.sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							if (alpha < 0) {
								// Focusability is checked again under the lock so that a
								// concurrent startAppearEffect either sees running still true or
								// starts a new thread after this one has cleared it.
								synchronized (BackgroundUtils.this) {
									if (!v.isFocusable()) {
										running = false;
										break;
									}
								}
								continue;
							}
							alpha -= 2;
							setAlpha(alpha);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * 背景画像の透過処理を行う
	 *
	 * @param alpha 透過度
	 */
	private void setAlpha(int alpha) {
		int newAlpha = alpha;
		if (alpha > 255) {
			newAlpha = 255;
		} else if (alpha < 0) {
			newAlpha = 0;
		}
		final int alphaValue = newAlpha;
		
		v.post(new Runnable() {
			@Override
			public void run() {
				v.getBackground().setAlpha(alphaValue);
			}
		});
	}
	
}
