/*
 * Profile list plus a needScrollToZero flag that defaults to false.
 */
package jp.co.elvirel.happymailapp.src.common.entity

import java.util.ArrayList

data class LikeListUserEntity (
        val entity: ArrayList<NewListProfileEntity>,
        val needScrollToZero: Boolean = false
)
