/*
 * Holds the license payload as a Data record with code, expiry date and name, and converts it to
 * and from JSON under the keys lic_code, expired_date and lic_name. The outer class wraps one Data
 * under a data key. Null fields are written as empty strings and missing keys are read back as
 * empty strings, so a round trip turns nulls into empty strings. Parse and format failures are
 * passed to L.e and replaced by empty objects or null rather than thrown. Dates use a
 * seconds-precision pattern with no zone.
 */
package com.obmetor.rsvad.verify;

import android.text.TextUtils;

import com.obmetor.rsvad.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 许可证响应类
 * 用于解析网络请求返回的JSON数据
 *
 */
public class LicenseResponse {
    
    public static class Data {
        public String licCode;
        public String expiredDate;
        public String licName;

        public String getLicCode() {
            return licCode;
        }

        public void setLicCode(String licCode) {
            this.licCode = licCode;
        }

        public String getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(String expiredDate) {
            this.expiredDate = expiredDate;
        }

        public String getLicName() {
            return licName;
        }

        public void setLicName(String licName) {
            this.licName = licName;
        }
        
        @Override
        public String toString() {
            // toString gives indented JSON, while toJsonString gives the compact form that
            // LicenseNetworkManager stores.
            return toFormattedJsonString();
        }
        
        /**
         * 检查数据是否有效
         * @return 如果数据有效返回true，否则返回false
         */
        public boolean isValid() {
            // All three fields must be non-empty, and a Data built from empty or malformed JSON
            // fails because its fields are null.
            return licCode != null && !licCode.isEmpty()
                && expiredDate != null && !expiredDate.isEmpty()
                && licName != null && !licName.isEmpty();
        }
        
        /**
         * 将Data对象转换为JSON字符串
         * 
         * @return JSON字符串表示
         */
        public String toJsonString() {
            return toJsonObject().toString();
        }
        
        /**
         * 将Data对象转换为格式化的JSON字符串（带缩进格式）
         * 
         * @return 格式化的JSON字符串
         */
        public String toFormattedJsonString() {
            try {
                JSONObject jsonObject = toJsonObject();
                // Indents by two spaces, and falls back to the compact form if formatting fails.
                return jsonObject.toString(2);
            } catch (JSONException e) {
                L.e("LicenseResponse", "Failed to format Data JSON", e);
                return toJsonString(); 
            }
        }
        
        /**
         * 将Data对象转换为JSONObject对象
         * 
         * @return JSONObject表示
         */
        public JSONObject toJsonObject() {
            try {
                JSONObject jsonObject = new JSONObject();
                // Null fields become empty strings, so all three keys appear even for a freshly
                // created Data.
                jsonObject.put("lic_code", licCode != null ? licCode : "");
                jsonObject.put("expired_date", expiredDate != null ? expiredDate : "");
                jsonObject.put("lic_name", licName != null ? licName : "");
                return jsonObject;
            } catch (JSONException e) {
                L.e("LicenseResponse", "Failed to convert Data to JSONObject", e);
                return new JSONObject();
            }
        }
        
        /**
         * 从JSON字符串解析Data对象
         * 
         * @param jsonString JSON字符串
         * @return Data对象，如果解析失败返回默认空对象
         */
        public static Data fromJsonString(String jsonString) {
            try {
                Data data = new Data();
                // An empty or null string gives a Data with all fields null, while parsed JSON
                // gives empty strings for missing keys. isValid rejects both, but equals treats
                // them as different.
                if (!TextUtils.isEmpty(jsonString)) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    data.setLicCode(jsonObject.optString("lic_code", ""));
                    data.setExpiredDate(jsonObject.optString("expired_date", ""));
                    data.setLicName(jsonObject.optString("lic_name", ""));
                }
                return data;
            } catch (JSONException e) {
                L.e("LicenseResponse", "Failed to parse Data from JSON string", e);
                // Malformed JSON also gives an all-null Data rather than null, so callers get an
                // object either way.
                return new Data();
            }
        }

        /**
         * 解析日期字符串为Date对象
         * 支持的日期格式："yyyy-MM-dd'T'HH:mm:ss"
         * 
         * @param dateString 日期字符串
         * @return Date对象，解析失败返回null
         */
        public Date parseDate(String dateString) {
            try {
                // A new formatter on each call avoids sharing SimpleDateFormat, which is not
                // thread-safe. Because the default zone is used, the same string gives different
                // instants on devices set to different zones.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                // SimpleDateFormat parses leniently by default and ignores any text after the
                // seconds.
                return formatter.parse(dateString);
            } catch (ParseException e) {
                L.e("DateParser", "Failed to parse date: " + dateString, e);
                return null;
            }
        }
        
        /**
         * 解析日期字符串为Date对象（支持时区）
         * 支持的日期格式："yyyy-MM-dd'T'HH:mm:ss"
         * 
         * @param dateString 日期字符串
         * @param timeZone 时区
         * @return Date对象，解析失败返回null
         */
        public Date parseDate(String dateString, TimeZone timeZone) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                // Works like the single-argument version, except that the string is read in the
                // given zone instead of the device default.
                formatter.setTimeZone(timeZone);
                return formatter.parse(dateString);
            } catch (ParseException e) {
                L.e("DateParser", "Failed to parse date: " + dateString, e);
                return null;
            }
        }
        
        /**
         * 格式化日期对象为字符串
         * 使用格式：yyyy-MM-dd'T'HH:mm:ss
         * 
         * @param date Date对象
         * @return 格式化后的日期字符串
         */
        public String formatDate(Date date) {
            if (date == null) {
                // A null date formats as an empty string, which parseDate cannot read back and
                // turns into null.
                return "";
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            return formatter.format(date);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Data data = (Data) obj;

            // Fields are compared null-safely, so an all-null Data equals another all-null Data
            // but not one holding empty strings.
            if (licCode != null ? !licCode.equals(data.licCode) : data.licCode != null) return false;
            if (expiredDate != null ? !expiredDate.equals(data.expiredDate) : data.expiredDate != null) return false;
            return licName != null ? licName.equals(data.licName) : data.licName == null;
        }

        @Override
        public int hashCode() {
            int result = licCode != null ? licCode.hashCode() : 0;
            // Combines the same three fields as equals with the multiplier 31, so equal objects
            // get equal hash codes.
            result = 31 * result + (expiredDate != null ? expiredDate.hashCode() : 0);
            result = 31 * result + (licName != null ? licName.hashCode() : 0);
            return result;
        }
    }

    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
    
    @Override
    public String toString() {
        // Gives compact JSON, unlike Data.toString, which is indented.
        return toJsonString();
    }

    
    /**
     * 将LicenseResponse对象转换为JSON字符串
     * 
     * @return JSON字符串表示
     */
    public String toJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            // With no data the result is an empty object, {}.
            if (data != null) {
                jsonObject.put("data", data.toJsonObject());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            L.e("LicenseResponse", "Failed to convert LicenseResponse to JSON", e);
            return "{}";
        }
    }
    
    /**
     * 将LicenseResponse对象转换为格式化的JSON字符串（带缩进格式）
     * 
     * @return 格式化的JSON字符串
     */
    public String toFormattedJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (data != null) {
                jsonObject.put("data", data.toJsonObject());
            }
            return jsonObject.toString(2); 
        } catch (JSONException e) {
            L.e("LicenseResponse", "Failed to convert LicenseResponse to formatted JSON", e);
            return "{}";
        }
    }
    
    /**
     * 从JSON字符串解析LicenseResponse对象
     * 
     * @param jsonString JSON字符串
     * @return LicenseResponse对象，如果解析失败返回默认空对象
     */
    public static LicenseResponse fromJsonString(String jsonString) {
        try {
            // A malformed string produces an empty response instead of throwing.
            JSONObject jsonObject = new JSONObject(jsonString);
            LicenseResponse response = new LicenseResponse();

            // A response without a data key keeps data null. A data value that is not an object
            // makes getJSONObject throw, and the result is an empty response.
            if (jsonObject.has("data")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Data data = new Data();
                data.setLicCode(dataObject.optString("lic_code", ""));
                data.setExpiredDate(dataObject.optString("expired_date", ""));
                data.setLicName(dataObject.optString("lic_name", ""));
                response.setData(data);
            }

            return response;
        } catch (JSONException e) {
            L.e("LicenseResponse", "Failed to parse LicenseResponse from JSON string", e);
            return new LicenseResponse();
        }
    }
}
