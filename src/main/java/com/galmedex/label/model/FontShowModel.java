/*
 * Plain holder with getters and setters and no logic. The strings start null and both flags start
 * false until a caller sets them, and nothing here relates down to downing.
 */
package com.galmedex.label.model;

/**
 * One font of the server's font list: its file name, its path on the server and whether it is
 * downloaded or downloading.
 */
public class FontShowModel {
    private String name;
    private String path;
    private boolean down;
    private boolean downing;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean isDowning() {
        return downing;
    }

    public void setDowning(boolean downing) {
        this.downing = downing;
    }
}
