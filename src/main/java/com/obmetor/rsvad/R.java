package com.obmetor.rsvad;

public final class R {
    private R() {

    }
}
