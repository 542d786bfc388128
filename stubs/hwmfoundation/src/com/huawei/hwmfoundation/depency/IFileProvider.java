package com.huawei.hwmfoundation.depency;

import android.content.Context;
import android.net.Uri;
import java.io.File;

/**
 * Stand-in for the meeting SDK foundation library's IFileProvider (package com.huawei.hwmfoundation.depency,
 * which the tree does not hold): hands out content URIs for the app's files.
 */
public interface IFileProvider {
    Uri getUriForFile(Context context, String authority, File file);
}
