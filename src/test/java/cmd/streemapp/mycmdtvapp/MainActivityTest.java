/*
 * Robolectric test that fully sets up MainActivity and checks the texts shown under nav_gallery
 * and nav_slideshow.
 */
package cmd.streemapp.mycmdtvapp;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsGalleryAndSlideshowTexts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A missing id makes findViewById return null, so the test would then fail with a
        // NullPointerException, not an assertion.
        assertEquals("This is gallery fragment", ((TextView) activity.findViewById(R.id.nav_gallery)).getText().toString());
        assertEquals("This is slideshow fragment", ((TextView) activity.findViewById(R.id.nav_slideshow)).getText().toString());
    }
}
