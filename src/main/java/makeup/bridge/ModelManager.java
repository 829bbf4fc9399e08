/*
 * Owns one lazily created MakeupModelProcessor and wires model files into it.
 * DefaultModelInfoHolder asks the engine, once, for the expected version string of each model
 * slot, and those strings then serve as file names: ModelFileCopier copies the matching assets
 * into the app's files directory, while ModelFileLocator checks that they already exist under a
 * given directory. Either one returns a ModelInfo of paths, which setModelPaths hands to the
 * engine. releaseEngine frees the engine under CameraHandler's write lock, after which getEngine
 * builds a new one.
 */
package makeup.bridge;

import android.content.Context;
import android.text.TextUtils;

import app.apk.ApkAssets;
import app.common.AppRuntime;
import app.prefs.Logger;

import com.renvivel.perfectlib.jniproxy.FaceModelCacheVector;
import com.renvivel.perfectlib.makeupcam.camera.CameraHandler;

import types.ShadeFinderVersion;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipException;

import com.google.common.base.Preconditions;

public final class ModelManager {

    /**
     * Creates the engine on the first call; every caller gets the same instance until
     * releaseEngine clears it.
     */
    public static MakeupModelProcessor getEngine() {
        return EngineHolder.getInstance();
    }

    /**
     * After this, the next getEngine call builds a fresh processor, but
     * DefaultModelInfoHolder.defaultInfo keeps the values it computed once.
     */
    public static void releaseEngine() {
        EngineHolder.release();
    }

    /**
     * Asks the engine which model version it expects for each slot. Any query that reports failure
     * throws. A null or empty answer becomes "".
     */
    private static ModelInfo buildModelInfo() {
        // The engine fills slots 0, 1 and 2 through this array reference, and they are read back
        // as the davinci, venus regressor and internal versions.
        final String[] refModelVersion = new String[3];
        // A false return from any query aborts the whole build, and because this runs inside a
        // static initialiser, one failing query makes defaultInfo unavailable.
        if (!getEngine().getInternalModelVersion(refModelVersion)) {
            throw new RuntimeException("GetInternalModelVersion failed.");
        }
        // TextUtils.isEmpty treats both null and "" as empty, so an unfilled slot becomes "" and
        // ModelInfo's null checks pass.
        final String davinciModelVersion = !TextUtils.isEmpty(refModelVersion[0]) ? refModelVersion[0] : "";
        final String venusRegressorVersion = !TextUtils.isEmpty(refModelVersion[1]) ? refModelVersion[1] : "";
        final String internalModelVersion = !TextUtils.isEmpty(refModelVersion[2]) ? refModelVersion[2] : "";

        final String[] refHairColorModelVersion = new String[1];
        if (!getEngine().getHairColorModelVersion(refHairColorModelVersion)) {
            throw new RuntimeException("GetHairColorModelVersion failed.");
        }
        final String hairColorModelVersion = !TextUtils.isEmpty(refHairColorModelVersion[0]) ? refHairColorModelVersion[0] : "";

        final String[] refHairTypeModelVersion = new String[1];
        if (!getEngine().getHairTypeModelVersion(refHairTypeModelVersion)) {
            throw new RuntimeException("GetHairTypeModelVersion failed.");
        }
        final String hairTypeModelVersion = !TextUtils.isEmpty(refHairTypeModelVersion[0]) ? refHairTypeModelVersion[0] : "";

        final String[] refFace3DPoseModelVersion = new String[1];
        if (!getEngine().getFace3DPoseModelVersion(refFace3DPoseModelVersion)) {
            throw new RuntimeException("GetFace3DPoseModelVersion failed.");
        }
        final String face3DPoseModelVersion = !TextUtils.isEmpty(refFace3DPoseModelVersion[0]) ? refFace3DPoseModelVersion[0] : "";

        final String[] refEyebrowModelVersion = new String[1];
        if (!getEngine().get3DEyebrowModelVersion(refEyebrowModelVersion)) {
            throw new RuntimeException("Get3DEyebrowModelVersion failed.");
        }
        final String eyebrowModelVersion = !TextUtils.isEmpty(refEyebrowModelVersion[0]) ? refEyebrowModelVersion[0] : "";

        final String[] refFaceartModelVersion = new String[1];
        if (!getEngine().get3DFaceartModelVersion(refFaceartModelVersion)) {
            throw new RuntimeException("Get3DFaceartModelVersion failed.");
        }
        final String faceartModelVersion = !TextUtils.isEmpty(refFaceartModelVersion[0]) ? refFaceartModelVersion[0] : "";

        final String[] refShadeFinderModelVersion = new String[1];
        // Queried for SHADE_FINDER_WITHOUT_CALIBRATION_V3, the same version that setModelPaths
        // passes when it sets the path.
        if (!getEngine().getShadeFinderModelVersion(refShadeFinderModelVersion, ShadeFinderVersion.SHADE_FINDER_WITHOUT_CALIBRATION_V3)) {
            throw new RuntimeException("GetShadeFinderModelVersion failed.");
        }
        final String shadeFinderModelVersion = !TextUtils.isEmpty(refShadeFinderModelVersion[0]) ? refShadeFinderModelVersion[0] : "";

        final FaceModelCacheVector refBadLightingVersion = new FaceModelCacheVector();
        if (!getEngine().getBadLightingModelVersion(refBadLightingVersion)) {
            throw new RuntimeException("GetBadLightingModelVersion failed.");
        }
        // The vector may hold fewer than three entries, and each entry has its own size check:
        // with size 1, only backlight gets a value, exposure and uneven light become "", and
        // setModelPaths later skips the bad-lighting setter.
        final String backlightModelVersion = !refBadLightingVersion.isEmpty() && !TextUtils.isEmpty(refBadLightingVersion.get(0))
                ? refBadLightingVersion.get(0) : "";
        final String exposureModelVersion = refBadLightingVersion.size() > 1 && !TextUtils.isEmpty(refBadLightingVersion.get(1))
                ? refBadLightingVersion.get(1) : "";
        final String unevenLightModelVersion = refBadLightingVersion.size() > 2 && !TextUtils.isEmpty(refBadLightingVersion.get(2))
                ? refBadLightingVersion.get(2) : "";

        // The occluder slot gets a fixed file name instead of an answer from the engine.
        return new ModelInfo(davinciModelVersion, venusRegressorVersion, internalModelVersion
                , hairColorModelVersion, hairTypeModelVersion, face3DPoseModelVersion, "mean_face_occluder.obb",
                eyebrowModelVersion, faceartModelVersion, shadeFinderModelVersion,
                backlightModelVersion, exposureModelVersion, unevenLightModelVersion);
    }

    /**
     * Pushes each path in modelInfo into the engine and returns false only when something throws.
     * The optional setters run only for non-empty paths, and a false result from them is just
     * logged, so true does not mean every model loaded. occluderModel is never passed on here.
     */
    public static boolean setModelPaths(ModelInfo modelInfo) {
        final MakeupModelProcessor engine = getEngine();

        try {
            // Called for the three required slots with no emptiness check; a throw here skips
            // every optional setter and leads to false.
            engine.setInternalModelPaths(modelInfo.davinciModel, modelInfo.venusRegressor, modelInfo.internalModel);

            // The one hair dye path goes to both the hair dye setter and the hair colour setter.
            if (!TextUtils.isEmpty(modelInfo.hairDyeModel)) {
                if (!getEngine().setHairDyeModelPath(modelInfo.hairDyeModel))
                    Logger.warn("VenusModel", "SetHairDyeLiveModelPaths failed: " + modelInfo.hairDyeModel);
                if (!getEngine().setHairColorModelPath(modelInfo.hairDyeModel))
                    Logger.warn("VenusModel", "SetHairColorModelPath failed: " + modelInfo.hairDyeModel);
            }
            if (!TextUtils.isEmpty(modelInfo.hairTypeModel))
                if (!getEngine().setHairTypeModelPaths(modelInfo.hairTypeModel))
                    Logger.warn("VenusModel", "SetHairTypeModelPaths failed: " + modelInfo.hairTypeModel);
            if (!TextUtils.isEmpty(modelInfo.face3DPoseModel))
                if (!getEngine().setFace3DPoseModelPath(modelInfo.face3DPoseModel))
                    Logger.warn("VenusModel", "SetFace3DPoseModelPath failed: " + modelInfo.face3DPoseModel);
            if (!TextUtils.isEmpty(modelInfo.eyebrowModel))
                if (!getEngine().set3DEyebrowModelPath(modelInfo.eyebrowModel))
                    Logger.warn("VenusModel", "Set3DEyebrowModelPath failed: " + modelInfo.eyebrowModel);
            // Runs after the single pose and eyebrow setters, only when both paths are present; a
            // failure of either single setter does not stop it.
            if (!TextUtils.isEmpty(modelInfo.face3DPoseModel) && !TextUtils.isEmpty(modelInfo.eyebrowModel))
                if (!getEngine().set3DEyebrowModelPaths(modelInfo.face3DPoseModel, modelInfo.eyebrowModel))
                    Logger.warn("VenusModel", "Set3DEyebrowModelPaths failed: face3DPose=" + modelInfo.face3DPoseModel + ", eyebrow=" + modelInfo.eyebrowModel);
            if (!TextUtils.isEmpty(modelInfo.faceartModel))
                if (!getEngine().set3DFaceartModelPath(modelInfo.faceartModel))
                    Logger.warn("VenusModel", "Set3DFaceartModelPath failed: " + modelInfo.faceartModel);
            if (!TextUtils.isEmpty(modelInfo.shadeFinderModel))
                if (!getEngine().setShadeFinderModelPath(modelInfo.shadeFinderModel, ShadeFinderVersion.SHADE_FINDER_WITHOUT_CALIBRATION_V3))
                    Logger.warn("VenusModel", "SetShadeFinderModelPath failed: " + modelInfo.shadeFinderModel);
            // All three lighting paths must be non-empty; if any one is missing, the call is
            // skipped entirely.
            if (!TextUtils.isEmpty(modelInfo.backlightModel) && !TextUtils.isEmpty(modelInfo.exposureModel) && !TextUtils.isEmpty(modelInfo.unevenLightModel))
                if (!getEngine().setBadLightingModelPath(modelInfo.backlightModel, modelInfo.exposureModel, modelInfo.unevenLightModel)) {
                    Logger.warn("VenusModel", "SetBadLightingModelPath failed: backlight=" + modelInfo.backlightModel + ", exposure=" + modelInfo.exposureModel + ", unevenLight=" + modelInfo.unevenLightModel);
                }
            return true;
        } catch (Throwable e) {
            Logger.error("VenusModel", "SetInternalModelPaths failed.", e);
            return false;
        }
    }

    /**
     * Immutable record of thirteen strings, one per model slot, holding version names or file
     * paths depending on which method built it; "" marks a slot as absent for setModelPaths.
     */
    public static final class ModelInfo {
        public final String davinciModel;

        public final String venusRegressor;

        final String internalModel;

        public final String hairDyeModel;

        public final String hairTypeModel;

        public final String face3DPoseModel;

        /**
         * buildModelInfo sets this to a fixed name, ModelFileCopier and ModelFileLocator both set
         * it to "", and setModelPaths never reads it.
         */
        public final String occluderModel;

        public final String eyebrowModel;

        public final String faceartModel;

        public final String shadeFinderModel;

        public final String backlightModel;

        public final String exposureModel;

        public final String unevenLightModel;

        /**
         * Guava's checkNotNull throws NullPointerException on any null argument; empty strings are
         * accepted.
         */
        public ModelInfo(String davinciModel, String venusRegressor, String internalModel, String hairDyeModel, String hairTypeModel, String face3DPoseModel, String occluderModel, String eyebrowModel, String faceartModel, String shadeFinderModel, String backlightModel, String exposureModel, String unevenLightModel) {
            this.davinciModel = Preconditions.checkNotNull(davinciModel);
            this.venusRegressor = Preconditions.checkNotNull(venusRegressor);
            this.internalModel = Preconditions.checkNotNull(internalModel);
            this.hairDyeModel = Preconditions.checkNotNull(hairDyeModel);
            this.hairTypeModel = Preconditions.checkNotNull(hairTypeModel);
            this.face3DPoseModel = Preconditions.checkNotNull(face3DPoseModel);
            this.occluderModel = Preconditions.checkNotNull(occluderModel);
            this.eyebrowModel = Preconditions.checkNotNull(eyebrowModel);
            this.faceartModel = Preconditions.checkNotNull(faceartModel);
            this.shadeFinderModel = Preconditions.checkNotNull(shadeFinderModel);
            this.backlightModel = Preconditions.checkNotNull(backlightModel);
            this.exposureModel = Preconditions.checkNotNull(exposureModel);
            this.unevenLightModel = Preconditions.checkNotNull(unevenLightModel);
        }
    }

    /**
     * Each instance describes one model family: the file name to install, plus the prefix and
     * suffix that identify other files of the same family, which ModelFileFilter reads to decide
     * what to delete.
     */
    public static final class ModelFileCopier {
        final String prefix;

        final String suffix;

        final String fileName;

        private ModelFileCopier(String prefix, String suffix, String fileName) {
            this.prefix = prefix;
            this.suffix = suffix;
            this.fileName = fileName;
        }

        /**
         * Copies seven model assets from modelDir into the app's files directory and returns their
         * absolute destination paths, with the other slots set to "". The file names come from
         * DefaultModelInfoHolder, so the first call also creates the engine and queries its
         * versions. A copy failure throws RuntimeException, and models copied before it stay on
         * disk.
         */
        public static ModelInfo copyModels(String modelDir) {
            final Context appContext = AppRuntime.getAppContext();

            final ModelInfo defaultModelInfo = ModelManager.DefaultModelInfoHolder.defaultInfo;
            final String davinciModel = copyModel(appContext, modelDir, new ModelFileCopier("YMK_Davinci_", ".cade", defaultModelInfo.davinciModel));
            final String venusRegressor = copyModel(appContext, modelDir, new ModelFileCopier("YMK_Venus_", ".regressor", defaultModelInfo.venusRegressor));
            final String hairDyeModel = copyModel(appContext, modelDir, new ModelFileCopier("seg_init_net_", "_android.bin", defaultModelInfo.hairDyeModel));
            final String hairTypeModel = copyModel(appContext, modelDir, new ModelFileCopier("hairtype_init_net_", ".bin", defaultModelInfo.hairTypeModel));
            final String face3DPoseModel = copyModel(appContext, modelDir, new ModelFileCopier("pose_", ".mtnet", defaultModelInfo.face3DPoseModel));
            final String eyebrowModel = copyModel(appContext, modelDir, new ModelFileCopier("eyebrow_", ".model", defaultModelInfo.eyebrowModel));
            final String faceartModel = copyModel(appContext, modelDir, new ModelFileCopier("faceart_", ".model", defaultModelInfo.faceartModel));

            final String internalModel = "";
            final String shadeFinderModel = "";
            final String backlightModel = "";
            final String exposureModel = "";
            final String unevenLightModel = "";
            return new ModelInfo(davinciModel, venusRegressor, internalModel, hairDyeModel, hairTypeModel, face3DPoseModel, "", eyebrowModel, faceartModel, shadeFinderModel, backlightModel, exposureModel, unevenLightModel);
        }

        private static String getModelDir(Context context) {
            // The trailing slash lets callers append a bare file name directly.
            return context.getFilesDir().getAbsolutePath() + "/mcsdk/makeup_model/";

        }

        /**
         * @param srcModelDir asset下的modelDir
         */
        private static String copyModel(Context context, String srcModelDir, ModelFileCopier mode) {
            final Context appContext = context.getApplicationContext();

            // Plain concatenation, so srcModelDir must end with a separator.
            final String srcAssetPath = srcModelDir + mode.fileName;
            final String dstFilePath = getModelDir(appContext) + mode.fileName;
            final File dstFile = new File(dstFilePath);

            // An existing destination is reused as is, without checking its content, so each file
            // name is copied only once; a different name reported by the engine triggers cleanup
            // and then a copy.
            if (!dstFile.exists()) {
                try {
                    // Deletes files with the same prefix and suffix before copying: with prefix
                    // "pose_" and suffix ".mtnet", installing pose_b.mtnet removes a leftover
                    // pose_a.mtnet but keeps any existing pose_b.mtnet.
                    cleanOldModels(appContext, mode);
                    unzipAsset(appContext, srcAssetPath, dstFile);
                } catch (IOException e) {
                    // IOExceptions, including a ZipException from the last copy attempt, become
                    // unchecked here.
                    throw new RuntimeException("Cannot copy model. fileName=" + mode.fileName, e);
                }
            }
            return dstFilePath;
        }

        private static void cleanOldModels(Context context, ModelFileCopier mode) throws IOException {
            deleteMatching(new File(getModelDir(context)), ModelFileFilter.create(mode));
        }

        private static void unzipAsset(Context context, String srcAssetPath, File dstFile) throws IOException {
            final File dstDir = dstFile.getParentFile();

            // mkdirs creates every missing parent of the model directory; if it fails, the copy
            // cannot proceed.
            if (!dstDir.isDirectory()) {
                if (!dstDir.mkdirs()) {
                    throw new IOException("Could not create directory at " + dstDir.getAbsolutePath());
                }
            }
            // Retry on zip errors; the final attempt lets the error propagate.
            int retry = 0;
            // Five attempts each swallow a ZipException, and the sixth attempt below runs
            // unguarded, making six in all; any other IOException leaves at once.
            while (retry < 5) {
                try {
                    ApkAssets.copyAsset(context, srcAssetPath, dstFile);
                    return;
                } catch (ZipException e) {
                    retry++;
                }
            }

            ApkAssets.copyAsset(context, srcAssetPath, dstFile);
        }

        private static void deleteMatching(File directory, FilenameFilter filter) throws IOException {
            // listFiles returns null when the directory does not exist yet or cannot be read,
            // which on a first install simply means there is nothing to delete.
            File[] files = directory.listFiles(filter);
            if (files != null) {
                deleteFiles(files);
            }
        }

        private static void deleteFiles(File... files) throws IOException {
            for (File file : files) {
                // A false from delete counts as a failure only if the file still exists
                // afterwards, so a file that vanished in the meantime is accepted.
                if (!file.delete()) {
                    if (file.exists()) {
                        throw new IOException("Delete file failed. file=" + file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Counterpart of ModelFileCopier for models already on disk: it checks the same seven file
     * names under a directory instead of copying assets.
     */
    public static final class ModelFileLocator {
        private final String fileName;

        private ModelFileLocator(String fileName) {
            this.fileName = fileName;
        }

        /**
         * modelDir is joined to each name by plain concatenation, so it must end with a separator.
         * The first missing file throws RuntimeException; the slots not looked up, occluder
         * included, are "".
         */
        public static ModelInfo locate(String modelDir) {
            final ModelInfo defaultModelInfo = DefaultModelInfoHolder.defaultInfo;

            final String davinciModel = resolvePath(modelDir, new ModelFileLocator(defaultModelInfo.davinciModel));
            final String venusRegressor = resolvePath(modelDir, new ModelFileLocator(defaultModelInfo.venusRegressor));
            final String hairDyeModel = resolvePath(modelDir, new ModelFileLocator(defaultModelInfo.hairDyeModel));
            final String hairTypeModel = resolvePath(modelDir, new ModelFileLocator(defaultModelInfo.hairTypeModel));
            final String face3DPoseModel = resolvePath(modelDir, new ModelFileLocator(defaultModelInfo.face3DPoseModel));
            final String eyebrowModel = resolvePath(modelDir, new ModelFileLocator(defaultModelInfo.eyebrowModel));
            final String faceartModel = resolvePath(modelDir, new ModelFileLocator(defaultModelInfo.faceartModel));

            final String internalModel = "";
            final String occluderModel = "";
            final String shadeFinderModel = "";
            final String backlightModel = "";
            final String exposureModel = "";
            final String unevenLightModel = "";
            return new ModelInfo(davinciModel, venusRegressor, internalModel, hairDyeModel, hairTypeModel, face3DPoseModel, occluderModel, eyebrowModel, faceartModel, shadeFinderModel, backlightModel, exposureModel, unevenLightModel);
        }

        private static String resolvePath(String rootDir, ModelFileLocator finder) {
            final String filePath = rootDir + finder.fileName;
            if (!new File(filePath).exists()) {
                throw new RuntimeException("Cannot find model. fileName=" + finder.fileName);
            }
            return filePath;
        }
    }

    /**
     * Holds the process-wide engine: lock serialises creation and release, and volatile makes a
     * newly published instance visible to threads that skip the lock.
     */
    private static class EngineHolder {
        private static volatile MakeupModelProcessor instance = null;
        private static final Object lock = new Object();

        static MakeupModelProcessor getInstance() {
            // Reads the volatile field once into a local so the fast path returns without locking;
            // the second read inside the lock stops two threads that both saw null from creating
            // two engines.
            MakeupModelProcessor sInstance = instance;

            if (sInstance == null) {
                synchronized (lock) {
                    sInstance = instance;
                    if (sInstance == null) {
                        sInstance = new MakeupModelProcessor();
                        instance = sInstance;
                    }
                }
            }
            return sInstance;
        }

        /**
         * Rechecks under the lock so that concurrent calls free the engine only once. Holding
         * CameraHandler's write lock keeps the release from overlapping any holder of that lock. A
         * failed releaseInternalModel is only logged and release() still runs; the field is
         * cleared only if neither call throws.
         */
        static void release() {
            if (instance != null) {
                synchronized (lock) {
                    if (instance != null) {
                        final ReentrantReadWriteLock.WriteLock writeLock = CameraHandler.writeLock;
                        writeLock.lock();
                        try {
                            if (!instance.releaseInternalModel()) {
                                Logger.severe("VenusModel", "ReleaseInternalModel failed.");
                            }
                            instance.release();
                            instance = null;
                        } finally {
                            writeLock.unlock();
                        }
                    }
                }
            }
        }
    }


    /**
     * defaultInfo is built on first access to this class, which creates the engine and queries it.
     * If buildModelInfo throws, class initialisation fails and later accesses fail too. Its values
     * are version strings, which the copier and the locator use as file names.
     */
    public static final class DefaultModelInfoHolder {

        public static final ModelInfo defaultInfo = buildModelInfo();
    }

}
