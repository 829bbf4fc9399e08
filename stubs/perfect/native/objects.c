/* Stand-in for the SDK's native engine library libperfect (not rebuilt): the generic native object
 * and the SWIG-style records and vectors of UIVenusJNI. Each new_X gives a fresh object, each
 * delete_X frees it, each getter returns what the setter stored (0 until set), copy constructors
 * copy. Point members are owned by their record and handed out as borrowed addresses; the face
 * parts of UIFaceAlignmentData are handed out as new copies, which the Java wrappers own. */
#include <stdlib.h>
#include <string.h>

#include "perfect.h"

/* ---- the generic object ---- */

static char *copy_str(const char *s)
{
    char *copy = malloc(strlen(s) + 1);
    return strcpy(copy, s);
}

obj *obj_new(const char *type)
{
    obj *o = calloc(1, sizeof(obj));
    o->type = type;
    return o;
}

static void slot_copy(slot *dst, const slot *src)
{
    dst->name = src->name ? copy_str(src->name) : NULL;
    dst->num = src->num;
    dst->str = src->str ? copy_str(src->str) : NULL;
    dst->child = src->child ? obj_copy(src->child) : NULL;
}

static void slot_free(slot *s)
{
    free(s->name);
    free(s->str);
    obj_free(s->child);
}

void obj_clear(obj *o)
{
    for (int i = 0; i < o->nslots; i++)
        slot_free(&o->slots[i]);
    for (int i = 0; i < o->nitems; i++)
        slot_free(&o->items[i]);
    free(o->slots);
    free(o->items);
    free(o->pixels);
    o->slots = o->items = NULL;
    o->nslots = o->capslots = o->nitems = o->capitems = 0;
    o->pixels = NULL;
}

void obj_free(obj *o)
{
    if (o == NULL)
        return;
    obj_clear(o);
    free(o);
}

/* Replaces dst's content by a copy of src's, keeping dst's address (borrowed addresses stay valid). */
void obj_assign(obj *dst, const obj *src)
{
    if (dst == NULL || src == NULL || dst == src)
        return;
    obj_clear(dst);
    dst->type = src->type;
    dst->capslots = dst->nslots = src->nslots;
    dst->slots = calloc(src->nslots + 1, sizeof(slot));
    for (int i = 0; i < src->nslots; i++)
        slot_copy(&dst->slots[i], &src->slots[i]);
    dst->capitems = dst->nitems = src->nitems;
    dst->items = calloc(src->nitems + 1, sizeof(slot));
    for (int i = 0; i < src->nitems; i++)
        slot_copy(&dst->items[i], &src->items[i]);
    if (src->pixels != NULL) {
        size_t len = (size_t) image_width(src) * image_height(src) * image_bpp(src);
        dst->pixels = malloc(len + 1);
        memcpy(dst->pixels, src->pixels, len);
    }
}

obj *obj_copy(const obj *src)
{
    if (src == NULL)
        return NULL;
    obj *o = obj_new(src->type);
    obj_assign(o, src);
    return o;
}

static slot *find_slot(const obj *o, const char *name)
{
    if (o == NULL)
        return NULL;
    for (int i = 0; i < o->nslots; i++)
        if (strcmp(o->slots[i].name, name) == 0)
            return &o->slots[i];
    return NULL;
}

static slot *grow(slot **array, int *n, int *cap)
{
    if (*n == *cap) {
        *cap = *cap ? *cap * 2 : 8;
        *array = realloc(*array, *cap * sizeof(slot));
    }
    slot *s = &(*array)[(*n)++];
    memset(s, 0, sizeof(slot));
    return s;
}

static slot *make_slot(obj *o, const char *name)
{
    slot *s = find_slot(o, name);
    if (s == NULL) {
        s = grow(&o->slots, &o->nslots, &o->capslots);
        s->name = copy_str(name);
    }
    return s;
}

double num(const obj *o, const char *name)
{
    slot *s = find_slot(o, name);
    return s ? s->num : 0;
}

void set_num(obj *o, const char *name, double v)
{
    if (o != NULL)
        make_slot(o, name)->num = v;
}

const char *str(const obj *o, const char *name)
{
    slot *s = find_slot(o, name);
    return s && s->str ? s->str : "";
}

void set_str(obj *o, const char *name, const char *v)
{
    if (o == NULL)
        return;
    slot *s = make_slot(o, name);
    free(s->str);
    s->str = v ? copy_str(v) : NULL;
}

obj *find_child(const obj *o, const char *name)
{
    slot *s = find_slot(o, name);
    return s ? s->child : NULL;
}

/* The named child, made empty on first use. */
obj *child(obj *o, const char *name, const char *type)
{
    if (o == NULL)
        return NULL;
    slot *s = make_slot(o, name);
    if (s->child == NULL)
        s->child = obj_new(type);
    return s->child;
}

/* Stores a copy of src; a null src leaves the child as it is. */
void set_child(obj *o, const char *name, const obj *src)
{
    if (o != NULL && src != NULL)
        obj_assign(child(o, name, src->type), src);
}

void drop_child(obj *o, const char *name)
{
    slot *s = find_slot(o, name);
    if (s != NULL) {
        obj_free(s->child);
        s->child = NULL;
    }
}

void push_num(obj *o, double v)
{
    if (o != NULL)
        grow(&o->items, &o->nitems, &o->capitems)->num = v;
}

void push_copy(obj *o, const obj *src)
{
    if (o != NULL && src != NULL)
        grow(&o->items, &o->nitems, &o->capitems)->child = obj_copy(src);
}

void push_str(obj *o, const char *v)
{
    if (o != NULL)
        grow(&o->items, &o->nitems, &o->capitems)->str = copy_str(v ? v : "");
}

slot *item(const obj *o, int index)
{
    return o != NULL && index >= 0 && index < o->nitems ? &o->items[index] : NULL;
}

char *jstr_dup(JNIEnv *env, jstring s)
{
    if (s == NULL)
        return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    char *copy = copy_str(chars ? chars : "");
    if (chars != NULL)
        (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

/* ---- SWIG-style accessors ---- */

#define NEW(T) \
    UV(jlong, new_1##T##_1_1SWIG_10)(JNIEnv *env, jclass cls) { return H(obj_new(#T)); }
#define COPY(T) \
    UV(jlong, new_1##T##_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong p, jobject o) { return H(obj_copy(P(p))); }
#define DELETE(T) \
    UV(void, delete_1##T)(JNIEnv *env, jclass cls, jlong p) { obj_free(P(p)); }
#define INT_GET(T, method, key) \
    UV(jint, T##_1##method)(JNIEnv *env, jclass cls, jlong p, jobject o) { return (jint) num(P(p), key); }
#define INT_SET(T, method, key) \
    UV(void, T##_1##method)(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { set_num(P(p), key, v); }
#define BOOL_SET(T, method, key) \
    UV(void, T##_1##method)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean v) { set_num(P(p), key, v); }
#define FLOAT_MEMBER(T, m) \
    UV(jfloat, T##_1##m##_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) { return (jfloat) num(P(p), #m); } \
    UV(void, T##_1##m##_1set)(JNIEnv *env, jclass cls, jlong p, jobject o, jfloat v) { set_num(P(p), #m, v); }
/* A FacePoint member: the getter lends the record's own point, the setter copies into it. */
#define POINT_SET(T, m) \
    UV(void, T##_1##m##_1set)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong v, jobject vo) { set_child(P(p), #m, P(v)); }
#define POINT_MEMBER(T, m) POINT_SET(T, m) \
    UV(jlong, T##_1##m##_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) { return H(child(P(p), #m, "UIFacePoint")); }
/* A face part of UIFaceAlignmentData: the getter hands out a copy, the setter copies in. */
#define PART(Part, type) \
    UV(jlong, UIFaceAlignmentData_1get##Part)(JNIEnv *env, jclass cls, jlong p, jobject o) { return H(obj_copy(child(P(p), #Part, type))); } \
    UV(void, UIFaceAlignmentData_1set##Part)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong v, jobject vo) { set_child(P(p), #Part, P(v)); }
/* Vectors whose elements are copies of records. */
#define VECTOR_ADD(T) \
    UV(void, T##_1add)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong v, jobject vo) { push_copy(P(p), P(v)); }

NEW(UITransform) DELETE(UITransform)
UV(jlong, UITransform_1copy)(JNIEnv *env, jclass cls, jlong p, jobject o) { return H(obj_copy(P(p))); }

NEW(UIIrisRadius) COPY(UIIrisRadius) DELETE(UIIrisRadius) INT_GET(UIIrisRadius, getValue, "value")
NEW(UIWigLuminance) COPY(UIWigLuminance) DELETE(UIWigLuminance) INT_GET(UIWigLuminance, getValue, "value")

NEW(UIFaceRect) COPY(UIFaceRect) DELETE(UIFaceRect)
INT_GET(UIFaceRect, getTop, "top") INT_GET(UIFaceRect, getBottom, "bottom")
INT_GET(UIFaceRect, getLeft, "left") INT_GET(UIFaceRect, getRight, "right")
INT_SET(UIFaceRect, setTop, "top") INT_SET(UIFaceRect, setBottom, "bottom")
INT_SET(UIFaceRect, setLeft, "left") INT_SET(UIFaceRect, setRight, "right")

/* The element is lent: it belongs to the vector. */
NEW(UIFaceRectVector) DELETE(UIFaceRectVector)
UV(jlong, UIFaceRectVector_1get)(JNIEnv *env, jclass cls, jlong p, jobject o, jint i)
{
    slot *s = item(P(p), i);
    return s ? H(s->child) : 0;
}

NEW(UIFacePoint) COPY(UIFacePoint) DELETE(UIFacePoint)
FLOAT_MEMBER(UIFacePoint, x) FLOAT_MEMBER(UIFacePoint, y)

NEW(UIFaceAlignmentData) DELETE(UIFaceAlignmentData)
PART(LeftEye, "UIFaceEye") PART(RightEye, "UIFaceEye") PART(LeftBrow, "UIFaceBrow") PART(RightBrow, "UIFaceBrow")
PART(LeftEar, "UIFaceEar") PART(RightEar, "UIFaceEar") PART(LeftShape, "UIFaceShape") PART(RightShape, "UIFaceShape")
PART(Nose, "UIFaceNose") PART(Mouth, "UIFaceMouth") PART(Chin, "UIFaceChin") PART(Forehead, "UIFaceForehead")

NEW(UIFaceEar) DELETE(UIFaceEar) POINT_MEMBER(UIFaceEar, top) POINT_MEMBER(UIFaceEar, bottom)
NEW(UIFaceNose) DELETE(UIFaceNose)
POINT_MEMBER(UIFaceNose, top) POINT_MEMBER(UIFaceNose, left) POINT_MEMBER(UIFaceNose, right)
POINT_MEMBER(UIFaceNose, bottom) POINT_MEMBER(UIFaceNose, bridgeTop)
NEW(UIFaceEye) DELETE(UIFaceEye)
POINT_MEMBER(UIFaceEye, top) POINT_MEMBER(UIFaceEye, bottom) POINT_MEMBER(UIFaceEye, left)
POINT_MEMBER(UIFaceEye, right) POINT_MEMBER(UIFaceEye, center)
NEW(UIFaceForehead) DELETE(UIFaceForehead)
POINT_MEMBER(UIFaceForehead, left) POINT_MEMBER(UIFaceForehead, middle) POINT_MEMBER(UIFaceForehead, right)
NEW(UIFaceChin) DELETE(UIFaceChin) POINT_MEMBER(UIFaceChin, center)
NEW(UIFaceMouth) DELETE(UIFaceMouth)
POINT_MEMBER(UIFaceMouth, leftCorner) POINT_MEMBER(UIFaceMouth, rightCorner)
POINT_MEMBER(UIFaceMouth, topLip1) POINT_MEMBER(UIFaceMouth, bottomLip1)
POINT_MEMBER(UIFaceMouth, topLip2) POINT_MEMBER(UIFaceMouth, bottomLip2)
POINT_MEMBER(UIFaceMouth, interpUpperLeft) POINT_MEMBER(UIFaceMouth, interpUpperRight)
POINT_MEMBER(UIFaceMouth, interpLowerLeft) POINT_MEMBER(UIFaceMouth, interpLowerRight)
POINT_MEMBER(UIFaceMouth, interpTopLeft) POINT_MEMBER(UIFaceMouth, interpTopRight)
POINT_MEMBER(UIFaceMouth, interpBottomLeft) POINT_MEMBER(UIFaceMouth, interpBottomRight)
POINT_MEMBER(UIFaceMouth, interpInnerLeft) POINT_MEMBER(UIFaceMouth, interpInnerRight)
NEW(UIFaceBrow) DELETE(UIFaceBrow)
POINT_MEMBER(UIFaceBrow, left) POINT_MEMBER(UIFaceBrow, right) POINT_MEMBER(UIFaceBrow, top) POINT_MEMBER(UIFaceBrow, bottom)
NEW(UIFaceShape) DELETE(UIFaceShape) POINT_MEMBER(UIFaceShape, shape1) POINT_MEMBER(UIFaceShape, shape2)

NEW(UIIntVector) DELETE(UIIntVector)
UV(jlong, UIIntVector_1size)(JNIEnv *env, jclass cls, jlong p, jobject o) { return P(p) ? P(p)->nitems : 0; }
UV(void, UIIntVector_1add)(JNIEnv *env, jclass cls, jlong p, jobject o, jint v) { push_num(P(p), v); }
NEW(UIBoolVector) DELETE(UIBoolVector)
UV(void, UIBoolVector_1add)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean v) { push_num(P(p), v); }

NEW(UIColor) DELETE(UIColor)
UV(jlong, new_1UIColor_1_1SWIG_11)(JNIEnv *env, jclass cls, jint r, jint g, jint b)
{
    obj *c = obj_new("UIColor");
    set_num(c, "r", r);
    set_num(c, "g", g);
    set_num(c, "b", b);
    return H(c);
}
INT_SET(UIColor, setRLevel, "r") INT_SET(UIColor, setGLevel, "g") INT_SET(UIColor, setBLevel, "b")
NEW(UIColorVector) DELETE(UIColorVector) VECTOR_ADD(UIColorVector)

NEW(UIIntPointVector) DELETE(UIIntPointVector) VECTOR_ADD(UIIntPointVector)
NEW(UIIntPoint) DELETE(UIIntPoint) INT_SET(UIIntPoint, x_1set, "x") INT_SET(UIIntPoint, y_1set, "y")

NEW(UIModelEyeRect) DELETE(UIModelEyeRect)
POINT_SET(UIModelEyeRect, top) POINT_SET(UIModelEyeRect, left) POINT_SET(UIModelEyeRect, bottom) POINT_SET(UIModelEyeRect, right)
NEW(UIModelBrowEngineRect) DELETE(UIModelBrowEngineRect)
POINT_SET(UIModelBrowEngineRect, tail) POINT_SET(UIModelBrowEngineRect, top) POINT_SET(UIModelBrowEngineRect, head)

NEW(UIFaceModelCacheVector) DELETE(UIFaceModelCacheVector)
UV(void, UIFaceModelCacheVector_1add)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring v)
{
    char *s = jstr_dup(env, v);
    push_str(P(p), s);
    free(s);
}
UV(jboolean, UIFaceModelCacheVector_1isEmpty)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return P(p) == NULL || P(p)->nitems == 0;
}
/* An index out of range gives null. */
UV(jstring, UIFaceModelCacheVector_1get)(JNIEnv *env, jclass cls, jlong p, jobject o, jint i)
{
    slot *s = item(P(p), i);
    return s ? (*env)->NewStringUTF(env, s->str) : NULL;
}
UV(jlong, UIFaceModelCacheVector_1size)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return P(p) ? P(p)->nitems : 0;
}

NEW(UIFaceTattooColor) DELETE(UIFaceTattooColor)
INT_SET(UIFaceTattooColor, setGRatio, "gRatio") INT_SET(UIFaceTattooColor, setRRatio, "rRatio")
INT_SET(UIFaceTattooColor, setBRatio, "bRatio") INT_SET(UIFaceTattooColor, setBrightness, "brightness")
INT_SET(UIFaceTattooColor, setContrastFirstOldy, "contrastFirstOldy")
INT_SET(UIFaceTattooColor, setContrastFirstNewy, "contrastFirstNewy")
INT_SET(UIFaceTattooColor, setContrastSecondOldy, "contrastSecondOldy")
INT_SET(UIFaceTattooColor, setContrastSecondNewy, "contrastSecondNewy")
BOOL_SET(UIFaceTattooColor, setColorAdjustable, "colorAdjustable")
INT_SET(UIFaceTattooColor, setLuminanceParameter, "luminanceParameter")
NEW(UIFaceTattooColorVector) DELETE(UIFaceTattooColorVector) VECTOR_ADD(UIFaceTattooColorVector)

/* NativeColor: colour, intensity, density, granularity. */
UV(jlong, new_1UIShimmer_1_1SWIG_10)(JNIEnv *env, jclass cls, jint color, jint intensity, jint density,
        jint granularity)
{
    obj *s = obj_new("UIShimmer");
    set_num(s, "color", (double) (uint32_t) color);
    set_num(s, "intensity", intensity);
    set_num(s, "density", density);
    set_num(s, "granularity", granularity);
    return H(s);
}
DELETE(UIShimmer)
