/*
 * Turns taps on a three-column number grid into a PIN string and reports its progress. The adapter
 * built in initView calls back into this view through PinPadClickListener. Each digit or delete
 * changes enteredPin, mirrors the new length onto the optional indicatorDotsView, then notifies
 * the optional pinLockChangeListener. Spacing is read from the PinLockView styleable once at
 * construction, and both collaborators may be attached or left null at any time.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.R

class PinPadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle), PinPadClickListener {
    private var horizontalSpacing: Int = 0
    private var verticalSpacing: Int = 0
    private lateinit var adapter: PinLockAdapter
    var indicatorDotsView: ScreenLockIndicatorDotsView? = null
    var pinLockChangeListener: PinLockChangeListener? = null

    init {
        // Attribute values come back in pixels. When one is absent, the dp default is converted
        // instead, so 32dp on a density-2 screen gives 64 pixels, truncated by toInt.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.PinLockView, 0, 0
        )
        try {
            horizontalSpacing = typedArray.getDimension(
                R.styleable.PinLockView_keypadHorizontalSpacing,
                getDefaultDimension(DEFAULT_HORIZONTAL_SPACING)
            ).toInt()
            verticalSpacing = typedArray.getDimension(
                R.styleable.PinLockView_keypadVerticalSpacing,
                getDefaultDimension(DEFAULT_VERTICAL_SPACING)
            ).toInt()
        } finally {
            typedArray.recycle()
        }
        // Must run after spacing is read, since the item decoration is built from
        // horizontalSpacing and verticalSpacing.
        initView()
    }

    private fun initView() {
        layoutManager = GridLayoutManager(context, 3)
        adapter = PinLockAdapter(this)
        setAdapter(adapter)
        addItemDecoration(
            ItemSpaceDecoration(
                horizontalSpacing,
                verticalSpacing,
                3
            )
        )
        overScrollMode = OVER_SCROLL_NEVER
    }

    private var pinLength = DEFAULT_PIN_LENGTH

    private var enteredPin: String = ""


    /**
     * Forwards only a real change, so the indicator rebuilds its dots only when the length
     * differs. Digits already entered are kept.
     */
    fun setPinLength(newPinLength: Int) {
        if (pinLength != newPinLength) {
            pinLength = newPinLength
            indicatorDotsView?.setPinLength(newPinLength)
        }
    }

    /**
     * With pinLength 4 and "12" entered, tapping 3 gives "123" and onChanged(3, "123"), and
     * tapping 4 then gives onComplete("1234"). Further taps leave the PIN unchanged and report
     * onComplete again.
     */
    override fun onNumberClicked(value: Int) {
        if (enteredPin.length < pinLength) {
            enteredPin += value
            indicatorDotsView?.updateDot(enteredPin.length)
            pinLockChangeListener?.let {
                if (enteredPin.length == pinLength) it.onComplete(enteredPin)
                else it.onChanged(enteredPin.length, enteredPin)
            }
        } else pinLockChangeListener?.onComplete(enteredPin)
    }

    /**
     * Deleting the last remaining digit reports onEmpty instead of onChanged, and delete on an
     * already empty PIN also reports onEmpty. Any other key value throws.
     */
    override fun onDrawableButtonClicked(value: Int) {
        when (value) {
            PinLockAdapter.BIOMETRIC_KEY_VALUE -> {
                pinLockChangeListener?.onBiometricAuthenticationRequest()
            }
            PinLockAdapter.DELETE_KEY_VALUE -> {
                if (enteredPin.isNotEmpty()) {
                    enteredPin = enteredPin.substring(0, enteredPin.length - 1)
                    indicatorDotsView?.updateDot(enteredPin.length)
                    pinLockChangeListener?.let {
                        if (enteredPin.isEmpty()) {
                            it.onEmpty()
                            clearEnteredPin()
                        } else {
                            it.onChanged(enteredPin.length, enteredPin)
                        }
                    }
                } else {
                    pinLockChangeListener?.onEmpty()
                }
            }
            else -> throw IllegalAccessException(
                "key value does not exist in the keyset " +
                        "of the pinpad"
            )
        }
    }

    private fun clearEnteredPin() {
        enteredPin = ""
    }

    /**
     * Clears both the dots and the stored digits without notifying the listener.
     */
    fun reset() {
        indicatorDotsView?.reset()
        clearEnteredPin()
    }

    fun shakeIndicators() {
        indicatorDotsView?.shakeIndicators()
    }

    fun hideBioMetricKey() {
        adapter.hideBiometricKey()
    }

    private fun getDefaultDimension(dimensionValue: Float) =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dimensionValue, context.resources.displayMetrics
        )

    companion object {
        private const val DEFAULT_PIN_LENGTH = 4
        private const val DEFAULT_HORIZONTAL_SPACING = 32f
        private const val DEFAULT_VERTICAL_SPACING = 0f
    }
}
