/*
 * Checks small pieces of the app that need an Android context: the weather log file, two simple
 * screens, two custom dialogs whose texts change after show, and the rounding, time-formatting and
 * body-band helpers. Every test runs on Robolectric's plain Application, so a service the app
 * would set up on start, such as MMKV, is set up inside the test that needs it.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.BodyUtil;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.CustomRateXValueFormatter;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.log.LogWeather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShellFoundationTest {

    @Test
    public void weatherLogGoesToTodaysFileThatWeatherActivityUploads() throws Exception {
        // Two entries, one without a tag and one with. The file must show LogWeather as the tag of
        // the untagged one.
        LogWeather.i("location ok");
        LogWeather.e("WeatherActivity", "weather failed 41");
        // The day part uses yyyy-MM-dd with Locale.US, so the file name has ASCII digits whatever
        // the default locale is.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The file is expected under logs/weather in the app's external files directory, named by
        // day and suffixed _weather.txt.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("logs/weather"), day + "_weather.txt");
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text.contains("LogWeather: location ok"));
        assertTrue(text.contains("WeatherActivity: weather failed 41"));
    }

    @Test
    public void connectHelpRetryClosesTheScreen() {
        Activity help = Robolectric.buildActivity(ScanConnectHelp.class).setup().get();
        // The retry button only has to finish the help screen, and isFinishing turns true once
        // finish has been called.
        help.findViewById(R.id.btn_retry).performClick();
        assertTrue(help.isFinishing());
        MMKV.initialize(RuntimeEnvironment.getApplication()); // the app's MyApplication does it; this test's plain Application does not
        Activity sit = Robolectric.buildActivity(SitReminderActivity.class).setup().get();
        // The title is compared with an English string, so this check relies on the default
        // English resources.
        assertEquals("Sedentary reminder", ((TextView) sit.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void dialogTextsSetAfterShowReachTheShownDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog is created and shown before its button and message are set. The assertions
        // show that later builder calls still reach the dialog already on screen.
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(activity);
        NoTitleDoubleDialog dialog = builder.create();
        dialog.show();
        // A one-element array lets the lambda record the DialogInterface it receives, which must
        // be the shown dialog itself.
        final DialogInterface[] clicked = new DialogInterface[1];
        builder.setPositiveButton("OK", (d, which) -> clicked[0] = d);
        builder.setMessage("Search for earphones?");
        assertEquals("Search for earphones?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(dialog, clicked[0]);

        // With a 500 ms animation, three seconds of looper time must be enough for the dialog to
        // close by itself.
        CustomAutoQuitDialog.Builder quit = new CustomAutoQuitDialog.Builder(activity).setAnimDuration(500);
        CustomAutoQuitDialog toast = quit.create();
        toast.show();
        quit.setMessage("Saved");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(toast.isShowing());
    }

    @Test
    public void roundingTimesAndBodyBands() {
        TempratureUtils utils = TempratureUtils.getInstance();
        // 2.5 rounds to 3, so a half goes up.
        assertEquals(3, utils.roundingToInt(2.5f));
        // 36 °C is 36 × 9 / 5 + 32 = 96.8 °F, which rounds to 97.
        assertEquals(97, utils.celsiusToFahrenheit(36));
        // 12.25 to one decimal gives 12.3, so the halfway digit rounds up here too.
        assertEquals("12.3", utils.roundingToFloatString(1, 12.25f));
        // 06:15 gives 6 × 60 + 15 = 375 minutes. Text that is not a time, such as --, gives 0.
        assertEquals(375, utils.timeStringToMinite("06:15"));
        assertEquals(0, utils.timeStringToMinite("--"));
        // 615 minutes is 10 h 15 min, shown as 10:15 by the 24-hour formatter. The 12-hour
        // formatter shows 5 minutes as 12:05 AM.
        assertEquals("10:15", new CustomRateXValueFormatter(true).getFormattedValue(615f, null));
        assertEquals("12:05 AM", new CustomRateXValueFormatter(false).getFormattedValue(5f, null));

        // The same 22 % fat lands in band 3 with gender set to true and in band 2 with it set to
        // false, so the gender flag moves the thresholds. 50 % water gives band 1.
        BodyInfo info = new BodyInfo();
        info.setBodyGender(true);
        info.setBodyFat(22f);
        info.setBodyWater(50f);
        assertEquals(3, BodyUtil.getInstance().bodyTypePaddingStatus(BodyUtil.TYPE_FAT, info));
        assertEquals(1, BodyUtil.getInstance().bodyTypePaddingStatus(BodyUtil.TYPE_WATER, info));
        info.setBodyGender(false);
        assertEquals(2, BodyUtil.getInstance().bodyTypePaddingStatus(BodyUtil.TYPE_FAT, info));
    }
}
