/*
 * Five presets, each holding one int. The value grows as sensitivity falls, from VERY_HIGH 320 up
 * to VERY_LOW 1600.
 */
package com.obmetor.rsvad;

    public enum SpeechEndSensitivity {
        VERY_LOW(1600),   // 超低敏感度（需显著静音）
        LOW(1280),        // 低敏感度（长静音）
        MEDIUM(800),     // 中等敏感度
        HIGH(480),       // 高敏感度（短静音）
        VERY_HIGH(320);  // 极高敏感度（极简打断）

        public final int value;
        SpeechEndSensitivity(int value) {
            this.value = value;
        }
        public int getValue() { return value; }

    }
