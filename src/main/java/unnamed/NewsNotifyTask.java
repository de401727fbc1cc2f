/*
 * Runs one notification poll off the main thread and shows the result on it. doInBackground
 * reloads the persisted last id, creates a NotificationHelper once per task and calls
 * AppUtils.fetchNotifications. onPostExecute then passes the lines to AppUtils.showNotification.
 * Both steps depend on NotificationIntentService.serviceContext and do nothing when it is null.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import edu.vdict.tudienviettrung.notifications.NotificationIntentService;

public class NewsNotifyTask extends AsyncTask<NotificationIntentService, Void, String[]>
{
  NotificationHelper notificationHelper = null;

  protected String[] doInBackground(NotificationIntentService[] pParam)
  {
    return fetchNews(pParam);
  }

  protected void onPostExecute(String[] pResult)
  {
    showNews(pResult);
  }

  protected String[] fetchNews(NotificationIntentService[] pParam)
  {
    String[] notes = null;

    if (NotificationIntentService.serviceContext != null)
      try {
        // The saved id wins over the in-memory one, which is used only as the default when nothing
        // has been saved.
        NotificationIntentService.lastUniqueId = AppUtils.loadSetting("LastUniqueID", NotificationIntentService.serviceContext, NotificationIntentService.lastUniqueId);

        if (this.notificationHelper == null) {
          this.notificationHelper = new NotificationHelper(NotificationIntentService.serviceContext);
        }

        notes = AppUtils.fetchNotifications(NotificationIntentService.serviceContext);
      } catch (Exception e) {
      }
    return notes;
  }

  protected void showNews(String[] notes)
  {
    Log.d(getClass().getSimpleName(), "endNews:" + Log.getStackTraceString(new Exception("Trace")));
    // At least three lines are needed because showNotification reads entries 0 and 2.
    if ((notes != null) && (notes.length >= 3))
      try {
        AppUtils.showNotification(notes, this.notificationHelper, NotificationIntentService.serviceContext);
      } catch (Exception e) {
      }
  }
}
