/*
 * Replaces the library source's start position for each particle, using the sizes, count and
 * screen height that must be set before the manager starts.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle;

/**
 * Where particles start: along the line (x0, y0)-(x1, y0), one particle size before it, so they
 * enter the screen from outside. The first particleCount particles (the initial burst) start
 * anywhere on the screen's height, so the screen starts full.
 */
public class ConfettiConfig extends com.github.jinatonic.confetti.ConfettiSource {

    private int particleWidth;
    private int particleHeight;
    private int particleCount;
    private int screenHeight;
    private int started;

    public ConfettiConfig(int x0, int y0, int x1, int y1) {
        super(x0, y0, x1, y1);
    }

    public void setParticleWidth(int particleWidth) {
        this.particleWidth = particleWidth;
    }

    public void setParticleHeight(int particleHeight) {
        this.particleHeight = particleHeight;
    }

    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    protected float getInitialX(float random) {
        // The range runs from one particle width left of x0 up to x1: with x0 0, x1 1080 and width
        // 48, particles start between -48 and 1080.
        return x0 - particleWidth + (x1 - x0 + particleWidth) * random;
    }

    @Override
    protected float getInitialY(float random) {
        // started counts calls on this instance only, so each new config produces a new initial
        // burst.
        return started++ < particleCount ? random * screenHeight : y0 - particleHeight;
    }
}
