/*
 * Plain bean of two public strings, both null until assigned.
 */
package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * The QQ group link: uri and key are joined to open QQ.
 */
public class QQGroupItem {
    public String uri;
    public String key;
}
