package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationSupport
{
  public static class NotificationBuilder
  {
    private final Notification.Builder builder;

    public NotificationBuilder(Context pContext)
    {
      this.builder = new Notification.Builder(pContext);
    }

    public NotificationBuilder setContentTitle(CharSequence pTitle) {
      this.builder.setContentTitle(pTitle);
      return this;
    }

    public NotificationBuilder setAutoCancel(boolean pValue) {
      this.builder.setAutoCancel(pValue);
      return this;
    }

    public NotificationBuilder setContentText(CharSequence pText) {
      this.builder.setContentText(pText);
      return this;
    }

    public NotificationBuilder setSmallIcon(int pIcon) {
      this.builder.setSmallIcon(pIcon);
      return this;
    }

    public NotificationBuilder setStyle(LongTextStyle pStyle) {
      this.builder.setStyle(pStyle.style);
      return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent pIntent) {
      this.builder.setContentIntent(pIntent);
      return this;
    }

    public NotificationBuilder setDeleteIntent(PendingIntent pIntent) {
      this.builder.setDeleteIntent(pIntent);
      return this;
    }

    public Notification build() {
      return this.builder.build();
    }
  }

  public static class LongTextStyle
  {
    final Notification.BigTextStyle style = new Notification.BigTextStyle();

    public LongTextStyle setBigText(String pText) {
      this.style.bigText(pText);
      return this;
    }
  }
}
