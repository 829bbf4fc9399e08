/* Stand-in for the SDK's native engine library libperfect (not rebuilt): the engine CUIVenus and
 * its pipeline settings (UIVenusPipelineSettings). Every engine call succeeds and keeps what it is
 * given. The engine renders nothing; its rules are these:
 *
 * Face detection. The engine looks at the last image it was given (AnalyzeImage, SendFrameBuffer,
 * DeepDetectHairDyeMask, GetMakeupImage). An image whose shorter side is at least MIN_FACE_SIDE
 * pixels holds one face: a square, half the shorter side wide, centred in the image. A smaller
 * image holds none. GetFaceInfos reports the face when its area is at least the minimum area asked
 * for, and returns the number of faces reported. The limit of SetMaxDetectedFaceNumber is kept and
 * read back by GetMaxDetectedFaceCount (1 at first); with one face at most it cuts nothing. The
 * landmarks (GetFaceAlignmentData) are fixed fractions of the face rect handed in (LANDMARKS
 * below; "left" is the image's left).
 *
 * The made-up image. GetMakeupImage writes the input image into the output (in the output's depth
 * and channel order), then blends the colour of each makeup feature that the settings enable over
 * a region of the face (REGIONS below), with weight intensity / 100. The face is the rect of
 * configFaceData, else the detected face. A feature's colour and intensity are those its config
 * call passed (the Color2, or the first element of the ColorVector and IntVector); the lipstick's
 * colour is the one SetLipstickProfile passed on the engine (colorDatas[0], and colorDatas[1] for
 * the lower lip: an int[] {r, g, b} or an Integer 0xAARRGGBB) and its intensity is the first int
 * of configOneColorLipstick or configTwoColorsLipstick. Hair dye colours a band above the face. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "perfect.h"

#define MIN_FACE_SIDE 64

/* ---- faces ---- */

/* The face of a width x height image as left, top, right, bottom; returns 0 when there is none. */
static int detect_face(int width, int height, int rect[4])
{
    int shorter = width < height ? width : height;
    if (shorter < MIN_FACE_SIDE)
        return 0;
    int side = shorter / 2;
    rect[0] = (width - side) / 2;
    rect[1] = (height - side) / 2;
    rect[2] = rect[0] + side;
    rect[3] = rect[1] + side;
    return 1;
}

static int last_face(obj *engine, int rect[4])
{
    obj *img = find_child(engine, "image");
    return img != NULL && detect_face(image_width(img), image_height(img), rect);
}

/* A rect object's edges; returns 0 for an empty one. */
static int rect_of(const obj *r, int rect[4])
{
    rect[0] = (int) num(r, "left");
    rect[1] = (int) num(r, "top");
    rect[2] = (int) num(r, "right");
    rect[3] = (int) num(r, "bottom");
    return r != NULL && rect[2] > rect[0] && rect[3] > rect[1];
}

static obj *new_rect(const int rect[4])
{
    obj *r = obj_new("UIFaceRect");
    set_num(r, "left", rect[0]);
    set_num(r, "top", rect[1]);
    set_num(r, "right", rect[2]);
    set_num(r, "bottom", rect[3]);
    return r;
}

static const struct landmark {
    const char *part, *type, *point;
    float fx, fy;
} LANDMARKS[] = {
    {"LeftEye", "UIFaceEye", "center", .30f, .40f}, {"LeftEye", "UIFaceEye", "left", .20f, .40f},
    {"LeftEye", "UIFaceEye", "right", .40f, .40f}, {"LeftEye", "UIFaceEye", "top", .30f, .36f},
    {"LeftEye", "UIFaceEye", "bottom", .30f, .44f},
    {"RightEye", "UIFaceEye", "center", .70f, .40f}, {"RightEye", "UIFaceEye", "left", .60f, .40f},
    {"RightEye", "UIFaceEye", "right", .80f, .40f}, {"RightEye", "UIFaceEye", "top", .70f, .36f},
    {"RightEye", "UIFaceEye", "bottom", .70f, .44f},
    {"LeftBrow", "UIFaceBrow", "left", .18f, .29f}, {"LeftBrow", "UIFaceBrow", "right", .42f, .29f},
    {"LeftBrow", "UIFaceBrow", "top", .30f, .26f}, {"LeftBrow", "UIFaceBrow", "bottom", .30f, .31f},
    {"RightBrow", "UIFaceBrow", "left", .58f, .29f}, {"RightBrow", "UIFaceBrow", "right", .82f, .29f},
    {"RightBrow", "UIFaceBrow", "top", .70f, .26f}, {"RightBrow", "UIFaceBrow", "bottom", .70f, .31f},
    {"LeftEar", "UIFaceEar", "top", .00f, .38f}, {"LeftEar", "UIFaceEar", "bottom", .02f, .60f},
    {"RightEar", "UIFaceEar", "top", 1.0f, .38f}, {"RightEar", "UIFaceEar", "bottom", .98f, .60f},
    {"LeftShape", "UIFaceShape", "shape1", .04f, .55f}, {"LeftShape", "UIFaceShape", "shape2", .14f, .82f},
    {"RightShape", "UIFaceShape", "shape1", .96f, .55f}, {"RightShape", "UIFaceShape", "shape2", .86f, .82f},
    {"Nose", "UIFaceNose", "bridgeTop", .50f, .40f}, {"Nose", "UIFaceNose", "top", .50f, .48f},
    {"Nose", "UIFaceNose", "left", .42f, .62f}, {"Nose", "UIFaceNose", "right", .58f, .62f},
    {"Nose", "UIFaceNose", "bottom", .50f, .66f},
    {"Mouth", "UIFaceMouth", "leftCorner", .35f, .79f}, {"Mouth", "UIFaceMouth", "rightCorner", .65f, .79f},
    {"Mouth", "UIFaceMouth", "topLip1", .50f, .72f}, {"Mouth", "UIFaceMouth", "topLip2", .50f, .77f},
    {"Mouth", "UIFaceMouth", "bottomLip1", .50f, .86f}, {"Mouth", "UIFaceMouth", "bottomLip2", .50f, .81f},
    {"Mouth", "UIFaceMouth", "interpUpperLeft", .42f, .73f}, {"Mouth", "UIFaceMouth", "interpUpperRight", .58f, .73f},
    {"Mouth", "UIFaceMouth", "interpLowerLeft", .42f, .85f}, {"Mouth", "UIFaceMouth", "interpLowerRight", .58f, .85f},
    {"Mouth", "UIFaceMouth", "interpTopLeft", .42f, .77f}, {"Mouth", "UIFaceMouth", "interpTopRight", .58f, .77f},
    {"Mouth", "UIFaceMouth", "interpBottomLeft", .42f, .81f}, {"Mouth", "UIFaceMouth", "interpBottomRight", .58f, .81f},
    {"Mouth", "UIFaceMouth", "interpInnerLeft", .38f, .79f}, {"Mouth", "UIFaceMouth", "interpInnerRight", .62f, .79f},
    {"Chin", "UIFaceChin", "center", .50f, 1.0f},
    {"Forehead", "UIFaceForehead", "left", .25f, .08f}, {"Forehead", "UIFaceForehead", "middle", .50f, .02f},
    {"Forehead", "UIFaceForehead", "right", .75f, .08f},
};

/* ---- the made-up image ---- */

static const struct region {
    const char *feature;
    float fx, fy, rx, ry;
    int both_sides;
} REGIONS[] = {
    {"foundation", .50f, .55f, .46f, .52f, 0},
    {"faceContourPattern", .16f, .58f, .06f, .14f, 1},
    {"blush", .27f, .62f, .10f, .06f, 1},
    {"eyeshadow", .30f, .35f, .10f, .04f, 1},
    {"eyebrow", .30f, .285f, .12f, .025f, 1},
    {"doubleEyelid", .30f, .37f, .09f, .008f, 1},
    {"eyelash", .30f, .37f, .10f, .012f, 1},
    {"eyeliner", .30f, .42f, .10f, .012f, 1},
    {"eyeContact", .30f, .40f, .03f, .03f, 1},
    {"lipstick", .50f, .79f, .16f, .075f, 0},
};

static void rgb_of(const obj *color, int rgb[3])
{
    rgb[0] = (int) num(color, "r");
    rgb[1] = (int) num(color, "g");
    rgb[2] = (int) num(color, "b");
}

static double weight(double intensity)
{
    return intensity <= 0 ? 0 : intensity >= 100 ? 1 : intensity / 100;
}

/* Blends upper over the ellipse's upper half and lower over its lower half. */
static void tint_ellipse(obj *img, double cx, double cy, double rx, double ry, const obj *upper, const obj *lower, double alpha)
{
    int up[3], low[3];
    rgb_of(upper, up);
    rgb_of(lower, low);
    for (int y = (int) (cy - ry); y <= (int) (cy + ry) + 1; y++)
        for (int x = (int) (cx - rx); x <= (int) (cx + rx) + 1; x++) {
            double dx = (x + .5 - cx) / rx, dy = (y + .5 - cy) / ry;
            if (dx * dx + dy * dy <= 1)
                image_tint(img, x, y, y + .5 < cy ? up : low, alpha);
        }
}

/* The hair: a band from well above the face down to its top edge, wider than the face. */
static void hair_region(const int face[4], int hair[4])
{
    int w = face[2] - face[0], h = face[3] - face[1];
    hair[0] = face[0] - w / 4;
    hair[1] = face[1] - h * 3 / 5;
    hair[2] = face[2] + w / 4;
    hair[3] = face[1] + h / 10;
}

static void apply_makeup(obj *engine, const obj *settings, obj *img, const int face[4])
{
    double w = face[2] - face[0], h = face[3] - face[1];
    char key[64];
    for (size_t i = 0; i < sizeof REGIONS / sizeof REGIONS[0]; i++) {
        const struct region *r = &REGIONS[i];
        snprintf(key, sizeof key, "enable.%s", r->feature);
        if (!num(settings, key))
            continue;
        snprintf(key, sizeof key, "%s.color", r->feature);
        const obj *upper = find_child(settings, key), *lower = upper;
        if (strcmp(r->feature, "lipstick") == 0) {
            upper = find_child(engine, "lip0");
            lower = find_child(engine, "lip1") ? find_child(engine, "lip1") : upper;
        }
        snprintf(key, sizeof key, "%s.intensity", r->feature);
        double alpha = weight(num(settings, key));
        if (upper == NULL || alpha == 0)
            continue;
        tint_ellipse(img, face[0] + r->fx * w, face[1] + r->fy * h, r->rx * w, r->ry * h, upper, lower, alpha);
        if (r->both_sides)
            tint_ellipse(img, face[2] - r->fx * w, face[1] + r->fy * h, r->rx * w, r->ry * h, upper, lower, alpha);
    }
    const obj *dye = find_child(settings, "hairDye.color");
    double alpha = weight(num(settings, "hairDye.intensity"));
    if (num(settings, "enable.hairDye") && dye != NULL && alpha > 0) {
        int hair[4], rgb[3];
        hair_region(face, hair);
        rgb_of(dye, rgb);
        for (int y = hair[1]; y < hair[3]; y++)
            for (int x = hair[0]; x < hair[2]; x++)
                image_tint(img, x, y, rgb, alpha);
    }
}

/* ---- helpers for the calls ---- */

/* Keeps a call's numbers as "<what>#0", "<what>#1", ... */
static void keep(obj *o, const char *what, int n, const double *v)
{
    char key[64];
    for (int i = 0; i < n; i++) {
        snprintf(key, sizeof key, "%s#%d", what, i);
        set_num(o, key, v[i]);
    }
}
#define KEEP(o, what, ...) keep(o, what, sizeof((double[]) {__VA_ARGS__}) / sizeof(double), (double[]) {__VA_ARGS__})

/* Keeps a copy of an object argument as the child "<what>.<name>". */
static void keep_obj(obj *o, const char *what, const char *name, jlong arg)
{
    char key[64];
    snprintf(key, sizeof key, "%s.%s", what, name);
    set_child(o, key, P(arg));
}

static void keep_str(JNIEnv *env, obj *o, const char *key, jstring s)
{
    char *v = jstr_dup(env, s);
    set_str(o, key, v);
    free(v);
}

/* A feature's colour and intensity. */
static void feature(obj *s, const char *name, const obj *color, double intensity)
{
    char key[64];
    snprintf(key, sizeof key, "%s.color", name);
    set_child(s, key, color);
    snprintf(key, sizeof key, "%s.intensity", name);
    set_num(s, key, intensity);
}

static const obj *first_child(jlong vector)
{
    slot *s = item(P(vector), 0);
    return s ? s->child : NULL;
}

static double first_num(jlong vector)
{
    slot *s = item(P(vector), 0);
    return s ? s->num : 0;
}

/* Stores a String in out[index]; an array too short, or of another element type, is left alone. */
static void put_string(JNIEnv *env, jobjectArray out, int index, const char *value)
{
    if (out == NULL || index >= (*env)->GetArrayLength(env, out))
        return;
    jstring s = (*env)->NewStringUTF(env, value);
    (*env)->SetObjectArrayElement(env, out, index, s);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, s);
}

/* A colour from a Java value: an int[] {r, g, b} or an Integer 0xAARRGGBB; NULL for anything else. */
static obj *color_of(JNIEnv *env, jobject value)
{
    int rgb[3];
    if (value == NULL)
        return NULL;
    if ((*env)->IsInstanceOf(env, value, (*env)->FindClass(env, "[I"))) {
        jint v[3] = {0, 0, 0};
        jsize n = (*env)->GetArrayLength(env, value);
        if (n < 3)
            return NULL;
        (*env)->GetIntArrayRegion(env, value, 0, 3, v);
        rgb[0] = v[0], rgb[1] = v[1], rgb[2] = v[2];
    } else if ((*env)->IsInstanceOf(env, value, (*env)->FindClass(env, "java/lang/Integer"))) {
        jclass ic = (*env)->FindClass(env, "java/lang/Integer");
        uint32_t argb = (uint32_t) (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, ic, "intValue", "()I"));
        if ((*env)->ExceptionCheck(env))
            return NULL;
        rgb[0] = (argb >> 16) & 255, rgb[1] = (argb >> 8) & 255, rgb[2] = argb & 255;
    } else {
        return NULL;
    }
    obj *c = obj_new("UIColor");
    set_num(c, "r", rgb[0]);
    set_num(c, "g", rgb[1]);
    set_num(c, "b", rgb[2]);
    return c;
}

static void set_int_at(JNIEnv *env, jobject array, jint value)
{
    if (array != NULL && (*env)->IsInstanceOf(env, array, (*env)->FindClass(env, "[I"))
            && (*env)->GetArrayLength(env, array) > 0)
        (*env)->SetIntArrayRegion(env, array, 0, 1, &value);
}

/* ---- the engine ---- */

UV(jlong, new_1CUIVenus_1_1SWIG_10)(JNIEnv *env, jclass cls)
{
    obj *engine = obj_new("CUIVenus");
    set_num(engine, "maxFaces", 1);
    return H(engine);
}

UV(void, delete_1CUIVenus)(JNIEnv *env, jclass cls, jlong p) { obj_free(P(p)); }

#define PATH(method, key) \
    UV(jboolean, CUIVenus_1##method)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring path) \
    { keep_str(env, P(p), key, path); return JNI_TRUE; }
#define FLAG(method, key) \
    UV(jboolean, CUIVenus_1##method)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean v) \
    { set_num(P(p), key, v); return JNI_TRUE; }
/* Reports a model file name, made like the names that makeup.bridge.ModelManager looks for. */
#define VERSION(method, name) \
    UV(jboolean, CUIVenus_1##method)(JNIEnv *env, jclass cls, jlong p, jobject o, jobjectArray out) \
    { put_string(env, out, 0, name); return JNI_TRUE; }
/* Calls that take or fill a Java object of their own: accepted, the object left as it is. */
#define ACCEPT(method) \
    UV(jboolean, CUIVenus_1##method)(JNIEnv *env, jclass cls, jlong p, jobject o, jobject arg) { return JNI_TRUE; }

PATH(SetHairTypeModelPaths, "model.hairType")
PATH(SetHairDyeModelPath, "model.hairDye")
PATH(SetHairColorModelPath, "model.hairColor")
PATH(SetFace3DPoseModelPath, "model.face3DPose")
PATH(Set3DEyebrowModelPath, "model.eyebrow3D")
PATH(Set3DFaceartModelPath, "model.faceart3D")
FLAG(SetBadLightingDetectionEnabled, "badLightingDetection")
FLAG(SetEnableEyebrowGoldenRatioLive, "eyebrowGoldenRatio")
FLAG(SetEyebrowMatchOriginalThicknessLive, "eyebrowMatchThickness")
FLAG(EnableSkinCareFaceQualityCheck, "skinCareFaceQualityCheck")
VERSION(GetHairColorModelVersion, "seg_init_net_1_android.bin")
VERSION(GetHairTypeModelVersion, "hairtype_init_net_1.bin")
VERSION(GetFace3DPoseModelVersion, "pose_1.mtnet")
VERSION(Get3DEyebrowModelVersion, "eyebrow_1.model")
VERSION(Get3DFaceartModelVersion, "faceart_1.model")
ACCEPT(GetSkinCareCheckResult)
ACCEPT(GetSkinCareData)
ACCEPT(GetBadLightingReport)
ACCEPT(SetHairTypeSkinCareCheckerParameters)

UV(jboolean, CUIVenus_1GetLanleTixHairType)(JNIEnv *env, jclass cls, jlong p, jobject o, jobjectArray out)
{
    return JNI_TRUE;
}

/* Davinci and Venus regressor names; the internal model has none. */
UV(jboolean, CUIVenus_1GetInternalModelVersion)(JNIEnv *env, jclass cls, jlong p, jobject o, jobjectArray out)
{
    put_string(env, out, 0, "YMK_Davinci_1.cade");
    put_string(env, out, 1, "YMK_Venus_1.regressor");
    return JNI_TRUE;
}

/* 0 is success. */
UV(jint, CUIVenus_1SetInternalModelPaths)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring detect,
        jstring align, jstring license)
{
    keep_str(env, P(p), "model.detect", detect);
    keep_str(env, P(p), "model.align", align);
    keep_str(env, P(p), "model.license", license);
    return 0;
}

UV(jboolean, CUIVenus_1ReleaseInternalModel)(JNIEnv *env, jclass cls, jlong p, jobject o) { return JNI_TRUE; }
UV(jboolean, CUIVenus_1ReleaseMakeupBuffer)(JNIEnv *env, jclass cls, jlong p, jobject o) { return JNI_TRUE; }
UV(jboolean, CUIVenus_1IsModelLoaded)(JNIEnv *env, jclass cls, jlong p, jobject o) { return JNI_TRUE; }

UV(jboolean, CUIVenus_1Set3DEyebrowModelPaths)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring extra,
        jstring binding)
{
    keep_str(env, P(p), "model.eyebrow3DExtra", extra);
    keep_str(env, P(p), "model.eyebrow3DBinding", binding);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1SetBadLightingModelPath)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring a,
        jstring b, jstring c)
{
    keep_str(env, P(p), "model.backlight", a);
    keep_str(env, P(p), "model.exposure", b);
    keep_str(env, P(p), "model.unevenLight", c);
    return JNI_TRUE;
}

/* The bad-lighting models report no version: the vector is left as it is. */
UV(jboolean, CUIVenus_1GetBadLightingModelVersion)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong vector,
        jobject vo)
{
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1SetShadeFinderModelPath)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring path,
        jint version)
{
    keep_str(env, P(p), "model.shadeFinder", path);
    set_num(P(p), "shadeFinderVersion", version);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1SetShadeFinderMode)(JNIEnv *env, jclass cls, jlong p, jobject o, jint mode)
{
    set_num(P(p), "shadeFinderMode", mode);
    return JNI_TRUE;
}

/* The shade finder model reports no version: the array is left as it is. */
UV(jboolean, CUIVenus_1GetShadeFinderModelVersion)(JNIEnv *env, jclass cls, jlong p, jobject o,
        jobjectArray out, jint version)
{
    return JNI_TRUE;
}
UV(jboolean, CUIVenus_1GetShadeFinderData)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring path,
        jobject data)
{
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1SetMakeupParameters)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean skipSmartBlush,
        jint smartBlushDownScale, jint profile, jint lipstickSmoothing, jint eyeshadowSmoothing, jint eyebrowSmoothing,
        jint blushSmoothing, jint lashSmoothing, jint eyelinerSmoothing, jint highlightSmoothing, jint foundationSmoothing,
        jboolean frontCamera, jint eyeShadeColorsLength, jbooleanArray eyeShadeColors, jintArray eyeShadesOpacity,
        jint eyeShadesOpacityLength, jbooleanArray useOriPicEyeShadow, jobjectArray rendererInfoOut, jboolean needSkinCare,
        jboolean outsideSkinCare, jboolean needGlasses, jboolean earring, jboolean hasCurler, jboolean lipstickWithColorData)
{
    KEEP(P(p), "makeup", skipSmartBlush, smartBlushDownScale, profile, lipstickSmoothing, eyeshadowSmoothing,
         eyebrowSmoothing, blushSmoothing, lashSmoothing, eyelinerSmoothing, highlightSmoothing, foundationSmoothing,
         frontCamera, eyeShadeColorsLength, eyeShadesOpacityLength, needSkinCare, outsideSkinCare, needGlasses, earring,
         hasCurler, lipstickWithColorData);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1SetSkinCareParametersLive)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean a,
        jboolean b, jboolean c, jboolean d)
{
    KEEP(P(p), "skinCareLive", a, b, c, d);
    return JNI_TRUE;
}

UV(void, CUIVenus_1SetSkinSmoothFilterStatus)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean state,
        jfloat weight)
{
    KEEP(P(p), "skinSmoothFilter", state, weight);
}

UV(jint, CUIVenus_1GetMaxDetectedFaceCount)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return (jint) num(P(p), "maxFaces");
}

UV(jboolean, CUIVenus_1SetMaxDetectedFaceNumber)(JNIEnv *env, jclass cls, jlong p, jobject o, jint n)
{
    set_num(P(p), "maxFaces", n);
    return JNI_TRUE;
}

/* A camera frame: rows of bpr bytes, bpr / width bytes a pixel (1 for the luma plane of NV21). */
UV(void, CUIVenus_1SendFrameBuffer)(JNIEnv *env, jclass cls, jlong p, jobject o, jbyteArray pixels,
        jint width, jint height, jint bpr, jboolean mainCamera, jboolean portrait)
{
    obj *img = child(P(p), "image", "CImageBuffer");
    int bpp = width > 0 && bpr >= width ? bpr / width : 1;
    if (img == NULL || pixels == NULL || !image_alloc(img, width, height, bpp))
        return;
    set_num(img, "format", FORMAT_RGBA);
    jsize n = (*env)->GetArrayLength(env, pixels);
    for (int y = 0; y < height && (jsize) ((y + 1) * (long) bpr) <= n; y++)
        (*env)->GetByteArrayRegion(env, pixels, y * bpr, width * bpp, (jbyte *) img->pixels + (long) y * width * bpp);
    KEEP(P(p), "frame", mainCamera, portrait);
}

/* 0: the image was taken; -1: there is no image. */
UV(jint, CUIVenus_1AnalyzeImage)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong image, jobject io)
{
    if (P(p) == NULL || P(image) == NULL || P(image)->pixels == NULL)
        return -1;
    set_child(P(p), "image", P(image));
    return 0;
}

/* Clears the vector, fills it with the faces of the last image and returns their number. */
UV(jint, CUIVenus_1GetFaceInfos_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong p, jobject o, jint minFaceArea,
        jlong vector, jobject vo)
{
    int face[4];
    if (P(vector) == NULL)
        return 0;
    obj_clear(P(vector));
    if (!last_face(P(p), face) || (long) (face[2] - face[0]) * (face[3] - face[1]) < minFaceArea)
        return 0;
    obj *rect = new_rect(face);
    push_copy(P(vector), rect);
    obj_free(rect);
    return 1;
}

/* Fills each Object[] slot that is an int[4] with the face's left, top, right, bottom and each
 * flag with whether that face exists. */
UV(jboolean, CUIVenus_1GetFaceRectangle)(JNIEnv *env, jclass cls, jlong p, jobject o, jobjectArray rects,
        jbooleanArray detected)
{
    int face[4];
    int faces = last_face(P(p), face);
    for (jsize i = 0; detected != NULL && i < (*env)->GetArrayLength(env, detected); i++) {
        jboolean found = i < faces;
        (*env)->SetBooleanArrayRegion(env, detected, i, 1, &found);
    }
    if (faces && rects != NULL && (*env)->GetArrayLength(env, rects) > 0) {
        jobject r = (*env)->GetObjectArrayElement(env, rects, 0);
        if (r != NULL && (*env)->IsInstanceOf(env, r, (*env)->FindClass(env, "[I")) && (*env)->GetArrayLength(env, r) >= 4)
            (*env)->SetIntArrayRegion(env, r, 0, 4, (const jint *) face);
    }
    return JNI_TRUE;
}

/* 0: the landmarks of the face rect are written; -1: the rect is empty. */
UV(jint, CUIVenus_1GetFaceAlignmentData_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong rect,
        jobject ro, jlong out, jobject oo)
{
    int face[4];
    if (!rect_of(P(rect), face) || P(out) == NULL)
        return -1;
    double w = face[2] - face[0], h = face[3] - face[1];
    for (size_t i = 0; i < sizeof LANDMARKS / sizeof LANDMARKS[0]; i++) {
        const struct landmark *l = &LANDMARKS[i];
        obj *point = child(child(P(out), l->part, l->type), l->point, "UIFacePoint");
        set_num(point, "x", face[0] + l->fx * w);
        set_num(point, "y", face[1] + l->fy * h);
    }
    return 0;
}

/* The iris radius is a twentieth of the face's width. */
UV(jint, CUIVenus_1GetIrisRadius_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong rect,
        jobject ro, jlong out, jobject oo)
{
    int face[4];
    if (!rect_of(P(rect), face) || P(out) == NULL)
        return -1;
    set_num(P(out), "value", (face[2] - face[0]) / 20);
    return 0;
}

/* The wig luminance is the mean brightness (0..255) of the last image inside the face rect. */
UV(jint, CUIVenus_1GetAutoWigLuminanceParameter)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong rect,
        jobject ro, jlong out, jobject oo)
{
    int face[4];
    if (!rect_of(P(rect), face) || P(out) == NULL)
        return -1;
    set_num(P(out), "value", (int) (image_luma(find_child(P(p), "image"), face[0], face[1], face[2], face[3]) + .5));
    return 0;
}

/* The mouth is never open. */
UV(jboolean, CUIVenus_1DetectOpenMouth)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong rect, jobject ro)
{
    return JNI_FALSE;
}

/* The hair type is the mean brightness of the ARGB pixels in three classes: 0 dark, 1 mid, 2 light. */
UV(jboolean, CUIVenus_1PredictHairType)(JNIEnv *env, jclass cls, jlong p, jobject o, jintArray pixels,
        jint width, jint height, jint bpr, jint mode)
{
    if (pixels == NULL)
        return JNI_FALSE;
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *px = (*env)->GetIntArrayElements(env, pixels, NULL);
    double sum = 0;
    for (jsize i = 0; i < n; i++) {
        uint32_t c = (uint32_t) px[i];
        sum += 0.299 * ((c >> 16) & 255) + 0.587 * ((c >> 8) & 255) + 0.114 * (c & 255);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, px, JNI_ABORT);
    set_num(P(p), "hairType", n ? (int) (sum / n * 3 / 256) : 0);
    set_num(P(p), "hairTypeMode", mode);
    return JNI_TRUE;
}

/* results[0] is the class of the last prediction (0 before any), the other slots 0. */
UV(jboolean, CUIVenus_1GetHairTypeResult)(JNIEnv *env, jclass cls, jlong p, jobject o, jintArray results)
{
    for (jsize i = 0; results != NULL && i < (*env)->GetArrayLength(env, results); i++) {
        jint v = i == 0 ? (jint) num(P(p), "hairType") : 0;
        (*env)->SetIntArrayRegion(env, results, i, 1, &v);
    }
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1ResetHairTypeResult)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    set_num(P(p), "hairType", 0);
    return JNI_TRUE;
}

/* The crop is the largest centred square: each out argument that is an int[] gets its value. */
UV(jboolean, CUIVenus_1GetEyeContactModelParameters)(JNIEnv *env, jclass cls, jlong p, jobject o, jint width,
        jint height, jobject cropSize, jobject cropX, jobject cropY)
{
    int side = width < height ? width : height;
    set_int_at(env, cropSize, side);
    set_int_at(env, cropX, (width - side) / 2);
    set_int_at(env, cropY, (height - side) / 2);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1InitialEyeContactModelCommonInfo)(JNIEnv *env, jclass cls, jlong p, jobject o,
        jint width, jint height)
{
    KEEP(P(p), "eyeContactInfo", width, height);
    return JNI_TRUE;
}

UV(void, CUIVenus_1InitialEyeModelCommonInfo)(JNIEnv *env, jclass cls, jlong p, jobject o,
        jobjectArray landmarks, jint width, jint height)
{
    KEEP(P(p), "eyeModelInfo", width, height);
}

UV(jboolean, CUIVenus_1PreprocessEyeContactModel)(JNIEnv *env, jclass cls, jlong p, jobject o, jintArray a,
        jbyteArray b, jobjectArray c, jintArray d, jint width, jint height, jint bpr, jint cropSize,
        jint cropX, jint cropY)
{
    KEEP(P(p), "eyeContactModel", width, height, bpr, cropSize, cropX, cropY);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1PreprocessEyeshadowModel)(JNIEnv *env, jclass cls, jlong p, jobject o, jintArray image,
        jobjectArray shapes, jintArray widths, jintArray heights, jint width, jint height, jint bpp,
        jint cropSize, jint padding, jintArray boxes, jint faces, jbyteArray alphas, jbyteArray mask)
{
    KEEP(P(p), "eyeshadowModel", width, height, bpp, cropSize, padding, faces);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1PreprocessEyelashModel)(JNIEnv *env, jclass cls, jlong p, jobject o, jbyteArray data,
        jobjectArray out, jint width, jint height, jint lineWidth, jint channels)
{
    KEEP(P(p), "eyelashModel", width, height, lineWidth, channels);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1PreprocessEyelinerModel)(JNIEnv *env, jclass cls, jlong p, jobject o, jbyteArray data,
        jobjectArray out, jint width, jint height, jint lineWidth, jint channels)
{
    KEEP(P(p), "eyelinerModel", width, height, lineWidth, channels);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1UpdateFaceArtAndTattooTexture)(JNIEnv *env, jclass cls, jlong p, jobject o,
        jobjectArray icons, jobject textures)
{
    return JNI_TRUE;
}
UV(jboolean, CUIVenus_1InitializeFaceContour)(JNIEnv *env, jclass cls, jlong p, jobject o, jobject a,
        jobject b, jobject c, jobject d)
{
    return JNI_TRUE;
}
UV(jboolean, CUIVenus_1InitializeEyebrowTexture)(JNIEnv *env, jclass cls, jlong p, jobject o, jobject a,
        jobject b)
{
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1LoadObject3DModel)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring scene,
        jobject model, jboolean material, jboolean animation, jobject cache)
{
    keep_str(env, P(p), "object3D", scene);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1SetLipliner)(JNIEnv *env, jclass cls, jlong p, jobject o, jint blurV, jint blurH,
        jint r, jint g, jint b, jint exposure, jint rotation, jint scaleX, jint scaleY)
{
    KEEP(P(p), "lipliner", blurV, blurH, r, g, b, exposure, rotation, scaleX, scaleY);
    return JNI_TRUE;
}

/* Takes the lip colours from colorDatas[0] and [1] (see the top of this file). */
UV(jboolean, CUIVenus_1SetLipstickProfile)(JNIEnv *env, jclass cls, jlong p, jobject o, jobject path,
        jint colorDataLength, jint modelVersion, jobjectArray colorDatas, jboolean skinCare, jint smoothing,
        jint profileWidth, jlong shimmer, jobject so, jint colorSet, jint combineLayer)
{
    obj *engine = P(p);
    KEEP(engine, "lipstickProfile", colorDataLength, modelVersion, skinCare, smoothing, profileWidth, colorSet, combineLayer);
    keep_obj(engine, "lipstickProfile", "shimmer", shimmer);
    for (int i = 0; i < 2; i++) {
        const char *key = i == 0 ? "lip0" : "lip1";
        jsize n = colorDatas ? (*env)->GetArrayLength(env, colorDatas) : 0;
        obj *c = i < n ? color_of(env, (*env)->GetObjectArrayElement(env, colorDatas, i)) : NULL;
        drop_child(engine, key);
        set_child(engine, key, c);
        obj_free(c);
    }
    return JNI_TRUE;
}

UV(jint, CUIVenus_1QueryGetMakeupImageProgress)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return (jint) num(P(p), "progress");
}

UV(jboolean, CUIVenus_1ResetGetMakeupImageProgress)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    set_num(P(p), "progress", 0);
    return JNI_TRUE;
}

/* See the top of this file. */
UV(jboolean, CUIVenus_1GetMakeupImage)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong input, jobject io,
        jlong output, jobject oo, jlong settings, jobject so)
{
    obj *engine = P(p), *src = P(input), *dst = P(output);
    int face[4];
    if (engine == NULL || src == NULL || dst == NULL || !image_convert(src, dst))
        return JNI_FALSE;
    set_child(engine, "image", src);
    if (rect_of(find_child(P(settings), "faceRect"), face) || detect_face(image_width(src), image_height(src), face))
        apply_makeup(engine, P(settings), dst, face);
    set_num(engine, "progress", 100);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1GetMakeupMetadataForMultiFace)(JNIEnv *env, jclass cls, jlong p, jobject o,
        jobjectArray a2, jobjectArray a3, jobjectArray a4, jobjectArray a5, jobjectArray a6, jobjectArray a7,
        jobjectArray a8, jobjectArray a9, jobjectArray a10, jobjectArray a11, jobjectArray a12, jobjectArray a13,
        jobjectArray a14, jobjectArray a15, jobjectArray a16, jobjectArray a17, jobjectArray a18, jobjectArray a19,
        jbooleanArray flags)
{
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1SetHairDyeParameter_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject o,
        jintArray darkBrown, jintArray brown, jintArray lightBrown, jintArray mask, jintArray colorData,
        jint downScale, jint smoothLevel, jfloat brightness, jfloat contrast)
{
    KEEP(P(p), "hairDyeParameter", downScale, smoothLevel, brightness, contrast);
    return JNI_TRUE;
}

UV(jboolean, CUIVenus_1DeepDetectHairDyeMask)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong image,
        jobject io, jlong rect, jobject ro, jboolean live)
{
    if (P(image) != NULL && P(image)->pixels != NULL)
        set_child(P(p), "image", P(image));
    set_child(P(p), "hairFace", P(rect));
    return JNI_TRUE;
}

/* The mask of the last image: 255 over the hair band above the face (the rect given to
 * DeepDetectHairDyeMask, else the detected face), 0 elsewhere. A mask without pixels gets the
 * image's size and one byte a pixel. */
UV(jboolean, CUIVenus_1GetHairDyeMask)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong maskp, jobject mo)
{
    obj *mask = P(maskp), *img = find_child(P(p), "image");
    int face[4], hair[4];
    static const int white[3] = {255, 255, 255};
    if (mask == NULL || img == NULL)
        return JNI_FALSE;
    if (mask->pixels == NULL && !image_alloc(mask, image_width(img), image_height(img), 1))
        return JNI_FALSE;
    memset(mask->pixels, 0, (size_t) image_width(mask) * image_height(mask) * image_bpp(mask));
    if (rect_of(find_child(P(p), "hairFace"), face) || last_face(P(p), face)) {
        hair_region(face, hair);
        for (int y = hair[1]; y < hair[3]; y++)
            for (int x = hair[0]; x < hair[2]; x++)
                image_tint(mask, x, y, white, 1);
    }
    return JNI_TRUE;
}

/* ---- the pipeline settings ---- */

#define SETTINGS(type, method) UV(type, UIVenusPipelineSettings_1##method)
#define ENABLE(Feature, name) \
    SETTINGS(void, enable##Feature)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean v) { set_num(P(p), "enable." name, v); }
#define SETTING(method, type, key) \
    SETTINGS(void, method)(JNIEnv *env, jclass cls, jlong p, jobject o, type v) { set_num(P(p), key, v); }
/* The tattoo configs: two ints, a cache vector and an eye rect. */
#define TATTOO(method, name) \
    SETTINGS(void, method)(JNIEnv *env, jclass cls, jlong p, jobject o, jint a, jint b, jlong cache, jobject co, jlong rect, jobject ro) \
    { KEEP(P(p), name, a, b); keep_obj(P(p), name, "cache", cache); keep_obj(P(p), name, "rect", rect); }

UV(jlong, new_1UIVenusPipelineSettings_1_1SWIG_10)(JNIEnv *env, jclass cls)
{
    return H(obj_new("UIVenusPipelineSettings"));
}
UV(jlong, new_1UIVenusPipelineSettings_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return H(obj_copy(P(p)));
}
UV(void, delete_1UIVenusPipelineSettings)(JNIEnv *env, jclass cls, jlong p) { obj_free(P(p)); }

ENABLE(Eyeshadow, "eyeshadow") ENABLE(Eyelash, "eyelash") ENABLE(Eyeliner, "eyeliner") ENABLE(Eyebrow, "eyebrow")
ENABLE(Lipstick, "lipstick") ENABLE(Blush, "blush") ENABLE(FaceContourPattern, "faceContourPattern")
ENABLE(HairDye, "hairDye") ENABLE(Foundation, "foundation") ENABLE(FaceArt, "faceArt")
ENABLE(DoubleEyelid, "doubleEyelid") ENABLE(EyeContact, "eyeContact") ENABLE(FaceWidget, "faceWidget")
SETTING(setIsWigModelChange, jboolean, "wigModelChange")
SETTING(configAutoSpotRemoval, jboolean, "autoSpotRemoval")
SETTING(configEyeBagRemoval, jint, "eyeBagRemoval")
SETTING(configAntiShine, jint, "antiShine")
SETTING(configSkinSmooth, jint, "skinSmooth")
SETTING(configNoseEnhancement, jint, "noseEnhancement")
SETTING(configEyeEnlargement, jint, "eyeEnlargement")
SETTING(configFaceReshape, jint, "faceReshape")
SETTING(configMouthOpen, jboolean, "mouthOpen")
SETTING(configCacheMode, jint, "cacheMode")
SETTING(configRedEyeRemoval, jboolean, "redEyeRemoval")
SETTING(configSparkleEye, jint, "sparkleEye")
TATTOO(configEyeshadowTattooLeft, "eyeshadowTattooLeft")
TATTOO(configEyeshadowTattooRight, "eyeshadowTattooRight")
TATTOO(configEyelashTattooLeftUpper, "eyelashTattooLeftUpper")
TATTOO(configEyelashTattooRightUpper, "eyelashTattooRightUpper")
TATTOO(configEyelashTattooLeftLower, "eyelashTattooLeftLower")
TATTOO(configEyelashTattooRightLower, "eyelashTattooRightLower")
TATTOO(configEyelinerTattooLeft, "eyelinerTattooLeft")
TATTOO(configEyelinerTattooRight, "eyelinerTattooRight")

SETTINGS(jboolean, getEnableMouthOpen)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return num(P(p), "mouthOpen") != 0;
}
SETTINGS(jint, getEyebrowMode)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return (jint) num(P(p), "eyebrow.mode");
}
SETTINGS(jint, getWhitenTeethIntensity)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return (jint) num(P(p), "teethWhitening.intensity");
}
SETTINGS(jint, convertEyebrowModeToEngine)(JNIEnv *env, jclass cls, jint mode) { return mode; }

/* True until configEyebrow passes a brow rect with a point off (0, 0). */
SETTINGS(jboolean, isModelEyebrowRectAllZero)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    static const char *rects[] = {"eyebrow.rect0", "eyebrow.rect1", "eyebrow.rect2"};
    static const char *points[] = {"tail", "top", "head"};
    for (int r = 0; r < 3; r++)
        for (int i = 0; i < 3; i++) {
            obj *point = find_child(find_child(P(p), rects[r]), points[i]);
            if (num(point, "x") != 0 || num(point, "y") != 0)
                return JNI_FALSE;
        }
    return JNI_TRUE;
}

/* New copies of what configFaceData passed. */
SETTINGS(jlong, queryFaceRect)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return H(obj_copy(child(P(p), "faceRect", "UIFaceRect")));
}

SETTINGS(jlong, queryFeaturePoints)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return H(obj_copy(child(P(p), "featurePoints", "UIFaceAlignmentData")));
}

SETTINGS(void, configFaceData)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong rect, jobject ro,
        jlong points, jobject po)
{
    set_child(P(p), "faceRect", P(rect));
    set_child(P(p), "featurePoints", P(points));
}

SETTINGS(void, configTeethWhitening)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean enable,
        jint intensity)
{
    set_num(P(p), "teethWhitening", enable);
    set_num(P(p), "teethWhitening.intensity", intensity);
}

/* Intensities (first = the feature's), colours (first = the feature's), sides, cache, eye rect,
 * pattern id, blend modes, count. */
SETTINGS(void, configEyeshadow)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong alphas, jobject ao,
        jlong colors, jobject co, jlong sides, jobject so, jlong cache, jobject cao, jlong rect, jobject ro,
        jstring id, jlong modes, jobject mo, jint count)
{
    obj *s = P(p);
    feature(s, "eyeshadow", first_child(colors), first_num(alphas));
    keep_obj(s, "eyeshadow", "alphas", alphas);
    keep_obj(s, "eyeshadow", "colors", colors);
    keep_obj(s, "eyeshadow", "sides", sides);
    keep_obj(s, "eyeshadow", "cache", cache);
    keep_obj(s, "eyeshadow", "rect", rect);
    keep_obj(s, "eyeshadow", "modes", modes);
    keep_str(env, s, "eyeshadow.id", id);
    KEEP(s, "eyeshadow", count);
}

/* Intensity, colour, cache, eye rect, pattern id, count: eyelash, eyeliner. */
#define EYE_LINE(method, name) \
    SETTINGS(void, method)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity, jlong color, jobject co, jlong cache, jobject cao, jlong rect, jobject ro, jstring id, jint count) \
    { \
        feature(P(p), name, P(color), intensity); \
        keep_obj(P(p), name, "cache", cache); \
        keep_obj(P(p), name, "rect", rect); \
        keep_str(env, P(p), name ".id", id); \
        KEEP(P(p), name, count); \
    }
EYE_LINE(configEyelash, "eyelash")
EYE_LINE(configEyeliner, "eyeliner")

/* Intensity, colour, cache, three brow rects, the mode, an int, two brows, eight ints, two flags. */
SETTINGS(void, configEyebrow)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity, jlong color,
        jobject co, jlong cache, jobject cao, jlong rect0, jobject r0o, jlong rect1, jobject r1o, jlong rect2,
        jobject r2o, jint mode, jint a9, jlong brow0, jobject b0o, jlong brow1, jobject b1o, jint a12,
        jint a13, jint a14, jint a15, jint a16, jint a17, jint a18, jint a19, jboolean a20, jboolean a21)
{
    obj *s = P(p);
    feature(s, "eyebrow", P(color), intensity);
    keep_obj(s, "eyebrow", "cache", cache);
    keep_obj(s, "eyebrow", "rect0", rect0);
    keep_obj(s, "eyebrow", "rect1", rect1);
    keep_obj(s, "eyebrow", "rect2", rect2);
    keep_obj(s, "eyebrow", "brow0", brow0);
    keep_obj(s, "eyebrow", "brow1", brow1);
    set_num(s, "eyebrow.mode", mode);
    KEEP(s, "eyebrow", a9, a12, a13, a14, a15, a16, a17, a18, a19, a20, a21);
}

/* The first int is the intensity; the colour comes from SetLipstickProfile. */
SETTINGS(void, configOneColorLipstick)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity,
        jboolean a3, jint a4, jint a5, jint a6, jint a7, jint a8, jlong shimmer, jobject so)
{
    set_num(P(p), "lipstick.intensity", intensity);
    KEEP(P(p), "lipstick", a3, a4, a5, a6, a7, a8);
    keep_obj(P(p), "lipstick", "shimmer", shimmer);
}

SETTINGS(void, configTwoColorsLipstick)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity,
        jboolean a3, jint a4, jboolean a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12,
        jint a13, jint a14, jlong shimmer, jobject so)
{
    set_num(P(p), "lipstick.intensity", intensity);
    KEEP(P(p), "lipstick", a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14);
    keep_obj(P(p), "lipstick", "shimmer", shimmer);
}

/* Intensity, alphas, render types, colours (first = the feature's), blend modes, cache, points, id. */
SETTINGS(void, configFaceContourPattern)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity,
        jlong alphas, jobject ao, jlong types, jobject to, jlong colors, jobject co, jlong modes, jobject mo,
        jlong cache, jobject cao, jlong points, jobject po, jstring id)
{
    obj *s = P(p);
    feature(s, "faceContourPattern", first_child(colors), intensity);
    keep_obj(s, "faceContourPattern", "alphas", alphas);
    keep_obj(s, "faceContourPattern", "types", types);
    keep_obj(s, "faceContourPattern", "colors", colors);
    keep_obj(s, "faceContourPattern", "modes", modes);
    keep_obj(s, "faceContourPattern", "cache", cache);
    keep_obj(s, "faceContourPattern", "points", points);
    keep_str(env, s, "faceContourPattern.id", id);
}

SETTINGS(void, configBlush)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity, jlong color,
        jobject co, jstring a4, jstring a5, jboolean a6)
{
    feature(P(p), "blush", P(color), intensity);
    keep_str(env, P(p), "blush.path0", a4);
    keep_str(env, P(p), "blush.path1", a5);
    KEEP(P(p), "blush", a6);
}

/* Cache, points, tattoo colours, blend flags: face art, face widget. */
#define FACE_ART(method, name) \
    SETTINGS(void, method)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong cache, jobject cao, jlong points, jobject po, jlong colors, jobject co, jlong flags, jobject fo) \
    { \
        keep_obj(P(p), name, "cache", cache); \
        keep_obj(P(p), name, "points", points); \
        keep_obj(P(p), name, "colors", colors); \
        keep_obj(P(p), name, "flags", flags); \
    }
FACE_ART(configFaceArt, "faceArt")
FACE_ART(configFaceWidget, "faceWidget")

SETTINGS(void, configFoundation)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity, jlong color,
        jobject co, jint tone)
{
    feature(P(p), "foundation", P(color), intensity);
    KEEP(P(p), "foundation", tone);
}

SETTINGS(void, configDoubleEyelid)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity, jlong color,
        jobject co, jlong cache, jobject cao, jlong rect, jobject ro, jstring id)
{
    feature(P(p), "doubleEyelid", P(color), intensity);
    keep_obj(P(p), "doubleEyelid", "cache", cache);
    keep_obj(P(p), "doubleEyelid", "rect", rect);
    keep_str(env, P(p), "doubleEyelid.id", id);
}

/* Intensity, a float, an int, colours (first = the feature's), two caches. */
SETTINGS(void, configEyeContact)(JNIEnv *env, jclass cls, jlong p, jobject o, jint intensity, jfloat a3,
        jint a4, jlong colors, jobject co, jlong cache0, jobject c0o, jlong cache1, jobject c1o)
{
    feature(P(p), "eyeContact", first_child(colors), intensity);
    KEEP(P(p), "eyeContact", a3, a4);
    keep_obj(P(p), "eyeContact", "colors", colors);
    keep_obj(P(p), "eyeContact", "cache0", cache0);
    keep_obj(P(p), "eyeContact", "cache1", cache1);
}

/* Intensities (first = the feature's), more intensities, colours (first = the feature's), an int, two floats. */
SETTINGS(void, configHairDye)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong alphas, jobject ao,
        jlong alphas1, jobject a1o, jlong colors, jobject co, jint a5, jfloat a6, jfloat a7)
{
    feature(P(p), "hairDye", first_child(colors), first_num(alphas));
    keep_obj(P(p), "hairDye", "alphas", alphas);
    keep_obj(P(p), "hairDye", "alphas1", alphas1);
    keep_obj(P(p), "hairDye", "colors", colors);
    KEEP(P(p), "hairDye", a5, a6, a7);
}
