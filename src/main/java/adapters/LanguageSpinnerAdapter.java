/*
 * Backs a spinner of language names, showing each name with a flag chosen by matching its
 * Portuguese, English or Spanish spelling. The closed view recycles a LanguageViewHolder, while
 * drop-down rows are plain black TextViews built fresh each time.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.gp.R;

public final class LanguageSpinnerAdapter extends ArrayAdapter {
    public final LayoutInflater inflater;
    public final String[] languages;
    public final Context context;

    public LanguageSpinnerAdapter(Context context, String[] data) {
        super(context, R.layout.lyt_lst_item_pgto, data);

        this.context = context;
        this.languages = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is taken from the array kept in languages rather than from ArrayAdapter's own
        // list.
        return languages.length;
    }

    @Override
    public Object getItem(int i) {
        try {
            // Out-of-range indexes are caught and return an empty string.
            return languages[i];
        } catch (Exception ex) {
        }

        return "";
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        LanguageViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);

            holder = new LanguageViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.txtValue);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.ivIco);
            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }

        holder.textView.setText(languages[index]);

        // Each language is matched in three spellings, so "Inglês", "English" and "Inglés" all
        // select the US flag.
        if (languages[index].equals("Português") || languages[index].equals("Portuguese") || languages[index].equals("Portugués")) {
            holder.flagIcon.setImageResource(R.drawable.ic_language_br);

        } else if (languages[index].equals("Inglês") || languages[index].equals("English") || languages[index].equals("Inglés")) {
            holder.flagIcon.setImageResource(R.drawable.ic_language_us);

        } else if (languages[index].equals("Espanhol") || languages[index].equals("Spanish") || languages[index].equals("Español")) {
            holder.flagIcon.setImageResource(R.drawable.ic_language_es);

        } else {
            // Unknown names clear the image so a recycled row doesn't keep the previous language's
            // flag.
            holder.flagIcon.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int index, View convertView, ViewGroup parent) {
        // Drop-down rows ignore convertView and the item layout, creating a new black-text
        // TextView on every call.
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setText(languages[index]);

        return textView;
    }

    public static final class LanguageViewHolder {
        public TextView textView;
        public ImageView flagIcon;
    }
}
