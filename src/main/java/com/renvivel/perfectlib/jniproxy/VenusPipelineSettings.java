/*
 * The enable methods switch features on or off. The config methods fill each feature's parameters
 * from native vectors, rects, colours and plain values. Every call passes nativePtr together with
 * this, so the wrapper stays reachable while the native side runs. Argument wrappers go the same
 * way, as address plus object, and their ownsNative flags are never changed here, so callers keep
 * ownership of them. The copy constructor and the two query methods each produce a wrapper that
 * owns a fresh native object, freed by that wrapper's own release.
 */
package com.renvivel.perfectlib.jniproxy;

/**
 * Handle over the native settings of one made-up image (UIVenusPipelineSettings): which features
 * are enabled and each feature's configuration, read by MakeupEngine.getMakeupImage. It owns its
 * native object when built by a public constructor; release() frees it at most once.
 */
public class VenusPipelineSettings {
  /**
   * True for objects made by the public constructors and for query results. A wrapper built with
   * false over a borrowed address never deletes it.
   */
  protected transient boolean ownsNative;
  /**
   * Raw address of the native settings. Every method passes it as the receiver, and release sets
   * it to 0.
   */
  private transient long nativePtr;

  protected VenusPipelineSettings(final long cPtr, final boolean cMemoryOwn) {
    ownsNative = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Null maps to address 0. The copy constructor reads other's address through this method.
   */
  protected static long getCPtr(final VenusPipelineSettings obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Deletes only when owned, then sets the address to 0, so a repeated call or the later finalize
   * has nothing left to free.
   */
  public synchronized void release() {
    if (nativePtr != 0) {
      if (ownsNative) {
        ownsNative = false;
        UIVenusJNI.delete_UIVenusPipelineSettings(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * Covers a caller that never calls release. It runs only when the collector finalizes this
   * object, so an explicit release is what bounds how long the native memory lives.
   */
  @Override
  protected void finalize() {
    release();
  }

  /**
   * Each enable method forwards one flag for its feature. The feature's parameters are set
   * separately, through the config method of the same name.
   */
  public  void enableEyeshadow(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableEyeshadow(nativePtr, this, value);
  }

  public  void enableEyelash(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableEyelash(nativePtr, this, value);
  }

  public  void enableEyeliner(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableEyeliner(nativePtr, this, value);
  }

  public  void enableEyebrow(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableEyebrow(nativePtr, this, value);
  }

  public  void enableLipstick(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableLipstick(nativePtr, this, value);
  }

  public  void enableBlush(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableBlush(nativePtr, this, value);
  }

  public  void enableFaceContourPattern(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableFaceContourPattern(nativePtr, this, value);
  }

  public  void enableHairDye(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableHairDye(nativePtr, this, value);
  }

  public  void enableFoundation(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableFoundation(nativePtr, this, value);
  }

  public  void enableFaceArt(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableFaceArt(nativePtr, this, value);
  }

  public  void enableDoubleEyelid(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableDoubleEyelid(nativePtr, this, value);
  }

  public  void enableEyeContact(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableEyeContact(nativePtr, this, value);
  }

  public  void enableFaceWidget(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_enableFaceWidget(nativePtr, this, value);
  }

  public  void setIsWigModelChange(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_setIsWigModelChange(nativePtr, this, value);
  }

  /**
   * Each getter asks the native object on every call; no value is cached on the Java side.
   */
  public  boolean getEnableMouthOpen() {
    return UIVenusJNI.UIVenusPipelineSettings_getEnableMouthOpen(nativePtr, this);
  }

  public  int getEyebrowMode() {
    return UIVenusJNI.UIVenusPipelineSettings_getEyebrowMode(nativePtr, this);
  }

  public  boolean isModelEyebrowRectAllZero() {
    return UIVenusJNI.UIVenusPipelineSettings_isModelEyebrowRectAllZero(nativePtr, this);
  }

  /**
   * alphas, eyeSides and blendModes are IntVectors and colors is a ColorVector, all passed as
   * separate arguments. count is forwarded as given; nothing here checks it against the sizes of
   * those vectors. A FaceQuad can be passed as eyeRect, since it is a ModelEyeRect.
   */
  public  void configEyeshadow(final IntVector alphas, final ColorVector colors, final IntVector eyeSides, final FaceModelCacheVector cache, final ModelEyeRect eyeRect, final String patternId, final IntVector blendModes, final int count) {
    UIVenusJNI.UIVenusPipelineSettings_configEyeshadow(nativePtr, this, IntVector.getCPtr(alphas), alphas, ColorVector.getCPtr(colors), colors, IntVector.getCPtr(eyeSides), eyeSides, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect, patternId, IntVector.getCPtr(blendModes), blendModes, count);
  }

  /**
   * The tattoo variants take a single alpha and blend mode instead of vectors, with the same cache
   * and eye-rect types as configEyeshadow. configEyeshadowTattooRight has the same argument list.
   */
  public  void configEyeshadowTattooLeft(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyeshadowTattooLeft(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  public  void configEyeshadowTattooRight(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyeshadowTattooRight(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  /**
   * Colour comes as one Color2 rather than a ColorVector. patternId and count are forwarded
   * unchanged, as in configEyeshadow.
   */
  public  void configEyelash(final int intensity, final Color2 color, final FaceModelCacheVector cache, final ModelEyeRect eyeRect, final String patternId, final int count) {
    UIVenusJNI.UIVenusPipelineSettings_configEyelash(nativePtr, this, intensity, Color2.getCPtr(color), color, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect, patternId, count);
  }

  /**
   * The eyelash tattoos come in four variants, upper and lower for each side, and each forwards
   * its own alpha and blend mode.
   */
  public  void configEyelashTattooLeftUpper(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyelashTattooLeftUpper(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  public  void configEyelashTattooRightUpper(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyelashTattooRightUpper(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  public  void configEyelashTattooLeftLower(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyelashTattooLeftLower(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  public  void configEyelashTattooRightLower(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyelashTattooRightLower(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  /**
   * Same argument list and order as configEyelash.
   */
  public  void configEyeliner(final int intensity, final Color2 color, final FaceModelCacheVector cache, final ModelEyeRect eyeRect, final String patternId, final int count) {
    UIVenusJNI.UIVenusPipelineSettings_configEyeliner(nativePtr, this, intensity, Color2.getCPtr(color), color, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect, patternId, count);
  }

  public  void configEyelinerTattooLeft(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyelinerTattooLeft(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  public  void configEyelinerTattooRight(final int alpha, final int blendMode, final FaceModelCacheVector cache, final ModelEyeRect eyeRect) {
    UIVenusJNI.UIVenusPipelineSettings_configEyelinerTattooRight(nativePtr, this, alpha, blendMode, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect);
  }

  /**
   * A FacePointTriple can be passed for each of the three rects, since it is a
   * ModelBrowEngineRect. The eight ints after the brows are two groups, suffix 0 then suffix 1,
   * each in the order vertex offset, vertex count, index offset, index count. All of them are int,
   * so swapping two of them still compiles and is forwarded as is. mode and faceRevertFlags are
   * passed raw; no conversion is applied here.
   */
  public  void configEyebrow(final int intensity, final Color2 color, final FaceModelCacheVector cache, final ModelBrowEngineRect leftRect, final ModelBrowEngineRect rightRect, final ModelBrowEngineRect frontRect, final int mode, final int faceRevertFlags, final FaceBrow leftBrow, final FaceBrow rightBrow, final int vertexOffset0, final int vertexCount0, final int indexOffset0, final int indexCount0, final int vertexOffset1, final int vertexCount1, final int indexOffset1, final int indexCount1, final boolean forHairDye, final boolean flipH) {
    UIVenusJNI.UIVenusPipelineSettings_configEyebrow(nativePtr, this, intensity, Color2.getCPtr(color), color, FaceModelCacheVector.getPointer(cache), cache, ModelBrowEngineRect.getCPtr(leftRect), leftRect, ModelBrowEngineRect.getCPtr(rightRect), rightRect, ModelBrowEngineRect.getCPtr(frontRect), frontRect, mode, faceRevertFlags, FaceBrow.getPointer(leftBrow), leftBrow, FaceBrow.getPointer(rightBrow), rightBrow, vertexOffset0, vertexCount0, indexOffset0, indexCount0, vertexOffset1, vertexCount1, indexOffset1, indexCount1, forHairDye, flipH);
  }

  /**
   * The lip colour itself goes to the engine with MakeupEngine.setLipstickProfile; this sets its intensity and finish.
   */
  public  void configOneColorLipstick(final int intensity, final boolean active, final int profile, final int glossLevel, final int shineLevel, final int level, final int secondaryLevel, final NativeColor shimmer) {
    // The shimmer stays owned by the caller; this call leaves its ownsNative flag alone.
    UIVenusJNI.UIVenusPipelineSettings_configOneColorLipstick(nativePtr, this, intensity, active, profile, glossLevel, shineLevel, level, secondaryLevel, NativeColor.getCPtr(shimmer), shimmer);
  }

  /**
   * As configOneColorLipstick, for an upper and a lower colour.
   */
  public  void configTwoColorsLipstick(final int intensity, final boolean active, final int profile, final boolean twoTone, final int ratio, final int feather, final int blendType, final int upperGlossLevel, final int lowerGlossLevel, final int upperShineLevel, final int lowerShineLevel, final int level, final int secondaryLevel, final NativeColor shimmer) {
    // For gloss and shine, the upper value comes before the lower one. level and secondaryLevel
    // follow them, then the shimmer. All values are forwarded unchanged, with no range check on
    // the Java side.
    UIVenusJNI.UIVenusPipelineSettings_configTwoColorsLipstick(nativePtr, this, intensity, active, profile, twoTone, ratio, feather, blendType, upperGlossLevel, lowerGlossLevel, upperShineLevel, lowerShineLevel, level, secondaryLevel, NativeColor.getCPtr(shimmer), shimmer);
  }

  /**
   * alphas, renderTypes, colors and blendModes go as four separate vectors, and nothing on the
   * Java side checks that their sizes match. The contour points come as an IntPointVector that the
   * caller fills with IntPoint elements.
   */
  public  void configFaceContourPattern(final int intensity, final IntVector alphas, final IntVector renderTypes, final ColorVector colors, final IntVector blendModes, final FaceModelCacheVector cache, final IntPointVector points, final String patternId) {
    UIVenusJNI.UIVenusPipelineSettings_configFaceContourPattern(nativePtr, this, intensity, IntVector.getCPtr(alphas), alphas, IntVector.getCPtr(renderTypes), renderTypes, ColorVector.getCPtr(colors), colors, IntVector.getCPtr(blendModes), blendModes, FaceModelCacheVector.getPointer(cache), cache, IntPointVector.getCPtr(points), points, patternId);
  }

  /**
   * The masks are given as file paths, not image buffers, and flip is forwarded with them.
   */
  public  void configBlush(final int intensity, final Color2 color, final String leftMaskPath, final String rightMaskPath, final boolean flip) {
    UIVenusJNI.UIVenusPipelineSettings_configBlush(nativePtr, this, intensity, Color2.getCPtr(color), color, leftMaskPath, rightMaskPath, flip);
  }

  /**
   * Same argument list as configFaceWidget; the two differ only in the native setter that receives
   * the arguments.
   */
  public  void configFaceArt(final FaceModelCacheVector cache, final IntPointVector points, final UIFaceTattooColorVector colors, final BoolVector blendFlags) {
    UIVenusJNI.UIVenusPipelineSettings_configFaceArt(nativePtr, this, FaceModelCacheVector.getPointer(cache), cache, IntPointVector.getCPtr(points), points, UIFaceTattooColorVector.getCPtr(colors), colors, BoolVector.getCPtr(blendFlags), blendFlags);
  }

  public  void configFaceWidget(final FaceModelCacheVector cache, final IntPointVector points, final UIFaceTattooColorVector colors, final BoolVector blendFlags) {
    UIVenusJNI.UIVenusPipelineSettings_configFaceWidget(nativePtr, this, FaceModelCacheVector.getPointer(cache), cache, IntPointVector.getCPtr(points), points, UIFaceTattooColorVector.getCPtr(colors), colors, BoolVector.getCPtr(blendFlags), blendFlags);
  }

  public  void configFoundation(final int intensity, final Color2 color, final int toneMode) {
    UIVenusJNI.UIVenusPipelineSettings_configFoundation(nativePtr, this, intensity, Color2.getCPtr(color), color, toneMode);
  }

  /**
   * The face that GetMakeupImage works on; queryFaceRect and queryFeaturePoints give back new copies of it.
   */
  public  void configFaceData(final FaceRect faceRect, final FaceAlignmentData featurePoints) {
    // faceRect goes through FaceRect.getPointer and featurePoints through
    // FaceAlignmentData.getCPtr. Both are passed with their wrappers, so they stay reachable for
    // the call.
    UIVenusJNI.UIVenusPipelineSettings_configFaceData(nativePtr, this, FaceRect.getPointer(faceRect), faceRect, FaceAlignmentData.getCPtr(featurePoints), featurePoints);
  }

  public  void configDoubleEyelid(final int intensity, final Color2 color, final FaceModelCacheVector cache, final ModelEyeRect eyeRect, final String patternId) {
    UIVenusJNI.UIVenusPipelineSettings_configDoubleEyelid(nativePtr, this, intensity, Color2.getCPtr(color), color, FaceModelCacheVector.getPointer(cache), cache, ModelEyeRect.getCPtr(eyeRect), eyeRect, patternId);
  }

  /**
   * irisRadius is a plain int, such as AutoFocusParams.getIrisRadius returns. cache and
   * secondaryCache are two separate model-cache vectors.
   */
  public  void configEyeContact(final int intensity, final float ratio, final int irisRadius, final ColorVector colors, final FaceModelCacheVector cache, final FaceModelCacheVector secondaryCache) {
    UIVenusJNI.UIVenusPipelineSettings_configEyeContact(nativePtr, this, intensity, ratio, irisRadius, ColorVector.getCPtr(colors), colors, FaceModelCacheVector.getPointer(cache), cache, FaceModelCacheVector.getPointer(secondaryCache), secondaryCache);
  }

  public  void configSparkleEye(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configSparkleEye(nativePtr, this, value);
  }

  /**
   * brightness and contrast are floats, unlike the int levels of the other features. The alpha
   * vectors and colours are forwarded without any size check.
   */
  public  void configHairDye(final IntVector alphas, final IntVector secondaryAlphas, final ColorVector colors, final int mode, final float brightness, final float contrast) {
    UIVenusJNI.UIVenusPipelineSettings_configHairDye(nativePtr, this, IntVector.getCPtr(alphas), alphas, IntVector.getCPtr(secondaryAlphas), secondaryAlphas, ColorVector.getCPtr(colors), colors, mode, brightness, contrast);
  }

  /**
   * Each single-value call from here down forwards one int or boolean to its native setter, with
   * no range check on the Java side. configTeethWhitening is the only one of them that takes both
   * a flag and an intensity.
   */
  public  void configAutoSpotRemoval(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_configAutoSpotRemoval(nativePtr, this, value);
  }

  public  void configEyeBagRemoval(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configEyeBagRemoval(nativePtr, this, value);
  }

  public  void configAntiShine(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configAntiShine(nativePtr, this, value);
  }

  public  void configSkinSmooth(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configSkinSmooth(nativePtr, this, value);
  }

  public  void configTeethWhitening(final boolean enable, final int intensity) {
    UIVenusJNI.UIVenusPipelineSettings_configTeethWhitening(nativePtr, this, enable, intensity);
  }

  public  void configNoseEnhancement(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configNoseEnhancement(nativePtr, this, value);
  }

  public  void configEyeEnlargement(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configEyeEnlargement(nativePtr, this, value);
  }

  public  void configFaceReshape(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configFaceReshape(nativePtr, this, value);
  }

  public  void configMouthOpen(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_configMouthOpen(nativePtr, this, value);
  }

  public  void configCacheMode(final int value) {
    UIVenusJNI.UIVenusPipelineSettings_configCacheMode(nativePtr, this, value);
  }

  public  void configRedEyeRemoval(final boolean value) {
    UIVenusJNI.UIVenusPipelineSettings_configRedEyeRemoval(nativePtr, this, value);
  }

  public  int getWhitenTeethIntensity() {
    return UIVenusJNI.UIVenusPipelineSettings_getWhitenTeethIntensity(nativePtr, this);
  }

  /**
   * A new native copy, owned by the returned wrapper.
   */
  public  FaceAlignmentData queryFeaturePoints() {
    // true makes the returned wrapper the owner. Calling this twice yields two separate copies,
    // and each must be released on its own.
    return new FaceAlignmentData(UIVenusJNI.UIVenusPipelineSettings_queryFeaturePoints(nativePtr, this), true);
  }

  /**
   * A new native copy, owned by the returned wrapper.
   */
  public  FaceRect queryFaceRect() {
    // Each call allocates a new native rect. Release the result, or its finalizer frees it later.
    return new FaceRect(UIVenusJNI.UIVenusPipelineSettings_queryFaceRect(nativePtr, this), true);
  }

  /**
   * Static: it touches no settings object and only maps the given int through the native library.
   */
  public static int convertEyebrowModeToEngine(final int value) {
    return UIVenusJNI.UIVenusPipelineSettings_convertEyebrowModeToEngine(value);
  }

  /**
   * Allocates fresh native settings that this wrapper owns.
   */
  public VenusPipelineSettings() {
    this(UIVenusJNI.new_UIVenusPipelineSettings__SWIG_0(), true);
  }

  /**
   * A native copy of other, owned by the new object.
   */
  public VenusPipelineSettings(final VenusPipelineSettings other) {
    // A null other is passed to the native copy constructor as address 0.
    this(UIVenusJNI.new_UIVenusPipelineSettings__SWIG_1(VenusPipelineSettings.getCPtr(other), other), true);
  }

}
