/*
 * Draws one dot per PIN digit in a horizontal row and marks how many digits have been entered.
 * initView rebuilds the row from pinLength, so setPinLength discards any filled state. updateDot
 * fills or empties a single dot by comparing the new length with previousPinLength, so it relies
 * on being called after every one-digit change. reset clears the row, and shakeIndicators briefly
 * shakes it.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.meltarix.portal.android.onlinestorage.R

class ScreenLockIndicatorDotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private var pinLength = 4
    /**
     * Drawable resource ids, set in init from the styleable or else dot_empty and dot_filled.
     */
    private var dotEmptyBackground: Int = -1
    private var dotFillBackground: Int = -1
    /**
     * Length from the last updateDot call, used to tell whether a digit was added or removed.
     */
    private var previousPinLength: Int = 0
    private var dotSpacing = 0
    private var dotDiameter = 0

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.PinLockView, 0, 0
        )
        try {
            dotEmptyBackground =
                typedArray.getResourceId(R.styleable.PinLockView_dotEmptyBackground, R.drawable.dot_empty)
            dotFillBackground =
                typedArray.getResourceId(R.styleable.PinLockView_dotFilledBackground, R.drawable.dot_filled)
            dotSpacing = typedArray.getDimension(
                R.styleable.PinLockView_dotSpacing,
                getDefaultDimension(DEFAULT_DOT_SPACING)
            ).toInt()
            dotDiameter = typedArray.getDimension(
                R.styleable.PinLockView_dotDiameter,
                getDefaultDimension(DEFAULT_DOT_DIAMETER)
            ).toInt()
        } finally {
            typedArray.recycle()
        }
        initView(context)
    }

    private fun initView(context: Context) {
        // Forced left-to-right so the first digit always fills the leftmost dot, even in
        // right-to-left locales.
        ViewCompat.setLayoutDirection(this, LAYOUT_DIRECTION_LTR)
        // Drops old dots so a length change does not append to the previous row. With the 8dp
        // defaults, neighbouring dots sit 16dp apart.
        removeAllViews()
        for (i in 0 until pinLength) {
            val dotView = View(context)
            emptyDot(dotView)
            val imageParam = LayoutParams(dotDiameter, dotDiameter)
            imageParam.setMargins(dotSpacing, 0, dotSpacing, 0)
            dotView.layoutParams = imageParam
            addView(dotView)
        }
    }

    fun setPinLength(newPinLength: Int) {
        if (pinLength != newPinLength) {
            pinLength = newPinLength
            initView(context)
        }
    }

    private fun emptyDot(dot: View) {
        dot.setBackgroundResource(dotEmptyBackground)
    }

    private fun fillDot(dot: View) {
        dot.setBackgroundResource(dotFillBackground)
    }

    /**
     * Only one dot changes per call: going from 2 to 3 fills child 2, and going from 3 to 2
     * empties child 2. A length of zero or less empties every dot.
     */
    fun updateDot(length: Int) {
        when {
            length > 0 -> {
                if (length > previousPinLength) {
                    val dot = getChildAt(length - 1)
                    fillDot(dot)
                } else {
                    val dot = getChildAt(length)
                    emptyDot(dot)
                }
                previousPinLength = length
            }
            else -> reset()
        }
    }

    /**
     * Also zeroes previousPinLength, so the next updateDot(1) counts as an added digit.
     */
    fun reset() {
        val total = childCount
        for (i in 0 until total) {
            val dot = getChildAt(i)
            emptyDot(dot)
        }
        previousPinLength = 0
    }

    /**
     * Moves the row between -5 and +5 pixels. One 20ms pass plus 4 reversed repeats lasts about
     * 100ms.
     */
    fun shakeIndicators() {
        val shake: Animation =
            TranslateAnimation(-5f, 5f, 0f, 0f)
        shake.duration = 20
        shake.repeatMode = Animation.REVERSE
        shake.repeatCount = 4
        startAnimation(shake)
    }

    private fun getDefaultDimension(dimensionValue: Float) =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dimensionValue, context.resources.displayMetrics
        )

    companion object {
        private const val DEFAULT_DOT_DIAMETER = 8f
        private const val DEFAULT_DOT_SPACING = 8f
    }
}
