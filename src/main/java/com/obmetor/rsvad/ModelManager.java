/*
 * Copies every file listed in the "rsvad" asset folder into a "models" directory under the app's
 * files directory, on a single background thread. The copy runs only when models/model_version.txt
 * is missing, unreadable or does not hold "1.0.0". The order is: create the directory, check the
 * version, copy the files, then write the version file. A copy that throws therefore leaves no
 * marker, because the old one was deleted with the folder, and the next run copies again.
 * Progress, success and error reach the nested callback through mainHandler. The messages post in
 * FIFO order, so every progress call arrives before onSuccess.
 */
package com.obmetor.rsvad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ModelManager {
    public final Context appContext;
    public final Handler mainHandler;
    public final File modelDir;

    public interface InitCallback {
        void onProgress(int progress);
        void onSuccess(String modelPath);
        void onError(Exception e);
    }

    public ModelManager(Context context) {
        this.appContext = context.getApplicationContext();
        // The directory lives under the caller's files directory. Only the application context is
        // kept, so the manager does not hold on to an Activity.
        this.modelDir = new File(context.getFilesDir(), "models");
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The string written here must equal the one compared in needsModelUpdate, or every start will
     * recopy.
     */
    public final void writeVersionFile() throws IOException {
        Path versionFile = new File(modelDir, "model_version.txt").toPath();
        String currentVersion = "1.0.0";
        Files.write(versionFile, currentVersion.getBytes());
    }

    /**
     * 递归删除文件或目录
     * @param file 文件对象
     */
    public final void deleteRecursively(File file) {
        // Children are removed first because File.delete does not remove a non-empty directory.
        // The boolean results are ignored.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }


    /**
     * 发布进度更新到主线程
     */
    public final void postProgress(InitCallback callback, int progress) {
        if (callback != null) {
            mainHandler.post(() -> callback.onProgress(progress));
        }
    }

    /**
     * 发布错误结果到主线程
     */
    public final void postError(InitCallback callback, Exception e) {
        if (callback != null) {
            mainHandler.post(() -> callback.onError(e));
        }
    }

    public final boolean needsModelUpdate() {
        // 版本检查逻辑
        File versionFile = new File(modelDir, "model_version.txt");
        if (!versionFile.exists()) return true;

        try {
            String currentVersion = new String(Files.readAllBytes(versionFile.toPath())).trim();
            return !"1.0.0".equals(currentVersion);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure counts as outdated, so the files are recopied rather than trusted.
            return true;
        }
    }

    public final void copyModelsFromAssets(InitCallback callback) throws IOException {
        // 删除整个模型文件夹及其内容
        if (modelDir.exists()) {
            // Wiping the folder first removes files that are no longer in assets, along with the
            // old version marker.
            deleteRecursively(modelDir);
            // 重新创建空的models文件夹
            modelDir.mkdirs();
        }

        String[] modelFiles = appContext.getAssets().list("rsvad");
        if (modelFiles == null || modelFiles.length == 0) {
            throw new IOException("No model files found in assets");
        }

        int totalFiles = modelFiles.length;
        for (int i = 0; i < modelFiles.length; i++) {
            String fileName = modelFiles[i];
            String assetFilePath = "rsvad/" + fileName;
            File outFile = new File(modelDir, fileName);

            try (InputStream is = appContext.getAssets().open(assetFilePath);
                 OutputStream os = new FileOutputStream(outFile)) {

                byte[] buffer = new byte[8192];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
            }

            // Integer percentage of files done. With 3 files the posted values are 33, 66 and 100.
            int progress = (i + 1) * 100 / totalFiles;
            postProgress(callback, progress);
        }
    }

    public final void postSuccess(InitCallback callback) {
        if (callback != null) {
            mainHandler.post(() -> callback.onSuccess(modelDir.getAbsolutePath()));
        }
    }

    public void initializeModels(InitCallback callback) {
        L.d("ModelManager","initializeModels start");
        // Each call creates its own one-thread executor. The shutdown in the task's finally lets
        // the running task finish, then ends the thread.
        ExecutorService executor  = Executors.newSingleThreadExecutor();
       executor.execute(() -> {
            try {
                L.d("ModelManager","initializeModels executor start");
                if (!modelDir.exists()) modelDir.mkdirs();

                if (needsModelUpdate()) {
                    copyModelsFromAssets(callback);
                    writeVersionFile();
                }
                // Success is posted on both paths, after a fresh copy or when the version already
                // matched.
                postSuccess(callback);
                L.d("ModelManager","initializeModels executor end");
            } catch (Exception e) {
                postError(callback, e);
                L.e("ModelManager","initializeModels error",e);
            }finally {
                ((ExecutorService) executor).shutdown(); // 任务完成后关闭线程池
            }
        });
    }
}
