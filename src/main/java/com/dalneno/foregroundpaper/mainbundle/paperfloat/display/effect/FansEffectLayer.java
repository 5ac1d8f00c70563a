/*
 * Draws four coloured heart bitmaps in code and hands them to a confetti manager that sends them
 * upward from the bottom edge. createParticle redraws the bitmaps only when the computed size
 * changes, sets an emission line under the screen and starts the animation. generateConfetto is
 * the callback the manager uses to get each new heart. The velocity, velocityScale, particleCount
 * and view values come from ConfettiLayer.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.ConfettiLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle.BitmapConfettiSource;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle.ConfettiConfig;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.Random;

/**
 * Hearts rising from the bottom edge, like likes in a live stream. Size, speed and count come
 * from the config.
 */
public class FansEffectLayer extends ConfettiLayer implements ConfettoGenerator {

    private static final int[] HEART_COLORS = {0xffff4081, 0xffff1744, 0xffff80ab, 0xffe040fb};
    private final float maxHeartSize;
    private final Bitmap[] hearts = new Bitmap[HEART_COLORS.length];
    private int heartSize;

    public FansEffectLayer(Context context) {
        super(context, 131073, 0);
        maxHeartSize = context.getResources().getDisplayMetrics().density * 48;
    }

    /**
     * Nothing to load: the hearts are drawn in code at the size of each apply.
     */
    @Override
    protected void loadContent(PaperConfig config) {
    }

    @Override
    protected ConfettiManager createParticle(PaperConfig config) {
        // The size never drops below 8 px: with density 2 the limit is 96 px, so sizePercent 0.5
        // gives 48 px and 0 gives 8 px.
        int size = Math.max(8, (int) (maxHeartSize * config.getSizePercent()));
        if (size != heartSize) {
            heartSize = size;
            for (int i = 0; i < hearts.length; i++) {
                hearts[i] = drawHeart(size, HEART_COLORS[i]);
            }
        }
        // The start line runs across the full width at screen height plus one heart;
        // ConfettiConfig subtracts the heart height again, so new hearts begin right at the bottom
        // edge.
        ConfettiConfig confettiConfig = new ConfettiConfig(0, getScreenHeight() + size, getScreenWidth(), getScreenHeight() + size);
        confettiConfig.setParticleWidth(size);
        confettiConfig.setParticleHeight(size);
        confettiConfig.setParticleCount(particleCount);
        confettiConfig.setScreenHeight(getScreenHeight());

        // The negative y velocity moves hearts up. The emission rate is velocity per screen height
        // times particleCount, so about particleCount hearts are emitted in the time one heart
        // takes to cross the screen. The initial count fills the screen at once, and the maximal
        // duration keeps emission going for as long as the manager runs.
        return new ConfettiManager(AppContext.getContext(), this, confettiConfig, view)
                .setVelocityX(0, velocityScale / 4)
                .setVelocityY(-velocity)
                .setNumInitialCount(particleCount)
                .setEmissionDuration(Long.MAX_VALUE)
                .setEmissionRate(velocity / getScreenHeight() * particleCount)
                .animate();
    }

    @Override
    public Confetto generateConfetto(Random random) {
        return new BitmapConfettiSource(hearts[random.nextInt(hearts.length)]);
    }

    private static Bitmap drawHeart(int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        float s = size;
        Path path = new Path();
        path.moveTo(s / 2, s / 5);
        path.cubicTo(5 * s / 14, 0, 0, s / 15, s / 28, 2 * s / 5);
        path.cubicTo(s / 14, 2 * s / 3, 3 * s / 7, 5 * s / 6, s / 2, s);
        path.cubicTo(4 * s / 7, 5 * s / 6, 13 * s / 14, 2 * s / 3, 27 * s / 28, 2 * s / 5);
        // The path is a mirror image about x = s/2, from the top dip at s/5 round to the tip at
        // the bottom centre; pixels outside it stay transparent.
        path.cubicTo(s, s / 15, 9 * s / 14, 0, s / 2, s / 5);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }
}
