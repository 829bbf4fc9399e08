package fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.renvivel.perfectlib.HairCare
import com.renvivel.perfectlib.MakeupCam

/**
 * A fragment without a view that a camera screen adds once its MakeupCam or HairCare exists. It
 * hands the screen's lifecycle on to that object: onCreated, onStarted, onResumed, onPaused,
 * onStopped and onDestroyed, each on the main thread as the SDK requires.
 */
class HaircareSurveyFragment : Fragment() {
    private var makeupCam: MakeupCam? = null
    private var hairCare: HairCare? = null

    fun setCam(makeupCam: MakeupCam?) {
        this.makeupCam = makeupCam
    }

    fun setHairCare(hairCare: HairCare?) {
        this.hairCare = hairCare
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        makeupCam?.onCreated()
        hairCare?.onCreated()
    }

    override fun onStart() {
        super.onStart()
        makeupCam?.onStarted()
        hairCare?.onStarted()
    }

    override fun onResume() {
        super.onResume()
        makeupCam?.onResumed()
        hairCare?.onResumed()
    }

    override fun onPause() {
        makeupCam?.onPaused()
        hairCare?.onPaused()
        super.onPause()
    }

    override fun onStop() {
        makeupCam?.onStopped()
        hairCare?.onStopped()
        super.onStop()
    }

    override fun onDestroy() {
        makeupCam?.onDestroyed()
        hairCare?.onDestroyed()
        super.onDestroy()
    }
}
