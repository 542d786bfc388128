/*
 * Shows a ranked list of praise totals per user in a RecyclerView. Entries are sorted on an RxJava
 * io thread by PraiseComparator and delivered on the main thread to the adapter, which keeps at
 * most 50 rows. onPraiseUpdate merges one user's new received count into a copy of the rows and
 * re-sorts the whole list. A starting sort cancels any earlier one still pending. The visible flag
 * holds the wanted panel state apart from the view. showMedalList also asks the UserProvider to
 * refresh. Colors are looked up by name through ResManager, both when the view is ready and each
 * time a row is bound.
 */
package com.live.genseelib.glivesdk.holder.medalpraise.medal;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.praise.UserProvider;

import com.gensee.praise.PraiseInfo;
import com.gensee.praise.PraiseUserInfo;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ResManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.chat.panel.BaseView;

public class MedalListHolder extends BaseView {

    /**
     * Row cap; setItems trims to this many entries.
     */
    public static final int MAX_ITEMS = 50;
    public TextView titleView;
    public ImageView closeIcon;
    public RecyclerView recyclerView;
    public MedalListAdapter medalAdapter;
    /**
     * The wanted visibility. setMedalVisible changes only this flag, and refreshVisibility applies
     * it to the view.
     */
    public boolean visible;
    public UserProvider praiseManager;
    /**
     * Subscription of the most recent sort. loadSortedPraises uses it to cancel outdated sorts.
     */
    public Disposable loadDisposable;

    public MedalListHolder(View view, Object data) {
        super(view, data);
    }

    public void loadSortedPraises(PraiseInfo[] medals) {
        // A sort still running is dropped, so its older list never replaces this one.
        if (this.loadDisposable != null) {
            this.loadDisposable.dispose();
        }
        // The one-element array lets the anonymous callback compare against its own subscription.
        // The slot is filled when subscribe returns, before the main-thread callback can run.
        final Disposable[] current = new Disposable[1];
        // toSortedList gathers every element into one list ordered by PraiseComparator. The sort
        // runs on Schedulers.io() and the result is handled on the Android main thread. On success
        // the BiConsumer gets the list with a null throwable.
        this.loadDisposable = current[0] = Observable.fromArray(medals).toSortedList(new PraiseComparator()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BiConsumer<List<PraiseInfo>, Throwable>() {
            @Override
            public void accept(List<PraiseInfo> praises, Throwable throwable) throws Exception {
                MedalListHolder.this.medalAdapter.setItems(praises);
                // Disposes only its own subscription. If a newer sort has already replaced
                // loadDisposable, that newer one is left running.
                if (MedalListHolder.this.loadDisposable == current[0] && MedalListHolder.this.loadDisposable != null && !MedalListHolder.this.loadDisposable.isDisposed()) {
                    MedalListHolder.this.loadDisposable.dispose();
                }
            }
        });
    }

    @Override
    public void onBindViews(Object data) {
        this.titleView = (TextView) this.findView(R.id.medal_list_title_tv);
        this.closeIcon = (ImageView) this.findView(R.id.medal_list_close_iv);
        // Taps on the close icon go to onClick, which hides the panel.
        this.closeIcon.setOnClickListener(this);
        this.recyclerView = (RecyclerView) this.findView(R.id.medal_recycleview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext2()));
        this.medalAdapter = new MedalListAdapter();
        this.recyclerView.setAdapter(this.medalAdapter);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Theme colors are resolved by name through ResManager. The refresh then redraws the rows,
        // since bind applies their colors.
        this.rootView.setBackgroundResource(ResManager.getColorId("gl_mid_tab_bg_nor"));
        this.titleView.setTextColor(this.getContext2().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_title_color")));
        this.medalAdapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.medal_list_close_iv) {
            this.visible = false;
            this.setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Marks the panel visible and shows it, then asks the praise provider to refresh when one has
     * been set.
     */
    public void showMedalList() {
        this.visible = true;
        this.setVisible(true);
        if (this.praiseManager != null) {
            this.praiseManager.refresh();
        }
    }

    public void refreshVisibility() {
        this.setVisible(this.visible);
    }

    public boolean isVisible2() {
        return this.visible;
    }

    public boolean canPraise() {
        // setPraiseManager must have been called first, because praiseManager is used without a
        // null check.
        return this.praiseManager.isAllowed();
    }

    public void onPraiseUpdate(PraiseUserInfo userInfo) {
        this.medalAdapter.applyPraiseUser(userInfo);
    }

    public void setPraiseManager(UserProvider praiser) {
        this.praiseManager = praiser;
    }

    @Override
    public void onPreInit(Object data) {
    }

    public void setMedalVisible(boolean visible) {
        this.visible = visible;
    }

    // Orders by total descending, then by user name
    public class PraiseComparator implements Comparator<PraiseInfo> {
        public PraiseComparator() {
        }

        @Override
        public int compare(PraiseInfo medal1, PraiseInfo medal2) {
            if (medal1.getTotal() != medal2.getTotal()) {
                // Higher totals come first. For example, totals 5 and 3 return -1, so the 5 sorts
                // ahead. Equal totals fall back to GenseeUtils.compareIgnoreCase on the user
                // names.
                return medal1.getTotal() < medal2.getTotal() ? 1 : -1;
            } else {
                return GenseeUtils.compareIgnoreCase(medal1.getUserName(), medal2.getUserName());
            }
        }
    }

    public class MedalListAdapter extends RecyclerView.Adapter<MedalListAdapter.MedalListViewHolder> {
        /**
         * The rows on display, already sorted and capped.
         */
        public List<PraiseInfo> items = new ArrayList();

        public MedalListAdapter() {
        }

        @NonNull
        @Override
        public MedalListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_medal_list_item_layout, parent, false);
            return new MedalListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MedalListViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        /**
         * The ArrayList copy holds the same PraiseInfo objects as items. So setTotal on a matched
         * user changes the displayed row object before the re-sort finishes. A user id that is not
         * found is added as a new entry with its received count. Both cases go through
         * loadSortedPraises, which ends in setItems.
         */
        public void applyPraiseUser(PraiseUserInfo userInfo) {
            List<PraiseInfo> praiseInfos = new ArrayList(this.items);
            boolean isExistingUser = false;
            Iterator iterator = praiseInfos.iterator();

            while (iterator.hasNext()) {
                PraiseInfo medal = (PraiseInfo) iterator.next();
                if (userInfo.getUserId() == medal.getUserId()) {
                    isExistingUser = true;
                    medal.setTotal(userInfo.getRecv());
                    break;
                }
            }
            if (!isExistingUser) {
                praiseInfos.add(new PraiseInfo(userInfo.getUserId(), userInfo.getUserName(), userInfo.getRecv()));
            }
            MedalListHolder.this.loadSortedPraises(praiseInfos.toArray(new PraiseInfo[0]));
        }

        public void setItems(List<PraiseInfo> items) {
            // Removes from the last index down so lower indices stay valid. For example, 53
            // entries lose indices 52, 51 and 50, leaving 50. The caller's list is changed in
            // place.
            int medalSize = items.size();
            int diff;
            // Keep only the first 50 entries
            if (medalSize > 50) {
                diff = medalSize - 1;
                for (int index = diff; index > 49; --index) {
                    items.remove(index);
                }
            }
            // The trimmed entries replace the adapter's own list, then every row is redrawn.
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        public class MedalListViewHolder extends RecyclerView.ViewHolder {
            public TextView leftCountView;
            public TextView leftBgView;
            public TextView medalNameView;
            public TextView medalCountView;
            public ImageView dividerView;

            public MedalListViewHolder(@NonNull View itemView) {
                super(itemView);
                this.leftCountView = itemView.findViewById(R.id.left_count_tv);
                this.leftBgView = itemView.findViewById(R.id.left_bg_tv);
                this.medalNameView = itemView.findViewById(R.id.medal_name_tv);
                this.medalCountView = itemView.findViewById(R.id.medal_count_tv);
                this.dividerView = itemView.findViewById(R.id.ivDivider);
            }

            @SuppressLint({"WrongConstant"})
            public void bind(int position) {
                // Ranks 1 to 3 show their number on a badge drawable in leftBgView. Later ranks
                // show plain text in leftCountView. For example, position 0 shows "1" on
                // gl_shape_medal_first, and position 3 shows "4" as plain text.
                PraiseInfo medal = (PraiseInfo) MedalListAdapter.this.items.get(position);
                this.leftCountView.setVisibility(View.VISIBLE);
                this.leftBgView.setVisibility(View.GONE);
                String countString = String.valueOf(position + 1);
                if (position == 0) {
                    this.leftCountView.setVisibility(View.GONE);
                    this.leftBgView.setVisibility(View.VISIBLE);
                    this.leftBgView.setBackgroundResource(R.drawable.gl_shape_medal_first);
                    this.leftBgView.setText(countString);
                } else if (position == 1) {
                    this.leftCountView.setVisibility(View.GONE);
                    this.leftBgView.setVisibility(View.VISIBLE);
                    this.leftBgView.setBackgroundResource(R.drawable.gl_shape_medal_second);
                    this.leftBgView.setText(countString);
                } else if (position == 2) {
                    this.leftCountView.setVisibility(View.GONE);
                    this.leftBgView.setVisibility(View.VISIBLE);
                    this.leftBgView.setBackgroundResource(R.drawable.gl_shape_medal_three);
                    this.leftBgView.setText(countString);
                } else {
                    this.leftCountView.setVisibility(View.VISIBLE);
                    this.leftBgView.setVisibility(View.GONE);
                    this.leftCountView.setText(countString);
                    this.leftCountView.setTextColor(MedalListHolder.this.getContext2().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_count_color")));
                }
                this.medalNameView.setText(medal.getUserName());
                this.medalCountView.setText(String.valueOf(medal.getTotal()));
                // The divider and text colors are looked up again through ResManager on every
                // bind.
                this.dividerView.setBackgroundResource(ResManager.getColorId("gl_tv_recycle_itemdivider_color"));
                this.medalNameView.setTextColor(MedalListHolder.this.getContext2().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_name_color")));
                this.medalCountView.setTextColor(MedalListHolder.this.getContext2().getResources().getColor(ResManager.getColorId("gl_tv_medal_list_name_color")));
            }
        }
    }
}
