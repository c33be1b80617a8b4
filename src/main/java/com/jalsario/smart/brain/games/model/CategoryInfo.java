/*
 * Carries a category's string id and several int resource ids exactly as passed in; nothing is
 * resolved against a Context here. The id, name, main colour and elements colour are final. Only
 * the background and grid ids have setters, so those two are the only values a holder of the
 * instance can replace. After a change, every getter call returns the new value.
 */
package com.jalsario.smart.brain.games.model;

/**
 * A game category ("0" memory ... "5" imagination) with its name and colours. The background and
 * grid colours can be changed by a game before the base applies them.
 */
public class CategoryInfo {
    private final String id;
    private final int nameResId;
    private final int colorResId;
    /**
     * Not final, unlike the other colours, because setBackgroundColorResId replaces it.
     */
    private int backgroundColorResId;
    private final int elementsColorResId;
    /**
     * Not final, because setGridColorResId replaces it.
     */
    private int gridColorResId;

    public CategoryInfo(String id, int nameResId, int colorResId, int backgroundColorResId,
                        int elementsColorResId, int gridColorResId) {
        this.id = id;
        this.nameResId = nameResId;
        this.colorResId = colorResId;
        this.backgroundColorResId = backgroundColorResId;
        this.elementsColorResId = elementsColorResId;
        this.gridColorResId = gridColorResId;
    }

    public String getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getColorResId() {
        return colorResId;
    }

    public int getBackgroundColorResId() {
        return backgroundColorResId;
    }

    public void setBackgroundColorResId(int backgroundColorResId) {
        this.backgroundColorResId = backgroundColorResId;
    }

    public int getElementsColorResId() {
        return elementsColorResId;
    }

    public int getGridColorResId() {
        return gridColorResId;
    }

    public void setGridColorResId(int gridColorResId) {
        this.gridColorResId = gridColorResId;
    }
}
