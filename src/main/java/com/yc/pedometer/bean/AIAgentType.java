/*
 * Serves two purposes: a list of int constants naming agent types 0 to 35, each equal to its own
 * suffix, and a small mutable bean that records one chosen type together with a mode flag. The
 * setters store whatever int they receive, so a type outside 0 to 35 or a mode other than 0 or 1
 * can still be held. A newly built instance has both fields at the Java default of 0, which reads
 * as AI_AGENT_TYPE_00 in the default mode.
 */
package com.yc.pedometer.bean;

public class AIAgentType {
    public static final int AI_AGENT_TYPE_00 = 0;
    public static final int AI_AGENT_TYPE_01 = 1;//为什么助手
    public static final int AI_AGENT_TYPE_02 = 2;//作文助手
    public static final int AI_AGENT_TYPE_03 = 3;//科普助手
    public static final int AI_AGENT_TYPE_04 = 4;//植物助手
    public static final int AI_AGENT_TYPE_05 = 5;//动物助手
    public static final int AI_AGENT_TYPE_06 = 6;//历史人物助手
    public static final int AI_AGENT_TYPE_07 = 7;//儿童故事助手
    public static final int AI_AGENT_TYPE_08 = 8;//英语助手
    public static final int AI_AGENT_TYPE_09 = 9;//FIT助手(回答健身等问题)/问答助手(回答全领域)
    public static final int AI_AGENT_TYPE_10 = 10;//小知识
    public static final int AI_AGENT_TYPE_11 = 11;//睡前故事
    public static final int AI_AGENT_TYPE_12 = 12;//古诗文
    public static final int AI_AGENT_TYPE_13 = 13;//灵感
    public static final int AI_AGENT_TYPE_14 = 14;//心情
    public static final int AI_AGENT_TYPE_15 = 15;//情话
    public static final int AI_AGENT_TYPE_16 = 16;//笑话
    public static final int AI_AGENT_TYPE_17 = 17;//趣事
    public static final int AI_AGENT_TYPE_18 = 18;//黄历
    public static final int AI_AGENT_TYPE_19 = 19;//吃什么
    public static final int AI_AGENT_TYPE_20 = 20;//星座
    public static final int AI_AGENT_TYPE_21 = 21;//交际
    public static final int AI_AGENT_TYPE_22 = 22;//营养餐
    public static final int AI_AGENT_TYPE_23 = 23;//歌｜每日一曲
    public static final int AI_AGENT_TYPE_24 = 24;//广告词
    public static final int AI_AGENT_TYPE_25 = 25;//ENGLISH
    public static final int AI_AGENT_TYPE_26 = 26;//FIT健身日报
    public static final int AI_AGENT_TYPE_27 = 27;//庄园经营
    public static final int AI_AGENT_TYPE_28 = 28;//旅游规划
    public static final int AI_AGENT_TYPE_29 = 29;//开曼岛居民顾问
    public static final int AI_AGENT_TYPE_30 = 30;//加密货币专家
    public static final int AI_AGENT_TYPE_31 = 31;//创新业务孵化
    public static final int AI_AGENT_TYPE_32 = 32;//技术团队构建
    public static final int AI_AGENT_TYPE_33 = 33;//技术团队优化
    public static final int AI_AGENT_TYPE_34 = 34;//项目标准评价
    public static final int AI_AGENT_TYPE_35 = 35;//横屏短信助手

    /**
     * Holds a type number as a plain int; the constants above give the thirty-six defined values,
     * but the field itself does not restrict them.
     */
    private int type;
    private int largeMode;//架构模式 0:为默认模式 1:大模型模式

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLargeMode() {
        return largeMode;
    }

    /**
     * There is no range check: setLargeMode(2) stores 2, and getLargeMode returns it unchanged.
     */
    public void setLargeMode(int largeMode) {
        this.largeMode = largeMode;
    }
}
