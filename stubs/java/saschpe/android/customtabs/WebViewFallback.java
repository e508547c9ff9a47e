// Stand-in for saschpe's Android CustomTabs helper, which no registry here serves: the fallback
// for devices without a Custom Tabs browser; it hands the Uri to whatever app views it.
package saschpe.android.customtabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class WebViewFallback implements CustomTabsHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app can open " + uri, Toast.LENGTH_SHORT).show();
        }
    }
}
