package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface Connection
{
  InputStream getInputStream();

  void disconnect() throws IOException;

  void setHeader(String pKey, String pValue);

  int getResponseCode();

  Map<String, List<String>> getHeaderFields();

  void useGetMethod(String pMethod);

  OutputStream getOutputStream() throws IOException;

  void setUseCaches(boolean pValue);

  void setDoOutput(boolean pValue);
}
