/*
 * Filename filter that accepts files sharing a ModelFileCopier's prefix and suffix but not its
 * exact file name, so cleanup removes other files of that model family and keeps the current one.
 */
package makeup.bridge;

import java.io.File;
import java.io.FilenameFilter;

final class ModelFileFilter implements FilenameFilter {
    private final ModelManager.ModelFileCopier modeFileCopier;

    private ModelFileFilter(ModelManager.ModelFileCopier modeFileCopier) {
        this.modeFileCopier = modeFileCopier;
    }

    public static FilenameFilter create(ModelManager.ModelFileCopier modeFileCopier) {
        return new ModelFileFilter(modeFileCopier);
    }

    @Override
    public boolean accept(File file, String name) {
        return name.startsWith(modeFileCopier.prefix) && name.endsWith(modeFileCopier.suffix) && !name.equals(modeFileCopier.fileName);
    }
}
