/*
 * Collects the enrollment details a project requires and submits them. onCreate reads the project
 * id from the intent, builds the views and the sectioned list, then fetches the project's required
 * items. Each checked item becomes a row under a "base" or "work" section header, and items 14, 15
 * and 16 also trigger fetches of selector options when an orgId is present. Pressing OK copies the
 * row values into the string fields, validates the rows, and posts only the non-empty fields. The
 * server's result code is mapped to a toast or dialog, and most codes finish the activity with
 * result code 3 and an "enrollResult" extra.
 */
package com.zalvodex.guorentong.myapplication.openProject;

import app.callback.ResponseHandler;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.BaseActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollInfoListBean;
import com.zalvodex.guorentong.myapplication.bean.EnrollResultBean;
import com.zalvodex.guorentong.myapplication.bean.SelectorListBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.openProject.adapter.SectionAdapter;
import com.zalvodex.guorentong.myapplication.project.mediaplayer.CustomBVideoDialog;

import app.util.ApiUrls;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Lets the user fill in the information a project requires for enrollment and submit it.
 */
public class EnrollInfo2Activity extends BaseActivity implements View.OnClickListener {
    public TextView titleText;
    public LinearLayout extraLayout;
    public RelativeLayout saveLayout;
    public LinearLayout backButton;
    public LinearLayout infoLayout;
    public RecyclerView recyclerView;

    public RelativeLayout emptyContainer;
    public Button reloadButton;
    public TextView emptyText;
    public ProgressBar loadingBar;

    public View headerView;
    public TextView cardTitleText;
    public EditText cardEdit;
    public TextView tipText;
    public RelativeLayout cardInfoLayout;
    public RelativeLayout cardLayout;
    /**
     * Required items parsed from the project info response, in server order. fillRequiredItems
     * turns each checked entry into list rows.
     */
    public List<EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean> requiredList;

    public TextView okButton;
    /**
     * Taken from the "projectID" extra, with -1 when absent; submitEnrollRequest leaves out the
     * projectId parameter in that case.
     */
    public long projectId;

    public EnrollInfoBean enrollInfo;
    public EnrollInfoBean.DataBean.StudentRequiredBean studentRequired;
    public EnrollResultBean enrollResult;

    /**
     * The request fields below are filled by collectRequiredValues from the list rows, with an
     * empty row stored as null, and submitEnrollRequest sends only the non-null, non-empty ones.
     */
    public String name;
    public String gender;
    public String birthday;
    public String idCard;
    public String mobile;
    public String email;
    public String address;
    public String postalAddress;
    public String workDepartment;
    public String workDuties;
    public String workRank;
    public String industry;
    public String quarters;
    public String extraInfo;
    public String subjectsId;
    public String periodId;


    /**
     * Organization id from the project info; when it is non-null and non-empty, selector option
     * lists are fetched for items 14, 15 and 16.
     */
    public String orgId;
    // true when all required items passed validation
    public boolean submitted;
    /**
     * Set to 0 after each info load, which hides the tip, card title and card info views of the
     * header.
     */
    public int mode;

    public LinearLayoutManager layoutManager;


    public SectionAdapter sectionAdapter;
    /**
     * Backing list of the adapter: header entries and item rows in display order. Validation and
     * value collection read it by the positions of the adapter's data.
     */
    public List<EnrollInfoListBean> sectionItems = new ArrayList<>();

    /**
     * Options of selector type "1", requested when item "14" is present; selectorTwo and
     * selectorThree hold types "2" and "3", requested for items "15" and "16".
     */
    public SelectorListBean selectorOne;

    public SelectorListBean selectorTwo;

    public SelectorListBean selectorThree;

    public CustomBVideoDialog.Builder dialogBuilder;
    /**
     * At most one dialog is kept here; each show method dismisses the current one before building
     * its replacement.
     */
    public CustomBVideoDialog dialog;


    /**
     * String forms of required-item ids, because getId() values are compared as strings; ID_15 and
     * ID_16 choose the selector types fetched in loadProjectInfo.
     */
    public static final String ID_4 = "4";
    public static final String ID_9 = "9";
    public static final String ID_10 = "10";
    public static final String ID_11 = "11";
    public static final String ID_12 = "12";
    public static final String ID_13 = "13";
    public static final String ID_15 = "15";
    public static final String ID_16 = "16";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeEnabled(true);
        projectId = getIntent().getLongExtra("projectID", -1L);
        // The order matters: initView must run before loadProjectInfo, whose showLoading uses the
        // empty-state views, and initCardView must run before setupAdapter, which adds headerView
        // to the adapter.
        initView();
        initCardView();
        setupAdapter();
        loadProjectInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_enroll_info2;
    }

    private void initView() {
        titleText = findViewById(R.id.title_name);
        backButton = findViewById(R.id.title_back);
        saveLayout = findViewById(R.id.save_layout);
        infoLayout = findViewById(R.id.ll_enroll_info);
        recyclerView = findViewById(R.id.rv_enroll_info);
        okButton = findViewById(R.id.tv_ok);
        reloadButton = findViewById(R.id.net_fresh);
        emptyText = findViewById(R.id.net_empty_text);
        loadingBar = findViewById(R.id.pb_empty_loader);
        emptyContainer = findViewById(R.id.vg_empty_container);

        titleText.setText(R.string.fill_enroll_info);
        backButton.setVisibility(View.VISIBLE);
        // OK starts enabled; the load callbacks disable it on failure and submitEnrollRequest
        // disables it while a request is in flight.
        okButton.setEnabled(true);

        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }


    /**
     * Inflates the card header shown above the list.
     */
    private void initCardView() {
        // Inflated with no parent because the adapter adds it as a list header later, not as part
        // of the activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.enroll_info_card_view, null);
        cardTitleText = headerView.findViewById(R.id.tv_enroll_card_title);
        tipText = headerView.findViewById(R.id.tv_enroll_info_title);
        cardInfoLayout = headerView.findViewById(R.id.rl_enroll_card_info);
        cardLayout = headerView.findViewById(R.id.rl_enroll_card);
        cardEdit = headerView.findViewById(R.id.et_enroll_card);
        // A tap on the card info row goes to onClick, which focuses cardEdit and opens the
        // keyboard.
        cardInfoLayout.setOnClickListener(this);
    }

    private void setupAdapter() {
        // The adapter gets sectionItems itself, so the rows it shows and the list read by
        // validation and collection stay aligned by position.
        sectionAdapter = new SectionAdapter(R.layout.enroll, R.layout.enroll_head, sectionItems, this);
        sectionAdapter.setHasStableIds(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The header sits above all data rows, so it must be inflated before this call and is not
        // part of sectionItems.
        sectionAdapter.addHeaderView(headerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // hide the keyboard while the list scrolls
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(EnrollInfo2Activity.this.recyclerView.getWindowToken(), 0);
            }
        });
        recyclerView.setAdapter(sectionAdapter);
    }


    /**
     * Loads the enrollment requirements of the project.
     */
    private void loadProjectInfo() {
        // The empty container with a waiting text covers the screen until hideLoading or
        // showLoadFail replaces it.
        showLoading();
        RequestParams params = new RequestParams();
        // A fixed platformId is sent together with the project id.
        params.put("platformId", "13145854983311");
        params.put("projectId", projectId);
        // The token header is set again before each request, so the current user token is used
        // even if it changed since the last call.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().projectEnrollInfoUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Callbacks can arrive after the screen has closed, and touching its views then is
                // skipped.
                if (isDestroyed() || isFinishing()) return;
                // Any exception while parsing, including a missing data or studentRequired object,
                // is logged. The load failure state is then shown and OK is disabled.
                try {
                    String result = new String(responseBody);
                    infoLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    enrollInfo = gson.fromJson(result, EnrollInfoBean.class);
                    studentRequired = enrollInfo.getData().getStudentRequired();
                    requiredList = studentRequired.getRequiredList();
                    orgId = studentRequired.getOrgId();
                    // Because mode is 0 here, the header card views are always hidden and an empty
                    // item list ends the load early.
                    mode = 0;
                    if (mode == 0) {
                        tipText.setVisibility(View.GONE);
                        cardTitleText.setVisibility(View.GONE);
                        cardInfoLayout.setVisibility(View.GONE);
                    } else {
                        tipText.setVisibility(View.VISIBLE);
                        cardTitleText.setVisibility(View.VISIBLE);
                        cardInfoLayout.setVisibility(View.VISIBLE);
                    }
                    // Example: a response whose requiredList is an empty array hides the loading
                    // state and returns, so no rows are added and OK stays enabled from initView.
                    if ((requiredList == null || requiredList.size() == 0) && mode == 0) {
                        hideLoading();
                        return;
                    }
                    okButton.setEnabled(true);

                    // load the selector options the organization provides
                    if (orgId != null && !orgId.isEmpty()){
                        for (int i=0; i<requiredList.size(); i++){
                            EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean bean = requiredList.get(i);
                            if (ID_15.equals(bean.getId())){
                                loadSelectors(orgId, "2");
                            } else if (ID_16.equals(bean.getId())){
                                loadSelectors(orgId, "3");
                            } else if ("14".equals(bean.getId())){
                                loadSelectors(orgId, "1");
                            }
                        }
                    }

                    // With mode 0, a null list has already returned above, so the rows are built
                    // in the normal case.
                    if (requiredList != null) {
                        hideEmptyContainer();
                        fillRequiredItems();
                    } else {
                        showEmptyContainer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    okButton.setEnabled(false);
                    showLoadFail();
                    return;
                }
                // Reached only when parsing succeeded; the catch path keeps the failure state with
                // its reload button visible.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) return;
                // The failure view hides the list and shows the reload button, and OK is disabled
                // so nothing is submitted without loaded requirements.
                showLoadFail();
                okButton.setEnabled(false);
            }
        });
    }

    /**
     * Loads the selector options of the given type for an organization.
     */
    private void loadSelectors(String orgId, String type) {

        // type selects which selector field the parsed response fills: "1", "2" or "3". Any other
        // value is fetched but not stored.
        RequestParams params = new RequestParams();
        params.put("orgId", orgId);
        params.put("type", type);
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        httpClient.get(ApiUrls.getInstance().projectEnrollCodesInfoUrl(this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isDestroyed() || isFinishing()) return;
                try {
                    String result = new String(responseBody);
                    infoLayout.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    switch (type) {
                        case "1":
                            selectorOne = gson.fromJson(result, SelectorListBean.class);
                            break;
                        case "2":
                            selectorTwo = gson.fromJson(result, SelectorListBean.class);
                            break;
                        case "3":
                            selectorThree = gson.fromJson(result, SelectorListBean.class);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether or not parsing succeeded, so each selector response schedules its
                // own delayed hide of the loading view.
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isDestroyed() || isFinishing()) return;
                // new String on a null body throws, and the catch absorbs that case.
                try {
                    String message = "onFailure: " + new String(responseBody);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the waiting text with no icon and hides the reload button, which showLoadFail may have
     * made visible.
     */
    private void showLoading() {
        reloadButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (null != emptyText) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (null != loadingBar) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }


    private void hideLoading() {
        // The hide happens 300 ms later on a Handler created on the calling thread. Several calls
        // each post a separate hide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without the empty-state text view the whole hide is skipped, including the
                // loading bar.
                if (emptyText == null) {
                    return;
                }
                hideEmptyContainer();
                if (loadingBar != null) loadingBar.setVisibility(View.GONE);
            }
        }, 300L);
    }


    private void showEmptyContainer() {
        if (null != emptyContainer) emptyContainer.setVisibility(View.VISIBLE);
    }

    private void hideEmptyContainer() {
        if (null != emptyContainer) emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the reload button with the offline icon; only the reload click
     * makes the list visible again.
     */
    private void showLoadFail() {
        if (null != emptyText) {
            recyclerView.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if (null != loadingBar) loadingBar.setVisibility(View.GONE);
    }

    /**
     * Shows the empty container with the "no content" text and icon and hides the loading bar.
     */
    private void showEmptyState() {
        emptyContainer.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
        showEmptyText();
        if (null != loadingBar) loadingBar.setVisibility(View.GONE);
    }

    /**
     * Builds the list sections from the required items.
     */
    private void fillRequiredItems() {
        // A card number from the server prefills the header card field; null or empty leaves the
        // field as it is.
        if (studentRequired.getCardNo() != null && !studentRequired.getCardNo().isEmpty()){
            cardEdit.setText(studentRequired.getCardNo());
        }

        // Each flag lets a section header be added once, just before the first checked item of its
        // type. Example: checked types [0, 1, 0] give base header, item, work header, item, item,
        // so the second type-0 item appears under the work header.
        boolean isBaseInfo = true;
        boolean isWorkInfo = true;
        for (int i = 0; i < requiredList.size(); i++) {
            EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean bean = requiredList.get(i);
            // Unchecked items are not shown, and because of that they are not validated or sent
            // either.
            if (!bean.isChecked()) {
                continue;
            }
            if (bean.getType() == 0) {
                if (isBaseInfo) {
                    EnrollInfoListBean infoListBean = new EnrollInfoListBean(true, getString(R.string.base_info));
                    sectionItems.add(infoListBean);
                    isBaseInfo = false;
                }
                if (bean.getId() != null && "7".equals(bean.getId())){
                    // the address is stored as "address$detail" and shown as two items
                    String data = bean.getValue();
                    // Example: "Beijing$Road 1" gives "Beijing" and "Road 1"; "Beijing" gives
                    // "Beijing" and ""; "$" splits to an empty array, so both are "". A null or
                    // empty value leaves both new beans without a value set.
                    String[]address = null;
                    if(data != null && !data.isEmpty()){
                        address = data.split("\\$");
                    }
                    EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean addressBean = new EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean();
                    addressBean.setChecked(true);
                    addressBean.setId("7");
                    addressBean.setName(getString(R.string.address));
                    addressBean.setType(0);
                    EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean addressDetailBean = new EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean();
                    addressDetailBean.setChecked(true);
                    // "700" is an id made only here for the detail row; validation checks it on
                    // its own, and collection maps it to postalAddress.
                    addressDetailBean.setId("700");
                    addressDetailBean.setName(getString(R.string.address_detail));
                    addressDetailBean.setType(0);
                    if (address != null){
                        if (address.length >= 2){
                            addressBean.setValue(address[0]);
                            addressDetailBean.setValue(address[1]);
                        } else if (address.length == 1){
                            addressBean.setValue(address[0]);
                            addressDetailBean.setValue("");
                        } else {
                            addressBean.setValue("");
                            addressDetailBean.setValue("");
                        }
                    }
                    EnrollInfoListBean info = new EnrollInfoListBean(addressBean);
                    EnrollInfoListBean detailInfo = new EnrollInfoListBean(addressDetailBean);
                    sectionItems.add(info);
                    sectionItems.add(detailInfo);
                } else {
                    EnrollInfoListBean info = new EnrollInfoListBean(bean);
                    sectionItems.add(info);
                }
            } else if (bean.getType() == 1) {
                if (isWorkInfo) {
                    EnrollInfoListBean infoListBean = new EnrollInfoListBean(true, getString(R.string.work_info));
                    sectionItems.add(infoListBean);
                    isWorkInfo = false;
                }
                EnrollInfoListBean info;
                if (bean.getId() != null && "16".equals(bean.getId())){
                    if (bean.getValue() != null){
                        // A value of exactly "-" is cleared so the subject row starts empty and
                        // fails the non-empty check until a choice is made.
                        if ("-".equals(bean.getValue())){
                            bean.setValue("");
                        }
                    }
                    info = new EnrollInfoListBean(bean);
                } else {
                    info = new EnrollInfoListBean(bean);
                }
                sectionItems.add(info);
            }
        }
        // Passes the same list the adapter already holds so it refreshes with the added rows.
        sectionAdapter.setNewData(sectionItems);
    }


    /**
     * Checks every required item and shows a hint for the first invalid one.
     */
    private boolean validateRequiredItems() {
        // Walks the rows in order and stops at the first invalid one, whose check has already
        // shown a toast. A row with a null or empty id fails without a toast. Ids with no case
        // here, such as "8" to "10", pass unchecked.
        List<EnrollInfoListBean> items = sectionAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            EnrollInfoListBean item = sectionItems.get(i);
            if (item.isHeader){
                continue;
            }
            EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean bean = item.t;
            String text = bean.getValue();
            String id = bean.getId();
            if (id == null || id.isEmpty()) {
               return false;
            }
            switch (id){
                case "1":
                    // Name must be non-blank and at most 15 characters after trimming.
                    if (!checkTextField(text,15, getString(R.string.name_max_15),getString(R.string.name_no_empty))){
                       return false;
                    }
                    break;
                case "2":
                    if(!checkTextField(text,0,null,getString(R.string.sex_no_empty))){
                        return false;
                    }
                    break;
                case "3":
                    if(!checkTextField(text, 0,null,getString(R.string.birthday_no_empty))){
                        return false;
                    }
                    break;
                case "4":
                    if (!checkIdNumber(text)){
                        return false;
                    }
                    break;
                case "5":
                    if(!checkPhoneNumber(text)){
                        return false;
                    }
                    break;
                case "6":
                    if (!checkEmail(text)) {
                       return false;
                    }
                    break;
                case "7":
                    if (!checkTextField(text, 0, null,getString(R.string.address_no_empty))){
                        return false;
                    }
                    break;
                case "700":
                    if(!checkTextField(text, 0,null,getString(R.string.address_detail_no_empty))){
                        return false;
                    }
                    break;
                case "11":
                    // Department, duties and rank allow at most 10 trimmed characters. Example: "
                    // Sales Office  " trims to 12 characters and shows the department_max_10 hint.
                    if (!checkTextField(text,10,getString(R.string.department_max_10),getString(R.string.department_no_empty))){
                        return false;
                    }
                    break;
                case "12":
                    if (!checkTextField(text, 10,getString(R.string.post_max_10),getString(R.string.post_no_empty))){
                        return false;
                    }
                    break;
                case "13":
                    if (!checkTextField(text, 10,getString(R.string.title_max_10),getString(R.string.title_no_empty))){
                        return false;
                    }
                    break;
                case "14":
                    if (!checkTextField(text,0,null,getString(R.string.profession_no_empty))){
                        return false;
                    }
                    break;
                case "15":
                    if(!checkTextField(text,0,null,getString(R.string.station_no_empty))){
                        return false;
                    }
                    break;
                case "16":
                    if (!checkTextField(text, 0,null,getString(R.string.subject_no_empty))){
                        return false;
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Null or blank text shows emptyHint. The length limit applies only when max is above 0 and
     * maxHint is non-blank, so callers passing 0 and null check presence alone. Length is counted
     * after trimming.
     */
    private boolean checkTextField(String text, int max, String maxHint, String emptyHint) {
        if (text == null){
            CommonUtils.showToast(this, emptyHint);
            return false;
        }
        if ((text.trim().toString().length()) == 0){
            CommonUtils.showToast(this, emptyHint);
            return false;
        }
        if (maxHint != null && maxHint.trim().toString().length() > 0 &&
                max > 0 && (text.trim().toString().length()) > max){
            CommonUtils.showToast(this, maxHint);
            return false;
        }
        return true;
    }

    /**
     * Blank input shows the empty hint; otherwise the format is judged by CommonUtils.isEmail on
     * the untrimmed value.
     */
    private boolean checkEmail(String email) {
        if (null == email || email.trim().toString().isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.email_no_empty));
            return false;
        }
        if (null != email && !CommonUtils.isEmail(email)) {
            CommonUtils.showToast(this, getString(R.string.input_correct_email));
            return false;
        }
        return true;
    }
    /**
     * Same two-step check as checkEmail, with the ID number format tested by CommonUtils.isIdCard.
     */
    private boolean checkIdNumber(String idNumber) {
        if (null == idNumber || idNumber.trim().toString().isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.id_num_no_empty));
            return false;
        }
        if (null != idNumber && !CommonUtils.isIdCard(idNumber)) {
            CommonUtils.showToast(this, getString(R.string.input_correct_id_num));
            return false;
        }
        return true;
    }
    /**
     * Same two-step check, with the phone format tested by CommonUtils.isPhoneNumber.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (null == phoneNumber || phoneNumber.trim().toString().isEmpty()) {
            CommonUtils.showToast(this, getString(R.string.phone_num_no_empty));
            return false;
        }
        if (null != phoneNumber && !CommonUtils.isPhoneNumber(phoneNumber)) {
            CommonUtils.showToast(this, getString(R.string.input_correct_phone_num));
            return false;
        }
        return true;
    }

    private void showEmptyText() {
        if (null != emptyText) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }
    }

    /**
     * Copies the entered values of the list into the request fields.
     */
    private void collectRequiredValues() {
        // Each empty row sets its field to null, so a value sent by an earlier OK press is not
        // sent again after the user clears that row.
        List<EnrollInfoListBean> items = sectionAdapter.getData();
        for (int i = 0; i < items.size(); i++) {
            EnrollInfoListBean item = sectionItems.get(i);
            if (item.isHeader){
                continue;
            }
            EnrollInfoBean.DataBean.StudentRequiredBean.RequiredListBean bean = item.t;
            String id = bean.getId();
            if (id == null) {
                continue;
            }
            if ("1".equals(id)) {
                String data = bean.getValue();
                if (data != null && !data.isEmpty()) {
                    name = data;
                }else {
                    name = null;
                }
            } else if ("2".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    gender = data;
                }else {
                    gender = null;
                }
            } else if ("3".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    birthday = data;
                }else {
                    birthday = null;
                }
            } else if ("4".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    idCard = data;
                }else {
                    idCard = null;
                }
            } else if ("5".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    mobile = data;
                }else {
                    mobile = null;
                }
            } else if ("6".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    email = data;
                }else {
                    email = null;
                }
            } else if ("7".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    address = data;
                }else {
                    address = null;
                }
            } else if ("700".equals(id)){
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    postalAddress = data;
                }else {
                    postalAddress = null;
                }
            } else if ("11".equals(id)) {
                String data = bean.getValue();
                if( data != null && !data.isEmpty()){
                    workDepartment = data;
                }else {
                    workDepartment = null;
                }
            } else if ("12".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    workDuties = data;
                }else {
                    workDuties = null;
                }
            } else if ("13".equals(id)) {
                String data = bean.getValue();
                if(data != null && !data.isEmpty()){
                    workRank = data;
                }else {
                    workRank = null;
                }
            } else if ("14".equals(id)) {
                String data = bean.getValue();
                if( data != null && !data.isEmpty()){
                    industry = data;
                }else {
                    industry = null;
                }
            } else if ("15".equals(id)) {
                String data = bean.getValue();
                if( data != null && !data.isEmpty()){
                    quarters = data;
                }else {
                    quarters = null;
                }
            } else if ("16".equals(id)) {
                // value has the form "subjectsId-periodId"
                String value = bean.getValue();

                // Example: "3-7" sets subjectsId "3" and periodId "7"; "3" sets only subjectsId,
                // leaving periodId as it was; "-5" sets subjectsId "" (not sent) and periodId "5".
                // Parts after the second are ignored.
                if (value != null && !value.isEmpty()){
                    String[] projects = value.split("-");
                    if (projects.length == 1){
                        subjectsId = projects[0];
                    } else {
                        periodId = projects[1];
                        subjectsId = projects[0];
                    }
                } else {
                    periodId = null;
                    subjectsId = null;
                }
            }
        }
    }

    private void submitEnroll() {
        // Collection reads the row values into fields and validation reads the rows directly, so
        // the fields are sent only when every checked row passed.
        collectRequiredValues();
        submitted = validateRequiredItems();
        if (submitted) {
            submitEnrollRequest();
        }
    }

    private void submitEnrollRequest() {
        showLoading();
        // OK stays disabled until either callback runs, so repeated taps cannot start a second
        // enrollment in parallel.
        okButton.setEnabled(false);
        RequestParams params = new RequestParams();
        // Only fields that hold text are added, so the server receives no empty parameters.
        if (projectId != -1L){
            params.put("projectId", projectId);
        }
        if (name != null && !name.isEmpty()){
            params.put("name", name);
        }
        if (gender != null && !gender.isEmpty()){
            params.put("gender", gender);
        }
        if (birthday != null && !birthday.isEmpty()){
            params.put("birthday", birthday);
        }
        if (idCard != null && !idCard.isEmpty()){
            params.put("idCard", idCard);
        }
        if (mobile != null && !mobile.isEmpty()){
            params.put("mobile", mobile);
        }
        if (email != null && !email.isEmpty()){
            params.put("email", email);
        }
        if (address != null && !address.isEmpty()){
            params.put("address", address);
        }
        if (postalAddress != null && !postalAddress.isEmpty()){
            params.put("postalAddress", postalAddress);
        }

        if (workDuties != null && !workDuties.isEmpty()){
            params.put("workDuties", workDuties);
        }
        if (industry != null && !industry.isEmpty()){
            params.put("industry", industry);
        }

        if (workRank != null && !workRank.isEmpty()) {
            params.put("workRank", workRank);
        }
        if (quarters != null && !quarters.isEmpty()) {
            params.put("quarters", quarters);
        }
        if (periodId != null && !periodId.isEmpty()) {
            params.put("periodId", periodId);
        }
        if (subjectsId != null && !subjectsId.isEmpty()) {
            params.put("subjectsId", subjectsId);
        }
        if (workDepartment != null && !workDepartment.isEmpty()) {
            params.put("workDepartment", workDepartment);
        }

        httpClient.addHeader("u-token", User.getInstance().getUserToken(EnrollInfo2Activity.this));
        httpClient.post(ApiUrls.getInstance().projectEnrollUrl(EnrollInfo2Activity.this), params, new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) return;
                okButton.setEnabled(true);
                hideLoading();
                try {
                    // Failure responses go through the same parser because they can also carry a
                    // result code; there a parse error falls back to the enroll_fail toast, while
                    // on success it is only logged.
                    handleEnrollResponse(responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (isFinishing() || isDestroyed()) return;
                okButton.setEnabled(true);
                hideLoading();
                try {
                    handleEnrollResponse(responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(EnrollInfo2Activity.this, getString(R.string.enroll_fail));
                }
            }
        });
    }

    /**
     * Shows the result of an enrollment request and closes the screen unless the input must be corrected.
     *
     * @param responseBody raw response of the enrollment request
     */
    private void handleEnrollResponse(byte[] responseBody) {
        // The code in data.msg decides the outcome: "22" and "23" open the enroll-again dialog.
        // Every other code shows a mapped toast, with enroll_fail for unknown codes. A null msg
        // shows nothing and keeps the screen open.
        String result = new String(responseBody);
        infoLayout.setVisibility(View.VISIBLE);
        Gson gson = new Gson();
        enrollResult = gson.fromJson(result, EnrollResultBean.class);
        String str = getString(R.string.successful_addition_of_trainees);
        if (enrollResult.getData().getMsg() != null) {
            String msg = enrollResult.getData().getMsg();
            if (msg.equals("22")) {
                showEnrollAgainDialog(getString(R.string.adjust_charge), msg);
            } else if (msg.equals("23")) {
                showEnrollAgainDialog(getString(R.string.adjust_free), msg);
            } else {
                switch (enrollResult.getData().getMsg()) {
                    case "0":
                        str = getString(R.string.items_deleted);
                        break;
                    case "1":
                        str = getString(R.string.upload_success);
                        break;
                    case "2":
                        str = getString(R.string.dont_again_join);
                        break;
                    case "3":
                        str = getString(R.string.enroll_success);
                        break;
                    case "4":
                        str = getString(R.string.fill_in_correct_enroll_info);
                        break;
                    case "5":
                        str = getString(R.string.item_enroll_no_start);
                        break;
                    case "6":
                        str = getString(R.string.item_end);
                        break;
                    case "7":
                        str = getString(R.string.item_enroll_no_open);
                        break;
                    case "8":
                        str = getString(R.string.enroll_people_max);
                        break;
                    case "9":
                        str = getString(R.string.user_no_exist);
                        break;
                    case "10":
                        str = getString(R.string.card_no_exist);
                        break;
                    case "11":
                        str = getString(R.string.fill_in_correct_enroll_info);
                        break;
                    case "12":
                        str = getString(R.string.fill_in_correct_enroll_info);
                        break;
                    case "13":
                        str = getString(R.string.enroll_card_used);
                        break;
                    case "14":
                        str = getString(R.string.dont_join_item);
                        break;
                    case "15":
                        str = getString(R.string.user_no_exist);
                        break;
                    case "16":
                        str = getString(R.string.enroll_card_used);
                        break;
                    case "20":
                        str = getString(R.string.enroll_enroll_end);
                        break;
                    case "21":
                        str = getString(R.string.upload_success);
                        break;
                    case "22":
                        str = getString(R.string.adjust_charge);
                        break;
                    case "23":
                        str = getString(R.string.adjust_free);
                        break;
                    case "24":
                        str = getString(R.string.project_under_carriage);
                        break;
                    default:
                        str = getString(R.string.enroll_fail);
                        break;
                }
                if (!CommonUtils.isEmpty(str)) {
                    CommonUtils.showToast(this, str);
                }

                // Example: "3" shows enroll_success, then finishes with result code 3 and extra 3.
                // "10" shows card_no_exist and stays. A non-numeric code such as "x" shows
                // enroll_fail and then throws in parseInt, so the screen stays open.
                String enrollResultmsg = enrollResult.getData().getMsg();
                // these codes keep the screen open so the input can be corrected
                if (enrollResultmsg != null && !enrollResultmsg.equals("10")
                        && !enrollResultmsg.equals("13") && !enrollResultmsg.equals("16")
                        && !enrollResultmsg.equals("4") && !enrollResultmsg.equals("11")
                        && !enrollResultmsg.equals("12")
                        && !enrollResultmsg.equals("9") && !enrollResultmsg.equals("15")) {

                    Intent intent = new Intent();
                    intent.putExtra("enrollResult",
                            Integer.parseInt(enrollResult.getData().getMsg()));
                    setResult(3, intent);
                    finish();
                }
            }

        }
    }


    private void showErrorDialog(String title, String msg) {
        // Any dialog still open is closed so that two dialogs never stack.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(title);
        dialogBuilder.setPositiveButton(getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        // Closing with code 10, 13 or 16 keeps the screen open; any other non-null
                        // code finishes with result code 3 and that code as the extra.
                        if (msg != null && !msg.equals("10")
                                && !msg.equals("13") && !msg.equals("16")) {

                            Intent intent = new Intent();
                            intent.putExtra("enrollResult",
                                    Integer.parseInt(enrollResult.getData().getMsg()));
                            setResult(3, intent);
                            finish();
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, arg1);
                    }
                });
        dialog = dialogBuilder.create(1);
        // Touching outside does not dismiss it, so it closes through its button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showEnrollAgainDialog(String title, String msg) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialogBuilder = new CustomBVideoDialog.Builder(this);
        dialogBuilder.setTitle(title);

        dialogBuilder.setPositiveButton(getString(R.string.enroll_again), new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int i) {
                // The only button always finishes with result code 3 and the code parsed from the
                // last enrollResult, which is "22" or "23" when this dialog comes from
                // handleEnrollResponse.
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("enrollResult",
                        Integer.parseInt(enrollResult.getData().getMsg()));
                setResult(3, intent);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, i);
            }
        });
        dialog = dialogBuilder.create(1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_enroll_card_info:
                focusEditText(cardEdit);
                break;
            case R.id.tv_ok:
                submitEnroll();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.net_fresh:
                // showLoadFail hid the list; the reload shows it again.
                recyclerView.setVisibility(View.VISIBLE);
                loadProjectInfo();
                break;
        }
        // Every click, handled or not, is passed to the analytics helper after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void focusEditText(EditText editText){
        // The field is made focusable before requesting focus, so the request succeeds and the
        // keyboard can attach to it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText,0);
    }

}
