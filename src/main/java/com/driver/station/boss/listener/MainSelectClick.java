package com.driver.station.boss.listener;

/**
 * Confirm callback of MainFilterDialog: every chosen filter value as a string, "" for no choice.
 */
public interface MainSelectClick {

    /**
     * All parameters are Strings, so swapping two compiles silently; callers must pass them in
     * exactly this order.
     */
    void OnOkClick(String license_certification, String sex, String distance, String driving_experience,
                   String order_num, String work_start_province, String work_start_city,
                   String work_end_province, String work_end_city, String quasi_driving_model,
                   String car_model, String car_length);
}
