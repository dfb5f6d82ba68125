/*
 * Lists words in a ListView and colours one of them with common_color_c1 and the rest with
 * common_color_c11. setWords supplies the list and setSelectedWord chooses the highlighted word.
 * Until a word is selected, the first row is highlighted instead. Both setters trigger a redraw.
 */
package com.music.base.ui.music.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.base.softclient.music.baseline.R;

import java.util.List;

public class RetrievalWordsAdapter extends BaseAdapter {

    private static class TextViewHolder {
        TextView label;
    }

    private Context context;
    private LayoutInflater inflater;
    private List<String> words;
    private String selectedWord;

    public RetrievalWordsAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty input is ignored, so the previous words stay on screen rather than being
     * cleared.
     */
    public void setWords(List<String> words) {
        if (words == null || words.isEmpty()) {
            return;
        }
        this.words = words;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (words == null || words.isEmpty()) {
            return 0;
        }

        return words.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the word at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TextViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            viewHolder = new TextViewHolder();
            view = inflater.inflate(R.layout.adapter_retrieval_words_list_item, null);
            viewHolder.label = (TextView) view.findViewById(R.id.retrieval_words_list_item_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (TextViewHolder) view.getTag();
        }

        String word = words.get(position);
        viewHolder.label.setText(word);

        // Both branches always set a colour, because a recycled view keeps the colour of the row
        // it last showed. Matching uses equals, so every duplicate of the selected word is
        // highlighted.
        if (selectedWord == null) {
            if (position == 0) {
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_color_c1));
            } else {
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_color_c11));
            }
        } else {
            if (selectedWord.equals(word)) {
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_color_c1));
            } else {
                viewHolder.label.setTextColor(context.getResources().getColor(R.color.common_color_c11));
            }
        }
        return view;
    }

    /**
     * Passing null restores the default of highlighting position 0.
     */
    public void setSelectedWord(String selected) {
        selectedWord = selected;
        notifyDataSetChanged();
    }
}
