/*
 * Runs one level of a pipe-rotation puzzle by building a 6 by 11 grid of cells from the level's
 * start list. An offset shadow copy of the grid sits beneath it, and four long pipes are placed at
 * its sides. A tap turns a pipe a quarter turn in both grids and counts a move; when the main
 * grid's animation stops, its angles are compared with the level's correct list. A solved level
 * plays handle and arrow animations before the result dialog, while running out of moves opens the
 * dialog at once. The main field must be added first, because the shadow field and the pipes align
 * to its view id.
 */
package com.jalsario.smart.brain.games.plumber.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.jalsario.smart.brain.games.Analytics;
import com.jalsario.smart.brain.games.R;
import com.jalsario.smart.brain.games.SoundUtils;
import com.jalsario.smart.brain.games.api.local.model.LevelItem;
import com.jalsario.smart.brain.games.plumber.dialog.DialogGetPipeline;
import com.jalsario.smart.brain.games.plumber.dialog.DialogLevelCompleted;
import com.jalsario.smart.brain.games.plumber.local.DataManager;
import com.jalsario.smart.brain.games.plumber.model.GameCell;
import com.jalsario.smart.brain.games.plumber.model.GameLevel;
import com.jalsario.smart.brain.games.plumber.utils.GameImages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GameActivity extends BaseActivity {

    /**
     * The grid is 6 rows by 11 columns, so each field holds 66 cells, stored row by row.
     */
    public static final int ROW_COUNT = 6;
    public static final int COLUMN_COUNT = 11;
    /**
     * Intent extra holding the level number as a string; it is the key into the levels map and is
     * read again on every restart.
     */
    public static final String PLAY_LEVEL_NUMBER = "play_level_number";
    public static final String COMPLETED_LEVEL = "completed_level";
    public static final String NEED_ANIMATION = "need_animation";
    /**
     * Written by startNextLevel as a number derived from the level number; nothing in this class
     * reads it back.
     */
    public static final String PLAY_STAGE_NUMBER = "play_stage_number";

    /**
     * These tags let removeGameField find the four long pipes again before a rebuild.
     */
    private static final String RIGHT_LONG_PIPE_TAG = "rightLongPipe";
    private static final String LEFT_LONG_PIPE_TAG = "leftLongPipe";
    private static final String RIGHT_LONG_SHADOW_PIPE_TAG = "rightLongShadowPipe";
    private static final String LEFT_LONG_SHADOW_PIPE_TAG = "leftLongShadowPipe";
    /**
     * Share of the screen's width and height given to each field; for a 1080-pixel-wide screen the
     * field is 918 pixels wide.
     */
    private static final float GAME_FIELD_SCALE_KOEF = 0.85f;
    private static final long PIPE_ROTATION_DURATION = 300;
    private static final long END_GAME_ANIMATION_DURATION = 400;

    /**
     * Looked up by removeGameField so the old main and shadow fields can be taken out before a
     * restart.
     */
    public static final String GAME_FIELD_TAG = "gameField";
    public static final String SHADOW_GAME_FIELD_TAG = "shadowGameField";
    /**
     * Compared with smallestScreenWidthDp; at or above it, the side pipes get fixed dimension
     * sizes instead of wrapping their image.
     */
    private static final int INCH_7_TABLET_SMALLEST_WIDTH = 600;

    @BindView(R.id.play_container)
    RelativeLayout mContainer;

    @BindView(R.id.moves_left)
    TextView mMoves;

    @BindView(R.id.game_background)
    ImageView mBackground;

    @BindView(R.id.game_level_number)
    TextView mLevelNumber;

    @BindView(R.id.game_back_text_label)
    TextView mBackBtnLabel;

    @BindView(R.id.game_menu_center_background)
    ImageView mMenuCenterBackground;

    /**
     * Taps accepted so far; set to -1 when the moves run out, just before progress is recorded.
     */
    private int mMovesCount;
    private int mFieldWidth;
    private int mFieldHeight;
    private int mMaxMoves;
    /**
     * Index of the next source handle image; each source cell takes one and raises it, and restart
     * sets it back to 0.
     */
    private int mHandleCounter;
    /**
     * Cells of the main field in row-major order, 66 entries, searched by linear scans.
     */
    private List<GameCell> mGameCells;
    /**
     * Mirror of mGameCells for the shadow field, filled from the same start list so coordinates
     * and angles match cell by cell.
     */
    private List<GameCell> mShadowGameCells;

    private GameLevel mLevelStates;
    private DialogLevelCompleted mEndLevelDialog;
    private DialogGetPipeline mGetPipelineDialog;
    private Map<String, Integer> mGameImages;

    /**
     * Raised on each accepted tap and lowered in checkForWin only when play goes on, so touches
     * are ignored during a turn and after the level ends, until a restart clears it.
     */
    private boolean mIsRotatingPipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The field takes 85% of the screen, but cell size is later derived from the width alone,
        // so the height only bounds the field's container.
        mFieldWidth = (int) (displayMetrics.widthPixels * GAME_FIELD_SCALE_KOEF);
        mFieldHeight = (int) (displayMetrics.heightPixels * GAME_FIELD_SCALE_KOEF);
        // The level comes from DataManager's levels map under the string extra, and its turn count
        // becomes the move limit.
        mLevelStates = DataManager.getInstance().getGameLevelsMap(this).get(getIntent().getStringExtra(PLAY_LEVEL_NUMBER));
        mMaxMoves = mLevelStates.getTurns();
        // Images must be chosen before setupTopPanel, which loads the background from them.
        getImagesResources();
        setupTopPanel();
        updateCounters();
        // The main field goes first because the shadow field aligns to its id, and the side pipes
        // align to the ids of both fields.
        setupGameField(mLevelStates);
        setupShadowField(mLevelStates);
        setupStaticPipes();
    }

    private void getImagesResources() {
        // The mStageOneImages set is used for every level.
        mGameImages = GameImages.mStageOneImages;
    }

    private void setupTopPanel() {
        Picasso.with(GameActivity.this).load(mGameImages.get("background")).into(mBackground);
        mLevelNumber.setTypeface(mPhagsPaBold);
        mBackBtnLabel.setTypeface(mPhagsPaRegular);
        mMoves.setTypeface(mPhagsPaRegular);
        mLevelNumber.setText(String.format(getString(R.string.game_level_label), mLevelStates.getLevelNumber()));
    }

    // The first and last columns are 1.5 cells wide, so a row spans COLUMN_COUNT + 1 cell widths.
    private void setupGameField(GameLevel levelStates) {
        // Cell size is mFieldWidth / 12 with integer division; a 918-pixel field gives 76-pixel
        // cells and 114-pixel edge columns, so a row is 9*76 + 2*114 = 912 pixels wide and 76
        // high.
        mGameCells = new ArrayList<>();
        LinearLayout gameField = new LinearLayout(this);
        gameField.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ROW_COUNT; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(mFieldWidth, (mFieldWidth / (COLUMN_COUNT + 1))));
            for (int j = 0; j < COLUMN_COUNT; j++) {
                FrameLayout columnContainer = new FrameLayout(this);
                LinearLayout.LayoutParams columnParams;
                // Edge columns get no touch listener, so nothing placed in them can ever be
                // rotated.
                if (j == 0 || j == COLUMN_COUNT - 1){
                    columnParams = new LinearLayout.LayoutParams((int)((mFieldWidth / (COLUMN_COUNT + 1))*1.5), (mFieldWidth / (COLUMN_COUNT + 1)));
                }else {
                    columnParams = new LinearLayout.LayoutParams((mFieldWidth / (COLUMN_COUNT + 1)), (mFieldWidth / (COLUMN_COUNT + 1)));
                    columnContainer.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // While a turn is animating, or after the level has ended, every touch
                            // is swallowed.
                            if (mIsRotatingPipe){
                                return true;
                            }
                            // Only the initial press acts; returning true for every event keeps
                            // the whole gesture in this cell.
                            if (event.getAction() == MotionEvent.ACTION_DOWN){
                                SoundUtils.playSound(GameActivity.this, SoundUtils.SOUND.PIPE_SLIDE);
                                FrameLayout parentLayout = (FrameLayout) v;
                                // A cell with no child view is empty, so tapping it costs no move.
                                if (parentLayout.getChildCount() >= 1){
                                    GameCell cell = getGameCellByViewId(v);
                                    // Cells of type CELL_TYPE_FAUCET or CELL_TYPE_MANOMETR do not
                                    // turn; the sound has already played, but no move is counted.
                                    if (cell.getCellType() == GameCell.CELL_TYPE_FAUCET || cell.getCellType() == GameCell.CELL_TYPE_MANOMETR){
                                        return true;
                                    }
                                    mIsRotatingPipe = true;
                                    // Angles advance by quarter turns and wrap: 270 + 90 = 360
                                    // becomes 0, and the animation then runs from -90 to 0, so the
                                    // turn still looks continuous.
                                    cell.setAngle(cell.getAngle() + 90);
                                    if (cell.getAngle() == 360){
                                        cell.setAngle(0);
                                    }
                                    // Only the main field's animation asks for the win check, so
                                    // the check runs once per tap.
                                    animatePipeRotation(parentLayout, cell, true);
                                    rotateShadow(cell);
                                    // The move is counted as soon as the tap is accepted, before
                                    // the animation finishes.
                                    mMovesCount++;
                                    updateCounters();
                                }
                            }
                            return true;
                        }
                    });
                }
                // The cell's view is tagged with the cell itself, which is what
                // getGameCellByViewId compares against the touched view's tag.
                GameCell gameCell = new GameCell(j, i, columnContainer);
                gameCell.getCellImage().setTag(gameCell);
                row.addView(columnContainer, columnParams);
                mGameCells.add(gameCell);
            }
            gameField.addView(row);
        }
        RelativeLayout.LayoutParams gameFieldLayoutParams = new RelativeLayout.LayoutParams(mFieldWidth, mFieldHeight);
        // The field sits below the menu background and is centred across the container.
        gameFieldLayoutParams.addRule(RelativeLayout.BELOW, R.id.game_menu_background);
        gameFieldLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gameField.setTag(GAME_FIELD_TAG);
        gameField.setId(R.id.game_field_container);
        mContainer.addView(gameField, gameFieldLayoutParams);
        // Only cells named in the start list get a type and an angle; all other cells stay as
        // constructed.
        for (GameCell startCell : levelStates.getStartList()){
            GameCell gameCell = findGameCellByCoords(startCell.getX(), startCell.getY());
            gameCell.setCellType(startCell.getCellType());
            gameCell.setAngle(startCell.getAngle());
            if (gameCell.getCellType() != GameCell.CELL_TYPE_EMPTY){
                ImageView cellImage = new ImageView(this);
                cellImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams imageParams;
                // Source and receiver images take the 1.5-cell width of an edge column; all other
                // images are square.
                if (gameCell.getCellType() == GameCell.CELL_TYPE_RECEIVER || gameCell.getCellType() == GameCell.CELL_TYPE_SOURCE){
                    imageParams = new LinearLayout.LayoutParams((int)((mFieldWidth / (COLUMN_COUNT + 1))*1.5), (mFieldWidth / (COLUMN_COUNT + 1)));
                }else {
                    imageParams = new LinearLayout.LayoutParams((mFieldWidth / (COLUMN_COUNT + 1)), (mFieldWidth / (COLUMN_COUNT + 1)));
                }
                // The pipe image is always child 0, and animatePipeRotation and performGameEnd
                // rely on that order.
                cellImage.setImageResource(getImageFromType(gameCell.getCellType()));
                cellImage.setRotation(gameCell.getAngle());
                gameCell.getCellImage().addView(cellImage, imageParams);
                // A second child is added only for sources, receivers and faucets: a handle, or
                // the arrow that animateArrow later spins.
                if (gameCell.getCellType() == GameCell.CELL_TYPE_SOURCE){
                    gameCell.getCellImage().addView(getSourceHandle());
                }
                if (gameCell.getCellType() == GameCell.CELL_TYPE_RECEIVER){
                    gameCell.getCellImage().addView(getReceiverHandle());
                }
                if (gameCell.getCellType() == GameCell.CELL_TYPE_FAUCET){
                    // The arrow starts at the faucet's own angle.
                    gameCell.getCellImage().addView(getManometrArrow(gameCell.getAngle()));
                }
            }
        }
    }

    /**
     * Builds a second grid with the same geometry and start cells as the main field, but with
     * shadow images, no handles and no touch listeners; it changes only through rotateShadow.
     */
    private void setupShadowField(GameLevel levelStates) {
        mShadowGameCells = new ArrayList<>();
        LinearLayout gameField = new LinearLayout(this);
        gameField.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ROW_COUNT; i++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(mFieldWidth, (mFieldWidth / (COLUMN_COUNT + 1))));
            for (int j = 0; j < COLUMN_COUNT; j++) {
                FrameLayout columnContainer = new FrameLayout(this);
                LinearLayout.LayoutParams columnParams;
                if (j == 0 || j == COLUMN_COUNT - 1){
                    columnParams = new LinearLayout.LayoutParams((int)((mFieldWidth / (COLUMN_COUNT + 1))*1.5), (mFieldWidth / (COLUMN_COUNT + 1)));
                }else {
                    columnParams = new LinearLayout.LayoutParams((mFieldWidth / (COLUMN_COUNT + 1)), (mFieldWidth / (COLUMN_COUNT + 1)));
                }
                GameCell gameCell = new GameCell(j, i, columnContainer);
                gameCell.getCellImage().setTag(gameCell);
                row.addView(columnContainer, columnParams);
                mShadowGameCells.add(gameCell);
            }
            gameField.addView(row);
        }
        RelativeLayout.LayoutParams gameFieldLayoutParams = new RelativeLayout.LayoutParams(mFieldWidth, mFieldHeight);
        // Aligned to the main field's top-left corner and shifted by the same dimension on both
        // axes, so it shows as an offset shadow.
        gameFieldLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.game_field_container);
        gameFieldLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.game_field_container);
        gameFieldLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.game_field_shadow_margin_top);
        gameFieldLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.game_field_shadow_margin_top);
        gameField.setTag(SHADOW_GAME_FIELD_TAG);
        gameField.setId(R.id.game_field_shadow_container);
        // Inserted at index 1 of the container, so it is drawn before every later child and stays
        // beneath the main field.
        mContainer.addView(gameField, 1, gameFieldLayoutParams);
        for (GameCell startCell : levelStates.getStartList()) {
            GameCell gameCell = findShadowGameCellByCoords(startCell.getX(), startCell.getY());
            gameCell.setCellType(startCell.getCellType());
            gameCell.setAngle(startCell.getAngle());
            if (gameCell.getCellType() != GameCell.CELL_TYPE_EMPTY) {
                ImageView cellImage = new ImageView(this);
                cellImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams imageParams;
                if (gameCell.getCellType() == GameCell.CELL_TYPE_RECEIVER || gameCell.getCellType() == GameCell.CELL_TYPE_SOURCE) {
                    imageParams = new LinearLayout.LayoutParams((int) ((mFieldWidth / (COLUMN_COUNT + 1)) * 1.5), (mFieldWidth / (COLUMN_COUNT + 1)));
                } else {
                    imageParams = new LinearLayout.LayoutParams((mFieldWidth / (COLUMN_COUNT + 1)), (mFieldWidth / (COLUMN_COUNT + 1)));
                }
                cellImage.setImageResource(getShadowImageFromType(gameCell.getCellType()));
                cellImage.setRotation(gameCell.getAngle());
                gameCell.getCellImage().addView(cellImage, imageParams);
            }
        }
    }

    /**
     * Adds four long pipe images beside the two fields: two in front, and two shadow copies placed
     * lower by an extra pipe margin.
     */
    private void setupStaticPipes() {
        // On devices whose smallest width is at least 600 dp, the pipes take fixed dimension
        // sizes; otherwise they wrap their drawable.
        boolean isTabletDevice = getResources().getConfiguration().smallestScreenWidthDp >= INCH_7_TABLET_SMALLEST_WIDTH;
        int pipeWidth = isTabletDevice ? getResources().getDimensionPixelSize(R.dimen.game_pipe_width) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        int pipeHeight = isTabletDevice ? getResources().getDimensionPixelSize(R.dimen.game_pipe_height) : RelativeLayout.LayoutParams.WRAP_CONTENT;
        ImageView leftPipe = new ImageView(this);
        leftPipe.setId(R.id.game_left_pipe);
        leftPipe.setTag(LEFT_LONG_PIPE_TAG);
        leftPipe.setImageResource(R.drawable.pipe);
        ImageView rightPipe = new ImageView(this);
        rightPipe.setId(R.id.game_right_pipe);
        rightPipe.setTag(RIGHT_LONG_PIPE_TAG);
        rightPipe.setImageResource(R.drawable.pipe);
        ImageView leftShadowPipe = new ImageView(this);
        leftShadowPipe.setId(R.id.game_left_pipe_shadow);
        leftShadowPipe.setTag(LEFT_LONG_SHADOW_PIPE_TAG);
        leftShadowPipe.setImageResource(R.drawable.shadow_pipe_6);
        ImageView rightShadowPipe = new ImageView(this);
        rightShadowPipe.setId(R.id.game_right_pipe_shadow);
        rightShadowPipe.setTag(RIGHT_LONG_SHADOW_PIPE_TAG);
        rightShadowPipe.setImageResource(R.drawable.shadow_pipe_6);

        RelativeLayout.LayoutParams leftPipeParams = new RelativeLayout.LayoutParams(pipeWidth, pipeHeight);
        leftPipeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.game_part_left);
        leftPipeParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.game_field_container);
        leftPipeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.pipe_margin);
        // A negative margin pushes the pipe out past the field's left edge, and the right pipes
        // mirror this.
        leftPipeParams.leftMargin = -getResources().getDimensionPixelSize(R.dimen.game_field_left_margin);
        leftPipe.setLayoutParams(leftPipeParams);

        RelativeLayout.LayoutParams rightPipeParams = new RelativeLayout.LayoutParams(pipeWidth, pipeHeight);
        rightPipeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.game_part_left);
        rightPipeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.game_field_container);
        rightPipeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.pipe_margin);
        rightPipeParams.rightMargin = -getResources().getDimensionPixelSize(R.dimen.game_field_right_margin);
        rightPipe.setLayoutParams(rightPipeParams);

        RelativeLayout.LayoutParams leftShadowPipeParams = new RelativeLayout.LayoutParams(pipeWidth, pipeHeight);
        leftShadowPipeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.game_part_left);
        leftShadowPipeParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.game_field_shadow_container);
        // Doubling the top margin against the same anchor drops each shadow pipe one pipe margin
        // below its front pipe.
        leftShadowPipeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.pipe_margin) * 2;
        leftShadowPipeParams.leftMargin = -getResources().getDimensionPixelSize(R.dimen.game_field_left_margin);
        leftShadowPipe.setLayoutParams(leftShadowPipeParams);

        RelativeLayout.LayoutParams rightShadowPipeParams = new RelativeLayout.LayoutParams(pipeWidth, pipeHeight);
        rightShadowPipeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.game_part_left);
        rightShadowPipeParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.game_field_shadow_container);
        rightShadowPipeParams.topMargin = getResources().getDimensionPixelSize(R.dimen.pipe_margin) * 2;
        rightShadowPipeParams.rightMargin = -getResources().getDimensionPixelSize(R.dimen.game_field_right_margin);
        rightShadowPipe.setLayoutParams(rightShadowPipeParams);

        // Each insert goes two places from the end of the child list, and the count grows after
        // each one. With n children, the pipes land at n-2, n-1, n and n+1, just before the two
        // views that were last, so those stay drawn on top.
        mContainer.addView(leftPipe, mContainer.getChildCount() - 2);
        mContainer.addView(rightPipe, mContainer.getChildCount() - 2);
        mContainer.addView(leftShadowPipe, mContainer.getChildCount() - 2);
        mContainer.addView(rightShadowPipe, mContainer.getChildCount() - 2);
    }

    /**
     * Turns the matching shadow cell a quarter turn, with the same wrap at 360.
     */
    private void rotateShadow(GameCell cell) {
        GameCell tempCell = findShadowGameCellByCoords(cell.getX(), cell.getY());
        FrameLayout cellImage = tempCell.getCellImage();
        // An empty shadow cell has nothing to turn.
        if (cellImage.getChildCount() < 1){
            return;
        }
        tempCell.setAngle(tempCell.getAngle() + 90);
        if (tempCell.getAngle() == 360){
            tempCell.setAngle(0);
        }
        // The main cell is passed for its angle; both cells were set from the same start list and
        // turn together, so the shadow animates to the same angle, with no win check.
        animatePipeRotation(cellImage, cell, false);
    }

    /**
     * Animates child 0 of the container from a quarter turn back up to the cell's angle over 300
     * ms, and turns child 1 alongside it when present.
     */
    private void animatePipeRotation(final FrameLayout container, final GameCell cell, final boolean checkForWin){
        ViewAnimator.animate(container.getChildAt(0))
                .duration(PIPE_ROTATION_DURATION)
                .rotation(cell.getAngle() - 90, cell.getAngle())
                .onStart(new AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        // The container is unclickable for the length of the turn, and onStop
                        // restores it.
                        container.setClickable(false);
                    }
                })
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        container.setClickable(true);
                        // The final rotation is set explicitly so the view ends exactly at the
                        // stored angle.
                        container.getChildAt(0).setRotation(cell.getAngle());
                        if (checkForWin){
                            // The result is evaluated only after the main field's turn has
                            // finished on screen.
                            checkForWin();
                        }
                    }
                })
                .start();
        // Child 1 is a handle or an arrow; it turns by the same amount so it stays lined up with
        // the pipe.
        if (container.getChildAt(1) != null){
            ViewAnimator.animate(container.getChildAt(1))
                    .duration(PIPE_ROTATION_DURATION)
                    .rotation(cell.getAngle() - 90, cell.getAngle())
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            container.getChildAt(1).setRotation(cell.getAngle());
                        }
                    })
                    .start();
        }
    }

    private View getManometrArrow(int angle) {
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(R.drawable.pipe_black_3_2);
        image.setRotation(angle);
        return image;
    }

    private View getReceiverHandle() {
        ImageView handleImage = new ImageView(this);
        handleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        handleImage.setImageResource(GameImages.mHandleImages.get(3));
        // Every receiver uses handle image 3 at a fixed 135 degrees.
        handleImage.setRotation(135);
        return handleImage;
    }

    private View getSourceHandle() {
        ImageView handleImage = new ImageView(this);
        handleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The n-th source built takes handle image n, rotated n*45 degrees: the first at 0, the
        // second at 45, the third at 90.
        handleImage.setImageResource(GameImages.mHandleImages.get(mHandleCounter));
        handleImage.setRotation(mHandleCounter * 45);
        mHandleCounter++;
        return handleImage;
    }

    /**
     * Counts the correct-list cells whose current angle is right; the level is solved when every
     * one of them counts.
     */
    private void checkForWin() {
        int rightCellsCount = 0;
        for (GameCell cell : mLevelStates.getCorrectList()){
            GameCell tempCell = findGameCellByCoords(cell.getX(), cell.getY());
            // Types other than CELL_TYPE_DIRECT, CELL_TYPE_MANOMETR and CELL_TYPE_FAUCET must
            // match the correct angle exactly.
            if (tempCell.getCellType() != GameCell.CELL_TYPE_DIRECT && tempCell.getCellType() != GameCell.CELL_TYPE_MANOMETR  && tempCell.getCellType() != GameCell.CELL_TYPE_FAUCET){
                if (cell.getAngle() == tempCell.getAngle()){
                    rightCellsCount++;
                }
                continue;
            }
            // For those three types only the parity of quarter turns is compared, so opposite
            // angles count as equal: a correct 90 and a current 270 give 1 and 3, both odd, and
            // the cell counts.
            int correctAngleSide = cell.getAngle() / 90;
            int tempAngleSide = tempCell.getAngle() / 90;
            if (correctAngleSide % 2 == tempAngleSide % 2){
                rightCellsCount++;
            }
        }
        if (rightCellsCount == mLevelStates.getCorrectList().size()){
            SoundUtils.playSound(this, SoundUtils.SOUND.LEVEL_COMPLETED);
            performGameEnd();
        }else {
            // The limit is checked only after an unsolved move, so a solution on the last allowed
            // move still wins.
            if (mMovesCount == mMaxMoves){
                // This path hands -1 to updateProgress instead of the move count, and
                // mIsRotatingPipe stays raised, so the board stays locked.
                mMovesCount = -1;
                showEndGameDialog();
            }else {
                // The rotation lock is released only when play continues.
                mIsRotatingPipe = false;
            }
        }
    }

    /**
     * Plays the end of a solved level in order: the source handles turn, then the faucet arrows
     * spin, then the result dialog opens.
     */
    private void performGameEnd() {
        final List<GameCell> sourceCellList = new ArrayList<>();
        final List<GameCell> arrowsCellList = new ArrayList<>();
        for (GameCell cell : mLevelStates.getCorrectList()){
            if (cell.getCellType() == GameCell.CELL_TYPE_FAUCET){
                arrowsCellList.add(cell);
            }
        }
        // Source cells are found as column-0 cells with more than one child, meaning a pipe image
        // plus its handle.
        for (int i = 0; i < ROW_COUNT; i++){
            GameCell tempCell = findGameCellByCoords(0, i);
            if (tempCell != null){
                if (tempCell.getCellImage().getChildCount() > 1){
                    sourceCellList.add(tempCell);
                }
            }
        }
        if (sourceCellList.size() > 0){
            for (int i = 0; i < sourceCellList.size(); i++){
                final int count = i;
                animateHandle(sourceCellList.get(i).getCellImage().getChildAt(1), new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // All handles start together with equal durations, and only the callback
                        // of the last one continues the chain.
                        if (count == sourceCellList.size() - 1){
                            if (arrowsCellList.size() > 0){
                                // When the correct list has no faucets, the dialog opens straight
                                // after the handles.
                                animateArrows(arrowsCellList);
                            }else {
                                showEndGameDialog();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Turns a handle a further 45 degrees over 500 ms, then calls the given callback.
     */
    private void animateHandle(final View handle, final AnimationListener.Stop callback){
        ViewAnimator.animate(handle)
                .rotation(handle.getRotation(), handle.getRotation() + 45)
                .duration(500)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        callback.onStop();
                    }
                })
                .start();
    }

    private void animateArrows(final List<GameCell> arrowsCellList) {
        if (arrowsCellList.size() > 0){
            for (int i = 0; i < arrowsCellList.size(); i++){
                final int count = i;
                // Coordinates come from the correct list, while the arrow itself is child 1 of the
                // matching main-field cell, added in setupGameField.
                GameCell tempCell = findGameCellByCoords(arrowsCellList.get(i).getX(), arrowsCellList.get(i).getY());
                animateArrow(tempCell.getCellImage().getChildAt(1), new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        // Only the last arrow's callback opens the dialog.
                        if (count == arrowsCellList.size() - 1){
                            showEndGameDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * Spins an arrow half a turn from its current rotation over 800 ms, then calls back.
     */
    private void animateArrow(final View arrow, final AnimationListener.Stop callback){
        ViewAnimator.animate(arrow)
                .rotation(arrow.getRotation(), arrow.getRotation() + 180)
                .duration(800)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        callback.onStop();
                    }
                })
                .start();
    }

    private void showEndGameDialog() {
        // Progress is recorded first, because the star count it returns decides what the dialog's
        // main button does; the move count passed here is -1 when the moves ran out.
        final int stars = DataManager.getInstance().updateProgress(mLevelStates.getLevelNumber(), mMovesCount, mMaxMoves);
        hideGameUi();
        LevelItem item = new LevelItem();
        item.setOrder(mLevelStates.getLevelNumber());

        mEndLevelDialog = new DialogLevelCompleted(this, stars, item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero stars replays the level, passing true so the top panel slides back in.
                if (stars == 0) {
                    onRestartClick(true);
                } else {
                    // The next level is looked up under the string of the level number + 1; when
                    // none exists, the store prompt is shown instead.
                    GameLevel level = DataManager.getInstance().getGameLevelsMap(GameActivity.this).get(String.valueOf(mLevelStates.getLevelNumber() + 1));
                    if (level != null) {
                        startNextLevel(level);
                    } else {
                        promotePlumber();
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second button always returns to the levels screen.
                openLevelsMap();
            }
        });
        mEndLevelDialog.show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views of
        // this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Shows a dialog whose main button logs an event, returns to the levels screen, and then opens
     * a store listing; its other button only returns to the levels screen.
     */
    private void promotePlumber() {

        mGetPipelineDialog = new DialogGetPipeline(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("Plumber", "Get Plumber from dialog clicked");
                openLevelsMap();
                // The market scheme is tried first; ActivityNotFoundException means no app handles
                // it, so the same listing opens through a web address instead.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.jalsario.plumber.puzzle&referrer=utm_source%3DSmartBrainGames")));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jalsario.plumber.puzzle&referrer=utm_source%3DSmartBrainGames")));
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLevelsMap();
            }
        });

        mGetPipelineDialog.show();
    }

    /**
     * Slides the top panel views from twice their height above back to rest, reversing the top
     * half of hideGameUi.
     */
    private void showGameUi() {
        List<View> arrayTopPanel = new ArrayList<>();
        arrayTopPanel.add(findViewById(R.id.game_menu_background));
        arrayTopPanel.add(findViewById(R.id.game_menu_center_background));
        arrayTopPanel.add(findViewById(R.id.game_part_left));
        arrayTopPanel.add(findViewById(R.id.game_part_right));
        arrayTopPanel.add(findViewById(R.id.game_back_button));
        arrayTopPanel.add(findViewById(R.id.game_replay_button));
        arrayTopPanel.add(findViewById(R.id.game_hint));
        arrayTopPanel.add(findViewById(R.id.game_moves));
        arrayTopPanel.add(findViewById(R.id.game_level_number));

        for (View view : arrayTopPanel) {
            ViewAnimator.animate(view)
                    .duration(END_GAME_ANIMATION_DURATION)
                    .translationY(-view.getHeight() * 2, 0)
                    .start();
        }
    }

    /**
     * Slides the top panel up by twice each view's height and fades out both fields before the
     * result dialog appears.
     */
    private void hideGameUi() {
        List<View> arrayTopPanel = new ArrayList<>();
        arrayTopPanel.add(findViewById(R.id.game_menu_background));
        arrayTopPanel.add(findViewById(R.id.game_menu_center_background));
        arrayTopPanel.add(findViewById(R.id.game_part_left));
        arrayTopPanel.add(findViewById(R.id.game_part_right));
        arrayTopPanel.add(findViewById(R.id.game_back_button));
        arrayTopPanel.add(findViewById(R.id.game_replay_button));
        arrayTopPanel.add(findViewById(R.id.game_hint));
        arrayTopPanel.add(findViewById(R.id.game_moves));
        arrayTopPanel.add(findViewById(R.id.game_level_number));

        for (View view : arrayTopPanel) {
            ViewAnimator.animate(view)
                    .duration(END_GAME_ANIMATION_DURATION)
                    .translationY(0, -view.getHeight() * 2)
                    .start();
        }

        List<View> arrayBottomPanel = new ArrayList<>();
        // The fields are looked up by id, so whichever field instances are current get faded.
        arrayBottomPanel.add(mContainer.findViewById(R.id.game_field_container));
        arrayBottomPanel.add(mContainer.findViewById(R.id.game_field_shadow_container));
        for (View view : arrayBottomPanel) {
            ViewAnimator.animate(view)
                    .duration(END_GAME_ANIMATION_DURATION)
                    .fadeOut()
                    .start();
        }
    }

    /**
     * Opens the levels screen with the completed level number and an animation flag, then finishes
     * this screen so back does not return to it.
     */
    private void openLevelsMap() {
        Intent levelsMap = new Intent(GameActivity.this, LevelsActivity.class);
        levelsMap.putExtra(COMPLETED_LEVEL, mLevelStates.getLevelNumber());
        levelsMap.putExtra(NEED_ANIMATION, true);
        startActivity(levelsMap);
        finish();
    }

    private void startNextLevel(GameLevel nextLevel) {
        Intent playLevelIntent = new Intent(this, GameActivity.class);
        playLevelIntent.putExtra(PLAY_LEVEL_NUMBER, String.valueOf(nextLevel.getLevelNumber()));
        // The stage is levelNumber / 20 + 1 with integer division: level 19 gives 1, and level 20
        // gives 2.
        playLevelIntent.putExtra(PLAY_STAGE_NUMBER, nextLevel.getLevelNumber() / 20 + 1);
        // A fresh instance of this activity plays the next level, and this instance finishes.
        startActivity(playLevelIntent);
        finish();
        Analytics.logEvent("Plumber", "Level Started " + nextLevel.getLevelNumber());
    }

    /**
     * Compares each cell view's tag by reference with the touched view's tag, and returns null
     * when nothing matches.
     */
    private GameCell getGameCellByViewId(View view){
        for (GameCell cell : mGameCells){
            if (cell.getCellImage().getTag() == view.getTag()){
                return cell;
            }
        }
        return null;
    }

    /**
     * Linear scan over the main cells; returns null for coordinates outside the grid.
     */
    private GameCell findGameCellByCoords(int x, int y){
        for (GameCell cell : mGameCells){
            if (cell.getX() == x && cell.getY() == y){
                return cell;
            }
        }
        return null;
    }

    /**
     * The same scan over the shadow cells; rotateShadow relies on both lists using identical
     * coordinates.
     */
    private GameCell findShadowGameCellByCoords(int x, int y){
        for (GameCell cell : mShadowGameCells){
            if (cell.getX() == x && cell.getY() == y){
                return cell;
            }
        }
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_plumber_game;
    }

    /**
     * Maps a cell type to a drawable from the chosen image set by key; empty and unlisted types
     * give 0.
     */
    private int getImageFromType(int cellType){
        int imageResId = 0;
        switch (cellType){
            case GameCell.CELL_TYPE_EMPTY:
                break;
            case GameCell.CELL_TYPE_SOURCE:
                imageResId = mGameImages.get("source");
                break;
            case GameCell.CELL_TYPE_RECEIVER:
                imageResId = mGameImages.get("receiver");
                break;
            case GameCell.CELL_TYPE_DIRECT:
                imageResId = mGameImages.get("direct");
                break;
            case GameCell.CELL_TYPE_CORNER:
                imageResId = mGameImages.get("angle");
                break;
            case GameCell.CELL_TYPE_THREE_WAY:
                imageResId = mGameImages.get("three_way");
                break;
            case GameCell.CELL_TYPE_MANOMETR:
                imageResId = mGameImages.get("manometr");
                break;
            case GameCell.CELL_TYPE_FAUCET:
                imageResId = mGameImages.get("faucet");
                break;
        }
        return imageResId;
    }

    /**
     * Shadow drawables are fixed resources that do not depend on mGameImages; empty and unlisted
     * types give 0.
     */
    private int getShadowImageFromType(int cellType) {
        int imageResId = 0;
        switch (cellType){
            case GameCell.CELL_TYPE_EMPTY:
                break;
            case GameCell.CELL_TYPE_SOURCE:
                imageResId = R.drawable.shadow_tap;
                break;
            case GameCell.CELL_TYPE_RECEIVER:
                imageResId = R.drawable.shadow_tap_right;
                break;
            case GameCell.CELL_TYPE_DIRECT:
                imageResId = R.drawable.shadow_pipe_1;
                break;
            case GameCell.CELL_TYPE_CORNER:
                imageResId = R.drawable.shadow_pipe_3;
                break;
            case GameCell.CELL_TYPE_THREE_WAY:
                imageResId = R.drawable.shadow_pipe_2;
                break;
            // The manometer and the faucet share one shadow image.
            case GameCell.CELL_TYPE_MANOMETR:
                imageResId = R.drawable.shadow_pipe_4;
                break;
            case GameCell.CELL_TYPE_FAUCET:
                imageResId = R.drawable.shadow_pipe_4;
                break;
        }
        return imageResId;
    }

    private void updateCounters() {
        // Shown as moves used over the limit, for example 3/20.
        mMoves.setText(String.format("%s/%s", mMovesCount, mMaxMoves));
    }

    @OnClick(R.id.game_replay_button)
    void onReplayClick() {
        onRestartClick(false);
    }

    /**
     * Rebuilds the level from scratch: removes the old views, reloads the level, resets the
     * counters and the rotation lock, then builds the fields and pipes in the same order as
     * onCreate.
     */
    void onRestartClick(final boolean needShowUi) {
        if (needShowUi){
            showGameUi();
        }
        // Old views must go first, because the new ones reuse the tags and ids that the alignment
        // rules and lookups depend on.
        removeGameField();
        mLevelStates = DataManager.getInstance().getGameLevelsMap(this).get(getIntent().getStringExtra(PLAY_LEVEL_NUMBER));

        // A missing level closes the screen with a short message instead of rebuilding.
        if (mLevelStates == null) {
            Toast.makeText(this, "Error loading level", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The handle counter must be reset before setupGameField, or source handles would take
        // later images and angles.
        mHandleCounter = 0;
        mMovesCount = 0;
        mIsRotatingPipe = false;
        updateCounters();
        setupGameField(mLevelStates);
        setupShadowField(mLevelStates);
        setupStaticPipes();
    }

    /**
     * Removes six views by tag: both fields and the four long pipes.
     */
    private void removeGameField(){
        mContainer.removeView(mContainer.findViewWithTag(GAME_FIELD_TAG));
        mContainer.removeView(mContainer.findViewWithTag(SHADOW_GAME_FIELD_TAG));
        mContainer.removeView(mContainer.findViewWithTag(LEFT_LONG_PIPE_TAG));
        mContainer.removeView(mContainer.findViewWithTag(RIGHT_LONG_PIPE_TAG));
        mContainer.removeView(mContainer.findViewWithTag(LEFT_LONG_SHADOW_PIPE_TAG));
        mContainer.removeView(mContainer.findViewWithTag(RIGHT_LONG_SHADOW_PIPE_TAG));
    }

    @Override
    public void onBackPressed() {
        // Back always opens a new levels screen, without the completion extras, and finishes this
        // one.
        startActivity(new Intent(this, LevelsActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A showing result dialog is dismissed so it does not outlive the activity.
        if (mEndLevelDialog != null && mEndLevelDialog.isShowing()) {
            mEndLevelDialog.dismiss();
        }
    }

    @OnClick(R.id.game_back_button)
    void onBackButtonClick(){
        // The on-screen back button behaves like the system back key.
        onBackPressed();
    }

}
