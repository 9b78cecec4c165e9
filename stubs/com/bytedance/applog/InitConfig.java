// Stand-in for the outside AppLog SDK, written from this project's callers; each call is logged.
package com.bytedance.applog;

public class InitConfig {
    String aid;
    String channel;
    int uriConfig;
    boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }
}
