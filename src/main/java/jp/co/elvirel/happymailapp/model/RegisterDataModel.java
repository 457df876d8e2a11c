package jp.co.elvirel.happymailapp.model;

/**
 * Register data model
 */
public class RegisterDataModel {
    /**
     * The default value of the age selected in the spinner  (male)
     */
    public static final int DEFAULT_SELECT_AGE_MALE = 30;
    /**
     * The default value of the age selected in the spinner (female)
     */
    public static final int DEFAULT_SELECT_AGE_FEMALE = 25;
    
    /**
     * Gender
     */
    private String mSex;
    /**
     * Password
     */
    private String mPassword;
    /**
     * Date of birth (yyyyMMdd)
     */
    private String mBirthDate;
    /**
     * Phone number
     */
    private String mPhoneNumber;


    /**
     * Constructor
     */
    public RegisterDataModel() {
        // Fields start as "" rather than null. getBirthDate returns "" until one of the year,
        // month or day setters runs.
        mSex = "";
        mPassword = "";
        mBirthDate = "";
        mPhoneNumber = "";
    }

    /**
     * Set the gender
     *
     * @param sex gender
     */
    public void setSex(String sex) {
        mSex = sex;
    }

    /**
     * Get the gender
     *
     * @return mSex
     */
    public String getSex() {
        return mSex;
    }

    /**
     * Set password
     *
     * @param password password
     */
    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * Get the password
     *
     * @return mPassword
     */
    public String getPassword() {
        return mPassword;
    }
    
    /**
     * Set the year of birth
     *
     * @param year year of birth
     */
    public void setYear(String year) {
        // An empty date is seeded with eight zeros so the substrings below cannot go out of range.
        // Any part not yet set stays as zeros.
        if (mBirthDate.length() == 0) {
            mBirthDate = "00000000";
        }
        // year is not padded or checked. The yyyyMMdd layout holds only for a 4-character year,
        // e.g. setYear("1990") on an empty date gives "19900000".
        mBirthDate = year + mBirthDate.substring(4, 6) + mBirthDate.substring(6, 8);
    }

    /**
     * Set the month of birth
     *
     * @param month month of birth
     */
    public void setMonth(String month) {
        if (mBirthDate.length() == 0) {
            mBirthDate = "00000000";
        }
        // The month is left-padded to two digits, e.g. "3" becomes " 3" and then "03", giving
        // "19900300". Input longer than 2 characters is not cut and shifts the day.
        mBirthDate = mBirthDate.substring(0, 4) + String.format("%2s", month).replace(' ', '0') + mBirthDate.substring(6, 8);
    }

    /**
     * Set the day of birth
     *
     * @param day day of birth
     */
    public void setDay(String day) {
        if (mBirthDate.length() == 0) {
            mBirthDate = "00000000";
        }
        // The day is padded the same way, e.g. setDay("7") turns "19900300" into "19900307".
        mBirthDate = mBirthDate.substring(0, 4) + mBirthDate.substring(4, 6) + String.format("%2s", day).replace(' ', '0');
    }

    /**
     * Get the date of birth
     *
     * @return mBirthDate
     */
    public String getBirthDate() {
        return mBirthDate;
    }

    /**
     * Set the phone number
     *
     * @param phoneNumber phone number
     */
    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /**
     * Get the phone number
     *
     * @return mPhoneNumber
     */
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

}
