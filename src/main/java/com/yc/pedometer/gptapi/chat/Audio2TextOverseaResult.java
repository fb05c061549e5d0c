package com.yc.pedometer.gptapi.chat;

import android.text.TextUtils;

import java.util.List;

/**
 * audioMessage stays unset after parsing until setBaseAudioMessage is called.
 */
public class Audio2TextOverseaResult extends Audio2TextBean {

    /**
     * status : Success
     * message : Success
     * rows : {"RecognitionStatus":"Success","Offset":1600,"Duration":14640000,"DisplayText":"Hello who are you","NBest":[{"Confidence":0.877933,"Lexical":"hello who are you","ITN":"hello who are you","MaskedITN":"hello who are you","Display":"Hello, who are you?"},{"Confidence":0.8555772,"Lexical":"hello who is you","ITN":"hello who is you","MaskedITN":"hello who is you","Display":"Hello who is you?"},{"Confidence":0.7738944,"Lexical":"let's who are you","ITN":"let's who are you","MaskedITN":"let's who are you","Display":"Let's who are you?"},{"Confidence":0.7705165,"Lexical":"hello whoa you","ITN":"hello whoa you","MaskedITN":"hello whoa you","Display":"Hello whoa you!"},{"Confidence":0.7544984,"Lexical":"let's who is you","ITN":"let's who is you","MaskedITN":"let's who is you","Display":"Let's who is you?"},{"Confidence":0.75170207,"Lexical":"hello huawei you","ITN":"hello huawei you","MaskedITN":"hello huawei you","Display":"Hello, Huawei, you."},{"Confidence":0.75016415,"Lexical":"hello wakuya","ITN":"hello wakuya","MaskedITN":"hello wakuya","Display":"Hello, Wakuya."},{"Confidence":0.71607184,"Lexical":"uh hello who are you","ITN":"uh hello who are you","MaskedITN":"uh hello who are you","Display":"(uh) hello who are you."},{"Confidence":0.71347946,"Lexical":"let's watch it u","ITN":"let's watch it u","MaskedITN":"let's watch it u","Display":"Let's watch it, u."},{"Confidence":0.71026826,"Lexical":"hello wa ku way","ITN":"hello wa ku way","MaskedITN":"hello wa ku way","Display":"Hello Wa Ku Way"}]}
     */
    private String status;
    /**
     * status and message are kept as received; hasSuccessMessage does not look at either.
     */
    private String message;
    private RowsBean rows;

    /**
     * Success means rows is present and DisplayText is non-empty. status, RecognitionStatus and
     * the NBest alternatives are not consulted.
     */
    public boolean hasSuccessMessage() {
        return rows != null
                && !TextUtils.isEmpty(rows.getDisplayText());
    }

    public void setBaseAudioMessage() {
        // Without display text the previous audioMessage is left as it was (null on a fresh
        // object), not cleared.
        if (hasSuccessMessage()) {
            setAudioMessage(rows.getDisplayText());
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RowsBean getRows() {
        return rows;
    }

    public void setRows(RowsBean rows) {
        this.rows = rows;
    }

    /**
     * Field names follow the capitalised keys of the sample response above; keep them matching
     * when renaming.
     */
    public static class RowsBean {
        /**
         * RecognitionStatus : Success
         * Offset : 1600
         * Duration : 14640000
         * DisplayText : Hello who are you
         * NBest : [{"Confidence":0.877933,"Lexical":"hello who are you","ITN":"hello who are you","MaskedITN":"hello who are you","Display":"Hello, who are you?"},{"Confidence":0.8555772,"Lexical":"hello who is you","ITN":"hello who is you","MaskedITN":"hello who is you","Display":"Hello who is you?"},{"Confidence":0.7738944,"Lexical":"let's who are you","ITN":"let's who are you","MaskedITN":"let's who are you","Display":"Let's who are you?"},{"Confidence":0.7705165,"Lexical":"hello whoa you","ITN":"hello whoa you","MaskedITN":"hello whoa you","Display":"Hello whoa you!"},{"Confidence":0.7544984,"Lexical":"let's who is you","ITN":"let's who is you","MaskedITN":"let's who is you","Display":"Let's who is you?"},{"Confidence":0.75170207,"Lexical":"hello huawei you","ITN":"hello huawei you","MaskedITN":"hello huawei you","Display":"Hello, Huawei, you."},{"Confidence":0.75016415,"Lexical":"hello wakuya","ITN":"hello wakuya","MaskedITN":"hello wakuya","Display":"Hello, Wakuya."},{"Confidence":0.71607184,"Lexical":"uh hello who are you","ITN":"uh hello who are you","MaskedITN":"uh hello who are you","Display":"(uh) hello who are you."},{"Confidence":0.71347946,"Lexical":"let's watch it u","ITN":"let's watch it u","MaskedITN":"let's watch it u","Display":"Let's watch it, u."},{"Confidence":0.71026826,"Lexical":"hello wa ku way","ITN":"hello wa ku way","MaskedITN":"hello wa ku way","Display":"Hello Wa Ku Way"}]
         */

        private String RecognitionStatus;
        /**
         * Offset and Duration are int. The sample Duration 14640000 is far below Integer.MAX_VALUE
         * (2147483647).
         */
        private int Offset;
        private int Duration;
        private String DisplayText;
        private List<NBestBean> NBest;

        public String getRecognitionStatus() {
            return RecognitionStatus;
        }

        public void setRecognitionStatus(String RecognitionStatus) {
            this.RecognitionStatus = RecognitionStatus;
        }

        public int getOffset() {
            return Offset;
        }

        public void setOffset(int Offset) {
            this.Offset = Offset;
        }

        public int getDuration() {
            return Duration;
        }

        public void setDuration(int Duration) {
            this.Duration = Duration;
        }

        public String getDisplayText() {
            return DisplayText;
        }

        public void setDisplayText(String DisplayText) {
            this.DisplayText = DisplayText;
        }

        public List<NBestBean> getNBest() {
            return NBest;
        }

        public void setNBest(List<NBestBean> NBest) {
            this.NBest = NBest;
        }

        /**
         * One recognition alternative. In the sample, entries come in descending Confidence order.
         */
        public static class NBestBean {
            /**
             * Confidence : 0.877933
             * Lexical : hello who are you
             * ITN : hello who are you
             * MaskedITN : hello who are you
             * Display : Hello, who are you?
             */

            private double Confidence;
            private String Lexical;
            private String ITN;
            private String MaskedITN;
            private String Display;

            /**
             * In the sample, Confidence is a fraction such as 0.877933.
             */
            public double getConfidence() {
                return Confidence;
            }

            public void setConfidence(double Confidence) {
                this.Confidence = Confidence;
            }

            public String getLexical() {
                return Lexical;
            }

            public void setLexical(String Lexical) {
                this.Lexical = Lexical;
            }

            public String getITN() {
                return ITN;
            }

            public void setITN(String ITN) {
                this.ITN = ITN;
            }

            public String getMaskedITN() {
                return MaskedITN;
            }

            public void setMaskedITN(String MaskedITN) {
                this.MaskedITN = MaskedITN;
            }

            public String getDisplay() {
                return Display;
            }

            public void setDisplay(String Display) {
                this.Display = Display;
            }
        }
    }
}
