/*
 * Side letter index for a list. It draws # and A–Z in a column, and on touch maps the finger's row
 * to a letter. It then jumps the linked ListView to the first section at or after that letter and
 * shows the letter in an overlay centred in the parent RelativeLayout. Pressed and normal bitmaps
 * are built lazily from the view height at first draw and then cached. setView must be called
 * before touches arrive; setIndexItems supplies the section letters and positions used for jumps,
 * and with none nothing is drawn.
 */
package com.music.base.ui.app.purchase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;
import com.music.base.util.ContactSection;

import java.util.List;
import java.util.Locale;

/**
 * 滚动条
 */
public class FastScrollBar extends View implements ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * 27 entries; both drawing and hit-testing divide the bar height into 27 rows.
     */
    private static final String[] INDEX_LETTERS = { "#", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    
    // 显示Letter的TextView
    private TextView overlayText;
    private Context context;
    // 列表
    private ListView listView;
    // 索引字母及其在列表中的位置
    private List<ContactSection> indexItems;
    // 当前显示的字母
    private String currentLetter;
    // 是否开始滑动
    private boolean pressed = false;
    // 右侧字母的高度
    private float letterHeight;
    /**
     * Set in dp and converted to px once in init.
     */
    private int textSize = 11;
    
    private Bitmap pressedBitmap;
    private Bitmap normalBitmap;
    private Bitmap upArrow;
    private Bitmap downArrow;
    private Bitmap backgroundBitmap;
    private int barWidth;
    private int barHeight;
    /**
     * Last list position jumped to, so moves within one row don't call setSelection again; reset
     * to -1 when the finger lifts.
     */
    private int lastIndex = -1;
    /**
     * Parent that received the overlay; non-null only while the overlay is attached.
     */
    private RelativeLayout parentLayout;

    public FastScrollBar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
       
    }
    
    private void init(final Context context){
        this.context = context;
        this.textSize = dpToPx(this.textSize);
        loadBitmaps(context);
        // The overlay needs a parent, so onGlobalLayout creates it after the first layout pass and
        // then removes this listener.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    
    private void loadBitmaps(Context context){
        upArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.base_fastbar_shang);
        downArrow = BitmapFactory.decodeResource(context.getResources(), R.drawable.base_fastbar_xia);
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.base_fastbar_backcolor);
    }
    
    /**
     * Builds one index image as tall as the view and as wide as the up arrow. height is the view
     * height minus 12 dp, len = (height − 1) / 27, and letter i's baseline is 6 dp + (i + 1) ×
     * len. Example at density 1 with a 300 px view: height 288, len ≈ 10.63, "#" at ≈ 16.6 and "Z"
     * at ≈ 293.
     */
    private Bitmap createIndexBitmap(boolean isPressed){
        int height = getHeight() - dpToPx(12f);
        int width = upArrow.getWidth();
        float len = (float)(height - 1) / INDEX_LETTERS.length;
        Bitmap bitmap = Bitmap.createBitmap(width, height + dpToPx(12f),
                Bitmap.Config.ARGB_8888);
        
        Canvas canvas = new Canvas(bitmap);
        if(isPressed){
            // 处理背景
            int bgHeight = backgroundBitmap.getHeight();
            int bgWidth = backgroundBitmap.getWidth();
            Matrix matrix = new Matrix();
            // Stretches the background vertically to fill the full image height minus both arrows,
            // keeping its width.
            matrix.postScale(1, (float) (dpToPx(12f) + height - upArrow.getHeight() - downArrow.getHeight())/ bgHeight);
            Bitmap scaledBackground = Bitmap.createBitmap(backgroundBitmap, 0, 0, bgWidth, bgHeight, matrix, true);
            
            canvas.drawBitmap(upArrow, 0, 0, null);
            // 画背景
            canvas.drawBitmap(scaledBackground, 0, upArrow.getHeight(), null);
            canvas.drawBitmap(downArrow, 0, height + dpToPx(12f) - downArrow.getHeight(), null);
        }

        Paint paint = new Paint();
        paint.setColor(0xffb7b2a7);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        if (INDEX_LETTERS.length > 0) {
            // Equals half the width, the column centre; letters are drawn 2 px right of it.
            float x = width - upArrow.getWidth() / 2.0f;
            for (int i = 0; i < INDEX_LETTERS.length; i++) {
                canvas.drawText(INDEX_LETTERS[i], x + 2,dpToPx(6f) + (i + 1) * len, paint);
            }
        }
        return bitmap;
    }
    
    /**
     * Built on first draw from the height at that moment; letterHeight = barHeight / 27 then
     * drives touch mapping.
     */
    private void ensureBitmaps(){
        if(pressedBitmap == null || normalBitmap == null){
            pressedBitmap = createIndexBitmap(true);
            normalBitmap = createIndexBitmap(false);
            barHeight = pressedBitmap.getHeight();
            barWidth = pressedBitmap.getWidth();
            letterHeight = (float)barHeight / INDEX_LETTERS.length;
        }
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ensureBitmaps();
        // Nothing is drawn until setIndexItems supplies a non-empty list.
        if (indexItems == null || indexItems.isEmpty())
            return;
        if (pressed) {
            // 如果选中了某项，进行某项处理
            canvas.drawBitmap(pressedBitmap, 0, 0, null);
        } else {
            canvas.drawBitmap(normalBitmap, 0, 0, null);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A touch outside the image area drops the pressed look and hides the overlay, but is
        // still consumed.
        if(x < 0 || x > barWidth || y < 0 || y >= barHeight){
            pressed = false;
            invalidate();
            hideOverlay();
            return true;
        }
    
        // The first in-bounds event switches to the pressed image.
        if(!pressed){
            pressed = true;
            invalidate();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // getLetterIndex updates the overlay letter before the lastIndex check, so the
                // overlay changes even when the target position doesn't.
                int pos = getLetterIndex(y);
                // 同一位置不重复定位
                if(lastIndex == pos){
                    return true;
                }
                lastIndex = pos;
                // -100 (no sections) skips the jump.
                if(pos >= 0){
                    listView.setSelection(pos);
                }
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                lastIndex = -1;
                invalidate();
                hideOverlay();
                break;
            default:
                break;
        }
        return true;
    }
    
    /**
     * Row = y / letterHeight. Example: barHeight 300 gives rows of about 11.1 px, so y = 50 is row
     * 4, "D". The target is the position of the first section whose upper-cased letter sorts at or
     * after "D", so a letter with no contacts lands on the next one that has some. If no section
     * qualifies, the last section's position is used; "#" sorts before all letters and so maps to
     * the first section.
     */
    private int getLetterIndex(float y) {
        int pos = (int) (y / letterHeight);
        if (indexItems == null)
            return -100;
        // 判断是哪个字母
        String s = INDEX_LETTERS[pos];
        showLetter(s);
        listView.requestFocus();

        // 显示出第一个字母开始的位置
        int size = indexItems.size();
        pos = -100;
        for (int i = 0; i < size; i++) {
            String lettercange = indexItems.get(i).getLetter().toUpperCase(Locale.US);
            pos = indexItems.get(i).getPosition();
            if (s.compareTo(lettercange) <= 0) {
                return pos;
            }
        }
        return pos;
    }
    
    /**
     * Each call inflates a new overlay and attaches it, centred, only when the parent is a
     * RelativeLayout.
     */
    private void showOverlay() {
        
        LayoutInflater tmLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayText = (TextView) tmLayoutInflater.inflate(R.layout.view_scroll_bar_overlay,
                null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        if(getParent() != null && (getParent() instanceof RelativeLayout)){
            parentLayout = (RelativeLayout) getParent();
            parentLayout.addView(overlayText, layoutParams);
        }
    }
    /**
     * Does nothing when no overlay was attached.
     */
    public void clearOverlay(){
        if(parentLayout != null){
            parentLayout.removeView(overlayText);
            parentLayout = null;
        }
    }

    private void showLetter(String s) {
        currentLetter = s;
        // Creates the overlay here if the first layout pass hasn't done so yet.
        if (overlayText == null) {
            showOverlay();
        }
        overlayText.setText(currentLetter);
        overlayText.setVisibility(View.VISIBLE);
    }

    private void hideOverlay() {
        if (overlayText == null) {
            showOverlay();
        }
        overlayText.setVisibility(View.GONE);
    }

    /**
     * 设置关联的列表
     */
    public final void setView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 设置索引数据
     */
    public void setIndexItems(List<ContactSection> list) {
        this.indexItems = list;
        invalidate();
    }

    /**
     * dp转换为px
     */
    public int dpToPx(final float dpValue) {
        // Rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 + 0.5 = 17 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onGlobalLayout() {
        showOverlay();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
