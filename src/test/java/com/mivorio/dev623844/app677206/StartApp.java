/*
 * Launches the app the way a launcher does. It resolves the launch intent from the package
 * manager, builds that activity through setup, and waits until every grid row shows a thumbnail.
 * It then prints the visible view tree and renders the decor view to a PNG. NATIVE graphics mode
 * makes drawing and compressing produce real pixels.
 */
package com.mivorio.dev623844.app677206;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the launcher activity that the manifest names, laid out with
 * its thumbnails loaded. Prints the views on screen and writes target/screen.png. The test command
 * does not run it; the README's start command does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        final String packageName = RuntimeEnvironment.getApplication().getPackageName();
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(packageName);
        // The launcher class is loaded by name from the intent's component; asSubclass throws
        // ClassCastException if it is not an Activity.
        final Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        final View screen = activity.getWindow().getDecorView();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // An empty grid makes this true at once, so a screen with no rows does not wait for
        // thumbnails.
        RobolectricSupport.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        print(screen, "");
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw.
        final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target folder must already exist
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/screen.png");
    }

    /**
     * Prints one line per visible view, indented by two spaces per level, for example "  ImageView
     * #thumbnail [image]". A view that is not VISIBLE is skipped along with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView) {
            line += ((ImageView) view).getDrawable() != null ? " [image]" : " [no image]";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
