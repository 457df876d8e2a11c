package jp.co.elvirel.happymailapp.model;

/**
 * Self introduction star
 */
public class ProfileEditStarModel {

	/**
	 * Star count
	 */
	private int starCount_;

	/**
	 * IsChecked
	 * true: Selected
	 * false: Not selected
	 */
	private boolean isChecked_;

	/**
	 * Value code
	 */
	private int valueCode_;

	/**
	 * Constructor
	 * @param valueCode value code
	 * @param starCount star count
	 * @param isChecked selection flag
	 */
	public ProfileEditStarModel(int valueCode, int starCount, boolean isChecked) {
		// No range check is made. valueCode comes first and starCount second; both are int, so
		// swapped arguments compile without error.
		setValueCode(valueCode);
		setStarCount(starCount);
		setIsChecked(isChecked);
	}
	/**
	 * Get star count
	 * @return starCount_
	 */
	public int getStarCount() {
	    return starCount_;
	}
	/**
	 * Set star count
	 * @param starCount_
	 */
	public void setStarCount(int starCount_) {
	    this.starCount_ = starCount_;
	}
	/**
	 * Set selection flag
	 * @param isChecked_
	 */
	public void setIsChecked(boolean isChecked_) {
	    // The flag is mutable, so a selection can be toggled on the same instance without
	    // rebuilding it.
	    this.isChecked_ = isChecked_;
	}
	/**
	 * Get selection flag
	 * @return isChecked_
	 */
	public boolean isChecked() {
	    return isChecked_;
	}
	/**
	 * Get value code
	 * @return valueCode_
	 */
	public int getValueCode() {
	    return valueCode_;
	}
	/**
	 * Set value code
	 * @param valueCode_
	 */
	public void setValueCode(int valueCode_) {
	    this.valueCode_ = valueCode_;
	}

}
