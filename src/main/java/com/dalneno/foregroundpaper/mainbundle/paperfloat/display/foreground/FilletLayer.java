/*
 * Draws the rounded-corner mask with a full-size FilletView. apply passes the radius to the view,
 * which redraws itself, and onDraw rebuilds one even-odd path from the view bounds on each draw.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.foreground;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;

/**
 * Round screen corners: fills the four corners outside a rounded rectangle in black. The radius
 * is sizePercent of MAX_RADIUS_DP.
 */
public class FilletLayer extends BaseLayer<FilletLayer.FilletView> {

    private static final float MAX_RADIUS_DP = 48f;
    private final float maxRadius;

    public FilletLayer(Context context) {
        super(context, 524289, 0, MAX_ALPHA_FULL);
        view = new FilletView(context);
        // For example, density 3 gives 144 px, so sizePercent 0.5 makes a 72 px corner radius.
        maxRadius = context.getResources().getDisplayMetrics().density * MAX_RADIUS_DP;
    }

    /**
     * Nothing to load: the radius is set on every apply, since a size change keeps srcTime.
     */
    @Override
    protected void loadContent(PaperConfig config) {
    }

    @Override
    public void apply(PaperConfig config) {
        super.apply(config);
        if (view != null && config != null) {
            view.setRadius(maxRadius * config.getSizePercent());
        }
    }

    public static class FilletView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private final RectF rect = new RectF();
        private float radius;

        public FilletView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            // Even-odd fill leaves empty the area covered by both the rectangle and the rounded
            // rectangle, so only the four corner pieces outside the curve are painted.
            path.setFillType(Path.FillType.EVEN_ODD);
        }

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
            // invalidate makes onDraw run again with the new radius.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The bounds are read at draw time, so the mask follows any change in the window's
            // size.
            rect.set(0, 0, getWidth(), getHeight());
            path.reset();
            path.addRect(rect, Path.Direction.CW);
            // With radius 0 the rounded rectangle equals the rectangle and nothing is painted.
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.drawPath(path, paint);
        }
    }
}
