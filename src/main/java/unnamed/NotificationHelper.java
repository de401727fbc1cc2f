/*
 * Wraps a Context to post notifications on Android O and later, where each notification needs a
 * channel. The constructor creates that channel first, so buildNotification, which targets the
 * same channel id, relies on a helper constructed on O or later. The NotificationManager is looked
 * up once and cached.
 */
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

  public NotificationHelper(Context pContext)
  {
    super(pContext);
    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
      createChannel();
  }

  @TargetApi(Build.VERSION_CODES.O)
  private void createChannel() {
    // The id must match the one used in buildNotification. Creating a channel whose id already
    // exists does not add a second channel.
    NotificationChannel channel = new NotificationChannel("edu.vdict.tudienviettrung.Play", channelName, NotificationManager.IMPORTANCE_DEFAULT);

    channel.enableLights(true);
    channel.enableVibration(true);
    channel.setLightColor(Color.GREEN);
    // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
    channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    getNotificationManager().createNotificationChannel(channel);
  }

  public NotificationManager getNotificationManager() {
    if (this.manager == null) {
      this.manager = ((NotificationManager)getSystemService("notification"));
    }

    return this.manager;
  }

  /**
   * The title is always appName, whatever pTitle holds. The expanded style is added only when
   * pBigText is not blank, and pBigText must not be null because trim() is called on it.
   */
  @TargetApi(Build.VERSION_CODES.O)
  public Notification.Builder buildNotification(String pTitle, String pText, String pBigText, String pOptions) {
    Notification.Builder builder = new Notification.Builder(getBaseContext(), "edu.vdict.tudienviettrung.Play");

    builder.setContentTitle(AppUtils.appName).setAutoCancel(true).setContentText(pText).setSmallIcon(R.drawable.icon);
    
    if (!pBigText.trim().equals("")) {
      builder.setStyle(new Notification.BigTextStyle().bigText(pBigText));
    }

    Intent intent = new Intent(getBaseContext(), Play.class);
    intent.putExtra("Options", pOptions);
    // Request code 1 with FLAG_UPDATE_CURRENT shares one PendingIntent across notifications, so
    // tapping an older notification delivers the latest Options.
    builder.setContentIntent(PendingIntent.getActivity(getBaseContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
    builder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(getBaseContext()));

    return builder;
  }
}
