/*
 * Handles the watch's offline voice authorization under command head 0x01F1.
 * queryOlvDeviceAuthInfo and setOlvDeviceAuthInfoToDevice each send one unsegmented frame, then
 * block on their own latch list. They wait until doAIWatchData01F1 sees the matching reply, 0xAA02
 * or 0xAB01, fills the shared fields and signals. The parsed device info is also saved to SPUtil.
 * requestYjAsrAuthData reads that info back to fetch encrypted auth data from the server, then
 * pushes it to the device through setOlvDeviceAuthInfoToDevice.
 */
package com.yc.pedometer.sdk.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.olv.BaseOlvYjDataBean;
import com.yc.pedometer.olv.OlvDeviceAuthInfo;
import com.yc.pedometer.olv.OlvYjDataResult;
import com.yc.pedometer.onlinedial.acts.DevicePacketDataInfo;
import com.yc.pedometer.onlinedial.acts.DevicePacketDataUtils;
import com.yc.pedometer.utils.CountDownLatchUtil;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SubPackageUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class OffLineVoiceProcessing {
    private final int head01F1 = 0x01F1;
    /**
     * Shared result code: reset to 408 before each send and set to 100000 by either reply in
     * doAIWatchData01F1.
     */
    private int mErrorCode = 408;
    private static volatile OffLineVoiceProcessing instance;
    /**
     * Separate lists keep a query reply from releasing a pending set, and the reverse.
     */
    private final List<CountDownLatch> queryOlvDeviceAuthStateLatchList = new ArrayList<>();
    private final List<CountDownLatch> setOlvDeviceAuthInfoToDeviceLatchList = new ArrayList<>();
    /**
     * Replaced by an empty object before each query, so a query without a reply returns empty info
     * with 408.
     */
    private OlvDeviceAuthInfo mOlvDeviceAuthInfo;
    /**
     * Device result of the last set; reset to 1 before each send and returned as 1 when no reply
     * arrives.
     */
    private int mSetAuthInfoResult = 1;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private OffLineVoiceProcessing() {

    }

    public static OffLineVoiceProcessing getInstance() {
        if (instance == null) {
            synchronized (OffLineVoiceProcessing.class) {
                if (instance == null) {
                    instance = new OffLineVoiceProcessing();
                }
            }
        }
        return instance;
    }


    /**
     * 查询设备离线语音授权信息
     *
     * @return OlvDeviceAuthInfo
     */
    public Response<OlvDeviceAuthInfo> queryOlvDeviceAuthInfo() {
        mOlvDeviceAuthInfo = new OlvDeviceAuthInfo();
        mErrorCode = 408;
        // Head 01 F1 followed by command AA 02, the id the 0xAA02 reply case matches.
        byte[] data = new byte[4];
        data[0] = 0x01;
        data[1] = (byte) 0xF1;
        data[2] = (byte) 0xAA;
        data[3] = 0x02;
        SubPackageUtil.getInstance().sendDataNoSub(data);
        CountDownLatchUtil.getInstance().myWait(queryOlvDeviceAuthStateLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(queryOlvDeviceAuthStateLatchList);
        return new Response<>(mErrorCode, mOlvDeviceAuthInfo);
    }

    /**
     * 设置离线语音授权信息到设备
     *
     * @param encryptInfo 加密字符串信息
     * @return 设备返回的设置结果
     */
    public Response<Integer> setOlvDeviceAuthInfoToDevice(String encryptInfo) {
        mSetAuthInfoResult = 1;
        mErrorCode = 408;
        // The encrypted string is turned into hex, then framed as 01F1 + AB01 + one length byte +
        // body; e.g. 64 hex digits give length 0x20 (32 bytes), so the frame starts 01F1AB0120.
        encryptInfo = GBUtils.StringToAsciiString(encryptInfo);
        StringBuilder data = new StringBuilder();
        data.append("01F1").append("AB01").append(String.format("%02X", encryptInfo.length() / 2)).append(encryptInfo);
        byte[] returnBytes = GBUtils.getInstance().hexStringToBytes(data.toString());
        SubPackageUtil.getInstance().sendDataNoSub(returnBytes);
        // Released only by an 0xAB01 reply at least 6 bytes long.
        CountDownLatchUtil.getInstance().myWait(setOlvDeviceAuthInfoToDeviceLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(setOlvDeviceAuthInfoToDeviceLatchList);
        return new Response<>(mErrorCode, mSetAuthInfoResult);
    }

    /**
     * 离线语音数据处理
     */
    public void doAIWatchData01F1(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        // Big-endian id from bytes 2-3, masked against sign extension.
        int cmdId = ((data[2] << 8) & 0x0000FF00) | (data[3] & 0x000000FF);
        switch (cmdId) {
            case 0xAA02:
                // Parsed before signalling, so the waiting query returns the new object.
                mOlvDeviceAuthInfo = analySubcontractData(5, 1, 1, data);
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(queryOlvDeviceAuthStateLatchList);
                break;
            case 0xAB01:
                if (data.length < 6) {
                    break;
                }
                // Byte 5 is the device's set result, which is handed back to the caller.
                mSetAuthInfoResult = data[5] & 0XFF;
                mErrorCode = 100000;
                CountDownLatchUtil.getInstance().mySignal(setOlvDeviceAuthInfoToDeviceLatchList);
                break;
        }
    }

    /**
     * Walks the entries DevicePacketDataUtils extracts. Flag 1 sets the state from the entry
     * value; flags 2 and 4 set the device id and language type from ASCII bytes. Other flags are
     * ignored. The result is also stored via SPUtil for requestYjAsrAuthData2.
     */
    private OlvDeviceAuthInfo analySubcontractData(int startPosition, int typePosition, int valuePosition, byte[] data) {
        OlvDeviceAuthInfo olvDeviceAuthInfo = new OlvDeviceAuthInfo();
        List<DevicePacketDataInfo> typeValueList = DevicePacketDataUtils.getInstance().doDevicePacketData(startPosition, typePosition, valuePosition, data);
        for (int j = 0; j < typeValueList.size(); j++) {
            int thirdTag = typeValueList.get(j).getFlag();
            int thirdLength = typeValueList.get(j).getLength();
            byte[] thirdContent = typeValueList.get(j).getPacketData();
            int thirdValue = typeValueList.get(j).getPacketValue();
            if (thirdTag == 1) {
                olvDeviceAuthInfo.setState(thirdValue);
            } else if (thirdTag == 2) {
                olvDeviceAuthInfo.setDeviceId(GBUtils.getInstance().asciiByteToString(thirdContent));
            } else if (thirdTag == 4) {
                olvDeviceAuthInfo.setLangType(GBUtils.getInstance().asciiByteToString(thirdContent));
            }
        }
        LogUtils.i("olvDeviceAuthInfo =" + new Gson().toJson(olvDeviceAuthInfo));
        SPUtil.getInstance().setOlvDeviceAuthInfo(olvDeviceAuthInfo);
        return olvDeviceAuthInfo;
    }

    /**
     * Builds the request from the info saved by analySubcontractData; the timestamp argument is
     * filled from getLastConnectDeviceAddress. The call runs and is observed on io threads and is
     * tracked in the composite disposable.
     */
    private void requestYjAsrAuthData2(CompositeDisposable compositeDisposable, DisposableObserver<BaseOlvYjDataBean> observer) {
        OlvDeviceAuthInfo olvDeviceAuthInfo = SPUtil.getInstance().getOlvDeviceAuthInfo();
        String lang = olvDeviceAuthInfo.getLangType();
        String devNum = olvDeviceAuthInfo.getDeviceId();
        String timestamp = SPUtil.getInstance().getLastConnectDeviceAddress();
        compositeDisposable.add(MyApplication.getMyApp().getHttpModule()
                .provideServiceApi()
                .requestYjAsrAuthData("YOUR_ASR_ACCOUNT", "YOUR_ASR_PASSWORD", lang, devNum, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(observer)
        );

    }

    /**
     * Acts only on code 200 with non-empty data. onNext runs on an io thread, so the blocking wait
     * in setOlvDeviceAuthInfoToDevice stays off the main thread. Its Response is discarded, and
     * errors are only logged.
     */
    public void requestYjAsrAuthData() {
        requestYjAsrAuthData2(mCompositeDisposable, new BaseDisposableObserver<BaseOlvYjDataBean>() {
            @Override
            public void onNext(BaseOlvYjDataBean baseOlvYjDataBean) {
                LogUtils.i("requestYjAsrAuthData2 onNext = " + baseOlvYjDataBean.getCode());
                if (baseOlvYjDataBean.getCode() == 200 && !TextUtils.isEmpty(baseOlvYjDataBean.getData())) {
                    OlvYjDataResult olvYjDataResult = new Gson().fromJson(baseOlvYjDataBean.getData(), OlvYjDataResult.class);
                    LogUtils.i("OlvYjDataResult = " + olvYjDataResult.toString());
                    setOlvDeviceAuthInfoToDevice(olvYjDataResult.getEncryptInfo());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i("requestYjAsrAuthData2 onError = " + e);
            }
        });
    }

}
