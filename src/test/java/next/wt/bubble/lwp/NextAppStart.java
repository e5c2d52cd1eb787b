package next.wt.bubble.lwp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in Robolectric, its Android host here, as a phone would: the launcher opens the
 * manifest's launcher activity, and the live wallpaper picker shows the wallpaper for about a
 * second, then hides it. Saves both screens under target/. Not a test: the README's start command
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NextAppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        String homeClass = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Activity home = Robolectric.buildActivity(Class.forName(homeClass).asSubclass(Activity.class),
                launcher.setClassName(context, homeClass)).setup().get();
        View screen = home.getWindow().getDecorView();
        Bitmap homeShot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(homeShot));
        save(homeShot, "home.png");

        NextLiveWallpaperService service = Robolectric.setupService(NextLiveWallpaperService.class);
        NextLiveWallpaperService.MyEngine engine = (NextLiveWallpaperService.MyEngine) service.onCreateEngine();
        BitmapSurfaceHolder surface = new BitmapSurfaceHolder(1080, 1920);
        surface.show(engine);
        Thread.sleep(1000);
        engine.onVisibilityChanged(false);
        Thread.sleep(200);
        save(surface.bitmap, "wallpaper.png");
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File("target", name).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
