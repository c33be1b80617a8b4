/*
 * Runs a sorting game: aliens must be flung toward the planet of their own color. At start-up,
 * three planets are shuffled into the three slots, one of them is hidden, and three aliens are
 * drawn from the visible planets. A fling picks a visible planet from the swipe angle and pops the
 * last alien from selectedAliens. It reports success or failure to the listener by comparing
 * colors. showAliens then pushes a fresh alien to the front and animates the flown alien toward
 * the swiped planet. The flung alien's id and the chosen planet pass from the fling to that
 * animation through the animateAlien tag and swipePlanet. Most GameGrid operations are no-ops or
 * throw.
 */
package com.jalsario.smart.brain.games.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.logic.GameRandom;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Game31Grid extends RelativeLayout implements GameGrid {

    /**
     * Colors matched between an alien and a planet. checkAlienColor derives an alien's color from
     * which id list contains it.
     */
    public enum PlanetColor {
        BLUE,
        GREEN,
        ORANGE
    }

    private GestureDetector gestureDetector;

    /**
     * Planet chosen by the last fling, or null when the angle matched no planet. replaceAliens
     * reads its position as the flight target, so a fling must set it before showAliens runs.
     */
    private ImageView swipePlanet;

    /**
     * Drawable ids per color, filled by createListWithId. Each planet's tag shares the same list
     * instance as the matching field here.
     */
    private List<Integer> blueAliensIds;
    private List<Integer> greenAliensIds;
    private List<Integer> orangeAliensIds;

    @BindView(R.id.animateAlien)
    ImageView animateAlien;

    @BindView(R.id.planets)
    View planets;

    @BindViews({R.id.planet1, R.id.planet2, R.id.planet3})
    List<ImageView> planetsViews;

    @BindView(R.id.aliensContainer)
    View aliensContainer;
    @BindViews({R.id.alien1, R.id.alien2, R.id.alien3})
    List<ImageView> aliensViews;

    /**
     * Stack of alien drawable ids. The last entry is the next one a fling sends, and replaceAliens
     * inserts new ones at index 0. Its size indexes aliensViews, so it must stay at three or
     * fewer.
     */
    private List<Integer> selectedAliens;

    private GridEventsListener gridEventsListener;

    public Game31Grid(Context context) {
        super(context);
        init();
    }

    public Game31Grid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Game31Grid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with attachToRoot true so the layout's children become children of this view,
        // then binds the annotated fields from it.
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.view_game_31, this, true);
        ButterKnife.bind(this, v);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The y difference is taken as start minus end, so upward is positive. A downward
                // swipe gives an angle between -180 and 0. For example, straight down is -90, and
                // down-left with equal dx and dy is -135.
                double angle = Math.toDegrees(Math.atan2(e1.getY() - e2.getY(), e2.getX() - e1.getX()));
                System.err.println("angle = " + angle);
                // Hidden planets are skipped, so indexes below refer to visible planets in slot
                // order. With slot 0 hidden, index 0 is the planet in slot 1.
                List<ImageView> visiblePlanets = new ArrayList<>();
                for (ImageView planet : planetsViews) {
                    if (planet.getVisibility() == VISIBLE) {
                        visiblePlanets.add(planet);
                    }
                }
                swipePlanet = null;
                // Two visible planets split the downward half at -90. Exactly -90 falls to index
                // 1. Any angle of 0 or more, meaning a sideways or upward swipe, leaves
                // swipePlanet null, and the fling does nothing.
                if (visiblePlanets.size() == 2) {
                    if (angle < -90 && angle >= -180) {
                        swipePlanet = visiblePlanets.get(0);
                    } else if (angle < 0 && angle >= -90) {
                        swipePlanet = visiblePlanets.get(1);
                    }
                } else if (visiblePlanets.size() == 3) {
                    // With three planets the downward half is cut at -115 and -65. For example,
                    // -90 (straight down) picks the middle planet, and -130 picks the left one.
                    if (angle < -115 && angle >= -180) {
                        swipePlanet = visiblePlanets.get(0);
                    } else if (angle < -65 && angle >= -115) {
                        swipePlanet = visiblePlanets.get(1);
                    } else if (angle < 0 && angle >= -65) {
                        swipePlanet = visiblePlanets.get(2);
                    }
                }

                System.err.println("swipePlanet = " + swipePlanet);

                if (swipePlanet != null) {
                    int alienId = selectedAliens.get(selectedAliens.size() - 1);
                    PlanetColor color = checkAlienColor(alienId);

                    // The tag keeps the flung alien's id after it is removed from the list.
                    // replaceAliens reads it back to find the planet of the right color.
                    animateAlien.setTag(selectedAliens.get(selectedAliens.size() - 1));
                    animateAlien.setImageResource(selectedAliens.get(selectedAliens.size() - 1));
                    selectedAliens.remove(selectedAliens.size() - 1);

                    // An id found in no color list makes checkAlienColor return null. No planet
                    // color equals null, so that case is reported as a failure.
                    if (((Planet) swipePlanet.getTag()).getColor() == color) {
                        notifySuccessCellClicked();
                    } else {
                        notifyFailCellClicked();
                    }
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });

        greenAliensIds = createListWithId("alien_green");
        blueAliensIds = createListWithId("alien_blue");
        orangeAliensIds = createListWithId("alien_orange");

        List<Planet> planetList = new ArrayList<>();
        planetList.add(new Planet(PlanetColor.BLUE, R.drawable.planet_blue_smart, blueAliensIds));
        planetList.add(new Planet(PlanetColor.GREEN, R.drawable.planet_green_smart, greenAliensIds));
        planetList.add(new Planet(PlanetColor.ORANGE, R.drawable.planet_orange_smart, orangeAliensIds));
        // Shuffling randomizes which color sits in which slot. Each view's tag then holds its
        // Planet, which later code reads for color and alien ids.
        Collections.shuffle(planetList);

        for (int i = 0; i < planetsViews.size(); i++) {
            planetsViews.get(i).setImageResource(planetList.get(i).getDrawable());
            planetsViews.get(i).setTag(planetList.get(i));
        }

        // One random planet is hidden before any alien is chosen, so the first three aliens come
        // only from the two visible colors.
        planetsViews.get(GameRandom.nextInt(planetsViews.size())).setVisibility(GONE);

        selectedAliens = new ArrayList<>();
        for (int i = 0; i < aliensViews.size(); i++) {
            int id = getNextRandomAlien();
            selectedAliens.add(id);
            aliensViews.get(i).setImageResource(id);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch input on this view goes to the gesture detector. Its result decides whether
        // the view keeps getting the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private int getNextRandomAlien() {
        // Pools the alien ids of every visible planet and picks one from the pool. A color's
        // chance is therefore proportional to how many drawables it has.
        List<Integer> allowedAliens = new ArrayList<>();
        for (int i = 0; i < planetsViews.size(); i++) {
            if (planetsViews.get(i).getVisibility() == VISIBLE) {
                allowedAliens.addAll(((Planet) planetsViews.get(i).getTag()).getAlienIds());
            }
        }

        int index = GameRandom.nextInt(allowedAliens.size());

        return allowedAliens.get(index);
    }

    private PlanetColor checkAlienColor(int alienId) {
        if (greenAliensIds.contains(alienId)) {
            return PlanetColor.GREEN;
        } else if (blueAliensIds.contains(alienId)) {
            return PlanetColor.BLUE;
        } else if (orangeAliensIds.contains(alienId)) {
            return PlanetColor.ORANGE;
        }
        return null;
    }

    /**
     * Matches by substring, so every drawable name containing namePart is included. getIdentifier
     * gives 0 for a name it cannot resolve.
     */
    private List<Integer> createListWithId(String namePart) {
        Field[] fields = R.drawable.class.getFields();
        Resources r = getResources();
        List<Integer> ids = new ArrayList<>();
        for (Field field : fields) {
            try {
                if (field.getName().contains(namePart)) {
                    // The id is resolved by resource name through getIdentifier rather than read
                    // from the field's value. The list order follows getFields, which Java does
                    // not fix.
                    int id = r.getIdentifier(field.getName(), "drawable", getContext().getPackageName());
                    ids.add(id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }

    /**
     * Index 0 is passed because this grid has a single success target (getSuccessCells returns 1).
     */
    private void notifySuccessCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onSuccessCellClicked(0);
        }
    }

    private void notifyFailCellClicked() {
        if (gridEventsListener != null) {
            gridEventsListener.onFailCellClicked();
        }
    }

    @Override
    public int getSuccessCells() {
        return 1;
    }

    @Override
    public int addSuccessCell() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCurrentSuccessCellsClicked() {
        return 0;
    }

    @Override
    public void showRightAnswer() {
        // do nothing
    }

    @Override
    public void enableAllCells() {
        // do nothing
    }

    @Override
    public void disableAllCells() {
        // do nothing
    }

    @Override
    public void hideChallengeCells() {
        // do nothing
    }

    @Override
    public void showChallengeCells() {
        // do nothing
    }

    @Override
    public void enableSuccessCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void animateCells() {
        // do nothing
    }

    @Override
    public void animateFinishCells() {
        // do nothing
    }

    @Override
    public void buildGrid() {
        // do nothing
    }

    @Override
    public void rotateGrid(int startDegree, int additionalDegree, View sourceView, RotationCompletedListener rotationCompletedListener) {
        // do nothing
    }

    public void showAliens() {
        replaceAliens();
    }

    /**
     * Inserting at index 0 refills the list to its full size after a fling removed the last entry.
     * Every alien view is then redrawn from the list, so the images shift one place.
     */
    private void replaceAliens() {
        System.err.println("selectedAliens before add " + selectedAliens);
        selectedAliens.add(0, (getNextRandomAlien()));
        for (int i = 0; i < selectedAliens.size(); i++) {
            aliensViews.get(i).setImageResource(selectedAliens.get(i));
            aliensViews.get(i).setVisibility(VISIBLE);
        }

        // Finds the visible planet whose color matches the flown alien. It stops at the first
        // match, and nothing flies if no visible planet has that color.
        PlanetColor color = checkAlienColor((Integer) animateAlien.getTag());
        for (ImageView planetView : planetsViews) {
            if (planetView.getVisibility() == VISIBLE) {
                Planet planet = (Planet) planetView.getTag();
                if (planet.getColor() == color) {
                    animateAlien.setVisibility(VISIBLE);
                    // The alien moves from 180dp below the top and near the horizontal center to
                    // 120dp above the bottom, under the swiped planet. It shrinks to 0.3 scale
                    // over 150ms and is hidden when done.
                    ViewAnimator.animate(animateAlien)
                            .translationY(dpToPx(180), getHeight() - dpToPx(120))
                            .translationX(getWidth() / 2 - dpToPx(40), swipePlanet.getLeft() + swipePlanet.getWidth() / 2 - dpToPx(40))
                            .scale(1f, 0.3f)
                            .duration(150)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop() {
                                    animateAlien.setVisibility(GONE);
                                }
                            })
                            .start();
                    // After a wrong swipe, the alien still flies to the swiped planet, while the
                    // planet of the right color wobbles.
                    if (planetView != swipePlanet) {
                        ViewAnimator.animate(planetView)
                                .duration(300)
                                .wobble()
                                .start();
                    }
                    break;
                }
            }
        }

        // Each alien view starts shifted up and, for the second and third, scaled down, then
        // settles at its laid-out place. The shift reads as the stack moving down one slot.
        ViewAnimator.animate(aliensViews.get(0))
                .translationY(-dpToPx(85), 0)
                .duration(150)
                .start();

        ViewAnimator.animate(aliensViews.get(1))
                .translationY(-dpToPx(85), 0)
                .scale(0.625f, 1)
                .duration(150)
                .start();

        ViewAnimator.animate(aliensViews.get(2))
                .translationY(-dpToPx(120), 0)
                .scale(0.67f, 1)
                .duration(150)
                .start();

        System.err.println("selectedAliens after add " + selectedAliens);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 85dp at density
        // 2.75 gives 233.75 + 0.5 = 234.25, which becomes 234.
        return (int) (dp * density + 0.5);
    }

    /**
     * Makes all three planets visible, so later flings use the three-way angle split, and new
     * aliens can be drawn from every color.
     */
    public void increasePlanets() {
        for (int i = 0; i < planetsViews.size(); i++) {
            planetsViews.get(i).setVisibility(VISIBLE);
        }
    }


    @Override
    public void setGridEventsListener(GridEventsListener gridEventsListener) {
        this.gridEventsListener = gridEventsListener;
        invalidate();
    }

    @Override
    public void setUserEachDrawableOnlyOnce(boolean eachOnlyOnce) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setDrawableIdsToUse(List<Integer> drawables) {
        // do nothing
    }

    @Override
    public void setDrawablesToUse(List<Drawable> drawablesToUse) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void hideAllCells() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearWrongCells() {
        // do nothing
    }

    @Override
    public void changeSuccessDrawable(int newDrawableIndex) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setCellTypes(int cellTypes) {
        throw new UnsupportedOperationException();
    }
}
