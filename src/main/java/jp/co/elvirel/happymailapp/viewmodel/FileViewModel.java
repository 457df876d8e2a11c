/*
 * Declares no request methods; newInstance only creates the instance and passes context,
 * HpmContext and LoaderManager to setViewModelObjects.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import androidx.loader.app.LoaderManager;

import jp.co.elvirel.happymailapp.context.HpmContext;

/**
 * ファイルに関する json リクエスト/レスポンスに関するクラスです。
 *
 */
public class FileViewModel extends BaseViewModel {

	public static FileViewModel newInstance(Context context, HpmContext hpmContext, LoaderManager manager) {

		FileViewModel inst = new FileViewModel();
		setViewModelObjects(context, hpmContext, manager);
		return inst;
	}
}
