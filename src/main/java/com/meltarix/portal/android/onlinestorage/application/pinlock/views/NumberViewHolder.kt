/*
 * Holds one digit key of the pin pad and forwards taps on its container to the listener, passing
 * the digit that the adapter stored in the container's tag.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock.views

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView
import com.meltarix.portal.android.onlinestorage.R

/**
 * Holder who represents the pin lock keypad number.
 */
class NumberViewHolder(
    itemView: View,
    pinPadClickListener: PinPadClickListener?
) : RecyclerView.ViewHolder(itemView) {

    val numberViewContainer: ConstraintLayout = itemView.findViewById(R.id.number_container)
    val numberView: MaterialTextView = itemView.findViewById(R.id.number)

    init {
         numberViewContainer.setOnClickListener {
             // The tag must already hold an Int, or the cast throws; with a null listener the tap
             // is ignored.
             pinPadClickListener?.onNumberClicked(it.tag as Int)
        }
    }

}
