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
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.sports.device.Utils;

/**
 * A running exercise the watch records (extra sportType, the sport page): the time since the
 * start and the watch's live heart rate, once a second, until stop.
 */
public class SportNoMapActivity extends BaseDrawsActivity {
    protected int sportType;
    private long startTime;
    private TextView tvDuration, tvHeart;
    protected TextView tvDistance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            tvDuration.setText(Utils.secToDetailHMS(getDuration()));
            int heart = DataRepo.getInstance().getCurrentHeart();
            tvHeart.setText(heart > 0 ? String.valueOf(heart) : getString(R.string.gang_gang));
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

    protected void stopSport() {
        finish();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(tick);
        super.onDestroy();
    }
}
