/*
 * Plain holder of four public int values describing one game element.
 */
package com.jalsario.smart.brain.games.ui;

public class ElementGame14 {
    public int number;
    public int order;
    public int color;
    public int figure;
}
