/*
 * Text view that acts as a checkbox: it draws a check or uncheck icon in front of its label and
 * colours the text by state. The activated flag enables the box and the selected flag holds the
 * checked value. toggle, select and unselect change the selection only while the box is activated,
 * and deactivating clears the selection. Every change of state rebuilds the shown text through
 * updateLabel.
 */
package jp.co.elvirel.happymailapp.customview

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import jp.co.elvirel.happymailapp.R
import jp.co.elvirel.happymailapp.src.common.entity.TemplateSendCheckboxEntity
import jp.co.elvirel.happymailapp.utils.DisplayUtil

class SaveTemplateCheckBox : AppCompatTextView {

    /**
     * Entity attached by the caller; nothing in this class reads it.
     */
    var data: TemplateSendCheckboxEntity? = null

    /**
     * The label is stored on its own because the shown text is replaced by an icon-prefixed span.
     */
    private var label = ""
    private var checkBoxVisibility: Int = View.VISIBLE

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        if (!activated) {
            isSelected = false
        }
        updateLabel()
    }

    private fun updateLabel() {
        // Nothing is drawn until setText supplies a label, so state changes made before that leave
        // the text as it is.
        if (label.isEmpty()) {
            return
        }
        // The text is blue only when the box is activated and the checkbox is shown; a hidden
        // checkbox always gets gray text.
        setTextColor(
            ResourcesCompat.getColor(
                resources,
                if (isActivated && checkBoxVisibility == View.VISIBLE) R.color.color_blue_4 else R.color.color_gray_3,
                null
            )
        )
        if (checkBoxVisibility == View.VISIBLE) {
            val drawable: Drawable? = ResourcesCompat.getDrawable(
                resources,
                if (isSelected) R.drawable.check else R.drawable.uncheck, null
            )
            drawable?.let {
                // The span replaces the first leading space with the icon, and the second space
                // separates the icon from the label.
                text = getImageText(
                    it,
                    "  " + label
                )
            }
        } else {
            text = label
        }
    }

    fun toggle() {
        if (isActivated) {
            isSelected = !isSelected
            updateLabel()
        }
    }

    fun select() {
        if (isActivated) {
            isSelected = true
            updateLabel()
        }
    }

    fun unselect() {
        if (isActivated) {
            isSelected = false
            updateLabel()
        }
    }

    private fun getImageText(drawable: Drawable, txt: String): SpannableString {
        // The icon is sized to 20dp square, and its bounds must be set because ImageSpan draws
        // with the drawable's bounds.
        val size = DisplayUtil.dpToPx(context, 20f).toInt()
        drawable.setBounds(0, 0, size, size)
        val imageSpan = ImageSpan(drawable)
        val span = SpannableString(txt)
        span.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * This String overload stores the label. The text property assignments inside updateLabel call
     * TextView.setText(CharSequence), not this method, so there is no recursion.
     */
    fun setText(text: String) {
        label = text
        updateLabel()
    }

    /**
     * Only View.VISIBLE shows the icon; any other value shows the plain label in gray.
     */
    fun setCheckBoxVisibility(visibility: Int) {
        checkBoxVisibility = visibility
        updateLabel()
    }
}
