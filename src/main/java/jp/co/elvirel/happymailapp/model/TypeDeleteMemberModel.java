package jp.co.elvirel.happymailapp.model;

/**
 * search list delete model
 */
public class TypeDeleteMemberModel {
	
	/** 
	 * 削除会員のシークID
	 **/
	private String toMemberIds = "";
	/** 
	 * 削除会員の自分のシークID
	 **/
	private String myMemberIds = "";
	
	/**
	 * The first argument is the other members' IDs and the second is the caller's own. The setters
	 * run in reverse, which has no effect. A null argument replaces the "" default.
	 */
	public TypeDeleteMemberModel(String strSeqIds, String strMySeqIds){
		setMyMemberIds(strMySeqIds);
		setToMemberIds(strSeqIds);
	}

	/**
	 * @return toMemberIds
	 */
	public String getToMemberIds() {
		return toMemberIds;
	}

	/**
	 * @param toMemberIds set to toMemberIds
	 */
	public void setToMemberIds(String toMemberIds) {
		this.toMemberIds = toMemberIds;
	}

	/**
	 * @return myMemberIds
	 */
	public String getMyMemberIds() {
		return myMemberIds;
	}

	/**
	 * @param myMemberIds set to myMemberIds
	 */
	public void setMyMemberIds(String myMemberIds) {
		this.myMemberIds = myMemberIds;
	}

}
