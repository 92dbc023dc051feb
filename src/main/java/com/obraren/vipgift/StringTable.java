package com.obraren.vipgift;

import unnamed.TextLookup;

public final class StringTable {

    private static final TextLookup lookup = new TextLookup();

    public static String resolve(String token) {
        return lookup.resolveToken(token, "");
    }

    public static String resolveOrEmpty(String token) {
        return lookup.resolveTokenOrEmpty(token, "");
    }

    public static String decode(String token) {
        return resolveOrEmpty(token);
    }

    public static boolean isResolvable(String token) {
        return lookup.isTokenResolvable(token, "");
    }
}
