package com.dorrilor.android.bclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrilor.android.bclient.application.BApplication;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: the backend stand-in on a free port, the host
 * setting pointed at it, then the manifest's launcher activity, following each screen it opens.
 * Not a test (the default test patterns skip it): run it with `mvn -q test -Dtest=StartApp`.
 * -Dlogin=ACCOUNT:PASSWORD also logs in on the login screen; the last screen is written to
 * target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = BApplication.getContext().getPackageManager()
                .getLaunchIntentForPackage(BApplication.getContext().getPackageName());
        Activity screen = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        String login = System.getProperty("login", "");
        for (int i = 0; i < 4; i++) {
            final Activity current = screen;
            if (!idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null, 10000)) {
                break;
            }
            Intent next = shadowOf(current).getNextStartedActivity();
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            System.out.println("screen: " + screen.getClass().getSimpleName());
            if (login.contains(":") && screen.findViewById(R.id.login_login) != null) {
                type(screen, R.id.login_user_name, login.split(":")[0]);
                type(screen, R.id.login_pass, login.split(":")[1]);
                type(screen, R.id.login_sec, "0000");
                screen.findViewById(R.id.login_login).performClick();
            }
        }
        idleUntil(() -> false, 3000);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("reached " + screen.getClass().getSimpleName() + ", picture in " + png.getAbsolutePath());
    }
}
