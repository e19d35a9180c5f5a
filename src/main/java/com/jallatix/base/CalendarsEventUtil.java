/*
 * Writes reminder events into the device calendar through the CalendarContract provider.
 * addCalendarEvent first finds or creates the app's local calendar through
 * checkAndAddCalendarAccount. It then inserts the event there and adds a reminder linked to the
 * new event's id. deleteCalendarEvent removes events by exact title. Any exception, such as a
 * SecurityException when calendar permission is missing, is caught and reported as false.
 */
package com.jallatix.base;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Reminders in the phone's calendar (e.g. before a flash sale starts): an event at the start
 * time with an alarm some minutes before, kept in the app's own local calendar; deleting finds the
 * events by title. Both answer false when the calendar cannot be used (no permission ...).
 */
public class CalendarsEventUtil {

	private static final String CALENDARS_NAME = "jallatix";
	/**
	 * Identifies the app's calendar: checkCalendarAccount looks it up by this name, and the insert
	 * uses it as both account and owner.
	 */
	private static final String CALENDARS_ACCOUNT_NAME = "jallatix@shopapp";
	private static final String CALENDARS_ACCOUNT_TYPE = CalendarContract.ACCOUNT_TYPE_LOCAL;

	/** Adds an event at beginTime (ms) of 10 minutes, with an alarm remindMinutes before. */
	public static boolean addCalendarEvent(Context context, String title, String description, long beginTime,
										   long remindMinutes) {
		try {
			long calendarId = checkAndAddCalendarAccount(context);
			// A value of -1 means no calendar was found and none could be created.
			if (calendarId < 0) {
				return false;
			}
			ContentValues event = new ContentValues();
			event.put(CalendarContract.Events.TITLE, title);
			event.put(CalendarContract.Events.DESCRIPTION, description);
			event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
			event.put(CalendarContract.Events.DTSTART, beginTime);
			// 10 * 60 * 1000 is 600000 ms, so an event starting at 09:00 ends at 09:10. The int
			// product fits and is widened when added to the long.
			event.put(CalendarContract.Events.DTEND, beginTime + 10 * 60 * 1000);
			event.put(CalendarContract.Events.HAS_ALARM, 1);
			// The provider requires a time zone on every inserted event.
			event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			Uri newEvent = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
			if (newEvent == null) {
				return false;
			}
			ContentValues reminder = new ContentValues();
			// Links the reminder to the event through the id at the end of the returned Uri.
			reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
			// Counted back from DTSTART, so 5 raises the alert five minutes before the start.
			reminder.put(CalendarContract.Reminders.MINUTES, remindMinutes);
			reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
			// True only when both the event and the reminder were inserted.
			return context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Deletes the events with the title; true when one was deleted. */
	public static boolean deleteCalendarEvent(Context context, String title) {
		try {
			// Matches the title in every calendar, not only the app's own, and removes all
			// matches.
			int rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
					CalendarContract.Events.TITLE + " = ?", new String[]{title});
			return rows > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static long checkAndAddCalendarAccount(Context context) {
		long id = checkCalendarAccount(context);
		if (id >= 0) {
			// Reuses an existing calendar so that repeated calls do not create a new one each
			// time.
			return id;
		}
		ContentValues value = new ContentValues();
		value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
		value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
		value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
		value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_NAME);
		value.put(CalendarContract.Calendars.VISIBLE, 1);
		value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
		value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
		value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
		value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
		// Inserts into Calendars are accepted only from a sync adapter. The CALLER_IS_SYNCADAPTER
		// flag, together with the account name and type, declares the caller as one.
		Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
				.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
				.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
				.build();
		Uri result = context.getContentResolver().insert(uri, value);
		return result == null ? -1 : ContentUris.parseId(result);
	}

	private static long checkCalendarAccount(Context context) {
		// Finds the calendar by account name alone; if several match, the first row's _ID wins.
		Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
				new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.ACCOUNT_NAME + " = ?",
				new String[]{CALENDARS_ACCOUNT_NAME}, null);
		if (cursor == null) {
			return -1;
		}
		try {
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		} finally {
			// Closed on every path, including when moveToFirst finds no row.
			cursor.close();
		}
	}
}
