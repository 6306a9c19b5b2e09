package am.widget.selectionview;

public final class R {
    public static final class attr {
/**
         * Bar样式
         */
        public static final int svBarStyle=0x7f010126;
        /**
         * Bar背景颜色
         */
        public static final int svBarBackground=0x7f010127;
        /**
         * Bar内间距
         */
        public static final int svBarPadding=0x7f010128;
        /**
         * bar左内间距
         */
        public static final int svBarPaddingLeft=0x7f010129;
        /**
         * bar上内间距
         */
        public static final int svBarPaddingTop=0x7f01012a;
        /**
         * bar右内间距
         */
        public static final int svBarPaddingRight=0x7f01012b;
        /**
         * bar下内间距
         */
        public static final int svBarPaddingBottom=0x7f01012c;
        /**
         * bar的宽度
         */
        public static final int svBarWidth=0x7f01012d;
        /**
         * item的高度
         */
        public static final int svBarItemHeight=0x7f01012e;
        /**
         * 滑块
         */
        public static final int svBarSlider=0x7f01012f;
        /**显示方向**/
        public static final int svNoticeLocation=0x7f010130;
        /**
         * 显示框宽度
         */
        public static final int svNoticeWidth=0x7f010131;
        /**
         * 显示框高度
         */
        public static final int svNoticeHeight=0x7f010132;
        public static final int svNoticeBackground=0x7f010133;

        public static final int svNoticePadding=0x7f010134;
        /**
         * 显示框左内边距
         */
        public static final int svNoticePaddingLeft=0x7f010135;
        /**
         * 显示框上内边距
         */
        public static final int svNoticePaddingTop=0x7f010136;
        /**
         * 显示框右内边距
         */
        public static final int svNoticePaddingRight=0x7f010137;
        /**
         * 显示框下内边距
         */
        public static final int svNoticePaddingBottom=0x7f010138;
        /**
         * 显示框动画
         */
        public static final int svNoticeAnimation=0x7f010139;
    }
    public static final class styleable {
        public static final int[] SelectionView={
                    attr.svBarStyle,
                    attr.svBarBackground, 
                    attr.svBarPadding, attr.svBarPaddingLeft,attr.svBarPaddingTop,
                    attr.svBarPaddingRight, attr.svBarPaddingBottom, attr.svBarWidth,
                    attr.svBarItemHeight, attr.svBarSlider,
                    attr.svNoticeLocation, attr.svNoticeWidth, attr.svNoticeHeight, 
                    attr.svNoticeBackground,attr.svNoticePadding, attr.svNoticePaddingLeft,
                    attr.svNoticePaddingTop ,attr.svNoticePaddingRight,attr.svNoticePaddingBottom,
                    attr.svNoticeAnimation
            };

        public static final int SelectionView_svBarStyle = 0;
        public static final int SelectionView_svBarBackground = 1;
        public static final int SelectionView_svBarPadding = 2;
        public static final int SelectionView_svBarPaddingLeft = 3;
        public static final int SelectionView_svBarPaddingTop = 4;
        public static final int SelectionView_svBarPaddingRight = 5;
        public static final int SelectionView_svBarPaddingBottom = 6;
        public static final int SelectionView_svBarWidth = 7;
        public static final int SelectionView_svBarItemHeight = 8;
        public static final int SelectionView_svBarSlider = 9;
        public static final int SelectionView_svNoticeLocation = 10;
        public static final int SelectionView_svNoticeWidth = 11;
        public static final int SelectionView_svNoticeHeight = 12;
        public static final int SelectionView_svNoticeBackground = 13;
        public static final int SelectionView_svNoticePadding = 14;
        public static final int SelectionView_svNoticePaddingLeft = 15;
        public static final int SelectionView_svNoticePaddingTop = 16;
        public static final int SelectionView_svNoticePaddingRight = 17;
        public static final int SelectionView_svNoticePaddingBottom = 18;
        public static final int SelectionView_svNoticeAnimation = 19;
    }
    public static final class id {
        public static final int List=0x7f0d0047;
        public static final int Slider=0x7f0d0048;
        public static final int SliderTop=0x7f0d0049;
        public static final int ViewCenter=0x7f0d004a;
    }
}
