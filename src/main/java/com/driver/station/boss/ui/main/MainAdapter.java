/*
 * Binds DriverBean.DataDTO items to card rows. setData swaps in the caller's list and refreshes
 * every row. onBindViewHolder fills the name, age, order count, distance, driving experience,
 * license class, car type and a certification badge, and it sets each optional view to visible or
 * gone on every bind because holders are reused. Row taps go to the listener set through
 * setListener.
 */
package com.driver.station.boss.ui.main;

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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.driver.station.boss.R;
import com.driver.station.boss.base.BaseItemClickListener;
import com.driver.station.boss.bean.DriverBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the driver list with a single card layout, so every holder is a CardHolder. Tapping a row
 * reports that item and its position to the listener.
 */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Starts as an empty list so getItemCount returns 0 before setData; setData stores the
     * caller's list object itself.
     */
    private List<DriverBean.DataDTO> mData = new ArrayList<>();
    private BaseItemClickListener listener;

    public MainAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<DriverBean.DataDTO> data){
        mData = data;
        // Redraws every row, since the new list may differ from the old one in any way.
        notifyDataSetChanged();
    }

    public void setListener(BaseItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the item_main_type2 card.
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.item_main_type2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips filling the row when the list is null or empty, but the click listener is still
        // attached.
        if (mData != null && mData.size() > 0) {
            DriverBean.DataDTO dataDTO = mData.get(position);
            CardHolder cardHolder = (CardHolder) holder;

            // Loads the avatar URL cropped to a circle, cached on disk, with ic_avatar shown while
            // loading and on error.
            Glide.with(mContext)
                    .load(R.mipmap.ic_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.mipmap.ic_avatar)
                    .error(R.mipmap.ic_avatar)
                    .load(dataDTO.getAvatar())
                    .into(cardHolder.avatar_iv);
            cardHolder.tv_name.setText(dataDTO.getName());
            // Joining with an empty string gives setText a String; an int passed on its own would
            // be read as a resource id.
            cardHolder.tv_num.setText(dataDTO.getAge() + "");
            // String.valueOf lets the check match 2 whether the field is a number or a string;
            // only that value shows the badge.
            if (String.valueOf(dataDTO.getLicense_certification()).equals("2")){
                cardHolder.auth_tv.setVisibility(View.VISIBLE);
            }else {
                cardHolder.auth_tv.setVisibility(View.GONE);
            }
            // Uses the title of the experience info object when there is one, and otherwise the
            // raw driving_experience value.
            if (dataDTO.getDriving_experience_info()!=null){
                cardHolder.tv_age.setText(dataDTO.getDriving_experience_info().getTitle());
            }else {
                cardHolder.tv_age.setText(dataDTO.getDriving_experience()+"");
            }
            cardHolder.tv_jdnum.setText(dataDTO.getOrder_num()+"");
            cardHolder.tv_distance.setText(dataDTO.getDistance());

            // The license-class title and value are shown or hidden together, according to the
            // info object.
            if (dataDTO.getQuasi_driving_model_info()!=null){
                cardHolder.tv_title_type_license.setVisibility(View.VISIBLE);
                cardHolder.tv_dtype.setVisibility(View.VISIBLE);
                cardHolder.tv_dtype.setText(dataDTO.getQuasi_driving_model_info().getTitle());
            }else {
                cardHolder.tv_title_type_license.setVisibility(View.GONE);
                cardHolder.tv_dtype.setVisibility(View.GONE);
            }
            if (dataDTO.getCar()!=null){
                cardHolder.tv_title_cartype.setVisibility(View.VISIBLE);
                cardHolder.tv_ctype.setVisibility(View.VISIBLE);
                // Built from whichever titles exist: model A with length B gives "A/B", length
                // alone gives "/B", and neither gives an empty string.
                String carType = "";
                if (dataDTO.getCar().getCar_model_info()!=null&&dataDTO.getCar().getCar_model_info().getTitle()!=null){
                    carType = carType+dataDTO.getCar().getCar_model_info().getTitle();
                }
                if (dataDTO.getCar().getCar_length_info()!=null&&dataDTO.getCar().getCar_length_info().getTitle()!=null){
                    carType = carType + "/" + dataDTO.getCar().getCar_length_info().getTitle();
                }
                cardHolder.tv_ctype.setText(carType);
            }else {
                cardHolder.tv_title_cartype.setVisibility(View.GONE);
                cardHolder.tv_ctype.setVisibility(View.GONE);
            }
        }

        // The listener gets the item and the position captured when the row was bound.
        holder.itemView.setOnClickListener(v -> listener.onClick(mData.get(position), position));
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list, so setData changes it.
        return mData.size();
    }

    /**
     * Looks up every card view once per holder, so binding only sets values.
     */
    class CardHolder extends RecyclerView.ViewHolder {

        ImageView avatar_iv;
        TextView tv_name;
        TextView auth_tv;
        TextView tv_num;
        TextView tv_age;
        TextView tv_jdnum;
        TextView tv_distance;
        TextView tv_dtype;
        TextView tv_ctype;

        TextView tv_title_type_license;
        TextView tv_title_cartype;

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            avatar_iv = itemView.findViewById(R.id.avatar_iv);
            tv_title_type_license = itemView.findViewById(R.id.tv_title_type_license);
            tv_title_cartype = itemView.findViewById(R.id.tv_title_cartype);
            tv_name = itemView.findViewById(R.id.tv_name);
            auth_tv = itemView.findViewById(R.id.auth_tv);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_jdnum = itemView.findViewById(R.id.tv_jdnum);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_dtype = itemView.findViewById(R.id.tv_dtype);
            tv_ctype = itemView.findViewById(R.id.tv_ctype);
        }
    }
}
