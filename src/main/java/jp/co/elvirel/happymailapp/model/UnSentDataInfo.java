package jp.co.elvirel.happymailapp.model;

import java.io.Serializable;

/**
 * Unsent Data information
 */
public class UnSentDataInfo implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Your seq id
	 */
	public String mySeqId;

	/**
	 * The other Seq ID
	 */
	public String toSeqId;

	/**
	 * Unsent value
	 */
	public String value;
}
