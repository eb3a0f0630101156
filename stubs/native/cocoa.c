/*
 * Stand-in for Cocoa, the host's window server and native controls, on the native side of the Apple
 * platform layer (apple.awt and sun.font.AppleNativeFont). It draws nothing: each NSWindow, NSView,
 * control, menu, colour, image and font is an object here that keeps what the peers set on it and
 * reports it back, and the model and view pointers it hands out are addresses of these objects.
 * Screens and fonts come from system properties (cocoa.screens, cocoa.fonts). What a user does on a
 * native control reaches the layer through the peers' own handlers and EventFactoryProxy's, called
 * from the functions of cocoastub.Cocoa at the end of this file.
 *
 * Text metrics are those of 13-point Lucida Grande: 7 points a character, 16 a line.
 *
 * Loaded with -agentpath, so that the JVM binds the natives of both the class path and java.desktop.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define CHAR_W 7
#define LINE_H 16

enum { DECORATED = 1 << 1, RESIZABLE = 1 << 2, HAS_SHADOW = 1 << 3, ALWAYS_ON_TOP = 1 << 7 };

typedef struct Obj {
    const char *cls;            /* the Cocoa class it stands for */
    jobject peer;               /* the Java peer or environment that made it, for callbacks */
    struct Obj *parent;
    char view;                  /* its address is the view pointer */
    int disposed;
    jint x, y, w, h;
    jboolean enabled, visible, editable, multiple, vertical, state, documentEdited, modalBlocked, fullScreen, instantiated;
    jobject font, fg, bg, group, text, title, tooltip;  /* global references */
    jint mask, selStart, selEnd, caret, minimum, maximum, value, visibleAmount, policy, scrollX, scrollY, windowState,
        modalType, minW, minH, screen, validations, flips, number;
    jfloat alpha;
    jobject *items;             /* item labels: global references to strings */
    jboolean *selected;
    int count, capacity;
    struct Obj **children;      /* menus of a menu bar, z-order of windows and views */
    int nchildren;
    struct Obj *menu, *image;
    jint *pixels;               /* an image's ARGB pixels */
    jint argb;                  /* a colour's value */
} Obj;

static Obj **windows;           /* windows, back to front */
static int nwindows;
static int created[64];         /* objects made, by class */
static const char *classes[64];
static jobject cursor;          /* the cursor set last */
static jint mouseX, mouseY;
static int screenCount = -1, screenW[8], screenH[8];   /* the screens' current sizes */
static int offerW[8], offerH[8];                      /* the size each screen offers first */
static int nmodes, modeW[16], modeH[16];

#define PTR(p) ((Obj *)(intptr_t)(p))
#define JPTR(o) ((jlong)(intptr_t)(o))

static Obj *alloc(JNIEnv *env, const char *cls, jobject peer) {
    Obj *o = calloc(1, sizeof(Obj));
    int i;
    o->cls = cls;
    o->peer = peer ? (*env)->NewGlobalRef(env, peer) : NULL;
    o->enabled = o->visible = o->editable = JNI_TRUE;
    o->alpha = 1.0f;
    o->selStart = o->selEnd = o->caret = 0;
    for (i = 0; classes[i] && strcmp(classes[i], cls) != 0; i++);
    classes[i] = cls;
    created[i]++;
    return o;
}

static void setRef(JNIEnv *env, jobject *field, jobject value) {
    if (*field) (*env)->DeleteGlobalRef(env, *field);
    *field = value ? (*env)->NewGlobalRef(env, value) : NULL;
}

static void addChild(Obj *parent, Obj *child) {
    parent->children = realloc(parent->children, sizeof(Obj *) * (parent->nchildren + 1));
    parent->children[parent->nchildren++] = child;
}

static void removeChild(Obj ***list, int *n, Obj *child) {
    int i, j;
    for (i = j = 0; i < *n; i++) if ((*list)[i] != child) (*list)[j++] = (*list)[i];
    *n = j;
}

/* A control inside its parent's view, with the state every create call passes. */
static Obj *control(JNIEnv *env, jobject peer, const char *cls, jlong parent, jint x, jint y, jint w, jint h,
                    jboolean enabled, jboolean visible, jobject font, jobject bg, jobject fg) {
    Obj *o = alloc(env, cls, peer);
    o->parent = PTR(parent);
    if (o->parent) addChild(o->parent, o);
    o->x = x; o->y = y; o->w = w; o->h = h;
    o->enabled = enabled; o->visible = visible;
    setRef(env, &o->font, font);
    setRef(env, &o->bg, bg);
    setRef(env, &o->fg, fg);
    return o;
}

static jobject dimension(JNIEnv *env, jint w, jint h) {
    jclass c = (*env)->FindClass(env, "java/awt/Dimension");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), w, h);
}

static jobject rectangle(JNIEnv *env, jint x, jint y, jint w, jint h) {
    jclass c = (*env)->FindClass(env, "java/awt/Rectangle");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IIII)V"), x, y, w, h);
}

static jobject insets(JNIEnv *env, jint top, jint left, jint bottom, jint right) {
    jclass c = (*env)->FindClass(env, "java/awt/Insets");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IIII)V"), top, left, bottom, right);
}

static jint length(JNIEnv *env, jobject s) {
    return s ? (*env)->GetStringLength(env, s) : 0;
}

/* The peer's AWT component. */
static jobject target(JNIEnv *env, Obj *o) {
    return (*env)->GetObjectField(env, o->peer,
        (*env)->GetFieldID(env, (*env)->FindClass(env, "apple/awt/PeerImpl"), "fTarget", "Ljava/lang/Object;"));
}

/* The peer's own handler, as Cocoa's callbacks call it. */
static void callPeer(JNIEnv *env, Obj *o, const char *cls, const char *name, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    va_list args;
    if (!m || !o->peer) return;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, o->peer, m, args);
    va_end(args);
}

static void callProxy(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, "apple/awt/EventFactoryProxy");
    jmethodID m = (*env)->GetStaticMethodID(env, c, name, sig);
    va_list args;
    va_start(args, sig);
    (*env)->CallStaticVoidMethodV(env, c, m, args);
    va_end(args);
}

/* ---- a user's NSEvents, which Cocoa hands to the layer as AWT events ---- */

#define BUTTON1_DOWN (1 << 10)

static void forward(JNIEnv *env, jobject event) {
    callProxy(env, "forwardEvent", "(Ljava/awt/AWTEvent;)V", event);
}

static jlong now(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/lang/System");
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "currentTimeMillis", "()J"));
}

/* A mouse event of the first button in the middle of the control. */
static void mouse(JNIEnv *env, Obj *o, jint id, jint modifiers, jint clicks) {
    jclass c = (*env)->FindClass(env, "java/awt/event/MouseEvent");
    forward(env, (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/awt/Component;IJIIIIZI)V"),
        target(env, o), id, now(env), modifiers, o->w / 2, o->h / 2, clicks, JNI_FALSE, 1));
}

/* Mouse down and up: pressed, released and clicked. */
static void clickEvents(JNIEnv *env, Obj *o, jint clicks) {
    mouse(env, o, 501, BUTTON1_DOWN, clicks);
    mouse(env, o, 502, 0, clicks);
    mouse(env, o, 500, 0, clicks);
}

/* Keys go to the first responder: the control gains the focus, then each character is pressed, typed and released. */
static void keyEvents(JNIEnv *env, Obj *o, jstring text) {
    jclass f = (*env)->FindClass(env, "java/awt/event/FocusEvent"), k = (*env)->FindClass(env, "java/awt/event/KeyEvent");
    jmethodID init = (*env)->GetMethodID(env, k, "<init>", "(Ljava/awt/Component;IJIIC)V");
    jmethodID code = (*env)->GetStaticMethodID(env, k, "getExtendedKeyCodeForChar", "(I)I");
    jint ids[] = { 401, 400, 402 }, i, j;
    jchar ch;
    forward(env, (*env)->NewObject(env, f, (*env)->GetMethodID(env, f, "<init>", "(Ljava/awt/Component;I)V"), target(env, o), 1004));
    for (i = 0; i < length(env, text); i++) {
        (*env)->GetStringRegion(env, text, i, 1, &ch);
        for (j = 0; j < 3; j++) {
            forward(env, (*env)->NewObject(env, k, init, target(env, o), ids[j], now(env), 0,
                ids[j] == 400 ? 0 : (*env)->CallStaticIntMethod(env, k, code, (jint)ch), ch));
        }
    }
}

/* ---- items of lists, choices and menus ---- */

static void insertItem(JNIEnv *env, Obj *o, jobject item, jint index) {
    int i;
    if (o->count == o->capacity) {
        o->capacity = o->capacity ? o->capacity * 2 : 8;
        o->items = realloc(o->items, sizeof(jobject) * o->capacity);
        o->selected = realloc(o->selected, sizeof(jboolean) * o->capacity);
    }
    if (index < 0 || index > o->count) index = o->count;
    for (i = o->count; i > index; i--) {
        o->items[i] = o->items[i - 1];
        o->selected[i] = o->selected[i - 1];
    }
    o->items[index] = item ? (*env)->NewGlobalRef(env, item) : NULL;
    o->selected[index] = JNI_FALSE;
    o->count++;
}

static void deleteItems(JNIEnv *env, Obj *o, jint start, jint end) {
    int i, n;
    if (start < 0) start = 0;
    if (end >= o->count) end = o->count - 1;
    if (start > end) return;
    n = end - start + 1;
    for (i = start; i <= end; i++) if (o->items[i]) (*env)->DeleteGlobalRef(env, o->items[i]);
    for (i = start; i + n < o->count; i++) {
        o->items[i] = o->items[i + n];
        o->selected[i] = o->selected[i + n];
    }
    o->count -= n;
}

static jint widestItem(JNIEnv *env, Obj *o) {
    int i, w = 0;
    for (i = 0; i < o->count; i++) if (length(env, o->items[i]) > w) w = length(env, o->items[i]);
    return w;
}

static void selectOnly(Obj *o, jint index) {
    int i;
    for (i = 0; i < o->count; i++) o->selected[i] = (i == index);
    o->value = index;
}

/* ---- text ---- */

static jstring string(JNIEnv *env, Obj *o) {
    return o->text ? (jstring)(*env)->NewLocalRef(env, o->text) : (*env)->NewStringUTF(env, "");
}

/* Replaces [start, end) of the text with the given string. */
static void replaceText(JNIEnv *env, Obj *o, jstring with, jint start, jint end) {
    jint len = length(env, o->text), wlen = length(env, with);
    jchar *buf;
    jstring s;
    if (start < 0) start = 0;
    if (end > len) end = len;
    if (start > end) start = end;
    buf = malloc(sizeof(jchar) * (len - (end - start) + wlen + 1));
    if (start > 0) (*env)->GetStringRegion(env, o->text, 0, start, buf);
    if (wlen > 0) (*env)->GetStringRegion(env, with, 0, wlen, buf + start);
    if (end < len) (*env)->GetStringRegion(env, o->text, end, len - end, buf + start + wlen);
    s = (*env)->NewString(env, buf, len - (end - start) + wlen);
    free(buf);
    setRef(env, &o->text, s);
    o->selStart = o->selEnd = o->caret = start + wlen;
}

static void setText(JNIEnv *env, Obj *o, jstring text) {
    setRef(env, &o->text, text);
    o->selStart = o->selEnd = o->caret = length(env, text);
}

static void clampSelection(JNIEnv *env, Obj *o, jint start, jint end) {
    jint len = length(env, o->text);
    if (start < 0) start = 0;
    if (end > len) end = len;
    if (start > end) start = end;
    o->selStart = start; o->selEnd = end; o->caret = end;
}

/* ---- screens ---- */

static jstring property(JNIEnv *env, const char *key, const char *def) {
    jclass c = (*env)->FindClass(env, "java/lang/System");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, def));
}

/* cocoa.screens: the screens' sizes, "1440x900,1024x768"; the first is the main one. */
static void readScreens(JNIEnv *env, const char *spec) {
    char *copy = strdup(spec), *tok, *save = NULL;
    screenCount = 0;
    for (tok = strtok_r(copy, ", ", &save); tok && screenCount < 8; tok = strtok_r(NULL, ", ", &save)) {
        int w, h;
        if (sscanf(tok, "%dx%d", &w, &h) == 2) {
            screenW[screenCount] = offerW[screenCount] = w; screenH[screenCount] = offerH[screenCount] = h;
            screenCount++;
        }
    }
    free(copy);
}

static void screens(JNIEnv *env) {
    if (screenCount < 0) {
        jstring spec = property(env, "cocoa.screens", "1440x900");
        const char *s = (*env)->GetStringUTFChars(env, spec, NULL);
        readScreens(env, s);
        (*env)->ReleaseStringUTFChars(env, spec, s);
    }
}

/* Screens lie side by side from the main one rightwards. */
static jint screenX(int screen) {
    int i, x = 0;
    for (i = 0; i < screen; i++) x += screenW[i];
    return x;
}

/* A screen's display modes, whatever mode it is in: its own size, then the smaller of 1024x768 and 800x600. */
static void modes(int screen) {
    static const int stdW[] = { 1024, 800 }, stdH[] = { 768, 600 };
    int i;
    nmodes = 0;
    modeW[nmodes] = offerW[screen]; modeH[nmodes++] = offerH[screen];
    for (i = 0; i < 2; i++) if (stdW[i] < offerW[screen] && stdH[i] < offerH[screen]) {
        modeW[nmodes] = stdW[i]; modeH[nmodes++] = stdH[i];
    }
}

static jobject displayMode(JNIEnv *env, jint w, jint h) {
    jclass c = (*env)->FindClass(env, "java/awt/DisplayMode");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(IIII)V"), w, h, 32, 60);
}

#define J(cls, name) Java_apple_awt_##cls##_##name

/* ================= the layer's natives ================= */

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) { return 0; }

/* CGraphicsEnvironment */
JNIEXPORT jint JNICALL J(CGraphicsEnvironment, getNumScreens)(JNIEnv *env, jobject self) { screens(env); return screenCount; }
JNIEXPORT jint JNICALL J(CGraphicsEnvironment, getDefaultScreen)(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT void JNICALL J(CGraphicsEnvironment, loadNativeDirFonts)(JNIEnv *env, jobject self, jstring dir) {}

/* cocoa.fonts: the fonts Cocoa lists, in its order (by name), "Full Name:Family" each, comma-separated. */
JNIEXPORT void JNICALL J(CGraphicsEnvironment, loadNativeFonts)(JNIEnv *env, jobject self) {
    jstring spec = property(env, "cocoa.fonts",
        "Courier:Courier,Courier Bold:Courier,Helvetica:Helvetica,Lucida Grande:Lucida Grande,"
        "Lucida Grande Bold:Lucida Grande,Times Bold:Times,Times Italic:Times,Times Roman:Times");
    const char *s = (*env)->GetStringUTFChars(env, spec, NULL);
    char *copy = strdup(s), *tok, *save = NULL;
    jmethodID reg = (*env)->GetMethodID(env, (*env)->FindClass(env, "apple/awt/CGraphicsEnvironment"),
                                        "registerFont", "(Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->ReleaseStringUTFChars(env, spec, s);
    for (tok = strtok_r(copy, ",", &save); tok; tok = strtok_r(NULL, ",", &save)) {
        char *family = strchr(tok, ':');
        if (!family) continue;
        *family++ = 0;
        (*env)->CallVoidMethod(env, self, reg, (*env)->NewStringUTF(env, tok), (*env)->NewStringUTF(env, family));
        if ((*env)->ExceptionCheck(env)) break;
    }
    free(copy);
}

/* CGraphicsDevice and CGraphicsConfig */
JNIEXPORT void JNICALL J(CGraphicsDevice, initDevice)(JNIEnv *env, jobject self, jint screen) { screens(env); }
JNIEXPORT jobject JNICALL J(CGraphicsDevice, getCurrentDisplayMode)(JNIEnv *env, jobject self, jint screen) {
    screens(env);
    if (screen >= screenCount) return NULL;
    return displayMode(env, screenW[screen], screenH[screen]);
}
JNIEXPORT void JNICALL J(CGraphicsDevice, enumDisplayModes)(JNIEnv *env, jobject self, jint screen, jobject list) {
    jmethodID add = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/ArrayList"), "add", "(Ljava/lang/Object;)Z");
    int i;
    screens(env);
    if (screen >= screenCount) return;
    modes(screen);
    for (i = 0; i < nmodes; i++) (*env)->CallBooleanMethod(env, list, add, displayMode(env, modeW[i], modeH[i]));
}
JNIEXPORT void JNICALL J(CGraphicsDevice, configDisplayMode)(JNIEnv *env, jobject self, jint screen, jlong window,
                                                             jint w, jint h, jint depth, jint rate) {
    if (screen < screenCount) { screenW[screen] = w; screenH[screen] = h; }
}
JNIEXPORT jobject JNICALL J(CGraphicsDevice, makeColorModel)(JNIEnv *env, jobject self, jint screen, jboolean dynamic) { return NULL; }
JNIEXPORT jint JNICALL J(CGraphicsDevice, getDeviceMemoryNative)(JNIEnv *env, jobject self, jint screen) { return -1; }
JNIEXPORT jint JNICALL J(CGraphicsDevice, getScreenResolution)(JNIEnv *env, jobject self, jint screen) { return 72; }
/* The main screen has the 22-point menu bar at its top. */
JNIEXPORT jobject JNICALL J(CGraphicsDevice, getScreenInsets)(JNIEnv *env, jobject self, jint screen) {
    return insets(env, screen == 0 ? 22 : 0, 0, 0, 0);
}
JNIEXPORT void JNICALL J(CGraphicsDevice, enterFullScreen)(JNIEnv *env, jobject self, jobject sd, jint screen, jlong window) {
    Obj *w;
    int i;
    for (i = 0; i < nwindows; i++) if (windows[i]->number == window) {
        w = windows[i];
        w->fullScreen = JNI_TRUE; w->screen = screen;
        w->x = screenX(screen); w->y = 0; w->w = screenW[screen]; w->h = screenH[screen];
    }
}
JNIEXPORT void JNICALL J(CGraphicsDevice, exitFullScreen)(JNIEnv *env, jobject self, jobject sd, jint screen) {
    int i;
    for (i = 0; i < nwindows; i++) if (windows[i]->screen == screen) windows[i]->fullScreen = JNI_FALSE;
}
JNIEXPORT jdouble JNICALL J(CGraphicsConfig, getXResolution)(JNIEnv *env, jobject self, jint screen) { return 72.0; }
JNIEXPORT jdouble JNICALL J(CGraphicsConfig, getYResolution)(JNIEnv *env, jobject self, jint screen) { return 72.0; }
JNIEXPORT jobject JNICALL J(CGraphicsConfig, getBounds)(JNIEnv *env, jobject self, jint screen) {
    screens(env);
    if (screen >= screenCount) return rectangle(env, 0, 0, 0, 0);
    return rectangle(env, screenX(screen), 0, screenW[screen], screenH[screen]);
}
JNIEXPORT void JNICALL J(CGraphicsConfig, flush)(JNIEnv *env, jobject self, jlong window) {}

/* CComponent and ComponentModel */
JNIEXPORT jboolean JNICALL J(CComponent, _1requestFocus)(JNIEnv *env, jobject self, jobject lightweightChild, jboolean temporary,
                                                          jboolean focusedWindowChangeAllowed, jlong time, jobject cause) {
    return JNI_TRUE;
}
/* Settled by AWT's own KeyboardFocusManager, as Cocoa's side did. */
JNIEXPORT jboolean JNICALL J(CComponent, processSynchronousLightweightTransfer)(JNIEnv *env, jobject self, jobject heavyweight,
        jobject descendant, jboolean temporary, jboolean focusedWindowChangeAllowed, jlong time) {
    jclass c = (*env)->FindClass(env, "java/awt/KeyboardFocusManager");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "processSynchronousLightweightTransfer",
                                            "(Ljava/awt/Component;Ljava/awt/Component;ZZJ)Z");
    return (*env)->CallStaticBooleanMethod(env, c, m, heavyweight, descendant, temporary, focusedWindowChangeAllowed, time);
}
JNIEXPORT void JNICALL J(ComponentModel, _1disposeImpl)(JNIEnv *env, jobject self, jlong model) {
    Obj *o = PTR(model);
    if (!o) return;
    o->disposed = 1;
    if (o->parent) removeChild(&o->parent->children, &o->parent->nchildren, o);
    removeChild(&windows, &nwindows, o);
}
JNIEXPORT void JNICALL J(ComponentModel, _1setVisible)(JNIEnv *env, jobject self, jlong model, jboolean visible) { if (model) PTR(model)->visible = visible; }
JNIEXPORT void JNICALL J(ComponentModel, _1setEnabled)(JNIEnv *env, jobject self, jlong model, jboolean enabled) { if (model) PTR(model)->enabled = enabled; }
/* Cocoa redraws a view whose size changed, as it does a window: the peer is asked to paint. */
JNIEXPORT void JNICALL J(ComponentModel, _1setBounds)(JNIEnv *env, jobject self, jlong model, jint x, jint y, jint w, jint h) {
    Obj *o = PTR(model);
    jboolean resized;
    if (!o) return;
    resized = w != o->w || h != o->h;
    o->x = x; o->y = y; o->w = w; o->h = h;
    if (resized) callPeer(env, o, "apple/awt/ComponentModel", "handlePaint", "(ZIIII)V", JNI_FALSE, 0, 0, w, h);
}
JNIEXPORT void JNICALL J(ComponentModel, _1setForeground)(JNIEnv *env, jobject self, jlong model, jobject c) { if (model) setRef(env, &PTR(model)->fg, c); }
JNIEXPORT void JNICALL J(ComponentModel, _1setBackground)(JNIEnv *env, jobject self, jlong model, jobject c) { if (model) setRef(env, &PTR(model)->bg, c); }
JNIEXPORT void JNICALL J(ComponentModel, _1setFont)(JNIEnv *env, jobject self, jlong model, jobject f) { if (model) setRef(env, &PTR(model)->font, f); }
JNIEXPORT void JNICALL J(ComponentModel, _1handleEvent)(JNIEnv *env, jobject self, jlong model, jobject e) {}
JNIEXPORT jlong JNICALL J(ComponentModel, _1getViewPtr)(JNIEnv *env, jobject self, jlong model) {
    return model ? JPTR(&PTR(model)->view) : 0;
}

/* ContainerModel */
JNIEXPORT void JNICALL J(ContainerModel, _1beginValidate)(JNIEnv *env, jobject self, jlong model) {}
JNIEXPORT void JNICALL J(ContainerModel, _1endValidate)(JNIEnv *env, jobject self, jlong model) { if (model) PTR(model)->validations++; }
/* The subviews take the order of the given peers. */
JNIEXPORT void JNICALL J(ContainerModel, _1restack)(JNIEnv *env, jobject self, jlong model, jobjectArray peers) {
    Obj *o = PTR(model);
    jfieldID ptr = (*env)->GetFieldID(env, (*env)->FindClass(env, "apple/awt/ComponentModel"), "fModelPtr", "J");
    int i, n = (*env)->GetArrayLength(env, peers);
    if (!o) return;
    for (i = 0; i < n; i++) {
        Obj *child = PTR((*env)->GetLongField(env, (*env)->GetObjectArrayElement(env, peers, i), ptr));
        removeChild(&o->children, &o->nchildren, child);
        addChild(o, child);
    }
}

/* CPeerSurfaceData: the view's drawing state is the surface's own here; a flip shows the back buffer. */
JNIEXPORT void JNICALL J(CPeerSurfaceData, initOps)(JNIEnv *env, jobject self, jlong view, jobject states, jobjectArray objects) {}
JNIEXPORT void JNICALL J(CPeerSurfaceData, flip)(JNIEnv *env, jobject self, jobject src) {
    jclass c = (*env)->FindClass(env, "apple/awt/CPeerSurfaceData");
    jobject peer = (*env)->GetObjectField(env, self, (*env)->GetFieldID(env, c, "fPeer", "Lapple/awt/ComponentModel;"));
    jlong model = (*env)->GetLongField(env, peer, (*env)->GetFieldID(env, (*env)->FindClass(env, "apple/awt/ComponentModel"), "fModelPtr", "J"));
    if (model) PTR(model)->flips++;
}

/* CWindow and CFrame */
JNIEXPORT jlong JNICALL J(CWindow, createNativeWindow)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet,
        jint mask, jstring title, jint extendedState, jint screen, jboolean focusable, jint modalType, jstring warning,
        jint minW, jint minH, jobject buffer, jboolean delayOrdering, jfloat alpha) {
    static int number;
    Obj *o = alloc(env, "NSWindow", self);
    o->parent = PTR(parent);
    o->x = x; o->y = y; o->w = w; o->h = h;
    o->enabled = enabled; o->visible = visible;
    setRef(env, &o->font, font); setRef(env, &o->bg, bg); setRef(env, &o->fg, fg);
    o->mask = mask;
    setRef(env, &o->title, title);
    o->windowState = extendedState; o->screen = screen; o->modalType = modalType;
    o->minW = minW; o->minH = minH; o->alpha = alpha;
    o->number = ++number;
    windows = realloc(windows, sizeof(Obj *) * (nwindows + 1));
    windows[nwindows++] = o;
    return JPTR(o);
}
/* A titled window's frame has the 22-point title bar above its content. */
JNIEXPORT jobject JNICALL J(CWindow, _1getInsets)(JNIEnv *env, jobject self, jlong model) {
    return insets(env, (model && (PTR(model)->mask & DECORATED)) ? 22 : 0, 0, 0, 0);
}
/* The flag's bits are set or cleared as bit 0 says. */
JNIEXPORT void JNICALL J(CWindow, _1setStyleFlag)(JNIEnv *env, jobject self, jlong model, jint data) {
    Obj *o = PTR(model);
    if (!o) return;
    if (data & 1) o->mask |= (data & ~1);
    else o->mask &= ~(data & ~1);
}
JNIEXPORT void JNICALL J(CWindow, _1updateWindowButtonState)(JNIEnv *env, jobject self, jlong model, jint button) {}
JNIEXPORT void JNICALL J(CWindow, _1revalidateShadow)(JNIEnv *env, jobject self, jlong model) {}
JNIEXPORT void JNICALL J(CWindow, _1setRepresentedFilename)(JNIEnv *env, jobject self, jlong model, jstring file) {}
JNIEXPORT void JNICALL J(CWindow, _1setAlpha)(JNIEnv *env, jobject self, jlong model, jfloat alpha) { if (model) PTR(model)->alpha = alpha; }
JNIEXPORT void JNICALL J(CWindow, _1setHasShadow)(JNIEnv *env, jobject self, jlong model, jboolean shadow) {
    if (!model) return;
    if (shadow) PTR(model)->mask |= HAS_SHADOW; else PTR(model)->mask &= ~HAS_SHADOW;
}
JNIEXPORT void JNICALL J(CWindow, _1toggleFullScreenMode)(JNIEnv *env, jobject self, jlong model) { if (model) PTR(model)->fullScreen = !PTR(model)->fullScreen; }
JNIEXPORT void JNICALL J(CWindow, _1setDocumentEdited)(JNIEnv *env, jobject self, jlong model, jboolean edited) { if (model) PTR(model)->documentEdited = edited; }
JNIEXPORT void JNICALL J(CWindow, _1setFakeActive)(JNIEnv *env, jobject self, jlong model, jint active) {}
JNIEXPORT void JNICALL J(CWindow, _1setSecurityWarningPositioning)(JNIEnv *env, jobject self, jlong model, jdouble x, jdouble y, jfloat h, jfloat v) {}
JNIEXPORT void JNICALL J(CWindow, _1setDrawingHookNotifyBit)(JNIEnv *env, jobject self, jlong model, jboolean bit) {}
JNIEXPORT void JNICALL J(CWindow, postSynthesizedNativeEvent)(JNIEnv *env, jclass cls, jlong model, jbyteArray event) {}
JNIEXPORT void JNICALL J(CWindow, toFront)(JNIEnv *env, jobject self, jlong model, jboolean focusable) {
    if (!model) return;
    removeChild(&windows, &nwindows, PTR(model));
    windows[nwindows++] = PTR(model);
}
JNIEXPORT void JNICALL J(CWindow, toBack)(JNIEnv *env, jobject self, jlong model) {
    if (!model) return;
    removeChild(&windows, &nwindows, PTR(model));
    memmove(windows + 1, windows, sizeof(Obj *) * nwindows++);
    windows[0] = PTR(model);
}
JNIEXPORT void JNICALL J(CWindow, setAlwaysOnTop)(JNIEnv *env, jobject self, jlong model, jboolean top) {
    if (!model) return;
    if (top) PTR(model)->mask |= ALWAYS_ON_TOP; else PTR(model)->mask &= ~ALWAYS_ON_TOP;
}
JNIEXPORT void JNICALL J(CWindow, _1updateFocusableWindowState)(JNIEnv *env, jobject self, jlong model, jboolean f) {}
JNIEXPORT void JNICALL J(CWindow, _1setModalBlocked)(JNIEnv *env, jobject self, jlong model, jboolean blocked) { if (model) PTR(model)->modalBlocked = blocked; }
JNIEXPORT void JNICALL J(CWindow, _1updateMinimumSize)(JNIEnv *env, jobject self, jlong model, jint w, jint h) {
    if (!model) return;
    PTR(model)->minW = w; PTR(model)->minH = h;
}
JNIEXPORT void JNICALL J(CWindow, setIconImage)(JNIEnv *env, jobject self, jlong model, jlong image) { if (model) PTR(model)->image = PTR(image); }
JNIEXPORT void JNICALL J(CWindow, _1grab)(JNIEnv *env, jobject self, jlong model) {}
JNIEXPORT void JNICALL J(CWindow, _1ungrab)(JNIEnv *env, jobject self, jlong model) {}
JNIEXPORT void JNICALL J(CWindow, _1setTitle)(JNIEnv *env, jobject self, jlong model, jstring title) { if (model) setRef(env, &PTR(model)->title, title); }
JNIEXPORT void JNICALL J(CWindow, _1setResizable)(JNIEnv *env, jobject self, jlong model, jboolean r) {
    if (!model) return;
    if (r) PTR(model)->mask |= RESIZABLE; else PTR(model)->mask &= ~RESIZABLE;
}
JNIEXPORT void JNICALL J(CWindow, _1setState)(JNIEnv *env, jobject self, jlong model, jint state) { if (model) PTR(model)->windowState = state; }
JNIEXPORT jint JNICALL J(CWindow, _1getState)(JNIEnv *env, jobject self, jlong model) { return model ? PTR(model)->windowState : 0; }
JNIEXPORT void JNICALL J(CWindow, _1resetMaxBounds)(JNIEnv *env, jobject self, jlong model) {}
JNIEXPORT void JNICALL J(CWindow, _1setMaximizeBounds)(JNIEnv *env, jobject self, jlong model, jint x, jint y, jint w, jint h) {}
/* Cocoa makes the window as it is first ordered in, and calls back; ordering it in makes Cocoa draw its content. */
JNIEXPORT void JNICALL J(CWindow, _1setVisible)(JNIEnv *env, jobject self, jlong model, jboolean visible, jboolean focusable,
                                               jint modalType, jboolean excluded, jint minW, jint minH) {
    Obj *o = PTR(model);
    if (!o) return;
    o->visible = visible; o->modalType = modalType; o->minW = minW; o->minH = minH;
    if (visible && !o->instantiated) {
        o->instantiated = JNI_TRUE;
        callPeer(env, o, "apple/awt/CWindow", "nativeWindowDidInstantiate", "()V");
    }
    if (visible) callPeer(env, o, "apple/awt/ComponentModel", "handlePaint", "(ZIIII)V", JNI_FALSE, 0, 0, o->w, o->h);
}
JNIEXPORT jobject JNICALL J(CWindow, _1getLocationOnScreen)(JNIEnv *env, jobject self, jlong model) {
    jclass c = (*env)->FindClass(env, "java/awt/Point");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), PTR(model)->x, PTR(model)->y);
}
JNIEXPORT void JNICALL J(CWindow, resetGraphicsConfiguration)(JNIEnv *env, jobject self, jlong model, jobject target) {}
/* The screen that holds the window's top left corner. */
JNIEXPORT jint JNICALL J(CWindow, getScreenIndex)(JNIEnv *env, jobject self, jlong model) {
    int i;
    screens(env);
    for (i = 0; i < screenCount; i++) {
        if (PTR(model)->x >= screenX(i) && PTR(model)->x < screenX(i) + screenW[i]) return i;
    }
    return 0;
}
JNIEXPORT void JNICALL J(CWindow, _1syncLayerContents)(JNIEnv *env, jclass cls, jlong model, jint x, jint y, jint w, jint h) {}
JNIEXPORT jlong JNICALL J(CWindow, _1getCGWindowRef)(JNIEnv *env, jobject self, jlong model) { return model ? PTR(model)->number : -1; }
JNIEXPORT void JNICALL J(CFrame, nativeSetMenuBar)(JNIEnv *env, jobject self, jlong window, jlong menuBar) { if (window) PTR(window)->menu = PTR(menuBar); }

/* CPanel and CCanvas */
JNIEXPORT jlong JNICALL J(CPanel, createNativePanel)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet,
        jobject cursorRef, jlong inner) {
    Obj *o = control(env, self, "NSView", parent, x, y, w, h, enabled, visible, font, bg, fg);
    o->image = PTR(inner);
    return JPTR(o);
}
JNIEXPORT jlong JNICALL J(CPanel, setInnerView)(JNIEnv *env, jobject self, jlong view, jlong inner, jboolean forForm) {
    Obj *o = PTR(view);
    jlong old = JPTR(o->image);
    o->image = PTR(inner);
    return old;
}

/* CButton and CCheckbox */
JNIEXPORT jlong JNICALL J(CButton, createNativeButton)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet,
        jobject cursorRef, jstring label) {
    Obj *o = control(env, self, "NSButton", parent, x, y, w, h, enabled, visible, font, bg, fg);
    setRef(env, &o->text, label);
    return JPTR(o);
}
JNIEXPORT void JNICALL J(CButton, _1setLabel)(JNIEnv *env, jobject self, jlong model, jstring label) { setRef(env, &PTR(model)->text, label); }
JNIEXPORT jobject JNICALL J(CButton, _1getMinimumSize)(JNIEnv *env, jobject self, jlong model) {
    return dimension(env, length(env, PTR(model)->text) * CHAR_W + 28, 21);
}
JNIEXPORT jobject JNICALL J(CButton, _1getPreferredSize)(JNIEnv *env, jobject self, jlong model) {
    return dimension(env, length(env, PTR(model)->text) * CHAR_W + 28, 21);
}
JNIEXPORT jlong JNICALL J(CCheckbox, createNativeCheckbox)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet,
        jobject cursorRef, jstring label, jboolean state) {
    Obj *o = control(env, self, "NSButton", parent, x, y, w, h, enabled, visible, font, bg, fg);
    setRef(env, &o->text, label);
    o->state = state;
    return JPTR(o);
}
JNIEXPORT void JNICALL J(CCheckbox, _1setState)(JNIEnv *env, jobject self, jlong model, jboolean state) { PTR(model)->state = state; }
/* In a group the box is a radio button. */
JNIEXPORT void JNICALL J(CCheckbox, _1setCheckboxGroup)(JNIEnv *env, jobject self, jlong model, jobject group) { setRef(env, &PTR(model)->group, group); }
JNIEXPORT void JNICALL J(CCheckbox, _1setLabel)(JNIEnv *env, jobject self, jlong model, jstring label) { setRef(env, &PTR(model)->text, label); }

/* CChoice */
JNIEXPORT jlong JNICALL J(CChoice, createNativeChoice)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet, jobject cursorRef) {
    Obj *o = control(env, self, "NSPopUpButton", parent, x, y, w, h, enabled, visible, font, bg, fg);
    o->value = -1;
    return JPTR(o);
}
JNIEXPORT jobject JNICALL J(CChoice, _1getMinimumSize)(JNIEnv *env, jobject self, jlong model) {
    return dimension(env, widestItem(env, PTR(model)) * CHAR_W + 40, 20);
}
JNIEXPORT void JNICALL J(CChoice, _1add)(JNIEnv *env, jobject self, jlong model, jstring item, jint index) {
    Obj *o = PTR(model);
    insertItem(env, o, item, index);
    if (o->value >= index) o->value++;
}
JNIEXPORT void JNICALL J(CChoice, _1remove)(JNIEnv *env, jobject self, jlong model, jint index) {
    Obj *o = PTR(model);
    deleteItems(env, o, index, index);
    if (o->value > index || o->value >= o->count) o->value--;
}
JNIEXPORT void JNICALL J(CChoice, _1removeAll)(JNIEnv *env, jobject self, jlong model) {
    deleteItems(env, PTR(model), 0, PTR(model)->count - 1);
    PTR(model)->value = -1;
}
JNIEXPORT void JNICALL J(CChoice, _1select)(JNIEnv *env, jobject self, jlong model, jint index) { selectOnly(PTR(model), index); }

/* CLabel, on CTextField */
JNIEXPORT jlong JNICALL J(CLabel, createNativeLabel)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet,
        jobject cursorRef, jstring text, jint alignment) {
    Obj *o = control(env, self, "NSTextField", parent, x, y, w, h, enabled, visible, font, bg, fg);
    setText(env, o, text);
    o->editable = JNI_FALSE;
    return JPTR(o);
}
JNIEXPORT void JNICALL J(CLabel, _1setAlignment)(JNIEnv *env, jobject self, jlong model, jint a) {}
JNIEXPORT void JNICALL J(CLabel, _1setText)(JNIEnv *env, jobject self, jlong model, jstring text) { setText(env, PTR(model), text); }
JNIEXPORT jobject JNICALL J(CLabel, _1getMinimumSize)(JNIEnv *env, jobject self, jlong model) {
    return dimension(env, length(env, PTR(model)->text) * CHAR_W + 4, LINE_H + 1);
}

/* CList */
JNIEXPORT jlong JNICALL J(CList, createNativeList)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet, jobject cursorRef) {
    Obj *o = control(env, self, "NSTableView", parent, x, y, w, h, enabled, visible, font, bg, fg);
    o->value = -1;
    return JPTR(o);
}
JNIEXPORT jintArray JNICALL J(CList, _1getSelectedIndexes)(JNIEnv *env, jobject self, jlong model) {
    Obj *o = PTR(model);
    jint *sel = malloc(sizeof(jint) * (o->count + 1));
    int i, n = 0;
    jintArray a;
    for (i = 0; i < o->count; i++) if (o->selected[i]) sel[n++] = i;
    a = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, a, 0, n, sel);
    free(sel);
    return a;
}
JNIEXPORT void JNICALL J(CList, _1add)(JNIEnv *env, jobject self, jlong model, jstring item, jint index) { insertItem(env, PTR(model), item, index); }
JNIEXPORT void JNICALL J(CList, _1delItems)(JNIEnv *env, jobject self, jlong model, jint start, jint end) { deleteItems(env, PTR(model), start, end); }
JNIEXPORT void JNICALL J(CList, _1removeAll)(JNIEnv *env, jobject self, jlong model) { deleteItems(env, PTR(model), 0, PTR(model)->count - 1); }
/* Without multiple selection, selecting a row deselects the others. */
JNIEXPORT void JNICALL J(CList, _1select)(JNIEnv *env, jobject self, jlong model, jint index) {
    Obj *o = PTR(model);
    if (index < 0 || index >= o->count) return;
    if (!o->multiple) selectOnly(o, index);
    o->selected[index] = JNI_TRUE;
}
JNIEXPORT void JNICALL J(CList, _1deselect)(JNIEnv *env, jobject self, jlong model, jint index) {
    if (index >= 0 && index < PTR(model)->count) PTR(model)->selected[index] = JNI_FALSE;
}
JNIEXPORT void JNICALL J(CList, _1makeVisible)(JNIEnv *env, jobject self, jlong model, jint index) { PTR(model)->scrollY = index > 0 ? index * LINE_H : 0; }
JNIEXPORT void JNICALL J(CList, _1setMultipleMode)(JNIEnv *env, jobject self, jlong model, jboolean m) { PTR(model)->multiple = m; }
JNIEXPORT jobject JNICALL J(CList, _1getPreferredSize)(JNIEnv *env, jobject self, jlong model, jint rows) {
    return dimension(env, widestItem(env, PTR(model)) * CHAR_W + 20, rows * LINE_H + 4);
}
JNIEXPORT jobject JNICALL J(CList, _1getMinimumSize)(JNIEnv *env, jobject self, jlong model, jint rows) {
    return dimension(env, widestItem(env, PTR(model)) * CHAR_W + 20, rows * LINE_H + 4);
}

/* CScrollbar */
JNIEXPORT jlong JNICALL J(CScrollbar, createNativeScrollbar)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet, jobject cursorRef,
        jboolean vertical, jint min, jint max, jint value, jint visibleAmount, jint lineInc, jint pageInc) {
    Obj *o = control(env, self, "NSScroller", parent, x, y, w, h, enabled, visible, NULL, bg, fg);
    o->vertical = vertical; o->minimum = min; o->maximum = max; o->value = value; o->visibleAmount = visibleAmount;
    return JPTR(o);
}
JNIEXPORT jobject JNICALL J(CScrollbar, _1getMinimumSize)(JNIEnv *env, jobject self, jlong model) {
    return PTR(model)->vertical ? dimension(env, 15, 30) : dimension(env, 30, 15);
}
JNIEXPORT void JNICALL J(CScrollbar, _1setValues)(JNIEnv *env, jobject self, jlong model, jint value, jint visibleAmount, jint min, jint max) {
    Obj *o = PTR(model);
    o->value = value; o->visibleAmount = visibleAmount; o->minimum = min; o->maximum = max;
}
JNIEXPORT void JNICALL J(CScrollbar, _1setLineIncrement)(JNIEnv *env, jobject self, jlong model, jint l) {}
JNIEXPORT void JNICALL J(CScrollbar, _1setPageIncrement)(JNIEnv *env, jobject self, jlong model, jint l) {}

/* CScrollPane: scrollers 15 points wide, shown as the display policy says (0 as needed, 1 always, 2 never). */
JNIEXPORT jlong JNICALL J(CScrollPane, createNativeScrollPane)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet, jobject cursorRef,
        jint policy, jint hUnit, jint vUnit) {
    Obj *o = control(env, self, "NSScrollView", parent, x, y, w, h, enabled, visible, font, bg, fg);
    o->policy = policy;
    return JPTR(o);
}
static jint scroller(Obj *o, jint content, jint size) {
    return o->policy == 1 || (o->policy == 0 && content > size) ? 15 : 0;
}
JNIEXPORT jint JNICALL J(CScrollPane, _1getHScrollbarHeight)(JNIEnv *env, jobject self, jlong model) { return scroller(PTR(model), PTR(model)->minW, PTR(model)->w); }
JNIEXPORT jint JNICALL J(CScrollPane, _1getVScrollbarWidth)(JNIEnv *env, jobject self, jlong model) { return scroller(PTR(model), PTR(model)->minH, PTR(model)->h); }
JNIEXPORT void JNICALL J(CScrollPane, _1setScrollPosition)(JNIEnv *env, jobject self, jlong model, jint x, jint y) {
    PTR(model)->scrollX = x; PTR(model)->scrollY = y;
}
JNIEXPORT void JNICALL J(CScrollPane, _1childResized)(JNIEnv *env, jobject self, jlong model, jint w, jint h) {
    PTR(model)->minW = w; PTR(model)->minH = h;
}
static jboolean horizontal(JNIEnv *env, jobject adjustable) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/awt/Adjustable"), "getOrientation", "()I");
    return (*env)->CallIntMethod(env, adjustable, m) == 0;
}
JNIEXPORT void JNICALL J(CScrollPane, _1setUnitIncrement)(JNIEnv *env, jobject self, jlong model, jobject adjustable, jint unit) {}
JNIEXPORT void JNICALL J(CScrollPane, _1setValue)(JNIEnv *env, jobject self, jlong model, jobject adjustable, jint value) {
    if (horizontal(env, adjustable)) PTR(model)->scrollX = value; else PTR(model)->scrollY = value;
}
JNIEXPORT jobject JNICALL J(CScrollPane, _1getInsets)(JNIEnv *env, jobject self, jlong model) {
    Obj *o = PTR(model);
    return insets(env, 0, 0, scroller(o, o->minW, o->w), scroller(o, o->minH, o->h));
}

/* CTextField */
JNIEXPORT jlong JNICALL J(CTextField, createNativeTextField)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet, jobject cursorRef,
        jstring text, jboolean editable, jchar echo) {
    Obj *o = control(env, self, "NSTextField", parent, x, y, w, h, enabled, visible, font, bg, fg);
    setText(env, o, text);
    o->editable = editable;
    return JPTR(o);
}
/* The text natives that CTextField and CTextArea both declare. */
#define TEXT_NATIVES(cls) \
JNIEXPORT void JNICALL J(cls, _1setEditable)(JNIEnv *env, jobject self, jlong model, jboolean e) { PTR(model)->editable = e; } \
JNIEXPORT jstring JNICALL J(cls, _1getText)(JNIEnv *env, jobject self, jlong model) { return string(env, PTR(model)); } \
JNIEXPORT void JNICALL J(cls, _1setText)(JNIEnv *env, jobject self, jlong model, jstring text) { setText(env, PTR(model), text); } \
JNIEXPORT jint JNICALL J(cls, _1getSelectionStart)(JNIEnv *env, jobject self, jlong model) { return PTR(model)->selStart; } \
JNIEXPORT jint JNICALL J(cls, _1getSelectionEnd)(JNIEnv *env, jobject self, jlong model) { return PTR(model)->selEnd; }
TEXT_NATIVES(CTextField)
TEXT_NATIVES(CTextArea)
JNIEXPORT void JNICALL J(CTextField, _1nSelect)(JNIEnv *env, jobject self, jlong model, jint start, jint end) { clampSelection(env, PTR(model), start, end); }
JNIEXPORT void JNICALL J(CTextField, _1setEchoChar)(JNIEnv *env, jobject self, jlong model, jchar echo) {}
JNIEXPORT jobject JNICALL J(CTextField, _1getPreferredSize)(JNIEnv *env, jobject self, jlong model, jint cols) {
    return dimension(env, cols * CHAR_W + 10, LINE_H + 6);
}

/* CTextArea: scrollers 15 points wide around the text */
JNIEXPORT jlong JNICALL J(CTextArea, createNativeTextArea)(JNIEnv *env, jobject self, jlong parent, jint x, jint y, jint w, jint h,
        jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet, jobject cursorRef,
        jstring text, jboolean editable, jint scrollbars, jint selStart, jint selEnd) {
    Obj *o = control(env, self, "NSTextView", parent, x, y, w, h, enabled, visible, font, bg, fg);
    setText(env, o, text);
    o->editable = editable; o->policy = scrollbars;
    clampSelection(env, o, selStart, selEnd);
    return JPTR(o);
}
JNIEXPORT void JNICALL J(CTextArea, _1select)(JNIEnv *env, jobject self, jlong model, jint start, jint end) { clampSelection(env, PTR(model), start, end); }
JNIEXPORT void JNICALL J(CTextArea, _1setCaretPosition)(JNIEnv *env, jobject self, jlong model, jint pos) { clampSelection(env, PTR(model), pos, pos); }
JNIEXPORT jint JNICALL J(CTextArea, _1getCaretPosition)(JNIEnv *env, jobject self, jlong model) { return PTR(model)->caret; }
/* The index of the character at a point, lines LINE_H high and characters CHAR_W wide. */
JNIEXPORT jint JNICALL J(CTextArea, _1getIndexAtPoint)(JNIEnv *env, jobject self, jlong model, jint x, jint y) {
    Obj *o = PTR(model);
    jint len = length(env, o->text), line = y / LINE_H, col = x / CHAR_W, i = 0, l = 0, c = 0;
    const jchar *s = len ? (*env)->GetStringChars(env, o->text, NULL) : NULL;
    for (i = 0; i < len && (l < line || (l == line && c < col)); i++) {
        if (s[i] == '\n') { if (l == line) break; l++; c = 0; } else c++;
    }
    if (s) (*env)->ReleaseStringChars(env, o->text, s);
    return i;
}
JNIEXPORT jobject JNICALL J(CTextArea, _1getCharacterBounds)(JNIEnv *env, jobject self, jlong model, jint index) {
    Obj *o = PTR(model);
    jint len = length(env, o->text), i, l = 0, c = 0;
    const jchar *s;
    if (index < 0 || index >= len) return NULL;
    s = (*env)->GetStringChars(env, o->text, NULL);
    for (i = 0; i < index; i++) { if (s[i] == '\n') { l++; c = 0; } else c++; }
    (*env)->ReleaseStringChars(env, o->text, s);
    return rectangle(env, c * CHAR_W, l * LINE_H, CHAR_W, LINE_H);
}
JNIEXPORT jlong JNICALL J(CTextArea, _1filterEvents)(JNIEnv *env, jobject self, jlong model, jlong mask) { return 0; }
JNIEXPORT void JNICALL J(CTextArea, _1insert)(JNIEnv *env, jobject self, jlong model, jstring text, jint pos) {
    if (pos < 0 || pos > length(env, PTR(model)->text)) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException"), "position out of the text");
        return;
    }
    replaceText(env, PTR(model), text, pos, pos);
}
JNIEXPORT void JNICALL J(CTextArea, _1replaceRange)(JNIEnv *env, jobject self, jlong model, jstring text, jint start, jint end) {
    if (start < 0 || end > length(env, PTR(model)->text) || start > end) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IndexOutOfBoundsException"), "range out of the text");
        return;
    }
    replaceText(env, PTR(model), text, start, end);
}
JNIEXPORT jobject JNICALL J(CTextArea, _1getPreferredSize)(JNIEnv *env, jobject self, jlong model, jint rows, jint cols) {
    return dimension(env, cols * CHAR_W + 15 + 6, rows * LINE_H + 15 + 6);
}
JNIEXPORT jobject JNICALL J(CTextArea, _1getMinimumSize)(JNIEnv *env, jobject self, jlong model, jint rows, jint cols) {
    return dimension(env, cols * CHAR_W + 15 + 6, rows * LINE_H + 15 + 6);
}

/* Menus: a menu's items are labels, "-" for a separator; a menu bar's children are its menus. */
JNIEXPORT void JNICALL J(CMenuComponent, nativeDispose)(JNIEnv *env, jobject self, jlong model) { if (model) PTR(model)->disposed = 1; }
JNIEXPORT jlong JNICALL J(CMenu, createMenu)(JNIEnv *env, jobject self, jstring label, jboolean enabled) {
    Obj *o = alloc(env, "NSMenu", self);
    setRef(env, &o->text, label);
    o->enabled = enabled;
    return JPTR(o);
}
JNIEXPORT void JNICALL J(CMenu, nativeSetLabel)(JNIEnv *env, jobject self, jlong model, jstring label) { setRef(env, &PTR(model)->text, label); }
JNIEXPORT void JNICALL J(CMenu, nativeSetEnabled)(JNIEnv *env, jobject self, jlong model, jboolean e) { PTR(model)->enabled = e; }
JNIEXPORT void JNICALL J(CMenu, nativeAddSeparator)(JNIEnv *env, jobject self, jlong model) {
    insertItem(env, PTR(model), (*env)->NewStringUTF(env, "-"), -1);
}
JNIEXPORT void JNICALL J(CMenu, nativeAddItem)(JNIEnv *env, jobject self, jlong model, jstring label, jboolean enabled) {
    insertItem(env, PTR(model), label, -1);
}
JNIEXPORT void JNICALL J(CMenu, nativeDeleteItem)(JNIEnv *env, jobject self, jlong model, jint index) { deleteItems(env, PTR(model), index, index); }
JNIEXPORT jlong JNICALL J(CMenuBar, createMenuBar)(JNIEnv *env, jobject self) { return JPTR(alloc(env, "NSMenu", self)); }
JNIEXPORT void JNICALL J(CMenuBar, nativeAddMenu)(JNIEnv *env, jobject self, jlong bar, jlong menu) {
    if (menu) addChild(PTR(bar), PTR(menu));
}
/* The help menu is one of the bar's menus, marked as help (held in the bar's menu). */
JNIEXPORT void JNICALL J(CMenuBar, nativeSetHelpMenu)(JNIEnv *env, jobject self, jlong bar, jlong menu) { PTR(bar)->menu = PTR(menu); }
JNIEXPORT void JNICALL J(CMenuBar, nativeDelMenu)(JNIEnv *env, jobject self, jlong bar, jint index) {
    Obj *o = PTR(bar);
    if (index >= 0 && index < o->nchildren) removeChild(&o->children, &o->nchildren, o->children[index]);
}
JNIEXPORT jlong JNICALL J(CPopupMenu, createPopupMenu)(JNIEnv *env, jobject self, jlong parent) {
    Obj *o = alloc(env, "NSMenu", self);
    o->parent = PTR(parent);
    return JPTR(o);
}
JNIEXPORT void JNICALL J(CPopupMenu, nativeShowAt)(JNIEnv *env, jobject self, jlong model, jint x, jint y) {
    PTR(model)->visible = JNI_TRUE; PTR(model)->x = x; PTR(model)->y = y;
}
JNIEXPORT void JNICALL J(CPopupMenu, nativeShowWithStatusItem)(JNIEnv *env, jobject self, jlong model, jlong item) {
    PTR(model)->visible = JNI_TRUE; PTR(model)->parent = PTR(item);
}

/* CTrayIconPeer: status items stand in the menu bar from its right end leftwards, 22 points each. */
JNIEXPORT jlong JNICALL J(CTrayIconPeer, createNativeTrayIcon)(JNIEnv *env, jobject self) {
    static int items;
    Obj *o = alloc(env, "NSStatusItem", self);
    screens(env);
    o->w = o->h = 22;
    o->x = screenW[0] - 22 * ++items;
    return JPTR(o);
}
JNIEXPORT void JNICALL J(CTrayIconPeer, disposeNativeImpl)(JNIEnv *env, jobject self, jlong model) { if (model) PTR(model)->disposed = 1; }
/* The status item keeps its own copy of the image's pixels. */
JNIEXPORT void JNICALL J(CTrayIconPeer, setNativeImage)(JNIEnv *env, jobject self, jlong model, jlong image, jboolean autosize) {
    Obj *o = PTR(model), *img = PTR(image), *copy = alloc(env, "NSImage", NULL);
    copy->w = img->w; copy->h = img->h;
    copy->pixels = malloc(sizeof(jint) * img->w * img->h);
    memcpy(copy->pixels, img->pixels, sizeof(jint) * img->w * img->h);
    o->image = copy;
}
JNIEXPORT void JNICALL J(CTrayIconPeer, setNativeToolTip)(JNIEnv *env, jobject self, jlong model, jstring tip) { setRef(env, &PTR(model)->tooltip, tip); }
JNIEXPORT void JNICALL J(CTrayIconPeer, showNativeMenu)(JNIEnv *env, jobject self, jlong model, jlong menu) {
    PTR(model)->menu = PTR(menu);
    if (menu) { PTR(menu)->visible = JNI_TRUE; PTR(menu)->parent = PTR(model); }
}
JNIEXPORT void JNICALL J(CTrayIconPeer, requestAttention)(JNIEnv *env, jobject self, jlong model, jboolean error) {}
JNIEXPORT jobject JNICALL J(CTrayIconPeer, getNativeRect)(JNIEnv *env, jobject self, jlong model) {
    return rectangle(env, PTR(model)->x, PTR(model)->y, PTR(model)->w, PTR(model)->h);
}

/* Colours, images and their release */
JNIEXPORT jint JNICALL J(CColor, getNativeRGB)(JNIEnv *env, jclass cls, jlong color) { return color ? PTR(color)->argb : 0; }
JNIEXPORT void JNICALL J(CColor, _1release)(JNIEnv *env, jclass cls, jlong color) { if (color) PTR(color)->disposed++; }
JNIEXPORT void JNICALL J(CFRetainedResource, nativeCFRelease)(JNIEnv *env, jclass cls, jlong ptr) { if (ptr) PTR(ptr)->disposed++; }
/* An archived colour is its ARGB value, four bytes high first. */
JNIEXPORT jbyteArray JNICALL J(CColorPaint, archive)(JNIEnv *env, jclass cls, jlong color) {
    jbyte b[4];
    jbyteArray a;
    if (!color) return NULL;
    b[0] = PTR(color)->argb >> 24; b[1] = PTR(color)->argb >> 16; b[2] = PTR(color)->argb >> 8; b[3] = PTR(color)->argb;
    a = (*env)->NewByteArray(env, 4);
    (*env)->SetByteArrayRegion(env, a, 0, 4, b);
    return a;
}
JNIEXPORT jlong JNICALL J(CColorPaint, unarchive)(JNIEnv *env, jclass cls, jbyteArray arr, jint len) {
    jbyte b[4];
    Obj *o;
    if (len != 4) return 0;
    (*env)->GetByteArrayRegion(env, arr, 0, 4, b);
    o = alloc(env, "NSColor", NULL);
    o->argb = ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    return JPTR(o);
}
JNIEXPORT jlong JNICALL J(CImage, nativeCreateNSImageFromArray)(JNIEnv *env, jclass cls, jintArray argb, jint w, jint h) {
    Obj *o = alloc(env, "NSImage", NULL);
    o->w = w; o->h = h;
    o->pixels = malloc(sizeof(jint) * w * h);
    (*env)->GetIntArrayRegion(env, argb, 0, w * h, o->pixels);
    return JPTR(o);
}

/* CGlobalCursorManager */
JNIEXPORT void JNICALL J(CGlobalCursorManager, setCursor)(JNIEnv *env, jobject self, jobject c) { setRef(env, &cursor, c); }
JNIEXPORT void JNICALL J(CGlobalCursorManager, getCursorPos)(JNIEnv *env, jobject self, jobject point) {
    jclass c = (*env)->FindClass(env, "java/awt/Point");
    (*env)->SetIntField(env, point, (*env)->GetFieldID(env, c, "x", "I"), mouseX);
    (*env)->SetIntField(env, point, (*env)->GetFieldID(env, c, "y", "I"), mouseY);
}
/* Cocoa hit-tests the views; here AWT's own containment test does. */
JNIEXPORT jobject JNICALL J(CGlobalCursorManager, findComponentAt)(JNIEnv *env, jobject self, jobject parent, jint x, jint y) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/awt/Container"), "findComponentAt", "(II)Ljava/awt/Component;");
    return (*env)->CallObjectMethod(env, parent, m, x, y);
}
/* The frontmost visible window under the mouse. */
JNIEXPORT jobject JNICALL J(CGlobalCursorManager, findHeavyweightUnderCursor)(JNIEnv *env, jobject self) {
    int i;
    for (i = nwindows - 1; i >= 0; i--) {
        Obj *w = windows[i];
        if (w->visible && mouseX >= w->x && mouseX < w->x + w->w && mouseY >= w->y && mouseY < w->y + w->h) {
            return target(env, w);
        }
    }
    return NULL;
}
JNIEXPORT jobject JNICALL J(CGlobalCursorManager, getLocationOnScreen)(JNIEnv *env, jobject self, jobject component) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/awt/Component"), "getLocationOnScreen", "()Ljava/awt/Point;");
    return (*env)->CallObjectMethod(env, component, m);
}

/* sun.font.AppleNativeFont */
JNIEXPORT jlong JNICALL Java_sun_font_AppleNativeFont_createNativeFont(JNIEnv *env, jclass cls, jstring name, jint style, jboolean fakeItalic) {
    Obj *o = alloc(env, "NSFont", NULL);
    setRef(env, &o->text, name);
    return JPTR(o);
}
JNIEXPORT void JNICALL Java_sun_font_AppleNativeFont_disposeNativeFont(JNIEnv *env, jclass cls, jlong font) { if (font) PTR(font)->disposed++; }

/* ================= cocoastub.Cocoa: the host and the user ================= */

#define C(name) Java_cocoastub_Cocoa_##name

JNIEXPORT jlong JNICALL C(of)(JNIEnv *env, jclass cls, jobject peer) {
    return (*env)->GetLongField(env, peer, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, peer), "fModelPtr", "J"));
}

JNIEXPORT void JNICALL C(setScreens)(JNIEnv *env, jclass cls, jstring spec) {
    const char *s = (*env)->GetStringUTFChars(env, spec, NULL);
    readScreens(env, s);
    (*env)->ReleaseStringUTFChars(env, spec, s);
}
JNIEXPORT jlong JNICALL C(createColor)(JNIEnv *env, jclass cls, jint argb) {
    Obj *o = alloc(env, "NSColor", NULL);
    o->argb = argb;
    return JPTR(o);
}
/* A system colour changes: Cocoa tells the layer to refresh its colours. */
JNIEXPORT void JNICALL C(setColor)(JNIEnv *env, jclass cls, jlong color, jint argb) {
    jclass c = (*env)->FindClass(env, "apple/awt/CColor");
    PTR(color)->argb = argb;
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "updateSystemColors", "()V"));
}
JNIEXPORT jlong JNICALL C(alloc)(JNIEnv *env, jclass cls, jstring className) {
    const char *s = (*env)->GetStringUTFChars(env, className, NULL);
    Obj *o = alloc(env, strdup(s), NULL);
    (*env)->ReleaseStringUTFChars(env, className, s);
    return JPTR(o);
}
JNIEXPORT jint JNICALL C(created)(JNIEnv *env, jclass cls, jstring className) {
    const char *s = (*env)->GetStringUTFChars(env, className, NULL);
    int i, n = 0;
    for (i = 0; classes[i]; i++) if (strcmp(classes[i], s) == 0) n = created[i];
    (*env)->ReleaseStringUTFChars(env, className, s);
    return n;
}
JNIEXPORT jint JNICALL C(released)(JNIEnv *env, jclass cls, jlong ptr) { return PTR(ptr)->disposed; }
JNIEXPORT jintArray JNICALL C(pixels)(JNIEnv *env, jclass cls, jlong ptr) {
    Obj *o = PTR(ptr);
    jintArray a;
    if (!o->pixels && o->image) o = o->image;
    if (!o->pixels) return NULL;
    a = (*env)->NewIntArray(env, o->w * o->h);
    (*env)->SetIntArrayRegion(env, a, 0, o->w * o->h, o->pixels);
    return a;
}
JNIEXPORT jobject JNICALL C(cursor)(JNIEnv *env, jclass cls) { return cursor; }
JNIEXPORT void JNICALL C(moveMouse)(JNIEnv *env, jclass cls, jint x, jint y) { mouseX = x; mouseY = y; }

static void append(char *buf, size_t size, const char *fmt, ...) {
    size_t n = strlen(buf);
    va_list args;
    va_start(args, fmt);
    vsnprintf(buf + n, size - n, fmt, args);
    va_end(args);
}

static void appendString(JNIEnv *env, char *buf, size_t size, const char *key, jobject s) {
    const char *c;
    if (!s) return;
    c = (*env)->GetStringUTFChars(env, s, NULL);
    append(buf, size, " %s=%s", key, c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void appendColor(JNIEnv *env, char *buf, size_t size, const char *key, jobject color) {
    if (!color) return;
    append(buf, size, " %s=%08x", key, (*env)->CallIntMethod(env, color,
        (*env)->GetMethodID(env, (*env)->FindClass(env, "java/awt/Color"), "getRGB", "()I")));
}

static void appendFont(JNIEnv *env, char *buf, size_t size, jobject font) {
    jclass c = (*env)->FindClass(env, "java/awt/Font");
    if (!font) return;
    appendString(env, buf, size, "font", (*env)->CallObjectMethod(env, font, (*env)->GetMethodID(env, c, "getName", "()Ljava/lang/String;")));
    append(buf, size, "-%d", (*env)->CallIntMethod(env, font, (*env)->GetMethodID(env, c, "getSize", "()I")));
}

/* What the object holds, as "NSButton frame=10,10 80x20 enabled visible title=OK ...". */
JNIEXPORT jstring JNICALL C(describe)(JNIEnv *env, jclass cls, jlong ptr) {
    Obj *o = PTR(ptr);
    char buf[4096] = "";
    int i;
    append(buf, sizeof buf, "%s frame=%d,%d %dx%d%s%s", o->cls, o->x, o->y, o->w, o->h,
           o->enabled ? " enabled" : "", o->visible ? " visible" : "");
    if (!strcmp(o->cls, "NSWindow")) {
        append(buf, sizeof buf, " mask=0x%x alpha=%.2f state=%d modal=%d%s%s%s", o->mask, o->alpha, o->windowState,
               o->modalType, o->documentEdited ? " edited" : "", o->modalBlocked ? " blocked" : "",
               o->fullScreen ? " fullscreen" : "");
        if (o->flips) append(buf, sizeof buf, " flips=%d", o->flips);
        appendString(env, buf, sizeof buf, "title", o->title);
        if (o->menu) append(buf, sizeof buf, " menus=%d", o->menu->nchildren);
    }
    appendString(env, buf, sizeof buf, "text", o->text);
    appendFont(env, buf, sizeof buf, o->font);
    appendColor(env, buf, sizeof buf, "fg", o->fg);
    appendColor(env, buf, sizeof buf, "bg", o->bg);
    if (!strcmp(o->cls, "NSButton")) append(buf, sizeof buf, " state=%d", o->state);
    if (!strcmp(o->cls, "NSScroller"))
        append(buf, sizeof buf, " value=%d visible=%d range=%d..%d", o->value, o->visibleAmount, o->minimum, o->maximum);
    if (!strcmp(o->cls, "NSScrollView")) append(buf, sizeof buf, " scroll=%d,%d", o->scrollX, o->scrollY);
    if (!strcmp(o->cls, "NSTextField") || !strcmp(o->cls, "NSTextView"))
        append(buf, sizeof buf, " selection=%d..%d%s", o->selStart, o->selEnd, o->editable ? " editable" : "");
    if (!strcmp(o->cls, "NSStatusItem")) appendString(env, buf, sizeof buf, "tooltip", o->tooltip);
    if (o->count) {
        append(buf, sizeof buf, " items=[");
        for (i = 0; i < o->count; i++) {
            const char *c = (*env)->GetStringUTFChars(env, o->items[i], NULL);
            append(buf, sizeof buf, "%s%s%s", i ? "," : "", o->selected[i] ? "*" : "", c);
            (*env)->ReleaseStringUTFChars(env, o->items[i], c);
        }
        append(buf, sizeof buf, "]");
    }
    if (!strcmp(o->cls, "NSMenu") && o->nchildren) {
        append(buf, sizeof buf, " menus=[");
        for (i = 0; i < o->nchildren; i++) {
            const char *c = o->children[i]->text ? (*env)->GetStringUTFChars(env, o->children[i]->text, NULL) : "";
            append(buf, sizeof buf, "%s%s%s", i ? "," : "", o->children[i] == o->menu ? "?" : "", c);
            if (o->children[i]->text) (*env)->ReleaseStringUTFChars(env, o->children[i]->text, c);
        }
        append(buf, sizeof buf, "]");
    } else if (o->nchildren) {
        append(buf, sizeof buf, " subviews=%d", o->nchildren);
    }
    if (o->validations) append(buf, sizeof buf, " validations=%d", o->validations);
    return (*env)->NewStringUTF(env, buf);
}

/* A click: its mouse events, then a button acts, a check box toggles, or a radio button turns on. */
JNIEXPORT void JNICALL C(click)(JNIEnv *env, jclass cls, jlong model) {
    Obj *o = PTR(model);
    if (!o->enabled) return;
    clickEvents(env, o, 1);
    if (o->peer && (*env)->IsInstanceOf(env, o->peer, (*env)->FindClass(env, "apple/awt/CCheckbox"))) {
        o->state = o->group ? JNI_TRUE : !o->state;
        callPeer(env, o, "apple/awt/CCheckbox", "handleAction", "(Z)V", o->state);
    } else {
        callPeer(env, o, "apple/awt/CButton", "handleAction", "()V");
    }
}

/* A choice of an item: a pop-up selects it; a list row toggles, and a double click acts on it. */
JNIEXPORT void JNICALL C(choose)(JNIEnv *env, jclass cls, jlong model, jint index, jboolean doubleClick) {
    Obj *o = PTR(model);
    if (!o->enabled || index < 0 || index >= o->count) return;
    clickEvents(env, o, doubleClick ? 2 : 1);
    if (!strcmp(o->cls, "NSPopUpButton")) {
        selectOnly(o, index);
        callPeer(env, o, "apple/awt/CChoice", "handleListChanged", "(IZ)V", index, JNI_TRUE);
    } else if (doubleClick) {
        callPeer(env, o, "apple/awt/CList", "handleAction", "(IJI)V", index, (jlong)0, 0);
    } else {
        jboolean state = o->multiple ? !o->selected[index] : JNI_TRUE;
        if (!o->multiple) selectOnly(o, index);
        o->selected[index] = state;
        callPeer(env, o, "apple/awt/CList", "handleListChanged", "(IZ)V", index, state);
    }
}

/* Typing replaces the selection; a text field acts on a typed newline. */
JNIEXPORT void JNICALL C(type)(JNIEnv *env, jclass cls, jlong model, jstring text) {
    Obj *o = PTR(model);
    jint len = length(env, text);
    jchar last = 0;
    if (!o->enabled || !o->editable) return;
    keyEvents(env, o, text);
    if (len > 0) (*env)->GetStringRegion(env, text, len - 1, 1, &last);
    if (!strcmp(o->cls, "NSTextField") && last == '\n') {
        jchar *buf = malloc(sizeof(jchar) * len);
        (*env)->GetStringRegion(env, text, 0, len - 1, buf);
        text = (*env)->NewString(env, buf, len - 1);
        free(buf);
    } else {
        last = 0;
    }
    replaceText(env, o, text, o->selStart, o->selEnd);
    callPeer(env, o, "apple/awt/CTextComponent", "dispatchTextChangedEvent", "()V");
    if (last == '\n') callPeer(env, o, "apple/awt/CTextField", "handleAction", "(Ljava/lang/String;)V", string(env, o));
}

/* A drag of the scroller's knob to a value, ending the drag: its mouse events, then the adjustment. */
JNIEXPORT void JNICALL C(scroll)(JNIEnv *env, jclass cls, jlong model, jint value) {
    Obj *o = PTR(model);
    mouse(env, o, 501, BUTTON1_DOWN, 1);
    mouse(env, o, 506, BUTTON1_DOWN, 1);
    mouse(env, o, 502, 0, 1);
    if (value < o->minimum) value = o->minimum;
    if (value > o->maximum - o->visibleAmount) value = o->maximum - o->visibleAmount;
    o->value = value;
    callPeer(env, o, "apple/awt/CScrollbar", "handleAdjustmentEvent", "(IIZ)V", 5 /* TRACK */, value, JNI_FALSE);
}

/* The target's own location or size, set as the JDK's peers set it, without a new event. */
static void accessor(JNIEnv *env, Obj *o, const char *name, jint a, jint b) {
    jclass c = (*env)->FindClass(env, "sun/awt/AWTAccessor");
    jobject acc = (*env)->CallStaticObjectMethod(env, c,
        (*env)->GetStaticMethodID(env, c, "getComponentAccessor", "()Lsun/awt/AWTAccessor$ComponentAccessor;"));
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, "sun/awt/AWTAccessor$ComponentAccessor"), name, "(Ljava/awt/Component;II)V");
    (*env)->CallVoidMethod(env, acc, m, target(env, o), a, b);
}

/* A window dragged by its title bar, or resized by its corner. */
JNIEXPORT void JNICALL C(moveWindow)(JNIEnv *env, jclass cls, jlong model, jint x, jint y) {
    Obj *o = PTR(model);
    callPeer(env, o, "apple/awt/CWindow", "nativeWindowWillMove", "()V");
    o->x = x; o->y = y;
    accessor(env, o, "setLocation", x, y);
    callProxy(env, "postComponentMovedEvent", "(ILjava/lang/Object;)V", 0, o->peer);
    callProxy(env, "windowMoved", "(Lapple/awt/CWindow;)V", o->peer);
}
JNIEXPORT void JNICALL C(resizeWindow)(JNIEnv *env, jclass cls, jlong model, jint w, jint h) {
    Obj *o = PTR(model);
    if (w < o->minW) w = o->minW;
    if (h < o->minH) h = o->minH;
    o->w = w; o->h = h;
    accessor(env, o, "setSize", w, h);
    callProxy(env, "postComponentResizedEvent", "(ILjava/lang/Object;)V", 0, o->peer);
    callPeer(env, o, "apple/awt/CWindow", "dynamicallyLayoutContainer", "()V");
    callPeer(env, o, "apple/awt/ComponentModel", "handlePaint", "(ZIIII)V", JNI_FALSE, 0, 0, w, h);
}

/* Tab or shift-tab in a view: Cocoa's key view loop hands the focus on to AWT's. */
JNIEXPORT void JNICALL C(traverseFocus)(JNIEnv *env, jclass cls, jlong model, jboolean forward) {
    callProxy(env, "changeFocus", "(ZLjava/awt/Component;)V", forward, target(env, PTR(model)));
}
