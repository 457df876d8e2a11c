package jp.co.elvirel.happymailapp.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Register preferences specs data model
 */
public class RegisterPreferencesSpecsDataModel {
    /** 
     * key slender
     */
    public static final String KEY_STYLE_SLENDER = "slim";
    /** 
     * key normal
     */
    public static final String KEY_STYLE_NORMAL = "normal";
    /** 
     * key plump
     */
    public static final String KEY_STYLE_PLUMP = "thick";
    /**
     * Active
     */
    public static final String ACTIVE = "1";
    /**
     * InActive
     */
    public static final String INACTIVE = "0";
    
    /**
     * Desired age(min)
     */
    private String mHopeAgeLow;
    /**
     * Desired age(max)
     */
    private String mHopeAgeHigh;
    /**
     * Desired height(min)
     */
    private String mHopeHeightLow;
    /**
     * Desired height(max)
     */
    private String mHopeHeightHigh;
    /**
     * Desired physique
     */
    private final Map<String, String> mHopeStyle;
    

    /**
     * Constructor
     */
    public RegisterPreferencesSpecsDataModel() {
        // Ages and heights are kept as strings; "" means not set.
        mHopeAgeLow = "";
        mHopeAgeHigh = "";
        mHopeHeightLow = "";
        mHopeHeightHigh = "";
        // The map is built with exactly these three keys, all INACTIVE. No method adds a key, so
        // only these three are ever accepted.
        mHopeStyle = new HashMap<String, String>();
        mHopeStyle.put(KEY_STYLE_SLENDER, INACTIVE);
        mHopeStyle.put(KEY_STYLE_NORMAL, INACTIVE);
        mHopeStyle.put(KEY_STYLE_PLUMP, INACTIVE);
    }

    /**
     * Set desired age(min)
     *
     * @param hopeAgeLow
     */
    public void setHopeAgeLow(String hopeAgeLow) {
        mHopeAgeLow = hopeAgeLow;
    }

    /**
     * Get Desired age(min)
     *
     * @return mHopeAgeLow
     */
    public String getHopeAgeLow() {
        return mHopeAgeLow;
    }

    /**
     * Set Desired age(max)
     *
     * @param hopeAgeHigh
     */
    public void setHopeAgeHigh(String hopeAgeHigh) {
        mHopeAgeHigh = hopeAgeHigh;
    }

    /**
     * Get Desired age(max)
     *
     * @return mHopeAgeHigh
     */
    public String getHopeAgeHigh() {
        return mHopeAgeHigh;
    }

    /**
     * Set Desired height(min)
     *
     * @param hopeHeightLow
     */
    public void setHopeHeightLow(String hopeHeightLow) {
        mHopeHeightLow = hopeHeightLow;
    }

    /**
     * Get Desired height(min)
     *
     * @return mHopeHeightLow
     */
    public String getHopeHeightLow() {
        return mHopeHeightLow;
    }

    /**
     * Set Desired height(max)
     *
     * @param hopeHeightHigh
     */
    public void setHopeHeightHigh(String hopeHeightHigh) {
        mHopeHeightHigh = hopeHeightHigh;
    }

    /**
     * Get Desired height(max)
     *
     * @return mHopeHeightHigh
     */
    public String getHopeHeightHigh() {
        return mHopeHeightHigh;
    }
    
    /**
     * Toggle the active status of the desired physique
     *
     * @param hopeStyle set to the desired physique key
     */
    public void switchActiveHopeStyle(String hopeStyle) {
        // An unknown key throws IllegalArgumentException instead of adding a new entry.
        if (!mHopeStyle.containsKey(hopeStyle)) {
            throw new IllegalArgumentException("not found key :" + hopeStyle);
        }
        String active = mHopeStyle.get(hopeStyle);
        // Toggles the value. Anything other than ACTIVE becomes ACTIVE, but only "0" and "1" are
        // ever stored.
        mHopeStyle.put(hopeStyle, active.equals(ACTIVE) ? INACTIVE : ACTIVE);
    }
    /**
     * Gets the active status of the desired physique
     *
     * @param hopeStyle Set to the desired physique key
     */
    public String getHopeStyleActive(String hopeStyle) {
        // Same key rule as switchActiveHopeStyle: an unknown key throws.
        if (!mHopeStyle.containsKey(hopeStyle)) {
            throw new IllegalArgumentException("not found key :" + hopeStyle);
        }
        return mHopeStyle.get(hopeStyle);
    }

    /**
     * Get the desired physique
     *
     * @return mHopeStyle
     */
    public JSONObject getHopeStyle() {
        // A new JSONObject is built on each call, e.g. {"slim":"1","normal":"0","thick":"0"}.
        // Changing it does not change this model. Key order is not fixed.
        return new JSONObject(mHopeStyle);
    }

}
