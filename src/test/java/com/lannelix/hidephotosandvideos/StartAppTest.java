/*
 * Tests the app's start as a user would see it. A local config server runs from the files in
 * stubs/data for the whole class. The single test launches the app, waits for the splash to route
 * on, and checks that the fetched config ends up in the preferences the ads helper and Utilss
 * read. The server's base URL goes into the system property app.server when the class starts and
 * is removed when it ends.
 */
package com.lannelix.hidephotosandvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.example.app.ads.helper.AdMobAdsUtilsKt;
import com.lannelix.hidephotosandvideos.activity.AppController;
import com.lannelix.hidephotosandvideos.activity.LanguageActivity;
import com.lannelix.hidephotosandvideos.ads.Utilss;
import com.lannelix.hidephotosandvideos.splash.SplashScreenActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.server.ConfigServer;

/** The app's start (README): from the launcher, through the splash, to each screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    /**
     * Shared by the whole class; started once before the tests and stopped after them.
     */
    private static ConfigServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl() reports the one actually used.
        server = ConfigServer.start(0, new File("stubs/data"));
        System.setProperty("app.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clears the property so test classes that run later do not see this server's address.
        System.clearProperty("app.server");
    }

    @Test
    public void firstRunGoesFromLauncherThroughSplashToLanguage() throws Exception {
        // The application object is the app's own AppController.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        Activity splash = AppRun.launch();
        assertEquals(SplashScreenActivity.class, splash.getClass());
        // The splash has to draw something visible, not just an empty window.
        assertTrue(AppRun.notBlank(AppRun.show(splash)));

        // The splash routes only once the config has been fetched, so the wait is a long 15000 ms.
        Activity next = AppRun.follow(splash, 15000);
        assertNotNull("the splash routes once the config is fetched", next);
        assertEquals(LanguageActivity.class, next.getClass());
        AppRun.show(next);

        // The fetched config is stored where the ads helper and Utilss read it.
        SharedPreferences ads = next.getSharedPreferences(AdMobAdsUtilsKt.prefName, Context.MODE_PRIVATE);
        // The count the stub data serves is stored under the helper's AdsCount key.
        assertEquals(3, ads.getInt(AdMobAdsUtilsKt.AdsCount, 0));
        // The privacy policy URL comes from the fetched config: the server's base URL followed by
        // /privacy.
        assertEquals(server.baseUrl() + "/privacy", Utilss.getPrivayPolicyUrl(next));
    }
}
