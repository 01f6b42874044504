package com.belmebex.android.alamkanak.weekview;

import com.belmebex.android.model.SARForApptLedger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>Model class for a Week View event. Events are equal when their ids are
 * equal, and multi-day events can be split into one event per day
 * [splitWeekViewEvents].</p>
 */
public class WeekViewEvent {
	private long mId;
	private Calendar mStartTime;
	private Calendar mEndTime;
	private String mName;
	private String mLocation;
	private boolean mAllDay;
	private int mColor;
    private String rideType;
    private String customerName;
    private String advisorName;
    private String rideTime;
    private SARForApptLedger sarForApptLedger;

	public WeekViewEvent() {
	}

	/**
	 * Initializes the event for week view.
	 * @param id The id of the event.
	 * @param name Name of the event.
	 * @param startYear Year when the event starts.
	 * @param startMonth Month when the event starts.
	 * @param startDay Day when the event starts.
	 * @param startHour Hour (in 24-hour format) when the event starts.
	 * @param startMinute Minute when the event starts.
	 * @param endYear Year when the event ends.
	 * @param endMonth Month when the event ends.
	 * @param endDay Day when the event ends.
	 * @param endHour Hour (in 24-hour format) when the event ends.
	 * @param endMinute Minute when the event ends.
	 */
	public WeekViewEvent(long id, String name, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute) {
		// Month parameters are 1-based, but Calendar.MONTH is 0-based, so 3 (March) is stored as
		// 2. Seconds and milliseconds are not set, so they keep the values from
		// Calendar.getInstance(), which is the current time.
		this.mId = id;
		this.mStartTime = Calendar.getInstance();
		this.mStartTime.set(Calendar.YEAR, startYear);
		this.mStartTime.set(Calendar.MONTH, startMonth-1);
		this.mStartTime.set(Calendar.DAY_OF_MONTH, startDay);
		this.mStartTime.set(Calendar.HOUR_OF_DAY, startHour);
		this.mStartTime.set(Calendar.MINUTE, startMinute);
		this.mEndTime = Calendar.getInstance();
		this.mEndTime.set(Calendar.YEAR, endYear);
		this.mEndTime.set(Calendar.MONTH, endMonth-1);
		this.mEndTime.set(Calendar.DAY_OF_MONTH, endDay);
		this.mEndTime.set(Calendar.HOUR_OF_DAY, endHour);
		this.mEndTime.set(Calendar.MINUTE, endMinute);
		this.mName = name;
	}

	/**
	 * Initializes the event for week view.
	 * @param id The id of the event.
	 * @param name Name of the event.
	 * @param startTime The time when the event starts.
	 * @param endTime The time when the event ends.
	 */
	public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
		// Chains with a null location, and the five-argument constructor sets allDay to false.
		this(id,name,null,startTime,endTime);
	}

	/**
	 * Initializes the event for week view.
	 * @param id The id of the event.
	 * @param name Name of the event.
	 * @param startTime The time when the event starts.
	 * @param endTime Thetime when the event ends.
     * @param rideType The rideType of the event.
	 * @param customerName Name of the customer.
	 * @param advisorName Name of the advisor.
     * @param rideTime The time of the ride.
	 */
	public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime, String rideType, String customerName, String advisorName,String rideTime) {
		// Ride fields are assigned after delegation; the ledger stays null here.
		this(id,name,null,startTime,endTime);
		this.rideType = rideType;
		this.customerName = customerName;
		this.advisorName = advisorName;
		this.rideTime = rideTime;
	}

	/**
	 * Initializes the event for week view.
	 * @param id The id of the event.
	 * @param name Name of the event.
	 * @param startTime The time when the event starts.
	 * @param endTime The time when the event ends.
	 * @param advisorName The name of the advisor.
	 * @param customerName The name of the customer.
	 * @param sarForApptLedger ride corresponding to the ledger.
	 */
	public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime, String advisorName, String customerName, SARForApptLedger sarForApptLedger) {
		// rideType and rideTime stay null; only the ledger and names are set.
		this(id,name,null,startTime,endTime);
		this.customerName = customerName;
		this.advisorName = advisorName;
		this.sarForApptLedger = sarForApptLedger;
	}

	/**
	 * Initializes the event for week view.
	 * @param id The id of the event.
	 * @param name Name of the event.
	 * @param location The location of the event.
	 * @param startTime The time when the event starts.
	 * @param endTime The time when the event ends.
	 */
	public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime) {
		this(id,name,location,startTime,endTime,false);
	}

	/**
	 * Initializes the event for week view.
	 * @param id The id of the event.
	 * @param name Name of the event.
	 * @param location The location of the event.
	 * @param startTime The time when the event starts.
	 * @param endTime The time when the event ends.
	 * @param allDay Whether the event lasts all day.
	 */
	public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime, boolean allDay) {
		this.mId = id;
		this.mName = name;
		this.mLocation = location;
		// Stores the caller's Calendar references, so changing them later moves this event.
		this.mStartTime = startTime;
		this.mEndTime = endTime;
		this.mAllDay = allDay;
	}

	/**
	 * Get the start time of the event.
	 * @return The time when the event starts.
	 */
	public Calendar getStartTime() {
		return mStartTime;
	}

	/**
	 * Set the start time of the event.
	 * @param startTime The time then the event starts.
	 */
	public void setStartTime(Calendar startTime) {
		this.mStartTime = startTime;
	}

	/**
	 * Get the end time of the event.
	 * @return The time then the event ends.
	 */
	public Calendar getEndTime() {
		return mEndTime;
	}

	/**
	 * Set the end time of the event.
	 * @param endTime The time then the event ends.
	 */
	public void setEndTime(Calendar endTime) {
		this.mEndTime = endTime;
	}

	/**
	 * Get the name of the event.
	 * @return The name of the event.
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Set the name of the event.
	 * @param name The name of the event.
	 */
	public void setName(String name) {
		this.mName = name;
	}

	/**
	 * Get the event's location.
	 * @return The location of the event
	 */
	public String getLocation() {
		return mLocation;
	}

	/**
	 * set the event's location.
	 * @param location The location of the event.
	 */
	public void setLocation(String location) {
		this.mLocation = location;
	}

	/**
	 * Get the display color of the event.
	 * @return The display color to be displayed for the event.
	 */
	public int getColor() {
		return mColor;
	}

	/**
	 * Set the display color of the event.
	 * @param color The display color of the event.
	 *              Should be a color from android.graphics.Color.
	 */
	public void setColor(int color) {
		this.mColor = color;
	}
	public boolean isAllDay() {
		return mAllDay;
	}

	public void setAllDay(boolean allDay) {
		this.mAllDay = allDay;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public SARForApptLedger getSarForApptLedger() {
		return sarForApptLedger;
	}

	public void setSarForApptLedger(SARForApptLedger sarForApptLedger) {
		this.sarForApptLedger = sarForApptLedger;
	}

	/**
	 * Only the id is compared. The pieces made by splitWeekViewEvents share the original id, so
	 * they are equal to each other and to the original.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		WeekViewEvent event = (WeekViewEvent) o;

		return mId == event.mId;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int, consistent with equals. For example, ids 0 and
		// 0x100000001 both hash to 0.
		return (int) (mId ^ (mId >>> 32));
	}

	/**
	 * Returns this same instance when the event fits in one day. Otherwise it returns new per-day
	 * events that share the id, name, color and allDay flag. Only the first and last pieces keep
	 * the location, and no piece carries ride fields or the ledger.
	 */
	public List<WeekViewEvent> splitWeekViewEvents() {
		//This function splits the WeekViewEvent in WeekViewEvents by day
		List<WeekViewEvent> events = new ArrayList<>();
		// Cloned so the millisecond subtraction below does not change this event's end time.
		// Example: 10:00 to 00:00 next day becomes 23:59:59.999 on the start day, so it stays a
		// single event.
		Calendar endTime = (Calendar) getEndTime().clone();
		//The end of the event should only included in this day if the end time is after 00:00. Otherwise, this event should be until 24:00 of the previous day.
		endTime.add(Calendar.MILLISECOND, -1);
		boolean isMultipleDays = !WeekViewUtil.isSameDay(getStartTime(), endTime);

		if (isMultipleDays) {
			Calendar startTime = (Calendar) getStartTime().clone();
			// The first piece ends at 23:59 of the start day; its seconds and milliseconds carry
			// over from the start time.
			startTime.set(Calendar.HOUR_OF_DAY, 23);
			startTime.set(Calendar.MINUTE, 59);
			long event1Id = this.getId();
			WeekViewEvent event1 = new WeekViewEvent(event1Id, getName(), getLocation(), getStartTime(), startTime, isAllDay());
			event1.setColor(getColor());
			events.add(event1);

			// Add other days.
			Calendar otherDay = (Calendar) getStartTime().clone();
			otherDay.add(Calendar.DATE, 1);
			// Compared against the real end time. Every calendar day strictly between the start
			// day and the day holding the end time gets a 00:00 to 23:59 piece.
			while (!WeekViewUtil.isSameDay(otherDay, getEndTime())) {
                Calendar overDay = (Calendar) otherDay.clone();
				// Seconds and milliseconds still carry over from the start time; only the hour and
				// minute are reset.
				overDay.set(Calendar.HOUR_OF_DAY,0);
				overDay.set(Calendar.MINUTE, 0);
                Calendar overDayEnd = (Calendar) overDay.clone();
				overDayEnd.set(Calendar.HOUR_OF_DAY, 23);
				overDayEnd.set(Calendar.MINUTE, 59);
				WeekViewEvent eventN = new WeekViewEvent(this.getId(), getName(), null, overDay, overDayEnd, isAllDay());
				eventN.setColor(getColor());
				events.add(eventN);

				// Next day.
				otherDay.add(Calendar.DATE, 1);
			}

			// Add last day.
			Calendar endTime1 = (Calendar) getEndTime().clone();
			// The last piece runs from midnight of the end day to the actual end time. An event
			// ending at 00:00 has nothing on its end day, so it gets no last piece.
			endTime1.set(Calendar.HOUR_OF_DAY, 0);
			endTime1.set(Calendar.MINUTE, 0);
			if (endTime1.before(getEndTime())) {
				WeekViewEvent event3 = new WeekViewEvent(this.getId(), getName(), getLocation(), endTime1, getEndTime(), isAllDay());
				event3.setColor(getColor());
				events.add(event3);
			}
		} else {
			events.add(this);
		}

		return events;
	}

	public String getRideType() {
		return rideType;
	}

	public String getAdvisorName() {
		return advisorName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getRideTime() {
		return rideTime;
	}
}
