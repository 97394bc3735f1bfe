package com.galravia.android.meet;

public final class R {
    public static final class anim {
        /** Alpha in/out 动画 */
        public static final int activity_alpha_in=0x7f040000;
        public static final int activity_alpha_out=0x7f040001;
        public static final int activity_down_in=0x7f040002;
        public static final int activity_down_out=0x7f040003;
        public static final int activity_left_in=0x7f040004;
        public static final int activity_left_out=0x7f040005;
        public static final int activity_right_in=0x7f040006;
        public static final int activity_right_out=0x7f040007;
        public static final int activity_up_in=0x7f040008;
        public static final int activity_up_out=0x7f040009;
        public static final int autoplay_actionbar_in=0x7f04000a;
        public static final int autoplay_actionbar_out=0x7f04000b;
        public static final int autoplay_activity_in=0x7f04000c;
        /** 自动播放背景 */
        public static final int autoplay_bg_in=0x7f04000d;
        public static final int autoplay_bg_out=0x7f04000e;
        /** 自动播放翻页 */
        public static final int autoplay_flim_push_in=0x7f04000f;
        public static final int autoplay_flim_push_out=0x7f040010;
        public static final int autoplay_push_in=0x7f040011;
        public static final int autoplay_push_out=0x7f040012;
        public static final int cycle_fade=0x7f040013;
        public static final int discuss_show_in=0x7f040014;
        public static final int fade_in=0x7f040015;
        public static final int fade_out=0x7f040016;
        public static final int func_in=0x7f040017;
        public static final int func_layout_in=0x7f040018;
        public static final int func_layout_out=0x7f040019;
        public static final int func_out=0x7f04001a;
        public static final int photo_selection_added=0x7f04001b;
        public static final int photo_selection_removed=0x7f04001c;
        public static final int pulldown_fade_in=0x7f04001d;
        public static final int pulldown_fade_out=0x7f04001e;
        public static final int push_body_in=0x7f04001f;
        public static final int push_body_out=0x7f040020;
        public static final int push_bottom_in=0x7f040021;
        public static final int push_bottom_out=0x7f040022;
        public static final int rotate_down=0x7f040023;
        public static final int rotate_up=0x7f040024;
        public static final int trans_left_in=0x7f040025;
        public static final int trans_left_out=0x7f040026;
        public static final int trans_right_in=0x7f040027;
        public static final int trans_right_out=0x7f040028;
        public static final int upload_body_in=0x7f040029;
        public static final int upload_body_out=0x7f04002a;
    }
    public static final class array {
        public static final int jazzy_effects=0x7f0c0000;
    }
    public static final class attr {
        public static final int Bg_Paint_Color=0x7f010007;
        public static final int Inside_Interval=0x7f010006;
        public static final int Paint_Color=0x7f010005;
        public static final int Paint_Width=0x7f010004;
        public static final int SwipeBackLayoutStyle=0x7f010013;
        public static final int border_color=0x7f01000d;
        public static final int border_color_r=0x7f010016;
        public static final int border_width=0x7f01000c;
        public static final int border_width_r=0x7f010015;
        public static final int corner_radius=0x7f010014;
        public static final int edge_flag=0x7f01000f;
        public static final int edge_size=0x7f01000e;
        public static final int fadeEnabled=0x7f010009;
        public static final int fill=0x7f010003;
        public static final int footViewId=0x7f010001;
        public static final int max=0x7f010002;
        public static final int mutate_background=0x7f010017;
        public static final int outlineColor=0x7f01000b;
        public static final int outlineEnabled=0x7f01000a;
        public static final int oval=0x7f010018;
        public static final int shadow_bottom=0x7f010012;
        public static final int shadow_left=0x7f010010;
        public static final int shadow_right=0x7f010011;
        public static final int style=0x7f010008;
        public static final int topViewId=0x7f010000;
    }
    public static final class bool {
        public static final int load_mini_thumbnails=0x7f070000;
        public static final int sample_mini_thumbnails=0x7f070001;
    }
    public static final class color {
        /** 自动播放背景 */
        public static final int autoplay_bg=0x7f080012;
        /** 头像边框颜色 */
        public static final int avart_border=0x7f080013;
        public static final int bg_body=0x7f080004;
        /** 内容内容页主题区域颜色（有描述） */
        public static final int content_image_have_desc=0x7f080005;
        /** 内容内容页主题区域颜色（无描述） */
        public static final int content_image_no_desc=0x7f080006;
        /** 半透明 */
        public static final int translucent_dk_grey=0x7f080007;
        public static final int pressed_photup=0x7f080008;
        public static final int holo_blue=0x7f080009;
        /** 灰色分割线 */
        public static final int line_color=0x7f080001;
        /** 列表分割线 */
        public static final int list_line_color=0x7f080000;
        /**
         * 选中时的背景
         */
        public static final int grid_state_pressed=0x7f080002;
        /** 获取焦点时的背景 */
        public static final int grid_state_focused=0x7f080003;
        /** 标题文字颜色 */
        public static final int textTitleColor=0x7f08000b;
        /** 黑色文字 */
        public static final int textBlackColor=0x7f08000a;
        public static final int num_gray=0x7f080011;
        /**
         * 菜单项文字颜色
         */
        public static final int menu_text_color=0x7f08000f;
        public static final int num_gray_press=0x7f080010;
        public static final int itemLineColor=0x7f08000d;
        public static final int item_text_press=0x7f08000e;
        public static final int text_noclick_red_color=0x7f08001c;
        public static final int textTitleGrayColor=0x7f08000c;
        /**
         * 灰色字体
         */
        public static final int text_gray_color=0x7f080019;
        /** 红色字体 */
        public static final int text_red_color=0x7f08001b;
        /**
         * 灰色字体 2
         */
        public static final int text_gray_little_color=0x7f08001a;
        public static final int gray_little=0x7f080018;
        /** 灰色 */
        public static final int gray_color=0x7f080017;
        /** 弹出，遮罩的灰色 */
        public static final int cover_gray_little=0x7f080015;
        public static final int cover_text_gray_little=0x7f080016;
        /** 分割线灰色 */
        public static final int menu_list_line_color=0x7f080014;
        public static final int login_rangle=0x7f08001d;
        public static final int transparent_background=0x7f08001e;
        /** 系统栏背景颜色 */
        public static final int statusbar_bg=0x7f080020;
        public static final int color_red=0x7f08001f;
        public static final int selector_edit_cover_text=0x7f080021;
        /** 登陆页面按钮选中时文字变化 */
        public static final int selector_login_text=0x7f080022;
        public static final int selector_select_mode_text=0x7f080023;
    }
    public static final class dimen {
        /** Default screen margins, per the Android Design guidelines. */
        public static final int activity_horizontal_margin=0x7f09003f;
        public static final int auto_play_margin_left=0x7f09002c;
        /** 标题的大小 */
        public static final int action_title_size=0x7f09001e;
        public static final int auto_play_margin_top=0x7f09002d;
        public static final int auto_play_margin_left_1=0x7f09002e;
        public static final int auto_play_margin_top_1=0x7f09002f;
        /**
         * 圆角
         */
        public static final int add_content_radius=0x7f090030;
        /**
         * 添加，拖动区域宽
         */
        public static final int add_content_width=0x7f090031;
        public static final int drag_content_width=0x7f090032;
        /**
         * 添加operator 宽
         */
        public static final int add_content_operator_width=0x7f090033;
        /**
         * 添加空白行高度
         */
        public static final int add_blank_line=0x7f090034;
        public static final int cover_corners_radius=0x7f090022;
        public static final int auto_scroll_text_height=0x7f090023;
        public static final int content_grid_spacing=0x7f090005;
        /** 文字大小48 */
        public static final int text_48=0x7f090024;
        /** 文字大小36 */
        public static final int text_36=0x7f090025;
        /** 文字大小32 */
        public static final int text_32=0x7f090026;
        /** 文字大小28 */
        public static final int text_28=0x7f090027;
        public static final int dialog_edittext_height=0x7f090029;
        public static final int flow_change_margin=0x7f09002a;
        public static final int select_mode_padding=0x7f09002b;
        /** 文档标题高度 */
        public static final int document_title_height=0x7f090004;
        public static final int document_detail_margin=0x7f090003;
        public static final int document_detail_title_margin_top=0x7f090008;
        /** 内容包表gridview 水平距离间隔 */
        public static final int document_gridview_horizontalSpacing=0x7f090006;
        /** 内容包表gridview顶部垂直间隔大小 */
        public static final int document_gridview_verticalSpacing=0x7f090007;
        /** 主页侧边栏的宽度 */
        public static final int navigation_drawer_width=0x7f090000;
        /** Title bar的高度 */
        public static final int title_height=0x7f090001;
        /** title text字体大小 */
        public static final int title_text_size=0x7f090002;
        /** 记录显示图片大小 */
        public static final int record_image_width=0x7f09000a;
        public static final int record_image_height=0x7f090009;
        /** 记录图片外边框大小 */
        public static final int record_image_bg_height=0x7f09000b;
        public static final int record_image_bg_width=0x7f09000c;
        public static final int record_delete_width=0x7f09000d;
        public static final int comment_avatar_width=0x7f09000f;
        /** 添加评论时脸的大小 */
        public static final int comment_face_width=0x7f090010;
        public static final int show_content_avatar_width=0x7f09000e;
        public static final int show_content_buttom_height=0x7f090012;
        public static final int home_setting_avatar_width=0x7f090011;
        public static final int home_setting_item_height=0x7f090013;
        public static final int dialog_cover_margin=0x7f090014;
        public static final int theme_margin=0x7f090015;
        public static final int min_text_item_height=0x7f090017;
        public static final int user_avart_width=0x7f090018;
        public static final int user_middle_avart_width=0x7f090019;
        public static final int user_record_margin=0x7f090016;
        public static final int user_small_avart_width=0x7f09001a;
        public static final int record_detail_avatar_width=0x7f09001b;
        public static final int record_detail_avatar_width_all=0x7f09001c;
        public static final int record_detail_avatar_body_height=0x7f09001d;
        public static final int record_item_bg_height=0x7f09001f;
        /** 分享图片时每个item高度宽度 */
        public static final int share_image_item_width=0x7f090020;
        /** 分享图片时left，右的margin */
        public static final int share_image_margin_left=0x7f090021;
        public static final int login_margin=0x7f090028;
        public static final int dimen_2=0x7f090035;
        public static final int dimen_3=0x7f090036;
        public static final int dimen_10=0x7f090037;
        public static final int dimen_15=0x7f090038;
        public static final int dimen_40=0x7f090039;
        public static final int dimen_50=0x7f09003a;
        public static final int dimen_60=0x7f09003b;
        public static final int dimen_65=0x7f09003c;
        public static final int dimen_70=0x7f09003d;
        public static final int dimen_80=0x7f09003e;
    }
}
