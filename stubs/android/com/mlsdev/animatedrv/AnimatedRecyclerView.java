/*
 * Stand-in for the AnimatedRecyclerView library (com.mlsdev.animatedrv), which no registry serves:
 * a RecyclerView that lays its rows out in a list and runs a layout animation, with only what Navi calls.
 */
package com.mlsdev.animatedrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AnimatedRecyclerView extends RecyclerView {

    public AnimatedRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which reads its own XML attributes for layout manager, orientation,
     * reversal, layout animation and duration, this stub takes none from attrs, so an inflated one
     * is always a vertical, unreversed list.
     */
    public AnimatedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public static class Builder {
        private final Context context;
        private int orientation = RecyclerView.VERTICAL;
        private int animation;
        private int animationDuration;
        private boolean reverse;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        // Only the linear layout manager, type 0, is provided.
        public Builder layoutManagerType(int type) {
            return this;
        }

        public Builder animation(int animation) {
            this.animation = animation;
            return this;
        }

        public Builder animationDuration(int animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public Builder reverse(boolean reverse) {
            this.reverse = reverse;
            return this;
        }

        public AnimatedRecyclerView build() {
            AnimatedRecyclerView recyclerView = new AnimatedRecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, orientation, reverse));
            if (animation != 0) {
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, animation);
                controller.getAnimation().setDuration(animationDuration);
                recyclerView.setLayoutAnimation(controller);
            }
            return recyclerView;
        }
    }
}
