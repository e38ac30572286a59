package app.ad;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.v.core.keepalive.VPackageUtils;

/**
 * Calls the ad host app's provider: content://<host package>.<provider name>.
 */
public class IpcClient {

    /** The host's answer, or null when it has no such provider. */
    public static Bundle call(Context context, String providerName, String method, Bundle extras) {
        // When running virtual, the host package comes from DanJuanUtils, else from VPackageUtils.
        String host = DanJuanUtils.isRunningDanJuanVirtual() ? DanJuanUtils.mmyPkgName : VPackageUtils.getMmyPkg();
        return context.getContentResolver().call(Uri.parse("content://" + host + "." + providerName), method, null, extras);
    }
}
