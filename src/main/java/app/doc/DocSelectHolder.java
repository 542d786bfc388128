/*
 * Drives a document panel in a live room: a grid of documents, a sheet for adding files, camera
 * photos or gallery images, and a delete mode for removing entries. Added files become PduDoc
 * entries with time-based ids, kept in docs and in maps keyed by that id. uploadFiles holds the
 * source file, uploadStatuses is 4 when added, 1 while uploading and 3 once matched, progresses
 * and timers drive a simulated progress ring, and doneFlags records whether a finish was
 * confirmed. uploadNextDoc sends one queued file at a time, and onDocOpened matches the returned
 * document by name and starts the next. onCreateState writes two of the maps to a Bundle, and
 * onSaveState reads them back and resumes the queue.
 */
package app.doc;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.manager.RtLiveRoom;
import app.chat.panel.BaseView;
import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.pdu.PduDoc;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.genseelib.R;
import com.live.genseelib.glivesdk.glive.BaseActivity;
import com.live.genseelib.glivesdk.glive.live.LiveAcitivity;
import com.live.genseelib.glivesdk.view.RoundProgressBar;
import json.GsonBuilderHelper;
import live.permission.CameraPermissionChecker;
import live.permission.RuntimePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Also acts as the picker page's publish listener, so the files chosen in menuHolder arrive in
 * onPublish.
 */
public class DocSelectHolder extends BaseView implements DocPickerPage.PublishListener {

    public LinearLayout tipLayout;
    public LinearLayout listLayout;

    public ImageView backView;
    public TextView publishView, selectTitle;
    public TextView cancelDeleteView, sureDeleteView;
    public GridView docGrid;
    public DocAdapter adapter;
    public LinearLayout photoLayout, otherItemLayout, pictureItemLayout;
    public LinearLayout photoItemLayout, cancelLayout;

    /**
     * Insertion-ordered map of doc id to the local file to upload. An entry stays until it is
     * deleted or matched in onDocOpened.
     */
    public Map<Integer, File> uploadFiles = new LinkedHashMap<Integer, File>();
    /**
     * An id with no entry here is treated as a room document: the grid shows no upload overlay for
     * it, and delete closes it through docClose. The code writes the values 1, 3 and 4.
     */
    public Map<Integer, Integer> uploadStatuses = new HashMap<Integer, Integer>();
    /**
     * Concurrent because each progress Timer thread writes its own id here while the UI thread
     * reads it for the ring.
     */
    public Map<Integer, Integer> progresses = new ConcurrentHashMap<Integer, Integer>();
    /**
     * At most one Timer per doc id, because setUploadStatus only schedules one when none is stored
     * and cancelTimer removes it.
     */
    public Map<Integer, Timer> timers = new ConcurrentHashMap<>();

    /**
     * Ids ticked in delete mode. Entering and leaving delete mode both clear it.
     */
    public ArrayList<Integer> selectedDocIds = new ArrayList<>();


    /**
     * Set to false when an upload starts and to true by onDocOpened or setDoneFlag. The adapter
     * and setUploadStatus unbox it for status-3 ids, so those ids need an entry.
     */
    public Map<Integer, Boolean> doneFlags = new HashMap<Integer, Boolean>();


    public static final int NET_IDLE = 0;
    public static final int NET_OK = 1;
    public static final int NET_ERROR = -1;
    /**
     * Starts idle. startUploadQueue sets NET_OK, onNetworkLost sets NET_ERROR, and only NET_ERROR
     * is ever tested.
     */
    public AtomicInteger networkState = new AtomicInteger(NET_IDLE);

    /**
     * onBindViews replaces this with a new ArrayList, so any entry added before binding is
     * dropped.
     */
    public List<PduDoc> docs = Collections.synchronizedList(new ArrayList<PduDoc>());
    /**
     * When false, uploadNextDoc returns at once. It is toggled by enableUpload and disableUpload.
     */
    public boolean needUploadDoc = true;
    /**
     * Switches item taps from opening a document to toggling its selection, and shows the tick
     * boxes.
     */
    public boolean deleteMode = false;

    public DocSelectListener selectListener;
    public DocPickerPage menuHolder;

    public DocSelectHolder(View root, Object data) {
        super(root, data);
    }

    /**
     * If the document is already in docs, it replaces that entry in place. Otherwise a supported
     * document whose name matches an entry still at status 1 takes that placeholder's slot, and
     * the placeholder's id is marked finished. Any other document is appended.
     */
    public void onDocOpened(PduDoc pduDoc) {
        boolean add = true;
        int index = docs.indexOf(pduDoc);
        if (index < 0) {
            if (isSupportedDocType(pduDoc)) {
                PduDoc uploadDoc = findUploadedDocByName(pduDoc.getDocName());
                if (uploadDoc != null) {
                    int uploadDocIndex = docs.indexOf(uploadDoc);
                    // The room now holds this file, so the placeholder's file is dropped from the
                    // upload map. From here on, status, flag and timer changes use the
                    // placeholder's id, not the incoming document's.
                    uploadFiles.remove(uploadDoc.getDocId());

                    add = false;
                    // This flag must be true before status 3 is set: the status-3 branch of
                    // setUploadStatus reads it, and only then cancels the progress timer that the
                    // status-1 step started.
                    doneFlags.put(uploadDoc.getDocId(), true);
                    setUploadStatus(uploadDoc.getDocId(), 3);
                    docs.set(uploadDocIndex, pduDoc);

                    // The matched upload is done, so the queue can move on; uploadNextDoc stops
                    // only at an entry still at status 1.
                    uploadNextDoc();
                }
            }
            if (add) {
                docs.add(pduDoc);
            }
        } else {
            docs.set(index, pduDoc);
        }
        refreshDocList();
    }

    /**
     * Returns the first entry with exactly this name that is still uploading (status 1), or null.
     * Local names have '&' removed, the same as the name sent with docRemoteOpen.
     */
    private PduDoc findUploadedDocByName(String docName) {
        for (PduDoc pduDoc : docs) {
            if (!docName.equals(pduDoc.getDocName())) {
                continue;
            }
            // This null check comes first, so the unboxing comparison below cannot throw for room
            // documents.
            if (uploadStatuses.get(pduDoc.getDocId()) == null) {
                continue;
            }
            if (uploadStatuses.get(pduDoc.getDocId()) != 1) {
                continue;
            }
            return pduDoc;
        }
        return null;
    }

    // Word, PPT, PPTX, PDF and JPG documents
    private boolean isSupportedDocType(PduDoc pduDoc) {
        // Images (type 5) count as supported here, but uploadNextDoc skips them because they are
        // opened through openDoc2.
        return pduDoc.getDocType() == 2
                || pduDoc.getDocType() == 1
                || pduDoc.getDocType() == 10
                || pduDoc.getDocType() == 7
                || pduDoc.getDocType() == 5;
    }

    /**
     * Turns uploading back on and tries the queue after a 200 ms delay, through postDelayed rather
     * than directly.
     */
    public void enableUpload() {
        needUploadDoc = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadNextDoc();
            }
        }, 200);
    }

    /**
     * Only stops new uploads from starting; an entry already at status 1 keeps its status and
     * timer.
     */
    public void disableUpload() {
        needUploadDoc = false;
    }

    /**
     * Uploads run one at a time, in list order. The first supported doc with a status decides: if
     * it is uploading, nothing starts; otherwise it is sent, except that a queued image is skipped.
     */
    private void uploadNextDoc() {
        if (!needUploadDoc) {
            GenseeLog.d("DocSelectHolder", " beginRemoteUploadDoc bNeedUploadDoc = " + needUploadDoc);
            return;
        }
        // Entries are passed over if their type is unsupported or they have no status, as room
        // documents have none.
        for (PduDoc pduDoc : docs) {
            if (!isSupportedDocType(pduDoc)) {
                continue;
            }
            if (uploadStatuses.get(pduDoc.getDocId()) == null) {
                continue;
            }
            // True for status 1, the mark set by remoteOpenDoc and openDoc2 just before they send.
            boolean isIdling = uploadStatuses.get(pduDoc.getDocId()) == 1;
            if (isIdling) { // 正在上传，不需要去选取下一个文件
                return;
            } else {
                // Images added by DocFileLoader have no uploadFiles entry and go through openDoc2,
                // so they are stepped past. Example: with docs [room doc, image(4), pdf(4),
                // ppt(4)], the pdf is sent, and the ppt waits until a later call finds no entry at
                // status 1 ahead of it.
                if (pduDoc.getDocType() != 5) {
                    File file = uploadFiles.get(pduDoc.getDocId());
                    remoteOpenDoc(pduDoc, file);
                } else {
                    continue;
                }
            }
            // Stops after sending one file, so a call starts at most one upload.
            break;

        }
    }

    /**
     * Leaves delete mode: it clears the selection, restores the back and publish buttons and the
     * title, and redraws the grid so the tick boxes hide.
     */
    private void exitSelectMode() {
        selectedDocIds.clear();
        deleteMode = false;
        backView.setVisibility(View.VISIBLE);
        publishView.setVisibility(View.VISIBLE);
        sureDeleteView.setVisibility(View.GONE);
        cancelDeleteView.setVisibility(View.GONE);
        selectTitle.setText(R.string.gl_select_doc);
        notifyAdapter();
    }

    private void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the file list into the picker page and then makes it visible.
     */
    private void hideOtherMenu() {
        menuHolder.loadDocFiles();
        menuHolder.setVisible(true);
    }

    /**
     * Does nothing but show the network message while the state is NET_ERROR, leaving the entry at
     * its old status. Otherwise it marks the entry as uploading and sends the file. The result
     * callback is empty, so the entry stays at status 1 until onDocOpened matches it by name or it
     * is deleted.
     */
    private void remoteOpenDoc(PduDoc pduDoc, File file) {
        if (networkState.get() == NET_ERROR) {
            showNetworkError();
            return;
        }

        // 标记为：上传中
        setUploadStatus(pduDoc.getDocId(), 1);
        RtLiveRoom.getInstance().getRtSdk().getDocModule().docRemoteOpen(file.getPath(), file.getName().replace("&", ""), new OnTaskRet() {
            @Override
            public void onTaskRet(boolean b, int i, String s) {
            }
        });
    }

    /**
     * Shows the message through post, the same route the loader's worker thread uses to reach the
     * UI, so it can be called from any thread.
     */
    private void showNetworkError() {
        post(new Runnable() {
            @Override
            public void run() {
                ((LiveAcitivity) getContext2()).showMessage(
                        getString2(R.string.gl_doc_upload_net_error),
                        getString2(R.string.gl_i_known));
            }
        });
    }

    @Override
    public void onBindViews(Object data) {
        tipLayout = findView(R.id.ly_doc_tip);
        listLayout = findView(R.id.ly_doc_list);
        // Returning true consumes every touch on the panel's root, so touches do not fall through
        // to views behind it.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        backView = findView(R.id.back);
        backView.setOnClickListener(this);
        publishView = findView(R.id.doc_publish_tv);
        publishView.setOnClickListener(this);
        selectTitle = findView(R.id.doc_select_tv);
        cancelDeleteView = findView(R.id.doc_select_delete_cancel_tv);
        cancelDeleteView.setOnClickListener(this);
        sureDeleteView = findView(R.id.doc_select_delete_sure_tv);
        sureDeleteView.setOnClickListener(this);
        // Starts with an empty list; restored or published entries are added after binding.
        docs = new ArrayList<PduDoc>();
        adapter = new DocAdapter();
        docGrid = findView(R.id.doc_gd);
        docGrid.setAdapter(adapter);
        // With the list empty, this shows the tip layout and hides the grid.
        refreshDocList();

        photoLayout = findView(R.id.doc_photo_ly);
        otherItemLayout = findView(R.id.doc_other_item_ly);
        pictureItemLayout = findView(R.id.doc_picture_item_ly);
        photoItemLayout = findView(R.id.doc_photo_item_ly);
        cancelLayout = findView(R.id.cancel_ly);

        otherItemLayout.setOnClickListener(this);
        pictureItemLayout.setOnClickListener(this);
        photoItemLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        // The picker page wraps its own sub-view, and its chosen files come back to this holder
        // through onPublish.
        menuHolder = new DocPickerPage(findView(R.id.doc_other_ly), null);
        menuHolder.setPublishListener(this);
    }

    @Override
    public void onPreInit(Object data) {

    }

    @Override
    public void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        GenseeLog.i("DocSelectHolder", " enter");
        if (outState != null) {
            Gson gson = new GsonBuilderHelper().create();
            String uploadFilesJson = outState.getString("DOC_UPLOAD_FILES");
            GenseeLog.i("DocSelectHolder", " uploadFiles = " + uploadFilesJson);

            String uploadStaticsJson = outState.getString("DOC_UPLOAD_STATICS");
            GenseeLog.i("DocSelectHolder", " uploadStatics = " + uploadStaticsJson);
            if (uploadFilesJson != null && !"".equals(uploadFilesJson)) {
                uploadFiles = gson.fromJson(uploadFilesJson, new TypeToken<Map<Integer, File>>() {
                }.getType());
            }
            if (uploadStaticsJson != null && !"".equals(uploadStaticsJson)) {
                uploadStatuses = gson.fromJson(uploadStaticsJson, new TypeToken<Map<Integer, Integer>>() {
                }.getType());
            }

            // Gson returns null for the JSON text "null", so both maps are reset to empty instead
            // of being left null.
            if (uploadFiles == null) {
                GenseeLog.i("DocSelectHolder", " null1");
                uploadFiles = new LinkedHashMap<Integer, File>();
            }
            if (uploadStatuses == null) {
                GenseeLog.i("DocSelectHolder", " null2");
                uploadStatuses = new HashMap<Integer, Integer>();
            }

            for (Integer key : uploadFiles.keySet()) {
                File file = uploadFiles.get(key);
                GenseeLog.i("DocSelectHolder", "key = " + key + " vale = " + file.getName());
                // The saved key is reused as the doc id, so the rebuilt entry lines up with the
                // restored uploadStatuses and uploadFiles entries.
                addDocFromFile(file, key);
            }

            // Refreshes and resumes the queue only if at least one file was restored.
            if (uploadFiles.size() > 0) {
                refreshDocList();
                uploadNextDoc();
            }
        }
    }

    @Override
    public void onCreateState(Bundle outState) {
        super.onCreateState(outState);
        Gson gson = new GsonBuilderHelper().create();
        outState.putString("DOC_UPLOAD_FILES", gson.toJson(uploadFiles));
        outState.putString("DOC_UPLOAD_STATICS", gson.toJson(uploadStatuses));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.doc_select_delete_cancel_tv) {
            exitSelectMode();
        } else if (id == R.id.doc_select_delete_sure_tv) {
            ((LiveAcitivity) getContext2()).showCustomDialog("", getString2(R.string.gl_doc_delete_sure), getString2(R.string.gl_delete), getContext2().getResources().getColor(R.color.gl_dialog_btn_text2), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The network state is checked when the dialog button is pressed, not when the
                    // dialog is opened.
                    if (networkState.get() == NET_ERROR) {
                        ((LiveAcitivity) getContext2()).showMessage(getString2(R.string.gl_doc_delete_failure),
                                getString2(R.string.gl_i_known));
                    } else {
                        if (selectedDocIds.size() > 0) {
                            for (Integer docId : selectedDocIds) {
                                // An id with no status or no file is treated as a room document
                                // and closed remotely. Any other id is a local upload, which is
                                // removed from docs and from both maps, and its progress timer is
                                // stopped.
                                if (uploadStatuses.get(docId) == null || uploadFiles.get(docId) == null) { // 远程文档
                                    RtLiveRoom.getInstance().getRtSdk().getDocModule().docClose(docId, false, new OnTaskRet() {
                                        @Override
                                        public void onTaskRet(boolean b, int i, String s) {
                                            GenseeLog.i("DocSelectHolder docClose ret = " + b + " docId = " + String.valueOf(docId));
                                        }
                                    });
                                } else {
                                    // Removing during the for-each and breaking at once means the
                                    // iterator is never advanced after the change, so no
                                    // ConcurrentModificationException is raised.
                                    for (PduDoc pduDoc : docs) {
                                        if (pduDoc.getDocId() == docId) {
                                            docs.remove(pduDoc);
                                            break;
                                        }
                                    }
                                    uploadStatuses.remove(docId);
                                    uploadFiles.remove(docId);
                                    cancelTimer(docId);
                                }
                            }
                            // The queue is retried because a removed entry may have been the one
                            // at status 1 that was holding it back.
                            refreshDocList();
                            uploadNextDoc();
                        }
                        // Delete mode ends even when nothing was selected.
                        exitSelectMode();
                    }
                }
            }, getString2(R.string.gl_cancel), getContext2().getResources().getColor(R.color.gl_dialog_btn_text2),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, null);
        } else if (id == R.id.back) {
            setVisible(false);
        } else if (id == R.id.doc_publish_tv) {
            // Publish only opens the add-source sheet, and not while the network state is
            // NET_ERROR.
            if (networkState.get() == NET_ERROR) {
                showNetworkError();
                return;
            }
            photoLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.doc_other_item_ly) {
            // If hasPermission is true, a permanently denied result shows a message and still
            // opens the picker. Otherwise read-storage access is requested, and the picker opens
            // whether the request succeeds or fails, since onFail calls onSuccess. If
            // hasPermission is false, the picker opens at once.
            if (CameraPermissionChecker.hasPermission(getContext2())) {
                if (CameraPermissionChecker.isPermanentlyDenied()) {
                    ((BaseActivity) getActivity()).showMessage(getString2(R.string.gl_package_no_read_perssmion), getString2(R.string.gl_i_known));
                    hideOtherMenu();
                    photoLayout.setVisibility(View.GONE);
                } else {
                    RuntimePermissions.requestReadStorage(((BaseActivity)getActivity()), new BaseActivity.ResultCallback() {
                        @Override
                        public void onFail() {
                            onSuccess();
                        }

                        @Override
                        public void onSuccess() {
                            hideOtherMenu();
                            photoLayout.setVisibility(View.GONE);
                        }
                    });
                }
            } else {
                hideOtherMenu();
                photoLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.doc_picture_item_ly) {
            // A failure to start the camera shows a toast. The sheet is hidden in either case.
            try {
                ((LiveAcitivity) getContext2()).startCameraCapture(buildPhotoName());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext2(), R.string.gl_albums_unable, Toast.LENGTH_SHORT).show();
            }
            photoLayout.setVisibility(View.GONE);
        } else if (id == R.id.doc_photo_item_ly) {
            ((LiveAcitivity) getContext2()).onVideoStopped();
            ((LiveAcitivity) getContext2()).startGalleryPick(buildPhotoName());
            photoLayout.setVisibility(View.GONE);
        } else if (id == R.id.cancel_ly) {
            photoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The number comes from the doc module's photo count, padded to two digits. Example: a count
     * of 3 gives the gl_photo text followed by "_03.jpg", and 123 gives "_123.jpg".
     */
    private String buildPhotoName() {
        int count = RtLiveRoom.getInstance().getRtSdk().getDocModule().getPhotoCount();

        return getString2(R.string.gl_photo) + "_" + String.format("%02d", count) + ".jpg";
    }

    @Override
    public void onPublish(List<File> paths) {
        for (File path : paths) {
            PduDoc doc = new PduDoc();
            try {
                // Sleeping 10 ms moves the clock forward between files, so files in one batch do
                // not get the same time-based id and overwrite each other's map entries.
                Thread.sleep(10);
            } catch (Exception e) {
            }
            int nTimeLong = (int) Calendar.getInstance().getTimeInMillis();
            GenseeLog.i("nTimeLong = " + nTimeLong);
            doc.setDocId(nTimeLong);
            doc.setDocName(path.getName().replace("&", ""));
            // Extensions are matched in lower case, so "Report.DOCX" gets type 2. A file matching
            // none of them has no type set here.
            String fileName = path.getName().toLowerCase();
            if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                doc.setDocType(2);
            } else if (fileName.endsWith(".ppt")) {
                doc.setDocType(1);
            } else if (fileName.endsWith(".pptx")) {
                doc.setDocType(10);
            } else if (fileName.endsWith(".pdf")) {
                doc.setDocType(7);
            }
            // Status 4 together with a stored file is what uploadNextDoc needs in order to send
            // the entry.
            uploadStatuses.put(doc.getDocId(), 4);
            uploadFiles.put(doc.getDocId(), path);
            docs.add(doc);
        }
        refreshDocList();
        uploadNextDoc();
    }

    /**
     * The only place the state becomes NET_OK, which clears an earlier NET_ERROR before the queue
     * is retried.
     */
    public void startUploadQueue() {
        networkState.set(NET_OK);
        uploadNextDoc();
    }

    /**
     * Builds a grid entry with a given id and a type taken from the extension. Unlike onPublish,
     * it also maps .jpg to 5, and it writes no status or file entry, so the caller must supply
     * those.
     */
    public void addDocFromFile(File path, int docId) {
        PduDoc doc = new PduDoc();
        doc.setDocId(docId);
        doc.setDocName(path.getName().replace("&", ""));
        String fileName = path.getName().toLowerCase();
        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            doc.setDocType(2);
        } else if (fileName.endsWith(".ppt")) {
            doc.setDocType(1);
        } else if (fileName.endsWith(".pptx")) {
            doc.setDocType(10);
        } else if (fileName.endsWith(".pdf")) {
            doc.setDocType(7);
        } else if (fileName.endsWith(".jpg")) {
            doc.setDocType(5);
        }
        docs.add(doc);
    }

    /**
     * Removes only the first entry with this id and refreshes the grid. The maps are left
     * untouched, and an id that is not found changes nothing.
     */
    public void removeDocById(int docId) {
        for (PduDoc pduDoc : docs) {
            if (pduDoc.getDocId() == docId) {
                docs.remove(pduDoc);
                refreshDocList();
                break;
            }
        }
    }

    /**
     * Shows the grid when there are entries and the tip layout when there are none, then hands the
     * current list to the adapter.
     */
    public void refreshDocList() {
        if (docs != null && docs.size() > 0) {
            listLayout.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.GONE);
        } else {
            listLayout.setVisibility(View.GONE);
            tipLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyData(docs);
    }

    public boolean isMenuShowing() {
        return menuHolder.isVisible3();
    }

    /**
     * The checks run in this order: network state, empty path, then file existence. Any failure
     * returns without a toast, except the network error message.
     */
    public void addDocFromPath(String path) {
        if (networkState.get() == NET_ERROR) {
            showNetworkError();
            return;
        }
        if (StringUtil.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // Reading and measuring the file happen on a new thread, and the loader posts its result
        // back.
        new Thread(new DocFileLoader(this, file)).start();
    }

    /**
     * Sends the image bytes with the size measured by DocFileLoader. BitmapFactory leaves outWidth
     * and outHeight at -1 if it could not read the bounds.
     */
    protected void openDoc2(String name, byte[] data, BitmapFactory.Options options, PduDoc doc) {
        if (networkState.get() == NET_ERROR) {
            showNetworkError();
            return;
        }

        // Marked as uploading before the call, which starts the progress timer just as
        // remoteOpenDoc does.
        setUploadStatus(doc.getDocId(), 1);
        RtLiveRoom.getInstance().getRtSdk().getDocModule().openDoc(name, data, options.outWidth, options.outHeight);
    }


    /**
     * Runs through post, and only for ids that already have a flag, which means an upload has
     * started for them. A true flag on an entry already at status 3 also stops its timer.
     */
    public void setDoneFlag(final int docId, final boolean flag) {
        post(new Runnable() {
            @Override
            public void run() {
                if (doneFlags.get(docId) != null) {
                    doneFlags.put(docId, flag);
                    refreshDocList();
                    if (uploadStatuses.get(docId) != null && uploadStatuses.get(docId) == 3 && flag) {
                        cancelTimer(docId);
                    }
                }
            }
        });
    }

    /**
     * Status 1 clears the done flag and starts a timer that raises progress by 10 every 50 ms.
     * Ticks at 0, 50, and so on up to 400 ms take it from 0 to 90, and the tick at 450 ms sees 90
     * and cancels itself. The ring never passes 90 this way; 100 is shown only once status 3 has a
     * true flag.
     */
    public void setUploadStatus(final int docId, int uploadStatus) {
        uploadStatuses.put(docId, uploadStatus);
        refreshDocList();
        if (uploadStatus == 1) {
            doneFlags.put(docId, false);
            // Setting status 1 again leaves the running timer alone, and progresses is not reset,
            // so a repeated start continues from the stored value.
            if (timers.get(docId) == null) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (progresses.get(docId) == null) {
                            progresses.put(docId, 0);
                        }
                        final int progress = progresses.get(docId);
                        if (progress < 90) {
                            progresses.put(docId, progress + 10);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshDocList();
                                }
                            });
                        } else {
                            cancelTimer(docId);
                        }
                    }
                }, 0, 50);
                timers.put(docId, timer);
            }
        } else if (uploadStatus == 3) {
            // Precondition: a flag must already exist for this id, set by the status-1 branch or
            // by onDocOpened, because the unboxing here needs a value.
            if (doneFlags.get(docId)) {
                cancelTimer(docId);
            }
        }
    }

    /**
     * Called from the UI thread and from the timer's own thread. An id with no timer is ignored.
     */
    private void cancelTimer(int docId) {
        Timer timer = timers.get(docId);
        if (timer != null) {
            timer.cancel();
            timers.remove(docId);
        }
    }

    public void setSelectListener(DocSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Receives the tapped document when an item icon is clicked outside delete mode.
     */
    public interface DocSelectListener {
        public void onDocSelected(PduDoc pduDoc);
    }

    /**
     * The error state lasts until startUploadQueue sets NET_OK.
     */
    public void onNetworkLost() {
        networkState.set(NET_ERROR);
    }

    public void setOtherMenuShown(boolean visibility) {
        menuHolder.setVisible(visibility);
    }

    /**
     * Grid adapter. Each row's look and listeners depend on the holder's deleteMode,
     * selectedDocIds, uploadStatuses, doneFlags and progresses.
     */
    public class DocAdapter extends AbstractAdapter {

        @Override
        public View createView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.gl_doc_item_layout, null);
        }

        @Override
        public AbstractViewHolder createViewHolder(View convertView) {
            return new DocViewHolder(convertView);
        }

        public class DocViewHolder extends AbstractViewHolder {

            public ImageView docIconView;
            public TextView docNameView;
            public RoundProgressBar progressBar;
            public ImageView newTipView;
            public RelativeLayout uploadLayout;
            public ImageView failureView;
            public ImageView selectView;

            public DocViewHolder(View item) {
                super(item);
            }

            @Override
            public void initView(View item) {
                failureView = (ImageView) item.findViewById(R.id.doc_upload_failure_iv);
                docIconView = (ImageView) item.findViewById(R.id.doc_iv);
                docNameView = (TextView) item.findViewById(R.id.doc_tv);
                uploadLayout = (RelativeLayout) item.findViewById(R.id.doc_upload_rl);
                progressBar = (RoundProgressBar) item.findViewById(R.id.doc_upload_rp);
                newTipView = (ImageView) item.findViewById(R.id.doc_new_tip_iv);
                // The icon starts disabled; initValue enables it only for room documents and
                // finished uploads.
                docIconView.setEnabled(false);
                selectView = (ImageView) item.findViewById(R.id.doc_select_delete_iv);
            }

            @Override
            public void initValue(final int position) {
                final PduDoc doc = (PduDoc) getItem(position);
                if(doc != null){
                    String docName = doc.getDocName();
                    // Strips the last extension: "report.v2.pdf" shows as "report.v2". A name like
                    // ".pdf" is kept whole, because pos is 0 and not greater than 0.
                    int pos = docName.lastIndexOf(".");
                    if (pos > 0) {
                        docName = docName.substring(0, pos);
                    }
                    docNameView.setText(docName);

                    // The document the doc module currently shows is drawn in the selected state.
                    PduDoc curDoc = RtLiveRoom.getInstance().getRtSdk().getDocModule().getCurrentDoc();
                    if (curDoc != null && curDoc.getDocId() == doc.getDocId()) {
                        docIconView.setEnabled(true);
                        docIconView.setSelected(true);
                        docNameView.setSelected(true);
                    } else {
                        docIconView.setEnabled(true);
                        docIconView.setSelected(false);
                        docNameView.setSelected(false);
                    }
                    int type = doc.getDocType();
                    if (type == 2) {
                        docIconView.setBackgroundResource(R.drawable.gl_selector_doc_word_iv);
                    } else if (type == 4) {
                        docIconView.setBackgroundResource(R.drawable.gl_selector_doc_xls_iv);
                    } else if (type == 1 || type == 10) {
                        docIconView.setBackgroundResource(R.drawable.gl_selector_doc_ppt_iv);
                    } else if (type == 3) {
                        docIconView.setBackgroundResource(R.drawable.gl_selector_doc_txt_iv);
                    } else if (type == 5 || type == 6 || type == 8) {
                        docIconView.setBackgroundResource(R.drawable.gl_selector_doc_jpg_iv);
                    } else if (type == 7) {
                        docIconView.setBackgroundResource(R.drawable.gl_selector_doc_pdf_iv);
                    } else if (type == 9 || type == 16 || type == 32) {
                        docIconView.setBackgroundResource(R.drawable.gl_selector_doc_other_iv);
                    }

                    final boolean isSelected = selectedDocIds.contains(doc.getDocId());
                    Integer uploadStatus = uploadStatuses.get(doc.getDocId());
                    // No status marks a room document: it has no overlay or new-item tip, and a
                    // tick box appears in delete mode.
                    if (uploadStatus == null) {
                        uploadLayout.setVisibility(View.GONE);
                        newTipView.setVisibility(View.INVISIBLE);
                        selectView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
                        selectView.setSelected(isSelected);
                    } else {
                        newTipView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        failureView.setVisibility(View.GONE);
                        // Status 3 has two looks. A true flag shows a finished, normal item. A
                        // false flag shows the failure icon, and tapping it shows a re-upload tip.
                        if (uploadStatus == 3) {
                            // Unboxed directly, so every status-3 id needs a doneFlags entry.
                            if (doneFlags.get(doc.getDocId())) {
                                progressBar.setProgress(100);
                                uploadLayout.setVisibility(View.GONE);
                                docIconView.setEnabled(true);
                                docIconView.setSelected(false);
                                uploadLayout.setOnClickListener(null);
                                uploadLayout.setOnLongClickListener(null);
                                selectView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
                                selectView.setSelected(isSelected);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                failureView.setVisibility(View.VISIBLE);
                                docIconView.setEnabled(false);
                                uploadLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((LiveAcitivity) getContext2()).showMessage(getString2(R.string.gl_doc_reupload_tip),
                                                getString2(R.string.gl_i_known));
                                    }
                                });
                                uploadLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        enterDeleteModeFromItem();
                                        return true;
                                    }
                                });
                                selectView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
                                selectView.setSelected(isSelected);
                            }
                        } else if (isSupportedDocType(doc)) {
                            // Before the timer's first tick there is no progress entry, so the
                            // ring starts at 0.
                            progressBar.setProgress(progresses.get(doc.getDocId()) != null ? progresses.get(doc.getDocId()) : 0);
                            uploadLayout.setVisibility(View.VISIBLE);
                            uploadLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (deleteMode) {
                                        toggleSelection(doc);
                                    }
                                }
                            });
                            uploadLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    enterDeleteModeFromItem();
                                    return true;
                                }
                            });
                            // The disabled icon ignores clicks and long-clicks while uploading, so
                            // the overlay's own listeners handle delete mode instead.
                            docIconView.setEnabled(false);
                            selectView.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
                            selectView.setSelected(isSelected);
                        } else {
                            progressBar.setProgress(progresses.get(doc.getDocId()) != null ? progresses.get(doc.getDocId()) : 0);
                            uploadLayout.setVisibility(View.VISIBLE);
                            uploadLayout.setOnClickListener(null);
                            uploadLayout.setOnLongClickListener(null);
                            docIconView.setEnabled(false);
                            // Unsupported types in the upload state get no listeners and no tick
                            // box, so they cannot be selected for deletion.
                            selectView.setVisibility(View.GONE);
                            selectView.setSelected(false);
                        }
                    }
                }
                // These listeners are attached even when the row has no document.
                selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelection(doc);
                    }
                });

                // Outside delete mode, a tap reports the document, hides the panel and drops its
                // status, so the next redraw shows it as a plain room document.
                docIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteMode) {
                            toggleSelection(doc);
                        } else {
                            if (selectListener != null) {
                                selectListener.onDocSelected(doc);
                            }
                            newTipView.setVisibility(View.INVISIBLE);
                            setVisible(false);
                            uploadStatuses.remove(doc.getDocId());
                        }
                    }
                });
                docIconView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        enterDeleteModeFromItem();
                        return true;
                    }
                });
            }

            /**
             * Uses the tick box's own selected state to decide whether to add or remove the id.
             * The confirm button is enabled only when at least one id is selected, and the title
             * shows the count.
             */
            private void toggleSelection(PduDoc doc) {
                selectView.setSelected(!selectView.isSelected());
                if (selectView.isSelected()) {
                    selectedDocIds.add(doc.getDocId());
                } else {
                    // Boxing to Integer calls remove(Object), so this removes the id value rather
                    // than an element at that index.
                    selectedDocIds.remove(Integer.valueOf(doc.getDocId()));
                }
                sureDeleteView.setEnabled(selectedDocIds.size() > 0);
                selectTitle.setText(String.format(getString2(R.string.gl_doc_select_delte_count), selectedDocIds.size()));
            }

            private void enterDeleteModeFromItem() {
                // The selection starts empty, so confirm stays disabled until something is ticked.
                // The grid is then redrawn so every row shows its tick box.
                sureDeleteView.setEnabled(false);
                enterDeleteMode();
                notifyDataSetChanged();
            }


        }

    }

    /**
     * Swaps the back and publish buttons for cancel and confirm, and clears the selection so the
     * title starts at a count of 0.
     */
    private void enterDeleteMode() {
        selectedDocIds.clear();
        deleteMode = true;
        backView.setVisibility(View.GONE);
        publishView.setVisibility(View.GONE);
        sureDeleteView.setVisibility(View.VISIBLE);
        cancelDeleteView.setVisibility(View.VISIBLE);
        selectTitle.setText(String.format(getString2(R.string.gl_doc_select_delte_count), selectedDocIds.size()));
        notifyAdapter();
    }
}
