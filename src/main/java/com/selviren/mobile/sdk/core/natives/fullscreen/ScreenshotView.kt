package com.selviren.mobile.sdk.core.natives.fullscreen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.components.DispatcherProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.selviren.mobile.sdk.core.log.Logger

/**
 * View displaying image of the last captured snapshot
 */
internal class ScreenshotView(context: Context) : AppCompatImageView(context) {

    init {
        // Anchors the image at the top-left so it lines up with the captured view.
        scaleType = ImageView.ScaleType.FIT_START
        setBackgroundColor(Color.WHITE)
    }

    // Identifies the latest capture request; older requests do not update the image.
    private var captureRequestId = 0

    /**
     * Capture the provided view to an image
     * and scroll to the original scroll position
     */
    fun captureScreenShot(view: View?) {
        val requestId = ++captureRequestId
        if (view == null) {
            // Null clears any earlier screenshot.
            setImageBitmap(null)
            return
        }

        GlobalScope.launch(DispatcherProvider.instance.ioDispatcher) {
            try {
                // Throws when the view is not laid out yet (zero width or height); the catch logs
                // it and the previous image stays.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)

                // Drawing and updating this view happen on the main dispatcher
                launch(DispatcherProvider.instance.mainDispatcher) {
                    if (requestId != captureRequestId) return@launch
                    view.draw(canvas)

                    setImageBitmap(bitmap)

                    // Matches the source's vertical scroll so this view shows the same region the
                    // user saw.
                    scrollY = view.scrollY
                }
            } catch (throwable: Throwable) {
                Logger.logError(this, "Failed to create and draw screenshot, exception: ${throwable.message}")
            }
        }
    }

}
