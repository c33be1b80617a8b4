/*
 * Holds two int codes, colour and figure, as a value type that can key hash sets and maps.
 */
package com.jalsario.smart.brain.games.ui;

/**
 * A coloured figure (0-6); two elements are equal when colour and figure are.
 */
public class Element {
    private int color;
    private int figure;

    public Element() {
    }

    public Element(int color, int figure) {
        this.color = color;
        this.figure = figure;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getFigure() {
        return figure;
    }

    public void setFigure(int figure) {
        this.figure = figure;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Element && ((Element) o).color == color && ((Element) o).figure == figure;
    }

    @Override
    public int hashCode() {
        // Colour 2 and figure 3 give 31*2+3 = 65; distinct pairs such as (0,31) and (1,0) can
        // still share a hash.
        return 31 * color + figure;
    }
}
