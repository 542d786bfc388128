/*
 * Stand-in for the CC video SDK's downloader (com.bokecc.sdk.mobile.download), which no registry
 * here serves: the app only keeps its downloaders in a map by key, so the type is all it names.
 */
package com.bokecc.sdk.mobile.download;

public class Downloader {
}
