/*
 * Walks the whole app as a user would under Robolectric and prints what each screen shows,
 * asserting nothing. The server starts once for the class, the splash screen waits for its advert
 * and then opens the main screen, and the three tabs are clicked in turn. Then the first default
 * image is tapped, and the overlay service is fed the starts that follow until its layers appear.
 * Harness supplies the looper control, view search and overlay access.
 */
package com.dalneno.foregroundpaper;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.PaperFloatService;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.foregroundpaper.mainbundle.views.DefaultImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The start: runs the app as a user would, on Robolectric. The replacement server starts first,
 * MainApplication is created, SplashActivity leads to FPMainActivity, and each screen reached
 * prints its visible texts, then the overlay's layers once the default image is applied.
 * Run it with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Harness.server also sets fp.server, which run() prints first.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Harness.server();
    }

    @Test
    public void run() throws Exception {
        System.out.println("== " + Harness.app().getClass().getSimpleName() + " created, server at "
                + System.getProperty("fp.server"));
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        // The advert comes from the server on a worker thread; the splash then waits 5 s for it.
        Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the close button and at least one recorded advert event are needed before
                // the clock is moved on.
                return splash.findViewById(R.id.fp_close_ad) != null
                        && com.dian91.ad.AdvertSDKManager.EVENTS.size() > 0;
            }
        });
        System.out.println("   advert events: " + com.dian91.ad.AdvertSDKManager.EVENTS);
        // Moves the app's clock past the splash screen's 5 s wait so it asks for the next screen,
        // which startNextActivity then builds.
        Harness.advance(5000);
        Activity main = Harness.startNextActivity();
        show(main);
        Dialog dialog = Harness.latestDialog();
        if (dialog != null) {
            System.out.println("   dialog: " + Harness.texts(dialog.getWindow().getDecorView()));
        }
        final View root = main.getWindow().getDecorView();
        // Each tab click is followed by 600 ms of frames so the ViewPager finishes scrolling
        // before the texts are read.
        for (int tab : new int[]{R.id.fp_tv_effect, R.id.fp_tv_setting, R.id.fp_tv_wallpaper}) {
            main.findViewById(tab).performClick();
            Harness.frames(root, 600);
            show(main);
        }
        // The recommend panel copies the default images out of the assets; the user taps the first.
        final GridView images = Harness.find(Harness.find(root, DefaultImageView.class).get(0), GridView.class).get(0);
        Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return images.getAdapter().getCount() > 0;
            }
        });
        images.performItemClick(images, 0, 0);
        Harness.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Starts are delivered inside the loop because the tap reaches PaperFloatService
                // only as a start request, and layers appear once it handles one.
                Harness.deliverServiceStarts(PaperFloatService.class);
                return Harness.layers().size() > 0;
            }
        });
        show(main);
        SparseArray<BaseLayer> layers = Harness.layers();
        System.out.println("== overlay layers: " + layers.size());
        for (int i = 0; i < layers.size(); i++) {
            BaseLayer layer = layers.valueAt(i);
            System.out.println("   " + layer.getClass().getSimpleName() + " type=" + layer.getType()
                    + " subType=" + layer.getSubType() + " view=" + layer.getView().getClass().getSimpleName());
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + Harness.texts(activity));
    }
}
