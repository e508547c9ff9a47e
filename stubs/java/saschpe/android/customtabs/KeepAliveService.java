// Stand-in for saschpe's Android CustomTabs helper, which no registry here serves: the empty bound
// service a Custom Tabs browser binds to keep the app's process alive (CustomTabsHelper's keep-alive
// extra names it).
package saschpe.android.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
    private static final Binder BINDER = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return BINDER;
    }
}
