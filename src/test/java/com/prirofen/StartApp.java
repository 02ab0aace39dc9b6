package com.prirofen;

import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prirofen.activity.LoginActivity;
import com.prirofen.backend.Backend;

import org.apache.cordova.CordovaActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start command (README): runs the app against the stand-in, signs in the sample user, prints the pages shown and the requests received. Prints, does not assert. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class StartApp {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ready();
        System.out.println("[effy] stand-in at " + backend.backend().url());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; next != null && i < 20; i++) {
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            System.out.println("[effy] " + next + " -> " + (activity instanceof CordovaActivity ? Pages.of(activity).page() : "(no page)"));
            if (activity instanceof LoginActivity) {
                System.out.println("[effy] login page: login(\"asha\", \"asha@123\")");
                ((LoginActivity) activity).login("asha", "asha@123", true, "en");
            }
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            next = shadowOf(app).getNextStartedActivity();
        }
        for (Backend.Received request : backend.backend().received()) {
            System.out.println("[stand-in] " + request.method + " " + request.path + (request.query.isEmpty() ? "" : "?" + request.query));
        }
    }
}
