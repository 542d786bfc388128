/*
 * Robolectric tests of SearchActivity opened with the fromTag 5 extra. A keyword submitted through
 * the editor's search action starts TrainLessonActivity with it as searchTitle and finishes the
 * screen. The next opening lists that keyword under the recent searches. An empty keyword shows a
 * toast and starts nothing. The history check relies on the first search's keyword still being
 * kept when a fresh SearchActivity is built later in the same test.
 */
package com.zalvodex.guorentong.myapplication.firstPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.mine.PersonalTab;
import com.zalvodex.guorentong.myapplication.openLesson.TrainLessonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search from the main screen: the keyword opens the lesson results and is kept as history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity open() {
        Intent intent = new Intent().putExtra("fromTag", 5);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static void search(SearchActivity screen, String keyword) {
        EditText input = screen.searchEditText.getEditText();
        input.setText(keyword);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key, so the screen's
        // editor listener runs as it would for a user.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aKeywordOpensTheLessonResultsAndStaysInTheHistory() {
        SearchActivity screen = open();
        search(screen, "党史");

        Intent results = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrainLessonActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("党史", results.getStringExtra("searchTitle"));
        // The search screen closes itself once the results are started.
        assertTrue(screen.isFinishing());

        // the next search lists it under the recent searches, and a tap on it searches again
        SearchActivity again = open();
        assertTrue(PersonalTab.shows(again, again.getString(R.string.search_recently)));
        assertTrue(PersonalTab.shows(again, "党史"));
        // find returns a view whose text matches the keyword, and tapping that history entry must
        // start a search carrying the same keyword again.
        PersonalTab.find(again.getWindow().getDecorView(), "党史").performClick();
        assertEquals("党史", shadowOf(again).getNextStartedActivity().getStringExtra("searchTitle"));
    }

    @Test
    public void anEmptyKeywordAsksForOneAndOpensNothing() {
        SearchActivity screen = open();
        search(screen, "");

        assertEquals(screen.getString(R.string.please_input_search_content), ShadowToast.getTextOfLatestToast());
        // No started intent means the empty keyword was stopped before any screen was opened.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
