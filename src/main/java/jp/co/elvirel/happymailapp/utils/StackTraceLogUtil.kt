/*
 * Buffers log messages in memory until logSender is set and isReadyForLog is true. The first
 * message logged after that sends the whole buffer plus itself to logSender as one string, newest
 * first, then empties the buffer. While not ready, each message is stored with a timestamp prefix.
 * addStackLog appends the current thread's call stack, one frame per separator.
 */
package jp.co.elvirel.happymailapp.utils

import androidx.activity.result.ActivityResultCallback
import java.text.SimpleDateFormat
import java.util.Date

// Collects log lines and sends them together once a sender is ready
object StackTraceLogUtil {

    private val separator_ = "-----"

    private var logList = arrayListOf<String>()

    var logSender: ActivityResultCallback<String>? = null

    var isReadyForLog = false

    fun addLog(message: String) {
        addLogAndSendIfPossible(message)
    }

    fun addStackLog(message: String) {
        addLogAndSendIfPossible("${message}${separator_}${getNowStackInfo()}")
    }

    fun stringJoin(
        logArray: List<String>,
        separator: String
    ): String {
        val stLen = logArray.count()
        when {
            stLen == 0 -> return ""
            stLen == 1 -> return logArray.first()
        }

        // For example, ["a","b","c"] with separator "-" gives "a-b-c".
        var retStr: String = "${logArray.first()}"
        logArray.drop(1).forEach{
            retStr = "${retStr}${separator}${it}"
        }
        return retStr
    }

    fun<T> getDropList(
        array: Array<T>,
        dropCount: Int
    ): List<T> {
        // A negative count or one at least the array size gives an empty list; with size 8 and
        // dropCount 5, the last 3 elements remain.
        return if(dropCount < 0 || dropCount >= array.size ) arrayListOf() else array.drop(dropCount)
    }

    /**
     * Reverses the list so the most recent message comes first in the joined text.
     */
    private fun stringJoin(separator: String): String = stringJoin(logList.reversed(), separator)

    private fun addLogAndSendIfPossible(message: String) {
        if(logSender != null && isReadyForLog) {
            logList.add(message)
            // Entries are joined with the separator doubled ("----------"). The message that
            // triggers the send carries no timestamp.
            logSender?.onActivityResult("${stringJoin("${separator_}${separator_}")}")
            logList.clear()
        }
        else {
            // A queued entry gets a local-time prefix in yyyy/MM/dd HH:mm:ss form, followed by ":
            // -----" and then the message.
            logList.add("${SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Date(System.currentTimeMillis()))}: ${separator_}${message}")
        }
    }

    private fun getNowStackInfo(): String {
        //自作スタック用
        val t = Thread.currentThread()
        // Skips the first five elements of the array that stackTrace returns.
        val nowThreadDropCount = 5
        return getStackInfo(t, nowThreadDropCount)
    }

    private fun getStackInfo(t: Thread, dropCount: Int): String{
        var retStr = "Thread: ${t.name}${separator_}"
        val stArray = t.stackTrace

        if(stArray.isEmpty()) return retStr

        val stLargeStack = getDropList(stArray, dropCount)

        if(stLargeStack.isEmpty()) return retStr

        stLargeStack.forEach {
            // Null frames are skipped rather than printed.
            if(it == null) return@forEach
            retStr += "${it.className}.${it.methodName}(${it.fileName}:${it.lineNumber})${separator_}"
        }
        return retStr
    }
}
