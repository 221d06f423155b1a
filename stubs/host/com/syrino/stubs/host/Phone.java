// The phone, for the host launcher and the tests: under Robolectric it does what the system does
// for the app (launches the activities and services the app starts, binds its services, answers
// permission requests as the system dialog would, draws frames, plays sounds, vibrates, keeps the
// pictures of its gallery) and reads the screen as a person sees it.
package com.syrino.stubs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.yanzhenjie.permission.bridge.BridgeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Phone {
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final Map<ActivityController<? extends Activity>, Integer> requestCodes = new HashMap<>();
    final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    /** The permission requests answered, by the activity that asked. */
    final Map<Activity, String> answered = new java.util.IdentityHashMap<>();
    int toastsSeen;
    /** What the app asked of other apps (camera, picker, settings), in order. */
    public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();
    /** Who asked each of those for a result. */
    final Map<ShadowActivity.IntentForResult, Activity> askedBy = new java.util.IdentityHashMap<>();
    /** The app's task is behind the home screen. */
    boolean background;
    /** What the phone did that a person hears or feels, since the last look. */
    final List<String> notices = new ArrayList<>();
    final Map<android.media.MediaPlayer, org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.IdentityHashMap<>();
    final java.util.Set<android.media.MediaPlayer> heard = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    boolean vibrating;
    Bitmap frame;
    /** View.mAttachInfo and its mDrawingTime, looked up once. */
    java.lang.reflect.Field attachInfo, drawingTime;

    public Phone() {
        // A phone's display, 360 by 640 dp.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Libraries tell the phone from a desktop JVM by this name (Retrofit then calls back on
        // the main thread, as on a device).
        System.setProperty("java.vm.name", "Dalvik");
        // A phone is used by touch: no view takes focus unless touched.
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Intent bridge = new Intent("com.syrino.ecs_c04_hlwft.andpermission.bridge").setPackage(app.getPackageName());
        BridgeService service = Robolectric.buildService(BridgeService.class, bridge).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bridge,
                new ComponentName(app, BridgeService.class), service.onBind(bridge));
        // View animations advance as the phone draws its frames (see draw()), as on a device.
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        // The phone's speaker plays any sound, a second long; each player the app makes is heard.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener(players::put);
        Robolectric.buildContentProvider(Gallery.class).create(android.provider.MediaStore.AUTHORITY);
    }

    /**
     * The system's media provider, for the pictures of the gallery: a picture's content URI
     * resolves to its file (the DATA column) and its bytes.
     */
    public static class Gallery extends android.content.ContentProvider {
        static final List<java.io.File> pictures = new ArrayList<>();

        /** Puts a picture into the gallery; its content URI. */
        static synchronized android.net.Uri add(java.io.File picture) {
            pictures.add(picture);
            return android.content.ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures.size());
        }

        static synchronized java.io.File file(android.net.Uri uri) {
            long id = android.content.ContentUris.parseId(uri);
            return id < 1 || id > pictures.size() ? null : pictures.get((int) id - 1);
        }

        @Override
        public boolean onCreate() {
            pictures.clear();
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            java.io.File f = file(uri);
            String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "_size", "mime_type"};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            if (f == null) return cursor;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case "_id": row[i] = android.content.ContentUris.parseId(uri); break;
                    case "_data": row[i] = f.getAbsolutePath(); break;
                    case "_display_name": row[i] = f.getName(); break;
                    case "_size": row[i] = f.length(); break;
                    case "mime_type": row[i] = getType(uri); break;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            java.io.File f = file(uri);
            return f == null ? null : f.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            java.io.File f = file(uri);
            if (f == null) throw new java.io.FileNotFoundException(uri.toString());
            return android.os.ParcelFileDescriptor.open(f, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts an activity as the launcher or another app would. */
    public Activity launch(Class<? extends Activity> activity) {
        launch(new Intent(app, activity), -1);
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The activity a person sees: the top one, looking through the permission bridge. */
    public Activity shown() {
        if (background) return null;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!(a instanceof com.yanzhenjie.permission.bridge.BridgeActivity)) return a;
        }
        return null;
    }

    /** The permissions the system is asking for now, or null. */
    public String[] pendingPermissions() {
        ShadowActivity.PermissionsRequest request = pending();
        return request == null ? null : request.requestedPermissions;
    }

    private static String key(ShadowActivity.PermissionsRequest r) {
        return r.requestCode + java.util.Arrays.toString(r.requestedPermissions);
    }

    /** The top activity, while the system's permission dialog shows over it. */
    private Activity asking() {
        Activity a = top();
        ShadowActivity.PermissionsRequest r = a == null ? null : Shadows.shadowOf(a).getLastRequestedPermission();
        return r != null && !key(r).equals(answered.get(a)) && !a.isFinishing() ? a : null;
    }

    private ShadowActivity.PermissionsRequest pending() {
        Activity a = asking();
        return a == null ? null : Shadows.shadowOf(a).getLastRequestedPermission();
    }

    /** Lets the phone run for ms (real and looper time), acting on what the app asks meanwhile. */
    public void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            while (system()) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
            draw();
            listen();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The display draws a frame of each window in front, as on a device: view animations
     * (which advance as they are drawn) go on and end.
     */
    private void draw() {
        List<View> front = new ArrayList<>(overlays());
        View screen = screen();
        if (screen != null) front.add(screen);
        Activity shown = shown();
        if (shown != null && shown.getWindow().getDecorView() != screen) front.add(shown.getWindow().getDecorView());
        for (View root : front) {
            if (!root.isAttachedToWindow() || root.getWidth() <= 0 || root.getHeight() <= 0) continue;
            try {
                // The frame's time, as the display's vsync gives it to the window.
                if (attachInfo == null) {
                    attachInfo = View.class.getDeclaredField("mAttachInfo");
                    attachInfo.setAccessible(true);
                    drawingTime = attachInfo.getType().getDeclaredField("mDrawingTime");
                    drawingTime.setAccessible(true);
                }
                drawingTime.setLong(attachInfo.get(root), android.os.SystemClock.uptimeMillis());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (frame == null || frame.getWidth() < root.getWidth() || frame.getHeight() < root.getHeight()) {
                frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(frame));
        }
    }

    /** What a person hears and feels: each sound the app starts, each vibration. */
    private void listen() {
        for (Map.Entry<android.media.MediaPlayer, org.robolectric.shadows.ShadowMediaPlayer> p : players.entrySet()) {
            if (p.getValue().getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED && heard.add(p.getKey())) {
                int res = p.getValue().getSourceResId();
                notices.add("sound: " + (res != 0 ? app.getResources().getResourceEntryName(res) : p.getValue().getDataSource()));
            }
        }
        org.robolectric.shadows.ShadowVibrator vibrator = Shadows.shadowOf((android.os.Vibrator) app.getSystemService(android.content.Context.VIBRATOR_SERVICE));
        if (vibrator.isVibrating() && !vibrating) notices.add("vibrate: " + vibrator.getMilliseconds() + " ms");
        vibrating = vibrator.isVibrating();
    }

    /** One round of the system's work; true if anything changed. */
    boolean system() {
        boolean changed = false;
        ShadowActivity.IntentForResult started = null;
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        Activity requester = null;
        int requestCode = -1;
        // Starts for a result come from the activity in front, which gets the result.
        ShadowActivity.IntentForResult r = top() == null ? null : Shadows.shadowOf(top()).peekNextStartedActivityForResult();
        if (r != null && (next == null || r.intent.filterEquals(next))) {
            Shadows.shadowOf(top()).getNextStartedActivityForResult();
            next = r.intent;
            requestCode = r.requestCode;
            requester = top();
        }
        if (next != null) started = new ShadowActivity.IntentForResult(next, requestCode, null);
        if (started != null && android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()) && requester != null) {
            camera(requester, started);
            return true;
        }
        android.content.ComponentName target = started == null ? null : started.intent.getComponent();
        if (target != null && !target.getPackageName().equals(app.getPackageName())) {
            // Another app's screen, such as the system's screen-capture consent.
            outside.add(started);
            if (requester != null) askedBy.put(started, requester);
            started = null;
            changed = true;
        }
        if (started != null && started.intent.getComponent() == null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveActivity(started.intent, 0);
            if (info != null && info.activityInfo != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                started.intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            } else {
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                    outside.add(started);
                    if (requester != null) askedBy.put(started, requester);
                }
                started = null;
                changed = true;
            }
        }
        if (started != null) {
            if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
            }
            launch(started.intent, started.requestCode);
            changed = true;
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing() || c.get().isDestroyed()) {
                stack.remove(i);
                Integer code = requestCodes.remove(c);
                ShadowActivity finished = Shadows.shadowOf(c.get());
                destroy(c);
                if (i == stack.size() && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    if (code != null && code >= 0) {
                        Shadows.shadowOf(below.get()).receiveResult(c.getIntent(), finished.getResultCode(), finished.getResultIntent());
                    }
                    if (stopped.remove(below)) below.restart().start();
                    below.resume();
                }
                changed = true;
            }
        }
        if (!background && top() != null && Shadows.shadowOf(top()).isTaskMovedToBack() && movedBack.add(top())) {
            // The task goes behind the home screen: its activities stop.
            background = true;
            for (ActivityController<? extends Activity> c : stack) {
                if (stopped.add(c)) c.pause().stop();
            }
            changed = true;
        }
        if (shown() != null) changed |= compose(shown().getWindow().getDecorView());
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        if (service != null) {
            if (service.getComponent() != null) startService(service);
            changed = true;
        }
        Intent stopped = Shadows.shadowOf(app).getNextStoppedService();
        if (stopped != null && stopped.getComponent() != null) {
            ServiceController<? extends Service> c = services.remove(classOf(stopped));
            if (c != null) c.destroy();
            changed = true;
        }
        return changed;
    }

    /**
     * The display's compositor: a laid-out TextureView gets its surface, as the GPU gives it on
     * a device, and its listener hears that it is available.
     */
    private boolean compose(View v) {
        boolean changed = false;
        if (v instanceof android.view.TextureView && v.isAttachedToWindow() && v.getWidth() > 0 && v.getHeight() > 0
                && !((android.view.TextureView) v).isAvailable()) {
            android.view.TextureView t = (android.view.TextureView) v;
            android.graphics.SurfaceTexture surface = new android.graphics.SurfaceTexture(0);
            try {
                java.lang.reflect.Field f = android.view.TextureView.class.getDeclaredField("mSurface");
                f.setAccessible(true);
                f.set(t, surface);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            if (t.getSurfaceTextureListener() != null) t.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, t.getWidth(), t.getHeight());
            changed = true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) changed |= compose(g.getChildAt(i));
        }
        return changed;
    }

    /** The phone's camera app: takes a picture into the asked-for place and answers OK. */
    private void camera(Activity requester, ShadowActivity.IntentForResult request) {
        android.net.Uri output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.rgb(210, 200, 170));
        int result = Activity.RESULT_CANCELED;
        if (output != null) {
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                result = Activity.RESULT_OK;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Shadows.shadowOf(requester).receiveResult(request.intent, result, null);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        Class<? extends Service> cls = (Class<? extends Service>) classOf(intent);
        ServiceController<? extends Service> c = services.get(cls);
        if (c == null) {
            c = Robolectric.buildService(cls, intent).create();
            services.put(cls, c);
        }
        c.withIntent(intent).startCommand(0, 1);
    }

    final java.util.Set<Activity> movedBack = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        background = false;
        int existing = -1;
        for (int i = 0; i < stack.size(); i++) if (stack.get(i).get().getClass() == classOf(intent)) existing = i;
        try {
            if (existing >= 0 && app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK) {
                // A single-task activity comes to the front with the new intent; those above it end.
                while (stack.size() > existing + 1) destroy(stack.remove(stack.size() - 1));
                ActivityController<? extends Activity> c = stack.get(existing);
                c.newIntent(intent);
                if (stopped.remove(c)) c.restart().start();
                c.resume();
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty() && stopped.contains(stack.get(stack.size() - 1))) {
            // Started from outside while the task was behind: what was in front shows again first.
            ActivityController<? extends Activity> front = stack.get(stack.size() - 1);
            stopped.remove(front);
            front.restart().start().resume();
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) below.pause();
        Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        // An activity below a translucent one stays visible, so it is only paused.
        android.content.res.TypedArray a = c.get().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        if (below != null && !translucent) {
            below.stop();
            stopped.add(below);
        }
        stack.add(c);
        requestCodes.put(c, requestCode);
    }

    private void destroy(ActivityController<? extends Activity> c) {
        android.os.IBinder token = c.get().getWindow().getDecorView().getWindowToken();
        try {
            Activity a = c.get();
            if (!a.isDestroyed()) c.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already torn down by the activity itself
        }
        // The screen's other windows (a drop-down list, a popup) go with it.
        for (View w : new ArrayList<>(windows())) {
            if (token != null && w.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    && ((android.view.WindowManager.LayoutParams) w.getLayoutParams()).token == token) {
                ((android.view.WindowManager) app.getSystemService(android.content.Context.WINDOW_SERVICE)).removeViewImmediate(w);
            }
        }
    }

    /** Answers the pending permission request on screen, as the system's dialog would. */
    public boolean answerPermission(boolean allow) {
        Activity top = asking();
        if (top == null) return false;
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(top).getLastRequestedPermission();
        answered.put(top, key(request));
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (allow) Shadows.shadowOf(app).grantPermissions(request.requestedPermissions[i]);
            else Shadows.shadowOf(app).denyPermissions(request.requestedPermissions[i]);
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /**
     * Answers the other app's screen that the app opened last for a result: the overlay
     * permission setting, the screen-capture consent, or the picture picker.
     */
    public boolean answerOutside(boolean allow) {
        return answerOutside(allow, null);
    }

    /** The same, choosing that picture (a file of this machine) when the picker asks for one. */
    public boolean answerOutside(boolean allow, java.io.File picture) {
        for (int i = outside.size() - 1; i >= 0; i--) {
            ShadowActivity.IntentForResult asked = outside.get(i);
            Activity requester = askedBy.remove(asked);
            if (requester == null) continue;
            Intent data = null;
            int result = Activity.RESULT_CANCELED;
            if (android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(asked.intent.getAction())) {
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(allow);
            } else if (Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())) {
                if (allow && picture != null) {
                    // The picture, as the gallery holds it in the phone's Pictures folder.
                    java.io.File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
                    java.io.File copy = new java.io.File(pictures, picture.getName());
                    try {
                        pictures.mkdirs();
                        java.nio.file.Files.copy(picture.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        throw new IllegalArgumentException("cannot read " + picture, e);
                    }
                    result = Activity.RESULT_OK;
                    data = new Intent().setData(Gallery.add(copy));
                }
            } else if (allow) {
                result = Activity.RESULT_OK;
                android.os.Bundle grant = new android.os.Bundle();
                grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection());
                data = new Intent().putExtras(grant);
            }
            Shadows.shadowOf(requester).receiveResult(asked.intent, result, data);
            return true;
        }
        return false;
    }

    /** The system's token for a granted screen capture, as its projection service hands it out. */
    private static android.os.IBinder projection() {
        try {
            Class<?> type = Class.forName("android.media.projection.IMediaProjection");
            android.os.Binder token = new android.os.Binder();
            Object grant = java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, args) -> {
                switch (m.getName()) {
                    case "asBinder": return token;
                    case "isValid": return true;
                    case "hashCode": return System.identityHashCode(self);
                    case "equals": return self == args[0];
                    case "toString": return "MediaProjection grant";
                }
                Class<?> r = m.getReturnType();
                if (r == boolean.class) return false;
                if (r == int.class) return 0;
                return r == long.class ? (Object) 0L : null;
            });
            token.attachInterface((android.os.IInterface) grant, "android.media.projection.IMediaProjection");
            return token;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user closes the app: each screen finishes and ends, then each service. */
    public void close() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            c.get().finish();
            destroy(c);
        }
        for (ServiceController<? extends Service> c : services.values()) c.destroy();
        services.clear();
    }

    /** The windows on the display, oldest first. */
    private List<View> windows() {
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE));
        return wm.getViews();
    }

    private static int windowType(View window) {
        return window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                ? ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).type : 0;
    }

    private static boolean isSubWindow(View window) {
        int type = windowType(window);
        return type >= android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW;
    }

    /** The windows apps show over other apps, such as a floating button. */
    public List<View> overlays() {
        List<View> out = new ArrayList<>();
        for (View v : windows()) {
            if (windowType(v) == android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) out.add(v);
        }
        return out;
    }

    /** The dialog in front of the screen, if one shows. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The window a person sees in front: a showing dialog's, else the top activity's. */
    public View screen() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (isSubWindow(w) && w.isAttachedToWindow()) {
                return w; // a drop-down list in front
            }
        }
        Dialog d = dialog();
        if (d != null && d.getWindow() != null) return d.getWindow().getDecorView();
        return shown() == null ? null : shown().getWindow().getDecorView();
    }

    /**
     * The view with that id name shown on screen (or on a window over other apps), or else the
     * one showing that text.
     */
    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(idName, "id", "android");
        List<View> roots = new ArrayList<>();
        if (screen() != null) roots.add(screen());
        if (dialog() != null && shown() != null) roots.add(shown().getWindow().getDecorView());
        roots.addAll(overlays());
        for (View root : roots) {
            View v = shownWith(root, id, idName);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on screen");
    }

    /** A view a person sees: it and its parents are visible, and part of it is on the display. */
    private static boolean seen(View v) {
        // Robolectric's WebView has no size; on a device it shows its page where it stands.
        return v.isShown() && (v.getGlobalVisibleRect(new android.graphics.Rect()) || v instanceof android.webkit.WebView);
    }

    /** The first view under root that is seen and has that id (if not 0), or else shows that text. */
    private static View shownWith(View root, int id, String text) {
        View byText = null;
        java.util.ArrayDeque<View> stack = new java.util.ArrayDeque<>();
        stack.push(root);
        while (!stack.isEmpty()) {
            View v = stack.pop();
            if (v.getVisibility() != View.VISIBLE) continue;
            if (id != 0 && v.getId() == id && seen(v)) return v;
            if (byText == null && v instanceof TextView && text.contentEquals(((TextView) v).getText()) && seen(v)) byText = v;
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = g.getChildCount() - 1; i >= 0; i--) stack.push(g.getChildAt(i));
            }
        }
        return byText;
    }

    /** A tap: the view, or the nearest ancestor that takes clicks, is clicked; a switch toggles. */
    public void tap(String idName) {
        View v = find(idName);
        if (v instanceof android.widget.Checkable) {
            ((android.widget.Checkable) v).toggle();
            return;
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() && c.isEnabled()) {
                c.performClick();
                return;
            }
        }
        v.performClick();
    }

    public void type(String idName, String text) {
        ((TextView) find(idName)).setText(text);
    }

    /** The soft keyboard's action key for that field: the action of its imeOptions. */
    public void ime(String idName) {
        TextView field = (TextView) find(idName);
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    /**
     * A finger on the view at points of its own coordinates (x, y pairs): one point is a press
     * and release there, several a drag through them, a frame apart.
     */
    public void touch(String idName, float... points) {
        View v = find(idName);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long down = android.os.SystemClock.uptimeMillis();
        int n = points.length / 2;
        if (n == 0) throw new IllegalArgumentException("touch takes x,y points");
        for (int i = 0; i <= n; i++) {
            int p = Math.min(i, n - 1);
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == n ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                    at[0] + points[2 * p], at[1] + points[2 * p + 1], 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            draw();
        }
    }

    /** The back key, pressed and released. */
    public void back() {
        android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        android.view.KeyEvent up = new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK);
        View front = screen();
        if (front != null && isSubWindow(front)) {
            // A drop-down list in front takes the key and closes.
            front.dispatchKeyEvent(down);
            front.dispatchKeyEvent(up);
            return;
        }
        Dialog d = dialog();
        android.view.Window.Callback target = d != null ? d : shown();
        if (target == null) return;
        target.dispatchKeyEvent(down);
        target.dispatchKeyEvent(up);
    }

    /** The phone is turned: the screen in front takes the other orientation, made again unless it handles that itself. */
    public void rotate() {
        android.content.res.Configuration turned = new android.content.res.Configuration(app.getResources().getConfiguration());
        turned.orientation = turned.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_PORTRAIT : android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
        c.configurationChange(turned);
        // A screen made again shows in the window as a new one does.
        if (!c.get().getWindow().getDecorView().isAttachedToWindow()) c.visible();
    }

    /** The screen as text: the activity, then each visible view with an id or a text. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity shown = shown();
        out.append("screen: ").append(shown == null ? "(none)" : shown.getClass().getSimpleName());
        if (dialog() != null) out.append(" + dialog");
        out.append('\n');
        String[] asked = pendingPermissions();
        if (asked != null) out.append("system asks to allow: ").append(String.join(", ", asked)).append(" (allow / deny) for ").append(asking().getClass().getSimpleName()).append('\n');
        View root = screen();
        if (root != null) describe(root, out, 1);
        for (View overlay : overlays()) {
            out.append("over other apps:\n");
            describe(overlay, out, 1);
        }
        for (String notice : notices) out.append(notice).append('\n');
        notices.clear();
        // A toast shown since the last look, even one the app shows again with new text.
        int toasts = ShadowToast.shownToastCount();
        if (toasts != toastsSeen) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        toastsSeen = toasts;
        return out.toString();
    }

    private void describe(View v, StringBuilder out, int depth) {
        if (!seen(v)) return;
        String name = v.getId() > 0 && v.getId() < 0x7f000000 + 0xffffff ? safeName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
        if (v instanceof android.webkit.WebView) text = page((android.webkit.WebView) v);
        if (v instanceof android.widget.Checkable) text = (text == null || text.isEmpty() ? "" : text + " ") + (((android.widget.Checkable) v).isChecked() ? "[on]" : "[off]");
        if (name != null || (text != null && !text.isEmpty())) {
            for (int i = 0; i < depth; i++) out.append("  ");
            out.append(name == null ? v.getClass().getSimpleName() : name);
            if (text != null && !text.isEmpty()) out.append(": ").append(text.replace('\n', ' '));
            out.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) describe(g.getChildAt(i), out, depth + 1);
        }
    }

    /** The text of the page a WebView shows. */
    private static String page(android.webkit.WebView web) {
        org.robolectric.shadows.ShadowWebView shadow = Shadows.shadowOf(web);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
        String html = data != null ? data.data : shadow.getLastLoadData() != null ? shadow.getLastLoadData().data : shadow.getLastLoadedUrl();
        return html == null ? null : android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_COMPACT).toString().trim();
    }

    private String safeName(int id) {
        try {
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Saves a picture of the screen as PNG. */
    public void shot(String file) throws IOException {
        View root = screen();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
