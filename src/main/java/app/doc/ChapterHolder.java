/*
 * Shows a VOD player's document pages as a selectable chapter list and seeks playback when a row
 * is tapped. onBindViews must run first, because it creates the chapters list, the adapter and the
 * empty and list layouts that every later callback touches. onDocInfos and onPageCount are posted
 * through post. onDocInfos swaps the empty layout for the list, then buildChapters turns every
 * page of every document into a ChapterInfo row. updateChapters sorts those rows in place and
 * copies them into the adapter. Since chapters holds that same sorted list, an adapter position is
 * also an index into chapters, which the click handler and onPageCount rely on.
 */
package app.doc;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.chat.manager.VodPlayer;
import app.chat.panel.BaseView;

import com.gensee.entity.DocInfo;
import com.gensee.entity.PageInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChapterHolder extends BaseView implements VodPlayer.DocInfoListener {

    public XListView chapterList;
    public VodPlayer listener;
    public ChapterAdapter chapterAdapter;
    public LinearLayout chapterTitleLayout;
    public LinearLayout noChapterLayout;
    public LinearLayout chapterListLayout;
    /**
     * Page entries in the adapter's display order; updateChapters sorts this list in place, so
     * indexes here match adapter positions.
     */
    public List<ChapterInfo> chapters;

    public ChapterHolder(View rootView, Object params) {
        super(rootView, params);
    }

    @Override
    public void onPreInit(Object params) {

    }

    /**
     * Rebuilds chapters from scratch, one entry per page, copying the owning document's id, name,
     * page count and type plus the page's timestamp and title. A null list, or documents without
     * pages, leave it empty, and updateChapters still runs so the adapter is cleared too.
     */
    private void buildChapters(List<DocInfo> docInfos) {
        chapters.clear();
        if (null != docInfos) {
            for (DocInfo docInfo : docInfos) {
                List<PageInfo> pageInfos = docInfo.getPages();
                if (pageInfos != null && pageInfos.size() > 0) {
                    for (PageInfo pageInfo : pageInfos) {
                        ChapterInfo chapterInfo = new ChapterInfo();
                        chapterInfo.setDocId(docInfo.getDocId());
                        chapterInfo.setDocName(docInfo.getDocName());
                        chapterInfo.setDocPageNum(docInfo.getPageNum());
                        chapterInfo.setDocType(docInfo.getType());
                        chapterInfo.setPageTimeStamp(pageInfo.getTimeStamp());
                        chapterInfo.setPageTitle(pageInfo.getTitle());
                        chapters.add(chapterInfo);
                    }
                }
            }
        }
        updateChapters(chapters);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViews(Object params) {
        chapters = new ArrayList<ChapterInfo>();
        chapterAdapter = new ChapterAdapter();
        // params is taken as the VodPlayer to seek; when it is null, item clicks do nothing.
        if (null != params) listener = (VodPlayer) params;
        chapterList = (XListView) findView(R.id.vod_chapter_xlv);
        // Pull-to-refresh and load-more are turned off because the list shows a fixed set of
        // chapters.
        chapterList.setPullLoadEnable(false);
        chapterList.setPullRefreshEnable(false);
        chapterList.setHeaderDividersEnabled(false);
        chapterList.setFooterDividersEnabled(false);
        chapterList.setAdapter(chapterAdapter);
        chapterTitleLayout = (LinearLayout) findView(R.id.chapter_title_ly);
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != listener) {
                    // list positions are shifted by the list header
                    int p = position - 1;
                    // A tap on the header row (position 0) is clamped to the first chapter. For
                    // example, list position 3 selects chapter index 2 and seeks to that page's
                    // timestamp.
                    if (p < 0) p = 0;
                    selectChapter(p);
                    listener.seekToDeferred(chapters.get(p).getPageTimeStamp());
                }
            }
        });
        noChapterLayout = (LinearLayout) findView(R.id.chapter_no_ly);
        // Starts in the empty state until onDocInfos reports at least one document.
        noChapterLayout.setVisibility(View.VISIBLE);
        chapterListLayout = (LinearLayout) findView(R.id.chapt_list_ly);
        chapterListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageCount(final int pageCount) {
        post(new Runnable() {
            @Override
            public void run() {
                int pos = 0;
                int chapterSize = chapters.size();
                for (int i = 0; i < chapterSize; i++) {
                    if (chapters.get(i).getPageTimeStamp() == pageCount) {
                        pos = i;
                        selectChapter(pos);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onDocInfos(final List<DocInfo> docInfos) {
        post(new Runnable() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                // Only a non-empty document list switches to the list layout; an empty or null one
                // leaves the current layout visible while chapters are still rebuilt.
                if (null != docInfos && docInfos.size() > 0) {
                    noChapterLayout.setVisibility(View.GONE);
                    chapterListLayout.setVisibility(View.VISIBLE);
                }
                buildChapters(docInfos);
            }
        });
    }

    /**
     * Keeps its own copy of the rows plus the highlighted position; a selectedIndex of -1 matches
     * no row, so nothing is highlighted.
     */
    public class ChapterAdapter extends BaseAdapter {

        public List<ChapterInfo> items = new ArrayList<ChapterInfo>();
        public int selectedIndex = 0;

        /**
         * Copies the rows instead of keeping the caller's list, so later changes to chapters reach
         * the adapter only when setItems is called again.
         */
        public void setItems(List<ChapterInfo> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, since rows carry no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChapterItemHolder holder;
            // Rows are recycled: a view is inflated only when convertView is null, and its holder
            // is stored as the tag for reuse.
            if (null == convertView) {
                convertView = LayoutInflater.from(GenseeUtils.getActivityFromView(parent)).inflate(R.layout.gl_chapter_item_ly, null);
                holder = new ChapterItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ChapterItemHolder) convertView.getTag();
            }
            ChapterInfo item = (ChapterInfo) getItem(position);
            holder.bind(item, position);
            return convertView;
        }

        public class ChapterItemHolder {
            public TextView indexView;
            public TextView titleView;
            public TextView timeView;
            public LinearLayout rowLayout;

            public ChapterItemHolder(View view) {
                indexView = (TextView) view.findViewById(R.id.chapter_index);
                titleView = (TextView) view.findViewById(R.id.chapter_title);
                timeView = (TextView) view.findViewById(R.id.chapter_time);
                rowLayout = (LinearLayout) view.findViewById(R.id.chapter_ly);
            }

            /**
             * Splits a millisecond timestamp into zero-padded hours:minutes:seconds. For example,
             * 3,725,000 ms gives 1 h with 125,000 ms left, which gives 2 min and then 5 s, so the
             * result is "01:02:05". Hours are not capped at 24.
             */
            private String formatTime(long timeStamp) {
                String result = "";
                long hours = timeStamp / (1000 * 60 * 60);
                long minutes = (timeStamp % (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (timeStamp % (1000 * 60)) / 1000;
                result = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                return result;
            }

            public void bind(ChapterInfo item, int position) {
                // Shows a one-based index for the zero-based position.
                indexView.setText(position + 1 + "");
                timeView.setText(formatTime(item.getPageTimeStamp()));
                titleView.setText(item.getPageTitle());
                // Colors are reset to the defaults on every bind because a recycled row may still
                // carry the highlight colors from another position.
                indexView.setTextColor(getContext2().getResources().getColor(R.color.gl_chapter_color));
                titleView.setTextColor(getContext2().getResources().getColor(R.color.gl_chapter_color));
                timeView.setTextColor(getContext2().getResources().getColor(R.color.gl_chapter_time_default));
                if (selectedIndex == position) {
                    indexView.setTextColor(getContext2().getResources().getColor(R.color.gl_chapter_cur_color));
                    titleView.setTextColor(getContext2().getResources().getColor(R.color.gl_chapter_cur_color));
                    timeView.setTextColor(getContext2().getResources().getColor(R.color.gl_chapter_cur_color));
                }
            }
        }

    }

    public interface ChapterListener {
        void onChapterSelected(int pos);
    }

    @SuppressLint("WrongConstant")
    public void updateChapters(List<ChapterInfo> chapterInfos) {
        // The title bar is shown once any chapter exists; nothing here hides it again if the list
        // later empties.
        if (chapterInfos.size() > 0) {
            if (chapterTitleLayout.getVisibility() != View.VISIBLE)
                chapterTitleLayout.setVisibility(View.VISIBLE);
        }
        if (null != chapterAdapter) {
            // Sorting uses ChapterInfo's natural ordering and reorders the caller's list in place,
            // and a rebuild clears the highlight.
            Collections.sort(chapterInfos);
            chapterAdapter.setItems(chapterInfos);
            chapterAdapter.setSelectedIndex(-1);
            chapterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * pos is an adapter index into chapters. notifyDataSetChanged redraws the highlight, and
     * setSelection scrolls the list to that position.
     */
    public void selectChapter(int pos) {
        if (null != chapterAdapter) {
            chapterAdapter.setSelectedIndex(pos);
            chapterAdapter.notifyDataSetChanged();
            chapterList.setSelection(pos);
        }
    }
}
