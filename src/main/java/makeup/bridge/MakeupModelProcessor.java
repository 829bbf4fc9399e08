/*
 * Wraps the native MakeupEngine so that failures of the overridden calls surface as exceptions
 * instead of return codes. The preprocess and initialize overrides return true only when the
 * engine succeeds and otherwise throw IllegalArgumentException; setInternalModelPaths returns 0 or
 * throws RuntimeException. setMaxDetectedFaceNumber limits the face count before passing it on,
 * and awaitReady blocks by polling isModelLoaded. The preprocess and path overrides are final, so
 * subclasses cannot bypass these checks.
 */
package makeup.bridge;

import com.renvivel.perfectlib.jniproxy.MakeupEngine;
import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.TimeUnit;

import com.google.common.base.Preconditions;

public class MakeupModelProcessor extends MakeupEngine {

    /**
     * Preprocess eyelash model data; throws if the native call fails.
     */
    @Override
    public final boolean preprocessEyelashModel(
        final byte[] makeupModel,
        final Object[] modelCategories,
        final int modelWidth,
        final int modelHeight,
        final int secondAddressOffset,
        final int thirdAddressOffset) {
        // Arguments go to the engine unchecked. Any false result becomes an exception, so a caller
        // never sees this method return false.
        final boolean result = super.preprocessEyelashModel(
            makeupModel,
            modelCategories,
            modelWidth,
            modelHeight,
            secondAddressOffset,
            thirdAddressOffset);
        if (result) {
            return true;
        }
        throw new IllegalArgumentException("PreprocessEyelashModel failed.");
    }

    /**
     * Preprocess eyeContactLens model data; throws if the native call fails.
     */
    @Override
    public final boolean preprocessEyeContactModel(
        final int[] intermediateMakeupModel,
        final byte[] makeupModel,
        final Object[] modelCategories,
        final int[] reservedVariants,
        final int modelWidth,
        final int modelHeight,
        final int secondAddressOffset,
        final int thirdAddressOffset,
        final int fourthAddressOffset,
        final int variantCount) {
        // Java evaluates these checks left to right before the engine call, so the first null
        // argument throws NullPointerException with its own message and nothing reaches native
        // code. modelCategories must hold exactly modelWidth non-null elements; for example, a
        // width of 4 needs a four-element array.
        final boolean result = super.preprocessEyeContactModel(
            Preconditions.checkNotNull(intermediateMakeupModel, "intermediate_model == null"),
            Preconditions.checkNotNull(makeupModel, "static_model == null"),
            NativeArgs.requireArray(modelCategories, "colorable_layers", modelWidth),
            Preconditions.checkNotNull(reservedVariants, "colors == null"),
            modelWidth,
            modelHeight,
            secondAddressOffset,
            thirdAddressOffset,
            fourthAddressOffset,
            variantCount);
        if (result) {
            return true;
        }
        throw new IllegalArgumentException("PreprocessEyeContactModel failed.");
    }

    /**
     * Preprocess eyeshadow model data; throws if the native call fails.
     */
    @Override
    public final boolean preprocessEyeshadowModel(
        final int[] makeupModel,
        final Object[] modelCategories,
        final int[] lowTransGradient,
        final int[] highTransGradient,
        final int modelWidth,
        final int modelHeight,
        final int secondAddressOffset,
        final int thirdAddressOffset,
        final int fourthAddressOffset,
        final int[] makeupPalette,
        final int cnt,
        final byte[] reservedPalette,
        final byte[] intermediateMakeupData) {
        final boolean result = super.preprocessEyeshadowModel(
            makeupModel,
            modelCategories,
            lowTransGradient,
            highTransGradient,
            modelWidth,
            modelHeight,
            secondAddressOffset,
            thirdAddressOffset,
            fourthAddressOffset,
            makeupPalette,
            cnt,
            reservedPalette,
            intermediateMakeupData);
        if (result) {
            return true;
        }
        throw new IllegalArgumentException("PreprocessEyeshadowModel failed.");
    }

    /**
     * Preprocess eye liner model data; throws if the native call fails.
     */
    @Override
    public final boolean preprocessEyelinerModel(
        final byte[] makeupModel,
        final Object[] modelCategory,
        final int modelWidth,
        final int modelHeight,
        final int secondAddressOffset,
        final int thirdAddressOffset) {
        final boolean result = super.preprocessEyelinerModel(
            makeupModel,
            modelCategory,
            modelWidth,
            modelHeight,
            secondAddressOffset,
            thirdAddressOffset);
        if (result) {
            return true;
        }
        throw new IllegalArgumentException("PreprocessEyelinerModel failed.");
    }

    /**
     * Set internal model paths for Makeup engine
     */
    @Override
    public final int setInternalModelPaths(
        final String detectionModelPath,
        final String alignmentModelPath,
        final String genderClassifierModelPath) {
        final int result = super.setInternalModelPaths(detectionModelPath, alignmentModelPath, genderClassifierModelPath);
        if (result == 0) {
            return result;
        }
        // The code is printed in hex: a result of 255 reads result=ff, and a negative code such as
        // -1 reads as the eight digits ffffffff.
        throw new RuntimeException("SetInternalModelPaths failed. result=" + Integer.toHexString(result)
                + ", detect=" + detectionModelPath
                + ", align=" + alignmentModelPath
                + ", gender=" + genderClassifierModelPath);
    }

    @Override
    public boolean setMaxDetectedFaceNumber(int maxNumber) {
        // Values from 0 to 3 pass through unchanged; any negative value, or any value of 4 or
        // more, becomes 1, so 5 sends 1 and 3 sends 3. The engine is therefore never asked for
        // more than three faces, which matches the three slots LiveMakeupState keeps. The engine's
        // result is returned as is, without throwing.
        return super.setMaxDetectedFaceNumber(maxNumber >= 4 || maxNumber < 0 ? 1 : maxNumber);
    }

    /**
     * Blocks until isModelLoaded() returns true, polling every 10 ms.
     */
    final public void awaitReady() {
        // Checks once before sleeping, so an already loaded model returns at once. There is no
        // timeout: if the model never loads, the caller blocks forever.
        boolean ready = isModelLoaded();
        while (!ready) {
            // Guava's uninterruptible sleep keeps sleeping through interrupts and restores the
            // thread's interrupt status afterwards, so an interrupt cannot end the wait.
            Uninterruptibles.sleepUninterruptibly(10L, TimeUnit.MILLISECONDS);
            ready = isModelLoaded();
        }
    }

    /**
     * For load custom brow texture
     */
    @Override
    public boolean initializeEyebrowTexture(final Object texture, final Object texture1) {
        // Textures go to the engine unchecked, and a false result becomes
        // IllegalArgumentException. Unlike the preprocess overrides, this method is not final.
        final boolean result = super.initializeEyebrowTexture(texture, texture1);
        if (result) {
            return true;
        }
        throw new IllegalArgumentException("InitializeEyebrowTexture failed.");
    }

    @Override
    public boolean initializeFaceContour(
        final Object texture0,
        final Object texture1,
        final Object texture2,
        final Object texture3) {
        final boolean result = super.initializeFaceContour(texture0, texture1, texture2, texture3);
        if (result) {
            return true;
        }
        throw new IllegalArgumentException("InitializeFaceContour failed.");
    }

    /**
     * The progress (0..100) of the image the engine is making up.
     */
    public int getMakeupImageProgress() {
        return queryGetMakeupImageProgress();
    }

    /**
     * Whether the engine's accessory models are loaded.
     */
    public boolean queryAccessoryState() {
        // Uses the same isModelLoaded check that awaitReady polls.
        return isModelLoaded();
    }
}
