package jp.co.elvirel.happymailapp.model;

/**
 * 掲示板メールの目的データモデル
 */
public class BillboardMealEatDataModel {

    /**
     * All four values start as empty strings, and clearValue returns them to that state.
     */
    private String mBillboardMealEat = "";
    private String mBillboardMealShop = "";
    private String mBillboardMealPeople = "";
    private String mBillboardMealPay = "";

    /**
     * 食べる内容設置
     * @param val 食べる内容値
     */
    public void setMealEat(String val) {
        // There is no null check, so passing null replaces the empty default.
        mBillboardMealEat = val;
    }

    /**
     * 食べる内容取得
     * @return 食べる内容値
     */
    public String getMealEat() {
        return mBillboardMealEat;
    }

    /**
     * 店バイズ設置
     * @param val 店バイズ値
     */
    public void setMealShop(String val) {
        mBillboardMealShop = val;
    }

    /**
     * 店バイズ取得
     * @return 店バイズ値
     */
    public String getMealShop() {
        return mBillboardMealShop;
    }

    /**
     * 一緒に食べる人設置
     * @param val 一緒に食べる人値
     */
    public void setMealPeople(String val) {
        mBillboardMealPeople = val;
    }

    /**
     * 一緒に食べる人取得
     * @return 一緒に食べる人値
     */
    public String getMealPeople() {
        return mBillboardMealPeople;
    }

    /**
     * 支払いについて設置
     * @param val 支払いについて値
     */
    public void setMealPay(String val) {
        mBillboardMealPay = val;
    }

    /**
     * 支払いについて取得
     * @return 支払いについて値
     */
    public String getMealPay() {
        return mBillboardMealPay;
    }

    /**
     * データモデルを初期化する
     */
    public void clearValue() {
        // Resets to the same empty strings the fields start with, not to null.
        mBillboardMealEat = "";
        mBillboardMealShop = "";
        mBillboardMealPeople = "";
        mBillboardMealPay = "";
    }
}
