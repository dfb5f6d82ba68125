/*
 * Holds a tab's label and click callback, which TabBar reads when it builds and wires each tab;
 * setTitle and setClickListener just forward to setText and setListener.
 */
package com.music.base.widget.tab;

/**
 * TabItem
 *
 */
public class TabItem
{
    
    private String text;
    
    private TabClickListener listener;
    
    /**
     * Called by TabBar after its click tracking has run for the tab.
     */
    public interface TabClickListener
    {
        /**
         * onClick
         */
        void onClick();
    }
    
    /**
     * getText
     *
     * @return text
     */
    public String getText()
    {
        return text;
    }
    
    /**
     * setText
     *
     * @param text text
     */
    public void setText(String text)
    {
        this.text = text;
    }
    
    /**
     * getListener
     *
     * @return listener
     */
    public TabClickListener getListener()
    {
        return listener;
    }
    
    /**
     * setListener
     *
     * @param listener listener
     */
    public void setListener(TabClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Same effect as setListener; it stores the listener in the same field.
     */
    public void setClickListener(TabClickListener listener)
    {
        setListener(listener);
    }

    public void setTitle(String text)
    {
        setText(text);
    }
}
