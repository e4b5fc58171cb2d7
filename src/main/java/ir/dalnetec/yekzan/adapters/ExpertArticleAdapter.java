package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.model.ExpertArticle;

import java.util.List;

/**
 * ListView adapter for expert articles, showing only the title and summary.
 */
public class ExpertArticleAdapter extends ArrayAdapter<ExpertArticle> {


    public ExpertArticleAdapter(Context context, int resource, List<ExpertArticle> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        ExpertArticle article = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflating with a null root drops the layout params declared on listitem_article2's
            // root element. The list applies its defaults instead.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_article2, null);
        }

        // A null item leaves a reused view showing the previous row's text.
        if (article != null) {
            // Lookup view for data population
            AppCompatTextView titleText = convertView.findViewById(R.id.txt_title);
            AppCompatTextView contentText = convertView.findViewById(R.id.txt_desc);

            // Populate the data into the template view using the data object
            titleText.setText(article.getTitle());
            contentText.setText(article.getSummary());
        }
        // Return the completed view to render on screen
        return convertView;
    }

}
