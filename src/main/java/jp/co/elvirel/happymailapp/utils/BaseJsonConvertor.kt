/*
 * Gives subclasses JSON serialization of themselves and a typed parse that returns the supplied
 * default when the result is null or not of the default's class.
 */
package jp.co.elvirel.happymailapp.utils

open class BaseJsonConvertor {
    fun getJson(): String {
        return JsonUtils.getJson(this)
    }

    companion object {
        @JvmStatic
        fun <D : Any> getEntity(json: String, defaultEntity: D): D {
            return JsonUtils.getEntity(json, defaultEntity::class.java) as? D ?: defaultEntity
        }
    }
}
