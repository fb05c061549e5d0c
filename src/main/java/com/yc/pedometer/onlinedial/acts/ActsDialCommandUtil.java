/*
 * Builds watch-face commands and sends them to the watch through the shared WriteCommandToBLE
 * writer. These are an info query, an image-face configuration and an apply operation, each
 * encoded as a byte payload, plus raw file-data uploads. setImageWatchFace and applyWatchFace take
 * their input from SPUtil rather than from arguments, so the matching values must be stored there
 * before either is called. Replies from the watch come back through the OnlineDialListener
 * registered on the BLE service.
 */
package com.yc.pedometer.onlinedial.acts;

import com.yc.pedometer.MyApplication;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.log.LogDial;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 炬芯(JX)表盘指令，指令号与同步队列的序号相同(183 准备接收在线表盘与其他平台相同)
 */
public class ActsDialCommandUtil {
    /**
     * These constants are passed straight to sendCommand as command numbers.
     */
    public static final int SET_IMAGE_WATCH_FACE = 186;
    public static final int GET_WATCH_FACE_INFO = 187;
    public static final int APPLY_WATCH_FACE = 188;

    private static ActsDialCommandUtil instance;

    /**
     * Lazily creates one shared instance; synchronized so two concurrent first calls cannot build
     * two instances.
     */
    public static synchronized ActsDialCommandUtil getInstance() {
        if (instance == null) {
            instance = new ActsDialCommandUtil();
        }
        return instance;
    }

    private WriteCommandToBLE getWriter() {
        return WriteCommandToBLE.getInstance(MyApplication.getContext());
    }

    public void setOnlineDialListener(OnlineDialListener listener) {
        // If the BLE service is not running yet, the listener is not registered and no error is
        // reported.
        BluetoothLeService service = BLEServiceOperate.getInstance(MyApplication.getContext()).getBleService();
        if (service != null) {
            service.setOnlineDialListener(listener);
        }
    }

    public void getWatchFaceInfo() {
        getWriter().sendCommand(GET_WATCH_FACE_INFO, null);
    }

    /**
     * 相册表盘配置：[位置, 图片个数, (序号, 名称长度, 名称)...]
     */
    public void setImageWatchFace() {
        ImageWatchFaceConfig config = SPUtil.getInstance().getImageWatchFaceConfig();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so position, count, each
        // index and each name length take one byte. Example: position 1 with names a.jpg and b.jpg
        // at indexes 0 and 1 gives 01 02 00 05 a.jpg 01 05 b.jpg.
        out.write(config.getPositionIndex());
        List<ImageWatchFaceConfig.ImageInfoConfig> list = config.getImageInfoConfigList();
        // A null list is sent as a zero count with no entries.
        out.write(list == null ? 0 : list.size());
        if (list != null) {
            for (ImageWatchFaceConfig.ImageInfoConfig info : list) {
                writeString(out, info.getName(), info.getIndex());
            }
        }
        getWriter().sendCommand(SET_IMAGE_WATCH_FACE, out.toByteArray());
    }

    /**
     * 表盘操作：[操作, id长度, id, 版本长度, 版本]，队列里的第一个
     */
    public void applyWatchFace() {
        List<ApplyWatchFace> list = SPUtil.getInstance().getApplyWatchFace();
        // An empty queue logs a message and sends nothing.
        if (list.isEmpty()) {
            LogDial.i("applyWatchFace 没有要操作的表盘");
            return;
        }
        // Only the first entry is encoded, and the list is not changed here, so repeated calls
        // resend the same entry.
        ApplyWatchFace bean = list.get(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bean.getOperate());
        // A null id or version becomes a zero length followed by no bytes.
        byte[] id = bean.getId() == null ? new byte[0] : bean.getId().getBytes(StandardCharsets.UTF_8);
        out.write(id.length);
        out.write(id, 0, id.length);
        byte[] version = bean.getVersion() == null ? new byte[0] : bean.getVersion().getBytes(StandardCharsets.UTF_8);
        out.write(version.length);
        out.write(version, 0, version.length);
        getWriter().sendCommand(APPLY_WATCH_FACE, out.toByteArray());
    }

    /**
     * 通知手表准备接收在线表盘，手表应答后开始发送
     */
    public void uploadWatchFace() {
        // The face data itself should go through sendOnlineDialData only after the watch answers
        // this request.
        getWriter().prepareSendOnlineDialData();
    }

    public void sendOnlineDialData(byte[] data) {
        getWriter().sendOnlineDialData(data);
    }

    /**
     * 手表请求的相册表盘图片
     */
    public void uploadImageWatchFace(File file, int index) {
        LogDial.i("uploadImageWatchFace index=" + index + ",file=" + file);
        // Reads the whole file into memory and sends it in one sendOnlineDialData call; index
        // appears only in the log line.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            getWriter().sendOnlineDialData(out.toByteArray());
        } catch (IOException e) {
            LogDial.e("uploadImageWatchFace " + e);
        }
    }

    /**
     * Writes one entry as an index byte, a name-length byte, then the UTF-8 name bytes; a null
     * name gives length 0.
     */
    private void writeString(ByteArrayOutputStream out, String text, int index) {
        byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
        out.write(index);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }
}
