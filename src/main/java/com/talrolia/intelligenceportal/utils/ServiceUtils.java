/*
 * Promotes a Service to a foreground service with notification id 1. Below API 26 it posts an
 * empty Notification. From API 26 on, it first creates a high-importance channel with no sound or
 * vibration, then builds the notification on that channel. Any exception is printed and swallowed,
 * so the caller never learns whether promotion succeeded.
 */
package com.talrolia.intelligenceportal.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

/**
 * 和服务相关的工具类
 */

public class ServiceUtils {
    /**
     * 将服务设置为前台服务
     *
     * @param service 需要设置为前台的服务
     */
    public static void startForeGround(Service service) {
        //8.0以下版本使用这种方式
        try {
            // API 26 is the first level that requires a notification channel, so older devices
            // take this shortcut.
            if (Build.VERSION.SDK_INT < 26) {
                service.startForeground(1, new Notification());
                return;
            }
            //8.0及以后使用如下方式
            String NOTIFICATION_CHANNEL_ID = "myjn_stepservice";
            int NOTIFICATION_PRIORITY = NotificationManager.IMPORTANCE_HIGH;
            NotificationManager mNotificationManager = (NotificationManager)
                    service.getSystemService(Context.NOTIFICATION_SERVICE);
            //创建通知渠道
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_ID, NOTIFICATION_PRIORITY);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(null ,null);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            // The channel must exist before a notification is posted on its id. Every call reuses
            // the same id rather than adding a new channel.
            mNotificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(service, NOTIFICATION_CHANNEL_ID).getNotification();
            // FLAG_NO_CLEAR stops a clear-all action from removing the notification.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            //启动前台服务
            service.startForeground(1, notification);
        } catch (Exception e) {
            // On failure the service is left as it was, and only the stack trace is printed.
            e.printStackTrace();
        }
    }
}
