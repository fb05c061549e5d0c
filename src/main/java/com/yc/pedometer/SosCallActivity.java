/*
 * Manages up to five SOS contacts. It loads them from the local database, lets the user pick new
 * ones from the system contacts app and delete them in an edit mode, and pushes every change to
 * the connected watch. Each change follows the same order: update mSosCallInfoList, save it with
 * saveSosCall, refresh the adapter and buttons, then call syncSosCallToBle. Sync results arrive
 * through mSosContactsListener and are posted to mHandler on the main thread, where status 0x01
 * closes the progress dialog. The listener is registered in onCreate and cleared in onDestroy.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.listener.SosCallListener;
import com.yc.pedometer.listener.SosContactsListener;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.remind.SpaceItemDecoration;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.util.DensityUtils;
import com.yc.pedometer.utils.PermissoinUploadUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.ToastUtils;
import com.yc.pedometer.utils.UtePermissionsUtils;

import java.util.ArrayList;
import java.util.List;

public class SosCallActivity extends BaseDrawsActivity implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private SosCallRecyclerAdapter mAdapter;

    /**
     * Reassigned in onCreate, in the delete toggle and in onSosCallChange, so a reference to it
     * held elsewhere can go stale.
     */
    private List<SosCallInfo> mSosCallInfoList = new ArrayList<>();
    /**
     * True while the delete toggle is on; the second tap of tv_sos_call_delete applies the marked
     * deletions.
     */
    private boolean isEditMode = false;
    /**
     * Records whether onCreate registered mSosContactsListener; it gates both the progress dialog
     * in syncSosCallToBle and the unregister in onDestroy.
     */
    private boolean isSosListenerSet = false;
    private TextView tv_sos_call_delete, tv_sos_call_add,tv_sos_no_contact;
    /**
     * Upper bound on contacts, enforced only by hiding the add button in updateContactUi;
     * onActivityResult does not recheck the count.
     */
    private final int MAX_COUNT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_call);
        mContext = getApplicationContext();
        isEditMode = false;

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);

        tv_sos_call_add = findViewById(R.id.tv_sos_call_add);
        tv_sos_call_add.setOnClickListener(this);

        tv_sos_call_delete = findViewById(R.id.tv_sos_call_delete);
        tv_sos_call_delete.setOnClickListener(this);

        tv_sos_no_contact = findViewById(R.id.tv_sos_no_contact);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dip2px(5)));
        // Loads the saved contacts before the adapter is built, so the first layout already shows
        // them.
        mSosCallInfoList = UTESQLOperate.getInstance(mContext).querySosCallAll();
        mAdapter = new SosCallRecyclerAdapter(mContext, mSosCallInfoList, mSosCallListener);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager
					.VERTICAL);
        SosItemDragHelperCallback helperCallback = new SosItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(helperCallback);
        helper.attachToRecyclerView(mRecyclerView);

        mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Sets add, delete and empty-text visibility from the loaded count before any user action.
        updateContactUi();
        // The sync-status listener is registered only when the BLE service already exists. Without
        // it, sync results never arrive, so the progress dialog is not shown.
        if (null!=BLEServiceOperate.getInstance(mContext)&&null!=BLEServiceOperate.getInstance(mContext).getBleService()){
            BLEServiceOperate.getInstance(mContext).getBleService().setSosContactsListener(mSosContactsListener);
            isSosListenerSet = true;
        }
        // On a connected device that reports this feature bit, either sends requestPhoneMtu now or
        // queues command index 181 with SyncParameterUtils, depending on SYNC_CLICK_ENABLE.
        if (SPUtil.getInstance().getBleConnectStatus() && GetFunctionList.isSupportFunction_Second(4194304)) {
            if (GlobalVariable.SYNC_CLICK_ENABLE) {
                WriteCommandToBLE.getInstance(mContext).requestPhoneMtu();
            } else {
                SyncParameterUtils.getInstance(mContext).addCommandIndex(181);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_sos_call_add:
                addContacts();
                break;
            case R.id.tv_sos_call_delete:
                // The same button enters and leaves edit mode, and leaving it is when deletions
                // are committed.
                isEditMode = !isEditMode;
                if (isEditMode) {
                    mAdapter.setEditMode(true);
                    Drawable startDrawable = getResources().getDrawable(R.drawable.icon_sos_call_delete_press);
                    tv_sos_call_delete.setCompoundDrawablesWithIntrinsicBounds(null, startDrawable, null, null);
                    tv_sos_call_add.setVisibility(View.GONE);

                    mAdapter.notifyDataSetChanged();
                } else {
                    // The delete marks set in edit mode are held in the adapter's list, so that
                    // list is read back before filtering.
                    mSosCallInfoList = mAdapter.getList();

                    boolean isDelete = false;
                    int size = mSosCallInfoList.size();
                    // Removing at i shifts the next item into i, so i and size step back together.
                    // For example, [A marked, B marked, C] removes A, rechecks index 0 and removes
                    // B, leaving [C].
                    for (int i = 0; i < size; i++) {
                        if (mSosCallInfoList.get(i).isDelete()) {
                            mSosCallInfoList.remove(i);
                            i--;
                            size--;
                            isDelete = true;
                        }
                    }
                    mAdapter.setEditMode(false);
                    // The list is saved even when nothing was marked, but the watch is synced only
                    // if something was actually removed.
                    UTESQLOperate.getInstance(mContext).saveSosCall(mSosCallInfoList);
                    mAdapter.notifyData(mSosCallInfoList);

                    Drawable startDrawable = getResources().getDrawable(R.drawable.icon_sos_call_delete_normal);
                    tv_sos_call_delete.setCompoundDrawablesWithIntrinsicBounds(null, startDrawable, null, null);
                    tv_sos_call_add.setVisibility(View.VISIBLE);
                    updateContactUi();
                    if (isDelete) {
                        syncSosCallToBle(mSosCallInfoList);
                    }
                }
                break;
        }
    }

    /**
     * Request code used to recognise the contact pick in onActivityResult.
     */
    private final int REQUEST_CODE_CONTACT = 0X00;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CONTACT:
                SosCallInfo info = selectContactsInfo(data);
                // A cancelled pick returns null data, which selectContactsInfo turns into an empty
                // info. This check therefore also covers cancellation and contacts without a
                // number.
                if (TextUtils.isEmpty(info.getPhone())) {
                    return;
                }
                // A contact without a display name is stored under its number.
                if (TextUtils.isEmpty(info.getName())) {
                    info.setName(info.getPhone());
                }

                // Duplicates are found by exact string match on the number, so the same number
                // written with different spacing counts as new.
                for (int i = 0; i < mSosCallInfoList.size(); i++) {
                    if (info.getPhone().equals(mSosCallInfoList.get(i).getPhone())) {
                        ToastUtils.showShort(this, StringUtil.getInstance().getStringResources(R.string.number_already_exists));
                        return;
                    }
                }

                // Persist, refresh, update the buttons, then sync; the sync call is given the
                // whole list, not just the new entry.
                mSosCallInfoList.add(info);
                UTESQLOperate.getInstance(mContext).saveSosCall(mSosCallInfoList);
                mAdapter.notifyData(mSosCallInfoList);
                updateContactUi();
                syncSosCallToBle(mSosCallInfoList);
                break;
        }
    }

    private void addContacts() {
        // Without contact permission, a dialog explains the need before requesting it; with
        // permission, the picker opens directly.
        if (!UtePermissionsUtils.getInstance().checkPermissionContacts(SosCallActivity.this)) {
            //说明未授予
            //弹窗显示
            showNormalDialog(StringUtil.getInstance().getStringResources(R.string.custom_permission_sos_call),69);
        } else {
            openContactApplication();
        }
    }
    /**
     * Builds the two-button prompt. For type 69, the value addContacts passes, confirm requests
     * READ_CONTACTS and opens the picker on success, while cancel opens
     * PermissionSettingsActivity. For other types both buttons only dismiss.
     */
    private void showNormalDialog(String message, int type) {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(SosCallActivity.this);
        builder.setPositiveButton(StringUtil.getInstance().getStringResources(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 69) {
                    PermissoinUploadUtil.getInstance().requestPermission("6", SosCallActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, new PermissoinUploadUtil.PermissionCallback() {
                        @Override
                        public void OnPermissionCallback(boolean isSuccess) {
                            if(isSuccess){
                                openContactApplication();
                            }
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(StringUtil.getInstance().getStringResources(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == 69) {
                    startActivity(new Intent(mContext, PermissionSettingsActivity.class));
                }
                dialog.dismiss();
            }
        });
        // The message and button labels are applied after show(), through setMessage and then
        // updateMessage.
        builder.create().show();
        builder.setMessage(message);
        if (type == 69) {
            builder.updateMessage(StringUtil.getInstance().getStringResources(R.string.permission_dialog_confirm), StringUtil.getInstance().getStringResources(R.string.permission_dialog_cancel), message);
        }
    }
    private void openContactApplication() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);

        // On a few specific device models the pick intent is pinned to the com.android.contacts
        // package; elsewhere the system chooses the handler.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.DEVICE.equalsIgnoreCase("houji")
                && (Build.MODEL.equals("23127PN0CC")
                || Build.MODEL.equals("23127PN0CG"))) {
            // 这些小米机型指定联系人应用包名
            intent.setPackage("com.android.contacts");
        }
        startActivityForResult(intent, REQUEST_CODE_CONTACT);
    }
    /**
     * Reads the picked contact's display name and ID, then queries the phone table for that ID if
     * HAS_PHONE_NUMBER is 1. With several numbers, the loop keeps the last one returned. Null
     * data, a null URI or an empty cursor yield an info with no phone, which the caller rejects.
     */
    private SosCallInfo selectContactsInfo(Intent data) {
        SosCallInfo info = new SosCallInfo();
        if (data == null) {
            return info;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return info;
        }

        String name = "";
        String phoneNumber = null;

        Cursor cursor = managedQuery(uri, null, null, null, null);
        if (cursor.moveToFirst()) {
            name = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            int hasPhone = cursor
                    .getInt(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            String ContactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            LogUtils.d("1hasPhone = " + hasPhone);

            if (hasPhone == 1) {
                Cursor phone = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = ?", new String[]{ContactId}, null);
                while (phone.moveToNext()) {
                    phoneNumber = phone.getString(phone.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                phone.close();
            }
            LogUtils.d("name = " + name + ",phoneNumber = " + phoneNumber);
            info.setName(name);
            info.setPhone(phoneNumber);
        }
        return info;
    }

    private void updateContactUi() {
        // At five contacts the add button hides; with none, the delete button hides and the
        // empty-state text shows. For example, three contacts show both buttons and no empty text.
        if (mSosCallInfoList.size() >= MAX_COUNT) {
            tv_sos_call_add.setVisibility(View.GONE);
        } else {
            tv_sos_call_add.setVisibility(View.VISIBLE);
        }
        if(mSosCallInfoList.size()<=0){
            tv_sos_call_delete.setVisibility(View.GONE);
            tv_sos_no_contact.setVisibility(View.VISIBLE);
        }else {
            tv_sos_call_delete.setVisibility(View.VISIBLE);
            tv_sos_no_contact.setVisibility(View.GONE);
        }
    }

    /**
     * The progress dialog opens only when connected with the listener registered, and closes only
     * when the device reports status 0x01 through mHandler.
     */
    private void syncSosCallToBle(List<SosCallInfo> callInfoList) {
        // With SYNC_CLICK_ENABLE the list is written now; otherwise command index 157 is queued
        // with SyncParameterUtils.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            WriteCommandToBLE.getInstance(mContext).syncSosCallContacts(callInfoList);
        } else {
            SyncParameterUtils.getInstance(mContext).addCommandIndex(157);
        }
        if (isSosListenerSet && SPUtil.getInstance().getBleConnectStatus()) {
            ShowAlphaDialog.startProgressDialog("", SosCallActivity.this);
        }

    }

    /**
     * Passed to the adapter, which calls it with its current list. That list replaces the
     * activity's list and is then saved and synced.
     */
    private SosCallListener mSosCallListener = new SosCallListener() {
        @Override
        public void onSosCallChange(List<SosCallInfo> list) {
            mSosCallInfoList = list;
            UTESQLOperate.getInstance(mContext).saveSosCall(mSosCallInfoList);
            syncSosCallToBle(mSosCallInfoList);
        }
    };
    private SosContactsListener mSosContactsListener = new SosContactsListener() {
        @Override
        public void onSosContactsSync(int status) {
            LogUtils.d("onSosSync status = " + status);
            // The device status is forwarded as the message code, so the dialog is handled on the
            // main looper rather than the callback's thread.
            mHandler.sendEmptyMessage(status);
        }
    };
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void     handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only status 0x01 closes the dialog; any other value leaves it open.
            switch (msg.what) {
                case 0x01:
                    ShowAlphaDialog.dismissProgressDialog();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Clears the listener only if this activity set it, so the service stops calling back into
        // a destroyed screen.
        if (isSosListenerSet && null!=BLEServiceOperate.getInstance(mContext)&&null!=BLEServiceOperate.getInstance(mContext).getBleService()){
            BLEServiceOperate.getInstance(mContext).getBleService().setSosContactsListener(null);
        }
        super.onDestroy();
    }
}
