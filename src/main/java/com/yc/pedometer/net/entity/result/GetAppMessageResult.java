/*
 * Describes the JSON reply that lists app messages: a datas array of DatasBean entries, each
 * holding its text, timing and display settings, with nested pop-up rules in PopUpsBean and
 * PopUpTimeBean. Gson fills these beans by field name, except the pop-up time list, whose
 * annotation accepts two spellings of its key. Most values stay strings even when they hold
 * numbers or times, so parsing falls to whoever reads them. A field absent from a reply stays
 * null, or false and zero for the primitive ones.
 */
package com.yc.pedometer.net.entity.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAppMessageResult extends BaseResultBean {

    /**
     * ErrorCode : 0
     * Message : Succeed!
     * ServerTimestamp : 1642085506
     * TimestampCount : 0
     * datas : [{"androidIsShowed":true,"messageId":"1478145059341790","title":"软件升版说明","messageType":"4","publistTime":"2016-09-01 10:50:00","publistTimestamp":"1473909600000","content":"1、升版后请重新扫描连接手环 2、优化直接登录体验  ","language":"1","messageContent":"升版后请重新扫描连接手环","readExplanation":"已读说明","popUps":[{"popUpType":01,"targetUser":"1","delayTime":"0.5S"},{"popUpType":02,"targetUser":"1","delayTime":"5S"},{"popUpType":03,"targetUser":"1","delayTime":"60S"}],"popUpTime":{"targetUser":"3","Value":[0,1,-2,3,-4,5,-6,7,8,9,10,11,12,100,101]},"showList":"1","activationTime":"2016-08-03 10:00:00"}]
     */


    private List<DatasBean> datas;


    /**
     * Null when the reply has no datas key; an empty array yields an empty list instead.
     */
    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    /**
     * One message entry; the sample above shows the keys a reply may carry, though messageLogo,
     * contentUrl, contentImage, readType and popUp have no sample value, and androidIsShowed is
     * false unless the reply sets it true.
     */
    public static class DatasBean {
        /**
         * androidIsShowed : true
         * messageId : 1478145059341790
         * title : 软件升版说明
         * messageType : 4
         * publistTime : 2016-09-01 10:50:00
         * publistTimestamp : 1473909600000
         * content : 1、升版后请重新扫描连接手环 2、优化直接登录体验
         * language : 1
         * messageContent : 升版后请重新扫描连接手环
         * readExplanation : 已读说明
         * popUps : [{"popUpType":01,"targetUser":"1","delayTime":"0.5S"},{"popUpType":02,"targetUser":"1","delayTime":"5S"},{"popUpType":03,"targetUser":"1","delayTime":"60S"}]
         * popUpTime : {"targetUser":"3","Value":[0,1,-2,3,-4,5,-6,7,8,9,10,11,12,100,101]}
         * showList : 1
         * activationTime : 2016-08-03 10:00:00
         */

        private boolean androidIsShowed;
        /**
         * Kept as a string: the sample id 1478145059341790 is larger than the int maximum
         * 2147483647, so as a number it fits only a long.
         */
        private String messageId;
        private String title;
        private String messageType;
        private String messageLogo;
        /**
         * Date-time text in the sample's yyyy-MM-dd HH:mm:ss shape; nothing here parses it.
         */
        private String publistTime;
        /**
         * The sample 1473909600000 has 13 digits, beyond int range, so converting it needs
         * Long.parseLong rather than Integer.parseInt.
         */
        private String publistTimestamp;
        private String content;
        private String contentUrl;
        private String contentImage;
        private String language;
        private String messageContent;
        private String readType;
        private String readExplanation;
        private String showList;
        private String activationTime;
        /**
         * A plain string filled from its own key, separate from the popUps list below.
         */
        private String popUp;
        /**
         * Each entry is one pop-up rule; the sample carries three, with delays rising from 0.5S to
         * 60S.
         */
        private List<PopUpsBean> popUps;
        private PopUpTimeBean popUpTime;

        public boolean isAndroidIsShowed() {
            return androidIsShowed;
        }

        public void setAndroidIsShowed(boolean androidIsShowed) {
            this.androidIsShowed = androidIsShowed;
        }

        public PopUpTimeBean getPopUpTime() {
            return popUpTime;
        }

        public void setPopUpTime(PopUpTimeBean popUpTime) {
            this.popUpTime = popUpTime;
        }

        public String getShowList() {
            return showList;
        }

        public void setShowList(String showList) {
            this.showList = showList;
        }

        public String getActivationTime() {
            return activationTime;
        }

        public void setActivationTime(String activationTime) {
            this.activationTime = activationTime;
        }

        public List<PopUpsBean> getPopUps() {
            return popUps;
        }

        public void setPopUps(List<PopUpsBean> popUps) {
            this.popUps = popUps;
        }

        public String getPopUp() {
            return popUp;
        }

        public void setPopUp(String popUp) {
            this.popUp = popUp;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessageType() {
            return messageType;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getMessageLogo() {
            return messageLogo;
        }

        public void setMessageLogo(String messageLogo) {
            this.messageLogo = messageLogo;
        }

        public String getPublistTime() {
            return publistTime;
        }

        public void setPublistTime(String publistTime) {
            this.publistTime = publistTime;
        }

        public String getPublistTimestamp() {
            return publistTimestamp;
        }

        public void setPublistTimestamp(String publistTimestamp) {
            this.publistTimestamp = publistTimestamp;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getContentImage() {
            return contentImage;
        }

        public void setContentImage(String contentImage) {
            this.contentImage = contentImage;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public String getReadType() {
            return readType;
        }

        public void setReadType(String readType) {
            this.readType = readType;
        }

        public String getReadExplanation() {
            return readExplanation;
        }

        public void setReadExplanation(String readExplanation) {
            this.readExplanation = readExplanation;
        }

        /**
         * Pop-up rule in which popUpType is an int while targetUser and delayTime stay strings.
         */
        public static class PopUpsBean {
            /**
             * popUpType : 1
             * targetUser : 1
             * delayTime : 0.5S
             */
            private int popUpType;
            private String targetUser;
            /**
             * Delay text keeps its unit suffix, as in 0.5S or 60S, so turning it into a number
             * means stripping the trailing S first; 0.5S then gives 0.5.
             */
            private String delayTime;

            public int getPopUpType() {
                return popUpType;
            }

            public void setPopUpType(int popUpType) {
                this.popUpType = popUpType;
            }

            public String getTargetUser() {
                return targetUser;
            }

            public void setTargetUser(String targetUser) {
                this.targetUser = targetUser;
            }

            public String getDelayTime() {
                return delayTime;
            }

            public void setDelayTime(String delayTime) {
                this.delayTime = delayTime;
            }
        }

        /**
         * Pop-up timing rule: a target user code plus a list of integers that, in the sample,
         * mixes negative and positive entries from -6 up to 101.
         */
        public static class PopUpTimeBean {
            /**
             * targetUser : 3
             * Value : [0,1,-2,3,-4,5,-6,7,8,9,10,11,12,100,101]
             */

            private String targetUser;
            /**
             * Gson reads this list from a key spelled value or Value, so both casings fill the
             * same field; when serializing it writes the primary name, value.
             */
            @SerializedName(value = "value", alternate = {"Value"})
            private List<Integer> value;

            public String getTargetUser() {
                return targetUser;
            }

            public void setTargetUser(String targetUser) {
                this.targetUser = targetUser;
            }

            /**
             * Null when neither key is present; entries are boxed Integers, so unboxing a null
             * element would throw.
             */
            public List<Integer> getValue() {
                return value;
            }

            public void setValue(List<Integer> value) {
                this.value = value;
            }
        }
    }
}
