/*
 * Checks arguments before they reach native calls. requireArray throws on a null array, a wrong
 * length or a null element, and it returns the array so it can be written inline as a call
 * argument, as MakeupModelProcessor does. EyebrowConfig wraps a VenusPipelineSettings handle,
 * checks the object arguments of configEyebrow, and logs failures instead of throwing them.
 * NullCheckedStringArgs and the private checkNotNull only log a null and still pass it along.
 */
package makeup.bridge;

import app.prefs.Logger;

import com.renvivel.perfectlib.jniproxy.Color2;
import com.renvivel.perfectlib.jniproxy.VenusPipelineSettings;
import com.renvivel.perfectlib.jniproxy.FaceBrow;
import com.renvivel.perfectlib.jniproxy.FaceModelCacheVector;
import com.renvivel.perfectlib.jniproxy.ModelBrowEngineRect;

import makeup.render.EyebrowParams;

import com.google.common.base.Preconditions;

/**
 * 检查用于传递给JNI接口的参数.<br/>
 */
@SuppressWarnings("unused")
public final class NativeArgs {

    public static EyebrowConfig newEyebrowConfig(final VenusPipelineSettings handle) {
        return new EyebrowConfig(handle);
    }

    public static <T> T[] requireArray(final T[] arr, final String arrayName, final int requiredLength) {
        Preconditions.checkNotNull(arr, arrayName + " == null");
        // The length is checked before the elements, so a too-short array that also holds a null
        // reports the length. For example, the name "x" with {a, null, c} and a required length of
        // 3 fails with "x[1] == null".
        if (arr.length != requiredLength) {
            throw new IllegalArgumentException(arrayName + ".length (" + arr.length + ") != " + requiredLength);
        }
        int i = 0;
        for (final T element : arr) {
            Preconditions.checkNotNull(element, arrayName + "[" + i + "] == null");
            ++i;
        }
        return arr;
    }

    public static final class NullCheckedStringArgs extends FaceModelCacheVector {

        @Override
        public void add(final String itemName) {
            // A null item is logged and then still added.
            super.add(checkNotNull(itemName));
        }
    }

    public static final class EyebrowConfig {
        private final VenusPipelineSettings handle;

        private static FaceModelCacheVector checkCacheEntries(
            final FaceModelCacheVector args,
            final String argName) {
            Preconditions.checkNotNull(args, argName + " == null");
            // Entries are fetched and checked in index order, so the null that gets reported is
            // the one with the lowest index.
            final int argCount = (int) args.size();
            for (int i = 0; i < argCount; ++i) {
                final String arg = args.get(i);
                Preconditions.checkNotNull(arg, argName + "[" + i + "] == null");
            }
            return args;
        }

        public void configureEyebrow(
            final int count,
            final Color2 color,
            final FaceModelCacheVector cache,
            final ModelBrowEngineRect browRect,
            final ModelBrowEngineRect modelUpper,
            final ModelBrowEngineRect modelLower,
            final EyebrowParams config,
            final int faceRevertFlags,
            final FaceBrow leftBrow,
            final FaceBrow rightBrow,
            final int vertexOffset0,
            final int vertexCount0,
            final int indexOffset0,
            final int indexCount0,
            final int vertexOffset1,
            final int vertexCount1,
            final int indexOffset1,
            final int indexCount1,
            final boolean forHairDye,
            final boolean flipH
        ) {
            // Every check below runs inside the try. A failed check, a null config reaching
            // getValue(), a null handle or any native error is caught and logged, so callers get
            // no signal beyond the log that configuration failed.
            try {
                handle.configEyebrow(
                    count,
                    Preconditions.checkNotNull(color, "color == null"),
                    checkCacheEntries(cache, "model_cache"),
                    Preconditions.checkNotNull(browRect, "model_brow_rect == null"),
                    Preconditions.checkNotNull(modelUpper, "model_upper"),
                    Preconditions.checkNotNull(modelLower, "model_lower"),
                    config.getValue(),
                    faceRevertFlags,
                    Preconditions.checkNotNull(leftBrow, "leftOriginalBrow == null"),
                    Preconditions.checkNotNull(rightBrow, "rightOriginalBrow == null"),
                    vertexOffset0,
                    vertexCount0,
                    indexOffset0,
                    indexCount0,
                    vertexOffset1,
                    vertexCount1,
                    indexOffset1,
                    indexCount1,
                    forHairDye,
                    flipH);
            } catch (final Throwable throwable) {
                Logger.error("ArgsChecker", "configEyebrow failed", throwable);
            }
        }

        /**
         * Private, so instances come only from newEyebrowConfig; the handle is not checked here.
         */
        private EyebrowConfig(final VenusPipelineSettings handle) {
            this.handle = handle;
        }
    }

    /**
     * 参数为 null 时只记录日志, 不抛出异常.
     */
    private static <T> T checkNotNull(final T item) {
        // A fresh NullPointerException is logged for its stack trace, which shows the calling
        // code, and the null is then returned unchanged.
        if (item == null) {
            Logger.debug("ArgsChecker", new NullPointerException());
        }
        return item;
    }
}
