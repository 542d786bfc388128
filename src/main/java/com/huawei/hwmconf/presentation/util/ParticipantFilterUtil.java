/*
 * Filters lists of AttendeeInfo for the participant pages. filterAttendeeList and
 * filterAudienceList build a new list and leave the input untouched. filterLeftAttendees and
 * filterOnlineAttendees remove entries from the list they are given, so the caller must pass a
 * list that allows removal. Both search filters rely on matches: an empty search matches every
 * non-null entry, and otherwise the trimmed, lower-cased search is looked for in the lower-cased
 * name and number. processAttendeeName stands apart and only shortens a display name.
 */
package com.huawei.hwmconf.presentation.util;

import android.text.TextUtils;

import com.huawei.hwmconf.presentation.model.IAttendeeHeaderModel;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Searches and trims the participant lists: a search matches the name or the number, ignoring
 * case; section headers stay.
 */
public class ParticipantFilterUtil {
    /**
     * Longest name processAttendeeName leaves whole. For example, a 25-character name becomes its
     * first 20 characters plus "...", 23 characters in all.
     */
    private static final int MAX_SHOWN_NAME_LENGTH = 20;

    private ParticipantFilterUtil() {
    }

    public static List<AttendeeInfo> filterAttendeeList(List<AttendeeInfo> attendees, CharSequence search) {
        List<AttendeeInfo> result = new ArrayList<>();
        if (attendees == null) {
            return result;
        }
        for (AttendeeInfo attendee : attendees) {
            // Entries that implement IAttendeeHeaderModel pass whatever the search, so section
            // headers stay between the matching rows. A null entry is not a header and fails
            // matches, so it is dropped.
            if (attendee instanceof IAttendeeHeaderModel || matches(attendee, search)) {
                result.add(attendee);
            }
        }
        return result;
    }

    public static List<AttendeeInfo> filterAudienceList(List<AttendeeInfo> audiences, CharSequence search) {
        List<AttendeeInfo> result = new ArrayList<>();
        if (audiences == null) {
            return result;
        }
        // Unlike filterAttendeeList, nothing gets a pass here: every entry must match the search.
        for (AttendeeInfo audience : audiences) {
            if (matches(audience, search)) {
                result.add(audience);
            }
        }
        return result;
    }

    /** Drops, in place, the participants who have left. */
    public static void filterLeftAttendees(List<AttendeeInfo> attendees) {
        if (attendees == null) {
            return;
        }
        // Null entries are removed as well, so later code can read each remaining entry's state
        // without a null check.
        attendees.removeIf(attendee -> attendee == null
                || attendee.getState() == ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED);
    }

    /** Keeps, in place, only the participants in the conference; the user himself only if asked. */
    public static void filterOnlineAttendees(List<AttendeeInfo> attendees, boolean containSelf) {
        if (attendees == null) {
            return;
        }
        Iterator<AttendeeInfo> iterator = attendees.iterator();
        while (iterator.hasNext()) {
            AttendeeInfo attendee = iterator.next();
            // Only entries whose state is exactly in-conference survive. With containSelf false,
            // the entry whose getIsSelf is true is dropped too; with true, the state alone
            // decides.
            if (attendee == null || attendee.getState() != ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF
                    || (!containSelf && attendee.getIsSelf())) {
                iterator.remove();
            }
        }
    }

    /** A name too long for a one-line tip is cut and ends in an ellipsis. */
    public static String processAttendeeName(String name) {
        if (name == null) {
            return "";
        }
        return name.length() > MAX_SHOWN_NAME_LENGTH ? name.substring(0, MAX_SHOWN_NAME_LENGTH) + "..." : name;
    }

    private static boolean matches(AttendeeInfo attendee, CharSequence search) {
        if (attendee == null) {
            return false;
        }
        // Checked before trimming. A search of only spaces is not empty here, but it trims to "",
        // which every non-null string contains. So it still matches each entry that has a name or
        // a number.
        if (TextUtils.isEmpty(search)) {
            return true;
        }
        // Locale.ROOT keeps the lower-casing the same on every device. For example, the search "
        // AB " becomes "ab" and matches the name "CAB" or "tab".
        String key = search.toString().trim().toLowerCase(Locale.ROOT);
        return contains(attendee.getName(), key) || contains(attendee.getNumber(), key);
    }

    private static boolean contains(String value, String key) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(key);
    }
}
