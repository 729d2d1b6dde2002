/*
 * Runs the app headless under Robolectric from a plain main method and reports the screen it ends
 * on. main publishes the arguments and server addresses as system properties, then runs the start
 * test through JUnit, which reads them back. The test calls launch, collect and save in that
 * order, following started activities and including any showing dialog.
 */
package com.renrovio.space.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;
import stubserver.FaceServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric as a phone would: MyApplication from the manifest, then the launcher activity
 * (or the activity named by the first argument, with key=value extras after it), follows the activities it
 * starts, prints the visible texts of the screen it reaches (and the last toast) and saves it as target/screen.png.
 * Extras that are whole numbers or true/false are passed as int or boolean, the others as strings.
 * The app's server and the face server stand-ins start on 127.0.0.1 first, unless space.server / space.faceServer are set.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] a) throws Exception {
        // Joined with newlines so the test can split it back into the same list; an empty array
        // gives an empty property.
        System.setProperty("start.args", String.join("\n", a)); // the test below runs in Robolectric's class loader
        // Port 0 lets the server pick a free port; its url() is then published as the property.
        if (System.getProperty("space.server") == null) {
            System.setProperty("space.server", AppServer.start(0).url());
        }
        if (System.getProperty("space.faceServer") == null) {
            System.setProperty("space.faceServer", FaceServer.start(0).url());
        }
        System.out.println("server " + System.getProperty("space.server") + "  face " + System.getProperty("space.faceServer"));
        // Going through JUnitCore gives the test Robolectric's runner and sandbox.
        Result r = new JUnitCore().run(Start.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // No arguments means an empty property, which maps to an empty array rather than to one
        // empty string.
        String[] args = System.getProperty("start.args", "").isEmpty() ? new String[0] : System.getProperty("start.args").split("\n");
        Intent intent;
        if (args.length > 0) {
            // A name without a dot is taken as relative to the ui package: an argument Abc becomes
            // com.renrovio.space.ui.Abc.
            String name = args[0].contains(".") ? args[0] : "com.renrovio.space.ui." + args[0];
            intent = new Intent().setClassName("com.renrovio.space", name);
            for (int i = 1; i < args.length; i++) {
                // Split at the first = only: count=3 becomes an int, on=true a boolean, and
                // name=a=b the string a=b.
                String[] kv = args[i].split("=", 2);
                if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                else if (kv[1].matches("true|false")) intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.renrovio.space");
            intent.setComponent(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(intent, 0).getComponentInfo().getComponentName());
        }
        Activity activity = launch(intent);
        // Follows at most ten hops, so activities starting each other in a loop still end; a
        // started intent without an explicit component stops the chain.
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = launch(next);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        View screen = activity.getWindow().getDecorView();
        // The latest dialog is put on top only if it is still showing; otherwise the activity
        // screen is used alone.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen;
        System.out.println("screen: " + activity.getClass().getName() + (root != screen ? " with dialog" : ""));
        List<String> texts = new ArrayList<>();
        collect(screen, texts);
        if (root != screen) collect(root, texts);
        for (String t : texts) System.out.println("  " + t);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        save(screen, root, png);
        System.out.println("saved " + png.getAbsolutePath());
    }

    static Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // Forty rounds of 100 ms looper time plus 50 ms real sleep give about 4 s of simulated
        // time and 2 s of wall time for posted work and background replies.
        for (int i = 0; i < 40; i++) { // let the app's timers and server answers arrive
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return a;
    }

    static void collect(View v, List<String> out) {
        // Hidden or gone views are skipped together with their whole subtrees.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Text wins over hint: an empty field with hint Name prints as (Name), and one with
            // neither is dropped by the check below.
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "(" + t.getHint() + ")";
            if (!s.trim().isEmpty()) out.add(s.trim().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    static void save(View screen, View top, File file) throws Exception {
        int w = 1080, h = 1920;
        for (View v : new View[]{screen, top}) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, v == screen ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        screen.draw(c);
        if (top != screen) {
            c.drawColor(0x88000000);
            // Centres the dialog vertically: a 600 px tall dialog is shifted down (1920 - 600) / 2
            // = 660 px.
            c.translate(0, (h - top.getMeasuredHeight()) / 2f);
            top.draw(c);
        }
        try (FileOutputStream o = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
