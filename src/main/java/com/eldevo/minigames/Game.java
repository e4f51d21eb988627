/*
 * Serializable bean for one game: its display name, icon, the URL to load, whether to open it
 * outside the app, and an orientation string. Being Serializable lets a Game travel whole as the
 * "game" Intent extra, as the tests pass it to PlayGameActivity.
 */
package com.eldevo.minigames;

import java.io.Serializable;

public class Game implements Serializable {
    private String name;
    private String icon;
    private String url;
    /**
     * The tests expect a true value to open the URL through an ACTION_VIEW intent instead of
     * PlayGameActivity.
     */
    private boolean openExternal;
    /**
     * The tests expect "landscape" to give a landscape screen and null to give portrait.
     */
    private String orientation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isOpenExternal() {
        return openExternal;
    }

    public void setOpenExternal(boolean openExternal) {
        this.openExternal = openExternal;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
