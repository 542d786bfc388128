/*
 * Tests build AttendeeInfo entries with the attendee helper, add the two section header types, and
 * run them through ParticipantFilterUtil's filters. The search filters return their result.
 * filterLeftAttendees and filterOnlineAttendees instead change the list given to them, so those
 * tests pass an ArrayList copy rather than the fixed-size Arrays.asList view.
 */
package com.huawei.hwmconf.presentation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.huawei.hwmconf.presentation.model.AttendeeInMeetingHeader;
import com.huawei.hwmconf.presentation.model.AttendeeInWaitingRoomHeader;
import com.huawei.hwmsdk.enums.ConfAttendeeState;
import com.huawei.hwmsdk.model.result.AttendeeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The participant list's search and trimming, which the participants and transfer-chair screens
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ParticipantFilterUtilTest {
    /**
     * The helper sets only the fields these tests vary: name, number, state and the self flag.
     */
    private static AttendeeInfo attendee(String name, String number, ConfAttendeeState state, boolean self) {
        AttendeeInfo info = new AttendeeInfo();
        info.setName(name);
        info.setNumber(number);
        info.setState(state);
        info.setIsSelf(self);
        return info;
    }

    @Test
    public void searchMatchesNameOrNumberIgnoringCaseAndKeepsTheSectionHeaders() {
        AttendeeInfo waitingHeader = new AttendeeInWaitingRoomHeader();
        AttendeeInfo alice = attendee("Alice", "+8613800000001", ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF, false);
        AttendeeInfo meetingHeader = new AttendeeInMeetingHeader();
        AttendeeInfo bob = attendee("Bob", "+8613900000002", ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF, true);
        List<AttendeeInfo> all = Arrays.asList(waitingHeader, alice, meetingHeader, bob);

        // "aLi" matches Alice's name despite the case. Both headers stay, even though
        // meetingHeader's section then has no match.
        assertEquals(Arrays.asList(waitingHeader, alice, meetingHeader),
                ParticipantFilterUtil.filterAttendeeList(all, "aLi"));
        // "139" matches only Bob's number, +8613900000002; Alice's +8613800000001 does not contain
        // it.
        assertEquals(Arrays.asList(waitingHeader, meetingHeader, bob),
                ParticipantFilterUtil.filterAttendeeList(all, "139"));
        // An empty query gives back every entry, headers included.
        assertEquals(all, ParticipantFilterUtil.filterAttendeeList(all, ""));
        // filterAudienceList gets no headers in its input and returns only the matching entry.
        assertEquals(Arrays.asList(bob), ParticipantFilterUtil.filterAudienceList(Arrays.asList(alice, bob), "BO"));
    }

    @Test
    public void leftParticipantsAreDroppedAndTheChairCandidatesExcludeTheUser() {
        AttendeeInfo left = attendee("Carol", "1", ConfAttendeeState.CONF_ATTENDEE_STATE_LEAVED, false);
        AttendeeInfo calling = attendee("Dave", "2", ConfAttendeeState.CONF_ATTENDEE_STATE_CALLING, false);
        AttendeeInfo self = attendee("Me", "3", ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF, true);
        AttendeeInfo other = attendee("Erin", "4", ConfAttendeeState.CONF_ATTENDEE_STATE_IN_CONF, false);

        List<AttendeeInfo> list = new ArrayList<>(Arrays.asList(left, calling, self, other));
        // Only the LEAVED attendee is removed; the CALLING one stays.
        ParticipantFilterUtil.filterLeftAttendees(list);
        assertEquals(Arrays.asList(calling, self, other), list);

        List<AttendeeInfo> candidates = new ArrayList<>(Arrays.asList(left, calling, self, other));
        // With false as the second argument, the expected result drops the left attendee, the
        // calling attendee and the self entry. Only Erin remains, who is in the conference and is
        // not the user.
        ParticipantFilterUtil.filterOnlineAttendees(candidates, false);
        assertEquals(1, candidates.size());
        assertSame(other, candidates.get(0));
    }
}
