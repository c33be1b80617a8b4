package com.jalsario.smart.brain.games.ui;

/**
 * Callbacks a grid uses to report moves to its host.
 */
public interface GridEventsListener {

    /**
     * Reports a grid event.
     *
     * @param counter Value passed by the grid for this event.
     */
    void onSuccessCellClicked(int counter);

    /**
     * A failing move was made.
     */
    void onFailCellClicked();
}
