/*
 * A Confetto drawn as a filled circle. setColors and setRadiusRange must be called before the
 * library resets the particle, because reset reads them to pick the colour and radius. Width and
 * height report the circle's diameter so the library can place the particle.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.github.jinatonic.confetti.confetto.Confetto;

import java.util.Random;

/**
 * A filled circle particle. On every reset (new or recycled) it picks one of its colours (white
 * when it has none) and a radius in its range.
 */
public class ConfettiSource extends Confetto {

    private static final Random RANDOM = new Random();
    private int[] colors;
    private float minRadius;
    private float maxRadius;
    private int color = Color.WHITE;
    private float radius;

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setRadiusRange(float minRadius, float maxRadius) {
        this.minRadius = minRadius;
        this.maxRadius = maxRadius;
    }

    @Override
    public void reset() {
        super.reset();
        color = colors == null || colors.length == 0 ? Color.WHITE : colors[RANDOM.nextInt(colors.length)];
        // For example, a range of 4 to 10 with nextFloat 0.5 gives radius 7 and a 14 px box; with
        // no range set both ends are 0.
        radius = minRadius + (maxRadius - minRadius) * RANDOM.nextFloat();
    }

    @Override
    public int getWidth() {
        return (int) (2 * radius);
    }

    @Override
    public int getHeight() {
        return (int) (2 * radius);
    }

    @Override
    protected void configurePaint(Paint paint) {
        super.configurePaint(paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    protected void drawInternal(Canvas canvas, Matrix matrix, Paint paint, float x, float y,
                                float rotation, float percentAnimated) {
        // x and y are the top-left corner of the box, so the centre is offset by the radius.
        canvas.drawCircle(x + radius, y + radius, radius, paint);
    }
}
