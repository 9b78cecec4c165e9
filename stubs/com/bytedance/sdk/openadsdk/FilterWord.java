// Stand-in for the outside Pangolin ad SDK, written from this project's callers.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private String id;
    private String name;

    public FilterWord(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
