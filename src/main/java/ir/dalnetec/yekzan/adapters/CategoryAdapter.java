/*
 * Renders Category items for a spinner-style list, both in the closed view and in the drop-down,
 * showing each category's title in a CheckedTextView. getView and getDropDownView take the same
 * path. Each one reuses a recycled row and its cached holder, or inflates the given layout and
 * stores a new holder as the row's tag, then sets the title.
 */
package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import ir.dalnetec.yekzan.model.Category;

import java.util.List;

public class CategoryAdapter extends ArrayAdapter<Category> {

    private static final String TAG = CategoryAdapter.class.getSimpleName();
    /**
     * This layout is inflated for both the selected view and the drop-down rows, and it must
     * contain a CheckedTextView with id android.R.id.text1.
     */
    private int resource;

    public CategoryAdapter(Context context, int resource, List<Category> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;
        // A recycled row already carries its holder as its tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(this.resource, parent, false);

            holder = new CategoryViewHolder();
            holder.titleText = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        Category category = getItem(position);

        // A null item leaves the recycled row's previous title in place.
        if (category != null) {
            holder.titleText.setText(category.getTitle());
        }

        return convertView;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CategoryViewHolder holder;
        // Same reuse rule as the drop-down: the holder is cached in the tag on first inflate and
        // read back on reuse.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            convertView = vi.inflate(this.resource, parent, false);

            holder = new CategoryViewHolder();
            holder.titleText = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        Category category = getItem(position);

        if (category != null) {
            holder.titleText.setText(category.getTitle());
        }

        return convertView;
    }


    /**
     * Static because it only caches the looked-up view and needs no adapter state.
     */
    private static class CategoryViewHolder {
        CheckedTextView titleText;
    }
}
