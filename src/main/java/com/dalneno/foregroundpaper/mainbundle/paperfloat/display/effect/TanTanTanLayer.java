/*
 * Bouncing-image layer. A square image drops from the top of the view to its bottom and rises back
 * with CubicEaseInOut easing, spinning once per cycle. It switches to the next resource image each
 * time it turns upward. loadContent sets the images and size and restarts the cycle, and apply
 * sets the speed and restarts it again. hide and detaching from the window cancel the animators.
 * Every start cancels the previous animator set first, so repeated calls restart the motion rather
 * than stacking it.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.easing.BaseEasingMethod;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;
import com.dalneno.foregroundpaper.mainbundle.R;
import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;

public class TanTanTanLayer extends BaseLayer<TanTanTanLayer.TanTanTanView> {

    public TanTanTanLayer(Context context) {
        super(context, 131088, 0, MAX_ALPHA_FULL);
        view = new TanTanTanView(context);
    }

    @Override
    protected void loadContent(PaperConfig config) {
        if (view != null && config != null && config.getSrcResList() != null) {
            view.setImageResIds(config.getSrcResList());
            view.resize(config.getSizePercent());
            view.reset();
        }
    }

    @Override
    public void apply(PaperConfig config) {
        super.apply(config);
        if (view != null && config != null && config.getSrcResList() != null) {
            view.setSpeedFactor(config.getSpeedPercent());
            view.startAnimation();
        }
    }

    @Override
    public void hide() {
        super.hide();
        if (view != null) {
            view.stopAnimation();
        }
    }

    class TanTanTanView extends FrameLayout {

        final float minSpeed;
        final float maxSpeed;
        float maxSize;
        float minSize;
        float currentSize;
        private int[] imageResIds = null;
        private int imageIndex = 0;
        private AppCompatImageView imageView;
        private boolean isDropping;
        private float speedFactor = 1;
        AnimatorSet animatorSet;

        public TanTanTanView(Context context) {
            super(context);
            setClipChildren(false);

            imageView = new AppCompatImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);

            minSize = context.getResources().getDimension(R.dimen.fp_effect_ttt_min_size);
            // Screen width divided by 6 in int arithmetic; for example, 1080 gives 180.
            maxSize = TanTanTanLayer.this.getScreenWidth() / 6;
            maxSpeed = context.getResources().getDimension(R.dimen.fp_effect_ttt_max_speed);
            minSpeed = context.getResources().getDimension(R.dimen.fp_effect_ttt_min_speed);

            // Starts the cycle once, on the first layout, because startAnimation reads this view's
            // layout params to find the drop distance.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    removeOnLayoutChangeListener(this);
                    startAnimation();
                }
            });
        }

        public void setImageResIds(int[] resIds) {
            this.imageResIds = resIds;
        }

        public void resize(float scale) {
            currentSize = minSize + (maxSize - minSize) * scale;
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = (int) currentSize;
            lp.height = (int) currentSize;
            imageView.setLayoutParams(lp);
            // The x offset is half the difference between the square's diagonal and its side,
            // which is how much farther a corner reaches when the square turns 45 degrees. A
            // 100-pixel square gives (141.4 - 100) / 2, about 20.7.
            imageView.setX((float) ((Math.sqrt(currentSize * currentSize * 2) - currentSize) * 0.5));
        }

        public void setSpeedFactor(float factor) {
            this.speedFactor = factor;
        }

        private void reset() {
            imageIndex = 0;
            showNextImage();
            startAnimation();
        }

        private void showNextImage() {
            if (imageResIds != null && imageResIds.length != 0) {
                final int resId = imageResIds[imageIndex++ % imageResIds.length];
                imageView.setImageResource(resId);
            }
        }

        private void startAnimation() {
            stopAnimation();

            animatorSet = new AnimatorSet();
            isDropping = true;
            if (getContext() != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) TanTanTanLayer.this.view.getLayoutParams();
                // Drop distance is the view height minus the image size and the corner offset:
                // height 1920 and size 100 give 1920 - 100 - 20.7 = 1799.3. A negative distance
                // returns before anything starts, so the image stays at rest at the top.
                float distance = (float) (lp.height - currentSize - (Math.sqrt(currentSize * currentSize * 2) - currentSize) * 0.5);
                if (distance < 0) {
                    return;
                }
                // Speed grows with the square of the factor. Duration in milliseconds is distance
                // / speed × 1200; for example, 1799.3 at speed 600 gives about 3598.
                float speed = minSpeed + (maxSpeed - minSpeed) * speedFactor * speedFactor;
                //v = s/t -> t = s/v
                int duration = (int) (distance / speed * 1200);

                // The three values make one animation that goes down and back up. The easing
                // listener passes the current segment's start and end to onAnimationFrame.
                ValueAnimator translateAnimator = Glider.glide(Skill.CubicEaseInOut, duration, ObjectAnimator.ofFloat(imageView, "translationY", 0, distance, 0), new BaseEasingMethod.EasingListener() {
                    @Override
                    public void on(float time, float value, float start, float end, float duration) {
                        onAnimationFrame(value, start, end);
                    }
                });
                translateAnimator.setRepeatMode(ValueAnimator.RESTART);
                translateAnimator.setRepeatCount(ValueAnimator.INFINITE);

                ValueAnimator rotateAnimator = Glider.glide(Skill.CubicEaseInOut, duration, ObjectAnimator.ofFloat(imageView, "rotation", 0, 360), new BaseEasingMethod.EasingListener() {
                    @Override
                    public void on(float time, float value, float start, float end, float duration) {
                    }
                });
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

                // setDuration on the set overrides both children's durations, so one full spin
                // matches one drop-and-rise.
                animatorSet.playTogether(translateAnimator, rotateAnimator);
                animatorSet.setDuration(duration);
                animatorSet.start();
            }
        }

        // the segment start value is 0 while dropping and positive on the way back up
        private void onAnimationFrame(float value, float start, float end) {
            // The image changes once per cycle, on the first frame of the rise; a segment start of
            // 0 re-arms the switch for the next drop.
            if (start > 0 && isDropping) {
                isDropping = false;
                showNextImage();
            } else if (start == 0) {
                isDropping = true;
            }
        }

        void stopAnimation() {
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            // Resets the drop offset so a stopped image sits at the top; the rotation stays
            // wherever it stopped.
            imageView.setTranslationY(0);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            stopAnimation();
        }
    }
}
