package app.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zalvodex.guorentong.myapplication.Html5CurrencyActivity;
import com.zalvodex.guorentong.myapplication.R;
import com.zalvodex.guorentong.myapplication.TrainWebActivity;
import com.zalvodex.guorentong.myapplication.base.CommonBaseActivity;
import com.zalvodex.guorentong.myapplication.bean.ToDoThingParams;
import com.zalvodex.guorentong.myapplication.bean.TodoThingResponseData;
import com.zalvodex.guorentong.myapplication.bean.User;
import com.zalvodex.guorentong.myapplication.mine.notice.TodoListActivity;
import com.zalvodex.guorentong.myapplication.project.facetoface.FaceProjectDiscussDetailH5Activity;
import com.zalvodex.guorentong.myapplication.studio.StudentInfoPublishActivity;

import app.util.ApiUrls;
import app.util.JsonUtils;

import app.comment.EnrollmentHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.photo.PopupDialog2;

/**
 * 待办通知pop
 */
public final class TodoNoticePopup extends PopupDialog2 {
    /**
     * The one shared popup. It is volatile so the double-checked creation in obtain sees a fully
     * built object. It keeps the Activity it was created with until clearInstance resets it.
     */
    @SuppressLint("StaticFieldLeak")
    @Nullable
    public static volatile TodoNoticePopup instance;
    @NotNull
    public static final Companion companion = new Companion();
    /**
     * Set by bind from the notice's hyperlink JSON. Every click branch null-checks it before use.
     */
    @Nullable
    public ToDoThingParams params;
    /**
     * The last notice passed to bind. It supplies the id that is marked read and the urlName code
     * that picks the target screen.
     */
    @Nullable
    public TodoThingResponseData todoData;

    public TodoNoticePopup(@NotNull Activity activity) {
        super(activity);
    }

    public static final TodoNoticePopup getInstance() {
        return instance;
    }

    public static final void setInstance(TodoNoticePopup instance) {
        TodoNoticePopup.instance = instance;
    }

    @Override
    @NotNull
    public View createContentView() {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.pop_window_notify, null, false);
        return view;
    }

    @Override
    public void onContentViewReady(@NotNull View contentView) {
        setBackgroundAlpha(1.0F);
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        TextView noticeView = (TextView) contentView.findViewById(R.id.tvNotice);
        // Both listeners pass the outer popup explicitly to static handlers that take it as their
        // first argument.
        noticeView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onNoticeClick(TodoNoticePopup.this, it);
            }
        }));
        ((ImageView) contentView.findViewById(R.id.ivMore)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                onMoreClick(TodoNoticePopup.this, it);
            }
        }));
    }

    /**
     * Dismisses first, then marks the notice read, then navigates by urlName. The read mark
     * happens even when the code is unknown or the required ids are missing, in which case no
     * screen opens.
     */
    @SensorsDataInstrumented
    public static final void onNoticeClick(TodoNoticePopup this$0, View it) {
        this$0.dismiss();
        TodoThingResponseData data = this$0.todoData;
        String id;
        if(data != null) id = data.getId();
        else id = null;
        if(id != null) EnrollmentHelper.markMessageRead(this$0.getActivity(), id);
        data = this$0.todoData;
        String urlName;
        if(data != null) urlName = data.getUrlName();
        else urlName = null;
        // A null check is needed because switching on a null String throws NullPointerException.
        if(urlName != null) switch (urlName) {
            case "0":
            case "1":
            case "2":
            case "3":
            // Codes 0 to 4 open the face project entry with 1 as the final argument. All three ids
            // must be present or nothing opens.
            case "4": {
                ToDoThingParams params = this$0.params;
                if(params != null && params.getTccProjectId() != null && params.getSelId() != null
                        && params.getProjectId() != null) {
                    EnrollmentHelper.checkFaceProjectEntry((CommonBaseActivity) this$0.getActivity(),
                            params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 1);
                }
                break;
            }
            case "5":
            case "7":
            case "8":
            // Codes 5, 7, 8 and 9 follow the same path as 0 to 4 but pass 3 as the final argument.
            case "9": {
                ToDoThingParams params = this$0.params;
                if(params != null && params.getTccProjectId() != null && params.getSelId() != null
                        && params.getProjectId() != null) {
                    EnrollmentHelper.checkFaceProjectEntry((CommonBaseActivity) this$0.getActivity(),
                            params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 3);
                }
                break;
            }
            // Code 6 picks the route by projectType. Only the value 1 uses the face project entry,
            // which needs all three ids and a CommonBaseActivity. Null or any other value enters
            // the project by tccProjectId, so projectType 2 with tccProjectId "a" calls
            // enterProject(activity, "a").
            case "6": {
                ToDoThingParams params = this$0.params;
                String projectId;
                if(params != null) {
                    projectId = params.getProjectId();
                } else {
                    projectId = null;
                }
                Integer projectType;
                if(params != null) {
                    projectType = params.getProjectType();
                } else {
                    projectType = null;
                }
                String tccProjectId;
                if(params != null) {
                    tccProjectId = params.getTccProjectId();
                } else {
                    tccProjectId = null;
                }
                String selId;
                if(params != null) {
                    selId = params.getSelId();
                } else {
                    selId = null;
                }
                if(projectType == null || projectType.intValue() != 1) {
                    if(tccProjectId != null) EnrollmentHelper.enterProject(this$0.getActivity(), tccProjectId);
                } else if(tccProjectId != null && selId != null && projectId != null
                        && this$0.getActivity() instanceof CommonBaseActivity) {
                    EnrollmentHelper.checkFaceProjectEntry((CommonBaseActivity) this$0.getActivity(),
                            tccProjectId, selId, projectId, 1, 1);
                }
                break;
            }
            // Code 13 is the face project entry with 4 as the final argument, and it also needs a
            // CommonBaseActivity.
            case "13": {
                ToDoThingParams params = this$0.params;
                if(params != null && params.getTccProjectId() != null && params.getSelId() != null
                        && params.getProjectId() != null && this$0.getActivity() instanceof CommonBaseActivity) {
                    EnrollmentHelper.checkFaceProjectEntry((CommonBaseActivity) this$0.getActivity(),
                            params.getTccProjectId(), params.getSelId(), params.getProjectId(), 1, 4);
                }
                break;
            }
            case "14": {
                ToDoThingParams params = this$0.params;
                if(params != null) {
                    Integer projectType = params.getProjectType();
                    // projectType 0 selects TYPE_TWO, while null or any other value selects
                    // TYPE_ONE.
                    String pageType = projectType == null || projectType.intValue() != 0
                            ? FaceProjectDiscussDetailH5Activity.Companion.getTYPE_ONE()
                            : FaceProjectDiscussDetailH5Activity.Companion.getTYPE_TWO();
                    // Only courseId and the Activity type are checked, so a null tccProjectId is
                    // passed through.
                    if(params.getCourseId() != null && this$0.getActivity() instanceof CommonBaseActivity) {
                        FaceProjectDiscussDetailH5Activity.Companion.start(this$0.getActivity(), params.getCourseId(),
                                params.getTccProjectId(), pageType);
                    }
                }
                break;
            }
            // Code 15 opens the same discussion page with TYPE_THREE, whatever the projectType is.
            case "15": {
                ToDoThingParams params = this$0.params;
                if(params != null && params.getCourseId() != null
                        && this$0.getActivity() instanceof CommonBaseActivity) {
                    FaceProjectDiscussDetailH5Activity.Companion.start(this$0.getActivity(), params.getCourseId(),
                            params.getTccProjectId(), FaceProjectDiscussDetailH5Activity.Companion.getTYPE_THREE());
                }
                break;
            }
            case "20":
            case "21":
            case "22": {
                // questionnaire: opened in the H5 page or in the training web page depending on the scope type
                ToDoThingParams params = this$0.params;
                if(params != null) {
                    // Both calls cast the Activity to CommonBaseActivity to read the stored user
                    // id and real name.
                    String userId = User.getInstance().getId((CommonBaseActivity) this$0.getActivity());
                    String realName = User.getInstance().getSpRealName((CommonBaseActivity) this$0.getActivity());
                    String selId = params.getSelId();
                    if(selId == null) {
                        selId = "";
                    }
                    Integer mode = params.getMode();
                    // selId keeps the params value, or "" when that is null, only when mode is
                    // exactly 2. A null or any other mode replaces it with "2", so mode 0 gives
                    // "2" and mode 2 with a null selId gives "".
                    if(mode == null || mode.intValue() != 2) {
                        selId = "2";
                    }
                    Integer origin = params.getOrigin();
                    Integer currentMode;
                    Integer scopeType;
                    String wiId;
                    // The assignments inside the condition run only while the earlier tests pass.
                    // wiId is taken only when origin is 5, mode is 0 and scopeType is 1, and
                    // otherwise questionnaireId is used.
                    if(origin != null && origin.intValue() == 5
                            && (currentMode = params.getMode()) != null && currentMode.intValue() == 0
                            && (scopeType = params.getScopeType()) != null && scopeType.intValue() == 1) {
                        wiId = params.getWiId();
                    } else {
                        wiId = params.getQuestionnaireId();
                    }
                    Integer questionScopeType = params.getScopeType();
                    // A null scopeType counts as non-zero and takes the Html5CurrencyActivity
                    // branch. Only scopeType 0 opens TrainWebActivity.
                    if(questionScopeType == null || questionScopeType.intValue() != 0) {
                        Integer type = params.getType();
                        // type 1 opens the ready-made questionnaireUrl. A null or any other type
                        // builds the URL from the ids, the user and the mode and scopeType values.
                        if(type == null || type.intValue() != 1) {
                            String url = ApiUrls.getInstance().studyQuestionUrl(this$0.getActivity(), params.getWjId(), params.getWjId(), params.getProjectId(),
                                    userId, realName, "13145854983311", selId, wiId, "", "13145854983311", "", params.getTargetSorce(), params.getMode(), params.getScopeType());
                            Html5CurrencyActivity.launchWithUrl(this$0.getActivity(), R.string.questionnaire, url);
                        } else {
                            Html5CurrencyActivity.launchWithUrl(this$0.getActivity(), R.string.questionnaire, params.getQuestionnaireUrl());
                        }
                    } else {
                        Integer type = params.getType();
                        if(type == null || type.intValue() != 1) {
                            String url = ApiUrls.getInstance().studyQuestionUrl(this$0.getActivity(), params.getWjId(), params.getWjId(), params.getProjectId(),
                                    userId, realName, "13145854983311", selId, wiId, "", "13145854983311", "", params.getTargetSorce(), params.getMode(), params.getScopeType());
                            // The title is resolved to a string here, whereas the H5 branch passes
                            // the resource id.
                            TrainWebActivity.Companion.startWithProject(this$0.getActivity(), url, this$0.getActivity().getString(R.string.questionnaire), params.getProjectId(), params.getType(),
                                    "", 0);
                        } else {
                            TrainWebActivity.Companion.startWithProject(this$0.getActivity(), params.getQuestionnaireUrl(), this$0.getActivity().getString(R.string.questionnaire),
                                    params.getProjectId(), params.getType(), "", 0);
                        }
                    }
                }
                break;
            }
            // Code 23 uses the hyperlink's own id as the publish id, not the notice id, and opens
            // only when both it and orgId are present.
            case "23": {
                ToDoThingParams params = this$0.params;
                String publishId;
                if(params != null) publishId = params.getId();
                else publishId = null;
                String orgId = null;
                ToDoThingParams orgParams = this$0.params;
                if(orgParams != null) orgId = orgParams.getOrgId();

                if(orgId != null && publishId != null)
                    StudentInfoPublishActivity.start(this$0.getActivity(), orgId, publishId);

                break;
            }
            // Code 30 enters the project by projectId, unlike code 6, which uses tccProjectId.
            case "30": {
                String projectId = null;
                ToDoThingParams params = this$0.params;
                if(params != null) projectId = params.getProjectId();
                if(projectId != null) EnrollmentHelper.enterProject(this$0.getActivity(), projectId);
                break;
            }
            // Unknown codes open nothing. The popup is already dismissed and the notice marked
            // read.
            default:
                break;
        }
        // Runs on every path, after any navigation has started.
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    @SensorsDataInstrumented
    public static final void onMoreClick(TodoNoticePopup this$0, View it) {
        this$0.dismiss();
        TodoListActivity.Companion.start(this$0.getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(it);
    }

    /**
     * Clears the shared static reference, whichever popup it is called on. The next obtain builds
     * a new popup with the Activity given then.
     */
    public final void clearInstance() {
        instance = null;
    }

    /**
     * Looks up tvNotice in the content view, so it relies on that view already existing. Calling
     * it again replaces both the notice and the parsed params.
     */
    public final void bind(@NotNull TodoThingResponseData todoThingResponseData) {
        this.todoData = todoThingResponseData;
        this.params = JsonUtils.fromJson(todoThingResponseData.getHyperlink(), ToDoThingParams.class);
        TextView noticeView = (TextView) this.getContentView().findViewById(R.id.tvNotice);
        CharSequence content = todoThingResponseData.getContent();
        // A null content shows as empty text.
        if(content == null) content = "";

        noticeView.setText(content);
    }

    /**
     * Gives access to the shared popup without callers building one themselves.
     */
    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final TodoNoticePopup obtain(@NotNull Activity activity) {
            // Double-checked creation that locks on this Companion object. The second check stops
            // two threads that both saw null from creating two popups.
            if(TodoNoticePopup.getInstance() == null)
                synchronized(this) {
                    if(TodoNoticePopup.getInstance() == null) {
                        TodoNoticePopup.setInstance(new TodoNoticePopup(activity));
                    }
                }

            // Once an instance exists, the activity argument is ignored and the existing popup is
            // returned.
            TodoNoticePopup popup = TodoNoticePopup.getInstance();
            return popup;
        }
    }
}
