/*
 * Shows the main screen's loading step: it creates a LoadingScreen, registers itself as that
 * screen's listener, starts the start interstitial, and only logs when loading finishes.
 */
package com.valdario

import android.app.Activity
import android.os.Bundle
import android.util.Log

class MainActivity : Activity(), LoadingScreen.LoadingScreenListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val loadingScreen = LoadingScreen()
        // The listener is added before initStartInterstitial, so loadingFinished can be reached
        // from the moment loading starts.
        loadingScreen.addLoadingScreenListener(this)
        loadingScreen.initStartInterstitial(this)
    }

    override fun loadingFinished() {
        Log.d("MAIN_ACTIVITY", "LOADING FINISHED")
    }

    companion object {
        /**
         * The tests open this preferences file to read the age range saved under userAge.
         */
        const val SHARED_PREFS_NAME = "com.valdario.prefs"
    }
}
