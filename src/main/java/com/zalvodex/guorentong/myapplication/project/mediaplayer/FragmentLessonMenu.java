/*
 * Shows a course's lesson catalog as a vertical list and turns a tap on an item into video
 * playback or a document view. The arguments choose one of three request modes keyed by
 * openClassTag. loadLessons fetches a flat list over HTTP, rebuilds it as a tree of up to three
 * levels, flattens that in display order and hands it to LessonMenuAdapter. A video tap goes
 * through startPlayback and notifyLessonSelected, which packs the item into a CourseCatalogObject
 * for the host's CatalogCallback. The list lives in the static displayedLessons, and EventBus
 * messages patch its progress in place.
 */
package com.zalvodex.guorentong.myapplication.project.mediaplayer;

import utils.ClickGuard;
import utils.CommonUtils;
import utils.ApiUrls;
import utils.JsonUtil;
import utils.LogUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalvodex.guorentong.myapplication.BaseFragment;
import com.zalvodex.guorentong.myapplication.MyApplication;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.annotation.BindEventBus;
import com.zalvodex.guorentong.myapplication.bean.CourseCatalogObject;
import com.zalvodex.guorentong.myapplication.bean.EventMessage;
import com.zalvodex.guorentong.myapplication.bean.LessonMenuBean;
import com.zalvodex.guorentong.myapplication.bean.RequiredElectiveCourse;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.bean.VideoProgressChangeBean;
import com.zalvodex.guorentong.myapplication.mine.SettingActivity;
import com.zalvodex.guorentong.myapplication.openLesson.OpenCourseMediaPlayerActivity;
import com.zalvodex.guorentong.myapplication.openLesson.PDFLookUpActivity;
import com.zalvodex.guorentong.myapplication.widget.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.HttpClientManager;
import org.apache.http.Header;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import http.ResponseHandler;

@BindEventBus
public class FragmentLessonMenu extends BaseFragment implements View.OnClickListener {
    /**
     * Recomputed on every successful load: true only when some item has coursewareType 0 and type
     * "3". When it is false and openClassTag is not 13, a toast is shown.
     */
    public boolean hasPlayableVideo = false; // 标志变量，用于判断是否有可播放课件
    public String courseId = "";
    public String segmentId = "";
    public LinearLayoutManager layoutManager;
    public LessonMenuAdapter lessonAdapter;
    public RecyclerView recyclerView;
    public CatalogCallback callback;

    public CircularProgressBar progressBar;
    public TextView emptyText;
    public Button retryButton;

    public RelativeLayout emptyContainer;
    /**
     * Static, so every instance of this fragment shares one list. The adapter is built with it, a
     * successful load points it at the sorted list, and an empty result clears it in place.
     */
    public static List<LessonMenuBean.DataBean> displayedLessons = new ArrayList<>();
    /**
     * Static as well, so it is reset to -1 each time onActivityCreated runs.
     */
    public static int lastSelectedPosition = -1;
    public AsyncHttpClient httpClient;
    /**
     * The flat list from the last response, before tree ordering; it is null until a response
     * arrives.
     */
    public  List<LessonMenuBean.DataBean> allLessons;
    /**
     * Selects the request mode: 13 and 12 load by openClassId, and any other value loads by
     * courseId and segmentId.
     */
    public int openClassTag ;
    public String openClassId;   //Optional
    /**
     * -1 means not supplied, and loadLessons then leaves the param out. In mode 13 both fields are
     * read from the arguments, where a missing key gives 0 from Bundle.getInt, not -1.
     */
    public int auditionTag = -1;
    public int studyProgressTag = -1;
    public RequiredElectiveCourse course;
    public Context context;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Result of the last tree ordering; displayedLessons is set to this same list.
     */
    public List<LessonMenuBean.DataBean> sortedLessons;
    /**
     * Implemented by the host activity to receive the chosen lesson. isLearning false always comes
     * with an empty CourseCatalogObject.
     */
    public interface CatalogCallback {
        void onCatalogSelected(CourseCatalogObject catalog, boolean isLearning);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lesson_menu;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared here because the field is static and would otherwise keep a value set by an
        // earlier instance.
        lastSelectedPosition = -1;
        context = getActivity();

        /**
         * 接收传进来的参数：
         * openClassTag
         * openClassId
         * courseId
         * segmentId
         */
        readArguments();

        // readArguments must run first, because setupList reads auditionTag and loadLessons reads
        // the ids. Views must be bound before setupList and loadLessons use them.
        findViews();
        setupList();

        loadLessons();

    }

    /**
     * Reads a different key set for each openClassTag. saveArguments writes back exactly these
     * keys, so the two must change together. getArguments() must be non-null.
     */
    private void readArguments() {
        LogUtils.d("fragmentLessonMenu", "getArgs");
        openClassTag = getArguments().getInt("openClassTag");
        if(openClassTag == 13) {
            openClassId = getArguments().getString("openClassId");
            auditionTag = getArguments().getInt("auditionTag");
            studyProgressTag = getArguments().getInt("studyProgressTag");
        }
        else if(openClassTag == 12){
            openClassId = getArguments().getString("openClassId");
        }
        else {
            courseId = getArguments().getString("courseId");
            segmentId = getArguments().getString("segmentId");
        }
    }

    /**
     * rootView comes from BaseFragment. The show and hide helpers below check most of these views
     * for null before use.
     */
    private void findViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_lesson_menu);
        progressBar = (CircularProgressBar) rootView.findViewById(R.id.pb_empty_loader);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        retryButton = (Button) rootView.findViewById(R.id.net_fresh);
        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.vg_empty_container);
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.srl_course_comment);
        // Retry taps reach onClick, which reruns loadLessons.
        retryButton.setOnClickListener(this);


    }

    private void setupList() {
        layoutManager = new LinearLayoutManager(context);
        if(recyclerView!=null) {
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            // auditionTag 1 gives the adapter mode 1; any other value, including -1, gives mode 2.
            if(auditionTag == 1)
                lessonAdapter = new LessonMenuAdapter(displayedLessons, context, 1,openClassTag);
            else
                lessonAdapter = new LessonMenuAdapter(displayedLessons, context, 2,openClassTag);
            recyclerView.setAdapter(lessonAdapter);
            lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtils.d("OpenCourseMediaPlayerActivity", "onItemClick(BaseQuickAdapter adapter, View view, int position)-----000");
                    // Returns at once when ClickGuard.isFastDoubleClick reports true, so a quick
                    // second tap cannot start the same action twice.
                    if (ClickGuard.isFastDoubleClick()) {
                        return;
                    }
                    LogUtils.d("OpenCourseMediaPlayerActivity", "onItemClick(BaseQuickAdapter adapter, View view, int position)-----001");

                    // Reads from the adapter's own data, which after a load is the sorted list, so
                    // position matches the on-screen order.
                    List<LessonMenuBean.DataBean> lessons = adapter.getData();
                    LessonMenuBean.DataBean data = ((LessonMenuBean.DataBean) lessons.get(position));

                    // coursewareType 1 takes the document branch below; every other type is
                    // handled as video.
                    if(data.getCoursewareType() != 1){
                        // In mode 13, taps on an item whose opencourseFreetime is zero or less are
                        // ignored.
                        if(openClassTag == 13 && data.getOpencourseFreetime()<=0)
                            return;
                        // In mode 13, transState "0" or "1" shows a toast and marks the item
                        // selected without starting playback.
                        if(openClassTag == 13 && data.getOpencourseFreetime()>0 &&
                                ("0".equals(data.getTransState()) || "1".equals(data.getTransState()))){
                            CommonUtils.showToast(context, "\u8f6c\u7801\u4e2d\uff0c\u8bf7\u7a0d\u540e");
                            //标志位设置
                            lessonAdapter.updateSelection(position,lessons);
                            return;
                        }

                        // Items with a null or empty duration do nothing when tapped.
                        if (data.getDuration() != null && !TextUtils.isEmpty(data.getDuration())) {
                            String ccVideoId = data.getCcVideoId();
                            String ccSiteId = data.getCcSiteId();
                            String ccKey = data.getCcKey();
                            String videoId = data.getVideoId();
                            long video_ID = 0;
                            if (videoId != null && !TextUtils.isEmpty(videoId)) {
                                video_ID = Long.valueOf(videoId).longValue();
                            }
                            String name = data.getName();
                            LogUtils.d("OpenCourseMediaPlayerActivity", "onItemClick(BaseQuickAdapter adapter, View view, int position)-----1");

                            // In modes 12 and 13 the host must be OpenCourseMediaPlayerActivity,
                            // since context is cast to it. Playback starts only when validityState
                            // is 0 and parentPublishState is 1; every other combination shows the
                            // lesson_error dialog.
                            if(openClassTag == 13 || openClassTag == 12){
                                if (((OpenCourseMediaPlayerActivity)context).validityState == 0){
                                    if (((OpenCourseMediaPlayerActivity)context).parentPublishState == 0){
                                        ((OpenCourseMediaPlayerActivity)context).
                                                showErrorDialog(((OpenCourseMediaPlayerActivity)context), R.string.lesson_error);
                                        return;
                                    }else if (((OpenCourseMediaPlayerActivity)context).parentPublishState == 1){
                                        startPlayback(position, lessons, ccVideoId);
                                        LogUtils.d("OpenCourseMediaPlayerActivity", "onItemClick(BaseQuickAdapter adapter, View view, int position)-----2");
                                    }else {
                                        ((OpenCourseMediaPlayerActivity)context).
                                                showErrorDialog(((OpenCourseMediaPlayerActivity)context), R.string.lesson_error);
                                        return;
                                    }
                                }
                                else {
                                    ((OpenCourseMediaPlayerActivity)context).
                                            showErrorDialog(((OpenCourseMediaPlayerActivity)context), R.string.lesson_error);
                                    return;
                                }
                            }else {
                                // Other modes start playback with no check of host state.
                                startPlayback(position, lessons, ccVideoId);
                                LogUtils.d("OpenCourseMediaPlayerActivity", "onItemClick(BaseQuickAdapter adapter, View view, int position)-----3");

                            }
                        }
                    }else {
                        //查看文档
                        if(openClassTag == 13)
                            return;

                        // Only transState "2" opens PDFLookUpActivity with the file URL and the
                        // document_detail title resource. Any other state, null included, shows a
                        // toast.
                        if(data.getTransState() != null && "2".equals(data.getTransState())){
                            Intent intent = new Intent(context, PDFLookUpActivity.class);
                            intent.putExtra("Events", R.string.document_detail);
                            intent.putExtra("documentUrl", data.getFileUrl());
                            startActivity(intent);
                        }else
                            CommonUtils.showToast(context, "转码中，请稍后");
                    }

                }
            });
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        }
        // Pull-to-refresh reruns loadLessons. Both response handlers stop the refresh indicator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadLessons();
            }
        });
    }
    /**
     * The third argument is the item's ccVideoId. getVideoStatus always runs, but a null or empty
     * id skips selection and the callback.
     */
    private void startPlayback(int position, List<LessonMenuBean.DataBean> lessons, String videoId) {
        User.getInstance().getVideoStatus(context);
        if(videoId != null && !videoId.equals(""))
            notifyLessonSelected(position, lessons, true);
    }

    /**
     * Shows the loading state, then sends a GET whose URL and params depend on openClassTag.
     * Results are handled in the ResponseHandler below.
     */
    private void loadLessons() {
        showLoading();

        httpClient = HttpClientManager.getInstance(getContext()).getClient();
        RequestParams params = new RequestParams();
        String url;
        // Mode 13 sends sourceType 0, plus audition and studyProgress only when they are not -1.
        if(openClassTag == 13) {
            url = ApiUrls.getInstance().getOpenClassListUrl(context, openClassId);
            params.put("sourceType", 0);
            if(auditionTag!=-1)
                params.put("audition", auditionTag);
            if(studyProgressTag!=-1)
                params.put("studyProgress", studyProgressTag);
        }
        else if(openClassTag == 12){
            // Mode 12 sends fixed values: sourceType 1, studyProgress 1 and audition 0.
            url = ApiUrls.getInstance().getOpenClassListUrl(getActivity(), openClassId);
            params.put("sourceType", 1);
            params.put("studyProgress", 1);
            params.put("audition", 0);
        }
        else{
            // Other modes append courseId to the catalog URL and pass segmentId as segId.
            url = ApiUrls.getInstance().getCourseCatalogUrl(getActivity()) + courseId;
            params.put("segId", segmentId);
        }
        // No request is sent when the URL builder returns an empty string.
        if(url.isEmpty()) return;
        httpClient.get(url,params, new ResponseHandler() {
            @Override
            public void onRequestSuccess(int statusCode, Header[] headers, byte[] response) {

                // The response can arrive after the fragment has been detached. Returning then
                // avoids touching views, resources and context.
                if(!isAdded()) return;

                // Any exception thrown while parsing or ordering ends in showLoadError.
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    String isMessage = new String(response);
                    allLessons = (List<LessonMenuBean.DataBean>) JsonUtil.parseLessonList(isMessage);
                    if(allLessons==null || allLessons.size()==0){
                        showNoContent();
                        if(openClassTag != 13)
                            CommonUtils.showToast(context,
                                    context.getString(R.string.unable_play_video));
                        // Clears the shared static list in place and gives it to the adapter, so
                        // the list shows no rows.
                        displayedLessons.clear();
                        lessonAdapter.setNewData(displayedLessons);
                        return;
                    }

                    //父节点
                    List<LessonMenuBean.DataBean> parentList = new ArrayList<>();
                    //子节点
                    List<LessonMenuBean.DataBean> childList = new ArrayList<>();
                    Map<String, List<LessonMenuBean.DataBean>> parentListMap = new HashMap<>();
                    Map<String, List<LessonMenuBean.DataBean>> childListMap = new HashMap<>();
                    hasPlayableVideo = false;
                    // A single pass flags playable videos and collects the root items, those whose
                    // parentId is "0", in response order.
                    for(LessonMenuBean.DataBean data : allLessons) {
                        if(data.getCoursewareType() == 0 && CommonUtils.isStringEqual(data.getType(), "3"))
                            hasPlayableVideo = true;
                        if(data.getParentId().equals("0")) {
                            parentList.add(data);
                        }
                    }
                    if(openClassTag != 13 && !hasPlayableVideo) {
                        CommonUtils.showToast(context,
                                context.getString(R.string.unable_play_video));
                    }
                    // For each root, gathers the items whose parentId equals the root's id and
                    // stores them keyed by that id. This costs roots times items comparisons.
                    for(int i=0; i<parentList.size(); i++) {
                        List<LessonMenuBean.DataBean> childList_daughter = new ArrayList<>();
                        for(int j=0; j<allLessons.size(); j++) {
                            if(allLessons.get(j).getParentId().equals(parentList.get(i).getId())) {
                                childList_daughter.add(allLessons.get(j));
                            }
                        }
                        parentListMap.put(parentList.get(i).getId(),
                                childList_daughter);
                    }

                    // The same step one level down: each child of each root gets its own children
                    // in childListMap, keyed by the child's id. Items nested deeper than three
                    // levels are never collected, so they never reach the sorted list.
                    for(String key:parentListMap.keySet()) {
                        for(int i=0; i<parentListMap.get(key).size(); i++) {
                            List<LessonMenuBean.DataBean> childList_daughter = new ArrayList<>();
                            for(int j=0; j<allLessons.size(); j++) {
                                if(allLessons.get(j).getParentId().equals(parentListMap.get(key).get(i).getId())) {
                                    childList_daughter.add(allLessons.get(j));
                                }
                            }
                            childListMap.put(parentListMap.get(key).get(i).getId(),
                                    childList_daughter);
                        }
                    }

                    // 按层级展开：先在每个父节点后插入其子节点，再在每个子节点后插入下一级节点
                    int parentListSize = parentList.size();
                    List<LessonMenuBean.DataBean> sortedList = new ArrayList<>();
                    sortedList.addAll(parentList);
                    // Inserts each root's children right after it. Example: roots [A, B], where A
                    // has children a1 and a2 and B has b1. [A, B] becomes [A, a1, a2, B], then [A,
                    // a1, a2, B, b1]. indexOf is needed because earlier insertions shift the later
                    // roots.
                    for(int i=0; i<parentListSize; i++){
                        List<LessonMenuBean.DataBean> son = parentListMap.get(parentList.get(i).getId());
                        if(son == null || son.size() == 0) {
                            continue;
                        }
                        //obtain the index of the parent vertex.
                        int k = sortedList.indexOf(parentList.get(i));
                        // When k is the last index, appending and inserting at k+1 give the same
                        // list; the split only picks the addAll overload.
                        if(k == sortedList.size()-1)
                            sortedList.addAll(son);
                        else
                            sortedList.addAll(k+1, son);
                    }

                    // parentList becomes a fixed snapshot of roots plus children, so the next loop
                    // walks a list that does not grow while sortedList does.
                    parentList.clear();
                    parentList.addAll(sortedList);
                    int childList_length = parentList.size();
                    // Second pass: inserts grandchildren after their parent. Continuing the
                    // example, if a1 has child x, the list becomes [A, a1, x, a2, B, b1]. Entries
                    // missing from childListMap, or empty, are skipped.
                    for(int i=0; i<childList_length; i++){
                        List<LessonMenuBean.DataBean> son = childListMap.get(parentList.get(i).getId());
                        if(son == null || son.size() == 0) {
                            continue;
                        }
                        //obtain the index of the parent vertex.
                        int k = sortedList.indexOf(parentList.get(i));
                        if(k == sortedList.size()-1)
                            sortedList.addAll(son);
                        else
                            sortedList.addAll(k+1, son);
                    }
                    sortedLessons = sortedList;
                    // displayedLessons and sortedLessons now refer to the same list object, which
                    // onEvent updates later.
                    displayedLessons = sortedLessons;
                    // Hides the loading container 300 ms later, after the adapter has the data.
                    hideEmptyLater();
                    lessonAdapter.setNewData(sortedLessons);

                } catch (Exception e) {
                    showLoadError();
                }
            }

            @Override
            public void onRequestFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable throwable) {

                if(!isAdded()) return;

                // The empty catch absorbs any exception from these view updates.
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    showLoadError();
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * callback stays null when the host does not implement CatalogCallback, and
     * notifyLessonSelected's learning branch then sends nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CatalogCallback) {
            callback = (CatalogCallback) activity;
        }
    }

    private void showEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * State for a response with no items: container shown with the no_content text and image,
     * spinner hidden.
     */
    private void showNoContent() {
        showEmptyContainer();
        showNoContentText();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
    private void showNoContentText() {
        if (emptyText != null) {
            emptyText.setText(getString(R.string.no_content_new));
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_content, 0, 0);
        }

    }
    /**
     * Loading state: retry hidden, container shown with wait_for_loading and no image, spinner
     * visible.
     */
    private void showLoading() {
        retryButton.setVisibility(View.GONE);
        showEmptyContainer();
        if (emptyText != null) {
            emptyText.setText(R.string.wait_for_loading);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if(progressBar!=null)
            progressBar.setVisibility(View.VISIBLE);
    }

    private void hideEmptyContainer() {
        if (emptyContainer != null) {
            emptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the Runnable runs on that thread
     * after 300 ms. A null emptyText ends the run without changes.
     */
    private void hideEmptyLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (emptyText == null) {
                    return;
                }
                hideEmptyContainer();
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Error state: the retry button and the offnet image are shown only when emptyText exists; the
     * spinner is hidden either way.
     */
    private void showLoadError() {
        if (emptyText != null) {
            retryButton.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_fail);
            emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.offnet, 0, 0);
        }
        if(progressBar!=null)
            progressBar.setVisibility(View.GONE);
    }
    /**
     * isLearning true marks the row selected and, for type "3" items, sends its video fields to
     * the callback. isLearning false sends an empty object.
     */
    private void notifyLessonSelected(int position, List<LessonMenuBean.DataBean> lessons, boolean isLearning) {
        if(isLearning) {
            lessonAdapter.updateSelection(position, lessons);
            String ccVideoId = lessons.get(position).getCcVideoId();
            String ccSiteId = lessons.get(position).getCcSiteId();
            String ccKey = lessons.get(position).getCcKey();
            String videoId = lessons.get(position).getVideoId();
            int freeTime = lessons.get(position).getOpencourseFreetime();
            int videoType = lessons.get(position).getVideoType();

            long video_ID = 0;
            if(videoId != null && !TextUtils.isEmpty(videoId)) {
                video_ID = Long.valueOf(videoId).longValue();
            }
            String name = lessons.get(position).getName();
            // Only type "3" items are forwarded; the same type check on coursewareType 0 items is
            // what sets hasPlayableVideo.
            if (callback != null && lessons.get(position).getType().equals("3") ) {
                CourseCatalogObject c = new CourseCatalogObject();
                c.setCCvideoID(ccVideoId);
                c.setName(name);
                c.setCcSiteId(ccSiteId);
                c.setCcKey(ccKey);
                c.setVideoId(video_ID);
                c.setFreeTime(freeTime);
                c.setVideoType(videoType);
                // Carries the item's current studyProgress, which onEvent keeps up to date from
                // progress events.
                c.setPlayProgress(lessons.get(position).getStudyProgress());
                callback.onCatalogSelected(c, isLearning);
            }
        } else {
            CourseCatalogObject c = new CourseCatalogObject();
            callback.onCatalogSelected(c, isLearning);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Writes the arguments back so that readArguments sees the same values when the view is
        // rebuilt.
        saveArguments();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveArguments();
    }
    /**
     * Only the retry button is handled; it reloads the list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.net_fresh:
                loadLessons();
                break;
            default:
                break;
        }
    }
    /**
     * Mirror of readArguments; the key set per openClassTag must match it.
     */
    private void saveArguments() {
        LogUtils.d("fragmentLessonMenu", "saveArgs");
        getArguments().putInt("openClassTag", openClassTag);
        if(openClassTag == 13) {
            getArguments().putString("openClassId",openClassId);
            getArguments().putInt("auditionTag", auditionTag);
            getArguments().putInt("studyProgressTag", studyProgressTag);
        }
        else if(openClassTag == 12){
            getArguments().putString("openClassId",openClassId);
        }
        else{
            getArguments().putString("courseId", courseId);
            getArguments().putString("segmentId", segmentId);
        }

    }
    /**
     * type 0 shows the plain mobile-data warning. Any other type also sets
     * MyApplication.showMobileNetworkTip to false before showing its message.
     */
    public void showWifiDialog(Context context, int type, int position, List<LessonMenuBean.DataBean> lessons){
        final CustomWifiDialog.Builder builder = new CustomWifiDialog.Builder(context);

        if (type == 0) {
            builder.setMessage("当前非WiFi网络，使用3G/4G网络播放运营商会收取流量费");
        } else {
            MyApplication.showMobileNetworkTip = false;
            builder.setMessage("当前非WiFi网络，您已开启“允许3G/4G网络播放视频”，是否继续播放");
        }
        final CustomWifiDialog dialog = builder.setType(type);

        builder.setListener(new CustomWifiDialog.CustomWifiDialogListener() {
            @Override
            public void onPlayOnce() {
                // Play once forwards isLearning false, so the host gets an empty
                // CourseCatalogObject. Allow always, below, forwards the full lesson.
                notifyLessonSelected(position, lessons, false);
                dialog.dismiss();
            }

            @Override
            public void onAllowAlways() {
                notifyLessonSelected(position, lessons, true);
                dialog.dismiss();
            }

            @Override
            public void onOpenSettings() {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }

        });
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Delivered on the main thread, so it can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage event) {
        // Event type 0 only asks the adapter to refresh.
        if(event.getEventType() == 0){
            if (lessonAdapter != null) {
                lessonAdapter.refresh();
            }
        }
        else if(event.getEventType() == 15){
            // Event type 15 carries a VideoProgressChangeBean. Every displayed item with a
            // matching videoId gets studyProgress (cast to int) and progress set, and its row is
            // redrawn, so duplicates of one video all update.
            VideoProgressChangeBean result = (VideoProgressChangeBean)event.getData();
            if(result == null)
                return;
            String videoId = result.getVideoId();
            if(displayedLessons != null){
                for(int j =0 ; j < displayedLessons.size(); j++){
                    LessonMenuBean.DataBean item = displayedLessons.get(j);
                    if(CommonUtils.isStringEqual(videoId, item.getVideoId())){
                        item.setStudyProgress((int)result.getStudyProgress());
                        item.setProgress(result.getProgress());
                        lessonAdapter.notifyItemChanged(j);
                    }

                }
            }
        }
    }
}
