/*
 * A money-counting challenge: the player taps coin and bill buttons, adding their values until the
 * running total matches a goal. Amounts are kept in cents. startLevel sets the goal and clears the
 * total, and showChallengeCells shows both figures and attaches one click handler per
 * denomination. Each tap goes through updateAmount, which tells the listener on an exact match or
 * on overshooting. animateCells and animateFinishCells only show or remove the nine buttons; the
 * remaining grid operations do nothing beyond printing a trace line in two cases and returning 0
 * where a count is asked.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalsario.smart.brain.games.R;

import java.util.List;
import java.util.Locale;

public class Game26Grid extends FrameLayout implements GameGrid {

    @BindView(R.id.goal)
    TextView goal;

    @BindView(R.id.amount)
    TextView amount;

    @BindView(R.id.cent_25)
    View cent25;
    @BindView(R.id.cent_50)
    View cent50;

    @BindView(R.id.dollar_1)
    View dollar1;
    @BindView(R.id.dollar_2)
    View dollar2;
    @BindView(R.id.dollar_5)
    View dollar5;
    @BindView(R.id.dollar_10)
    View dollar10;
    @BindView(R.id.dollar_20)
    View dollar20;
    @BindView(R.id.dollar_50)
    View dollar50;
    @BindView(R.id.dollar_100)
    View dollar100;

    /**
     * Both values are in cents, and amountMoney is the player's running total.
     */
    private int goalMoney;
    private int amountMoney;

    private GridEventsListener gridEventsListener;

    public Game26Grid(Context context) {
        super(context);
        init();
    }

    public Game26Grid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game26Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout into this view and binds the fields through ButterKnife, so the views
     * exist before any other method touches them.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_game26, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Does not refresh the labels; they show the new goal and a zero total only once
     * showChallengeCells runs.
     */
    public void startLevel(int goalMoney) {
        this.goalMoney = goalMoney;
        amountMoney = 0;
    }

    private void notifySuccessCellClicked(int cell) {
        if (gridEventsListener != null) {
            gridEventsListener.onSuccessCellClicked(cell);
        }
    }

    private void notifyFailCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onFailCellClicked();
        }
    }

    @Override
    public void setGridEventsListener(GridEventsListener listener) {
        this.gridEventsListener = listener;
    }

    @Override
    public void animateCells() {
        cent25.setVisibility(VISIBLE);
        cent50.setVisibility(VISIBLE);
        dollar1.setVisibility(VISIBLE);
        dollar2.setVisibility(VISIBLE);
        dollar5.setVisibility(VISIBLE);
        dollar10.setVisibility(VISIBLE);
        dollar20.setVisibility(VISIBLE);
        dollar50.setVisibility(VISIBLE);
        dollar100.setVisibility(VISIBLE);
    }

    @Override
    public void animateFinishCells() {

        cent25.setVisibility(GONE);
        cent50.setVisibility(GONE);
        dollar1.setVisibility(GONE);
        dollar2.setVisibility(GONE);
        dollar5.setVisibility(GONE);
        dollar10.setVisibility(GONE);
        dollar20.setVisibility(GONE);
        dollar50.setVisibility(GONE);
        dollar100.setVisibility(GONE);
    }

    /**
     * Handlers are attached here rather than in init, so the buttons do nothing before the
     * challenge starts. Calling this again replaces each handler instead of adding a second one.
     */
    @Override
    public void showChallengeCells() {
        amount.setText(formatAmount(amountMoney));
        goal.setText(formatAmount(goalMoney));

        cent25.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(25);
            }
        });
        cent50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(50);
            }
        });
        dollar1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A dollar is 100 cents, so each bill adds its face value times 100.
                updateAmount(100);
            }
        });
        dollar2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(200);
            }
        });
        dollar5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(500);
            }
        });
        dollar10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(1000);
            }
        });
        dollar20.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(2000);
            }
        });
        dollar50.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(5000);
            }
        });
        dollar100.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAmount(10000);
            }
        });
    }

    /**
     * Adds a tap's value and checks the total. With a goal of 150, taps of 100 and 50 reach 150
     * and report success with cell 0, while a further 25 makes 175 and reports failure. Handlers
     * stay attached after either result, so later taps keep changing the total and notify again
     * under the same rules.
     */
    private void updateAmount(int delta) {
        amountMoney += delta;

        amount.setText(formatAmount(amountMoney));

        if (amountMoney > goalMoney) {
            notifyFailCellClicked();
        } else if (amountMoney == goalMoney) {
            notifySuccessCellClicked(0);
        }
    }

    /**
     * Whole dollars drop the cents, so 300 gives "$3" and 250 gives "$2.50"; Locale.US keeps the
     * period as the decimal separator.
     */
    private String formatAmount(int amount) {
        if (amount % 100 == 0) {
            return String.format(Locale.US, "$%d", amount / 100);
        } else {
            return String.format(Locale.US, "$%.2f", amount / 100.0);
        }
    }

    @Override
    public void hideAllCells() {
    }

    @Override
    public void enableAllCells() {
    }

    @Override
    public void enableSuccessCells() {
    }

    @Override
    public void disableAllCells() {
    }

    @Override
    public void hideChallengeCells() {
        System.err.println("hideChallengeCells");
    }

    @Override
    public void showRightAnswer() {
    }

    @Override
    public void rotateGrid(int direction, int speed, View hideView, RotationCompletedListener rotationCompletedListener) {
    }

    @Override
    public void setCellTypes(int types) {
    }

    @Override
    public void clearWrongCells() {
    }

    @Override
    public void buildGrid() {
        System.err.println("buildGrid");
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawablesIds) {
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawables) {
    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean userEachDrawableOnlyOnce) {
    }

    @Override
    public void changeSuccessDrawable(int typeIndex) {
    }

    /**
     * Reports 0, since progress in this game is the money total, which reaches the caller through
     * the listener.
     */
    @Override
    public int getSuccessCells() {
        return 0;
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public int addSuccessCell() {
        return 0;
    }
}
