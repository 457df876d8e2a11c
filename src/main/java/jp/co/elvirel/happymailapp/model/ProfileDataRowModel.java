package jp.co.elvirel.happymailapp.model;

import jp.co.elvirel.happymailapp.constants.AppConstants;

/**
 * Profile data row
 */
public class ProfileDataRowModel {

	/**
	 * Row type
	 */
	private AppConstants.profileDataRowType rowType_;

	/**
	 * Value
	 */
	private String valueStr_;

	/**
	 * Value code
	 */
	private String valueCode_;

	/**
	 * Item key
	 */
	private String titleKey_;

	/**
	 * Item name
	 */
	private String titleStr_;

	/**
	 * Header name
	 */
	private String headerTitleStr_;


	/**
	 * Constructor
	 *
	 * @param rowType row type
	 * @param titleKey item key
	 * @param titleStr Item name
	 * @param headerTitleStr header name
	 * @param valueCode value code
	 * @param valueStr value
	 */
	public ProfileDataRowModel(
			AppConstants.profileDataRowType rowType,
			String titleKey,
			String titleStr,
			String headerTitleStr,
			String valueCode,
			String valueStr
			) {

		// Every field goes through its public setter with no null or empty check, so values are
		// stored exactly as passed.
		setRowType(rowType);
		// The parameter order puts valueCode before valueStr, while the fields list value first.
		// Both are Strings, so swapped arguments compile without error.
		setTitleKey(titleKey);
		setTitleStr(titleStr);
		setHeaderTitleStr(headerTitleStr);
		setValueStr(valueStr);
		setValueCode(valueCode);
	}

	/**
	 * Get row type
	 *
	 * @return rowType_
	 */
	public AppConstants.profileDataRowType getRowType() {
	    return rowType_;
	}

	/**
	 * Set row type
	 *
	 * @param rowType_ set row type value
	 */
	public void setRowType(AppConstants.profileDataRowType rowType_) {
	    // The row type is not final and can be changed after construction through this setter.
	    this.rowType_ = rowType_;
	}

	/**
	 * Get value
	 *
	 * @return valueStr_
	 */
	public String getValueStr() {
	    return valueStr_;
	}

	/**
	 * Set value
	 *
	 * @param valueStr_ set value value
	 */
	public void setValueStr(String valueStr_) {
	    this.valueStr_ = valueStr_;
	}

	/**
	 * Get value code
	 *
	 * @return valueCode_
	 */
	public String getValueCode() {
	    return valueCode_;
	}

	/**
	 * Set value code
	 *
	 * @param valueCode_ set value code value
	 */
	public void setValueCode(String valueCode_) {
	    this.valueCode_ = valueCode_;
	}

	/**
	 * Get item key
	 *
	 * @return titleKey_
	 */
	public String getTitleKey() {
	    return titleKey_;
	}

	/**
	 * Set item key
	 *
	 * @param titleKey_ set item key value
	 */
	public void setTitleKey(String titleKey_) {
	    this.titleKey_ = titleKey_;
	}

	/**
	 * Get item name
	 *
	 * @return titleStr_
	 */
	public String getTitleStr() {
	    return titleStr_;
	}

	/**
	 * Set item name
	 *
	 * @param titleStr_ set item name value
	 */
	public void setTitleStr(String titleStr_) {
	    this.titleStr_ = titleStr_;
	}

	/**
	 * Get header name
	 *
	 * @return headerTitleStr_
	 */
	public String getHeaderTitleStr() {
	    return headerTitleStr_;
	}

	/**
	 * Set header name
	 *
	 * @param headerTitleStr_ set header name value
	 */
	public void setHeaderTitleStr(String headerTitleStr_) {
	    this.headerTitleStr_ = headerTitleStr_;
	}

}
