/*
 * Animates the height of an item's expandable child when a RecyclerView item changes in place, and
 * finishes every other add, remove, move or change at once without animating. The pre-layout pass
 * stores the child's current height, and the post-layout pass stores the target height from
 * ExpandableViewHolder.getExpandableFinalHeight. animateChange then plays a ValueAnimator between
 * the two heights, writing the child's layout height on each frame. Running animators live in a
 * map keyed by holder, which isRunning, endAnimation and endAnimations read, and each animator's
 * end listener dispatches the finish and drops its entry.
 */
package au.com.peltebex.details.series;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ExpandableListItemAnimator extends SimpleItemAnimator {

    /**
     * Holds one entry per holder with a running height animation. An entry leaves only through the
     * end listener set in animateChange, which also fires on cancel, so an empty map is what
     * isRunning reports as idle.
     */
    private ArrayMap<RecyclerView.ViewHolder, AnimatorInfo> mAnimatorMap = new ArrayMap<>();
    private IntEvaluator intEvaluator;

    public ExpandableListItemAnimator() {
        intEvaluator = new IntEvaluator();
    }

    @Override
    public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Returning true makes RecyclerView keep the same holder for a change, which lets
        // animateChange see oldHolder == newHolder and take the height-animation path.
        return true;
    }

    @Override
    @NonNull
    public ItemHolderInfo recordPreLayoutInformation(RecyclerView.State state, RecyclerView.ViewHolder viewHolder, int changeFlags, List<Object> payloads) {
        final ExpandableInfo info = (ExpandableInfo) super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
        if (viewHolder instanceof ExpandableViewHolder) {
            // Reads the current on-screen height, which is the partly animated value if an
            // animation is running, so a new animation starts from where the old one stopped.
            info.expandedHeight = ((ExpandableViewHolder) viewHolder).getExpandableView().getHeight();
        }
        return info;
    }

    @Override
    @NonNull
    public ItemHolderInfo recordPostLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder) {
        final ExpandableInfo info = (ExpandableInfo) super.recordPostLayoutInformation(state, viewHolder);
        if (viewHolder instanceof ExpandableViewHolder) {
            info.expandedHeight = ((ExpandableViewHolder) viewHolder).getExpandableFinalHeight();
        }
        return info;
    }

    @Override
    public ItemHolderInfo obtainHolderInfo() {
        // Supplying ExpandableInfo here is what makes the casts in both record methods and in
        // animateChange valid.
        return new ExpandableInfo();
    }

    @Override
    public boolean animateChange(@NonNull final RecyclerView.ViewHolder oldHolder, @NonNull final RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        boolean result;
        if (oldHolder == newHolder && newHolder instanceof ExpandableViewHolder && oldHolder instanceof ExpandableViewHolder) {
            final ExpandableViewHolder viewHolder = (ExpandableViewHolder) newHolder;
            ExpandableInfo oldInfo = (ExpandableInfo) preInfo;
            ExpandableInfo newInfo = (ExpandableInfo) postInfo;
            int oldHeight = oldInfo.expandedHeight;
            int newHeight = newInfo.expandedHeight;
            final View newContainer = viewHolder.getExpandableView();
            AnimatorInfo runningInfo = mAnimatorMap.get(newHolder);
            long duration = getChangeDuration();
            // When a holder is toggled again mid-animation, the new run lasts as long as the old
            // one has played, capped at the change duration. For example, with a 250 ms change
            // duration and 100 ms already played, the reverse runs for 100 ms. Cancelling fires
            // the old run's end listener, which dispatches its finish and removes its map entry
            // before the new entry is put.
            if (runningInfo != null) {
                duration = Math.min(runningInfo.overallAnim.getCurrentPlayTime(), getChangeDuration());
                runningInfo.overallAnim.cancel();
            }
            ValueAnimator anim = ValueAnimator
                    .ofInt(oldHeight, newHeight)
                    .setDuration(duration);
            anim.setEvaluator(intEvaluator);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = newContainer.getLayoutParams();
                    layoutParams.height = (Integer) animation.getAnimatedValue();
                    newContainer.setLayoutParams(layoutParams);
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    dispatchAnimationFinished(newHolder);
                    mAnimatorMap.remove(newHolder);
                }
            });
            // Starts here rather than in runPendingAnimations, which is empty.
            anim.start();
            AnimatorInfo runningAnimInfo = new AnimatorInfo(anim);
            mAnimatorMap.put(newHolder, runningAnimInfo);

            result = true;
        } else {
            // Different holders, or holders that are not expandable, fall through to
            // SimpleItemAnimator, which ends in the six-int animateChange below and so finishes
            // without animating.
            result = super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }

        return result;
    }

    @Override
    public void runPendingAnimations() {
        //not-required for this class
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Returning false reports that no animation was scheduled. The holder is reported finished
        // at once, so the view shows its final state.
        dispatchRemoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Adds are not animated either; they never enter the map, so they never keep isRunning
        // true.
        dispatchAddFinished(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Reports the old holder with the old-item flag set to true and, when a distinct new
        // holder exists, reports it separately with false; returning false says nothing is
        // pending.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (!mAnimatorMap.isEmpty()) {
            int numRunning = mAnimatorMap.size();
            // Walks backwards because cancel runs the end listener, which removes the entry and
            // shifts the later indices.
            for (int i = numRunning - 1; i >= 0; i--) {
                if (item == mAnimatorMap.keyAt(i)) {
                    mAnimatorMap.valueAt(i).overallAnim.cancel();
                }
            }
        }
    }

    @Override
    public boolean isRunning() {
        return !(mAnimatorMap.isEmpty());
    }

    @Override
    public void endAnimations() {
        if (!mAnimatorMap.isEmpty()) {
            int numRunning = mAnimatorMap.size();
            // Walks backwards for the same reason as endAnimation: each cancel removes its own
            // entry through the end listener.
            for (int i = numRunning - 1; i >= 0; i--) {
                mAnimatorMap.valueAt(i).overallAnim.cancel();
            }
        }
    }

    private class AnimatorInfo {
        public ValueAnimator overallAnim;

        public AnimatorInfo(ValueAnimator valueAnimator) {
            this.overallAnim = valueAnimator;
        }
    }

    private class ExpandableInfo extends ItemHolderInfo {
        /**
         * Height of the expandable child: the measured current height before layout, and the
         * holder's target height after.
         */
        int expandedHeight;
    }
}
