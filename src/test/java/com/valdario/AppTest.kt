/*
 * Robolectric tests for the start flow. They check that the AgePickerActivity age gate is the
 * launcher, that it refuses its placeholder, saves a chosen range, sends returning users straight
 * on, and opens a styled privacy link. They also cover the timing of LoadingScreen's progress
 * overlay and check that Helper passes calls through to platform APIs. Each test builds real
 * components, moves the main looper's clock forward, and reads the results from shadows, views and
 * the shared preferences file.
 */
package com.valdario

import android.app.Activity
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import androidx.work.`Constraints$Builder$$ExternalSyntheticApiModelOutline0` as Helper
import androidx.work.impl.foreground.SystemForegroundService
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AgePickerActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds the same file MainActivity names; the tests read it after the gate's clicks to see
     * what was stored under userAge.
     */
    private val prefs = app.getSharedPreferences(MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * setup() runs the activity through create, start and resume before the activity is returned.
     */
    private fun launch() = Robolectric.buildActivity(AgePickerActivity::class.java).setup().get()

    /**
     * Passing the gate means MainActivity is the next activity started and the gate is finishing.
     */
    private fun assertOpensMainActivity(activity: AgePickerActivity) {
        // nextStartedActivity removes the intent from the shadow's queue, so a later read sees
        // only newer starts.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun launcherIsTheAgeGateUnderUIApplication() {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(AgePickerActivity::class.java.name, intent.component!!.className)
        // appOpenManager is only assigned in UIApplication.onCreate, so a non-null value shows
        // that class ran as the Application.
        assertTrue(app is UIApplication && UIApplication.appOpenManager != null)
    }

    @Test
    fun placeholderIsRefusedAndRealRangeIsSaved() {
        val activity = launch()
        val picker = activity.findViewById<NumberPicker>(R.id.agePicker)
        assertEquals("1-8,9-12,13-17,- -,18-25,26-40,41-64,65+", picker.displayedValues.joinToString(","))
        // The picker value is 1-based here: the placeholder sits at index 3, so the start value is
        // 4.
        assertEquals("- -", picker.displayedValues[picker.value - 1])
        activity.findViewById<TextView>(R.id.btnIAgree).performClick()
        // Agreeing on the placeholder must store nothing, keep the gate open and start no
        // activity.
        assertFalse(prefs.contains("userAge") || activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Value 5 selects index 4, "18-25", and the gate saves that range's lower bound, 18.
        picker.value = 5
        activity.findViewById<TextView>(R.id.btnIAgree).performClick()
        assertEquals(18, prefs.getInt("userAge", 0))
        assertOpensMainActivity(activity)
    }

    @Test
    fun returningUserGoesStraightToMainActivity() {
        // The age is written before launch, so the gate finds it at startup and forwards at once.
        prefs.edit().putInt("userAge", 26).apply()
        assertOpensMainActivity(launch())
    }

    @Test
    fun privacyLinkIsStyledAndOpensThePolicy() {
        val activity = launch()
        val description = activity.findViewById<TextView>(R.id.txtPolicyAgreementDescription)
        val text = description.text as Spanned
        // single() fails if the text carries no ClickableSpan or more than one.
        val link = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals(activity.getString(R.string.txt_privacy_and_terms), text.substring(text.getSpanStart(link), text.getSpanEnd(link)))
        val paint = TextPaint()
        // Applying the span to a fresh paint shows exactly the color, underline and bold style the
        // span sets.
        link.updateDrawState(paint)
        assertEquals(activity.getColor(R.color.age_picker_privacy_policy_text_color), paint.color)
        assertTrue(paint.isUnderlineText && paint.typeface.style == Typeface.BOLD)

        link.onClick(description)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(activity.getString(R.string.privacyPolicyUrl)), opened.data)

        // With checking on, startActivity throws ActivityNotFoundException for an intent that no
        // activity resolves. The second click must absorb that: nothing is recorded and the gate
        // stays open.
        shadowOf(app).checkActivities(true)
        link.onClick(description)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class LoadingScreenTest {

    /**
     * Advances the main looper by the gap between the target and the current uptime, so targets
     * are absolute times measured from a recorded start.
     */
    private fun idleUntil(uptimeMillis: Long) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()))

    /**
     * Gives the string "null" once the progres view is gone, which is how removal of the overlay
     * is detected.
     */
    private fun progress(activity: Activity) = activity.findViewById<TextView?>(R.id.progres)?.text.toString()

    @Test
    fun mainActivityCountsUpThenRemovesOverlayAfterFailedAd() {
        // The start time is taken before the activity is built, so every wait is counted from
        // before onCreate.
        val start = SystemClock.uptimeMillis()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val maxTime = activity.resources.getInteger(R.integer.loadingScreenMaxWaitTimeMillis).toLong()
        idleUntil(start + maxTime / 2)
        // Halfway through the maximum wait, the count reads between 40 and 49 of 100.
        assertTrue(progress(activity).matches(Regex("4\\d/100%")))

        // The count reaches 100 by 600 ms past the maximum wait, and the overlay is removed by
        // 1200 ms.
        idleUntil(start + maxTime + 600)
        assertEquals("100/100%", progress(activity))
        idleUntil(start + maxTime + 1200)
        assertEquals("null", progress(activity))
    }

    @Test
    fun shownAdTellsListenersAndRemovesOverlayAfterHalfASecond() {
        // A plain Activity hosts the screen, which shows that LoadingScreen does not need
        // MainActivity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val loadingScreen = LoadingScreen()
        var finished = 0
        loadingScreen.addLoadingScreenListener(object : LoadingScreen.LoadingScreenListener {
            override fun loadingFinished() { finished++ }
        })
        loadingScreen.initStartInterstitial(activity)

        val dismissed = SystemClock.uptimeMillis()
        // Reports a shown ad directly. The listener runs once at once, progress jumps to 100, and
        // the 499 and 500 checks pin the removal to exactly 500 ms.
        loadingScreen.appOpenDismissed(false)
        assertEquals(1, finished)
        assertEquals("100/100%", progress(activity))
        idleUntil(dismissed + 499)
        assertNotEquals("null", progress(activity))
        idleUntil(dismissed + 500)
        assertEquals("null", progress(activity))
    }
}

@RunWith(RobolectricTestRunner::class)
class ApiHelperTest {

    @Test
    fun helpersCallThroughToTheApi() {
        // Each helper is checked only for the value it passes through: URI and flags, a builder
        // that builds, the parent loader, and the cutout mode.
        val trigger = Helper.createTriggerContentUri(Uri.EMPTY, 1)
        assertEquals(Uri.EMPTY, trigger.uri)
        assertEquals(1, trigger.flags)
        assertNotNull(Helper.createTracingConfigBuilder().build())
        assertSame(javaClass.classLoader, Helper.createDelegateLastClassLoader("", javaClass.classLoader).parent)

        val params = LayoutParams()
        Helper.setLayoutInDisplayCutoutMode(params, LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, params.layoutInDisplayCutoutMode)

        val service = Robolectric.buildService(SystemForegroundService::class.java).get()
        val notification = Notification.Builder(RuntimeEnvironment.getApplication(), "work").build()
        // The shadow records the last notification given to startForeground, so this shows the
        // call reached the service.
        Helper.startForeground(service, 7, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        assertSame(notification, shadowOf(service).lastForegroundNotification)

        // These three are only required to return without throwing.
        Helper.noOp()
        Helper.doNothing()
        Helper.idle()
    }
}
