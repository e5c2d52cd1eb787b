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

    private static final int NOTIFICATION_BG = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        showNotiFicationForBg(context.getApplicationContext());
    }

    void showNotiFicationForBg(Context context) {
        try {
            NotificationCompat.Builder mNeworkBuilder = new NotificationCompat.Builder(
                    context);

            Intent notificationIntent = new Intent().setComponent(new ComponentName(context ,
                    context.getPackageName() + ".HomeActivity"));

            PendingIntent contentIntent;
            if(android.os.Build.VERSION.SDK_INT >= 31){
                contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent,  PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivity(context, 0,
                        notificationIntent,  PendingIntent.FLAG_CANCEL_CURRENT);
            }

            NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            String randomNo = Integer.toString((new Random().nextInt(11) + 1));
            String wallPaperName = "wallpaper"+randomNo;
            String notitTitle = context.getResources().getString(R.string.app_name);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library
                String title = notitTitle;
                String description = "wallPaperName";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(title, title, importance);
                channel.setDescription(description);

                mNotificationManager.createNotificationChannel(channel);
                mNeworkBuilder.setChannelId(title);
            }

            mNeworkBuilder.setContentTitle(notitTitle)
                    .setContentText(context.getResources().getString(R.string.new_bg))
                    .setContentIntent(contentIntent)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic))
                    .setSmallIcon(R.mipmap.ic);


            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();


            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), getResourceString(wallPaperName,context));
            s .bigPicture(bitmap);
            s.setSummaryText(context.getResources().getString(R.string.new_bg));

            mNeworkBuilder.setStyle(s);
            mNotificationManager.notify(NOTIFICATION_BG,
                    mNeworkBuilder.build());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static int getResourceString(String name, Context context) {
        int nResId = context.getResources().getIdentifier(name, "drawable", context.getApplicationInfo().packageName);
        if (nResId == 0) throw new IllegalArgumentException("No resource string found with name "+ name);
        else return nResId;
    }

}
