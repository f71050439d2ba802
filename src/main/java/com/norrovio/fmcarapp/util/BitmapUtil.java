package com.norrovio.fmcarapp.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;

/**
 * Bitmap helpers: EXIF rotation, round avatars, saving as PNG and the sizes of pictures shown in
 * the content width (the screen less 10 dp on each side), keeping their aspect ratio.
 */
public class BitmapUtil {
	/** Uris of album pictures already loaded in the picker. */
	public static class LoadedUriList {
		/**
		 * Static, so the list lasts as long as the process.
		 */
		public static List<String> loadedUris = new ArrayList<String>();
	}

	/** The rotation that the EXIF data of the file asks for: 0, 90, 180 or 270. */
	public static int getBitmapDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// A file whose EXIF cannot be read counts as upright.
			return 0;
		}
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		// Hands back the same bitmap, not a copy, when there is nothing to turn.
		if (degree == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// Makes a new bitmap and leaves the source as it is; the true flag smooths the turned
		// pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** The largest centred circle of the bitmap, transparent around it. */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// 300x200 gives a 200 px circle cut from x 50 to 250 of the source.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the picture only where the circle was painted.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/** Drops a leading "file://". */
	public static String stripFileScheme(String uri) {
		return uri.startsWith("file://") ? uri.substring(7) : uri;
	}

	/** Saves the bitmap as fileName.png in the pictures folder and returns the file's path. */
	public static String saveBitmapAsPng(Bitmap bitmap, String fileName) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, fileName + ".png");
		// A file of the same name is overwritten.
		FileOutputStream out = new FileOutputStream(file);
		try {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("cannot encode " + file);
			}
		} finally {
			// Closed even when encoding fails.
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** The width of a feed picture: the screen less 10 dp on each side. */
	public static int getItemWidth(Context context) {
		return ImageSizeUtil.getScreenWidth(context) - DateUtil.dipToPx(context, 20);
	}

	public static int getProportionalHeightItem(Context context, int imageWidth, int imageHeight) {
		// The height that keeps the picture's aspect ratio at the item width.
		return ImageSizeUtil.scale(getItemWidth(context), imageHeight, imageWidth);
	}

	/** The width of the picture when its height is the item width. */
	public static int getProportionalWidthItem(Context context, int imageWidth, int imageHeight) {
		return ImageSizeUtil.scale(getItemWidth(context), imageWidth, imageHeight);
	}

	public static int getContentWidth20(Context context) {
		// Returns the same as getItemWidth.
		return getItemWidth(context);
	}

	public static int getProportionalHeight20(Context context, int imageWidth, int imageHeight) {
		return getProportionalHeightItem(context, imageWidth, imageHeight);
	}
}
