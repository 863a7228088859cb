/*
 * pick builds a system Intent from the builder's settings and hands it to a headless PickFragment
 * that it adds to the calling FragmentActivity. The fragment starts the intent for a result. It
 * gathers at most maxCount content URIs from the answer and turns each into an ImageItem through
 * toItem, which copies the content into a picker folder under the cache directory. The fragment
 * then removes itself. Failures, cancels and empty answers all go through fail, which only reaches
 * OnImagePickCompleteListener2 listeners.
 */
package com.talrolia.intelligenceportal.view.ypx.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.ImageItem;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.MimeType;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.bean.PickerError;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.talrolia.intelligenceportal.view.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picture and video picking. withMulti(...) gives a builder; pick(...) opens the phone's own
 * chooser (or its camera when showCamera is set and only one video is wanted) for the MIME types
 * set, copies what was picked into the app's cache and hands the files to the listener.
 */
public class ImagePicker {

	/**
	 * onActivityResult checks for this code and returns early for any other, so other requests
	 * made through the fragment do nothing here.
	 */
	public static final int REQUEST_CODE_PICK = 0x1D0A;

	public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
		return new MultiPickerBuilder(presenter);
	}

	public static class MultiPickerBuilder {
		private final IPickerPresenter presenter;
		/**
		 * Defaults to 9. A value of 1 turns off multiple selection and, together with video-only
		 * types and showCamera, selects the camera path in pick.
		 */
		private int maxCount = 9;
		/**
		 * Empty by default, which means the catch-all type and never the video-only camera path.
		 */
		private Set<MimeType> mimeTypes = new HashSet<MimeType>();
		private boolean showCamera;
		private long maxVideoDuration = Long.MAX_VALUE;
		private long minVideoDuration;
		private int face;
		private int size;
		private int maxDuration;

		MultiPickerBuilder(IPickerPresenter presenter) {
			this.presenter = presenter;
		}

		public MultiPickerBuilder setMaxCount(int maxCount) {
			this.maxCount = maxCount;
			return this;
		}

		public MultiPickerBuilder setColumnCount(int columnCount) {
			return this;
		}

		public MultiPickerBuilder setOriginal(boolean original) {
			return this;
		}

		public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
			if (mimeTypes != null) {
				this.mimeTypes = mimeTypes;
			}
			return this;
		}

		public MultiPickerBuilder setSelectMode(int selectMode) {
			return this;
		}

		public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
			return this;
		}

		public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
			return this;
		}

		public MultiPickerBuilder showCamera(boolean showCamera) {
			this.showCamera = showCamera;
			return this;
		}

		public MultiPickerBuilder setPreview(boolean preview) {
			return this;
		}

		public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
			return this;
		}

		public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
			return this;
		}

		public MultiPickerBuilder setSinglePickImageOrVideoType(boolean imageOrVideoType) {
			return this;
		}

		public MultiPickerBuilder setMaxVideoDuration(long duration) {
			this.maxVideoDuration = duration;
			return this;
		}

		public MultiPickerBuilder setMinVideoDuration(long duration) {
			this.minVideoDuration = duration;
			return this;
		}

		public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
			return this;
		}

		public MultiPickerBuilder setShieldList(ArrayList<ImageItem> list) {
			return this;
		}

		/** Camera to record with: 1 front, otherwise back. */
		public MultiPickerBuilder setFace(int face) {
			this.face = face;
			return this;
		}

		/** Size limit of a recording in MB (0: none). */
		public MultiPickerBuilder setSize(int size) {
			this.size = size;
			return this;
		}

		/** Length limit of a recording in seconds (0: none). */
		public MultiPickerBuilder setMaxDuration(int maxDuration) {
			this.maxDuration = maxDuration;
			return this;
		}

		public void pick(Activity activity, OnImagePickCompleteListener listener) {
			// PickFragment needs a support FragmentManager; any other Activity gets
			// PickerError.OTHER and nothing is started.
			if (!(activity instanceof FragmentActivity)) {
				fail(listener, PickerError.OTHER);
				return;
			}
			// Starts true only for a non-empty set and stays true only while every type is a
			// video. For example, {mp4, avi} stays true, but adding jpeg makes it false.
			boolean videoOnly = !mimeTypes.isEmpty();
			List<String> types = new ArrayList<String>();
			for (MimeType type : mimeTypes) {
				videoOnly &= type.isVideo();
				types.add(type.getMimeTypeName());
			}
			Intent intent;
			if (videoOnly && showCamera && maxCount == 1) {
				intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Passes 1 for face 1 and 0 for any other value.
				intent.putExtra("android.intent.extras.CAMERA_FACING", face == 1 ? 1 : 0);
				if (maxDuration > 0) {
					intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDuration);
				}
				if (size > 0) {
					// Megabytes turned into bytes as a long: setSize(10) gives 10 * 1024 * 1024 =
					// 10485760. The long factors keep large sizes from overflowing int.
					intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, size * 1024L * 1024L);
				}
			} else {
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType(types.size() == 1 ? types.get(0) : (videoOnly ? "video/*" : "*/*"));
				if (types.size() > 1) {
					intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
				}
				// Multiple selection is asked for only when maxCount is above 1; onActivityResult
				// still cuts whatever comes back to maxCount.
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
			}
			PickFragment.start((FragmentActivity) activity, intent, maxCount, listener);
		}
	}

	/**
	 * A listener of the plain OnImagePickCompleteListener type gets no call here, so for it a
	 * failure or cancel passes without notice.
	 */
	static void fail(OnImagePickCompleteListener listener, PickerError error) {
		if (listener instanceof OnImagePickCompleteListener2) {
			((OnImagePickCompleteListener2) listener).onPickFailed(error);
		}
	}

	/**
	 * Starts the chooser for the picker and turns its result into ImageItems.
	 */
	public static class PickFragment extends Fragment {
		/**
		 * Tag under which the fragment is added. The fragment has no view, so the tag is its only
		 * name in the FragmentManager.
		 */
		private static final String TAG = "ypx_image_picker";
		private Intent intent;
		private int maxCount;
		private OnImagePickCompleteListener listener;

		/**
		 * The intent, count and listener are handed over in fields rather than arguments, so they
		 * exist only on this instance. commitAllowingStateLoss lets the add go through even after
		 * the activity has saved its state.
		 */
		static void start(FragmentActivity activity, Intent intent, int maxCount, OnImagePickCompleteListener listener) {
			FragmentManager fm = activity.getSupportFragmentManager();
			PickFragment fragment = new PickFragment();
			fragment.intent = intent;
			fragment.maxCount = maxCount;
			fragment.listener = listener;
			fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// A fragment that the system rebuilt through its no-argument constructor has lost
			// these fields, so it has no intent; it removes itself instead of starting anything.
			if (intent == null) {
				remove();
				return;
			}
			try {
				// Started from the fragment so that the result comes to this fragment's
				// onActivityResult.
				startActivityForResult(intent, REQUEST_CODE_PICK);
			} catch (Exception e) {
				// ActivityNotFoundException when no app handles the intent, or any other start
				// failure, is reported as OTHER.
				fail(listener, PickerError.OTHER);
				remove();
			}
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode != REQUEST_CODE_PICK) {
				return;
			}
			ArrayList<ImageItem> items = new ArrayList<ImageItem>();
			// A cancel, or RESULT_OK without data, leaves items empty.
			if (resultCode == Activity.RESULT_OK && data != null) {
				List<Uri> uris = new ArrayList<Uri>();
				// Several picks come back as ClipData and a single pick in getData. ClipData is
				// checked first and wins when both are set.
				if (data.getClipData() != null) {
					// Stops at maxCount: five returned URIs with maxCount 3 keep the first three.
					for (int i = 0; i < data.getClipData().getItemCount() && uris.size() < maxCount; i++) {
						uris.add(data.getClipData().getItemAt(i).getUri());
					}
				} else if (data.getData() != null) {
					uris.add(data.getData());
				}
				for (Uri uri : uris) {
					ImageItem item = toItem(requireContext(), uri);
					// A URI that cannot be opened or copied is skipped, and the rest of the pick
					// still goes through.
					if (item != null) {
						items.add(item);
					}
				}
			}
			if (listener != null) {
				if (!items.isEmpty()) {
					listener.onImagePickComplete(items);
				} else {
					// RESULT_OK with nothing usable is reported as MEDIA_NOT_FOUND; any other
					// result code, a cancel included, as CANCEL.
					fail(listener, resultCode == Activity.RESULT_OK ? PickerError.MEDIA_NOT_FOUND : PickerError.CANCEL);
				}
			}
			// Runs for every result with this request code, so each pick call adds and then drops
			// its own fragment.
			remove();
		}

		private void remove() {
			// Skips the transaction when the fragment is not attached, since
			// getParentFragmentManager throws then.
			if (isAdded()) {
				getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
		}

		/**
		 * Called from onActivityResult, so each copy runs on the main thread. Returns null when
		 * the content cannot be read or written.
		 */
		private static ImageItem toItem(Context context, Uri uri) {
			ImageItem item = new ImageItem();
			item.setUriPath(uri.toString());
			item.setMimeType(context.getContentResolver().getType(uri));
			// A file: URI already names a local file, which is used in place with no copy.
			if ("file".equals(uri.getScheme())) {
				item.setPath(uri.getPath());
				return item;
			}
			String name = null;
			// Asks the provider for the display name. A missing row, a provider error or a null
			// column all leave name null.
			try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					name = cursor.getString(0);
				}
			} catch (Exception e) {
				// no name: made up below
			}
			if (name != null) {
				// Keeps only the part after the last separator, so a name such as a/b.jpg becomes
				// b.jpg.
				name = new File(name).getName();
			}
			if (name == null) {
				String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(item.getMimeType());
				// With no name, one is made from the current time and the type's extension, such
				// as pick_<millis>.jpg for image/jpeg; when no extension is known the name has
				// none.
				name = "pick_" + System.currentTimeMillis() + (ext != null ? "." + ext : "");
			}
			File dir = new File(context.getCacheDir(), "picker");
			// The result of mkdirs is not checked; a missing folder shows up as the
			// FileOutputStream failing below, which returns null.
			dir.mkdirs();
			// Two picks with the same display name map to the same file, and the later copy
			// overwrites the earlier one.
			File out = new File(dir, name);
			try (InputStream in = context.getContentResolver().openInputStream(uri);
				 OutputStream os = new FileOutputStream(out)) {
				if (in == null) {
					return null;
				}
				byte[] buffer = new byte[8192];
				int n;
				// Copies in 8 KiB chunks until read returns -1 at the end of the stream.
				while ((n = in.read(buffer)) > 0) {
					os.write(buffer, 0, n);
				}
			} catch (Exception e) {
				// Any read or write error drops this item only.
				return null;
			}
			item.setPath(out.getAbsolutePath());
			return item;
		}
	}
}
