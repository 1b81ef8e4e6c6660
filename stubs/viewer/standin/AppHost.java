// The host's part of the start and of the tests: Robolectric stands in for the tablet. It installs
// the eForm viewer stand-in (package info, provider, activity, GET_TASKS granted, a running task
// whose top is the app's activity), creates the app's providers and launches the app from its
// manifest's launcher intent.
package standin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;

import kr.co.welnonor.eform.EFormDataProvider;
import kr.co.welnonor.eform.ViewerActivity;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {
    public static final String VIEWER_PACKAGE = "kr.co.welnonor.eform";
    public static final String VIEWER_ACTION = "kr.co.welnonor.eform.ViewerActivity";

    public static void installViewer(Application app, int versionCode) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = VIEWER_PACKAGE;
        info.versionCode = versionCode;
        info.versionName = String.valueOf(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = VIEWER_PACKAGE;
        pm.installPackage(info);
        ComponentName viewer = new ComponentName(VIEWER_PACKAGE, ViewerActivity.class.getName());
        pm.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(VIEWER_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(viewer, filter);
        Robolectric.setupContentProvider(EFormDataProvider.class, EFormDataProvider.AUTHORITY);
        shadowOf(app).grantPermissions("android.permission.GET_TASKS");
        setTopActivity(app, new ComponentName(app, "com.lorsatix.mplus.fatima.activity.ConsentActivity"));
    }

    public static void setTopActivity(Application app, ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    /** Creates the app's manifest providers, as Android does when it starts the app's process. */
    public static void createProviders(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    /** Starts the activity that the manifest's launcher intent names, as the home screen would. */
    public static Activity launch(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Opens the viewer for an intent that the app started, as the system would. */
    public static ViewerActivity openViewer(Intent intent) {
        return Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
    }
}
