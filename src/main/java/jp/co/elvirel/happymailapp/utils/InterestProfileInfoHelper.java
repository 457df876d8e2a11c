package jp.co.elvirel.happymailapp.utils;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import jp.co.elvirel.happymailapp.entity.SearchProfileEntity;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;

/**
 * プロフィール検索の条件(興味・ニックネーム検索)と初期値を InterestProfileInfo テーブルに保持する。
 */
public class InterestProfileInfoHelper
{
    /**
     * id is the value written to and queried from the item_type column (the item_type the
     * responses give: 1 interest, 2 name interest, 3 default setting).
     */
    public enum PROF_ITEM_TYPE
    {
        PROFILE_ITEM(1),
        NICKNAME_ITEM(2),
        DEFAULT_SETTING_ITEM(3);
        private PROF_ITEM_TYPE(int p_id)    { id = p_id; };
        public final int id;
    }

    private Context mContext;

    public InterestProfileInfoHelper (Context context) { mContext = context; }

    /**
     * Replaces every stored row by the interest (1), nickname (2) and default setting (3) rows of
     * the entity, in one transaction.
     */
    public void setInterestProfileItemEntity(final SearchProfileEntity _entity)
    {
        final SQLiteHelper sqliteHelper = SQLiteHelper.getInstance(mContext);
        sqliteHelper.transaction(new SQLiteHelper.TransactionListener()
        {
            @Override
            public void operateDB(final SQLiteHelper _sqliteHelper)
            {
                _sqliteHelper.delete(InterestProfileInfo.class, null, null);
                bulkInsert(_sqliteHelper, _entity.interest_profile, PROF_ITEM_TYPE.PROFILE_ITEM);
                bulkInsert(_sqliteHelper, _entity.interest_nickname, PROF_ITEM_TYPE.NICKNAME_ITEM);
                bulkInsert(_sqliteHelper, _entity.default_setting, PROF_ITEM_TYPE.DEFAULT_SETTING_ITEM);
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper _sqliteHelper)
            {
                _sqliteHelper.mDb.execSQL("VACUUM");
            }
        });
    }

    private static void bulkInsert(final SQLiteHelper _sqliteHelper, final List<InterestProfileInfo> _list, final PROF_ITEM_TYPE type) {
        if (_list == null) { return; }
        for (InterestProfileInfo info : _list) {
            info.item_type = type.id;
        }
        _sqliteHelper.bulkInsert(_list);
    }

    public List<InterestProfileInfo> getInterestProfileListAll(PROF_ITEM_TYPE type) {
        return SQLiteHelper.getInstance(mContext).select(InterestProfileInfo.class, " WHERE item_type = ? ", String.valueOf(type.id));
    }

    public List<InterestProfileInfo> getInterestProfileList(PROF_ITEM_TYPE type, String _property) {
        return SQLiteHelper.getInstance(mContext).select(InterestProfileInfo.class, " WHERE item_type = ? AND property = ? ", String.valueOf(type.id), String.valueOf(_property));
    }

    /**
     * Sets the value of one item; a row is added when the item has none yet. A null value is
     * stored as the text "null", which select reads back as null.
     */
    public void updateInterestProfileInfo(PROF_ITEM_TYPE type, String _property, String _value) {
        SQLiteHelper sqliteHelper = SQLiteHelper.getInstance(mContext);
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(_value));
        long count = sqliteHelper.update(InterestProfileInfo.class, values, "item_type = ? AND property = ?", new String[]{String.valueOf(type.id), String.valueOf(_property)});
        if (count == 0) {
            InterestProfileInfo info = new InterestProfileInfo();
            info.item_type = type.id;
            info.property = _property;
            info.value = _value;
            sqliteHelper.insert(info, null);
        }
    }
}
