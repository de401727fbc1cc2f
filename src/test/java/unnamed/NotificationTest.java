package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import edu.vdict.tudienviettrung.Play;
import edu.vdict.tudienviettrung.RunApp;
import edu.vdict.tudienviettrung.broadcast_receivers.NotificationEventReceiver;
import edu.vdict.tudienviettrung.notifications.NotificationIntentService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.List;

import notify.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
  private static final String DEFAULT_SERVER = AppUtils.serverUrl;
  private final Application app = RuntimeEnvironment.getApplication();
  private final NotificationManager manager = app.getSystemService(NotificationManager.class);
  private final ByteArrayOutputStream log = new ByteArrayOutputStream();
  private HttpServer server;

  @Before
  public void startServer() throws Exception {
    NotificationIntentService.lastUniqueId = "0";
    NotificationIntentService.options = "";
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    server = StubServer.start(0, Paths.get("stubs/server/notify"), new PrintStream(log, true, UTF_8));
    AppUtils.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void stopServer() {
    server.stop(0);
  }

  private Notification takeOnlyNotification() {
    List<Notification> shown = shadowOf(manager).getAllNotifications();
    assertEquals(1, shown.size());
    manager.cancelAll();
    return shown.get(0);
  }

  private static String extra(Notification pNotification, String pKey) {
    return String.valueOf(pNotification.extras.getCharSequence(pKey));
  }

  @Test
  public void showsTheNewsOneAfterAnother() throws Exception {
    assertTrue(DEFAULT_SERVER.startsWith("https://"));
    Robolectric.buildActivity(Play.class, new Intent(app, Play.class).putExtra("Options", "from=start")).create();
    assertEquals("from=start", NotificationIntentService.options);
    RunApp.runStartedServices(app);
    Notification first = takeOnlyNotification();
    assertEquals("Từ điển Việt - Trung đã có thêm 500 từ mới", extra(first, Notification.EXTRA_TEXT));
    assertEquals("Các từ mới về du lịch, ẩm thực và công việc đã được thêm vào từ điển.", extra(first, Notification.EXTRA_BIG_TEXT));
    assertEquals("1", AppUtils.loadSetting("LastUniqueID", app, ""));
    assertTrue(log.toString(UTF_8).contains("uid=0 options=from=start"));

    Intent tap = shadowOf(first.contentIntent).getSavedIntent();
    assertEquals(Play.class.getName(), tap.getComponent().getClassName());
    Robolectric.buildActivity(Play.class, tap).create();
    RunApp.runStartedServices(app);
    Notification second = takeOnlyNotification();
    assertTrue(log.toString(UTF_8).contains("uid=1 options=news=1"));
    assertEquals("Học tiếng Trung mỗi ngày với bài học mới", extra(second, Notification.EXTRA_TEXT));

    second.deleteIntent.send();
    RunApp.runStartedServices(app);
    assertEquals("Từ của ngày: 书 (shū) nghĩa là sách", extra(takeOnlyNotification(), Notification.EXTRA_TEXT));
    assertEquals("3", AppUtils.loadSetting("LastUniqueID", app, ""));
  }

  @Test
  public void ignoresAnAnswerWithoutANumericId() throws Exception {
    HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    bad.createContext("/Notify.aspx", exchange -> {
      byte[] bytes = "Tin lỗi\nabc\nnews=9".getBytes(UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    bad.start();
    AppUtils.serverUrl = "http://127.0.0.1:" + bad.getAddress().getPort();
    AppUtils.saveSetting("LastUniqueID", "2", app);
    try {
      Robolectric.buildActivity(Play.class).create();
      RunApp.runStartedServices(app);
    } finally {
      bad.stop(0);
    }
    assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    assertEquals("2", AppUtils.loadSetting("LastUniqueID", app, ""));
    assertEquals("2", NotificationIntentService.lastUniqueId);
  }

  @Test
  public void showsNewsBelowApi26() throws Exception {
    int sdk = Build.VERSION.SDK_INT;
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
    try {
      AppUtils.showNotification(new String[] { "Tin mới", "7", "news=7", "Nội dung dài" }, null, app);
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
    Notification shown = takeOnlyNotification();
    assertEquals("Tin mới", extra(shown, Notification.EXTRA_TEXT));
    assertEquals("Nội dung dài", extra(shown, Notification.EXTRA_BIG_TEXT));
    assertEquals("news=7", shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("Options"));
    assertEquals(NotificationEventReceiver.class.getName(), shadowOf(shown.deleteIntent).getSavedIntent().getComponent().getClassName());
  }
}
