/*
 * Adds a pull-to-refresh header above the list rows and drives it from touch events. The
 * touch-down y stored by onInterceptTouchEvent is the baseline; each later move while the header
 * row is visible resizes the header to a third of the drag, and changeHeaderHeight switches
 * between PULLDOWN and RELEASE as that height crosses the full header height. On lift,
 * onTouchEvent either opens the header and starts a refresh from RELEASE or collapses it. The
 * state stays UPDATING until finishRefreshing collapses the header, records the date and returns
 * to PULLDOWN.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyneren.wfx.R;

import java.text.DateFormat;
import java.util.Date;

public class RefreshListView extends ListView {

    /**
     * Drag-to-height divisor: a 240 px drag below the touch-down point gives an 80 px header.
     */
    private static final int RESISTANCE = 3;
    private static final int DURATION = 300;
    /**
     * Full header height in dp; init scales it by screen density, so at density 2 the header opens
     * to 120 px, which is reached after a 360 px drag.
     */
    private static final int HEADER_HEIGHT = 60;

    private View container;
    private RelativeLayout header;
    private ImageView arrow;
    private TextView date;
    private TextView comment;
    private ProgressBar progress;
    /**
     * Moves PULLDOWN, RELEASE, UPDATING, then back to PULLDOWN; it is null until init ends.
     */
    private State currentState;

    /**
     * Y of the last touch-down; every drag height and direction is measured from it.
     */
    private float currentY;
    private int headerHeight;
    private boolean enabledDate;
    private Date lastUpdateDate;

    private DateFormat formatter;
    private LayoutInflater inflater;
    private OnRefreshListener refreshListener;

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Taps on position 0, the pull header, are consumed and never reach the item listener. Other
     * positions are shifted down by the header count, so with one header a tap on position 3 is
     * reported as 2.
     */
    public boolean performItemClick(View view, int position, long id) {
        if(position == 0) return true;
        return super.performItemClick(view, position - this.getHeaderViewsCount(), id);
    }


    private void init(Context context) {
        this.formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        this.inflater = LayoutInflater.from(context);
        this.container = inflater.inflate(R.layout.pull_to_refresh, null);
        this.header = (RelativeLayout) container.findViewById(R.id.header);
        this.arrow = (ImageView) container.findViewById(R.id.arrow);
        this.progress = (ProgressBar) container.findViewById(R.id.progress);
        this.date = (TextView) container.findViewById(R.id.date);
        this.comment = (TextView) container.findViewById(R.id.comment);

        // These params are set here because changeHeaderHeight and ResizeHeaderAnimation cast to
        // exactly these types; LayoutParams here resolves to AbsListView.LayoutParams.
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        this.addHeaderView(container);

        float density = getContext().getResources().getDisplayMetrics().density;
        headerHeight = (int) (density * HEADER_HEIGHT);
        // Runs while currentState is still null, so with zero height none of the state changes in
        // changeHeaderHeight fire.
        changeHeaderHeight(0);
        comment.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
        currentState = State.PULLDOWN;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            currentY = ev.getY();

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On lift, a header in RELEASE animates to full height and refreshing starts. During an
        // update the header returns to full height after any extra pull. In any other case it
        // collapses.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(currentState != State.UPDATING) {
                if (currentState == State.RELEASE) {
                    header.startAnimation(new ResizeHeaderAnimation(headerHeight));
                    startRefreshing();
                } else {
                    header.startAnimation(new ResizeHeaderAnimation(0));
                }
            } else{
                header.startAnimation(new ResizeHeaderAnimation(headerHeight));
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Header sizing happens before the list handles the move, and only while the header row is
        // the first visible position, so drags further down the list just scroll.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if(this.getFirstVisiblePosition() == 0){
                if(isAllowedToShowHeader(ev.getY()))
                    changeHeaderHeight(getHeightWithScrollResistance(ev.getY()));
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * State becomes UPDATING before onRefresh runs, so a listener that calls finishRefreshing
     * synchronously ends the refresh.
     */
    private void startRefreshing() {
        // Clearing the fill-after rotation leaves the arrow unrotated for when finishRefreshing
        // shows it again.
        arrow.clearAnimation();
        arrow.setVisibility(View.INVISIBLE);
        progress.setVisibility(View.VISIBLE);
        comment.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        currentState = State.UPDATING;
        if (refreshListener != null)
            refreshListener.onRefresh(this);
    }

    /**
     * Done refreshing, using the current time as the update date.
     * */
    public void finishRefreshing() {
        finishRefreshing(null);
    }

    /**
     * Done refreshing and set latest update date.
     * @param refreshingDate The last refreshing date.
     */
    public void finishRefreshing(Date refreshingDate) {
        header.startAnimation(new ResizeHeaderAnimation(0));
        progress.setVisibility(View.INVISIBLE);
        arrow.setVisibility(View.VISIBLE);

        if (refreshingDate == null)
            lastUpdateDate = new Date();
        else
            lastUpdateDate = refreshingDate;

        date.setText(getFormattedDate(lastUpdateDate));
        comment.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
        // Back to PULLDOWN so the next pull past the threshold reaches RELEASE again.
        currentState = State.PULLDOWN;
        this.invalidate();
    }

    /**
     * Grows the container to the given height and slides the header into it: with a 120 px header
     * and height 40 the top margin is -80, so only the header's bottom 40 px show. Outside an
     * update, rising above full height in PULLDOWN turns the arrow and enters RELEASE, and falling
     * below it in RELEASE turns the arrow back; a height of exactly full height changes nothing.
     */
    private void changeHeaderHeight(int height) {
        hideOrShowHeader(height);
        AbsListView.LayoutParams containerParams =
                (AbsListView.LayoutParams) container.getLayoutParams();
        containerParams.height = height;
        container.setLayoutParams(containerParams);

        LinearLayout.LayoutParams headerParams =
                (LinearLayout.LayoutParams) header.getLayoutParams();
        headerParams.topMargin = height - headerHeight;
        header.setLayoutParams(headerParams);

        if(currentState != State.UPDATING) {
            if (height > headerHeight && currentState == State.PULLDOWN) {
                arrow.startAnimation(getRotationAnimation(Rotation.ANTICLOCKWISE));
                comment.setText(getResources().getString(R.string.pull_to_refresh_release_label));
                currentState = State.RELEASE;
            } else if (height < headerHeight && currentState == State.RELEASE) {
                arrow.startAnimation(getRotationAnimation(Rotation.CLOCKWISE));
                comment.setText(getResources().getString(R.string.pull_to_refresh_pull_label));
                currentState = State.PULLDOWN;
            }
        }
    }

    /**
     * Returns false when refreshing is disabled. Otherwise the finger must be past the touch slop,
     * and during an update only a drag below the touch-down point counts, so pushing up cannot
     * shrink the open header.
     */
    private boolean isAllowedToShowHeader(float y) {
        if (isDisableRefresh) {
            return false;
        } else {
            return isScrollingEnough(y) &&
                    (currentState != State.UPDATING || (currentState == State.UPDATING && y - currentY > 0));
        }

    }

    private boolean isDisableRefresh = false; //是否 禁止刷新
    /**
     * Returns this for chaining. When true, moves stop resizing the header, though a lift still
     * runs onTouchEvent's open or collapse logic.
     */
    public RefreshListView setDisableRefresh(boolean status) {
        isDisableRefresh = status;
        return RefreshListView.this;
    }

    private boolean isScrollingEnough(float y) {
        int scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        return Math.abs(currentY - y) > scaledTouchSlop;
    }

    private int getHeightWithScrollResistance(float y) {
        // A 90 px downward drag gives 30 px; any upward drag is clamped to 0.
        return Math.max((int)((y - currentY) / RESISTANCE), 0);
    }

    private void hideOrShowHeader(int height) {
        if(height <= 0)
            header.setVisibility(View.GONE);
        else
            header.setVisibility(View.VISIBLE);
    }

    /**
     * Indicates whether the latest date of refreshing is enabled.
     * @return true if the latest date is enabled, otherwise false.
     */
    public boolean isEnabledDate() {
        return enabledDate;
    }

    /**
     * Enables or disables the latest update date and
     * set it to null.
     * @param enabledDate
     */
    public void setEnabledDate(boolean enabledDate) {
        setEnabledDate(enabledDate, null);
    }

    /**
     * Enables or disables the latest update date.
     * @param enabledDate
     * @param lastUpdateDate latest update date.
     */
    public void setEnabledDate(boolean enabledDate, Date lastUpdateDate) {
        // The stored date is replaced even when disabling. finishRefreshing still rewrites the
        // date text, and only the visibility set here decides whether it is seen.
        this.enabledDate = enabledDate;
        this.lastUpdateDate = lastUpdateDate;

        if(enabledDate){
            date.setVisibility(View.VISIBLE);
            if (lastUpdateDate != null) {
                date.setText(getFormattedDate(lastUpdateDate));
            } else {
                date.setText("没有更多数据");
            }
        } else {
            date.setVisibility(View.GONE);
        }
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    private String getFormattedDate(Date date) {
        return formatter.format(date);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    private Animation getRotationAnimation(Rotation direction) {
        // Anticlockwise turns the arrow from 0 to 180 degrees and clockwise turns it from 180 to
        // 0, both about its centre; fill-after holds the end angle until the next turn.
        int fromDegrees = direction == Rotation.ANTICLOCKWISE ? 0 : 180;
        int toDegrees = direction == Rotation.ANTICLOCKWISE ? 180 : 0;
        Animation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return  animation;
    }


    public void errorInRefresh(String reason) {
        // Only shows a toast; the state stays UPDATING until finishRefreshing is called.
        Toast.makeText(getContext(), reason, Toast.LENGTH_SHORT).show();
    }

    private enum Rotation {CLOCKWISE, ANTICLOCKWISE}
    private enum State {PULLDOWN, RELEASE, UPDATING}

    /**
     * Called once per release, with the state already UPDATING; the listener must end the refresh
     * with finishRefreshing to collapse the header.
     */
    public interface OnRefreshListener {
        void onRefresh(RefreshListView listView);
    }

    /**
     * Each step reads the container's current height, moves it the interpolated fraction of the
     * way to the target, and requests layout, keeping the header margin in step as
     * changeHeaderHeight does. If the container is 120 px when a step at fraction 0.5 runs toward
     * 0, it becomes 60 px. No state changes happen here.
     */
    public class ResizeHeaderAnimation extends Animation {
        private int toHeight;

        public ResizeHeaderAnimation(int targetHeight) {
            toHeight = targetHeight;
            setDuration(DURATION);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            float sizeChange = toHeight - container.getHeight();
            float height = (container.getHeight() + (sizeChange * interpolatedTime));
            AbsListView.LayoutParams containerParams =
                    (AbsListView.LayoutParams) container.getLayoutParams();
            LinearLayout.LayoutParams headerParams =
                    (LinearLayout.LayoutParams) header.getLayoutParams();

            headerParams.topMargin = (int)height - headerHeight;
            containerParams.height = (int)height;
            containerParams.width = container.getWidth();
            container.requestLayout();
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation) {
            // Header visibility is set from the target height on each step, so a collapse toward 0
            // makes the header GONE while the container is still shrinking.
            hideOrShowHeader(toHeight);
            return super.getTransformation(currentTime, outTransformation);
        }

    }
}
