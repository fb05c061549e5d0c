package com.peldenix.oa.api;

public final class R {
    private R() {
    }
}
