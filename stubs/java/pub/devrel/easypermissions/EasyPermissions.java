// Stand-in for the EasyPermissions library (not served by any registry here): checks and requests runtime permissions through the support library.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class EasyPermissions {

	/** True only if every permission is already granted. */
	public static boolean hasPermissions(Context context, String... perms) {
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks for the permissions; the answer comes back through the Activity's
	 * onRequestPermissionsResult. No rationale dialog is shown: the text is ignored.
	 */
	public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
		ActivityCompat.requestPermissions(activity, perms, requestCode);
	}
}
