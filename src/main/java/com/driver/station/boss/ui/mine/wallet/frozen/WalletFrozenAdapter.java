/*
 * Shows one row per frozen-funds or wallet-bill record in a RecyclerView, inflating
 * item_frozen_money for each row. setData swaps in the whole list together with a mode string.
 * onBindViewHolder then fills the title, amount, time and a state label whose text depends on that
 * mode. For "wallet" rows whose type contains 提现, the audit status picks the label. The mode has
 * to be set through setData before any row is bound, because binding calls equals on it.
 */
package com.driver.station.boss.ui.mine.wallet.frozen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.station.boss.R;
import com.driver.station.boss.bean.WalletFrozenBean;
import com.driver.station.boss.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletFrozenAdapter extends RecyclerView.Adapter<WalletFrozenAdapter.ViewHolder> {


    private List<WalletFrozenBean.WalletFrozenList> mData = new ArrayList<>();
    private Context mContext;

    private String from;

    public WalletFrozenAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list reference instead of copying it, so the activity can keep passing
     * its own growing list back in. The list must not be null, because getItemCount reads its size
     * directly.
     */
    public void setData(List<WalletFrozenBean.WalletFrozenList> data,String from){
        mData = data;
        this.from = from;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_frozen_money,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mData != null && mData.size() > 0) {
            WalletFrozenBean.WalletFrozenList item = mData.get(position);
            holder.title.setText(item.getTran_type());
            holder.tv_money.setText("¥"+item.getMoney());
            // created_time is taken as seconds and scaled to milliseconds before formatting, so
            // 1,700,000,000 becomes 1,700,000,000,000. The L suffix keeps the product in long
            // range.
            holder.tv_time.setText(DateUtil.timetodate(item.getCreated_time()*1000L));
            // Only "frozen" and "wallet" set a state; any other mode leaves tv_state unchanged.
            if (from.equals("frozen")){
                holder.tv_state.setText("资金冻结中");
            }else if (from.equals("wallet")){
                if (item.getTran_type().contains("提现")){
                    // Audit status 0, 1 and 2 pick the in-progress, credited and refused labels;
                    // any other number falls back to 交易成功, as non-withdrawal rows do.
                    if (item.getAudit_status() == 0){
                        holder.tv_state.setText("提现中");
                    }else if (item.getAudit_status() == 1){
                        holder.tv_state .setText("已到账");
                    }else if (item.getAudit_status() == 2){
                        holder.tv_state.setText("已拒绝");
                    }else {
                        holder.tv_state.setText("交易成功");
                    }
                }else {
                    holder.tv_state.setText("交易成功");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding only sets their text.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView title,tv_time,tv_state,tv_money;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_state = itemView.findViewById(R.id.tv_state);
            tv_money = itemView.findViewById(R.id.tv_money);
        }
    }
}
