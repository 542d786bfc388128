/*
 * Shows a full-screen dialog holding three live-room cards in a horizontal gallery, and lets the
 * user save the selected card as a picture or share it. The gallery's selection listener keeps
 * currentPosition up to date. The save and share buttons read that position through
 * captureCurrentCard, which draws the on-screen card view into a bitmap. Saving writes the capture
 * straight to the device gallery. Each share button first writes the capture to the share image
 * path through saveCardPicture, then hands that path to ShareManager. Every card shows the same
 * live data; only the layout at each position differs.
 */
package com.live.genseelib.glivesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.live.genseelib.R;
import com.live.genseelib.glivesdk.util.GenseeUtils;
import com.live.genseelib.glivesdk.view.gallery.GalleryLayoutManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.animation.ClickDebounce;
import app.animation.QrCodeUtil;
import app.animation.ToastUtils;

import app.webcast.ShareManager;

import app.gallery.GalleryItemListener;

public class LiveCardDialog extends Dialog {

    public ViewPager viewPager;
    /**
     * Index of the selected card, read by captureCurrentCard. It starts at 1, the same value
     * passed to attach below, and the selection listener replaces it each time the gallery settles
     * on another card.
     */
    public int currentPosition = 1;
    public RecyclerView recyclerView;

    public LiveCardDialog(@NonNull Context context) {
        super(context, R.style.gl_dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gl_dialog_live_card, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        // Replaces the theme's window background with an empty drawable, so only the inflated
        // layout shows.
        window.setBackgroundDrawable(new BitmapDrawable());

        // The window is stretched to the full screen in both directions; the layout's own sizes
        // decide where the cards sit.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        recyclerView = findViewById(R.id.rvLiveCard);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(0);
        layoutManager.attach(recyclerView, 1);
        layoutManager.setItemListener(new GalleryItemListener());
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View view, int position) {
                // This listener is the only place that updates currentPosition, so captures follow
                // the card the gallery last reported.
                currentPosition = position;
            }
        });

        CardAdapter cardAdapter = new CardAdapter();
        recyclerView.setAdapter(cardAdapter);

        findViewById(R.id.ivCardSavePic).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rapid repeat taps are skipped, so a quick double tap writes one picture, not
                // two.
                if (!ClickDebounce.isRapidTap()) {
                    Bitmap bitmap = captureCurrentCard();

                    String filePath = GenseeUtils.saveBitmapToGallery(getContext(), bitmap);
                    // The success toast shows only when saveBitmapToGallery returns a non-empty
                    // path.
                    if (!TextUtils.isEmpty(filePath)) {
                        ToastUtils.showToastRes(context, R.string.gl_save_to_public_picture_success);
                    }
                }
                // The tap is reported for tracking whether or not the debounce let the save run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ivCardShareWx).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The share acts only when a ShareManager instance exists. saveCardPicture
                // captures the card and writes it to the share file before the share call gets the
                // path.
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToWechat(GenseeUtils.getActivityFromView(recyclerView), saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ivCardShareQuan).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToMoments(GenseeUtils.getActivityFromView(recyclerView), saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ivCardShareQQ).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    ShareManager.getInstance().shareToQQ(GenseeUtils.getActivityFromView(recyclerView), saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        findViewById(R.id.ivCardShareWB).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (ShareManager.getInstance() != null) {
                    // The Weibo call takes an extra argument before the image path; it is passed
                    // as null here.
                    ShareManager.getInstance().shareToWeibo(GenseeUtils.getActivityFromView(recyclerView), null, saveCardPicture());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        findViewById(R.id.ivCardClose).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closing goes through dismiss, and the tap is still reported for tracking
                // afterward.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Draws the card view at currentPosition into a new bitmap of the same size. The view must
     * already be laid out, because its width and height set the bitmap size. RGB_565 has no alpha
     * channel and uses two bytes per pixel, so a 600 by 900 card takes about 1.08 MB.
     */
    private Bitmap captureCurrentCard() {

        //截图
        View view = recyclerView.getLayoutManager().findViewByPosition(currentPosition);

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Captures the selected card and writes it to the path from getShareImgPath. It returns that
     * path on success and an empty string when the write fails, so share callers get either a
     * written file or an empty path.
     */
    private String saveCardPicture() {

        String filePath = GenseeUtils.getShareImgPath(getContext());
        boolean success = GenseeUtils.saveBitmapToFile(captureCurrentCard(), filePath);
        if (!success) {
            return "";
        }

        return filePath;
    }

    /**
     * Holds the five views every card layout must provide; all three layouts are searched with the
     * same ids.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView presenterText;
        public ImageView qrCodeView;
        public ImageView appIconView;
        public TextView appNameText;

        public CardViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvLiveTitle);
            presenterText = itemView.findViewById(R.id.tvPresenter);
            qrCodeView = itemView.findViewById(R.id.ivQRCode);
            appIconView = itemView.findViewById(R.id.ivAppIcon);
            appNameText = itemView.findViewById(R.id.tvAppName);
        }
    }

    public class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Positions 0, 1 and 2 get view types 1, 2 and 3, so each card has its own layout; any
            // other position falls back to type 1.
            if (position == 0) return 1;
            if (position == 1) return 2;
            if (position == 2) return 3;
            return 1;
        }

        @NonNull
        @Override
        public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type picks which of the three card layouts to inflate.
            View view = null;
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_item_live_card_typ1, parent, false);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_item_live_card_typ2, parent, false);
            } else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gl_item_live_card_typ3, parent, false);
            }

            CardViewHolder cardViewHolder = new CardViewHolder(view);
            return cardViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
            // Every card binds the same title, presenter, QR link and app details. Only the layout
            // differs between cards. The QR view is not measured yet at the first bind, so the
            // code is drawn at the width its layout gives.
            holder.titleText.setText(GenseeUtils.getTrainingClassName());
            holder.presenterText.setText(GenseeUtils.getPresenterName());
            holder.qrCodeView.setImageBitmap(QrCodeUtil.createQrBitmap(GenseeUtils.getWebPlayerPreviewUrl(), holder.qrCodeView.getLayoutParams().width));
            holder.appIconView.setImageDrawable(GenseeUtils.getAppIcon(getContext()));
            holder.appNameText.setText(GenseeUtils.getAppName(getContext()));
        }

        @Override
        public int getItemCount() {
            // The gallery always holds exactly three cards, one per layout.
            return 3;
        }
    }

}
