/*
 * Validates registration input: password rules, a sex code and a birth date giving an age of at
 * least 18. Each public check returns a map from a KEY_RESULT_ constant to a Boolean, so the
 * caller can read each rule's outcome separately. Password and gender must be non-null, because
 * their checks call methods on them directly.
 */
package jp.co.elvirel.happymailapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class RegisterAccountCheckUtils {

    public static final String KEY_RESULT_PAS_LENGTH = "password_length";
    public static final String KEY_RESULT_PAS_ALPHANUMERIC = "password_alphanumeric";
    public static final String KEY_RESULT_PAS_COMB = "password_combination";
    public static final String KEY_RESULT_SEX = "sex";
    public static final String KEY_RESULT_BIRTH_DATE = "birth_date";

    private static final int MIN_PASSWORD_LENGTH = 6;

    private static final int MAX_PASSWORD_LENGTH = 16;

    private static final int MIN_AGE = 18;

    /**
     * The pattern matches only non-empty strings made entirely of ASCII letters and digits.
     */
    private static final String PASSWORD_REGEX = "^[a-zA-Z0-9]+$";

    /**
     * requirement 6~16
     *
     * @param password 任意桁数の文字
     * @return 長さが6from16の場合はtrue
     */
    private static boolean isPasswordWithinRequiredLength(String password) {
        // Both bounds are inclusive. For example, "abc12" (5 characters) fails and "abc123" (6
        // characters) passes.
        int length = password.length();
        return length >= MIN_PASSWORD_LENGTH && length <= MAX_PASSWORD_LENGTH;
    }

    /**
     * check the alphanumeric
     *
     * @param password 任意桁数の文字
     * @return 英字、数字	だけで設定していたらtrue
     */
    private static boolean isAlphanumeric(String password) {
        return password.matches(PASSWORD_REGEX);
    }

    /**
     * check the combination
     *
     * @param password 任意桁数の文字
     * @return if include (a~z,A-Z) & (0~9)  true
     */
    private static boolean isContainsLetterAndDigit(String password) {
        // Both a digit and a letter are required. "abc123" passes, while "abcdef" and "123456"
        // fail. Other characters do not prevent a pass here.
        boolean isDigit = false;
        boolean isLetter = false;
        if (password.matches(".*[0-9].*")) {
            isDigit = true;
        }
        if (password.matches(".*[a-zA-Z].*")) {
            isLetter = true;
        }
        return isDigit && isLetter;
    }

    /**
     * All three keys are always present. An empty password returns all false without running the
     * checks. For example, "ab1" gives length false, alphanumeric true and combination true.
     */
    public static Map<String, Boolean> checkPasswordValid(String password) {
        Map<String, Boolean> valid = new HashMap<>();
        valid.put(KEY_RESULT_PAS_LENGTH, false);
        valid.put(KEY_RESULT_PAS_ALPHANUMERIC, false);
        valid.put(KEY_RESULT_PAS_COMB, false);

        if (password.length() == 0) {
            return valid;
        }

        valid.put(KEY_RESULT_PAS_LENGTH, isPasswordWithinRequiredLength(password));
        valid.put(KEY_RESULT_PAS_ALPHANUMERIC, isAlphanumeric(password));
        valid.put(KEY_RESULT_PAS_COMB, isContainsLetterAndDigit(password));

        return valid;
    }

    /**
     * 性别会限制为男and女
     */
    public static Map<String, Boolean> checkSexValid(String gender) {
        Map<String, Boolean> valid = new HashMap<>();
        // Only the exact strings "1" and "2" pass. " 1" or "01" fail.
        valid.put(KEY_RESULT_SEX, gender.equals("1") ||
                gender.equals("2"));
        return valid;
    }

    /**
     * The input must be yyyyMMdd. Text shorter than eight characters throws
     * IndexOutOfBoundsException, which is caught, so the result stays false.
     */
    public static Map<String, Boolean> checkBirthDateValid(String dateString) {
        Map<String, Boolean> valid = new HashMap<>();
        valid.put(KEY_RESULT_BIRTH_DATE, false);

        try {
            // 月、日分别为4～6,6～8
            int mouth = Integer.parseInt(dateString.substring(4, 6));
            int day = Integer.parseInt(dateString.substring(6, 8));
            if (mouth < 1 || 12 < mouth) {
                return valid;
            }
            if (day < 1 || 31 < day) {
                return valid;
            }

            // The day check allows 31 in any month. The strict parse then rejects a day beyond the
            // month's length, such as 20000231.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            simpleDateFormat.setLenient(false);
            Date date = simpleDateFormat.parse(dateString);
            if (date == null) {
                return valid;
            }

            // The birth date at midnight plus 18 years must be earlier than the current moment, so
            // the check passes from the start of the 18th birthday.
            Calendar today = Calendar.getInstance(TimeZone.getDefault());
            Calendar birthDay = Calendar.getInstance(TimeZone.getDefault());
            birthDay.clear();
            birthDay.setTime(date);
            // 年龄
            birthDay.add(Calendar.YEAR, MIN_AGE);// 出生年龄
            // 实际年龄-18 > 0
            valid.put(KEY_RESULT_BIRTH_DATE, today.after(birthDay));

        } catch (ParseException | NumberFormatException | IndexOutOfBoundsException e) {
            // Any parse or range failure leaves KEY_RESULT_BIRTH_DATE false.
            e.printStackTrace();
        }
        return valid;
    }


}
