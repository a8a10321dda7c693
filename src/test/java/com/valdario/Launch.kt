/*
 * Starts the activity the manifest names as launcher, using the launch intent built by the package
 * manager, and prints the text of every TextView in its window.
 */
package com.valdario

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// The start, as Android does it: the manifest's launcher activity under its Application.
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // asSubclass fails at once if the named class is not an Activity.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        printTexts(Robolectric.buildActivity(activityClass, intent).setup().get().window.decorView)
    }

    private fun printTexts(view: View) {
        // Depth-first walk: TextViews print their text, view groups recurse into each child in
        // order, and all other views are skipped.
        when (view) {
            is TextView -> println(view.text)
            is ViewGroup -> for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
        }
    }
}
