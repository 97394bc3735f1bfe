/*
 * Plays a string one character at a time: each character fades in on the second text view while
 * the first shows what has played of the current line. FadeInListener moves index on and calls
 * playNext at each fade-in end; after a full line FlowChangeHandler fades the container out, and
 * FadeOutListener calls playNext to begin the next line. Past the last character a delayed message
 * notifies the PlayCompleteListener. setStopPlay breaks this chain and restarts it from the
 * current index.
 */
package com.galravia.android.meet.auto;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.galravia.android.meet.AppSession;
import com.galravia.android.meet.R;

/**
 * 逐字渐显的文字切换显示效果
 */
@SuppressLint("InflateParams")
public class FlowChangeView extends FrameLayout {

    /** 一行显示的字数 */
    private int charsPerLine;

    /** 显示当前行已播放文字的控件 */
    private TextView firstView;
    /** 显示当前文字的控件 */
    private TextView secondView;
    /** 淡入淡出切换时长，毫秒 */
    private static long fadeDuration = 200;
    /** 单个文字逗留显示时长，毫秒 */
    private static long showDuration = 2000;

    /** 渐显渐隐控件容器 */
    View contentView;

    /** 要显示的文本内容 */
    private String showText = "";
    /** 当前显示的行号 */
    private int lineIndex = 1;
    /** 当前显示的字符索引，取showText.charAt(index) */
    int index;
    /** 标识当前显示完成，可以开始显示下一个字符 */
    boolean ready = true;
    /** 标识是否已经停止淡入淡出及后续处理 */
    private boolean stopped = false;
    /** 标识播放因停止而中断，恢复时从当前字符接着播放 */
    private boolean halted = false;

    /** 切换播放完成回调 */
    private PlayCompleteListener playCompleteListener;
    /** 处理切换后事件及通知 */
    private Handler handler = new FlowChangeHandler(this);

    public FlowChangeView(Context context) {
        super(context);
        init();
    }

    public FlowChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 渐隐效果动画
     * @param view 控件
     * @return 渐隐效果动画
     */
    final ObjectAnimator fadeOut(View view) {
        // Fades from opaque to clear over twice fadeDuration, so 400 ms with the initial 200; each
        // call builds a new animator and listener.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
                view, "alpha", 1.0f, 0L);
        fadeOut.setDuration(fadeDuration * 2);
        fadeOut.addListener(new FadeOutListener(this, view));

        return fadeOut;
    }

    /**
     * 渐显效果动画
     * @param view 控件
     * @return 渐显效果动画
     */
    private ObjectAnimator fadeIn(View view) {
        // Fades from clear to opaque over one fadeDuration with ease-in-out.
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(
                view, "alpha", 0L, 1.0f);
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeIn.setDuration(fadeDuration);
        fadeIn.addListener(new FadeInListener(this, view));

        return fadeIn;
    }

    /**
     * 加载布局，初始化控件、设置字体等
     */
    @SuppressLint("InflateParams")
    private void init() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_flow_change, null);
        firstView = (TextView) contentView.findViewById(R.id.line_1);
        secondView = (TextView) contentView.findViewById(R.id.line_2);

        float textSize = firstView.getTextSize();
        float margin = getContext().getResources().getDimension(R.dimen.home_content_margin_left);
        float padding = getContext().getResources().getDimension(R.dimen.home_text_padding);
        // The line holds as many text-size cells as fit across the screen's long side less margin
        // and padding on both sides; e.g. a 1920 px side, 40 px margin, 20 px padding and 60 px
        // text give (1920 - 80 - 40) / 60 = 30.
        int pixels = (int) (AppSession.screenLongSide - 2 * margin - 2 * padding);
        charsPerLine = (int)(pixels/textSize);

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fontsongti.TTF");
        firstView.setTypeface(tf);
        secondView.setTypeface(tf);

        firstView.setVisibility(GONE);
        secondView.setVisibility(GONE);

        addView(contentView);
    }

    /**
     * 播放字符切换效果
     */
    final void playNext() {
        // While stopped the chain ends here, and halted records that setStopPlay(false) has to
        // restart it.
        if (stopped) {
            halted = true;
            return;
        }
        // Checks run in order: end of text, end of a line, then show the character at index. With
        // charsPerLine 10, index 10 with ready set waits showDuration and fades the container; the
        // fade-out's playNext then finds ready false and shows character 10.
        if (index >= showText.length()) {
            // 所有文字播放完成
            handler.sendEmptyMessageDelayed(2, showDuration);
            return;
        } else if (index%charsPerLine == 0 && ready && index != 0) {
            // 单行显示完成，继续显示下一行
            handler.sendEmptyMessageDelayed(1, showDuration);
            return;
        } else {
            // Setting ready again arms the line check for the next boundary; without it every
            // later line end would be passed over.
            ready = true;
        }

        // Index 0 and 1 only fade in views that setShowText already filled; from index 2 both
        // lines are rewritten.
        if (index == 0 ) {
            fadeIn(firstView).start();
        } else if (index == 1){
            fadeIn(secondView).start();
        } else {
            // E.g. charsPerLine 10 and index 13 give lineIndex 1, so the first line shows
            // characters 10 to 12 and the second shows character 13.
            lineIndex = index/charsPerLine;
            firstView.setText(showText.substring(lineIndex*charsPerLine, index));
            secondView.setText(showText.substring(index, index + 1));
            fadeIn(secondView).start();
        }
    }

    /**
     * 通知回调切换播放完成
     */
    final void notifyPlayComplete() {
        if (playCompleteListener != null) {
            playCompleteListener.onPlayComplete();
        }
    }

    /**
     * 开始播放，每行字数有效时才播放
     */
    public void startPlay() {
        // A zero charsPerLine would make the modulo in playNext throw ArithmeticException, so play
        // is skipped.
        if (charsPerLine > 0) {
            playNext();
        }
    }

    public void setPlayCompleteListener(PlayCompleteListener playCompleteListener) {
        this.playCompleteListener = playCompleteListener;
    }

    /**
     * 设置要显示的字符串
     * @param text 要显示的字符串
     */
    public void setShowText(String text) {
        // index, lineIndex and ready are left as they are, so a new text goes on from the current
        // index.
        this.showText = text == null ? "" : text;

        // A null or empty text leaves both views as they were; a null one plays as empty text.
        if (text != null) {
            // The first two characters are put in place here because playNext's steps for index 0
            // and 1 only fade those views in.
            if (this.showText.length() >= 2) {
                this.firstView.setText(this.showText.substring(0, 1));
                this.secondView.setText(this.showText.substring(1, 2));
            } else if (this.showText.length() == 1) {
                this.firstView.setText(this.showText.substring(0, 1));
                this.secondView.setText("");
            }
        }
    }

    /**
     * 设置切换速度
     * @param speed 切换的快慢，该值越大切换速度越慢
     */
    public void setShowTextSpeed(long speed){
        // Both timings are static, so this speed holds for every FlowChangeView in the process;
        // e.g. 500 gives a 500 ms fade-in, a 1000 ms fade-out and a 500 ms stay.
        fadeDuration = speed;
        showDuration = speed;
    }

    public void setStopPlay(boolean stopped) {
        this.stopped = stopped;
        // Setting it drops a queued line change or completion, and the next playNext returns at
        // once. Clearing it resumes from the current index only where the stop halted the play, so a
        // fade still running or a text not yet started is not played twice.
        if (stopped && (handler.hasMessages(1) || handler.hasMessages(2))) {
            handler.removeCallbacksAndMessages(null);
            halted = true;
        } else if (!stopped && halted) {
            halted = false;
            startPlay();
        }
    }
}
