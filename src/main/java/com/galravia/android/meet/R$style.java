package com.galravia.android.meet;

/**
 * Style resource IDs; each constant must match the value the resource packager assigned, so edit
 * the resource files rather than these numbers.
 */
public final class R$style
{
    public static final int Animation_Activity_Translucent_Style = 2131558402;
    public static final int AppBaseTheme = 2131558400;
    public static final int AppTheme = 2131558403;
    public static final int DialogLoginStyle = 2131558411;
    public static final int DialogUserEditTextStyle = 2131558412;
    public static final int DocumentListStyle = 2131558415;
    public static final int HomeActivityNoTitleBar = 2131558418;
    public static final int HomeMenuText = 2131558425;
    public static final int HomeSettingText = 2131558413;
    public static final int HomeSettingTitleText = 2131558414;
    public static final int MyDropDownListView = 2131558420;
    public static final int MyDropDownNav = 2131558419;
    public static final int PhotoGridLayout = 2131558405;
    public static final int PhotosGridView = 2131558408;
    public static final int PopupAnimation = 2131558406;
    public static final int SwipeBackLayout = 2131558426;
    public static final int TitleTheme = 2131558404;
    public static final int UploadPopupAnimation = 2131558407;
    /**
     * Referenced by pull-to-refresh layouts; renaming the style in resources changes this field's
     * name and breaks those references.
     */
    public static final int Widget_PullToRefresh_ProgressBar_Horizontal_Center = 2131558416;
    public static final int WindowIsTranslucentBaseTheme = 2131558401;
    public static final int myActionBarStyle = 2131558417;
    public static final int show_first_author = 2131558422;
    public static final int show_first_count = 2131558423;
    public static final int show_first_title = 2131558421;
    public static final int show_last_text = 2131558424;
    public static final int textBlackColor = 2131558409;
    public static final int textLoginStyle = 2131558410;
}
