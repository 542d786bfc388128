/*
 * Glide RequestBuilder subtype that adds nothing of its own; ImageRequestManager builds it in
 * as(), so its request chains keep this type.
 */
package app.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/** A request started by ImageRequestManager (what Glide's generated API calls GlideRequest). */
public class ImageRequest<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private, so only code in app.image can create one.
     */
    ImageRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
