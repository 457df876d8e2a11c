package jp.co.elvirel.happymailapp.model;

/**
 * Profile media data row
 */
public class ProfileMediaDataRowModel {


	/**
	 * Media types
	 */
	public enum MediaType {
		/**
		 * Profile photo
		 */
		ProfMainPict,
		/**
		 * Photo list
		 */
		ProfPict,
		/**
		 * Main photo
		 */
		PortraitPict,
		/**
		 * Photo album
		 */
		AlbumPict,
		/**
		 * Paid photo list
		 */
		ReqPointProfPict,
		/**
		 * Paid main photo
		 */
		ReqPointPortraitPict,
		/**
		 * Paid photo album
		 */
		ReqPointAlbumPict,

		/**
		 * Profile movie
		 */
		ProfMovie,

		/**
		 * Movie album
		 */
		AlbumMovie,

		/**
		 * Paid profile movie
		 */
		ReqPointProfMovie,

		/**
		 * Paid movie album
		 */
		ReqPointAlbumMovie,
	}

	/**
	 * Required status string "Reference", "Observation", etc.
	 */
	private String requireText_;

	/**
	 * Media URL shown in the list
	 */
	private String imageUrl_;

	/**
	 * Media URL list requests
	 */
	private String src_;

	/**
	 * Media ID
	 */
	private String pictId_;

	/**
	 * Media type
	 */
	private final MediaType mediaType_;

	/**
	 * Constructor
	 * @param requireText
	 * @param imageUrl
	 * @param src
	 * @param pictId
	 * @param mediaType
	 */
	public ProfileMediaDataRowModel(
			String requireText,
			String imageUrl,
			String src,
			String pictId,
			MediaType mediaType
			) {

		// The four String arguments run requireText, imageUrl, src, pictId. A swapped pair
		// compiles without error. imageUrl is the URL shown in the list; src is the one used for
		// list requests.
		setRequireText(requireText);
		setImageUrl(imageUrl);
		setSrc(src);
		setPictId(pictId);
		// mediaType_ is final and has no setter, so a row keeps its media type for its lifetime.
		// The other fields stay mutable.
		mediaType_ = mediaType;
	}

	/**
	 * Get required text
	 *
	 * @return requireText_
	 */
	public String getRequireText() {
	    return requireText_;
	}

	/**
	 * Set required text
	 *
	 * @param requireText Set the required text
	 */
	public void setRequireText(String requireText) {
	    this.requireText_ = requireText;
	}

	/**
	 * Get media URL
	 *
	 * @return imageUrl_
	 */
	public String getImageUrl() {
	    return imageUrl_;
	}

	/**
	 * Set media URL
	 *
	 * @param imageUrl_ Set the media URL
	 */
	public void setImageUrl(String imageUrl_) {
	    this.imageUrl_ = imageUrl_;
	}

	/**
	 * Get media URL list request
	 *
	 * @return src_
	 */
	public String getSrc() {
	    return src_;
	}

	/**
	 * Set media URL list request
	 *
	 * @param src_ Set the media URL list request
	 */
	public void setSrc(String src_) {
	    this.src_ = src_;
	}

	/**
	 * Get media ID
	 *
	 * @return pictId_
	 */
	public String getPictId() {
	    return pictId_;
	}

	/**
	 * Set media ID
	 *
	 * @param pictId_ Set the media ID
	 */
	public void setPictId(String pictId_) {
	    this.pictId_ = pictId_;
	}

	/**
	 * Get media type
	 *
	 * @return mediaType_
	 */
	public MediaType getMediaType() {
	    return mediaType_;
	}


}
