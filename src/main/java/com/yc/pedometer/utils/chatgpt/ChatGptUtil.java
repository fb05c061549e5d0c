/*
 * Helper singleton for the chat and AI-agent screens that keeps no state of its own beyond a few
 * public int fields. It checks to-do limits and reminder times against the chat list held by
 * SPUtil. It maps agent type numbers 0 to 34 to fixed code strings and back, and copies a
 * ChatGptDao record into an AIAgentChatDao. It looks up an agent's avatar URL and name by code in
 * the agent list held by SPUtil, and conventionAIAgentList builds on aiAgentCode2Type to turn a
 * list of agent beans into type numbers in the same order.
 */
package com.yc.pedometer.utils.chatgpt;

import android.content.Context;

import com.yc.pedometer.bean.AIAgentBean;
import com.yc.pedometer.bean.ChatMsgBean;
import com.yc.pedometer.dao.bean.AIAgentChatDao;
import com.yc.pedometer.dao.bean.ChatGptDao;
import com.yc.pedometer.log.UteLog;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatGptUtil {
    private static String TAG = "ChatGptUtil---";
    private static ChatGptUtil instance;
    private Context mContext;
    /**
     * Limit used by isUpperLimit: a list holding this many to-do entries or more counts as full.
     */
    public static final int MAX_TODO = 5;

    public int CHAT_yyyy = 0;
    public int CHAT_MM = 0;
    public int CHAT_dd = 0;
    public int CHAT_HH = 0;
    public int CHAT_mm = 0;
    public int CHAT_SS = 0;

    private ChatGptUtil() {
    }


    public static synchronized ChatGptUtil getInstance() {
        if (instance == null) {
            instance = new ChatGptUtil();
        }
        return instance;
    }

    /**
     * Counts entries whose isTodo is true and compares the count with MAX_TODO, e.g. 4 to-dos give
     * false while 5 or 6 give true; an empty list gives false.
     */
    public boolean isUpperLimit(List<ChatMsgBean> chatList) {
        boolean isMax = false;
        int count = 0;
        for (ChatMsgBean chatMsgBean : chatList) {
            if (chatMsgBean.isTodo()) {
                count++;
            }
        }
        UteLog.d(TAG, "当前待办事件 count = " + count);
        if (count >= MAX_TODO) isMax = true;
        return isMax;
    }

    /**
     * The argument is in seconds since the epoch, so current milliseconds are divided by 1000
     * before comparing. A time equal to now also counts as too small, so only strictly future
     * times pass.
     */
    public boolean timeTooSmall(int timeStamp) {
        boolean isTooSmall = false;
        long currentTime = System.currentTimeMillis() / 1000L;
        if (currentTime >= timeStamp) isTooSmall = true;
        return isTooSmall;
    }


    /**
     * Reads the stored chat list and reports whether any entry has exactly this timestamp. It
     * scans the whole list rather than stopping at the first match, and repeated matches leave the
     * result true.
     */
    public boolean eventIsExist(int timeStampEvent) {
        boolean isExist = false;
        List<ChatMsgBean> chatList = SPUtil.getInstance().getChatList();
        for (ChatMsgBean chatMsgBean : chatList) {
            if (timeStampEvent == chatMsgBean.getTimeStamp()) isExist = true;
        }
        return isExist;
    }


    /**
     * Each type from 0 to 34 has its own fixed code; any other number, including a negative one,
     * yields an empty string. aiAgentCode2Type holds the same pairs in reverse, so both methods
     * must be changed together.
     */
    public String aiAgentType2Code(int aiAgentType) {
        String code = "";
        if (aiAgentType == 0) {
            code = "stt" + "jkjarvis" + "FdDEfjQfTs";

        } else if (aiAgentType == 1) {
            code = "stt" + "why" + "PaVwFubhob";

        } else if (aiAgentType == 2) {
            code = "stt" + "compo" + "WLVIOpgWyy";

        } else if (aiAgentType == 3) {
            code = "stt" + "scienc" + "PnAjzIhcRS";

        } else if (aiAgentType == 4) {
            code = "stt" + "plant" + "FEDBjGRUvw";

        } else if (aiAgentType == 5) {
            code = "stt" + "anim" + "XVkvWVuswp";

        } else if (aiAgentType == 6) {
            code = "stt" + "histo" + "KZfmAqUTJP";

        } else if (aiAgentType == 7) {
            code = "stt" + "kid" + "KCrlGrGOnA";

        } else if (aiAgentType == 8) {
            code = "stt" + "eng" + "DNGtHwxmdt";

        } else if (aiAgentType == 9) {
            code = "FFEozqTIrFhpvueotA";

        } else if (aiAgentType == 10) {
            code = "stt" + "tip" + "ETRMEkFORw";

        } else if (aiAgentType == 11) {
            code = "stt" + "story" + "JcElbVyoVa";

        } else if (aiAgentType == 12) {
            code = "stt" + "verse" + "ITtjbROJRi";

        } else if (aiAgentType == 13) {
            code = "stt" + "write" + "TNMjoKHzON";

        } else if (aiAgentType == 14) {
            code = "stt" + "mood" + "EevpcIBcNx";

        } else if (aiAgentType == 15) {
            code = "stt" + "qiao" + "WbCkwihcvi";

        } else if (aiAgentType == 16) {
            code = "stt" + "joke" + "LUpMHVWnDn";

        } else if (aiAgentType == 17) {
            code = "t" + "HKdTTh" + "SJcJWxOHakI";

        } else if (aiAgentType == 18) {
            code = "stt" + "mj" + "XYfAMIfPkh";

        } else if (aiAgentType == 19) {
            code = "stt" + "eat" + "HXKMtyCBcL";

        } else if (aiAgentType == 20) {
            code = "stt" + "star" + "QkVWLxjIYs";

        } else if (aiAgentType == 21) {
            code = "stt" + "social" + "XIjtXZAAvo";

        } else if (aiAgentType == 22) {
            code = "stt" + "food" + "UfhZMMRedj";

        } else if (aiAgentType == 23) {
            code = "lGMIVOcL" + "OlxzwCnKpU";

        } else if (aiAgentType == 24) {
            code = "stt" + "adver" + "ZFxXMBaevW";

        } else if (aiAgentType == 25) {
            code = "stt" + "pas" + "SXNmWkJeRw";

        } else if (aiAgentType == 26) {
            code = "aSGKIP" + "FywGnQZSyklE";

        } else if (aiAgentType == 27) {
            code = "stt" + "week" + "EZtzXTdaAn";

        } else if (aiAgentType == 28) {
            code = "stt" + "spon" + "BgKVTufoto";

        } else if (aiAgentType == 29) {
            code = "stt" + "cayman" + "NWJiLOnTKb";

        } else if (aiAgentType == 30) {
            code = "stt" + "bear" + "XWbUvQROuE";

        } else if (aiAgentType == 31) {
            code = "csyhYakD" + "PEnFvwPsON";

        } else if (aiAgentType == 32) {
            code = "stt" + "cf" + "MXJVWqmnLA";

        } else if (aiAgentType == 33) {
            code = "stt" + "tlp" + "YgYWKCjDpN";

        } else if (aiAgentType == 34) {
            code = "stt" + "sing" + "LsckeFTFxt";

        }
        return code;
    }

    /**
     * Reverse of aiAgentType2Code, e.g. the code returned for type 5 maps back to 5. An
     * unrecognized code, including the empty string, returns 0, the same result as type 0's code.
     * code must not be null, since equals is called on it.
     */
    public int aiAgentCode2Type(String code) {
        int aiAgentCode = 0;

        if (code.equals("stt" + "jkjarvis" + "FdDEfjQfTs")) {
            aiAgentCode = 0;
        } else if (code.equals("stt" + "why" + "PaVwFubhob")) {
            aiAgentCode = 1;
        } else if (code.equals("stt" + "compo" + "WLVIOpgWyy")) {
            aiAgentCode = 2;
        } else if (code.equals("stt" + "scienc" + "PnAjzIhcRS")) {
            aiAgentCode = 3;
        } else if (code.equals("stt" + "plant" + "FEDBjGRUvw")) {
            aiAgentCode = 4;
        } else if (code.equals("stt" + "anim" + "XVkvWVuswp")) {
            aiAgentCode = 5;
        } else if (code.equals("stt" + "histo" + "KZfmAqUTJP")) {
            aiAgentCode = 6;
        } else if (code.equals("stt" + "kid" + "KCrlGrGOnA")) {
            aiAgentCode = 7;
        } else if (code.equals("stt" + "eng" + "DNGtHwxmdt")) {
            aiAgentCode = 8;
        } else if (code.equals("FFEozqTIrFhpvueotA")) {
            aiAgentCode = 9;
        } else if (code.equals("stt" + "tip" + "ETRMEkFORw")) {
            aiAgentCode = 10;
        } else if (code.equals("stt" + "story" + "JcElbVyoVa")) {
            aiAgentCode = 11;
        } else if (code.equals("stt" + "verse" + "ITtjbROJRi")) {
            aiAgentCode = 12;
        } else if (code.equals("stt" + "write" + "TNMjoKHzON")) {
            aiAgentCode = 13;
        } else if (code.equals("stt" + "mood" + "EevpcIBcNx")) {
            aiAgentCode = 14;
        } else if (code.equals("stt" + "qiao" + "WbCkwihcvi")) {
            aiAgentCode = 15;
        } else if (code.equals("stt" + "joke" + "LUpMHVWnDn")) {
            aiAgentCode = 16;
        } else if (code.equals("t" + "HKdTTh" + "SJcJWxOHakI")) {
            aiAgentCode = 17;
        } else if (code.equals("stt" + "mj" + "XYfAMIfPkh")) {
            aiAgentCode = 18;
        } else if (code.equals("stt" + "eat" + "HXKMtyCBcL")) {
            aiAgentCode = 19;
        } else if (code.equals("stt" + "star" + "QkVWLxjIYs")) {
            aiAgentCode = 20;
        } else if (code.equals("stt" + "social" + "XIjtXZAAvo")) {
            aiAgentCode = 21;
        } else if (code.equals("stt" + "food" + "UfhZMMRedj")) {
            aiAgentCode = 22;
        } else if (code.equals("lGMIVOcL" + "OlxzwCnKpU")) {
            aiAgentCode = 23;
        } else if (code.equals("stt" + "adver" + "ZFxXMBaevW")) {
            aiAgentCode = 24;
        } else if (code.equals("stt" + "pas" + "SXNmWkJeRw")) {
            aiAgentCode = 25;
        } else if (code.equals("aSGKIP" + "FywGnQZSyklE")) {
            aiAgentCode = 26;
        } else if (code.equals("stt" + "week" + "EZtzXTdaAn")) {
            aiAgentCode = 27;
        } else if (code.equals("stt" + "spon" + "BgKVTufoto")) {
            aiAgentCode = 28;
        } else if (code.equals("stt" + "cayman" + "NWJiLOnTKb")) {
            aiAgentCode = 29;
        } else if (code.equals("stt" + "bear" + "XWbUvQROuE")) {
            aiAgentCode = 30;
        } else if (code.equals("csyhYakD" + "PEnFvwPsON")) {
            aiAgentCode = 31;
        } else if (code.equals("stt" + "cf" + "MXJVWqmnLA")) {
            aiAgentCode = 32;
        } else if (code.equals("stt" + "tlp" + "YgYWKCjDpN")) {
            aiAgentCode = 33;
        } else if (code.equals("stt" + "sing" + "LsckeFTFxt")) {
            aiAgentCode = 34;
        }
        return aiAgentCode;
    }


    /**
     * Copies fourteen fields one by one; any field of AIAgentChatDao not set here keeps the value
     * its constructor gives it.
     */
    public AIAgentChatDao gpt2AiAgent(ChatGptDao chatGptDao) {
        AIAgentChatDao aiAgentDao = new AIAgentChatDao();
        aiAgentDao.setCalendarTime(chatGptDao.getCalendarTime());
        aiAgentDao.setCalendarTimeStamp(chatGptDao.getCalendarTimeStamp());
        aiAgentDao.setChatGptStatus(chatGptDao.getChatGptStatus());
        aiAgentDao.setIsDeviceNotify(chatGptDao.getIsDeviceNotify());
        aiAgentDao.setIsEnded(chatGptDao.getIsEnded());
        aiAgentDao.setIsNote(chatGptDao.getIsNote());
        aiAgentDao.setIsSendToDevice(chatGptDao.getIsSendToDevice());
        aiAgentDao.setNoteTimeStamp(chatGptDao.getNoteTimeStamp());
        aiAgentDao.setQid(chatGptDao.getQid());
        aiAgentDao.setQuestion(chatGptDao.getQuestion());
        aiAgentDao.setReplyState(chatGptDao.getReplyState());
        aiAgentDao.setRole(chatGptDao.getRole());
        aiAgentDao.setSendToDeviceCount(chatGptDao.getSendToDeviceCount());
        aiAgentDao.setSessionId(chatGptDao.getSessionId());
        return aiAgentDao;
    }

    /**
     * Returns the avatar URL of the first stored agent whose code matches, or an empty string when
     * the list is empty or nothing matches.
     */
    public String getAIAgentUrl(String aiAgentCode) {
        String url = "";
        List<AIAgentBean> aiAgentList = SPUtil.getInstance().getAIAgentList();
        int size = aiAgentList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                AIAgentBean aiAgentBean = aiAgentList.get(i);
                String aismartCode = aiAgentBean.getAismartCode();
                // equals is called on the argument, so aiAgentCode must be non-null, while a
                // stored bean with a null code simply fails to match.
                if (aiAgentCode.equals(aismartCode)) {
                    url = aiAgentBean.getAvatarUrl();
                    return url;
                }
            }
        }
        return url;
    }

    /**
     * Same first-match lookup as getAIAgentUrl, returning the agent's name or an empty string.
     */
    public String getAIAgentName(String aiAgentCode) {
        String name = "";
        List<AIAgentBean> aiAgentList = SPUtil.getInstance().getAIAgentList();
        int size = aiAgentList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                AIAgentBean aiAgentBean = aiAgentList.get(i);
                String aismartCode = aiAgentBean.getAismartCode();
                if (aiAgentCode.equals(aismartCode)) {
                    name = aiAgentBean.getName();
                    return name;
                }
            }
        }
        return name;
    }

    /**
     * The output keeps the input order and length, and any code that aiAgentCode2Type doesn't know
     * becomes 0. Every bean needs a non-null code, because aiAgentCode2Type calls equals on it.
     */
    public List<Integer> conventionAIAgentList(List<AIAgentBean> aiAgentList) {
        List<Integer> list = new ArrayList<>();
        int size = aiAgentList.size();
        for (int i = 0; i < size; i++) {
            AIAgentBean aiAgentBean = aiAgentList.get(i);
            int type = aiAgentCode2Type(aiAgentBean.getAismartCode());
            list.add(type);
        }
        return list;
    }


}
