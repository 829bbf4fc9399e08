package app.scan.mapping

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.resources.ids.ColorIds
import com.renvivel.perfectlib.HairCare
import logging.AppLog

/**
 * Custom View used in Face Mapping in order to visual depict whether the user needs to rotate left,
 * right, or look at the front of the camera.
 *
 * @param layout the ViewGroup.LayoutParams sent in by the view that calls this
 * @param pose the pose of the head in which the view should be [FRONT,LEFT,RIGHT]
 * @param animate true if we would like the view to animate, false if we would like it to be static
 */
class PoseIndicatorView(
    context: Context,
    val layout: ViewGroup.LayoutParams,
    val pose: HairCare.FaceSide,
    val animate: Boolean,
    val timer: Int = 1
) : View(context) {

    interface Listener {
        fun onFinished()
    }

    // Animation duration in milliseconds: the given timer plus one second
    private val totalDuration: Int = timer + 1000
    private val paint = Paint()
    private var currentPose = pose
    private lateinit var framePath : Path
    private lateinit var segmentedPath : Path
    private lateinit var listener: Listener
    private var animationTimer: CountDownTimer? = null
    private var animationPaused = false

    init {
        paint.color = ContextCompat.getColor(context, if (animate) ColorIds.pose_indicator_highlight else ColorIds.pose_indicator_no_highlight)
        paint.strokeWidth = if (animate) 20f else 15f
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND

        AppLog.addHandler(AppLog.LogHandler())

        //Instantiate interface implementation
        try {
            // When animate is true, the context must implement Listener, because onFinish calls
            // it.
            listener = context as PoseIndicatorView.Listener
        } catch (e: ClassCastException) {
            AppLog.info("have to implement HaircareIntroDialogListener interface")
        }

        var newPath : Path?
        if (animate) {
            //If animation is on we will continuously create segments of our original path
            newPath = createPath(layout.width.toFloat(), layout.height.toFloat(),pose)
            // Sized from the layout params, as the view has no measured size during init.
            if (newPath != null) {
                val tracer = PathMeasure(newPath,false)
                val distance = 0F
                val target = Path()
                segmentedPath = Path()
                // Ticks every 10 ms for totalDuration; each tick traces a longer stretch of the
                // path from its start.
                val timer = object: CountDownTimer(totalDuration.toLong(),10) {
                    override fun onTick(millisUntilFinished: Long) {
                        AppLog.info("TIMER LENGTH: "+totalDuration)
                        AppLog.info("Millis Until Finished: "+millisUntilFinished)
                        // Elapsed time is divided as a Long, so the percentage rises by 2.5 every
                        // 100 ms. With timer 1, totalDuration is 1001 and 400 ms in gives 4 * 2.5
                        // = 10%. The full path would take 4000 ms, so onFinish completes it.
                        var pathTracerPercentage = ((totalDuration - millisUntilFinished )/100) *2.5F
                        // True only when timer is zero or negative, since totalDuration is then at
                        // most 1000.
                        if (totalDuration <= 1000) {
                            pathTracerPercentage *= 3
                        }
                        val remainingTracedDistance = (tracer.length * pathTracerPercentage) / 100
                        // Segments always start at distance 0, so each tick covers the whole
                        // traced prefix.
                        tracer.getSegment(distance, remainingTracedDistance,target,true)
                        target.rLineTo(0F,0F)
                        segmentedPath.addPath(target)
                        invalidate()
                    }

                    override fun onFinish() {
                        // Traces the full length at the end, whatever the last tick reached.
                        tracer.getSegment(distance,tracer.length, target, true)
                        target.rLineTo(0F,0F)
                        segmentedPath.addPath(target)
                        invalidate()

                        animationTimer = null
                        if (::listener.isInitialized) listener.onFinished()
                    }
                }
                timer.start()
                animationTimer = timer
            }
        } else {
            //If animation does not exist, just create the path and paint it
            newPath = createPath(layout.width.toFloat(), layout.height.toFloat(),pose)
            if (newPath != null) {
                framePath = newPath
                invalidate()
            }
        }
    }

    /**
     * Create the path in which we want our view to depicit with the given parameters of the view
     * @param width: width of the path
     * @param height: height of the path
     * @param side: the face side the path depicts
     * @return A Path, object used to define a shape a draw in canvas
     */
    private fun createPath(width: Float, height: Float, side: HairCare.FaceSide) : Path? {
        // Only FRONT, LEFT and RIGHT produce a path; any other side gives null.
        return when(side) {
            HairCare.FaceSide.FRONT -> Path().apply {
                moveTo(0f,0f)
                // The control point sits 75 px inside the right edge, so the curve bows less than
                // LEFT's. For example, width 200 puts it at x 125.
                quadTo(width - 75f,height/2,0f,height)
            }
            HairCare.FaceSide.LEFT -> Path().apply {
                moveTo(0f,0f)

                quadTo(width,height/2,0f,height )
            }
            HairCare.FaceSide.RIGHT -> Path().apply {
                // Mirrors LEFT: starts at the right edge and bows toward the left.
                moveTo(width,0f)

                quadTo(0f, height/2, width, height)
            }
            else -> null
        }
    }

    /**
     * setPose changes the pose the indicator draws
     * @param newPose: new pose that the indicator will switch to
     */
    fun setPose(newPose: HairCare.FaceSide) {
        // Affects only the static drawing; the animated path keeps the pose given at construction.
        currentPose = newPose
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (animationPaused) {
            animationPaused = false
            animationTimer?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animationTimer?.let {
            it.cancel()
            animationPaused = true
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas != null) {
            // Static mode rebuilds the path from the current view size on every draw, so it
            // follows setPose and resizing.
            val pathToDisplay = if (animate) segmentedPath else createPath(width.toFloat(), height.toFloat(), currentPose)
            canvas.drawPath(pathToDisplay!!,paint)
        }
    }
}
