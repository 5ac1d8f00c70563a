package com.dalneno.foregroundpaper.mainbundle.model;

/**
 * An online wallpaper (JSON: resId, name, thumbUrl, url).
 */
public class Wallpaper extends OnlineResource {
}
