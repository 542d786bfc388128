/*
 * Static helpers that run TranslateAnimation and AlphaAnimation effects on Android views; the hide
 * helpers set the view GONE in an end listener rather than when the animation starts. Distances
 * come from the view's width or height at call time, so a view not yet measured (size 0) does not
 * move. The list helpers chain through end listeners: each target slides out in turn, the anchor
 * fades out, its selected state flips, it fades back in, and the full list is reversed and slid
 * back in one view at a time, with the anchor disabled until the last view lands. VisibilityTarget
 * lets the two swap helpers read and set a flag the caller holds.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Collections;
import java.util.List;

/**
 * View通用动画工具类
 * <p>
 * 封装了视图的滑入、滑出、淡入、淡出以及视图切换和列表项逐个动画等效果，
 * 均为静态方法，直接调用即可。
 */
@SuppressLint("WrongConstant")
public class ViewAnimations {
    /**
     * 标准动画时长(毫秒)
     */
    public static final int ANIMATION_DURATION_MS = 300;

    /**
     * 快速动画时长(毫秒)，用于多选和列表动画
     */
    public static final int FAST_ANIMATION_DURATION_MS = 100;

    /**
     * 视图可见性目标接口
     * 用于判断和设置视图的可见状态
     */
    public interface VisibilityTarget {
        /**
         * 检查视图是否可见
         *
         * @return true表示可见，false表示不可见
         */
        boolean isVisible();

        /**
         * 设置视图的可见状态
         *
         * @param visible true表示显示，false表示隐藏
         */
        void setActive(boolean visible);
    }

    /**
     * 动画结束后隐藏视图的监听器
     */
    public static class ViewHideListener implements Animation.AnimationListener {
        /**
         * 要隐藏的视图
         */
        public View view;

        /**
         * 创建动画结束后隐藏视图的监听器
         *
         * @param view 要隐藏的视图
         */
        public ViewHideListener(View view) {
            // The view is stored without a null check, so a null view only fails when the
            // animation ends and setVisibility is called.
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // 动画开始时不需要特殊处理
        }

        /**
         * Hiding waits until the end, so the view stays visible for the whole animation.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            // 动画结束后隐藏视图
            view.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // 动画重复时不需要特殊处理
        }
    }

    /**
     * 显示一组视图：先淡入参考视图，再逐个滑入列表中的视图
     *
     * @param targetViews 要显示的目标视图列表
     * @param anchorView  用于动画的参考视图
     */
    public static void showItems(List targetViews, View anchorView) {
        // The raw List goes straight to fadeInItems, which reverses it in place, so the caller's
        // list changes order on each call.
        fadeInItems(targetViews, anchorView);
    }

    /**
     * 从指定索引开始按顺序滑出一组视图的动画
     *
     * @param targetViews 要滑出的目标视图列表
     * @param allViews    滑出完成后要重新显示的视图列表
     * @param startIndex  动画开始的索引位置
     * @param anchorView  用于动画的参考视图
     */
    public static void slideOutItems(final List<View> targetViews, final List<View> allViews, final int startIndex, final View anchorView) {
        // Views before startIndex are not touched; the step method slides the rest out one by one
        // and then passes allViews to fadeOutItems, which starts the fade-out and fade-in cycle
        // that slides them back in.
        slideOutItemsStep(targetViews, allViews, startIndex, anchorView);
    }

    /**
     * 向上滑动并隐藏视图
     *
     * @param view 要滑动隐藏的视图
     */
    public static void slideUpAndHide(final View view) {

        // Moves from y=0 to minus the current height, so a 120 px view ends 120 px higher; no
        // fillAfter is set, so the end listener hides the view instead of leaving it there.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -view.getHeight()); // Y轴向上移动自身高度

        // 300 ms, the same value as ANIMATION_DURATION_MS.
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * 向上滑动并隐藏两个视图
     *
     * @param view1 第一个要隐藏的视图
     * @param view2 第二个要隐藏的视图(可为null)
     */
    public static void slideUpAndHideBoth(final View view1, final View view2) {

        // Only view1 is animated, and the distance uses view1's height; view2 has no animation of
        // its own, goes GONE at the same end, and may be null.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -view1.getHeight()); // Y轴向上移动自身高度

        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view1.setVisibility(View.GONE);
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view1.startAnimation(translateAnimation);
    }

    /**
     * 向右滑动并隐藏视图
     *
     * @param view 要滑动隐藏的视图
     */
    public static void slideRightAndHide(final View view) {
        // Slides right by the view's own width and keeps the same row on the Y axis.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, view.getWidth(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0); // 保持同一行的Y轴

        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only when its tag is null or the Integer 0; a non-zero
                // Integer tag leaves it VISIBLE. Since the tag is cast to Integer, any non-null
                // tag must be an Integer.
                if (view.getTag() == null) {
                    view.setVisibility(View.GONE);
                } else if ((Integer) (view.getTag()) == 0) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * 从左侧滑入视图
     *
     * @param view 要显示的视图
     */
    public static void slideInFromLeft(final View view) {

        // Starts one view width left of its position and ends in place; visibility is never
        // changed here, so the view must already be visible to be seen.
        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, -view.getWidth(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0); // 保持同一行的Y轴

        inAnimation.setDuration(ANIMATION_DURATION_MS);
        view.startAnimation(inAnimation);
    }

    /**
     * 从右侧滑入视图
     *
     * @param view 要显示的视图
     */
    public static void slideInFromRight(final View view) {
        // Mirror of slideInFromLeft: starts one view width to the right and ends in place, with no
        // change to visibility.
        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, view.getWidth(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0);

        inAnimation.setDuration(ANIMATION_DURATION_MS);
        view.startAnimation(inAnimation);
    }

    /**
     * 向左滑出并隐藏视图
     *
     * @param view 要隐藏的视图
     */
    public static void slideLeftAndHide(final View view) {
        // Slides left by the view's own width, then hides it in the end listener.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -view.getWidth(),
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0); // 保持同一行的Y轴

        translateAnimation.setDuration(ANIMATION_DURATION_MS);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * 从父容器右侧滑入并保持位置
     *
     * @param view 要显示的视图
     */
    public static void slideInFillAfter(final View view) {

        // RELATIVE_TO_PARENT 1.0 starts the view one full parent width to the right (1080 px in a
        // 1080 px wide parent) and ends at its own position; fillAfter keeps the final transform
        // after the animation ends.
        TranslateAnimation inAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0); // 保持同一行的Y轴

        inAnimation.setDuration(ANIMATION_DURATION_MS);
        inAnimation.setFillAfter(true);
        view.startAnimation(inAnimation);
    }

    /**
     * 从顶部下滑显示视图
     *
     * @param view 要显示的视图
     */
    public static void showFromTop(View view) {
        // Same as slideDownShow without auto-hide, so the view stays visible after sliding in.
        slideDownShow(view, false);
    }

    /**
     * 从顶部下滑显示视图
     *
     * @param view      要显示的视图
     * @param autoHide  是否自动隐藏(动画结束后)
     */
    public static void slideDownShow(final View view, final boolean autoHide) {
        // Starts one view height above its position and drops into place; with autoHide the end
        // listener sets the view GONE right after it has slid in, so the slide in is shown only
        // briefly.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -view.getHeight(), // 从顶部外
                Animation.ABSOLUTE, 0);

        translateAnimation.setDuration(ANIMATION_DURATION_MS);
        if (autoHide) {
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        view.startAnimation(translateAnimation);
    }

    /**
     * 交换两个视图：showView向下滑出，
     * 动画结束时若目标状态为可见，则隐藏showView并从底部滑入hideView
     *
     * @param hideView    先隐藏、切换后再显示的视图
     * @param showView    要滑出隐藏的视图
     * @param target      目标可见性状态控制器
     */
    public static void swapViews(final View hideView, final View showView, final VisibilityTarget target) {
        // 先隐藏hideView
        hideView.setVisibility(View.GONE);

        // 使用动画滑出showView
        TranslateAnimation outAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, // 从当前位置开始
                Animation.ABSOLUTE, showView.getHeight());

        // hideView is already GONE and showView slides down by its own height over 300 ms; nothing
        // else changes until the end listener runs.
        outAnimation.setDuration(ANIMATION_DURATION_MS);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swap finishes only while the target reports visible: showView goes GONE,
                // hideView comes back, the flag is cleared and hideView rises from below. If the
                // flag is false, showView ends back at its place (no fillAfter) and hideView stays
                // GONE.
                if (target.isVisible()) {
                    // 当目标为可见时完成切换
                    showView.setVisibility(View.GONE);
                    hideView.setVisibility(View.VISIBLE);
                    target.setActive(false);
                    slideInFromBottom(hideView);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        showView.startAnimation(outAnimation);
    }

    /**
     * 从底部完全滑入视图
     *
     * @param view 要显示的视图
     */
    public static void slideInFromBottom(final View view) {
        // Starts one view height below its place and rises into it; visibility is not touched, so
        // swapViews and slideOutAndShow set VISIBLE before calling it.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, view.getHeight(), // 从底部外
                Animation.ABSOLUTE, 0);

        translateAnimation.setDuration(ANIMATION_DURATION_MS);
        view.startAnimation(translateAnimation);
    }

    /**
     * 滑出隐藏视图并显示另一个
     *
     * @param view1  要隐藏的第一个视图
     * @param view2  要显示的第二个视图
     * @param target 目标可见性状态控制器
     */
    public static void slideOutAndShow(final View view1, final View view2, final VisibilityTarget target) {
        // 创建向下滑出的动画
        TranslateAnimation outAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, view1.getHeight()); // 向下移动自身高度

        // Unlike swapViews, the end listener always swaps: view1 goes GONE, view2 becomes VISIBLE,
        // the target flag is set true and view2 slides up from below.
        outAnimation.setDuration(ANIMATION_DURATION_MS);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.VISIBLE);
                target.setActive(true);
                slideInFromBottom(view2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view1.startAnimation(outAnimation);
    }

    /**
     * 向下滑出并隐藏视图
     *
     * @param view 要隐藏的视图
     */
    public static void slideOutDown(final View view) {

        // Moves down by the view's own height, then hides it in the end listener.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, view.getHeight()); // Y轴向下移动自身高度

        translateAnimation.setDuration(ANIMATION_DURATION_MS);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * 按序滑出一组视图的动画步骤
     *
     * @param targetViews 要滑出的目标视图列表
     * @param allViews    滑出完成后要重新显示的视图列表
     * @param index       当前动画的索引
     * @param anchorView  用于动画的参考视图
     */
    public static void slideOutItemsStep(final List<View> targetViews, final List<View> allViews, final int index, final View anchorView) {

        // An empty list does nothing: the anchor is not disabled and no fade follows.
        if (targetViews.size() > 0) {
            // Runs on every step, so the anchor stays disabled for the whole chain until
            // slideInItemsStep turns it back on after the last view slides in.
            anchorView.setEnabled(false);

            // Each item slides right by its own width in 100 ms; its end listener hides it and
            // recurses with index + 1, so items move strictly one after another. Once index
            // reaches the size, fadeOutItems starts; with 3 items that happens after about 300 ms.
            if (index < targetViews.size()) {
                final View item = targetViews.get(index);
                // 创建滑出动画
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, item.getWidth(),
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0); // 保持视图在相同的Y轴上

                translateAnimation.setDuration(FAST_ANIMATION_DURATION_MS);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 隐藏当前视图
                        targetViews.get(index).setVisibility(View.GONE);
                        // 递归执行下一个动画
                        slideOutItemsStep(targetViews, allViews, index + 1, anchorView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                item.startAnimation(translateAnimation);
            } else {
                // 所有视图滑出完成后，
                // 对参考视图执行淡出动画
                fadeOutItems(allViews, anchorView);
            }
        }
    }

    /**
     * 按序从右向左滑入一组视图的动画步骤
     *
     * @param targetViews 要显示的目标视图列表
     * @param index       当前动画的索引
     * @param anchorView  用于动画的参考视图
     */
    public static void slideInItemsStep(List<View> targetViews, final int index, final View anchorView) {

        // Nothing is disabled here; the anchor is only turned back on at the end. On an empty list
        // nothing runs, and the anchor keeps its current state.
        if (targetViews.size() > 0) {

            // When index equals the size, every item has slid in and the anchor is enabled again.
            if (index < targetViews.size()) {
                // Each item is made VISIBLE first, then starts one width to the right and slides
                // into place in 100 ms; the next item starts only when this one ends.
                final View item = targetViews.get(index);
                // 确保视图可见
                item.setVisibility(View.VISIBLE);
                // 创建滑入动画
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, item.getWidth(),
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0,
                        Animation.ABSOLUTE, 0); // 保持视图在相同的Y轴上

                translateAnimation.setDuration(FAST_ANIMATION_DURATION_MS);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // 递归执行下一个动画
                        slideInItemsStep(targetViews, index + 1, anchorView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                item.startAnimation(translateAnimation);
            } else {
                // 所有视图动画完成后启用交互
                anchorView.setEnabled(true);
            }
        }
    }

    /**
     * 淡入基准视图，结束后反转列表并逐个滑入列表中的视图
     *
     * @param targetViews 目标视图列表
     * @param baseView    基准视图，用于动画
     */
    public static void fadeInItems(final List<View> targetViews, final View baseView) {
        // Fades the base view from transparent to opaque in 100 ms; fillAfter keeps it opaque
        // after the fade ends.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(FAST_ANIMATION_DURATION_MS);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The list is reversed in place before the slide-in, so [A, B, C] slides in as C, B, A
            // and stays reversed afterwards; the next pass reverses it again.
            @Override
            public void onAnimationEnd(Animation animation) {
                // 反转列表顺序
                Collections.reverse(targetViews);
                // 开始逐个动画
                slideInItemsStep(targetViews, 0, baseView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        baseView.startAnimation(alphaAnimation);
    }

    /**
     * Fades the base view to transparent, and fillAfter keeps it that way. At the end its selected
     * state flips and showItems fades it back in, then slides the list in. For 3 items started by
     * slideOutItems the full cycle is 300 ms out, 100 ms fade-out, 100 ms fade-in and 300 ms in,
     * about 800 ms in all.
     */
    public static void fadeOutItems(final List<View> targetViews, final View baseView) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(FAST_ANIMATION_DURATION_MS);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 切换baseView的选中状态
                baseView.setSelected(!baseView.isSelected());
                // 开始逐个动画
                showItems(targetViews, baseView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        baseView.startAnimation(alphaAnimation);
    }
}
