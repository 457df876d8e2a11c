/*
 * Enumerates identity document kinds and maps each one to its Android string and drawable
 * resources. getEnum turns an int position into a constant and getValue goes back, so the two
 * round-trip for every constant, Invalid (-1) included. Each resource getter switches on the
 * constant and returns -1 when that kind has no such resource. Callers must check for -1 before
 * handing the id to Android.
 */
package jp.co.elvirel.happymailapp.constants;

import jp.co.elvirel.happymailapp.R;

public enum AttestationType {
    Licence(0), // 運転免許証
    Insurance(1), // 健康保険証
    MyNumber(2), // マイナンバーカード
    Passport(3), // パスポート
    Student(4), // 学生証
    BasicResident(5), // 住民基本台帳
    Diploma(6), // 卒業証書
    Pension(7), // 年金手帳
    /**
     * Catch-all for any position outside 0 to 7; every resource getter maps it to -1.
     */
    Invalid(-1);

    private final int value;

    AttestationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches on the number rather than on ordinal(), though the two agree for 0 to 7. For
     * example, getEnum(2) gives MyNumber, while getEnum(8) or getEnum(-5) fall to Invalid instead
     * of throwing.
     */
    public static AttestationType getEnum(int pos) {
        switch (pos) {
            case 0:
                return Licence;
            case 1:
                return Insurance;
            case 2:
                return MyNumber;
            case 3:
                return Passport;
            case 4:
                return Student;
            case 5:
                return BasicResident;
            case 6:
                return Diploma;
            case 7:
                return Pension;
            default:
                return Invalid;
        }
    }

    /**
     * String resource naming the document; only Invalid yields -1 here.
     */
    public int getNameRes() {

        switch (this) {
            case Licence:
                return R.string.string_drivers_license;
            case Insurance:
                return R.string.string_health_insurance;
            case MyNumber:
                return R.string.string_mynumber_card;
            case Passport:
                return R.string.string_passport;
            case Student:
                return R.string.string_student_id_card;
            case BasicResident:
                return R.string.string_citizen_identification_card;
            case Diploma:
                return R.string.string_diploma;
            case Pension:
                return R.string.string_pension_book;
            default:
                return -1;
        }
    }

    /**
     * Sample photo for the chosen document; all eight real kinds have one, so only Invalid returns
     * -1.
     */
    public int getSampleImgRes() {
        switch (this) {
            case Licence:
                return R.drawable.verification_sample_licence;
            case Insurance:
                return R.drawable.verification_sample_insurance;
            case MyNumber:
                return R.drawable.verification_sample_mynumber;
            case Passport:
                return R.drawable.verification_sample_passport;
            case Student:
                return R.drawable.verification_sample_student;
            case BasicResident:
                return R.drawable.verification_sample_basic_resident;
            case Diploma:
                return R.drawable.verification_sample_diploma;
            case Pension:
                return R.drawable.verification_sample_pension;
            default:
                return -1;
        }
    }

    /**
     * Masked version of the sample image, covering the same eight kinds as getSampleImgRes.
     */
    public int getMaskSampleImgRes() {
        switch (this) {
            case Licence:
                return R.drawable.verification_sample_licence_mask;
            case Insurance:
                return R.drawable.verification_sample_insurance_mask;
            case MyNumber:
                return R.drawable.verification_sample_mynumber_mask;
            case Passport:
                return R.drawable.verification_sample_passport_mask;
            case Student:
                return R.drawable.verification_sample_student_mask;
            case BasicResident:
                return R.drawable.verification_sample_basic_resident_mask;
            case Diploma:
                return R.drawable.verification_sample_diploma_mask;
            case Pension:
                return R.drawable.verification_sample_pension_mask;
            default:
                return -1;
        }
    }

    /**
     * Only Licence, MyNumber and Passport have a mask overlay. The other five real kinds return -1
     * just like Invalid, so a result of -1 alone does not tell an unsupported kind from Invalid.
     */
    public int getMaskImgRes() {
        switch (this) {
            case Licence:
                return R.drawable.verification_mask_licence;
            case MyNumber:
                return R.drawable.verification_mask_mynumber;
            case Passport:
                return R.drawable.verification_mask_passport;
            default:
                return -1;
        }
    }

    /**
     * A red-frame sample exists for the same three kinds as getMaskImgRes; every other constant
     * returns -1.
     */
    public int getRedFrameImgRes() {
        switch (this) {
            case Licence:
                return R.drawable.verification_sample_licence_red_frame;
            case MyNumber:
                return R.drawable.verification_sample_mynumber_red_frame;
            case Passport:
                return R.drawable.verification_sample_passport_red_frame;
            default:
                return -1;
        }
    }

    public int getPhotoFrameImgRes() {
        switch (this) {
            case Licence:
            // Licence falls through to MyNumber, so both cards share the licence frame drawable.
            case MyNumber:
                return R.drawable.verification_mask_licence_frame;
            case Passport:
                return R.drawable.verification_mask_passport_frame;
            default:
                return -1;
        }
    }
}
