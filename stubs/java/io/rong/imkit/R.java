// Stand-in for the RongCloud IM kit's resource class (the IM SDK is not served by any registry here): as in a library merged into the app, its ids are the app's own.
package io.rong.imkit;

public final class R {
	public static final class id {
		public static final int user_photo = com.bribetor.zsyl.glb.R.id.user_photo;
	}
}
