/*
 * Builds the display layer for one paper config. It chooses the layer by the config's type code
 * and, for two of the codes, by its sub-type, and gives each layer the context taken from the
 * given layout. It returns null when the config is null or no case matches, including a known type
 * whose sub-type is unlisted, so callers must check for null before attaching or applying the
 * result.
 */
package com.dalneno.foregroundpaper.mainbundle.paperfloat.display;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalneno.foregroundpaper.mainbundle.model.PaperConfig;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background.ImageBackgroundLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.background.VideoBackgroundLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.base.BaseLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.BitmapConfettiLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.FansEffectLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.FollowCircleLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.TanTanTanLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.TextEffectLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.diy.BubbleEffectLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.effect.diy.SparkEffectLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.foreground.FilletLayer;
import com.dalneno.foregroundpaper.mainbundle.paperfloat.display.foreground.ForegroundLayer;

public class PaperLayerFactory {

    /**
     * layout must be non-null whenever config is non-null, because its context is read before any
     * case is chosen. Only the two background layers also receive it, as the parent they inflate
     * their view against.
     */
    public static BaseLayer create(PaperConfig config, FrameLayout layout) {
        BaseLayer layer = null;
        if (config != null) {
            int type = config.getType();
            Context context = layout.getContext();
            switch (type) {
                //背景图片
                case 65537:
                    layer = new ImageBackgroundLayer(context, layout);
                    break;
                //背景视频
                case 65540:
                    layer = new VideoBackgroundLayer(context, layout);
                    break;
                //前景图片
                case 262145:
                    layer = new ForegroundLayer(context);
                    break;
                //前景圆角
                case 524289:
                    layer = new FilletLayer(context);
                    break;
                // Sub-type 1 yields BitmapConfettiLayer and sub-type 2 yields FollowCircleLayer;
                // any other sub-type leaves layer null.
                case 131074:
                    switch (config.getSubType()) {
                        case 1:
                            layer = new BitmapConfettiLayer(context);
                            break;
                        case 2:
                            layer = new FollowCircleLayer(context);
                            break;
                    }
                    break;
                //文字效果
                case 131080:
                    layer = new TextEffectLayer(context);
                    break;
                //粉丝效果
                case 131073:
                    layer = new FansEffectLayer(context);
                    break;
                //tantantan效果
                case 131088:
                    layer = new TanTanTanLayer(context);
                    break;
                // Same pattern: sub-type 1 or 2 picks the layer, and anything else returns null.
                // Example: type 1048577 with sub-type 3 matches no inner case, so create returns
                // null.
                case 1048577:
                    switch (config.getSubType()) {
                        case 1:
                            layer = new SparkEffectLayer(context);
                            break;
                        case 2:
                            layer = new BubbleEffectLayer(context);
                            break;
                    }
                    break; 
            }
        }
        return layer;
    }
}
