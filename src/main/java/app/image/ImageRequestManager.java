package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's RequestManager (what Glide's generated API calls GlideRequests): every request it
 * starts is an ImageRequest. Glide hands it out from Glide.with() through the factory that
 * com.bumptech.glide.GeneratedAppGlideModuleImpl registers.
 */
public class ImageRequestManager extends RequestManager {

    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> ImageRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        return new ImageRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @Override
    public ImageRequest<Drawable> asDrawable() {
        return (ImageRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    public ImageRequest<Drawable> load(String string) {
        return (ImageRequest<Drawable>) super.load(string);
    }
}
