/*
 * Stores profile item definitions in the ProfItemInfo table through SQLiteHelper and reads them
 * back. createTableFromProfItemInfo chains truncateDeleateTable, then truncateCreateTable, then
 * setProfItemEntity; each step is started from the onAfterEndTransaction hook of an otherwise
 * empty transaction. setProfItemEntity truncates the table and, inside a transaction, bulk-inserts
 * the entity's items after tagging each as INTEREST_ITEM. Reads filter by item_type or by
 * property, and checkTableProfItemInfo reports whether the table has every column this class
 * names.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.entity.ProfItemEntity;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;

public class ProfItemInfoHelper
{
    /**
     * id is the value written to and queried in the item_type column; with INTEREST_ITEM as the
     * only constant, every row written here gets 1.
     */
    public enum PROF_ITEM_TYPE
    {
        INTEREST_ITEM(1);
        private PROF_ITEM_TYPE(int p_id)    { id = p_id; };
        public final int id;
    }

    /**
     * Column names that checkTableProfItemInfo requires in the ProfItemInfo table.
     */
    private final String COLUM_ID = "_id";
    private final String COLUM_ITEM = "item";
    private final String COLUM_ITEM_TYPE = "item_type";
    private final String COLUM_MAX_LENGTH = "maxlength";
    private final String COLUM_NOTICE = "notice";
    private final String COLUM_PROPERTY = "property";
    private final String COLUM_TYPE = "type";
    private final String COLUM_PLACEHOLDER_TEXT = "placeholder_text";
    private final String COLUM_DEFAULT_ITEM = "default_item";
    private final String COLUM_PLACEHOLDER_COLOR = "placeholder_color";
    private final String COLUM_DEFAULT_COLOR = "default_color";
    private final String COLUM_SETTING_COLOR = "setting_color";
    private final String COLUM_LIMIT = "item_limit";

    private Context mContext;

    public ProfItemInfoHelper (Context context) { mContext = context; }

    /**
     * truncateTable runs before, not inside, the transaction. The callback runs after the
     * transaction commits; a failed insert throws before it. A null prof_item throws
     * NullPointerException.
     */
    public void setProfItemEntity(final ProfItemEntity _profItemEntity, final SimpleCallBack callBack)
    {
        SQLiteHelper.getInstance(mContext).truncateTable(ProfItemInfo.class);
        SQLiteHelper.getInstance(mContext).transaction(new SQLiteHelper.TransactionListener()
        {
            @Override
            public void operateDB(final SQLiteHelper _sqliteHelper)
            {
                bulkInsertProfItemInfoList(_sqliteHelper, _profItemEntity.prof_item, PROF_ITEM_TYPE.INTEREST_ITEM);
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper _sqliteHelper)
            {
            }
        });
        if (callBack != null)
        {
            callBack.onRequestResult();
        }
    }

    private void bulkInsertProfItemInfoList(final SQLiteHelper _sqliteHelper, final List<ProfItemInfo> _list, final PROF_ITEM_TYPE type) {
        for (ProfItemInfo profItemInfo : _list) {
            // Mutates the caller's objects in place, so the entity's items carry the type after
            // the call.
            profItemInfo.item_type = type.id;
        }
        _sqliteHelper.bulkInsert(_list);
    }

    public void createTableFromProfItemInfo(final ProfItemEntity _profItemEntity, final SimpleCallBack callBack)
    {
        SQLiteHelper.getInstance(mContext).truncateDeleateTable(ProfItemInfo.class);
        // operateDB is empty and the next step sits in onAfterEndTransaction, so it is started
        // from that hook rather than inside the transaction.
        SQLiteHelper.getInstance(mContext).transaction(new SQLiteHelper.TransactionListener()
        {
            @Override
            public void operateDB(final SQLiteHelper _sqliteHelper)
            {
                // do nothing
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper _sqliteHelper)
            {
                SQLiteHelper.getInstance(mContext).truncateCreateTable(ProfItemInfo.class);
                SQLiteHelper.getInstance(mContext).transaction(new SQLiteHelper.TransactionListener() {
                    @Override
                    public void operateDB(final SQLiteHelper _sqliteHelper)
                    {
                        // do nothing
                    }

                    @Override
                    public void onAfterEndTransaction(SQLiteHelper _sqliteHelper)
                    {
                        // Last step of the chain; setProfItemEntity fires callBack once its own
                        // transaction returns.
                        setProfItemEntity(_profItemEntity, callBack);
                    }
                });
            }
        });
    }

    public ArrayList<ProfItemInfo> getAllItemList(PROF_ITEM_TYPE type) {
        // The type id is bound as a String argument; for INTEREST_ITEM the query matches item_type
        // = "1".
        return SQLiteHelper.getInstance(mContext).select(ProfItemInfo.class, " WHERE item_type = ? ", String.valueOf(type.id));
    }

    public List<ProfItemInfo> getProfileItemList(final String _property)
    {
        // String.valueOf on a null String yields the text "null", so a null property matches only
        // rows storing that literal text.
        return SQLiteHelper.getInstance(mContext).select(ProfItemInfo.class, " WHERE property = ?", String.valueOf(_property));
    }

    public boolean checkTableProfItemInfo()
    {
        // Extra columns are ignored; false is returned at the first missing one, and true only
        // when all thirteen are present.
        ArrayList<String> columnList = SQLiteHelper.getInstance(mContext).getColumn(ProfItemInfo.class);
        if (!columnList.contains(COLUM_ID)) { return false; }
        if (!columnList.contains(COLUM_ITEM)) { return false; }
        if (!columnList.contains(COLUM_ITEM_TYPE)) { return false; }
        if (!columnList.contains(COLUM_MAX_LENGTH)) { return false; }
        if (!columnList.contains(COLUM_NOTICE)) { return false; }
        if (!columnList.contains(COLUM_PROPERTY)) { return false; }
        if (!columnList.contains(COLUM_TYPE)) { return false; }
        if (!columnList.contains(COLUM_PLACEHOLDER_TEXT)) { return false; }
        if (!columnList.contains(COLUM_DEFAULT_ITEM)) { return false; }
        if (!columnList.contains(COLUM_PLACEHOLDER_COLOR)) { return false; }
        if (!columnList.contains(COLUM_DEFAULT_COLOR)) { return false; }
        if (!columnList.contains(COLUM_SETTING_COLOR)) { return false; }
        if (!columnList.contains(COLUM_LIMIT)) { return false; }

        return true;
    }
}
