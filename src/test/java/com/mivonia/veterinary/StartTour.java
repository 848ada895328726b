package com.mivonia.veterinary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

/**
 * The README's start command (mvn -B test -Dtest=StartTour; its name keeps it out of the plain
 * test run): the app from its launcher to its home screen against the content stand-in, with a
 * PNG of every screen it passes under target/start-tour/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTour {

    @Rule
    public final TestRule server = AppFlow.server();

    @Test
    public void fromLauncherToHome() {
        AppFlow.tour = true;
        try {
            AppFlow.reachHome();
        } finally {
            AppFlow.tour = false;
        }
        String[] shots = new File(System.getProperty("buildDir", "target"), "start-tour").list();
        Arrays.sort(shots);
        assertEquals("1-splash.png", shots[0]);
        assertTrue(shots[shots.length - 1].endsWith("-home.png"));
    }
}
