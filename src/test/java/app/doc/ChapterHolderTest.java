/*
 * Builds a playback screen from its layout and wires a ChapterHolder to a VodPlayer that has
 * opened a registered recording. It then feeds the player one document whose pages arrive out of
 * time order. The test reads the chapter list's rows and taps one. It checks the order, the time
 * format, the seek position handed to the player and the row the adapter marks as selected.
 */
package app.doc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.PageInfo;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.live.genseelib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import app.chat.manager.VodPlayer;
import app.webcast.WebcastPrefs;

/** The playback screen's chapter panel: the recording's pages in time order, a tap seeks. */
@RunWith(RobolectricTestRunner.class)
public class ChapterHolderTest {

    private static PageInfo page(int timeStamp, String title) {
        PageInfo page = new PageInfo();
        page.setTimeStamp(timeStamp);
        page.setTitle(title);
        return page;
    }

    @Test
    public void chaptersAreListedInTimeOrderAndATapSeeksToOne() {
        WebcastPrefs.init(RuntimeEnvironment.getApplication());
        // Registers recording number 7788 so that init finds it; the number must match the one set
        // on the InitParam below.
        VodSite.registerVod("7788", new VodObject("vod-1", "Safety training", 3600));
        VodPlayer player = new VodPlayer();
        player.setVodListener2(new VodPlayer.VodListener() {
            @Override
            public void onPlayerReady() {
            }

            @Override
            public void onSubject(String subject) {
            }

            @Override
            public void onVodErr(int errCode) {
            }

            @Override
            public void onVodPrepare() {
            }
        });
        InitParam param = new InitParam();
        param.setDomain("train.example.org");
        param.setNumber("7788");
        param.setServiceType(ServiceType.TRAINING);
        player.init(RuntimeEnvironment.getApplication(), param);
        player.restartPlay();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.gl_activity_vod_layout);
        ChapterHolder chapters = new ChapterHolder(activity.findViewById(R.id.vod_chapter_ly), player);
        // The player passes the document info it receives to this listener, which is how the
        // chapter list gets its rows.
        player.setDocInfoListener(chapters);

        DocInfo doc = new DocInfo();
        doc.setDocName("Site rules.ppt");
        doc.setPages(Arrays.asList(page(60000, "Ladders"), page(0, "Cover")));
        // Pages are given with 60000 before 0, so the time-ordered list has to swap them.
        player.onDocInfo(Collections.singletonList(doc));
        // Drains the main looper so anything the document info queued there has run before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, activity.findViewById(R.id.chapter_no_ly).getVisibility());
        ListView list = activity.findViewById(R.id.vod_chapter_xlv);
        // The list's first row is its pull-to-refresh header.
        assertEquals(3, list.getAdapter().getCount());
        // Row 2 is the second page after the header: Cover, at 0, sorts first, so Ladders comes
        // next.
        View ladders = list.getAdapter().getView(2, null, list);
        assertEquals("Ladders", ((TextView) ladders.findViewById(R.id.chapter_title)).getText().toString());
        // 60000 ms is one minute, shown as hours, minutes and seconds.
        assertEquals("00:01:00", ((TextView) ladders.findViewById(R.id.chapter_time)).getText().toString());

        list.performItemClick(ladders, 2, 2);
        // The seek goes to the page's own timestamp, and the selected index counts pages without
        // the header, so list row 2 is index 1.
        assertEquals(60000, player.prePosition);
        assertEquals(1, chapters.chapterAdapter.selectedIndex);
    }
}
