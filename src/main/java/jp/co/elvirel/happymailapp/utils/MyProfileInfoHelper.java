package jp.co.elvirel.happymailapp.utils;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import jp.co.elvirel.happymailapp.entity.MyProfileEntity;
import jp.co.elvirel.happymailapp.model.MyProfileInfo;

/**
 * 自分のプロフィール項目(property / value)を MyProfileInfo テーブルに保持する。
 */
public class MyProfileInfoHelper
{
    /**
     * id is the value written to and queried from the item_type column.
     */
    public enum PROF_ITEM_TYPE
    {
        PROFILE_ITEM(1);
        private PROF_ITEM_TYPE(int p_id)    { id = p_id; };
        public final int id;
    }

    private Context mContext;

    public MyProfileInfoHelper (Context context) { mContext = context; }

    /**
     * Replaces every stored row by the rows of the entity, in one transaction. An entity without
     * a list leaves the table empty.
     */
    public void setMyProfileItemEntity(final MyProfileEntity _entity)
    {
        final SQLiteHelper sqliteHelper = SQLiteHelper.getInstance(mContext);
        sqliteHelper.transaction(new SQLiteHelper.TransactionListener()
        {
            @Override
            public void operateDB(final SQLiteHelper _sqliteHelper)
            {
                _sqliteHelper.delete(MyProfileInfo.class, null, null);
                if (_entity == null || _entity.my_profile == null || _entity.my_profile.isEmpty()) { return; }
                _sqliteHelper.bulkInsert(_entity.my_profile);
            }

            @Override
            public void onAfterEndTransaction(SQLiteHelper _sqliteHelper)
            {
                _sqliteHelper.mDb.execSQL("VACUUM");
            }
        });
    }

    public List<MyProfileInfo> getMyProfileListAll(PROF_ITEM_TYPE type) {
        return SQLiteHelper.getInstance(mContext).select(MyProfileInfo.class, " WHERE item_type = ? ", String.valueOf(type.id));
    }

    public List<MyProfileInfo> getMyProfileList(PROF_ITEM_TYPE type, String _property) {
        return SQLiteHelper.getInstance(mContext).select(MyProfileInfo.class, " WHERE item_type = ? AND property = ? ", String.valueOf(type.id), String.valueOf(_property));
    }

    /**
     * Sets the value of one item; a row is added when the item has none yet. A null value is
     * stored as the text "null", which select reads back as null.
     */
    public void updateMyProfileInfo(PROF_ITEM_TYPE type, String _property, String _value) {
        SQLiteHelper sqliteHelper = SQLiteHelper.getInstance(mContext);
        ContentValues values = new ContentValues();
        values.put("value", String.valueOf(_value));
        long count = sqliteHelper.update(MyProfileInfo.class, values, "item_type = ? AND property = ?", new String[]{String.valueOf(type.id), String.valueOf(_property)});
        if (count == 0) {
            MyProfileInfo info = new MyProfileInfo();
            info.item_type = type.id;
            info.property = _property;
            info.value = _value;
            sqliteHelper.insert(info, null);
        }
    }
}
