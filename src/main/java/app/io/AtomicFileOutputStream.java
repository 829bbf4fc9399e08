/*
 * Writes into a temporary .part file beside the destination and replaces the destination on close
 * only after markSuccessful was called; otherwise close deletes the temporary file. Writes and
 * flushes are refused once marked successful, so the order is write, markSuccessful, close. An
 * optional listener sees the temp file before the rename and the destination after it.
 */
package app.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipException;

public final class AtomicFileOutputStream
extends OutputStream
{
	private final File destination;
	private final File tempFile;
	private boolean committed;
	private RenameListener listener;
	private FileOutputStream tempStream;

	public AtomicFileOutputStream(File destination)
	throws IOException
	{
		if (destination.isDirectory())
			throw new IOException(destination + " is a directory.");

		this.destination = destination;
		this.tempFile = File.createTempFile(destination.getName(), ".part", destination.getParentFile());
		this.tempStream = new FileOutputStream(tempFile);
	}

	private void checkWritable()
	{
		if (committed)
			throw new IllegalStateException("No method can be called except close() after setTransactionSuccessful() being invoked.");
	}

	@Override
	public void close()
	throws IOException
	{
		final FileOutputStream stream = tempStream;
		if (stream != null)
		{
			// Starts true so any exception before the rename leaves the temp file to be deleted in
			// the finally block.
			boolean rollback = true;

			try
			{
				stream.close();
				// Clearing the stream makes any later close, including the one from finalize, do
				// nothing.
				tempStream = null;

				if (committed)
				{
					if (listener != null)
						listener.onFileCommitted(tempFile);

					// The old destination is deleted first because renameTo may fail when the
					// target already exists.
					destination.delete();
					if (!tempFile.renameTo(destination))
						throw new IOException("Could not rename " + tempFile + " to " + destination);

					rollback = false;

					if (listener != null)
					{
						boolean successful = false;

						try
						{
							listener.onFileCommitted(destination);

							successful = true;
						}
						finally
						{
							// If the listener throws on the renamed file, the new destination is
							// deleted rather than left in place.
							if (!successful)
								destination.delete();
						}
					}
				}
			}
			finally
			{
				if (rollback)
					tempFile.delete();
			}
		}
	}

	public AtomicFileOutputStream setListener(RenameListener listener)
	{
		this.listener = listener;
		return this;
	}

	public void markSuccessful()
	{
		committed = true;
	}

	@Override
	protected void finalize()
	throws Throwable
	{
		try
		{
			// Clearing the flag makes an unclosed stream reached by finalize roll back instead of
			// committing.
			committed = false;
			close();
		}
		finally
		{
			super.finalize();
		}
	}

	@Override
	public void flush()
	throws IOException
	{
		checkWritable();
		tempStream.flush();
	}

	@Override
	public void write(final byte[] buffer)
	throws IOException
	{
		checkWritable();
		tempStream.write(buffer);
	}

	@Override
	public void write(final byte[] buffer, final int byteOffset, final int byteCount)
	throws IOException
	{
		checkWritable();
		tempStream.write(buffer, byteOffset, byteCount);
	}

	@Override
	public void write(final int b)
	throws IOException
	{
		checkWritable();
		tempStream.write(b);
	}

	public interface RenameListener
	{
		void onFileCommitted(File file)
		throws ZipException;
	}
}
