/*
 * Stand-in for the Skeleton placeholder library (com.ethanhua:skeleton), which no registry here
 * serves, under its own names: a skeleton screen shown over a RecyclerView, and its Builder (load
 * the item layout, shimmer, shimmer angle, duration and colour, show). Showing puts a placeholder
 * adapter of the item layout in the list's place; hide puts the list's own adapter back. The
 * shimmer settings are kept; nothing animates here.
 */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewSkeletonScreen {
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> actualAdapter;

    RecyclerViewSkeletonScreen(RecyclerView recyclerView, RecyclerView.Adapter<?> actualAdapter) {
        this.recyclerView = recyclerView;
        this.actualAdapter = actualAdapter;
    }

    public void hide() {
        recyclerView.setAdapter(actualAdapter);
    }

    public static class Builder {
        private static final int ITEM_COUNT = 10;
        private final RecyclerView recyclerView;
        private int layoutRes;
        boolean shimmer = true;
        int angle;
        int duration;
        int colorRes;

        public Builder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder color(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public RecyclerViewSkeletonScreen show() {
            RecyclerViewSkeletonScreen screen = new RecyclerViewSkeletonScreen(recyclerView, recyclerView.getAdapter());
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
