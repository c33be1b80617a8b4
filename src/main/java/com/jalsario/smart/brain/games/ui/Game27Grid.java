/*
 * Runs one round of this game as a FrameLayout holding two element rows and four arrows; the other
 * GameGrid hooks do nothing here. startLevel stores the four element collections. buildGrid then
 * shows the starting row, slides it down in two steps, swaps in the finish row halfway, and
 * finally reveals the guess row with the lost elements as its answer set. The listener from
 * setGridEventsListener reaches the guess row only at the end of that animation, so taps before
 * then are ignored.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;

import java.util.List;
import java.util.Set;

public class Game27Grid extends FrameLayout implements GameGrid {

    @BindView(R.id.elementsView) Game27Elements elementsView;
    @BindView(R.id.guessElementsView) Game27Elements guessElementsView;
    @BindViews({R.id.arrow1, R.id.arrow2, R.id.arrow3, R.id.arrow4})
    List<ImageView> arrows;

    /**
     * Held here until the slide finishes, then handed to guessElementsView.
     */
    private GridEventsListener gridEventsListener;

    private List<Element> startingElements;
    private List<Element> finishElements;
    private List<Element> guessElements;
    /**
     * Elements the player must pick from the guess row; used as that row's correct set.
     */
    private Set<Element> lostElements;

    public Game27Grid(@NonNull Context context) {
        super(context);
        init();
    }

    public Game27Grid(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game27Grid(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view and binds the annotated fields; elementsView,
        // guessElementsView and arrows are usable only after this.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_game27, this, true);
        ButterKnife.bind(this, root);
    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> idsToUse) {

    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {

    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean useEachDrawableOnlyOnce) {

    }

    @Override
    public int addSuccessCell() {
        return 0;
    }

    @Override
    public void hideChallengeCells() {

    }

    @Override
    public void showChallengeCells() {

    }

    @Override
    public void hideAllCells() {

    }

    @Override
    public void disableAllCells() {

    }

    /**
     * Must be called before buildGrid, which hands these four fields to the rows without checks.
     */
    public void startLevel(List<Element> startingElements, List<Element> finishElements,
                           List<Element> guessElements, Set<Element> lostElements) {
        this.startingElements = startingElements;
        this.finishElements = finishElements;
        this.guessElements = guessElements;
        this.lostElements = lostElements;
    }

    @Override
    public void setGridEventsListener(GridEventsListener listener) {
        this.gridEventsListener = listener;
    }

    @Override
    public void enableAllCells() {

    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void animateCells() {

    }

    @Override
    public void clearWrongCells() {

    }

    @Override
    public void animateFinishCells() {

    }

    @Override
    public void changeSuccessDrawable(int drawableIndex) {

    }

    @Override
    public void rotateGrid(int fromRotation, int toRotation, View shacker, RotationCompletedListener listener) {

    }

    @Override
    public void buildGrid() {
        elementsView.setVisibility(View.VISIBLE);
        elementsView.setElements(startingElements);
        guessElementsView.setVisibility(View.INVISIBLE);

        // The total drop is the tube height minus one figure size; for example, 300 minus 60 gives
        // 240, moved as 120 and then 120.
        float figureSize = getResources().getDimension(R.dimen.game27_figure_size);
        float elementsHeight = getResources().getDimension(R.dimen.tube_height) - figureSize;

        // After 3 seconds the row drops half the distance in 200 ms, switches to the finish
        // elements, then drops the rest in another 200 ms. Only then is the guess row shown,
        // filled and armed.
        ViewAnimator
                .animate(elementsView)
                .startDelay(3000)
                .duration(200)
                .translationY(elementsHeight / 2)
                .interpolator(new LinearInterpolator())
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        elementsView.setElements(finishElements);
                    }
                })
                .thenAnimate(elementsView)
                .duration(200)
                .translationY(elementsHeight)
                .interpolator(new LinearInterpolator())
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        guessElementsView.setVisibility(View.VISIBLE);
                        guessElementsView.setElements(guessElements);
                        guessElementsView.setCorrectElements(lostElements);
                        guessElementsView.setGridEventsListener(gridEventsListener);
                    }
                })
                .start();

        // Each of the four arrows pulses from 0.3 to 1 to 0.3 over 800 ms without end, each
        // starting 200 ms after the one before (0, 200, 400, 600 ms). The animator is kept in the
        // view's tag for cancelArrowsAnimation.
        for (int i = 0; i < arrows.size(); i++) {
            ImageView arrow = arrows.get(i);
            arrow.setAlpha(0.3f);
            arrow.setTag(ViewAnimator
                    .animate(arrow)
                    .startDelay(i * (800 / arrows.size()))
                    .duration(800)
                    .alpha(0.3f, 1f, 0.3f)
                    .interpolator(new LinearInterpolator())
                    // repeat forever
                    .repeatCount(-1)
                    .start());
        }
    }

    /**
     * Stops the pulses started by buildGrid. Arrows whose tag holds no ViewAnimator are skipped,
     * so calling this before buildGrid does nothing.
     */
    public void cancelArrowsAnimation() {
        for (int i = 0; i < arrows.size(); i++) {
            ImageView arrow = arrows.get(i);

            if (arrow.getTag() != null && arrow.getTag() instanceof ViewAnimator) {
                ((ViewAnimator) arrow.getTag()).cancel();
            }
        }
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    /**
     * Greys every guess figure outside the lost set; the player's ticks and cross stay drawn.
     */
    @Override
    public void showRightAnswer() {
        guessElementsView.setShowAnswer(true);
    }
}
