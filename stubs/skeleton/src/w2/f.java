/*
 * Stand-in for the Skeleton placeholder library (com.ethanhua:skeleton), which no registry here
 * serves, under the shrunk names the app calls: f is a skeleton screen shown over a RecyclerView,
 * f.b its builder (j the item layout, k shimmer, g shimmer angle, i shimmer duration, h shimmer
 * colour, l show). Showing puts a placeholder adapter of the item layout in the list's place;
 * hide puts the list's own adapter back. The shimmer settings are kept; nothing animates here.
 */
package w2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class f {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;

    f(RecyclerView recyclerView, RecyclerView.Adapter<?> actualAdapter) {
        this.recyclerView = recyclerView;
        this.actualAdapter = actualAdapter;
    }

    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class b {
        private static final int ITEM_COUNT = 10;
        private final RecyclerView recyclerView;
        private int layoutRes;
        boolean shimmer = true;
        int angle;
        int duration;
        int colorRes;

        public b(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public b j(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public b k(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public b g(int angle) {
            this.angle = angle;
            return this;
        }

        public b i(int duration) {
            this.duration = duration;
            return this;
        }

        public b h(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public f l() {
            f screen = new f(recyclerView, recyclerView.getAdapter());
            final int layout = layoutRes;
            recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View item = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                    return new RecyclerView.ViewHolder(item) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return ITEM_COUNT;
                }
            });
            return screen;
        }
    }
}
