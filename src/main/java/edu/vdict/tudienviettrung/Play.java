package edu.vdict.tudienviettrung;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import edu.vdict.tudienviettrung.notifications.NotificationIntentService;

public class Play extends Activity
{
  public static String appId = "tudienviettrung";

  @Override
  protected void onCreate(Bundle pSavedInstanceState)
  {
    super.onCreate(pSavedInstanceState);
    String options = getIntent().getStringExtra("Options");
    if (options != null)
      NotificationIntentService.options = options;
    startService(new Intent(this, NotificationIntentService.class));
  }
}
