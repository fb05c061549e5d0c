/*
 * Builds AGPS byte payloads and sends them through WriteCommandToBLE, fetched from the application
 * context on each call. Two methods query or set the ephemeris state, and two send the phone's
 * location state and its latest fix. uploadEphemeris streams the files in packets and reports each
 * step to a FileService.MultiCallback. At the end it sets the shared EphemerisStatus.CURRENT_STATE
 * to done and sends it. Fields longer than one byte go high byte first.
 */
package com.yc.pedometer.agps;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.listener.FileService;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.onlinedial.ImageProcessUtils;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.io.IOException;
import java.util.List;

/**
 * AGPS 指令，指令号与同步队列的序号相同(196 星历参数、197 星历状态、199/200 APP 定位)
 */
public class AGPSCommandUtil {
    private static final String TAG = "AGPSCommandUtil";
    private static AGPSCommandUtil instance;

    public static synchronized AGPSCommandUtil getInstance() {
        if (instance == null) {
            instance = new AGPSCommandUtil();
        }
        return instance;
    }

    private WriteCommandToBLE getWriter() {
        return WriteCommandToBLE.getInstance(MyApplication.getContext());
    }

    /**
     * 查询手表当前版本星历数据状态
     */
    public void getEphemerisParams() {
        getWriter().sendCommand(SyncParameterUtils.GET_EPHEMERIS_PARAMS, null);
    }

    /**
     * 星历状态：[EphemerisStatus.CURRENT_STATE]
     */
    public void setEphemerisStatus() {
        // Sends whatever CURRENT_STATE holds at call time, so set that first, as uploadEphemeris
        // does.
        getWriter().sendCommand(SyncParameterUtils.SET_EPHEMERIS_STATUS, new byte[]{(byte) EphemerisStatus.CURRENT_STATE});
    }

    /**
     * APP 定位状态：[1 已定位 / 0 未定位]
     */
    public void sendAppLocationStatus(boolean located) {
        getWriter().sendCommand(SyncParameterUtils.SEND_APP_LOCATION_STATUS_COMMAND, new byte[]{(byte) (located ? 1 : 0)});
    }

    /**
     * 最新定位点：[纬度*10^6(4), 经度*10^6(4), 速度*100(2), 与上一点的距离(2)]
     */
    public void sendAppLocationData() {
        AppLocationDataInfo info = SportGpsModelUtil.getInstance().getLatestAppLocationDataInfo();
        // With no fix available yet, nothing is sent.
        if (info == null) {
            return;
        }
        // Degrees are scaled to millionths and rounded, so 22.543096 becomes 22543096; negative
        // coordinates go out as two's complement.
        int lat = (int) Math.round(info.getLatitude() * 1000000);
        int lon = (int) Math.round(info.getLongitude() * 1000000);
        // Speed keeps two decimals, so 3.456 becomes 346. Speed and distance each get two bytes,
        // so values up to 65535 fit.
        int speed = Math.round(info.getSpeed() * 100);
        int distance = info.getPointDistance();
        getWriter().sendCommand(SyncParameterUtils.SEND_APP_LOCATION_DATA_COMMAND, new byte[]{
                (byte) (lat >> 24), (byte) (lat >> 16), (byte) (lat >> 8), (byte) lat,
                (byte) (lon >> 24), (byte) (lon >> 16), (byte) (lon >> 8), (byte) lon,
                (byte) (speed >> 8), (byte) speed, (byte) (distance >> 8), (byte) distance});
    }

    /**
     * 星历文件逐个发送：[STATUS_PROGRESS, 文件序号, 包序号(2), 数据...]，全部发完后发 STATUS_DONE
     */
    public void uploadEphemeris(List<EphemerisFileInfo> files, FileService.MultiCallback callback) {
        // All names are reported before any transfer, so the callback knows the whole set in
        // advance.
        String[] names = new String[files.size()];
        for (int i = 0; i < files.size(); i++) {
            names[i] = files.get(i).getFilename();
        }
        callback.onFound(names);
        // The number of file bytes carried by each packet, as the writer reports it; each packet
        // adds a 4-byte header on top.
        int size = getWriter().packetDataSize(6);
        for (int f = 0; f < files.size(); f++) {
            EphemerisFileInfo info = files.get(f);
            callback.onStart(info.getFilename());
            byte[] data;
            try {
                data = ImageProcessUtils.fileToBytes(info.getFile().getPath());
            } catch (IOException e) {
                LogUtils.e(TAG, "uploadEphemeris " + e);
                callback.onFail(EphemerisStatus.STATUS_FAIL, e);
                // A read failure ends the whole upload: the remaining files are skipped and the
                // done status is not sent.
                return;
            }
            // Ceiling division: a 1000-byte file in 240-byte packets gives 5 packets, and the last
            // one carries 40 bytes. An empty file sends no packets but is still reported complete.
            int count = (data.length + size - 1) / size;
            for (int i = 0; i < count; i++) {
                int length = Math.min(size, data.length - i * size);
                byte[] payload = new byte[4 + length];
                payload[0] = EphemerisStatus.STATUS_PROGRESS;
                // The file index takes one byte and the packet number two bytes, high byte first.
                payload[1] = (byte) f;
                payload[2] = (byte) (i >> 8);
                payload[3] = (byte) i;
                System.arraycopy(data, i * size, payload, 4, length);
                getWriter().sendCommand(SyncParameterUtils.SET_EPHEMERIS_STATUS, payload);
                // Reports the total packet count and how many have been sent so far, counting from
                // 1.
                callback.onProgress(info.getFilename(), count, i + 1);
            }
            callback.onCompleted(info.getFilename());
        }
        // Shared static state, set here so that setEphemerisStatus sends the done value.
        EphemerisStatus.CURRENT_STATE = EphemerisStatus.STATUS_DONE;
        setEphemerisStatus();
    }
}
