package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class ContentCodec
{
  public static String encode(String pText)
  {
    return Base64.encodeToString(pText.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  public static String decode(String pText)
  {
    return new String(Base64.decode(pText, Base64.NO_WRAP), StandardCharsets.UTF_8);
  }
}
