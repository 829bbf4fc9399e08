/*
 * Drives a native makeup and face-analysis engine through one raw pointer: each method except
 * release and finalize forwards that pointer and the wrapper itself to a UIVenusJNI entry and
 * returns any result unchanged. Path setters hand model file locations to native code, and version
 * getters and many readers return data through caller-supplied arrays or objects. analyzeImage,
 * getFaceInfos and getFaceAlignmentData work on image buffers and face rectangles. getMakeupImage
 * renders from an input buffer into an output buffer under pipeline settings, and two further
 * calls query and reset its progress. Wrapper arguments travel as pointer plus object, and type
 * arguments such as MakeupProfile travel as their getValue() results.
 */
package com.renvivel.perfectlib.jniproxy;

import types.HairTypeMode;
import types.MakeupProfile;
import types.ShadeFinderVersion;

public class MakeupEngine extends CUIVenus {
  /**
   * These two fields belong to this class, and every native call below passes this nativePtr.
   */
  protected transient boolean ownsNative;
  private transient long nativePtr;

  /**
   * A wrapper built with cMemoryOwn false forgets its pointer on release without deleting the
   * engine.
   */
  protected MakeupEngine(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Both paths go to native code as given; like every boolean method here, failure shows only as a
   * false return, not as an exception from this class.
   */
  public  boolean set3DEyebrowModelPaths(final String extraDataPath, final String bindingDataPath) {
    return UIVenusJNI.CUIVenus_Set3DEyebrowModelPaths(nativePtr, this, extraDataPath, bindingDataPath);
  }

  public  boolean enableSkinCareFaceQualityCheck(final boolean enable) {
    return UIVenusJNI.CUIVenus_EnableSkinCareFaceQualityCheck(nativePtr, this, enable);
  }

  /**
   * Arguments cross in the order declared; only profile is converted, through getValue(), so a
   * null profile throws NullPointerException before the native call. eyeShadeColorsLength and
   * eyeShadesOpacityLength travel as separate values beside their arrays, and Java does not tie
   * them to those arrays' lengths.
   */
  public  boolean setMakeupParameters(final boolean doSkipSmartBlush, final int smartBlushDownScale, final MakeupProfile profile, final int lipstickSmoothing, final int eyeshadowSmoothing, final int eyebrowSmoothing, final int blushSmoothing, final int lashSmoothing, final int eyelinerSmoothing, final int highlightSmoothing, final int foundationSmoothing, final boolean frontCamera, final int eyeShadeColorsLength, final boolean[] eyeShadeColors, final int[] eyeShadesOpacity, final int eyeShadesOpacityLength, final boolean[] useOriPicEyeShadow, final Object[] rendererInfoOut, final boolean needSkinCare, final boolean outsideSkinCare, final boolean needGlasses, final boolean earringFlag, final boolean hasCurler, final boolean doLipstickWithColorData) {
    return UIVenusJNI.CUIVenus_SetMakeupParameters(nativePtr, this, doSkipSmartBlush, smartBlushDownScale, profile.getValue(), lipstickSmoothing, eyeshadowSmoothing, eyebrowSmoothing, blushSmoothing, lashSmoothing, eyelinerSmoothing, highlightSmoothing, foundationSmoothing, frontCamera, eyeShadeColorsLength, eyeShadeColors, eyeShadesOpacity, eyeShadesOpacityLength, useOriPicEyeShadow, rendererInfoOut, needSkinCare, outsideSkinCare, needGlasses, earringFlag, hasCurler, doLipstickWithColorData);
  }

  public  boolean setSkinCareParametersLive(final boolean enableWrinkles, final boolean enablePores, final boolean enableDarkCircles, final boolean enableSkinSmooth) {
    return UIVenusJNI.CUIVenus_SetSkinCareParametersLive(nativePtr, this, enableWrinkles, enablePores, enableDarkCircles, enableSkinSmooth);
  }

  /**
   * Shares its argument layout with preprocessEyelinerModel but calls a separate native entry; the
   * image bytes, the Object array and the four sizes are passed as given.
   */
  public  boolean preprocessEyelashModel(final byte[] imageData, final Object[] retobjArray2D, final int width, final int height, final int lineWidth, final int colorChannels) {
    return UIVenusJNI.CUIVenus_PreprocessEyelashModel(nativePtr, this, imageData, retobjArray2D, width, height, lineWidth, colorChannels);
  }

  /**
   * The caller's int array is handed to native code as is; resetHairTypeResult is a separate call
   * to a separate entry.
   */
  public  boolean getHairTypeResult(final int[] results) {
    return UIVenusJNI.CUIVenus_GetHairTypeResult(nativePtr, this, results);
  }

  /**
   * mode is converted through getValue() before the call, so a null mode throws in Java.
   */
  public  boolean predictHairType(final int[] imgdata, final int width, final int height, final int bpr, final HairTypeMode mode) {
    return UIVenusJNI.CUIVenus_PredictHairType(nativePtr, this, imgdata, width, height, bpr, mode.getValue());
  }

  /**
   * getEyeContactModelParameters takes the same orig_width and orig_height plus three Object
   * arguments named like the int cropSize, cropOffsetX and cropOffsetY this method takes.
   */
  public  boolean preprocessEyeContactModel(final int[] pixels, final byte[] alphas, final Object[] eyePosList, final int[] skinSmoothingLevels, final int orig_width, final int orig_height, final int orig_bpr, final int cropSize, final int cropOffsetX, final int cropOffsetY) {
    return UIVenusJNI.CUIVenus_PreprocessEyeContactModel(nativePtr, this, pixels, alphas, eyePosList, skinSmoothingLevels, orig_width, orig_height, orig_bpr, cropSize, cropOffsetX, cropOffsetY);
  }

  /**
   * Forwards to the entry ending in _1; all five int arrays and both floats go across as given.
   */
  public  boolean setHairDyeParameter(final int[] rDarkBrown, final int[] rBrown, final int[] rLightBrown, final int[] mask, final int[] colorData, final int downScale, final int smoothLevel, final float brightnessLevel, final float contrastLevel) {
    return UIVenusJNI.CUIVenus_SetHairDyeParameter__SWIG_1(nativePtr, this, rDarkBrown, rBrown, rLightBrown, mask, colorData, downScale, smoothLevel, brightnessLevel, contrastLevel);
  }

  /**
   * faceCount travels beside bbxArray, eye_widths and eye_heights as a separate value; Java does
   * not relate it to their lengths.
   */
  public  boolean preprocessEyeshadowModel(final int[] InputImageArray, final Object[] m_eye_shapes, final int[] eye_widths, final int[] eye_heights, final int width, final int height, final int bbp, final int cropSize, final int paddingOffset, final int[] bbxArray, final int faceCount, final byte[] alphasChannel, final byte[] maskImage) {
    return UIVenusJNI.CUIVenus_PreprocessEyeshadowModel(nativePtr, this, InputImageArray, m_eye_shapes, eye_widths, eye_heights, width, height, bbp, cropSize, paddingOffset, bbxArray, faceCount, alphasChannel, maskImage);
  }

  /**
   * Version getters pass the caller's Object array to native code and return the native flag;
   * getShadeFinderModelVersion also converts shadeFinderVersion through getValue().
   */
  public  boolean getInternalModelVersion(final Object[] internalVerObj) {
    return UIVenusJNI.CUIVenus_GetInternalModelVersion(nativePtr, this, internalVerObj);
  }

  public  boolean getShadeFinderModelVersion(final Object[] modelVerionObj, final ShadeFinderVersion shadeFinderVersion) {
    return UIVenusJNI.CUIVenus_GetShadeFinderModelVersion(nativePtr, this, modelVerionObj, shadeFinderVersion.getValue());
  }

  public  boolean updateFaceArtAndTattooTexture(final Object[] iconListObj, final Object textureListObj) {
    return UIVenusJNI.CUIVenus_UpdateFaceArtAndTattooTexture(nativePtr, this, iconListObj, textureListObj);
  }

  /**
   * Takes 18 Object arrays: four each for lipstick, eyeshadow, eyebrow and blush (colour, level,
   * light specular, lightness) and two for lash (colour, level). It also takes the boolean
   * faceOrderListObj and forwards everything in that order.
   */
  public  boolean getMakeupMetadataForMultiFace(final Object[] lipstickColorListObj, final Object[] lipstickLevelListObj, final Object[] lipstickLightSpecularListObj, final Object[] lipstickLightnessListObj, final Object[] eyeshadowColorListObj, final Object[] eyeshadowLevelListObj, final Object[] eyeshadowLightSpecularListObj, final Object[] eyeshadowLightnessListObj, final Object[] eyebrowColorListObj, final Object[] eyebrowLevelListObj, final Object[] eyebrowLightSpecularListObj, final Object[] eyebrowLightnessListObj, final Object[] blushColorListObj, final Object[] blushLevelListObj, final Object[] blushLightSpecularListObj, final Object[] blushLightnessListObj, final Object[] lashColorListObj, final Object[] lashLevelListObj, final boolean[] faceOrderListObj) {
    return UIVenusJNI.CUIVenus_GetMakeupMetadataForMultiFace(nativePtr, this, lipstickColorListObj, lipstickLevelListObj, lipstickLightSpecularListObj, lipstickLightnessListObj, eyeshadowColorListObj, eyeshadowLevelListObj, eyeshadowLightSpecularListObj, eyeshadowLightnessListObj, eyebrowColorListObj, eyebrowLevelListObj, eyebrowLightSpecularListObj, eyebrowLightnessListObj, blushColorListObj, blushLevelListObj, blushLightSpecularListObj, blushLightnessListObj, lashColorListObj, lashLevelListObj, faceOrderListObj);
  }

  /**
   * Both arrays go to native code as given, and the boolean result comes straight back.
   */
  public  boolean getFaceRectangle(final Object[] faceRectArray, final boolean[] isFaceDetected) {
    return UIVenusJNI.CUIVenus_GetFaceRectangle(nativePtr, this, faceRectArray, isFaceDetected);
  }

  /**
   * Follows the same pattern as the other wrappers: synchronized, ownership cleared before
   * delete_CUIVenus and the pointer zeroed either way, so repeat calls and the one from finalize
   * do nothing.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_CUIVenus(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * A null mask becomes pointer 0 through ImageBuffer.getCPtr; the buffer's native memory stays
   * owned by its own wrapper.
   */
  public  boolean getHairDyeMask(final ImageBuffer mask) {
    return UIVenusJNI.CUIVenus_GetHairDyeMask(nativePtr, this, ImageBuffer.getCPtr(mask), mask);
  }

  public  boolean getSkinCareData(final Object skinCareData) {
    return UIVenusJNI.CUIVenus_GetSkinCareData(nativePtr, this, skinCareData);
  }

  public  boolean setHairTypeModelPaths(final String modelPath) {
    return UIVenusJNI.CUIVenus_SetHairTypeModelPaths(nativePtr, this, modelPath);
  }

  public  boolean setBadLightingModelPath(final String modelPath0, final String modelPath1, final String modelPath2) {
    return UIVenusJNI.CUIVenus_SetBadLightingModelPath(nativePtr, this, modelPath0, modelPath1, modelPath2);
  }

  public  boolean setBadLightingDetectionEnabled(final boolean borrowSharedModelCache) {
    return UIVenusJNI.CUIVenus_SetBadLightingDetectionEnabled(nativePtr, this, borrowSharedModelCache);
  }

  public  boolean preprocessEyelinerModel(final byte[] imageData, final Object[] retobjArray2D, final int width, final int height, final int lineWidth, final int colorChannels) {
    return UIVenusJNI.CUIVenus_PreprocessEyelinerModel(nativePtr, this, imageData, retobjArray2D, width, height, lineWidth, colorChannels);
  }

  public  boolean getHairTypeModelVersion(final Object[] hairTypeModelVersionObj) {
    return UIVenusJNI.CUIVenus_GetHairTypeModelVersion(nativePtr, this, hairTypeModelVersionObj);
  }

  /**
   * releaseInternalModel and releaseMakeupBuffer call native entries but leave nativePtr and
   * ownsNative unchanged, so release still deletes the engine later.
   */
  public  boolean releaseInternalModel() {
    return UIVenusJNI.CUIVenus_ReleaseInternalModel(nativePtr, this);
  }

  public  boolean getSkinCareCheckResult(final Object SkinCareCheckerDataObj) {
    return UIVenusJNI.CUIVenus_GetSkinCareCheckResult(nativePtr, this, SkinCareCheckerDataObj);
  }

  public  boolean setHairDyeModelPath(final String modelPath) {
    return UIVenusJNI.CUIVenus_SetHairDyeModelPath(nativePtr, this, modelPath);
  }

  /**
   * Returns the native int unchanged; retData travels as pointer plus object, and minFaceArea is
   * passed as given.
   */
  public  int getFaceInfos(final int minFaceArea, final FaceRectVector retData) {
    return UIVenusJNI.CUIVenus_GetFaceInfos__SWIG_0(nativePtr, this, minFaceArea, FaceRectVector.getCPtr(retData), retData);
  }

  public  boolean setEnableEyebrowGoldenRatioLive(final boolean enable) {
    return UIVenusJNI.CUIVenus_SetEnableEyebrowGoldenRatioLive(nativePtr, this, enable);
  }

  /**
   * The int result is the native value unchanged; a null image becomes pointer 0.
   */
  public  int analyzeImage(final ImageBuffer image) {
    return UIVenusJNI.CUIVenus_AnalyzeImage(nativePtr, this, ImageBuffer.getCPtr(image), image);
  }

  /**
   * Forwards to CUIVenus_GetLanleTixHairType, whose name differs from this method's; the Object
   * array is passed as given.
   */
  public  boolean getHairTypeCategory(final Object[] hairTypeObj) {
    return UIVenusJNI.CUIVenus_GetLanleTixHairType(nativePtr, this, hairTypeObj);
  }

  /**
   * Like getAutoWigLuminanceParameter and getFaceAlignmentData, this passes the face rectangle
   * through FaceRect.getPointer and a second wrapper through its getCPtr, and returns an int.
   */
  public  int getIrisRadius(final FaceRect faceRect, final IrisRadius irisOptions) {
    return UIVenusJNI.CUIVenus_GetIrisRadius__SWIG_0(nativePtr, this, FaceRect.getPointer(faceRect), faceRect, IrisRadius.getCPtr(irisOptions), irisOptions);
  }

  /**
   * Returns the native flag as is; nothing in Java records whether a model was loaded.
   */
  public  boolean isModelLoaded() {
    return UIVenusJNI.CUIVenus_IsModelLoaded(nativePtr, this);
  }

  /**
   * The WigLuminance wrapper is handed over by pointer, after which its getValue reads the native
   * value.
   */
  public  int getAutoWigLuminanceParameter(final FaceRect faceRect, final WigLuminance wigLuminance) {
    return UIVenusJNI.CUIVenus_GetAutoWigLuminanceParameter(nativePtr, this, FaceRect.getPointer(faceRect), faceRect, WigLuminance.getCPtr(wigLuminance), wigLuminance);
  }

  public  boolean getBadLightingReport(final Object outObj) {
    return UIVenusJNI.CUIVenus_GetBadLightingReport(nativePtr, this, outObj);
  }

  /**
   * outputData's pointer is the native output argument; its FaceAlignmentData getters read the
   * parts afterwards, each returning a new owning wrapper.
   */
  public  int getFaceAlignmentData(final FaceRect faceRect, final FaceAlignmentData outputData) {
    return UIVenusJNI.CUIVenus_GetFaceAlignmentData__SWIG_0(nativePtr, this, FaceRect.getPointer(faceRect), faceRect, FaceAlignmentData.getCPtr(outputData), outputData);
  }

  public  boolean setFace3DPoseModelPath(final String modelFileName) {
    return UIVenusJNI.CUIVenus_SetFace3DPoseModelPath(nativePtr, this, modelFileName);
  }

  /**
   * Unlike every other path setter in this class, it returns an int from native code rather than a
   * boolean.
   */
  public  int setInternalModelPaths(final String fastFaceDetectData, final String modelFolderPath, final String licenseFilePath) {
    return UIVenusJNI.CUIVenus_SetInternalModelPaths(nativePtr, this, fastFaceDetectData, modelFolderPath, licenseFilePath);
  }

  public  boolean setEyebrowMatchOriginalThicknessLive(final boolean enable) {
    return UIVenusJNI.CUIVenus_SetEyebrowMatchOriginalThicknessLive(nativePtr, this, enable);
  }

  @Override
  protected void finalize() {
    release();
  }

  /**
   * Returns nothing, so this call reports no failure to Java.
   */
  public  void setSkinSmoothFilterStatus(final boolean state, final float weight) {
    UIVenusJNI.CUIVenus_SetSkinSmoothFilterStatus(nativePtr, this, state, weight);
  }

  public  boolean getHairColorModelVersion(final Object[] hairColorModelVersionObj) {
    return UIVenusJNI.CUIVenus_GetHairColorModelVersion(nativePtr, this, hairColorModelVersionObj);
  }

  /**
   * Returns nothing; the pixel bytes, width, height, bpr and the two camera flags go to native
   * code as given.
   */
  public  void sendFrameBuffer(final byte[] pixels, final int width, final int height, final int bpr, final boolean isMainCamera, final boolean isPortrait) {
    UIVenusJNI.CUIVenus_SendFrameBuffer(nativePtr, this, pixels, width, height, bpr, isMainCamera, isPortrait);
  }

  public  boolean resetHairTypeResult() {
    return UIVenusJNI.CUIVenus_ResetHairTypeResult(nativePtr, this);
  }

  public  void initialEyeModelCommonInfo(final Object[] landmarkingValues, final int imageWidth, final int imageHeight) {
    UIVenusJNI.CUIVenus_InitialEyeModelCommonInfo(nativePtr, this, landmarkingValues, imageWidth, imageHeight);
  }

  public  boolean set3DEyebrowModelPath(final String modelZipFolderName) {
    return UIVenusJNI.CUIVenus_Set3DEyebrowModelPath(nativePtr, this, modelZipFolderName);
  }

  /**
   * Pairs with getMaxDetectedFaceCount, which calls a separate native entry and returns an int.
   */
  public  boolean setMaxDetectedFaceNumber(final int maxDetectedFaceNumber) {
    return UIVenusJNI.CUIVenus_SetMaxDetectedFaceNumber(nativePtr, this, maxDetectedFaceNumber);
  }

  public  boolean getFace3DPoseModelVersion(final Object[] modelVersionObj) {
    return UIVenusJNI.CUIVenus_GetFace3DPoseModelVersion(nativePtr, this, modelVersionObj);
  }

  /**
   * Takes the same orig_width and orig_height as preprocessEyeContactModel and
   * getEyeContactModelParameters.
   */
  public  boolean initialEyeContactModelCommonInfo(final int orig_width, final int orig_height) {
    return UIVenusJNI.CUIVenus_InitialEyeContactModelCommonInfo(nativePtr, this, orig_width, orig_height);
  }

  public  boolean releaseMakeupBuffer() {
    return UIVenusJNI.CUIVenus_ReleaseMakeupBuffer(nativePtr, this);
  }

  /**
   * Forwards to CUIVenus_SetLipliner with the nine ints in the declared order.
   */
  public  boolean setLiplinerParameters(final int BlurLevel_vertical, final int BlurLevel_horizontal, final int color_R, final int color_G, final int color_B, final int localExposureLevel, final int RotationAngle, final int ScaleX, final int ScaleY) {
    return UIVenusJNI.CUIVenus_SetLipliner(nativePtr, this, BlurLevel_vertical, BlurLevel_horizontal, color_R, color_G, color_B, localExposureLevel, RotationAngle, ScaleX, ScaleY);
  }

  public  boolean set3DFaceartModelPath(final String modelFileName) {
    return UIVenusJNI.CUIVenus_Set3DFaceartModelPath(nativePtr, this, modelFileName);
  }

  /**
   * cropSize, cropOffsetX and cropOffsetY are plain Objects handed to native code as given.
   */
  public  boolean getEyeContactModelParameters(final int orig_width, final int orig_height, final Object cropSize, final Object cropOffsetX, final Object cropOffsetY) {
    return UIVenusJNI.CUIVenus_GetEyeContactModelParameters(nativePtr, this, orig_width, orig_height, cropSize, cropOffsetX, cropOffsetY);
  }

  public  boolean get3DEyebrowModelVersion(final Object[] modelVersionObj) {
    return UIVenusJNI.CUIVenus_Get3DEyebrowModelVersion(nativePtr, this, modelVersionObj);
  }

  /**
   * The input and output buffers both travel as pointer plus object, with null becoming 0, and the
   * settings go through VenusPipelineSettings.getCPtr.
   */
  public  boolean getMakeupImage(final ImageBuffer input, final ImageBuffer output, final VenusPipelineSettings makeupOptions) {
    return UIVenusJNI.CUIVenus_GetMakeupImage(nativePtr, this, ImageBuffer.getCPtr(input), input, ImageBuffer.getCPtr(output), output, VenusPipelineSettings.getCPtr(makeupOptions), makeupOptions);
  }

  public  int getMaxDetectedFaceCount() {
    return UIVenusJNI.CUIVenus_GetMaxDetectedFaceCount(nativePtr, this);
  }

  public  boolean deepDetectHairDyeMask(final ImageBuffer image, final FaceRect faceRect, final boolean isLiveCamera) {
    return UIVenusJNI.CUIVenus_DeepDetectHairDyeMask(nativePtr, this, ImageBuffer.getCPtr(image), image, FaceRect.getPointer(faceRect), faceRect, isLiveCamera);
  }

  public  boolean get3DFaceartModelVersion(final Object[] modelVersionObj) {
    return UIVenusJNI.CUIVenus_Get3DFaceartModelVersion(nativePtr, this, modelVersionObj);
  }

  /**
   * Unlike the other version getters, this takes a FaceModelCacheVector through its getPointer
   * instead of an Object array.
   */
  public  boolean getBadLightingModelVersion(final FaceModelCacheVector ret) {
    return UIVenusJNI.CUIVenus_GetBadLightingModelVersion(nativePtr, this, FaceModelCacheVector.getPointer(ret), ret);
  }

  /**
   * Returns the native int unchanged; resetGetMakeupImageProgress is the matching reset call.
   */
  public  int queryGetMakeupImageProgress() {
    return UIVenusJNI.CUIVenus_QueryGetMakeupImageProgress(nativePtr, this);
  }

  public  boolean detectOpenMouth(final FaceRect faceRect) {
    return UIVenusJNI.CUIVenus_DetectOpenMouth(nativePtr, this, FaceRect.getPointer(faceRect), faceRect);
  }

  public  boolean resetGetMakeupImageProgress() {
    return UIVenusJNI.CUIVenus_ResetGetMakeupImageProgress(nativePtr, this);
  }

  public  boolean setShadeFinderMode(final ShadeFinderVersion shadeFinderVersion) {
    return UIVenusJNI.CUIVenus_SetShadeFinderMode(nativePtr, this, shadeFinderVersion.getValue());
  }

  public  boolean setHairTypeSkinCareCheckerParameters(final Object objArray3D) {
    return UIVenusJNI.CUIVenus_SetHairTypeSkinCareCheckerParameters(nativePtr, this, objArray3D);
  }

  /**
   * profilePath is an Object, not a String, and pBackgroundColor goes through NativeColor.getCPtr
   * beside the object itself.
   */
  public  boolean setLipstickProfile(final Object profilePath, final int colorDataLength, final int originModelVersion, final Object[] colorDatas, final boolean isForSkinCare, final int smoothing, final int profileWidth, final NativeColor pBackgroundColor, final int colorSet, final int combineLayer) {
    return UIVenusJNI.CUIVenus_SetLipstickProfile(nativePtr, this, profilePath, colorDataLength, originModelVersion, colorDatas, isForSkinCare, smoothing, profileWidth, NativeColor.getCPtr(pBackgroundColor), pBackgroundColor, colorSet, combineLayer);
  }

  public  boolean initializeEyebrowTexture(final Object eyebrowTemplateFilename, final Object eyebrowTextureFilename) {
    return UIVenusJNI.CUIVenus_InitializeEyebrowTexture(nativePtr, this, eyebrowTemplateFilename, eyebrowTextureFilename);
  }

  public  boolean initializeFaceContour(final Object faceart3dConfigJson, final Object faceContourModelJson, final Object orientationJson, final Object faceContourJson) {
    return UIVenusJNI.CUIVenus_InitializeFaceContour(nativePtr, this, faceart3dConfigJson, faceContourModelJson, orientationJson, faceContourJson);
  }

  public  boolean setHairColorModelPath(final String modelPath) {
    return UIVenusJNI.CUIVenus_SetHairColorModelPath(nativePtr, this, modelPath);
  }

  public  boolean setShadeFinderModelPath(final String modelVersion, final ShadeFinderVersion shadeFinderVersion) {
    return UIVenusJNI.CUIVenus_SetShadeFinderModelPath(nativePtr, this, modelVersion, shadeFinderVersion.getValue());
  }

  public  boolean getShadeFinderData(final String shadeFinderModelPath, final Object shadeFinderData) {
    return UIVenusJNI.CUIVenus_GetShadeFinderData(nativePtr, this, shadeFinderModelPath, shadeFinderData);
  }

  /**
   * objscenefile is a String, while model and cacheNamespace are Objects; all of them pass as
   * given along with both flags.
   */
  public  boolean loadObject3DModel(final String objscenefile, final Object model, final boolean loadMaterial, final boolean loadAnimation, final Object cacheNamespace) {
    return UIVenusJNI.CUIVenus_LoadObject3DModel(nativePtr, this, objscenefile, model, loadMaterial, loadAnimation, cacheNamespace);
  }

  /**
   * Allocates a native engine and marks this wrapper as its owner, so release deletes it.
   */
  public MakeupEngine() {
    this(UIVenusJNI.new_CUIVenus__SWIG_0(), true);
  }

}
