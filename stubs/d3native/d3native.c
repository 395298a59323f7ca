/*
 * Stand-in for the native library "d3native" (libd3native.so) behind com.belmeza.vxn.WVxLibrary,
 * which no registry serves. It holds only the JNI functions the vxn classes call; handles are
 * the objects' addresses as jlong, 0 meaning none.
 *
 * Real work where the Java callers compute with the answers: point lists and profile lists keep
 * their points, lines and arcs; the concave splitter cuts a simple polygon (either winding) into
 * triangles by ear clipping, counter-clockwise, covering it exactly; reference systems keep their
 * 16 floats; primitives, the triangle shaper and tools keep what they are given.
 *
 * The voxel machining engine is not rebuilt: pieces, tools and workspaces keep their flags,
 * colours and membership, performWork removes nothing and answers false, render draws nothing,
 * picks and splits answer false, triangle counts and memory use answer 0.
 *
 * Built by the pom (gcc -shared -fPIC against the JDK's jni.h) into target/native and the
 * cluster's bin folders.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FN(type, name) JNIEXPORT type JNICALL Java_com_belmeza_vxn_WVxLibrary_##name
#define H(p) ((jlong) (intptr_t) (p))
#define P(type, h) ((type *) (intptr_t) (h))

typedef struct { int count, cap; float *xy; } PointList;
typedef struct { int arc, clockwise; float sx, sy, ex, ey, radius; } Segment;
typedef struct { int count, cap; Segment *s; } ProfileList;
typedef struct { int type; float a, b, c; ProfileList profiles; } Parametric;
typedef struct { float bounds[6]; int count, cap; float *v; } TriangleShaper;
typedef struct { PointList *input; int count; float *tri; } ConcaveSplitter;
typedef struct { float transform[16]; } RS;
typedef struct WorkSpace WorkSpace;
typedef struct { RS rs; WorkSpace *ws; jboolean active, toolColors; int skip; float scale, color[3]; } Piece;
typedef struct { RS rs; WorkSpace *ws; jboolean active; float gap, color[3]; } Tool;
typedef struct { void *object; char *name; } Member;
struct WorkSpace { float gridStep; int pieceCount, pieceCap, toolCount, toolCap; Member *pieces, *tools; };

static void *grow(void *a, int *cap, int need, size_t size)
{
    if (need <= *cap) return a;
    *cap = need * 2;
    return realloc(a, *cap * size);
}

static void pointAdd(PointList *l, float x, float y)
{
    l->xy = grow(l->xy, &l->cap, (l->count + 1) * 2, sizeof(float));
    l->xy[2 * l->count] = x;
    l->xy[2 * l->count + 1] = y;
    l->count++;
}

static void rsInit(RS *rs)
{
    memset(rs->transform, 0, sizeof rs->transform);
    rs->transform[0] = rs->transform[5] = rs->transform[10] = rs->transform[15] = 1;
}

static jlong newParametric(int type, float a, float b, float c, ProfileList *profiles)
{
    Parametric *p = calloc(1, sizeof(Parametric));
    p->type = type;
    p->a = a;
    p->b = b;
    p->c = c;
    if (profiles && profiles->count) {
        p->profiles.s = malloc(profiles->count * sizeof(Segment));
        memcpy(p->profiles.s, profiles->s, profiles->count * sizeof(Segment));
        p->profiles.count = p->profiles.cap = profiles->count;
    }
    return H(p);
}

static char *copyName(JNIEnv *env, jstring name)
{
    const char *s = (*env)->GetStringUTFChars(env, name, NULL);
    char *copy = strdup(s);
    (*env)->ReleaseStringUTFChars(env, name, s);
    return copy;
}

static Member *memberAdd(Member *list, int *count, int *cap, void *object, char *name)
{
    list = grow(list, cap, *count + 1, sizeof(Member));
    list[*count].object = object;
    list[(*count)++].name = name;
    return list;
}

static int memberRemove(Member *list, int *count, void *object)
{
    for (int i = 0; i < *count; i++) {
        if (list[i].object == object) {
            free(list[i].name);
            list[i] = list[--(*count)];
            return 1;
        }
    }
    return 0;
}

/* ---- library ---- */

FN(void, init)(JNIEnv *env, jclass c, jboolean debug) {}

/* ---- primitives and the triangle shaper ---- */

FN(jlong, newBox)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) { return newParametric(0, x, y, z, NULL); }
FN(jlong, newRhombus)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) { return newParametric(1, x, y, z, NULL); }
FN(jlong, newCone)(JNIEnv *env, jclass c, jfloat r, jfloat h) { return newParametric(2, r, h, 0, NULL); }
FN(jlong, newCylinder)(JNIEnv *env, jclass c, jfloat r, jfloat h) { return newParametric(3, r, h, 0, NULL); }
FN(jlong, newSphere)(JNIEnv *env, jclass c, jfloat r) { return newParametric(4, r, 0, 0, NULL); }
FN(jlong, newExtrusion)(JNIEnv *env, jclass c, jlong list, jfloat h) { return newParametric(5, h, 0, 0, P(ProfileList, list)); }
FN(jlong, newRevolution)(JNIEnv *env, jclass c, jlong list) { return newParametric(6, 0, 0, 0, P(ProfileList, list)); }

FN(void, disposeParametric)(JNIEnv *env, jclass c, jlong h)
{
    Parametric *p = P(Parametric, h);
    if (p) free(p->profiles.s);
    free(p);
}

FN(jlong, newTriangleShaper)(JNIEnv *env, jclass c) { return H(calloc(1, sizeof(TriangleShaper))); }

FN(void, TriangleShaper_1setBounds)(JNIEnv *env, jclass c, jlong h, jfloat a, jfloat b, jfloat d, jfloat e, jfloat f, jfloat g)
{
    float *bounds = P(TriangleShaper, h)->bounds;
    bounds[0] = a; bounds[1] = b; bounds[2] = d; bounds[3] = e; bounds[4] = f; bounds[5] = g;
}

FN(void, TriangleShaper_1sort)(JNIEnv *env, jclass c, jlong h) {}

FN(void, TriangleShaper_1addFace)(JNIEnv *env, jclass c, jlong h, jfloat ax, jfloat ay, jfloat az,
        jfloat bx, jfloat by, jfloat bz, jfloat cx, jfloat cy, jfloat cz)
{
    TriangleShaper *t = P(TriangleShaper, h);
    float face[9] = {ax, ay, az, bx, by, bz, cx, cy, cz};
    t->v = grow(t->v, &t->cap, (t->count + 1) * 9, sizeof(float));
    memcpy(t->v + 9 * t->count++, face, sizeof face);
}

FN(void, disposeTriangleShaper)(JNIEnv *env, jclass c, jlong h)
{
    TriangleShaper *t = P(TriangleShaper, h);
    if (t) free(t->v);
    free(t);
}

/* ---- point lists and profile lists ---- */

FN(jlong, newPointList)(JNIEnv *env, jclass c) { return H(calloc(1, sizeof(PointList))); }

FN(void, PointList_1add)(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y) { pointAdd(P(PointList, h), x, y); }

FN(jint, PointList_1getPointCount)(JNIEnv *env, jclass c, jlong h) { return P(PointList, h)->count; }

FN(jobject, PointList_1getPoint)(JNIEnv *env, jclass c, jlong h, jint i)
{
    PointList *l = P(PointList, h);
    jclass point = (*env)->FindClass(env, "com/belmeza/geometry/parametric/utils/W2DPoint");
    jmethodID init = (*env)->GetMethodID(env, point, "<init>", "(DD)V");
    return (*env)->NewObject(env, point, init, (jdouble) l->xy[2 * i], (jdouble) l->xy[2 * i + 1]);
}

FN(void, disposePointList)(JNIEnv *env, jclass c, jlong h)
{
    PointList *l = P(PointList, h);
    if (l) free(l->xy);
    free(l);
}

FN(jlong, newProfileList)(JNIEnv *env, jclass c) { return H(calloc(1, sizeof(ProfileList))); }

static void profileAdd(ProfileList *l, Segment s)
{
    l->s = grow(l->s, &l->cap, l->count + 1, sizeof(Segment));
    l->s[l->count++] = s;
}

FN(void, ProfileList_1addLine)(JNIEnv *env, jclass c, jlong h, jfloat sx, jfloat sy, jfloat ex, jfloat ey)
{
    Segment s = {0, 0, sx, sy, ex, ey, 0};
    profileAdd(P(ProfileList, h), s);
}

FN(void, ProfileList_1addArc)(JNIEnv *env, jclass c, jlong h, jfloat sx, jfloat sy, jfloat ex, jfloat ey,
        jfloat radius, jboolean clockwise)
{
    Segment s = {1, clockwise, sx, sy, ex, ey, radius};
    profileAdd(P(ProfileList, h), s);
}

FN(void, disposeProfileList)(JNIEnv *env, jclass c, jlong h)
{
    ProfileList *l = P(ProfileList, h);
    if (l) free(l->s);
    free(l);
}

/* ---- concave splitter: ear clipping ---- */

static double cross(const float *xy, int a, int b, int c)
{
    double ux = (double) xy[2 * b] - xy[2 * a], uy = (double) xy[2 * b + 1] - xy[2 * a + 1];
    double vx = (double) xy[2 * c] - xy[2 * a], vy = (double) xy[2 * c + 1] - xy[2 * a + 1];
    return ux * vy - uy * vx;
}

static int samePoint(const float *xy, int a, int b)
{
    return xy[2 * a] == xy[2 * b] && xy[2 * a + 1] == xy[2 * b + 1];
}

/* Whether another remaining vertex lies inside or on the counter-clockwise triangle a, b, c. */
static int blocked(const float *xy, const int *idx, int m, int a, int b, int c)
{
    for (int k = 0; k < m; k++) {
        int p = idx[k];
        if (samePoint(xy, p, a) || samePoint(xy, p, b) || samePoint(xy, p, c)) continue;
        if (cross(xy, a, b, p) >= 0 && cross(xy, b, c, p) >= 0 && cross(xy, c, a, p) >= 0) return 1;
    }
    return 0;
}

static void emit(ConcaveSplitter *s, const float *xy, int a, int b, int c)
{
    int v[3] = {a, b, c};
    for (int i = 0; i < 3; i++) {
        s->tri[6 * s->count + 2 * i] = xy[2 * v[i]];
        s->tri[6 * s->count + 2 * i + 1] = xy[2 * v[i] + 1];
    }
    s->count++;
}

static void deconcavize(ConcaveSplitter *s)
{
    const float *xy = s->input->xy;
    int n = s->input->count, m = n;
    free(s->tri);
    s->tri = NULL;
    s->count = 0;
    if (n < 3) return;
    double area = 0;
    for (int i = 0; i < n; i++) area += cross(xy, 0, i, (i + 1) % n);
    int *idx = malloc(n * sizeof(int));
    for (int i = 0; i < n; i++) idx[i] = area < 0 ? n - 1 - i : i; /* walk counter-clockwise */
    s->tri = malloc(n * 6 * sizeof(float));
    while (m > 3) {
        int cut = -1;
        for (int i = 0; i < m && cut < 0; i++) {
            int a = idx[(i + m - 1) % m], b = idx[i], c = idx[(i + 1) % m];
            if (cross(xy, a, b, c) > 0 && !blocked(xy, idx, m, a, b, c)) {
                emit(s, xy, a, b, c);
                cut = i;
            }
        }
        if (cut < 0) {
            /* no ear left: only collinear or repeated vertices remain to drop */
            double least = -1;
            for (int i = 0; i < m; i++) {
                double d = cross(xy, idx[(i + m - 1) % m], idx[i], idx[(i + 1) % m]);
                if (d < 0) d = -d;
                if (least < 0 || d < least) { least = d; cut = i; }
            }
        }
        memmove(idx + cut, idx + cut + 1, (m - cut - 1) * sizeof(int));
        m--;
    }
    if (cross(xy, idx[0], idx[1], idx[2]) > 0) emit(s, xy, idx[0], idx[1], idx[2]);
    free(idx);
}

FN(jlong, newConcaveSplitter)(JNIEnv *env, jclass c, jlong points)
{
    ConcaveSplitter *s = calloc(1, sizeof(ConcaveSplitter));
    s->input = P(PointList, points);
    return H(s);
}

FN(void, ConcaveSplitter_1deconcavize)(JNIEnv *env, jclass c, jlong h, jboolean verbose) { deconcavize(P(ConcaveSplitter, h)); }

FN(jint, ConcaveSplitter_1size)(JNIEnv *env, jclass c, jlong h) { return P(ConcaveSplitter, h)->count; }

/* A new point list the caller disposes. */
FN(jlong, ConcaveSplitter_1getPointList)(JNIEnv *env, jclass c, jlong h, jint i)
{
    ConcaveSplitter *s = P(ConcaveSplitter, h);
    if (i < 0 || i >= s->count) return 0;
    PointList *l = calloc(1, sizeof(PointList));
    for (int k = 0; k < 3; k++) pointAdd(l, s->tri[6 * i + 2 * k], s->tri[6 * i + 2 * k + 1]);
    return H(l);
}

FN(void, disposeConcaveSplitter)(JNIEnv *env, jclass c, jlong h)
{
    ConcaveSplitter *s = P(ConcaveSplitter, h);
    if (s) free(s->tri);
    free(s);
}

/* ---- reference systems: pieces and tools ---- */

FN(void, RS_1setTransform)(JNIEnv *env, jclass c, jlong h, jfloatArray value)
{
    (*env)->GetFloatArrayRegion(env, value, 0, 16, P(RS, h)->transform);
}

FN(void, RS_1getTransform)(JNIEnv *env, jclass c, jlong h, jfloatArray array)
{
    (*env)->SetFloatArrayRegion(env, array, 0, 16, P(RS, h)->transform);
}

static jlong newPiece(float scale)
{
    Piece *p = calloc(1, sizeof(Piece));
    rsInit(&p->rs);
    p->active = JNI_TRUE;
    p->toolColors = JNI_TRUE;
    p->scale = scale;
    return H(p);
}

FN(jlong, newPiece)(JNIEnv *env, jclass c, jlong parametric, jfloat scale) { return newPiece(scale); }
FN(jlong, newPieceTriShaper)(JNIEnv *env, jclass c, jlong shaper, jfloat scale) { return newPiece(scale); }

FN(void, Piece_1updateFaces)(JNIEnv *env, jclass c, jlong h, jboolean deep) {}
FN(void, Piece_1render)(JNIEnv *env, jclass c, jlong h, jint style) {}
FN(void, Piece_1setSkip)(JNIEnv *env, jclass c, jlong h, jint skip) { P(Piece, h)->skip = skip; }
FN(jboolean, Piece_1isActive)(JNIEnv *env, jclass c, jlong h) { return P(Piece, h)->active; }
FN(void, Piece_1setActive)(JNIEnv *env, jclass c, jlong h, jboolean active) { P(Piece, h)->active = active; }
FN(jlong, Piece_1getTriangleCount)(JNIEnv *env, jclass c, jlong h) { return 0; }
FN(jlong, Piece_1getMemoryUsage)(JNIEnv *env, jclass c, jlong h) { return 0; }

FN(void, Piece_1setColor)(JNIEnv *env, jclass c, jlong h, jfloat r, jfloat g, jfloat b)
{
    float *color = P(Piece, h)->color;
    color[0] = r; color[1] = g; color[2] = b;
}

FN(void, Piece_1setToolColorsEnabled)(JNIEnv *env, jclass c, jlong h, jboolean enabled) { P(Piece, h)->toolColors = enabled; }
FN(jboolean, Piece_1isToolColorsEnabled)(JNIEnv *env, jclass c, jlong h) { return P(Piece, h)->toolColors; }

FN(jboolean, Piece_1splitPlane)(JNIEnv *env, jclass c, jlong h, jboolean both, jdouble a, jdouble b, jdouble d, jdouble e,
        jlongArray bits) { return JNI_FALSE; }
FN(jboolean, Piece_1splitProfile)(JNIEnv *env, jclass c, jlong h, jint face, jfloat x, jfloat y, jfloat z, jboolean cleanup,
        jlongArray profiles) { return JNI_FALSE; }
FN(jboolean, Piece_1splitPiece)(JNIEnv *env, jclass c, jlong h, jfloat x, jfloat y, jfloat z, jboolean cleanup,
        jlongArray bits) { return JNI_FALSE; }
FN(jboolean, Piece_1pick)(JNIEnv *env, jclass c, jlong h, jfloatArray start, jfloatArray direction) { return JNI_FALSE; }

FN(void, disposePiece)(JNIEnv *env, jclass c, jlong h)
{
    Piece *p = P(Piece, h);
    if (p && p->ws) memberRemove(p->ws->pieces, &p->ws->pieceCount, p);
    free(p);
}

FN(void, Tool_1setActive)(JNIEnv *env, jclass c, jlong h, jboolean active) { P(Tool, h)->active = active; }
FN(jboolean, Tool_1isActive)(JNIEnv *env, jclass c, jlong h) { return P(Tool, h)->active; }
FN(void, Tool_1setSweptGap)(JNIEnv *env, jclass c, jlong h, jfloat gap) { P(Tool, h)->gap = gap; }

FN(void, Tool_1setColor)(JNIEnv *env, jclass c, jlong h, jfloat r, jfloat g, jfloat b)
{
    float *color = P(Tool, h)->color;
    color[0] = r; color[1] = g; color[2] = b;
}

FN(void, disposeTool)(JNIEnv *env, jclass c, jlong h)
{
    Tool *t = P(Tool, h);
    if (t && t->ws) memberRemove(t->ws->tools, &t->ws->toolCount, t);
    free(t);
}

/* ---- workspaces: membership only, no machining ---- */

FN(jlong, newWorkSpace)(JNIEnv *env, jclass c, jfloat gridStep)
{
    WorkSpace *w = calloc(1, sizeof(WorkSpace));
    w->gridStep = gridStep;
    return H(w);
}

FN(jboolean, WorkSpace_1performWork)(JNIEnv *env, jclass c, jlong h) { return JNI_FALSE; }

FN(void, WorkSpace_1addPiece)(JNIEnv *env, jclass c, jlong h, jstring name, jlong piece)
{
    WorkSpace *w = P(WorkSpace, h);
    w->pieces = memberAdd(w->pieces, &w->pieceCount, &w->pieceCap, P(Piece, piece), copyName(env, name));
    P(Piece, piece)->ws = w;
}

FN(void, WorkSpace_1removePiece)(JNIEnv *env, jclass c, jlong h, jlong piece)
{
    if (memberRemove(P(WorkSpace, h)->pieces, &P(WorkSpace, h)->pieceCount, P(Piece, piece))) P(Piece, piece)->ws = NULL;
}

FN(jlong, WorkSpace_1createTool)(JNIEnv *env, jclass c, jlong h, jstring name, jlong parametric)
{
    WorkSpace *w = P(WorkSpace, h);
    Tool *t = calloc(1, sizeof(Tool));
    rsInit(&t->rs);
    t->ws = w;
    w->tools = memberAdd(w->tools, &w->toolCount, &w->toolCap, t, copyName(env, name));
    return H(t);
}

FN(void, WorkSpace_1removeTool)(JNIEnv *env, jclass c, jlong h, jlong tool)
{
    if (memberRemove(P(WorkSpace, h)->tools, &P(WorkSpace, h)->toolCount, P(Tool, tool))) P(Tool, tool)->ws = NULL;
}

FN(void, WorkSpace_1splitPiece)(JNIEnv *env, jclass c, jlong h, jlong plane) {}

/* The workspace frees the pieces and tools still in it (the Java side zeroes their handles). */
FN(void, disposeWorkSpace)(JNIEnv *env, jclass c, jlong h)
{
    WorkSpace *w = P(WorkSpace, h);
    if (!w) return;
    for (int i = 0; i < w->pieceCount; i++) { free(w->pieces[i].object); free(w->pieces[i].name); }
    for (int i = 0; i < w->toolCount; i++) { free(w->tools[i].object); free(w->tools[i].name); }
    free(w->pieces);
    free(w->tools);
    free(w);
}
