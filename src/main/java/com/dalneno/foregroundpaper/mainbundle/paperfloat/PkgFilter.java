/*
 * Holds a white list and a black list of packages, each replaced whole by its setter, and
 * isAllowed checks one package against both.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decides for which foreground package the overlay shows: in the white list (or the white list is
 * empty) and not in the black list. A null list counts as empty.
 */
public class PkgFilter {

    private volatile List<String> whitePkgs = Collections.emptyList();
    private volatile List<String> blackPkgs = Collections.emptyList();

    public void setWhitePkgs(@Nullable List<String> pkgs) {
        whitePkgs = copy(pkgs);
    }

    public void setBlackPkgs(@Nullable List<String> pkgs) {
        blackPkgs = copy(pkgs);
    }

    public boolean isAllowed(String pkg) {
        List<String> white = whitePkgs;
        // The black list wins: with white [a, b] and black [b], a is allowed and b is not; with an
        // empty white list every package outside black passes.
        return (white.isEmpty() || white.contains(pkg)) && !blackPkgs.contains(pkg);
    }

    private static List<String> copy(@Nullable List<String> pkgs) {
        // A private copy means later changes to the caller's list cannot change the filter.
        return pkgs == null ? Collections.<String>emptyList() : new ArrayList<>(pkgs);
    }
}
