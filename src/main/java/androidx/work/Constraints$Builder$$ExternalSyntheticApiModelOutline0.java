package androidx.work;

import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.TracingConfig;

import androidx.work.impl.foreground.SystemForegroundService;

import dalvik.system.DelegateLastClassLoader;

public final class Constraints$Builder$$ExternalSyntheticApiModelOutline0 {
    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    public static DelegateLastClassLoader createDelegateLastClassLoader(String s, ClassLoader classLoader) {
        DelegateLastClassLoader delegateLastClassLoader = new DelegateLastClassLoader(s, classLoader);
        return delegateLastClassLoader;
    }

    public static void noOp() {}

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static void startForeground(SystemForegroundService service, int i, Notification notification, int i2) {
        service.startForeground(i, notification, i2);
    }

    public static void doNothing() {}

    public static void idle() {}
}
