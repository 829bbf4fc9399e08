/*
 * Static helpers that read text as UTF-8, copy single files or whole folders through one buffered
 * stream loop, sum folder sizes and delete recursively. Reading and deleting log errors and return
 * an empty string or false instead of throwing, while copying passes IOException on to the caller.
 */
package app.prefs;

import com.google.common.base.Preconditions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Locale;

public final class FileUtils {
	/**
	 * Lower-cased text after the last dot. A dot at the start or end gives "", so ".bashrc" and
	 * "file." have no extension, while "Photo.JPG" gives "jpg".
	 */
	public static String getExtension(File fp) {
		String fn = fp.getName();
		int idx = fn.lastIndexOf('.');
		if (idx > 0 && idx < fn.length() - 1) {
			return fn.substring(idx + 1).toLowerCase(Locale.US);
		}
		return "";
	}

	public static String readText(InputStream stream) {
		StringBuilder sb = new StringBuilder();
		try (InputStream input = stream;
				BufferedReader br = new BufferedReader(new InputStreamReader(input, "UTF-8"))) {
			String s;
			// Lines are appended with no separator, so line breaks are not kept.
			while ((s = br.readLine()) != null) {
				sb.append(s);
			}
		} catch (IOException e) {
			Logger.error("FileUtils", "[readText] failed.", e);
		}

		return sb.toString();
	}

	public static String readTextFile(String filePath) {
		try {
			return readText(new FileInputStream(filePath));
		} catch (Throwable throwable) {
			Logger.error("FileUtils", "[readText] failed.", throwable);
		}
		return "";
	}

	public static void copy(File srcFile, File destFile) throws IOException {
		if (srcFile.isDirectory()) {
			copyDirectory(srcFile, destFile);
		} else {
			InputStream input = new FileInputStream(srcFile);
			OutputStream output;
			try {
				output = new FileOutputStream(destFile);
			} catch (IOException | RuntimeException e) {
				// Closes the input opened above before rethrowing, since copyStreamAndClose will
				// never run to close it.
				input.close();
				throw e;
			}
			copyStreamAndClose(input, output, true);
		}
	}

	public static void copyStream(InputStream inputStream, OutputStream outputStream)
			throws IOException {
		copyStreamAndClose(inputStream, outputStream, true);
	}

	public static void copyStreamAndClose(InputStream inputStream,
			OutputStream outputStream,
			boolean closeStream) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			while (true) {
				int i = inputStream.read(buffer);
				// Stops on -1 at end of stream, and also on a read of 0 bytes.
				if (i <= 0) {
					break;
				}
				outputStream.write(buffer, 0, i);
			}
		} finally {
			// The input is always closed; the output only when closeStream is true.
			inputStream.close();
			if (closeStream) {
				outputStream.close();
			}
		}
	}

	/**
	 * Sums the lengths of the files found under a folder, recursing into subfolders; null gives 0.
	 */
	public static long sizeOf(File file) {
		long size = 0L;
		if (null == file) {
			return 0L;
		}
		File[] files = file.listFiles();
		if (null != files) {
			for (File subFile : files) {
				if (subFile == null) {
					continue;
				}
				if (subFile.isDirectory()) {
					size += sizeOf(subFile);
				} else if (subFile.isFile()) {
					size += subFile.length();
				}
			}
		}
		return size;
	}

	private static void copyDirectory(File srcDir, File destDir) throws IOException {
		if (!destDir.exists()) {
			destDir.mkdir();
		}
		for (String fn : srcDir.list()) {
			File src = new File(srcDir, fn);
			File dest = new File(destDir, fn);
			copy(src, dest);
		}
	}

	/**
	 * Deletes the file, or the folder with all it holds; false when any part stays.
	 */
	public static boolean delete(File file) {
		return deleteRecursive(file);
	}

	public static boolean deleteRecursive(File file) {
		try {
			Preconditions.checkNotNull(file, "fileOrDirectory == null");
			boolean deleted = true;
			File[] files;
			if (file.isDirectory() && null != (files = file.listFiles())) {
				for (File child : files) {
					// Every child is attempted, even after an earlier failure.
					deleted = deleteRecursive(child) && deleted;
				}
			}
			// A folder can only be deleted once it is empty, so its children go first.
			return file.delete() && deleted;
		} catch (Throwable throwable) {
			Logger.error("FileUtils", "[deleteRecursive] failed.", throwable);
		}
		return false;
	}
}
