package com.driver.station.boss.widget.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.driver.station.boss.R;
import com.driver.station.boss.application.App;
import com.driver.station.boss.net.model.AreaData;
import com.driver.station.boss.net.model.CityData;
import com.driver.station.boss.net.model.ProvinceData;
import com.driver.station.boss.widget.citypicker.bean.CityBean;
import com.driver.station.boss.widget.citypicker.bean.DistrictBean;
import com.driver.station.boss.widget.citypicker.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / district picker over App.mCityData, shown as a bottom dialog with three lists
 * side by side. Tapping a province fills the city list, tapping a city fills the district list,
 * and tapping a district closes the dialog and reports all three.
 */
public class CityPicker {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private OnCityItemClickListener mListener;
    private Dialog mDialog;
    private ProvinceData mProvince;
    private CityData mCity;

    public void init(Context context) {
        mContext = context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    /**
     * App.mCityData is parsed on an io thread at start-up; while it is still null the call is
     * retried shortly on the main thread, until removeHandler stops it.
     */
    public void showCityPicker(String title) {
        List<ProvinceData> provinces = App.mCityData;
        if (provinces == null) {
            // Retries are 200 ms apart. Each try that still finds null posts the next one.
            mHandler.postDelayed(() -> showCityPicker(title), 200);
            return;
        }
        // Each call builds a new dialog and replaces mDialog, so removeHandler closes only the
        // latest one.
        mDialog = new Dialog(mContext, R.style.dialog_style);
        mDialog.setContentView(R.layout.widget_city_picker);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        ((TextView) mDialog.findViewById(R.id.city_picker_title_tv)).setText(title);
        ListView provinceLv = mDialog.findViewById(R.id.city_picker_province_lv);
        ListView cityLv = mDialog.findViewById(R.id.city_picker_city_lv);
        ListView districtLv = mDialog.findViewById(R.id.city_picker_district_lv);

        List<String> provinceNames = new ArrayList<>();
        for (ProvinceData province : provinces) {
            provinceNames.add(province.getProvinceName());
        }
        fill(provinceLv, provinceNames);

        provinceLv.setOnItemClickListener((parent, view, position, id) -> {
            // The city and district clicks both read mProvince, so it is set before the city list
            // is filled.
            mProvince = provinces.get(position);
            List<String> cityNames = new ArrayList<>();
            for (CityData city : mProvince.getCityList()) {
                cityNames.add(city.getCityName());
            }
            fill(cityLv, cityNames);
            // Picking a new province empties the district list, which still showed the districts
            // of the previous city.
            fill(districtLv, new ArrayList<>());
        });
        cityLv.setOnItemClickListener((parent, view, position, id) -> {
            // Positions index mProvince's city list, which fill put into cityLv in the same order.
            mCity = mProvince.getCityList().get(position);
            List<String> areaNames = new ArrayList<>();
            for (AreaData area : mCity.getAreaList()) {
                areaNames.add(area.getAreaName());
            }
            fill(districtLv, areaNames);
        });
        districtLv.setOnItemClickListener((parent, view, position, id) -> {
            // mCity is the last tapped city, and the districts shown are its areas, so the
            // position matches.
            AreaData area = mCity.getAreaList().get(position);
            // dismiss does not fire the cancel listener, so only onSelected is called here.
            mDialog.dismiss();
            if (mListener != null) {
                // The province carries only its name. The city and district ids are turned into
                // text with String.valueOf.
                mListener.onSelected(new ProvinceBean(mProvince.getProvinceName()),
                        new CityBean(String.valueOf(mCity.getCityId()), mCity.getCityName()),
                        new DistrictBean(String.valueOf(area.getAreaId()), area.getAreaName()));
            }
        });
        // Back or a tap outside closes the picker without a choice.
        mDialog.setOnCancelListener(dialog -> {
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        mDialog.show();
    }

    /**
     * Drops a pending retry and closes the dialog, so nothing reaches a page that is going away.
     */
    public void removeHandler() {
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void fill(ListView listView, List<String> names) {
        // With single choice and activated rows, the tapped row stays highlighted. clearChoices
        // drops a highlight left from the previous contents.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.clearChoices();
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, names));
    }

    /**
     * onSelected follows a district tap. onCancel follows back or a tap outside.
     */
    public interface OnCityItemClickListener {
        void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

        void onCancel();
    }
}
