/*
 * Runs list screens under Robolectric through a small DashboardActivity subclass. The subclass
 * reads its layout type, decoration, product name and action-bar choice from the launching intent,
 * so one class covers every combination. The start helper builds that intent, brings the activity
 * through setup and drains the main looper before anything is asserted. Tests check the layout
 * manager and item decoration the list gets, the options menu's share and home handling, hiding
 * the action bar, and closing on a locked product. The grid tests instead place a bare
 * RecyclerView in a host window of chosen width and read back the span count the layout manager
 * settles on.
 */
package com.calrirex.dragon_wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest
{
    /**
     * A list screen built on DashboardActivity, set up through its intent.
     */
    public static class TestDashboard
            extends DashboardActivity
    {
        @Override public String[] getActivityClassNames() { return getResources().getStringArray(R.array.activity_000_classes); }
        @Override protected String getScreenName() { return "Test"; }
        @Override protected String getActivityTitle() { return "Test"; }
        /**
         * Whether the screen stays open rests on FeatureLock and the intent's "product" extra.
         * aLockedProductClosesItsScreen passes "none" and "premium" to see both outcomes.
         */
        @Override protected boolean isFeatureUnlocked() { return new FeatureLock().isUnlocked(this, getIntent().getStringExtra("product")); }
        @Override protected void setContentLayout() { setContentView(R.layout.photo_index_main); }
        /**
         * A missing "layout" extra gives 0. The table in
         * showsItemsForEachLayoutTypeWithItsDecoration pairs 0, 1 and 2 with a linear list, a
         * column grid and an adaptive grid.
         */
        @Override protected int getLayoutType() { return getIntent().getIntExtra("layout", 0); }
        @Override protected int getColumnCount() { return 2; }
        /**
         * Span bounds 1 to 3, minimum width 100 and spacing 8 are the same numbers
         * adaptiveGridFitsColumnsWithinItsSpanBounds passes straight to AdaptiveGridLayoutManager.
         */
        @Override protected int getMinSpanCount() { return 1; }
        @Override protected int getMaxSpanCount() { return 3; }
        @Override protected int getMinColumnWidth() { return 100; }
        @Override protected float getItemSpacingX() { return 8; }
        @Override protected float getItemSpacingY() { return 8; }
        @Override protected boolean isAdaptiveEnabled() { return true; }
        /**
         * With no "decoration" extra the type is 0, as in the menu, action-bar and lock tests.
         */
        @Override protected int getDecorationType() { return getIntent().getIntExtra("decoration", 0); }
        @Override protected float getDecorationSpacing() { return 4; }
        /**
         * Defaults to false, so the bar shows unless a test passes true.
         */
        @Override protected boolean hidesActionBar() { return getIntent().getBooleanExtra("hidesActionBar", false); }
        @Override protected boolean hasContentAd() { return true; }

        @Override
        protected RecyclerView.Adapter createAdapter()
        {
            // The adapter reaches no field of this activity. layOut can therefore take it from a
            // TestDashboard made with new and never started.
            return new RecyclerView.Adapter<RecyclerView.ViewHolder>()
            {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
                {
                    // Each row is a bare TextView made with the parent's context. The empty body
                    // is needed because RecyclerView.ViewHolder is abstract.
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
                {
                    ((TextView) holder.itemView).setText("Item " + position);
                }

                @Override
                public int getItemCount()
                {
                    // Five rows: the layout test expects exactly five children once the list is
                    // laid out.
                    return 5;
                }
            };
        }
    }

    private static TestDashboard start(int layout, int decoration, String product, boolean hidesActionBar)
    {
        // Packs the four settings as the extras the overrides above read back.
        Intent intent = new Intent().putExtra("layout", layout).putExtra("decoration", decoration)
                .putExtra("product", product).putExtra("hidesActionBar", hidesActionBar);
        // setup() runs create, start and resume. Idling the main looper next lets posted work such
        // as the list's layout finish, so getChildCount sees the bound rows.
        TestDashboard screen = Robolectric.buildActivity(TestDashboard.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void showsItemsForEachLayoutTypeWithItsDecoration()
    {
        // Each row gives the layout type, decoration type, expected layout manager class and
        // expected decoration class. For example, type 1 with decoration 1 should give a
        // ColumnGridLayoutManager carrying a GridSpacingDecoration.
        Object[][] cases = {
                { 0, 2, LinearLayoutManager.class, DividerItemDecoration.class },
                { 1, 1, ColumnGridLayoutManager.class, GridSpacingDecoration.class },
                { 2, 2, AdaptiveGridLayoutManager.class, SimpleDividerDecoration.class },
        };
        for (Object[] c : cases) {
            RecyclerView list = start((Integer) c[0], (Integer) c[1], "none", false).findViewById(R.id.recycler);
            assertEquals(c[2], list.getLayoutManager().getClass());
            // Exactly one decoration is expected, so the class read at index 0 is the only one
            // added.
            assertEquals(1, list.getItemDecorationCount());
            assertEquals(c[3], list.getItemDecorationAt(0).getClass());
            assertEquals(5, list.getChildCount());
        }
        // grid spacing means nothing in a linear list
        assertEquals(0, ((RecyclerView) start(0, 1, "none", false).findViewById(R.id.recycler)).getItemDecorationCount());
    }

    @Test
    public void optionsMenuSharesTheAppAndHandsOtherItemsOn()
    {
        TestDashboard screen = start(0, 0, "none", false);
        // RoboMenu lets onCreateOptionsMenu inflate into a menu that can be searched by id.
        RoboMenu menu = new RoboMenu(screen);
        screen.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        assertNotNull(share.getIcon());

        assertTrue(screen.onOptionsItemSelected(share));
        // The started intent is a chooser. Its EXTRA_INTENT holds the ACTION_SEND intent, whose
        // text ends with the app's package id.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.calrirex.dragon_wallpaper"));

        // An item the screen does not handle returns false and leaves it open. Home returns true
        // and finishes it.
        assertFalse(screen.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertFalse(screen.isFinishing());
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hidesTheActionBarWhenAsked()
    {
        // Each call starts a separate activity, so the shown and hidden states come from two
        // instances.
        assertTrue(start(0, 0, "none", false).getSupportActionBar().isShowing());
        assertFalse(start(0, 0, "none", true).getSupportActionBar().isShowing());
    }

    @Test
    public void aLockedProductClosesItsScreen()
    {
        assertFalse(start(0, 0, "none", false).isFinishing());
        assertTrue(start(0, 0, "premium", false).isFinishing());
    }

    /**
     * @return          a RecyclerView of the given width, laid out in a window with five items
     */
    private static RecyclerView layOut(int width, RecyclerView.LayoutManager layoutManager)
    {
        // The host is a fully set-up TestDashboard. setContentView then replaces its layout with
        // the bare list, sized by the width given here.
        Activity host = Robolectric.buildActivity(TestDashboard.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new TestDashboard().createAdapter());
        host.setContentView(list, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        // Idling runs measure and layout. Span counts that depend on width are settled only then,
        // so callers read them afterwards.
        shadowOf(getMainLooper()).idle();
        return list;
    }

    @Test
    public void columnGridKeepsTheRequestedColumnsOnAPhone()
    {
        // Only built, not set up: it serves as the Context the layout manager is constructed with.
        Activity context = Robolectric.buildActivity(TestDashboard.class).get();
        // With default phone qualifiers the requested 2 columns stay, even in a 1200 px list.
        assertEquals(2, ((GridLayoutManager) layOut(1200, new ColumnGridLayoutManager(context, 2)).getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp-mdpi")
    public void columnGridOnATabletKeepsColumnsNearTheScreenWidthShare()
    {
        // a screen share of 800 / 2 = 400 px: 1200 px fit 3 such columns
        Activity context = Robolectric.buildActivity(TestDashboard.class).get();
        // The same 1200 px list that keeps 2 columns on a phone gets 3 here, so the tablet
        // qualifiers alone change the result.
        assertEquals(3, ((GridLayoutManager) layOut(1200, new ColumnGridLayoutManager(context, 2)).getLayoutManager()).getSpanCount());
    }

    @Test
    public void adaptiveGridFitsColumnsWithinItsSpanBounds()
    {
        Activity context = Robolectric.buildActivity(TestDashboard.class).get();
        // Each pair is a list width in px and the expected span count. 224 px should give 2. 1000
        // px is held at the maximum of 3. 50 px, below one 100 px column, still gets the minimum
        // of 1.
        int[][] cases = { { 224, 2 }, { 1000, 3 }, { 50, 1 } };
        for (int[] c : cases) {
            // A fresh manager for each width, so no span count carries over from the previous
            // case.
            GridLayoutManager grid = new AdaptiveGridLayoutManager(context, 1, 3, 100, 8, 8, true);
            layOut(c[0], grid);
            assertEquals(c[1], grid.getSpanCount());
        }
        // With the last argument false, the span count stays at 1 even in a 1000 px list.
        GridLayoutManager fixed = new AdaptiveGridLayoutManager(context, 1, 3, 100, 8, 8, false);
        layOut(1000, fixed);
        assertEquals(1, fixed.getSpanCount());
    }
}
