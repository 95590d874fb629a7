// Stand-in for the RongCloud IM kit's photo view (the IM SDK is not served by any registry here): shows a photo; a local one counts as downloaded at once, an http(s) one is fetched into the cache folder first, and the listener is told where it lies.
package io.rong.imkit.tools;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PhotoFragment extends Fragment {

	public interface PhotoDownloadListener {
		void onDownloaded(Uri uri);

		void onDownloadError();
	}

	private ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageView = new ImageView(inflater.getContext());
		return imageView;
	}

	/** Shows the photo: a local file is decoded directly, anything else goes through the content resolver. */
	private void show(Uri uri) {
		if (uri == null) {
			return;
		}
		if ("file".equals(uri.getScheme())) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
		} else {
			imageView.setImageURI(uri);
		}
	}

	public void initPhoto(final Uri uri, Uri thumbUri, final PhotoDownloadListener listener) {
		show(thumbUri);
		String scheme = uri.getScheme();
		if (!"http".equals(scheme) && !"https".equals(scheme)) {
			show(uri);
			listener.onDownloaded(uri);
			return;
		}
		final File dir = new File(getActivity().getCacheDir(), "rong_photo");
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					dir.mkdirs();
					final File file = new File(dir, uri.getLastPathSegment());
					InputStream in = new URL(uri.toString()).openStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							show(Uri.fromFile(file));
							listener.onDownloaded(Uri.fromFile(file));
						}
					});
				} catch (Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							listener.onDownloadError();
						}
					});
				}
			}
		}).start();
	}
}
