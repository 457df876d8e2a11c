/*
 * Keeps the local area master table and answers lookups over it. setAreaEntity replaces every row
 * with the four lists from an AreaEntity, tagging each row with its AREA_TYPE id, and the query
 * methods read rows back filtered by that id and ordered by group, area and sub-area sort. Area
 * selections travel as comma-separated code strings, which the static helpers validate, join and
 * convert between plain numbers and "A"-prefixed prefecture codes. getAreaNames and getAreaNames2
 * turn such strings into display names through per-type maps cached on the instance, so a reload
 * has to go through setAreaEntity to drop those caches. A row is treated as a prefecture when its
 * in_area_no is empty or equal to area_no, or its in_area_sort is 0, and as a city under that
 * prefecture otherwise.
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import jp.co.elvirel.happymailapp.callback.SimpleCallBack;
import jp.co.elvirel.happymailapp.entity.AreaEntity;
import jp.co.elvirel.happymailapp.model.AreaInfo;

/**
 * エリア情報に関する処理を行う
 */
public class AreaInfoHelper {

	/** エリアのタイプ  */
	public enum AREA_TYPE {
		/**
		 * Each id is the value written to every row's area_type column and bound as the query
		 * parameter, so changing one leaves rows stored under the old id unmatched until the next
		 * setAreaEntity.
		 */
		AREA_1(1), AREA_2(2), AREA_3(3), AREA_4(4);
		public final int id;

		private AREA_TYPE(int id) {
			this.id = id;
		}
	}

	/**
	 * Used only to reach the SQLiteHelper singleton and to resolve the no-selection text resource.
	 */
	private Context mContext;
	public AreaInfoHelper(Context c) {
		mContext = c;
	}
	
	/**
	 * These are per-type lookup maps, built lazily by getAreaHashMap. setAreaEntity resets
	 * them after a reload, so the next lookup rebuilds them from the new rows.
	 */
	HashMap<String, AreaInfo> area1;
	HashMap<String, AreaInfo> area2;
	HashMap<String, AreaInfo> area3;
	HashMap<String, AreaInfo> area4;
	

	/**
	 * 有効なコードか否か
	 *
	 * @param code エリアコード
	 * @return true:有効 false:無効
	 */
	public static boolean isValidCode(String code) {
		// Besides null and "", the code "-1" and the literal text "null" also count as unset, so
		// "12,13" is valid while "null" is not.
		return !TextUtils.isEmpty(code) && !(
				code.equals("-1") || code.equals("null"));
	}
	
	/**
	 * エリアコードと一致した都道府県か否かのフラグを取得する
	 *
	 * @param areaInfo
	 * @return エリアコードと一致した都道府県か否かのフラグ
	 */
	public boolean isSelectPrefectureInfo(List<String> codes, AreaInfo areaInfo) {
		// Requires both conditions, so a city row whose area_no is one of the selected prefecture
		// codes is still rejected.
		return codes.contains(areaInfo.area_no) && isPrefectureInfo(areaInfo);
	}

	/**
	 * 都道府県マスタ情報かフラグを取得する
	 *
	 * @param areaInfo
	 * @return 都道府県マスタ情報か否かのフラグ
	 */
	public boolean isPrefectureInfo(AreaInfo areaInfo) {
		// The in_area_sort == 0 branch lets a row count as a prefecture even when its in_area_no
		// differs from area_no; updateAreaHashMap then indexes such a row under both codes.
		return TextUtils.isEmpty(areaInfo.in_area_no)
				|| TextUtils.equals(areaInfo.in_area_no, areaInfo.area_no)
				|| areaInfo.in_area_sort == 0;
	}

	/**
	 * Aから始まる都道府県エリアコードを数字のみのエリアコードに変換
	 *
	 * @param codesStr
	 * @return 都道府県エリアコード数字列
	 */
	public static String convertPrefectureCodeIntoNumber(String codesStr) {
		LogUtils.d("Mylog", "convertPrefectureCodeIntoNumber:codesStr@" + codesStr);
		// Invalid input such as null, "" or "-1" is handed back unchanged instead of being
		// converted.
		if (!isValidCode(codesStr)) { return codesStr; }
		// split drops trailing empty pieces but keeps inner ones, so "A1,,A2" yields an empty
		// piece that the emptiness check below skips.
		List<String> codes = Arrays.asList(codesStr.split(","));
		List<String> prefectureCodes = new ArrayList<>();
		for (String code : codes) {
			// Pieces without a leading "A" are dropped, so "A13,14,A27" becomes "13,27".
			if (!TextUtils.isEmpty(code) && code.startsWith("A")) {
				prefectureCodes.add(code.substring(1)); }
		}
		// If nothing started with "A", for example input "13", the result is "" rather than the
		// original string.
		return TextUtils.join(",", prefectureCodes.toArray(new String[prefectureCodes.size()]));
	}

	/**
	 * 数字のみのエリアコードをAから始まる都道府県エリアコードに変換
	 *
	 * @param codesStr
	 * @return 都道府県エリアコード文字列
	 */
	public static String convertPrefectureNumberIntoCode(String codesStr) {
		LogUtils.d("Mylog", "convertPrefectureNumberIntoCode:codesStr@" + codesStr);
		if (!isValidCode(codesStr)) { return codesStr; }
		List<String> codes = Arrays.asList(codesStr.split(","));
		List<String> prefectureCodes = new ArrayList<>();
		for (String code : codes) {
			// "A" is prepended to every non-empty piece, with no check for an existing prefix:
			// "13,27" becomes "A13,A27".
			if (!TextUtils.isEmpty(code)) {
				String prefectureCode = "A" + code;
				prefectureCodes.add(prefectureCode); }
		}
		return TextUtils.join(",", prefectureCodes.toArray(new String[prefectureCodes.size()]));
	}

	/**
	 * エリア情報の都道府県コードのカンマ区切りリストを取得する
	 *
	 * @param areas
	 * @return 都道府県コードリスト
	 */
	public static String getPrefectureCodesStr(List<AreaInfo> areas) {
		// Joins area_no of every row in list order with no deduplication; an empty list yields "".
		StringBuffer codesStr = new StringBuffer();
		for (AreaInfo areaInfo : areas) {
			if (codesStr.length() != 0) { codesStr.append(","); }
			codesStr.append(areaInfo.area_no); }
		return codesStr.toString();
	}

	/**
	 * エリア情報の市区町村コード(無い場合は都道府県コード)のカンマ区切りリストを取得する
	 *
	 * @param areas
	 * @return 市区町村コードリスト
	 */
	public static String getCityCodesStr(List<AreaInfo> areas) {
		StringBuffer codesStr = new StringBuffer();
		for (AreaInfo areaInfo : areas) {
			if (codesStr.length() != 0) { codesStr.append(","); }
			// Each row contributes one code, preferring its city code in_area_no and falling back
			// to the prefecture code area_no.
			if (!TextUtils.isEmpty(areaInfo.in_area_no)) {
				codesStr.append(areaInfo.in_area_no); }
			else if (!TextUtils.isEmpty(areaInfo.area_no)) {
				codesStr.append(areaInfo.area_no); } }
		return codesStr.toString();
	}
	
	/**
	 * エリア情報を登録する
	 * @param entity 単一のエリア情報
	 * @param callBack 非同期リクエスト結果
	 */
	public void setAreaEntity(final AreaEntity entity, final SimpleCallBack callBack) {
		// エリアテーブルのデータをクリア
		SQLiteHelper.getInstance(mContext).truncateTable(AreaInfo.class);
		
		// The four inserts share one transaction, and the caches are cleared and the optional
		// callback run only after it ends, so lookups made from the callback already see the new
		// rows.
		SQLiteHelper.getInstance(mContext).transaction(new SQLiteHelper.TransactionListener() {
			
			@Override
			public void operateDB(final SQLiteHelper helper) {
				bulkInsertAreaInfoList(helper, entity.area1, AreaInfoHelper.AREA_TYPE.AREA_1);
				bulkInsertAreaInfoList(helper, entity.area2, AreaInfoHelper.AREA_TYPE.AREA_2);
				bulkInsertAreaInfoList(helper, entity.area3, AreaInfoHelper.AREA_TYPE.AREA_3);
				bulkInsertAreaInfoList(helper, entity.area4, AreaInfoHelper.AREA_TYPE.AREA_4);
			}
			
			@Override
			public void onAfterEndTransaction(SQLiteHelper helper) {
				area1 = null;
				area2 = null;
				area3 = null;
				area4 = null;
				if (callBack != null) callBack.onRequestResult();
			}
		});
		
	}

	/**
	 * エリア情報を一括登録する
	 *
	 * @param helper
	 * @param areaInfoList エリア情報リスト
	 * @param area_type エリアタイプ
	 */
	private void bulkInsertAreaInfoList(SQLiteHelper helper, List<AreaInfo> areaInfoList, AREA_TYPE area_type) {
		// Stamps the type id onto each row object before inserting, which changes the caller's
		// list items; the list must be non-null because the loop dereferences it.
		for (AreaInfo currentArea : areaInfoList) { currentArea.area_type = area_type.id; }
		helper.bulkInsert(areaInfoList);
	}

	/**
	 * IDリストからエリアの名称リストを取得する
	 *
	 * @param areaNoList
	 * @param noSelectIdRes
	 * @param areaType
	 * @param isNeedCityName
	 * @return エリア名称リスト
	 */
	public String getAreaNames(String areaNoList, int noSelectIdRes, AREA_TYPE areaType, boolean isNeedCityName) {
		// Invalid input yields the localized no-selection text for noSelectIdRes instead of an
		// empty string.
		if (!isValidCode(areaNoList)) { return MasterDataConverter.getNoSelectString(mContext, noSelectIdRes); }
		// Codes are matched exactly as written, so a piece with surrounding spaces finds no map
		// entry.
		List<String> areaNoIn = Arrays.asList(areaNoList.split(","));
		// LinkedHashSet keeps first-seen order and collapses repeated names, e.g. two codes that
		// map to the same prefecture row produce one name.
		LinkedHashSet<String> areaNames = new LinkedHashSet<>();
		HashMap<String, AreaInfo> areaHashMap = getAreaHashMap(areaType);
		for (String areaNo : areaNoIn) {
			// Codes missing from this type's map are skipped without error.
			if (!areaHashMap.containsKey(areaNo)) { continue; }
			AreaInfo areaInfo = areaHashMap.get(areaNo);
			// Prefecture rows give area_name; city rows give in_area_name, prefixed by the
			// prefecture's area_name when isNeedCityName is set, so area_name "X" with
			// in_area_name "Y" yields "XY".
			if (isPrefectureInfo(areaInfo)) { areaNames.add(areaInfo.area_name); }
			else if (isNeedCityName) { areaNames.add(areaInfo.area_name + areaInfo.in_area_name); }
			else { areaNames.add(areaInfo.in_area_name); }
		}
		// When no code matched, the same no-selection text as for invalid input is returned.
		if (areaNames.size() == 0) {
			return MasterDataConverter.getNoSelectString(mContext, noSelectIdRes); }

		return TextUtils.join(",", areaNames.toArray(new String[areaNames.size()]));
	}

	/**
	 * IDリストからエリアの名称リストを取得する (都道府県名なし)
	 *
	 * @param areaNoList
	 * @param noSelectIdRes
	 * @param areaType
	 * @return エリア名称リスト (区切り文字が「/」)
	 */
	public String getAreaNames2(String areaNoList, int noSelectIdRes, AREA_TYPE areaType) {
		// Same flow as getAreaNames with isNeedCityName false, except that the names are joined
		// with "/" rather than ",".
		if (!isValidCode(areaNoList)) { return MasterDataConverter.getNoSelectString(mContext, noSelectIdRes); }
		List<String> areaNoIn = Arrays.asList(areaNoList.split(","));
		LinkedHashSet<String> areaNames = new LinkedHashSet<>();
		HashMap<String, AreaInfo> areaHashMap = getAreaHashMap(areaType);
		for (String areaNo : areaNoIn) {
			if (!areaHashMap.containsKey(areaNo)) { continue; }
			AreaInfo areaInfo = areaHashMap.get(areaNo);
			if (isPrefectureInfo(areaInfo)) { areaNames.add(areaInfo.area_name); }
			else { areaNames.add(areaInfo.in_area_name); }
		}
		if (areaNames.size() == 0) {
			return MasterDataConverter.getNoSelectString(mContext, noSelectIdRes); }

		return TextUtils.join("/", areaNames.toArray(new String[areaNames.size()]));
	}

	/**
	 * エリア名を格納しているHashMapを取得する
	 *
	 * @return
	 */
	private HashMap<String, AreaInfo> getAreaHashMap(AREA_TYPE areaType ) {

		// Each type's map is filled from the database on its first request and returned as is on
		// later calls until it is set back to null.
		if (areaType == AreaInfoHelper.AREA_TYPE.AREA_1) {
			if (area1 == null) {
				area1 = new HashMap<>();
				updateAreaHashMap(area1, areaType);
			}

			return area1;

		} else if (areaType == AreaInfoHelper.AREA_TYPE.AREA_2) {
			if (area2 == null) {
				area2 = new HashMap<>();
				updateAreaHashMap(area2, areaType);
			}

			return area2;

		} else if(areaType == AreaInfoHelper.AREA_TYPE.AREA_3) {
			if (area3 == null) {
				area3 = new HashMap<>();
				updateAreaHashMap(area3, areaType);
			}

			return area3;

		} else if(areaType == AreaInfoHelper.AREA_TYPE.AREA_4) {
			if (area4 == null) {
				area4 = new HashMap<>();
				updateAreaHashMap(area4, areaType);
			}

			return area4;
		}

		return area1;
	}

	/**
	 * エリア情報をHashMapにセット
	 *
	 * @param areaHashMap
	 * @param areaType
	 */
	private void updateAreaHashMap(HashMap<String, AreaInfo> areaHashMap, AreaInfoHelper.AREA_TYPE areaType) {
		// Rows arrive in sort order, so when two rows produce the same key the later row
		// overwrites the earlier one.
		List<AreaInfo> list = getAllList(areaType);
		for (AreaInfo areaInfo : list) {
			if (isPrefectureInfo(areaInfo)) { // 都道府県マスタ情報
				areaHashMap.put(areaInfo.area_no, areaInfo);
				// 代表コードのみ異なる場合はデータを2つ格納するようにする
				if (!TextUtils.isEmpty(areaInfo.in_area_no) && !TextUtils.equals(areaInfo.area_no, areaInfo.in_area_no)) {
					areaHashMap.put(areaInfo.in_area_no, areaInfo); }
			} else { // 市区町村マスタ情報
				// City rows are keyed only by in_area_no, so a city code equal to some prefecture
				// code would replace that prefecture's entry or be replaced by it.
				areaHashMap.put(areaInfo.in_area_no, areaInfo);
			}
		}
	}

	/**
	 * 全てのエリア情報リストを取得する
	 *
	 * @return エリア情報リスト
	 */
	public ArrayList<AreaInfo> getAllList(AREA_TYPE areaType) {
		StringBuffer query = new StringBuffer();
		// The type id is bound as a parameter; the ordering matches the other list queries so
		// results appear in master order.
		query.append(" WHERE area_type = ? ORDER BY group_sort ASC, area_sort ASC, in_area_sort ASC");
		return SQLiteHelper.getInstance(mContext)
				.select(AreaInfo.class, query.toString(), String.valueOf(areaType.id));
	}

	/**
	 * エリア情報リストを取得する
	 *
	 * @param area_nos
	 * @param area_type
	 * @return エリア情報リスト
	 */
	public ArrayList<AreaInfo> getAreaInfoList(List<String> area_nos, AREA_TYPE area_type) {
		// 対象area_noを', 'で連結した文字列を用意
		StringBuffer areaNosBuff = new StringBuffer();
		for (String areaNo : area_nos) {
			if (areaNosBuff.length() > 0) { areaNosBuff.append(", "); }
			// シングルクォートをエスケープしてSQLリテラルにする
			areaNosBuff.append(String.format("'%s'", String.valueOf(areaNo).replace("'", "''"))); }
		String areaNos = areaNosBuff.toString();
		StringBuffer query = new StringBuffer();
		// The same quoted list is used twice so that a code can match either a prefecture row
		// through area_no or a city row through in_area_no.
		query.append(" WHERE area_type = ? AND (area_no IN (")
				.append(areaNos).append(") OR in_area_no IN (").append(areaNos).append("))")
				.append(" ORDER BY group_sort ASC, area_sort ASC, in_area_sort ASC");
		ArrayList<AreaInfo> infoList = SQLiteHelper.getInstance(mContext)
				.select(AreaInfo.class, query.toString(), String.valueOf(area_type.id));
		ArrayList<AreaInfo> result = new ArrayList<>();
		for (AreaInfo info : infoList) {
			// The SQL also returns every city under a selected prefecture, because those rows
			// share its area_no; this filter keeps only the prefecture row itself and rows whose
			// own in_area_no was selected, so selecting "13" keeps row 13 but none of its cities
			// unless their codes are also listed.
			if (isSelectPrefectureInfo(area_nos, info) || area_nos.contains(info.in_area_no)) {
				result.add(info);
			}
		}
		return result;
	}

	/**
	 * 都道府県リストを取得する
	 *
	 * @return 都道府県リスト
	 */
	public ArrayList<AreaInfo> getPrefectureList(AREA_TYPE areaType) {
		StringBuffer query = new StringBuffer();
		// Selects only rows with in_area_sort = 0, which is narrower than isPrefectureInfo since
		// that method also accepts rows whose in_area_no is empty or equal to area_no.
		query.append(" WHERE area_type = ? AND in_area_sort = 0 ") .append(" ORDER BY group_sort ASC, area_sort ASC");
		return SQLiteHelper.getInstance(mContext)
				.select(AreaInfo.class, query.toString(), String.valueOf(areaType.id));
	}

	/**
	 * 市区町村リストを取得する
	 *
	 * @return 市区町村リスト
	 */
	public ArrayList<AreaInfo> getCityList(String prefecture_no, AREA_TYPE areaType) {
		StringBuffer query = new StringBuffer();
		// Excludes the prefecture's own row, where in_area_no equals area_no; rows with a NULL
		// in_area_no also fail the <> comparison in SQL and are left out.
		query.append(" WHERE area_type = ? AND area_no = ? AND in_area_no <> area_no").append(" ORDER BY in_area_sort ASC");
		return SQLiteHelper.getInstance(mContext)
				.select(AreaInfo.class, query.toString(), String.valueOf(areaType.id), prefecture_no);
	}
}
