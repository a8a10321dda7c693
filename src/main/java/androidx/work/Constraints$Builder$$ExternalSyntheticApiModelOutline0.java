/*
 * Stateless static helpers, each passing its arguments unchanged to one Android platform
 * constructor, field write or method call and returning that result; three methods have empty
 * bodies.
 */
package androidx.work;

import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.TracingConfig;

import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

public final class Constraints$Builder$$ExternalSyntheticApiModelOutline0 {
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * The returned loader looks for classes in dexPath before delegating to parent.
     */
    public static DelegateLastClassLoader createDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }

    public static void noOp() {}

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        // This is a plain field write; it has no effect until the params are applied to a window.
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    /**
     * Uses the startForeground overload that also takes a foreground service type.
     */
    public static void startForeground(SystemForegroundService service, int id, Notification notification, int foregroundServiceType) {
        service.startForeground(id, notification, foregroundServiceType);
    }

    public static void doNothing() {}

    /**
     * Like the other empty methods, calling this has no effect.
     */
    public static void idle() {}
}
