/*
 * Builds, posts and tracks status-bar notifications, and plays ringtone or notification sounds,
 * through one shared instance whose state is all static. getInstance must run first, because it
 * stores the Context and NotificationManager that every other method reads. Each posted or built
 * NotificationData is appended to a shared list. createNotification uses that list to switch to a
 * counted inbox view, and the cancel methods remove entries from it. Only one MediaPlayer is kept:
 * each new sound first stops and releases the previous one, and stopNotificationSound halts
 * whichever is current.
 */
package com.android.lib.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.lib.pojo.NotificationData;

import java.util.ArrayList;
import java.util.Iterator;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    /**
     * Static, so every caller shares the same instance, list and player, whichever Context it
     * passes in.
     */
    private static NotificationUtil notificationUtil = null;
    private static NotificationManager notificationManager;
    private static ArrayList<NotificationData> notificationDataList = new ArrayList<NotificationData>();
    private static Context mContext = null;
    private static MediaPlayer mMediaPlayer = null;

    /**
     * Not synchronized. The first non-null Context is kept and later ones are ignored, while the
     * NotificationManager comes from the application context of whichever call first gets here.
     */
    public static NotificationUtil getInstance(Context context) {
        if (notificationUtil == null) {
            notificationUtil = new NotificationUtil();
        }
        if (mContext == null) {
            mContext = context;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationUtil;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * With flag true, any existing player is released and replaced by a fresh one. With flag
     * false, the current player is reused and one is created only if none exists, so the result is
     * never null.
     */
    public MediaPlayer getMediaPlayer(boolean flag) {
        if (flag || mMediaPlayer == null) {
            if (mMediaPlayer != null)
                mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();
        }
        return mMediaPlayer;
    }

    /**
     * Posts an ongoing notification that does not cancel on tap, so it stays until
     * cancelNotification or cancelAllNotification removes it. Any failure is logged and the data
     * is then not added to the list.
     */
    public void getNotification(NotificationData notificationData) {
        NotificationCompat.Builder nBuilder = null;
        try {
            PendingIntent pI = null;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
            // The back stack is built from the parent chain declared for this class name within
            // the app's own package, so Back from the target activity leads to its parents.
            ComponentName callingActivity = new ComponentName(getContext().getPackageName(), notificationData.getClassName());
            stackBuilder.addParentStack(callingActivity);
            stackBuilder.addNextIntent(notificationData.getIntent());
            // The notification id doubles as the request code, so each id gets its own
            // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the
            // same id.
            pI = stackBuilder.getPendingIntent(notificationData.getNotificationId(), PendingIntent.FLAG_UPDATE_CURRENT);
            nBuilder = new NotificationCompat.Builder(getContext());
            nBuilder.setTicker(notificationData.getTicker());
            nBuilder.setSmallIcon(notificationData.getSmallIcon());
            nBuilder.setContentTitle(notificationData.getTittle());
            nBuilder.setAutoCancel(false);
            nBuilder.setOngoing(true);
            nBuilder.setContentIntent(pI);
            if (getNotificationManager() != null)
                getNotificationManager().notify(notificationData.getNotificationId(), nBuilder.build());
            getNotificationDataList().add(notificationData);
        } catch (Exception ex) {
            Logger.e(TAG, "getNotification:- " + ex.getMessage(), false);
        }
    }

    /**
     * Synchronized with the other list-changing methods so that counting, adding and building the
     * inbox see a consistent list.
     */
    public synchronized void createNotification(NotificationData notificationData, boolean isPlaySound) {
        NotificationCompat.Builder nBuilder = null;
        try {
            // The count is read before this entry is added. If the list already holds 2, the
            // heading becomes "2 " plus the heading, and the inbox below lists 3 lines.
            int listSize = getNotificationDataList().size();
            String heading = notificationData.getHeading();
            if (needListExpand()) {
                heading = listSize + " " + notificationData.getHeading();
            }
            PendingIntent pI = null;
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
            ComponentName callingActivity = new ComponentName(getContext().getPackageName(), notificationData.getClassName());
            stackBuilder.addParentStack(callingActivity);
            stackBuilder.addNextIntent(notificationData.getIntent());
            pI = stackBuilder.getPendingIntent(notificationData.getNotificationId(), PendingIntent.FLAG_UPDATE_CURRENT);
            nBuilder = new NotificationCompat.Builder(getContext());
            nBuilder.setDefaults(64);
            nBuilder.setAutoCancel(false);
            // Vibration pattern in milliseconds: no delay, vibrate 100, pause 200, vibrate 300.
            long[] pattern = {0, 100, 200, 300};
            nBuilder.setVibrate(pattern);
            if (!notificationData.isMute()) {
              // Sound errors are caught here so that a failed playback still lets the notification
              // be posted below.
              try {
                // Force the ringer to normal mode at full ring volume before playing the sound
                final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                } else {
                    if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != audioManager.getStreamMaxVolume(AudioManager.STREAM_RING)) {
                        audioManager.setStreamVolume(AudioManager.STREAM_RING, audioManager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                    }
                }
                // The fallback goes from the default ringtone to the default notification sound,
                // and last to the URI string carried by the data.
                Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                if (notificationUri == null) {
                    notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if (notificationUri == null) {
                        notificationUri = Uri.parse(notificationData.getUri());
                    }
                }
                // The old sound is stopped before getMediaPlayer(true) releases that player, so
                // only one sound plays at a time.
                stopNotificationSound();
                mMediaPlayer = getMediaPlayer(true);
                mMediaPlayer.setDataSource(getContext(), notificationUri);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                // Looping means the sound keeps playing after the notification appears, until
                // stopNotificationSound or the next sound stops it.
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
              } catch (Exception soundEx) {
                Logger.e(TAG, "createNotification sound:- " + soundEx.getMessage(), true);
              }
            }
            nBuilder.setSmallIcon(notificationData.getSmallIcon());
            nBuilder.setContentTitle(heading);
            nBuilder.setContentIntent(pI);
            // Adding before the second needListExpand check means the second entry already gets
            // the inbox style. With 1 entry before the call, the heading stays unprefixed but the
            // inbox lists both messages.
            getNotificationDataList().add(notificationData);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (needListExpand()) {
                    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                    inboxStyle.setBigContentTitle(heading);
                    // Every tracked entry becomes an inbox line, including entries posted under
                    // other ids.
                    for (NotificationData notifData : getNotificationDataList()) {
                        inboxStyle.addLine(notifData.getMessage());
                    }
                    nBuilder.setStyle(inboxStyle);
                } else {
                    nBuilder.setContentText(notificationData.getMessage());
                }
            } else {
                nBuilder.setContentText(notificationData.getMessage());
            }
            if (getNotificationManager() != null)
                getNotificationManager().notify(notificationData.getNotificationId(), nBuilder.build());
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage(), true);
        }
    }

    /**
     * Matches by reference only, so an equal but separate NotificationData object returns false.
     */
    public synchronized boolean isNotificationSet(NotificationData notificationData) {
        boolean isSet = false;
        if (!getNotificationDataList().isEmpty()) {
            Iterator uniterator = getNotificationDataList().iterator();
            while (uniterator.hasNext()) {
                NotificationData notification = (NotificationData) uniterator.next();
                if (notificationData == notification) {
                    isSet = true;
                    break;
                }
            }
        }
        return isSet;
    }

    /**
     * Returns true if any tracked entry has this id, and false for an empty list.
     */
    public synchronized boolean isNotificationSet(int notificationId) {
        boolean isSet = false;
        if (!getNotificationDataList().isEmpty()) {
            Iterator uniterator = getNotificationDataList().iterator();
            while (uniterator.hasNext()) {
                NotificationData notification = (NotificationData) uniterator.next();
                if (notificationId == notification.getNotificationId()) {
                    isSet = true;
                    break;
                }
            }
        }
        return isSet;
    }

    /**
     * Only the first entry with a matching id is cancelled and removed, so later duplicates stay
     * in the list. When no NotificationManager is held, nothing is removed.
     */
    public synchronized void cancelNotification(int notificationId) {
        try {
            if (!getNotificationDataList().isEmpty()) {
                for (int index = 0; index < getNotificationDataList().size(); index++) {
                    int notId = getNotificationDataList().get(index).getNotificationId();
                    if (notId == notificationId) {
                        if (getNotificationManager() != null) {
                            getNotificationManager().cancel(notId);
                            getNotificationDataList().remove(index);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "cancelNotification:- " + ex.getMessage(), true);
        }
    }

    /**
     * Same as the id overload, using the id of the given data rather than its identity.
     */
    public synchronized void cancelNotification(NotificationData notificationData) {
        try {
            if (!getNotificationDataList().isEmpty()) {
                for (int index = 0; index < getNotificationDataList().size(); index++) {
                    int notId = getNotificationDataList().get(index).getNotificationId();
                    if (notId == notificationData.getNotificationId()) {
                        if (getNotificationManager() != null) {
                            getNotificationManager().cancel(notId);
                            getNotificationDataList().remove(index);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "cancelNotification:- " + ex.getMessage(), true);
        }
    }

    /**
     * Clears the tracking list and then cancels every notification this app has shown, including
     * ones never added to the list. Neither step happens if there is no NotificationManager.
     */
    public synchronized void cancelAllNotification() {
        try {
            if (getNotificationManager() != null) {
                if (!getNotificationDataList().isEmpty())
                    getNotificationDataList().clear();
                getNotificationManager().cancelAll();
            }
        } catch (Exception ex) {
            Logger.e(TAG, "cancelNotification:- " + ex.getMessage(), true);
        }
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Returns the live shared list, so changes made by callers bypass the synchronized methods.
     */
    public ArrayList<NotificationData> getNotificationDataList() {
        return notificationDataList;
    }

    public boolean isNotification() {
        return notificationDataList.isEmpty() ? false : true;
    }

    /**
     * Builds an ongoing notification and records it in the list but does not post it. The caller
     * gets the Notification and is expected to show it, for example through startForeground.
     */
    public Notification getNotification(NotificationData notificationData, Context context) {
        NotificationCompat.Builder nBuilder = null;
        try {
            // Request code 0 and flags 0 mean every call shares the same PendingIntent slot for
            // intents that match.
            PendingIntent pI = PendingIntent.getActivity(context, 0, notificationData.getIntent(), 0);

            nBuilder = new NotificationCompat.Builder(context);
            nBuilder.setTicker(notificationData.getTicker());
            nBuilder.setSmallIcon(notificationData.getSmallIcon());
            nBuilder.setContentTitle(notificationData.getTittle());
            nBuilder.setAutoCancel(false);
            nBuilder.setOngoing(true);
            nBuilder.setContentIntent(pI);
            getNotificationDataList().add(notificationData);
        } catch (Exception e) {
            Logger.e(TAG, "getNotification:- " + e.getMessage(), true);
        }
        return nBuilder.build();
    }

    /**
     * True once more than one notification is tracked, which switches the heading to a count and
     * the style to an inbox.
     */
    private boolean needListExpand() {
        boolean expand = false;
        if (getNotificationDataList().size() > 1)
            expand = true;
        return expand;
    }

    public void stopNotificationSound() {
        try {
            // Because getMediaPlayer(false) creates a player when none exists, this call never
            // returns null, though it may be a new idle player.
            MediaPlayer mMediaPlayer = getMediaPlayer(false);
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
        } catch (Exception e) {
            Logger.e(TAG, "stopNotificationSound:- " + e.getMessage(), true);
        }
    }

    /**
     * Plays the default notification sound once on the ring stream. Like createNotification, it
     * first moves silent or vibrate mode to normal and raises the ring volume to its maximum.
     */
    public void startNotification() {
        try {
            AudioManager manager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (manager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                    ||
                    manager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
                    ) {
                manager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                manager.setStreamVolume(AudioManager.STREAM_RING, manager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
            } else {
                if (manager.getStreamVolume(AudioManager.STREAM_RING) != manager.getStreamMaxVolume(AudioManager.STREAM_RING)) {
                    manager.setStreamVolume(AudioManager.STREAM_RING, manager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
                }
            }
            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (notificationUri == null) {
                notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            stopNotificationSound();
            mMediaPlayer = getMediaPlayer(true);
            mMediaPlayer.setDataSource(getContext(), notificationUri);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // Not looping, so the sound stops by itself after one play, unlike the sound in
            // createNotification.
            mMediaPlayer.setLooping(false);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception ex) {
            Logger.e(TAG, "startNnotification:- " + ex.getMessage(), true);
        }
    }
}
