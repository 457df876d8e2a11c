/*
 * Holds the context, LoaderManager and HpmContext in static fields that the view models read, so
 * the latest setViewModelObjects or setLoaderManager call applies to all of them at once; it also
 * builds device metadata from the Android ID, brand and model.
 */
package jp.co.elvirel.happymailapp.viewmodel;

import android.content.Context;
import android.os.Build;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.model.MetaDataModel;
import jp.co.elvirel.happymailapp.utils.TerminalUtils;

/**
 * 全てのViewModelの親になる、主な役割は
 * ViewModelを生成するときに、引数として渡される Context と Manager と HpmContext　を所持する
 */

public class BaseViewModel extends Fragment{
    /**
     * Static, so one value is shared across all subclasses and instances.
     */
    protected static Context mContext;
    protected static LoaderManager mManager;
    protected static HpmContext mHpmContext;

    /**
     * Replaces only the manager, leaving the context and HpmContext as they were set before.
     */
    public static void setLoaderManager(LoaderManager manager){
        mManager = manager;
    }

    protected static void setViewModelObjects(Context context, HpmContext hpmContext, LoaderManager manager){
        mContext = context;
        mManager = manager;
        mHpmContext = hpmContext;
    }

    protected MetaDataModel getMetaData(Context context){
        MetaDataModel metaDataModel = new MetaDataModel();
        metaDataModel.setM1(TerminalUtils.getAndroidID(context));
        metaDataModel.setM2(Build.BRAND);
        metaDataModel.setM3(Build.MODEL);
        return metaDataModel;
    }

}
