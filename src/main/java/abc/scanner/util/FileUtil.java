/*
 * Resolves app storage folders, writes bytes and PNG bitmaps to files, deletes files, and picks
 * the first existing image path of a Doc. Writing and deleting first call initRootDir. That method
 * stores the first available of the external files, external cache and internal cache directories
 * in a static field. While initRootDir cannot set the field, writes and deletes do nothing.
 */
package abc.scanner.util;

import app.scanner.MyApplication;
import abc.scanner.entity.Doc;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtil {
	private static String rootDir;

	/**
	 * Creates the external cache folder and its camera subfolder if they are missing; returns null
	 * when there is no external cache folder.
	 */
	public static File getCameraDir() {
		File cameraDir = MyApplication.getInstance().getExternalCacheDir();
		if (cameraDir != null) {
			if (!cameraDir.exists()) {
				cameraDir.mkdirs();
			}

			cameraDir = new File(cameraDir, getCameraDirName());
			if (!cameraDir.exists()) {
				cameraDir.mkdirs();
			}
		}
		return cameraDir;
	}

	public static String getCameraDirName() {
		return "camera";
	}

	/**
	 * get file name from path
	 * <p/>
	 * such as : /sdcard/dir1/dir2/aaa.txt : aaa.txt
	 * @return the last part of the path, or "" if the path is empty
	 */
	public static String getFileName(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		// Splits on the platform separator, so /sdcard/dir1/aaa.txt gives aaa.txt; split drops
		// trailing empty parts, so a/b/ gives b.
		String[] parts = path.split(File.separator);

		if (parts != null) {
			return parts[parts.length - 1];
		} else {
			return null;
		}
	}

	/**
	 * Only builds the path of the AbcScanner folder under the external cache folder; the folder
	 * itself is not created.
	 */
	public static String getCachePath() {
		return MyApplication.getInstance().getExternalCacheDir().getAbsolutePath() +
				File.separator + "AbcScanner";
	}

	/**
	 * Builds the same folder name under the root of external storage, again without creating it.
	 */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() +
				File.separator + "AbcScanner";
	}

	/**
	 * initial the root dir when the external storage is mounted: prefer the external files
	 * directory, then the external cache directory, then the cache directory
	 * {@link MyApplication#getCacheDir()}
	 * @return true if the root dir is set, else return false
	 */
	public static boolean initRootDir() {
		// Once a root is stored it is reused for the rest of the process, even if storage state
		// changes later.
		if (rootDir != null) {
			return true;
		}

		// No folder is tried unless external storage is mounted, so the internal cache fallback is
		// reached only inside this branch.
		if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
			File file = MyApplication.getInstance().getExternalFilesDir(null);

			if (file == null) {
				file = MyApplication.getInstance().getExternalCacheDir();
				if(file == null) {
					file = MyApplication.getInstance().getCacheDir();
				}
			}

			if (file != null) {
				rootDir = file.getAbsolutePath();
				Logger.logDebug("FileUtil", "root dir is " + rootDir);
			}
		}

		// Reports success only when a non-empty path was stored.
		if (!TextUtils.isEmpty(rootDir)) {
			return rootDir != null;
		}

		return false;
	}

	/**
	 * Rejects empty names and any name containing \ / : * ? " < > or |, so scan:1 fails while
	 * scan_1 passes.
	 */
	public static boolean isValidFileName(String name) {
		return !(TextUtils.isEmpty(name)
				|| name.contains("\\") || name.contains("/")
				|| name.contains(":") || name.contains("*")
				|| name.contains("?") || name.contains("\"")
				|| name.contains("<") || name.contains(">")
				|| name.contains("|"));
	}

	public static void writeBytes(File file, byte[] content) throws IOException {
		// When no root can be set, returns without writing or throwing, so the caller cannot tell
		// that the write was skipped.
		if (!initRootDir()) {
			//sdcard not write enable
			return;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(content);
		} catch (RuntimeException e) {
			Logger.logException("FileUtil", e);
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	public static void saveBitmap(File file, Bitmap bm) {
		if (bm == null) {
			return;
		}

		if (!initRootDir()) {
			//sdcard not read enable
			return;
		}

		// A failed createNewFile is only logged, and the write below still tries to open the file.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger.logException("FileUtil", e);
			}
		}

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);//100 is lossless
		byte[] data = outStream.toByteArray();
		try {

			// The whole bitmap is compressed into memory first and then written in one call;
			// closing a ByteArrayOutputStream has no effect, so skipping it on failure leaks
			// nothing.
			writeBytes(file, data);
			outStream.close();
		} catch (IOException e) {
			Logger.logException("FileUtil", e);
		}
	}

	/**
	 * False for an empty path or when no root can be set; otherwise the File overload decides.
	 */
	public static boolean deleteFile(String filePath) {
		//sdcard not read enable
		return initRootDir() && !TextUtils.isEmpty(filePath)
				&& deleteFile(new File(filePath));
	}

	public static boolean deleteFile(File file) {
		// True only if the file existed and was removed, so a missing file counts as a failure.
		return initRootDir()
				&& file != null && file.exists() && file.delete();
	}

	public static void deleteFiles(ArrayList<String> paths) {
		if (paths == null) {
			return;
		}

		// Each result is ignored, so one failed or empty path does not stop the remaining
		// deletions.
		for (String path : paths) {
			deleteFile(path);
		}
	}

	/**
	 * Checks tempPath, then cropPath, then originPath, and returns the first one that is non-empty
	 * and exists on disk, or null if none does; doc itself must not be null.
	 */
	public static String getExistingPath(Doc doc) {
		if (!TextUtils.isEmpty(doc.tempPath) && new File(doc.tempPath).exists()) {
			String docExistFile = doc.tempPath;
			Logger.logDebug("FileUtil", "tempPath:" + docExistFile);
			return docExistFile;
		} else if (!TextUtils.isEmpty(doc.cropPath) && new File(doc.cropPath).exists()) {
			String docExistFile = doc.cropPath;
			Logger.logDebug("FileUtil", "cropPath:" + docExistFile);
			return docExistFile;
		} else if (!TextUtils.isEmpty(doc.originPath) && new File(doc.originPath).exists()) {
			String docExistFile = doc.originPath;
			Logger.logDebug("FileUtil", "originPath:" + docExistFile);
			return docExistFile;
		}
		Logger.logDebug("FileUtil", "docExistFile:null");
		return null;
	}
}
