/*
 * Receives raw Bluetooth LE frames for the SDK, decodes them on one background looper thread and
 * routes each message by command type. onReceiverData queues a frame to a data handler. That
 * handler drops repeated split frames and then calls distributeBleData. Unsplit messages go to a
 * distribute handler keyed by command type, while split ones go to MsgPackageManage, which is
 * given that same distribute handler. Both handlers share one looper, so they run one after
 * another and share receiver4FF0, bleDeviceInfo, deviceCache and msgReceiverMap. init must run
 * before any frame arrives, and clear resets the per-connection state.
 */
package com.pellanex.sdk.core.device.bt;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.common.utils.AesCbcTools;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.asr.AsrBtDataManager;
import com.pellanex.sdk.core.asr.AsrLogger;
import com.pellanex.sdk.core.auth.AuthApiImpl;
import com.pellanex.sdk.core.device.bt.api.IBtDataUploadCallback;
import com.pellanex.sdk.core.device.bt.callback.IFgsStateCheckCallback;
import com.pellanex.sdk.core.device.bt.entity.AuthCache;
import com.pellanex.sdk.core.device.bt.entity.BleData;
import com.pellanex.sdk.core.device.bt.entity.BleDeviceInfo;
import com.pellanex.sdk.core.device.bt.entity.BleFileDataAck;
import com.pellanex.sdk.core.device.bt.entity.BleHeader;
import com.pellanex.sdk.core.device.bt.entity.BlePayload;
import com.pellanex.sdk.core.device.bt.http.HttpClientManage;
import com.pellanex.sdk.core.device.bt.http.HttpRequestBean;
import com.pellanex.sdk.core.device.bt.http.StripWidthTestManage;
import com.pellanex.sdk.core.feed.bt.FeedBleDataUtils;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.core.voicechat.VoiceChatBtDataManager;
import com.pellanex.sdk.utils.BleDataTool;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SdkSpUtils;
import com.pellanex.sdk.utils.SobLog;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class BtMsgReceiverHandler {

    /**
     * Log tag for most lines here; the payload parsing helpers log under "BluetoothParser"
     * instead.
     */
    private String TAG="BtMsgReceiverHandler";
    /**
     * Created inside MsgReceiverLooperThread.run, so it stays null until that thread starts; it
     * handles MSG_RECEIVER and the delayed MSG_GET_INIT_RESULT.
     */
    private Handler mDataHandler;
    /**
     * Also created on the looper thread; message.what is the payload command type, and msg.obj is
     * the BleData.
     */
    private Handler mDistributeHandler;
    private MsgReceiverLooperThread msgReceiverLooperThread;

    /**
     * Receives command 65 payloads; it is set by init, and those payloads are dropped while it is
     * null.
     */
    private IBtDataUploadCallback mBtDataUpload;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile BtMsgReceiverHandler sInstance;

    /**
     * Filled from a command 79, data type 0 payload; it is null until then and again after clear.
     */
    private BleDeviceInfo bleDeviceInfo;

    /**
     * Set true on the command 96 type 0 handshake and on the 240/0 config frame of command 79;
     * only clear resets it.
     */
    public boolean receiver4FF0=false;
    /**
     * Last device cache size read by refreshConfig; it is copied into bleDeviceInfo when the
     * device info arrives, and clear does not reset it.
     */
    private int deviceCache=0;
    /**
     * Maps a phone signature "PRODUCT-MODEL-BRAND-MANUFACTURER" to a four hex digit fragment of
     * the 240 config answer; it is filled by init.
     */
    private HashMap<String,String> appConfig=new HashMap<>();

    public BleDeviceInfo getBleDeviceInfo() {
        return bleDeviceInfo;
    }

    /**
     * Lazy singleton using double-checked locking; only the first creation takes the class lock.
     */
    public static BtMsgReceiverHandler getInstance() {
        if (sInstance == null) {
            synchronized (BtMsgReceiverHandler.class) {
                if (sInstance == null) {
                    sInstance = new BtMsgReceiverHandler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Resets per-connection state but keeps the looper thread and both handlers alive, so a later
     * init takes its else branch.
     */
    public void clear(){
        MsgPackageManage.getInstance().clear();
        msgReceiverMap.clear();
        bleDeviceInfo=null;
        receiver4FF0=false;
        // Both handlers must exist before pending work is purged; before the looper thread has
        // built them there is nothing queued to remove.
        if (mDataHandler!=null&&mDistributeHandler!=null){
            mDataHandler.removeCallbacksAndMessages(null);
            mDistributeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores the upload callback and starts the looper thread only on the first call. Repeated
     * calls rewrite the same appConfig keys, so the map does not grow.
     */
    public void init(IBtDataUploadCallback mBtDataUpload) {
        SobLog.d(TAG,"init ==> "+mBtDataUpload);
        this.mBtDataUpload =mBtDataUpload;

        appConfig.put("PCAM10-PCAM10-OPPO-OPPO","0200");
        appConfig.put("begonia-Redmi Note 8 Pro-Redmi-Xiaomi","0300");
        appConfig.put("CET-AL00-CET-AL00-HUAWEI-HUAWEI","0400");

        // On the first call, MsgPackageManage is initialised inside run once the distribute
        // handler exists. On later calls the existing handler is handed over again here.
        if(msgReceiverLooperThread == null)
        {
            msgReceiverLooperThread = new MsgReceiverLooperThread();
            msgReceiverLooperThread.start();
        }else{
            MsgPackageManage.getInstance().init(mDistributeHandler);
        }
    }

    /**
     * Latest frame seen for each header message id; it is read and written on the looper thread
     * and emptied by clear.
     */
    private HashMap<Integer,BleData> msgReceiverMap= new HashMap<>();

    /**
     * Hands a raw frame to the looper thread. The array is queued by reference, so the caller must
     * not overwrite it before it is handled. Frames that arrive while mDataHandler is still null
     * are dropped with a log line.
     */
    public synchronized void onReceiverData(BluetoothDeviceBean bean, byte[] value){
        if (mDataHandler!=null) {
            // Logs only the length for frames over 300 bytes and full hex otherwise, which keeps
            // large transfers out of the log.
            SobLog.d(TAG,"onReceiverData--"+(value.length>300?value.length:ByteTools.byteArrToHex(value)));
            Message message = new Message();
            message.what = MSG_RECEIVER;
            message.obj = value;
            Bundle bundle=new Bundle();
            // The device travels in the Bundle under the key "BluetoothDeviceBean"; both handlers
            // read it back with that exact key.
            bundle.putSerializable("BluetoothDeviceBean",bean);
            message.setData(bundle);
            mDataHandler.sendMessage(message);
        }else{
            SobLog.d(TAG,"mDataHandler is null");
        }
    }

    /**
     * Internal what codes for mDataHandler; they never reach the distribute handler, whose codes
     * are payload command types.
     */
    private final int MSG_RECEIVER=101;
    private final int MSG_GET_INIT_RESULT = 102;
    public class MsgReceiverLooperThread extends Thread{

        @Override
        public void run() {
            // The no-argument Handler constructors below bind to the current thread's Looper, so
            // prepare must come first or they throw.
            Looper.prepare();

            mDataHandler=new Handler()
            {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    Bundle data = msg.getData();
                    BluetoothDeviceBean bean=null;
                    if(data != null){
                        bean= (BluetoothDeviceBean) data.getSerializable("BluetoothDeviceBean");
                    }

                    switch (msg.what){
                        case MSG_RECEIVER:
                            // A frame that BleDataTool cannot decode yields null and is ignored.
                            BleData bleData = BleDataTool.byte2BleData((byte[]) msg.obj);
                            if (bleData==null)return;
                            BleHeader header = bleData.getHeader();
                            // Only split frames (msgSplit not 0) with a known id are checked for
                            // repeats. For example, two frames with id 7, split 2 and the same
                            // payload: the second is dropped. Split value 1 always passes, and
                            // unsplit messages are never deduplicated.
                            if (msgReceiverMap.containsKey(header.getMsgId()) && header.getMsgSplit() != 0){
                                BleData bleData1 = msgReceiverMap.get(header.getMsgId());
                                if (header.getMsgSplit() != 1) {
                                    // Compares against the most recent frame stored for this id,
                                    // not against every earlier one.
                                    String s = ByteTools.byteArrToHex(bleData1.getBlePayload().getDatas());
                                    String s1 = ByteTools.byteArrToHex(bleData.getBlePayload().getDatas());
                                    if (s.equals(s1)) {
                                        SobLog.d(TAG, "---收到过该消息---不做处理---");
                                        return;
                                    }
                                }else{
                                    SobLog.d(TAG, "分包数据 --处理-");
                                }
                            }else{
                                SobLog.d(TAG, "---没有收到过该消息---马上处理---");
                            }
                            // Stores the frame before dispatch, so the next repeat check compares
                            // against it.
                            msgReceiverMap.put(header.getMsgId(),bleData);
                            distributeBleData(bean,bleData);
                            break;
                        case  MSG_GET_INIT_RESULT :
                            int id = msg.arg1;
                            // Runs after the 1200 ms delay set by the 240/2 branch unless an
                            // earlier config or handshake frame removed it. It answers command 79
                            // with the original message id and a fixed payload.
                            BleMsgManager.getInstance().sendAnswerMsgNoEncryption(bean, 79, id, ByteTools.hexToByteArr("F10100"));
                            break;
                    }
                }
            };
            // Handles messages whose what is the payload command type, posted by distributeBleData
            // for unsplit frames.
            mDistributeHandler=new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    BleHeader bleHeader = null;
                    BlePayload blePayload = null;
                    BluetoothDeviceBean bean=null;
                    BleData bleData = null;

                    try {
                        bleData = (BleData) msg.obj;
                        if (bleData!=null){
                            blePayload = bleData.getBlePayload();
                            bleHeader = bleData.getHeader();
                        }
                    } catch (Exception e) {
                        // malformed message object: header and payload stay null
                    }

                    Bundle data = msg.getData();
                    if(data != null){
                        bean= (BluetoothDeviceBean) data.getSerializable("BluetoothDeviceBean");
                    }

                    switch (msg.what) {
                        // In data type 0, datas[1] selects the action: 5 advances the strip width
                        // test and 6 ends it. With 6, both datas[2] and datas[3] equal to 1 closes
                        // the whole test. Otherwise each flag that is 1 stops only its side, for
                        // example datas[2]=1 and datas[3]=0 calls stopReceiver alone.
                        case 127:
                            SobLog.d(TAG, "receiver--data--CMD_CUSTOM_DATA");
                            byte[] datas = blePayload.getDatas();
                            if (blePayload.getDataType()==0){
                                if (datas[1] == 5) {
                                    StripWidthTestManage.getInstance().next();
                                }else if (datas[1] == 6) {
                                    if (datas[2] != 1 || datas[3] != 1) {
                                        if (datas[2] == 1) {
                                            StripWidthTestManage.getInstance().stopReceiver();
                                        }
                                        if (datas[3] == 1) {
                                            StripWidthTestManage.getInstance().stopSend();
                                        }
                                        return;
                                    }
                                    StripWidthTestManage.getInstance().closeStripWidth();
                                }
                            }else if (blePayload.getDataType()==1) {
                                // Data type 1 carries test data, tagged with the frame's message
                                // id.
                                StripWidthTestManage.getInstance().reciverData(bleHeader.getMsgId(), blePayload.getDatas());
                            }
                            break;
                        case 80:
                            SobLog.d(TAG, "receiver--data--CMD_REQ_TEMPORARY_KEY");
                            break;
                        case 81:
                            SobLog.d(TAG, "receiver--data--CMD_ACK_TEMPORARY_KEY");
                            break;
                        case 82:
                            SobLog.d(TAG, "receiver--data--CMD_REQ_TRIPLET_INFO");
                            // The reply to the device is sent asynchronously from the callback:
                            // command 83 with 0 on success or 1 on failure.
                            AiAgentSdk.getInstance().getAgent().checkFgsState(bean, new IFgsStateCheckCallback() {
                                @Override
                                public void onFgsCheckError(BluetoothDeviceBean bean, String message, int code) {
                                    BleMsgManager.getInstance().sendRequestMsgNoEncryption(bean, 83, new byte[]{1});
                                }

                                @Override
                                public void onFgsCheckSuccess(BluetoothDeviceBean bean) {
                                    BleMsgManager.getInstance().sendRequestMsgNoEncryption(bean, 83, new byte[]{0});
                                }
                            });
                            break;
                        case 83:
                            SobLog.d(TAG, "receiver--data--CMD_ACK_TRIPLET_INFO");
                            break;
                        case 84:
                            SobLog.d(TAG, "receiver--data--CMD_SURE_TRIPLET_INFO");
                            break;
                        case 85:
                            SobLog.d(TAG, "receiver--data--CMD_REQ_DEVICE_KEY");
                            break;
                        case 86:
                            SobLog.d(TAG, "receiver--data--CMD_ACK_DEVICE_KEY");
                            break;
                        case 88:
                            SobLog.d(TAG, "receiver--data--CMD_REQ_SESSION_KEY");
                            break;
                        case 89:
                            SobLog.d(TAG, "receiver--data--CMD_ACK_SESSION_KEY");
                            byte[] token =  new byte[16];
                            if (blePayload!=null&&blePayload.getDatas()!=null&&blePayload.getDatas().length>15){
                                System.arraycopy(blePayload.getDatas(),0,token,0,16);
                            }
                            break;
                        case 87:
                            SobLog.d(TAG, "receiver--data--CMD_BIND_STATE");
                            break;
                        case 67:
                            SobLog.d(TAG, "receiver--data--CMD_HTTP");
                            // The HTTP request is decoded from the payload and given the frame's
                            // message id before HttpClientManage executes it.
                            HttpRequestBean httpRequestBean = BleDataTool.analysisHttp(blePayload.getDatas());
                            httpRequestBean.setId(bleHeader.getMsgId());
                            SobLog.show(TAG, "receiver--data--requestBean--" + httpRequestBean.toString());
                            HttpClientManage.getInstance().requestHttp(httpRequestBean);
                            break;
                        case 68:
                            SobLog.d(TAG, "receiver--data--CMD_SOCKET");
                            break;
                        case 65:
                            SobLog.d(TAG, "receiver--data--CMD_FGS_FND_GTD--" + mBtDataUpload);
                            SobLog.d(TAG, "receiver--data--CMD_FGS_FND_GTD--" + ByteTools.byteArrToHex(blePayload.getDatas()));
                            if (mBtDataUpload!=null){
                                mBtDataUpload.onDataUpload(bean,blePayload.getDatas());
                            }
                            break;
                        // Data type 0 completes the handshake. It records 96 as the auth command,
                        // acks, cancels any pending delayed init reply and then reports
                        // initSuccess. Data type 2 carries the link parameters read by
                        // parseBluetoothData. Any other data type is ignored.
                        case 96:
                            SobLog.d(TAG, "receiver--data--CMD_APP_INTERACTING--dataLenth" + blePayload.getDatas().length);
                            if (blePayload.getDataType()==0){
                                BleMsgManager.sBaseCmdAppDeviceAuth = 96;
                                receiver4FF0 = true;
                                BleMsgManager.getInstance().sendAnswerMsgNoEncryption(bean, 96, bleHeader.getMsgId(), ByteTools.hexToByteArr("0100"));
                                mDataHandler.removeMessages(MSG_GET_INIT_RESULT);
                                BleMsgManager.getInstance().initSuccess(bean);
                            }else if (blePayload.getDataType()==2){
                                parseBluetoothData(bleData.getBlePayload().getDatas());
                                BleMsgManager.getInstance().sendAnswerMsgNoEncryption(bean, 96, bleHeader.getMsgId(), ByteTools.hexToByteArr("0300"));
                            }
                            break;
                        // Data type 0 needs at least 27 payload bytes to build bleDeviceInfo.
                        // Shorter payloads are ignored and initSuccess is not called.
                        case 79:
                            SobLog.d(TAG, "receiver--data--CMD_APP_INTERACTING--dataLenth" + blePayload.getDatas().length);
                            if (blePayload.getDataType()==0){
                                if (blePayload.getDatas().length >= 27) {
                                    BleMsgManager.sBaseCmdAppDeviceAuth = 79;
                                   bleDeviceInfo = BleDataTool.getDeviceInfoByBytes(blePayload.getDatas());
                                   bleDeviceInfo.setDeviceMemory(deviceCache);
                                    SobLog.d(TAG, "bleDeviceInfo---" + bleDeviceInfo.toString());
                                    // The MTU is only ever lowered here, never raised: for
                                    // example, a current 244 and a device value of 185 gives 185.
                                    if (BleMsgManager.getInstance().getMsgMtu()>bleDeviceInfo.getDeviceInfoBleDeviceMtu()){
                                        BleMsgManager.getInstance().setMsgMtu(bleDeviceInfo.getDeviceInfoBleDeviceMtu());
                                    }
                                    BleMsgManager.getInstance().initSuccess(bean);
                                }
                            }else if (blePayload.getDataType()== 1){
                                SobLog.d(TAG, "receiver--data--\u8bf7\u6c42\u8fde\u63a5LP");
                                byte[] datas1 = blePayload.getDatas();
                                final AuthApiImpl authApiImpl = AuthApiImpl.getInstance(StarBurstSdk.getInstance().getSdkContext());
                                // Payload layout: byte 2 is the product key length, followed by
                                // the key, then one name length byte and the name. For example,
                                // key length 11 needs 15 bytes to reach the name length at index
                                // 14, and a name of 8 bytes then needs 23 bytes. Payloads of 2
                                // bytes or fewer skip straight to the check below.
                                if(datas1.length > 2) {
                                    int pkLenth = ByteTools.byte2Int(datas1[2]);
                                    if (datas1.length < 4 + pkLenth) return;
                                    byte[] pk = new byte[pkLenth];
                                    AsrLogger.logDebug("receiver--data--pk--", pkLenth, TAG);
                                    System.arraycopy(datas1, 3, pk, 0, pkLenth);
                                    String strPk = ByteTools.getString(pk, "UTF8");
                                    int dnLenth = ByteTools.byte2Int(datas1[3 + pkLenth]);
                                    AsrLogger.logDebug("receiver--data--dnLenth--", dnLenth, TAG);
                                    if (datas1.length < 4 + pkLenth + dnLenth) return;
                                    byte[] dn = new byte[dnLenth];
                                    System.arraycopy(datas1, 4 + pkLenth, dn, 0, dnLenth);
                                    String strDn = ByteTools.getString(dn, "UTF8");
                                    SobLog.d(TAG, "receiver--data--pk dn--" + strPk + "--" + strDn);

                                    // The device name decoded from the payload is written back
                                    // onto the shared bean.
                                    bean.setDeviceName(strDn);

                                    // A second connection for a name already being authenticated
                                    // is ignored, and only a hash of the device id is logged.
                                    if (authApiImpl.isAuthenticatingForDeviceName(strDn)) {
                                        String addrMd5 = SobLog.md5Hex(bean.getDeviceId());
                                        SobLog.dToFile(TAG, "receiver--data--same deviceName authenticating, skip auth for this connection" + "\n" + "deviceMd5=" + addrMd5);
                                        return;
                                    }

                                    // Marks the name as in progress; the check error callback
                                    // below clears it again.
                                    authApiImpl.setAuthenticatingDeviceName(strDn);

                                    // The cache entry is keyed by product key, "###" and device
                                    // name, and is stored as a hex string.
                                    String enc_auth = SdkSpUtils.getInstance().getStringValue(strPk +"###"+ strDn);
                                    if (!TextUtils.isEmpty(enc_auth)) {
                                        try {
                                            // cached auth data is AES-CBC encrypted with key and IV = MD5(product key)
                                            MessageDigest digester = MessageDigest.getInstance("MD5");
                                            digester.update(strPk.getBytes());
                                            byte[] authKey = digester.digest();
                                            byte[] dataBytes = AesCbcTools.decodeByCBC(authKey, authKey, ByteTools.hexToByteArr(enc_auth));
                                            String authDataStr = ByteTools.getString(dataBytes, "UTF8");
                                            AuthCache authCache = JsonUtils.stringToObject(authDataStr, AuthCache.class);
                                            SobLog.sensitive(TAG, "cacheData = " + authDataStr);
                                            // The cached token is reused when it is non-empty, its
                                            // expiretime is later than the adjusted time minus
                                            // 18000000, and it carries an appId. Otherwise the
                                            // code falls through to a fresh device check.
                                            if (!TextUtils.isEmpty(authCache.getToken()) && authCache.getExpiretime() > NtpTimeSync.getAdjustedTime() - 18000000L) {
                                                if (!TextUtils.isEmpty(authCache.getAppId())) {
                                                    authApiImpl.hasAuth(bean, strPk, strDn, authCache.getDs(), authCache.getExpiretime(), authCache.getSign2(), authCache.getToken(), authCache.getTimestamp2(), authCache.getAppId());
                                                    return;
                                                } else {
                                                    SobLog.d(TAG, "cache appId empty, fallback to device re-auth");
                                                }
                                            }
                                        }catch (Exception e) {
                                            SobLog.e(TAG, "Restore auth cache failed", e);
                                        }
                                    }
                                }
                                // Reached when there is no usable cache. On success the agent
                                // connects the device; on error the in-progress mark is cleared so
                                // a later attempt is not skipped.
                                AiAgentSdk.getInstance().getAgent().checkFgsState(bean, new IFgsStateCheckCallback() {
                                    @Override
                                    public void onFgsCheckError(BluetoothDeviceBean bean, String errMsg, int errCode) {
                                        authApiImpl.clearAuthenticating();
                                    }

                                    @Override
                                    public void onFgsCheckSuccess(BluetoothDeviceBean bean) {
                                        AiAgentSdk.getInstance().getAgent().deviceConnect(bean);
                                    }
                                });
                            }else if (blePayload.getDataType()== 2){
                                SobLog.d(TAG, "receiver--data--\u8bbe\u5907\u540c\u6b65\u65f6\u95f4");
                                // Answers the device's time request with the NTP-adjusted clock,
                                // reusing the incoming data type.
                                byte[] time = ByteTools.getBytes(NtpTimeSync.getAdjustedTime());
                                BleMsgManager.getInstance().sendRequestMsgNoEncryption(bean, 79, blePayload.getDataType(), time);
                            }else if (blePayload.getDataType()== 240){
                                // Data type 240 carries a config block whose byte 1 selects the
                                // step; every step refreshes the link settings through
                                // refreshConfig.
                                byte[] datas1 = blePayload.getDatas();
                                byte b = datas1[1];
                                if (b == 0) {
                                    receiver4FF0 = true;
                                    refreshConfig(datas1);
                                    // The answer is always twelve hex digits (six bytes): "F200",
                                    // then the appConfig value or a fragment chosen by SDK level
                                    // (29 or lower, or above), then "0100".
                                    StringBuffer sb=new StringBuffer();
                                    sb.append("F200");

                                    String id = ByteTools.byteArrToHex(ByteTools.int2Bytes(android.os.Build.VERSION.SDK_INT,2));
                                    String info = android.os.Build.PRODUCT+"-"+ android.os.Build.MODEL+"-"+ Build.BRAND+"-"+android.os.Build.MANUFACTURER;
                                    BusinessErrorLogger.log("info---", info,TAG);
                                    if (appConfig.containsKey(info)){
                                        sb.append(appConfig.get(info));
                                    }else if(android.os.Build.VERSION.SDK_INT<=29){
                                        sb.append("0000");
                                    }else{
                                        sb.append("0100");
                                    }
                                    sb.append("0100");
                                    BleMsgManager.getInstance().sendAnswerMsgNoEncryption(bean, 79, bleHeader.getMsgId(), ByteTools.hexToByteArr(sb.toString()));

                                    // The immediate answer replaces any delayed
                                    // MSG_GET_INIT_RESULT reply before init is sent to the device.
                                    mDataHandler.removeMessages(MSG_GET_INIT_RESULT);

                                    BleMsgManager.getInstance().sendInit(bean);
                                }else if (b == 2||b==1) {
                                    refreshConfig(datas1);
                                    // Step 2 defers the answer by 1200 ms through mDataHandler, so
                                    // a later step 3 or 4 frame can cancel it. Step 1 answers at
                                    // once with the same payload as step 0 but does not call
                                    // sendInit.
                                    if (datas1[1]==2){
                                        Message message = new Message();
                                        message.what = MSG_GET_INIT_RESULT;
                                        message.arg1 = bleHeader.getMsgId();
                                        mDataHandler.sendMessageDelayed(message, 1200);
                                    }else{
                                        StringBuffer sb=new StringBuffer();
                                        sb.append("F200");
                                        String info = android.os.Build.PRODUCT+"-"+ android.os.Build.MODEL+"-"+ Build.BRAND+"-"+android.os.Build.MANUFACTURER;
                                        BusinessErrorLogger.log("222--info---", info,TAG);

                                        if (appConfig.containsKey(info)){
                                            sb.append(appConfig.get(info));
                                        }else if(android.os.Build.VERSION.SDK_INT<=29){
                                            sb.append("0000");
                                        }else{
                                            sb.append("0100");
                                        }
                                        sb.append("0100");

                                        BleMsgManager.getInstance().sendAnswerMsgNoEncryption(bean, 79, bleHeader.getMsgId(), ByteTools.hexToByteArr(sb.toString()));
                                    }
                                }else if (b == 3||b==4) {
                                    refreshConfig(datas1);
                                    mDataHandler.removeMessages(MSG_GET_INIT_RESULT);
                                }
                            }
                            break;
                        case 69:
                            SobLog.d(TAG, "receiver--data--CMD_PHYSICAL_MODEL");
                            break;
                        case 70:
                            SobLog.d(TAG, "receiver--data--CMD_LOCATION_DATA--" + ByteTools.byteArrToHex(blePayload.getDatas()));
                            break;
                        case 253:
                            SobLog.d(TAG, "receiver--data--CMD_CURRENT_CONTROL--" + blePayload.getDataType());
                            break;
                        case 74:
                            SobLog.d(TAG, "receiver--data--CMD_VOICE_CHAT");
                            // Voice chat and ASR receive the whole BleData, header included.
                            VoiceChatBtDataManager.getInstance().handMsg(bleData);
                            break;
                        case 72:
                            SobLog.d(TAG, "receiver--data--CMD_AI_ASR");
                            AsrBtDataManager.getInstance().handMsg(bleData);
                            break;
                        // Command 240 reports an error code and always closes the strip width
                        // test.
                        case 240:
                            SobLog.d(TAG, "receiver--data--CMD_ERROR_CODE---" + ByteTools.byteArrToHex(blePayload.getDatas()));
                            ByteTools.byte2Int(blePayload.getDatas()[1]);
                            StripWidthTestManage.getInstance().closeStripWidth();
                            break;
                        case 75:
                            SobLog.d(TAG, "receiver--data--CMD_BT_ECASE--datatype-" + blePayload.getDataType());
                            // The whole BleData is passed on to FeedBleDataUtils.ParseCmdBtEcase.
                            FeedBleDataUtils.ParseCmdBtEcase(bleData); 
                            break;
                        case 254:
                            SobLog.d(TAG, "receiver--data--CMD_HEART");
                            break;
                        case 64: 
                            SobLog.d("receiver--data--CMD_ATTRIBUTE_CONFIG");
                            break;
                        case 255: 
                            byte[] datas1 = blePayload.getDatas();
                            SobLog.d(TAG, "CMD_ACK_SPLIT_DATA--id--" + bleHeader.getMsgId() + "---" + ByteTools.byteArrToHex(datas1));
                            // An ack group other than "11" lists pieces that need to be sent
                            // again, and resendMsg handles them when the list is non-empty. Group
                            // "11" means the message is fully acknowledged, so it is removed from
                            // AckQueue.
                            BleFileDataAck bfa = BleDataTool.byteToDataAck(datas1);
                            if (!bfa.getAckGroup().equals("11")){
                                ArrayList<String> gts = bfa.getAckFlag();
                                if (gts!=null&&gts.size()>0) {
                                    SobLog.d(TAG, "CMD_ACK_SPLIT_DATA---需要处理非文件分包ack");
                                    BleMsgManager.getInstance().resendMsg(bleHeader.getMsgId(),gts,bfa);
                                }
                            }else{
                                SobLog.d(TAG, "CMD_ACK_SPLIT_DATA---处理ack回复");
                                AckQueue.getInstance().removeAck(bleHeader.getMsgId());
                            }

                            break;
                    }
                }
            };
            // MsgPackageManage gets the distribute handler only after it has been built;
            // Looper.loop then blocks for the life of this thread.
            MsgPackageManage.getInstance().init(mDistributeHandler);
            Looper.loop(); 
        }
    }

    
    /**
     * Runs on the looper thread for each accepted frame. Frames with msgSplit 0 go directly to
     * mDistributeHandler with the device in the Bundle; split frames go to MsgPackageManage
     * together with the device.
     */
    public void distributeBleData(BluetoothDeviceBean bean,BleData bleData) {
        // Logs the command type as a single hex byte.
        SobLog.d(TAG, "distributeBleData--CmdType--"+ByteTools.byteArrToHex(ByteTools.little_intToByte(bleData.getBlePayload().getCmdType(), 1)));

        BleHeader bleHeader = bleData.getHeader();
        Message message = new Message();
        if (bleHeader.getMsgSplit()==0) {
            message.what = bleData.getBlePayload().getCmdType();
            message.obj = bleData;
            Bundle bundle = new Bundle();
            bundle.putSerializable("BluetoothDeviceBean", bean);
            message.setData(bundle);
            mDistributeHandler.sendMessage(message);
        } else {
            MsgPackageManage.getInstance().handlePackageMsg(bean, bleData);
        }
    }

    
    /**
     * Field widths in bytes of the command 96 data type 2 payload, in the order parseBluetoothData
     * reads them.
     */
    private static final int CAPABILITY_LENGTH = 1;
    private static final int CONNECTIVITY_LENGTH = 1;
    private static final int CONNECT_INTERVAL_LENGTH = 2;
    private static final int DATA_TYPE_LENGTH = 1;

    
    private static final int DEVICE_MAC_LENGTH = 6;
    private static final int MTU_LENGTH = 2;

    
    private static final int PRODUCT_KEY_LENGTH = 11;

    
    private static final int ROLE_LENGTH = 1;
    private static final int SDK_VERSION_LENGTH = 3;
    private static final int STATUS_LENGTH = 1;

    
    /**
     * Reads a fixed layout of at least 29 bytes: type at 0, status at 1, product key at 2 to 12,
     * MAC at 13 to 18, MTU at 19 to 20, interval at 21 to 22, role at 23, capability at 24,
     * connectivity at 25 and version at 26 to 28. The values are only logged, not stored.
     */
    public void parseBluetoothData(byte[] data) {
        // The minimum is the sum of all field widths, 29, so none of the fixed offsets below can
        // read past the end.
        if (data == null || data.length < DATA_TYPE_LENGTH + STATUS_LENGTH + PRODUCT_KEY_LENGTH +
                DEVICE_MAC_LENGTH + MTU_LENGTH + CONNECT_INTERVAL_LENGTH +
                ROLE_LENGTH + CAPABILITY_LENGTH + CONNECTIVITY_LENGTH + SDK_VERSION_LENGTH) {
            SobLog.e("BluetoothParser", "数据长度不足，无法解析");
            return;
        }

        int pointer = 0;

        
        byte dataType = data[pointer];
        pointer += DATA_TYPE_LENGTH;

        byte status = data[pointer];
        pointer += STATUS_LENGTH;

        String productKey = bytesToHexString(subArray(data, pointer, PRODUCT_KEY_LENGTH));
        pointer += PRODUCT_KEY_LENGTH;

        String deviceMac = bytesToHexString(subArray(data, pointer, DEVICE_MAC_LENGTH));
        pointer += DEVICE_MAC_LENGTH;

        // Two-byte little-endian values, for example F4 00 gives 244.
        int mtu = parseLittleEndianInt(data, pointer, MTU_LENGTH);
        pointer += MTU_LENGTH;

        int connectInterval = parseLittleEndianInt(data, pointer, CONNECT_INTERVAL_LENGTH);
        pointer += CONNECT_INTERVAL_LENGTH;

        byte role = data[pointer];
        pointer += ROLE_LENGTH;

        byte capability = data[pointer];
        pointer += CAPABILITY_LENGTH;

        byte connectivity = data[pointer];
        pointer += CONNECTIVITY_LENGTH;

        String sdkVersion = bytesToHexString(subArray(data, pointer, SDK_VERSION_LENGTH));

        parseCapability(capability);

        SobLog.d("BluetoothParser", "Data Type: " + dataType);
        SobLog.d("BluetoothParser", "Status: " + status);
        SobLog.sensitive("BluetoothParser", "productKey: " + productKey);
        SobLog.sensitive("BluetoothParser", "deviceMac: " + deviceMac);
        SobLog.d("BluetoothParser", "MTU: " + mtu);
        SobLog.d("BluetoothParser", "Connect Interval: " + connectInterval);
        SobLog.d("BluetoothParser", "Role: " + role);
        SobLog.d("BluetoothParser", "Capability: " + capability);
        SobLog.d("BluetoothParser", "Connectivity: " + connectivity);
        SobLog.d("BluetoothParser", "SDK Version: " + sdkVersion);
    }

    
    /**
     * Each of the eight bits is a separate flag, tested from 0x01 up to 0x80. The byte argument
     * widens with its sign, but the masks only look at the low eight bits.
     */
    private void parseCapability(int capability) {
        boolean supportsA = (capability & 0x01) != 0;
        boolean supportsB = (capability & 0x02) != 0;
        boolean supportsC = (capability & 0x04) != 0;
        boolean supportsD = (capability & 0x08) != 0;
        boolean supportsE = (capability & 0x10) != 0;
        boolean supportsF = (capability & 0x20) != 0;
        boolean supportsG = (capability & 0x40) != 0;
        boolean supportsH = (capability & 0x80) != 0;

        SobLog.d("BluetoothParser", "Supports Feature A: " + supportsA);
        SobLog.d("BluetoothParser", "Supports Feature B: " + supportsB);
        SobLog.d("BluetoothParser", "Supports Feature C: " + supportsC);
        SobLog.d("BluetoothParser", "Supports Feature D: " + supportsD);
        SobLog.d("BluetoothParser", "Supports Feature E: " + supportsE);
        SobLog.d("BluetoothParser", "Supports Feature F: " + supportsF);
        SobLog.d("BluetoothParser", "Supports Feature G: " + supportsG);
        SobLog.d("BluetoothParser", "Supports Feature H: " + supportsH);
    }

    
    /**
     * Two uppercase hex digits per byte, for example 0x0A gives "0A" and -1 gives "FF".
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b)); 
        }
        return sb.toString();
    }

    
    /**
     * The byte at offset is the lowest byte and each later byte is shifted 8 bits further; for
     * example 00 01 gives 256. Masking with 0xFF keeps negative bytes from sign-extending.
     */
    private int parseLittleEndianInt(byte[] data, int offset, int length) {
        int result = 0;
        for (int i = 0; i < length; i++) {
            result |= (data[offset + i] & 0xFF) << (8 * i);
        }
        return result;
    }

    
    /**
     * Copies length bytes starting at offset; the range must lie inside source or System.arraycopy
     * throws.
     */
    private byte[] subArray(byte[] source, int offset, int length) {
        byte[] result = new byte[length];
        System.arraycopy(source, offset, result, 0, length);
        return result;
    }

    
    /**
     * Static form of parseLittleEndianInt with the same arithmetic and result.
     */
    private static int byteArrayToIntLittleEndian(byte[] bytes, int offset, int length) {
        int result = 0;
        for (int i = 0; i < length; i++) {
            result |= (bytes[offset + i] & 0xFF) << (8 * i);
        }
        return result;
    }
    
    /**
     * Reads link settings from a config payload whose byte 1 is the step selector: MTU at 2 to 3,
     * interval at 5, queue at 6 to 9 and cache at 11 to 14. It needs at least 15 bytes, or
     * System.arraycopy throws.
     */
    private void refreshConfig(byte[] datas) {
        byte[] mtu = new byte[2];
        byte[] deviceWindow=new byte[1];
        byte[] msginterval=new byte[1];
        byte[] deviceQueue=new byte[4];
        byte[] groupMsgInterval=new byte[1];
        byte[] deviceCache=new byte[4];
        System.arraycopy(datas,2,mtu,0,2);
        System.arraycopy(datas,4,deviceWindow,0,1);
        System.arraycopy(datas,5,msginterval,0,1);
        System.arraycopy(datas,6,deviceQueue,0,4);
        System.arraycopy(datas,10,groupMsgInterval,0,1);
        System.arraycopy(datas,11,deviceCache,0,4);
        
        int i = ByteTools.little_bytesToInt(deviceQueue);
        int msgInterval = ByteTools.little_bytesToInt(msginterval);
        int i2 = ByteTools.little_bytesToInt(mtu);
        // this. is required because the local deviceCache array shadows the field.
        this.deviceCache = ByteTools.little_bytesToInt(deviceCache);
        // The message interval is divided by 4 with integer division, for example 30 becomes 7.
        BleMsgManager.getInstance().setMsgInterval(msgInterval/4);
        SobLog.d(TAG,"222--mtu="+i2+"--cacheSize="+i+"--interval="+msgInterval+"--deviceCache="+this.deviceCache);
        // Unlike the device info branch of command 79, this sets the MTU unconditionally, so it
        // can raise the value as well as lower it.
        BleMsgManager.getInstance().setMsgMtu(i2);
    }
}
