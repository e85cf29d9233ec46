/*
 * Turns a list of bank entries into RecyclerView rows inflated from item_bank_list, each with a
 * logo loaded through Glide and a masked card number. The owner fills it through setData, which
 * swaps in the whole list and redraws every row. Until setData is called it holds an empty list,
 * so getItemCount returns 0 and no row is bound.
 */
package com.driver.station.boss.ui.mine.wallet.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.bean.BankListBean;
import com.driver.station.boss.utils.dippix.DipPix;

import java.util.ArrayList;
import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts as an empty list, then setData replaces it by reference with the caller's list, so
     * later changes to that list show only after another notify.
     */
    private List<BankListBean.BankList> mData;

    public BankListAdapter(Context mContext) {
        this.mData = new ArrayList<>();
        this.mContext = mContext;
    }

    public void setData(List<BankListBean.BankList> data) {
        this.mData = data;
        // notifyDataSetChanged rebinds every visible row, because no per-item difference is worked
        // out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BankListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BankListAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bank_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BankListAdapter.ViewHolder holder, int position) {

        // getItemCount already returns 0 for a null or empty list, so this guard only matters if a
        // bind still arrives for such a list.
        if (null == mData || mData.size() <= 0)
            return;
        // For a card number ending in 1234, the title below reads "•••• •••• •••• 1234".
        BankListBean.BankList bankList = mData.get(position);
        // The logo is clipped to 8 dp corners converted to pixels and cached on disk with
        // DiskCacheStrategy.ALL. The wallet icon shows while the logo loads and if it fails.
        Glide.with(mContext)
                .load(bankList.getBank_logo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DipPix.dip2px(mContext, 8))))
                .placeholder(R.drawable.iv_my_wallet)
                .error(R.drawable.iv_my_wallet)
                .into(holder.rl_bank_icon);
        // Only the last four digits of the card number are shown
        holder.title.setText("•••• •••• •••• " + bankList.getCard_number().substring(bankList.getCard_number().length() - 4));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Looks up the title and icon views once per inflated row, so binding a recycled row does not
     * search the view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView rl_bank_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            rl_bank_icon = itemView.findViewById(R.id.rl_bank_icon);
        }
    }

}
