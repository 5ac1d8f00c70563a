/*
 * Particle layer that rains a user-chosen image. loadContent decodes the source file at a size
 * capped to a third of the screen. Each generated confetto draws that bitmap, or a white circle
 * when no bitmap has been decoded. The manager spans the full screen width along the top edge,
 * starts with particleCount pieces and keeps emitting without end.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.ConfettiLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle.BitmapConfettiSource;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle.ConfettiConfig;
import com.dalneno.foregroundpaper.util.BitmapUtil;
import com.dalneno.foregroundpaper.util.FileUtils;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.CircleConfetto;
import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.Random;

public class BitmapConfettiLayer extends ConfettiLayer implements ConfettoGenerator {

    private Bitmap bitmap;
    private Point bitmapSize = new Point();

    public BitmapConfettiLayer(Context context) {
        super(context, 131074, 1);
    }

    @Override
    protected void loadContent(PaperConfig config) {
        if (config != null && FileUtils.fileExists(config.getSrcPath())) {
            Point size = BitmapUtil.getImageSize(config.getSrcPath());
            // A missing file or a zero size keeps the previous bitmap and size, or leaves none at
            // all on the first load.
            if (size.x != 0 && size.y != 0) {
                // bitmapSize and size are the same Point, so the scaled values below are the ones
                // particles are sized with. Example: a 600 by 400 image at size percent 0.5 on a
                // 1080 by 1920 screen gives min(300, 360) by min(200, 640), that is, 300 by 200.
                bitmapSize = size;
                size.x = (int) Math.min(size.x * config.getSizePercent(), getScreenWidth() / 3);
                size.y = (int) Math.min(size.y * config.getSizePercent(), getScreenHeight() / 3);
                // Set here, and loadIfChanged sets it again after this method returns.
                lastSrcTime = config.getSrcTime();
                bitmap = BitmapUtil.decodeSampled(config.getSrcPath(), size.x, size.y);
            }
        }
    }

    @Override
    protected ConfettiManager createParticle(PaperConfig config) {
        return addParticle(config)
                .setNumInitialCount(particleCount)
                .setEmissionDuration(Long.MAX_VALUE)
                .setEmissionRate(calculateEmission())
                .animate();
    }

    private ConfettiManager addParticle(PaperConfig config) {
        ConfettiConfig confettiConfig = new ConfettiConfig(0, 0, getScreenWidth(), 0);
        confettiConfig.setParticleWidth(bitmapSize.x);
        confettiConfig.setParticleHeight(bitmapSize.y);
        confettiConfig.setParticleCount(particleCount);
        confettiConfig.setScreenHeight(getScreenHeight());

        Context context = AppContext.getContext();
        return new ConfettiManager(context, this, confettiConfig, view)
                .setVelocityX(0, velocityScale)
                .setVelocityY(velocity);
    }

    @Override
    public Confetto generateConfetto(Random random) {
        Confetto source;
        if (bitmap == null) {
            // Without a bitmap, every source falls back to CircleConfetto(Color.WHITE, 10f).
            source = new CircleConfetto(Color.WHITE, 10.f);
        } else {
            BitmapConfettiSource bitmapSource = new BitmapConfettiSource(bitmap);
            bitmapSource.setKeepAspectRatio(true);
            source = bitmapSource;
        }
        return source;
    }

    private float calculateEmission() {
        // Example: velocity 10, screen height 1920 and 51 particles give 10 / 1920 × 51, about
        // 0.266.
        return velocity / getScreenHeight() * particleCount;
    }
}
