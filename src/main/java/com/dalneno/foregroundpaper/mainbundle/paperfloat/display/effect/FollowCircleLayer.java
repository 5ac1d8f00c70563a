/*
 * Particle layer of colored circles. loadContent copies the config's colors and scales the maximum
 * radius. Each generated source gets those colors and a radius range. The layer also listens to
 * the manager and reconfigures every source that exits with the current settings. Particles start
 * along the top edge across the full width, begin with particleCount pieces and keep emitting
 * without end.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect;

import android.content.Context;

import com.dalneno.foregroundpaper.config.AppContext;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.ConfettiLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle.ConfettiConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle.ConfettiSource;
import com.github.jinatonic.confetti.ConfettiManager;
import com.github.jinatonic.confetti.ConfettoGenerator;
import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.Random;

public class FollowCircleLayer extends ConfettiLayer implements ConfettiManager.ConfettiAnimationListener, ConfettoGenerator {

    private float minRadius;
    private float maxRadius;
    private int[] colors;

    public FollowCircleLayer(Context context) {
        super(context, 131074, 2);
        minRadius = context.getResources().getDimension(R.dimen.fp_effect_follow_circle_min_radius);
        maxRadius = context.getResources().getDimension(R.dimen.fp_effect_follow_circle_max_radius);
    }

    @Override
    protected void loadContent(PaperConfig config) {
        // config is not null-checked here; loadIfChanged only calls this method with a non-null
        // config. A null or empty color list stores null colors, which are passed to every source
        // as they are.
        if (config.getColors() != null && config.getColors().size() > 0) {
            colors = new int[config.getColors().size()];
            for (int i = 0; i < config.getColors().size(); i++) {
                colors[i] = config.getColors().get(i);
            }
        } else {
            colors = null;
        }
        // The unscaled maximum is read from resources again rather than from the field, so
        // repeated loads do not compound. Example: size percent 0.5 halves it, but the result
        // never drops below minRadius.
        maxRadius = Math.max(AppContext.getContext().getResources().getDimension(R.dimen.fp_effect_follow_circle_max_radius) * config.getSizePercent(), minRadius);
        lastSrcTime = config.getSrcTime();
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
        // Both particle dimensions are set to the maximum radius, truncated to int.
        confettiConfig.setParticleWidth((int) maxRadius);
        confettiConfig.setParticleHeight((int) maxRadius);
        confettiConfig.setParticleCount(particleCount);
        confettiConfig.setScreenHeight(getScreenHeight());

        Context context = AppContext.getContext();
        return new ConfettiManager(context, this, confettiConfig, view)
                .setVelocityX(0, -velocityScale)
                .setVelocityY(velocity)
                .setConfettiAnimationListener(this);
    }

    @Override
    public Confetto generateConfetto(Random random) {
        ConfettiSource source = new ConfettiSource();
        configureSource(source);
        return source;
    }

    @Override
    public void onAnimationStart(ConfettiManager confettiParticle) {

    }

    @Override
    public void onAnimationEnd(ConfettiManager confettiParticle) {

    }

    @Override
    public void onConfettoEnter(Confetto confettiSource) {

    }

    /**
     * Running configureSource again on exit lets a source that already exists pick up colors or a
     * radius range changed by a later load; generateConfetto alone would give those only to new
     * sources.
     */
    @Override
    public void onConfettoExit(Confetto confettiSource) {
        if (confettiSource instanceof ConfettiSource) {
            configureSource((ConfettiSource) confettiSource);
        }
    }

    private float calculateEmission() {
        // Same formula as in BitmapConfettiLayer: velocity / screen height × particleCount.
        return velocity / getScreenHeight() * particleCount;
    }

    private void configureSource(ConfettiSource confettiSource) {
        if (confettiSource != null) {
            confettiSource.setColors(colors);
            confettiSource.setRadiusRange(minRadius, maxRadius);
        }
    }
}
