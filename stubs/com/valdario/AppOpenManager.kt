// Stand-in for the app-open ad service, which is not rebuilt here: no ad network is reached,
// so every request reports an ad that failed to load.
package com.valdario

import android.app.Activity

class AppOpenManager {

    fun showAdIfAvailable(activity: Activity, appOpenInterface: AppOpenInterface) {
        appOpenInterface.appOpenDismissed(true)
    }

    interface AppOpenInterface {
        fun appOpenDismissed(appOpenFailedToLoad: Boolean)
    }
}
