/*
 * Declares the Java side of a native face-makeup and image engine as one class of static native
 * methods, bound to the library when the class is first initialized. Native objects are addressed
 * by long handles: a new_ method returns one, most other methods take it first, usually paired
 * with the Java wrapper of that family, and a delete_ method releases it. Small holders such as
 * points, rectangles, colors and vectors are built and filled here, then passed by handle to the
 * pipeline-settings config methods or to engine calls. The types line up so face rectangles from
 * the engine feed alignment queries and configFaceData, and the filled settings handle is an input
 * to GetMakeupImage. The class has no fields, so all state lives behind the handles.
 */
package com.renvivel.perfectlib.jniproxy;

import app.common.NativeLoader;

public class UIVenusJNI {
  // Loads the native library before any binding is used.
  static {
    // Class initialization runs this before the first native method of the class is invoked, which
    // is what lets the JVM link each native call to a loaded library. If the load throws,
    // initialization fails and later calls into this class fail as well rather than reaching
    // native code.
    NativeLoader.load();
  }

  /**
   * A no-argument constructor returns a fresh handle. Each handle from a new_ method is meant for
   * exactly one call to the matching delete_ method, and after that call it must not be passed to
   * any method here.
   */
  public final static native long new_UITransform__SWIG_0();
  /**
   * The wrapper type here is Transform while the method family is UITransform; most families in
   * this class pair a UI-prefixed method name with a shorter wrapper type such as IrisRadius,
   * FaceRect or Color2. Passing the wrapper object alongside the handle keeps that object
   * reachable for the whole native call, because JNI holds arguments as local references.
   */
  public final static native long UITransform_copy(long jarg1, Transform jarg1_);
  /**
   * Delete methods take only the long handle and no wrapper object, so the caller must make sure
   * no other thread is still using the handle when it is released.
   */
  public final static native void delete_UITransform(long jarg1);
  public final static native long new_UIIrisRadius__SWIG_0();
  /**
   * Builds a new instance from an existing one given as handle plus wrapper; the argument must
   * still be a live handle when this is called, and the returned long is a separate value that
   * needs its own delete.
   */
  public final static native long new_UIIrisRadius__SWIG_1(long jarg1, IrisRadius jarg1_);
  /**
   * Reads the single int held by the instance behind the handle; the same one-int getter shape is
   * repeated for UIWigLuminance below.
   */
  public final static native int UIIrisRadius_getValue(long jarg1, IrisRadius jarg1_);
  public final static native void delete_UIIrisRadius(long jarg1);
  public final static native long new_UIWigLuminance__SWIG_0();
  public final static native long new_UIWigLuminance__SWIG_1(long jarg1, WigLuminance jarg1_);
  public final static native int UIWigLuminance_getValue(long jarg1, WigLuminance jarg1_);
  public final static native void delete_UIWigLuminance(long jarg1);
  /**
   * FaceRect instances can be made empty here or built from another FaceRect through the _1
   * variant, then adjusted edge by edge.
   */
  public final static native long new_UIFaceRect__SWIG_0();
  public final static native long new_UIFaceRect__SWIG_1(long jarg1, FaceRect jarg1_);
  /**
   * Each edge is an int with its own getter and setter, so writing a whole rectangle takes four
   * setter calls on the same handle, one per edge, and reading it takes four getter calls.
   */
  public final static native int UIFaceRect_getTop(long jarg1, FaceRect jarg1_);
  public final static native int UIFaceRect_getBottom(long jarg1, FaceRect jarg1_);
  public final static native int UIFaceRect_getLeft(long jarg1, FaceRect jarg1_);
  public final static native int UIFaceRect_getRight(long jarg1, FaceRect jarg1_);
  public final static native void UIFaceRect_setTop(long jarg1, FaceRect jarg1_, int jarg2);
  public final static native void UIFaceRect_setBottom(long jarg1, FaceRect jarg1_, int jarg2);
  public final static native void UIFaceRect_setLeft(long jarg1, FaceRect jarg1_, int jarg2);
  public final static native void UIFaceRect_setRight(long jarg1, FaceRect jarg1_, int jarg2);
  public final static native void delete_UIFaceRect(long jarg1);
  /**
   * This vector of face rectangles is filled by CUIVenus_GetFaceInfos, which takes it as an output
   * handle.
   */
  public final static native long new_UIFaceRectVector__SWIG_0();
  /**
   * Returns a long handle for the element at the given int index; the result is a FaceRect handle
   * only by convention, since every handle here is a plain long and the compiler cannot tell
   * families apart.
   */
  public final static native long UIFaceRectVector_get(long jarg1, FaceRectVector jarg1_, int jarg2);
  public final static native void delete_UIFaceRectVector(long jarg1);
  public final static native long new_UIFacePoint__SWIG_0();
  public final static native long new_UIFacePoint__SWIG_1(long jarg1, FacePoint jarg1_);
  /**
   * Face point coordinates are floats, unlike FaceRect edges and IntPoint coordinates, which are
   * ints.
   */
  public final static native float UIFacePoint_x_get(long jarg1, FacePoint jarg1_);
  public final static native void UIFacePoint_x_set(long jarg1, FacePoint jarg1_, float jarg2);
  public final static native float UIFacePoint_y_get(long jarg1, FacePoint jarg1_);
  public final static native void UIFacePoint_y_set(long jarg1, FacePoint jarg1_, float jarg2);
  public final static native void delete_UIFacePoint(long jarg1);
  public final static native long new_UIFaceAlignmentData__SWIG_0();
  /**
   * Getters for face parts return bare long handles, while the matching setters take a handle plus
   * its typed wrapper, e.g. FaceEye for the eyes, FaceBrow for the brows and FaceEar for the ears.
   */
  public final static native long UIFaceAlignmentData_getLeftEye(long jarg1, FaceAlignmentData jarg1_);
  /**
   * The part to store is passed as a handle and wrapper pair; left and right variants share one
   * signature, so choosing the side depends only on the method name.
   */
  public final static native void UIFaceAlignmentData_setLeftEye(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceEye jarg2_);
  public final static native long UIFaceAlignmentData_getRightEye(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setRightEye(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceEye jarg2_);
  public final static native long UIFaceAlignmentData_getLeftBrow(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setLeftBrow(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceBrow jarg2_);
  public final static native long UIFaceAlignmentData_getRightBrow(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setRightBrow(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceBrow jarg2_);
  public final static native long UIFaceAlignmentData_getLeftEar(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setLeftEar(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceEar jarg2_);
  public final static native long UIFaceAlignmentData_getRightEar(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setRightEar(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceEar jarg2_);
  /**
   * The two shape fields take FaceShape handles, which in turn hold their own pair of FacePoint
   * handles.
   */
  public final static native long UIFaceAlignmentData_getLeftShape(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setLeftShape(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceShape jarg2_);
  public final static native long UIFaceAlignmentData_getRightShape(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setRightShape(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceShape jarg2_);
  public final static native long UIFaceAlignmentData_getNose(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setNose(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceNose jarg2_);
  public final static native long UIFaceAlignmentData_getMouth(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setMouth(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceMouth jarg2_);
  public final static native long UIFaceAlignmentData_getChin(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setChin(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceChin jarg2_);
  public final static native long UIFaceAlignmentData_getForehead(long jarg1, FaceAlignmentData jarg1_);
  public final static native void UIFaceAlignmentData_setForehead(long jarg1, FaceAlignmentData jarg1_, long jarg2, FaceForehead jarg2_);
  /**
   * Releases the alignment record itself; the part handles returned by its getters are plain longs
   * and are not released by any call shown in this class.
   */
  public final static native void delete_UIFaceAlignmentData(long jarg1);
  /**
   * Every face-part family from here through UIFaceShape stores its landmarks as FacePoint handles
   * with paired get and set methods, differing only in which named fields they expose.
   */
  public final static native long new_UIFaceEar__SWIG_0();
  public final static native long UIFaceEar_top_get(long jarg1, FaceEar jarg1_);
  public final static native void UIFaceEar_top_set(long jarg1, FaceEar jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceEar_bottom_get(long jarg1, FaceEar jarg1_);
  public final static native void UIFaceEar_bottom_set(long jarg1, FaceEar jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceEar(long jarg1);
  public final static native long new_UIFaceNose__SWIG_0();
  public final static native long UIFaceNose_top_get(long jarg1, FaceNose jarg1_);
  public final static native void UIFaceNose_top_set(long jarg1, FaceNose jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceNose_left_get(long jarg1, FaceNose jarg1_);
  public final static native void UIFaceNose_left_set(long jarg1, FaceNose jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceNose_right_get(long jarg1, FaceNose jarg1_);
  public final static native void UIFaceNose_right_set(long jarg1, FaceNose jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceNose_bottom_get(long jarg1, FaceNose jarg1_);
  public final static native void UIFaceNose_bottom_set(long jarg1, FaceNose jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceNose_bridgeTop_get(long jarg1, FaceNose jarg1_);
  public final static native void UIFaceNose_bridgeTop_set(long jarg1, FaceNose jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceNose(long jarg1);
  /**
   * The eye record has five FacePoint fields, with center alongside the four sides.
   */
  public final static native long new_UIFaceEye__SWIG_0();
  public final static native long UIFaceEye_top_get(long jarg1, FaceEye jarg1_);
  public final static native void UIFaceEye_top_set(long jarg1, FaceEye jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceEye_bottom_get(long jarg1, FaceEye jarg1_);
  public final static native void UIFaceEye_bottom_set(long jarg1, FaceEye jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceEye_left_get(long jarg1, FaceEye jarg1_);
  public final static native void UIFaceEye_left_set(long jarg1, FaceEye jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceEye_right_get(long jarg1, FaceEye jarg1_);
  public final static native void UIFaceEye_right_set(long jarg1, FaceEye jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceEye_center_get(long jarg1, FaceEye jarg1_);
  public final static native void UIFaceEye_center_set(long jarg1, FaceEye jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceEye(long jarg1);
  public final static native long new_UIFaceForehead__SWIG_0();
  public final static native long UIFaceForehead_left_get(long jarg1, FaceForehead jarg1_);
  public final static native void UIFaceForehead_left_set(long jarg1, FaceForehead jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceForehead_middle_get(long jarg1, FaceForehead jarg1_);
  public final static native void UIFaceForehead_middle_set(long jarg1, FaceForehead jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceForehead_right_get(long jarg1, FaceForehead jarg1_);
  public final static native void UIFaceForehead_right_set(long jarg1, FaceForehead jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceForehead(long jarg1);
  public final static native long new_UIFaceChin__SWIG_0();
  public final static native long UIFaceChin_center_get(long jarg1, FaceChin jarg1_);
  public final static native void UIFaceChin_center_set(long jarg1, FaceChin jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceChin(long jarg1);
  /**
   * The mouth record exposes sixteen FacePoint fields, each with its own get and set pair, so
   * copying a full mouth needs thirty-two calls.
   */
  public final static native long new_UIFaceMouth__SWIG_0();
  public final static native long UIFaceMouth_leftCorner_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_leftCorner_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_rightCorner_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_rightCorner_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_topLip1_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_topLip1_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_bottomLip1_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_bottomLip1_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_topLip2_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_topLip2_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_bottomLip2_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_bottomLip2_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  /**
   * The interp fields are set and read exactly like the corner and lip fields; the binding treats
   * all sixteen the same way.
   */
  public final static native long UIFaceMouth_interpUpperLeft_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpUpperLeft_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpUpperRight_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpUpperRight_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpLowerLeft_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpLowerLeft_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpLowerRight_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpLowerRight_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpTopLeft_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpTopLeft_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpTopRight_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpTopRight_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpBottomLeft_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpBottomLeft_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpBottomRight_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpBottomRight_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpInnerLeft_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpInnerLeft_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceMouth_interpInnerRight_get(long jarg1, FaceMouth jarg1_);
  public final static native void UIFaceMouth_interpInnerRight_set(long jarg1, FaceMouth jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceMouth(long jarg1);
  /**
   * Brow records are also the type passed twice to configEyebrow, once per side.
   */
  public final static native long new_UIFaceBrow__SWIG_0();
  public final static native long UIFaceBrow_left_get(long jarg1, FaceBrow jarg1_);
  public final static native void UIFaceBrow_left_set(long jarg1, FaceBrow jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceBrow_right_get(long jarg1, FaceBrow jarg1_);
  public final static native void UIFaceBrow_right_set(long jarg1, FaceBrow jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceBrow_top_get(long jarg1, FaceBrow jarg1_);
  public final static native void UIFaceBrow_top_set(long jarg1, FaceBrow jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceBrow_bottom_get(long jarg1, FaceBrow jarg1_);
  public final static native void UIFaceBrow_bottom_set(long jarg1, FaceBrow jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceBrow(long jarg1);
  public final static native long new_UIFaceShape__SWIG_0();
  public final static native long UIFaceShape_shape1_get(long jarg1, FaceShape jarg1_);
  public final static native void UIFaceShape_shape1_set(long jarg1, FaceShape jarg1_, long jarg2, FacePoint jarg2_);
  public final static native long UIFaceShape_shape2_get(long jarg1, FaceShape jarg1_);
  public final static native void UIFaceShape_shape2_set(long jarg1, FaceShape jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIFaceShape(long jarg1);
  /**
   * Int vectors are filled here and passed by handle to configEyeshadow, configFaceContourPattern
   * and configHairDye.
   */
  public final static native long new_UIIntVector__SWIG_0();
  /**
   * Size comes back as a long while indexed getters in this class take an int, so a loop bound
   * taken from a size must be narrowed to int before it is used as an index.
   */
  public final static native long UIIntVector_size(long jarg1, IntVector jarg1_);
  /**
   * Appends one int per call; filling a vector of n values takes n calls across JNI.
   */
  public final static native void UIIntVector_add(long jarg1, IntVector jarg1_, int jarg2);
  public final static native void delete_UIIntVector(long jarg1);
  /**
   * Bool vectors can only be built and appended to here; they are consumed as the last argument of
   * configFaceArt and configFaceWidget.
   */
  public final static native long new_UIBoolVector__SWIG_0();
  public final static native void UIBoolVector_add(long jarg1, BoolVector jarg1_, boolean jarg2);
  public final static native void delete_UIBoolVector(long jarg1);
  /**
   * Color instances use Color2 as their wrapper type in the setters and in every config method
   * that takes a single color.
   */
  public final static native long new_UIColor__SWIG_0();
  /**
   * The _1 constructor takes three ints and needs no wrapper, since it builds from plain values
   * rather than from an existing instance.
   */
  public final static native long new_UIColor__SWIG_1(int jarg1, int jarg2, int jarg3);
  /**
   * Each channel level has its own setter, so an instance from the no-argument constructor needs
   * three calls to set all levels.
   */
  public final static native void UIColor_setRLevel(long jarg1, Color2 jarg1_, int jarg2);
  public final static native void UIColor_setGLevel(long jarg1, Color2 jarg1_, int jarg2);
  public final static native void UIColor_setBLevel(long jarg1, Color2 jarg1_, int jarg2);
  public final static native void delete_UIColor(long jarg1);
  public final static native long new_UIColorVector__SWIG_0();
  /**
   * Adds a color given as handle plus Color2 wrapper; the resulting vector is consumed by the
   * eyeshadow, face contour, eye contact and hair dye configs.
   */
  public final static native void UIColorVector_add(long jarg1, ColorVector jarg1_, long jarg2, Color2 jarg2_);
  public final static native void delete_UIColorVector(long jarg1);
  /**
   * Int point vectors feed configFaceContourPattern, configFaceArt and configFaceWidget.
   */
  public final static native long new_UIIntPointVector__SWIG_0();
  public final static native void UIIntPointVector_add(long jarg1, IntPointVector jarg1_, long jarg2, IntPoint jarg2_);
  public final static native void delete_UIIntPointVector(long jarg1);
  /**
   * Only setters are bound for IntPoint, so its x and y are written from Java and never read back
   * through this class.
   */
  public final static native long new_UIIntPoint__SWIG_0();
  public final static native void UIIntPoint_x_set(long jarg1, IntPoint jarg1_, int jarg2);
  public final static native void UIIntPoint_y_set(long jarg1, IntPoint jarg1_, int jarg2);
  public final static native void delete_UIIntPoint(long jarg1);
  /**
   * Eye model rectangles are write-only here and hold four FacePoint handles; they are consumed by
   * the eyeshadow, eyelash, eyeliner and double-eyelid configs and their tattoo variants.
   */
  public final static native long new_UIModelEyeRect__SWIG_0();
  public final static native void UIModelEyeRect_top_set(long jarg1, ModelEyeRect jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void UIModelEyeRect_left_set(long jarg1, ModelEyeRect jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void UIModelEyeRect_bottom_set(long jarg1, ModelEyeRect jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void UIModelEyeRect_right_set(long jarg1, ModelEyeRect jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIModelEyeRect(long jarg1);
  /**
   * Brow engine rectangles have tail, top and head fields, also write-only; configEyebrow takes
   * three of them.
   */
  public final static native long new_UIModelBrowEngineRect__SWIG_0();
  public final static native void UIModelBrowEngineRect_tail_set(long jarg1, ModelBrowEngineRect jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void UIModelBrowEngineRect_top_set(long jarg1, ModelBrowEngineRect jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void UIModelBrowEngineRect_head_set(long jarg1, ModelBrowEngineRect jarg1_, long jarg2, FacePoint jarg2_);
  public final static native void delete_UIModelBrowEngineRect(long jarg1);
  /**
   * A vector of Java strings that the config methods take as model or cache inputs;
   * GetBadLightingModelVersion also uses it as an output container.
   */
  public final static native long new_UIFaceModelCacheVector__SWIG_0();
  public final static native void UIFaceModelCacheVector_add(long jarg1, FaceModelCacheVector jarg1_, String jarg2);
  /**
   * Checking emptiness before get avoids indexing an empty vector, since get takes an index with
   * no bound check visible on the Java side.
   */
  public final static native boolean UIFaceModelCacheVector_isEmpty(long jarg1, FaceModelCacheVector jarg1_);
  /**
   * Returns a Java String built by native code for the given int index.
   */
  public final static native String UIFaceModelCacheVector_get(long jarg1, FaceModelCacheVector jarg1_, int jarg2);
  public final static native long UIFaceModelCacheVector_size(long jarg1, FaceModelCacheVector jarg1_);
  public final static native void delete_UIFaceModelCacheVector(long jarg1);
  /**
   * The tattoo color wrapper keeps the full UIFaceTattooColor name, unlike most other families
   * here.
   */
  public final static native long new_UIFaceTattooColor__SWIG_0();
  public final static native void UIFaceTattooColor_setGRatio(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  public final static native void UIFaceTattooColor_setRRatio(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  public final static native void UIFaceTattooColor_setBRatio(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  public final static native void UIFaceTattooColor_setBrightness(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  /**
   * The four contrast setters take separate ints; their first, second, Oldy and Newy pairing is
   * fixed only by method name, so callers must match each value to the right setter.
   */
  public final static native void UIFaceTattooColor_setContrastFirstOldy(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  public final static native void UIFaceTattooColor_setContrastFirstNewy(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  public final static native void UIFaceTattooColor_setContrastSecondOldy(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  public final static native void UIFaceTattooColor_setContrastSecondNewy(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  /**
   * The only boolean setting of the tattoo color; the other setters all take ints.
   */
  public final static native void UIFaceTattooColor_setColorAdjustable(long jarg1, UIFaceTattooColor jarg1_, boolean jarg2);
  public final static native void UIFaceTattooColor_setLuminanceParameter(long jarg1, UIFaceTattooColor jarg1_, int jarg2);
  public final static native void delete_UIFaceTattooColor(long jarg1);
  /**
   * Tattoo color vectors are consumed by configFaceArt and configFaceWidget together with an int
   * point vector and a bool vector.
   */
  public final static native long new_UIFaceTattooColorVector__SWIG_0();
  public final static native void UIFaceTattooColorVector_add(long jarg1, UIFaceTattooColorVector jarg1_, long jarg2, UIFaceTattooColor jarg2_);
  public final static native void delete_UIFaceTattooColorVector(long jarg1);
  /**
   * A settings object collects enable flags and per-feature configuration; its handle is what
   * GetMakeupImage reads as its last argument.
   */
  public final static native long new_UIVenusPipelineSettings__SWIG_0();
  /**
   * Builds settings from an existing settings handle, so a base configuration can be used to start
   * another one.
   */
  public final static native long new_UIVenusPipelineSettings__SWIG_1(long jarg1, VenusPipelineSettings jarg1_);
  public final static native void delete_UIVenusPipelineSettings(long jarg1);
  /**
   * Enable methods take only a boolean; the matching config method carries the parameters, and the
   * two are separate calls on the same settings handle.
   */
  public final static native void UIVenusPipelineSettings_enableEyeshadow(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableEyelash(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableEyeliner(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableEyebrow(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableLipstick(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableBlush(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableFaceContourPattern(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableHairDye(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableFoundation(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableFaceArt(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableDoubleEyelid(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableEyeContact(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_enableFaceWidget(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native void UIVenusPipelineSettings_setIsWigModelChange(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  /**
   * Getters read state back from the settings object, letting Java inspect what earlier config
   * calls left there.
   */
  public final static native boolean UIVenusPipelineSettings_getEnableMouthOpen(long jarg1, VenusPipelineSettings jarg1_);
  /**
   * The returned mode can be passed to the static convertEyebrowModeToEngine below.
   */
  public final static native int UIVenusPipelineSettings_getEyebrowMode(long jarg1, VenusPipelineSettings jarg1_);
  public final static native boolean UIVenusPipelineSettings_isModelEyebrowRectAllZero(long jarg1, VenusPipelineSettings jarg1_);
  /**
   * Takes three IntVector handles in different positions, so swapping them compiles without error;
   * the order of handles, the string and the trailing ints must match the declared signature
   * exactly.
   */
  public final static native void UIVenusPipelineSettings_configEyeshadow(long jarg1, VenusPipelineSettings jarg1_, long jarg2, IntVector jarg2_, long jarg3, ColorVector jarg3_, long jarg4, IntVector jarg4_, long jarg5, FaceModelCacheVector jarg5_, long jarg6, ModelEyeRect jarg6_, String jarg7, long jarg8, IntVector jarg8_, int jarg9);
  /**
   * Left and right tattoo variants share one signature of two ints, a cache vector and an eye
   * rectangle, so only the method name selects the side.
   */
  public final static native void UIVenusPipelineSettings_configEyeshadowTattooLeft(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  public final static native void UIVenusPipelineSettings_configEyeshadowTattooRight(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  /**
   * Eyelash and eyeliner configs share the same parameter shape: an int, a Color2 color, a cache
   * vector, an eye rectangle, a string and a final int.
   */
  public final static native void UIVenusPipelineSettings_configEyelash(long jarg1, VenusPipelineSettings jarg1_, int jarg2, long jarg3, Color2 jarg3_, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_, String jarg6, int jarg7);
  /**
   * Four eyelash tattoo variants cover left and right, upper and lower, each with the same
   * signature as the eyeshadow tattoo calls.
   */
  public final static native void UIVenusPipelineSettings_configEyelashTattooLeftUpper(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  public final static native void UIVenusPipelineSettings_configEyelashTattooRightUpper(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  public final static native void UIVenusPipelineSettings_configEyelashTattooLeftLower(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  public final static native void UIVenusPipelineSettings_configEyelashTattooRightLower(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  public final static native void UIVenusPipelineSettings_configEyeliner(long jarg1, VenusPipelineSettings jarg1_, int jarg2, long jarg3, Color2 jarg3_, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_, String jarg6, int jarg7);
  public final static native void UIVenusPipelineSettings_configEyelinerTattooLeft(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  public final static native void UIVenusPipelineSettings_configEyelinerTattooRight(long jarg1, VenusPipelineSettings jarg1_, int jarg2, int jarg3, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_);
  /**
   * The longest config: after the settings handle it takes an int, a color, a cache vector, three
   * brow engine rectangles, two ints, two FaceBrow handles, eight ints and two booleans, all
   * positional, so a misplaced int is not caught at compile time.
   */
  public final static native void UIVenusPipelineSettings_configEyebrow(long jarg1, VenusPipelineSettings jarg1_, int jarg2, long jarg3, Color2 jarg3_, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelBrowEngineRect jarg5_, long jarg6, ModelBrowEngineRect jarg6_, long jarg7, ModelBrowEngineRect jarg7_, int jarg8, int jarg9, long jarg10, FaceBrow jarg10_, long jarg11, FaceBrow jarg11_, int jarg12, int jarg13, int jarg14, int jarg15, int jarg16, int jarg17, int jarg18, int jarg19, boolean jarg20, boolean jarg21);
  /**
   * One-color and two-color lipstick configs differ in how many ints and booleans they take; both
   * end with a NativeColor handle and wrapper.
   */
  public final static native void UIVenusPipelineSettings_configOneColorLipstick(long jarg1, VenusPipelineSettings jarg1_, int jarg2, boolean jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, long jarg9, NativeColor jarg9_);
  public final static native void UIVenusPipelineSettings_configTwoColorsLipstick(long jarg1, VenusPipelineSettings jarg1_, int jarg2, boolean jarg3, int jarg4, boolean jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12, int jarg13, int jarg14, long jarg15, NativeColor jarg15_);
  /**
   * Combines int vectors, a color vector, a cache vector, an int point vector and a string into
   * one call, so all of those holders must be filled before it runs.
   */
  public final static native void UIVenusPipelineSettings_configFaceContourPattern(long jarg1, VenusPipelineSettings jarg1_, int jarg2, long jarg3, IntVector jarg3_, long jarg4, IntVector jarg4_, long jarg5, ColorVector jarg5_, long jarg6, IntVector jarg6_, long jarg7, FaceModelCacheVector jarg7_, long jarg8, IntPointVector jarg8_, String jarg9);
  public final static native void UIVenusPipelineSettings_configBlush(long jarg1, VenusPipelineSettings jarg1_, int jarg2, long jarg3, Color2 jarg3_, String jarg4, String jarg5, boolean jarg6);
  /**
   * Face art and face widget configs have identical signatures and take the same four kinds of
   * vectors, so their inputs are built the same way.
   */
  public final static native void UIVenusPipelineSettings_configFaceArt(long jarg1, VenusPipelineSettings jarg1_, long jarg2, FaceModelCacheVector jarg2_, long jarg3, IntPointVector jarg3_, long jarg4, UIFaceTattooColorVector jarg4_, long jarg5, BoolVector jarg5_);
  public final static native void UIVenusPipelineSettings_configFaceWidget(long jarg1, VenusPipelineSettings jarg1_, long jarg2, FaceModelCacheVector jarg2_, long jarg3, IntPointVector jarg3_, long jarg4, UIFaceTattooColorVector jarg4_, long jarg5, BoolVector jarg5_);
  public final static native void UIVenusPipelineSettings_configFoundation(long jarg1, VenusPipelineSettings jarg1_, int jarg2, long jarg3, Color2 jarg3_, int jarg4);
  /**
   * Supplies the face rectangle and alignment data that the feature configs work against; the
   * engine methods GetFaceInfos and GetFaceAlignmentData produce handles of exactly these types.
   */
  public final static native void UIVenusPipelineSettings_configFaceData(long jarg1, VenusPipelineSettings jarg1_, long jarg2, FaceRect jarg2_, long jarg3, FaceAlignmentData jarg3_);
  public final static native void UIVenusPipelineSettings_configDoubleEyelid(long jarg1, VenusPipelineSettings jarg1_, int jarg2, long jarg3, Color2 jarg3_, long jarg4, FaceModelCacheVector jarg4_, long jarg5, ModelEyeRect jarg5_, String jarg6);
  /**
   * Eye contact config takes two separate cache vectors in adjacent positions, which share a type
   * and so can be swapped without a compile error.
   */
  public final static native void UIVenusPipelineSettings_configEyeContact(long jarg1, VenusPipelineSettings jarg1_, int jarg2, float jarg3, int jarg4, long jarg5, ColorVector jarg5_, long jarg6, FaceModelCacheVector jarg6_, long jarg7, FaceModelCacheVector jarg7_);
  public final static native void UIVenusPipelineSettings_configSparkleEye(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  /**
   * The hair dye config takes two int vectors, a color vector, an int and two floats.
   */
  public final static native void UIVenusPipelineSettings_configHairDye(long jarg1, VenusPipelineSettings jarg1_, long jarg2, IntVector jarg2_, long jarg3, IntVector jarg3_, long jarg4, ColorVector jarg4_, int jarg5, float jarg6, float jarg7);
  public final static native void UIVenusPipelineSettings_configAutoSpotRemoval(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  /**
   * The single-value configs from here on each take one int or boolean and replace one setting on
   * the settings handle.
   */
  public final static native void UIVenusPipelineSettings_configEyeBagRemoval(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  public final static native void UIVenusPipelineSettings_configAntiShine(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  public final static native void UIVenusPipelineSettings_configSkinSmooth(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  public final static native void UIVenusPipelineSettings_configTeethWhitening(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2, int jarg3);
  public final static native void UIVenusPipelineSettings_configNoseEnhancement(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  public final static native void UIVenusPipelineSettings_configEyeEnlargement(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  public final static native void UIVenusPipelineSettings_configFaceReshape(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  public final static native void UIVenusPipelineSettings_configMouthOpen(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  /**
   * Cache mode is a plain int with no named constants in this class.
   */
  public final static native void UIVenusPipelineSettings_configCacheMode(long jarg1, VenusPipelineSettings jarg1_, int jarg2);
  public final static native void UIVenusPipelineSettings_configRedEyeRemoval(long jarg1, VenusPipelineSettings jarg1_, boolean jarg2);
  public final static native int UIVenusPipelineSettings_getWhitenTeethIntensity(long jarg1, VenusPipelineSettings jarg1_);
  /**
   * Query methods return bare long handles read from the settings object.
   */
  public final static native long UIVenusPipelineSettings_queryFeaturePoints(long jarg1, VenusPipelineSettings jarg1_);
  public final static native long UIVenusPipelineSettings_queryFaceRect(long jarg1, VenusPipelineSettings jarg1_);
  /**
   * The only settings method with no handle argument; it maps an int mode to another int, so it
   * can be called without any settings instance.
   */
  public final static native int UIVenusPipelineSettings_convertEyebrowModeToEngine(int jarg1);
  /**
   * The engine handle returned here is the first argument of every CUIVenus method below.
   */
  public final static native long new_CUIVenus__SWIG_0();
  public final static native void delete_CUIVenus(long jarg1);
  /**
   * Takes twenty-four arguments after the engine pair, including boolean, int and Object arrays,
   * all positional; callers must keep this exact order, since swapping two ints or two booleans
   * still compiles.
   */
  public final static native boolean CUIVenus_SetMakeupParameters(long jarg1, CUIVenus jarg1_, boolean jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11, int jarg12, boolean jarg13, int jarg14, boolean[] jarg15, int[] jarg16, int jarg17, boolean[] jarg18, Object[] jarg19, boolean jarg20, boolean jarg21, boolean jarg22, boolean jarg23, boolean jarg24, boolean jarg25);
  public final static native boolean CUIVenus_SetSkinCareParametersLive(long jarg1, CUIVenus jarg1_, boolean jarg2, boolean jarg3, boolean jarg4, boolean jarg5);
  /**
   * Returns nothing, so a failure cannot be seen from the result, unlike the boolean-returning
   * setters around it.
   */
  public final static native void CUIVenus_SetSkinSmoothFilterStatus(long jarg1, CUIVenus jarg1_, boolean jarg2, float jarg3);
  /**
   * Read and write of the face count are separate calls; the setter reports through its boolean
   * whether the value was taken.
   */
  public final static native int CUIVenus_GetMaxDetectedFaceCount(long jarg1, CUIVenus jarg1_);
  public final static native boolean CUIVenus_SetMaxDetectedFaceNumber(long jarg1, CUIVenus jarg1_, int jarg2);
  /**
   * The Object parameter is untyped, so the compiler accepts any object; a class the native side
   * does not expect can only surface at run time.
   */
  public final static native boolean CUIVenus_GetShadeFinderData(long jarg1, CUIVenus jarg1_, String jarg2, Object jarg3);
  /**
   * The result is a boolean and the only data parameter is an Object array, so any version data
   * delivered comes back through that array.
   */
  public final static native boolean CUIVenus_GetShadeFinderModelVersion(long jarg1, CUIVenus jarg1_, Object[] jarg2, int jarg3);
  public final static native boolean CUIVenus_SetShadeFinderModelPath(long jarg1, CUIVenus jarg1_, String jarg2, int jarg3);
  public final static native boolean CUIVenus_SetShadeFinderMode(long jarg1, CUIVenus jarg1_, int jarg2);
  public final static native boolean CUIVenus_GetSkinCareCheckResult(long jarg1, CUIVenus jarg1_, Object jarg2);
  public final static native boolean CUIVenus_GetSkinCareData(long jarg1, CUIVenus jarg1_, Object jarg2);
  /**
   * Takes only the engine handle, so whatever buffer it releases is state held inside the engine
   * instance.
   */
  public final static native boolean CUIVenus_ReleaseMakeupBuffer(long jarg1, CUIVenus jarg1_);
  /**
   * Sends a Java byte array together with three ints and two booleans; the array is passed by
   * reference, not as a handle.
   */
  public final static native void CUIVenus_SendFrameBuffer(long jarg1, CUIVenus jarg1_, byte[] jarg2, int jarg3, int jarg4, int jarg5, boolean jarg6, boolean jarg7);
  /**
   * Output goes into the FaceRectVector handle, which the caller must create first and later
   * delete; the int result is returned separately.
   */
  public final static native int CUIVenus_GetFaceInfos__SWIG_0(long jarg1, CUIVenus jarg1_, int jarg2, long jarg3, FaceRectVector jarg3_);
  /**
   * Takes a face rectangle as input and an alignment record as output; both handles must exist
   * before the call.
   */
  public final static native int CUIVenus_GetFaceAlignmentData__SWIG_0(long jarg1, CUIVenus jarg1_, long jarg2, FaceRect jarg2_, long jarg3, FaceAlignmentData jarg3_);
  public final static native int CUIVenus_GetIrisRadius__SWIG_0(long jarg1, CUIVenus jarg1_, long jarg2, FaceRect jarg2_, long jarg3, IrisRadius jarg3_);
  /**
   * Follows the same shape as the iris call: a face rectangle in, a filled holder out, an int
   * result.
   */
  public final static native int CUIVenus_GetAutoWigLuminanceParameter(long jarg1, CUIVenus jarg1_, long jarg2, FaceRect jarg2_, long jarg3, WigLuminance jarg3_);
  public final static native boolean CUIVenus_IsModelLoaded(long jarg1, CUIVenus jarg1_);
  /**
   * The predict, get-result and reset calls take only the engine handle besides their arrays, so
   * the prediction result is state kept inside the engine between them.
   */
  public final static native boolean CUIVenus_PredictHairType(long jarg1, CUIVenus jarg1_, int[] jarg2, int jarg3, int jarg4, int jarg5, int jarg6);
  public final static native boolean CUIVenus_GetHairTypeResult(long jarg1, CUIVenus jarg1_, int[] jarg2);
  public final static native boolean CUIVenus_ResetHairTypeResult(long jarg1, CUIVenus jarg1_);
  public final static native boolean CUIVenus_SetHairTypeModelPaths(long jarg1, CUIVenus jarg1_, String jarg2);
  public final static native boolean CUIVenus_GetHairTypeModelVersion(long jarg1, CUIVenus jarg1_, Object[] jarg2);
  public final static native boolean CUIVenus_GetLanleTixHairType(long jarg1, CUIVenus jarg1_, Object[] jarg2);
  /**
   * Three untyped Object outputs come after two int inputs; their classes are checked only at run
   * time.
   */
  public final static native boolean CUIVenus_GetEyeContactModelParameters(long jarg1, CUIVenus jarg1_, int jarg2, int jarg3, Object jarg4, Object jarg5, Object jarg6);
  public final static native boolean CUIVenus_InitialEyeContactModelCommonInfo(long jarg1, CUIVenus jarg1_, int jarg2, int jarg3);
  /**
   * Preprocess methods mix int, byte and Object arrays with trailing ints, all positional; each
   * must be passed in declared order.
   */
  public final static native boolean CUIVenus_PreprocessEyeContactModel(long jarg1, CUIVenus jarg1_, int[] jarg2, byte[] jarg3, Object[] jarg4, int[] jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int jarg11);
  public final static native boolean CUIVenus_PreprocessEyeshadowModel(long jarg1, CUIVenus jarg1_, int[] jarg2, Object[] jarg3, int[] jarg4, int[] jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, int[] jarg11, int jarg12, byte[] jarg13, byte[] jarg14);
  public final static native boolean CUIVenus_PreprocessEyelashModel(long jarg1, CUIVenus jarg1_, byte[] jarg2, Object[] jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  public final static native boolean CUIVenus_PreprocessEyelinerModel(long jarg1, CUIVenus jarg1_, byte[] jarg2, Object[] jarg3, int jarg4, int jarg5, int jarg6, int jarg7);
  /**
   * Returns nothing, unlike the other model initializers here, so its outcome cannot be checked
   * from the call.
   */
  public final static native void CUIVenus_InitialEyeModelCommonInfo(long jarg1, CUIVenus jarg1_, Object[] jarg2, int jarg3, int jarg4);
  /**
   * Takes an Object array and an Object; the boolean result is the only sign of success.
   */
  public final static native boolean CUIVenus_UpdateFaceArtAndTattooTexture(long jarg1, CUIVenus jarg1_, Object[] jarg2, Object jarg3);
  public final static native boolean CUIVenus_InitializeFaceContour(long jarg1, CUIVenus jarg1_, Object jarg2, Object jarg3, Object jarg4, Object jarg5);
  public final static native boolean CUIVenus_InitializeEyebrowTexture(long jarg1, CUIVenus jarg1_, Object jarg2, Object jarg3);
  public final static native boolean CUIVenus_SetLipliner(long jarg1, CUIVenus jarg1_, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10);
  /**
   * Combines untyped objects, ints, a boolean and a NativeColor handle with its wrapper; the color
   * handle must be live for the call.
   */
  public final static native boolean CUIVenus_SetLipstickProfile(long jarg1, CUIVenus jarg1_, Object jarg2, int jarg3, int jarg4, Object[] jarg5, boolean jarg6, int jarg7, int jarg8, long jarg9, NativeColor jarg9_, int jarg10, int jarg11);
  /**
   * Progress query and reset take only the engine handle, so progress state lives in the engine
   * and is shared by all callers holding that handle.
   */
  public final static native int CUIVenus_QueryGetMakeupImageProgress(long jarg1, CUIVenus jarg1_);
  public final static native boolean CUIVenus_ResetGetMakeupImageProgress(long jarg1, CUIVenus jarg1_);
  /**
   * Takes two ImageBuffer handles and the settings handle; everything set through the settings
   * enable and config methods reaches the engine through that last argument.
   */
  public final static native boolean CUIVenus_GetMakeupImage(long jarg1, CUIVenus jarg1_, long jarg2, ImageBuffer jarg2_, long jarg3, ImageBuffer jarg3_, long jarg4, VenusPipelineSettings jarg4_);
  /**
   * Eighteen Object arrays and one boolean array are filled or read in declared order; with so
   * many same-typed arguments, order is the only thing that tells them apart.
   */
  public final static native boolean CUIVenus_GetMakeupMetadataForMultiFace(long jarg1, CUIVenus jarg1_, Object[] jarg2, Object[] jarg3, Object[] jarg4, Object[] jarg5, Object[] jarg6, Object[] jarg7, Object[] jarg8, Object[] jarg9, Object[] jarg10, Object[] jarg11, Object[] jarg12, Object[] jarg13, Object[] jarg14, Object[] jarg15, Object[] jarg16, Object[] jarg17, Object[] jarg18, Object[] jarg19, boolean[] jarg20);
  public final static native boolean CUIVenus_SetBadLightingDetectionEnabled(long jarg1, CUIVenus jarg1_, boolean jarg2);
  /**
   * Takes three path strings in one call, unlike most other model path setters, which take one.
   */
  public final static native boolean CUIVenus_SetBadLightingModelPath(long jarg1, CUIVenus jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native boolean CUIVenus_GetBadLightingReport(long jarg1, CUIVenus jarg1_, Object jarg2);
  /**
   * Reuses the string vector as an output container; the caller creates it beforehand and reads it
   * with size and get afterwards.
   */
  public final static native boolean CUIVenus_GetBadLightingModelVersion(long jarg1, CUIVenus jarg1_, long jarg2, FaceModelCacheVector jarg2_);
  public final static native boolean CUIVenus_GetInternalModelVersion(long jarg1, CUIVenus jarg1_, Object[] jarg2);
  /**
   * Returns an int rather than a boolean, unlike the neighbouring path setters, so its result must
   * be compared as a number.
   */
  public final static native int CUIVenus_SetInternalModelPaths(long jarg1, CUIVenus jarg1_, String jarg2, String jarg3, String jarg4);
  public final static native boolean CUIVenus_ReleaseInternalModel(long jarg1, CUIVenus jarg1_);
  /**
   * Five int arrays are followed by two ints and two floats, all positional.
   */
  public final static native boolean CUIVenus_SetHairDyeParameter__SWIG_1(long jarg1, CUIVenus jarg1_, int[] jarg2, int[] jarg3, int[] jarg4, int[] jarg5, int[] jarg6, int jarg7, int jarg8, float jarg9, float jarg10);
  public final static native boolean CUIVenus_SetHairDyeModelPath(long jarg1, CUIVenus jarg1_, String jarg2);
  /**
   * The mask is written into a caller-supplied ImageBuffer handle; the deep variant below also
   * takes a face rectangle and a boolean.
   */
  public final static native boolean CUIVenus_GetHairDyeMask(long jarg1, CUIVenus jarg1_, long jarg2, ImageBuffer jarg2_);
  public final static native boolean CUIVenus_DeepDetectHairDyeMask(long jarg1, CUIVenus jarg1_, long jarg2, ImageBuffer jarg2_, long jarg3, FaceRect jarg3_, boolean jarg4);
  public final static native boolean CUIVenus_SetHairColorModelPath(long jarg1, CUIVenus jarg1_, String jarg2);
  /**
   * Model path setters and version getters come in pairs; each getter hands data back through its
   * Object array.
   */
  public final static native boolean CUIVenus_SetFace3DPoseModelPath(long jarg1, CUIVenus jarg1_, String jarg2);
  public final static native boolean CUIVenus_GetFace3DPoseModelVersion(long jarg1, CUIVenus jarg1_, Object[] jarg2);
  public final static native boolean CUIVenus_SetHairTypeSkinCareCheckerParameters(long jarg1, CUIVenus jarg1_, Object jarg2);
  public final static native boolean CUIVenus_GetHairColorModelVersion(long jarg1, CUIVenus jarg1_, Object[] jarg2);
  public final static native boolean CUIVenus_SetEnableEyebrowGoldenRatioLive(long jarg1, CUIVenus jarg1_, boolean jarg2);
  public final static native boolean CUIVenus_SetEyebrowMatchOriginalThicknessLive(long jarg1, CUIVenus jarg1_, boolean jarg2);
  /**
   * Takes four ints and needs no wrapper; only construction and deletion are bound for this
   * family.
   */
  public final static native long new_UIShimmer__SWIG_0(int jarg1, int jarg2, int jarg3, int jarg4);
  public final static native void delete_UIShimmer(long jarg1);
  /**
   * Analyzes a caller-supplied image buffer and returns an int rather than a boolean.
   */
  public final static native int CUIVenus_AnalyzeImage(long jarg1, CUIVenus jarg1_, long jarg2, ImageBuffer jarg2_);
  /**
   * Takes a path string, two untyped objects and two booleans; the objects are checked only at run
   * time.
   */
  public final static native boolean CUIVenus_LoadObject3DModel(long jarg1, CUIVenus jarg1_, String jarg2, Object jarg3, boolean jarg4, boolean jarg5, Object jarg6);
  public final static native boolean CUIVenus_DetectOpenMouth(long jarg1, CUIVenus jarg1_, long jarg2, FaceRect jarg2_);
  /**
   * Results come back through an Object array paired with a boolean array.
   */
  public final static native boolean CUIVenus_GetFaceRectangle(long jarg1, CUIVenus jarg1_, Object[] jarg2, boolean[] jarg3);
  /**
   * Plural and singular eyebrow path setters differ only in taking two path strings or one.
   */
  public final static native boolean CUIVenus_Set3DEyebrowModelPaths(long jarg1, CUIVenus jarg1_, String jarg2, String jarg3);
  public final static native boolean CUIVenus_Set3DEyebrowModelPath(long jarg1, CUIVenus jarg1_, String jarg2);
  public final static native boolean CUIVenus_Get3DEyebrowModelVersion(long jarg1, CUIVenus jarg1_, Object[] jarg2);
  public final static native boolean CUIVenus_Set3DFaceartModelPath(long jarg1, CUIVenus jarg1_, String jarg2);
  public final static native boolean CUIVenus_Get3DFaceartModelVersion(long jarg1, CUIVenus jarg1_, Object[] jarg2);
  /**
   * Toggles a face quality check for skin care with a single boolean and reports acceptance
   * through its result.
   */
  public final static native boolean CUIVenus_EnableSkinCareFaceQualityCheck(long jarg1, CUIVenus jarg1_, boolean jarg2);
}
