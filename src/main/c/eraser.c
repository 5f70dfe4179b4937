#include <jni.h>
#include <stdlib.h>

#define A(c) ((unsigned)(c) >> 24)

/* Colour distance: max absolute difference over the R, G, B channels (0..255). */
static int dist(int a, int b)
{
    int m = 0, s, d;
    for (s = 0; s < 24; s += 8) {
        d = ((a >> s) & 255) - ((b >> s) & 255);
        if (d < 0) d = -d;
        if (d > m) m = d;
    }
    return m;
}

/* k-th 4-neighbour index of p (left, right, up, down); <0 or >= w*h when outside. */
#define NB4(p, k) ((k) == 0 ? ((p) % w ? (p) - 1 : -1) : (k) == 1 ? (((p) + 1) % w ? (p) + 1 : -1) \
    : (k) == 2 ? (p) - w : (p) + w)

/* Flood fill: from (sx,sy), every 4-connected non-transparent pixel with
 * dist(pixel, start colour) <= t becomes 0. A start pixel that is outside
 * or transparent changes nothing. Explicit stack; a pixel is cleared when pushed. */
static void flood_fill(int *c, int w, int h, int sx, int sy, double t)
{
    int *st, n = 0, p, k, q, s;
    if (sx < 0 || sy < 0 || sx >= w || sy >= h || !A(c[sy * w + sx])) return;
    if (!(st = malloc(sizeof(int) * (size_t)w * h))) return;
    s = c[sy * w + sx];
    c[st[n++] = sy * w + sx] = 0;
    while (n)
        for (p = st[--n], k = 0; k < 4; k++)
            if ((q = NB4(p, k)) >= 0 && q < w * h && A(c[q]) && dist(c[q], s) <= t)
                c[st[n++] = q] = 0;
    free(st);
}

/* Marker watershed. Seeds: non-transparent image pixels whose mark is exactly
 * 0xFF0000FF (blue, keep) or 0xFFFF0000 (red, remove); marks on transparent
 * pixels are ignored. Without both seed kinds: nothing changes, returns 0.
 * Else labels grow over non-transparent pixels (4-connectivity) by priority
 * flood: an unlabelled neighbour is queued once, keyed on its distance to the
 * labelled pixel that queued it (256 FIFO buckets, lowest key first); when
 * popped it takes the label of its closest-coloured labelled 4-neighbour.
 * All red-labelled pixels then become 0 (pixels reached by no seed are
 * left as they are); returns 1. */
static int water_shed(int *c, const int *m, int w, int h)
{
    int n = w * h, hd[256], tl[256], lo = 256, s = 0, p, q, k, b, nb = 0, nr = 0;
    unsigned char *L = calloc(n, 1); /* 0 free, 1 keep, 2 remove, 3 queued, 4 transparent */
    int *nx = malloc(sizeof(int) * (size_t)n);
    if (!L || !nx) { free(L); free(nx); return 0; }
    for (p = 0; p < n; p++) {
        if (!A(c[p])) L[p] = 4;
        else if ((unsigned)m[p] == 0xFF0000FFu) L[p] = 1, nb++;
        else if ((unsigned)m[p] == 0xFFFF0000u) L[p] = 2, nr++;
    }
    if (!nb || !nr) { free(L); free(nx); return 0; }
    for (k = 0; k < 256; k++) hd[k] = -1;
    for (;;) {
        if (s < n) { /* first every seed, */
            if ((p = s++), L[p] != 1 && L[p] != 2) continue;
        } else { /* then pop the lowest key and label it */
            while (lo < 256 && hd[lo] < 0) lo++;
            if (lo == 256) break;
            p = hd[lo]; hd[lo] = nx[p];
            for (b = 256, k = 0; k < 4; k++)
                if ((q = NB4(p, k)) >= 0 && q < n && (L[q] == 1 || L[q] == 2)
                    && dist(c[p], c[q]) < b) b = dist(c[p], c[q]), L[p] = L[q];
        }
        for (k = 0; k < 4; k++) /* and queue its free neighbours */
            if ((q = NB4(p, k)) >= 0 && q < n && !L[q]) {
                b = dist(c[p], c[q]); L[q] = 3; nx[q] = -1;
                if (hd[b] < 0) hd[b] = q; else nx[tl[b]] = q;
                tl[b] = q;
                if (b < lo) lo = b;
            }
    }
    for (p = 0; p < n; p++) if (L[p] == 2) c[p] = 0;
    free(L); free(nx);
    return 1;
}

/* Count of non-transparent 8-neighbours of (x,y); out of image counts as transparent. */
static int nb8(const int *s, int w, int h, int x, int y)
{
    int dx, dy, k = 0;
    for (dy = -1; dy <= 1; dy++) for (dx = -1; dx <= 1; dx++)
        if ((dx || dy) && x + dx >= 0 && x + dx < w && y + dy >= 0 && y + dy < h)
            k += A(s[(y + dy) * w + x + dx]) != 0;
    return k;
}

/* Remove spike: a non-transparent pixel with fewer than 3 non-transparent
 * 8-neighbours becomes 0 in d; otherwise d = s. */
static void remove_spike(const int *s, int *d, int w, int h)
{
    int x, y, p;
    for (y = 0; y < h; y++) for (x = 0; x < w; x++)
        p = y * w + x, d[p] = A(s[p]) && nb8(s, w, h, x, y) < 3 ? 0 : s[p];
}

/* Clip 1px: a non-transparent pixel with a transparent 4-neighbour (out of
 * image counts as transparent) becomes 0 in d; otherwise d = s. */
static void clip_1px(const int *s, int *d, int w, int h)
{
    int x, y, p;
    for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
        p = y * w + x;
        d[p] = A(s[p]) && (!x || !y || x == w - 1 || y == h - 1 || !A(s[p - 1])
               || !A(s[p + 1]) || !A(s[p - w]) || !A(s[p + w])) ? 0 : s[p];
    }
}

/* Smooth: d alpha = (sum of the 3x3 alphas, out of image = 0) / 9 (integer).
 * Mean 0 gives d = 0. RGB comes from the pixel itself if non-transparent,
 * else from its 3x3 neighbour with the highest alpha (first in row order). */
static void smooth(const int *s, int *d, int w, int h)
{
    int x, y, dx, dy, p, q, sum, best;
    for (y = 0; y < h; y++) for (x = 0; x < w; x++) {
        p = y * w + x; sum = 0; best = p;
        for (dy = -1; dy <= 1; dy++) for (dx = -1; dx <= 1; dx++)
            if (x + dx >= 0 && x + dx < w && y + dy >= 0 && y + dy < h) {
                q = (y + dy) * w + x + dx; sum += A(s[q]);
                if (!A(s[p]) && A(s[q]) > A(s[best])) best = q;
            }
        d[p] = sum / 9 ? (int)((unsigned)(sum / 9) << 24 | (s[best] & 0xFFFFFF)) : 0;
    }
}

#define FN(c, n) JNICALL Java_com_ixdator_android_eraser_##c##_##n

JNIEXPORT void FN(EraserActivity, nativeFloodFill)(JNIEnv *e, jobject o, jintArray a,
    jint w, jint h, jint x, jint y)
{
    jfieldID f = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "autoThreshold", "D");
    double t = f ? (*e)->GetDoubleField(e, o, f) : 0;
    jint *c;
    if (!f || (*e)->GetArrayLength(e, a) < (jlong)w * h) return;
    if (!(c = (*e)->GetIntArrayElements(e, a, NULL))) return;
    flood_fill(c, w, h, x, y, t);
    (*e)->ReleaseIntArrayElements(e, a, c, 0);
}

JNIEXPORT jboolean FN(EraserActivity, nativeWaterShed)(JNIEnv *e, jobject o, jintArray a,
    jintArray b, jint w, jint h)
{
    jint *c, *m;
    int r = 0;
    if (w <= 0 || h <= 0 || (*e)->GetArrayLength(e, a) < (jlong)w * h
        || (*e)->GetArrayLength(e, b) < (jlong)w * h) return JNI_FALSE;
    if (!(c = (*e)->GetIntArrayElements(e, a, NULL))) return JNI_FALSE;
    if ((m = (*e)->GetIntArrayElements(e, b, NULL))) {
        r = water_shed(c, m, w, h);
        (*e)->ReleaseIntArrayElements(e, b, m, JNI_ABORT);
    }
    (*e)->ReleaseIntArrayElements(e, a, c, 0);
    return r ? JNI_TRUE : JNI_FALSE;
}

/* Shared wrapper for the three feather passes: read s, write d. */
static void pass(JNIEnv *e, jintArray a, jintArray b, jint w, jint h,
    void (*fn)(const int *, int *, int, int))
{
    jint *s, *d;
    if (w <= 0 || h <= 0 || (*e)->GetArrayLength(e, a) < (jlong)w * h
        || (*e)->GetArrayLength(e, b) < (jlong)w * h) return;
    if (!(s = (*e)->GetIntArrayElements(e, a, NULL))) return;
    if ((d = (*e)->GetIntArrayElements(e, b, NULL))) {
        fn(s, d, w, h);
        (*e)->ReleaseIntArrayElements(e, b, d, 0);
    }
    (*e)->ReleaseIntArrayElements(e, a, s, JNI_ABORT);
}

#define FEATHER(n, fn) JNIEXPORT void FN(FeatherActivity, n)(JNIEnv *e, jobject o, \
    jintArray a, jintArray b, jint w, jint h) { (void)o; pass(e, a, b, w, h, fn); }
FEATHER(nativeRemoveSpike, remove_spike)
FEATHER(nativeClip1Px, clip_1px)
FEATHER(nativeSmooth, smooth)
