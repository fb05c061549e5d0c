package com.yc.pedometer.sports.util;

import com.google.gson.Gson;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.net.entity.request.RequestCountryIsoCodeInfo;
import com.yc.pedometer.net.entity.result.CountryIsoCodeInfo;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.wechat.RSAUtils;

/**
 * Blocking server calls made at start-up off the main thread: the user's country, kept in SPUtil.
 */
public class AccessServerUtils extends BaseModel {
    private static AccessServerUtils instance;

    public static synchronized AccessServerUtils getInstance() {
        if (instance == null) {
            instance = new AccessServerUtils();
        }
        return instance;
    }

    /**
     * Asks the server for the country of the user's network and stores its ISO code.
     */
    public boolean getUserCountryIsoCode() {
        try {
            String content = new Gson().toJson(new RequestCountryIsoCodeInfo("YOUR_APP_KEY"));
            CountryIsoCodeInfo info = getNetServiceApi()
                    .requestCountryIsoCode(formData(RSAUtils.encryptByPublicKeyForSplitForChinese(content)))
                    .blockingFirst();
            if (info.getFlag() == 1 && info.getIsocode() != null) {
                SPUtil.getInstance().setUserCountryIso(info.getIsocode());
                return true;
            }
        } catch (Exception e) {
            LogUpDownload.i("getUserCountryIsoCode Exception =" + e);
        }
        return false;
    }

    /**
     * The server offers no route for the Google Play services status, so nothing is uploaded.
     */
    public boolean UploadGooglePlayServicesStatus() {
        return false;
    }
}
