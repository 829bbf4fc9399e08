/*
 * Moves every entry of an extracted directory into the owner's temporary target directory,
 * replacing any entry with the same name. It returns that target, or passes the input through when
 * there is no target or no input.
 */
package app.download2;

import com.google.common.base.Function;
import java.io.File;
import app.prefs.FileUtils;

/**
 * Another step with FileDownloader state. It expects as input a directory such as the one
 * CopyToTempFunction returns.
 */
class MoveFilesFunction implements Function<File, File> {

    final FileDownloader owner;

    MoveFilesFunction(FileDownloader owner) {
        this.owner = owner;
    }

    @Override
    public File apply(File input) {
        if (owner.tempTargetFile != null && input != null) {

            // Creates the target and any missing parents the first time, so that the renames have
            // a destination.
            if (!owner.tempTargetFile.exists()) {
                owner.tempTargetFile.mkdirs();
            }
            for (File file : input.listFiles()) {

                // The target name is the child's own name under the target path, so /d/tmp/7/a.png
                // becomes <tempTargetFile>/a.png.
                File target = new File(owner.tempTargetFile.getPath() + "/" + file.getName());
                // renameTo does not overwrite reliably, so an existing file or directory of that
                // name is deleted first.
                if (target.exists()) {
                    FileUtils.deleteRecursive(target);
                }
                // One failed rename aborts the whole step, and children already moved stay in the
                // target.
                if (!file.renameTo(target)) {
                    throw new RuntimeException("rename failed");
                }
            }
            return owner.tempTargetFile;
        }
        return input;
    }
}
