/*
 * Keeps a local table of profile layout rows that is replaced wholesale from a ProfLayoutEntity
 * and read back one layout kind at a time. setProfLayoutEntity empties the ProfLayoutInfo table,
 * then, inside one SQLiteHelper transaction, tags each of the entity's fifteen lists with the id
 * of its PROF_LAYOUT_TYPE and bulk-inserts it. getAllLayoutList later selects rows by that id. The
 * stored layout_type value is the only link between the write and the read.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.entity.ProfLayoutEntity;
import jp.co.elvirel.happymailapp.model.ProfLayoutInfo;

public class ProfLayoutInfoHelper {

    private Context mContext;

    /**
     * Each constant carries a distinct id from 1 to 15. That id is written to the layout_type
     * column and used as the query parameter. Changing an id after rows are stored leaves those
     * rows out of reads until the next setProfLayoutEntity.
     */
    public enum PROF_LAYOUT_TYPE {
        SEARCH_PROF_MALE_DEFAULT(1),

        SEARCH_PROF_MALE_DETAIL(2),

        SEARCH_PROF_FEMALE_DEFAULT(3),

        SEARCH_PROF_FEMALE_DETAIL(4),

        SEARCH_BILL_MALE_DEFAULT(5),

        SEARCH_BILL_MALE_DETAIL(6),

        SEARCH_BILL_FEMALE_DEFAULT(7),

        SEARCH_BILL_FEMALE_DETAIL(8),

        SEARCH_NICKNAME(9),

        MYPROFILE_MALE(10),

        MYPROFILE_FEMALE(11),

        PROF_MALE(12),

        PROF_FEMALE(13),

        SEARCH_PROF_UNISEX_DEFAULT(14),

        SEARCH_PROF_UNISEX_DETAIL(15);

        public final int id;

        private PROF_LAYOUT_TYPE(int id) {
            this.id = id;
        }
    }

    public ProfLayoutInfoHelper(Context context) {
        mContext = context;
    }

    /**
     * Every call first removes all existing rows, so afterwards the table holds only the lists of
     * the entity given last. The truncate is a separate call made before the transaction opens.
     */
    public void setProfLayoutEntity(final ProfLayoutEntity layoutEntity, final SimpleCallBack callBack) {
        SQLiteHelper.getInstance(mContext).truncateTable(ProfLayoutInfo.class);
        SQLiteHelper.getInstance(mContext).transaction(
                new SQLiteHelper.TransactionListener() {
                    @Override
                    public void operateDB(SQLiteHelper helper) {
                        // The fifteen lists are inserted one after another in this fixed order
                        // within the same transaction. A null list adds no rows for its type.
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_prof_male_default, PROF_LAYOUT_TYPE.SEARCH_PROF_MALE_DEFAULT);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_prof_male_detail, PROF_LAYOUT_TYPE.SEARCH_PROF_MALE_DETAIL);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_prof_female_default, PROF_LAYOUT_TYPE.SEARCH_PROF_FEMALE_DEFAULT);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_prof_female_detail, PROF_LAYOUT_TYPE.SEARCH_PROF_FEMALE_DETAIL);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_bill_male_default, PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DEFAULT);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_bill_male_detail, PROF_LAYOUT_TYPE.SEARCH_BILL_MALE_DETAIL);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_bill_female_default, PROF_LAYOUT_TYPE.SEARCH_BILL_FEMALE_DEFAULT);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_bill_female_detail, PROF_LAYOUT_TYPE.SEARCH_BILL_FEMALE_DETAIL);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_nickname, PROF_LAYOUT_TYPE.SEARCH_NICKNAME);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.myprofile_male, PROF_LAYOUT_TYPE.MYPROFILE_MALE);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.myprofile_female, PROF_LAYOUT_TYPE.MYPROFILE_FEMALE);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.profile_male, PROF_LAYOUT_TYPE.PROF_MALE);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.profile_female, PROF_LAYOUT_TYPE.PROF_FEMALE);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_prof_unisex_default, PROF_LAYOUT_TYPE.SEARCH_PROF_UNISEX_DEFAULT);
                        bulkInsertProfLayoutInfoList(helper, layoutEntity.search_prof_unisex_detail, PROF_LAYOUT_TYPE.SEARCH_PROF_UNISEX_DETAIL);
                    }

                    // Nothing runs after the transaction ends. The caller's callback is invoked
                    // after transaction() returns instead.
                    @Override
                    public void onAfterEndTransaction(SQLiteHelper helper) {
                    }
                }
        );
        // The callback is optional and runs only after the transaction has committed; a failed
        // insert throws out of transaction() before it.
        if (callBack != null) {
            callBack.onRequestResult();
        }

    }

    /**
     * 一括INSERT
     */
    private void bulkInsertProfLayoutInfoList(SQLiteHelper helper, List<ProfLayoutInfo> profLayoutInfoList, PROF_LAYOUT_TYPE layoutType) {
        // A missing list is skipped, not treated as an error. An empty list reaches bulkInsert
        // with nothing to add.
        if (profLayoutInfoList == null) {
            return;
        }
        // layout type
        for (ProfLayoutInfo entity : profLayoutInfoList) {
            // The layout type is written into the caller's own objects in place, so the entity's
            // lists carry the id after this call.
            entity.layout_type = layoutType.id;
        }
        helper.bulkInsert(profLayoutInfoList);
    }

    /**
     * The enum id is passed as a string bind argument. For example, PROF_FEMALE queries
     * layout_type = 13. The result contains only rows stored under that type.
     */
    public ArrayList<ProfLayoutInfo> getAllLayoutList(PROF_LAYOUT_TYPE profLayoutType) {
        return SQLiteHelper.getInstance(mContext).select(ProfLayoutInfo.class,
                " WHERE layout_type = ? ", String.valueOf(profLayoutType.id));
    }

}
