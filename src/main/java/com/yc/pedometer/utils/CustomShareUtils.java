/*
 * Captures a View as a PNG in the app's external cache directory and opens the system share
 * chooser for it, or shares plain text. The instance path runs shareApk(View) into the AsyncTask:
 * onPreExecute shows a loading dialog, doInBackground calls shareApkAysncTask to write the file
 * and return its path, and onPostExecute passes a non-empty path to shareCustomApk and then
 * dismisses the dialog. The static shareApk(View, Context) captures and shares in one call on the
 * caller's thread. All of these share the static mContext, which the constructor and each static
 * capture entry point overwrite with the latest context.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomCardProgressDialog;
import com.yc.pedometer.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 系统自带分享
 */
public class CustomShareUtils {

    private static String TAG = "CustomShareUtils";

    /**
     * Holds the most recently built instance; getInstance overwrites it on every call.
     */
    private static CustomShareUtils instance;
    /**
     * Static, so the latest constructor or static capture call decides which context the dialog,
     * toasts and share intents use.
     */
    private static Context mContext;
    /**
     * Non-null only between startProgressDialog and dismissProgressDialog, which lets
     * startProgressDialog avoid stacking a second dialog.
     */
    private CustomCardProgressDialog.Builder mCustomCardProgressDialog;

    /**
     * Builds a fresh instance on every call instead of reusing one, so each call also resets
     * mContext to the given context.
     */
    public static CustomShareUtils getInstance(Context context){
        instance = new CustomShareUtils(context);
        return instance;
    }

    public CustomShareUtils(Context context){
        mContext = context;
    }
    /**
     * Records an analytics event, then captures v through the AsyncTask, so the chooser opens only
     * after the file has been written.
     */
    public void shareApk(View v) {
        MobclickAgent.onEvent(mContext, "share_image");
        new aysncTaskShare().execute(v);
    }

    /**
     * 将截取的view保存到缓存目录并分享
     *
     * @param v View
     */
    public static void shareApk(View v, Context context) {
        String fname = "";
        // Overwrites the shared static context, so later dialog and toast calls on any instance
        // use this context too.
        mContext = context;
        //获取当前系统的内存状态
        String state = Environment.getExternalStorageState();
        // The file is written only when external storage is mounted; otherwise the user gets a
        // toast and nothing is shared.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //SD卡可以使用
            File dirPath = new File(mContext.getExternalCacheDir().getAbsolutePath());
            if (!dirPath.exists()) {
                //创建文件夹
                dirPath.mkdirs();
            }

            //用日期作为保存文件的名称
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            //设置文件的名称和保存路径
            fname = dirPath.getAbsolutePath() + "/" + time + ".png";

            // getDrawingCache returns null when no cache can be built, for example for a
            // zero-sized view; then no file is written and nothing is shared.
            v.setDrawingCacheEnabled(true);   //得到图片缓存数据
            v.buildDrawingCache();   //创建图片缓存
            Bitmap bitmap = v.getDrawingCache();
            LogUtils.i(TAG, "bitmap =" + bitmap);
            if (bitmap != null) {
                //保存为PNG图片
                try {
                    // FileOutputStream truncates an existing file, so two captures within the same
                    // second get the same time-stamped name and the later one replaces the
                    // earlier.
                    FileOutputStream outputStream = new FileOutputStream(fname);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                    // The share sits inside the try right after compress, so an exception while
                    // opening or writing the file skips the share.
                    shareCustomApk(fname,mContext);

                    LogUtils.d(TAG, "fname =" + fname);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d(TAG, "Exception =" + e);
                }
            }
            // Releases the cached bitmap whether or not saving succeeded.
            v.destroyDrawingCache();
        } else {
            Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sdcarderror), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Performs the same capture as the static shareApk but does not share. It returns the written
     * path, or "" when storage is not mounted, so onPostExecute can decide whether to share.
     */
    private String shareApkAysncTask(View v, Context context) {
        String fname = "";
        mContext = context;
        //获取当前系统的内存状态
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //SD卡可以使用
            File dirPath = new File(mContext.getExternalCacheDir().getAbsolutePath());
            if (!dirPath.exists()) {
                //创建文件夹
                dirPath.mkdirs();
            }

            //用日期作为保存文件的名称
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            //设置文件的名称和保存路径
            fname = dirPath.getAbsolutePath() + "/" + time + ".png";

            v.setDrawingCacheEnabled(true);   //得到图片缓存数据
            v.buildDrawingCache();   //创建图片缓存
            Bitmap bitmap = v.getDrawingCache();
            LogUtils.i(TAG, "bitmap =" + bitmap);
            // When bitmap is null, the path is still returned even though no file was written.
            // shareCustomApk then logs the missing file and opens the chooser with no type or
            // stream.
            if (bitmap != null) {
                //保存为PNG图片
                try {
                    FileOutputStream outputStream = new FileOutputStream(fname);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

                    LogUtils.d(TAG, "fname =" + fname);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.d(TAG, "Exception =" + e);
                }
            }
            v.destroyDrawingCache();
        } else {
            // Posted to the main looper because this runs inside doInBackground, where a Toast
            // cannot be shown directly.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.sdcarderror), Toast.LENGTH_SHORT).show());
            // An empty path tells onPostExecute to skip sharing.
            fname = "";
        }
        return fname;
    }

    /**
     * @param path    图片文件路径
     * @param context 上下文
     * @desc 分享图片，路径为空时按文本类型分享
     */
    public static void shareCustomApk(String path, Context context) {
        // A null or empty path gives a text/plain send with no text. An existing regular file
        // becomes an image stream. A missing file leaves the intent without a type or stream. In
        // every case the chooser is still started.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置分享内容的类型
        if (path == null || path.equals("")) {
            intent.setType("text/plain");
        } else {
            File file = new File(path);
            //判断对应文件的状态
            if (file.exists() && file.isFile()) {
                // The authority is the package name plus GlobalVariable.FILE_PROVIDER.
                // getUriForFile throws IllegalArgumentException if the file lies outside the
                // provider's configured paths.
                Uri u = FileProvider.getUriForFile(context, context.getPackageName() + GlobalVariable.FILE_PROVIDER, file);
                intent.setType("image/*");
                LogUtils.d(TAG, "u=" + u);
                intent.putExtra(Intent.EXTRA_STREAM, u);
            } else {
                LogUtils.d(TAG, "file不存在");
            }
        }
        intent = Intent.createChooser(intent, context.getResources().getString(R.string.app_name));
        // createChooser returns a new wrapping intent, so the flag is set again to allow starting
        // from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Creates and shows a dialog only if none is active, so repeated calls before dismissal do not
     * open a second one.
     */
    private void startProgressDialog() {
        if (mCustomCardProgressDialog == null) {
            mCustomCardProgressDialog = new CustomCardProgressDialog.Builder(mContext);
            mCustomCardProgressDialog.create().show();
            mCustomCardProgressDialog.setMessage(StringUtil.getInstance().getStringResources(R.string.Loading));
        }
    }
    /**
     * Clearing the builder lets the next startProgressDialog create a new dialog.
     */
    private void dismissProgressDialog() {
        if (mCustomCardProgressDialog != null) {
            mCustomCardProgressDialog.dismissDialog();
            mCustomCardProgressDialog = null;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * so file writing stays off the UI thread.
     */
    private class aysncTaskShare extends AsyncTask<View, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            startProgressDialog();
        }

        @Override
        protected String doInBackground(View... view) {
            String data = "";
            long time;
            long startTime = System.currentTimeMillis();
            // Only the first View passed to execute is used; the elapsed time is just logged.
            data = shareApkAysncTask(view[0], mContext);
            long endTime = System.currentTimeMillis();
            time = endTime - startTime;
            LogUtils.d(TAG, " 耗时" + time + " 豪秒");
            return data;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);

            LogUtils.d(TAG, " path =" + path);

            // An empty path means storage was not mounted; the dialog is dismissed in either case.
            if (!TextUtils.isEmpty(path)) {
                shareCustomApk(path, mContext);
            }

            dismissProgressDialog();
        }
    }

    /**
     * @param txt     分享的文本内容
     * @param context 上下文
     * @desc 发送文本
     */
    public static void shareCustomApkTxt(String txt, Context context) {

        // A null context or empty text returns silently without starting anything.
        if (context == null || TextUtils.isEmpty(txt)) {
            return;
        } else {
            // 通过Intent分享
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Unlike shareCustomApk, this does not wrap the intent in createChooser, so the
            // system's own resolver picks the target.
            intent.setType("text/plain");

            intent.putExtra(Intent.EXTRA_TEXT, txt);
            // The app name goes in as the subject for targets that use one, such as mail apps.
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);


        }
    }
}
