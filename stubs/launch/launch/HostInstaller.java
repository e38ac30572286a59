/*
 * Installs the ad host app's stand-in (com.playgame.havefun) into the Robolectric device, or takes
 * it away, and marks the game as running inside the host or not.
 */
package launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.bd.ad.mira.keepalive.KeepAliveService;
import com.bd.ad.v.game.center.ad.activity.MmyAdActivity;
import com.playgame.havefun.BannerResponder;
import com.playgame.havefun.HostApp;
import com.playgame.havefun.MmyBuyOutGameAdProvider;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

public class HostInstaller {
    private static BannerResponder banners;

    public static void install(Application app) {
        PackageInfo host = new PackageInfo();
        host.packageName = HostApp.PACKAGE;
        host.versionCode = HostApp.versionCode;
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = HostApp.PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(host);
        Robolectric.setupContentProvider(MmyBuyOutGameAdProvider.class, HostApp.PROVIDER_AUTHORITY);
        banners = new BannerResponder();
        app.registerReceiver(banners, new IntentFilter(app.getPackageName() + ".momoyu.intent.ad.banner.receiver"));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(HostApp.PACKAGE,
                KeepAliveService.class.getName()), new KeepAliveService().onBind(null));
    }

    public static void remove(Application app) {
        shadowOf(app.getPackageManager()).deletePackage(HostApp.PACKAGE);
        ShadowContentResolver.registerProviderInternal(HostApp.PROVIDER_AUTHORITY, null);
        if (banners != null) {
            app.unregisterReceiver(banners);
            banners = null;
        }
        shadowOf(app).declareComponentUnbindable(new ComponentName(HostApp.PACKAGE, KeepAliveService.class.getName()));
    }

    /** Runs the host's ad screens that the game started, as the host would. */
    public static void runAdScreens(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(MmyAdActivity.class.getName())) {
                Robolectric.buildActivity(MmyAdActivity.class, started).setup();
            }
        }
    }

    /** Whether the game runs inside the host's virtual environment. */
    public static void virtual(boolean inside) {
        if (inside) {
            System.setProperty(DanJuanUtils.HOST_MARK, HostApp.PACKAGE);
        } else {
            System.clearProperty(DanJuanUtils.HOST_MARK);
        }
    }
}
