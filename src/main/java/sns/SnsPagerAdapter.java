/*
 * Supplies a ViewPager with pages of share-platform cells: a platform list is split by an
 * SnsPageSet into grids of SnsPlatform, and each grid is turned into a view when its page is
 * shown. Each page's view is also its key object.
 */
package sns;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台页面适配器
 *
 */

public class SnsPagerAdapter extends PagerAdapter {
    public Context context;
    public SnsPageSet pageSet;
    /**
     * Each element is one page's two-dimensional grid of platforms, as returned by
     * SnsPageSet.buildPages.
     */
    public List<SnsPlatform[][]> pages = new ArrayList<>();

    public SnsPagerAdapter(Context context, SnsPageBuilder pageBuilder) {
        this(context, pageBuilder, null);
    }

    public SnsPagerAdapter(Context context, SnsPageBuilder pageBuilder, List<SnsPlatform> platforms) {
        this.context = context;
        this.pageSet = new SnsPageSet(pageBuilder);
        setPlatforms(platforms);
    }

    /**
     * 设置平台
     *
     * @param snsPlats 平台数据
     */
    public void setPlatforms(List<SnsPlatform> snsPlats) {
        // Replaces all pages; a null list leaves the adapter with zero pages.
        pages.clear();
        if (snsPlats != null) {
            pages.addAll(pageSet.buildPages(snsPlats));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page after notifyDataSetChanged, so a
        // new platform list always shows up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned view is the key, which matches isViewFromObject's identity test and the
        // cast in destroyItem.
        View v = pageSet.createPageView(context, pages.get(position));
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
