package publish;

import com.live.genseelib.glivesdk.config.PublishVideoQuality;
import com.live.genseelib.glivesdk.config.PublishVideoRatio;

import java.io.Serializable;

/**
 * How a publishing room sends its video: ratio, quality, soft or hard encoding, and whether the
 * camera is on. The setters chain. Serializable because GSLiveConfig travels in an intent.
 */
public class PublishVideoConfig implements Serializable {

    public PublishVideoRatio ratio = PublishVideoRatio.RATIO_16_9;
    public PublishVideoQuality quality = PublishVideoQuality.QUALITY_HIGH;
    public boolean softEncode = true;
    public boolean enabled = true;

    public PublishVideoConfig setRatio(PublishVideoRatio ratio) {
        this.ratio = ratio;
        return this;
    }

    public PublishVideoConfig setQuality(PublishVideoQuality quality) {
        this.quality = quality;
        return this;
    }

    public PublishVideoConfig setSoftEncode(boolean softEncode) {
        this.softEncode = softEncode;
        return this;
    }

    public PublishVideoConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public PublishVideoConfig enableVideo(boolean enabled) {
        return setEnabled(enabled);
    }

    public boolean isSoftEncode() {
        return softEncode;
    }

    /** The encode type the room stores: true for soft encoding. */
    public boolean getEncodeType() {
        return softEncode;
    }
}
