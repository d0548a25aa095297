/*
 * Holds one image key of the pin pad and forwards taps on its container to the listener, passing
 * the Int key value that the adapter stored in the container's tag.
 */
package com.meltarix.portal.android.onlinestorage.application.pinlock.views

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.R

/**
 * Holder who represents button on pin lock keypad which has some background image (i.e delete).
 */
class DrawableViewHolder(
    itemView: View,
    pinPadClickListener: PinPadClickListener?
) : RecyclerView.ViewHolder(itemView) {

    val drawableImage: ImageView = itemView.findViewById(R.id.pinlock_drawable_button)
    val drawableImageContainer: ConstraintLayout = itemView.findViewById(R.id.pinlock_drawable_button_container)

    init {
        drawableImageContainer.setOnClickListener {
            // The tag must already hold an Int when the click arrives, or the cast throws; a null
            // listener makes the tap do nothing.
            pinPadClickListener?.onDrawableButtonClicked(it.tag as Int)
        }
    }
}
