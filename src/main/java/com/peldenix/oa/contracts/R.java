package com.peldenix.oa.contracts;

public final class R {
    private R() {
    }
}
