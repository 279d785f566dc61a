package com.telletro.log;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {
    }

}
