package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import edu.vdict.tudienviettrung.Play;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import notify.StubServer;

import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest
{
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void savesAndLoadsSettings() {
    AppUtils.saveSetting("LastUniqueID", "42", app);
    assertEquals("42", AppUtils.loadSetting("LastUniqueID", app, "0"));
    assertEquals("0", AppUtils.loadSetting("Missing", app, "0"));
  }

  @Test
  public void checksNumbersAndPackages() {
    assertTrue(AppUtils.isNumeric("0123"));
    assertFalse(AppUtils.isNumeric("12a"));
    assertFalse(AppUtils.isNumeric(""));
    assertTrue(AppUtils.isPackageInstalled(app.getPackageName(), app.getPackageManager()));
    assertFalse(AppUtils.isPackageInstalled("no.such.app", app.getPackageManager()));
  }

  @Test
  public void readsDeviceIdOrFallsBackToAndroidId() {
    Play play = Robolectric.buildActivity(Play.class).create().get();
    CordovaPlugin plugin = new CordovaPlugin();
    plugin.cordova = () -> play;
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
    ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
    phone.setDeviceId("356938035643809");

    assertEquals("356938035643809", AppUtils.getDeviceId2(app));
    assertEquals("356938035643809", AppUtils.getDeviceIdFromPlugin(plugin));
    phone.setReadPhoneStatePermission(false);
    assertEquals("a1b2c3", AppUtils.getDeviceId2(app));
    assertEquals("a1b2c3", AppUtils.getDeviceIdFromPlugin(plugin));
  }

  @Test
  public void sendsRequestsWithHeadersAndBody() throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/echo", exchange -> {
      String answer = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-One") + " "
          + exchange.getRequestHeaders().getFirst("X-Two") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("X-Reply", "yes");
      exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/echo") ? 200 : 404, bytes.length);
      exchange.getResponseBody().write(bytes);
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort();
    try {
      Hashtable<String, Object> get = AppUtils.requestGet(url + "/echo", "X-One:a:1|X-Two:b");
      assertEquals("GET a:1 b ", get.get("HTML"));
      assertEquals(List.of("yes"), ((Map) get.get("HEADERS")).get("X-reply"));
      assertEquals("POST null null tên=Hà Nội", AppUtils.requestPost(url + "/echo", "tên=Hà Nội", "").get("HTML"));
      assertEquals("GET null null ", AppUtils.fetchPage(url + "/echo"));
      assertTrue(AppUtils.requestGet(url + "/echo/missing", "").isEmpty());
      assertEquals("", AppUtils.fetchPage(url + "/echo/missing"));
    } finally {
      server.stop(0);
    }
  }

  @Test
  public void translatesThroughTheEndpoint() throws Exception {
    HttpServer server = StubServer.start(0, Paths.get("stubs/server/notify"), new PrintStream(new ByteArrayOutputStream()));
    AppUtils.translateUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    try {
      assertEquals("我 书", AppUtils.translate("tôi sách", "vi", "zh"));
      assertEquals("sách Berlin", AppUtils.translate("书 Berlin", "zh", "vi"));
    } finally {
      server.stop(0);
    }
  }
}
