/*
 * Static helpers for the notification and translation features: a private SharedPreferences store
 * read and written by key, plain HTTP fetches, device-id lookup, and the notification poll.
 * fetchNotifications builds a query from the device id and NotificationIntentService state, sends
 * it through requestGet, and keeps the numeric second reply line as the next lastUniqueId. It
 * persists that id with saveSetting so NewsNotifyTask can reload it with loadSetting.
 * showNotification then turns the reply lines into a system notification, through
 * NotificationHelper on Android O and later and NotificationCompat below that.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import edu.vdict.tudienviettrung.Play;
import edu.vdict.tudienviettrung.R;
import edu.vdict.tudienviettrung.broadcast_receivers.NotificationEventReceiver;
import edu.vdict.tudienviettrung.notifications.NotificationIntentService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Random;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class AppUtils
{
  /**
   * Base address for the Notify.aspx poll in fetchNotifications.
   */
  public static String serverUrl = "https://app.notify.example";
  /**
   * Used as the title of every notification and in NotificationHelper's channel name.
   */
  public static String appName = "Lexicon App";
  public static String translateUrl = "https://translate.googleapis.com";

  /**
   * Writes one string into the same private preferences file that loadSetting reads. A null
   * context makes this a no-op. commit() writes synchronously, so the value is stored before the
   * call returns. Any exception is swallowed.
   */
  public static void saveSetting(String pKey, String pValue, Context pContext) {
    if (pContext != null)
      try {
        SharedPreferences sp = pContext.getSharedPreferences("baohomnay_str", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(pKey, pValue);
        editor.commit();
      } catch (Exception e) {
      }
  }

  /**
   * Returns the first translated segment of text, or "" on any failure. fetchPage yields "" on a
   * non-200 reply, which makes the JSON parse throw and land in the catch.
   */
  public static String translate(String text, String langFrom, String langTo) {
    String result = "";
    try {
      // Only the text is URL-encoded (as UTF-8); langFrom and langTo are appended as given, so
      // they must already be plain language codes.
      result = fetchPage(translateUrl + "/translate_a/single?client=gtx&sl=" + langFrom + "&tl=" + langTo + "&dt=t&q=" + URLEncoder.encode(text, "UTF8"));

      JSONArray jsonArray = new JSONArray(result);
      JSONArray jsonArray2 = (JSONArray)jsonArray.get(0);

      // The reply is a nested array whose first element is a list of segments, and this takes the
      // first string of the first segment. For example, [[["A","B"],["C","D"]]] gives "A", so
      // later segments are dropped.
      result = ((JSONArray)jsonArray2.get(0)).get(0).toString();
    } catch (Exception e) {
      result = "";
    }
    return result;
  }

  /**
   * Returns the response body as one string, or "" when the status is not 200 or an I/O error
   * occurs; the connection is disconnected in every case.
   */
  public static String fetchPage(String pUrl) {
    String text = "";
    HttpURLConnection urlConnection = null;
    try {
      urlConnection = (HttpURLConnection)new URL(pUrl).openConnection();
      // Browser-style cookie, user-agent, referer and client-data headers are sent with every
      // request.
      urlConnection.setRequestProperty("cookie", "<GOOGLE_COOKIES>");
      urlConnection.setRequestProperty("user-agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36");
      urlConnection.setRequestProperty("referer", "https://translate.google.com/");
      urlConnection.setRequestProperty("x-client-data", "CLK1yQEIirbJAQiitskBCMS2yQEIqZ3KAQjYncoBCNmdygEIqKPKARiqmMoB");
      if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
        if (in != null) {
          BufferedReader reader = new BufferedReader(new InputStreamReader(in));
          String line = "";
          // readLine strips line breaks and they are not added back, so a multi-line body comes
          // back joined into one line.
          while ((line = reader.readLine()) != null)
            text = text + line;
        }
        in.close();
      }
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (urlConnection != null)
        urlConnection.disconnect();
    }
    return text;
  }

  /**
   * Returns the stored value, or pDefValue when the key is absent. It returns "" rather than
   * pDefValue when the context is null or reading throws.
   */
  public static String loadSetting(String pKey, Context pContext, String pDefValue) {
    String result = "";
    try {
      result = pContext == null ? "" : pContext.getSharedPreferences("baohomnay_str", Context.MODE_PRIVATE).getString(pKey, pDefValue);
    } catch (Exception e) {
    }
    return result;
  }

  /**
   * Sends a GET and returns a table holding "HTML" (the body) and "HEADERS" (the response header
   * map) only for a 200 reply. On any other status or any exception the table is empty, and
   * callers test for that with size().
   */
  public static Hashtable<String, Object> requestGet(String pURL, String pHeaders)
  {
    Hashtable hash = new Hashtable();
    HttpConnection connection = null;
    try {
      connection = (HttpConnection) ConnectionFactory.create(pURL, 1);
      // pHeaders is a "|"-separated list of Name:Value pairs. The value is everything after the
      // first colon, so values that contain colons stay intact. An entry with no colon makes
      // substring throw, which ends the request with an empty table.
      if (!pHeaders.equals("")) {
        for (String head : pHeaders.split("\\|")) {
          String[] keyVal = head.split(":");
          connection.setHeader(keyVal[0], head.substring(keyVal[0].length() + 1));
        }
      }
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream stream = connection.getInputStream();
        int nextByte;
        // Bytes are copied one at a time into memory; new String then decodes them with the
        // platform default charset.
        while ((nextByte = stream.read()) != -1) {
          bos.write(nextByte);
        }
        byte[] raw = bos.toByteArray();

        hash.put("HTML", new String(raw));
        hash.put("HEADERS", connection.getHeaderFields());

        bos.close();
        stream.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (connection != null)
        try {
          connection.disconnect();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Same contract and header format as requestGet, with pBody written as UTF-8 before the status
   * is read.
   */
  public static Hashtable<String, Object> requestPost(String pURL, String pBody, String pHeaders)
  {
    Hashtable hash = new Hashtable();
    HttpConnection connection = null;
    try {
      connection = (HttpConnection) ConnectionFactory.create(pURL, 1);
      if (!pHeaders.equals("")) {
        for (String head : pHeaders.split("\\|")) {
          String[] keyVal = head.split(":");
          connection.setHeader(keyVal[0], head.substring(keyVal[0].length() + 1));
        }
      }
      connection.useGetMethod("POST");
      connection.setHeader("Content-Length", "" + pBody.getBytes().length);
      connection.setUseCaches(false);
      connection.setDoOutput(true);

      // The body is written and its streams closed before getResponseCode, because reading the
      // status is what sends the request and fetches the reply.
      OutputStream os = connection.getOutputStream();
      BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
      writer.write(pBody);
      writer.flush();
      writer.close();
      os.close();

      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        InputStream stream = connection.getInputStream();
        int nextByte;
        while ((nextByte = stream.read()) != -1) {
          bos.write(nextByte);
        }
        byte[] raw = bos.toByteArray();

        hash.put("HTML", new String(raw));
        hash.put("HEADERS", connection.getHeaderFields());

        bos.close();
        stream.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (connection != null)
        try {
          connection.disconnect();
        } catch (IOException e) {
          e.printStackTrace();
        }
    }
    return hash;
  }

  /**
   * Tries the telephony device id first. If that throws, for example a SecurityException without
   * phone permission, it falls back to the Settings.Secure ANDROID_ID. A null id returned without
   * an exception is passed through as null.
   */
  public static String getDeviceIdFromPlugin(CordovaPlugin pContext) {
    String deviceUniqueIdentifier = null;
    try {
      TelephonyManager tm = (TelephonyManager)pContext.cordova.getActivity().getSystemService("phone");
      deviceUniqueIdentifier = tm.getDeviceId();
    } catch (Exception e) {
      e.printStackTrace();

      deviceUniqueIdentifier = Settings.Secure.getString(pContext.cordova.getActivity().getContentResolver(), "android_id");
    }
    return deviceUniqueIdentifier;
  }

  /**
   * Same lookup as getDeviceIdFromPlugin, taking a Context directly.
   */
  public static String getDeviceId2(Context pContext)
  {
    String deviceUniqueIdentifier = null;
    try {
      TelephonyManager tm = (TelephonyManager)pContext.getSystemService("phone");
      deviceUniqueIdentifier = tm.getDeviceId();
    } catch (Exception e) {
      e.printStackTrace();

      deviceUniqueIdentifier = Settings.Secure.getString(pContext.getContentResolver(), "android_id");
    }
    return deviceUniqueIdentifier;
  }

  /**
   * True unless the package manager throws NameNotFoundException for the name.
   */
  public static boolean isPackageInstalled(String packagename, PackageManager pm) {
    boolean found = true;
    try {
      pm.getPackageInfo(packagename, 0);
    } catch (PackageManager.NameNotFoundException e) {
      found = false;
    }
    return found;
  }

  /**
   * True only for a non-null, non-empty string in which every char passes Character.isDigit. "123"
   * is true; "-1", "1.5" and "" are false.
   */
  public static boolean isNumeric(String str) {
    boolean result = false;
    if ((str != null) && (!str.equals(""))) {
      result = true;
      for (int i = 0; i < str.length(); i++)
        if (!Character.isDigit(str.charAt(i))) {
          result = false;
          break;
        }
    }
    return result;
  }

  /**
   * arrContent follows the poll reply lines: [0] is the short text, [2] is the Options extra
   * passed to Play, and [3] is the expanded text. [3] is used only when there are exactly four
   * entries, and the caller must supply at least three.
   */
  public static void showNotification(String[] arrContent, NotificationHelper notificationHelper, Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      String bigText = arrContent.length == 4 ? arrContent[3] : "";
      Notification.Builder nb = notificationHelper.buildNotification(appName, arrContent[0], bigText, arrContent[2]);
      Random r = new Random();
      // A random id means each notification on O and later is shown alongside earlier ones instead
      // of replacing them.
      notificationHelper.getNotificationManager().notify(r.nextInt(), nb.build());
    } else {
      // Below O the fixed id 1 makes each new notification replace the previous one.
      NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
      mBuilder.setContentTitle(appName).setAutoCancel(true).setContentText(arrContent[0]).setSmallIcon(R.drawable.icon);
      if (arrContent.length == 4) {
        NotificationCompat.BigTextStyle mStyle = new NotificationCompat.BigTextStyle().bigText(arrContent[3]);
        mBuilder.setStyle(mStyle);
      }
      Intent notificationIntent = new Intent(context, Play.class);
      notificationIntent.putExtra("Options", arrContent[2]);
      // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its Options extra is
      // overwritten by the latest notification's.
      PendingIntent contentIntent = PendingIntent.getActivity(context, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      mBuilder.setContentIntent(contentIntent);
      mBuilder.setDeleteIntent(NotificationEventReceiver.getDeleteIntent(context));
      ((NotificationManager)context.getSystemService("notification")).notify(1, mBuilder.build());
    }
  }

  /**
   * Polls the server and returns the reply split into lines, or null when there is no usable
   * reply. synchronized stops concurrent polls from interleaving their reads and updates of the
   * static lastUniqueId.
   */
  public static synchronized String[] fetchNotifications(Context context) {
    String[] result = null;
    String imei = "";
    try {
      // The device id comes from telephony, then ANDROID_ID, then "", so the poll is still sent
      // when neither id is available.
      try {
        TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
        imei = manager.getDeviceId();
      } catch (Exception noPhoneId) {
        try {
          imei = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception noAndroidId) {
          imei = "";
        }
      }
      // The query carries the app id, the last id already received, the device id and the
      // URL-encoded options; imei and lastUniqueId are appended unencoded.
      Hashtable resp = requestGet(serverUrl + "/Notify.aspx?app=" + Play.appId + "&fl=android&uid=" + NotificationIntentService.lastUniqueId + "&imei=" + imei + "&options=" + URLEncoder.encode(NotificationIntentService.options), "User-Agent:Mozilla/5.0 (Linux; Android 4.2.2; en-us; SAMSUNG SGH-M919 Build/JDQ39) AppleWebKit/535.19 (KHTML, like Gecko) Version/1.0 Chrome/18.0.1025.308 Mobile Safari/535.19");

      // An empty table means the request failed or was not 200, and an empty body means there is
      // nothing to show; both leave result null.
      if (resp.size() > 0) {
        String html = (String)resp.get("HTML");
        if (!html.equals("")) {
          result = html.split("\n");
          // The second line of the response holds the next unique id.
          if (isNumeric(result[1])) {
            NotificationIntentService.lastUniqueId = result[1];
            saveSetting("LastUniqueID", NotificationIntentService.lastUniqueId, context);
          } else {
            // A non-numeric second line is treated as no notification, and the stored id is left
            // unchanged.
            result = null;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
