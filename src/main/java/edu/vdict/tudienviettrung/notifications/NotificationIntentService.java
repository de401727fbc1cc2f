package edu.vdict.tudienviettrung.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import unnamed.NewsNotifyTask;

public class NotificationIntentService extends IntentService
{
  public static Context serviceContext = null;
  public static String lastUniqueId = "0";
  public static String options = "";

  public NotificationIntentService()
  {
    super("NotificationIntentService");
  }

  @Override
  protected void onHandleIntent(Intent pIntent)
  {
    serviceContext = this;
    new NewsNotifyTask().execute(this);
  }
}
