/*
 * Checks the app's custom layout parts in Robolectric. It covers AspectRatioImageView sizing from
 * its image's ratio and from an ancestor's width, DetachingRecyclerView dropping its adapter on
 * removal, and CustomCheckboxPreference letting its title wrap. Views are built on a dashboard
 * screen from ListScreensTest.
 */
package com.calrirex.dragon_wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LayoutPartsTest
{
    /**
     * This is a field initializer, so JUnit builds a fresh dashboard for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(ListScreensTest.TestDashboard.class).setup().get();

    /**
     * @return          the view's measured width and height, for an image of the given size
     */
    private int[] measure(AttributeSet attrs, int imageWidth, int imageHeight, int widthSpec, int heightSpec)
    {
        // The view sits in a 200 px frame whose id is captionPanel, so an aspectParentId of
        // @id/captionPanel finds that frame as its ancestor.
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        FrameLayout parent = new FrameLayout(activity);
        parent.setId(R.id.captionPanel);
        parent.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
        parent.addView(view);
        // The bitmap gives the image its intrinsic size, and so the ratio that the view follows.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(),
                Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)));
        view.measure(widthSpec, heightSpec);
        return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
    }

    private static AttributeSet flags(String flags)
    {
        // Flags are written as names joined by "|", as they are in layout XML.
        return Robolectric.buildAttributeSet().addAttribute(R.attr.aspectFlags, flags).build();
    }

    private static int exactly(int size)
    {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void aspectRatioImageViewSizesFromTheImagesRatio()
    {
        // A 200x100 image at width 300 gets height 300 * 100 / 200 = 150, which overrides the
        // exact 400 spec. At height 100, the same image gets width 200.
        assertEquals(150, measure(flags("heightFromWidth"), 200, 100, exactly(300), exactly(400))[1]);
        assertEquals(200, measure(flags("widthFromHeight"), 200, 100, exactly(1000), exactly(100))[0]);
        // With both flags, a square image under a 400x300 spec ends up 300x300: the ratio is kept
        // within both limits.
        int[] fit = measure(flags("heightFromWidth|widthFromHeight"), 200, 200, exactly(400), exactly(300));
        assertEquals(300, fit[0]);
        assertEquals(300, fit[1]);
        // no intrinsic size: the specs stand
        AspectRatioImageView plain = new AspectRatioImageView(activity, flags("heightFromWidth"));
        plain.measure(exactly(300), exactly(400));
        assertEquals(400, plain.getMeasuredHeight());
    }

    @Test
    public void aspectRatioImageViewIsCappedByItsAncestor()
    {
        AttributeSet capped = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectFlags, "heightFromWidth")
                .addAttribute(R.attr.aspectParentId, "@id/captionPanel")
                .addAttribute(R.attr.aspectWidthRatio, "0.5")
                .build();
        // half of the 200 px ancestor caps the 300 px width at 100, so a 2:1 image is 50 high
        assertEquals(50, measure(capped, 200, 100, exactly(300), exactly(400))[1]);
        // with no such ancestor up to the window's root, the specs' limits stand
        AspectRatioImageView uncapped = new AspectRatioImageView(activity, capped);
        uncapped.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        // As the content view, the search climbs to the root without meeting captionPanel, so the
        // full 300 width gives 300 * 100 / 200 = 150.
        activity.setContentView(uncapped);
        uncapped.measure(exactly(300), exactly(400));
        assertEquals(150, uncapped.getMeasuredHeight());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterOnDetach()
    {
        DetachingRecyclerView list = new DetachingRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ListScreensTest.TestDashboard().createAdapter());
        activity.setContentView(list);
        shadowOf(getMainLooper()).idle();
        // The adapter is checked after attaching and layout, so the later null can come only from
        // the removal.
        assertNotNull(list.getAdapter());
        ((ViewGroup) list.getParent()).removeView(list);
        assertNull(list.getAdapter());
    }

    @Test
    public void customCheckboxPreferenceLetsItsTitleWrap()
    {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AndromoPreferencesFragment fragment = new AndromoPreferencesFragment();
        // commitNow attaches the fragment at once, so its preference manager is ready on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(host);
        // The stock CheckBoxPreference is the control: the same long title is held to one line
        // there.
        CheckBoxPreference[] preferences = { new CustomCheckboxPreference(host), new CheckBoxPreference(host) };
        for (CheckBoxPreference preference : preferences) {
            preference.setTitle("A title long enough to need a second line on a phone screen");
            screen.addPreference(preference);
        }
        fragment.setPreferenceScreen(screen);
        shadowOf(getMainLooper()).idle();
        RecyclerView list = fragment.getListView();
        // Child 0 is the custom preference and child 1 the stock one, in the order they were
        // added.
        assertEquals(Integer.MAX_VALUE, title(list.getChildAt(0)).getMaxLines());
        assertEquals(1, title(list.getChildAt(1)).getMaxLines());
    }

    private static TextView title(View item)
    {
        return (TextView) item.findViewById(android.R.id.title);
    }
}
