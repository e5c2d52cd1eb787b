/*
 * Posts a reminder notification when a broadcast arrives. onReceive hands the application context
 * to showNotificationForBg, which builds a notification that opens the package's HomeActivity and
 * shows a randomly picked wallpaper drawable as its big picture. getDrawableId turns the picked
 * name into a resource id and throws when none exists. That throw happens inside the try block, so
 * a missing drawable, like any other failure there, only prints a stack trace and posts nothing.
 */
package next.wt.bubble.lwp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Random;

public class Next_ReminderNewWallpaper extends BroadcastReceiver {

    /**
     * Fixed notification id, so each new reminder replaces the one still showing instead of
     * stacking beside it.
     */
    private static final int NOTIFICATION_BG = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotificationForBg(context.getApplicationContext());
    }

    void showNotificationForBg(Context context) {
        try {
            NotificationCompat.Builder mNotificationBuilder = new NotificationCompat.Builder(
                    context);

            // The activity is addressed by a class name built from the package name, so it
            // resolves only if a class called HomeActivity sits directly in the application's
            // package.
            Intent notificationIntent = new Intent().setComponent(new ComponentName(context ,
                    context.getPackageName() + ".HomeActivity"));

            PendingIntent contentIntent;
            // From Android 12 (API 31) a PendingIntent must declare its mutability, so
            // FLAG_IMMUTABLE is added there; FLAG_CANCEL_CURRENT drops any earlier pending intent
            // with the same request code 0 before this one is created.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent,  PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent,  PendingIntent.FLAG_CANCEL_CURRENT);
            }

            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            // nextInt(11) yields 0..10, so the number is 1..11; a draw of 6, for example, gives
            // the name "wallpaper7".
            String randomNo = Integer.toString((new Random().nextInt(11) + 1));
            String wallPaperName = "wallpaper"+randomNo;
            String notificationTitle = context.getResources().getString(R.string.app_name);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                String description = "wallPaperName";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // The app name is both the channel id and its visible name; creating the channel
                // on every call is allowed, because an existing channel with that id is kept.
                NotificationChannel channel = new NotificationChannel(notificationTitle, notificationTitle, importance);
                channel.setDescription(description);

                mNotificationManager.createNotificationChannel(channel);
                mNotificationBuilder.setChannelId(notificationTitle);
            }

            mNotificationBuilder.setContentTitle(notificationTitle)
                    .setContentText(context.getResources().getString(R.string.new_bg))
                    .setContentIntent(contentIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic))
                    .setSmallIcon(R.mipmap.ic);


            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();


            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getDrawableId(wallPaperName,context));
            s .bigPicture(bitmap);
            s.setSummaryText(context.getResources().getString(R.string.new_bg));

            mNotificationBuilder.setStyle(s);
            mNotificationManager.notify(NOTIFICATION_BG,
                    mNotificationBuilder.build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getDrawableId(String name, Context context) {
        // getIdentifier returns 0 when nothing matches, and that is turned into an exception so id
        // 0 is never handed to the decoder.
        int nResId = context.getResources().getIdentifier(name, "drawable", context.getApplicationInfo().packageName);
        if (nResId == 0) throw new IllegalArgumentException("No resource string found with name "+ name);
        else return nResId;
    }

}
