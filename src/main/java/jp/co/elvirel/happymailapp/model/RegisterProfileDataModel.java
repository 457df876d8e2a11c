package jp.co.elvirel.happymailapp.model;

/**
 * Register profile data model
 */
public class RegisterProfileDataModel {
    /**
     * Max nickname length
     */
    public static final int MAX_NICK_NAME_LENGTH = 20;
    
    /**
     * Nickname
     */
    private String mNickName;
    /**
     * Prefecture
     */
    private int mResidence;
    /**
     * Age
     */
    private int mAge;
    /**
     * Occupation
     */
    private int mOccupation;
    /**
     * Income
     */
    private int mIncome;
    /**
     * 身長
     */
    private int mHeight;
    /**
     * 体重
     */
    private int mWeight;
    /**
     * Interests
     */
    private int mInterest[];
    /**
     * Meeting purpose
     */
    private int mMeetingPurpose[];
    

    /**
     * Constructor
     */
    public RegisterProfileDataModel() {
        // -1 marks the int fields as not chosen yet. The nickname starts as "".
        mResidence = -1;
        mAge = -1;
        mNickName = "";
        mOccupation = -1;
        mIncome = -1;
        mHeight = -1;
        mWeight = -1;
        // The arrays start empty rather than null, so a length check works until a setter passes
        // null.
        mInterest = new int[] {};
        mMeetingPurpose = new int[] {};
    }

    /**
     * Set the nickname
     *
     * @param nickName nickname
     */
    public void setNickName(String nickName) {
        // Stored as given. This method makes no check against MAX_NICK_NAME_LENGTH (20).
        mNickName = nickName;
    }

    /**
     * Gets the nickname
     *
     * @return mNickName
     */
    public String getNickName() {
        return mNickName;
    }
    
    /**
     * Set the prefecture
     *
     * @param residence prefecture
     */
    public void setResidence(int residence) {
        mResidence = residence;
    }

    /**
     * Get the prefecture
     *
     * @return mResidence
     */
    public int getResidence() {
        return mResidence;
    }
    
    /**
     * Set the age
     *
     * @param age age
     */
    public void setAge(int age) {
        mAge = age;
    }

    /**
     * Get the age
     *
     * @return mAge
     */
    public int getAge() {
        return mAge;
    }
    
    /**
     * Set the occupation
     *
     * @param occupation occupation
     */
    public void setOccupation(int occupation) {
        mOccupation = occupation;
    }

    /**
     * Get the occupation
     *
     * @return mOccupation
     */
    public int getOccupation() {
        return mOccupation;
    }

    /**
     * 収入をセットします
     * @param income 収入
     */
    public void setIncome(int income) {
        // Any int is accepted, including -1, which puts the field back to the not-chosen state.
        mIncome = income;
    }

    /**
     * 収入を取得します
     * @return mIncome
     */
    public int getIncome() {
        return mIncome;
    }
    
    /**
     * 身長をセットします
     * @param height 身長
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * 身長を取得します
     * @return mHeight
     */
    public int getHeight() {
        return mHeight;
    }
    
    /**
     * 体重をセットします
     * @param weight 体重 
     */
    public void setWeight(int weight) {
        mWeight = weight;
    }

    /**
     * 体重を取得します
     * @return mWeight
     */
    public int getWeight() {
        return mWeight;
    }

    /**
     * Set the interests
     *
     * @param interest interest
     */
    public void setInterest(int interest[]) {
        // The caller's array reference is stored, not copied. Later changes to that array show up
        // here.
        mInterest = interest;
    }

    /**
     * Get the interests
     *
     * @return mInterest
     */
    public int[] getInterest() {
        // This returns the stored array itself, so changing its elements changes the model.
        return mInterest;
    }
    
    /**
     * Set the meeting purpose
     *
     * @param meetingPurpose meeting purpose
     */
    public void setMeetingPurpose(int meetingPurpose[]) {
        mMeetingPurpose = meetingPurpose;
    }

    /**
     * Get the meeting purpose
     *
     * @return mMeetingPurpose
     */
    public int[] getMeetingPurpose() {
        return mMeetingPurpose;
    }

}
