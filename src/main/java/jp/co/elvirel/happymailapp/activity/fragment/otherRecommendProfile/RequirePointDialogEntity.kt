/*
 * Carries five mutable strings (title, body, member id, action type, picture id) as one value.
 */
package jp.co.elvirel.happymailapp.activity.fragment.otherRecommendProfile

data class RequirePointDialogEntity(
    var title:String,
    var body:String,
    var member_id:String,
    var action_type:String,
    var pictId:String
)
