package com.gensee.image;

/* Stand-in for the Gensee streaming SDK type IGSImageLoader, which no registry serves: the image
 * loader an app may hand to GSImageLoader. The app calls none of its members. */
public interface IGSImageLoader {
}
