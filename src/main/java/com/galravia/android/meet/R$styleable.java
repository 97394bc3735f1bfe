package com.galravia.android.meet;

/**
 * Index constants give each attribute's position within its matching int array below, as used with
 * obtainStyledAttributes.
 */
public final class R$styleable
{
    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    public static final int CircleProgressBar_Bg_Paint_Color = 5;
    public static final int CircleProgressBar_Inside_Interval = 4;
    public static final int CircleProgressBar_Paint_Color = 3;
    public static final int CircleProgressBar_Paint_Width = 2;
    public static final int CircleProgressBar_fill = 1;
    public static final int CircleProgressBar_max = 0;
    public static final int JazzyViewPager_fadeEnabled = 1;
    public static final int JazzyViewPager_outlineColor = 3;
    public static final int JazzyViewPager_outlineEnabled = 2;
    public static final int JazzyViewPager_style = 0;
    public static final int PullActivateLayout_footViewId = 1;
    public static final int PullActivateLayout_topViewId = 0;
    /**
     * Index 0 of RoundedImageView is a platform attribute ID (the android: namespace), not an app
     * attribute, so the app attributes start at index 1.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_border_color_r = 3;
    public static final int RoundedImageView_border_width_r = 2;
    public static final int RoundedImageView_corner_radius = 1;
    public static final int RoundedImageView_mutate_background = 4;
    public static final int RoundedImageView_oval = 5;
    /**
     * SwipeBackLayout has five attributes, indices 0 through 4; the edge_flag and edge_size
     * positions must stay aligned with the array order.
     */
    public static final int SwipeBackLayout_edge_flag = 1;
    public static final int SwipeBackLayout_edge_size = 0;
    public static final int SwipeBackLayout_shadow_bottom = 4;
    public static final int SwipeBackLayout_shadow_left = 2;
    public static final int SwipeBackLayout_shadow_right = 3;
    /**
     * Array order defines the index constants above; reordering an array without updating its
     * indices reads the wrong attributes.
     */
    public static final int[] CircleImageView = { 2130771980, 2130771981 };
    public static final int[] CircleProgressBar = { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975 };
    public static final int[] JazzyViewPager = { 2130771976, 2130771977, 2130771978, 2130771979 };
    public static final int[] PullActivateLayout = { 2130771968, 2130771969 };
    public static final int[] RoundedImageView = { 16843037, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992 };
    public static final int[] SwipeBackLayout = { 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };
}
