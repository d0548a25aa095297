/*
 * Lays out a twelve-key pin pad from a fixed table of key values. Positions holding digits get
 * number holders, and positions holding the biometric or delete sentinel get image holders.
 * Binding writes each key's value into its container's tag, and the holders pass that value to the
 * listener on a tap. The listener therefore receives either the digit itself or a negative
 * sentinel.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.R

/**
 * Adapter which handles the recycler view and decides which view holder should be used for which position.
 */
class PinLockAdapter(
        private val pinPadClickListener: PinPadClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Array order sets each key's position: digits 1 to 9 fill positions 0 to 8, biometric is at
     * 9, zero at 10 and delete at 11.
     */
    private val keyValues = intArrayOf(1, 2, 3, 4, 5, 6, 7, 8, 9, BIOMETRIC_KEY_VALUE, 0, DELETE_KEY_VALUE)
    private var hideBioMetricKey = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The view type comes from getItemViewType, so the biometric and delete keys share the
        // same image layout.
        return if (viewType == VIEW_TYPE_NUMBER) {
            val view = inflater.inflate(R.layout.pinlock_number_item, parent, false)
            NumberViewHolder(view, pinPadClickListener)
        } else {
            val view = inflater.inflate(R.layout.pinlock_delete_item, parent, false)
            DrawableViewHolder(view, pinPadClickListener)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_NUMBER) {
            configureNumberButtonHolder(
                    (holder as NumberViewHolder),
                    position
            )
        } else {
            configureDrawableButtonHolder(
                    (holder as DrawableViewHolder),
                    position
            )
        }
    }

    override fun getItemCount(): Int {
        return keyValues.size
    }

    override fun getItemViewType(position: Int): Int {
        val value = keyValues[position]
        // For example, position 9 holds -2, which gives the image type, while position 10 holds 0
        // and gives the number type.
        return if (value == BIOMETRIC_KEY_VALUE || value == DELETE_KEY_VALUE) {
            VIEW_TYPE_DRAWABLE
        } else {
            VIEW_TYPE_NUMBER
        }
    }

    private fun configureNumberButtonHolder(holder: NumberViewHolder, position: Int) {
        holder.numberView.text = keyValues[position].toString()
        // Holders are recycled, so visibility is set again on every bind.
        holder.numberView.visibility = View.VISIBLE
        holder.numberViewContainer.tag = keyValues[position]
    }

    private fun configureDrawableButtonHolder(holder: DrawableViewHolder, position: Int) {
        when (keyValues[position]) {
            BIOMETRIC_KEY_VALUE -> {
                // INVISIBLE rather than GONE keeps the key's slot, so zero and delete stay in
                // place.
                holder.drawableImage.visibility =
                        if (hideBioMetricKey) View.INVISIBLE
                        else View.VISIBLE
                holder.drawableImage.setBackgroundResource(R.drawable.keypad_biometric)
            }
            DELETE_KEY_VALUE -> holder.drawableImage.setBackgroundResource(R.drawable.keypad_backspace)
        }
        holder.drawableImageContainer.tag = keyValues[position]
    }

    fun hideBiometricKey() {
        hideBioMetricKey = true
        val biometricKeyPosition = keyValues.indexOf(BIOMETRIC_KEY_VALUE)
        // indexOf returns -1 when the value is absent, which equals NO_POSITION, so only an
        // existing key is rebound.
        if (biometricKeyPosition != RecyclerView.NO_POSITION) notifyItemChanged(biometricKeyPosition)
    }

    companion object {
        private const val VIEW_TYPE_NUMBER = 0
        private const val VIEW_TYPE_DRAWABLE = 1

        /**
         * The sentinels are negative so they can never clash with the digits 0 to 9.
         */
        const val BIOMETRIC_KEY_VALUE = -2
        const val DELETE_KEY_VALUE = -1
    }
}
