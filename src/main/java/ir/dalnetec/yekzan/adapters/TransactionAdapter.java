/*
 * Lists transactions as rows of title, date and price, with the colour and icon chosen by each
 * transaction's display status. Binding the last row reports its position through IndexCallback so
 * the caller can fetch and append more transactions. The data list is read in place, so changes to
 * it must be followed by adapter notification.
 */
package ir.dalnetec.yekzan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.interfaces.IndexCallback;
import ir.dalnetec.yekzan.model.Transaction;

import java.util.List;

/**
 * TransactionAdapter lists transactions
 *
 * */

public class TransactionAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference as given. Item count and binding both read it, so it must not shrink
     * without notifying the adapter.
     */
    private List<Transaction> data;
    /**
     * Receives the index of the last row whenever that row is bound. It is called without a null
     * check.
     */
    private IndexCallback listener;

    public TransactionAdapter(Context context, List<Transaction> data, IndexCallback listener) {
        this.data = data;
        this.listener = listener;
        this.mContext = context;
    }

    class TransactionViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView titleText, dateText, priceText;
        AppCompatImageView typeIcon;

        public TransactionViewHolder(View view) {
            super(view);

            typeIcon = (AppCompatImageView) view.findViewById(R.id.itemTypeIcon);
            titleText = (AppCompatTextView) view.findViewById(R.id.txtTitle);
            dateText = (AppCompatTextView) view.findViewById(R.id.txtDate);
            priceText = (AppCompatTextView) view.findViewById(R.id.txtPrice);


        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only TransactionViewHolder.
        bindTransaction((TransactionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTransactionViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * viewType is ignored, so every row uses listitem_transaction.
     */
    public TransactionViewHolder createTransactionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_transaction, parent, false);
        return new TransactionViewHolder(view);
    }


    /**
     * Binds Transactions title, date and type
     * */
    public void bindTransaction(TransactionViewHolder holder, int position) {
        // With 15 transactions, binding position 14 calls onIndex(14). The call repeats each time
        // that row is rebound.
        if (position == data.size() - 1) {
            listener.onIndex(position);
        }

        Transaction transaction = data.get(position);

        // Each known status sets both text colours and the icon together so that the row stays
        // consistent. For any other status, the default branch changes none of them, so the holder
        // keeps the colours and icon from its previous binding.
        switch (transaction.getDisplayStatus()) {
            case Positive:
                //Positive status
                holder.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                holder.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.green));
                holder.typeIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_up));
                break;
            case Negative:
                //Negative status
                holder.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.dark_red));
                holder.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.dark_red));
                holder.typeIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_down));
                break;
            case Encouragement:
                //Encouragement status
                holder.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                holder.titleText.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
                holder.typeIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_star));
                break;
            default:
                break;
        }

        // The texts are set for every status, and the date and price are shown exactly as returned
        // by the Transaction, without formatting here.
        holder.titleText.setText(transaction.getTitle());
        holder.dateText.setText(transaction.getTransactionDate());
        holder.priceText.setText(transaction.getPrice());
    }
}
