/*
 * Collects a four-character password for the Bluetooth device link and closes when that exchange
 * ends either way. Confirm stores the entered password and sends the secret-key command; cancel
 * marks the link as failed, broadcasts that failure and disconnects. The screen finishes only when
 * it receives the failure or the verification-success broadcast. That receiver is registered in
 * onCreate and unregistered in onDestroy, so cancel closes the screen through its own broadcast.
 */
package com.yc.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.RegisterReceiverUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

public class PassWordActivity extends BaseActivity implements View.OnClickListener {
    private EditText in_pw;
    private Button cancel, confirm;
    private Context mContext;
    private WriteCommandToBLE mWriteCommand;
    private BluetoothLeService mBluetoothLeService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_word);
        mContext = getApplicationContext();
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);
        // Cancel fetches the service again if this is null.
        mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();
        registerReceiverMethod();
        in_pw = findViewById(R.id.in_pw);
        cancel = findViewById(R.id.cancel);
        confirm = findViewById(R.id.confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                SPUtil.getInstance().setBleConnectStatus(false);
                // This activity's own receiver handles this action and finishes, so this broadcast
                // is what closes the screen on cancel.
                Intent intent = new Intent("action_gatt_connect_failure_gloryfit");
                sendBroadcast(intent);
                GlobalVariable.SYNC_CLICK_ENABLE = true;
                GlobalVariable.PASS_WORD_VERIFICATION_TIME_OUT = true;
                // Fetched again in case no service existed in onCreate; with no service there is
                // nothing to disconnect.
                if (mBluetoothLeService == null) {
                    mBluetoothLeService = BLEServiceOperate.getInstance(mContext).getBleService();
                }
                if (mBluetoothLeService != null) {
                    mBluetoothLeService.disconnectOnly();
                }
                break;
            case R.id.confirm:
                String passWord = in_pw.getText().toString();
                // Only exactly four characters are accepted; anything else, including empty input,
                // shows a toast and keeps the screen open. The entered value is saved before
                // sendSecretKey is called.
                if (passWord.length() == 4) {
                    SPUtil.getInstance().setLastPassWord(passWord);
                    mWriteCommand.sendSecretKey();
                } else {
                    Toast.makeText(mContext, StringUtil.getInstance().getStringResources(R.string.input_right_password), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 注册广播
     */
    private void registerReceiverMethod() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_gatt_connect_failure_gloryfit");
        filter.addAction("action_pass_word_verification_success_gloryfit");
        RegisterReceiverUtils.registerReceiver(mReceiver,filter);
    }

    /**
     * Created as a field initializer, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_gatt_connect_failure_gloryfit".equals(action)) {//连接失败
                finish();
            } else if ("action_pass_word_verification_success_gloryfit".equals(action)) {//密码校验成功
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RegisterReceiverUtils.unregisterReceiver(mReceiver);
    }
}
