package com.zalvodex.guorentong.myapplication.project;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.testing.ServerRule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.DoubleClickGuard;
import app.api.HttpClientManager;
import server.Store;

/**
 * Opens a project item's screen as the program does: a student enrolled in project 301 opens the
 * project home, which lists stage 901 with the one item given, and taps that item.
 */
public final class StageItemOpener {
    public static final String STAGE_ID = "901";

    private StageItemOpener() {
    }

    /** Enrols the student (see ProjectActivityTest) and returns the server's store. */
    public static Store enrol(ServerRule rule) {
        // The client factory keeps the first Context it is given, as in one run of the app; each
        // test is a run of its own.
        HttpClientManager.instance = null;
        return ProjectActivityTest.enrol(rule);
    }

    /** An item of the given id, type (ExaminationContent's *_Type) and title for stage 901. */
    public static Map<String, Object> item(Store store, String id, String type, String title) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("type", type);
        item.put("title", title);
        List<Object> items = new ArrayList<>();
        items.add(item);
        Map<String, Object> stage = new LinkedHashMap<>();
        stage.put("id", STAGE_ID);
        stage.put("projectId", "301");
        stage.put("name", "第一阶段");
        stage.put("items", items);
        store.list("project.stages").add(stage);
        return item;
    }

    /** Taps the stage's first item on the project home and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> screen) {
        ProjectActivity home = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        ExpandableListView list = home.findViewById(R.id.elv);
        // the project's own details (its state among them) and its stages have both come in
        android.widget.TextView name = home.findViewById(R.id.project_name);
        ServerRule.waitFor(() -> list.getExpandableListAdapter() != null && name.getText().length() > 0);
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        DoubleClickGuard.lastClickTime = 0;
        list.performItemClick(null, position, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("the item opened " + next);
        }
        DoubleClickGuard.lastClickTime = 0;
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Lays the list's screen out as a phone's once the list holds the given rows (and its footer); returns the first row, which must show. */
    public static android.view.View firstRow(androidx.recyclerview.widget.RecyclerView list, int rows) {
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows + 1);
        android.view.View screen = list.getRootView();
        screen.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        if (list.getChildCount() == 0 || list.getChildAt(0).getHeight() == 0) {
            throw new AssertionError("the list shows no row");
        }
        return list.getChildAt(0);
    }

    public static android.view.View firstRow(androidx.recyclerview.widget.RecyclerView list) {
        return firstRow(list, 1);
    }

    /** A tap past the app's double-click guard. */
    public static void tap(android.view.View view) {
        DoubleClickGuard.lastClickTime = 0;
        view.performClick();
    }

    /** Opens the project home's menu by its labelled button and taps the entry with this label, as the popup shows it. */
    public static void menuEntry(ProjectActivity home, String label) {
        DoubleClickGuard.lastClickTime = 0;
        com.zalvodex.guorentong.myapplication.mine.PersonalTab.press(home, home.getString(R.string.gead_menu));
        android.view.View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // the popup as its window holds it
        android.widget.TextView entry = com.zalvodex.guorentong.myapplication.mine.PersonalTab.shown(menu.getRootView(), label);
        if (entry == null) {
            throw new AssertionError("the menu shows no " + label);
        }
        DoubleClickGuard.lastClickTime = 0;
        entry.performClick();
    }

    /** Starts the screen the last tap opened, which must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
