/*
 * Holds everything one request produced: a success flag, the reply as raw text, JSON and HTML, a
 * point total, a hit count, and many parsed entities, lists and maps, each reached through its own
 * getter and setter pair. The constructor fills most lists, five of the maps and five entities
 * with fresh empty objects, while the remaining fields stay null or at their defaults until a
 * setter runs. Getters return the stored reference itself, so a caller that adds to a returned
 * list or map changes this model's contents. A private string map is filled only through
 * addResultMap and read only through getResultMapValue.
 */
package jp.co.elvirel.happymailapp.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.elvirel.happymailapp.entity.AddTypeEntity;
import jp.co.elvirel.happymailapp.entity.AgeVerificationEntity;
import jp.co.elvirel.happymailapp.entity.BadgeEntity;
import jp.co.elvirel.happymailapp.entity.BillBoardDetailEntity;
import jp.co.elvirel.happymailapp.entity.BillboardTutorialEntity;
import jp.co.elvirel.happymailapp.entity.CantWatchEntity;
import jp.co.elvirel.happymailapp.entity.CountryEntity;
import jp.co.elvirel.happymailapp.entity.EditBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.ErrorEntity;
import jp.co.elvirel.happymailapp.entity.FixWordEntity;
import jp.co.elvirel.happymailapp.entity.GenreEntity;
import jp.co.elvirel.happymailapp.entity.GenreYuryoEntity;
import jp.co.elvirel.happymailapp.entity.HistoryBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.InfoEntity;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.InterestDefaultSettingEntity;
import jp.co.elvirel.happymailapp.entity.InterestEntity;
import jp.co.elvirel.happymailapp.entity.ListBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.ListMemoEntity;
import jp.co.elvirel.happymailapp.entity.ListProfileEntity;
import jp.co.elvirel.happymailapp.entity.ListTypeEntity;
import jp.co.elvirel.happymailapp.entity.MemberCommentStatusEntity;
import jp.co.elvirel.happymailapp.entity.MemberInfoEntity;
import jp.co.elvirel.happymailapp.entity.MemberInterestEntity;
import jp.co.elvirel.happymailapp.entity.MemoCategoryEntity;
import jp.co.elvirel.happymailapp.entity.MemoEntity;
import jp.co.elvirel.happymailapp.entity.MessageDetailEntity;
import jp.co.elvirel.happymailapp.entity.MessageEntity;
import jp.co.elvirel.happymailapp.entity.MovieEntity;
import jp.co.elvirel.happymailapp.entity.NameInterestEntity;
import jp.co.elvirel.happymailapp.entity.NgImageEntity;
import jp.co.elvirel.happymailapp.entity.PcontentEntity;
import jp.co.elvirel.happymailapp.entity.PictureEntity;
import jp.co.elvirel.happymailapp.entity.ProfileBillBoardEntity;
import jp.co.elvirel.happymailapp.entity.ProfileEntity;
import jp.co.elvirel.happymailapp.entity.PurchaseItemEntity;
import jp.co.elvirel.happymailapp.entity.PurchaseLogEntity;
import jp.co.elvirel.happymailapp.entity.RequirePointEntity;
import jp.co.elvirel.happymailapp.entity.ResidenceListEntity;
import jp.co.elvirel.happymailapp.entity.SearchQueryEntity;
import jp.co.elvirel.happymailapp.entity.SupportInquireEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailMovieEntity;
import jp.co.elvirel.happymailapp.entity.ThumbnailPictureEntity;
import jp.co.elvirel.happymailapp.entity.TypeOrderEntity;
import jp.co.elvirel.happymailapp.entity.UsePointEntity;

import org.json.JSONObject;

/**
 * Every field is a plain field backed by ArrayList or HashMap with no synchronization, so an
 * instance filled on one thread and read on another depends on the caller to order those steps.
 */
public class RequestResultModel {
    private boolean isRequestSuccess_;      //リクエストの成功かどうか
    /**
     * Starts at -1 in the constructor rather than Java's default 0, so a stored value of 0 can be
     * told apart from one that was never set.
     */
    private int availablePoint_;
    /**
     * Set to 0 in the constructor, which is the same as the int default, and left there until
     * setHitCount runs.
     */
    private int hitCount_;
    /**
     * Raw reply text; independent of responseJson_ and resultHtml_, so storing one of the three
     * never fills in the others.
     */
    private String resultResponse_;
    private String resultHtml_;
    /**
     * Stays null until setResultResponseJson is called, even when resultResponse_ already holds
     * text.
     */
    private JSONObject responseJson_;
    /**
     * One of the five entities the constructor creates up front, so getAddType never returns null
     * unless setAddType is given null.
     */
    private AddTypeEntity addTypeEntity_;
    private AgeVerificationEntity ageVerificationEntity_;
    /**
     * The constructor gives each of the three age verification fields its own new instance, so
     * changing one through its getter leaves the other two unchanged.
     */
    private AgeVerificationEntity ageVerificationEntity_1_;
    private AgeVerificationEntity ageVerificationEntity_2_;
    /**
     * Also created empty in the constructor, unlike the single entities declared after it, which
     * begin as null.
     */
    private MemberCommentStatusEntity memberCommentStatusEntity_;
    /**
     * Null until setErrorEntity stores a value, so a fresh model reports no error entity.
     */
    private ErrorEntity error_;
    private ProfileEntity profileEntity_;
    private InterestEntity interestEntity_;
    private NameInterestEntity nameInterestEntity_;
    private InterestDefaultSettingEntity interestDefaultSettingEntity_;
    private InterestBillBoardDefaultSettingEntity interestBillBoardDefaultSettingEntity_;
    private BadgeEntity badgeEntity_;

    /**
     * These three single entities, like the others declared after error_, are not created by the
     * constructor and read as null until set.
     */
    private InterestBillBoardEntity interestBillBoardEntity_;
    private RequirePointEntity requirePointEntity_;
    private MemberInterestEntity memberInterestEntity_;

    /**
     * The constructor creates an empty ArrayList for this list and for most of those that follow;
     * the exceptions keep a null default, noted where they are declared.
     */
    private List<ListProfileEntity> arrayProfileList_;
    private List<PictureEntity> arrayPictureList_;
    private List<MovieEntity> arrayMovieList_;
    private List<MessageEntity> arrayMessageList_;
    /**
     * Not created by the constructor, so getArrayListMessageDetail returns null until a list is
     * stored.
     */
    private List<MessageDetailEntity> arrayMessageDetailList_;
    /**
     * Not created by the constructor; getArrayBillBoardList returns null on a fresh model.
     */
    private List<ListBillBoardEntity> arrayBillBoardList_;
    /**
     * Neither this pure list nor the adult list below is created by the constructor, so both read
     * as null until set.
     */
    private List<ProfileBillBoardEntity> arrayBoardPureEntityList_;
    private List<ProfileBillBoardEntity> arrayBoardAdultEntityList_;
    /**
     * Single entity left null until setBillBoardDetailEntity runs.
     */
    private BillBoardDetailEntity billBoardDetailEntity_;
    /**
     * Not created by the constructor, unlike the two GenreEntity lists that follow, which start
     * empty.
     */
    private List<GenreYuryoEntity> arrayGenreYuryoList_;
    private List<GenreEntity> arrayGenrePureList_;
    private List<GenreEntity> arrayGenreAdultList_;
    private EditBillBoardEntity editBillBoardEntity_;
    /**
     * Not created by the constructor, so getArrayBoardHistoryList returns null on a fresh model.
     */
    private List<HistoryBillBoardEntity> arrayBoardHistoryList_;
    private List<FixWordEntity> arrayFixWordList_;
    private List<InfoEntity> arrayInfoList_;                //informationのエンティティ
    private List<PurchaseItemEntity> arrayPurchaseItemList_;
    private MessageEntity messageEntity_;
    private List<PurchaseLogEntity> arrayPurchaseLogList_;
    private List<UsePointEntity> arrayUsePointList_;
    private List<SupportInquireEntity> arraySupportMessageList_;
    private List<MemoCategoryEntity> arrayMemoCategoryList_;
    private List<CantWatchEntity> arrayCantWatchList_;
    private List<MemoEntity> arrayMemoList_;
    private List<ListMemoEntity> arrayListMemoList_;
    /**
     * Exposed through getArraySearchQueryList and setArraySearchQueryList, whose names differ from
     * this field's.
     */
    private List<SearchQueryEntity> arraySaveQueryList_;
    private List<CountryEntity> arrayCountryList_;
    private List<ResidenceListEntity> arrayResidenceList_;
    private List<MemberInfoEntity> arrayMemberInfoList_;
    private List<ListTypeEntity> arrayListTypeList_;
    private List<TypeOrderEntity> arrayTypeOrderList_;
    private List<BillboardTutorialEntity> arrayBillboardTutorialList_;
    private InfoEntity infoEntity_;
    private PcontentEntity pcontentEntity_;
    /**
     * Holds full ProfileEntity items, not the ListProfileEntity items kept in arrayProfileList_;
     * it starts as an empty list.
     */
    private List<ProfileEntity> arrayOtherProfileList_;
    private NgImageEntity ngImageEntity_;

    /**
     * No getter or setter hands out this map; it is written only by addResultMap and read only by
     * getResultMapValue.
     */
    private Map<String, String> mapResult_;
    /**
     * Created empty in the constructor, while mapWvUrls_ below, which maps a key to several
     * strings, stays null until setWvUrlsMap runs.
     */
    private Map<String, String> mapWvUrl_;
    private Map<String, List<String>> mapWvUrls_;
    /**
     * The two thumbnail maps and mapIgnoreItemList_ are created empty in the constructor; each key
     * maps to a list the caller supplies or builds.
     */
    private Map<String, List<ThumbnailPictureEntity>> mapThumbnailPictureList_;
    private Map<String, List<ThumbnailMovieEntity>> mapThumbnailMovieList_;
    private Map<String, List<String>> mapIgnoreItemList_;

    /**
     * Prepares the fields a caller is likely to add to without first calling a setter, so those
     * getters return empty collections rather than null; fields it does not touch keep Java
     * defaults, such as false for isRequestSuccess_ and null for object fields.
     */
    public RequestResultModel() {
        hitCount_ = 0;
        // -1 marks "not yet set"; for example a fresh model returns -1 from getAvailablePoint, and
        // returns 0 only after setAvailablePoint(0).
        availablePoint_ = -1;
        addTypeEntity_ = new AddTypeEntity();
        ageVerificationEntity_ = new AgeVerificationEntity();
        ageVerificationEntity_1_ = new AgeVerificationEntity();
        ageVerificationEntity_2_ = new AgeVerificationEntity();
        memberCommentStatusEntity_ = new MemberCommentStatusEntity();
        arrayProfileList_ = new ArrayList<>();
        arrayPictureList_ = new ArrayList<>();
        arrayMovieList_ = new ArrayList<>();
        arrayMessageList_ = new ArrayList<>();
        arrayFixWordList_ = new ArrayList<>();
        arrayInfoList_ = new ArrayList<>();
        arrayPurchaseItemList_ = new ArrayList<>();
        arrayGenrePureList_ = new ArrayList<>();
        arrayGenreAdultList_ = new ArrayList<>();
        arrayPurchaseLogList_ = new ArrayList<>();
        arrayUsePointList_ = new ArrayList<>();
        arraySupportMessageList_ = new ArrayList<>();
        arrayMemoCategoryList_ = new ArrayList<>();
        arrayCantWatchList_ = new ArrayList<>();
        arrayMemoList_ = new ArrayList<>();
        arrayListMemoList_ = new ArrayList<>();
        arraySaveQueryList_ = new ArrayList<>();
        arrayCountryList_ = new ArrayList<>();
        arrayResidenceList_ = new ArrayList<>();
        arrayListTypeList_ = new ArrayList<>();
        arrayTypeOrderList_ = new ArrayList<>();
        arrayBillboardTutorialList_ = new ArrayList<>();
        arrayOtherProfileList_ = new ArrayList<>();
        arrayMemberInfoList_ = new ArrayList<>();
        // The HashMap here is what lets addResultMap put values immediately, with no setter call
        // beforehand.
        mapResult_ = new HashMap<>();
        mapWvUrl_ = new HashMap<>();
        mapThumbnailPictureList_ = new HashMap<>();
        mapThumbnailMovieList_ = new HashMap<>();
        mapIgnoreItemList_ = new HashMap<>();
    }

    /**
     * Until this is called the flag reads false, the Java default for a boolean field, so a fresh
     * model reports a failed request.
     */
    public void setIsRequestSuccess(boolean isRequestSuccess) {
        this.isRequestSuccess_ = isRequestSuccess;
    }

    /**
     * Reports only the flag stored by setIsRequestSuccess; it does not look at error_ or at any
     * response field.
     */
    public boolean isRequestSuccess() {
        return isRequestSuccess_;
    }

    public int getAvailablePoint() {
        return availablePoint_;
    }

    /**
     * Any int is stored as given, including -1, which then cannot be told apart from the initial
     * "not set" value.
     */
    public void setAvailablePoint(int availablePoint) {
        this.availablePoint_ = availablePoint;
    }

    public int getHitCount() {
        return hitCount_;
    }

    public void setHitCount(int hitCount) {
        this.hitCount_ = hitCount;
    }

    /**
     * Returns null until setResultResponseStr is called, because the constructor leaves this
     * string unset.
     */
    public String getResultResponseStr() {
        return resultResponse_;
    }

    public void setResultResponseStr(String resultResponse) {
        this.resultResponse_ = resultResponse;
    }

    /**
     * Returns whatever object was stored, or null; nothing here parses resultResponse_ into JSON.
     */
    public JSONObject getResultResponseJson() {
        return responseJson_;
    }

    public void setResultResponseJson(JSONObject resultResponse) {
        this.responseJson_ = resultResponse;
    }

    /**
     * Null until setResultHtml runs; independent of the raw string and JSON fields.
     */
    public String getResultHtml() {
        return resultHtml_;
    }

    public void setResultHtml(String resultHtml) {
        this.resultHtml_ = resultHtml;
    }


    /**
     * Returns the live list, not a copy, so adding an item through the returned reference is seen
     * by every later call on this model.
     */
    public List<ListProfileEntity> getArrayListProfile() {
        return arrayProfileList_;
    }

    /**
     * Replaces the stored reference instead of copying items; passing null makes the getter return
     * null in place of the constructor's empty list.
     */
    public void setArrayListProfile(List<ListProfileEntity> arrayProfileList) {
        this.arrayProfileList_ = arrayProfileList;
    }

    public List<PictureEntity> getArrayListPicture() {
        return arrayPictureList_;
    }

    public void setArrayListPicture(List<PictureEntity> arrayPictureList) {
        this.arrayPictureList_ = arrayPictureList;
    }

    public List<MessageEntity> getArrayListMessage() {
        return arrayMessageList_;
    }

    public void setArrayListMessage(List<MessageEntity> arrayMessageList) {
        this.arrayMessageList_ = arrayMessageList;
    }

    /**
     * May return null, since the constructor creates no list for message details.
     */
    public List<MessageDetailEntity> getArrayListMessageDetail() {
        return arrayMessageDetailList_;
    }

    public void setArrayListMessageDetail(List<MessageDetailEntity> arrayMessageDetailList) {
        this.arrayMessageDetailList_ = arrayMessageDetailList;
    }

    public AddTypeEntity getAddType() {
        return addTypeEntity_;
    }

    public void setAddType(AddTypeEntity addTypeEntity) {
        this.addTypeEntity_ = addTypeEntity;
    }

    public AgeVerificationEntity getAgeVerification() {
        return ageVerificationEntity_;
    }

    public void setAgeVerification(AgeVerificationEntity ageVerificationEntity) {
        this.ageVerificationEntity_ = ageVerificationEntity;
    }

    /**
     * Reads the second of the three separate age verification instances; getAgeVerification and
     * getAgeVerification_2 return the other two.
     */
    public AgeVerificationEntity getAgeVerification_1() {
        return ageVerificationEntity_1_;
    }

    public void setAgeVerification_1(AgeVerificationEntity ageVerificationEntity_1) {
        this.ageVerificationEntity_1_ = ageVerificationEntity_1;
    }

    public AgeVerificationEntity getAgeVerification_2() {
        return ageVerificationEntity_2_;
    }

    public void setAgeVerification_2(AgeVerificationEntity ageVerificationEntity_2) {
        this.ageVerificationEntity_2_ = ageVerificationEntity_2;
    }

    public MemberCommentStatusEntity getMemberCommentStatus() {
        return memberCommentStatusEntity_;
    }

    public void setMemberCommentStatus(MemberCommentStatusEntity memberCommentStatusEntity) {
        this.memberCommentStatusEntity_ = memberCommentStatusEntity;
    }

    /**
     * Returns the live list created in the constructor, or whatever list setArrayListInfo last
     * stored.
     */
    public List<InfoEntity> getArrayListInfo() {
        return arrayInfoList_;
    }

    public void setArrayListInfo(List<InfoEntity> arrayInfoList) {
        this.arrayInfoList_ = arrayInfoList;
    }

    public List<FixWordEntity> getArrayFixWordList() {
        return arrayFixWordList_;
    }

    public void setArrayFixWordList(List<FixWordEntity> arrayFixWordList) {
        this.arrayFixWordList_ = arrayFixWordList;
    }

    /**
     * Returns the live map created in the constructor, so puts made by a caller stay in this
     * model.
     */
    public Map<String, String> getWvUrlMap() {
        return mapWvUrl_;
    }

    public void setWvUrlMap(Map<String, String> mapWvUrl) {
        this.mapWvUrl_ = mapWvUrl;
    }

    /**
     * May return null, since the constructor leaves mapWvUrls_ unset.
     */
    public Map<String, List<String>> getWvUrlsMap() {
        return mapWvUrls_;
    }

    public void setWvUrlsMap(Map<String, List<String>> mapWvUrls) {
        this.mapWvUrls_ = mapWvUrls;
    }

    public List<PurchaseItemEntity> getArrayPurchaseItemList() {
        return arrayPurchaseItemList_;
    }

    public void setArrayPurchaseItemList(List<PurchaseItemEntity> arrayPurchaseItemList) {
        this.arrayPurchaseItemList_ = arrayPurchaseItemList;
    }

    public List<MovieEntity> getArrayMovieList() {
        return arrayMovieList_;
    }

    public void setArrayMovieList(List<MovieEntity> arrayMovieList) {
        this.arrayMovieList_ = arrayMovieList;
    }

    /**
     * May return null on a fresh model, because arrayBillBoardList_ is not created in the
     * constructor.
     */
    public List<ListBillBoardEntity> getArrayBillBoardList() {
        return arrayBillBoardList_;
    }

    public void setArrayBillBoardList(List<ListBillBoardEntity> arrayBillBoardList) {
        this.arrayBillBoardList_ = arrayBillBoardList;
    }

    /**
     * May return null, since only the pure and adult genre lists are created in the constructor.
     */
    public List<GenreYuryoEntity> getArrayGenreYuryoList() {
        return arrayGenreYuryoList_;
    }

    public void setArrayGenreYuryoList(List<GenreYuryoEntity> arrayGenreYuryoList) {
        this.arrayGenreYuryoList_ = arrayGenreYuryoList;
    }

    public List<GenreEntity> getArrayGenrePureList() {
        return arrayGenrePureList_;
    }

    public void setArrayGenrePureList(List<GenreEntity> arrayGenrePureList) {
        this.arrayGenrePureList_ = arrayGenrePureList;
    }

    public List<GenreEntity> getArrayGenreAdultList() {
        return arrayGenreAdultList_;
    }

    public void setArrayGenreAdultList(List<GenreEntity> arrayGenreAdultList) {
        this.arrayGenreAdultList_ = arrayGenreAdultList;
    }

    /**
     * May return null until setArrayBoardHistoryList stores a list.
     */
    public List<HistoryBillBoardEntity> getArrayBoardHistoryList() {
        return arrayBoardHistoryList_;
    }

    public void setArrayBoardHistoryList(List<HistoryBillBoardEntity> arrayBoardHistoryList) {
        this.arrayBoardHistoryList_ = arrayBoardHistoryList;
    }

    public List<MemberInfoEntity> getArrayMemberInfoList() {
        return arrayMemberInfoList_;
    }

    public void setArrayMemberInfoList(List<MemberInfoEntity> arrayMemberInfoList) {
        this.arrayMemberInfoList_ = arrayMemberInfoList;
    }

    /**
     * Each key maps to its own list of thumbnails; a key with no entry yields null from Map.get,
     * not an empty list.
     */
    public Map<String, List<ThumbnailPictureEntity>> getMapThumbnailPictureList() {
        return mapThumbnailPictureList_;
    }

    public void setMapThumbnailPictureList(Map<String, List<ThumbnailPictureEntity>> mapThumbnailPictureList) {
        this.mapThumbnailPictureList_ = mapThumbnailPictureList;
    }

    public Map<String, List<ThumbnailMovieEntity>> getMapThumbnailMovieList() {
        return mapThumbnailMovieList_;
    }

    public void setMapThumbnailMovieList(Map<String, List<ThumbnailMovieEntity>> mapThumbnailMovieList) {
        this.mapThumbnailMovieList_ = mapThumbnailMovieList;
    }

    /**
     * Returns the live map created in the constructor; its list values are whatever the caller put
     * there.
     */
    public Map<String, List<String>> getMapIgnoreItemList() {
        return mapIgnoreItemList_;
    }

    public void setMapIgnoreItemList(Map<String, List<String>> mapIgnoreItemList) {
        this.mapIgnoreItemList_ = mapIgnoreItemList;
    }

    public List<PurchaseLogEntity> getArrayPurchaseLogList() {
        return arrayPurchaseLogList_;
    }

    public void setArrayPurchaseLogList(List<PurchaseLogEntity> arrayPurchaseLogList) {
        this.arrayPurchaseLogList_ = arrayPurchaseLogList;
    }

    public List<UsePointEntity> getArrayUsePointList() {
        return arrayUsePointList_;
    }

    public void setArrayUsePointList(List<UsePointEntity> arrayUsePointList) {
        this.arrayUsePointList_ = arrayUsePointList;
    }

    public List<SupportInquireEntity> getArraySupportMessageList() {
        return arraySupportMessageList_;
    }

    public void setArraySupportMessageList(List<SupportInquireEntity> arraySupportMessageList) {
        this.arraySupportMessageList_ = arraySupportMessageList;
    }

    public List<MemoCategoryEntity> getArrayMemoCategoryList() {
        return arrayMemoCategoryList_;
    }

    public void setArrayMemoCategoryList(List<MemoCategoryEntity> arrayMemoCategoryList) {
        this.arrayMemoCategoryList_ = arrayMemoCategoryList;
    }

    public List<CantWatchEntity> getArrayCantWatchList() {
        return arrayCantWatchList_;
    }

    public void setArrayCantWatchList(List<CantWatchEntity> arrayCantWatchList) {
        this.arrayCantWatchList_ = arrayCantWatchList;
    }

    public List<MemoEntity> getArrayMemoList() {
        return arrayMemoList_;
    }

    public void setArrayMemoList(List<MemoEntity> arrayMemoList) {
        this.arrayMemoList_ = arrayMemoList;
    }

    public List<ListMemoEntity> getArrayListMemoList() {
        return arrayListMemoList_;
    }

    public void setArrayListMemoList(List<ListMemoEntity> arrayListMemoList) {
        this.arrayListMemoList_ = arrayListMemoList;
    }

    /**
     * Reads arraySaveQueryList_, the field that setArraySearchQueryList also writes.
     */
    public List<SearchQueryEntity> getArraySearchQueryList() {
        return arraySaveQueryList_;
    }

    /**
     * Stores the reference in arraySaveQueryList_; a null argument makes getArraySearchQueryList
     * return null.
     */
    public void setArraySearchQueryList(List<SearchQueryEntity> arraySearchQueryList) {
        this.arraySaveQueryList_ = arraySearchQueryList;
    }

    public List<ListTypeEntity> getArrayListTypeList() {
        return arrayListTypeList_;
    }

    public void setArrayListTypeList(List<ListTypeEntity> arrayListTypeList) {
        this.arrayListTypeList_ = arrayListTypeList;
    }

    public List<TypeOrderEntity> getArrayTypeOrderList() {
        return arrayTypeOrderList_;
    }

    public void setArrayTypeOrderList(List<TypeOrderEntity> arrayTypeOrderList) {
        this.arrayTypeOrderList_ = arrayTypeOrderList;
    }

    public List<CountryEntity> getArrayCountryList() {
        return arrayCountryList_;
    }

    public void setArrayCountryList(List<CountryEntity> arrayCountryList) {
        this.arrayCountryList_ = arrayCountryList;
    }

    public List<ResidenceListEntity> getArrayResidenceList() {
        return arrayResidenceList_;
    }

    public void setArrayResidenceList(List<ResidenceListEntity> arrayResidenceList) {
        this.arrayResidenceList_ = arrayResidenceList;
    }

    public List<BillboardTutorialEntity> getArrayBillboardTutorialList() {
        return arrayBillboardTutorialList_;
    }

    public void setArrayBillboardTutorialList(List<BillboardTutorialEntity> arrayBillboardTutorialList) {
        this.arrayBillboardTutorialList_ = arrayBillboardTutorialList;
    }

    /**
     * Returns the empty list from the constructor until a different list is stored.
     */
    public List<ProfileEntity> getArrayOtherProfileList() {
        return arrayOtherProfileList_;
    }

    public void setArrayOtherProfileList(List<ProfileEntity> arrayOtherProfileList) {
        this.arrayOtherProfileList_ = arrayOtherProfileList;
    }

    /**
     * Null on a fresh model, because the constructor creates no error entity.
     */
    public ErrorEntity getErrorEntity() {
        return error_;
    }

    public void setErrorEntity(ErrorEntity error) {
        this.error_ = error;
    }

    /**
     * Null until setProfileEntity runs; profile list data lives in separate fields.
     */
    public ProfileEntity getProfileEntity() {
        return profileEntity_;
    }

    public void setProfileEntity(ProfileEntity profileEntity) {
        this.profileEntity_ = profileEntity;
    }

    /**
     * Writes the same field that getInterestEntity reads; the trailing underscore is part of this
     * method's name.
     */
    public void setInterestEntity_(InterestEntity interestEntity) {
        this.interestEntity_ = interestEntity;
    }

    public InterestEntity getInterestEntity() {
        return interestEntity_;
    }

    /**
     * Writes the field that getNameInterestEntity reads.
     */
    public void setNameInterestEntity_(NameInterestEntity nameInterestEntity) {
        this.nameInterestEntity_ = nameInterestEntity;
    }

    public NameInterestEntity getNameInterestEntity() {
        return nameInterestEntity_;
    }

    public InterestDefaultSettingEntity getInterestDefaultSettingEntity() {
        return interestDefaultSettingEntity_;
    }

    public void setInterestDefaultSettingEntity(InterestDefaultSettingEntity interestDefaultSettingEntity) {
        this.interestDefaultSettingEntity_ = interestDefaultSettingEntity;
    }

    public InterestBillBoardDefaultSettingEntity getInterestBillBoardDefaultSettingEntity() {
        return interestBillBoardDefaultSettingEntity_;
    }

    public void setInterestBillBoardDefaultSettingEntity(InterestBillBoardDefaultSettingEntity interestBillBoardDefaultSettingEntity) {
        this.interestBillBoardDefaultSettingEntity_ = interestBillBoardDefaultSettingEntity;
    }

    /**
     * A single message kept apart from arrayMessageList_; setting one leaves the other unchanged.
     */
    public MessageEntity getMessageEntity() {
        return messageEntity_;
    }

    public void setMessageEntity(MessageEntity messageEntity) {
        this.messageEntity_ = messageEntity;
    }

    /**
     * A single info item kept apart from arrayInfoList_; null until setInfoEntity runs.
     */
    public InfoEntity getInfoEntity() {
        return infoEntity_;
    }

    public void setInfoEntity(InfoEntity infoEntity) {
        this.infoEntity_ = infoEntity;
    }

    public InterestBillBoardEntity getInterestBillBoardEntity() {
        return interestBillBoardEntity_;
    }

    public void setInterestBillBoardEntity(InterestBillBoardEntity interestBillBoardEntity) {
        this.interestBillBoardEntity_ = interestBillBoardEntity;
    }

    public BillBoardDetailEntity getBillBoardDetailEntity() {
        return billBoardDetailEntity_;
    }

    public void setBillBoardDetailEntity(BillBoardDetailEntity billBoardDetailEntity) {
        this.billBoardDetailEntity_ = billBoardDetailEntity;
    }

    public EditBillBoardEntity getEditBillBoardEntity() {
        return editBillBoardEntity_;
    }

    public void setEditBillBoardEntity(EditBillBoardEntity editBillBoardEntity) {
        this.editBillBoardEntity_ = editBillBoardEntity;
    }

    /**
     * May return null, since neither board entity list is created in the constructor.
     */
    public List<ProfileBillBoardEntity> getArrayBoardPureEntityList() {
        return arrayBoardPureEntityList_;
    }

    public void setArrayBoardPureEntityList(List<ProfileBillBoardEntity> arrayBoardPureEntityList) {
        this.arrayBoardPureEntityList_ = arrayBoardPureEntityList;
    }

    /**
     * May return null until setArrayBoardAdultEntityList stores a list.
     */
    public List<ProfileBillBoardEntity> getArrayBoardAdultEntityList() {
        return arrayBoardAdultEntityList_;
    }

    public void setArrayBoardAdultEntityList(List<ProfileBillBoardEntity> arrayBoardAdultEntityList) {
        this.arrayBoardAdultEntityList_ = arrayBoardAdultEntityList;
    }

    public MemberInterestEntity getMemberInterestEntity() {
        return memberInterestEntity_;
    }

    public void setMemberInterestEntity(MemberInterestEntity memberInterestEntity) {
        this.memberInterestEntity_ = memberInterestEntity;
    }

    /**
     * Null until setRequirePointEntity runs; it is not linked to availablePoint_.
     */
    public RequirePointEntity getRequirePointEntity() {
        return requirePointEntity_;
    }

    public void setRequirePointEntity(RequirePointEntity requirePointEntity) {
        this.requirePointEntity_ = requirePointEntity;
    }

    public BadgeEntity getBadgeEntity() {
        return badgeEntity_;
    }

    public void setBadgeEntity(BadgeEntity badgeEntity) {
        this.badgeEntity_ = badgeEntity;
    }

    /**
     * Null until setNgImageEntity stores a value.
     */
    public NgImageEntity getNgImageEntity() {
        return ngImageEntity_;
    }

    public void setNgImageEntity(NgImageEntity ngImageEntity) {
        this.ngImageEntity_ = ngImageEntity;
    }

    /**
     * Null until setPcontentEntity stores a value.
     */
    public PcontentEntity getPcontentEntity() {
        return pcontentEntity_;
    }

    public void setPcontentEntity(PcontentEntity pcontentEntity) {
        this.pcontentEntity_ = pcontentEntity;
    }

    /**
     * HashMap.put replaces any earlier value for the key; for example addResultMap("k", "1") then
     * addResultMap("k", "2") leaves "2" stored.
     */
    public void addResultMap(String key, String value) {
        mapResult_.put(key, value);
    }

    /**
     * Looks the key up in the same map addResultMap writes; after addResultMap("k", "2"),
     * getResultMapValue("k") returns "2".
     */
    public String getResultMapValue(String key) {
        // containsKey is true for a key stored with a null value, so that case also returns null
        // through the get on the next line.
        if (mapResult_.containsKey(key)) {
            return mapResult_.get(key);
        }
        // Reached for a key that was never added, so a caller sees null both here and for a key
        // stored with a null value, and cannot tell the two apart.
        return null;
    }
}
