/*
 * Shows billing invoices as rows with the invoice number, start and end dates, an amount with two
 * decimals, and a status whose text and colour depend on whether the invoice is still due. It uses
 * the same two-list pattern as the directory adapter: the constructor's list stays the search
 * source, and each filter result becomes the shown list. Each result is passed to the
 * SearchResultInterface callback before the view is redrawn.
 */
package com.valmetra.chronic.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.more.model.BillingInvoiceModel;

import java.util.ArrayList;
import java.util.List;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.ViewHolder> implements Filterable {

    private Context context;

    /**
     * The list that is bound and counted; a non-empty search replaces it with a new ArrayList.
     */
    private List<BillingInvoiceModel.PayloadBean.BillingInvocesBean> billingInvoces;
    /**
     * The unfiltered source that every search scans; it starts as the same reference as the shown
     * list.
     */
    private List<BillingInvoiceModel.PayloadBean.BillingInvocesBean> billingInvocesOriginal;
    private SearchResultInterface searchResultInterface;

    public InvoiceAdapter(Context context, List<BillingInvoiceModel.PayloadBean.BillingInvocesBean> billingInvoces, SearchResultInterface searchResultInterface) {
        this.context = context;
        this.billingInvoces = billingInvoces;
        this.billingInvocesOriginal = billingInvoces;
        this.searchResultInterface = searchResultInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.invoice_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            if (billingInvoces != null && billingInvoces.size() > position) {

                // The row title is the localized invoice-number label, ": ", and the ID.
                holder.mName.setText(context.getString(R.string.invoice_number) + ": " + billingInvoces.get(position).getInvoiceID());

                // Epoch milliseconds are turned into a date and formatted; the start date is shown
                // as the invoice date and the end date as the due date.
                String invoiceDate = DateUtils.getDateString(DateUtils.millisecondsToDate(billingInvoces.get(position).getStartDate()), "MMM dd, yyyy");
                String duedate = DateUtils.getDateString(DateUtils.millisecondsToDate(billingInvoces.get(position).getEndDate()), "MMM dd, yyyy");

                holder.mInvoiceDate.setText(" " + invoiceDate);
                holder.mDueDate.setText(" " + duedate);
                // "%.2f" rounds to two decimals in the default locale, so 12.5 becomes "12.50"
                // after the currency sign.
                holder.mAmount.setText(context.getString(R.string.doller_sign) +String.format("%.2f",billingInvoces.get(position).getInvoiceAmount()));


                // A null status leaves the status text and both colours as this holder's previous
                // bind set them.
                if (billingInvoces.get(position).getInvoiceStatus() != null) {
                    // "Sent" in any letter case is shown as due in the textFair colour; any other
                    // non-null status, for example "Paid" or "Void", shows "PAID" in
                    // themeSpecialColor_4.
                    if (billingInvoces.get(position).getInvoiceStatus().equalsIgnoreCase("Sent")) {
                        holder.mAmountStatus.setText(context.getString(R.string.due));

                        holder.mAmountStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textFair));
                        holder.mAmount.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.textFair));
                    } else {
                        holder.mAmountStatus.setText(((billingInvoces.get(position).getInvoiceStatus() == null) ? "-" : "PAID"));

                        holder.mAmountStatus.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_4));
                        holder.mAmount.setTextColor(Constants.setTextColorFromAttribute(context, R.attr.themeSpecialColor_4));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the original list reference; otherwise the full list is
                // scanned.
                String charString = charSequence.toString().toLowerCase();
                List<BillingInvoiceModel.PayloadBean.BillingInvocesBean> resultList;

                if (charString.isEmpty())
                    resultList = billingInvocesOriginal;
                else {
                    ArrayList<BillingInvoiceModel.PayloadBean.BillingInvocesBean> filteredList = new ArrayList<>();

                    for (BillingInvoiceModel.PayloadBean.BillingInvocesBean billingInvocesBean : billingInvocesOriginal) {

                        // Search dates use the long "MMMM dd, yyyy hh:mm:ss a" form rather than
                        // the displayed "MMM dd, yyyy", so "mar" matches a March date but "mar 05"
                        // does not, because the text reads "march 05".
                        String invoicestartdate = DateUtils.getDateString(DateUtils.millisecondsToDate(billingInvocesBean.getStartDate()), "MMMM dd, yyyy hh:mm:ss a");
                        String invoiceenddate = DateUtils.getDateString(DateUtils.millisecondsToDate(billingInvocesBean.getEndDate()), "MMMM dd, yyyy hh:mm:ss a");
                        // An invoice matches if the query appears in its ID, its creator's name,
                        // or either long date; each field is tested with both lower- and
                        // upper-cased forms.
                        if ((String.valueOf(billingInvocesBean.getInvoiceID()).toLowerCase()).contains(charString.toLowerCase())
                                || (String.valueOf(billingInvocesBean.getInvoiceID()).toUpperCase()).contains(charString.toUpperCase())
                                || billingInvocesBean.getCreatedByUserName().toLowerCase().contains(charString.toLowerCase())
                                || billingInvocesBean.getCreatedByUserName().toUpperCase().contains(charString.toUpperCase())
                                || invoicestartdate.toLowerCase().contains(charString.toLowerCase())
                                || invoicestartdate.toUpperCase().contains(charString.toUpperCase())
                                || invoiceenddate.toLowerCase().contains(charString.toLowerCase())
                                || invoiceenddate.toUpperCase().contains(charString.toUpperCase()))
                            filteredList.add(billingInvocesBean);
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // Only the shown list is replaced, so later searches still start from the full
                    // original list.
                    billingInvoces = (ArrayList<BillingInvoiceModel.PayloadBean.BillingInvocesBean>) filterResults.values;

                    searchResultInterface.searchList((ArrayList<BillingInvoiceModel.PayloadBean.BillingInvocesBean>) billingInvoces);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (billingInvoces != null) {
            return billingInvoces.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds each row's views, looked up once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mName, mInvoiceDate, mDueDate, mAmountStatus, mAmount;
        private LinearLayout mMainLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.name);
            mInvoiceDate = itemView.findViewById(R.id.invoiceDate);
            mDueDate = itemView.findViewById(R.id.dueDate);
            mAmountStatus = itemView.findViewById(R.id.amountStatus);
            mAmount = itemView.findViewById(R.id.amount);
            mMainLayout = itemView.findViewById(R.id.mainLayout);
        }
    }

    /**
     * Implemented by the host to receive each search result once it becomes the shown list.
     */
    public interface SearchResultInterface {
        void searchList(ArrayList<BillingInvoiceModel.PayloadBean.BillingInvocesBean> arrayListalerts);
    }
}
