/*
 * Holds thirty-six public string constants, AI_AGENT_CODE_00 through AI_AGENT_CODE_35, each an
 * opaque code value with no behaviour attached. Their suffixes cover the same range, 00 to 35, as
 * the int constants in AIAgentType, but nothing in this class links the two. Every field is public
 * static final and set from a literal, so each is a compile-time constant that the Java compiler
 * copies into any class that reads it. A changed value therefore reaches a caller only after that
 * caller is recompiled.
 */
package com.yc.pedometer.bean;

/**
 * No constructor is declared and there is no instance state, so the constants are read through the
 * class name.
 */
public class AIAgentCode {
    public static final String AI_AGENT_CODE_00 = "sttjkjarvisFdDEfjQfTs";
    public static final String AI_AGENT_CODE_01 = "sttwhyPaVwFubhob";
    public static final String AI_AGENT_CODE_02 = "sttcompoWLVIOpgWyy";
    public static final String AI_AGENT_CODE_03 = "sttsciencPnAjzIhcRS";
    public static final String AI_AGENT_CODE_04 = "sttplantFEDBjGRUvw";
    public static final String AI_AGENT_CODE_05 = "sttanimXVkvWVuswp";
    public static final String AI_AGENT_CODE_06 = "stthistoKZfmAqUTJP";
    public static final String AI_AGENT_CODE_07 = "sttkidKCrlGrGOnA";
    public static final String AI_AGENT_CODE_08 = "sttengDNGtHwxmdt";
    public static final String AI_AGENT_CODE_09 = "FFEozqTIrFhpvueotA";
    public static final String AI_AGENT_CODE_10 = "stttipETRMEkFORw";
    public static final String AI_AGENT_CODE_11 = "sttstoryJcElbVyoVa";
    public static final String AI_AGENT_CODE_12 = "sttverseITtjbROJRi";
    public static final String AI_AGENT_CODE_13 = "sttwriteTNMjoKHzON";
    public static final String AI_AGENT_CODE_14 = "sttmoodEevpcIBcNx";
    public static final String AI_AGENT_CODE_15 = "sttqiaoWbCkwihcvi";
    public static final String AI_AGENT_CODE_16 = "sttjokeLUpMHVWnDn";
    public static final String AI_AGENT_CODE_17 = "tHKdTThSJcJWxOHakI";
    public static final String AI_AGENT_CODE_18 = "sttmjXYfAMIfPkh";
    public static final String AI_AGENT_CODE_19 = "stteatHXKMtyCBcL";
    public static final String AI_AGENT_CODE_20 = "sttstarQkVWLxjIYs";
    public static final String AI_AGENT_CODE_21 = "sttsocialXIjtXZAAvo";
    public static final String AI_AGENT_CODE_22 = "sttfoodUfhZMMRedj";
    public static final String AI_AGENT_CODE_23 = "lGMIVOcLOlxzwCnKpU";
    public static final String AI_AGENT_CODE_24 = "sttadverZFxXMBaevW";
    public static final String AI_AGENT_CODE_25 = "sttpasSXNmWkJeRw";
    public static final String AI_AGENT_CODE_26 = "aSGKIPFywGnQZSyklE";
    public static final String AI_AGENT_CODE_27 = "sttweekEZtzXTdaAn";
    public static final String AI_AGENT_CODE_28 = "sttsponBgKVTufoto";
    public static final String AI_AGENT_CODE_29 = "sttcaymanNWJiLOnTKb";
    public static final String AI_AGENT_CODE_30 = "sttbearXWbUvQROuE";
    public static final String AI_AGENT_CODE_31 = "csyhYakDPEnFvwPsON";
    public static final String AI_AGENT_CODE_32 = "sttcfMXJVWqmnLA";
    public static final String AI_AGENT_CODE_33 = "stttlpYgYWKCjDpN";
    public static final String AI_AGENT_CODE_34 = "sttsingLsckeFTFxt";

    /**
     * String.equals compares exactly and case-sensitively, so code that compares against these
     * values must use the same characters.
     */
    public static final String AI_AGENT_CODE_35 = "vufbdsZqhEHznBAsGi";//横屏短信助手
}
