package app.multivideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.media.IVideoIndication;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSGPUVideoView;
import com.live.genseelib.R;

import app.webcast.WebcastPrefs;

/**
 * One user's tile in the multi-video panel: the user's video (decoded in hardware or software, as
 * the decode setting says), a placeholder shown while no frame has come, the speaking level and
 * the name. The tile's view carries this holder as its tag.
 */
public class VideoItemHolder {

    public final long userId;
    public final View itemView;
    public final RelativeLayout videoLayout;
    public final GSGPUVideoView softwareView;
    public final GSAudoDecodeViewEx hardwareView;
    public final View defaultView;
    public final ProgressBar audioView;
    public final TextView nameView;

    public VideoItemHolder(Context context, long userId) {
        this.userId = userId;
        itemView = LayoutInflater.from(context).inflate(R.layout.gl_multi_video_item, null);
        itemView.setTag(this);
        videoLayout = itemView.findViewById(R.id.multi_video_layout);
        softwareView = itemView.findViewById(R.id.multi_video_soft);
        hardwareView = itemView.findViewById(R.id.multi_video_hard);
        defaultView = itemView.findViewById(R.id.multi_video_default);
        audioView = itemView.findViewById(R.id.multi_video_audio);
        nameView = itemView.findViewById(R.id.multi_video_name);
        boolean hard = WebcastPrefs.getInstance().getBoolean("glive.pub.video.decode.type");
        hardwareView.setVisibility(hard ? View.VISIBLE : View.GONE);
        softwareView.setVisibility(hard ? View.GONE : View.VISIBLE);
    }

    /** The decode view that is shown, which receives the user's frames. */
    public IVideoIndication getVideoIndication() {
        return hardwareView.getVisibility() == View.VISIBLE ? hardwareView : softwareView;
    }
}
