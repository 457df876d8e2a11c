/*
 * Converts profile master data between stored codes, list row numbers and display strings for
 * profile and search screens, and picks the text color name for a profile row. Most lookups go
 * through searchCodeOrStringFromMaster, which parses a JSON array of title/val pairs from the
 * first ProfItemInfo entry returned for an item key. That yields parallel val and title arrays:
 * code-to-string methods pair them by position, row-to-code methods index the val array, and
 * code-to-row methods search it. Genre and portrait lookups read a GenreEntity list or parallel
 * string-array resources instead. Unset input (null, "" or the text "null") falls back to
 * placeholder or no-selection strings picked by an int profile type, where 1 and 2 mean the user's
 * own profile and type 2 with a null code often returns null. Multiple codes are joined with ","
 * and ranges are written "min/max".
 */
package jp.co.elvirel.happymailapp.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.R;
import jp.co.elvirel.happymailapp.activity.fragment.SearchConditionProfileFragment;
import jp.co.elvirel.happymailapp.constants.PictureType;
import jp.co.elvirel.happymailapp.context.HpmContext;
import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.model.InterestProfileInfo;
import jp.co.elvirel.happymailapp.model.MyProfileInfo;
import jp.co.elvirel.happymailapp.model.ProfItemInfo;
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel;
import jp.co.elvirel.happymailapp.model.SearchConditionDataRowModel;

/**
 * Holds no fields; every method is static and works only on its arguments, the HpmContext helpers
 * and Android resources, so results depend on nothing kept between calls.
 */
public class MasterDataConverter {

    /**
     * 返回 strings 中 index 行的值
     *
     * @param strings 存有数据的 strings
     * @param index   行号
     * @return 返回对应的值 | if wrong value -> return first value
     */
    private static String getResourcesValueFromRow(String strings[], String index) {
        // Delegates with an offset of 0, so a row at or past the end falls back to the first
        // element; for example {"A","B","C"} with "5" gives "A" and with "1" gives "B".
        return getResourcesValueFromRow(strings, index, 0);
    }


    /**
     * this method will return exactly values from string array , if the row is out of range it will return value[0]
     *
     * @param strings     string[] values
     * @param index       String of row value
     * @param offsetValue offset added to the row
     * @return return String
     */
    private static String getResourcesValueFromRow(String strings[], String index, int offsetValue) {
        // Only the upper bound is checked: a row at or past the array length returns strings[0],
        // while a sum below zero would index below the array, so callers that may hold negative
        // rows filter them first. index must parse as an int or Integer.parseInt throws
        // NumberFormatException. Example with {"A","B","C"}: "1" with offset 1 is 2 < 3 and gives
        // "C"; "2" with offset 1 is 3 >= 3 and gives "A".
        return strings.length <= Integer.parseInt(index) + offsetValue ? strings[0] : strings[Integer.parseInt(index) + offsetValue];
    }

    /**
     * 通过行号 取出 String[] 中对应的值
     * 行号 为负数时 返回 ""
     *
     * @param stringList 存 有 数据的 string数组
     * @param code       行号
     * @return 获取对应的 值
     */
    private static String searchCodeOrStringFromRowByVal(String[] stringList, String code) {
        // A negative row, such as the "-1" not-found marker produced by
        // searchRowFromCodeOrStringByList, becomes "" before any array access, so only rows from
        // zero upward reach getResourcesValueFromRow.
        if (Integer.parseInt(code) < 0) {
            return "";
        } else {
            return getResourcesValueFromRow(stringList, code);
        }
    }

    /**
     * @param stringList String List
     * @param code       should be code value
     * @return row of the code, -1 when not found
     */
    private static String searchRowFromCodeOrStringByList(String[] stringList, String code) {
        // Linear search for the first exact match; after the loop i is the matching position or
        // equals len. Example {"10","20","30"} with "20" stops at i = 1 and returns "1"; with "40"
        // the loop runs out at i = 3 and returns "-1". The row is returned as a String so callers
        // can join rows into comma lists directly.
        int i = 0;
        int len = stringList.length;
        for (; i < len; i++) {
            if (stringList[i].equals(code)) {
                break;
            }
        }
        // 用 -1 标识没有找到
        int row = i == len ? -1 : i;
        return String.valueOf(row);
    }

    /**
     * 根据 Code 查询 String,如果找不到对应的Code就返回第一行数据
     *
     * @param codeArrayId Code 数组的 resource id
     * @param stringArrayId String 数组的 resource id
     * @param code       要搜索的 code
     * @return 返回对应的值，并在找不到的时候返回第一行的数据
     */
    private static String searchStringFromCode(Context context, int codeArrayId, int stringArrayId, String code) {
        // The code and string resource arrays are parallel: the string at position i is the label
        // for the code at position i, so both arrays must have at least as many entries as the
        // codes searched.
        String[] codes = context.getResources().getStringArray(codeArrayId);
        String[] strings = context.getResources().getStringArray(stringArrayId);
        String result = "";
        int len = codes.length;
        for (int i = 0; i < len; i++) {
            if (codes[i].equals(code)) {
                result = strings[i];
                break;
            }
        }
        // Both a missing code and a code whose label is empty end here and take the first label,
        // unlike searchStringFromCodeByVal, which returns "" when nothing matches.
        if (result.equals("")) {
            result = strings[0];
        }
        return result;
    }

    /**
     * 根据code去搜索List中的String, 找不到时返回 ""
     */
    private static String searchStringFromCodeByVal(HpmContext context, String itemKey, String code) {
        // Vals (group 0) and titles (group 1) of the same item are paired by position, so the
        // title returned is the one at the index of the first equal val. For the three sex keys
        // the title array carries an extra leading entry, which shifts this pairing by one. The
        // result stays "" when no val equals the code.
        String[] codeList = searchCodeOrStringFromMaster(context, itemKey, 0);
        String[] strings = searchCodeOrStringFromMaster(context, itemKey, 1);
        String result = "";
        int len = codeList.length;
        for (int i = 0; i < len; i++) {
            if (codeList[i].equals(code)) {
                result = strings[i];
                break;
            }
        }
        return result;
    }

    /**
     * 这里是 用code 对应String 返回String 的方法
     *
     * @param context Context
     * @param itemKey itemKey
     * @param code    code 是整型的 1，2，3
     * @return 返回 对应的 string
     */
    private static String parseStringFromRowByVal(HpmContext context, String itemKey, String code) {
        // Splits a comma list and looks each code up in turn. Example with vals {"1","2","3"} and
        // titles {"A","B","C"}: "1,3" gives "A,C". While the result is still empty the next lookup
        // replaces it instead of appending, so unmatched codes at the front leave no separator.
        String result = "";
        if (!code.contains(",")) {
            result = searchStringFromCodeByVal(context, itemKey, code);
        } else {
            String[] codes = code.split(",");
            for (String s : codes) {
                if (result.equals("")) {
                    result = searchStringFromCodeByVal(context, itemKey, s);
                } else {
                    result += "," + searchStringFromCodeByVal(context, itemKey, s);
                }
            }
        }

        // When no code matched at all, the no-select-interest text is shown, whatever kind of
        // profile is being displayed.
        if (result.equals("")) {
            result = context.getString(R.string.value_no_select_interest);
        }
        return result;
    }

    /**
     * Returns the vals (group 0) or the titles (other groups) of the item's master entries
     *
     * @param item    itemKey
     * @param group   group
     */
    private static String[] searchCodeOrStringFromMaster(HpmContext context, String item, int group) {
        // Only the first entry returned for the item is read; its item field holds a JSON array of
        // objects with title and val, which Gson parses into ProfItem[]. With no entry at all, the
        // method returns an empty array for either group.
        List<ProfItemInfo> profilems = context.getProfItemInfoHelper().getProfileItemList(item);
        List<String> titleGroup = new ArrayList<String>(profilems.size());
        List<String> titleArray = new ArrayList<String>();
        List<String> valArray = new ArrayList<String>();

        if (profilems.size() != 0) {
            titleGroup.add(profilems.get(0).item.toString());
            // For these three sex keys a no-selection title is put at position 0 before the parsed
            // titles, so the title array is one longer than the val array and title i + 1 belongs
            // to val i. Row-indexed title lookups such as getInterestSexStringByVal therefore show
            // the no-selection text for row 0.
            if (item.equals("interest_sex") || item.equals("search_billboard_sex") || item.equals("member_sex")) {
                titleArray.add(context.getString(R.string.value_no_select_interest));
            }
            Gson gson = new Gson();
            SearchConditionProfileFragment.ProfItem[] profItems = gson.fromJson(titleGroup.get(0), SearchConditionProfileFragment.ProfItem[].class);
            for (SearchConditionProfileFragment.ProfItem profItem : profItems) {

                String tie = "";
                String val = "";

                // A null title or val becomes "", so the two lists always grow together and keep
                // their positions aligned, apart from the leading sex entry added above.
                if (profItem.title != null) {
                    tie = profItem.title.toString();
                }

                if (profItem.val != null) {
                    val = profItem.val.toString();
                }
                titleArray.add(tie);
                valArray.add(val);
            }

            // Group 0 selects the vals; any other group number selects the titles, including the
            // extra leading entry for the sex keys.
            if (group == 0) {

                String[] strVal = new String[valArray.size()];
                valArray.toArray(strVal);
                return strVal;

            } else {

                String[] strTitle = new String[titleArray.size()];
                titleArray.toArray(strTitle);
                return strTitle;

            }
        } else {
            // With no master entry titleArray is still empty here, so callers get a zero-length
            // array and their search loops find nothing, which leads them to their own "" or
            // first-row fallbacks.
            String[] strTitle = new String[titleArray.size()];
            titleArray.toArray(strTitle);
            return strTitle;
        }
    }

    /**
     * 通过 Code 获取 在数组中的位置
     *
     * @param codeList Code 数组
     * @param code     从数据库获取的 Code 值 可能为null
     * @return 行号, 找不到时 返回 "0"
     */
    public static String getSelectWeightDataRowProfByList(String[] codeList, String code) {
        // Null, "" and the text "null" are searched as the code "0". Example with codeList
        // {"0","40","45"}: "45" gives "2", null gives "0", and "99" gives "-1", which the return
        // maps to "0", so the first row is the fallback for unknown codes.
        String index;
        if (code != null && !code.equals("") && !code.equals("null")) {
            index = searchRowFromCodeOrStringByList(codeList, code);
        } else {
            index = searchRowFromCodeOrStringByList(codeList, "0");
        }

        return !index.equals("-1") ? index : "0";
    }

    /**
     * 通过 Code 获取 master_ItemInfo 中的 String
     *
     * @param context Context
     * @param code    可能为null ,这时候用 placeholder 代入, 也可以为要搜索的Code
     * @param itemKey 通过itemKey 用数据库获取对应的编码体系
     * @return -> default return placeholder text , then  return value_no_select_interest
     */
    public static String getBasicStringFromMaster(HpmContext context, String code, String itemKey) {
        // This key is read under its "_himitu_off" master entry; the same substitution is made in
        // getIntentRowFromCodeByVal, getInterestingCodeFromRowByVal and getProfItemTextColor, so
        // lookups on either key see the same master data.
        if (itemKey.equals("interest_writing_billboard")) {
            itemKey = "interest_writing_billboard_himitu_off";
        }
        String result;
        // The fallback chain is the matched title, then the item's placeholder text, then the
        // no-select-interest text; an unset code skips the title lookup and starts at the
        // placeholder.
        if (code != null && !code.equals("null") && !code.equals("")) {
            result = searchStringFromCodeByVal(context, itemKey, code);
            if (result.equals("")) {
                result = getProfItemPlaceholderTextFromMaster(context, itemKey);
                if (result == null || result.equals("")) {
                    result = context.getString(R.string.value_no_select_interest);
                }
            }
        } else {

            result = getProfItemPlaceholderTextFromMaster(context, itemKey);
            if (result == null || result.equals("")) {
                result = context.getString(R.string.value_no_select_interest);
            }

        }
        return result;
    }

    /**
     * 年齢 范围 "min/max" 行号 -> Code
     *
     * @param context Context
     * @param code    code
     * @param itemKey itemKey
     * @return "min/max"
     */
    public static String getParseAgeScopeCodeByVal(HpmContext context, String code, String itemKey) {

        // code must be "min/max" row numbers; without a "/" codes[1] throws
        // ArrayIndexOutOfBoundsException. Each side maps a row to the val at that position of the
        // same item, a negative row gives "" and a row past the end gives the first val. Example
        // vals {"18","20","25"} and "1/2" give "20/25".
        String[] codes = code.split("/");
        String min = getInterestCodeFromRowByVal(context, codes[0], itemKey);
        String max = getInterestCodeFromRowByVal(context, codes[1], itemKey);
        return min + "/" + max;

    }

    /**
     * 范围 "min/max" Code -> 行号
     *
     * @param itemKeyCode "min/max" code
     * @param codeList    1st list
     * @param codeList2   2nd list
     * @return "min/max"
     */
    public static String getParseWeightScopeRowProfByList(String itemKeyCode, String[] codeList, String[] codeList2) {
        // The reverse of the row-to-code range: the min code is searched in codeList and the max
        // code in codeList2, each side becoming "0" when unset or absent. Example codeList
        // {"0","150","160"}, codeList2 {"0","170","180"} and "160/180" give "2/2".
        String[] codes = itemKeyCode.split("/");
        String min = getSelectWeightDataRowProfByList(codeList, codes[0]);
        String max = getSelectWeightDataRowProfByList(codeList2, codes[1]);
        return min + "/" + max;
    }

    /**
     * 范围 "min/max" 行号 -> Code
     *
     * @param communityCode "min/max" row
     * @return return String
     */
    public static String getParseWeightScopeCodeBoardByVal(HpmContext context, String communityCode, String itemKey) {
        // Each side goes through getInterestStyleCodeFromRowBoardByVal, so a "-1", "null" or empty
        // row becomes the code "0" rather than "". Example vals {"0","40","45"} and "-1/2" give
        // "0/45".
        String[] codes = communityCode.split("/");
        String min = getInterestStyleCodeFromRowBoardByVal(context, codes[0], itemKey);
        String max = getInterestStyleCodeFromRowBoardByVal(context, codes[1], itemKey);
        return min + "/" + max;
    }

    /**
     * 性別
     *
     * @param context Context
     * @param code    code
     * @param itemKey itemKey
     * @return return String
     */
    public static String getInterestSexStringByVal(HpmContext context, String code, String itemKey) {
        // code is a row in the title list, not a val. For the sex keys the title list starts with
        // the no-selection entry, so null, "" or "0" all show that entry, and rows past the end
        // fall back to it as well.
        String[] sexList = searchCodeOrStringFromMaster(context, itemKey, 1);
        String result;
        if (code == null || code.equals("")) {
            result = sexList[0];
        } else {
            result = getResourcesValueFromRow(sexList, code);
        }
        return result;
    }

    /**
     * portrait 状態
     *
     * @param context Context
     * @param code    code
     * @return 状態 String
     */
    public static String getPortraitStatusString(Context context, String code) {
        String result = "";
        if (code != null && !code.equals("") && !code.equals("null")) {
            // Unset codes give ""; any other code goes through searchStringFromCode, so an unknown
            // status code shows the first status label instead of nothing.
            result = searchStringFromCode(context, R.array.portrait_status_array_code, R.array.portrait_status_array_string, code);
        }
        return result;
    }

    /**
     * 年齢
     *
     * @param ctx     Ctx
     * @param code    code
     * @param profile profile
     */
    public static String getAgeStringFromCodeProf(Context ctx, String code, int profile) {
        String result;
        String itme;
        // Profile types 1 and 2 start from the own-profile no-select text and read "member_age";
        // type 5 starts from "" with the same item; every other type starts from the
        // no-select-interest text and reads "interest_age_low".
        if (isProfTypeProf(profile)) {
            result = ctx.getString(R.string.value_no_select_profile_self);
            itme = "member_age";
        } else if (profile == 5) {
            result = "";
            itme = "member_age";
        } else {
            result = ctx.getString(R.string.value_no_select_interest);
            itme = "interest_age_low";
        }

        if (code != null && !code.equals("") && !code.equals("null")) {
            // A set code replaces the default with its title, or with "" when no val matches,
            // because searchStringFromCodeByVal does not fall back. This lookup uses
            // HpmContext.getInstance() while the default texts come from ctx.
            result = searchStringFromCodeByVal(HpmContext.getInstance(), itme, code);
        }
        return result;
    }

    /**
     * 年齢
     *
     * @param code    code
     * @param profile profile
     * @param maxAge  itemKey
     */
    public static String getAgeStringFromCodeProfByVal(HpmContext context, String code, int profile, String maxAge) {
        String result;
        // The item key comes from maxAge. Defaults: type 1 takes the item's placeholder text or
        // the own-profile no-select text; type 5 takes ""; type 2 with a null code takes null;
        // type 2 with "" or "null", and every other type, take the no-select-interest text.
        if (profile == 1) {
            result = getProfItemPlaceholderTextFromMaster(context, maxAge);
            if (result == null || result.equals("")) {
                result = context.getString(R.string.value_no_select_profile_self);
            }
        } else if (profile == 5) {
            result = "";
        } else if (profile == 2 && code == null) {
            result = null;
        } else {
            result = context.getString(R.string.value_no_select_interest);
        }

        // Any set code then overrides the chosen default with its title, including the null kept
        // for type 2, so an unmatched code yields "" rather than the default.
        if (code != null && !code.equals("") && !code.equals("null")) {
            result = searchStringFromCodeByVal(context, maxAge, code);
        }
        return result;
    }

    /**
     * 这里 要根据 Code的值去查询 genres 中的位置
     *
     * @param genres genre 列表
     * @param code   单个 code 或 用 "," 分割的多个 code
     * @return 返回Item的位置, 找不到返回""
     */
    public static String getActiveGenreRowFromCode(List<GenreEntity> genres, String code) {
        // The comma test is s > 0, so a code that starts with "," takes the single-code branch. In
        // the multi branch each code maps to its first position in genres and unmatched codes are
        // skipped. Example genre codes {"10","20","30"} with "30,99,10" give "2,0".
        int s = code.indexOf(",");
        String indexResult = "";
        String genInt;
        if (s > 0) {
            String[] strings = code.split(",");
            for (String aString : strings) {
                int i = 0;
                genInt = "-1";
                for (GenreEntity genre : genres) {
                    if (genre.getGenre_code().equals(aString)) {
                        genInt = String.valueOf(i);
                        break;
                    }
                    i++;
                }

                if (genInt.equals("-1")) {
                    continue;
                }

                if (indexResult.equals("")) {
                    indexResult = genInt;
                } else {
                    indexResult += "," + genInt;
                }
            }
        } else {
            // This loop has no break, so if a code appears twice the last position wins; with no
            // match the result stays "". code must be non-null because indexOf is called on it
            // first.
            int i = 0;
            for (GenreEntity genre : genres) {
                if (genre.getGenre_code().equals(code)) {
                    indexResult = String.valueOf(i);
                }
                i++;
            }
        }
        return indexResult;
    }

    /**
     * 行号 -> genre code, 越界时 返回第一个
     *
     * @param genreList genreList
     * @param tag       tag
     * @return search Code
     */
    private static String getGenreCodeValueFromRow(List<GenreEntity> genreList, String tag) {
        String result;
        // tag must parse as an int; rows at or past the end map to the first genre's code, so
        // genreList must hold at least one entry.
        int i = Integer.parseInt(tag);
        if (genreList.size() <= i) {
            result = genreList.get(0).getGenre_code();
        } else {
            result = genreList.get(i).getGenre_code();
        }
        return result;
    }

    /**
     * 行号 转换 成 code 格式
     *
     * @param genreList       genreList
     * @param tag             tag
     * @param isFavoriteTopic isGenreFavoriteTopic
     * @return Code
     */
    public static String getGenreActiveCodeFromRow(List<GenreEntity> genreList, String tag, boolean isFavoriteTopic) {
        String result;
        String s = tag;
        // An unset tag maps to the fixed code "100" for a favorite topic and "200" otherwise,
        // without reading genreList.
        if (s == null || s.equals("") || s.equals("null")) {
            if (isFavoriteTopic) {
                result = "100";
            } else {
                result = "200";
            }
            return result;
        }
        int a = s.indexOf(",");
        if (a > 0) {
            // Each row is converted with the first-entry fallback of getGenreCodeValueFromRow.
            // Example genre codes {"10","20","30"} with tags "2,7" give "30,10".
            String[] strings = s.split(",");
            result = "";
            for (String aString : strings) {
                if (result.equals("")) {
                    result = getGenreCodeValueFromRow(genreList, aString);
                } else {
                    result += "," + getGenreCodeValueFromRow(genreList, aString);
                }
            }
        } else {
            // The single-row path indexes genreList directly, without the first-entry fallback
            // used for lists.
            result = genreList.get(Integer.parseInt(tag)).getGenre_code();
        }
        return result;
    }

    /**
     * genre code -> genre name, 多个值 用 "/" 分割
     *
     * @param code      code
     * @param genreList genreList
     * @return genre name
     */
    public static String getGenreStringFormServerData(String code, List<GenreEntity> genreList) {
        // Maps codes to names joined with "/", skipping unmatched codes; with no match the result
        // is "". code must be non-null. Example codes {"10","20"} with names {"X","Y"}: "20,10"
        // gives "Y/X" and "20,99" gives "Y".
        String result = "";
        int a = code.indexOf(",");
        if (a > 0) {
            String[] strings = code.split(",");
            for (String aString : strings) {
                for (GenreEntity entity : genreList) {
                    if (entity.getGenre_code().equals(aString)) {
                        if (result.equals("")) {
                            result = entity.getGenre_name();
                        } else {
                            result += "/" + entity.getGenre_name();
                        }
                        break;
                    }
                }
            }
        } else {
            for (GenreEntity entity : genreList) {
                if (entity.getGenre_code().equals(code)) {
                    result = entity.getGenre_name();
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 从 resources 查询返回 Genre
     *
     * @param context    Context
     * @param codeString genre code
     * @return "" 空的话 没有值 有多个值 用”/“ 分割开
     */
    public static String getGenreString(Context context, String codeString) {
        // Same mapping as getGenreStringFormServerData, but reads the parallel genre code and name
        // resource arrays, and null, "" and "null" return "" before any lookup.
        String[] genreNumList = context.getResources().getStringArray(R.array.genre_array_string);
        String[] genreNoList = context.getResources().getStringArray(R.array.genre_array_code);

        int genreLength = genreNoList.length;
        String genreString = "";
        String code = codeString;
        if (code != null && !code.equals("") && !code.equals("null")) {
            int a = code.indexOf(",");
            if (a > 0) {
                String[] strings = code.split(",");
                for (String aString : strings) {
                    for (int i = 0; i < genreLength; i++) {
                        if (genreNoList[i].equals(aString)) {
                            if (genreString.equals("")) {
                                genreString = genreNumList[i];
                            } else {
                                genreString += "/" + genreNumList[i];
                            }
                            break;
                        }
                    }
                }

            } else {
                for (int i = 0; i < genreLength; i++) {
                    if (genreNoList[i].equals(code)) {
                        genreString = genreNumList[i];
                        break;
                    }
                }
            }

        }
        return genreString;
    }

    /**
     * 行号 -> Code
     *
     * @param context Ctx
     * @param code    row
     * @param index   itemKey
     * @return Data Code
     */
    public static String getInterestCodeFromRowByVal(HpmContext context, String code, String index) {
        // Converts a row to the val at that position: a negative row gives "", and a row past the
        // end gives the first val. Example vals {"0","1","2"}: "1" gives "1" and "4" gives "0".
        String[] codeList = searchCodeOrStringFromMaster(context, index, 0);
        return searchCodeOrStringFromRowByVal(codeList, code);
    }

    /**
     * @param context Ctx
     * @param carrier carrier(Code)
     * @param index   itemKey
     * @return return String
     */
    public static String getCarrierStringFromRowByVal(HpmContext context, String carrier, String index) {
        String result;
        // A set carrier code that matches no val gives "", not the no-select text; only unset
        // input shows the no-select-interest string.
        if (carrier != null && !carrier.equals("null") && !carrier.equals("")) {
            result = searchStringFromCodeByVal(context, index, carrier);
        } else {
            result = context.getString(R.string.value_no_select_interest);
        }
        return result;
    }

    /**
     * Code -> 行号, 多个值 用 "," 分割
     *
     * @param code code
     * @return 行号
     */
    public static String getLooksRowFromCodeByVal(HpmContext context, String code, String itemKey) {
        // Each comma-separated code becomes its row among the vals, "-1" when absent, joined with
        // ",". Example vals {"1","2","3"}: "3,5" gives "2,-1". Null or "" gives "".
        String[] strings = searchCodeOrStringFromMaster(context, itemKey, 0);
        String indexResult = "";
        if (code != null && !code.equals("")) {
            String[] array = code.split(",");
            for (String anArray : array) {
                if (indexResult.equals("")) {
                    indexResult = searchRowFromCodeOrStringByList(strings, anArray);
                } else {
                    indexResult += "," + searchRowFromCodeOrStringByList(strings, anArray);
                }
            }

        }
        return indexResult;
    }

    /**
     * Same code-to-row conversion as getLooksRowFromCodeByVal, after substituting the
     * "_himitu_off" key, so results line up with the rows used by getInterestingCodeFromRowByVal.
     */
    public static String getIntentRowFromCodeByVal(HpmContext context, String code, String index) {
        if (index.equals("interest_writing_billboard")) {
            index = "interest_writing_billboard_himitu_off";
        }
        String[] strings = searchCodeOrStringFromMaster(context, index, 0);
        String indexResult = "";
        if (code != null && !code.equals("")) {
            String[] array = code.split(",");
            for (String anArray : array) {
                if (indexResult.equals("")) {
                    indexResult = searchRowFromCodeOrStringByList(strings, anArray);
                } else {
                    indexResult += "," + searchRowFromCodeOrStringByList(strings, anArray);
                }
            }

        }
        return indexResult;
    }

    /**
     * 未 选择 状态 的 String
     *
     * @param contex  指定Context
     * @param useType 1,2: 自分 4: 地域 其他: 興味のある人
     * @return String
     */
    public static String getNoSelectString(Context contex, int useType) {
        // Types 1 and 2 share the own-profile text, 4 gets the area text, and every other value,
        // including 3 and 5, gets the interest text.
        String result;
        if (useType == 1) {
            result = contex.getString(R.string.value_no_select_profile_self);// 自分のプロフィールの場合
        } else if (useType == 2) {
            result = contex.getString(R.string.value_no_select_profile_self);// 自分のプロフィールの場合
        } else if (useType == 4) {
            result = contex.getString(R.string.value_no_select_profile_area);// 地域のプロフィールの場合
        } else {
            result = contex.getString(R.string.value_no_select_interest);// 興味のある人の場合
        }
        return result;
    }

    /**
     * 显示  体型
     *
     * @param ctx     Context
     * @param code    Code
     * @param itemKey itemKey
     * @param profile profile
     * @return String
     */
    public static String getInterestStyleStringFromCodeProfByVal(HpmContext ctx, String code, String itemKey, int profile) {
        String result;

        // Type 2 with a null code returns null so callers can tell "no stored row" from "not
        // selected"; other unset codes are looked up as the code "0".
        if (profile == 2 && code == null) {
            return null;
        } else if (code != null && !code.equals("null") && !code.equals("")) {
            result = searchStringFromCodeByVal(ctx, itemKey, code);
        } else {
            result = searchStringFromCodeByVal(ctx, itemKey, "0");
        }

        // An unmatched code, or a "0" the master lacks, gives "" from the lookup and is replaced
        // by the no-select text for the profile type.
        if (result.equals("")) {
            if (isProfTypeProf(profile)) {
                result = ctx.getString(R.string.value_no_select_profile_self);
            } else {
                result = ctx.getString(R.string.value_no_select_interest);
            }

        }
        return result;
    }

    /**
     * 行号 -> Code, 无效时 返回 "0"
     *
     * @param context Context
     * @param code    row
     * @param index   itemKey
     * @return return
     */
    public static String getInterestStyleCodeFromRowBoardByVal(HpmContext context, String code, String index) {
        // Defaults to "0" for unset input and for the "-1" not-found row; other rows map to vals,
        // where rows below -1 give "" and rows past the end give the first val.
        String[] array = searchCodeOrStringFromMaster(context, index, 0);
        String result = "0";
        if (code != null && !code.equals("-1") && !code.equals("null") && !code.equals("")) {
            result = searchCodeOrStringFromRowByVal(array, code);
        }
        return result;
    }

    /**
     * 画像 genre 的 String
     *
     * @param context Context
     * @param genre   genre
     * @return genre String
     */
    public static String getPortraitGenreString(Context context, String genre) {
        String result;
        // genre is compared with the string form of each PictureType type value and must be
        // non-null; normal free and normal pay share one label, and any value that matches none of
        // the listed types gets the comic label.
        if (genre.equals(String.valueOf(PictureType.PICTURETYPE_NORMAL_FREE.getType())) || genre.equals(String.valueOf(PictureType.PICTURETYPE_NORMAL_PAY.getType()))) {// 标准画像
            result = context.getString(R.string.string_normal);
        } else if (genre.equals(String.valueOf(PictureType.PICTURETYPE_AVATAR.getType()))) {// avatar 画像
            result = context.getString(R.string.string_avatar);
        } else if (genre.equals(String.valueOf(PictureType.PICTURETYPE_CUTE.getType()))) {// cute 画像
            result = context.getString(R.string.string_cute);
        } else if (genre.equals(String.valueOf(PictureType.PICTURETYPE_GRAPHIC.getType()))) {// graphic 画像
            result = context.getString(R.string.string_gothicn);
        } else {
            result = context.getString(R.string.string_comic);
        }
        return result;
    }

    /**
     * 数据表 情 Emoji
     *
     * @param comment comment
     * @param type    info or msg
     */
    public static String getProfComment(String comment, int type) {
        String result;
        // Unset input, including the text "null", becomes ""; any other comment is passed through
        // EmojiUtils.emojiUnescaper.
        if (comment != null && !comment.equals("") && !comment.equals("null")) {
            result = EmojiUtils.emojiUnescaper(comment);
        } else {
            result = "";
        }
        return result;
    }

    /**
     * @param context     Ctx
     * @param code        code
     * @param userAction  UserAction
     * @param myProfIndex itemKey
     * @return String, 多个值 用 "," 分割
     */
    public static String getInterestingStrFromCodeByVal(HpmContext context, String code, int userAction, String myProfIndex) {
        String result;
        // The text "null" counts as a set code here; it matches no val in parseStringFromRowByVal
        // and so ends as the no-select-interest text. For unset input, type 1 takes the
        // placeholder text or the tap-and-input prompt, type 2 with null takes null, and any other
        // case takes the no-select-interest text.
        if (code != null && !code.equals("")) {
            result = parseStringFromRowByVal(context, myProfIndex, code);
        } else {
            if (userAction == 1) {
                result = getProfItemPlaceholderTextFromMaster(context, myProfIndex);
                if (result == null || result.equals("")) {
                    result = context.getString(R.string.value_tap_and_input);
                }
            } else if (userAction == 2 && code == null) {
                result = null;
            } else {
                result = context.getString(R.string.value_no_select_interest);
            }
        }
        return result;
    }

    /**
     * 行号 -> Code, 多个值 用 "," 分割
     *
     * @param context Ctx
     * @param code    row
     * @param index   itemKey
     * @return String
     */
    public static String getInterestingCodeFromRowByVal(HpmContext context, String code, String index) {
        // Converts rows to vals after the billboard key substitution. Every row must parse as an
        // int; a negative row gives "" and a row past the end gives the first val. Example vals
        // {"a","b","c"}: "1" gives "b" and "2,-1,0" gives "c,,a", since the negative row keeps its
        // slot as an empty field.
        if (index.equals("interest_writing_billboard")) {
            index = "interest_writing_billboard_himitu_off";
        }
        String result = "";
        String[] array = searchCodeOrStringFromMaster(context, index, 0);
        if (code != null && !code.equals("")) {
            int b = code.indexOf(",");
            if (b < 0) {
                int value = Integer.parseInt(code);
                if (value < 0) {
                    result = "";
                } else {
                    result = getResourcesValueFromRow(array, code);
                }
            } else {
                String[] data = code.split(",");
                for (String datum : data) {
                    String value = "";
                    int value2 = Integer.parseInt(datum);
                    if (value2 < 0) {
                        value = "";
                    } else {
                        value = getResourcesValueFromRow(array, datum);
                    }
                    if (result.equals("")) {
                        result = value;
                    } else {
                        result += "," + value;
                    }
                }
            }
        }
        return result;
    }

    /**
     * @param ctx       Context
     * @param bustSize  bustSize
     * @param myProfile itemKey
     * @return String
     */
    public static String getBustSizeStringFromCodeByVal(HpmContext ctx, String bustSize, String myProfile, int userAction) {
        String result;
        // A set code gives its title, or "" when unmatched; unset input gives the no-select text
        // chosen by isProfTypeProf.
        if (bustSize != null && !bustSize.equals("null") && !bustSize.equals("")) {
            result = searchStringFromCodeByVal(ctx, myProfile, bustSize);
        } else {
            if (isProfTypeProf(userAction)) {
                result = ctx.getString(R.string.value_no_select_profile_self);
            } else {
                result = ctx.getString(R.string.value_no_select_interest);// 興味のある人の場合
            }
        }

        return result;
    }

    /**
     * @param context  Ctx
     * @param original string_code
     * @param item     my_profile
     * @param type     userAction
     * @return string
     */
    public static String getInterestLooksStringFromCodeProfByVal(HpmContext context, String original, String item, int type) {
        String result;
        // Type 2 with a null original returns null; otherwise titles come from
        // parseStringFromRowByVal, which already returns the no-select-interest text when nothing
        // matches.
        if (original == null && type == 2) {
            result = null;
        } else {
            if (original != null && !original.equals("null") && !original.equals("")) {
                result = parseStringFromRowByVal(context, item, original);
            } else {
                result = "";
            }

            // Reached with "" only for unset input, which then gets the own-profile or interest
            // no-select text by type.
            if (result.equals("")) {
                if (isProfTypeProf(type)) {
                    result = context.getString(R.string.value_no_select_profile_self);

                } else {
                    result = context.getString(R.string.value_no_select_interest);
                }
            }
        }
        return result;
    }

    /**
     * 身長 或是不是  Profile  ? myProfile : myInterest
     *
     * @param context Context
     * @param str     code
     * @param item    itemKey
     * @param type    type
     * @return String
     */
    public static String getInterestBodySizeStringByVal(HpmContext context, String str, String item, int type) {
        String result;
        // Unset input picks the no-select text by type; a set code goes through
        // parseStringFromRowByVal, whose own fallback is always the interest no-select text
        // whatever the type.
        if (str == null || str.equals("null") || str.equals("")) {
            if (isProfTypeProf(type)) {
                result = context.getString(R.string.value_no_select_profile_self);
            } else {
                result = context.getString(R.string.value_no_select_interest);
            }
        } else {
            result = parseStringFromRowByVal(context, item, str);
        }

        return result;
    }

    /**
     * @param context  Ctx
     * @param original code
     * @param item     itemKey
     * @param type     UseAction
     * @return Str, 多个值 用 "/" 分割
     */
    public static String getInterestOccupationStringFromRowProfByVal(HpmContext context, String original, String item, int type) {
        String result = "";
        // The title array is fetched before the branches and used only to test whether the item
        // has any master entries.
        String[] arrayData = searchCodeOrStringFromMaster(context, item, 1);
        if ((original == null) && type == 2) {
            result = null;
        } else {
            if (original == null) {
                if (isProfTypeProf(type)) {
                    result = context.getString(R.string.value_no_select_profile_self);
                } else {
                    result = context.getString(R.string.value_no_select_interest);// 興味のある人の場合
                }
            } else if (original.contains(",")) {
                // Multiple codes are joined with "/" rather than ",". Example vals {"1","2"} with
                // titles {"A","B"}: "2,1" gives "B/A". While the result is empty a lookup replaces
                // it, so unmatched codes at the front drop out.
                String[] originals = original.split(",");
                for (String original1 : originals) {
                    if (result.equals("")) {
                        result = searchStringFromCodeByVal(context, item, original1);
                    } else {
                        result += "/" + searchStringFromCodeByVal(context, item, original1);
                    }
                }

                if (result.equals("")) {
                    if (isProfTypeProf(type)) {
                        result = context.getString(R.string.value_no_select_profile_self);
                    } else {
                        result = context.getString(R.string.value_no_select_interest);
                    }
                }
            } else {
                if (original.equals("") || original.equals("null")) {
                    if (isProfTypeProf(type)) {
                        result = context.getString(R.string.value_no_select_profile_self);
                    } else {
                        result = context.getString(R.string.value_no_select_interest);
                    }

                } else if (arrayData.length <= 0) {
                    if (isProfTypeProf(type)) {
                        result = context.getString(R.string.value_no_select_profile_self);
                    } else {
                        result = context.getString(R.string.value_no_select_interest);
                    }
                } else {
                    result = searchStringFromCodeByVal(context, item, original);
                    if (result.equals("")) {
                        if (isProfTypeProf(type)) {
                            result = context.getString(R.string.value_no_select_profile_self);
                        } else {
                            result = context.getString(R.string.value_no_select_interest);
                        }
                    }
                }

            }
        }
        return result;

    }

    /**
     * @param context  Ctx
     * @param code     Code
     * @param itemKey  itemKey
     * @param userInfo userinfo
     * @return String
     */
    public static String getIncomeStringFromValByVal(HpmContext context, String code, String itemKey, int userInfo) {
        String result;
        // Type 2 with a null code gives null; other unset codes show the title of code "0"; a code
        // with no match gives "", since searchStringFromCodeByVal has no fallback.
        if (code == null && userInfo == 2) {
            result = null;
        } else {
            if (code == null || code.equals("null") || code.equals("")) {
                result = searchStringFromCodeByVal(context, itemKey, "0");
            } else {
                result = searchStringFromCodeByVal(context, itemKey, code);
            }
        }

        return result;
    }

    /**
     * @param context Ctx
     * @param code    code
     * @param itemKey item
     * @param type    type
     * @return String
     */
    public static String getInterestChildrenStringFromRowByVal(HpmContext context, String code, String itemKey, int type) {
        String result;
        // Same rules as the income lookup: null for type 2 with null, the "0" title for other
        // unset input, and "" for an unmatched code.
        if (code == null && type == 2) {
            result = null;
        } else {
            if (code == null || code.equals("null") || code.equals("")) {
                result = searchStringFromCodeByVal(context, itemKey, "0");
            } else {
                result = searchStringFromCodeByVal(context, itemKey, code);
            }
        }

        return result;
    }

    /**
     * @param context Context
     * @param code    Code
     * @param item    item
     * @param type    UserAction
     * @return String
     */
    public static String getInterestSmorkingStringFromCodeByVal(HpmContext context, String code, String item, int type) {
        String result;
        // Like the children lookup, but through parseStringFromRowByVal, so comma lists are
        // supported and an unmatched code shows the no-select-interest text instead of "".
        if (code == null && type == 2) {
            result = null;
        } else {
            if (code == null || code.equals("null") || code.equals("")) {
                result = parseStringFromRowByVal(context, item, "0");
            } else {
                result = parseStringFromRowByVal(context, item, code);
            }
        }
        return result;
    }

    /**
     * drink 的 相关
     *
     * @param context Ctx
     * @param code    Code
     * @param type    UserInfo
     * @param drink   itemKey
     */
    public static String getDrinkStringFromCodeByVal(HpmContext context, String code, int type, String drink) {
        String result;
        // Unlike the "0" defaults of the neighboring lookups, unset input shows the no-select text
        // chosen by type, without consulting the master.
        if (code == null && type == 2) {
            result = null;
        } else {
            if (code == null || code.equals("null") || code.equals("")) {
                if (isProfTypeProf(type)) {
                    result = context.getString(R.string.value_no_select_profile_self);
                } else {
                    result = context.getString(R.string.value_no_select_interest);
                }
            } else {
                result = parseStringFromRowByVal(context, drink, code);
            }
        }
        return result;
    }

    /**
     * 获取 bloodTypeStr
     *
     * @param context Ctx
     * @param code    Code
     * @param itemKey ItemKey
     * @param type    UserAction
     * @return Str
     */
    public static String getInterestBloodTypeStringFormCodeByVal(HpmContext context, String code, String itemKey, int type) {
        String result;
        if (code == null && type == 2) {
            result = null;
        } else {
            // "-1" is treated as unset as well and mapped to code "0"; set codes go through
            // parseStringFromRowByVal, so an unmatched code shows the no-select-interest text.
            if (code == null || code.equals("null") || code.equals("-1") || code.equals("")) {
                result = parseStringFromRowByVal(context, itemKey, "0");
            } else {
                result = parseStringFromRowByVal(context, itemKey, code);
            }
        }
        return result;
    }

    /**
     * 获取 星座
     *
     * @param context Context
     * @param code    code
     * @param item    item
     * @param type    user_type
     * @return 星座
     * <p/>
     * -1 || null  ->   0
     */
    public static String getInterestConstellationStringFromRowByVal(HpmContext context, String code, String item, int type) {
        String result;
        if (code == null && type == 2) {
            result = null;
        } else {
            // "-1" also counts as unset and becomes code "0"; lookups use
            // searchStringFromCodeByVal, so an unmatched code gives "".
            if (code == null || code.equals("null") || code.equals("-1") || code.equals("")) {
                result = searchStringFromCodeByVal(context, item, "0");
            } else {
                result = searchStringFromCodeByVal(context, item, code);
            }
        }
        return result;
    }

    /**
     * @param context Ctx
     * @param code    code
     * @param item    item
     * @param type    UserAction
     */
    public static String getInterestHaveCarStringFromRowByVal(HpmContext context, String code, String item, int type) {
        String result;
        if (code == null && type == 2) {
            result = null;
        } else {
            // Unlike the blood type and constellation lookups, "-1" is not treated as unset here
            // and is looked up as a code of its own.
            if (code == null || code.equals("null") || code.equals("")) {
                result = searchStringFromCodeByVal(context, item, "0");
            } else {
                result = searchStringFromCodeByVal(context, item, code);
            }
        }
        return result;
    }

    /**
     * 从数据库取出 interest profile 的值
     *
     * @param context            Ctx
     * @param targetItem         item type
     * @param profileInfoAllList item key
     * @return null 没有数据, value 为 null 时返回 ""
     */
    public static String getInterestProfileValue(HpmContext context, InterestProfileInfoHelper.PROF_ITEM_TYPE targetItem, String profileInfoAllList) {
        String value = null;
        CharSequence tempValue = null;
        // Reads only the first matching row: null means no row exists, "" means a row whose value
        // is null, so callers can tell an absent item from a blank one.
        List<InterestProfileInfo> interestProfileInfo = context.getInterestProfileInfoHelper().getInterestProfileList(targetItem, profileInfoAllList);
        if (interestProfileInfo.size() != 0) {
            if (interestProfileInfo.get(0).value != null) {
                tempValue = interestProfileInfo.get(0).value;
                value = tempValue.toString();
            } else if (interestProfileInfo.get(0).value == null) {
                value = "";
            }
        }

        return value;
    }

    /**
     * 查询 Prof 中的值
     *
     * @param context        Context
     * @param targetItemInfo 同上
     * @param targetItemKey  item key
     * @return null 没有数据, value 为 null 时返回 ""
     */
    public static String getProfileValue(HpmContext context, MyProfileInfoHelper.PROF_ITEM_TYPE targetItemInfo, String targetItemKey) {
        String value = null;
        CharSequence tempValue = null;
        // Same absent-versus-blank rule as getInterestProfileValue, but for the user's own profile
        // rows.
        List<MyProfileInfo> profileInfoList = context.getMyProfileInfoHelper().getMyProfileList(targetItemInfo, targetItemKey);
        if (profileInfoList.size() != 0) {
            if (profileInfoList.get(0).value != null) {
                tempValue = profileInfoList.get(0).value;
                value = tempValue.toString();
            } else if (profileInfoList.get(0).value == null) {
                value = "";
            }
        }

        return value;
    }

    /**
     * 检索 条件 的 文字颜色
     *
     * @param context            Context
     * @param searchConditionRow searchCondition
     * @param itemKey            index
     * @return colorName
     */
    public static String getSearchProfItemTextColor(HpmContext context, SearchConditionDataRowModel searchConditionRow, String itemKey, Map<String, String> defaultCodeMap) {
        // Copies the row type, title key, title string, value code 1 and value string 1 into a
        // ProfileDataRowModel, passing "" as the fourth field, so search rows are colored by the
        // same rules as profile rows.
        ProfileDataRowModel profileDataRow = new ProfileDataRowModel(searchConditionRow.getRowType(), searchConditionRow.getTitleKey(), searchConditionRow.getTitleStr(), "", searchConditionRow.getValueCode1(), searchConditionRow.getValueStr1());
        return getProfItemTextColor(context, profileDataRow, itemKey, defaultCodeMap);
    }

    /**
     * 为 code str 取 文字颜色
     *
     * @param index           itemKey
     * @param code            code
     * @param str             str
     * @param defaultCodeList codeList
     * @return Color
     */
    public static String getSearchProfItemTextColor(String index, String code, String str, Map<String, String> defaultCodeList) {

        // Builds a row with a null row type and empty titles that holds only code and str, and
        // reads master data through the singleton context.
        return getProfItemTextColor(HpmContext.getInstance(), new ProfileDataRowModel(null, "", "", "", code, str), index, defaultCodeList);

    }

    /**
     * myProf 的 文字颜色
     *
     * @param context    Ctx
     * @param profileRow prof
     * @param itemKey    itemKey
     * @return colorName
     */
    public static String getMyProfItemTextColor(HpmContext context, ProfileDataRowModel profileRow, String itemKey) {

        // Passes a null map, so for own-profile rows only the master default_item decides whether
        // a value counts as the default.
        return getProfItemTextColor(context, profileRow, itemKey, null);
    }

    /**
     * @param context            context
     * @param profileDataRow     profileDataRowModel
     * @param itemKey            itemKey, or "[key0, key1]" for a range
     * @param defaultProfileCode defaultProfile
     * @return colorName (gray , blue , red , pink, black)
     */
    private static String getProfItemTextColor(HpmContext context, ProfileDataRowModel profileDataRow, String itemKey, Map<String, String> defaultProfileCode) {
        // "black" is kept for any single-key item whose type is not comment, radio or check,
        // including items with no master type.
        String textColor = "black";
        if (itemKey.equals("interest_writing_billboard")) {

            itemKey = "interest_writing_billboard_himitu_off";

        }
        // A range key "[key0, key1]" splits into "[key0" and " key1]", which become "key0" and
        // "key1" once the bracket and space are removed. The value code must be "min/max". Example
        // with both defaults "0": "0/0" gives key0's default color, "0/5" gives key0's setting
        // color; both colors come from key0.
        if (itemKey.contains(",")) {
            String[] titleKeys = itemKey.split(",");
            String itemTitleKey0 = titleKeys[0].replace("[", "");
            String itemTitleKey1 = titleKeys[1].replace("]", "").replace(" ", "");

            String[] codeStrings = profileDataRow.getValueCode().split("/");
            boolean isDefaultItem = false;
            // Each end counts as default if either the map or the master default matches, and both
            // ends must be default for the default color.
            isDefaultItem = (checkDefulteSetting(defaultProfileCode, itemTitleKey0, codeStrings[0]) || getProfItemDefaultItemFromMaster(context, itemTitleKey0).equals(codeStrings[0])) && (checkDefulteSetting(defaultProfileCode, itemTitleKey1, codeStrings[1]) || getProfItemDefaultItemFromMaster(context, itemTitleKey1).equals(codeStrings[1]));
            textColor = isDefaultItem ? getProfItemDefaultColorFromMaster(context, itemTitleKey0) :
                    getProfItemSettingColorFromMaster(context, itemTitleKey0);
        } else {
            String type = getProfItemTypeFromMaster(context, itemKey);

            if (type.equals("comment")) {
                // Comment items are colored by whether the display string is non-empty, not by the
                // code.
                boolean hasValueStr = profileDataRow.getValueStr() != null && !profileDataRow.getValueStr().equals("");
                textColor = (hasValueStr) ? getProfItemSettingColorFromMaster(context, itemKey) : getProfItemPlaceholderColorFromMaster(context, itemKey);
            } else if (type.equals("radio") || type.equals("check")) {
                // Radio and check rows without a code show the placeholder color.
                if (profileDataRow.getValueCode() == null || profileDataRow.getValueCode().equals("")) {
                    textColor = getProfItemPlaceholderColorFromMaster(context, itemKey);
                } else {
                    if (type.equals("radio")) {

                        String code = profileDataRow.getValueCode();
                        boolean isDefaultItem = false;
                        // A radio value is default when it equals the map entry or the master
                        // default, which for the sex keys is the opposite of the user's own sex.
                        isDefaultItem = checkDefulteSetting(defaultProfileCode, itemKey, code) || getProfItemDefaultItemFromMaster(context, itemKey).equals(code);
                        textColor = isDefaultItem ? getProfItemDefaultColorFromMaster(context, itemKey) :
                                getProfItemSettingColorFromMaster(context, itemKey);
                    } else {
                        // Check rows with any code take the setting color, even when that code
                        // equals the default.
                        textColor = getProfItemSettingColorFromMaster(context, itemKey);
                    }
                }
            }
        }
        return textColor;
    }

    public static int getTextColor(String colorName) {
        // Maps a color name to a color resource id, not a color value; "gray" and any unknown name
        // both give color_gray_2.
        int color = R.color.color_gray_2;
        if (colorName.equals("gray")) {
            color = R.color.color_gray_2;
        } else if (colorName.equals("blue")) {
            color = R.color.color_blue_1;
        } else if (colorName.equals("red")) {
            color = R.color.color_red;
        } else if (colorName.equals("black")) {
            color = R.color.color_black;
        } else if (colorName.equals("pink")) {
            color = R.color.color_pink;
        }
        return color;
    }

    /**
     * 判断是否默认值
     *
     * @param defaultProfileMap defaultProfileMap
     * @param itemKey           itemKey
     * @param code              code
     * @return map 中 itemKey 对应的值 是否 等于 code
     */
    private static boolean checkDefulteSetting(Map<String, String> defaultProfileMap, String itemKey, String code) {
        // Returns true only when the map holds itemKey and its value equals code; an absent key or
        // a null map gives false.
        boolean isDefalutItem = false;
        if (defaultProfileMap == null)   //profile only validate the map
        {
            isDefalutItem = false;
        } else if (defaultProfileMap.containsKey(itemKey)) {
            if (defaultProfileMap.get(itemKey).equals(code)) {
                isDefalutItem = true;
            }
        }
        return isDefalutItem;
    }

    /**
     * 取 placeholder Text
     *
     * @param context   Context
     * @param itemTitle itemKey
     * @return String placeholder text, 没有时返回 ""
     */
    public static String getProfItemPlaceholderTextFromMaster(HpmContext context, String itemTitle) {
        // Reads placeholder_text of the first master entry; a missing entry or null text gives "",
        // which callers replace with their own no-select strings.
        String result;
        CharSequence tempValue = null;
        List<ProfItemInfo> profileItemList = context.getProfItemInfoHelper().getProfileItemList(itemTitle);
        if (profileItemList.size() != 0) {
            if (profileItemList.get(0).placeholder_text != null) {
                tempValue = (CharSequence) profileItemList.get(0).placeholder_text;
                result = tempValue.toString();
            } else {
                result = "";
            }
        } else {
            result = "";
        }

        return result;
    }

    /**
     * 检索 类型
     *
     * @param context   Context
     * @param itemTitle itemTitle
     * @return  radio|check|text|comment
     */
    private static String getProfItemTypeFromMaster(HpmContext context, String itemTitle) {
        // Reads the type of the first master entry; a missing entry or null type gives "", so
        // getProfItemTextColor keeps "black".
        String result;
        CharSequence tempValue = null;
        List<ProfItemInfo> profileItemList = context.getProfItemInfoHelper().getProfileItemList(itemTitle);
        if (profileItemList.size() != 0) {
            if (profileItemList.get(0).type != null) {
                tempValue = (CharSequence) profileItemList.get(0).type;
                result = tempValue.toString();
            } else {
                result = "";
            }

        } else {
            result = "";
        }

        return result;
    }

    /**
     * 检索 默认值
     *
     * @param context   Context
     * @param itemTitle itemTitle
     * @return 性别 item 时 为 自己性别 的 相反值, 否则 为 default_item
     */
    private static String getProfItemDefaultItemFromMaster(HpmContext context, String itemTitle) {
        String result;
        CharSequence tempValue = null;
        List<ProfItemInfo> profileItemList = context.getProfItemInfoHelper().getProfileItemList(itemTitle);

        // For these two sex keys the default is the opposite of the user's own member_sex: own "2"
        // gives "1" and own "1" gives "2"; any other own value falls through to the master
        // default_item. The self profile entity must be non-null here.
        if (itemTitle.equals("interest_sex") || itemTitle.equals("search_billboard_sex")) {
            if (context.getSelfProfileEntity().getMember_sex().equals("2")) {
                return "1";
            } else if (context.getSelfProfileEntity().getMember_sex().equals("1")) {
                return "2";
            }
        }
        // A missing entry or null default_item gives "0", the same code that unset values are
        // looked up as elsewhere in this class.
        if (profileItemList.size() != 0) {
            if (profileItemList.get(0).default_item != null) {
                tempValue = (CharSequence) profileItemList.get(0).default_item;
                result = tempValue.toString();
            } else {
                result = "0";
            }

        } else {
            result = "0";
        }
        return result;
    }

    /**
     * 检索 placeholder 色值
     */
    private static String getProfItemPlaceholderColorFromMaster(HpmContext context, String itemTitle) {
        // Placeholder color of the first master entry, used for rows with no value; "red" when
        // missing.
        String result;
        CharSequence tempValue = null;
        List<ProfItemInfo> profileItemList = context.getProfItemInfoHelper().getProfileItemList(itemTitle);
        if (profileItemList.size() != 0) {
            if (profileItemList.get(0).placeholder_color != null) {
                tempValue = (CharSequence) profileItemList.get(0).placeholder_color;
                result = tempValue.toString();
            } else {
                result = "red";
            }
        } else {
            result = "red";
        }

        return result;
    }

    /**
     * Default color of the first master entry, used when a row's value equals the default; "gray"
     * when missing.
     */
    private static String getProfItemDefaultColorFromMaster(HpmContext context, String itemTitle) {
        String result;
        CharSequence tempValue = null;
        List<ProfItemInfo> profileItemList = context.getProfItemInfoHelper().getProfileItemList(itemTitle);

        if (profileItemList.size() != 0) {
            if (profileItemList.get(0).default_color != null) {
                tempValue = (CharSequence) profileItemList.get(0).default_color;
                result = tempValue.toString();
            } else {
                result = "gray";
            }
        } else {
            result = "gray";
        }
        return result;
    }

    /**
     * Setting color of the first master entry, used for values that differ from the default;
     * "blue" when missing.
     */
    private static String getProfItemSettingColorFromMaster(HpmContext context, String itemTitle) {
        String result;
        CharSequence tempValue = null;
        List<ProfItemInfo> profileItemList = context.getProfItemInfoHelper().getProfileItemList(itemTitle);
        if (profileItemList.size() != 0) {
            if (profileItemList.get(0).setting_color != null) {
                tempValue = (CharSequence) profileItemList.get(0).setting_color;
                result = tempValue.toString();
            } else {
                result = "blue";
            }
        } else {
            result = "blue";
        }

        return result;
    }

    /**
     * Types 1 and 2 are the own-profile types, the same pair that getNoSelectString maps to the
     * own-profile no-select text.
     */
    private static boolean isProfTypeProf(int type) {
        return type == 1 || type == 2;
    }
}
