/*
 * Posts hand-built download notifications with a custom progress layout and keeps each one in a
 * map by id, so later progress updates can change and repost the same object. showNotification
 * must run before updateProgress for a given id, and cancelNotification drops both the visible
 * notification and its map entry.
 */
package app.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zalvodex.guorentong.myapplication.Appstart;
import com.zalvodex.guorentong.myapplication.R;

import java.util.HashMap;
import java.util.Map;

public class NotificationHelper {
    public Context context = null;
    public NotificationManager notificationManager;
    public Map<Integer, Notification> notifications = null;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notifications = new HashMap<Integer, Notification>();
    }

    public void cancelNotification(int notificationId) {
        notificationManager.cancel(notificationId);
        notifications.remove(notificationId);
    }

    public void showNotification(int notificationId) {
        // 同一个id的通知只显示一次
        if (!notifications.containsKey(notificationId)) {
            Notification notification = new Notification();
            notification.tickerText = "开始下载xx文件";
            notification.when = System.currentTimeMillis();
            notification.icon = R.drawable.logo;
            // Auto-cancel removes the notification when the user taps its body.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            Intent nfIntent = new Intent(context, Appstart.class);
            PendingIntent pushIntent = PendingIntent.getActivity(context, 0, nfIntent, 0);
            notification.contentIntent = pushIntent;


            // The layout must contain the pause view, the cancel view and the pBar view that
            // updateProgress uses.
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_contentview);

            Intent iStart = new Intent(context, Appstart.class);
            // Both button intents are built from nfIntent with request code 0, so they open the
            // same activity as tapping the body.
            PendingIntent pIStart = PendingIntent.getActivity(context, 0, nfIntent, 0);
            rv.setOnClickPendingIntent(R.id.pause, pIStart);

            Intent iStart1 = new Intent(context, Appstart.class);
            PendingIntent pIStart1 = PendingIntent.getActivity(context, 0, nfIntent, 0);
            rv.setOnClickPendingIntent(com.m7.imkfsdk.R.id.cancel, pIStart1);


            notification.contentView = rv;
            notificationManager.notify(notificationId, notification);

            // Storing the notification lets updateProgress reach its contentView later.
            notifications.put(notificationId, notification);
        }
    }

    public void updateProgress(int notificationId, int progress) {
        // Ids that were never shown, or were already cancelled, are ignored. Progress is out of
        // 100, so a value of 40 fills the bar to 40 percent.
        Notification notification = notifications.get(notificationId);
        if (notification != null) {
            // 更改进度
            notification.contentView.setProgressBar(R.id.pBar, 100, progress, false);
            notificationManager.notify(notificationId, notification);
        }
    }
}
