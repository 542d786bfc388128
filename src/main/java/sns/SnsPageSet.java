package sns;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the platforms into pages of rows x columns and draws a page: each platform as its icon
 * above its name (both looked up by the resource names the platform carries).
 */
public class SnsPageSet {
    private final SnsPageBuilder builder;

    public SnsPageSet(SnsPageBuilder builder) {
        this.builder = builder;
    }

    public List<SnsPlatform[][]> buildPages(List<SnsPlatform> platforms) {
        List<SnsPlatform[][]> pages = new ArrayList<>();
        int perPage = builder.rows * builder.columns;
        for (int start = 0; start < platforms.size(); start += perPage) {
            SnsPlatform[][] page = new SnsPlatform[builder.rows][builder.columns];
            for (int i = start; i < Math.min(start + perPage, platforms.size()); i++) {
                page[(i - start) / builder.columns][(i - start) % builder.columns] = platforms.get(i);
            }
            pages.add(page);
        }
        return pages;
    }

    public View createPageView(Context context, SnsPlatform[][] page) {
        LinearLayout pageView = new LinearLayout(context);
        pageView.setOrientation(LinearLayout.VERTICAL);
        for (SnsPlatform[] row : page) {
            LinearLayout rowView = new LinearLayout(context);
            for (SnsPlatform platform : row) {
                View item = platform == null ? new View(context) : createItem(context, platform);
                rowView.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            pageView.addView(rowView);
        }
        return pageView;
    }

    private View createItem(Context context, final SnsPlatform platform) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        int iconId = context.getResources().getIdentifier(platform.icon, "drawable", context.getPackageName());
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        TextView name = new TextView(context);
        int textId = context.getResources().getIdentifier(platform.keyword, "string", context.getPackageName());
        name.setText(textId != 0 ? context.getString(textId) : platform.showWord != null ? platform.showWord : platform.keyword);
        name.setGravity(Gravity.CENTER);
        item.addView(icon);
        item.addView(name);
        item.setOnClickListener(v -> {
            if (builder.callback != null) {
                builder.callback.onPlatformClick(platform, platform.platform);
            }
        });
        return item;
    }
}
