package com.jieli.jl_audio_decode.exceptions;

/**
 * Stands in for the watch chip vendor's Opus decoder error.
 */
public class OpusException extends Exception {
    public OpusException(String message) {
        super(message);
    }
}
