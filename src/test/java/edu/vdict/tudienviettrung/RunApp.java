package edu.vdict.tudienviettrung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import edu.vdict.tudienviettrung.notifications.NotificationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.AppUtils;

// Starts the app under Robolectric against a notification server given with -Dserver=http://HOST:PORT,
// plays Android's part (services, broadcasts, the background task) and taps each news that it shows.
@RunWith(RobolectricTestRunner.class)
public class RunApp
{
  // Delivers what the app sent, then runs each service it asked to start and the task that the service begins.
  public static void runStartedServices(Application pApp) {
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent;
    while ((intent = shadowOf(pApp).getNextStartedService()) != null)
      Robolectric.buildIntentService(NotificationIntentService.class, intent).create().handleIntent();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void run() {
    AppUtils.serverUrl = System.getProperty("server", AppUtils.serverUrl);
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    Intent start = new Intent(app, Play.class);
    while (start != null) {
      Robolectric.buildActivity(Play.class, start).create();
      runStartedServices(app);
      start = null;
      for (Notification shown : shadowOf(manager).getAllNotifications()) {
        start = shadowOf(shown.contentIntent).getSavedIntent();
        System.out.println("Notification: " + shown.extras.getCharSequence(Notification.EXTRA_TEXT)
            + "\n  long text: " + shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)
            + "\n  Options: " + start.getStringExtra("Options"));
      }
      manager.cancelAll();
    }
    System.out.println("No newer news; last id: " + NotificationIntentService.lastUniqueId);
  }
}
