/* Stand-in for the SDK's native engine library libperfect (not rebuilt): the declarations shared by
 * objects.c (the SWIG-style records and vectors), engine.c (CUIVenus and the pipeline settings) and
 * image.c (CImageBuffer). */
#ifndef PERFECT_H
#define PERFECT_H

#include <jni.h>
#include <stddef.h>
#include <stdint.h>

/* JNI short names: '_' in a Java method name is written "_1". */
#define UV(type, name) JNIEXPORT type JNICALL Java_com_renvivel_perfectlib_jniproxy_UIVenusJNI_##name
#define CJ(type, name) JNIEXPORT type JNICALL Java_com_renvivel_perfectlib_jniproxy_CommonJNI_##name

/* Every native object is one of these: named values (numbers, strings, owned child objects), a
 * list of elements for vectors, and for image buffers the pixels and the attached Bitmap. */
typedef struct obj obj;
typedef struct slot {
    char *name;
    double num;
    char *str;
    obj *child;
} slot;
struct obj {
    const char *type;
    int nslots, capslots;
    slot *slots;
    int nitems, capitems;
    slot *items;
    unsigned char *pixels;
    jobject bitmap;
};

static inline obj *P(jlong handle) { return (obj *) (intptr_t) handle; }
static inline jlong H(const obj *o) { return (jlong) (intptr_t) o; }

obj *obj_new(const char *type);
obj *obj_copy(const obj *src);
void obj_assign(obj *dst, const obj *src);
void obj_clear(obj *o);
void obj_free(obj *o);

/* Named values; a value never set reads as 0, "" or no child. Each accepts a null object. */
double num(const obj *o, const char *name);
void set_num(obj *o, const char *name, double v);
const char *str(const obj *o, const char *name);
void set_str(obj *o, const char *name, const char *v);
obj *find_child(const obj *o, const char *name);
obj *child(obj *o, const char *name, const char *type);
void set_child(obj *o, const char *name, const obj *src);
void drop_child(obj *o, const char *name);

/* Vector elements. */
void push_num(obj *o, double v);
void push_copy(obj *o, const obj *src);
void push_str(obj *o, const char *v);
slot *item(const obj *o, int index);

/* Strings from Java; the result is malloc'd (NULL for a null string). */
char *jstr_dup(JNIEnv *env, jstring s);

/* Image buffers (image.c). Formats: the values that PixelFormat.getValue() gives. */
#define FORMAT_RGBA 1
#define FORMAT_BGRA 2
int image_width(const obj *img);
int image_height(const obj *img);
int image_bpp(const obj *img);
int image_alloc(obj *img, int width, int height, int bpp);
int image_convert(const obj *src, obj *dst);
void image_rgb_index(const obj *img, int index[3]);
double image_luma(const obj *img, int left, int top, int right, int bottom);
void image_tint(obj *img, int x, int y, const int rgb[3], double alpha);

#endif
