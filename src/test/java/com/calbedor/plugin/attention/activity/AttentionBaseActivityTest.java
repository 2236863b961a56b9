/*
 * Robolectric tests for AttentionBaseActivity's share drawer and its fragment hosting, run through
 * ShareScreen, a minimal subclass whose whole content view is an AHShareDrawer with id 1.
 * ShareScreen records what the drawer is given and which callbacks fire. The first test opens the
 * drawer and clicks a share item found by walking the drawer's TextViews. It then checks the URL
 * captured in setShareInfo and the recorded callbacks, and shows that back first closes an open
 * drawer and only a second back finishes the screen. The second test adds a TopicListUgcFragment
 * into the same view id.
 */
package com.calbedor.plugin.attention.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.plugin.attention.R;
import com.calbedor.plugin.attention.fragment.TopicListUgcFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttentionBaseActivityTest {

    /** A screen of the kind that extends AttentionBaseActivity: a share drawer in its layout. */
    public static class ShareScreen extends AttentionBaseActivity {
        /**
         * Captured in the drawer's setShareInfo override so the test can read the content URL that
         * was actually handed to the drawer.
         */
        ShareInfoBean shared;
        /**
         * Select callbacks append the platform as is and success callbacks append it negated, so
         * one list keeps both order and kind: a select then a success for platform 3 reads [3,
         * -3].
         */
        final List<Integer> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AHShareDrawer drawer = new AHShareDrawer(this) {
                @Override
                public void setShareInfo(ShareInfoBean info, ShareClickInteceptor inteceptor, ShareCallback callback) {
                    shared = info;
                    super.setShareInfo(info, inteceptor, callback);
                }
            };
            drawer.setId(1);
            setContentView(drawer);
            // Called after setContentView so the view with id 1 is already in the layout; the
            // second argument is the value later expected as the cont query parameter of the
            // shared URL.
            initShareDrawer(1, 83);
        }

        @Override
        public void onShareSelectItem(int platform) {
            events.add(platform);
        }

        @Override
        public void onShareSuccess(int platform) {
            events.add(-platform);
        }
    }

    @Test
    public void shareDrawerTagsTheUrlAndBackClosesIt() {
        ShareScreen screen = Robolectric.buildActivity(ShareScreen.class).setup().get();
        screen.openShareDrawer("t", "d", "https://m.example/topic?id=1", "", "");
        assertTrue(screen.isOpenShareDrawer());
        AHShareDrawer drawer = screen.findViewById(1);
        TextView qq = null;
        // Keeps the last TextView in the drawer tree whose text equals the label searched for.
        for (TextView item : allTexts(drawer)) {
            if ("QQ".contentEquals(item.getText())) {
                qq = item;
            }
        }
        qq.performClick();
        // The go and cont parameters are expected alongside the original id=1. The clicked item is
        // expected as platform 3 in both the share type and the event list, select before success,
        // and the drawer is closed after sharing.
        Uri url = Uri.parse(screen.shared.contentUrl);
        assertEquals("3", url.getQueryParameter("go"));
        assertEquals("83", url.getQueryParameter("cont"));
        assertEquals("1", url.getQueryParameter("id"));
        assertEquals(3, screen.shared.getType());
        assertEquals(List.of(3, -3), screen.events);
        assertFalse(screen.isOpenShareDrawer());

        screen.openShareDrawer("t", "d", "https://m.example/", "", "");
        // With the drawer open, back only closes it, so the activity is not finishing until a
        // second back.
        screen.onBackPressed();
        assertFalse(screen.isOpenShareDrawer());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /**
     * Depth-first collection of every TextView under view, including view itself; children are
     * visited in index order, so the list follows the layout order.
     */
    private static List<TextView> allTexts(android.view.View view) {
        List<TextView> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(allTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void topicListFragmentInflatesThroughItsAroundClosure() {
        ShareScreen screen = Robolectric.buildActivity(ShareScreen.class).setup().get();
        TopicListUgcFragment fragment = new TopicListUgcFragment();
        // commitNow runs the transaction at once, so the fragment's view exists inside the
        // container with id 1 when it is read on the next line.
        screen.getSupportFragmentManager().beginTransaction().add(1, fragment).commitNow();
        // Expects the fragment's root to be a ViewGroup whose first child is the text view.
        TextView text = (TextView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
        assertEquals(screen.getString(R.string.hello_blank_fragment), text.getText().toString());
    }
}
