/*
 * Renders a sectioned enrollment form in which header rows show a section title and item rows show
 * one required field, then writes user input back into each item's bean. convert chooses per field
 * id between a free-text EditText and a read-only TextView filled by a picker. A click on the row
 * opens the matching picker (gender, date, region or a selector tree from the hosting activity) or
 * the soft keyboard. Picker listeners only set the TextView text, and a TextChangeWatcher attached
 * during convert copies that text into the bean's value. The options lists are shared picker data
 * that buildOptions rebuilds on every selector click.
 */
package com.zalvodex.guorentong.myapplication.openProject.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.bean.AreaDataBean;
import com.bigkoo.pickerview.builder.AddressPickerBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.AddressPickerView;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectData;
import com.zalvodex.guorentong.myapplication.bean.SelectorListBean;
import com.zalvodex.guorentong.myapplication.openProject.EnrollInfo2Activity;

import app.util.CommonUtils;
import app.util.DateUtils;
import app.util.EmojiFilter;
import app.util.RegionUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

public class SectionAdapter extends BaseSectionQuickAdapter<EnrollInfoListBean, BaseViewHolder> {

    /**
     * First level of the selector tree: entries whose pid is "0", rebuilt by buildOptions before
     * each selector picker is shown.
     */
    public List<SelectData> options = new ArrayList<>();
    /**
     * secondOptions.get(i) holds the children of options.get(i), so the two lists always have the
     * same length after buildOptions.
     */
    public List<List<SelectData>> secondOptions = new ArrayList<>();
    public List<List<List<SelectData>>> thirdOptions = new ArrayList<>();
    public Context context;
    /**
     * Same list handed to the base adapter, so it holds header and item entries alike.
     */
    public final List<EnrollInfoListBean> sections;

    public SectionAdapter(int layoutId, int headResId, List<EnrollInfoListBean> sections, Context context) {
        super(layoutId, headResId, sections);
        this.context = context;
        this.sections = sections;
    }

    /**
     * Copies a row's displayed text into the bean of the data entry at the bound position. The
     * position is fixed when the row is bound, not looked up when text changes.
     */
    public class TextChangeWatcher implements TextWatcher {

        public String typeId;
        public int position;
        public int selectedIndex = -1;

        public TextChangeWatcher(){};

        /**
         * bind must be called before the watched view's text changes; until then position is 0 and
         * typeId is null, so a change would write the entry at index 0.
         */
        public void bind(int position, String typeId){
            this.typeId=typeId;
            this.position=position;
        }
        public void bindWithIndex(int position, String typeId, int selectedIndex) {
            this.selectedIndex = selectedIndex;
            this.typeId=typeId;
            this.position=position;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each edit or picker selection replaces the bean value with the whole current text, so
         * the last write wins.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if(s.toString()!=null){
                // The gender row shows a localized label but stores a code: the male label becomes
                // "1" and any other text, including an empty one, becomes "0".
                if(typeId!=null&&"2".equals(typeId)){
                    if(mContext.getString(R.string.male).equals(s.toString())){
                        getData().get(position).t.setValue("1");
                    }else{
                        getData().get(position).t.setValue("0");
                    }

                }else{
                    getData().get(position).t.setValue(s.toString());
                }
            }
        }
    }

    /**
     * Returns -1 when the item is null or the data is null or empty, and otherwise whatever
     * indexOf gives, which is also -1 for an item not in the list.
     */
    private int indexOfItem(EnrollInfoListBean item) {
        int ret = -1;
        if (item == null || mData == null || mData.isEmpty()) {
            return ret;
        }
        return mData.indexOf(item);
    }


    /**
     * Uses the clicked view's window token, so the view must be attached to a window for the
     * keyboard to close.
     */
    private void hideKeyboard(View v) {
        InputMethodManager manager = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Focus is made possible and requested before showSoftInput, because the input method only
     * opens for a view that has focus.
     */
    private void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void convertHead(BaseViewHolder helper, EnrollInfoListBean item) {
        helper.setText(R.id.tv_base_info, item.header);
    }

    /**
     * Binds one field row: picks the input widget from the bean id, fills it from the stored value
     * and attaches a watcher that writes changes back.
     */
    @Override
    public void convert(BaseViewHolder holder, EnrollInfoListBean item) {
        // The row's holder is kept out of the recycling pool; watchers added below are never
        // removed and carry a fixed position, so the holder stays with its own row.
        holder.setIsRecyclable(false);
        holder.setText(R.id.tv_name_title, item.t.getName());
        EditText editText = holder.getView(R.id.et_name);
        TextView tv_value = holder.getView(R.id.tv_value);
        LinearLayout ll_adress = holder.getView(R.id.ll_address);
        LinearLayout ll_name = holder.getView(R.id.ll_name);
        EditText et_detail = holder.getView(R.id.et_detail_address);
        TextView tv_detail = holder.getView(R.id.tv_detail_address);
        View view = holder.getView(R.id.view_second_line);
        RelativeLayout rl_name_info = holder.getView(R.id.rl_name_info);
        // Only the name EditText gets the emoji filter; the detail-address field does not.
        editText.setFilters(new InputFilter[] { emojiFilter });
        EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean bean = item.t;
        if (bean.getId() != null) {
            String value = bean.getValue();
            ll_adress.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            // Id "2" is gender: the stored code is turned into a label here, and the watcher turns
            // the label back into a code.
            if ("2".equals(bean.getId())) {
                editText.setVisibility(View.GONE);
                tv_value.setVisibility(View.VISIBLE);
                tv_value.setHint(R.string.please_select_in);
                // A blank value leaves the text empty so the hint shows; "0" shows female and any
                // other code shows male.
                if (value != null && !value.trim().toString().isEmpty()) {
                    if("0".equals(value)){
                        tv_value.setText(R.string.female);
                    }else{
                        tv_value.setText(mContext.getString(R.string.male));
                    }
                }
                // The watcher is added after the initial text is set, so filling the row does not
                // write the value back to the bean.
                TextChangeWatcher watcher = new TextChangeWatcher();
                // Position in getData() is the layout position minus the adapter's header views;
                // section headers are entries in the data, so they are counted in this index.
                watcher.bind(holder.getLayoutPosition() -getHeaderLayoutCount(), bean.getId());
                tv_value.addTextChangedListener(watcher);

            } else if("3".equals(bean.getId())){
                // Ids "3", "7", "15", "16" and "14" are filled from pickers, so they use the
                // read-only TextView.
                showSelectInput(editText, tv_value, value, holder.getLayoutPosition() -
                        getHeaderLayoutCount(), bean.getId());
            } else if("7".equals(bean.getId())){
                showSelectInput(editText, tv_value, value, holder.getLayoutPosition() -
                        getHeaderLayoutCount(), bean.getId());

            } else if("15".equals(bean.getId())){
                showSelectInput(editText, tv_value, value, holder.getLayoutPosition() -
                        getHeaderLayoutCount(), bean.getId());
            } else if("16".equals(bean.getId())){
                showSelectInput(editText, tv_value, value, holder.getLayoutPosition() -
                        getHeaderLayoutCount(), bean.getId());
            } else if("14".equals(bean.getId())){
                showSelectInput(editText, tv_value, value, holder.getLayoutPosition() -
                        getHeaderLayoutCount(), bean.getId());
            } else {
                // Any other id, including ones the click handler has no picker for, is free text.
                showEditInput(editText, tv_value, value, holder.getLayoutPosition() -
                        getHeaderLayoutCount(), bean.getId());
            }
        }
        // The listener is set even when the bean id is null; onClick then does nothing but record
        // the click.
        ll_name.setOnClickListener(new ItemClickListener(bean, tv_value, editText, this));
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so an item's id changes whenever entries are inserted or
        // removed before it.
        return position;
    }

    /**
     * Opens the input for one row on click. The nested listeners write only to tv_value, and the
     * row's TextChangeWatcher carries the result into the bean.
     */
    class ItemClickListener implements View.OnClickListener {

        private final TextView tv_value;
        private final EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean bean;
        private final EditText editText;
        private final SectionAdapter adapter;

        ItemClickListener(EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean bean,
                          TextView tv_value, EditText editText, SectionAdapter adapter) {
            this.bean = bean;
            this.tv_value = tv_value;
            this.editText = editText;
            this.adapter = adapter;
        }

        /**
         * The picked date is formatted from its millisecond time with DateUtils and shown as text.
         */
        private class DateSelectListener implements OnTimeSelectListener {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tv_value.setText(DateUtils.formatDateMillis(date.getTime()));
            }
        }

        /**
         * Shows the label at the chosen index of the list the picker was built from; the gender
         * picker lists male first and female second.
         */
        private class ChoiceSelectListener implements OnOptionsSelectListener {
            private final List items;

            ChoiceSelectListener(List items) {
                this.items = items;
            }

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_value.setText((String)items.get(options1));
            }
        }

        /**
         * Reads adapter.options when the choice is made, so it relies on the same lists that were
         * built just before the picker opened.
         */
        private class SingleSelectListener implements OnOptionsSelectListener {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_value.setText(adapter.options.get(options1).getName());
            }
        }

        private class FirstLevelSelectListener implements OnOptionsSelectListener {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_value.setText(adapter.options.get(options1).getName());
            }
        }

        /**
         * Joins the first- and second-level names with no separator: choosing "A" then child "B"
         * gives "AB". A second index outside that parent's children adds nothing, and a negative
         * first index clears the text.
         */
        private class TwoLevelSelectListener implements OnOptionsSelectListener {

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if(options1>=0){
                    String first = adapter.options.get(options1).getName();
                    String second="";
                    if(options2>=0&&options2<adapter.secondOptions.get(options1).size()){
                        second = adapter.secondOptions.get(options1).get(options2).getName();
                    }
                    // An empty first-level name leaves the previous text in place.
                    if(!first.isEmpty()){
                        String title = first;
                        if(!second.isEmpty()){
                            title += second;
                        }
                        tv_value.setText(title);
                    }
                }else{
                    tv_value.setText("");
                }
            }
        }


        /**
         * Builds "province-city-district" style text from up to three nested indexes into the
         * region tree, joining non-empty names with "-".
         */
        private class AddressSelectListener implements OnOptionsSelectListener {

            private final List items;

            AddressSelectListener(List items) {
                this.items = items;
            }

            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String first = "";
                String second = "";
                String thrid = "";
                // An index of -1 means that level was not chosen, and its name stays empty.
                if (options1 > -1) {
                    first= ((AreaDataBean.AreaDataDTO) items.get(options1)).getName();
                }
                if (options2 > -1) {
                    second= ((AreaDataBean.AreaDataDTO) items.get(options1)).getChildren().get
                            (options2).getName();
                }
                if (options3 > -1) {
                    thrid = ((AreaDataBean.AreaDataDTO) items.get(options1)).getChildren().get
                                    (options2).getChildren().get(options3)
                            .getName();
                }
                String address = "";
                // The first name is set on its own and then replaced by the joined address, so the
                // watcher writes twice and keeps the joined form.
                tv_value.setText(first);
                if (!first.isEmpty()) {
                     address += first;
                }
                if (!second.isEmpty()) {
                    address += "-"+second;
                }
                if (!thrid.isEmpty()) {
                    address += "-"+thrid;
                }
                tv_value.setText(address);
            }
        }

        /**
         * Chooses the picker by bean id, matching the branches in convert; every branch first
         * closes the keyboard so it does not cover the picker.
         */
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if (bean.getId() != null) {
                bean.getValue();
                if ("2".equals(bean.getId())) {
                    adapter.hideKeyboard(v);
                    List<String> items = new ArrayList<>();
                    items.add(adapter.mContext.getString(R.string.male));
                    items.add(adapter.mContext.getString(R.string.female));
                    // The picker lists the male and female labels in that order, so the gender
                    // watcher maps the choice back to "1" or "0".
                    OptionsPickerView choicePickerView = new OptionsPickerBuilder(context,
                            new ChoiceSelectListener(items)).build();
                    choicePickerView.setPicker(items);
                    choicePickerView.show();
                } else if ("3".equals(bean.getId())) {
                    adapter.hideKeyboard(v);
                    TimePickerView mDatePicker = new TimePickerBuilder(context, new DateSelectListener()).build();
                    // The picker opens on the current date and time rather than on the stored
                    // value.
                    mDatePicker.setDate(Calendar.getInstance());// 设置选择器当前选中的时间
                    // 弹出选择器
                    mDatePicker.show();
                } else if ("7".equals(bean.getId())) {
                    adapter.hideKeyboard(v);
                    // Region data comes from RegionUtils; the same list feeds both the picker and
                    // the listener that reads names back.
                    List<AreaDataBean.AreaDataDTO> items = RegionUtils.INSTANCE.getAreas2();
                    AddressPickerView mAddressPicker = new AddressPickerBuilder(context, new
                            AddressSelectListener(items)).build();
                    mAddressPicker.setPicker(items);
                    // 弹出选择器
                    mAddressPicker.show();
                } else if("15".equals(bean.getId())){
                    adapter.hideKeyboard(v);
                    // The context must be an EnrollInfo2Activity; ids "15", "16" and "14" read its
                    // selectorTwo, selectorThree and selectorOne data respectively.
                    List<SelectorListBean.DataBean> items =
                            ((EnrollInfo2Activity)context).selectorTwo.getData();
                    // Null or empty selector data opens no picker, so the row cannot be filled.
                    if(items!=null&&items.size()!=0){
                        buildOptions(items);
                        OptionsPickerView positionPicker =
                                new OptionsPickerBuilder(context, new FirstLevelSelectListener()).build();
                        positionPicker.setPicker(options);
                        // 弹出选择器
                        positionPicker.show();
                    }
                } else if("16".equals(bean.getId())){
                    adapter.hideKeyboard(v);
                List<SelectorListBean.DataBean> items =
                        ((EnrollInfo2Activity)context).selectorThree.getData();
                if(items!=null&&items.size()!=0){
                        buildOptions(items);
                        OptionsPickerView positionPicker =
                                new OptionsPickerBuilder(context, new TwoLevelSelectListener()).build();
                        // Only two levels go to the picker; the matching listener joins the two
                        // names.
                        positionPicker.setPicker(options, secondOptions);
                        // 弹出选择器
                        positionPicker.show();
                    }
                } else if("14".equals(bean.getId())){
                    adapter.hideKeyboard(v);
                    List<SelectorListBean.DataBean> items =
                            ((EnrollInfo2Activity)context).selectorOne.getData();
                if(items!=null&&items.size()!=0){
                        buildOptions(items);
                        OptionsPickerView positionPicker =
                                new OptionsPickerBuilder(context, new SingleSelectListener()).build();

                        positionPicker.setPicker(options);
                        // 弹出选择器
                        positionPicker.show();
                    }
                } else {
                    // Any other id is free text, so the row click focuses the EditText and opens
                    // the keyboard.
                    adapter.showKeyboard(editText);
                }
            }
            // Runs after every branch, including when the bean id is null, to record the click for
            // analytics.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Turns a flat list of pid-linked entries into three nested levels. For items A(id 1, pid 0),
     * B(id 2, pid 1) and C(id 3, pid 2), options becomes [A], secondOptions [[B]] and thirdOptions
     * [[[C]]]. Each level scans the whole list once per parent.
     */
    private void buildOptions(List<SelectorListBean.DataBean> items) {
        // Clearing first keeps entries from an earlier click on another selector out of the new
        // tree.
        options.clear();
        secondOptions.clear();
        thirdOptions.clear();
        int length=items.size();
        for(int i=0;i<length;i++){
            SelectorListBean.DataBean dataBean = items.get(i);
            // getPid is dereferenced, so every entry needs a non-null pid; only entries whose pid
            // is exactly "0" become roots.
            if(dataBean.getPid().equals("0")){
                SelectData selectData = new SelectData();
                selectData.setPid(dataBean.getPid());
                selectData.setId(dataBean.getId());
                selectData.setName(dataBean.getScCodeName());
                options.add(selectData);
            }
        }
        // An entry is attached to each parent whose id equals its pid, so a duplicated parent id
        // puts the same child under both parents.
        for(int i=0;i<options.size();i++){
            SelectData selectData = options.get(i);
            List<SelectData> dataBeans = new ArrayList<>();
            for(int j=0;j<items.size();j++){
                SelectorListBean.DataBean dataBean = items.get(j);
                if(dataBean.getPid().equals(selectData.getId())){
                    SelectData bean = new SelectData();
                    bean.setPid(dataBean.getPid());
                    bean.setName(dataBean.getScCodeName());
                    bean.setId(dataBean.getId());
                    dataBeans.add(bean);
                }
            }
            secondOptions.add(dataBeans);
        }

        // A second-level entry with no children still gets an empty list, which keeps
        // thirdOptions.get(i).get(j) aligned with secondOptions.get(i).get(j).
        for (int i=0;i<secondOptions.size();i++){
            List<SelectData> selectDataList = secondOptions.get(i);
            List<List<SelectData>> thrids = new ArrayList<>();
            for(int j=0;j<selectDataList.size();j++){
                SelectData selectData = selectDataList.get(j);
                List<SelectData> lastShi = new ArrayList<>();
                for(int k=0;k<items.size();k++){
                    SelectorListBean.DataBean dataBean = items.get(k);
                    if(dataBean.getPid().equals(selectData.getId())){
                        SelectData bean = new SelectData();
                        bean.setPid(dataBean.getPid());
                        bean.setName(dataBean.getScCodeName());
                        bean.setId(dataBean.getId());
                        lastShi.add(bean);
                    }
                }
                thrids.add(lastShi);
            }
            thirdOptions.add(thrids);
        }
    }

    /**
     * Shows the EditText for free-text fields and fills it with the stored value or an empty text
     * under the fill-in hint.
     */
    private void showEditInput(EditText editText, TextView tv_value, String value, int position,
                               String id) {
        editText.setVisibility(View.VISIBLE);
        tv_value.setVisibility(View.GONE);
        editText.setHint(R.string.please_fill_in);
        if (value != null && !value.isEmpty()) {
            editText.setText(value);
        } else {
            editText.setText("");
            editText.setHint(R.string.please_fill_in);
        }
        // Adding the watcher after setText keeps the initial fill from writing back to the bean.
        TextChangeWatcher textChangeWatcher = new TextChangeWatcher();
        editText.addTextChangedListener(textChangeWatcher);
        textChangeWatcher.bind(position, id);
    }

    /**
     * Shows the read-only TextView for picker fields.
     */
    private void showSelectInput(EditText editText, TextView tv_value, String value, int position,
                                 String id) {
        editText.setVisibility(View.GONE);
        tv_value.setVisibility(View.VISIBLE);
        tv_value.setHint(R.string.please_select_in);
        if (value != null && !value.isEmpty()) {
            tv_value.setText(value);
        } else {
            // An empty value shows the placeholder as text, not as a hint; the watcher is added
            // afterwards, so the placeholder is not stored unless the text changes again.
            tv_value.setText(R.string.please_select);
        }

        TextChangeWatcher textChangeWatcher = new TextChangeWatcher();
        tv_value.addTextChangedListener(textChangeWatcher);
        textChangeWatcher.bind(position, id);
    }

    /**
     * Rejects any typed or pasted chunk in which EmojiFilter.PATTERN finds a match and shows a
     * toast.
     */
    public final InputFilter emojiFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start,
                                   int end, Spanned dest, int dstart, int dend) {

            Matcher emojiMatcher = EmojiFilter.PATTERN.matcher(source);
            if (emojiMatcher.find()) {
                CommonUtils.showToast(context, context.getString(R.string.no_support_emoji));
                // Returning "" drops the whole incoming chunk, so text pasted with one emoji in it
                // is discarded entirely.
                return "";
            }
            // Null tells the framework to keep the input unchanged.
            return null;
        }
    };
}
