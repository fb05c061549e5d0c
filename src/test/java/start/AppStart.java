package start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.obmetor.rsvad.verify.LicenseServerStandIn;
import com.obmetor.rsvad.verify.ModernLicenseRequest;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.stub.SdkCloudStandIn;
import com.yc.pedometer.sdk.BluetoothLeService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.agent.LocalAgentService;
import standin.backend.LocalBackend;
import standin.baidu.LocalBaiduAi;
import standin.watch.ShadowWatchGatt;
import standin.watch.WatchHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app under Robolectric as Android does (the manifest's Application, then its
 * launcher activity), follows it to the screen it settles on, prints the texts shown there and writes
 * a PNG under target/screens/. Run by the README's start command, not by the test suite.
 * -Dscreen=CLASS [-Dextras=k=v;k2=v2] opens one screen; -Dintent=ACTION [-Ddata=URI] starts what answers
 * that intent; -Dbroadcast=ACTION sends a broadcast after the start; -Dclick=ID,ID2 clicks the views of
 * those resource ids (or "text:" the list item or view showing that text), in order, on the screens that show
 * them (e.g. the login's check box, then "jump"); a screen that finishes goes back to the one before it.
 * A click looks in the showing dialog or pop-up too when the screen has no such view; their texts are printed after the screen's. "key:back" presses Back;
 * "type:ID=TEXT" enters TEXT in that text field (or turns that wheel to the number TEXT), on the screen or its dialog; "drag:ID=DX" drags that view DX pixels sideways; "wait:N" lets N seconds pass, as a user reading the screen would;
 * "watch:ACTION" has the stand-in watch do ACTION (StandInWatch.act), as its wearer would.
 * "hold:ID=N" holds that view down N seconds (a record button) while the phone's user speaks into its microphone (standin.phone.PhoneMic).
 * The permissions the manifest asks for are granted, as by a user who allows them, and the phone is online (its network has Internet). The stand-ins of stubs/ run on
 * loopback before the app starts (backend, AI voice cloud, AI agent service, the provider-0 AI cloud, licence server), the
 * stand-in watch is in range and the Health Connect stand-in is installed. A screen started for a result hands it back to
 * the one that asked when it finishes; what the app asks of other apps is answered by the phone's gallery (a picture,
 * -Dgallery.image=FILE) and browser (a web page that leads back into the app) stand-ins; -Dphone.city=CITY[,CC] is where the phone is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", shadows = {ShadowWatchGatt.class, standin.healthconnect.ShadowHealthConnect.class, standin.healthconnect.ShadowPermissionController.class, standin.location.ShadowPlaceGeocoder.class, standin.watch.ClassicSide.Discovery.class, standin.watch.ClassicSide.Pairing.class, standin.watch.ClassicSide.Calls.class, standin.watch.ClassicSide.Media.class})
public class AppStart {
    static final String APPLICATION = "com.yc.pedometer.MyApplication";
    static final String LAUNCHER = "com.yc.pedometer.SplashActivity";

    @BeforeClass
    public static void startStandIns() throws Exception {
        LocalBackend.start();
        NetworkConstants.setCustomDomain(new SdkCloudStandIn().start().domain());
        LocalAgentService.start();
        LocalBaiduAi.start();
        standin.phone.PhoneMic.install();
        LicenseServerStandIn licence = new LicenseServerStandIn().start();
        ModernLicenseRequest.primaryUrl = licence.url();
        ModernLicenseRequest.backupUrl = licence.url();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WatchHost.install(app, BluetoothLeService.class);
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) shadowOf(app).grantPermissions(permissions);
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        System.out.println("start: application " + app.getClass().getName() + " created");
        if (!app.getClass().getName().equals(APPLICATION)) {
            System.out.println("start: " + APPLICATION + " is not in the build yet (start/robolectric.properties boots a plain one)");
        }
        if (System.getProperty("contacts") != null) { // the phone's contacts, and its contact picker
            standin.contacts.ContactsHost.install(app, System.getProperty("contacts"));
        }
        if (Boolean.getBoolean("watch.bound")) { // as an earlier run left it: the stand-in watch is the bound one
            com.yc.pedometer.utils.SPUtil.getInstance().setLastConnectDeviceAddress(standin.watch.StandInWatch.ADDRESS);
            com.yc.pedometer.utils.SPUtil.getInstance().setBindDeviceStatus(1);
        }
        Intent intent;
        String screen = System.getProperty("screen");
        if (screen != null && !screen.isEmpty()) {
            intent = new Intent().setClassName(app, screen);
            String extras = System.getProperty("extras", "");
            for (String pair : extras.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        } else if (System.getProperty("intent") != null) {
            intent = new Intent(System.getProperty("intent"));
            if (System.getProperty("data") != null) intent.setData(Uri.parse(System.getProperty("data")));
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("start: nothing answers " + intent);
                return;
            }
            intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, LAUNCHER);
        }
        java.util.List<String> clicks = new java.util.ArrayList<>(java.util.Arrays.asList(System.getProperty("click", "").split(",")));
        clicks.remove("");
        Activity activity = null;
        java.util.Deque<org.robolectric.android.controller.ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<>();
        java.util.Deque<Integer> requestCodes = new java.util.ArrayDeque<>(); // each screen's request code, -1 when not started for a result
        int requestCode = -1;
        boolean answered = false;
        for (int hop = 0; hop < 20; hop++) {
            if (intent != null) {
                String name = intent.getComponent() != null ? intent.getComponent().getClassName() : app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                Class<? extends Activity> type;
                try {
                    type = Class.forName(name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("start: screen " + name + " is not in the build yet; the app got this far");
                    break;
                }
                System.out.println("start: screen " + name);
                if (name.endsWith("SportMapActivity")) {
                    walkWithTheLocationServices(app);
                } else if (name.endsWith("WeatherActivity")) {
                    standin.location.LocationHost.walk(app);
                }
                screens.push(Robolectric.buildActivity(type, intent).setup());
                requestCodes.push(requestCode);
            } else if (activity != null && activity.isFinishing() && screens.size() > 1) {
                screens.pop();
                System.out.println("start: back to " + screens.peek().get().getClass().getName());
                screens.peek().pause();
                if (requestCodes.pop() >= 0) { // as Android does: the result goes to the screen that asked for it before it resumes
                    shadowOf(screens.peek().get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                screens.peek().resume();
            } else if (!answered) {
                break;
            }
            answered = false;
            activity = screens.peek().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            WatchHost.advertise(app);
            shadowOf(Looper.getMainLooper()).idle();
            if (System.getProperty("broadcast") != null && hop == 0) {
                app.sendBroadcast(new Intent(System.getProperty("broadcast")));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            while (!clicks.isEmpty()) {
                android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                if (!click(activity, clicks.get(0))) break;
                System.out.println("start: click " + clicks.remove(0));
                for (int wait = 0; wait < 20 && !activity.isFinishing() && shadowOf(app).peekNextStartedActivity() == null; wait++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                    if (wait == 0 && shown != before && shown != null && shown.isShowing()) { // a notice that closes by itself is read now
                        System.out.println("start: a dialog shows:");
                        printTexts(shown.getWindow().getDecorView());
                    }
                    Thread.sleep(wait < 3 ? 0 : 250);
                }
                if (activity.isFinishing() || shadowOf(app).peekNextStartedActivity() != null) break;
            }
            intent = shadowOf(app).getNextStartedActivity();
            requestCode = intent == null ? -1 : requestCode(activity);
            if (intent != null && intent.getComponent() == null) {
                if (app.getPackageManager().resolveActivity(intent, 0) != null) { // a stand-in of the phone's answers it (the contact picker); the intent the app sent stays as it was
                    intent = new Intent(intent);
                } else {
                    System.out.println("start: the app asks for " + intent);
                    Intent asked = intent;
                    intent = standin.apps.Browser.open(app, asked);
                    if (intent != null) System.out.println("start: the browser's page leads back to " + intent.getData());
                    Intent picked = standin.apps.Gallery.pick(asked);
                    if (picked != null && requestCode >= 0) {
                        System.out.println("start: the gallery answers " + picked.getData());
                        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, picked);
                        shadowOf(Looper.getMainLooper()).idle();
                        intent = shadowOf(app).getNextStartedActivity();
                        requestCode = intent == null ? -1 : requestCode(activity);
                        answered = true;
                    }
                }
            }
        }
        if (activity == null) return;
        View root = activity.getWindow().getDecorView();
        System.out.println("start: settled on " + activity.getClass().getName() + ", texts shown:");
        printTexts(root);
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) System.out.println("start: last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (View shown : shownWindows()) {
            System.out.println("start: over it a dialog or pop-up shows:");
            printTexts(shown);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: screenshot " + png.getPath());
    }

    /** Clicks the view of that id, or with "text:" the item or view showing that text; false when none shows. */
    private static boolean click(Activity activity, String target) {
        if (target.equals("key:back")) {
            activity.onBackPressed();
            return true;
        }
        if (target.startsWith("type:")) { // type:ID=TEXT enters TEXT in the text field of that id, as its user types it; a number wheel turns to it
            int eq = target.indexOf('=');
            int id = eq < 0 ? 0 : activity.getResources().getIdentifier(target.substring(5, eq), "id", activity.getPackageName());
            View field = activity.findViewById(id);
            for (View shown : shownWindows()) {
                if (field == null) field = shown.findViewById(id);
            }
            if (field instanceof android.widget.NumberPicker) {
                ((android.widget.NumberPicker) field).setValue(Integer.parseInt(target.substring(eq + 1)));
                return true;
            }
            if (field instanceof com.yc.pedometer.wheel.WheelView) { // the app's own wheel turns to the item showing that number
                com.yc.pedometer.wheel.WheelView wheel = (com.yc.pedometer.wheel.WheelView) field;
                for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
                    if ((wheel.getAdapter().getItem(i) + " ").startsWith(target.substring(eq + 1) + " ")) {
                        wheel.setCurrentItem(i);
                        return true;
                    }
                }
                return false;
            }
            if (!(field instanceof android.widget.TextView)) return false;
            ((android.widget.TextView) field).setText(target.substring(eq + 1));
            return true;
        }
        if (target.startsWith("drag:")) { // drag:ID=DX drags that view DX pixels sideways, as a finger does (a scale: left raises it)
            int eq = target.indexOf('=');
            View view = eq < 0 ? null : activity.findViewById(activity.getResources().getIdentifier(target.substring(5, eq), "id", activity.getPackageName()));
            if (view == null) return false;
            float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dx = Float.parseFloat(target.substring(eq + 1));
            long down = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 20 * step, android.view.MotionEvent.ACTION_MOVE, x + dx * step / 10, y, 0));
            }
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 220, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
            return true;
        }
        if (target.startsWith("hold:")) { // hold:ID=N: touch down, N seconds pass on the phone's clock (and in real time, for its threads), touch up
            int eq = target.indexOf('=');
            View view = eq < 0 ? null : activity.findViewById(activity.getResources().getIdentifier(target.substring(5, eq), "id", activity.getPackageName()));
            if (view == null) return false;
            long down = android.os.SystemClock.uptimeMillis();
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            for (int step = 0; step < 10 * Integer.parseInt(target.substring(eq + 1)); step++) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
            return true;
        }
        if (target.startsWith("wait:")) {
            try {
                Thread.sleep(1000L * Integer.parseInt(target.substring(5)));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return true;
        }
        if (target.equals("watch:gps")) { // the wearer's sport takes the phone's GPS: its location services are bindable, and it walks
            walkWithTheLocationServices(activity.getApplication());
        }
        if (target.startsWith("phone:")) { // a notification or a call reaches the phone (standin.phone.PhoneHost)
            return standin.phone.PhoneHost.act(activity.getApplication(), target.substring(6));
        }
        if (target.startsWith("watch:")) {
            for (byte[] frame : standin.watch.StandInWatch.get().act(target.substring(6))) {
                standin.watch.ShadowWatchGatt.linked().notifyFromWatch(frame);
            }
            return true;
        }
        View view = target.startsWith("text:") ? withText(activity.getWindow().getDecorView(), target.substring(5))
                : activity.findViewById(activity.getResources().getIdentifier(target, "id", activity.getPackageName()));
        for (View shown : shownWindows()) {
            if (view == null) view = target.startsWith("text:") ? withText(shown, target.substring(5))
                    : shown.findViewById(activity.getResources().getIdentifier(target, "id", activity.getPackageName()));
        }
        if (view == null) return false;
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.isClickable()) {
                child.performClick();
                return true;
            }
            if (child.getParent() instanceof androidx.recyclerview.widget.RecyclerView && clickablePart(child) != null) { // a list item that takes taps on a part of it
                clickablePart(child).performClick();
                return true;
            }
            if (child.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        view.performClick();
        return true;
    }

    private static View clickablePart(View view) {
        if (view.isClickable()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View part = clickablePart(((ViewGroup) view).getChildAt(i));
            if (part != null) return part;
        }
        return null;
    }

    /** The request code of the screen the app started last (-1: not for a result), read in step with the started screens. */
    private static int requestCode(Activity activity) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? -1 : started.requestCode;
    }

    /** The content of the latest dialog and pop-up window while they show. */
    private static java.util.List<View> shownWindows() {
        java.util.List<View> shown = new java.util.ArrayList<>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) shown.add(dialog.getWindow().getDecorView());
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) shown.add(popup.getContentView());
        return shown;
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }

    /** The sport's location services (AMap, Google) become bindable, and the phone's GPS walks. */
    private static void walkWithTheLocationServices(Application app) {
        standin.location.LocationHost.bindable(app, com.yc.pedometer.sports.service.AmapLocationGpsService.class, com.yc.pedometer.sports.service.GoogleLocationGpsService.class);
        standin.location.LocationHost.walk(app);
    }
}
