/*
 * Lets the user pick local PPT, Word and PDF files from an expandable list and publish them.
 * loadDocFiles clears the selection and asks GenseeUtils.findShareFiles for candidates. It sorts
 * them by file name into three groups whose order matches groupTitles, refreshes the adapter and
 * expands every group. Tapping a child toggles its selected flag and adds it to or removes it from
 * selectedFiles. The publish button turns that list into File objects for the PublishListener,
 * then hides the page. onBindViews must run before loadDocFiles, because it creates the lists and
 * the adapter.
 */
package app.doc;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.panel.BaseView;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocPickerPage extends BaseView {
    
    public ImageView backButton;
    public ExpandableListView groupListView;
    /**
     * Parallel to groupTitles: index i holds the items of the group titled groupTitles[i].
     */
    public List<List<DocFileItem>> childGroups;
    public List<String> groupTitles;

    public TextView publishButton;
    public DocPickerAdapter adapter;

    /**
     * Holds the same DocFileItem instances as childGroups, in the order they were tapped.
     */
    public List<DocFileItem> selectedFiles;

    public PublishListener publishListener;
    
    public DocPickerPage(View root, Object viewData) {
        super(root, viewData);
        
    }

    @Override
    public void onBindViews(Object viewData) {

        backButton = (ImageView) findView(R.id.back);
        backButton.setOnClickListener(this);

        publishButton = (TextView) findView(R.id.doc_publish_tv);
        publishButton.setOnClickListener(this);

        groupTitles = new ArrayList<>();
        childGroups = new ArrayList<>();
        
        groupListView = (ExpandableListView) findView(R.id.doc_other_expand_ex);
        groupListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The bounds checks skip a click whose positions the current lists do not hold.
                if (childGroups.size() > 0
                        && groupPosition < childGroups.size()
                        && childGroups.get(groupPosition).size() > 0
                        && childPosition < childGroups.get(groupPosition).size()
                        ) {
                    DocFileItem item = childGroups.get(groupPosition).get(childPosition);
                    // Toggling the item itself keeps the checkmark drawn in getChildView and the
                    // contents of selectedFiles in step. remove matches by object identity, since
                    // DocFileItem does not override equals.
                    item.selected = !item.selected;
                    
                    if (item.selected) {
                        selectedFiles.add(item);
                    } else {
                        selectedFiles.remove(item);
                    }

                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent,v, groupPosition, childPosition);
                return false;
            }
        });
        
        // Hides the default group arrow; getGroupView shows its own expandIcon instead.
        groupListView.setGroupIndicator(null);
        
        adapter = new DocPickerAdapter();
        groupListView.setAdapter(adapter);


        selectedFiles = new ArrayList<>();

    }

    @Override
    public void onPreInit(Object viewData) {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.back) {

            setVisible(false);

        } else if (vid == R.id.doc_publish_tv) {

            // With no listener nothing is published; with a listener but no selected files,
            // onPublish is not called. In every case the page hides afterwards.
            if (publishListener != null) {
                List<File> files = new ArrayList<>();
                for (DocFileItem f : selectedFiles) {
                    // Files keep the order in which they were selected.
                    files.add(f.file);
                }

                if (files.size() > 0) {
                    publishListener.onPublish(files);
                }
            }
            setVisible(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setPublishListener(PublishListener publishListener) {
        this.publishListener = publishListener;
    }

    public void loadDocFiles() {
        // Every DocFileItem is rebuilt below with selected false, so clearing the list keeps the
        // flags and the list in step.
        selectedFiles.clear();
        
        groupTitles.clear();
        // These titles must stay in the same order as the child lists added below.
        groupTitles.add("PPT");
        groupTitles.add("WORD");
        groupTitles.add("PDF");
        

        List<File> docFiles = GenseeUtils.findShareFiles(getContext2());
        
        List<DocFileItem> pptFiles = new ArrayList<>();
        List<DocFileItem> wordFiles = new ArrayList<>();
        List<DocFileItem> pdfFiles = new ArrayList<>();

        for (File file : docFiles) {
            DocFileItem item = new DocFileItem();
            item.selected = false;
            // Matching is a substring test on the lower-cased name, checked PPT first, then Word,
            // then PDF. For example, report.docx contains .doc and lands in WORD. Files matching
            // none of the three are skipped.
            String fileName = file.getName().toLowerCase();
            if (fileName.contains(".ppt") || fileName.contains(".pptx")) {
                item.file = file;
                pptFiles.add(item);
            } else if (fileName.contains(".doc") || fileName.contains(".docx")) {
                item.file = file;
                wordFiles.add(item);
            } else if (fileName.contains(".pdf")) {
                item.file = file;
                pdfFiles.add(item);
            }
        }

        childGroups.clear();

        childGroups.add(pptFiles);
        childGroups.add(wordFiles);
        childGroups.add(pdfFiles);

        // Every title's group is expanded, so all three groups open after each load.
        if (adapter != null) adapter.notifyDataSetChanged();
        for (int i = 0; i < groupTitles.size(); i++) {
            groupListView.expandGroup(i);
        }
    }

    public interface PublishListener {
        public void onPublish(List<File> files);
    }

    public class DocFileItem {
        public File file;
        public boolean selected;
    }

    public class DocPickerAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {

            // Group count follows groupTitles; loadDocFiles fills groupTitles and childGroups to
            // the same size.
            return groupTitles.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            return childGroups.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {

            return groupTitles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return childGroups.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            
            GroupHolder groupHolder;
            View view;
            // A recycled row is reused together with the holder in its tag; otherwise a new row is
            // inflated and its views are cached in a holder.
            if (null == convertView) {
                groupHolder = new GroupHolder();
                view = LayoutInflater.from(getContext2()).inflate(R.layout.gl_doc_other_group_item, null);

                groupHolder.totalText = (TextView) view.findViewById(R.id.doc_other_group_total_tv);
                groupHolder.typeText = (TextView) view.findViewById(R.id.doc_other_group_type_tv);
                groupHolder.expandIcon = (ImageView) view.findViewById(R.id.doc_other_group_expand_iv);

                view.setTag(groupHolder);
            } else {
                view = convertView;
                groupHolder = (GroupHolder) view.getTag();
            }

            // The arrow is hidden for empty groups, and its selected state mirrors isExpanded. The
            // total text is a format string filled with the group size.
            groupHolder.expandIcon.setVisibility(childGroups.get(groupPosition).size() > 0 ? View.VISIBLE : View.GONE);
            groupHolder.expandIcon.setSelected(isExpanded);
            groupHolder.typeText.setText(groupTitles.get(groupPosition));
            groupHolder.totalText.setText(String.format(getString2(R.string.gl_doc_other_total), childGroups.get(groupPosition).size()));

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildHolder childHolder;
            View view;
            if (null == convertView) {
                childHolder = new ChildHolder();
                view = LayoutInflater.from(getContext2()).inflate(R.layout.gl_doc_other_child_item, null);

                childHolder.titleText = (TextView) view.findViewById(R.id.doc_other_child_title_tv);
                childHolder.rightIcon = (ImageView) view.findViewById(R.id.doc_other_child_right_iv);
                childHolder.divideIcon = (ImageView) view.findViewById(R.id.doc_other_child_divide_iv);

                view.setTag(childHolder);
            } else {
                view = convertView;
                childHolder = (ChildHolder) view.getTag();
            }

            if (childGroups.get(groupPosition).size() > 0) {
                // The last child of a group hides its divider. Example: in a group of 3, child 2
                // has no divider while children 0 and 1 show it.
                if (childPosition == childGroups.get(groupPosition).size() - 1) {
                    childHolder.divideIcon.setVisibility(View.GONE);
                } else {
                    childHolder.divideIcon.setVisibility(View.VISIBLE);
                }

            }

            // The checkmark reflects the item's selected flag, which onChildClick toggles.
            childHolder.rightIcon.setVisibility(childGroups.get(groupPosition).get(childPosition).selected ? View.VISIBLE : View.GONE);
            childHolder.titleText.setText(childGroups.get(groupPosition).get(childPosition).file.getName());

            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        public class ChildHolder {
            public TextView titleText;
            public ImageView rightIcon;
            public ImageView divideIcon;
        }

        public class GroupHolder {
            public TextView totalText;
            public TextView typeText;
            public ImageView expandIcon;

        }
    }
}
