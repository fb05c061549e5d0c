package com.yc.pedometer.sports.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;

import java.util.Calendar;
import java.util.Locale;

/**
 * A running exercise the watch records (extra sportType, the sport page): the time since the
 * start and the watch's live heart rate, once a second, until stop, which keeps it.
 */
public class SportNoMapActivity extends BaseDrawsActivity {
    protected int sportType;
    private long startTime;
    private Calendar startDate;
    private int heartSum, heartCount, maxHeart, minHeart;
    private TextView tvDuration, tvHeart;
    protected TextView tvDistance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tvDuration.setText(Utils.secToDetailHMS(getDuration()));
            int heart = DataRepo.getInstance().getCurrentHeart();
            tvHeart.setText(heart > 0 ? String.valueOf(heart) : getString(R.string.gang_gang));
            if (heart > 0) {
                heartSum += heart;
                heartCount++;
                maxHeart = Math.max(maxHeart, heart);
                minHeart = minHeart == 0 ? heart : Math.min(minHeart, heart);
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_running);
        sportType = getIntent().getIntExtra("sportType", 0);
        String[] names = getResources().getStringArray(R.array.sportType);
        if (sportType >= 0 && sportType < names.length) {
            ((TextView) findViewById(R.id.tv_title)).setText(names[sportType]);
        }
        tvDuration = findViewById(R.id.tv_duration);
        tvHeart = findViewById(R.id.tv_heart);
        tvDistance = findViewById(R.id.tv_distance);
        findViewById(R.id.btn_stop).setOnClickListener(v -> stopSport());
        startTime = SystemClock.elapsedRealtime();
        startDate = Calendar.getInstance();
        mHandler.post(tick);
        revealFrom(this);
    }

    /**
     * Opens the screen as a circle growing from the point in the extras x and y (the start button
     * it was opened from), when they are given.
     */
    static void revealFrom(Activity activity) {
        int x = activity.getIntent().getIntExtra("x", -1);
        int y = activity.getIntent().getIntExtra("y", -1);
        if (x < 0 || y < 0) return;
        View root = activity.findViewById(android.R.id.content);
        root.post(() -> {
            if (root.isAttachedToWindow()) {
                ViewAnimationUtils.createCircularReveal(root, x, y, 0, (float) Math.hypot(root.getWidth(), root.getHeight())).start();
            }
        });
    }

    protected int getDuration() {
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    /**
     * Keeps the ended exercise beside the watch's: its start, time and the heart rates shown, with
     * what a subclass measured besides, then closes.
     */
    protected void stopSport() {
        ExerciseData data = new ExerciseData(String.format(Locale.US, "%tY%<tm%<td%<tH%<tM%<tS", startDate), getDuration(), sportType);
        data.calendar = data.startDate.substring(0, 8);
        Calendar end = (Calendar) startDate.clone();
        end.add(Calendar.SECOND, data.duration);
        data.endDate = String.format(Locale.US, "%tY%<tm%<td%<tH%<tM%<tS", end);
        data.heart = heartCount == 0 ? 0 : heartSum / heartCount;
        data.maxHeart = maxHeart;
        data.minHeart = minHeart;
        measured(data);
        UTESQLOperate.getInstance(this).saveExerciseData(data);
        finish();
    }

    /**
     * What the screen measured besides the time and heart rate (nothing here).
     */
    protected void measured(ExerciseData data) {
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(tick);
        super.onDestroy();
    }
}
