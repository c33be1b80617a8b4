/*
 * Shows a percentage question as two numbers and four tappable quarter images, and judges which
 * quarter the player picks. setGameParams stores the numbers and the percent, then buildGrid fills
 * the labels and chooses the correct quarter from the percent. A click reports success or failure
 * to the GridEventsListener, swaps in the ok or x quarter image rotated to the tapped position,
 * and replaces the question with the percent value.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalsario.smart.brain.games.R;

import java.util.List;

public class Game29Grid extends FrameLayout implements GameGrid {

    @BindView(R.id.first_digit)
    TextView mFirstDigit;

    @BindView(R.id.digit_label)
    TextView mFromLabel;

    @BindView(R.id.second_digit)
    TextView mSecondDigit;

    @BindView(R.id.target_text)
    TextView mTargetDigit;

    @BindView(R.id.part_1)
    ImageView mPart1;

    @BindView(R.id.part_2)
    ImageView mPart2;

    @BindView(R.id.part_3)
    ImageView mPart3;

    @BindView(R.id.part_4)
    ImageView mPart4;

    private int mFirst;
    private int mSecond;
    private float mPercent;

    private View mSuccessCell;

    private GridEventsListener mGridEventListener;

    public Game29Grid(Context context) {
        super(context);
        init();
    }

    public Game29Grid(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game29Grid(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this FrameLayout, then ButterKnife binds the annotated views
        // and the onPartClick handler, so the view fields are ready once a constructor returns.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.view_game29, this, true);

        ButterKnife.bind(this, root);
    }

    @Override
    public void setGridEventsListener(GridEventsListener gridListener) {
        this.mGridEventListener = gridListener;
    }

    @Override
    public void disableAllCells() {
        mPart1.setClickable(false);
        mPart2.setClickable(false);
        mPart3.setClickable(false);
        mPart4.setClickable(false);
    }

    @Override
    public void enableAllCells() {
        mPart1.setClickable(true);
        mPart2.setClickable(true);
        mPart3.setClickable(true);
        mPart4.setClickable(true);
    }

    @Override
    public void animateCells() {

    }

    @Override
    public void animateFinishCells() {

    }

    /**
     * Must follow setGameParams, since it reads mPercent. The thresholds are strict: 60 picks
     * part_3, exactly 75 also picks part_3, and 25 or less picks part_1.
     */
    @Override
    public void buildGrid() {
        mFirstDigit.setText(String.valueOf(mFirst));
        mSecondDigit.setText(String.valueOf(mSecond));
        mTargetDigit.setText("?");

        if (mPercent > 75f) {
            mSuccessCell = mPart4;
        } else if (mPercent > 50f) {
            mSuccessCell = mPart3;
        } else if (mPercent > 25f) {
            mSuccessCell = mPart2;
        } else {
            mSuccessCell = mPart1;
        }
    }

    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void enableSuccessCells() {

    }

    @Override
    public void showChallengeCells() {

    }

    @Override
    public void hideChallengeCells() {

    }

    @Override
    public void clearWrongCells() {

    }

    @Override
    public void hideAllCells() {

    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawableIdsToUse) {

    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {

    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userOnlyOnce) {

    }

    @Override
    public void changeSuccessDrawable(int index) {

    }

    @Override
    public void showRightAnswer() {

    }

    @Override
    public int addSuccessCell() {
        return 0;
    }

    @Override
    public void rotateGrid(int rotateFromDegree, int rotateToDegree, View rotationSuccessCell, RotationCompletedListener rotationCompletedListener) {

    }

    @Override
    public void setCellTypes(int cellTypes) {

    }

    /**
     * Percent arrives as an int and is stored as a float for the comparisons in buildGrid.
     */
    public void setGameParams(int first, int second, int percent) {
        mFirst = first;
        mSecond = second;
        mPercent = percent;
    }

    /**
     * Handles taps on all four quarters. mGridEventListener is called without a null check, so it
     * must be set before a quarter can be clicked.
     */
    @OnClick({R.id.part_1, R.id.part_2, R.id.part_3, R.id.part_4})
    void onPartClick(View view) {
        int degree;

        // Each quarter gets its own angle: part_1 stays at 0, and the others get 90, 180 and 270.
        if (view.getId() == R.id.part_2) {
            degree = 90;
        } else if (view.getId() == R.id.part_3) {
            degree = 180;
        } else if (view.getId() == R.id.part_4) {
            degree = 270;
        } else {
            degree = 0;
        }

        if (view.equals(mSuccessCell)) {
            mGridEventListener.onSuccessCellClicked(0);
            ((ImageView) view).setImageResource(R.drawable.percentages_quarter_ok);
        } else {
            mGridEventListener.onFailCellClicked();
            ((ImageView) view).setImageResource(R.drawable.percentages_quarter_x);
        }

        // Rotation is applied after the image swap, so the new quarter image is turned to the
        // tapped position.
        view.setRotation(degree);

        // Hides the question so only the answer text remains.
        mFirstDigit.setVisibility(View.GONE);
        mSecondDigit.setVisibility(View.GONE);
        mFromLabel.setVisibility(View.GONE);

        // Shows the stored percent as the answer; for example, 60 displays "60%".
        mTargetDigit.setText(String.format("%s%s", (int) mPercent, "%"));
    }
}
