/*
 * Builds the requests of a blood-pressure calibration service and stores what the service returns.
 * Each request method reads user settings and device data from SPUtil, clamps body measurements
 * and pressures into fixed ranges, and fills an ordered parameter map. It sends the map through
 * HttpUtil and parses a JSON reply whose integer "code" is 0 on success and whose "data" field
 * holds a further JSON object. doLogin saves the returned pid, which the upload, fetch and reset
 * requests read back; the upload and fetch requests save the returned pco. The personal-info
 * fields are shared state, loaded by the constructor and refreshed again before login and upload.
 */
package com.yc.pedometer.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.wechat.MD5Sig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CSUtils {
    /**
     * Inclusive bounds for the process* clamps below. A value outside a range is replaced by the
     * nearer bound, not rejected.
     */
    private static final int CS_AGE_MAX = 80;//年龄最大值
    private static final int CS_AGE_MIN = 13;//年龄最小值
    public static final int CS_DBP_MAX = 130;//舒张压最大值
    public static final int CS_DBP_MIN = 40;//舒张压最小值
    private static final int CS_HEIGHT_MAX = 200;//身高最大200
    private static final int CS_HEIGHT_MIN = 140;//身高最小值
    public static final int CS_SBP_MAX = 250;//收缩压最大值
    public static final int CS_SBP_MIN = 80;//收缩压最小值
    private static final int CS_WEIGHT_MAX = 160;//体重最大值
    private static final int CS_WEIGHT_MIN = 40;//体重最小值
    String pmTest = "3F747520443E8000441D80003EA24DD33F3A9FBE3F36C8B4419800003D3851EC43CA000046062C00477F3200427400003E1CAC08422400003DCED9173C6560423F43D70A3E9374BC3EFEF9DB4063C6A840C58FA8BF930DA240DFE4D1BEBDFC0FBEAC7A883D4BBE5D403C71B0C046784E40C00B97BD497BAF40838C47BFF04BF07B4126A237406DAB2AC012BA87BDE0E69A4104EF65C088992CBE89277FBF9F5570BF3278C4BC45CC2E40C1976B0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000042780000427800007B;3F74DBDE4443C000441F80003EB53F7D3F4666663F44DD2F41A800003D4CCCCD43C60000460D4000477CD600426400003E19999A422800003DD2F1AA3C75C28F3F3B22D13E9374BC3F0C0831406F0A3D40C7FFCCBF84EC3440E0BB56BEA3F1F1BE867BF03D576B334042D975C03FBA1440BF67BFBD5F0D6B408160ADBFF2D4D4CD412A1DC4406F35FBC0117943BDEA106B4107A898C08663FCBEA06E56BF9F5570BF1A724B3E38FD3940C0705B00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000427800004278000001;3F759128444C4000442AC0003EBD70A43F420C4A3F3DB22D41B000003D5D2F1B43CA0000461770004775D800424C00003E010625422800003DD0E5603C8B43963F3DB22D3E6978D53EF9DB234079168740CB48BDBF7E875140E25F2ABE72AD3EBE9979713D0104B14045D3A4C03ACD2640C00B97BD7063DA407BA308C004930526412A2A7F406F35FBC012191CBDE0E69A410A977FC08262A6BE997971BFBD3C87BF37AA24BD56694340C05C4D00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000427800004278000016;3F747520443E8000441D80003EA24DD33F3A9FBE3F36C8B4419800003D3851EC43CA000046062C00477F3200427400003E1CAC08422400003DCED9173C6560423F43D70A3E9374BC3EFEF9DB4063C6A840C58FA8BF930DA240DFE4D1BEBDFC0FBEAC7A883D4BBE5D403C71B0C046784E40C00B97BD497BAF40838C47BFF04BF07B4126A237406DAB2AC012BA87BDE0E69A4104EF65C088992CBE89277FBF9F5570BF3278C4BC45CC2E40C1976B0000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000042780000427800007B;3F75BEDB443E8000441F80003EA560423F3EF9DB3F2E147B419800003D3851EC43CA00004607C400477F3200427400003E16872B422000003DCAC0833C75C28F3F43D70A3E8F5C293EFEF9DB405EE97940C58FA8BF90A73640DFD5D0BEA3F1F1BEC5758DBCA5801B403C71B0C046784E40C00B97BD497BAF40838C47BFF56AD4BA4126A237406C169AC0140238BDDC55A24107161FC08663FCBE89277FBFA2F08ABF3278C4BC45CC2E40C1976B000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000004278000042780000F7";

    //性别
    private String personalGender = "107";
    //身高
    private String personalHeight = "120";
    //体重
    private String personalWeight = "60";
    //年龄
    private String personalAge = "20";
    //用户出生年份
    private String yearOfBirth = "20210101000000";

    /**
     * Created lazily by getInstance on first use; all callers then share the same personal-info
     * fields.
     */
    private static CSUtils instance;

    public static CSUtils getInstance() {
        if (instance == null) {
            instance = new CSUtils();
        }
        return instance;
    }

    /**
     * Loads the personal fields at once, so they hold clamped stored values instead of their field
     * defaults even before any request refreshes them.
     */
    private CSUtils() {
        getPersonalInfo();
    }

    /**
     * 登录接口
     */
    public boolean doLogin() {
        // Refreshes gender, height, weight, age and birth year from preferences, so the login body
        // reflects the current settings.
        getPersonalInfo();
        Map<String, String> map1 = new LinkedHashMap<>();
        String tmallGenieID = SPUtil.getInstance().getTmallGenieID();
        // An empty stored ID is replaced by a fixed fallback; getFirstname applies the same
        // fallback, so login name, password and first-name fallback agree.
        if (TextUtils.isEmpty(tmallGenieID))
            tmallGenieID = "1234567";
        map1.put("thridloginname", tmallGenieID);
        map1.put("appkey", "YOUR_APP_KEY");
        // The password is an MD5 digest of a fixed prefix joined to the login ID, so the same ID
        // always yields the same password.
        map1.put("password", MD5Sig.md5("ute" + tmallGenieID));
        map1.put("surname", getSurName());
        map1.put("firstname", getFirstname());
        map1.put("sex", personalGender);
        map1.put("height", personalHeight);
        map1.put("weight", personalWeight);
        // The birth date is the timestamp that CalendarUtil.dateToStamp returns for the derived
        // birth-year string, sent as text.
        long aLong = CalendarUtil.dateToStamp(yearOfBirth);
        map1.put("birthdate", aLong + "");

        //日志中不输出密码
        Map<String, String> logMap = new LinkedHashMap<>(map1);
        // Removing the key from the copy, not from map1, keeps the password in the request while
        // the Gson log line leaves it out.
        logMap.remove("password");
        LogUtils.i("接口--doLogin--map1=" + new Gson().toJson(logMap));

        // A null or empty reply skips parsing and ends in the final return false.
        String returnData = HttpUtil.postCSLoginData("https://health.vita-course.com/gromit/entry/enterpriselogin", map1, null, null);
        LogUtils.i("接口--doLogin--returnData=" + returnData);
        String pid = "";
        try {
            if (!TextUtils.isEmpty(returnData)) {
                JSONObject jsonObject = new JSONObject(returnData);
                int code = jsonObject.getInt("code");
                // Success depends on code 0 alone: true is returned even when data has no pid key,
                // and in that case the stored PID is left unchanged.
                if (code == 0) {
                    String data = jsonObject.getString("data");
                    // data is fetched as a string and parsed a second time; org.json getString
                    // turns a nested object into its JSON text, so either form parses.
                    JSONObject jsonObject1 = new JSONObject(data);
                    if (jsonObject1.has("pid")) {
                        pid = jsonObject1.getString("pid");
                        SPUtil.getInstance().setBpCalibratePID(pid);
                    }
                    LogUtils.i("pid=" + pid);
                    return true;
                } else {
                    return false;
                }
            }
        } catch (JSONException e) {
            // A malformed reply, or one missing the code or data key, ends here and the method
            // returns false.
            e.printStackTrace();
            LogUtils.i("doLogin--e4=" + e);
        }
        return false;
    }

    /**
     * 上传血压校准数据
     */
    public boolean doPostCalibrateParam(String pcoData, int pcoSize, int isUploadPMData) {
        // Refreshes the personal fields first because age, gender, height and weight go into the
        // body; the pid read next is the one a successful doLogin stored.
        getPersonalInfo();
        String pid = SPUtil.getInstance().getBpCalibratePID();
        String sn = getSN();
        boolean bpcsTakeMedicine = SPUtil.getInstance().getCSBPTakeMedicine();
        boolean bpcsHypertension = SPUtil.getInstance().getCSBPHypertension();
        // Each boolean preference is sent as "1" when true and "0" otherwise.
        String bpcsTakeMedicineStr = "0";
        if (bpcsTakeMedicine)
            bpcsTakeMedicineStr = "1";
        String bpcsHypertensionStr = "0";
        if (bpcsHypertension)
            bpcsHypertensionStr = "1";
        // LinkedHashMap keeps insertion order on iteration. The stored calibration pressures are
        // clamped before sending: a systolic 260 is sent as 250, and a diastolic 35 as 40.
        Map<String, String> mCalibrateMap = new LinkedHashMap<>();
        mCalibrateMap.put("pid", pid);
        mCalibrateMap.put("data_source", getDataSource());
        //年龄
        mCalibrateMap.put("age", personalAge);
        //性别
        mCalibrateMap.put("agent", personalGender);
        //身高单位厘米
        mCalibrateMap.put("height", personalHeight);
        //体重
        mCalibrateMap.put("weight", personalWeight);
        //服药
        mCalibrateMap.put("drug", bpcsTakeMedicineStr);
        //体态：默认传0
        mCalibrateMap.put("posture", "0");
        //是否高血压
        mCalibrateMap.put("isHeight", bpcsHypertensionStr);
        //SBP
        mCalibrateMap.put("sys", processSBP(StringUtil.getInstance().StrToInt(SPUtil.getInstance().getBpCalibrateHighPressureValue())) + "");
        //DBP
        mCalibrateMap.put("dia", processDBP(StringUtil.getInstance().StrToInt(SPUtil.getInstance().getBpCalibrateLowPressureValue())) + "");
        // pco_size is sent exactly as passed; nothing here compares it with the length of pcoData.
        mCalibrateMap.put("pco_size", pcoSize + "");
        mCalibrateMap.put("pco", pcoData);
        //测量开始时间戳
        mCalibrateMap.put("sts", SPUtil.getInstance().getBpCalibrateStartTime() + "");
        //测量结束时间戳
        mCalibrateMap.put("ets", SPUtil.getInstance().getBpCalibrateEndTime() + "");
        mCalibrateMap.put("sn", sn);
        mCalibrateMap.put("appkey", "YOUR_APP_KEY");
        mCalibrateMap.put("cal_ver", "1");
        mCalibrateMap.put("isParse", "1");
        mCalibrateMap.put("pm_parse", "0");
        // The token travels in a vtoken header, not the body. It is read from preferences as
        // stored; bpTokenExpiration is not consulted here.
        Map<String, String> mCalibrateHeaderMap = new HashMap<>();
        mCalibrateHeaderMap.put("vtoken", SPUtil.getInstance().getBpCalibrateToken());
        LogUtils.i("接口--doPostCalibrateParam--map1=" + new Gson().toJson(mCalibrateMap));
        String returnData = HttpUtil.doPost("https://health.vita-course.com/gromit/multi/calibrate/updateload/v2/s2", mCalibrateMap, mCalibrateHeaderMap);

        LogUtils.i("接口--doPostCalibrateParam--returnData=" + returnData);
        // Returns true only when code is 0 and data holds a pco key, after storing that pco. Any
        // other reply, or a JSONException, gives false.
        try {
            JSONObject jsonObject = new JSONObject(returnData);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                String data = jsonObject.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject1 = new JSONObject(data);
                    if (jsonObject1.has("pco")) {
                        String bpCalibrateCO = jsonObject1.getString("pco");
                        SPUtil.getInstance().setBpCalibrateCO(bpCalibrateCO);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("doLogin--e4=" + e);
        }
        return false;
    }

    /**
     * 获取参数接口
     */
    public boolean doGetCalibrateParam() {
        // Personal fields are not refreshed here; this request carries only pid, data source,
        // serial number and app key.
        String pid = SPUtil.getInstance().getBpCalibratePID();
        String sn = getSN();
        //信息拼接参数
        Map<String, String> mCalibrateMap = new LinkedHashMap<>();
        mCalibrateMap.put("pid", pid);
        mCalibrateMap.put("data_source", getDataSource());
        mCalibrateMap.put("sn", sn);
        mCalibrateMap.put("appkey", "YOUR_APP_KEY");
        Map<String, String> mCalibrateHeaderMap = new HashMap<>();
        mCalibrateHeaderMap.put("vtoken", SPUtil.getInstance().getBpCalibrateToken());
        LogUtils.i("接口--doGetCalibrateParam--map1=" + new Gson().toJson(mCalibrateMap));
        String returnData = HttpUtil.doGet("https://health.vita-course.com/gromit/multi/calibrate/fetchpar/v2/s2", mCalibrateMap, mCalibrateHeaderMap);
        LogUtils.i("接口--doGetCalibrateParam--returnData=" + returnData);
        try {
            if (!TextUtils.isEmpty(returnData)) {
                JSONObject jsonObject = new JSONObject(returnData);
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    String data = jsonObject.getString("data");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject1 = new JSONObject(data);
                        // Same success rule as the upload: the fetched pco replaces the stored one
                        // only on code 0 with a pco key, and only then is true returned.
                        if (jsonObject1.has("pco")) {
                            String bpCalibrateCO = jsonObject1.getString("pco");
                            SPUtil.getInstance().setBpCalibrateCO(bpCalibrateCO);
                            return true;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("doGetCalibrateParam--e4=" + e);
        }
        return false;
    }


    /**
     * 重置血压定标
     */
    public int doResetCalibrateParam() {
        String pid = SPUtil.getInstance().getBpCalibratePID();
        String sn = getSN();
        Map<String, String> mCalibrateMap = new LinkedHashMap<>();
        mCalibrateMap.put("pid", pid);
        mCalibrateMap.put("data_source", getDataSource());
        mCalibrateMap.put("sn", sn);
        mCalibrateMap.put("appkey", "YOUR_APP_KEY");
        // The pid appears both in the URL path and in the body.
        String url = "https://health.vita-course.com//gromit/exterior/information/" + pid + "/mulit/resetmc/v2/s2";
        //header
        Map<String, String> mCalibrateHeaderMap = new HashMap<>();
        mCalibrateHeaderMap.put("vtoken", SPUtil.getInstance().getBpCalibrateToken());
        LogUtils.i("接口--doResetCalibrateParam--map1=" + new Gson().toJson(mCalibrateMap));
        String returnData = HttpUtil.doPost(url, mCalibrateMap, mCalibrateHeaderMap);
        LogUtils.i("接口--doResetCalibrateParam--returnData=" + returnData);
        // Stays -1 when the reply is empty or lacks a parsable integer code; otherwise the caller
        // receives the server's own code.
        int code = -1;
        try {
            if (!TextUtils.isEmpty(returnData)) {
                JSONObject jsonObject = new JSONObject(returnData);
                code = jsonObject.getInt("code");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.i("doResetCalibrateParam--e4=" + e);
        }
        return code;
    }

    /*
     * 获取用户设置个人信息
     * */
    private void getPersonalInfo() {
        //性别
        if (SPUtil.getInstance().getPersonageGender())
            personalGender = "107";
        else
            personalGender = "108";
        //身高(厘米)
        int height = SPUtil.getInstance().getPersonageHeight();
        // Height in centimetres is clamped to 140..200, so a stored 120 is sent as 140.
        personalHeight = String.valueOf(processHeight(height));
        //体重(kg)
        float weight = SPUtil.getInstance().getPersonageWeight();
        // Weight stays a float, so its text has a decimal part: 65 becomes "65.0", and 170.5 is
        // clamped to "160.0".
        personalWeight = String.valueOf(processWeight(weight));
        //年龄
        int age = SPUtil.getInstance().getPersonageAge();
        // Age is clamped to 13..80 before the birth year is derived, so a stored age of 90 gives a
        // birth year 80 years back.
        personalAge = String.valueOf(processAge(age));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", Locale.US);
        // Only the calendar year is used. The birth year is the current year minus the clamped
        // age, e.g. age 30 gives a year 30 less than now.
        int currentYear = Integer.valueOf(dateFormat.format(new Date()));//获取当前年份
        int yob = currentYear - Integer.valueOf(personalAge);//出生年
        // Month 01, day 01 and an all-zero time are appended to match the 14-digit pattern of the
        // field's initial value, so every user is treated as born on the first of January.
        yearOfBirth = yob + "0101000000";

    }

    /**
     * Token过期处理
     */
    public boolean bpTokenExpiration() {
        //token过期时间
        long bpCalibrateTokenExpiryTime = SPUtil.getInstance().getBpCalibrateTokenExpiryTime();
        //当前时间戳
        long timeStamp = CalendarUtil.getTimeStamp();
        // Expired only when the stored expiry is strictly earlier than now; an expiry equal to the
        // current timestamp still counts as valid.
        return bpCalibrateTokenExpiryTime < timeStamp;
    }


    /**
     * Maps the stored login status to the label sent as surname. Status 2, and any status outside
     * 0..6, keep the default "QQ".
     */
    private String getSurName() {
        String surname = "QQ";
        int loginStatus = SPUtil.getInstance().getLoginStatus();
        switch (loginStatus) {
            case 0:
                surname = "QQ";
                break;
            case 1:
                surname = "Wechat";
                break;
            case 2:
                break;
            case 3:
                surname = "Twitter";
                break;
            case 4:
                surname = "Phone";
                break;
            case 5:
                surname = "Facebook";
                break;
            case 6:
                surname = "Email";
                break;
        }
        return surname;
    }


    /**
     * An empty nickname becomes a fixed default. A nickname that filters to nothing, e.g. "!!!",
     * is replaced by the ID, which gets the same fallback as in doLogin.
     */
    private String getFirstname() {
        String nick = SPUtil.getInstance().getPersonageNicks();
        if (TextUtils.isEmpty(nick))
            nick = "ute";
        String tmallGenieID = SPUtil.getInstance().getTmallGenieID();
        if (TextUtils.isEmpty(tmallGenieID))
            tmallGenieID = "1234567";
        return filterSpecialString(nick, tmallGenieID);
    }

    /**
     * 截取MAC后六位，转为八位十进制
     */
    private String getSN() {
        // Returned unchanged unless the stored address has exactly 12 characters once its colons
        // are removed.
        String sn = "00000000";
        String lastConnectDeviceAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
        // Colons are stripped and letters lower-cased, so a 17-character colon-separated address
        // becomes 12 characters.
        String finalMacStr = lastConnectDeviceAddress.replace(":", "").toLowerCase();
        int length = finalMacStr.length();
        String macSixBitStr = "";
        if (length == 12) {
            // The last six hex digits go through GBUtils.toD with radix 16, and the result is
            // parsed as a decimal int. Six hex digits top out at 16777215, which already has eight
            // digits, so the pattern only left-pads, e.g. 255 becomes "00000255".
            macSixBitStr = finalMacStr.substring(length - 6, length);
            String s = GBUtils.toD(macSixBitStr, 16);
            DecimalFormat df = new DecimalFormat("00000000");
            int anInt = Integer.parseInt(s);
            sn = df.format(anInt);
        }

        return sn;
    }

    /**
     * 过滤出字母、数字和中文
     *
     * @param oldCharString 原始字符串
     * @param replaceString 过滤后为空，替换字符串
     */
    public static String filterSpecialString(String oldCharString, String replaceString) {
        String charString = oldCharString;
        // A null or empty input skips the regex and falls through to return replaceString.
        if (!TextUtils.isEmpty(charString))
            charString = charString.replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5)]", "");
        //过滤后的字符
        String newCharString;
        if (TextUtils.isEmpty(charString))
            newCharString = replaceString;
        else
            newCharString = charString;
        LogUtils.i("filterSpecialString--过滤出字母、数字和中文=" + newCharString);
        return newCharString;
    }


    /*
     * 获取数据来源
     * */
    private String getDataSource() {
        // Sent as the decimal text of the stored int.
        int cSBPDataSource = SPUtil.getInstance().getCSBPDataSource();
        return String.valueOf(cSBPDataSource);
    }


    /**
     * 年龄处理,最小值13，最大值80
     */
    private int processAge(int age) {
        // Ages below 13 become 13 and ages above 80 become 80; e.g. 10 is sent as 13, while 45
        // stays 45.
        if (age < CS_AGE_MIN)
            return CS_AGE_MIN;
        else if (age > CS_AGE_MAX)
            return CS_AGE_MAX;
        else
            return age;
    }

    /**
     * 舒张压处理,最小值40，最大值130
     */
    private int processDBP(int weight) {
        // Clamps a diastolic value to 40..130; e.g. 150 is sent as 130.
        if (weight < CS_DBP_MIN)
            return CS_DBP_MIN;
        else if (weight > CS_DBP_MAX)
            return CS_DBP_MAX;
        else
            return weight;
    }

    /**
     * 身高处理,最小值140，最大值200
     */
    private int processHeight(int height) {
        // Clamps height in centimetres to 140..200.
        if (height < CS_HEIGHT_MIN)
            return CS_HEIGHT_MIN;
        else if (height > CS_HEIGHT_MAX)
            return CS_HEIGHT_MAX;
        else
            return height;
    }

    /**
     * 收缩压处理,最小值80，最大值250
     */
    private int processSBP(int weight) {
        // Clamps a systolic value to 80..250; e.g. 60 is sent as 80.
        if (weight < CS_SBP_MIN)
            return CS_SBP_MIN;
        else if (weight > CS_SBP_MAX)
            return CS_SBP_MAX;
        else
            return weight;
    }

    /**
     * 体重处理,最小值40，最大值160
     */
    private float processWeight(float weight) {
        // The int bounds are widened to float, so a clamped result is exactly 40.0 or 160.0.
        if (weight < CS_WEIGHT_MIN)
            return CS_WEIGHT_MIN;
        else if (weight > CS_WEIGHT_MAX)
            return CS_WEIGHT_MAX;
        else
            return weight;
    }


}
