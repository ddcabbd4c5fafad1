package com.pelnotra.mp3player.foldermusicplayernew.Notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pelnotra.mp3player.foldermusicplayernew.R;

/**
 * Posts the media notification on channel "channel1". Its buttons broadcast "TRACKS_TRACKS" with
 * the "actionname" extra that the receiver of the screen in front switches on.
 */
public class CreateNotification
{
    /**
     * 1 while MusicPlayActivity is in front, 0 while HomeActivity is. The action names end in "1"
     * for HomeActivity's receiver.
     */
    public static int FLAG;

    public static void createNotification(Context context, String title, String artist, Bitmap icon, int playIcon, int pos, int lastIndex)
    {
        String suffix = FLAG == 1 ? "" : "1";
        android.app.Notification notification = new NotificationCompat.Builder(context, "channel1")
                .setSmallIcon(R.drawable.ic_disk)
                .setLargeIcon(icon)
                .setContentTitle(title)
                .setContentText(artist)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(android.R.drawable.ic_media_previous, "Previous", action(context, "actionprevious" + suffix, 0))
                .addAction(playIcon, "Play", action(context, "actionplay" + suffix, 1))
                .addAction(android.R.drawable.ic_media_next, "Next", action(context, "actionnext" + suffix, 2))
                .build();
        NotificationManagerCompat.from(context).notify(1, notification);
    }

    private static PendingIntent action(Context context, String actionname, int requestCode)
    {
        Intent intent = new Intent("TRACKS_TRACKS").putExtra("actionname", actionname);
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
