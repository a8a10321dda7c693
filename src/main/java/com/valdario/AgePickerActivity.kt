/*
 * Asks once for an age group, stores its lower bound in shared preferences and moves on to
 * MainActivity. When an age is already stored, onCreate forwards at once. The picker shows eight
 * labels whose positions map one-to-one onto the values array, with a zero entry as a default that
 * cannot be accepted. makeLinks turns the privacy phrase inside the agreement text into a
 * clickable span, which opens the policy URL through openLink.
 */
package com.valdario

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.shawnlin.numberpicker.NumberPicker

class AgePickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_age_picker)

        val sharedPref = getSharedPreferences(MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
        // The stored key is the gate: once the agree button writes it, later launches take the
        // else branch and skip the picker.
        if (!sharedPref.contains("userAge")) {
            val values = arrayOf(1, 9, 13, 0, 18, 26, 41, 65)
            val displayedValues =  arrayOf("1-8", "9-12", "13-17", "- -", "18-25","26-40","41-64","65+")
            val agePicker : NumberPicker = findViewById(R.id.agePicker)
            // Picker positions run 1 to 8, one per displayed label; position 4 is the "- -" entry,
            // so the user starts on a value that cannot be accepted.
            agePicker.minValue = 1
            agePicker.maxValue = 8
            agePicker.displayedValues = displayedValues
            agePicker.value = 4

            val btnAgree : TextView? = findViewById(R.id.btnIAgree)
            btnAgree?.setOnClickListener {
                // Position minus one indexes both arrays, e.g. position 5 gives values[4] = 18 for
                // the "18-25" label.
                val userAge = values[agePicker.value-1]
                Log.d("AGE_PICKER", "USER AGE: $userAge")
                // 0 marks the "- -" placeholder: flash the picker instead of accepting it
                if (userAge == 0) {
                    // Alpha runs from 0 to 1 in 80 ms and repeats six times in reverse, seven runs
                    // in all (about 560 ms), so the odd count ends at full opacity.
                    val animator =  ObjectAnimator.ofFloat(agePicker, View.ALPHA, 0f, 1f).apply {
                        duration = 80
                        repeatCount = 6
                        repeatMode = ValueAnimator.REVERSE
                    }
                    animator.start()
                }
                else {
                    sharedPref.edit().putInt("userAge", userAge).apply()
                    startActivity(Intent(this@AgePickerActivity, MainActivity::class.java))
                    finish()
                }
            }

            val txtPolicyAgreementDescription = findViewById<TextView>(R.id.txtPolicyAgreementDescription)
            // The privacy phrase is formatted into the description first, so makeLinks can find it
            // in the displayed text.
            txtPolicyAgreementDescription.text =  getString(R.string.txt_policy_agreement_description, getString(R.string.txt_privacy_and_terms))

            makeLinks(txtPolicyAgreementDescription,
                Pair(getString(R.string.txt_privacy_and_terms), View.OnClickListener { view ->
                    view.context?.let {
                        openLink(it.getString(R.string.privacyPolicyUrl))
                    }
                }))

        }
        else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }


    fun makeLinks(textView: TextView, vararg links: Pair<String, View.OnClickListener>) {
        val spannableString = SpannableString(textView.text)
        var searchStartIndex = -1
        for (link in links) {
            val clickableSpan: ClickableSpan = object : ClickableSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = ContextCompat.getColor(textView.context, R.color.age_picker_privacy_policy_text_color)
                    textPaint.setUnderlineText(true)
                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
                }

                override fun onClick(view: View) {
                    // Resetting the selection clears the highlighted link after the tap, before
                    // the caller's listener runs.
                    Selection.setSelection((view as TextView).text as Spannable, 0)
                    view.invalidate()
                    link.second.onClick(view)
                }
            }
            // Each search starts one character after the previous match, so the same phrase passed
            // twice links successive occurrences.
            searchStartIndex = textView.text.toString()
                .indexOf(link.first, searchStartIndex + 1, false)
            spannableString.setSpan(
                clickableSpan, searchStartIndex, searchStartIndex + link.first.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // LinkMovementMethod routes taps on the text to the ClickableSpan onClick handlers.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    private fun openLink(link: String) {
        try {
            // If no installed app can handle the URL, the exception is printed and the tap does
            // nothing else.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

}
