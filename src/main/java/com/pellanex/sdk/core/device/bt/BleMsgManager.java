/*
 * Frames and paces outgoing Bluetooth LE messages and runs the device auth retry loop through one
 * singleton whose state is shared by caller threads and its own looper thread. Short payloads get
 * a header and command byte and join msgList, which the looper drains one frame per pass into
 * IBtMsgCallback.toSend. Long ones become numbered frames sent in one paced burst and kept by
 * message id, so an acknowledgement can resend the frames it flags as missing or start the next
 * page. Requests and replies with command types other than 79 and 96 are dropped until
 * initSuccess. Text-sync methods chunk strings and send time-stamped commands through
 * BleCommandSender.
 */
package com.pellanex.sdk.core.device.bt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.core.asr.AsrLogger;
import com.pellanex.sdk.core.asr.BleCommandSender;
import com.pellanex.sdk.core.device.bt.api.IBtMsgCallback;
import com.pellanex.sdk.core.device.bt.api.IOnBtInitStateListener;
import com.pellanex.sdk.core.device.bt.entity.BleDeviceInfo;
import com.pellanex.sdk.core.device.bt.entity.BleFileDataAck;
import com.pellanex.sdk.core.device.bt.http.StripWidthTestManage;
import com.pellanex.sdk.core.ntp.NtpTimeSync;
import com.pellanex.sdk.utils.BleDataTool;
import com.pellanex.sdk.utils.SobLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @description 蓝牙发送消息管理对象
 **/
public class BleMsgManager {
    /**
     * Bundle key under which init-related handler messages carry the target BluetoothDeviceBean;
     * the looper tries to read it back for every message it handles.
     */
    public static final String KEY_BLUETOOTH_DEVICE = "BluetoothDeviceBean";
    private static final String TAG = "BleMsgManager";

    private static volatile BleMsgManager sInstance;
    /**
     * Command type of the auth request. It starts at 0x4F (79 decimal), and closeAllTask sets it
     * back to 79. When it equals 96, the retry loop sends a different two-byte payload.
     */
    public static int sBaseCmdAppDeviceAuth = 0x4F;

    public static boolean FEATURE_IS_SYNC_TEXT = false;

    private IBtMsgCallback mIBtMsgCallback;
    private IOnBtInitStateListener mInitStateListener;

    /**
     * Ready single frames. MSG_CHECKSENDMSG always takes index 0, so frames leave in the order
     * they were added.
     */
    private List<byte[]> msgList = Collections.synchronizedList(new ArrayList<byte[]>()); // filled by the senders' threads, drained by the looper
    /**
     * Attempt counter for the MSG_SENDINIT loop. Starting at -1 gives the first cycle eleven sends
     * (values -1 through 9) before failure; the reset to 0 after success or failure gives later
     * cycles ten.
     */
    private int sendInitNum = -1;
    /**
     * Usable frame size in bytes, 498 by default. Payloads shorter than msgMtu - 6 (492 by
     * default) go out as one frame. Longer ones are split into frames carrying msgMtu - 8 data
     * bytes, with the first frame one byte fewer.
     */
    private int msgMtu = 512 - 14;
    /**
     * Message id stamped into headers. It is kept in 0..0xffff by wrapping 0xffff + 1 back to 0.
     */
    private int msgId = 0;
    private final int MSG_SEND = 0x65;
    private final int MSG_CHECKSENDMSG = 0x66;
    private final int MSG_CHECKSLPITSENDMSG = 0x69;
    private final int MSG_SENDSPLIT_TIMEOUT = 0x6a;
    private final int MSG_SENDINIT = 0x6b;
    private final int MSG_RESEND = 0x6c;
    private final int INIT_TIMEOUT = 0x6d;

    /**
     * 同步文字每包最大文字数量
     */
    private static boolean isTextSplitNumInited = false;
    /**
     * Characters per text-sync chunk. It is 48 until initTextSplitNum replaces it from the MTU on
     * the first text-sync call. After that it is not recomputed, even if setMsgMtu later changes
     * the MTU.
     */
    private static int textSplitNum = 48;

    /**
     * 文件分包相关
     */
    private ArrayList<byte[]> msgSplitList = new ArrayList<byte[]>();
    /**
     * True from the moment frames are queued for a burst until the burst handler has sent and
     * cleared them. While it is true, MSG_RESEND drops incoming acknowledgements.
     */
    private boolean isSplitSend = false;
    /**
     * Index of the page of msgSplitMap now in flight; MSG_RESEND advances it once a page is fully
     * acknowledged.
     */
    private int msgSendPage = 0;
    /**
     * Pages built by fillData, mapping page index to its frames. splitIdMap maps the same index to
     * the message id stamped in those frames.
     */
    private HashMap<Integer, ArrayList<byte[]>> msgSplitMap = new HashMap<Integer, ArrayList<byte[]>>();
    private HashMap<Integer, Integer> splitIdMap = new HashMap<Integer, Integer>();
    /**
     * Frames kept per message id after their first send, so MSG_RESEND can pick out the ones an
     * acknowledgement reports missing. Entries go when the last page is acknowledged or when
     * closeAllTask runs.
     */
    private HashMap<Integer, ArrayList<byte[]>> msgListMap = new HashMap<Integer, ArrayList<byte[]>>();
    private MsgLooperThread msgLooperThread;
    private Handler mSendMsgHandle;
    /**
     * Pause in milliseconds after each frame of a burst; with the default 6, a three-frame burst
     * holds the looper for about 18 ms.
     */
    private int msgInterval = 6;
    /**
     * Device of the latest getDeviceInit or sendInit call. It is the fallback for listener
     * callbacks when a handler message carries no device.
     */
    private volatile BluetoothDeviceBean mLastInitTargetDevice;

    /**
     * 初始化是否成功
     */
    public boolean btInitSuccess = false;

    /**
     * 消息发送handle
     */
    public class MsgLooperThread extends Thread {

        private MsgLooperThread() {
        }

        @Override
        public void run() {
            // Creates the Looper for this thread. The Handler built next binds to it, so every
            // case below runs on this one thread in posting order.
            Looper.prepare();

            // mSendMsgHandle is assigned here, on the new thread, some time after start() returns;
            // any code that posts to it needs this line to have run first.
            mSendMsgHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    BluetoothDeviceBean bluetoothDeviceBean = null;

                    // Only init messages are given a Bundle. For the others, getData yields an
                    // empty one and bluetoothDeviceBean stays null, so queued and burst frames are
                    // passed to toSend with a null device.
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        bluetoothDeviceBean = (BluetoothDeviceBean) bundle.getSerializable(KEY_BLUETOOTH_DEVICE);
                    }

                    switch (msg.what) {
                        // Hands one ready frame to the transport callback; nothing is written if
                        // no callback was registered through init.
                        case MSG_SEND:
                            byte[] msgSend = (byte[]) msg.obj;
                            if (msgSend == null) {
                                return;
                            }

                            SobLog.d(TAG, "MSG_SEND---" + ByteTools.byteArrToHex((byte[]) msg.obj));

                            if (mIBtMsgCallback != null) {
                                mIBtMsgCallback.toSend(bluetoothDeviceBean, (byte[]) msg.obj);
                            }
                            break;

                        case MSG_SENDINIT:
                            SobLog.d(TAG, "---MSG_SENDINIT---" + btInitSuccess);

                            // Each pass sends one auth request and reschedules itself after 1 s.
                            // The rescheduled message has no Bundle, so later passes send with a
                            // null device, and a failure report falls back through
                            // resolveInitCallbackDevice.
                            if (sendInitNum < 10) {
                                sendInitNum++;
                                // Goes through the gated three-argument send, which lets 79 and 96
                                // through before init. The payload depends only on whether the
                                // command type is 96.
                                if (sBaseCmdAppDeviceAuth == 96) {
                                    sendRequestMsgNoEncryption(bluetoothDeviceBean, sBaseCmdAppDeviceAuth,
                                        ByteTools.hexToByteArr("0100"));
                                } else {
                                    sendRequestMsgNoEncryption(bluetoothDeviceBean, sBaseCmdAppDeviceAuth,
                                        ByteTools.hexToByteArr("0000"));
                                }

                                // Removing first keeps a single pending retry even when
                                // getDeviceInit had already scheduled one.
                                mSendMsgHandle.removeMessages(MSG_SENDINIT);
                                mSendMsgHandle.sendEmptyMessageDelayed(MSG_SENDINIT, 1000);

                            } else {
                                // Retry budget exhausted: report failure, stop retrying and reset
                                // the counter, so a later sendInit starts a fresh ten-attempt
                                // cycle.
                                if(mInitStateListener != null) {
                                    mInitStateListener.onFail(resolveInitCallbackDevice(bluetoothDeviceBean));
                                }
                                SobLog.d(TAG, "---init fail---");
                                mSendMsgHandle.removeMessages(MSG_SENDINIT);

                                sendInitNum = 0;
                            }
                            break;

                        // Drains msgList one frame per pass. The head goes out as a MSG_SEND
                        // queued ahead of the next MSG_CHECKSENDMSG, so frames keep their order
                        // and other messages can run between them. Removing before re-posting
                        // keeps at most one check pending; an empty list leaves the check that a
                        // sender may have posted for the frame it has just added.
                        case MSG_CHECKSENDMSG:
                            if (msgList.size() > 0) {
                                Message msg1 = new Message();
                                msg1.what = MSG_SEND;
                                msg1.obj = msgList.get(0);
                                mSendMsgHandle.sendMessage(msg1);

                                msgList.remove(0);
                            }

                            SobLog.d(TAG, "MSG_CHECKSENDMSG---" + msgList.size());

                            if (msgList.size() > 0) {
                                mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
                                mSendMsgHandle.sendEmptyMessage(MSG_CHECKSENDMSG);

                            }
                            break;

                        case MSG_CHECKSLPITSENDMSG:
                            // Every burst re-arms a 5 s MSG_SENDSPLIT_TIMEOUT, whose case below
                            // only logs.
                            mSendMsgHandle.removeMessages(MSG_SENDSPLIT_TIMEOUT);
                            mSendMsgHandle.sendEmptyMessageDelayed(MSG_SENDSPLIT_TIMEOUT, 5 * 1000);

                            SobLog.i(TAG, "msgInterval---" + msgInterval + "--size--" + msgSplitList.size());

                            // Holding the manager's lock for the whole burst makes the
                            // synchronized senders wait, so nothing is appended to msgSplitList
                            // while it is walked and cleared.
                            synchronized (BleMsgManager.this) {
                                if (msgSplitList.size() > 0) {
                                    int msgSendSize = -1;
                                    // Sends frames 0 through size - 1 in order, sleeping
                                    // msgInterval ms after each. For example, three frames with
                                    // interval 6 go out at roughly 0, 6 and 12 ms.
                                    while (msgSendSize < msgSplitList.size() - 1) {
                                        msgSendSize++;
                                        if (mIBtMsgCallback != null) {
                                            mIBtMsgCallback.toSend(bluetoothDeviceBean, msgSplitList.get(msgSendSize));
                                        }
                                        if (msgSendSize < msgSplitList.size()) {
                                            try {
                                                Thread.sleep(msgInterval);
                                            } catch (InterruptedException e) {
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    }

                                    // Clearing here ends the burst and lets MSG_RESEND act again;
                                    // the same frames stay reachable for resending through
                                    // msgListMap.
                                    isSplitSend = false;
                                    msgSplitList.clear();

                                    SobLog.d(TAG, "msgSendSize---" + (msgSendSize + 1));
                                }
                            }
                            break;

                        case MSG_RESEND:
                            // An acknowledgement that arrives while a burst is queued or sending
                            // is dropped, not deferred.
                            if (isSplitSend) {
                                return;
                            }

                            // arg1 carries the message id and obj the parsed acknowledgement, as
                            // posted by resendMsg.
                            int resendMsgId = msg.arg1;
                            BleFileDataAck bleFileDataAck = (BleFileDataAck) msg.obj;
                            ArrayList<String> ackFlagResend = bleFileDataAck.getAckFlag();

                            // Ids with no stored frames, such as finished ones or ones cleared by
                            // closeAllTask, are only logged.
                            if (!msgListMap.containsKey(resendMsgId)) {
                                AsrLogger.logDebug("resendMsg----没有找到该msgId的数据记录-", resendMsgId, TAG);
                                return;
                            }

                            ArrayList<byte[]> resendMsgList = new ArrayList<byte[]>();
                            ArrayList<byte[]> msgDatas = msgListMap.get(resendMsgId);

                            int index = 0;
                            SobLog.d(TAG, "resendMsg---resendMsgList---");
                            // Each flag string covers eight frames, and a '0' at position i of
                            // string j marks frame j*8+i as missing. For example, flags "11011111"
                            // and "01" select frames 2 and 8. Any non-digit character makes
                            // parseInt throw.
                            for (int j = 0; j < ackFlagResend.size(); j++) {
                                char[] t = ackFlagResend.get(j).toCharArray();
                                for (int i = 0; i < t.length; i++) {
                                    int nextT = Integer.parseInt(String.valueOf(t[i]));
                                    if (nextT == 0) {
                                        index = j * 8 + i;

                                        // Positions past the stored frame count are ignored, so
                                        // padding bits in the last flag string resend nothing.
                                        if (msgDatas != null && index < msgDatas.size()) {
                                            SobLog.d(TAG, "resendMsg---index---" + index);

                                            resendMsgList.add(msgDatas.get(index));
                                        }
                                    }
                                }
                            }

                            SobLog.d(TAG, "resendMsg---resendMsgList---" + msgDatas.size());

                            // Missing frames are queued for a new burst. The id's record stays, so
                            // a later acknowledgement can ask for them again.
                            if (resendMsgList.size() > 0) {
                                isSplitSend = true;
                                msgSplitList.addAll(resendMsgList);

                            } else {
                                SobLog.d(TAG, "resendMsg---无需重发--" + msgSendPage);
                                // Nothing is missing. The looper answers the acknowledgement at
                                // once, pauses 3 ms, then moves to the next page of a paged
                                // transfer.
                                sendAckrsp(bluetoothDeviceBean, bleFileDataAck, resendMsgId);

                                try {
                                    Thread.sleep(3);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }

                                // Pages come from fillData through sendRequestMsgNoEncryption2.
                                // The next page's frames are queued and recorded under that page's
                                // own id from splitIdMap before the burst is posted below.
                                msgSendPage++;
                                if (msgSplitMap.containsKey(msgSendPage)) {
                                    SobLog.d(TAG, "resendMsg---无需重发--111");
                                    msgSplitList.addAll(msgSplitMap.get(msgSendPage));
                                    msgListMap.put(splitIdMap.get(msgSendPage), msgSplitMap.get(msgSendPage));

                                    if (msgSplitList.size() == 0) {
                                        return;
                                    }

                                    isSplitSend = true;

                                } else {
                                    // No page is left. While the strip width test runs, its next
                                    // batch of pages replaces msgSplitMap and starts from page 0
                                    // under the test's next id; with no batch ready, the test is
                                    // told to move on.
                                    if (StripWidthTestManage.getInstance().isStripWidthTestStart) {
                                        HashMap<Integer, ArrayList<byte[]>> msgSplitMapNext = StripWidthTestManage.getInstance()
                                            .getMsgSplitNextMap();

                                        SobLog.i(TAG, "resendMsg---无需重发--msgSplitNextMap--" + msgSplitMapNext.size());

                                        if (msgSplitMapNext.size() > 0) {
                                            msgSendPage = 0;
                                            msgSplitMap.clear();
                                            msgSplitMap.putAll(msgSplitMapNext);
                                            msgSplitMapNext.clear();

                                            dosendMsg(StripWidthTestManage.getInstance().getNextId());

                                            StripWidthTestManage.getInstance().readyNext();
                                        } else {
                                            StripWidthTestManage.getInstance().next();
                                        }
                                    }

                                    // The finished id's frames are dropped and no burst is posted
                                    // for it.
                                    msgListMap.remove(resendMsgId);

                                    return;
                                }
                            }

                            // Reached after queuing either missing frames or the next page; the
                            // burst handler sends them.
                            mSendMsgHandle.removeMessages(MSG_CHECKSLPITSENDMSG);
                            mSendMsgHandle.sendEmptyMessage(MSG_CHECKSLPITSENDMSG);
                            break;

                        case MSG_SENDSPLIT_TIMEOUT:
                            SobLog.d(TAG, "MSG_SENDSPLIT_TIMEOUT");
                            break;

                        case INIT_TIMEOUT:
                            SobLog.d(TAG, "---INIT_TIMEOUT---");
                            // Reports init failure, with the device resolved through the same
                            // fallbacks as the retry loop.
                            if(mInitStateListener != null) {
                                mInitStateListener.onFail(resolveInitCallbackDevice(bluetoothDeviceBean));
                            }
                            break;
                    }
                }
            };

            Looper.loop();
        }
    }

    /**
     * Starts the looper thread. The handler it owns becomes usable only once that thread has run
     * its first lines.
     */
    public BleMsgManager() {
        SobLog.d(TAG, "-----BleMsgManager---creat--" + msgLooperThread);

        if (msgLooperThread == null) {
            msgLooperThread = new MsgLooperThread();
            msgLooperThread.start();
        }
    }

    /**
     * Creates the shared instance lazily with double-checked locking on the volatile field, so
     * concurrent first calls through here build one manager and one looper thread.
     */
    public static BleMsgManager getInstance() {
        if (sInstance == null) {
            synchronized (BleMsgManager.class) {
                if (sInstance == null) {
                    sInstance = new BleMsgManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Registers the transport callback through which every frame is finally written. A looper
     * thread is started here only if none was created.
     */
    public void init(IBtMsgCallback mIBtMsgCallback) {
        SobLog.d(TAG, "-----BleMsgManager---init--" + msgLooperThread);

        if (msgLooperThread == null) {
            msgLooperThread = new MsgLooperThread();
            msgLooperThread.start();
        }

        this.mIBtMsgCallback = mIBtMsgCallback;
    }

    /**
     * Prefixes the payload with a one-byte encoding of dataType, via a hex-string round trip, and
     * hands it to the three-argument send. The init gate is checked here and again there.
     */
    public void sendRequestMsgNoEncryption(BluetoothDeviceBean bluetoothDeviceBean, int cmdType, int dataType, byte[] msg) {
        if(cmdType != 79 && cmdType != 96
            && !btInitSuccess) {
            return;
        }

        SobLog.d(TAG, "sendRequestMsgNoEncryption--with datatype---"
            + "cmdType-222--" + ByteTools.byteArrToHex(ByteTools.int2Bytes(cmdType, 0x01)) + "--msg--" + msg.length);
        StringBuffer stringBuffer = new StringBuffer();
        byte[] typeByt = ByteTools.little_intToByte(dataType, 0x01);
        stringBuffer.append(ByteTools.byteArrToHex(typeByt));
        stringBuffer.append(ByteTools.byteArrToHex(msg));

        byte[] msgByt = ByteTools.hexToByteArr(stringBuffer.toString());
        sendRequestMsgNoEncryption(bluetoothDeviceBean, cmdType, msgByt);
    }

    /**
     * Send for payloads the device takes in pages. Short payloads are queued like the
     * three-argument send. Longer ones are cut by fillData into pages of at most the device's
     * reported memory, and only page 0 is sent here; MSG_RESEND sends each later page after the
     * previous one is fully acknowledged.
     */
    public synchronized void sendRequestMsgNoEncryption2(BluetoothDeviceBean bluetoothDeviceBean, int cmdType, byte[] msg) {
        if(cmdType != 79 && cmdType != 96
            && !btInitSuccess) {
            return;
        }
        
        // Same wrap as addMsgId: 0xffff is followed by 0.
        msgId++;
        if (msgId > 0xffff) {
            msgId = 0;
        }

        BusinessLogger.logDebug(new StringBuilder("sendRequestMsgNoEncryption--cmdType-222--")
            .append(ByteTools.byteArrToHex(ByteTools.int2Bytes(cmdType, 0x01))).append("--msg--"), msg.length, TAG);

        // With the default MTU of 498, this single-frame path takes payloads of up to 491 bytes.
        if (msg.length < msgMtu - 6) {
            StringBuffer stringBuffer = BleDataTool.getMsgHeader(msgId, false, false);
            byte[] msgHead = ByteTools.hexToByteArr(stringBuffer.toString());
            msgHead = ByteTools.addBytes(msgHead, ByteTools.little_intToByte(cmdType, 0x01));

            byte[] finalMsg = ByteTools.addBytes(msgHead, msg);
            SobLog.d(TAG, "sendRequestMsgNoEncryption--无需分包--send--" + (finalMsg.length > 100 ?
                finalMsg.length : ByteTools.byteArrToHex(finalMsg)));
            msgList.add(finalMsg);

            SobLog.d(TAG, "msgList---" + msgList.size() + "--mFileTransmissionState--");
            if (msgList.size() == 0) {
                return;
            }

            mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
            mSendMsgHandle.sendEmptyMessage(MSG_CHECKSENDMSG);

        } else {
            // Starting a paged transfer discards the previous page table and restarts at page 0.
            // Records of earlier transfers in msgListMap stay.
            msgSplitMap.clear();
            splitIdMap.clear();

            msgSendPage = 0;
            fillData(msg, cmdType, msgSplitMap);

            // Page 0's id comes from splitIdMap, because fillData gives each page a fresh id;
            // msgId is the fallback when no page was built.
            dosendMsg(splitIdMap.containsKey(msgSendPage) ? splitIdMap.get(msgSendPage) : msgId);
        }
    }

    /**
     * Queues the current page's frames for a burst and records them under msgId for resending. It
     * needs msgSplitMap to hold msgSendPage. It is called from the synchronized paged send and
     * from the looper's strip-width hand-off.
     */
    private void dosendMsg(int msgId) {
        msgSplitList.addAll(msgSplitMap.get(msgSendPage));
        msgListMap.put(msgId, msgSplitMap.get(msgSendPage));

        // An empty page leaves isSplitSend unchanged and posts no burst.
        if (msgSplitList.size() == 0) {
            return;
        }

        isSplitSend = true;

        SobLog.d(TAG, "fram-msgSplitList-222-" + msgSplitList.size());

        mSendMsgHandle.sendEmptyMessage(MSG_CHECKSLPITSENDMSG);
    }

    /**
     * General request send. It takes a fresh message id, then either queues one frame for the
     * ordered drain, or cuts the payload into numbered frames that go out as one burst and are
     * kept under that id for resending.
     */
    public synchronized void sendRequestMsgNoEncryption(BluetoothDeviceBean bluetoothDeviceBean, int cmdType, byte[] msg) {
        SobLog.d(TAG, "sendRequestMsgNoEncryption--btInitState--" + btInitSuccess);

        if(cmdType != 79 && cmdType != 96
            && !btInitSuccess) {
            return;
        }

        // Taken after the gate, so dropped messages consume no id.
        addMsgId();

        BusinessLogger.logDebug(new StringBuilder("sendRequestMsgNoEncryption--cmdType-222--")
            .append(ByteTools.byteArrToHex(ByteTools.int2Bytes(cmdType, 0x01))).append("--msg--"), msg.length, TAG);

        if (msg.length < msgMtu - 6) {
            // Single frame: the header for the id, one command byte, then the payload.
            StringBuffer stringBuffer = BleDataTool.getMsgHeader(msgId, false, false);
            byte[] msgHead = ByteTools.hexToByteArr(stringBuffer.toString());
            msgHead = ByteTools.addBytes(msgHead, ByteTools.little_intToByte(cmdType, 0x01));

            byte[] finalMsg = ByteTools.addBytes(msgHead, msg);
            SobLog.d(TAG, "sendRequestMsgNoEncryption--无需分包--send--" + (finalMsg.length > 100 ?
                finalMsg.length : ByteTools.byteArrToHex(finalMsg)));
            msgList.add(finalMsg);

            SobLog.d(TAG, "msgList---" + msgList.size() + "--mFileTransmissionState--");
            if (msgList.size() != 0) {
                mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
                mSendMsgHandle.sendEmptyMessage(MSG_CHECKSENDMSG);
            }

            if (cmdType == 127 && msg[0] == 0x00) {
                byte serviceId = msg[1];
            }

            return;
        }

        // Split path. Each frame is the split header, then the last frame index and this frame's
        // index (one byte each), then data. Frame 0 also carries cmdType, which is why it has one
        // data byte fewer.
        BusinessLogger.logDebug(new StringBuilder("--split send--"), msg.length, TAG);
        int mtu = this.msgMtu;
        int frameDataSize = mtu - 8;
        // 首包多带一个字节的cmdType
        int firstFrameDataSize = mtu - 9;
        // Worked example at the default MTU of 498: a 1000-byte payload puts 489 bytes in frame 0
        // and leaves 511. 511/490 + 1 = 2 and 511 % 490 = 21, so a third frame of 21 bytes is
        // added (489 + 490 + 21 = 1000). At 979 bytes the remainder is 0 and two frames suffice.
        int overByteLen = msg.length - firstFrameDataSize;
        int frameTotal = overByteLen / frameDataSize + 1;
        int lastFrameLen = overByteLen % frameDataSize;
        if (lastFrameLen != 0) {
            frameTotal += 1;
        }

        AsrLogger.logDebug("frameTotal---", frameTotal, TAG);

        byte[] msgHead = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(msgId, false, true).toString());
        ArrayList<byte[]> msgDatas = new ArrayList<byte[]>();
        int offset = 0;
        for (int i = 0; i < frameTotal; i++) {
            int lastIndex = frameTotal - 1;
            byte[] frameHead = ByteTools.addBytes(ByteTools.addBytes(msgHead, ByteTools.int2Bytes(lastIndex, 0x01)),
                ByteTools.int2Bytes(i, 0x01));
            byte[] bytes = new byte[frameDataSize];
            if (i == 0) {
                bytes = new byte[firstFrameDataSize];
                frameHead = ByteTools.addBytes(frameHead, ByteTools.int2Bytes(cmdType, 0x01));
            }
            // Only a non-zero remainder shortens the last frame; otherwise every frame after the
            // first carries frameDataSize bytes.
            if (lastFrameLen != 0 && i == lastIndex) {
                bytes = new byte[lastFrameLen];
            }

            // offset advances by each frame's length, so the frames cover the payload once, in
            // order.
            System.arraycopy(msg, offset, bytes, 0, bytes.length);
            offset += bytes.length;

            byte[] finalMsg = ByteTools.addBytes(frameHead, bytes);
            SobLog.d(TAG, "splitMsgData----len-" + finalMsg.length);
            msgDatas.add(finalMsg);
            msgSplitList.add(finalMsg);
        }

        // Frames are kept here for resending and were also appended to msgSplitList, which may
        // still hold frames of an earlier burst that has not run yet.
        msgListMap.put(msgId, msgDatas);

        SobLog.d(TAG, "msgSplitList---" + msgSplitList.size() + "--mFileTransmissionState--");
        if (msgSplitList.size() == 0) {
            return;
        }

        isSplitSend = true;

        mSendMsgHandle.removeMessages(MSG_CHECKSLPITSENDMSG);
        mSendMsgHandle.sendEmptyMessage(MSG_CHECKSLPITSENDMSG);
    }

    /**
     * Reply send under a caller-supplied id, which is not advanced. cmdType -1 leaves out the
     * command byte. cmdType 255 skips the queue and calls the transport directly on the calling
     * thread. Anything else is framed like the request send.
     */
    public synchronized void sendAnswerMsgNoEncryption(BluetoothDeviceBean bluetoothDeviceBean, int cmdType, int msgId, byte[] msg) {
        if(cmdType != 79 && cmdType != 96
            && !btInitSuccess) {
            return;
        }

        BusinessLogger.logDebug(new StringBuilder("sendAnswerMsgNoEncryption--cmdType-222--")
            .append(ByteTools.byteArrToHex(ByteTools.int2Bytes(cmdType, 0x01))).append("--msg--"), msg.length, TAG);

        int mtu = this.msgMtu;
        if (msg.length < mtu - 6) {
            byte[] msgHead = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(msgId, false, false).toString());
            // cmdType为-1时不带命令字
            if (cmdType != -1) {
                msgHead = ByteTools.addBytes(msgHead, ByteTools.little_intToByte(cmdType, 0x01));
            }
            byte[] finalMsg = ByteTools.addBytes(msgHead, msg);

            // This is the path sendAckrsp takes from the looper thread, so acknowledgements are
            // written ahead of anything still queued.
            if (cmdType == 255) {
                SobLog.d(TAG, "ack--send--" + ByteTools.byteArrToHex(finalMsg));
                if (mIBtMsgCallback != null) {
                    mIBtMsgCallback.toSend(bluetoothDeviceBean, finalMsg);
                }
                return;
            }

            SobLog.d(TAG, "sendAnswerMsgNoEncryption--无需分包--send--" + (finalMsg.length > 100 ?
                finalMsg.length : ByteTools.byteArrToHex(finalMsg)));
            msgList.add(finalMsg);

            SobLog.d(TAG, "msgList---" + msgList.size());
            if (msgList.size() == 0) {
                return;
            }

            mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
            mSendMsgHandle.sendEmptyMessage(MSG_CHECKSENDMSG);
            return;
        }

        // Same split arithmetic as the request send; with cmdType -1, frame 0 still holds only mtu
        // - 9 data bytes even though no command byte is added.
        int frameDataSize = mtu - 8;
        // 首包多带一个字节的cmdType
        int firstFrameDataSize = mtu - 9;
        int overByteLen = msg.length - firstFrameDataSize;
        int frameTotal = overByteLen / frameDataSize + 1;
        int lastFrameLen = overByteLen % frameDataSize;
        if (lastFrameLen != 0) {
            frameTotal += 1;
        }

        SobLog.d(TAG, "frameTotal---" + frameTotal);

        byte[] msgHead = ByteTools.hexToByteArr(BleDataTool.getMsgHeader(msgId, false, true).toString());
        ArrayList<byte[]> msgDatas = new ArrayList<byte[]>();
        int offset = 0;
        for (int i = 0; i < frameTotal; i++) {
            int lastIndex = frameTotal - 1;
            byte[] frameHead = ByteTools.addBytes(ByteTools.addBytes(msgHead, ByteTools.int2Bytes(lastIndex, 0x01)),
                ByteTools.int2Bytes(i, 0x01));
            byte[] bytes = new byte[frameDataSize];
            if (i == 0) {
                bytes = new byte[firstFrameDataSize];
                if (cmdType != -1) {
                    frameHead = ByteTools.addBytes(frameHead, ByteTools.int2Bytes(cmdType, 0x01));
                }
            }
            if (lastFrameLen != 0 && i == lastIndex) {
                bytes = new byte[lastFrameLen];
            }

            System.arraycopy(msg, offset, bytes, 0, bytes.length);
            offset += bytes.length;

            byte[] finalMsg = ByteTools.addBytes(frameHead, bytes);
            SobLog.d(TAG, "splitMsgData----" + finalMsg.length);
            msgDatas.add(finalMsg);
            msgSplitList.add(finalMsg);
        }

        msgListMap.put(msgId, msgDatas);

        SobLog.d(TAG, "msgSplitList---" + msgSplitList.size() + "--mFileTransmissionState--");
        if (msgSplitList.size() == 0) {
            return;
        }

        isSplitSend = true;

        mSendMsgHandle.removeMessages(MSG_CHECKSLPITSENDMSG);
        mSendMsgHandle.sendEmptyMessage(MSG_CHECKSLPITSENDMSG);
    }

    /**
     * 通过应答来重传指定的msg
     */
    public void resendMsg(int msgId, ArrayList<String> ackFlags, BleFileDataAck bleFileDataAck) {
        // Moves acknowledgement handling onto the looper thread, so it never interleaves with a
        // burst. The flags acted on are read from bleFileDataAck; ackFlags itself is only logged.
        SobLog.d(TAG, "resendMsg----" + ackFlags.toString() + "--isSplitSend--" + isSplitSend + "--msgId--" + msgId);

        Message msg = new Message();
        msg.obj = bleFileDataAck;
        msg.arg1 = msgId;
        msg.what = MSG_RESEND;
        mSendMsgHandle.sendMessage(msg);
    }

    /**
     * 发送应答包
     */
    private void sendAckrsp(BluetoothDeviceBean bluetoothDeviceBean, BleFileDataAck bleFileDataAck, int msgId) {
        // Builds the acknowledgement reply: a command byte taken from the ack, then a 16-bit value
        // whose top two bits are 1 and whose other 14 bits are the ack's sequence string.
        SobLog.i(TAG, "sendAckrsp--");

        // The sequence string must hold at least 14 bit characters, or substring(8, 16) throws.
        // Bits 0-7 become b[1] and bits 8-15 become b[0], so the low byte comes first.
        StringBuffer sendBleDatas = new StringBuffer("11");
        sendBleDatas.append(bleFileDataAck.getAckSeq());
        byte[] b = new byte[2];
        b[1] = ByteTools.bitToByte(sendBleDatas.substring(0, 8));
        b[0] = ByteTools.bitToByte(sendBleDatas.substring(8, 16));

        b = ByteTools.addBytes(ByteTools.little_intToByte(bleFileDataAck.getAckCmdType(), 1), b);

        // Sent with cmdType 255, so it goes out at once under the acknowledged message's id, still
        // subject to the init gate.
        sendAnswerMsgNoEncryption(bluetoothDeviceBean, 255, msgId, b);
    }

    /**
     * Cuts msg into pages of at most the device's reported memory size, each under a new message
     * id, and cuts each page into frames of msgMtu - 8 bytes. The command byte sits at the front
     * of each page's data rather than in a header. Fills resendMsgMap and splitIdMap, both keyed
     * by page index.
     */
    private void fillData(byte[] msg, int cmdType, HashMap<Integer, ArrayList<byte[]>> resendMsgMap) {
        SobLog.d(TAG, "--split send--" + msg.length);
        BusinessLogger.logDebug(new StringBuilder("sendFileData----需要分包发送--"), msg.length, TAG);

        ArrayList<byte[]> msgDatas = new ArrayList<byte[]>();
        byte[] msgHead;
        byte[] finalMsg;
        StringBuffer stringBuffer;

        int maxSize = msgMtu - 8;
        BleDeviceInfo deviceInfo = BtMsgReceiverHandler.getInstance().getBleDeviceInfo();
        // Without device info, or with a memory size of 0 or less, the whole payload becomes one
        // page.
        int maxSize2 = deviceInfo != null && deviceInfo.getDeviceMemory() > 0 ? deviceInfo.getDeviceMemory() : msg.length;
        // Example: 2000 bytes with a reported memory of 1024 give pages of 1024 and 976 bytes.
        // With the command byte these become 1025 and 977 bytes, framed as 490+490+45 and 490+487
        // at the default MTU.
        int page = msg.length / maxSize2;
        if (msg.length % maxSize2 != 0) {
            page += 1;
        }

        SobLog.d(TAG, "start--frame-bytes--groupPage--" + page + "--maxSize--"
            + maxSize2);

        for (int j = 0; j < page; j++) {
            int smsgId = addMsgId();
            stringBuffer = BleDataTool.getMsgHeader(smsgId, false, true);
            byte[] data = new byte[maxSize2];
            // Only a last page with a remainder is shorter; an exact multiple gives equal pages.
            if (msg.length % maxSize2 != 0 && j == page - 1) {
                data = new byte[msg.length - (j * maxSize2)];
            }
            System.arraycopy(msg, j * maxSize2, data, 0, data.length);

            byte[] cmd = new byte[1];
            cmd[0] = ByteTools.int2Bytes(cmdType, 0x01)[0];
            data = ByteTools.addBytes(cmd, data);

            SobLog.d(TAG, "fram-bytes-pageall-" + data.length);

            //分包
            msgDatas = new ArrayList<byte[]>();
            // The frame count is the ceiling of the page length over maxSize. Each frame header
            // repeats the page's id, then the last frame index and this frame's index.
            int frameMaxSize2 = data.length / maxSize;
            if (data.length % maxSize != 0) {
                frameMaxSize2 += 1;
            }

            SobLog.d(TAG, "fram-key--" + j + "--frameTotal--" + frameMaxSize2);
            int overLen = 0;
            for (int i = 0; i < frameMaxSize2; i++) {
                msgHead = ByteTools.hexToByteArr(stringBuffer.toString());
                msgHead = ByteTools.addBytes(msgHead, ByteTools.int2Bytes(frameMaxSize2 - 1, 0x01));
                msgHead = ByteTools.addBytes(msgHead, ByteTools.int2Bytes(i, 0x01));
                byte[] dataPage = new byte[maxSize];

                int over = data.length % maxSize;
                if (over != 0 && i == frameMaxSize2 - 1) {
                    dataPage = new byte[over];
                }
                System.arraycopy(data, overLen, dataPage, 0, dataPage.length);

                overLen += dataPage.length;
                finalMsg = ByteTools.addBytes(msgHead, dataPage);
                msgDatas.add(finalMsg);
            }

            resendMsgMap.put(j, msgDatas);
            splitIdMap.put(j, smsgId);
        }

    }

    /**
     * 文字同步
     */
    public synchronized void synchronizedMsgToDevice0(String msg, int timeOutSecond, boolean needDismissAfterEnd,
                                                      int textType, int textId, int textAttribute) {
        // Kind-0 text send. It sizes chunks on first use and does nothing when text sync is
        // disabled. Text longer than textSplitNum characters goes out as consecutive chunks.
        initTextSplitNum();
        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        // Length counts UTF-16 chars. A text of exactly textSplitNum chars still goes as one
        // message here.
        if (msg.length() <= textSplitNum) {
            synchronizedMsgToDevice0_2(msg, timeOutSecond, needDismissAfterEnd, textType, textId, textAttribute);

        } else {
            // Chunking example with textSplitNum 158: 400 chars give 2 full pages plus one of 84
            // chars, taken as [0,158), [158,316) and [316,400).
            int pageSize = msg.length() / textSplitNum;
            if (msg.length() % textSplitNum != 0) {
                pageSize += 1;
            }

            String splitMsg;
            for (int i = 0; i < pageSize; i++) {
                if (msg.length() % textSplitNum != 0 && i == pageSize - 1) {
                    splitMsg = msg.substring(i * textSplitNum, i * textSplitNum + (msg.length() % textSplitNum));
                } else {
                    splitMsg = msg.substring(i * textSplitNum, (i + 1) * textSplitNum);
                }

                BusinessErrorLogger.logError("synchronizedMsgToDevice0--", splitMsg, TAG);
                // For chunks, the chunk index and the chunk count take the places of textId and
                // textAttribute in the sent command.
                synchronizedMsgToDevice0_2(splitMsg, timeOutSecond, needDismissAfterEnd, textType, i, pageSize);
            }
        }
    }

    /**
     * Builds one kind-0 text command and hands it to BleCommandSender with command 75. The layout
     * is: the 9-byte time-stamped head, a zero byte, textType as 2 little-endian bytes, the
     * dismiss flag, the low bytes of textId and textAttribute, timeOutSecond as 2 bytes, the text
     * length as 2 bytes, then the text in the default charset.
     */
    public synchronized void synchronizedMsgToDevice0_2(String msg, int timeOutSecond, boolean needDismissAfterEnd,
                                                        int textType, int textId, int textAttribute) {
        SobLog.d(TAG, "enableCang--" + StarBurstSdk.getInstance().getEnableTextSync() + "--" + msg);

        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        byte[] textCmdHead0 = getHead(0);
        byte[] textCmdMidBase0 = new byte[]{0};
        byte[] physcialSelectBytes0 = ByteTools.little_intToByte(textType, 0x02);
        byte[] needDismissAfterEndBytes0 = new byte[]{(byte) (needDismissAfterEnd ? 1 : 0)};
        byte[] prioritySourceBytes0 = new byte[]{(byte) (textId & 0xFF)};
        byte[] payloadTypeBytes0 = new byte[]{(byte) (textAttribute & 0xFF)};
        byte[] timeOutSecondBytes0 = ByteTools.little_intToByte(timeOutSecond, 0x02);//低字节数据在前，高字节在后
        byte[] textContext0 = msg.getBytes();
        // The length field counts encoded bytes, not characters, so multi-byte text makes it
        // larger than msg.length().
        byte[] textSize0 = ByteTools.little_intToByte(textContext0.length, 0x02);

        byte[] configTextMsg0 = ByteTools.concatAll(textCmdHead0, textCmdMidBase0, physcialSelectBytes0, needDismissAfterEndBytes0,
            prioritySourceBytes0, payloadTypeBytes0, timeOutSecondBytes0, textSize0, textContext0);

        BleCommandSender.sendCommand(this, 75, configTextMsg0);
    }

    /**
     * 文字同步
     */
    public synchronized void synchronizedMsgToDevice1(boolean isNav, String msg, boolean needDismissAfterEnd,
                                                      int timeOutSecond, int textType, int textId) {
        // Kind-1 text send. An empty or null text is sent, as an empty string, only when
        // needDismissAfterEnd is set.
        initTextSplitNum();
        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        if (TextUtils.isEmpty(msg) && !needDismissAfterEnd) {
            return;
        }

        if(msg == null) {
            msg = "";
        }
        // Unlike kinds 0 and 3, this uses <, so text of exactly textSplitNum chars goes through
        // the loop as one chunk with index 0 and count 1.
        if (msg.length() < textSplitNum) {
            synchronizedMsgToDevice1_2(isNav, msg, needDismissAfterEnd, timeOutSecond, textType, textId);

        } else {
            int pageSize = msg.length() / textSplitNum;
            if (msg.length() % textSplitNum != 0) {
                pageSize += 1;
            }

            String splitMsg;
            for (int i = 0; i < pageSize; i++) {
                if (msg.length() % textSplitNum != 0 && i == pageSize - 1) {
                    splitMsg = msg.substring(i * textSplitNum, i * textSplitNum + (msg.length() % textSplitNum));
                } else {
                    splitMsg = msg.substring(i * textSplitNum, (i + 1) * textSplitNum);
                }

                BusinessErrorLogger.logError("synchronizedMsgToDevice1--", splitMsg, TAG);
                // Chunks send their index and count in the textType and textId positions.
                synchronizedMsgToDevice1_2(isNav, splitMsg, needDismissAfterEnd, timeOutSecond, i, pageSize);
            }
        }
    }

    /**
     * Kind-1 layout: head, then a byte that is 1 when isNav is false and 0 when it is true, then
     * timeOutSecond as 2 bytes, the dismiss flag, the textType and textId bytes, two zero bytes,
     * the text length, and the text.
     */
    public synchronized void synchronizedMsgToDevice1_2(boolean isNav, String msg, boolean needDismissAfterEnd,
                                                        int timeOutSecond, int textType, int textId) {
        SobLog.d(TAG, "enableCang--" + StarBurstSdk.getInstance().getEnableTextSync() + "--" + msg);

        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        byte[] textCmdHead1 = getHead(1);
        byte[] textCmdMidBase1 = new byte[]{!isNav ? (byte) 1 : (byte) 0};
        byte[] physcialSelectBytes1 = ByteTools.little_intToByte(timeOutSecond, 0x02);
        byte[] needDismissAfterEndBytes1 = new byte[]{(byte) (needDismissAfterEnd ? 1 : 0)};
        byte[] prioritySourceBytes1 = new byte[]{(byte) (textType & 0xFF)};
        byte[] payloadTypeBytes1 = new byte[]{(byte) (textId & 0xFF)};
        byte[] timeOutSecondBytes1 = ByteTools.little_intToByte(0, 0x02);//低字节数据在前，高字节在后
        byte[] textContext1 = msg.getBytes();
        byte[] textSize1 = ByteTools.little_intToByte(textContext1.length, 0x02);

        byte[] configTextMsg1 = ByteTools.concatAll(textCmdHead1, textCmdMidBase1, physcialSelectBytes1, needDismissAfterEndBytes1,
            prioritySourceBytes1, payloadTypeBytes1, timeOutSecondBytes1, textSize1, textContext1);

        BleCommandSender.sendCommand(this, 75, configTextMsg1);
    }

    /**
     * 文字同步
     */
    public synchronized void synchronizedMsgToDevice2(int textType, int priority, int textAttribute,
                                                      boolean needDismissAfterEnd, int timeOutSecond,
                                                      int textClass, String msg) {
        // Kind-2 text send, with the same empty-text rule and < boundary as kind 1.
        initTextSplitNum();
        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        if (TextUtils.isEmpty(msg) && !needDismissAfterEnd) {
            return;
        }

        if(msg == null) {
            msg = "";
        }
        if (msg.length() < textSplitNum) {
            synchronizedMsgToDevice2_2(textType, priority, textAttribute, needDismissAfterEnd, timeOutSecond, textClass, msg);
        } else {
            int pageSize = msg.length() / textSplitNum;
            if (msg.length() % textSplitNum != 0) {
                pageSize += 1;
            }

            String splitMsg;
            for (int i = 0; i < pageSize; i++) {
                if (msg.length() % textSplitNum != 0 && i == pageSize - 1) {
                    splitMsg = msg.substring(i * textSplitNum, i * textSplitNum + (msg.length() % textSplitNum));
                } else {
                    splitMsg = msg.substring(i * textSplitNum, (i + 1) * textSplitNum);
                }

                BusinessErrorLogger.logError("synchronizedMsgToDevice2--", splitMsg, TAG);
                // Chunks send their index and count as timeOutSecond and textClass.
                synchronizedMsgToDevice2_2(textType, priority, textAttribute, needDismissAfterEnd, i, pageSize, splitMsg);
            }
        }
    }

    /**
     * Kind-2 layout: head, textType byte, textAttribute as 2 bytes, dismiss flag, timeOutSecond
     * and textClass bytes, priority as 2 bytes, text length as 2 bytes, then the text.
     */
    public synchronized void synchronizedMsgToDevice2_2(int textType, int priority, int textAttribute,
                                                        boolean needDismissAfterEnd, int timeOutSecond,
                                                        int textClass, String msg) {
        SobLog.d(TAG, "enableCang--" + StarBurstSdk.getInstance().getEnableTextSync() + "--" + msg);

        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        byte[] textCmdHead2 = getHead(2);
        byte[] textCmdMidBase2 = ByteTools.concatAll(new byte[]{(byte) (textType & 0xFF)}, ByteTools.little_intToByte(textAttribute, 0x02));
        byte[] prioritySourceBytes2 = new byte[]{(byte) (needDismissAfterEnd ? 1 : 0)};
        byte[] payloadTypeBytes2 = new byte[]{(byte) (timeOutSecond & 0xFF)};
        byte[] timeOutSecondBytes2 = new byte[]{(byte) (textClass & 0xFF)};
        byte[] textContext2 = msg.getBytes();
        byte[] textSize2 = ByteTools.little_intToByte(priority, 0x02);//低字节数据在前，高字节在后
        byte[] msgBytes = ByteTools.little_intToByte(textContext2.length, 0x02);

        byte[] configTextMsg2 = ByteTools.concatAll(textCmdHead2, textCmdMidBase2, prioritySourceBytes2, payloadTypeBytes2,
            timeOutSecondBytes2, textSize2, msgBytes, textContext2);

        BleCommandSender.sendCommand(this, 75, configTextMsg2);
    }

    /**
     * 文字同步
     */
    public synchronized void synchronizedMsgToDevice3(String name, int code, boolean needDismissAfterEnd,
                                                      int timeOutSecond, int textAttribute, int textType) {
        // Kind-3 send of name. name must not be null, since its length is read without a check.
        initTextSplitNum();
        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        if (name.length() <= textSplitNum) {
            synchronizedMsgToDevice3_2(name, code, needDismissAfterEnd, timeOutSecond, textAttribute, textType);
            SobLog.d(TAG, "synchronizedMsgToDevice3--" + name);

        } else {
            int pageSize = name.length() / textSplitNum;
            if (name.length() % textSplitNum != 0) {
                pageSize += 1;
            }

            String splitMsg;
            for (int i = 0; i < pageSize; i++) {
                if (name.length() % textSplitNum != 0 && i == pageSize - 1) {
                    splitMsg = name.substring(i * textSplitNum, i * textSplitNum + (name.length() % textSplitNum));
                } else {
                    splitMsg = name.substring(i * textSplitNum, (i + 1) * textSplitNum);
                }

                BusinessErrorLogger.logError("synchronizedMsgToDevice3--", splitMsg, TAG);
                // Chunks send their index and count as textAttribute and textType.
                synchronizedMsgToDevice3_2(splitMsg, code, needDismissAfterEnd, timeOutSecond, i, pageSize);
            }
        }
    }

    /**
     * Kind-3 layout: head, zero byte, timeOutSecond as 2 bytes, dismiss flag, textAttribute and
     * textType bytes, code as 2 bytes, name length as 2 bytes, then the name.
     */
    public synchronized void synchronizedMsgToDevice3_2(String name, int code, boolean needDismissAfterEnd,
                                                        int timeOutSecond, int textAttribute, int textType) {
        SobLog.d(TAG, "enableCang--" + StarBurstSdk.getInstance().getEnableTextSync() + "--" + name);

        if(!StarBurstSdk.getInstance().getEnableTextSync()) {
            return;
        }

        byte[] textCmdHead3 = getHead(3);
        byte[] textCmdMidBase3 = new byte[]{0};
        byte[] physcialSelectBytes3 = ByteTools.little_intToByte(timeOutSecond, 0x02);
        byte[] needDismissAfterEndBytes3 = new byte[]{(byte) (needDismissAfterEnd ? 1 : 0)};
        byte[] prioritySourceBytes3 = new byte[]{(byte) (textAttribute & 0xFF)};
        byte[] payloadTypeBytes3 = new byte[]{(byte) (textType & 0xFF)};
        byte[] timeOutSecondBytes3 = ByteTools.little_intToByte(code, 0x02);//低字节数据在前，高字节在后
        byte[] textContext3 = name.getBytes();
        byte[] textSize3 = ByteTools.little_intToByte(textContext3.length, 0x02);

        byte[] configTextMsg3 = ByteTools.concatAll(textCmdHead3, textCmdMidBase3, physcialSelectBytes3, needDismissAfterEndBytes3,
            prioritySourceBytes3, payloadTypeBytes3, timeOutSecondBytes3, textSize3, textContext3);

        BleCommandSender.sendCommand(this, 75, configTextMsg3);
    }

    /**
     * Also read by initTextSplitNum, once, to size text chunks.
     */
    public int getMsgMtu() {
        BusinessLogger.logDebug(new StringBuilder("BleMsgManager getMsgMtu---"), msgMtu, TAG);

        return msgMtu;
    }

    /**
     * 设置初始化状态监听
     */
    public void sendDeviceInit(IOnBtInitStateListener onBtInitStateListener) {
        // Only stores the listener that init success and failure are reported to; it sends
        // nothing.
        this.mInitStateListener = onBtInitStateListener;
    }

    /**
     * 发送device初始化消息
     */
    public void getDeviceInit(BluetoothDeviceBean bluetoothDeviceBean) {
        // Sends the auth request once now. If initSuccess has not cancelled it within 6 s, the
        // MSG_SENDINIT retry loop then starts for this device.
        this.mLastInitTargetDevice = bluetoothDeviceBean;

        BleMsgManager.getInstance().sendRequestMsgNoEncryption2(bluetoothDeviceBean,
            BleMsgManager.sBaseCmdAppDeviceAuth, ByteTools.hexToByteArr("F10000"));

        mSendMsgHandle.removeMessages(INIT_TIMEOUT);
        Message msgTimeOut = mSendMsgHandle.obtainMessage(MSG_SENDINIT);
        Bundle msgBundle = new Bundle();
        msgBundle.putSerializable(KEY_BLUETOOTH_DEVICE, bluetoothDeviceBean);
        msgTimeOut.setData(msgBundle);
        mSendMsgHandle.sendMessageDelayed(msgTimeOut, 6 * 1000);
    }

    /**
     * 蓝牙的初始化消息
     */
    public void sendInit(BluetoothDeviceBean bluetoothDeviceBean) {
        // Starts the retry loop at once: it cancels pending init messages and posts a MSG_SENDINIT
        // whose Bundle gives the first attempt its device.
        this.mLastInitTargetDevice = bluetoothDeviceBean;

        mSendMsgHandle.removeMessages(INIT_TIMEOUT);

        mSendMsgHandle.removeMessages(MSG_SENDINIT);
        Message msgTimeOut = mSendMsgHandle.obtainMessage(MSG_SENDINIT);
        Bundle msgBundle = new Bundle();
        msgBundle.putSerializable(KEY_BLUETOOTH_DEVICE, bluetoothDeviceBean);
        msgTimeOut.setData(msgBundle);
        mSendMsgHandle.sendMessage(msgTimeOut);
    }

    /**
     * Advances the header id and returns it, wrapping 0xffff to 0. It has no lock of its own; the
     * shown callers already hold the manager lock.
     */
    public int addMsgId() {
        msgId++;
        if (msgId > 0xffff) {
            msgId = 0;
        }
        return msgId;
    }

    /**
     * Marks init as done, cancels the retry loop and resets its counter, so a later sendInit gets
     * a full ten attempts. The listener is told before the send gate opens.
     */
    public void initSuccess(BluetoothDeviceBean bluetoothDeviceBean) {
        if(mInitStateListener != null) {
            mInitStateListener.onSuccess(resolveInitCallbackDevice(bluetoothDeviceBean));
        }
        SobLog.d(TAG, "---init success---");
        btInitSuccess = true;

        mSendMsgHandle.removeMessages(MSG_SENDINIT);

        sendInitNum = 0;
    }

    /**
     * Returns to the pre-init state: sends are gated again, ids restart, queued frames and resend
     * records are dropped, the auth command type goes back to 79, and all pending handler messages
     * are removed.
     */
    public void closeAllTask() {
        btInitSuccess = false;
        sendInitNum = 0;
        sBaseCmdAppDeviceAuth = 79;
        msgId = 0;
        msgList.clear();
        msgListMap.clear();
        msgSplitList.clear();
        isSplitSend = false;

        // The handler does not exist until the looper thread has run its first lines.
        if (mSendMsgHandle == null) {
            return;
        }
        mSendMsgHandle.removeMessages(MSG_SEND);
        mSendMsgHandle.removeMessages(MSG_CHECKSLPITSENDMSG);
        mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
        mSendMsgHandle.removeCallbacksAndMessages(null);
    }

    /**
     * Re-posts the drain of msgList when frames are waiting; an empty list posts nothing.
     */
    public void continueSendMsg() {
        SobLog.d(TAG, "continueSendMsg----");
        if (msgList.size() > 0) {
            mSendMsgHandle.removeMessages(MSG_CHECKSENDMSG);
            mSendMsgHandle.sendEmptyMessage(MSG_CHECKSENDMSG);
        }
    }

    /**
     * Caps the MTU at 515 (600 becomes 515) with no lower bound. The new value applies to later
     * sends, but not to textSplitNum once that has been set.
     */
    public void setMsgMtu(int msgMtu) {
        AsrLogger.logDebug("BleMsgManager setMsgMtu---", msgMtu, TAG);

        if (msgMtu > 512 + 3) {
            msgMtu = 512 + 3;
        }

        this.msgMtu = msgMtu;
    }

    public void setMsgInterval(int msgInterval) {
        this.msgInterval = msgInterval;
    }

    /**
     * Builds the 9-byte text head: a zero byte, the type, a zero byte, then six bytes of
     * NTP-adjusted local time. These are the two-digit year, month, day, hour, minute and second,
     * each stored as its decimal value, so minute 07 becomes 0x07.
     */
    private byte[] getHead(int type) {
        byte[] head = new byte[3];
        head[1] = (byte) (type & 0xFF);

        byte[] textCmdHead2;

        String resultTime = new SimpleDateFormat("yy-MM-dd-HH-mm-ss").format(NtpTimeSync.getAdjustedTime());

        head[2] = (byte) (0x00 & 0xFF);

        String[] timeStrs = resultTime.split("-");
        byte[] headTime = new byte[6];
        headTime[0] = (byte) (Integer.parseInt(timeStrs[0]) & 0xFF);//年
        headTime[1] = (byte) (Integer.parseInt(timeStrs[1]) & 0xFF);//月
        headTime[2] = (byte) (Integer.parseInt(timeStrs[2]) & 0xFF);//日
        headTime[3] = (byte) (Integer.parseInt(timeStrs[3]) & 0xFF);//时
        headTime[4] = (byte) (Integer.parseInt(timeStrs[4]) & 0xFF);//分
        headTime[5] = (byte) (Integer.parseInt(timeStrs[5]) & 0xFF);//秒

        textCmdHead2 = ByteTools.concatAll(head, headTime);
        return textCmdHead2;
    }

    /**
     * Picks the device for listener callbacks: the message's own device, else the last init
     * target, else the master device from ConnectedDeviceManager.
     */
    private BluetoothDeviceBean resolveInitCallbackDevice(BluetoothDeviceBean bluetoothDeviceBean) {
        if(bluetoothDeviceBean != null) {
            return bluetoothDeviceBean;
        }
        if(mLastInitTargetDevice != null) {
            return mLastInitTargetDevice;
        }
        return ConnectedDeviceManager.getInstance().getMasterDevice();
    }

    /**
     * Computes textSplitNum once per process as (mtu - 24) / 3, for example (498 - 24) / 3 = 158
     * chars. A chunk of that many chars then fits in mtu - 24 bytes when each char encodes to at
     * most three bytes.
     */
    public synchronized void initTextSplitNum() {
        if (!isTextSplitNumInited) {
            isTextSplitNumInited = true;
            textSplitNum = (getMsgMtu() - 3 * 8) /3;
            BusinessLogger.logDebug(new StringBuilder("initTextSplitNum Mtu is ").append(getMsgMtu()).append("textSplitNum is "),
                textSplitNum, TAG);
        }
    }

}
