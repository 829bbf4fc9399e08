/*
 * Static helpers for closing resources without throwing, copying streams and normalizing a host
 * string; the enum has no constants, so it is never instantiated.
 */
package app.io;

import android.text.TextUtils;

import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public enum IoUtils
{
	;

	public static boolean closeAllOf(Closeable... resources)
	{
		return closeAll(Arrays.asList(resources));
	}

	public static boolean closeAll(Iterable<? extends Closeable> resources)
	{
		boolean result = true;
		for (Closeable resource : resources)
		{
			// The &= keeps closing the rest after a failure and yields false if any close failed;
			// null entries count as success.
			result &= closeQuietly(resource);
		}

		return result;
	}

	public static boolean closeQuietly(Closeable resource)
	{
		boolean success = true;

		if (resource != null)
		{
			try
			{
				resource.close();
			}
			catch (Throwable exception)
			{
				Logger.log("IO", "closeNoThrow", exception);
				success = false;
			}
		}

		return success;
	}

	public static boolean copyStream(InputStream input, OutputStream output, boolean closeStreams)
	{
		try
		{
			byte[] bytes = new byte[8192];

			int size;
			// read returns -1 at end of stream, which ends the loop.
			while ((size = input.read(bytes, 0, bytes.length)) >= 0)
				output.write(bytes, 0, size);
		}
		catch (Throwable exception)
		{
			// Any failure is rethrown as a runtime exception; the finally block still closes both
			// streams when closeStreams is set.
			throw ExceptionUtils.asRuntimeException(exception);
		}
		finally
		{
			if (closeStreams)
				closeAllOf(input, output);
		}

		return true;
	}

	public static String ensureTrailingSlash(String host)
	{
		// Example: null or "" gives "", "host" gives "host/", and "host/" is returned unchanged.
		if (TextUtils.isEmpty(host))
		{
			host = "";
		}
		else if (!host.endsWith("/"))
		{
			host = host + "/";
		}

		return host;
	}
}
