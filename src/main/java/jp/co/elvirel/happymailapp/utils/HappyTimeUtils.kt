/*
 * Runs one shared countdown toward a stored end time and passes ticks and the finish event to
 * every registered listener, with status recording the phase. init clears the timer, listeners,
 * stored end time and a preference flag. startTimer builds a timer only while none exists and an
 * end time is stored. cancelTimer and a natural finish both mark FINISHED, clear the end time and
 * call finish on the listeners.
 */
package jp.co.elvirel.happymailapp.utils

import android.content.Context
import android.os.CountDownTimer
import java.text.SimpleDateFormat
import java.util.Date
import jp.co.elvirel.happymailapp.context.HpmContext

object HappyTimeUtils {
    enum class Status {
        NONE, START, FINISHED
    }

    /**
     * A non-null timer blocks startTimer. Because cancelTimer cancels it but does not null it,
     * only init allows a new countdown.
     */
    var timer_: CountDownTimer? = null
    var status = Status.NONE
    /**
     * Listeners are removed only by init. The same listener added twice is called twice on each
     * event.
     */
    var list = arrayListOf<HappyTimeListener>()
    fun setListener(listener: HappyTimeListener) {
        list.add(listener)
    }

    fun cancelTimer() {
        timer_?.cancel()
        status = Status.FINISHED
        HpmContext.getInstance().clearHappytime_end_time()
        if (list.size > 0) {
            list.forEach { obj -> obj.finish() }
        }
    }

    fun init() {
        timer_?.cancel()
        timer_ = null
        list.clear()
        status = Status.NONE
        HpmContext.getInstance().clearHappytime_end_time()
        PreferenceUtils.updatePreference(
            HpmContext.getInstance() as Context,
            "need_no_prof_popup_on_recommend",
            false
        )
    }

    fun startTimer() {
        if (timer_ == null && HpmContext.getInstance().happytime_end_time.isNotEmpty()) {
            // The stored end time carries no zone, so the suffix pins it to UTC+9 regardless of
            // the device zone (RFC 822 "+0900", which Z reads on any Java; "+09:00" only on Android).
            val endTime = HpmContext.getInstance().happytime_end_time + " +0900"
            val parsed = SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z").parse(endTime)
            val now = Date()
            // Example: an end time of 10:00:00 +0900 with now at 09:59:30 +0900 gives 30000 ms,
            // with ticks about every second. A past end time gives a value of zero or less, and
            // CountDownTimer then calls onFinish right after start.
            val diffTime = parsed.time - now.time
            status = Status.START
            timer_ = object : CountDownTimer(diffTime, 1000L) {
                // p0 is the milliseconds left until the end time.
                override fun onTick(p0: Long) {
                    if (list.size > 0) {
                        list.forEach { obj -> obj.onTick(p0) }
                    }
                }

                override fun onFinish() {
                    status = Status.FINISHED
                    HpmContext.getInstance().clearHappytime_end_time()
                    if (list.size > 0) {
                        list.forEach { obj -> obj.finish() }
                    }
                }
            }
            timer_?.start()
        }
    }

    interface HappyTimeListener {
        fun onTick(millisecond: Long)
        fun finish();
    }
}
