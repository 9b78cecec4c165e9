package com.jaldenor.common.tools;

/**
 * Which network each slot tries first (0 splash, 1 banner, 2 interaction and video, 3 info flow)
 * and whether each network may serve as the fallback.
 */
public class AdSelect {
    private static AdSelect instance;
    private final String[] adTypes = {"tt", "tt", "tt", "tt"};
    private final boolean ttAd = true;
    private final boolean gdtAd = true;

    public static AdSelect getInstance() {
        if (instance == null) {
            instance = new AdSelect();
        }
        return instance;
    }

    public String getAdType(int slot) {
        return adTypes[slot];
    }

    public boolean isTtAd() {
        return ttAd;
    }

    public boolean isGdtAd() {
        return gdtAd;
    }
}
