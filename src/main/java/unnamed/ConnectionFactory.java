package unnamed;

public class ConnectionFactory
{
  public static Connection create(String pURL, int pType)
  {
    if (pType == 1)
      return new HttpConnection(pURL);
    return null;
  }
}
