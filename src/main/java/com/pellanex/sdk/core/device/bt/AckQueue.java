/*
 * Keeps a first-in-first-out queue of pending acknowledgements and sends the oldest one to the
 * master device from its own looper thread, repeating every 200 ms until a matching code arrives
 * or four sends have gone out. addAck stores key to seq in ackMap, appends the key to ackList, and
 * starts the send loop when it is idle. Each MSG_SEND_ACK message sends the head of the queue and
 * schedules the next message. removeAck pops the head when the incoming code equals its seq.
 * ackMap, ackList, sendNum and isSending are shared between callers and the looper thread and are
 * only touched under ackLock. init must have run, and its thread must have created ackHandler,
 * before addAck can start a send; until then entries only queue.
 */
package com.pellanex.sdk.core.device.bt;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellanex.sdk.common.utils.ByteTools;
import com.pellanex.sdk.utils.SobLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AckQueue
 * <p>
 * 用一个线程来收发ACK处理
 */
public class AckQueue {
    private String TAG = "AckQueue";

    /**
     * Maps each pending key to the sequence number sent with it. Adding a key that is already
     * pending overwrites its seq here but adds a second entry to ackList, which is later dropped
     * as stale once the first entry clears the map.
     */
    private HashMap<String,Integer> ackMap = new HashMap<>();
    /**
     * Keys in arrival order; index 0 is the entry currently being sent.
     */
    private ArrayList<String> ackList = new ArrayList<String>();

    private static AckQueue instance = null;
    private final Object ackLock = new Object();

    private final int MSG_SEND_ACK = 101;

    private AckLooperThread ackLooperThread = null;


    public AckQueue(){}

    /**
     * Creates a Looper on this thread so that every send and every 200 ms wait runs here, never on
     * the caller's thread.
     */
    public class AckLooperThread extends Thread{
        private AckLooperThread(){}

        @Override
        public void run() {
            Looper.prepare();
            // ackHandler exists only after this line runs, which is why addAck and removeAck check
            // it for null.
            ackHandler = new Handler(Looper.myLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case MSG_SEND_ACK:
                        {
                            synchronized (ackLock){
                                if (null == ackMap){
                                    return;
                                }
                                SobLog.d(TAG,"MSG_SEND_ACK--" + sendNum);
                                // sendNum counts sends of the current head. It reaches 4 after
                                // four sends, so the next timer tick with no matching reply drops
                                // the head.
                                if (sendNum >= 4){//4次都没应答
                                    if (ackList.size() > 0){
                                        ackMap.remove(ackList.get(0));
                                        ackList.remove(0);
                                    }
                                    sendNum = 0;
                                    // The next head starts at once with a fresh count; otherwise
                                    // the loop stops and any queued tick is cancelled.
                                    if (ackList.size() > 0){
                                        ackHandler.sendEmptyMessage(MSG_SEND_ACK);
                                    }else{
                                        isSending = false;
                                        ackHandler.removeMessages(MSG_SEND_ACK);
                                    }

                                }else{
                                    // Resend oldest unacknowledged ACK
                                    if(ackList.size() == 0){
                                        sendNum = 0;
                                        isSending = false;
                                        ackHandler.removeMessages(MSG_SEND_ACK);
                                        break;
                                    }
                                    String key = ackList.get(0);
                                    Integer val = ackMap.get(key);
                                    // The key is still listed but has no map entry, for example
                                    // the second copy of a duplicate key. It is skipped without
                                    // being sent.
                                    if (val == null) {
                                        SobLog.d(TAG, "MSG_SEND_ACK drop stale ack--" + key);
                                        ackList.remove(0);
                                        sendNum = 0;
                                        if (ackList.size() > 0) {
                                            ackHandler.sendEmptyMessage(MSG_SEND_ACK);
                                        } else {
                                            isSending = false;
                                            ackHandler.removeMessages(MSG_SEND_ACK);
                                        }
                                        break;
                                    }
                                    sendNum ++;
                                    sendAck(ByteTools.hexToByteArr(key),val);
                                    // Retry after 200ms
                                    ackHandler.sendEmptyMessageDelayed(MSG_SEND_ACK,200);
                                }
                            }
                        }
                        break;
                    }
                }
            };
            Looper.loop();
        }
    }



    /**
     * Lazily creates the shared instance on the first call.
     */
    public static AckQueue getInstance(){
        if (instance == null){
            instance = new AckQueue();
        }
        return instance;
    }

    /**
     * Only the head of the queue is compared. A code that matches a later entry is ignored, and so
     * is a matching code while isSending is false.
     */
    public void removeAck(int code){
        synchronized (ackLock){
            if(ackList.size() == 0){
                SobLog.d(TAG,"ackList size 0");
                return;
            }
            SobLog.d(TAG,"removeAck--111--" + code);
            // Only remove if the received ACK code matches the oldest pending entry (FIFO matching)
            String commandkey = ackList.get(0);
            Integer val = ackMap.get(commandkey);
            if (val == null) {
                // Defensive: ackList and ackMap are out of sync — remove stale entry to unblock queue
                SobLog.d(TAG, "removeAck drop stale ack--" + commandkey);
                ackList.remove(0);
                sendNum = 0;
                if (isSending && ackList.size() > 0 && ackHandler != null) {
                    ackHandler.sendEmptyMessage(MSG_SEND_ACK);
                } else {
                    isSending = false;
                }
                return;
            }
            if (val == code && this.isSending){
                SobLog.d(TAG,"removeAck--222--" + code);
                // The pending 200 ms resend is cancelled first, so the next head is sent
                // immediately and only one timer chain runs.
                ackHandler.removeMessages(MSG_SEND_ACK);
                ackList.remove(0);
                ackMap.remove(commandkey);
                sendNum = 0;
                if (ackList.size() > 0){
                    ackHandler.sendEmptyMessage(MSG_SEND_ACK);
                }else{
                    isSending = false;
                }
            }
        }
    }

    /**
     * Sends the command bytes and seq, unencrypted, to whatever ConnectedDeviceManager reports as
     * master at the time of the send.
     */
    private void sendAck(byte[] cmd, int seq){
        SobLog.d(TAG,"sendAck--sendAck--");
        BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(), 255, seq, cmd);
    }

    /**
     * Empties the queue and cancels queued sends. The looper thread keeps running, so a later
     * addAck starts a new loop.
     */
    public void clear(){
        synchronized (ackLock){
            SobLog.d(TAG,"clear--");
            ackMap.clear();
            ackList.clear();
            sendNum = 0;
            isSending = false;
            if (ackHandler == null){
                return;
            }
            ackHandler.removeMessages(MSG_SEND_ACK);
        }

    }



    private Handler ackHandler;
    private int sendNum = 0;
    /**
     * True while a chain of MSG_SEND_ACK messages is active; it prevents addAck from starting a
     * second chain.
     */
    private boolean isSending = false;

    /**
     * key is decoded with ByteTools.hexToByteArr when sent. A loop starts only if none is running
     * and the handler already exists.
     */
    public void addAck(String key, int seq){
        synchronized (ackLock){
            ackMap.put(key,seq);
            ackList.add(key);
            SobLog.d(TAG,"addAck--" + isSending);
            if (!isSending){
                if (ackHandler != null){
                    sendNum = 0;
                    isSending = true;
                    ackHandler.sendEmptyMessage(MSG_SEND_ACK);
                }
            }
        }
    }


    /**
     * Starts the looper thread once; later calls do nothing. The handler is created
     * asynchronously, so it may still be null right after this returns.
     */
    public void init(){
        if(ackLooperThread == null){
            ackLooperThread = new AckLooperThread();
            ackLooperThread.start();
        }

    }



}
