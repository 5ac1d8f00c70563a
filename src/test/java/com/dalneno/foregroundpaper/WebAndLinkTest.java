/*
 * Checks, under Robolectric, that an fpaper link resolves to FPUriDispatchActivity, which finishes
 * in every case and starts FPMainActivity only for the homepage act. It also checks that
 * FPWebViewActivity loads the URL it was started with, shows its title and reloads when its reload
 * button is clicked.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.activity.FPMainActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPUriDispatchActivity;
import com.dalneno.foregroundpaper.mainbundle.activity.FPWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dalneno.foregroundpaper.Harness.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The deep link and the web page screen. */
public class WebAndLinkTest extends AppTestCase {

    /**
     * A null link builds a VIEW intent with no data, so the dispatcher's no-URI case is tested
     * through the same path as real links.
     */
    private static Activity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        return Robolectric.buildActivity(FPUriDispatchActivity.class, intent).setup().get();
    }

    @Test
    public void deepLinkOpensHomeForHomepageAndFinishesOtherwise() {
        // Uri.encode percent-escapes the JSON, so the whole object sits after the scheme as one
        // opaque part.
        String home = "fpaper://" + Uri.encode("{\"act\":\"homepage\"}");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(home)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving with the BROWSABLE category shows the manifest filter lets browsers hand this
        // scheme to the dispatcher.
        ResolveInfo target = app().getPackageManager().resolveActivity(view, 0);
        assertEquals(FPUriDispatchActivity.class.getName(), target.activityInfo.name);

        assertTrue(open(home).isFinishing());
        assertEquals(FPMainActivity.class.getName(), StartTest.next());
        // The three other cases are another act, a bare word instead of JSON, and no URI at all.
        // Each must finish without a next activity, and the link is passed as the assertion
        // message so a failure names it.
        for (String other : new String[]{"fpaper://" + Uri.encode("{\"act\":\"settings\"}"), "fpaper://homepage", null}) {
            assertTrue(open(other).isFinishing());
            assertNull(other, StartTest.next());
        }
    }

    @Test
    public void webPageLoadsItsUrlAndReloads() throws Exception {
        // A throwaway plain Activity serves as the caller context for start.
        FPWebViewActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), "Help", "http://app.example/help.html");
        FPWebViewActivity page = Harness.startNextActivity();
        WebView web = (WebView) page.findViewById(R.id.fp_simple_web_view);
        assertEquals("http://app.example/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(Harness.texts(page).contains("Help"));
        // The shadow counts reload calls, so a single click must give exactly 1.
        page.findViewById(R.id.fp_tv_reload).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
