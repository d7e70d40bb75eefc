/* Pixel work of the photofilters replacement (see Filter.java), built into
 * libNativeImageProcessor.so. Pixels are ARGB ints; alpha is kept, channels stay in 0..255. */
#include <jni.h>

enum { BRIGHTNESS, CONTRAST, SATURATION, OVERLAY, VIGNETTE };

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + .5f);
}

JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_Filter_apply(JNIEnv *env,
        jclass cls, jintArray pixels, jint width, jint height, jint kind, jfloat amount,
        jfloat red, jfloat green, jfloat blue) {
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    float cx = width / 2.0f, cy = height / 2.0f, corner = cx * cx + cy * cy;
    float colour[3] = {red, green, blue};
    for (int i = 0; i < width * height; i++) {
        float c[3] = {(p[i] >> 16) & 255, (p[i] >> 8) & 255, p[i] & 255};
        float grey = .299f * c[0] + .587f * c[1] + .114f * c[2];
        float dx = i % width + .5f - cx, dy = i / width + .5f - cy;
        /* vignette: 1 at the centre, falling to 1 - amount / 255 at the corners */
        float light = 1 - amount / 255 * (dx * dx + dy * dy) / corner;
        for (int k = 0; k < 3; k++) {
            switch (kind) {
                case BRIGHTNESS: c[k] += amount; break;
                case CONTRAST: c[k] = (c[k] - 128) * amount + 128; break;
                case SATURATION: c[k] = grey + (c[k] - grey) * amount; break;
                case OVERLAY: c[k] += amount * colour[k]; break;
                case VIGNETTE: c[k] *= light; break;
            }
        }
        p[i] = (p[i] & 0xff000000) | clamp(c[0]) << 16 | clamp(c[1]) << 8 | clamp(c[2]);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
