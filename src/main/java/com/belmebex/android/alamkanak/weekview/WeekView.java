/*
 * Draws one scrollable day column of events from a month-based loader. Each onDraw first loads any
 * unloaded month of the visible day, then scrolls once to the first event and clamps the scroll.
 * It then paints the clipped body: background, hour lines, labels, events and the now line. The
 * header is painted last, over anything scrolled beneath it. Loaded events are split into per-day
 * pieces and given column fractions where they overlap. drawEvents turns these fractions into
 * pixel rectangles, which the tap handler later hit-tests. notifyDatasetChanged and goToDate clear
 * the loaded state, so the next draw loads again.
 */
package com.belmebex.android.alamkanak.weekview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Day calendar: a header with the visible days, an hour column on the left and one column per
 * visible day, in which the events of that day are drawn as coloured rectangles with their names.
 * Events come from a MonthChangeListener, one month at a time, and are asked again after
 * notifyDatasetChanged. Drags scroll the hours vertically; a tap on an event is reported to the
 * EventClickListener.
 */
public class WeekView extends View {

    /**
     * Used when an event's colour is 0.
     */
    private static final int DEFAULT_EVENT_COLOR = Color.parseColor("#9fc6e7");

    /**
     * Fixed at one. Every per-day loop runs once, and the day column takes the width left of the
     * time column.
     */
    private final int mNumberOfVisibleDays = 1;
    /**
     * The pixel height of one hour. The whole day is 24 times this plus the header, which bounds
     * the scrolling.
     */
    private final float mHourHeight;
    private final float mTimeColumnWidth;
    private final float mHeaderHeight;
    private final float mEventPadding;
    /**
     * In pixels, taken half from each inner edge of side-by-side events.
     */
    private int mOverlappingEventGap = 0;
    private boolean mShowNowLine = false;

    private final Paint mHeaderBackgroundPaint = new Paint();
    private final Paint mDayBackgroundPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private final Paint mNowLinePaint = new Paint();
    private final Paint mEventBackgroundPaint = new Paint();
    private final TextPaint mHeaderTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTimeTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mEventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dates are formatted as day name and month/day, upper-cased in the default locale. Times are
     * in 12-hour form: hour 0 gives "12 AM" and hour 13 gives "1 PM".
     */
    private final DateTimeInterpreter mDateTimeInterpreter = new DateTimeInterpreter() {
        private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE M/d", Locale.getDefault());

        @Override
        public String interpretDate(Calendar date) {
            return dayFormat.format(date.getTime()).toUpperCase(Locale.getDefault());
        }

        @Override
        public String interpretTime(int hour) {
            if (hour == 0) return "12 AM";
            if (hour < 12) return hour + " AM";
            if (hour == 12) return "12 PM";
            return (hour - 12) + " PM";
        }
    };

    private WeekViewLoader mWeekViewLoader;
    private EventClickListener mEventClickListener;
    /**
     * Always at midnight, set from today() or goToDate.
     */
    private Calendar mFirstVisibleDay;
    /**
     * Pixels scrolled below midnight. At 0, midnight sits just under the header. It is clamped to
     * the range set by clampScroll.
     */
    private float mScrollY = 0;
    private boolean mScrolledToFirstEvent = false;

    /** Events of the loaded periods, null until loaded or after notifyDatasetChanged. */
    private List<EventRect> mEventRects;
    /**
     * Period indices already asked of the loader. Each period is loaded once until
     * notifyDatasetChanged clears this set.
     */
    private Set<Integer> mLoadedPeriods = new HashSet<>();

    private final GestureDetector mGestureDetector;

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    /** One drawn piece of an event: the per-day piece, the event it came from and where it is. */
    private static class EventRect {
        final WeekViewEvent event;
        /**
         * event is a per-day piece from splitWeekViewEvents, and originalEvent is the whole event.
         * left and width are fractions of the day width from layoutGroup. rectF is the pixel
         * rectangle from the last draw, and is null when the piece was off screen or not drawn
         * yet.
         */
        final WeekViewEvent originalEvent;
        float left, width;
        RectF rectF;

        EventRect(WeekViewEvent event, WeekViewEvent originalEvent) {
            this.event = event;
            this.originalEvent = originalEvent;
        }
    }

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted from dp once, with the display metrics at construction.
        mHourHeight = dp(60);
        mTimeColumnWidth = dp(56);
        mHeaderHeight = dp(36);
        mEventPadding = dp(4);

        mHeaderBackgroundPaint.setColor(Color.parseColor("#f3f3f3"));
        mDayBackgroundPaint.setColor(Color.WHITE);
        mLinePaint.setColor(Color.parseColor("#e0e0e0"));
        mLinePaint.setStrokeWidth(dp(1));
        mNowLinePaint.setColor(Color.parseColor("#d32f2f"));
        mNowLinePaint.setStrokeWidth(dp(2));
        mHeaderTextPaint.setColor(Color.parseColor("#333333"));
        mHeaderTextPaint.setTextSize(sp(13));
        mHeaderTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mHeaderTextPaint.setTextAlign(Paint.Align.CENTER);
        mTimeTextPaint.setColor(Color.parseColor("#666666"));
        mTimeTextPaint.setTextSize(sp(12));
        mTimeTextPaint.setTextAlign(Paint.Align.RIGHT);
        mEventTextPaint.setColor(Color.BLACK);
        mEventTextPaint.setTextSize(sp(12));

        mFirstVisibleDay = today();

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture, so the detector goes on to report scrolls and
                // taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so the offset grows and the
                // hours move up.
                mScrollY = clampScroll(mScrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only pieces that got a rectangle in the last draw can be hit. The listener
                // receives the whole event, not the day piece.
                if (mEventRects != null && mEventClickListener != null) {
                    // Later pieces are drawn on top, so they are hit first.
                    for (int i = mEventRects.size() - 1; i >= 0; i--) {
                        EventRect eventRect = mEventRects.get(i);
                        if (eventRect.rectF != null && eventRect.rectF.contains(e.getX(), e.getY())) {
                            playSoundEffect(android.view.SoundEffectConstants.CLICK);
                            mEventClickListener.onEventClick(eventRect.originalEvent, eventRect.rectF);
                            return true;
                        }
                    }
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    public void setMonthChangeListener(MonthLoader.MonthChangeListener monthChangeListener) {
        // The listener is wrapped in a MonthLoader, and loaded events are dropped so the next draw
        // asks the new listener.
        this.mWeekViewLoader = new MonthLoader(monthChangeListener);
        notifyDatasetChanged();
    }

    public MonthLoader.MonthChangeListener getMonthChangeListener() {
        // Returns null when no loader is set.
        if (mWeekViewLoader instanceof MonthLoader) {
            return ((MonthLoader) mWeekViewLoader).getOnMonthChangeListener();
        }
        return null;
    }

    public void setOnEventClickListener(EventClickListener listener) {
        this.mEventClickListener = listener;
    }

    public void setShowNowLine(boolean showNowLine) {
        this.mShowNowLine = showNowLine;
        invalidate();
    }

    /**
     * @param overlappingEventGap gap in pixels between events that share the same time
     */
    public void setOverlappingEventGap(int overlappingEventGap) {
        this.mOverlappingEventGap = overlappingEventGap;
        invalidate();
    }

    /**
     * Shows the given day first and scrolls to its first event.
     */
    public void goToDate(Calendar date) {
        // A clone is used, so the caller's calendar is not moved to midnight.
        Calendar day = (Calendar) date.clone();
        setStartOfDay(day);
        mFirstVisibleDay = day;
        mScrolledToFirstEvent = false;
        notifyDatasetChanged();
    }

    /**
     * Drops the loaded events; they are asked of the listener again at the next draw.
     */
    public void notifyDatasetChanged() {
        mEventRects = null;
        mScrolledToFirstEvent = false;
        mLoadedPeriods.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume go to the default View handling.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Loading comes before the first-event scroll, which needs the loaded events. Clamping
        // comes after it, because that scroll can exceed the range.
        loadEventsIfNeeded();
        scrollToFirstEventOnce();
        mScrollY = clampScroll(mScrollY);

        // For example, a 1080 px wide view at density 3 has a 168 px time column, which leaves 912
        // px for the day.
        float dayWidth = (getWidth() - mTimeColumnWidth) / mNumberOfVisibleDays;
        // The y of the midnight line. At density 3, with a 108 px header, a 180 px hour and a
        // scroll of 540, top is -432. The 3 AM line then lies at 108, just under the header.
        float top = mHeaderHeight - mScrollY;

        // Day columns and hour lines.
        canvas.save();
        // The clip keeps hour lines and events out of the header strip.
        canvas.clipRect(0, mHeaderHeight, getWidth(), getHeight());
        canvas.drawRect(mTimeColumnWidth, mHeaderHeight, getWidth(), getHeight(), mDayBackgroundPaint);
        for (int hour = 0; hour < 24; hour++) {
            float y = top + mHourHeight * hour;
            canvas.drawLine(mTimeColumnWidth, y, getWidth(), y, mLinePaint);
            if (hour > 0) {
                // The label sits right-aligned 6 dp left of the column edge, shifted half a text
                // height down. Hour 0 gets a line but no label.
                canvas.drawText(mDateTimeInterpreter.interpretTime(hour), mTimeColumnWidth - dp(6),
                        y + mTimeTextPaint.getTextSize() / 2, mTimeTextPaint);
            }
        }
        for (int d = 0; d < mNumberOfVisibleDays; d++) {
            float x = mTimeColumnWidth + dayWidth * d;
            canvas.drawLine(x, mHeaderHeight, x, getHeight(), mLinePaint);
        }

        // Events and the now line of each visible day.
        Calendar now = Calendar.getInstance();
        for (int d = 0; d < mNumberOfVisibleDays; d++) {
            Calendar day = (Calendar) mFirstVisibleDay.clone();
            day.add(Calendar.DATE, d);
            float dayLeft = mTimeColumnWidth + dayWidth * d;
            drawEvents(canvas, day, dayLeft, dayWidth, top);
            if (mShowNowLine && WeekViewUtil.isSameDay(day, now)) {
                // The hour plus the minute fraction, so 14:30 lies 14.5 hour heights below
                // midnight.
                float y = top + mHourHeight * (now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f);
                canvas.drawLine(dayLeft, y, dayLeft + dayWidth, y, mNowLinePaint);
            }
        }
        canvas.restore();

        // Header with the day names.
        canvas.drawRect(0, 0, getWidth(), mHeaderHeight, mHeaderBackgroundPaint);
        for (int d = 0; d < mNumberOfVisibleDays; d++) {
            Calendar day = (Calendar) mFirstVisibleDay.clone();
            day.add(Calendar.DATE, d);
            float centerX = mTimeColumnWidth + dayWidth * d + dayWidth / 2;
            canvas.drawText(mDateTimeInterpreter.interpretDate(day), centerX,
                    mHeaderHeight / 2 + mHeaderTextPaint.getTextSize() / 3, mHeaderTextPaint);
        }
        canvas.drawLine(0, mHeaderHeight, getWidth(), mHeaderHeight, mLinePaint);
    }

    private void drawEvents(Canvas canvas, Calendar day, float dayLeft, float dayWidth, float top) {
        if (mEventRects == null) return;
        for (EventRect eventRect : mEventRects) {
            // Only pieces starting on this day are drawn in its column.
            if (!WeekViewUtil.isSameDay(eventRect.event.getStartTime(), day)) continue;
            Calendar start = eventRect.event.getStartTime();
            Calendar end = eventRect.event.getEndTime();
            // Times are taken to the minute, and seconds are ignored.
            float startY = top + mHourHeight * (start.get(Calendar.HOUR_OF_DAY) + start.get(Calendar.MINUTE) / 60f);
            float endY = top + mHourHeight * (end.get(Calendar.HOUR_OF_DAY) + end.get(Calendar.MINUTE) / 60f);
            float left = dayLeft + dayWidth * eventRect.left;
            float right = left + dayWidth * eventRect.width;
            // The gap applies only to inner edges. With two columns and a gap of 8, the left piece
            // loses 4 px on its right and the right piece loses 4 px on its left.
            if (eventRect.left > 0) left += mOverlappingEventGap / 2f;
            if (eventRect.left + eventRect.width < 1) right -= mOverlappingEventGap / 2f;
            // Pieces shorter than 12 dp are stretched to 12 dp, so they stay visible and tappable.
            if (endY - startY < dp(12)) endY = startY + dp(12);

            eventRect.rectF = new RectF(left + dp(1), startY + dp(1), right - dp(1), endY - dp(1));
            // A rectangle wholly above the header's bottom edge or below the view gets null, so it
            // is neither drawn nor tappable.
            if (eventRect.rectF.bottom < mHeaderHeight || eventRect.rectF.top > getHeight()) {
                eventRect.rectF = null;
                continue;
            }
            int color = eventRect.event.getColor() == 0 ? DEFAULT_EVENT_COLOR : eventRect.event.getColor();
            mEventBackgroundPaint.setColor(color);
            canvas.drawRect(eventRect.rectF, mEventBackgroundPaint);
            drawEventText(canvas, eventRect);
        }
    }

    /**
     * Writes the event's name in bold, then its ride, advisor and customer lines, cut to the
     * rectangle.
     */
    private void drawEventText(Canvas canvas, EventRect eventRect) {
        // Text comes from the whole event, so each day piece of a multi-day event shows the same
        // text.
        WeekViewEvent event = eventRect.originalEvent;
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(event.getName())) text.append(event.getName());
        appendLine(text, event.getRideType());
        appendLine(text, event.getRideTime());
        appendLine(text, event.getAdvisorName());
        appendLine(text, event.getCustomerName());
        if (text.length() == 0) return;

        RectF rect = eventRect.rectF;
        int availableWidth = (int) (rect.width() - 2 * mEventPadding);
        int availableHeight = (int) (rect.height() - 2 * mEventPadding);
        // Nothing is written when the padding leaves no room.
        if (availableWidth <= 0 || availableHeight <= 0) return;

        StaticLayout layout = new StaticLayout(text, mEventTextPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        int lineHeight = layout.getHeight() / Math.max(1, layout.getLineCount());
        int visibleLines = Math.max(1, availableHeight / Math.max(1, lineHeight));
        if (visibleLines < layout.getLineCount()) {
            int endOfLastLine = layout.getLineEnd(visibleLines - 1);
            CharSequence cut = TextUtils.ellipsize(text.subSequence(0, endOfLastLine), mEventTextPaint,
                    availableWidth * visibleLines, TextUtils.TruncateAt.END);
            layout = new StaticLayout(cut, mEventTextPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        }
        canvas.save();
        canvas.clipRect(rect);
        canvas.translate(rect.left + mEventPadding, rect.top + mEventPadding);
        layout.draw(canvas);
        canvas.restore();
    }

    private static void appendLine(StringBuilder text, String line) {
        // Null or blank values are skipped. Values are trimmed, and a newline goes only between
        // lines.
        if (TextUtils.isEmpty(line) || TextUtils.isEmpty(line.trim())) return;
        if (text.length() > 0) text.append('\n');
        text.append(line.trim());
    }

    /**
     * Asks the loader for every period (month) the visible days fall in, once until the next
     * notifyDatasetChanged, splits multi-day events into days and lays out overlapping ones side
     * by side.
     */
    private void loadEventsIfNeeded() {
        // With no loader, mEventRects stays null, so nothing is drawn and the first-event scroll
        // keeps waiting.
        if (mWeekViewLoader == null) return;
        List<Integer> periodsToLoad = new ArrayList<>();
        for (int d = 0; d < mNumberOfVisibleDays; d++) {
            Calendar day = (Calendar) mFirstVisibleDay.clone();
            day.add(Calendar.DATE, d);
            // The cast drops the day fraction. For 15 March 2024 the index is 24290.47, giving
            // 24290, which onLoad turns into year 2024 and month 3.
            int period = (int) mWeekViewLoader.toWeekViewPeriodIndex(day);
            if (!mLoadedPeriods.contains(period) && !periodsToLoad.contains(period)) {
                periodsToLoad.add(period);
            }
        }
        // The loader is skipped only when nothing new is needed and data already exists.
        if (periodsToLoad.isEmpty() && mEventRects != null) return;

        // The list is created even when the loader returns nothing, so the first-event scroll can
        // run.
        if (mEventRects == null) mEventRects = new ArrayList<>();
        for (int period : periodsToLoad) {
            List<? extends WeekViewEvent> events = mWeekViewLoader.onLoad(period);
            // A period that returns null is still marked loaded, so it is not asked again until
            // notifyDatasetChanged.
            mLoadedPeriods.add(period);
            if (events == null) continue;
            for (WeekViewEvent event : events) {
                if (event.getStartTime() == null || event.getEndTime() == null) continue;
                // Events without both times, or ending at or before their start, are left out.
                if (!event.getEndTime().after(event.getStartTime())) continue;
                for (WeekViewEvent piece : event.splitWeekViewEvents()) {
                    mEventRects.add(new EventRect(piece, event));
                }
            }
        }
        // The layout is redone over all pieces, including those from periods loaded earlier.
        layoutOverlappingEvents();
    }

    /**
     * Events of one day that overlap in time form a group; each gets a column of the group, and
     * the day width is shared equally among the columns.
     */
    private void layoutOverlappingEvents() {
        // A sorted copy is laid out, so the tap order in mEventRects stays the load order.
        List<EventRect> sorted = new ArrayList<>(mEventRects);
        Collections.sort(sorted, new Comparator<EventRect>() {
            @Override
            public int compare(EventRect a, EventRect b) {
                return a.event.getStartTime().compareTo(b.event.getStartTime());
            }
        });
        List<EventRect> group = new ArrayList<>();
        long groupEnd = Long.MIN_VALUE;
        Calendar groupDay = null;
        for (EventRect eventRect : sorted) {
            long start = eventRect.event.getStartTime().getTimeInMillis();
            boolean sameDay = groupDay != null && WeekViewUtil.isSameDay(groupDay, eventRect.event.getStartTime());
            // A group closes when the day changes or the next start is at or after the latest end
            // so far. For example, 9–10, 9:30–11 and 10:30–11:30 all form one group, because 10:30
            // is before 11.
            if (!group.isEmpty() && (!sameDay || start >= groupEnd)) {
                layoutGroup(group);
                group = new ArrayList<>();
                groupEnd = Long.MIN_VALUE;
            }
            group.add(eventRect);
            groupDay = eventRect.event.getStartTime();
            groupEnd = Math.max(groupEnd, eventRect.event.getEndTime().getTimeInMillis());
        }
        if (!group.isEmpty()) layoutGroup(group);
    }

    /**
     * Each piece goes into the first column whose last piece ends at or before its start, or into
     * a new column. For 9–10, 9:30–11 and 10:30–11:30, the first and third share column 0 and the
     * second takes column 1.
     */
    private void layoutGroup(List<EventRect> group) {
        List<List<EventRect>> columns = new ArrayList<>();
        for (EventRect eventRect : group) {
            boolean placed = false;
            for (List<EventRect> column : columns) {
                EventRect last = column.get(column.size() - 1);
                if (!last.event.getEndTime().after(eventRect.event.getStartTime())) {
                    column.add(eventRect);
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                List<EventRect> column = new ArrayList<>();
                column.add(eventRect);
                columns.add(column);
            }
        }
        for (int c = 0; c < columns.size(); c++) {
            for (EventRect eventRect : columns.get(c)) {
                // Every piece of the group gets the same width, 1/columns. With two columns the
                // lefts are 0 and 0.5.
                eventRect.width = 1f / columns.size();
                eventRect.left = c * eventRect.width;
            }
        }
    }

    /**
     * After new data or goToDate, scrolls so the earliest event of the first visible day is near
     * the top.
     */
    private void scrollToFirstEventOnce() {
        // The scroll waits until data is loaded and the view has a height, then happens only once.
        if (mScrolledToFirstEvent || mEventRects == null || getHeight() == 0) return;
        mScrolledToFirstEvent = true;
        Calendar earliest = null;
        for (EventRect eventRect : mEventRects) {
            if (WeekViewUtil.isSameDay(eventRect.event.getStartTime(), mFirstVisibleDay)
                    && (earliest == null || eventRect.event.getStartTime().before(earliest))) {
                earliest = eventRect.event.getStartTime();
            }
        }
        if (earliest != null) {
            // The scroll stops one whole hour above the earliest event's hour. An event at 8:45
            // scrolls to 7 hour heights, and one at 0:30 scrolls to 0.
            mScrollY = mHourHeight * Math.max(0, earliest.get(Calendar.HOUR_OF_DAY) - 1);
        }
    }

    private float clampScroll(float scrollY) {
        // The limit is the full day plus the header minus the view height, and 0 when the view is
        // taller than that.
        float maxScroll = Math.max(0, mHourHeight * 24 + mHeaderHeight - getHeight());
        return Math.max(0, Math.min(scrollY, maxScroll));
    }

    private static Calendar today() {
        Calendar today = Calendar.getInstance();
        setStartOfDay(today);
        return today;
    }

    private static void setStartOfDay(Calendar calendar) {
        // Only the time fields are reset, so the date is kept.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private float dp(float value) {
        // Converts dp to pixels with the current display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        // Converts sp to pixels, so text follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
