/*
 * Shows a paged list of studios fetched from the server, filtered by sort order, category and an
 * optional search keyword, with per-row open and like actions. onCreate reads the keyword from the
 * intent, then builds the header, the filter popup, the sort options, the footer and the
 * RecyclerView; onStart then loads the categories and the first page. Every reload goes through
 * refreshList, which resets pageNum to 1, or loadNextPage, which increments it, and both end in
 * loadStudios. Its success handler replaces or extends dataList and pushes it into the
 * intermediary before notifying the header/footer adapter. pageNum, totalCount, orderBy,
 * categoryId, searchKeyword and loadingMore are shared between the request builder, the scroll
 * listener and the callbacks, so any code that changes a filter must call refreshList afterwards
 * for the rows to match it.
 */
package com.zalvodex.guorentong.myapplication.studio;

import app.callback.OnItemClickListener;
import app.callback.ResponseHandler;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseLoadingActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.bean.BaseBean;
import com.zalvodex.guorentong.myapplication.bean.OpenStudioListBean;
import com.zalvodex.guorentong.myapplication.bean.RegistrationSourceBean;
import com.zalvodex.guorentong.myapplication.bean.SearchListBean;
import com.zalvodex.guorentong.myapplication.bean.SelectiveCategory;
import com.zalvodex.guorentong.myapplication.bean.StudioPraiseBean;
import com.zalvodex.guorentong.myapplication.bean.ThreeLevelLinkageBean;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.firstPage.SearchActivity;
import com.zalvodex.guorentong.myapplication.mine.account.LoginUtilsKt;
import com.zalvodex.guorentong.myapplication.widget.RecyclerViewHeaderFooterAdapter;

import app.util.ApiUrls;
import app.util.CommonUtils;
import app.util.DoubleClickGuard;
import app.util.JsonUtils;

import app.adapter4.SearchListAdapter;
import app.adapter4.SelectableAdapter;
import app.adapter4.ThreeLevelLinkagePopup;

import ui.popup.TipPopup;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class OpenStudioListActivity extends BaseLoadingActivity implements View.OnClickListener, OnItemClickListener {

    /**
     * ButterKnife-bound views; onCreate calls every init method only after super.onCreate returns,
     * and those methods use these views.
     */
    @BindView(R.id.ll_filter)
    public LinearLayout llFilter;
    @BindView(R.id.tv_filter)
    public TextView tvFilter;
    @BindView(R.id.tv_hot_studio)
    public TextView tvHotStudio;
    @BindView(R.id.tv_studio_category)
    public TextView tvStudioCategory;
    @BindView(R.id.rl_studio_category)
    public RelativeLayout rlStudioCategory;
    @BindView(R.id.tv_result)
    public TextView tvResult;
    @BindView(R.id.rv_studio)
    public RecyclerView rvStudio;
    @BindView(R.id.ll_main_header)
    public LinearLayout llMainHeader;

    /**
     * Sent as pageSize on every list request; the scroll listener compares totalCount with the
     * rows loaded so far to decide whether another page exists.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Replaced from the "searchTitle" extra in onCreate, onNewIntent and onActivityResult. When
     * CommonUtils.isEmpty reports it empty, no insName parameter is sent and tvResult is hidden.
     */
    public String searchKeyword = "";
    public int fromTag;
    /**
     * Server-side total parsed from each list response, or 0 when the page total is empty; read by
     * the scroll listener, hasUnseenItems and updateResultText.
     */
    public int totalCount;

    /**
     * One-based page index. refreshList resets it to 1, loadNextPage raises it before the request,
     * and a failed next-page request lowers it again so the next scroll asks for the same page.
     */
    public int pageNum = 1;

    /**
     * Rows currently shown, in the same order as the adapter's content positions minus its header
     * count. A first load or pull-to-refresh swaps in the response list, a next-page load appends
     * to it, and refreshAdapter hands it to the intermediary.
     */
    public List<OpenStudioListBean.DataBean> dataList = new ArrayList<>();

    /**
     * Footer row created once in initFooterView and added to the adapter; the footer helpers
     * null-check each piece before touching it.
     */
    public View footerView;
    public TextView footerText;
    public ProgressBar footerProgress;
    public RelativeLayout footerLayout;
    /**
     * Set by the scroll listener just before loadNextPage and cleared in hideFooter, so only one
     * next-page request runs at a time.
     */
    public boolean loadingMore = false;

    public LinearLayoutManager layoutManager;
    public OpenStudioIntermediary intermediary;
    /**
     * Wraps the intermediary and adds header and footer positions around its rows, so adapter
     * positions are offset by getHeaderCount.
     */
    public RecyclerViewHeaderFooterAdapter adapter;

    /**
     * One popup serves both the sort tab and the category tab; the dataKey passed when it is shown
     * ("orderBy" or "category") tells onValueSelected which filter changed. onDestroy drops the
     * reference.
     */
    public ThreeLevelLinkagePopup filterPopup;
    /**
     * Exactly two entries whose codes "0" and "1" are parsed into orderBy when picked.
     */
    public ArrayList<SearchListBean> sortOptions;
    public List<ThreeLevelLinkageBean> linkageList = new ArrayList<>(); //二级联动视图数据

    /**
     * A new TipPopup is created for each successful like to float a "+1" under the tapped view.
     */
    public TipPopup praiseAnimator;
    /**
     * Raw category response kept after loadCategories; linkageList holds the flat list built from
     * it for the popup.
     */
    public SelectiveCategory categoryData;
    public List<SelectiveCategory.DataBean> categoryList;

    public OpenStudioListBean studioListBean;
    /**
     * A value of 0 means no filter: loadStudios only sends categoryId when it is non-zero.
     */
    public long categoryId = 0; //分类id
    public int categoryLevel;//分类层级位置

    /**
     * 默认按热门排序
     */
    public int orderBy = 0;

    /**
     * Fills the header labels, puts the search icon into the title bar's right slot, and places
     * the pull-to-refresh spinner below the header.
     */
    private void initView() {
        if (TextUtils.equals("com.zalvodex.guorentong.myapplication", "com.zalvodex.guorentong.parentsnetschool")) {
            tvHotStudio.setText("热门");
            titleView.setText("社区/学校");
            tvStudioCategory.setText("分类");
            rlStudioCategory.setVisibility(View.VISIBLE);
        } else {
            tvHotStudio.setText("热门工作室");
            titleView.setText(R.string.studio);
            tvStudioCategory.setText("工作室分类");
            rlStudioCategory.setVisibility(View.VISIBLE);
        }
        saveLayout.setVisibility(View.VISIBLE);
        rightTopText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_studio, 0, 0, 0);
        rightTopText.setText("");

        // post waits until layout has run, so getHeight returns the measured header height instead
        // of 0. With a 240 px header, the spinner starts at 240 and ends at 340.
        llMainHeader.post(new Runnable() {
            @Override
            public void run() {
                int height = llMainHeader.getHeight();
                refreshLayout.setProgressViewOffset(false, height, height + 100);
            }
        });

        // The result line appears only while a keyword search is active.
        if (!CommonUtils.isEmpty(searchKeyword)) {
            tvResult.setVisibility(View.VISIBLE);
            updateResultText();
        } else {
            tvResult.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dropdown used by both filter tabs. Only onValueSelected reacts: each choice
     * updates a filter field and reloads page 1 with the full loading overlay (type 7).
     */
    private void initFilterPopup() {
        filterPopup = ThreeLevelLinkagePopup.create(this, new ThreeLevelLinkagePopup.SelectionCallback() {
            @Override
            public void onAdapterSelected(SelectableAdapter adapter, View createdView) {

            }

            @Override
            public void onCleared() {

            }

            @Override
            public void onValueSelected(Object selectedItem, String dataKey) {
                switch (dataKey) {
                    case "orderBy":
                        SearchListBean searchListBean = (SearchListBean) selectedItem;
                        // The chosen SearchListBean code comes from initSortOptions, so "0" gives
                        // orderBy 0 and "1" gives orderBy 1; a non-numeric code would throw here.
                        orderBy = Integer.parseInt(searchListBean.code);
                        refreshList(7);
                        break;
                    case "category":
                        ThreeLevelLinkageBean threeLevelLinkageBean = (ThreeLevelLinkageBean) selectedItem;
                        // An entry with id 0 filters by its parentId instead. For example, id 0
                        // with parentId 12 sets categoryId to 12, while id 15 sets it to 15.
                        if (threeLevelLinkageBean.getId() == 0) {
                            categoryId = threeLevelLinkageBean.parentId;
                        } else {
                            categoryId = threeLevelLinkageBean.id;
                        }
                        categoryLevel = threeLevelLinkageBean.level;
                        refreshList(7);
                        //刷新页面
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onDismissed(String dataKey, boolean isOpenDialog) {

            }
        });

        filterPopup.setHighlightColorRes(R.color.white);
        filterPopup.setDismissEnabled(true);
        filterPopup.setLevel1Key("name");
        filterPopup.setLevel2Key("code");
        filterPopup.setNormalTextColorRes(R.color.gray_353535);
        filterPopup.setSelectedTextColorRes(R.color.blue_4D83EF);
        filterPopup.setNormalColorRes(R.color.white);
    }


    /**
     * Builds the two sort choices in display order, hot first and then new, with codes that
     * onValueSelected parses as integers.
     */
    private void initSortOptions() {
        sortOptions = new ArrayList<>();
        SearchListBean hot = new SearchListBean();
        hot.setName(getString(R.string.hot_studio));
        hot.setCode("0");

        SearchListBean newStudio = new SearchListBean();
        newStudio.setName(getString(R.string.new_studio));
        newStudio.setCode("1");

        if (TextUtils.equals("com.zalvodex.guorentong.myapplication", "com.zalvodex.guorentong.parentsnetschool")) {
            hot.setName("热门");
            newStudio.setName("最新");
        }

        sortOptions.add(hot);
        sortOptions.add(newStudio);
    }

    /**
     * Inflated without a parent, so the adapter places the footer; its text, progress bar and
     * container are kept for the show, hide and no-more helpers.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this)
                .inflate(R.layout.include_footer_view, null);

        footerText = footerView.findViewById(R.id.tv_foot_message);
        footerProgress = footerView.findViewById(R.id.pb_foot_loader);
        footerLayout = footerView.findViewById(R.id.footer_view);
    }

    /**
     * initFooterView must run first, because the footer is added here, and searchKeyword must
     * already be read, because the intermediary receives it.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        intermediary = new OpenStudioIntermediary(this, dataList, searchKeyword);
        rvStudio.setLayoutManager(layoutManager);

        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        adapter.addFooterView(footerView);
        rvStudio.setAdapter(adapter);

        // Each time scrolling settles, the listener either asks for the next page or, when every
        // row is loaded, switches the footer to the no-more-data text.
        rvStudio.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // itemCount counts header and content rows but not the footer, so with 1 header
                // and 10 rows (itemCount 11) a last visible position of 10 or more qualifies.
                // Paging also needs totalCount above dataList.size(), which means rows remain on
                // the server, and a non-empty list, which means the first page has arrived.
                int itemCount = adapter.getContentItemCount() + adapter.getHeaderCount();
                //如果最后停留位置的item position是最后（包含footerView）则去加载下一页
                if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisibleItemPosition >= itemCount - 1)
                        && !loadingMore && totalCount > dataList.size() && dataList.size() > 0) {
                    //有下一页走上拉加载
                    loadingMore = true;
                    loadNextPage();
                } else if (totalCount == dataList.size()) {
                    //没有下一页显示没有更多数据
                    showNoMoreData();
                }
            }
        });

        // Row taps arrive in onItemClick with an adapter position, which still includes the header
        // offset.
        intermediary.setItemClickListener(this);
        intermediary.setSupportClickListener(new OpenStudioIntermediary.OnSupportClickListener() {
            @Override
            public void onSupportClick(View view, OpenStudioListBean.DataBean bean, int position) {
                if (DoubleClickGuard.isDoubleClick()) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.fl_support:
                        // Guests are sent to login, after the studio id is recorded as the
                        // registration source.
                        if (!CommonUtils.isLoggedIn(OpenStudioListActivity.this)) {
                            openRegistration(bean.getId());
                            CommonUtils.getInstance().toLogin(OpenStudioListActivity.this);
                        } else {
                            // A like request is sent only while the row's state is 1. Both praise
                            // callbacks set the state to 0, so later taps on the same row do
                            // nothing until the list reloads.
                            if (bean.getStudentLikeState() == 1) {
                                praiseStudio(view, bean.getId(), position);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Both filter tabs share onClick, which picks the dropdown by view id.
     */
    private void bindClickListeners() {
        tvHotStudio.setOnClickListener(this);
        tvStudioCategory.setOnClickListener(this);
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Raises the page number before the request; loadStudios' failure handler lowers it again
        // for type 9.
        pageNum++;
        showLoadingFooter();
        loadStudios(9);

    }

    /**
     * Always restarts from page 1. The type decides whether a loading overlay appears and whether
     * the response replaces or extends dataList.
     */
    private void refreshList(int type) {
        pageNum = 1;
        loadStudios(type);
    }

    /**
     * Compares the number of positions on screen with every adapter position, counting header, all
     * server rows and footer. With 1 header, 1 footer and totalCount 20, seeing positions 0 to 8
     * gives 9, which is not 22, so it returns true. When everything fits on screen the counts
     * match and it returns false.
     */
    private boolean hasUnseenItems() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int visibleItemCount = lastVisibleItemPosition - firstVisibleItemPosition + 1;
        //数据从0开始，最大的位置等于总数 - 1，visibleItemPosition从0开始因此要加 1。
        return visibleItemCount != adapter.getHeaderCount() + totalCount + adapter.getFooterCount();
    }

    /**
     * The footer is made visible only when the list is longer than the screen; otherwise it stays
     * INVISIBLE but keeps its space.
     */
    private void showLoadingFooter() {
        if (footerLayout != null) {
            if (hasUnseenItems()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (footerText != null) {
            footerText.setText(R.string.loading);
        }
        if (footerProgress != null) {
            footerProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same visibility rule as showLoadingFooter, but the spinner is hidden and the no-more-data
     * text is shown.
     */
    private void showNoMoreData() {
        if (footerLayout != null) {
            if (hasUnseenItems()) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (footerProgress != null) {
            footerProgress.setVisibility(View.GONE);
        }
        if (footerText != null) {
            footerText.setText(R.string.no_more_data);
        }
    }

    /**
     * Also clears loadingMore, which lets the scroll listener request another page; list responses
     * call it on success with rows and on failure.
     */
    private void hideFooter() {
        loadingMore = false;
        if (footerLayout != null) {
            footerLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Retry from the network error view reloads page 1 with the overlay.
     */
    @Override
    public void onNetRefreshClick(View v) {
        super.onNetRefreshClick(v);
        refreshList(7);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        onBackPressed();
    }

    /**
     * The right title slot holds the search icon set in initView.
     */
    @Override
    public void onRightClick() {
        super.onRightClick();
        //搜索
        openSearch();
    }

    /**
     * Pull-to-refresh uses type 8, which shows no overlay; loadStudios' callbacks stop the
     * spinner.
     */
    @Override
    public void onRefreshData() {
        super.onRefreshData();
        refreshList(8);
    }

    /**
     * Request code 63 is the one openSearch starts SearchActivity with.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 63:
                    // The search screen may return an empty keyword, which clears the search and
                    // hides the result line before page 1 reloads.
                    searchKeyword = data.getStringExtra("searchTitle");
                    if (!CommonUtils.isEmpty(searchKeyword)) {
                        tvResult.setVisibility(View.VISIBLE);
                        updateResultText();
                    } else {
                        tvResult.setVisibility(View.GONE);
                    }
                    refreshList(7);

                    // Showing or hiding tvResult can change the header height, so the spinner
                    // offset is measured again after layout.
                    llMainHeader.post(new Runnable() {
                        @Override
                        public void run() {
                            int height = llMainHeader.getHeight();
                            refreshLayout.setProgressViewOffset(false, height, height + 100);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the "keyword / count" result line and colours the keyword. A keyword longer than 20
     * characters is cut to its first 20 plus "...", so a 25-character keyword shows 20 characters
     * followed by "...".
     */
    private void updateResultText() {
        String showTitle = "";
        if (!CommonUtils.isEmpty(searchKeyword)) {
            if (searchKeyword.length() <= 20) {
                showTitle = searchKeyword;
            } else {
                showTitle = searchKeyword.substring(0, 20) + "...";
            }
        }

        // totalCount is 0 until the first list response arrives, and loadStudios calls this method
        // again after each success.
        String allContent = String.format(getString(R.string.train_lesson_search_result_1_s_2_s), showTitle, totalCount);

        int startPos = allContent.indexOf(showTitle);
        SpannableString spannableString = new SpannableString(allContent);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_f24724)),
                startPos, startPos + showTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvResult.setText(spannableString);
    }

    /**
     * Repeated fast taps are dropped by DoubleClickGuard before the view id is checked.
     */
    @Override
    public void onClick(View v) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            // Fresh list and input views are inflated for each opening; the popup hangs under
            // llFilter with the sort tab as its anchor and reports choices under "orderBy".
            case R.id.tv_hot_studio:
                View selectListView1 = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
                View inputView1 = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);

                filterPopup.showWithAdapter(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this),
                        new SearchListAdapter(this, sortOptions), selectListView1, inputView1, llFilter, tvHotStudio,
                        "orderBy", true);
                break;
            case R.id.tv_studio_category:
                // Cached categories open at once. Otherwise they are fetched with showEmptyMessage
                // true, so the dialog opens, or an empty-list toast appears, when the reply
                // arrives.
                if (linkageList.size() > 0) {
                    showCategoryDialog();
                } else {
                    loadCategories(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the cached linkageList in the shared popup; choices come back under "category".
     */
    private void showCategoryDialog() {
        View selectListView = LayoutInflater.from(this).inflate(R.layout.pup_selectlist, null);
        View inputView = LayoutInflater.from(this).inflate(R.layout.search_param_item, null);

        filterPopup.showWithList(CommonUtils.getScreenWidth(this), CommonUtils.getScreenHeight(this), linkageList, selectListView,
                inputView, llFilter, tvStudioCategory, "category", true);
    }


    /**
     * The init calls depend on their order: initView and initRecyclerView read searchKeyword from
     * the intent, and initRecyclerView adds the footer created by initFooterView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutMode(0);
        setDetailEnabled(true);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves searchKeyword null, and fromTag defaults to -1.
            searchKeyword = intent.getStringExtra("searchTitle");
            fromTag = intent.getIntExtra("fromTag", -1);
        }

        initView();

        initFilterPopup();

        initSortOptions();

        initFooterView();

        initRecyclerView();

        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        filterPopup = null;
        super.onDestroy();
    }

    /**
     * Content and header layouts supplied to the base activity; the header holds the filter tabs
     * and the result line.
     */
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_open_studio_list;
    }


    @Override
    public int getHeadLayoutId() {
        return R.layout.activity_open_studio_list_header;
    }

    /**
     * Only the keyword and the result line change here. The rows follow the new keyword at the
     * next refreshList, for example the one in onStart.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        searchKeyword = intent.getStringExtra("searchTitle");
        fromTag = intent.getIntExtra("fromTag", -1);

        if (!CommonUtils.isEmpty(searchKeyword)) {
            tvResult.setVisibility(View.VISIBLE);
            updateResultText();
        } else {
            tvResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (DoubleClickGuard.isDoubleClick()) {
            return;
        }

        // Adapter positions include header rows, so the header count is subtracted. With 1 header,
        // position 3 maps to dataList index 2.
        OpenStudioListBean.DataBean bean = dataList.get(position - adapter.getHeaderCount());
        int type = bean.getPortalDomainType();
        // Type 0 opens the in-app detail page after a server check; type 1 opens the row's portal
        // URL in ExternalLinksActivity. Any other type is ignored.
        switch (type) {
            // 0：本站工作室，1：外部链接
            case 0:
                openStudioDetail(bean.getId());
                break;
            case 1:
                Intent intent = new Intent(this, ExternalLinksActivity.class);
                intent.putExtra("verificationUrl", bean.getPortalDomainUrl());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * @param id 工作室id
     */
    private void openStudioDetail(String id) {
        // Asks the server whether the studio can be opened, with source 0, before navigating. Only
        // a successful BaseBean starts StudioDescH5Activity with fromTag 67 and the studio id.
        showLoading2();
        // The user token header is set on the shared client before each request in this activity.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));

        String url = String.format(ApiUrls.getInstance().studioVerificationUrl(this), id);

        RequestParams params = new RequestParams();
        params.put("source", 0);

        httpClient.get(url, params, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // The response can arrive after the screen has closed, so the callback returns
                // early instead of touching views.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                try {
                    dismissLoading();
                    String json = new String(bytes);
                    BaseBean baseBean = JsonUtils.fromJson(json, BaseBean.class);
                    if (baseBean.isSuccess()) {
                        Intent intent = new Intent(OpenStudioListActivity.this, StudioDescH5Activity.class);
                        intent.putExtra("fromTag", 67);
                        intent.putExtra("studioId", id);
                        startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }

                // On a refused check the server message is shown and page 1 reloads; if the body
                // cannot be parsed, a generic network toast appears instead.
                try {
                    dismissLoading();
                    String json = new String(bytes);
                    BaseBean baseBean = JsonUtils.fromJson(json, BaseBean.class);
                    CommonUtils.showToast(OpenStudioListActivity.this, baseBean.getMessage());
                    refreshList(7);
                } catch (Exception e) {
                    CommonUtils.showToast(OpenStudioListActivity.this, "网络异常");
                }
            }
        });
    }

    /**
     * Records where a registration came from (type "2", resource type "4", source id the studio
     * id) through setRegistrationSource, right before the login screen is opened.
     */
    private void openRegistration(String id) {
        RegistrationSourceBean registrationSourceBean = new RegistrationSourceBean();
        registrationSourceBean.setRegistType("2");
        registrationSourceBean.setAppType(CommonUtils.getAppType(this));

        registrationSourceBean.setSourceId(id);
        registrationSourceBean.setResourcesType("4");

        LoginUtilsKt.setRegistrationSource(registrationSourceBean);
    }


    /**
     * Runs each time the activity becomes visible: categories refresh without opening a dialog,
     * and page 1 reloads with the overlay.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadCategories(false);
        refreshList(7);
    }

    /**
     * @param type 7-首次加载，8-下拉刷新，9-加载更多
     */
    private void loadStudios(int type) {
        // Clears any loading dialog still shown, then shows the overlay only for type 7;
        // pull-to-refresh (8) has its own spinner and next-page (9) uses the footer.
        dismissLoading();
        if (type == 7) {
            showLoading();
        }
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();

        if (!CommonUtils.isEmpty("")) {
            params.put("orgId", "");
        }
        params.put("pageNum", pageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("orderBy", orderBy);

        // Without a chosen category (0) the parameter is left out, so the server applies no
        // category filter.
        if (categoryId != 0) {
            params.put("categoryId", categoryId);
        }

        if (!CommonUtils.isEmpty(searchKeyword)) {
            params.put("insName", searchKeyword);
        }

        // A reply for a keyword that a search has since replaced is dropped: the request of the
        // new keyword fills the list.
        final String keyword = searchKeyword;
        httpClient.get(ApiUrls.getInstance().openStudioListUrl(this), params, new ResponseHandler() {

            @Override
            public void onRequestSuccess(int i, Header[] headers, byte[] bytes) {
                // Replies for a closed activity are ignored along with stale-keyword replies.
                if (isFinishing() || isDestroyed() || !TextUtils.equals(keyword, searchKeyword)) {
                    return;
                }

                try {
                    hideLoading();
                    String json = new String(bytes);
                    studioListBean = JsonUtils.fromJson(json, OpenStudioListBean.class);
                    // An empty page total yields 0; a non-numeric one throws and is swallowed by
                    // the catch below, leaving the list unchanged.
                    String totalStr = studioListBean.getPage().getTotalCount();
                    if (!CommonUtils.isEmpty(totalStr)) {
                        totalCount = Integer.parseInt(totalStr);
                    } else {
                        totalCount = 0;
                    }
                    updateResultText();
                    stopRefreshing();

                    List<OpenStudioListBean.DataBean> tempList = studioListBean.getData();
                    // An empty page shows the error view and leaves dataList and the adapter as
                    // they were.
                    if (tempList == null || tempList.size() == 0) {
                        OpenStudioListActivity.this.showErrorView();
                    } else {
                        hideFooter();
                        if (dataList != null) {
                            // First loads and pull-to-refresh replace the list object itself,
                            // which is why refreshAdapter passes it to the intermediary again; a
                            // next page appends, so after pages 1 and 2 dataList holds 20 rows.
                            if (type == 8 || type == 7 || type == 10) {
                                dataList = tempList;
                            } else {
                                dataList.addAll(tempList);
                            }
                        }
                        refreshAdapter();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Only a pull-to-refresh left its spinner running, so only type 8 stops it here.
                if (type == 8) {
                    stopRefreshing();
                }
                // Undoes loadNextPage's increment so the same page is requested on the next
                // scroll.
                if (type == 9) {
                    pageNum--;
                }
                try {
                    String json = new String(bytes);
                    BaseBean baseBean = JsonUtils.fromJson(json, BaseBean.class);
                    // A server message replaces the list with the empty view showing that text.
                    // Without a message, a failed next-page load only hides the footer and keeps
                    // the rows already shown, while other types show the network error view.
                    if (!CommonUtils.isEmpty(baseBean.getMessage())) {
                        showEmptyView();
                        errorTextView.setText(baseBean.getMessage());
                        saveLayout.setVisibility(View.GONE);
                    } else {
                        if (type != 9) {
                            showNetworkError();
                        }
                        hideFooter();
                    }
                } catch (Exception e) {
                    // Reached when the body is missing or not valid JSON; it handles the failure
                    // like the no-message case above.
                    if (type != 9) {
                        showNetworkError();
                    }
                    hideFooter();
                }
            }
        });
    }

    /**
     * fromTag 61 opens the search screen with no keyword active and 62 with one; its result comes
     * back in onActivityResult under request code 63.
     */
    private void openSearch() {
        Intent intent = new Intent(this, SearchActivity.class);
        if (CommonUtils.isEmpty(searchKeyword)) {
            intent.putExtra("fromTag", 61);
        } else {
            intent.putExtra("fromTag", 62);
        }
        startActivityForResult(intent, 63);
    }

    /**
     * Hands the current list and keyword to the intermediary and redraws every row.
     */
    private void refreshAdapter() {
        if (dataList != null) {
            hideLoading();
            intermediary.updateData(dataList, searchKeyword);
            adapter.notifyDataSetChanged();
        } else {
            showErrorView();
        }
    }

    /**
     * 获取分类列表
     */
    private void loadCategories(boolean showEmptyMessage) {
        // Fetches type-4 categories and flattens them into linkageList, parsing ids as longs; a
        // null parentId leaves the bean's default. showEmptyMessage is true only when the category
        // tab was tapped, and only then does the dialog open.
        RequestParams params = new RequestParams();
        params.put("platformId", "YOUR_PLATFORM_ID");
        params.put("type", 4);
        httpClient.get(ApiUrls.getInstance().teacherCategoryUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                    String json = new String(responseBody);
                    Gson gson = new Gson();
                    categoryData = gson.fromJson(json, SelectiveCategory.class);

                    categoryList = categoryData.getData();
                    // Cleared before rebuilding, because onStart runs this on every return to the
                    // screen and would otherwise duplicate entries.
                    linkageList.clear();
                    if (categoryList != null && categoryList.size() > 0) {
                        for (int i = 0; i < categoryList.size(); i++) {
                            SelectiveCategory.DataBean bean = categoryList.get(i);
                            ThreeLevelLinkageBean threeLevelLinkageBean = new ThreeLevelLinkageBean();
                            threeLevelLinkageBean.id = Long.parseLong(bean.getId());
                            threeLevelLinkageBean.name = bean.getName();
                            if (bean.getParentId() != null) {
                                threeLevelLinkageBean.parentId = Long.parseLong(bean.getParentId());
                            }
                            linkageList.add(threeLevelLinkageBean);
                        }
                        // The empty-list toast in the else branch below is shown whatever
                        // showEmptyMessage is, including on the silent load from onStart.
                        if (showEmptyMessage) {
                            if (linkageList.size() > 0) {
                                showCategoryDialog();
                            } else {
                                CommonUtils.showToast(OpenStudioListActivity.this, getString(R.string.studio_category_empty));
                            }
                        }
                    } else {
                        CommonUtils.showToast(OpenStudioListActivity.this, getString(R.string.studio_category_empty));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // Every failed category load shows a toast, including the silent one from
                    // onStart.
                    CommonUtils.showToast(OpenStudioListActivity.this, "网络异常");
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * 点赞
     */
    private void praiseStudio(View view, String orgId, int index) {
        // Sends a like for the studio (orgId). On success it floats "+1" under the tapped view,
        // stores the server's new count in the row, sets its like state to 0 and redraws only that
        // position.
        httpClient.addHeader("u-token", User.getInstance().getUserToken(this));
        RequestParams params = new RequestParams();
        params.put("orgId", orgId);
        httpClient.get(ApiUrls.getInstance().thumbsUpUrl(this), params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                try {
                    String json = new String(responseBody);
                    StudioPraiseBean studioPraiseBean = JsonUtils.fromJson(json, StudioPraiseBean.class);
                    if (studioPraiseBean.isSuccess()) {
                        // The displayed count comes from the server reply rather than being
                        // computed locally.
                        int praiseCount = studioPraiseBean.getData().getSize();
                        praiseAnimator = new TipPopup(OpenStudioListActivity.this);
                        praiseAnimator.showText("+1", getResources().getColor(R.color.color_3e7efe), (int) getResources().getDimension(R.dimen.dp_20));
                        praiseAnimator.showBelow(view);
                        if (dataList != null) {
                            dataList.get(index).setStudentLikeState(0);
                            dataList.get(index).setPraiseNum(praiseCount);
                        }
                        intermediary.updateData(dataList, searchKeyword);
                        adapter.notifyItemChanged(index);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Failure still sets the row's like state to 0 and redraws the whole list, so that
                // row accepts no more like taps until the list reloads.
                try {
                    String json = new String(responseBody);
                    if (dataList != null) {
                        intermediary.clearData();
                        dataList.get(index).setStudentLikeState(0);
                    }
                    refreshAdapter();
                } catch (Exception e) {

                }
            }
        });
    }
}
