/*
 * Checks AtomicFileOutputStream's commit rule: written bytes reach the destination only when
 * markSuccessful comes before close, and an unmarked close leaves the earlier content as it was.
 * The tests also pin two guards, no writes after marking and no directory as destination. They
 * also pin the listener that close calls, whose exception undoes the commit and propagates out of
 * close.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The write-then-rename rule that the downloads' unzipping rests on. */
public class AtomicFileOutputStreamTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void replacesTheDestinationOnlyWhenMarkedSuccessful() throws IOException {
        File destination = folder.newFile("sku.zip");
        // The destination starts as "old", so the first round can show that an unmarked close
        // keeps it byte for byte.
        Files.write(destination.toPath(), bytes("old"));

        AtomicFileOutputStream rolledBack = new AtomicFileOutputStream(destination);
        rolledBack.write(bytes("half"));
        rolledBack.close();
        assertArrayEquals(bytes("old"), Files.readAllBytes(destination.toPath()));

        AtomicFileOutputStream committed = new AtomicFileOutputStream(destination);
        committed.write(bytes("new"));
        committed.markSuccessful();
        committed.close();
        assertArrayEquals(bytes("new"), Files.readAllBytes(destination.toPath()));
        // After the commit the temporary folder holds only the destination, so the stream's
        // working file is gone too.
        assertEquals("no .part file is left", 1, folder.getRoot().list().length);
    }

    @Test
    public void refusesWritesAfterMarkingAndADirectory() throws IOException {
        AtomicFileOutputStream out = new AtomicFileOutputStream(new File(folder.getRoot(), "look.zip"));
        out.markSuccessful();
        try {
            // Once marked, the stream takes no more bytes: write throws IllegalStateException
            // instead of adding to what close will commit.
            out.write(1);
            fail();
        } catch (IllegalStateException expected) {
        }
        out.close();
        try {
            // A directory can't be a destination, and the constructor fails with an IOException
            // before any write.
            new AtomicFileOutputStream(folder.getRoot());
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void aListenerThatRejectsTheFileLeavesNone() throws IOException {
        File destination = new File(folder.getRoot(), "model.zip");
        // setListener returns the stream itself, so it chains on the constructor; the listener
        // throws only for the destination file, the file close is expected to hand it.
        AtomicFileOutputStream out = new AtomicFileOutputStream(destination).setListener(file -> {
            if (file.equals(destination)) {
                throw new ZipException("bad crc");
            }
        });
        out.write(bytes("data"));
        out.markSuccessful();
        try {
            out.close();
            fail();
        } catch (ZipException expected) {
        }
        // The stream was marked, yet the listener's ZipException out of close undoes the commit,
        // leaving neither a destination nor any leftover file.
        assertFalse(destination.exists());
        assertTrue(folder.getRoot().list().length == 0);
    }
}
