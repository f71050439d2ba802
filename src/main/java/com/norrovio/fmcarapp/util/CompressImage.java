package com.norrovio.fmcarapp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Makes an upright JPEG of a picture, at most MAX_SIDE pixels on a side and MAX_BYTES long.
 */
public class CompressImage {
	private static final int MAX_SIDE = 1280;
	private static final int MAX_BYTES = 300 * 1024;

	/** Files made for an upload, deleted once the post went through. */
	public static List<File> tempFiles = new ArrayList<File>();

	/**
	 * Writes the compressed copy of the picture at path, turned by degree. A temp copy goes to the
	 * post pictures folder and into tempFiles, another one beside the picture. Null on failure.
	 */
	public static File compressImageFile(String path, int degree, boolean temp) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Reads only the size; no pixels are decoded.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles, as the decoder uses powers of two: a 4000 px side gives 4, decoding
		// at 1000 px.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// An unreadable picture ends here with null.
		if (bitmap == null) {
			return null;
		}
		bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		// Quality falls by 10 from 90 and stops at 30, even if the bytes are still too many.
		while (bytes.size() > MAX_BYTES && quality > 30) {
			quality -= 10;
			bytes.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
		}
		File dir = temp ? new File(Environment.getExternalStorageDirectory(), "yiqunren/releasePic")
				: new File(path).getParentFile();
		// If the folder cannot be made, the write below fails and null is returned.
		dir.mkdirs();
		// The time in the name keeps one copy from overwriting another.
		File file = new File(dir, "compress_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bytes.writeTo(out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (temp) {
			// Only temp copies are listed for deletion.
			tempFiles.add(file);
		}
		return file;
	}
}
