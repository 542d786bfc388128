/*
 * Inflates one grid cell's layout and holds its two renderers, a GSVideoViewEx and a
 * GSAudoDecodeViewEx, plus the local-label container. A stored boolean preference decides which
 * renderer getActiveView returns, so frames go to that view. resetRender and switchView clear the
 * renderer they affect and restore the placeholder picture on the video view. The root view's tag
 * holds the cell's user ID and starts at -1.
 */
package app.videogroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.media.IVideoIndication;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSVideoViewEx;
import com.live.genseelib.R;

import app.live.videolist.MedalPraiseHolder;
import app.webcast.WebcastPrefs;

/**
 * 封装每个格子内部承载的播放控件与本地标签。
 * 该视图持有一对 {@code gl_smallclass_videos_group} 布局中的组件。
 */
@SuppressLint("WrongConstant")
public class VideoSlotView {
    /** 每个格子加载的布局。 */
    private View rootView;
    /** 默认渲染器。 */
    private GSVideoViewEx videoView;
    /** 备用渲染器，用于解码流渲染。 */
    private GSAudoDecodeViewEx decodeView;
    /** 格子关联的 holder。 */
    private MedalPraiseHolder renderer;
    /** 承载“本地”标签或操作条的容器。 */
    private RelativeLayout localLayout;

    public VideoSlotView(Context context) {
        // Inflated with a null parent, so the view is not attached anywhere; the caller adds
        // getRootView to a container.
        rootView = LayoutInflater.from(context).inflate(R.layout.gl_smallclass_videos_group, null);

        videoView = (GSVideoViewEx) rootView.findViewById(R.id.videoViewEx);
        videoView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
        videoView.setDefColor(context.getResources().getColor(R.color.gl_pad_multi_video_color_default));
        // The placeholder is drawn at once so an empty cell shows an image before any frame
        // arrives.
        Bitmap initialBitmap = BitmapFactory.decodeResource(this.rootView.getContext().getResources(), R.drawable.ic_pad_no_video_def);
        videoView.renderDrawble(initialBitmap, false);

        decodeView = (GSAudoDecodeViewEx) rootView.findViewById(R.id.decodeViewEx);
        decodeView.setRenderMode(IVideoIndication.RenderMode.RM_FILL_CENTER_CROP);
        // The decode view gets its own placeholder through setDefaultImgDrawable, so renderDefault
        // alone restores it later.
        decodeView.setDefaultImgDrawable(context.getResources().getColor(R.color.gl_pad_multi_video_color_default), R.drawable.ic_pad_no_video,
                ImageView.ScaleType.CENTER_INSIDE);

        localLayout = (RelativeLayout) rootView.findViewById(R.id.rlLocal);
        // -1 marks a cell with no user, matching VideoSlot's default ID.
        rootView.setTag(-1);
    }

    public GSAudoDecodeViewEx getDecodeView() {
        return decodeView;
    }

    public MedalPraiseHolder getRenderer() {
        return renderer;
    }

    public RelativeLayout getLocalLayout() {
        return localLayout;
    }

    /** 根据配置返回当前应该渲染图片的 View。 */
    public IVideoIndication getActiveView() {
        // The preference is read on each call, so changing it redirects later frames without
        // rebuilding the view; it is independent of which view switchView made visible.
        if (WebcastPrefs.getInstance().getBoolean("glive.pub.video.decode.type")) {
            return decodeView;
        }
        return videoView;
    }

    public View getRootView() {
        return rootView;
    }

    /** 清空图片，恢复默认画面。 */
    public void resetRender() {
        // The video view needs the placeholder bitmap redrawn after renderDefault, while the
        // decode view falls back to the image set in the constructor.
        if (getActiveView() instanceof GSVideoViewEx) {
            videoView.renderDefault();
            Bitmap bitmap = BitmapFactory.decodeResource(rootView.getContext().getResources(), R.drawable.ic_pad_no_video_def);
            videoView.renderDrawble(bitmap, false);
        } else {
            decodeView.renderDefault();
        }
    }

    /** 根据参数切换可见的视频视图，并清空之前渲染的图片。 */
    public void switchView(boolean decodable) {
        // Each renderer is cleared and its visibility changed only when its state differs, so
        // calling again with the same flag does nothing.
        if (decodable) {
            if (videoView.getVisibility() != View.GONE) {
                videoView.renderDefault();
                videoView.setVisibility(View.GONE);
            }
            if (decodeView.getVisibility() != View.VISIBLE) {
                decodeView.renderDefault();
                decodeView.setVisibility(View.VISIBLE);
            }
        } else {
            if (decodeView.getVisibility() != View.GONE) {
                decodeView.renderDefault();
                decodeView.setVisibility(View.GONE);
            }
            if (videoView.getVisibility() != View.VISIBLE) {
                videoView.renderDefault();
                videoView.setVisibility(View.VISIBLE);
                // Showing the video view again also redraws the placeholder, as in the
                // constructor.
                Bitmap bitmap = BitmapFactory.decodeResource(rootView.getContext().getResources(), R.drawable.ic_pad_no_video_def);
                videoView.renderDrawble(bitmap, false);
            }
        }
    }

    public void setRenderer(MedalPraiseHolder renderer) {
        this.renderer = renderer;
    }

    /** 将当前用户 ID 记录到格子的 tag 上。 */
    public void setUserTag(long userId) {
        // Stores a boxed Long, while the constructor's -1 tag is a boxed Integer.
        this.rootView.setTag(userId);
    }
}
