/*
 * Creates one AppOpenManager when the process starts and keeps it in a shared nullable field.
 */
package com.valdario

import android.app.Application

class UIApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appOpenManager = AppOpenManager()
    }

    companion object {
        var appOpenManager: AppOpenManager? = null
    }
}
