package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Small working replacement for the support library's NotificationCompat: Builder and
 * BigPictureStyle hand everything on to android.app.Notification's.
 */
public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new Notification.Builder(context);
		}

		public Builder setLargeIcon(Bitmap icon) {
			mBuilder.setLargeIcon(icon);
			return this;
		}

		public Builder setTicker(CharSequence tickerText) {
			mBuilder.setTicker(tickerText);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			mBuilder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setDefaults(int defaults) {
			mBuilder.setDefaults(defaults);
			return this;
		}

		/**
		 * The support library's setStyle takes any NotificationCompat.Style; this stub accepts
		 * only BigPictureStyle and passes its platform style straight to Notification.Builder.
		 */
		public Builder setStyle(BigPictureStyle style) {
			mBuilder.setStyle(style.mStyle);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}

	public static class BigPictureStyle {
		private final Notification.BigPictureStyle mStyle = new Notification.BigPictureStyle();

		public BigPictureStyle setBigContentTitle(CharSequence title) {
			mStyle.setBigContentTitle(title);
			return this;
		}

		public BigPictureStyle setSummaryText(CharSequence text) {
			mStyle.setSummaryText(text);
			return this;
		}

		public BigPictureStyle bigPicture(Bitmap picture) {
			mStyle.bigPicture(picture);
			return this;
		}
	}
}
