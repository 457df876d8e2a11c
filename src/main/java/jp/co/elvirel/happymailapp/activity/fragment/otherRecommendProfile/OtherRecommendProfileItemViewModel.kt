/*
 * Prepares another member's profile for display and runs the paid media actions for it, publishing
 * every result through LiveData. otherRecommendProfileProc does the build on an IO coroutine. It
 * first checks that both layout lists exist, then builds the photo and movie rows, then runs
 * detailAsyncProc. That last step must fill the layout codes and the info list before
 * makeProfileValueList and makeProfileRowMap read them, since these methods pass data only through
 * shared fields. The request methods call the point-check, prepare and set-action endpoints, set
 * the loading flag around each call, and report success or failure through their own LiveData.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import jp.co.elvirel.happymailapp.adapter.ProfileDetailAdapter_new
import jp.co.elvirel.happymailapp.api.model.BaseModel
import jp.co.elvirel.happymailapp.api.response.PrepareActionResponse
import jp.co.elvirel.happymailapp.constants.ApiSendParameters
import jp.co.elvirel.happymailapp.constants.AppConstants
import jp.co.elvirel.happymailapp.context.HpmContext
import jp.co.elvirel.happymailapp.entity.ProfileEntity
import jp.co.elvirel.happymailapp.model.DataCombineModel
import jp.co.elvirel.happymailapp.model.OtherProfileInfo
import jp.co.elvirel.happymailapp.model.ProfItem
import jp.co.elvirel.happymailapp.model.ProfileDataRowModel
import jp.co.elvirel.happymailapp.model.ProfileMediaDataRowModel
import jp.co.elvirel.happymailapp.model.RequestResultModel
import jp.co.elvirel.happymailapp.utils.AreaInfoHelper
import jp.co.elvirel.happymailapp.utils.EmojiUtils
import jp.co.elvirel.happymailapp.utils.HpmResult
import jp.co.elvirel.happymailapp.utils.LogUtils
import jp.co.elvirel.happymailapp.utils.MasterDataConverter
import jp.co.elvirel.happymailapp.utils.PreferenceUtils
import jp.co.elvirel.happymailapp.utils.ProfLayoutInfoHelper
import jp.co.elvirel.happymailapp.utils.ProfileJsonUtils
import jp.co.elvirel.happymailapp.utils.ProfileMediaUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OtherRecommendProfileItemViewModel : ViewModel() {
    /**
     * Set to true only when either layout list is empty. In that case no profile rows are built.
     */
    var itemMasterErrDialog: MutableLiveData<Boolean> = MutableLiveData()
    var profileEntity: MutableLiveData<ProfileEntity> = MutableLiveData()
    /**
     * Replaced with a new map on each createMediaLayout call. It holds exactly two keys,
     * "prof_media_row_photo" and "prof_media_row_movie".
     */
    var mediaItems_: HashMap<String, ArrayList<ProfileMediaDataRowModel>>? = null
    var mediaItem: MutableLiveData<HashMap<String, ArrayList<ProfileMediaDataRowModel>>> =
        MutableLiveData()
    /**
     * One entry per key of the flattened profile map, in that map's iteration order.
     * makeProfileValueList and makeProfileRowMap return early when this is null or empty.
     */
    var otherProfileInfoList_: ArrayList<OtherProfileInfo>? = null
    /**
     * Keyed by consecutive integers from 0. Each section's TITLE row is followed by its data rows,
     * and a section without data rows leaves no index behind.
     */
    var profileRowMap_: HashMap<Int, ProfileDataRowModel>? = null
    /**
     * Keyed by a section code, which gets an empty DataCombineModel, or by an item key. For list
     * items the key is the list's toString form, e.g. "[member_age_from, member_age_to]". Each
     * value pairs the raw value with its display string.
     */
    private var profileValueMap_: HashMap<String, DataCombineModel> = HashMap()
    /**
     * The next free index in profileRowMap_. makeProfileRowMap resets it to 0, and
     * putProfileRowMap steps it back when it drops a section's title row.
     */
    private var keyNo_ = 0
    /**
     * Parallel to layoutStrings_: index i of both lists describes the same section.
     * initProfTitlesRow fills both lists, and makeProfileRowMap and getTitleRow dereference them
     * with !!.
     */
    private var layoutCodes_: ArrayList<String>? = null
    private var layoutStrings_: ArrayList<Any>? = null
    var profileRowMap: MutableLiveData<HashMap<Int, ProfileDataRowModel>> = MutableLiveData()

    //male female
    var isMemberSexMale_: Boolean = false

    var isMemberSexFemale_: Boolean = false
    var loading: MutableLiveData<Boolean> = MutableLiveData()
    var simpleErrDialog: MutableLiveData<BaseModel?> = MutableLiveData()
    var requirePointDialog: MutableLiveData<RequirePointDialogEntity> = MutableLiveData()
    /**
     * Guards against overlapping calls. A call made while the flag is true returns without posting
     * anything.
     */
    var isRequestCheckRequirePoint_ = false
    var isRequestPrepareAction_ = false
    var browsMediaPrepare: MutableLiveData<BrowsMediaPrepareEntity> = MutableLiveData()
    var updateProfile: MutableLiveData<ProfileEntity> = MutableLiveData()

    /**
     * The order matters. Media rows are posted first, then the detail rows are built.
     * profileRowMap is set before profileEntity, so an observer of profileEntity already finds the
     * rows in profileRowMap.value.
     */
    fun otherRecommendProfileProc(entity: ProfileEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // When the layout check fails, the error dialog is posted and nothing else is built or
            // posted.
            if (!mediaLayoutAsyncProc()) {
                withContext(Dispatchers.Main) {
                    itemMasterErrDialog.value = true
                }
                return@launch
            }
            createMediaLayout(entity)
            detailAsyncProc(entity)
            withContext(Dispatchers.Main) {
                profileRowMap.value = profileRowMap_
                profileEntity.value = entity
            }
        }
    }

    /**
     * Returns false when either the male or the female layout list is empty. Before returning
     * false it blanks both stored version preferences and logs that it did so. It posts nothing
     * itself; the caller handles the dialog.
     */
    fun mediaLayoutAsyncProc(): Boolean {
        val layoutBaseListMale =
            HpmContext.getInstance().profLayoutInfoHelper.getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE)
        val layoutBaseListFemale =
            HpmContext.getInstance().profLayoutInfoHelper.getAllLayoutList(ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE)

        if (layoutBaseListMale.size == 0 || layoutBaseListFemale.size == 0) {
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_layout_version", "")
            PreferenceUtils.updatePreference(HpmContext.getInstance(), "prof_item_version", "")
            LogUtils.v("Mylog", this.javaClass.simpleName + ":updateProfLayoutVersion@")
            LogUtils.v("Mylog", this.javaClass.simpleName + ":updateProfItemVersion@")
            return false
        }
        return true
    }

    // Builds the photo and movie rows and posts them on the main thread
    internal suspend fun createMediaLayout(profileEntity: ProfileEntity) {
        // A fresh map on every call, so the map posted earlier to mediaItem is not modified by a
        // later build.
        mediaItems_ = HashMap()
        val tmpHashMap = mediaItems_

        tmpHashMap?.let {
            it["prof_media_row_photo"] = ArrayList()
            it["prof_media_row_movie"] = ArrayList()

            // Passes the list stored under the photo key, so whatever the helper adds to it ends
            // up in the posted map. The movie call below works the same way with the movie key.
            ProfileMediaUtils.makePhotoItems(
                HpmContext.getInstance(),
                profileEntity,
                it["prof_media_row_photo"]
            )
            ProfileMediaUtils.makeMovieItems(
                HpmContext.getInstance(),
                profileEntity,
                it["prof_media_row_movie"]
            )
        }
        // LiveData.value may only be set on the main thread, hence the switch from the IO
        // coroutine.
        withContext(Dispatchers.Main) {
            mediaItem.value = mediaItems_
        }
    }

    /**
     * Chooses the layout from the viewed profile's member_sex. Only "1" selects PROF_MALE; any
     * other value, including null or "2", selects PROF_FEMALE. It then rebuilds both parallel
     * lists from scratch.
     */
    internal fun initProfTitlesRow(profileEntity: ProfileEntity) {
        val layoutType: ProfLayoutInfoHelper.PROF_LAYOUT_TYPE = if (isMemberSexMale(profileEntity)) {
            ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_MALE
        } else {
            ProfLayoutInfoHelper.PROF_LAYOUT_TYPE.PROF_FEMALE
        }

        val layoutBaseList =
            HpmContext.getInstance().profLayoutInfoHelper.getAllLayoutList(layoutType)

        layoutCodes_ = ArrayList()
        layoutStrings_ = ArrayList()

        // Each layout entry contributes its obi as the section code and its content as that
        // section's item JSON, read later as an array of ProfItem.
        for (i in layoutBaseList) {
            layoutCodes_?.add(i.obi)
            layoutStrings_?.add(i.content)
        }
    }

    /**
     * With a null entity the test switches to the user's own profile and is inverted: it returns
     * true when the own member_sex is not "1". The female check below follows the same pattern
     * with "2".
     */
    private fun isMemberSexMale(profileEntity: ProfileEntity?): Boolean {
        return if (profileEntity == null) {
            HpmContext.getInstance().selfProfileEntity.member_sex != "1"
        } else {
            profileEntity.member_sex == "1"
        }
    }

    private fun isMemberSexFemale(profileEntity: ProfileEntity?): Boolean {
        return if (profileEntity == null) {
            HpmContext.getInstance().selfProfileEntity.member_sex != "2"
        } else {
            profileEntity.member_sex == "2"
        }
    }

    /**
     * Serializes the entity to a Gson tree and passes it through
     * ProfileJsonUtils.convertProfileJson with PROFILE_ARRAY_IGNORE_LIST. It reads the result back
     * as a String-to-String map, then applies the media and billboard overrides. It returns null
     * when the tree is not a JsonObject.
     */
    private fun parseProfileEntity(profileEntity: ProfileEntity): MutableMap<String, String?>? {
        var otherProfileListMap: MutableMap<String, String?>? = null
        val selfProfileJson = Gson().toJsonTree(profileEntity)

        if (selfProfileJson is JsonObject) {
            val type: Type = object : TypeToken<MutableMap<String, String?>>() {}.type
            otherProfileListMap = Gson().fromJson<MutableMap<String, String?>>(
                ProfileJsonUtils.convertProfileJson(
                    selfProfileJson,
                    ApiSendParameters.PROFILE_ARRAY_IGNORE_LIST
                ).toString(), type
            )
            otherProfileListMap = parseProfileEntity(otherProfileListMap, profileEntity)
        }
        return otherProfileListMap
    }

    /**
     * Overwrites member_pict, member_movie and member_billboard_pure with the Gson JSON text of
     * those fields, but only when each is non-null. It mutates the map it is given and returns
     * that same map.
     */
    private fun parseProfileEntity(
        otherProfileListMap: MutableMap<String, String?>,
        profileEntity: ProfileEntity
    ): MutableMap<String, String?>? {
        var otherProfileListMap: MutableMap<String, String?> = otherProfileListMap
        if (profileEntity.member_pict != null) {
            val photo = Gson().toJson(profileEntity.member_pict)
            otherProfileListMap["member_pict"] = photo
        }

        if (profileEntity.member_movie != null) {
            val movie = Gson().toJson(profileEntity.member_movie)
            otherProfileListMap["member_movie"] = movie
        }

        if (profileEntity.member_billboard_pure != null) {
            val pureBillBoard = Gson().toJson(profileEntity.member_billboard_pure)
            otherProfileListMap["member_billboard_pure"] = pureBillBoard
        }
        return otherProfileListMap
    }


    /**
     * Must run in this order. The sex flags and layout lists come first, then the flattened info
     * list, then the value map, and last the row map, which reads the value map.
     */
    fun detailAsyncProc(profileEntity: ProfileEntity) {
        isMemberSexMale_ = isMemberSexMale(profileEntity)
        isMemberSexFemale_ = isMemberSexFemale(profileEntity)
        initProfTitlesRow(profileEntity)
        otherProfileInfoList_ = ArrayList()

        var otherProfileListMapSrc = parseProfileEntity(profileEntity)
        if (otherProfileListMapSrc != null) {
            val otherProfileListMapCombine =
                parseProfileEntity(otherProfileListMapSrc, profileEntity)
            if (otherProfileListMapCombine != null) {
                var i = 0
                for ((key, value) in otherProfileListMapCombine) {
                    val otherProfileInfo = OtherProfileInfo()
                    otherProfileInfo.property = key
                    // Null and empty values are not copied into the entry. getOtherProfileValue
                    // then reports such a key as present but empty rather than missing.
                    if (value != null && value != "") {
                        otherProfileInfo.value = value.toString()
                    }
                    // Because the list is new and i always equals its current size, add(i++, …)
                    // simply appends.
                    otherProfileInfoList_?.add(i++, otherProfileInfo)
                }

                makeProfileValueList(false)
                makeProfileRowMap(false)
            }
        }
    }

    /**
     * For every layout section, parses the item JSON and looks up each item's raw value in
     * otherProfileInfoList_. It converts the value to a display string by key and stores both
     * under the item key for putProfileRowMap to find.
     */
    fun makeProfileValueList(isTutorial: Boolean) {
        if (otherProfileInfoList_ == null || otherProfileInfoList_?.size == 0) return
        profileValueMap_ = HashMap()

        val gson = Gson()

        var arrayList: MutableList<String?> = ArrayList()
        layoutCodes_?.let { layout_codes_ ->
            layoutStrings_?.let { layout_strings_ ->
                for (i in layout_codes_.indices) {
                    // Every section code gets an empty entry, even when none of its items has a
                    // value.
                    profileValueMap_[layout_codes_[i].toString()] = DataCombineModel()
                    val itemList = gson.fromJson(
                        layout_strings_[i].toString(), Array<ProfileDetailAdapter_new.ProfItem>::class.java
                    )

                    for (item in itemList) {
                        var itemStr: String
                        // An item is either a single key or a list of keys, which Gson reads as a
                        // List, e.g. ["member_age_from", "member_age_to"].
                        if (item.item is List<*>) {
                            // Reassigned only for list items. The else branch further down reads
                            // it when itemStr is "".
                            arrayList = ArrayList()
                            for (itemVal in item.item as List<String>) {
                                arrayList.add(itemVal)
                            }
                            itemStr = ""
                        } else {
                            itemStr = item.item.toString()
                        }

                        if (itemStr != "") {
                            val value = getOtherProfileValue(itemStr)
                            // Keys that are missing (null) or present with an empty value produce
                            // no entry, so no row appears for them later.
                            if (value != null && value != "") {
                                // The display conversion depends on the key. Area keys go through
                                // HpmContext's area helpers with the given level, emoji-escaped
                                // text fields are unescaped, and billboard values pass through
                                // unchanged.
                                val displayValue: String = when (itemStr) {
                                    "member_sex" -> {
                                        MasterDataConverter.getInterestSexStringByVal(
                                            HpmContext.getInstance(),
                                            value,
                                            "member_sex"
                                        )
                                    }

                                    "member_residence" -> {
                                        HpmContext.getInstance().getAreaStringFull(
                                            value,
                                            2, AreaInfoHelper.AREA_TYPE.AREA_1
                                        )
                                    }

                                    "member_area" -> {
                                        HpmContext.getInstance().getAreaStringShort(
                                            value,
                                            4, AreaInfoHelper.AREA_TYPE.AREA_2
                                        )
                                    }

                                    "member_city" -> {
                                        HpmContext.getInstance().getAreaStringShort(
                                            value,
                                            4, AreaInfoHelper.AREA_TYPE.AREA_3
                                        )
                                    }

                                    "member_nickname", "member_name", "member_comment", "member_memo" -> {
                                        EmojiUtils.emojiUnescaper(value)
                                    }

                                    "member_billboard_pure", "member_billboard_adult" -> {
                                        value
                                    }

                                    else -> {
                                        // A comma-separated value such as "3,5" goes through the
                                        // multi-code converter. A single code such as "3" goes
                                        // through getAgeStringFromCodeProfByVal, which receives
                                        // the item key as well.
                                        if (value.contains(",")) {
                                            MasterDataConverter.getInterestLooksStringFromCodeProfByVal(
                                                HpmContext.getInstance(),
                                                value,
                                                itemStr,
                                                2
                                            )
                                        } else MasterDataConverter.getAgeStringFromCodeProfByVal(
                                            HpmContext.getInstance(),
                                            value,
                                            2,
                                            itemStr
                                        )
                                    }
                                }

                                // Check the value is not empty when save the display value from the viewCode
                                if (!TextUtils.isEmpty(displayValue)) {
                                    // The raw value is kept as the code and the converted string
                                    // as the text. When the display string is empty nothing is
                                    // stored, so putProfileRowMap shows no row for this key.
                                    profileValueMap_[itemStr] =
                                        DataCombineModel(value, displayValue)
                                }

                                LogUtils.v("Mylog", this.javaClass.simpleName + ":itemValArray@" + itemStr)
                            }
                        } else {
                            // Merges several keys into one entry. Say the keys are member_age_from
                            // and member_age_to with values "20" and "30", and their display
                            // strings are D20 and D30. The entry then gets code "20/30" and text
                            // "D20 〜 D30", stored under "[member_age_from, member_age_to]".
                            var fromAgeStr = ""
                            var toAgeStr = ""
                            var valuefrom: String
                            for (itemVal in arrayList) {
                                // Keys with a null or empty value are skipped. If only
                                // member_age_to has "30", the entry is just "30" with text D30.
                                val value = getOtherProfileValue(itemVal!!)
                                if (value != null && !TextUtils.isEmpty(value)) {
                                    val displayValue =
                                        MasterDataConverter.getAgeStringFromCodeProfByVal(
                                            HpmContext.getInstance(),
                                            value,
                                            2,
                                            itemVal
                                        )
                                    // The first value found starts the code string. Each later
                                    // value is appended after a "/".
                                    if (fromAgeStr == "") {
                                        fromAgeStr = if (!TextUtils.isEmpty(value)) {
                                            value
                                        } else {
                                            "0"
                                        }
                                    } else {
                                        valuefrom = fromAgeStr + "/" +
                                            (if (value != "") value else "0")
                                        fromAgeStr = valuefrom
                                    }
                                    toAgeStr = if (toAgeStr != "") {
                                        "$toAgeStr 〜 $displayValue"
                                    } else {
                                        displayValue
                                    }
                                }
                            }
                            // Nothing is stored when none of the listed keys had a value.
                            if (fromAgeStr != "") {
                                // List.toString gives "[a, b]". That is the same form as
                                // item.item.toString() on the Gson-read list in makeProfileRowMap,
                                // so the two lookups meet on this key.
                                profileValueMap_[arrayList.toString()] =
                                    DataCombineModel(fromAgeStr, toAgeStr)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the row map and counter, then hands each section's titles (left) and item key strings
     * (right) to putProfileRowMap in layout order. A null title or item becomes "". It relies on
     * initProfTitlesRow having filled both layout lists.
     */
    fun makeProfileRowMap(isTutorial_: Boolean) {
        if (otherProfileInfoList_ == null || otherProfileInfoList_?.size == 0) return
        profileRowMap_ = HashMap()
        keyNo_ = 0

        val gson = Gson()
        for (i in layoutCodes_!!.indices) {
            val layoutKeysLeft: MutableList<String> = ArrayList()
            val layoutKeysRight: MutableList<String> = ArrayList()
            val itemList = gson.fromJson(
                layoutStrings_!![i].toString(), Array<ProfileDetailAdapter_new.ProfItem>::class.java
            )

            for (item in itemList) {
                layoutKeysLeft.add(if (item.title != null) item.title.toString() else "")
                layoutKeysRight.add(if (item.item != null) item.item.toString() else "")
            }
            putProfileRowMap(layoutCodes_!![i].toString(), layoutKeysLeft, layoutKeysRight)
        }
    }

    /**
     * Returns the first entry whose property matches titleKey. If that entry's value is null it
     * returns "", and it returns null when no entry matches at all.
     */
    fun getOtherProfileValue(titleKey: String): String? {
        if (otherProfileInfoList_ == null) return null
        val list: MutableList<OtherProfileInfo> = ArrayList()
        for (s in otherProfileInfoList_!!) {
            if (titleKey == s.property) {
                list.add(s)
            }
        }
        return if (list.size != 0 && list[0].value != null) {
            list[0].value.toString()
        } else if (list.size != 0 && list[0].value == null) {
            ""
        } else {
            null
        }
    }

    /**
     * Writes a TITLE row at keyNo_ and then one row per item that has a stored value. It removes
     * the title again when no data row follows, so profileRowMap_ keeps consecutive keys across
     * sections.
     */
    private fun putProfileRowMap(
        header: String,
        layoutKeysLeft: List<String>,
        layoutKeysRight: List<String>
    ) {
        var rowType: AppConstants.profileDataRowType
        val oldCount = keyNo_
        profileRowMap_!![keyNo_] = ProfileDataRowModel(
            AppConstants.profileDataRowType.TITLE, "",
            header, "", "", ""
        )
        keyNo_++

        for (i in layoutKeysLeft.indices) {
            val tagRight = layoutKeysRight[i]
            // For a list key such as "[member_age_from, member_age_to]", splitting on "," and
            // stripping "[" gives "member_age_from". Only that first key is used to look up item
            // info.
            val tagRightForDisplayName =
                if (layoutKeysRight[i].contains(",")) {
                    val tmpArray: Array<String> = layoutKeysRight[i].split(",")
                        .toTypedArray()
                    val firstKey = tmpArray[0].replace("[", "")
                    tmpArray[1].replace("]", "").replace(" ", "")
                    firstKey
                } else {
                    tagRight
                }

            val itemInfo = HpmContext.getInstance().profItemInfoHelper
                .getProfileItemList(tagRightForDisplayName)
            var rowDisplayType = ""
            // Item info from profItemInfoHelper decides the display type, using the type of its
            // first entry.
            rowDisplayType = if (itemInfo.size != 0) {
                itemInfo[0].type.toString()
            } else {
                // Without item info, only media, billboard and area keys go on, with an empty
                // display type. Every other key is dropped.
                when (tagRight) {
                    "member_movie",
                    "member_pict",
                    "member_billboard_adult",
                    "member_billboard_pure",
                    -> {
                        // Ends the whole section here. The title row at oldCount is removed,
                        // keyNo_ steps back by one, and no later item of this section is
                        // processed.
                        if (tagRight == "member_pict"
                            || tagRight == "member_movie"
                        ) {
                            profileRowMap_!!.remove(oldCount)
                            keyNo_--
                            return
                        }
                        ""
                    }

                    "member_area",
                    "member_city",
                    -> {
                        ""
                    }

                    else -> {
                        // Any other key without item info is skipped; the rest of this section
                        // and the empty-section check at the end still run.
                        continue
                    }
                }
            }

            // Maps the item-info type to a row type. "text" becomes MEMO only for member_memo and
            // NAME for everything else; unknown or empty types fall through to the billboard check
            // below.
            rowType = when (rowDisplayType) {
                "text" -> {
                    if (tagRight == "member_memo") {
                        AppConstants.profileDataRowType.MEMO
                    } else {
                        AppConstants.profileDataRowType.NAME
                    }
                }

                "comment" -> {
                    AppConstants.profileDataRowType.COMMENT
                }

                "star" -> {
                    AppConstants.profileDataRowType.STAR
                }

                "check" -> {
                    AppConstants.profileDataRowType.MULTI
                }

                else -> {
                    if (tagRight == "member_billboard_pure") {
                        AppConstants.profileDataRowType.BILLBOARD_PURE
                    } else if (tagRight == "member_billboard_adult") {
                        AppConstants.profileDataRowType.BILLBOARD_ADULT
                    } else {
                        AppConstants.profileDataRowType.NORMAL
                    }
                }
            }

            // The row is added only if makeProfileValueList stored an entry under exactly this key
            // string. Items whose display string came out empty therefore get no row.
            val rightDataCombine =
                profileValueMap_[layoutKeysRight[i]]
            if (rightDataCombine != null) {
                val row = ProfileDataRowModel(
                    rowType, layoutKeysRight[i], layoutKeysLeft[i], "",
                    rightDataCombine.valueCode1, rightDataCombine.valueStr1
                )
                profileRowMap_!![keyNo_] = row
                keyNo_++
            }
        }

        // Only the title was written. Say oldCount is 5: the title sits at 5 and keyNo_ is 6, so
        // the title is removed and keyNo_ goes back to 5, where the next section then starts.
        if (keyNo_ == oldCount + 1) {
            profileRowMap_!!.remove(oldCount)
            keyNo_--
        }
    }

    /**
     * Returns the code of the last section whose item string contains key as a substring, or ""
     * when none does. The break leaves only the inner loop, so a later matching section overwrites
     * an earlier one.
     */
    fun getTitleRow(key: String): String {
        var strResult = ""
        for (i in layoutCodes_!!.indices) {
            val itemList = Gson().fromJson(
                layoutStrings_!![i].toString(), Array<ProfItem>::class.java
            )

            for (item in itemList) {
                if (item.item.toString().contains(key)) {
                    strResult = layoutCodes_!![i].toString()
                    break
                }
            }
        }
        return strResult
    }

    /**
     * The ids are passed through unchanged into RequirePointDialogEntity so the dialog's follow-up
     * action can reuse them. A null title or body becomes "". Results that are neither Success nor
     * Failure post no dialog.
     */
    fun callRequestCheckRequirePoint(
        member_id: String,
        action_type: String,
        pictId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            if (isRequestCheckRequirePoint_) return@launch
            withContext(Dispatchers.Main) {
                loading.value = true
            }
            // Cleared again at the end whatever the result, so the next call can proceed.
            isRequestCheckRequirePoint_ = true

            when (val result = HpmContext.getInstance().repo.remote.check_require_point(
                member_id,
                action_type
            )) {
                is HpmResult.Success -> {
                    withContext(Dispatchers.Main) {
                        requirePointDialog.value = RequirePointDialogEntity(
                            result.data?.title ?: "", result.data?.body ?: "",
                            member_id,
                            action_type,
                            pictId
                        )
                    }
                }

                is HpmResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        simpleErrDialog.value = result.data
                    }
                }

                else -> {

                }
            }
            withContext(Dispatchers.Main) {
                loading.value = false
            }
            isRequestCheckRequirePoint_ = false
        }
    }

    //prepare_action
    fun callRequestBrowsMediaPrepare(
        member_id: String,
        action_type: String,
        pictId: String
    ) {
        // Note the argument order prepare_action expects: action type first, then member id, then
        // pictId, then an empty fourth argument.
        viewModelScope.launch(Dispatchers.IO) {
            if (isRequestPrepareAction_) return@launch
            // Here the guard is set before loading is shown. Both are reset after the result is
            // handled.
            isRequestPrepareAction_ = true
            withContext(Dispatchers.Main) {
                loading.value = true
            }

            when (val result = HpmContext.getInstance().repo.remote.prepare_action(
                action_type,
                member_id,
                pictId,
                ""
            )) {
                is HpmResult.Success -> {
                    // Success data must be a PrepareActionResponse, since this cast throws
                    // otherwise. responseParse turns it into the RequestResultModel that is
                    // posted.
                    val model =
                        (result.data as PrepareActionResponse).responseParse()
                    browsMediaPrepareSuccess(
                        model, member_id, action_type, pictId
                    )
                }

                is HpmResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        simpleErrDialog.value = result.data
                    }
                }
                else -> {

                }
            }
            isRequestPrepareAction_ = false
            withContext(Dispatchers.Main) {
                loading.value = false
            }
        }
    }

    /**
     * Bundles the parsed result with the ids it was requested for and posts it on the main thread.
     */
    private suspend fun browsMediaPrepareSuccess(
        model: RequestResultModel,
        member_id: String,
        action_type: String,
        pictId: String
    ) {
        withContext(Dispatchers.Main) {
            browsMediaPrepare.value =
                BrowsMediaPrepareEntity(model, member_id, action_type, pictId)
        }
    }

    /**
     * Unlike the two calls above, this one has no in-flight guard, so overlapping calls each run.
     * On success the profile's required point is zeroed and the profile is reposted.
     */
    fun callRequestSetActionBrowsMedia(
        profileEntity: ProfileEntity,
        member_id: String,
        action_type: String,
        pictId: String
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                loading.value = true
            }

            when (val result = HpmContext.getInstance().repo.remote.set_action(
                member_id,
                action_type,
                pictId
            )) {
                is HpmResult.Success -> {
                    setActionBrowsMediaSuccess(profileEntity, action_type)
                }

                is HpmResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        simpleErrDialog.value = result.data
                    }
                }
                else -> {

                }
            }
            withContext(Dispatchers.Main) {
                loading.value = false
            }
        }
    }

    /**
     * Mutates the given entity's require_point in place, then posts that same entity. For example,
     * actionType "16" sets the profile movie point to "0". "18" zeroes two points, and any
     * unlisted type changes nothing, though the entity is still posted.
     */
    internal suspend fun setActionBrowsMediaSuccess(
        profileEntity: ProfileEntity,
        actionType: String
    ) {
        val require_point_ = profileEntity.require_point
        when (actionType) {
            "15" -> {
                require_point_.setprofile_picture_point("0")
            }

            "16" -> {
                require_point_.setprofile_movie_point("0")
            }

            "17" -> {
                require_point_.setalbum_picture_point("0")
            }

            "18" -> {
                require_point_.setalbum_movie_point("0")
                require_point_.setprofile_portrait_point("0")
            }

            "20" -> {
                require_point_.setprofile_portrait_point("0")
            }
        }
        // updateProfile receives the same instance the caller passed, so any other holder of that
        // entity sees the zeroed points too.
        withContext(Dispatchers.Main) {
            updateProfile.value = profileEntity
        }
    }

}
