/* Stand-in for the SDK's native engine library libperfect (not rebuilt): the image buffer of
 * CommonJNI (CImageBuffer). A buffer holds width x height pixels of 1 to 4 bytes; a 3- or 4-byte
 * pixel is R,G,B(,A) in memory for FORMAT_RGBA and B,G,R(,A) for FORMAT_BGRA. Attaching an
 * android.graphics.Bitmap reads its pixels (getPixels) in the bitmap's memory order R,G,B,A;
 * detaching writes them back (setPixels) when the bitmap is mutable. */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#include "perfect.h"

int image_width(const obj *img) { return (int) num(img, "width"); }
int image_height(const obj *img) { return (int) num(img, "height"); }
int image_bpp(const obj *img) { return (int) num(img, "bpp"); }

static size_t image_length(const obj *img)
{
    return (size_t) image_width(img) * image_height(img) * image_bpp(img);
}

int image_alloc(obj *img, int width, int height, int bpp)
{
    if (img == NULL || width <= 0 || height <= 0 || bpp <= 0 || bpp > 16)
        return 0;
    free(img->pixels);
    set_num(img, "width", width);
    set_num(img, "height", height);
    set_num(img, "bpp", bpp);
    img->pixels = calloc(image_length(img) + 1, 1);
    return 1;
}

/* Where red, green and blue sit in a pixel of this buffer. */
void image_rgb_index(const obj *img, int index[3])
{
    int bgr = (int) num(img, "format") == FORMAT_BGRA;
    index[0] = bgr ? 2 : 0;
    index[1] = 1;
    index[2] = bgr ? 0 : 2;
}

static void read_pixel(const obj *img, const unsigned char *p, int rgba[4])
{
    int bpp = image_bpp(img), index[3];
    if (bpp < 3) {
        rgba[0] = rgba[1] = rgba[2] = p[0];
        rgba[3] = bpp == 2 ? p[1] : 255;
        return;
    }
    image_rgb_index(img, index);
    for (int c = 0; c < 3; c++)
        rgba[c] = p[index[c]];
    rgba[3] = bpp >= 4 ? p[3] : 255;
}

static void write_pixel(const obj *img, unsigned char *p, const int rgba[4])
{
    int bpp = image_bpp(img), index[3];
    if (bpp < 3) {
        p[0] = (unsigned char) ((rgba[0] * 299 + rgba[1] * 587 + rgba[2] * 114) / 1000);
        if (bpp == 2)
            p[1] = (unsigned char) rgba[3];
        return;
    }
    image_rgb_index(img, index);
    for (int c = 0; c < 3; c++)
        p[index[c]] = (unsigned char) rgba[c];
    if (bpp >= 4)
        p[3] = (unsigned char) rgba[3];
}

/* Writes src's pixels into dst in dst's depth and channel order. A dst without pixels gets src's
 * size (and src's depth and format where it has none); a dst of another size is refused. */
int image_convert(const obj *src, obj *dst)
{
    if (src == NULL || dst == NULL || src->pixels == NULL)
        return 0;
    int w = image_width(src), h = image_height(src);
    if (dst->pixels == NULL) {
        if (num(dst, "format") == 0)
            set_num(dst, "format", num(src, "format"));
        image_alloc(dst, w, h, image_bpp(dst) > 0 ? image_bpp(dst) : image_bpp(src));
    }
    if (image_width(dst) != w || image_height(dst) != h)
        return 0;
    int sb = image_bpp(src), db = image_bpp(dst), rgba[4];
    for (long i = 0; i < (long) w * h; i++) {
        read_pixel(src, src->pixels + i * sb, rgba);
        write_pixel(dst, dst->pixels + i * db, rgba);
    }
    return 1;
}

/* Mean brightness (0..255) of the pixels inside the rectangle, clipped to the image. */
double image_luma(const obj *img, int left, int top, int right, int bottom)
{
    if (img == NULL || img->pixels == NULL)
        return 0;
    int w = image_width(img), h = image_height(img), bpp = image_bpp(img), rgba[4];
    left = left < 0 ? 0 : left;
    top = top < 0 ? 0 : top;
    right = right > w ? w : right;
    bottom = bottom > h ? h : bottom;
    double sum = 0;
    long count = 0;
    for (int y = top; y < bottom; y++)
        for (int x = left; x < right; x++, count++) {
            read_pixel(img, img->pixels + ((long) y * w + x) * bpp, rgba);
            sum += 0.299 * rgba[0] + 0.587 * rgba[1] + 0.114 * rgba[2];
        }
    return count ? sum / count : 0;
}

static int swapped_format(int format)
{
    return format == FORMAT_RGBA ? FORMAT_BGRA : format == FORMAT_BGRA ? FORMAT_RGBA : format;
}

static void release_bitmap(JNIEnv *env, obj *img)
{
    if (img->bitmap != NULL)
        (*env)->DeleteGlobalRef(env, img->bitmap);
    img->bitmap = NULL;
}

CJ(jlong, new_1CImageBuffer_1_1SWIG_10)(JNIEnv *env, jclass cls, jint format)
{
    obj *img = obj_new("CImageBuffer");
    set_num(img, "format", format);
    return H(img);
}

CJ(jlong, new_1CImageBuffer_1_1SWIG_11)(JNIEnv *env, jclass cls)
{
    return H(obj_new("CImageBuffer"));
}

CJ(void, delete_1CImageBuffer)(JNIEnv *env, jclass cls, jlong p)
{
    if (P(p) != NULL)
        release_bitmap(env, P(p));
    obj_free(P(p));
}

CJ(void, CImageBuffer_1SetAccessMode)(JNIEnv *env, jclass cls, jlong p, jobject o, jint mode)
{
    set_num(P(p), "accessMode", mode);
}
CJ(void, CImageBuffer_1SetPixelFormat)(JNIEnv *env, jclass cls, jlong p, jobject o, jint format)
{
    set_num(P(p), "format", format);
}
CJ(jint, CImageBuffer_1GetPixelFormat)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return (jint) num(P(p), "format");
}
CJ(jlong, CImageBuffer_1GetWidth)(JNIEnv *env, jclass cls, jlong p, jobject o) { return image_width(P(p)); }
CJ(jlong, CImageBuffer_1GetHeight)(JNIEnv *env, jclass cls, jlong p, jobject o) { return image_height(P(p)); }
CJ(jlong, CImageBuffer_1GetBytesPerPixel)(JNIEnv *env, jclass cls, jlong p, jobject o) { return image_bpp(P(p)); }
CJ(jlong, CImageBuffer_1GetLength)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    return (jlong) image_length(P(p));
}

CJ(jboolean, CImageBuffer_1CreateBuffer)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong width,
        jlong height, jlong bpp)
{
    return (jboolean) image_alloc(P(p), (int) width, (int) height, (int) bpp);
}

/* Frees the pixels and lets go of the bitmap; the buffer object itself stays. */
CJ(void, CImageBuffer_1Destroy)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    obj *img = P(p);
    if (img == NULL)
        return;
    release_bitmap(env, img);
    free(img->pixels);
    img->pixels = NULL;
}

CJ(jboolean, CImageBuffer_1AttachAndroidBitmap)(JNIEnv *env, jclass cls, jlong p, jobject o, jobject bitmap)
{
    obj *img = P(p);
    if (img == NULL || bitmap == NULL)
        return JNI_FALSE;
    jclass bc = (*env)->GetObjectClass(env, bitmap);
    jmethodID getWidth = (*env)->GetMethodID(env, bc, "getWidth", "()I");
    jmethodID getHeight = getWidth ? (*env)->GetMethodID(env, bc, "getHeight", "()I") : NULL;
    jmethodID getPixels = getHeight ? (*env)->GetMethodID(env, bc, "getPixels", "([IIIIIII)V") : NULL;
    if (getPixels == NULL)
        return JNI_FALSE;
    jint w = (*env)->CallIntMethod(env, bitmap, getWidth);
    if ((*env)->ExceptionCheck(env))
        return JNI_FALSE;
    jint h = (*env)->CallIntMethod(env, bitmap, getHeight);
    if ((*env)->ExceptionCheck(env) || !image_alloc(img, w, h, 4))
        return JNI_FALSE;
    jintArray argb = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bitmap, getPixels, argb, 0, w, 0, 0, w, h);
    if ((*env)->ExceptionCheck(env))
        return JNI_FALSE;
    jint *px = (*env)->GetIntArrayElements(env, argb, NULL);
    for (long i = 0; i < (long) w * h; i++) {
        uint32_t c = (uint32_t) px[i];
        unsigned char *q = img->pixels + i * 4;
        q[0] = (unsigned char) (c >> 16);
        q[1] = (unsigned char) (c >> 8);
        q[2] = (unsigned char) c;
        q[3] = (unsigned char) (c >> 24);
    }
    (*env)->ReleaseIntArrayElements(env, argb, px, JNI_ABORT);
    (*env)->DeleteLocalRef(env, argb);
    if (num(img, "format") == 0)
        set_num(img, "format", FORMAT_RGBA);
    release_bitmap(env, img);
    img->bitmap = (*env)->NewGlobalRef(env, bitmap);
    return JNI_TRUE;
}

CJ(jboolean, CImageBuffer_1DetachAndroidBitmap)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    obj *img = P(p);
    if (img == NULL || img->bitmap == NULL)
        return JNI_FALSE;
    jclass bc = (*env)->GetObjectClass(env, img->bitmap);
    jmethodID setPixels = (*env)->GetMethodID(env, bc, "setPixels", "([IIIIIII)V");
    jmethodID isMutable = setPixels ? (*env)->GetMethodID(env, bc, "isMutable", "()Z") : NULL;
    jboolean writable = isMutable && (*env)->CallBooleanMethod(env, img->bitmap, isMutable);
    int w = image_width(img), h = image_height(img);
    if (img->pixels != NULL && image_bpp(img) == 4 && writable && !(*env)->ExceptionCheck(env)) {
        jintArray argb = (*env)->NewIntArray(env, w * h);
        jint *px = (*env)->GetIntArrayElements(env, argb, NULL);
        for (long i = 0; i < (long) w * h; i++) {
            const unsigned char *q = img->pixels + i * 4;
            px[i] = (jint) ((uint32_t) q[3] << 24 | (uint32_t) q[0] << 16 | (uint32_t) q[1] << 8 | q[2]);
        }
        (*env)->ReleaseIntArrayElements(env, argb, px, 0);
        (*env)->CallVoidMethod(env, img->bitmap, setPixels, argb, 0, w, 0, 0, w, h);
        (*env)->DeleteLocalRef(env, argb);
    }
    release_bitmap(env, img);
    free(img->pixels);
    img->pixels = NULL;
    return !(*env)->ExceptionCheck(env);
}

/* Swaps red and blue in place; RGBA becomes BGRA and back. */
CJ(jboolean, CImageBuffer_1SwapColorChannel_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    obj *img = P(p);
    if (img == NULL || img->pixels == NULL || image_bpp(img) < 3)
        return JNI_FALSE;
    int bpp = image_bpp(img);
    for (size_t i = 0; i < image_length(img); i += bpp) {
        unsigned char t = img->pixels[i];
        img->pixels[i] = img->pixels[i + 2];
        img->pixels[i + 2] = t;
    }
    set_num(img, "format", swapped_format((int) num(img, "format")));
    return JNI_TRUE;
}

/* Writes src into dst with red and blue swapped; dst takes src's swapped format. */
CJ(jboolean, CImageBuffer_1SwapColorChannel_1_1SWIG_11)(JNIEnv *env, jclass cls, jlong sp, jobject so,
        jlong dp, jobject dobj)
{
    obj *src = P(sp), *dst = P(dp);
    if (src == NULL || dst == NULL || src->pixels == NULL || image_bpp(src) < 3)
        return JNI_FALSE;
    if (dst->pixels == NULL)
        image_alloc(dst, image_width(src), image_height(src), image_bpp(src));
    if (image_length(dst) != image_length(src) || image_bpp(dst) != image_bpp(src))
        return JNI_FALSE;
    int bpp = image_bpp(src);
    memcpy(dst->pixels, src->pixels, image_length(src));
    for (size_t i = 0; i < image_length(dst); i += bpp) {
        dst->pixels[i] = src->pixels[i + 2];
        dst->pixels[i + 2] = src->pixels[i];
    }
    set_num(dst, "format", swapped_format((int) num(src, "format")));
    return JNI_TRUE;
}

/* The options (ImageCopyOptions) are accepted and not used. */
CJ(jboolean, CImageBuffer_1CopyImageBufferToImageBuffer_1_1SWIG_10)(JNIEnv *env, jclass cls, jlong sp,
        jobject so, jlong dp, jobject dobj, jlong options, jobject oo)
{
    return (jboolean) image_convert(P(sp), P(dp));
}

CJ(jboolean, CImageBuffer_1ConvertColorDepth)(JNIEnv *env, jclass cls, jlong sp, jobject so, jlong dp,
        jobject dobj)
{
    return (jboolean) image_convert(P(sp), P(dp));
}

/* "Clearing" the alpha channel makes every pixel opaque. */
CJ(jboolean, CImageBuffer_1ClearAlphaChannel)(JNIEnv *env, jclass cls, jlong p, jobject o)
{
    obj *img = P(p);
    if (img == NULL || img->pixels == NULL)
        return JNI_FALSE;
    if (image_bpp(img) == 4)
        for (size_t i = 3; i < image_length(img); i += 4)
            img->pixels[i] = 255;
    return JNI_TRUE;
}

/* Writes the pixels as they are held, in a PAM file (netpbm P7). */
CJ(jboolean, CImageBuffer_1DumpToFile)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring path)
{
    obj *img = P(p);
    char *name = jstr_dup(env, path);
    FILE *f = img && img->pixels && name ? fopen(name, "wb") : NULL;
    free(name);
    if (f == NULL)
        return JNI_FALSE;
    fprintf(f, "P7\nWIDTH %d\nHEIGHT %d\nDEPTH %d\nMAXVAL 255\nENDHDR\n", image_width(img), image_height(img), image_bpp(img));
    int ok = fwrite(img->pixels, 1, image_length(img), f) == image_length(img);
    return (jboolean) (fclose(f) == 0 && ok);
}

/* Blends rgb over the pixel at (x, y) with weight alpha (0..1); outside the image nothing happens. */
void image_tint(obj *img, int x, int y, const int rgb[3], double alpha)
{
    int w = image_width(img), h = image_height(img), bpp = image_bpp(img), rgba[4];
    if (img == NULL || img->pixels == NULL || x < 0 || y < 0 || x >= w || y >= h)
        return;
    unsigned char *p = img->pixels + ((long) y * w + x) * bpp;
    read_pixel(img, p, rgba);
    for (int c = 0; c < 3; c++) {
        int target = rgb[c] < 0 ? 0 : rgb[c] > 255 ? 255 : rgb[c];
        rgba[c] = (int) (rgba[c] + (target - rgba[c]) * alpha + 0.5);
    }
    write_pixel(img, p, rgba);
}
