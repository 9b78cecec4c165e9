// Stand-in for the outside GDT ad SDK, written from this project's callers.
package com.qq.e.comm.pi;

// Pattern type 2 is video; this stand-in only gives picture ads.
public class AdData {
    public interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }

    public String getTitle() {
        return "ad";
    }

    public String getDesc() {
        return "";
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getECPMLevel() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    public <T> T getProperty(Class<T> type) {
        return null;
    }
}
