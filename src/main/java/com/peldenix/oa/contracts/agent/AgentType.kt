/*
 * Numeric codes for each agent kind; SETTING's 99 stands apart from 0–8.
 */
package com.peldenix.oa.contracts.agent

enum class AgentType(val value: Int) {
    CHAT(0),
    DRAW(1),
    IMG_RECOGNITION(2),
    STT(3),
    STT_STREAM(4),
    TTS(5),
    TRANSLATE(6),
    MEETING(7),

    // 健康数据 Agent
    HEALTH(8),
    SETTING(99),
}
