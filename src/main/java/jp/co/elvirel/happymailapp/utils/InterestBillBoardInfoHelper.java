package jp.co.elvirel.happymailapp.utils;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.SearchBillBoardEntity;
import jp.co.elvirel.happymailapp.model.InterestBillBoardInfo;

/**
 * 掲示板の希望条件(興味)と初期値を InterestBillBoardInfo テーブルに保持する。
 */
public class InterestBillBoardInfoHelper
{
    /**
     * id is the value written to and queried from the item_type column.
     */
    public enum PROF_ITEM_TYPE
    {
        INTEREST_ITEM(1),
        DEFAULT_SETTING_ITEM(2);
        private PROF_ITEM_TYPE(int p_id)    { id = p_id; };
        public final int id;
    }

    private Context mContext;

    public InterestBillBoardInfoHelper (Context context) { mContext = context; }

    /**
     * Replaces every stored row by the interest rows (type 1) and default setting rows (type 2) of
     * the entity, in one transaction.
     */
    public static void setInterestBillBoardItemEntity(final SearchBillBoardEntity _entity)
    {
        final SQLiteHelper sqliteHelper = SQLiteHelper.getInstance(HpmContext.getInstance());
        sqliteHelper.transaction(new SQLiteHelper.TransactionListener()
        {
            @Override
            public void operateDB(final SQLiteHelper _sqliteHelper)
            {
                _sqliteHelper.delete(InterestBillBoardInfo.class, null, null);
                bulkInsert(_sqliteHelper, _entity.interest_billboard, PROF_ITEM_TYPE.INTEREST_ITEM);
                bulkInsert(_sqliteHelper, _entity.default_setting, PROF_ITEM_TYPE.DEFAULT_SETTING_ITEM);
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper _sqliteHelper)
            {
                _sqliteHelper.mDb.execSQL("VACUUM");
            }
        });
    }

    private static void bulkInsert(final SQLiteHelper _sqliteHelper, final List<InterestBillBoardInfo> _list, final PROF_ITEM_TYPE type) {
        if (_list == null) { return; }
        for (InterestBillBoardInfo info : _list) {
            info.item_type = type.id;
        }
        _sqliteHelper.bulkInsert(_list);
    }

    public List<InterestBillBoardInfo> getInterestBillBoardListAll(PROF_ITEM_TYPE type) {
        return SQLiteHelper.getInstance(mContext).select(InterestBillBoardInfo.class, " WHERE item_type = ? ", String.valueOf(type.id));
    }

    public List<InterestBillBoardInfo> getInterestBillBoardList(PROF_ITEM_TYPE type, String _property) {
        return SQLiteHelper.getInstance(mContext).select(InterestBillBoardInfo.class, " WHERE item_type = ? AND property = ? ", String.valueOf(type.id), String.valueOf(_property));
    }

    /**
     * Sets the value of one item; a row is added when the item has none yet. A null value is
     * stored as the text "null", which select reads back as null.
     */
    public void updateInterestBillBoardInfo(PROF_ITEM_TYPE type, String _property, String _value) {
        SQLiteHelper sqliteHelper = SQLiteHelper.getInstance(mContext);
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(_value));
        long count = sqliteHelper.update(InterestBillBoardInfo.class, values, "item_type = ? AND property = ?", new String[]{String.valueOf(type.id), String.valueOf(_property)});
        if (count == 0) {
            InterestBillBoardInfo info = new InterestBillBoardInfo();
            info.item_type = type.id;
            info.property = _property;
            info.value = _value;
            sqliteHelper.insert(info, null);
        }
    }
}
