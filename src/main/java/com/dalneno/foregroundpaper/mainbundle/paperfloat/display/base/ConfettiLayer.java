/*
 * Base for particle layers that draw into a bare FrameLayout through a ConfettiManager. apply
 * first runs the BaseLayer steps, including any content reload. It then derives speed, count and
 * emission from the config and starts a fresh particle manager, terminating the previous one
 * first. hide terminates the manager as well.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.github.jinatonic.confetti.ConfettiManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ConfettiLayer extends BaseLayer<FrameLayout> {

    /**
     * Holds at most one entry, because stopParticles clears the list before every add.
     */
    private final List<ConfettiManager> activeParticles = new ArrayList<>();
    protected int particleCount;
    protected float velocityScale;
    protected float velocity;
    protected float emissionRate;
    protected float maxVelocity;
    protected float minVelocity;
    protected float baseCount = 100f;
    protected float baseEmission = 4.2f;

    public ConfettiLayer(Context context, int type, int subType) {
        super(context, type, subType, MAX_ALPHA_FULL);

        view = new FrameLayout(context);
        maxVelocity = context.getResources().getDimension(R.dimen.fp_effect_max_velocity);
        minVelocity = context.getResources().getDimension(R.dimen.fp_effect_min_velocity);
    }

    @Override
    public void apply(PaperConfig config) {
        super.apply(config);
        // This applyLayout does not override BaseLayer's private one, so both run: BaseLayer's
        // inside super.apply, and this one afterwards, before the particle manager is created with
        // the new values.
        applyLayout(config);
        addParticle(config);
    }

    @Override
    public void hide() {
        stopParticles();
        super.hide();
    }

    private void addParticle(PaperConfig config) {
        if (view != null && config != null) {
            stopParticles();
            ConfettiManager particle = createParticle(config);
            if (particle != null) {
                activeParticles.add(particle);
            }
        }
    }

    protected abstract ConfettiManager createParticle(PaperConfig config);

    protected void applyLayout(PaperConfig config) {
        if (config != null) {
            // Speed and emission grow with the square of their percents. Speed percent 0.5 gives a
            // quarter of maxVelocity plus minVelocity. Count percent 0.5 gives 51 particles, and 0
            // still gives 1. Emission percent 0.5 gives 4.2 × 0.25 + 0.02, about 1.07.
            velocity = maxVelocity * config.getSpeedPercent() * config.getSpeedPercent() + minVelocity;
            // The vertical speed is rescaled by the screen's width-to-height ratio: velocity 10 on
            // a 1080 by 1920 screen gives 5.625.
            velocityScale = velocity / getScreenHeight() * getScreenWidth();
            particleCount = (int) (baseCount * config.getCountPercent() + 1);
            emissionRate = baseEmission * config.getEmissionRatePercent() * config.getEmissionRatePercent() + 0.02f;
        }
    }

    /**
     * Calls terminate() on every tracked particle and forgets them. Both hide and each new add go through
     * here.
     */
    private void stopParticles() {
        for (ConfettiManager particle : activeParticles) {
            particle.terminate();
        }
        activeParticles.clear();
    }
}
