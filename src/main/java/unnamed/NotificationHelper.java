package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import edu.vdict.tudienviettrung.Play;
import edu.vdict.tudienviettrung.R;
import edu.vdict.tudienviettrung.broadcast_receivers.NotificationEventReceiver;

public class NotificationHelper extends ContextWrapper
{
  public static final String channelName = AppUtils.appName + " Channel";
  private NotificationManager manager;

  public NotificationHelper(Context paramContext)
  {
    super(paramContext);
    
    if (Build.VERSION.SDK_INT >= 26)
      createChannel();
  }

  @TargetApi(26)
  private void createChannel() {
    NotificationChannel localNotificationChannel = new NotificationChannel("edu.vdict.tudienviettrung.Play", channelName, 3);

    localNotificationChannel.enableLights(true);
    localNotificationChannel.enableVibration(true);
    localNotificationChannel.setLightColor(Color.GREEN);
    localNotificationChannel.setLockscreenVisibility(0);
    getNotificationManager().createNotificationChannel(localNotificationChannel);
  }

  public NotificationManager getNotificationManager() {
    if (this.manager == null) {
      this.manager = ((NotificationManager)getSystemService("notification"));
    }

    return this.manager;
  }

  @TargetApi(26)
  public Notification.Builder buildNotification(String paramString1, String paramString2, String paramString3, String paramString4) {
    Notification.Builder localBuilder = new Notification.Builder(getBaseContext(), "edu.vdict.tudienviettrung.Play");

    localBuilder.setContentTitle(AppUtils.appName).setAutoCancel(true).setContentText(paramString2).setSmallIcon(R.drawable.icon);
    
    if (!paramString3.trim().equals("")) {
      localBuilder.setStyle(new Notification.BigTextStyle().bigText(paramString3));
    }

    Intent localIntent = new Intent(getBaseContext(), Play.class);
    localIntent.putExtra("Options", paramString4);
    localBuilder.setContentIntent(PendingIntent.getActivity(getBaseContext(), 1, localIntent, 1 << 27));
    localBuilder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(getBaseContext()));

    return localBuilder;
  }
}
