package edu.vdict.tudienviettrung.broadcast_receivers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import edu.vdict.tudienviettrung.notifications.NotificationIntentService;

public class NotificationEventReceiver extends BroadcastReceiver
{
  private static final String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_NOTIFICATION";

  public static PendingIntent getDeleteIntent(Context pContext)
  {
    Intent intent = new Intent(pContext, NotificationEventReceiver.class);
    intent.setAction(ACTION_DELETE_NOTIFICATION);
    return PendingIntent.getBroadcast(pContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  @Override
  public void onReceive(Context pContext, Intent pIntent)
  {
    if (ACTION_DELETE_NOTIFICATION.equals(pIntent.getAction()))
      pContext.startService(new Intent(pContext, NotificationIntentService.class));
  }
}
