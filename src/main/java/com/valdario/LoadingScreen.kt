/*
 * Covers the current activity's content with a loading overlay whose progress text counts up while
 * a CountDownTimer runs. When the timer ends, it asks the app-open manager to show an ad and
 * passes itself as the callback. appOpenDismissed then notifies the registered listeners, sets the
 * progress to 100 and removes the overlay after a short delay. initStartInterstitial must run
 * before appOpenDismissed, because it sets the lateinit views.
 */
package com.valdario

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class LoadingScreen : AppOpenManager.AppOpenInterface {
    private lateinit var activity: Activity
    private lateinit var loadingScreen: View
    private lateinit var progressTv: TextView
    private lateinit var rootView: ViewGroup
    private var isPaused = false
    var maxTime: Long = 0
    private lateinit var timer: CountDownTimer
    private val loadingScreenListeners = arrayListOf<LoadingScreenListener>()
    private var appOpenFailedToLoad: Boolean = false


    fun addLoadingScreenListener(loadingScreenListener: LoadingScreenListener) {
        loadingScreenListeners.add(loadingScreenListener)}

    override fun appOpenDismissed(appOpenFailedToLoad: Boolean) {
        this.appOpenFailedToLoad = appOpenFailedToLoad
        for (listener in loadingScreenListeners) {
            listener.loadingFinished()
        }

        progressTv.text = "100/100%"
        rootView.postDelayed({
            rootView.removeView(loadingScreen)
        }, if (appOpenFailedToLoad) 1000 else 500)
    }

    fun initStartInterstitial(newActivity: Activity) {
        activity = newActivity
        loadingScreen =
            View.inflate(activity, R.layout.loading, null)
        // An empty click listener makes the overlay clickable, so taps are consumed instead of
        // reaching the views beneath it.
        loadingScreen.setOnClickListener{}
        isPaused = false
        rootView = activity.window.decorView.findViewById(android.R.id.content)
        rootView.addView(loadingScreen)

        // The lookup goes through the activity after the overlay was added to the content view,
        // which is how the overlay's progress text is found.
        progressTv = activity.findViewById(R.id.progres)
        maxTime = activity.resources.getInteger(R.integer.loadingScreenMaxWaitTimeMillis).toLong()

        timer = object : CountDownTimer(maxTime, 100) {
            override fun onTick(millisUntilFinished: Long) {
                if (!appOpenFailedToLoad) {
                    // With maxTime 5000 and 3000 ms left, (2000 / 5000) * 100 gives 40; with under
                    // 500 ms left, 100 is shown instead.
                    val percent = (((maxTime-millisUntilFinished.toFloat())/maxTime)*100f).toInt()
                    progressTv.text = "${if (millisUntilFinished < 500) 100 else percent}/100%"
                }
                else {
                    // Cancelling stops further ticks and keeps onFinish from requesting the ad.
                    cancel()
                }
            }

            override fun onFinish() {
                if (UIApplication.appOpenManager != null) {
                    UIApplication.appOpenManager!!.showAdIfAvailable(activity, this@LoadingScreen)
                }
            }
        }
        timer.start()
    }

    interface LoadingScreenListener {
        fun loadingFinished()
    }
}
