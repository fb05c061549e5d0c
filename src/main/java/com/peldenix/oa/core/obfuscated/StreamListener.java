package com.peldenix.oa.core.obfuscated;

/**
 * Callback contract for responses emitted by a session.
 */
public interface StreamListener {

    /**
     * Receives a status code and its message.
     *
     * @param status status code
     * @param msg message for the status
     */
    void onCodeMessage(int status, String msg);

    /**
     * Receives context metadata together with optional text.
     *
     * @param endpoint context of the response
     * @param text text accompanying the context
     */
    void onContextMessage(Endpoint endpoint, String text);

    /**
     * Receives a text chunk.
     *
     * @param text text fragment
     */
    void onMessage(String text);
}
