package com.gensee.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/* Stand-in for the Gensee streaming SDK class AbsVotePopView, which no registry serves: only the members the app calls. */
/* A popup list of the other answers of a vote question; a tap hands the chosen text back and closes it. */
public abstract class AbsVotePopView extends PopupWindow {
    private final InterfaceSelectOther interfaceSelectOther;
    private final List<String> data;

    public AbsVotePopView(Context context) {
        super(context);
        interfaceSelectOther = null;
        data = null;
    }

    public AbsVotePopView(View anchor, InterfaceSelectOther interfaceSelectOther, List<String> data) {
        super(anchor.getContext());
        this.interfaceSelectOther = interfaceSelectOther;
        this.data = data;
        Context context = anchor.getContext();
        View content = LayoutInflater.from(context).inflate(getVotePopLayoutId(), null);
        setContentView(content);
        setWidth(context.getResources().getDimensionPixelSize(getVotePopItemWidthResId()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ListView list = content.findViewById(getVoteLvId());
        list.setAdapter(getVoteViewAdapter());
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (this.interfaceSelectOther != null) {
                this.interfaceSelectOther.selectOther(this.data.get(position));
            }
            dismiss();
        });
    }

    public abstract int getVotePopLayoutId();
    public abstract int getVotePopItemWidthResId();
    public abstract int getVotePopItemHeightResId();
    public abstract int getVoteLvId();
    public abstract AbsVotePopAdapter getVoteViewAdapter();
    public abstract int getVoteSelectTvId();

    public interface InterfaceSelectOther {
        void selectOther(String text);
    }

    public abstract class AbsVoteViewHolder {
        public final TextView nameTv;

        public AbsVoteViewHolder(View view) {
            nameTv = view.findViewById(getVoteNameTvId());
        }

        public abstract int getVoteNameTvId();
    }

    public abstract class AbsVotePopAdapter extends BaseAdapter {
        public abstract AbsVoteViewHolder createVoteViewHolder(View view);
        public abstract int getVoteItemLayoutId();

        @Override
        public int getCount() { return data == null ? 0 : data.size(); }

        @Override
        public Object getItem(int position) { return data.get(position); }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(getVoteItemLayoutId(), parent, false);
                convertView.setTag(createVoteViewHolder(convertView));
            }
            AbsVoteViewHolder holder = (AbsVoteViewHolder) convertView.getTag();
            convertView.setMinimumHeight(parent.getResources().getDimensionPixelSize(getVotePopItemHeightResId()));
            holder.nameTv.setText(data.get(position));
            return convertView;
        }
    }
}
