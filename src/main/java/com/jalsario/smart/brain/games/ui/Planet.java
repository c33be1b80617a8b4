/*
 * Holds a planet's Game31Grid.PlanetColor, its drawable int and its alien id list, each with a
 * getter and a setter.
 */
package com.jalsario.smart.brain.games.ui;

import java.util.List;

public class Planet {

    private Game31Grid.PlanetColor color;
    private int drawable;
    private List<Integer> alienIds;

    /**
     * The list reference is kept as passed, so later changes the caller makes to that list show
     * through getAlienIds.
     */
    public Planet(Game31Grid.PlanetColor color, int drawable, List<Integer> alienIds) {
        this.drawable = drawable;
        this.color = color;
        this.alienIds = alienIds;
    }

    public Game31Grid.PlanetColor getColor() {
        return color;
    }

    public void setColor(Game31Grid.PlanetColor color) {
        this.color = color;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public List<Integer> getAlienIds() {
        return alienIds;
    }

    public void setAlienIds(List<Integer> alienIds) {
        this.alienIds = alienIds;
    }
}
