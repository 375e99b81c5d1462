package alrilin.rrmegamall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import shopbackend.ShopBackend;

/**
 * The start, not a test: with the backend stand-in running, launches the manifest's launcher
 * activity (Splash) under Robolectric, lets it hand over to the next screen, prints that screen
 * and saves a picture of it as target/start.png. With -Dprofile="Name|Mobile|Address" that
 * profile is first stored in the phone's MyProfile table.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ShopBackend.start();
        Context context = RuntimeEnvironment.getApplication();
        String profile = System.getProperty("profile", "");
        if (!profile.isEmpty()) {
            new DBCls(context).getWritableDatabase().execSQL("Insert Into MyProfile VALUES(?,?,?)", profile.split("\\|", 3));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Activity screen = Phone.next(launcher, 30000);
        if (screen == null) {
            System.out.println("Screen reached: none, still on " + launcher.getClass().getSimpleName());
            return;
        }
        // Time for the screen's answers and images to arrive
        Phone.runUntil(() -> false, 5000);
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName() + " (picture: target/start.png)");
    }
}
