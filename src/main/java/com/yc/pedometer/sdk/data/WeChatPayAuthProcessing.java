/*
 * Connects PayCertificationApi to the watch's pay characteristic over BLE. initPayCertificationApi
 * registers a write listener and initializes the library on an io thread with an IWrite callback.
 * Each onWrite writes a chunk through WriteCommandToBLE and blocks until the write callback for
 * that characteristic reports its status. Device replies arrive through onWeChatPayAuthReply and
 * go back into the library via distributionData, whose outcome is only logged.
 */
package com.yc.pedometer.sdk.data;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.android.mltcode.paycertification.call.VerificationListener;
import com.android.mltcode.paycertificationapi.IWrite;
import com.android.mltcode.paycertificationapi.PayCertificationApi;
import com.google.gson.Gson;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.listener.UteListenerManager;
import com.yc.pedometer.listener.WeChatPayAuthWriteListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.net.BaseDisposableObserver;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CountDownLatchUtil;
import com.yc.pedometer.utils.GBUtils;
import com.yc.pedometer.utils.Response;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.UUIDUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class WeChatPayAuthProcessing {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile WeChatPayAuthProcessing instance;
    /**
     * Reset before each write; the write callback sets 100000 for GATT_SUCCESS and 400 for any
     * other status.
     */
    private int mErrorCode = 408;
    /**
     * Latches for library writes waiting on their write callback.
     */
    private final List<CountDownLatch> sendDataToOLVDeviceLatchList = new ArrayList<>();
    private WeChatPayAuthProcessing() {

    }

    public static WeChatPayAuthProcessing getInstance() {
        if (instance == null) {
            synchronized (WeChatPayAuthProcessing.class) {
                if (instance == null) {
                    instance = new WeChatPayAuthProcessing();
                }
            }
        }
        return instance;
    }


    /**
     * @param bytes 16进制指令集对象
     * @return Response
     */
    private Response<?> sendDataToOLVDevice(byte[] bytes) {
        // Waits until the write callback on the pay characteristic releases the latch. The result
        // code is what that callback set for this write, or 408 if it did not arrive.
        if (bytes == null) {
            // A null chunk fails with 701 and nothing is written.
            return new Response<>(701);
        }
        mErrorCode = 408;
        WriteCommandToBLE.getInstance(MyApplication.getContext()).writeCharaWeChatPay(bytes);
        CountDownLatchUtil.getInstance().myWait(sendDataToOLVDeviceLatchList);
        CountDownLatchUtil.getInstance().removeCountDownLatch(sendDataToOLVDeviceLatchList);
        return new Response<>(mErrorCode);
    }

    /**
     * 初始化微信支付认证
     */
    public void initPayCertificationApi() {
        initPayCertificationApi2(new BaseDisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean result) {
            }
        });
    }

    /**
     * defer runs init3 only on subscription, on an io thread; the observer then gets true on the
     * main thread and ignores it.
     */
    private void initPayCertificationApi2(DisposableObserver<Boolean> observer) {
        Observable.defer(() -> {
            initPayCertificationApi3(MyApplication.getContext());
            return Observable.just(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer).isDisposed();
    }

    private void initPayCertificationApi3(Context context) {
        // Registered before init, since only this listener signals the latch that
        // sendDataToOLVDevice waits on.
        UteListenerManager.getInstance().setWeChatPayAuthWriteListener(mWeChatPayAuthWriteListener);
        String deviceName = SPUtil.getInstance().getConnectDeviceName("");
        LogUtils.i("开始初始化 PayCertificationApi.init(), deviceName = " + deviceName);
        PayCertificationApi.init(context, deviceName, new IWrite() {
            @Override
            public boolean onWrite(byte[] bytes) {
                LogUtils.i("onWrite. bytes = " + GBUtils.getInstance().bytes2HexString(bytes) + ",threadId = " + Thread.currentThread().getId());
                // Each library write blocks here; isSuccess of the resulting code is what the
                // library gets back.
                Response response = sendDataToOLVDevice(bytes);
                LogUtils.e("sendDataToOLVDevice response = " + new Gson().toJson(response));
                return response.isSuccess();
            }
        });
    }

    private void distributionData(byte[] data) {
        LogUtils.i("distributionData data = " + GBUtils.getInstance().bytes2HexString(data));
        // Replies are handed to the library; success, error and unknown outcomes are only logged.
        PayCertificationApi.distributionData(data, new VerificationListener() {
            @Override
            public void onSuccess() {
                LogUtils.i("distributionData onSuccess,threadId = " + Thread.currentThread().getId());
            }

            @Override
            public void onError(int i) {
                LogUtils.i("distributionData onError = " + i);
            }

            @Override
            public void onUnknown(int i) {
                LogUtils.i("distributionData onUnknown = " + i);
            }
        });
    }

    private WeChatPayAuthWriteListener mWeChatPayAuthWriteListener = new WeChatPayAuthWriteListener() {

        @Override
        public void onWeChatPayAuthWrite(BluetoothGattCharacteristic characteristic, int status) {
            // Callbacks for other characteristics are ignored.
            if (UUIDUtils.WECHAT_PAY_AUTH_READ_WRITE_UUID.equals(characteristic.getUuid())) {
                byte[] data = characteristic.getValue();
                if (data == null) {
                    return;
                }
                if (data.length < 2) {
                    return;
                }
                // Only values whose first two bytes read AA BB count as a library write. Other
                // values, and values under 2 bytes, leave the latch unsignalled.
                int key = ((data[0] << 8) & 0x0000FF00) | (data[1] & 0x000000FF);
                if (key == 0XAABB) {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        mErrorCode = 100000;
                    } else {
                        mErrorCode = 400;
                    }
                    CountDownLatchUtil.getInstance().mySignal(sendDataToOLVDeviceLatchList);
                }
            }
        }

        // Device data from the pay characteristic goes straight to the library.
        @Override
        public void onWeChatPayAuthReply(byte[] data) {
            distributionData(data);
        }
    };
}
