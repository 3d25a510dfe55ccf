/*
 * Writes a Bitmap as a file into a directory, replacing any file already at that path.
 * saveToDefaultDir goes through saveAsPng, which always asks saveBitmap for PNG. saveBitmap does
 * every check, delete and write while holding one static lock. Each step that fails returns false
 * instead of throwing.
 */
package app.device;

import android.graphics.Bitmap;

import config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

	public BitmapSaver() {
	}

	/**
	 * One lock for all callers, so two saves never interleave their delete, create and write
	 * steps.
	 */
	private static final byte[] lock = new byte[0];

	/**
	 * Returns null when saving fails; otherwise returns the path built from saveDir, the name and
	 * ".png".
	 */
	public static String saveToDefaultDir(Bitmap bmp, String fileName) {
		String defaultDir = AppConfig.saveDir;
		if (saveAsPng(defaultDir, fileName, bmp)) {
			return (defaultDir + fileName + ".png");
		} else {
			return null;
		}

	}

	public static boolean saveBitmap(String dir, String fileName, Bitmap bmp, String extension) {
		synchronized (lock) {
			// The null, empty and recycled checks run before any file is touched, so a call that
			// cannot write never deletes an existing file.
			if (dir == null || dir.length() == 0)
				return false;
			if (fileName == null || fileName.length() == 0)
				return false;
			if (bmp == null)
				return false;
			if (bmp.isRecycled())
				return false;

			String fullPath = dir + "/" + fileName + ".png";
			// Any existing file at this path is removed before it is recreated and written.
			deleteFile(fullPath);

			File myCaptureFile = new File(fullPath);

			try {
				// An IOException here, for example when dir does not exist, returns false before
				// anything is written.
				myCaptureFile.createNewFile();
			} catch (IOException e) {
				return false;
			}

			FileOutputStream fos = null;
			try {
				// If the stream cannot be opened, false is returned and the empty file just
				// created stays on disk.
				fos = new FileOutputStream(myCaptureFile);
			} catch (FileNotFoundException e) {
				return false;
			}

			// Only the exact string "PNG" selects PNG at quality 100. Anything else, null
			// included, writes JPEG at quality 60.
			boolean compressed;
			if ("PNG".equals(extension)) {
				compressed = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			} else {
				compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
			}
			try {
				try {
					fos.flush();
					fos.close();

					// Returns whether compress succeeded once both flush and close succeed. An
					// IOException falls through to a second close and returns false.
					return compressed;
				} catch (IOException e) {
				}
			} catch (Throwable t) {
				// Any other Throwable from flush or close gets one more close attempt and is
				// rethrown. If that close throws too, the method returns false instead.
				try {
					fos.close();
				} catch (Exception e) {
					return false;
				}
				throw t;
			}
			try {
				fos.close();
			} catch (Exception e) {
				return false;
			}
			return false;
		}
	}

	/**
	 * Returns true only when a file existed and was removed. A missing path gives false.
	 */
	public static boolean deleteFile(String filepath) {

		boolean result = false;
		File file = new File(filepath);
		if (file.exists()) {
			result = file.delete();
		}

		return result;
	}

	/**
	 * Always PNG at quality 100, because the extension passed is the exact string "PNG".
	 */
	public static boolean saveAsPng(String dir, String fileName, Bitmap bmp) {
		return saveBitmap(dir, fileName, bmp, "PNG");
	}

}
