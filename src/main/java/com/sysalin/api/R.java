package com.sysalin.api;

public final class R {
    private R() {}
}
