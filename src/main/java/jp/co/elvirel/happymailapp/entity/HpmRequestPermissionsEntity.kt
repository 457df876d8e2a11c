/*
 * Groups permission strings with a supportVesrion number; compareTo orders instances ascending by
 * that number.
 */
package jp.co.elvirel.happymailapp.entity

data class HpmRequestPermissionsEntity(val permissions : Array<String>,
                                       val supportVesrion : Int): Comparable<HpmRequestPermissionsEntity>{
    override fun compareTo(other: HpmRequestPermissionsEntity): Int {
        // Example: 23 compared with 29 gives -6, so the 23 entry sorts first.
        return supportVesrion - other.supportVesrion
    }

}
