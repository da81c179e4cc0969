package com.calrirex.dragon_wallpaper;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here, as Android would start the launcher screen, and
 * prints what the screen shows. Not a test: run it with {@code mvn -q test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
    @Test
    public void start()
    {
        // setup() runs create, start, resume and the first layout, as a real launch would.
        Photogallery_1586398002_e89b7ccf81 screen =
                Robolectric.buildActivity(Photogallery_1586398002_e89b7ccf81.class).setup().get();
        // Runs work posted during launch before the screen is read.
        shadowOf(getMainLooper()).idle();
        System.out.println("Screen: " + screen.getTitle());
        RecyclerView grid = screen.findViewById(R.id.recycler);
        String[] files = screen.getResources().getStringArray(R.array.Photogallery_1586398002_e89b7ccf81_photo_index_files);
        // Lists only the children the grid has laid out, not every photo.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // getChildAdapterPosition maps each view to its entry in the index files array, since
            // child order need not match adapter order.
            System.out.println("Thumbnail " + (i + 1) + ": Photogallery_1586398002_e89b7ccf81/gallery_0/"
                    + files[grid.getChildAdapterPosition(grid.getChildAt(i))]
                    + " (" + thumbnail.getLayoutParams().width + "x" + thumbnail.getLayoutParams().height + " px)");
        }
    }
}
