/*
 * Static helpers for screen geometry. They read bar heights from theme and system resources, check
 * navigation bar visibility by inspecting the decor view, and report display or content view sizes
 * in pixels. The display-size methods return -1 when no WindowManager is available. The
 * content-view sizes depend on the layout having already run.
 */
package net.garlenix.xingmengjuchang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Resolves the theme's actionBarSize attribute and converts it to pixels with the current
     * display metrics. Returns 0 when the theme does not resolve the attribute.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            return TypedValue.complexToDimensionPixelSize(tv.data,
                    context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looked up by name in the system resources, so the value is the platform's dimension, not
        // one overridden by the app.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getNavBarHeight() {
        Resources res = Resources.getSystem();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so in that case 0 is returned instead of
        // doing a lookup.
        return resourceId != 0 ? res.getDimensionPixelSize(resourceId) : 0;
    }

    public static boolean isNavBarVisible(final Activity activity) {
        return isNavBarVisible(activity.getWindow());
    }

    /**
     * Makes two checks. First, a decor child whose resource entry name is navigationBarBackground
     * must be visible. Second, the decor view's system UI visibility must not have the
     * hide-navigation flag set. The bar counts as visible only when both hold.
     */
    public static boolean isNavBarVisible(final Window window) {
        boolean isVisible = false;
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        for (int i = 0, count = decorView.getChildCount(); i < count; i++) {
            final View child = decorView.getChildAt(i);
            final int id = child.getId();
            // Children without an id have no resource entry name, so they are skipped.
            if (id != View.NO_ID) {
                String resourceEntryName = getResNameById(id, window);
                if ("navigationBarBackground".equals(resourceEntryName)
                        && child.getVisibility() == View.VISIBLE) {
                    isVisible = true;
                    break;
                }
            }
        }
        if (isVisible) {
            int visibility = decorView.getSystemUiVisibility();
            //noinspection UnnecessaryLocalVariable
            boolean isHideNavigation = (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
            isVisible = !isHideNavigation;
        }
        return isVisible;
    }

    /**
     * Any lookup failure yields an empty string, so the caller's equals test simply fails instead
     * of throwing.
     */
    private static String getResNameById(final int id, final Window window) {
        try {
            return window.getContext().getResources().getResourceEntryName(id);
        } catch (Exception ignore) {
            return "";
        }
    }
    /**
     * 获取真实屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // -1 means the window service was unavailable, not a real width.
        if (wm == null) return -1;
        Point point = new Point();
        // getRealSize includes system decoration areas. Below API 17 only getSize exists, so on
        // those versions this returns the same as getAppScreenWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * 获取真实屏幕高度（含虚拟按键）
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point.y;
    }

    /**
     * 获取应用窗口可用宽度（屏幕宽度，不含虚拟按键）
     */
    public static int getAppScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        // getSize excludes system decoration areas such as the navigation bar, so the result can
        // be smaller than getScreenWidth on the same display.
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * 获取应用窗口可用高度（屏幕高度，不含虚拟按键）
     */
    public static int getAppScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return -1;
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * 获取视图内容区域实际宽度（排除状态栏、导航栏等）
     */
    public static int getContentViewWidth(Activity activity) {
        // The view reports 0 until the content view has been laid out, so call this after the
        // first layout pass.
        View contentView = activity.findViewById(android.R.id.content);
        return contentView.getWidth();
    }

    /**
     * 获取视图内容区域实际高度（排除状态栏、导航栏等）
     */
    public static int getContentViewHeight(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        return contentView.getHeight();
    }

}
