/*
 * Receives a load's outcome: error type, success flag and Glide exception.
 */
package net.galletro;

import com.bumptech.glide.load.engine.GlideException;

public interface LoadCallback {
    void onResult(int errorType, boolean isSuccess, GlideException e);
}
