/*
 * Shows a bottom-anchored form that cannot be cancelled by outside touch or the back key, collects
 * invoice details, and sends them to the server as a new application, a repeated application or a
 * change to an existing invoice. A factory method packs arguments into a Bundle, onCreate unpacks
 * them into public fields (filling them from an InvoiceBean when one is given), and
 * onActivityCreated builds the window, the views and a SaveInvoiceInfoViewModel. The organization
 * and personal invoice types each keep their own draft in separate fields, and onClick swaps the
 * edit texts between these drafts when the type changes. On submit the visible inputs are copied
 * into the current type's draft and validated. A modify then goes through the ViewModel, while
 * apply and reapply post directly with AsyncHttpClient in submitInvoice.
 */
package com.zalvodex.guorentong.myapplication.mine.pay;

import app.callback.ResponseHandler;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.AddInvoiceBean;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.InvoiceDescResponseBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.BaseDialogFragment;
import com.zalvodex.guorentong.myapplication.mine.pay.viewmodel.SaveInvoiceInfoViewModel;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

import app.util.CommonUtils;
import app.util.ApiUrls;
import app.util.DoubleClickGuard;
import app.util.HalfWidthFilter;

import app.util.text.TextUtilsKt;

import app.api.ApiResponse;
import app.api.HttpClientManager;

import app.text.EmojiInputFilter;
import app.text.MaxLengthInputFilter;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Implements OnClickListener itself, so one onClick dispatches by view id for the close button,
 * both type rows and the submit row.
 */
public class BillBottomDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = BillBottomDialog.class.getSimpleName();

    public static final int TYPE_APPLY = 1;    // 申请发票
    public static final int TYPE_REAPPLY = 2;  // 重开发票
    public static final int TYPE_MODIFY = 3;   // 修改发票信息

    /**
     * Draft title and email of the personal type; the organization values live in invoiceTitle and
     * email, so switching type keeps both sets.
     */
    public String groupTitle, personEmail;

    /**
     * 以列表的数据ID申请
     *
     * @param orderIds 订单ID
     * @param dataId   数据ID
     * @param position 取列表数据集的位置
     */
    public static BillBottomDialog newInstanceWithData(String orderIds, String dataId, int position) {
        // No billApplyFlag is stored, so onCreate falls back to 1 and takes the apply branch that
        // reads orderIds, "dataID" and position; the key "dataID" must match the one read there.
        BillBottomDialog dialog = new BillBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putString("orderIds", orderIds);
        bundle.putString("dataID", dataId);
        bundle.putInt("position", position);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * @param orderIds 根据订单列表
     */
    public static BillBottomDialog newInstanceWithIds(int applyFlag, String orderIds, String billId) {
        // onCreate reads orderIds and billId back only in its applyFlag == 1 branch.
        BillBottomDialog dialog = new BillBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("billApplyFlag", applyFlag);
        bundle.putString("orderIds", orderIds);
        bundle.putString("billId", billId);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * @param applyFlag 1、申请 2、重新申请 3、修改
     */
    public static BillBottomDialog newInstanceWithBean(int applyFlag, InvoiceDescResponseBean.DataBean.InvoiceBean invoice) {
        // The bean supplies billId, the type and that type's draft through fillFromInvoiceBean;
        // with applyFlag 1, its non-empty dataIds and orderIds also replace those fields.
        BillBottomDialog dialog = new BillBottomDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("billApplyFlag", applyFlag);
        bundle.putParcelable("invoiceBean", invoice);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Neither an outside touch nor the back key closes the form; within this class it closes
        // through the close button or a successful submit.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Order matters: initViews reads invoiceType and the drafts that onCreate already filled,
        // and it creates httpClient, which submitInvoice needs before any click can reach it.
        setupDialogWindow();
        initViews();
        bindClickListeners();

        // NewInstanceFactory builds the ViewModel with its no-arg constructor; scoping the
        // provider to this fragment ties the ViewModel's lifetime to the dialog.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        viewModel = viewModelProvider.get(SaveInvoiceInfoViewModel.class);

        // Any emitted response is treated as success: the spinner is swapped back for the submit
        // label, the keyboard is hidden and the dialog closes. Only the modify path in onClick
        // calls the ViewModel, so apply and reapply results never arrive here.
        viewModel.getResponse().observe(this, new Observer<ApiResponse>() {
            @Override
            public void onChanged(@Nullable ApiResponse apiResponse) {
                tvSubmit.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                CommonUtils.toggleKeyboard(etGroupName, false, getActivity());
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.submit_success));
                dismiss();
            }
        });

        // Failure path of the ViewModel: the dialog stays open with the submit label restored,
        // showing the given text or, when it is empty, the generic submit_fail string.
        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                tvSubmit.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                if (CommonUtils.isEmpty(message)) {
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.submit_fail));
                } else {
                    CommonUtils.showToast(getActivity(), message);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getAnimationStyle() {
        return R.style.DialogAnimFromBottom;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pop_bill;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // When DoubleClickGuard reports a double click the tap is ignored, though it is still
        // passed to trackViewOnClick like every other path.
        if (DoubleClickGuard.isDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int i = v.getId();
        if (i == R.id.fl_close) {
            // The keyboard is hidden using etGroupName as the anchor view before the dialog goes
            // away.
            CommonUtils.toggleKeyboard(etGroupName, false, getActivity());
            dismiss();

        } else if (i == R.id.ll_group && invoiceType != INVOICE_TYPE_ORGANIZATION) {
            // Runs only when the type actually changes, so a tap on the already selected row
            // doesn't overwrite a draft. The checkmark and blue text move to the organization row,
            // and the tax, address, phone, bank and account rows appear with their divider views.
            ivGroup.setBackgroundResource(R.drawable.checked);
            tvGroup.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
            ivPerson.setBackgroundResource(R.drawable.choose_course);
            tvPerson.setTextColor(getResources().getColor(R.color.color_555555));
            invoiceType = INVOICE_TYPE_ORGANIZATION;
            llTax.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            viewAddress.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            viewPhone.setVisibility(View.VISIBLE);
            llBank.setVisibility(View.VISIBLE);
            viewBank.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.VISIBLE);

            // Save what was typed as the personal draft before restoreInputs refills the same edit
            // texts from the organization draft. Example: title "A" typed as personal becomes
            // groupTitle "A", the field then shows invoiceTitle, and switching back to personal
            // shows "A" again.
            groupTitle = etGroupName.getText().toString();
            personEmail = etEmail.getText().toString();
            restoreInputs();
        } else if (i == R.id.ll_person && invoiceType != INVOICE_TYPE_PERSONAL) {
            // Mirror of the branch above: mark the personal row and hide the organization-only
            // rows.
            ivGroup.setBackgroundResource(R.drawable.choose_course);
            tvGroup.setTextColor(getResources().getColor(R.color.color_555555));
            ivPerson.setBackgroundResource(R.drawable.checked);
            tvPerson.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
            invoiceType = INVOICE_TYPE_PERSONAL;
            llTax.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            viewAddress.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            viewPhone.setVisibility(View.GONE);
            llBank.setVisibility(View.GONE);
            viewBank.setVisibility(View.GONE);
            llAccount.setVisibility(View.GONE);

            // Save all seven organization inputs before restoreInputs shows the personal draft and
            // blanks the organization-only fields.
            invoiceTitle = etGroupName.getText().toString();
            orgCode = etTaxNum.getText().toString();
            email = etEmail.getText().toString();
            orgAddress = etAddress.getText().toString();
            orgPhone = etPhone.getText().toString();
            bankName = etBank.getText().toString();
            bankCard = etAccount.getText().toString();
            restoreInputs();
        } else if (i == R.id.rl_submit) {
            // Copy the visible inputs into the current type's draft so validateInput and the
            // request read fresh values; the other type's draft is left as last saved.
            if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
                invoiceTitle = etGroupName.getText().toString();
                orgCode = etTaxNum.getText().toString();
                email = etEmail.getText().toString();
                orgAddress = etAddress.getText().toString();
                orgPhone = etPhone.getText().toString();
                bankName = etBank.getText().toString();
                bankCard = etAccount.getText().toString();
            } else {
                groupTitle = etGroupName.getText().toString();
                personEmail = etEmail.getText().toString();
            }
            if (validateInput()) {
                // TYPE_MODIFY sends a map to saveInvoiceInfoUrl through the ViewModel, with billId
                // as id. A personal invoice sends the same keys, with empty strings for every
                // organization field.
                if (applyFlag == TYPE_MODIFY) {
                    Map<String, Object> paramsMap = new HashMap<>();
                    if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
                        paramsMap.put("id", billId);
                        paramsMap.put("invoiceTitle", invoiceTitle);
                        paramsMap.put("orgCode", orgCode);
                        paramsMap.put("email", email);
                        paramsMap.put("invoiceType", invoiceType);
                        paramsMap.put("orgAddress", orgAddress);
                        paramsMap.put("orgPhone", orgPhone);
                        paramsMap.put("bankName", bankName);
                        paramsMap.put("bankCard", bankCard);
                    } else {
                        paramsMap.put("id", billId);
                        paramsMap.put("invoiceTitle", groupTitle);
                        paramsMap.put("orgCode", "");
                        paramsMap.put("email", personEmail);
                        paramsMap.put("invoiceType", invoiceType);
                        paramsMap.put("orgAddress", "");
                        paramsMap.put("orgPhone", "");
                        paramsMap.put("bankName", "");
                        paramsMap.put("bankCard", "");
                    }
                    // The spinner replaces the submit label until one of the ViewModel observers
                    // restores it.
                    tvSubmit.setVisibility(View.GONE);
                    pbLoad.setVisibility(View.VISIBLE);
                    viewModel.requestOrderItemInvoice(ApiUrls.getInstance().saveInvoiceInfoUrl(getContext()), paramsMap);
                } else if (applyFlag == TYPE_REAPPLY) {
                    // 重新申请
                    if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
                        // Reapply passes billId, which submitInvoice adds as the id parameter when
                        // it is not empty.
                        submitInvoice(orderIds, invoiceType, invoiceTitle, orgCode, dataId, email, orgAddress, orgPhone, bankName, bankCard, billId);
                    } else {
                        submitInvoice(orderIds, invoiceType, groupTitle, "", dataId, personEmail, "", "", "", "", billId);
                    }
                } else {
                    // 申请
                    if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
                        // A plain apply passes an empty string in place of billId.
                        submitInvoice(orderIds, invoiceType, invoiceTitle, orgCode, dataId, email, orgAddress, orgPhone, bankName, bankCard, "");
                    } else {
                        submitInvoice(orderIds, invoiceType, groupTitle, "", dataId, personEmail, "", "", "", "", "");
                    }
                }
            }
        }

        // Tracks every click that gets past the double-click guard, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Values of invoiceType, also sent to the server as invoiceType and compared with
     * InvoiceBean.getInvoiceType().
     */
    public static final int INVOICE_TYPE_ORGANIZATION = 1; // 单位
    public static final int INVOICE_TYPE_PERSONAL     = 0; // 个人
    /**
     * Created in initViews; submitInvoice adds the u-token header to it before each post.
     */
    public AsyncHttpClient httpClient;

    public String orderIds;
    public String dataId;
    /**
     * Organization draft: invoiceTitle through bankCard are filled from the bean, the edit texts
     * or a type switch, and sent when invoiceType is ORGANIZATION.
     */
    public String invoiceTitle;
    public String orgCode;
    public String email;
    public String orgAddress = "";
    public String orgPhone = "";
    public String bankName = "";
    public String bankCard = "";
    /**
     * Id of the invoice being reapplied or modified; it comes from the bean in
     * fillFromInvoiceBean, or from the arguments in the apply branch.
     */
    public String billId;
    public int    applyFlag = TYPE_APPLY;

    /**
     * Defaults to organization; a bean can change it in onCreate before initViews builds the
     * screen.
     */
    public int invoiceType = INVOICE_TYPE_ORGANIZATION;
    /**
     * List position from the arguments, passed to dialogCallback after a successful apply or
     * reapply.
     */
    public int    position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with CustomDlg drops the default dialog frame; setStyle has to run here,
        // before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.CustomDlg);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing billApplyFlag defaults to 1, which is how newInstanceWithData instances
            // land in the apply branch.
            applyFlag = bundle.getInt("billApplyFlag", 1);
            if (applyFlag == 1) {
                orderIds = bundle.getString("orderIds");
                dataId = bundle.getString("dataID");
                position = bundle.getInt("position");
                billId = bundle.getString("billId");
                // fillFromInvoiceBean runs after the plain arguments are read, so a bean's id
                // overrides billId; its non-empty dataIds and orderIds then override the argument
                // values too.
                invoiceBean = bundle.getParcelable("invoiceBean");
                fillFromInvoiceBean();
                if (invoiceBean != null) {
                    String invoiceBeanDataId = invoiceBean.getDataIds();
                    if (!CommonUtils.isEmpty(invoiceBeanDataId)) {
                        dataId = invoiceBeanDataId;
                    }
                    String invoiceBeanOrderId = invoiceBean.getOrderIds();
                    if (!CommonUtils.isEmpty(invoiceBeanOrderId)) {
                        orderIds = invoiceBeanOrderId;
                    }
                }
            } else if (applyFlag == 2 || applyFlag == 3) {
                // Reapply and modify read only the bean; billId and the drafts all come from it.
                invoiceBean = bundle.getParcelable("invoiceBean");
                fillFromInvoiceBean(); // 重新申请或修改发票
            }
        }
    }

    public SaveInvoiceInfoViewModel viewModel;
    public Map<String, String> submitParams;
    /**
     * Bean from the arguments, kept as a field so fillFromInvoiceBean can read it.
     */
    public InvoiceDescResponseBean.DataBean.InvoiceBean invoiceBean;

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Posts an apply or reapply to addMemInvoiceUrl. The values arrive already chosen by onClick,
     * with empty strings for the organization fields on personal invoices.
     */
    private void submitInvoice(
            String orderIds, int invoiceType,
            String invoiceTitle, String orgCode,
            String dataId, String email,
            String orgAddress, String orgPhone,
            String bankName, String bankCard,
            String billId) {
        tvSubmit.setVisibility(View.GONE);
        pbLoad.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        // orderIds and id are sent only when non-empty; every other key is always sent, empty or
        // not.
        if (!CommonUtils.isEmpty(orderIds)) {
            params.put("orderIds", orderIds);
        }
        params.put("invoiceType", invoiceType);
        params.put("invoiceTitle", invoiceTitle);
        params.put("orgCode", orgCode);
        params.put("dataId", dataId);
        params.put("email", email);
        params.put("orgAddress", orgAddress);
        params.put("orgPhone", orgPhone);
        params.put("bankName", bankName);
        params.put("bankCard", bankCard);
        if (!CommonUtils.isEmpty(billId)) {
            params.put("id", billId);
        }
        // The header is added to the shared client right before each post, carrying the current
        // user token.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(getActivity()));
        httpClient.post(ApiUrls.getInstance().addMemInvoiceUrl(getActivity()), params, new ResponseHandler() {
            @Override
            public void handleSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the dialog is gone; without isAdded, getActivity()
                // could be null and the toasts below would fail.
                if (!isAdded()) return;

                try {
                    tvSubmit.setVisibility(View.VISIBLE);
                    pbLoad.setVisibility(View.GONE);
                    // A null body or malformed JSON throws here and is caught below as an apply
                    // fault. The local AddInvoiceBean hides the invoiceBean field within this
                    // handler.
                    String response = new String(responseBody);
                    AddInvoiceBean invoiceBean = new Gson().fromJson(response, AddInvoiceBean.class);
                    if (invoiceBean.isSuccess()) {
                        AddInvoiceBean.DataBean dataBean = invoiceBean.getData();
                        // data.count decides the outcome. A count of 1 means applied, so the
                        // dialog closes and dialogCallback gets the position. A count of 2 shows
                        // the repeated-operation message. Anything else, or a null data object,
                        // shows the fault message and leaves the dialog open.
                        if (dataBean.getCount() == 1) {
                            CommonUtils.toggleKeyboard(etGroupName, false, getActivity());
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_success));
                            dismiss();
                            // The callback fires after dismiss, and only when one is set.
                            if (dialogCallback != null) {
                                dialogCallback.onFragmentAction(BillBottomDialog.this, position);
                            }
                        } else if (dataBean.getCount() == 2) {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.bill_no_repetitive_operation));
                        } else {
                            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_fault));
                        }
                    } else {
                        CommonUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_fault));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(getActivity(), getActivity().getString(R.string.invoice_apply_fault));
                }
            }

            @Override
            public void handleFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Same detached-fragment guard as in handleSuccess.
                if (!isAdded()) return;

                try {
                    tvSubmit.setVisibility(View.VISIBLE);
                    pbLoad.setVisibility(View.GONE);
                    // Shows the server's message only when the error body parses and reports
                    // failure. A null or unparseable body shows net_abnormal instead, and a body
                    // that reports success shows nothing.
                    String response = new String(responseBody);
                    BaseBean baseBean = new Gson().fromJson(response, BaseBean.class);
                    if (!baseBean.isSuccess()) {
                        CommonUtils.showToast(getActivity(), baseBean.getMessage());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.net_abnormal));
                }
            }
        });
    }

    private void setupDialogWindow() {
        Window window = getDialog().getWindow();
        // Transparent window background, so only the layout's own drawing is visible; gravity
        // BOTTOM with MATCH_PARENT width spans the form across the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    private void bindClickListeners() {
        // The four clickable containers all route to onClick.
        llGroup.setOnClickListener(this);
        llPerson.setOnClickListener(this);
        rlSubmit.setOnClickListener(this);
        flClose.setOnClickListener(this);
    }

    private void initViews() {
        // The category, title, tax-number and email labels are passed through toColoredSpannable
        // with "*" and color_ff3200, matching the fields validateInput requires for an
        // organization.
        tvCategory.setText(TextUtilsKt.toColoredSpannable(tvCategory.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));
        tvTitle.setText(TextUtilsKt.toColoredSpannable(tvTitle.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));
        tvTaxNum.setText(TextUtilsKt.toColoredSpannable(tvTaxNum.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));
        tvEmail.setText(TextUtilsKt.toColoredSpannable(tvEmail.getText().toString(), getResources().getColor(R.color.color_ff3200), "*"));

        tvSubmit.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.GONE);
        ivGroup.setBackgroundResource(R.drawable.checked);
        tvGroup.setTextColor(getResources().getColor(R.color.color_ff4d83ef));

        // Input filters cap lengths while the user types, matching the limits validateInput
        // checks: title 50, address 50, bank 50 and account 25. The tax number stops at 20, the
        // longest length validateInput accepts. Phone has no filter, so its 20-character limit is
        // checked only on submit.
        etGroupName.setFilters(new InputFilter[]{new MaxLengthInputFilter(getActivity(), 50, getActivity().getString(R.string.tax_title_max_50)),
                new EmojiInputFilter(getActivity())});
        etTaxNum.setFilters(new InputFilter[]{new MaxLengthInputFilter(getActivity(), 20, getActivity().getString(R.string.tax_num_max_50)), new HalfWidthFilter(getActivity()), new EmojiInputFilter(getActivity())});
        etAddress.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), new EmojiInputFilter(getActivity())});
        etEmail.setFilters(new InputFilter[]{new EmojiInputFilter(getActivity())});
        etBank.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), new EmojiInputFilter(getActivity())});
        etAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25), new EmojiInputFilter(getActivity())});

        httpClient = HttpClientManager.getInstance(getActivity()).createClient();
        // Set the type row and the visible rows from invoiceType; any value other than
        // ORGANIZATION, including one from a bean, gets the personal layout.
        if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
            ivGroup.setBackgroundResource(R.drawable.checked);
            tvGroup.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
            ivPerson.setBackgroundResource(R.drawable.choose_course);
            tvPerson.setTextColor(getResources().getColor(R.color.color_555555));
            llTax.setVisibility(View.VISIBLE);
            llAddress.setVisibility(View.VISIBLE);
            viewAddress.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            viewPhone.setVisibility(View.VISIBLE);
            llBank.setVisibility(View.VISIBLE);
            viewBank.setVisibility(View.VISIBLE);
            llAccount.setVisibility(View.VISIBLE);
        } else {
            ivGroup.setBackgroundResource(R.drawable.choose_course);
            tvGroup.setTextColor(getResources().getColor(R.color.color_555555));
            ivPerson.setBackgroundResource(R.drawable.checked);
            tvPerson.setTextColor(getResources().getColor(R.color.color_ff4d83ef));
            llTax.setVisibility(View.GONE);
            llAddress.setVisibility(View.GONE);
            viewAddress.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            viewPhone.setVisibility(View.GONE);
            llBank.setVisibility(View.GONE);
            viewBank.setVisibility(View.GONE);
            llAccount.setVisibility(View.GONE);
        }

        // Fill the edit texts from the draft of the chosen type.
        restoreInputs();

        // Modify shows tvTips and the label "修改"; apply and reapply hide tvTips and show "确定" with
        // the bottom tips.
        if (applyFlag == TYPE_MODIFY) {
            tvTips.setVisibility(View.VISIBLE);
            tvSubmit.setText("修改");
            tvBottomTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.GONE);
            tvSubmit.setText("确定");
            tvBottomTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the current type's draft into the edit texts, turning empty or null values into "".
     * For a personal invoice only the title and email come from the draft; the other five fields
     * are blanked.
     */
    private void restoreInputs() {
        if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
            if (CommonUtils.isEmpty(invoiceTitle)) {
                etGroupName.setText("");
            } else {
                etGroupName.setText(invoiceTitle);
            }
            if (CommonUtils.isEmpty(orgCode)) {
                etTaxNum.setText("");
            } else {
                etTaxNum.setText(orgCode);
            }
            if (CommonUtils.isEmpty(email)) {
                etEmail.setText("");
            } else {
                etEmail.setText(email);
            }
            if (CommonUtils.isEmpty(orgAddress)) {
                etAddress.setText("");
            } else {
                etAddress.setText(orgAddress);
            }
            if (CommonUtils.isEmpty(orgPhone)) {
                etPhone.setText("");
            } else {
                etPhone.setText(orgPhone);
            }
            if (CommonUtils.isEmpty(bankName)) {
                etBank.setText("");
            } else {
                etBank.setText(bankName);
            }
            if (CommonUtils.isEmpty(bankCard)) {
                etAccount.setText("");
            } else {
                etAccount.setText(bankCard);
            }
        } else {
            if (CommonUtils.isEmpty(groupTitle)) {
                etGroupName.setText("");
            } else {
                etGroupName.setText(groupTitle);
            }
            if (CommonUtils.isEmpty(personEmail)) {
                etEmail.setText("");
            } else {
                etEmail.setText(personEmail);
            }
            etTaxNum.setText("");
            etAddress.setText("");
            etPhone.setText("");
            etBank.setText("");
            etAccount.setText("");
        }
    }

    /**
     * Copies the id and type from the bean and fills only the draft of that type, leaving the
     * other draft as it was; any type other than 1 fills the personal draft.
     */
    private void fillFromInvoiceBean() {
        if (invoiceBean != null) {
            billId = invoiceBean.getId();
            invoiceType = invoiceBean.getInvoiceType();

            if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
                invoiceTitle = invoiceBean.getInvoiceTitle();
                bankCard = invoiceBean.getBankCard();
                bankName = invoiceBean.getBankName();
                email = invoiceBean.getEmail();
                orgPhone = invoiceBean.getOrgPhone();
                orgAddress = invoiceBean.getOrgAddress();
                orgCode = invoiceBean.getOrgCode();
            } else {
                groupTitle = invoiceBean.getInvoiceTitle();
                personEmail = invoiceBean.getEmail();
            }
        }
    }

    /**
     * Checks the current type's draft in order and stops at the first failure with a single toast;
     * returns true only when every check passes. A type other than 0 or 1, possible from a bean,
     * is rejected first.
     */
    private boolean validateInput() {
        if (invoiceType != INVOICE_TYPE_ORGANIZATION && invoiceType != INVOICE_TYPE_PERSONAL) {
            CommonUtils.showToast(getActivity(), getActivity().getString(R.string.select_bill_type));
            return false;
        }
        if (invoiceType == INVOICE_TYPE_ORGANIZATION) {
            if (CommonUtils.isEmpty(invoiceTitle)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (invoiceTitle.length() > 50) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (CommonUtils.isEmpty(orgCode)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_tax_num));
                return false;
            }
            // The tax number must be 15, 17, 18 or 20 characters long before isTaxNumValid looks
            // at its content; for example, a 16-character code fails here with
            // input_right_tax_num.
            if (orgCode.length() != 15 && orgCode.length() != 17 && orgCode.length() != 18 && orgCode.length() != 20) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_tax_num));
                return false;
            }
            if (!CommonUtils.isTaxNumValid(orgCode)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_tax_num));
                return false;
            }
            if (CommonUtils.isEmpty(email)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_email));
                return false;
            }
            if (!CommonUtils.isEmail(email)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_email));
                return false;
            }
            // The four optional organization fields are checked only for length, and only when
            // filled.
            if (!CommonUtils.isEmpty(orgAddress) && orgAddress.length() > 50) {
                CommonUtils.showToast(getActivity(), "详细地址最多50字");
                return false;
            }
            if (!CommonUtils.isEmpty(orgPhone) && orgPhone.length() > 20) {
                CommonUtils.showToast(getActivity(), "单位电话不可输入空格和特殊字符，最多20字");
                return false;
            }
            if (!CommonUtils.isEmpty(bankName) && bankName.length() > 50) {
                CommonUtils.showToast(getActivity(), "开户银行最多50字");
                return false;
            }
            if (!CommonUtils.isEmpty(bankCard) && bankCard.length() > 25) {
                CommonUtils.showToast(getActivity(), "银行账号最多25字");
                return false;
            }
        } else {
            // Personal invoices require just a title of at most 50 characters and a valid email.
            if (CommonUtils.isEmpty(groupTitle)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (groupTitle.length() > 50) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_invoice_title));
                return false;
            }
            if (CommonUtils.isEmpty(personEmail)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_email));
                return false;
            }
            if (!CommonUtils.isEmail(personEmail)) {
                CommonUtils.showToast(getActivity(), getActivity().getString(R.string.input_right_email));
                return false;
            }
        }
        return true;
    }

    /**
     * Views bound by id with ButterKnife; they are used from onActivityCreated on, so binding has
     * to be done before that.
     */
    @BindView(R.id.ll_person)
    public LinearLayout llPerson;
    @BindView(R.id.rl_submit)
    public RelativeLayout rlSubmit;

    @BindView(R.id.fl_close)
    public FrameLayout flClose;
    @BindView(R.id.ll_tax)
    public LinearLayout llTax;
    @BindView(R.id.ll_address)
    public LinearLayout llAddress;
    @BindView(R.id.ll_phone)
    public LinearLayout llPhone;
    @BindView(R.id.ll_bank)
    public LinearLayout llBank;
    @BindView(R.id.ll_account)
    public LinearLayout llAccount;
    @BindView(R.id.iv_person)
    public ImageView    ivPerson;
    @BindView(R.id.tv_person)
    public TextView     tvPerson;


    @BindView(R.id.iv_group)
    public ImageView ivGroup;
    @BindView(R.id.tv_group)
    public TextView  tvGroup;
    @BindView(R.id.ll_group)
    public LinearLayout llGroup;
    @BindView(R.id.tv_submit)
    public TextView     tvSubmit;
    @BindView(R.id.llSubmit)
    public LinearLayout llSubmit;

    @BindView(R.id.pb_load)
    public CircularProgressBar pbLoad;
    @BindView(R.id.viewAddress)
    public View                viewAddress;
    @BindView(R.id.viewPhone)
    public View                viewPhone;
    @BindView(R.id.tvBottomTips)
    public TextView            tvBottomTips;
    @BindView(R.id.tv_tax_num)
    public TextView            tvTaxNum;
    @BindView(R.id.tv_email)
    public TextView            tvEmail;
    @BindView(R.id.iv_close)
    public ImageView           ivClose;
    @BindView(R.id.tv_category)
    public TextView            tvCategory;
    @BindView(R.id.et_group_name)
    public EditText            etGroupName;
    @BindView(R.id.et_tax_num)
    public EditText            etTaxNum;
    @BindView(R.id.et_email)
    public EditText            etEmail;
    @BindView(R.id.et_address)
    public EditText            etAddress;
    @BindView(R.id.et_phone)
    public EditText            etPhone;
    @BindView(R.id.et_bank)
    public EditText            etBank;
    @BindView(R.id.et_account)
    public EditText            etAccount;
    @BindView(R.id.tv_title)
    public TextView            tvTitle;
    @BindView(R.id.tvTips)
    public TextView            tvTips;
    @BindView(R.id.viewBank)
    public View                viewBank;
}
