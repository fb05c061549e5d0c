/*
 * Uploads a log file to an OSS bucket and reports whether the upload succeeded. A single lazily
 * created instance builds an OSS client around a credential provider. When the SDK asks that
 * provider for credentials, it signs the app key and current time, posts them to a token service,
 * and turns a successful reply into a temporary federation token. uploadFile builds the object key
 * from the date, app, version, phone, device and log type, then calls uploadFileToOss. That method
 * starts an asynchronous put, blocks until it finishes, and returns the flag the completion
 * callback stored in the shared result field. The local file is deleted whether the put succeeds
 * or fails.
 */
package com.yc.pedometer.log.upload;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.net.http.ServerSetting;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.server.yc_sdk.common.CommonUtil;
import com.yc.server.yc_sdk.common.MD5Utility;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class OssUploadFile {
    private  static OssUploadFile instance=null;
    private OSS oss;
    private Context mContext;
    private final String TAG = "OssUploadFile";

    /**
     * Field initializers run before the constructor body, so endpoint and credentialProvider are
     * already set when initOSSClient builds the client. The endpoint goes through
     * ServerSetting.redirect first.
     */
    String endpoint = ServerSetting.redirect("https://oss-cn-shanghai.aliyuncs.com");

    /**
     * The OSS SDK calls getFederationToken itself. It returns null if the request throws, the
     * status is not 200, the flag is not "1", or any JSON field is missing, because every
     * exception is logged and swallowed.
     */
    OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
        @Override
        public OSSFederationToken getFederationToken() {
            LogUpDownload.d(TAG, "下面是一些获取token的代码，从server获取");
            OSSFederationToken ossFederationToken = null;
            DefaultHttpClient client = null;
            try {
                String appKey = CommonUtil.getAppKey(mContext);
                // Whole seconds since the epoch, for example 12345678 ms becomes 12345. The same
                // value is signed and sent in the body, so the two must come from this one
                // variable.
                long time = System.currentTimeMillis() / 1000;
                // The signature is the MD5 of "appkey=<key>&time=<seconds>" followed by a fixed
                // suffix.
                String sig = MD5Utility.md5Encode("appkey=" + appKey + "&time=" + time + "SIGN_SALT_PLACEHOLDER");
                client = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(ServerSetting.redirect("https://api.vendor.example/ci3/index.php/api/user/getpublicstskey"));
                JSONObject jon = new JSONObject();
                jon.put("appkey", appKey);
                jon.put("time", time + "");
                jon.put("sig", sig);
                // The request has a single form field named content whose value is the raw JSON
                // text. The JSON is appended without URL encoding, even though the content type is
                // form-urlencoded.
                StringEntity httpEntity = new StringEntity("content=" + jon.toString(), "UTF-8");
                httpEntity.setContentType("application/x-www-form-urlencoded");
                httpPost.setEntity(httpEntity);
                HttpResponse execute = null;
                try {
                    execute = client.execute(httpPost);
                } catch (Exception e) {
                    LogUpDownload.d(TAG, "Exception =" + e);
                }

                // Only a 200 response is parsed. Any other status leaves the token null.
                int code = execute.getStatusLine().getStatusCode();
                LogUpDownload.d(TAG, "code =" + code);
                if (code == 200) {
                    String result = EntityUtils.toString(execute.getEntity());
                    JSONObject root = new JSONObject(result);
                    final String flag = root.getString("flag");
                    if (flag.equals("1")) {
                        JSONObject ret = root.getJSONObject("ret");
                        //AccessKeyId，AccessKeySecret，Expiration，SecurityToken
                        String accessKeyId = ret.getString("accessKeyId");
                        String accessKeySecret = ret.getString("accessKeySecret");
                        // getString throws when a key is absent, so federatedUser and requestId
                        // must be present even though only the key id, secret, security token and
                        // expiration go into the token.
                        String expiration = ret.getString("expiration");
                        String federatedUser = ret.getString("federatedUser");
                        String requestId = ret.getString("requestId");
                        String securityToken = ret.getString("securityToken");
                        ossFederationToken = new OSSFederationToken(accessKeyId,accessKeySecret,securityToken,expiration);
                    }
                }
            } catch (ClientProtocolException e) {
                LogUpDownload.d(TAG, "ClientProtocolException =" + e);
            } catch (IOException e) {
                LogUpDownload.d(TAG, "IOException =" + e);
            } catch (Exception e) {
                LogUpDownload.d(TAG, "Exception =" + e);
            } finally {
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            }
            return ossFederationToken;
        }
    };

    UploadProgressListener uploadProgressListener;


    /**
     * The context from the first call is kept for the life of the instance. Contexts passed on
     * later calls are ignored.
     */
    public static OssUploadFile getInstance(Context context) {
        if (instance == null) {
            instance = new OssUploadFile(context);
        }
        return instance;
    }

    private OssUploadFile(Context context) {
        mContext = context;
        initOSSClient();
    }

    private void initOSSClient() {
        /**
         * 初始化OSSClient
         */
        oss = new OSSClient(mContext, endpoint, credentialProvider);
    }

    /**
     * The completion callback writes this field and uploadFileToOss reads it after the wait. One
     * field is shared by every call on the instance.
     */
    private boolean result = false;


    public boolean uploadFileToOss(String bucket,final String object,final String uploadFilePath) {
        // Reset so that the outcome of an earlier upload is never returned for this one.
        result = false;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, object, uploadFilePath);
        // 设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The put runs on an SDK thread. Each callback deletes the local file and records the
        // outcome in the outer result field, which is reached through OssUploadFile.this because
        // the callback parameter is also named result.
        OSSAsyncTask<PutObjectResult> task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUpDownload.d(TAG, "UploadSuccess");
                LogUploadUtils.deleteFile(uploadFilePath);
                OssUploadFile.this.result = true;
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUpDownload.d(TAG, "onFailure ErrorCode =" + serviceException.getErrorCode()
                            + ",RequestId =" + serviceException.getRequestId() + ",HostId =" +
                            serviceException.getHostId() + ",RawMessage" + serviceException.getRawMessage());
                }
                //删除文件
                LogUploadUtils.deleteFile(uploadFilePath);
                // A false result tells uploadFile the put failed. The file has already been
                // deleted just above, so it is gone after a failure as well.
                OssUploadFile.this.result = false;
            }
        });
        // This blocks the calling thread. The following read of result relies on the completion
        // callback having run by the time the wait returns.
        task.waitUntilFinished();
        return result;
    }

    public boolean uploadFile(String filePath, String fileName, String logType) {
        String lastDeviceAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
        String deviceName = SPUtil.getInstance().getConnectDeviceName(StringUtil.getInstance().getStringResources(R.string.app_name));
        // Colons are stripped from the last device address, for example "12:34" becomes "1234",
        // before it is used as a path segment.
        String replace = lastDeviceAddress.replace(":", "");
        // The key layout is Log/<calendar>/<app>/<version name>/<phone version>/<device
        // name>/<address>/<log type>/<time>.txt, so uploads are grouped by date and then by app
        // and device.
        String objectFile = "Log/" + LogUploadUtils.getCalendar()
                + "/" + getAppName() + "/" + getApkVersionName() + "/" + LogUploadUtils.getPhoneVersion()
                + "/" + deviceName + "/" + replace + "/" + logType + "/" + LogUploadUtils.getTime() + ".txt";
        // The bucket name is fixed. fileName does not affect the key and appears only in the log
        // line.
        boolean result = uploadFileToOss("ram-ute-app", objectFile, filePath);
        LogUpDownload.d(TAG, "上传结果 result=" + result + ",filePath  =" + filePath + ",fileName=" + fileName +
                ",objectKey=" + objectFile + ",deviceName=" + deviceName + ",deviceAddr=" + replace);
        return result;
    }

    private String getAppName() {
        return GlobalVariable.APP_NANE;
    }

    /**
     * Returns "1.0" when the package lookup throws NameNotFoundException.
     */
    private String getApkVersionName() {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo info = null;

        try {
            info = pm.getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }

        return info.versionName;    //获取版本名称

    }


    public void setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
    }
}
