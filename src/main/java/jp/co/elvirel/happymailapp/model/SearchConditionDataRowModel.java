package jp.co.elvirel.happymailapp.model;

import jp.co.elvirel.happymailapp.constants.AppConstants;

/**
 * Search condition row data
 */
public class SearchConditionDataRowModel {

	/**
	 * Row type
	 */
	private AppConstants.profileDataRowType rowType_;

	/**
	 * Value
	 */
	private String valueStr1_;

	/**
	 * Value code
	 */
	private String valueCode1_;

	/**
	 * Value
	 */
	private String valueStr2_;

	/**
	 * Value code
	 */
	private String valueCode2_;

	/**
	 * Item key
	 */
	private String titleKey_;

	/**
	 * Item name
	 */
	private String titleStr_;

	/**
	 * Annotation
	 */
	private String remarks_;
	/**
	 * Constructor
	 *
	 * @param rowType Row type
	 * @param titleKey Item key
	 * @param titleStr Item name
	 * @param valueCode1 Value code 1
	 * @param valueStr1 Value 1
	 * @param remarks Annotation
	 */
	public SearchConditionDataRowModel(
			AppConstants.profileDataRowType rowType,
			String titleKey,
			String titleStr,
			String valueCode1,
			String valueStr1,
			String remarks
			) {

		// This form is for single-value rows. valueStr2_ and valueCode2_ stay null, so readers
		// must handle null from getValueStr2 and getValueCode2.
		setRowType(rowType);
		setTitleKey(titleKey);
		setTitleStr(titleStr);
		// The setters are independent, so their order does not matter. The arguments come code
		// first, then value; all are Strings, so a swap compiles without error.
		setValueStr1(valueStr1);
		setValueCode1(valueCode1);
		setRemarks(remarks);
	}

	/**
	 * Constructor
	 *
	 * @param rowType Row type
	 * @param titleKey Item key
	 * @param titleStr Item name
	 * @param valueCode1 Value code 1
	 * @param valueStr1 Value 1
	 * @param valueCode2 Value code 2
	 * @param valueStr2 Value 2
	 * @param remarks Annotation
	 */
	public SearchConditionDataRowModel(
			AppConstants.profileDataRowType rowType,
			String titleKey,
			String titleStr,
			String valueCode1,
			String valueStr1,
			String valueCode2,
			String valueStr2,
			String remarks
			) {

		// This form is for rows that carry two values. Each pair comes code first, then value.
		setRowType(rowType);
		setTitleKey(titleKey);
		setTitleStr(titleStr);
		setValueStr1(valueStr1);
		setValueCode1(valueCode1);
		setValueStr2(valueStr2);
		setValueCode2(valueCode2);
		setRemarks(remarks);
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
	 * @param rowType Row type
	 */
	public void setRowType(AppConstants.profileDataRowType rowType) {
	    this.rowType_ = rowType;
	}

	/**
	 * Get value 1
	 *
	 * @return valueStr1_
	 */
	public String getValueStr1() {
	    return valueStr1_;
	}

	/**
	 * Set value 1
	 *
	 * @param valueStr1 Value 1
	 */
	public void setValueStr1(String valueStr1) {
	    this.valueStr1_ = valueStr1;
	}

	/**
	 * Get value code 1
	 *
	 * @return valueCode1_
	 */
	public String getValueCode1() {
	    return valueCode1_;
	}

	/**
	 * Set value code 1
	 *
	 * @param valueCode1 Value code 1
	 */
	public void setValueCode1(String valueCode1) {
	    this.valueCode1_ = valueCode1;
	}

	/**
	 * Get value 2
	 *
	 * @return valueStr2_
	 */
	public String getValueStr2() {
	    return valueStr2_;
	}

	/**
	 * Set value 2
	 *
	 * @param valueStr2 Value 2
	 */
	public void setValueStr2(String valueStr2) {
	    this.valueStr2_ = valueStr2;
	}

	/**
	 * Get value code 2
	 *
	 * @return valueCode2_
	 */
	public String getValueCode2() {
	    return valueCode2_;
	}

	/**
	 * Set value code 2
	 *
	 * @param valueCode2 Value code 2
	 */
	public void setValueCode2(String valueCode2) {
	    this.valueCode2_ = valueCode2;
	}

	/**
	 * Get Item key
	 *
	 * @return titleKey_
	 */
	public String getTitleKey() {
	    return titleKey_;
	}

	/**
	 * Set item key
	 *
	 * @param titleKey Item key
	 */
	public void setTitleKey(String titleKey) {
	    this.titleKey_ = titleKey;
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
	 * @param titleStr Item name
	 */
	public void setTitleStr(String titleStr) {
	    this.titleStr_ = titleStr;
	}

	/**
	 * Get annotation
	 *
	 * @return remarks_
	 */
	public String getRemarks() {
	    return remarks_;
	}

	/**
	 * Set annotation
	 *
	 * @param remarks Annotation
	 */
	public void setRemarks(String remarks) {
	    this.remarks_ = remarks;
	}
}
