/*
 * Static, stateless string helpers. They turn custom tags and digits into colored HTML, build
 * EditText input filters, run regex number checks, read and build JSON, URL-encode, convert escape
 * sequences, and format byte sizes. Several methods catch their exceptions, log them and return an
 * empty string instead of throwing.
 */
package jp.co.elvirel.happymailapp.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtils {

    /**
     * urlの/までを取得
     * @param urlStr
     * @return
     */
    public static String getUrlBase(String urlStr) {
        return urlStr.substring(0, urlStr.lastIndexOf("/") + 1);
    }

    /**
     * 登録時注意事項のテキスト変換を行う
     * @param text
     * @return
     */
    public static String changeRegisterNoticeStrings(String text) {
        // The output is HTML meant for a colored, bold rendering. replaceAll takes a regex, which
        // matches these literal tags unchanged.
        return text.replaceAll("<b>","<font color=#4596FF><strong>").replaceAll("</b>","</strong></font>")
                .replaceAll("\n", "<br>");
    }

    /**
     * プロフ画像同意文章の変換を行う
     * @param text
     * @return
     */
    public static String changeProfImageAgreeStrings(String text) {
        // <rb> becomes red bold and <r> becomes red only. Newlines become <br> so line breaks
        // survive HTML rendering.
        return text.replaceAll("<rb>","<font color=#FF0000><strong>").replaceAll("</rb>","</strong></font>")
                .replaceAll("<r>","<font color=#FF0000>").replaceAll("</r>","</font>")
                .replaceAll("\n", "<br>");
    }

    /**
     * 数字部分を青で表示
     * @param strValue
     */
    public static String changeMidStrBlueColorByNumber(String strValue) {
        String retStr = "";
        // Newlines are converted first, so the characters of each "<br>" are then scanned too and
        // pass through unwrapped because they are not digits.
        strValue = strValue.replaceAll("\n","<br>");
        try {
            int inLen = strValue.length();
            for(int i=0; i < inLen; i++) {
                String subStr = strValue.substring(i, i + 1);
                // Each character is tested on its own, so "12" becomes two separate font elements,
                // one per digit. Hyphens and U+FF5E are colored as well.
                if(StringUtils.isNumberAndHifun(subStr)) {
                    subStr = "<font color=#0040FF>" + subStr + "</font>";
                }
                retStr += subStr;

            }
        } catch(Exception ex) {
            LogUtils.e("Mylog", "*************** changeMidStrRedColorByNumber Exception :"+ Log.getStackTraceString(ex));
        }
        return retStr;
    }

    /**
     * 数字部分を赤で表示
     * @param strValue
     */
    public static String changeMidStrRedColorByNumber(String strValue) {
        String retStr = "";
        strValue = strValue.replaceAll("\n","<br>");
        try {
            int inLen = strValue.length();
            for(int i=0; i < inLen; i++) {
                String subStr = strValue.substring(i, i + 1);
                if(StringUtils.isNumberAndHifun(subStr)) {
                    subStr = "<font color=#ff0000>" + subStr + "</font>";
                }
                retStr += subStr;

            }
        } catch(Exception ex) {
            LogUtils.e("Mylog", "*************** changeMidStrRedColorByNumber Exception :"+ Log.getStackTraceString(ex));
        }
        return retStr;
    }

    /**
     * 半角数字以外が入力されるのを防ぐ
     * @return
     */
    public static InputFilter getInputFilterNumberOnly() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String resultString = source.toString();
                // source holds only the newly typed or pasted text. Returning "" rejects the whole
                // insertion, and returning source accepts it unchanged; for example, pasting "12a"
                // inserts nothing.
                if (!resultString.matches("^[0-9]+$")) {
                    return "";
                }
                return source;
            }
        };
    }

    /**
     * メールアドレスフィルター
     * @return
     */
    public static InputFilter getInputFilterMailAdress() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String resultString = source.toString();
                // Uses the same accept-or-reject rule as the number filter, but allows ASCII
                // letters, digits, @, dot, underscore and hyphen.
                if (!resultString.matches("^[0-9a-zA-Z@._-]+$")) {
                    return "";
                }
                return source;
            }
        };

    }

    public static void setMultilineEllipsize(TextView textView, int max, TextUtils.TruncateAt where) {
        // 指定行数よりも大きい場合は処理をしない
        if (max >= textView.getLineCount()) {
            return;
        }
        float maxWidth = 0;
        for (int i = 0; i < max; i++) {
            // The widths of the first max lines are summed into one width budget, and ellipsize
            // shortens the text until it fits that total width.
            maxWidth += textView.getLayout().getLineMax(i);
        }
        CharSequence ellipsizedText = TextUtils.ellipsize(
                textView.getText(),textView.getPaint(), maxWidth, where);
        textView.setText(ellipsizedText);
    }

    /**
     * 数値チェック
     * @param str
     * @return
     */
    public static boolean isNumber(String str) {
        // Accepts an optional leading minus followed by ASCII digits, anchored at both ends: "-12"
        // is true, while "1.5" and "" are false.
        String ZENKAKU_NUM = "\\A[-]?[0-9]+\\z";
        Pattern pattern = Pattern.compile(ZENKAKU_NUM);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * 数値・ハイフン・波ダッシュのチェック
     * @param str
     * @return
     */
    public static boolean isNumberAndHifun(String str) {
        // The character class also admits '-' and U+FF5E anywhere, so "090-1234" and a lone "-"
        // both match.
        String ZENKAKU_NUM = "\\A[-]?[0-9-\uff5e]+\\z";
        Pattern pattern = Pattern.compile(ZENKAKU_NUM);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * JSONから固有のデータを取得する
     * @param obj
     * @param fieldName
     * @return
     */
    public static String getValueFromJson(JSONObject obj, String fieldName) {
        String retStr = "";
        try {
            // getString throws when the field is missing, so a missing field is logged and yields
            // "".
            retStr = obj.getString(fieldName);
        } catch(Exception ex) {
            LogUtils.e("Mylog", "StringUtils:getValueFromJson:" + Log.getStackTraceString(ex));
        }
        return retStr;
    }

    /**
     * 文字列配列をJSON配列の文字列に変換する
     * @param fields
     * @return
     */
    public static String setFieldListJson(String[] fields) {
        JSONArray arrayFields = new JSONArray();
        for(String field : fields) {
            arrayFields.put(field);
        }
        // Example: {"a","b"} becomes the text ["a","b"].
        return arrayFields.toString();
    }

    /**
     * UnicodeからUTF-8へ
     */
    public static String decodeFromUnicode(String unicode) {
        // Splitting on a literal backslash followed by u turns a two-escape input for 0041 and
        // 0042 into ["", "0041", "0042"]. The first piece is skipped and each later piece is
        // parsed as a hex code point, giving "AB". A piece that is not pure hex throws
        // NumberFormatException.
        String[] split = unicode.split("\\\\u");
        int[] chars = new int[split.length-1];
        for (int i = 0; i < chars.length; i++) chars[i] = Integer.parseInt(split[i+1], 16);
        return new String(chars, 0, chars.length);
    }

    /**
     * Unicodeエンコード
     * @param srcStr
     * @return
     */
    public static String encodeToUnicode(String srcStr) {
        StringBuilder strB = new StringBuilder();
        for (int i = 0; i < srcStr.length(); i++) {
            // Each UTF-16 char becomes a backslash, u and four uppercase hex digits, so 'A' gives
            // 0041 after the prefix. A character outside the BMP yields two escapes, one per
            // surrogate.
            strB.append(String.format("\\u%04X",(int) srcStr.charAt(i)));
        }
        return strB.toString();
    }

    /**
     * urlEncode
     */
    public static String urlEncodeSjis(String stringApi){
        String encode = "";
        try {
            // Spaces become "+". If the charset is unsupported, the error is logged and "" is
            // returned.
            encode = URLEncoder.encode(stringApi,"SJIS");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("Mylog", "uRLEncode_Sjis:"+ Log.getStackTraceString(e));
        }
        return encode;
    }

    /**
     * urlEncodeする
     */
    public static String urlEncodeUtf8(String stringApi){
        String encode="";
        try {
            encode = URLEncoder.encode(stringApi,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("Mylog", "URLEncode_UTF8:"+Log.getStackTraceString(e));
        }
        return encode;
    }

    /**
     * 全角数字を半角数字に変換します
     * @param strData
     * @return
     */
    public static String changeStrtoHankaku(String strData) {
        StringBuffer buffer = new StringBuffer(strData);
        for (int i = 0; i < strData.length(); i++) {
            char c = strData.charAt(i);
            // Only fullwidth digits U+FF10 to U+FF19 are mapped: U+FF13 minus U+FF10 is 3, and
            // adding '0' gives '3'. The buffer keeps the same length, so indices stay aligned.
            if (c >= '\uff10' && c <= '\uff19') {
                buffer.setCharAt(i, (char)(c - '\uff10' + '0'));
            }
        }
        return buffer.toString();
    }

    /**
     * バイトを変換する
     * @param size
     * @return
     */
    public static long changeMathByteToMega(long size) {
        // Integer division truncates twice: 1,572,864 bytes becomes 1536 and then 1. Anything
        // below 1,048,576 gives 0.
        return (size/1024)/1024;
    }

    /**
     * サイズ単位を取得する
     * @param size
     * @return
     */
    public static String getSizeUnit(long size) {
        String resultUnit = "";
        // The thresholds are strict: exactly 1024 bytes returns "", and 1025 returns "KB". For
        // 2,000,000, kb is 1953 and mb is 1, so the result is "MB". Only the unit is returned.
        if(size > 1024) {
            long kb = size/1024;
            if(kb > 1024) {
                long mb = kb/1024;
                if(mb > 1024) {
                    long gb = mb/1024;
                    resultUnit = "GB";
                } else {
                    resultUnit = "MB";
                }
            } else {
                resultUnit = "KB";
            }
        }
        return resultUnit;
    }

    /**
     * サイズ単位を変換する
     * @param size
     * @param sizeBase
     * @return
     */
    public static String changeUnitByte(double size,int sizeBase) {
        // sizeBase 1 divides by 1024 squared and rounds to one decimal, and 2 divides by 1024
        // cubed. Any other value keeps size and rounds to a whole number, so 10.6 gives "11.0",
        // and 1,572,864 with base 1 gives "1.5".
        int scale = 0;
        switch(sizeBase) {
            case 1:// MBへ
                scale = 1;
                size = size / 1024 / 1024;
                break;
            case 2:// GBへ
                scale = 1;
                size = size / 1024 / 1024;
                size = size / 1024;
                break;
            default:// 変換しない
                break;
        }
        // Going through String.valueOf keeps the short decimal form instead of the exact binary
        // expansion of the double.
        BigDecimal decimal = new BigDecimal(String.valueOf(size));
        BigDecimal result = decimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
        return String.valueOf(String.valueOf(result.doubleValue()));
    }

    /**
     * 小数点表示
     * @param inData
     * @param decimal
     * @return
     */
    public static String getDecimalFormatString(String inData, int decimal) {
        // Null or empty input counts as zero. Other non-numeric text makes parseDouble throw.
        if (inData == null || inData.equals("")) {
            inData = "0";
        }
        // For decimal 2 this builds "0.00", so "3.14159" formats as "3.14" using DecimalFormat's
        // default rounding and locale separator.
        String decimalForm = "0.";
        for (int i = 0; i < decimal; i++) {
            decimalForm += "0";
        }
        DecimalFormat df = new DecimalFormat(decimalForm);
        return df.format(Double.parseDouble(inData));
    }
}
