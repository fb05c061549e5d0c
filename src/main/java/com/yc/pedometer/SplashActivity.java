/*
 * Shows the splash image and sets global text-decoding flags from the system locale. After a
 * one-second fade-in, it opens either the first-run login screen or the main screen and finishes
 * itself. The BLE service singleton is created here only once the privacy policy is accepted. On
 * first run, a background thread also deletes a stored head picture.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class SplashActivity extends BaseDrawsActivity {
    private ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //半透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // When the app's task already exists, a relaunch of this activity closes at once instead
        // of stacking a second splash over it.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        super.setContentView(R.layout.activity_splash);
        this.imageView = (ImageView) findViewById(R.id.imageview);

        // Creates the BLE service singleton early, but only after the user has accepted the
        // privacy policy.
        if (SPUtil.getInstance().getAgreePrivacyPolicy()) {
            BLEServiceOperate.getInstance(getApplicationContext());
        }

        // Locale.toString gives forms like zh_CN or zh_CN_#Hans, so contains() also matches
        // script-tagged variants; the first matching branch wins.
        String systemLanguage = Locale.getDefault().toString();
        if (systemLanguage.contains("zh_CN")) {
            GlobalVariable.IS_NOT_DECOD = false;//中文不解码
        } else if (systemLanguage.contains("zh_TW") || systemLanguage.contains("zh_MO") || systemLanguage.contains("zh_HK")) {
            GlobalVariable.IS_NOT_DECOD = false;
            GlobalVariable.IS_YUEYU_LANGUAGE = true;
        } else if (systemLanguage.contains("es_ES")
                || systemLanguage.contains("es_US")) {
            GlobalVariable.IS_NOT_DECOD = true;//西班牙语解码
        } else if (systemLanguage.contains("ru_RU")) {
            GlobalVariable.IS_NOT_DECOD = true;//俄语解码
        } else if (systemLanguage.contains("uk_UA")) {//乌克兰语
            GlobalVariable.IS_NOT_DECOD = true;
        } else if (systemLanguage.contains("fr_CA") || systemLanguage.contains("fr_BE") || systemLanguage.contains("fr_CH")
                || systemLanguage.contains("fr_FR")) {
            GlobalVariable.IS_NOT_DECOD = true;//法语法国解码
        } else if (systemLanguage.contains("it_IT")) {
            GlobalVariable.IS_NOT_DECOD = true;//意大利语
        } else if (systemLanguage.contains("de_DE")) {
            GlobalVariable.IS_NOT_DECOD = true;//德语
        } else if (systemLanguage.contains("ja_JP")) {
            GlobalVariable.IS_NOT_DECOD = true;//日语
        } else if (systemLanguage.contains("ko_KR")) {
            GlobalVariable.IS_NOT_DECOD = true;//韩语
        } else if (systemLanguage.contains("th_TH")) {
            GlobalVariable.IS_NOT_DECOD = true;//泰语
        } else if (systemLanguage.contains("da_DK")) {
            GlobalVariable.IS_NOT_DECOD = true;//丹麦语
        } else if (systemLanguage.contains("pl_PL")) {
            GlobalVariable.IS_NOT_DECOD = true;//波兰语
        } else if (systemLanguage.contains("tr_TR")) {
            GlobalVariable.IS_NOT_DECOD = true;//土耳其语
        } else {
            // Any locale not listed above, English included, leaves decoding off.
            GlobalVariable.IS_NOT_DECOD = false;//不解码
        }
        Bitmap bitmap = readBitMap(getApplicationContext(), R.drawable.splash_bg);
        imageView.setBackground(new BitmapDrawable(bitmap));

        // Fades from half to full opacity over 1000 ms; navigation happens only when the animation
        // ends.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(1000);
        imageView.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //首次打开app
                if (SPUtil.getInstance().getFirstOpenApp()) {
                    Intent intent = new Intent(SplashActivity.this, QQandWxLogin.class);
                    startActivity(intent);
                    reset();
                    finish();
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Deletes personage_head_gloryfit.jpg from the app's external pictures directory on a new
     * thread, keeping the file I/O off the UI thread.
     */
    private void reset() {
        new Thread(){
            @Override
            public void run() {
                String fileUrl = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        + "/personage_head_gloryfit.jpg";
                DataCleanManager.delete(new File(fileUrl));
            }
        }.start();
    }
    /**
     * 读取一个资源库以位图的形式
     */
    private Bitmap readBitMap(Context context, int resId) {
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1080x1920 image takes
        // about 4 MB rather than 8 MB.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // The stream is closed in finally even if decoding throws, and a failure to close is
        // ignored.
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty so the back key cannot leave the splash before it navigates.
     */
    @Override
    public void onBackPressed() {

    }

}
