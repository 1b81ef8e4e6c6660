// The start: runs the app as Android would, in its host Robolectric (a landscape tablet with native
// graphics). With the hospital server stand-in running (started here unless it already runs) and
// the addresses pointed at it by pom.xml, it installs the eForm viewer stand-in, launches the
// activity of the manifest's launcher intent and saves a picture of that screen as
// target/login-screen.png. It scripts no job. Run: mvn test -Dtest=StartApp (see README).
package standin;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.BindException;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            HospitalServer.start();
        } catch (BindException alreadyRunning) {
            System.out.println("using the hospital stand-in that already runs");
        }
        Application app = RuntimeEnvironment.getApplication();
        AppHost.createProviders(app);
        AppHost.installViewer(app, 428);
        Activity activity = AppHost.launch(app);
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/login-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("started " + activity.getClass().getName() + "; picture in target/login-screen.png");
        HospitalServer.stop();
    }
}
