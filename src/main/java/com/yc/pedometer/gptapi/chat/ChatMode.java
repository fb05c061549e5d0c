/*
 * Chat mode constants: 0 is default, 1 is MODE_BD and 2 is large-model mode.
 */
package com.yc.pedometer.gptapi.chat;

public interface ChatMode {

    int MODE_DEFAULT = 0;

    int MODE_BD = 1;

    int MODE_LARGE = 2;

}
