/*
 * Backs a list view with an in-memory list of user entries, matched by user id. addOrUpdate merges
 * or appends an entry, while resetWithSelf, clear and remove shrink the list, and each change
 * calls notifyDataSetChanged so the view rebinds. getView inflates the row layout only when no
 * recycled view is passed in, then shows the user's name.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.live.genseelib.R;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter {
    public static final long NO_USER_ID = -1000;

    public Context context;
    public List<UserInfo> users;
    public UserInfo selfInfo;
    public TextView nicknameView;

    public UserListAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    /**
     * Searches linearly by user id; a match is updated in place, otherwise the entry is appended.
     * Example: ids [5, 7] with an incoming id 7 stops at i=1 and updates; id 9 leaves i=2, so it
     * is appended.
     */
    public void addOrUpdate(final UserInfo info) {
        int i = 0;
        while (i < users.size()) {
            UserInfo old = users.get(i);
            if (old.getUserId() == info.getUserId()) {
                old.update(info);
                notifyDataSetChanged();
                break;
            }
            i++;
        }

        if (i >= users.size()) {
            users.add(info);
            notifyDataSetChanged();
        }
    }

    /**
     * Leaves only selfInfo in the list, or an empty list when selfInfo is null.
     */
    public void resetWithSelf() {
        users.clear();
        if (null != selfInfo) {
            users.add(selfInfo);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void remove(UserInfo userInfo) {
        users.remove(userInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == users ? 0 : users.size();
    }

    @Override
    public Object getItem(int i) {
        return i < getCount() ? users.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.user_item, null);
        }

        // The field holds the row view bound most recently.
        nicknameView = (TextView) view.findViewById(R.id.text_useritem_nickname);
        nicknameView.setText(users.get(i).getName());
        return view;
    }

}
