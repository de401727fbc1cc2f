/*
 * Wraps one HttpURLConnection opened for a URL and forwards header, method, cache, output and
 * response calls to it. I/O failures become null, 0 or printed stack traces instead of thrown
 * exceptions. Most methods check for a null connection, which stays null after the no-argument
 * constructor or when opening the URL fails.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class HttpConnection implements Connection {
  public HttpURLConnection connection = null;
  String sURL = "";

  public HttpConnection() {
  }

  public HttpConnection(String pURL) {
    this.sURL = pURL;

    try {
      this.connection = ((HttpURLConnection) new URL(pURL).openConnection());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sets a 30-second connect timeout, connects and returns the body stream. Any IOException,
   * including one raised for an error status, yields null.
   */
  public InputStream getInputStream() {
    InputStream is = null;
    try {
      this.connection.setConnectTimeout(30000);
      this.connection.connect();
      is = this.connection.getInputStream();
    } catch (IOException e) {
    }
    return is;
  }

  public void disconnect() throws IOException {
    if (this.connection != null)
      this.connection.disconnect();
  }

  public void setHeader(String pKey, String pValue) {
    if (this.connection != null)
      this.connection.setRequestProperty(pKey, pValue);
  }

  /**
   * Returns 0 when there is no connection or the status cannot be read, which callers treat the
   * same as a non-OK reply.
   */
  public int getResponseCode() {
    try {
      if (this.connection != null)
        return this.connection.getResponseCode();
    } catch (IOException e) {
      e.printStackTrace();
    }

    return 0;
  }

  public Map<String, List<String>> getHeaderFields() {
    try {
      if (this.connection != null)
        return this.connection.getHeaderFields();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  // Always selects GET; the argument is not used.
  public void useGetMethod(String pMethod) {
    try {
      if (this.connection != null)
        this.connection.setRequestMethod("GET");
    } catch (ProtocolException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike most methods here, this throws I/O errors instead of swallowing them; it returns null
   * when no connection was opened.
   */
  public OutputStream getOutputStream() throws IOException {
    if (this.connection != null) {
      return this.connection.getOutputStream();
    }
    return null;
  }

  public void setUseCaches(boolean pValue) {
    if (this.connection != null)
      this.connection.setUseCaches(pValue);
  }

  public void setDoOutput(boolean pValue)  {
    if (this.connection != null)
      this.connection.setDoOutput(pValue);
  }
}
