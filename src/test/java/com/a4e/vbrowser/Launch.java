/*
 * The activity class is found through the package manager and loaded by name, so the test follows
 * the manifest rather than naming Home. It makes no assertions and fails only if an exception is
 * thrown. NATIVE graphics mode makes the final draw produce real pixels for the saved image.
 */
package com.a4e.vbrowser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone's launcher does, with Robolectric as the device
 * (`mvn -B test -Dtest=Launch`): the manifest's MAIN/LAUNCHER activity is resolved and shown,
 * the device's WebView reports the page it loaded, and the screen is saved to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        // The launcher intent is passed along, so the activity's getIntent matches what a phone
        // would deliver.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();

        // The device's WebView: a real one would fetch the page and report it to its client
        WebView webView = activity.findViewById(R.id.wbTourismPundit);
        String url = shadowOf(webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The shadow WebView does not call its client on load, so the test replays start and
        // finish with the loaded URL to fill the address bar and stop the spinner.
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);

        System.out.println("Started " + name);
        System.out.println("Address bar: " + ((TextView) activity.findViewById(R.id.etAddress)).getText());
        System.out.println("Page loaded: " + url);

        View screen = activity.getWindow().getDecorView();
        // The decor view was laid out by setup(), so its width and height are the emulated screen
        // size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // project root where target already exists; PNG is lossless, so the quality value has no
        // effect.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
