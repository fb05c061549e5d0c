/*
 * Fetches, stores and reports the AGPS ephemeris files that the device firmware asks for.
 * getFileAndDownload posts a signed request on an IO thread. On success, readDownloadGps matches
 * the server's file list against the names in EphemerisParams and downloads each match into the
 * folder from getGpsPath. When the firmware notifies through onGpsNotify,
 * responseEphemerisRequired checks those same files with isFilePreparation and reports DONE or
 * PREPARE, while uploadEphemeris sends them to the device. The stored EphemerisParams and GPS
 * position are read and written through SPUtil, and commands are sent directly or queued by index
 * when GlobalVariable.SYNC_CLICK_ENABLE is false.
 */
package com.yc.pedometer.agps;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kongzue.baseokhttp.HttpRequest;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.listener.FileService;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.PostUtil;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.HttpUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.weather.CityInfo;
import com.yc.pedometer.wechat.MD5Sig;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AGPSUtils {
    /**
     * Root of the download folders; getGpsPath appends a suffix to it, so files are written to a
     * subfolder rather than directly here.
     */
    private static final String path = MyApplication.getContext().getExternalCacheDir() + "/gps/";
    private Context mContext;
    private static final String TAG = "GpsUtils";
    /**
     * Endpoint that getAgpsFile posts the encrypted form to; the reply is parsed as
     * AgpsFileResult.
     */
    private static String GET_AGPS_FILE = "https://agps.vendor.example/ci-app/index.php/api/client/getAgpsFile";

    private static AGPSUtils instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AGPSUtils getInstance() {
        if (instance == null) {
            instance = new AGPSUtils();
        }
        return instance;
    }

    /**
     * mContext is only used to reach the SyncParameterUtils command queue.
     */
    private AGPSUtils() {
        mContext = MyApplication.getContext();
    }

    /**
     * 获取保存文件的目录
     */
    public static String getGpsPath() {
        // The folder is recomputed on every call from CalendarUtil.getCalendar(), so files written
        // under one value are found by isFilePreparation and uploadEphemeris only while the same
        // value is returned.
        String saveFilePath = path + CalendarUtil.getCalendar();
        return saveFilePath;
    }

    /**
     * Returns true only when the list is non-empty and every named file exists under getGpsPath()
     * with a length above zero; any missing or zero-byte file makes it false.
     */
    public static boolean isFilePreparation(List<String> names) {
        if (names == null) {
            return false;
        }
        if (names.size() == 0) {
            return false;
        }
        String savePath = getGpsPath();
        for (String name : names) {
            File file = new File(savePath, name);
            if (!file.exists()) {
                return false;
            }
            if (file.length() <= 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * 获取文件并且下载文件
     */
    public static void getFileAndDownload(EphemerisParams beans) {
        // Nothing is requested without params or their name list, because that list decides which
        // server files get downloaded.
        if (beans == null) {
            return;
        }
        if (beans.getUrlList() == null) {
            return;
        }
        AgpsFileRequest agpsFileRequest = new AgpsFileRequest();
        agpsFileRequest.setAppkey(PostUtil.getInstance(MyApplication.getContext()).getAppKey());
        agpsFileRequest.setPackageName(MyApplication.getContext().getPackageName());
        agpsFileRequest.setBtname(BLEVersionUtils.getInstance().getBleVersionName());
        agpsFileRequest.setCountry(SPUtil.getInstance().getUserCountryIso());
        agpsFileRequest.setVersion(String.valueOf(beans.getVersion()));
        agpsFileRequest.setGpsPlatform(String.valueOf(beans.getVersion()));
        // The request runs on an IO thread and the result is handled on the main thread; an
        // exception from getAgpsFile or from parsing, or a null parse result (RxJava 2 rejects
        // null from map), goes to the error consumer, which only logs it.
        Flowable.just(0)
                .subscribeOn(Schedulers.io())
                .map(integer -> {
                    String json = getAgpsFile(agpsFileRequest);
                    AgpsFileResult agpsFileResult = new Gson().fromJson(json, AgpsFileResult.class);
                    return agpsFileResult;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AgpsFileResult>() {
                    @Override
                    public void accept(AgpsFileResult agpsFileResult) throws Exception {
                        LogUtils.e("downloadAgpsFile result = " + new Gson().toJson(agpsFileResult));
                        // Only flag 1 counts as success; any other flag gets no handling beyond
                        // the log line above.
                        if (agpsFileResult.getFlag() == 1) {//成功
                            if (agpsFileResult.getDatas() == null) {
                                return;
                            }
                            readDownloadGps(beans.getVersion(), beans, agpsFileResult.getDatas());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(TAG, "getFileAndDownload error = " + throwable);

                    }
                });

    }

    /**
     * 读取 并且下载文件
     */
    private static void readDownloadGps(int version, EphemerisParams beans, List<AgpsFileResult.DatasBean> datasBeans) {
        // For every requested name, each server entry whose file name without its extension equals
        // that name triggers a download, so two matching entries download the same target twice
        // and a name with no match is skipped.
        for (String name : beans.getUrlList()) {
            for (AgpsFileResult.DatasBean webName : datasBeans) {
                LogUtils.i(TAG, "readDownloadGps webName = " + getFileName(webName.getFilename()) + " name " + name);
                LogUtils.i(TAG, "readDownloadGps Utils.getFileName(webName).equals(name) = " + getFileName(webName.getFilename()).equals(name));
                if (getFileName(webName.getFilename()).equals(name)) {
                    downloadGpsImage(name, webName.getUrl());
                }
            }
        }

    }

    /**
     * 下载文件
     *
     * @param name
     * @param url
     */
    private static void downloadGpsImage(String name, String url) {
        // An existing file is deleted first so the new download replaces it; the outcome is
        // reported only to HttpDownloadListener.
        String gpsPath = getGpsPath();
        File gpsFile = new File(gpsPath, name);
        LogUtils.e(TAG, " 下载AGPS文件  url = " + url);
        LogUtils.e(TAG, " 下载AGPS文件  name = " + gpsPath + "/" + name);
        if (gpsFile.exists()) {
            gpsFile.delete();
        }
        HttpRequest.DOWNLOAD(MyApplication.getContext(),
                url,
                new File(gpsPath, name), new HttpDownloadListener());
    }

    /**
     * Wraps content as a multipart form with a single "content" field.
     */
    private static RequestBody formData(String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("content", content);
        return builder.build();
    }

    /**
     * 获取文件名，如：xxxx.jpg，获取名称”xxxx“
     *
     * @param filename
     * @return
     */
    public static String getFileName(String filename) {
        // Strips the last dot and what follows it: "a.b.bin" splits into three parts with suffix
        // "bin", giving "a.b". split drops trailing empty parts, so "abc." yields one part and is
        // returned unchanged; null or empty input gives "".
        if (!TextUtils.isEmpty(filename)) {
            String[] array = filename.split("\\.");
            if (array.length > 1) {
                String suffix = array[array.length - 1];
                return filename.substring(0, filename.length() - suffix.length() - 1);
            } else {
                return filename;
            }
        }
        return "";
    }

    /**
     * agps数据请求
     *
     * @param agpsFileRequest
     * @return
     */
    public static String getAgpsFile(AgpsFileRequest agpsFileRequest) {
        // The five request fields are serialized to JSON, then signed and encrypted by
        // MD5Sig.encryptionContent, and the result is sent as the single form field "content".
        HashMap<String, String> formMap = new HashMap<>();
        Map<String, String> map = new HashMap<>();
        map.put("appkey", agpsFileRequest.getAppkey());
        map.put("package", agpsFileRequest.getPackageName());
        map.put("btname", agpsFileRequest.getBtname());
        map.put("country", agpsFileRequest.getCountry());
        map.put("gpsPlatform", agpsFileRequest.getGpsPlatform());
        String paramsJson = new Gson().toJson(map);
        formMap.put("content", MD5Sig.encryptionContent(paramsJson));
        try {
            String json = HttpUtil.doPost(GET_AGPS_FILE, formMap);
            return json;
        } catch (Exception e) {
            // Network failures are rethrown unchecked so that, inside getFileAndDownload's map
            // step, they reach the Rx error consumer.
            throw new RuntimeException(e);
        }
    }


    public static void saveCurrentGpsInfo(CityInfo cityInfo, boolean isForceUpdate) {

        if (cityInfo != null) {
            // Latitude must lie in [-90, 90] and longitude in [-180, 180], bounds included; for
            // example, latitude 95 is logged and nothing is stored.
            if ((cityInfo.getGpsLat() < -90) || (cityInfo.getGpsLat() > 90)) {
                LogUtils.e(TAG, "GPS数据异常  = " + new Gson().toJson(cityInfo));
            } else if ((cityInfo.getGpsLon() < -180) || (cityInfo.getGpsLon() > 180)) {
                LogUtils.e(TAG, "GPS数据异常  = " + new Gson().toJson(cityInfo));
            } else {
                CurrentGpsInfoBean gpsInfoBean = new CurrentGpsInfoBean(
                        cityInfo.getGpsLon(), cityInfo.getGpsLat(),
                        cityInfo.getCountryCode());
                LogUtils.e(TAG, "保存的GPS数据  = " + new Gson().toJson(gpsInfoBean));
                // A forced update always overwrites; otherwise the position is stored only when
                // none is saved yet, so the first valid fix is kept.
                if (isForceUpdate) {
                    SPUtil.getInstance().setCurrentGpsInfo(gpsInfoBean);
                } else {
                    if (SPUtil.getInstance().getCurrentGpsInfo() == null) {
                        SPUtil.getInstance().setCurrentGpsInfo(gpsInfoBean);
                    }
                }
            }
        } else {
            LogUtils.e(TAG, "GPS数据异常  = " + new Gson().toJson(cityInfo));
        }
    }

    public static CurrentGpsInfoBean getCurrentGpsInfo() {
        return SPUtil.getInstance().getCurrentGpsInfo();
    }


    /**
     * 处理固件的星历请求
     */
    public void onGpsNotify(EphemerisRequired ephemeris) {
        // Type 2 replies with file readiness and type 1 starts the upload; any other value is
        // ignored.
        if (ephemeris.getOperatorType() == EphemerisRequired.OPERATOR_QUERY_STATUS) {//查询状态
            responseEphemerisRequired();
        } else if (ephemeris.getOperatorType() == EphemerisRequired.OPERATOR_DOWNLOAD) {//开始下载
            uploadEphemeris();
        }
    }
    /**
     * 把星历文件的准备状态回复给固件
     */
    private void responseEphemerisRequired() {
        EphemerisParams params = SPUtil.getInstance().getGPSEphemerisParams();
        LogUtils.i("星历协商参数 params = " + new Gson().toJson(params));
        // The state stays PREPARE unless the stored params list at least one name and all those
        // files are ready.
        int state = EphemerisStatus.STATUS_PREPARE;
        if (params != null) {
            if (params.getUrlList() != null) {
                if (params.getUrlList().size() > 0) {
                    if (AGPSUtils.isFilePreparation(params.getUrlList())) {
                        state = EphemerisStatus.STATUS_DONE;
                    }
                }
            }
        }
        // When the files are not ready, new params are requested at once, or queued as command 196
        // when GlobalVariable.SYNC_CLICK_ENABLE is false, and the PREPARE reply is still sent
        // below.
        if (state == EphemerisStatus.STATUS_PREPARE) {
            LogUtils.i("还没准备好，重新获取星历协商参数");
            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                AGPSCommandUtil.getInstance().getEphemerisParams();
            } else {
                SyncParameterUtils.getInstance(mContext).addCommandIndex(196);
            }
        }
        // The state goes into the shared static EphemerisStatus.CURRENT_STATE before the status
        // command is sent or queued as command 197.
        EphemerisStatus.CURRENT_STATE = state;
        LogUtils.i("把星历状态告诉固件 state=" + state);
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            AGPSCommandUtil.getInstance().setEphemerisStatus();
        } else {
            SyncParameterUtils.getInstance(mContext).
                    addCommandIndex(197);
        }
    }
    private void uploadEphemeris() {
        EphemerisParams params = SPUtil.getInstance().getGPSEphemerisParams();
        // One entry is built per listed name under getGpsPath(), without checking that the file
        // exists or has content.
        List<EphemerisFileInfo> files = new ArrayList<>();
        if (params != null) {//获取文件路径
            if (params.getUrlList() != null) {
                String path = AGPSUtils.getGpsPath();
                for (String name : params.getUrlList()) {
                    EphemerisFileInfo info = new EphemerisFileInfo();
                    File file = new File(path, name);
                    info.setFilename(name);
                    info.setFile(file);
                    files.add(info);
                }
            }
        }
        // Files go to the device only when GlobalVariable.SYNC_CLICK_ENABLE is true; otherwise
        // nothing is sent or queued. The callbacks take no action and onStart returns null.
        if (files.size() > 0) {
            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                AGPSCommandUtil.getInstance().uploadEphemeris(files, new FileService.MultiCallback() {
                    @Override
                    public void onProgress(String sha, int total, int progress) {
                    }

                    @Override
                    public void onFound(String[] shas) {

                    }

                    @Override
                    public void onFail(int requestCode, Throwable throwable) {

                    }

                    @Override
                    public File onStart(String sha) {
                        return null;
                    }

                    @Override
                    public void onCompleted(String sha) {

                    }
                });
            }
        }
    }
}
