package app.adapter4;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import ui.filter.ThreeLevelLinkageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * PopupWindow 联动弹窗工具类（三级）
 * 提供 TextView 复用、多级选择等功能
 *
 */
public class ThreeLevelLinkagePopup {

    /**
     * The color setters and the three column adapters read this context, so it must be non-null
     * when they run; release sets it to null.
     */
    public Context context;
    /**
     * Each show call builds a new PopupWindow into this field; a show call dismisses the previous
     * one only when it is still showing and an anchor text view is recorded.
     */
    public PopupWindow popupWindow;
    /**
     * Receives every pick, clear and dismiss notice; confirmSelection checks it for null, while
     * the click and dismiss handlers call it directly.
     */
    public SelectionCallback callback;

    // 最近创建的弹窗实例
    public static ThreeLevelLinkagePopup instance;

    // 列表可见行数
    public int visibleRows=6;

    /**
     * Read only by showWithAdapter, and only when its limit flag is true and the adapter has rows:
     * the first column's height becomes one measured row height times this count plus 14 pixels.
     */
    public void setVisibleRows(int visibleRows) {
        this.visibleRows = visibleRows;
    }

    /**
     * Passed to findItem on the caller's SelectableAdapter in showWithAdapter to fetch the value
     * handed to onValueSelected.
     */
    public void setLevel2Key(String level2Key) {
        this.level2Key = level2Key;
    }

    /**
     * Passed to findItem by every column click; in showWithAdapter the result is cast to
     * SearchListBean for the anchor text, and in the linked columns to ThreeLevelLinkageBean.
     */
    public void setLevel1Key(String level1Key) {
        this.level1Key = level1Key;
    }

    //菜单级别key 对应 搜索列表表key
    public String level1Key;
    public String level2Key;


    /**
     * Read when a show method wires the view with id dissmiss, so it must be set before showing;
     * when false that view is hidden, and because that branch does not check for null, the layout
     * has to contain the view.
     */
    public void setDismissEnabled(Boolean dismissEnabled) {
        this.dismissEnabled = dismissEnabled;
    }

    // 是否启用消失按钮
    public Boolean dismissEnabled=true;

    // 弹窗中的视图
    public View dismissView,anchorView;
    /**
     * Looked up again from popupView by showWithView and showWithList; showWithAdapter uses its
     * own local lookup of the first column instead.
     */
    public ListView level1ListView;
    public ListView level2ListView;
    public ListView level3ListView;
    /**
     * Static like the two text colors, so a setter called on one instance changes the colors every
     * instance uses; this is the background each anchor view gets back when its popup closes.
     */
    public static int normalColor;
    public static int getNormalColor() {
        return normalColor;
    }

    /**
     * Zero counts as unset: a show method then falls back to normalTextColor and the down arrow
     * instead of the blue arrow, so a color whose int value is 0 can't be chosen here.
     */
    public static int selectedTextColor;
    public static int normalTextColor;
    /**
     * Zero counts as unset here too, in which case the anchor keeps normalColor while the popup is
     * open; unlike the other colors, this field is per instance.
     */
    public int highlightColor;  // 背景高亮颜色

    /**
     * Replaced on every show; the show methods first reset the previous anchor's arrow and
     * background, and each dismiss listener resets the anchor it was created for, because it
     * captures the parameter rather than this field.
     */
    public TextView anchorTextView;
    public String anchorTag;
    /**
     * Set by the linked column clicks to the id of the picked bean, or to the parent id when the
     * pick is a "全部" row, which itself has id 0.
     */
    public Long selectedId;
    /**
     * Row positions remembered across shows, with -1 meaning nothing picked in that column;
     * setupListViews reopens columns two and three from them, and a new level-one pick or a "全部"
     * row resets the lower ones.
     */
    public int level1Index = -1;
    public int level3Index = -1;
    public int level2Index = -1;

    public static int getNormalTextColor() {
        return normalTextColor;
    }

    /**
     * Rebuilt by buildLinkageData on each showWithList call; index 0 is always the synthetic "全部"
     * row with id 0, followed by every input bean whose parentId is 0, in input order.
     */
    public static ArrayList<ThreeLevelLinkageBean> level1Items;

    /**
     * Maps each level-one id to its children. Every real parent's list starts with a synthetic
     * "全部" row, so even a childless parent maps to a one-row list, while id 0 maps to an empty
     * list.
     */
    public static HashMap<Long, List<ThreeLevelLinkageBean>> level2Map;

    /**
     * Maps each level-two id to its children with the same leading "全部" row; every synthetic
     * level-two row has id 0, so key 0 ends up holding an empty list.
     */
    public static HashMap<Long, List<ThreeLevelLinkageBean>> level3Map;

    /**
     * The child list currently shown in column two, replaced by level-one clicks and by
     * setupListViews; because it is static, the value left by one show seeds the adapter of the
     * next.
     */
    public static List<ThreeLevelLinkageBean> selectedLevel2 = new ArrayList<>();


    /**
     * Column three's counterpart, set by level-two clicks and by setupListViews when level3Index
     * is kept.
     */
    public static List<ThreeLevelLinkageBean> selectedLevel3 = new ArrayList<>();

    /**
     * Level-one and level-two leaf picks set 1, a level-three "全部" row sets 2, and any other
     * level-three row sets 3.
     */
    public int clickedLevel = 1; // 默认为一级点击

    /**
     * Resolves the resource through the context into the shared static field, so the context must
     * be set and the color applies to every instance.
     */
    public void setSelectedTextColorRes(int colorResId) {
        this.selectedTextColor = context.getResources().getColor(colorResId);
    }

    public void setNormalTextColorRes(int colorResId) {
        this.normalTextColor = context.getResources().getColor(colorResId);
    }

    public void setNormalColorRes(int colorResId) {
        this.normalColor = context.getResources().getColor(colorResId);
    }

    /**
     * Only this color stays per instance; it is applied to the anchor view while the popup is
     * open.
     */
    public ThreeLevelLinkagePopup setHighlightColorRes(int colorResId) {
        // 根据colorResId获取对应的颜色值
        this.highlightColor  = context.getResources().getColor(colorResId);
        // Returned so that the lists can chain it onto create.
        return this;}

    // 选择回调接口
    public interface SelectionCallback {

        /**
         * Receives the picked item with the anchor's tag as the key, or null with the key "filter"
         * from confirmSelection.
         */
        void onValueSelected(Object selectedValue, String columnKey);

        /**
         * Gets the adapter that holds the picked row, together with the anchor view.
         */
        void onAdapterSelected(SelectableAdapter adapter, View view);

        /**
         * Called by the dismiss button in showWithView and showWithAdapter and by every dismiss
         * listener.
         */
        void onCleared();

        /**
         * allow is true for closes that come from the dismiss listener, the dismiss button, a
         * replacing show call or confirmSelection, and false right after an item pick.
         */
        void onDismissed(String anchorTag,boolean allow);
    }

    // 构造方法
    public ThreeLevelLinkagePopup(Context context, SelectionCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    // 创建弹窗对象
    public static ThreeLevelLinkagePopup create(Context context, SelectionCallback callback) {
        instance = new ThreeLevelLinkagePopup(context, callback);
        return instance;
    }


    // 在弹窗中展示自定义视图
    public void showWithView(int width, int height, View popupView, View contentView, View anchorView, TextView anchorTextView, String anchorTag, boolean limit) {
        // 清除上一个锚点的视图
        if (this.anchorTextView != null && popupWindow != null && popupWindow.isShowing()) {
            // A popup of this object is still open, so it is closed and its anchor restored first,
            // because the lines below overwrite anchorView, anchorTextView and anchorTag.
            popupWindow.dismiss();
            callback.onDismissed( this.anchorTag,true);
            this.anchorView.setBackgroundColor(normalColor);
            this.anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            this.anchorTextView = null;
        }
        this.anchorView = anchorView;

        // 更新新的锚点信息
        this.anchorTextView = anchorTextView;
        this.anchorTag = anchorTag;

        // 获取布局容器和 ListView 控件
        LinearLayout linearLayout = popupView.findViewById(R.id.employeesquery_popupwindow);
        // The popupView must contain all of these ids; in this mode the list container is hidden
        // and the caller's contentView fills the frame, though the three ListView fields are still
        // refreshed.
        RelativeLayout relative = popupView.findViewById(R.id.frame);
        level1ListView = popupView.findViewById(R.id.listview_father);
        level2ListView = popupView.findViewById(R.id.listview_son);
        level3ListView = popupView.findViewById(R.id.listview_grand_son);

        // 隐藏列表，显示自定义视图容器
        linearLayout.setVisibility(View.GONE);
        relative.setVisibility(View.VISIBLE);
        // Removing before adding lets the same contentView be shown again in this frame without
        // being added twice.
        relative.removeView(contentView);
        relative.addView(contentView);
        // 消费点击，避免点击穿透
        relative.setOnClickListener(v -> {
        });

        // 设置 TextView 状态
        if (anchorTextView instanceof TextView) {
            if (selectedTextColor!=0){
                anchorTextView.setTextColor(selectedTextColor);
                anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);

            }else{
                anchorTextView.setTextColor(normalTextColor);
                anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头

            }

        }

        // 设置消失按钮
        if (dismissEnabled) {
            // The close button clears the selection through onCleared, then restores the anchor it
            // captured.
            dismissView = popupView.findViewById(R.id.dissmiss);
            if (dismissView != null) {
                dismissView.setOnClickListener(v -> {
                    popupWindow.dismiss();
                    callback.onCleared();
                    callback.onDismissed(anchorTag,true);
                    anchorView.setBackgroundColor(normalColor);
                    anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头
                });
            }
        } else {
            dismissView = popupView.findViewById(R.id.dissmiss);
            dismissView.setVisibility(View.GONE);
        }

        // 设置确认按钮
        View okView = popupView.findViewById(R.id.tv_ok);
        // Only layouts that contain the confirm button get this handler; it closes through
        // confirmSelection, which reports a null value under the key "filter".
        if (okView != null) {
            okView.setOnClickListener(v -> confirmSelection());
        }

        // In this mode the window is MATCH_PARENT wide and WRAP_CONTENT tall, and not focusable.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置背景颜色
        if (highlightColor!=0){
            anchorView.setBackgroundColor(highlightColor);
        }else{
            anchorView.setBackgroundColor(normalColor);
        }

        // Dropped below the anchor, shifted 5 pixels left and 3 down; all three modes use the same
        // offset.
        popupWindow.showAsDropDown(anchorView, -5, 3);
        popupWindow.setOutsideTouchable(false);
        // Runs on any dismissal of this window, including those started by the code here, so every
        // close resets the captured anchor's text color and arrow and sends onCleared and
        // onDismissed(true).
        popupWindow.setOnDismissListener(() -> {
            if (anchorTextView != null) {
                anchorTextView.setBackgroundColor(normalColor);
                if (anchorTextView instanceof TextView) {
                    anchorTextView.setTextColor(normalTextColor);
                    anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头
                }

            }
            popupWindow.dismiss();
            callback.onCleared();
            callback.onDismissed(anchorTag,true);
            anchorView.setBackgroundColor(normalColor);
        });
        // update applies the outside-touch setting, made after showAsDropDown, to the window
        // already on screen.
        popupWindow.update();
    }


    /**
     * Three-column mode: builds the level data from beanList, wires the columns through
     * setupListViews, then shows the window at the caller's width.
     */
    public void showWithList(int width, int height, List<ThreeLevelLinkageBean> beanList, View popupView, View line, View anchorView, TextView anchorTextView, String anchorTag, boolean limit) {
        // 清除上一个锚点的视图
        if (this.anchorTextView != null && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            callback.onDismissed( this.anchorTag,true);
            this.anchorView.setBackgroundColor(normalColor);
            this.anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            this.anchorTextView = null;
        }
        this.anchorView = anchorView;

        // 更新新的锚点信息
        this.anchorTextView = anchorTextView;
        this.anchorTag = anchorTag;

        // 获取 ListView 控件
        level1ListView = popupView.findViewById(R.id.listview_father);
        level2ListView = popupView.findViewById(R.id.listview_son);
        level3ListView = popupView.findViewById(R.id.listview_grand_son);

        // 获取布局容器
        RelativeLayout relative = popupView.findViewById(R.id.frame);
        LinearLayout linearLayout = popupView.findViewById(R.id.employeesquery_popupwindow);

        // 隐藏自定义视图容器，显示 ListView
        relative.setVisibility(View.GONE);
        // Columns two and three start INVISIBLE rather than GONE, so they keep their layout space
        // before anything is picked; setupListViews may reopen them from the remembered indices.
        level1ListView.setVisibility(View.VISIBLE);

        level2ListView.setVisibility(View.INVISIBLE); // 表示设置 ListView 为隐藏状态|
        level3ListView.setVisibility(View.INVISIBLE); // 表示设置 ListView 为隐藏状态|

        linearLayout.setVisibility(View.VISIBLE);

        // 清空并获取数据
        buildLinkageData(beanList);

        // 设置消失按钮
        if (dismissEnabled) {
            // This close button only dismisses and restores the background; the dismiss listener
            // then resets the anchor and notifies the callback.
            dismissView = popupView.findViewById(R.id.dissmiss);
            if (dismissView != null) {
                dismissView.setOnClickListener(v -> {
                    popupWindow.dismiss();
                    anchorView.setBackgroundColor(normalColor);
                });
            }
        } else {
            dismissView = popupView.findViewById(R.id.dissmiss);
            dismissView.setVisibility(View.GONE);
        }

        // 初始化 Adapter 和 ListView
        setupListViews(level1Items, level2Map, level3Map);

        // The width comes from the caller here, and the height wraps the three columns.
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置背景颜色
        if (highlightColor!=0){
            anchorView.setBackgroundColor(highlightColor);
        }else{
            anchorView.setBackgroundColor(normalColor);
        }
        // 设置 TextView 状态
        if (anchorTextView instanceof TextView) {
            if (selectedTextColor!=0){
                anchorTextView.setTextColor(selectedTextColor);
                anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);

            }else{
                anchorTextView.setTextColor(normalTextColor);
                anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头

            }

        }

        popupWindow.showAsDropDown(anchorView, -5, 3);
        popupWindow.setOutsideTouchable(false);
        // Same reset as in the custom-view mode, capturing this call's anchor arguments.
        popupWindow.setOnDismissListener(() -> {
            if (anchorTextView != null) {
                anchorTextView.setBackgroundColor(normalColor);
                if (anchorTextView instanceof TextView) {
                    anchorTextView.setTextColor(normalTextColor);
                    anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头
                }

            }
            popupWindow.dismiss();
            callback.onCleared();
            callback.onDismissed(anchorTag,true);
            anchorView.setBackgroundColor(normalColor);
        });
        popupWindow.update();
    }


    // 通用的展示方法
    public void showWithAdapter(int width, int height, SelectableAdapter adapter, View popupView,View line, View anchorView, TextView anchorTextView, String anchorTag, boolean limit) {
        // 清除上一个锚点的视图
        if (this.anchorTextView != null && popupWindow != null && popupWindow.isShowing()) {
            // Single-list mode over a caller's SelectableAdapter: any popup still open is closed
            // first, and only the first column gets an adapter.
            popupWindow.dismiss();
            callback.onDismissed( this.anchorTag,true);
            this.anchorView.setBackgroundColor(normalColor);
            this.anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
            this.anchorTextView = null;
        }

        this.anchorView = anchorView;
        // 更新新的锚点信息
        this.anchorTextView = anchorTextView;
        this.anchorTag = anchorTag;
        // 获取 ListView 和 LinearLayout 控件
        ListView  listViewFather = popupView.findViewById(R.id.listview_father);
        LinearLayout linearLayout = popupView.findViewById(R.id.employeesquery_popupwindow);

        // 显示列表容器
        linearLayout.setVisibility(View.VISIBLE);
        // 设置 ListView 高度
        if (limit && adapter!=null&&adapter.getCount()!=0) {
            // With limit set and a non-empty adapter, the first column gets a fixed height: the
            // line view is measured unconstrained, and its height times visibleRows plus 14 is
            // used. For a 40-pixel line and the default 6 rows that gives 40*6+14 = 254 pixels,
            // even for a shorter list.
            ViewGroup.LayoutParams params = listViewFather.getLayoutParams();

            // line must be non-null in this branch; it is only measured and never added to the
            // list.
            View listItem = line; // 用于测量单行高度的视图
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            int listItemWidth = listItem.getMeasuredWidth();
            int listItemHeight = listItem.getMeasuredHeight();

            params.height =listItemHeight * visibleRows+14; // 固定高度
            listViewFather.setLayoutParams(params); // 设置布局参数

        } else {
            // Without a limit, or with an empty or null adapter, the list fills the width and
            // wraps its content.
            ViewGroup.LayoutParams params = listViewFather.getLayoutParams();

            params.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度填满
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应
            listViewFather.setLayoutParams(params); // 设置布局参数
        }

        // 设置消除按钮
        if (dismissEnabled) {
            dismissView = popupView.findViewById(R.id.dissmiss);
            if (dismissView != null) {
                // Unlike the other modes, this close button also sets the anchor's text back to
                // normalTextColor before dismissing.
                dismissView.setOnClickListener(v -> {
                    // 点击取消按钮时恢复默认文字颜色
                    anchorTextView.setTextColor(normalTextColor);
                    popupWindow.dismiss();
                    callback.onCleared();
                    callback.onDismissed(anchorTag,true);
                    // 恢复背景颜色
                    anchorView.setBackgroundColor(normalColor);
                    // 恢复默认状态
                    anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头
                });
            }
        } else {
            dismissView = popupView.findViewById(R.id.dissmiss);
            dismissView.setVisibility(View.GONE);
        }

        // 设置 ListView 的 Adapter
        listViewFather.setAdapter(adapter);


        // 创建 PopupWindow
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置背景颜色

        if (highlightColor!=0){
            anchorView.setBackgroundColor(highlightColor);
        }else{
            anchorView.setBackgroundColor(normalColor);
        }

        // 设置 TextView 状态
        if (anchorTextView instanceof TextView) {
            if (selectedTextColor!=0){
                anchorTextView.setTextColor(selectedTextColor);
                anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);

            }else{
                anchorTextView.setTextColor(normalTextColor);
                anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头

            }

        }




        // 显示 PopupWindow
        popupWindow.showAsDropDown(anchorView, -5, 3);
        popupWindow.setOutsideTouchable(false);

        // 设置消失监听器
        popupWindow.setOnDismissListener(() -> {
            if (anchorTextView != null) {
                anchorTextView.setBackgroundColor(normalColor);
                if (anchorTextView instanceof TextView) {
                    anchorTextView.setTextColor(normalTextColor);
                    anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 下箭头
                }

            }
            popupWindow.dismiss();
            callback.onCleared();
            callback.onDismissed(anchorTag,true);
            anchorView.setBackgroundColor(normalColor);
        });

        popupWindow.update();

        // 设置 ListView 点击事件
        listViewFather.setOnItemClickListener((parent, view, position, id) -> {
            ((SelectableAdapter) adapter).setSelectedPosition(position);
            // Invalidating, rather than only notifying, makes the list rebind every row, so the
            // new selected position is drawn.
            adapter.notifyDataSetInvalidated();
            if (anchorTextView != null) {
                // The anchor text comes from the item fetched with level1Key and cast to
                // SearchListBean, so the adapter must return that type for this key; the value
                // sent to onValueSelected is fetched with level2Key.
                anchorTextView.setText(((SearchListBean) ((SelectableAdapter) adapter).findItem(position,level1Key)).getName());
            }

            // 回传选中的值
            callback.onValueSelected(((SelectableAdapter) adapter).findItem(position,level2Key), anchorTag);
            callback.onAdapterSelected(adapter,anchorView);
            // Dismissing runs the window's dismiss listener, which reports onCleared and
            // onDismissed(true); the onDismissed(false) that follows marks the close as a pick.
            popupWindow.dismiss();
            callback.onDismissed(anchorTag,false);
            anchorView.setBackgroundColor(normalColor);
        });
    }


    // 初始化 ListView 的 Adapter
    private void setupListViews(ArrayList<ThreeLevelLinkageBean> level1Items, HashMap<Long, List<ThreeLevelLinkageBean>> level2Map, HashMap<Long, List<ThreeLevelLinkageBean>> level3Map) {
        // The third argument is the column level, 0 to 2, and the last is the row to mark as
        // picked; columns two and three start on whatever static lists the previous show left, and
        // these are replaced below when an index was remembered.
        ThreeLevelLinkageAdapter level1Adapter = new ThreeLevelLinkageAdapter(context, level1Items, 0, level1Index);
        ThreeLevelLinkageAdapter level2Adapter = new ThreeLevelLinkageAdapter(context, selectedLevel2, 1, level2Index);
        ThreeLevelLinkageAdapter level3Adapter = new ThreeLevelLinkageAdapter(context, selectedLevel3, 2, level3Index);


        // 初始化选中的二级和三级 ListView
        level2ListView.setVisibility(View.INVISIBLE);
        level3ListView.setVisibility(View.INVISIBLE);

        // Reopening column two needs level1Index to be a valid row of the freshly built
        // level1Items, so a remembered level-two index assumes the same bean-list order as the
        // show that set it.
        if (level2Index != -1) {
            level2ListView.setVisibility(View.VISIBLE);
            selectedLevel2 = level2Map.get(level1Items.get(level1Index).getId());
            if (selectedLevel2 != null && selectedLevel2.size() > 0) {
                level2ListView.setVisibility(View.VISIBLE);
                level2Adapter.setItems(selectedLevel2);
                level2Adapter.notifyDataSetChanged();
            }
        } else {
            level2ListView.setVisibility(View.INVISIBLE); // 表示设置 ListView 为隐藏状态|
        }

        // Column three is looked up from the selectedLevel2 just assigned, so level2Index must
        // also fit that list.
        if (level3Index != -1) {
            level3ListView.setVisibility(View.VISIBLE);
            if (selectedLevel2 != null && selectedLevel2.size() > 0) {
                selectedLevel3 = level3Map.get(selectedLevel2.get(level2Index).getId());
            }
            if (selectedLevel3 != null && selectedLevel3.size() > 0) {
                level3ListView.setVisibility(View.VISIBLE);
                level3Adapter.setItems(selectedLevel3);
                level3Adapter.notifyDataSetChanged();
            }
        } else {
            level3ListView.setVisibility(View.INVISIBLE); // 表示设置 ListView 为隐藏状态|
        }

        level2ListView.setAdapter(level2Adapter);
        // Level-one click: a parent with a non-empty child list fills column two and waits, while
        // a row without one ends the selection here.
        level1ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedId = level1Items.get(position).getId();

                String name1 = level1Items.get(position).getName();

                // Position 0 is the synthetic "全部" row, which has no children, and the lower
                // selections of another parent do not apply. The remembered lower selections are
                // cleared so setupListViews keeps those columns hidden on the next show.
                if (position == 0 || position != level1Index) {
                    level2Index = -1;
                    level3Index = -1;
                }
                level1Index = position;
                level1Adapter.setSelectedPosition(position);
                level1Adapter.notifyDataSetChanged();
                // The root "全部" row has id 0, and level2Map holds an empty list there, or no entry
                // at all when beanList was empty, so it always takes the leaf branch. A real
                // parent's list holds at least its own "全部" row, so column two opens even for a
                // childless parent.
                selectedLevel2 = level2Map.get(level1Items.get(position).getId());
                if (selectedLevel2 == null || selectedLevel2.size() <= 0) {
                    // Closing here runs the dismiss listener first, so the callback sees onCleared
                    // and onDismissed(true) before the pick and the final onDismissed(false).
                    popupWindow.dismiss();
                    String wholeString =(name1.equals("全部"))?context.getString(R.string.lesson_category):null;
                    clickedLevel = 1;
                    if (anchorTextView != null) {
                        String msg =  ((ThreeLevelLinkageBean) level1Adapter.findItem(position, level1Key)).name;
                        // On the anchor, the root "全部" row is shown as "全部分类".
                        msg = (msg != null && "全部".equals(msg)) ? "全部分类" : msg;
                        anchorTextView.setText(msg);
                    }
                    callback.onValueSelected(((ThreeLevelLinkageBean) level1Adapter.findItem(position,level1Key)), anchorTag);
                    // 绑定选择后的数据
                    callback.onAdapterSelected(level1Adapter,anchorView);
                    popupWindow.dismiss();
                    callback.onDismissed(anchorTag,false);
                    anchorView.setBackgroundColor(normalColor);
                } else {
                    // Column three is removed from the layout with GONE until a level-two parent
                    // is clicked, and position -1 clears column two's old highlight.
                    level2ListView.setVisibility(View.VISIBLE);
                    level3ListView.setVisibility(View.GONE);
                    level2Adapter.setItems(selectedLevel2);
                    level2Adapter.setSelectedPosition(-1);
                    level2Adapter.notifyDataSetChanged();
                }
            }
        });
        level2ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Level-two click on the list currently in column two, where position 0 is always
                // the synthetic "全部" row.
                selectedId = selectedLevel2.get(position).getId();
                String name2 = selectedLevel2.get(position).getName();
                level2Index = position;
                // Picking "全部" forgets the remembered level-three row, so the next show keeps
                // column three hidden.
                if (level2Index == 0) {
                    level3Index = -1;
                }
                level2Adapter.setSelectedPosition(position);
                level2Adapter.notifyDataSetChanged();
                // For a "全部" row the id is 0 and level3Map holds an empty list there, so it is
                // always a leaf; a real level-two parent has at least its own "全部" row and opens
                // column three.
                selectedLevel3 = level3Map.get(selectedLevel2.get(position).getId());
                // A "全部" pick stands for its whole parent: selectedId becomes the parent id, and
                // the label becomes the name of the level-one item found by scanning level1Items
                // for that id.
                if (name2.equals("全部")) {
                    selectedId = selectedLevel2.get(position).getParentId();
                    for (int i = 0; i < level1Items.size(); i++) {
                        if (selectedLevel2.get(position).getParentId() == level1Items.get(i).getId()) {
                            name2 = level1Items.get(i).getName();
                        }
                    }
                }
                if (selectedLevel3 == null || selectedLevel3.size() <= 0) {
                    popupWindow.dismiss();
                    clickedLevel = 1;
                    if (anchorTextView != null) {
                        anchorTextView.setText(name2);
                    }
                    // When the picked row is "全部", the fetched bean is renamed to the parent's
                    // name before it goes to onValueSelected, so the callback sees the same label
                    // as the anchor.
                    ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean)level2Adapter.findItem(position, level1Key);
                    if (("全部").equals(selectedLevel2.get(position).getName())){
                        bean.setName(name2);
                    }
                    callback.onValueSelected(bean, anchorTag);

                    callback.onAdapterSelected(level2Adapter,anchorView);
                    popupWindow.dismiss();
                    callback.onDismissed(anchorTag,false);
                    anchorView.setBackgroundColor(normalColor);
                } else {
                    // A parent with children fills column three and clears its old highlight;
                    // nothing is reported yet.
                    level3ListView.setVisibility(View.VISIBLE);
                    level3Adapter.setItems(selectedLevel3);
                    level3Adapter.setSelectedPosition(-1);
                    level3Adapter.notifyDataSetChanged();
                }
            }
        });
        level3ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every level-three row is a leaf, so the window closes before the pick is worked
                // out.
                popupWindow.dismiss();
                String name3 = selectedLevel3.get(position).getName();
                // A "全部" row reports its level-two parent: clickedLevel becomes 2, selectedId the
                // parent id, and the label the name of the matching row in selectedLevel2.
                if (name3.equals("全部")) {
                    clickedLevel = 2;
                    selectedId = selectedLevel3.get(position).getParentId();
                    for (int i = 0; i < selectedLevel2.size(); i++) {
                        if (selectedLevel3.get(position).getParentId() == selectedLevel2.get(i).getId()) {
                            name3 = selectedLevel2.get(i).getName();
                        }
                    }
                } else {
                    clickedLevel = 3;
                    selectedId = selectedLevel3.get(position).getId();
                }
                level3Index = position;
                level3Adapter.setSelectedPosition(position);
                if (anchorTextView != null) {
                    anchorTextView.setText(name3);

                }
                // As in column two, a "全部" bean is renamed to its parent's name before the
                // callback gets it.
                ThreeLevelLinkageBean bean = (ThreeLevelLinkageBean)level3Adapter.findItem(position,level1Key);
                if (("全部").equals(selectedLevel3.get(position).getName())){
                    bean.setName(name3);
                }
                callback.onValueSelected(bean,anchorTag);
                callback.onAdapterSelected(level3Adapter,anchorView);
                popupWindow.dismiss();
                callback.onDismissed(anchorTag,false);
                anchorView.setBackgroundColor(normalColor);
            }
        });

        // 设置 ListView 的适配器
        level1ListView.setAdapter(level1Adapter);
        // Columns one and three use single-choice mode; their adapters are attached after the
        // listeners, while column two's was attached earlier.
        level1ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        level3ListView.setAdapter(level3Adapter);
        level3ListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    /**
     * Turns the flat beanList into level1Items, level2Map and level3Map by parentId. For A(id 1,
     * parent 0), B(id 2, parent 1) and C(id 3, parent 2), the result is level1Items [全部, A],
     * level2Map {0: [], 1: [全部, B]} and level3Map {0: [], 2: [全部, C]}; beans nested deeper than
     * three levels, or whose parent is absent, appear nowhere.
     */
    private void buildLinkageData(List<ThreeLevelLinkageBean> beanList) {
        // Reset on every call, so the previous show's data is dropped; the synthetic root row is
        // added even for empty input.
        level1Items = new ArrayList<>();
        ThreeLevelLinkageBean bean1 = new ThreeLevelLinkageBean();
        bean1.setId(0L);
        bean1.setName("全部");
        bean1.setParentId(0L);
        bean1.setLevel(0);
        level1Items.add(bean1);

        // 初始化第二级数据
        level2Map = new HashMap<>();
        // 初始化第三级数据
        level3Map = new HashMap<>();

        // With no beans, only the root "全部" row exists and both maps stay empty, so clicking it
        // ends the selection at once.
        if (beanList == null || beanList.size() == 0) {
            return;
        }

        // 遍历数据对象，构建第一级数据
        for (ThreeLevelLinkageBean bean : beanList) {
            // The caller's bean objects themselves are stored and have their level field
            // overwritten, here with 1.
            if (bean.getParentId() == 0) {
                bean.setLevel(1);
                level1Items.add(bean);
            }
        }

        // 构建第二级数据结构
        for (int mIndex = 0; mIndex < level1Items.size(); mIndex++) {
            List<ThreeLevelLinkageBean> currentList = new ArrayList<>();
            for (int i = 0; i < beanList.size(); i++) {
                if (beanList.get(i).getParentId() == level1Items.get(mIndex).getId()) {
                    // The root row has id 0, so without this check every top-level bean would also
                    // be listed as its child; key 0 therefore gets an empty list.
                    if (level1Items.get(mIndex).getId() != 0) {
                        ThreeLevelLinkageBean subClass = beanList.get(i);
                        subClass.setLevel(2);
                        currentList.add(subClass);
                    }
                }
            }
            // 非“全部”项时，在首位插入“全部”子项
            if (level1Items.get(mIndex).getId() != 0) {
                // The synthetic row carries id 0 and the parent's id as its parentId, which the
                // column-two click uses to name and report the parent; its level is set to 1,
                // while real children get 2.
                ThreeLevelLinkageBean allChild = new ThreeLevelLinkageBean();
                allChild.setId(0L);
                allChild.setName("全部");
                allChild.setParentId(level1Items.get(mIndex).getId());
                allChild.setLevel(1);
                currentList.add(0, allChild);
            }
            // 将底层数组放入二级列表
            level2Map.put(level1Items.get(mIndex).getId(), currentList);
        }

        // 构建第三级数据结构
        for (Long id : level2Map.keySet()) {
            // A HashMap's key order is unspecified, but each put below is keyed by a level-two id,
            // so the order does not matter; each synthetic row maps key 0 to an empty list again.
            for (int i = 0; i < level2Map.get(id).size(); i++) {
                List<ThreeLevelLinkageBean> currentList = new ArrayList<>();
                for (int j = 0; j < beanList.size(); j++) {
                    if (beanList.get(j).getParentId() == level2Map.get(id).get(i).getId()) {
                        if (level2Map.get(id).get(i).getId() != 0) {
                            ThreeLevelLinkageBean threeLevelLinkageBean = beanList.get(j);
                            threeLevelLinkageBean.setLevel(3);
                            currentList.add(threeLevelLinkageBean);
                        }
                    }
                }
                // 非“全部”项时，在首位插入“全部”子项
                if (level2Map.get(id).get(i).getId() != 0) {
                    // Same synthetic row as in column two, with parentId pointing at the level-two
                    // bean and level 2, while real level-three beans get 3.
                    ThreeLevelLinkageBean allChild = new ThreeLevelLinkageBean();
                    allChild.setId(0L);
                    allChild.setName("全部");
                    allChild.setParentId(level2Map.get(id).get(i).getId());
                    allChild.setLevel(2);
                    currentList.add(0, allChild);
                }
                // 将底层数组放入三级列表
                level3Map.put(level2Map.get(id).get(i).getId(), currentList);
            }
        }

    }

    /**
     * Static access to the shared column lists, returned as raw List; the setters replace what the
     * next click or show reads.
     */
    public static List getSelectedLevel2() {
        return selectedLevel2;
    }

    /**
     * The list set here becomes column two's source, both for the adapter seed in setupListViews
     * and for the position lookups of level-two clicks.
     */
    public static List setSelectedLevel2(List selectedLevel2) {
        ThreeLevelLinkagePopup.selectedLevel2 = selectedLevel2;
        return selectedLevel2;
    }
    /**
     * The static wrappers below take the popup explicitly and read or write its instance fields.
     */
    public static ListView getLevel2ListView(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.level2ListView;
    }

    public static ListView getLevel3ListView(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.level3ListView;
    }
    public static PopupWindow getPopupWindow(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.popupWindow;
    }

    public static Context getContext(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.context;
    }

    public static int setClickedLevel(ThreeLevelLinkagePopup threeLevelLinkagePopup, int clickedLevel) {
        threeLevelLinkagePopup.clickedLevel = clickedLevel;
        return clickedLevel;
    }

    public static TextView getAnchorTextView(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.anchorTextView;
    }

    public static List getSelectedLevel3() {
        return selectedLevel3;
    }

    public static List setSelectedLevel3(List selectedLevel3) {
        ThreeLevelLinkagePopup.selectedLevel3 = selectedLevel3;
        return selectedLevel3;
    }

    public static SelectionCallback getCallback(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.callback;
    }

    public static String getLevel1Key(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.level1Key;
    }
    public static String getLevel2Key(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.level2Key;
    }
    public static Long setSelectedId(ThreeLevelLinkagePopup threeLevelLinkagePopup, Long selectedId) {
        threeLevelLinkagePopup.selectedId = selectedId;
        return selectedId;
    }

    public static int getLevel1Index(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.level1Index;
    }

    /**
     * When level2Index is not -1, setupListViews indexes level1Items with this value, so it must
     * be a valid row.
     */
    public static int setLevel1Index(ThreeLevelLinkagePopup threeLevelLinkagePopup, int level1Index) {
        threeLevelLinkagePopup.level1Index = level1Index;
        return level1Index;
    }

    public static int getLevel2Index(ThreeLevelLinkagePopup threeLevelLinkagePopup) {
        return threeLevelLinkagePopup.level2Index;
    }

    /**
     * level1Index must be set as well, and this value must fit that row's child list when the
     * popup is next shown.
     */
    public static int setLevel2Index(ThreeLevelLinkagePopup threeLevelLinkagePopup, int level2Index) {
        threeLevelLinkagePopup.level2Index = level2Index;
        return level2Index;
    }

    /**
     * -1 keeps column three hidden on the next show.
     */
    public static int setLevel3Index(ThreeLevelLinkagePopup threeLevelLinkagePopup, int level3Index) {
        threeLevelLinkagePopup.level3Index = level3Index;
        return level3Index;
    }
    // 释放资源
    public void release() {
        // Clears the static reference only while it still points here; the window itself is not
        // dismissed.
        if (instance == this) {
            instance = null;
        }
        // After this, the color setters and the click handlers can't use context or callback; only
        // confirmSelection checks callback for null.
        context = null;
        callback = null;
    }
    // 确认筛选并关闭弹窗
    public void confirmSelection() {
        // The confirm notice uses null as the value and "filter" as the key, rather than the
        // anchor tag.
        if (callback != null) {
            callback.onValueSelected(null, "filter"); // 通知筛选确认
        }
        // 关闭弹窗
        if (popupWindow != null) {
            // If the window is still showing, its dismiss listener also reports onCleared and
            // onDismissed(true) before the call below.
            popupWindow.dismiss();
        }
        // 通知回调
        if (callback != null) {
            callback.onDismissed(anchorTag,true);
        }
        // 清除背景颜色选中状态
        if (anchorView != null) {
            anchorView.setBackgroundColor(normalColor);
        }
        // 清除锚点文字选中状态
        if (anchorTextView != null) {
            // Only the arrow is reset here; when the window was showing, the dismiss listener
            // restores the text color.
            anchorTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0); // 恢复默认
        }
    }
}
