package standin.apps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.yc.pedometer.net.http.ServerSetting;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the phone's web browser opening a web address for the app (Strava's authorisation page): it loads the
 * page from the server the run points the app's hosts at (ServerSetting), and when the page sends the browser on to an
 * address one of the app's screens answers (the redirect after "Authorize"), that screen opens, as Android opens it.
 */
public final class Browser {
    private Browser() {
    }

    /** The app screen the page leads back to, ready to start, or null. */
    public static Intent open(Context context, Intent asked) {
        Uri page = asked.getData();
        if (!Intent.ACTION_VIEW.equals(asked.getAction()) || page == null || !String.valueOf(page.getScheme()).startsWith("http")) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.redirect(page.toString())).openConnection();
            connection.setInstanceFollowRedirects(false);
            String location = connection.getResponseCode() / 100 == 3 ? connection.getHeaderField("Location") : null;
            connection.disconnect();
            if (location == null) {
                return null;
            }
            Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo screen = context.getPackageManager().resolveActivity(back, 0);
            return screen == null ? null : back.setComponent(new ComponentName(screen.activityInfo.packageName, screen.activityInfo.name));
        } catch (IOException e) {
            return null;
        }
    }
}
