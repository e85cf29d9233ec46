/*
 * Holds one list of task records, each a DataDTO carrying addresses, coordinates, prices, status
 * codes, display texts and nested boss, driver and route objects. HistoryBean stores the list
 * handed to setData and hands that same reference back from getData; it copies, checks and
 * computes nothing. Each nested class is a static, Serializable holder of fields with getters and
 * setters, so a whole record graph can be written with Java serialization provided the values in
 * its Object-typed fields and any DataDictionaryBean and Car instances it references are
 * serializable too. Numeric fields are primitives, so an absent value reads as 0 or 0.0, while
 * Strings, lists and nested objects read as null.
 */
package com.driver.station.boss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps the task list and inherits whatever BaseBean declares. Java serialization writes
 * BaseBean's own fields only if BaseBean itself implements Serializable; otherwise it runs
 * BaseBean's no-argument constructor on reading, so those inherited values come back reset while
 * data survives.
 */
public class HistoryBean  extends BaseBean implements Serializable {

    /**
     * Null until setData is called; nothing here creates an empty list, so readers must treat null
     * and an empty list as separate cases.
     */
    private List<DataDTO> data;

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean's
     * contents for every other holder of that list.
     */
    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes the caller
     * makes to that list show up through getData; passing null clears the data.
     */
    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One task record. It is a static nested class, so instances hold no hidden reference to an
     * enclosing HistoryBean and can be created, passed around and serialized on their own as
     * HistoryBean.DataDTO. Its fields are public and also have getters and setters that read and
     * write those same fields, so a value set one way is seen the other way too.
     */
    public static class DataDTO implements Serializable {

        /**
         * Record id, one of three integer ids on the record alongside task_id and task_take_id;
         * this class relates none of them to the others, and each reads 0 when never set.
         */
        public int id;
        public String task_no;
        public int employer_user_id;
        /**
         * Nested BossDTO object; null when never set, so chained calls such as getBoss().getName()
         * need a null check first.
         */
        public BossDTO boss;
        /**
         * The delivery location is spread over province, city, area, address, a raw coordinate
         * string, the combined delivery_province_city text and the parsed delivery_coordinate_info
         * object. Each is set on its own and nothing here keeps them consistent, so changing one
         * part leaves the others as they were.
         */
        public String delivery_province;
        public String delivery_city;
        public String delivery_area;
        public String delivery_address;
        /**
         * Coordinate kept as raw text and never parsed here; delivery_coordinate_info holds
         * numeric lng and lat separately, so the two can disagree if only one is updated.
         */
        public String delivery_coordinate;
        /**
         * Shipping location, with the same layout and the same lack of cross-checking as the
         * delivery group: province, city, area, address, raw coordinate text,
         * shipping_province_city and shipping_coordinate_info.
         */
        public String shipping_province;
        public String shipping_city;
        public String shipping_area;
        public String shipping_address;
        public String shipping_coordinate;
        /**
         * Both dates are plain Strings with no parsing or format check here; comparing or sorting
         * them needs parsing first, because String order matches date order only for fixed-width
         * formats.
         */
        public String delivery_date;
        public String shipping_date;
        /**
         * Integer code whose display text is held in task_type_text; the two are set
         * independently, so changing the code does not refresh the text.
         */
        public int task_type;
        public int pay_online;
        /**
         * one_price is an int while price is a String, so price can carry decimals or any text and
         * must be parsed before arithmetic, whereas one_price holds only whole numbers up to
         * 2147483647.
         */
        public int one_price;
        public String price;
        /**
         * Integer code for the value that quasi_driving_model_info describes as a
         * DataDictionaryBean; nothing links them, so either can be set without the other.
         */
        public int quasi_driving_model;
        /**
         * Stored as a String on the record, while DriverDTO.driving_experience is an int, so
         * copying between them needs an explicit conversion.
         */
        public String driving_experience;
        public String goods_name;
        /**
         * goods_weight here and goods_volume below are Strings rather than numbers, so they may
         * carry units or be empty; any size comparison needs parsing first.
         */
        public String goods_weight;
        /**
         * car_model and car_length are ints here, whereas BossDTO declares car_model as Object, so
         * the same name has different types across these classes.
         */
        public int car_model;
        public int car_length;
        public String goods_volume;
        public String consign_car_category;
        /**
         * consign_car_num is an int count, while the neighbouring consign_car_category, brand and
         * valuation are Strings passed through unchanged.
         */
        public int consign_car_num;
        public String consign_car_brand;
        public String consign_car_valuation;
        public String remark;
        /**
         * status and audit_status are separate int codes from the task_*_status group below; this
         * class assigns no meaning to any value and performs no transitions between them.
         */
        public int status;
        public int audit_status;
        /**
         * Timestamps are ints, so they top out at 2147483647 and default to 0 when unset; that 0
         * cannot be told apart from a genuine zero value.
         */
        public int created_time;
        public int updated_time;
        /**
         * is_del is an int rather than a boolean; any value is accepted and no record is filtered
         * out here because of it.
         */
        public int is_del;
        public int assign_user_id;
        /**
         * Five independent status ints for overall, pay, progress, confirm and complete; only
         * task_status has a text companion, task_status_text, and none of the five constrains the
         * others.
         */
        public int task_status;
        public int task_pay_status;
        public int task_progress_status;
        public int task_confirm_status;
        public int task_complete_status;
        /**
         * pics is a String while pics_info is an Object, so the same pictures may be described
         * twice in different shapes, with nothing here converting one into the other.
         */
        public String pics;
        public int task_id;
        public int take_user_id;
        /**
         * take_time, set_out_time and take_complete_time are ints paired with *_text Strings
         * further down; since each field is set on its own, a record may carry only the raw
         * numbers or only the texts.
         */
        public int take_time;
        public int take_status;
        public int set_out_time;
        public int take_complete_time;
        public int task_take_id;
        public String delivery_province_city;
        public String shipping_province_city;
        /**
         * can_take_task and btn_take_task_enable are separate ints that both bear on taking the
         * task; the class does not derive one from the other, so code that shows or enables a take
         * button must choose which one to read.
         */
        public int can_take_task;
        /**
         * The five show_*_button ints act as per-record switches for the screen; they default to 0
         * when unset and their meaning is left entirely to the reading code.
         */
        public int show_confirm_take_button;
        public int show_pay_deposit_button;
        public int show_confirm_button;
        public int show_complete_button;
        public int show_set_out_button;
        /**
         * Declared as Object, so its runtime type depends on whatever assigned it; callers must
         * check with instanceof before casting, and serializing the record throws
         * NotSerializableException if the held value is not serializable.
         */
        public Object pics_info;
        /**
         * Descriptive counterpart of quasi_driving_model, typed as DataDictionaryBean; it is part
         * of the serialized graph, so DataDictionaryBean must be serializable for the record to be
         * written.
         */
        public DataDictionaryBean quasi_driving_model_info;
        /**
         * Parsed coordinates for the two locations. Each has its own class even though both have
         * the same lng, lat and type fields, so a DeliveryCoordinateInfoDTO cannot be assigned
         * where a ShippingCoordinateInfoDTO is expected.
         */
        public DeliveryCoordinateInfoDTO delivery_coordinate_info;
        public ShippingCoordinateInfoDTO shipping_coordinate_info;
        public String task_status_text;
        /**
         * Nested DriverDTO, null until set. The assign_user_info field that follows has no getter
         * or setter, unlike this one, so it can only be reached through the public field itself.
         */
        public DriverDTO driver;
        /**
         * The user the task was assigned to, in the same shape as driver; null when the task was
         * not assigned, and then the screens fall back to driver.
         */
        public DriverDTO assign_user_info;
        /**
         * The *_text fields hold already-formatted display strings; nothing here produces them
         * from their numeric counterparts, so their content depends entirely on whoever filled the
         * record.
         */
        public String take_time_text;
        public String take_complete_time_text;
        public String set_out_time_text;
        public String take_status_text;
        public String task_type_text;
        public String pay_online_text;
        public String btn_take_task_text;
        public int btn_take_task_enable;
        /**
         * complete_time is a String, unlike the int take_complete_time; they are separate fields,
         * so one may be set while the other stays null or 0.
         */
        public String complete_time;
        /**
         * Rating value for the record; DriverDTO has its own star_num, and this class never syncs
         * the two.
         */
        public int star_num;
        /**
         * Ordered list of route points; null when absent, and setRoute stores the caller's list by
         * reference, so the caller and this record share it.
         */
        public List<RouteDTO> route;

        /**
         * Accessor names keep the snake_case field names after get and set, so getStar_num reads
         * star_num; none of the accessors add checks or conversions on top of the public fields.
         */
        public int getStar_num() {
            return star_num;
        }

        public void setStar_num(int star_num) {
            this.star_num = star_num;
        }

        public DataDictionaryBean getQuasi_driving_model_info() {
            return quasi_driving_model_info;
        }

        public void setQuasi_driving_model_info(DataDictionaryBean quasi_driving_model_info) {
            this.quasi_driving_model_info = quasi_driving_model_info;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTask_no() {
            return task_no;
        }

        public void setTask_no(String task_no) {
            this.task_no = task_no;
        }

        public int getEmployer_user_id() {
            return employer_user_id;
        }

        public void setEmployer_user_id(int employer_user_id) {
            this.employer_user_id = employer_user_id;
        }

        public String getDelivery_province() {
            return delivery_province;
        }

        public void setDelivery_province(String delivery_province) {
            this.delivery_province = delivery_province;
        }

        public String getDelivery_city() {
            return delivery_city;
        }

        public void setDelivery_city(String delivery_city) {
            this.delivery_city = delivery_city;
        }

        public String getDelivery_area() {
            return delivery_area;
        }

        public void setDelivery_area(String delivery_area) {
            this.delivery_area = delivery_area;
        }

        public String getDelivery_address() {
            return delivery_address;
        }

        public void setDelivery_address(String delivery_address) {
            this.delivery_address = delivery_address;
        }

        public String getDelivery_coordinate() {
            return delivery_coordinate;
        }

        public void setDelivery_coordinate(String delivery_coordinate) {
            this.delivery_coordinate = delivery_coordinate;
        }

        public String getShipping_province() {
            return shipping_province;
        }

        public void setShipping_province(String shipping_province) {
            this.shipping_province = shipping_province;
        }

        public String getShipping_city() {
            return shipping_city;
        }

        public void setShipping_city(String shipping_city) {
            this.shipping_city = shipping_city;
        }

        public String getShipping_area() {
            return shipping_area;
        }

        public void setShipping_area(String shipping_area) {
            this.shipping_area = shipping_area;
        }

        public String getShipping_address() {
            return shipping_address;
        }

        public void setShipping_address(String shipping_address) {
            this.shipping_address = shipping_address;
        }

        public String getShipping_coordinate() {
            return shipping_coordinate;
        }

        public void setShipping_coordinate(String shipping_coordinate) {
            this.shipping_coordinate = shipping_coordinate;
        }

        public String getDelivery_date() {
            return delivery_date;
        }

        public void setDelivery_date(String delivery_date) {
            this.delivery_date = delivery_date;
        }

        public String getShipping_date() {
            return shipping_date;
        }

        public void setShipping_date(String shipping_date) {
            this.shipping_date = shipping_date;
        }

        public int getTask_type() {
            return task_type;
        }

        public void setTask_type(int task_type) {
            this.task_type = task_type;
        }

        public int getPay_online() {
            return pay_online;
        }

        public void setPay_online(int pay_online) {
            this.pay_online = pay_online;
        }

        public int getOne_price() {
            return one_price;
        }

        public void setOne_price(int one_price) {
            this.one_price = one_price;
        }

        /**
         * Returns the raw String; Double.parseDouble on it throws NullPointerException when it is
         * null and NumberFormatException when the text is not a number, so parsing callers must
         * handle both.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getQuasi_driving_model() {
            return quasi_driving_model;
        }

        public void setQuasi_driving_model(int quasi_driving_model) {
            this.quasi_driving_model = quasi_driving_model;
        }

        public String getDriving_experience() {
            return driving_experience;
        }

        public void setDriving_experience(String driving_experience) {
            this.driving_experience = driving_experience;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_weight() {
            return goods_weight;
        }

        public void setGoods_weight(String goods_weight) {
            this.goods_weight = goods_weight;
        }

        public int getCar_model() {
            return car_model;
        }

        public void setCar_model(int car_model) {
            this.car_model = car_model;
        }

        public int getCar_length() {
            return car_length;
        }

        public void setCar_length(int car_length) {
            this.car_length = car_length;
        }

        public String getGoods_volume() {
            return goods_volume;
        }

        public void setGoods_volume(String goods_volume) {
            this.goods_volume = goods_volume;
        }

        public String getConsign_car_category() {
            return consign_car_category;
        }

        public void setConsign_car_category(String consign_car_category) {
            this.consign_car_category = consign_car_category;
        }

        public int getConsign_car_num() {
            return consign_car_num;
        }

        public void setConsign_car_num(int consign_car_num) {
            this.consign_car_num = consign_car_num;
        }

        public String getConsign_car_brand() {
            return consign_car_brand;
        }

        public void setConsign_car_brand(String consign_car_brand) {
            this.consign_car_brand = consign_car_brand;
        }

        public String getConsign_car_valuation() {
            return consign_car_valuation;
        }

        public void setConsign_car_valuation(String consign_car_valuation) {
            this.consign_car_valuation = consign_car_valuation;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAudit_status() {
            return audit_status;
        }

        public void setAudit_status(int audit_status) {
            this.audit_status = audit_status;
        }

        /**
         * Returns the raw int as stored; no conversion to a date happens here, and a record that
         * never received a value returns 0.
         */
        public int getCreated_time() {
            return created_time;
        }

        public void setCreated_time(int created_time) {
            this.created_time = created_time;
        }

        public int getUpdated_time() {
            return updated_time;
        }

        public void setUpdated_time(int updated_time) {
            this.updated_time = updated_time;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        public int getAssign_user_id() {
            return assign_user_id;
        }

        public void setAssign_user_id(int assign_user_id) {
            this.assign_user_id = assign_user_id;
        }

        public int getTask_status() {
            return task_status;
        }

        public void setTask_status(int task_status) {
            this.task_status = task_status;
        }

        public int getTask_pay_status() {
            return task_pay_status;
        }

        public void setTask_pay_status(int task_pay_status) {
            this.task_pay_status = task_pay_status;
        }

        public int getTask_progress_status() {
            return task_progress_status;
        }

        public void setTask_progress_status(int task_progress_status) {
            this.task_progress_status = task_progress_status;
        }

        public int getTask_confirm_status() {
            return task_confirm_status;
        }

        public void setTask_confirm_status(int task_confirm_status) {
            this.task_confirm_status = task_confirm_status;
        }

        public int getTask_complete_status() {
            return task_complete_status;
        }

        public void setTask_complete_status(int task_complete_status) {
            this.task_complete_status = task_complete_status;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public int getTake_user_id() {
            return take_user_id;
        }

        public void setTake_user_id(int take_user_id) {
            this.take_user_id = take_user_id;
        }

        public int getTake_time() {
            return take_time;
        }

        public void setTake_time(int take_time) {
            this.take_time = take_time;
        }

        public int getTake_status() {
            return take_status;
        }

        public void setTake_status(int take_status) {
            this.take_status = take_status;
        }

        public int getSet_out_time() {
            return set_out_time;
        }

        public void setSet_out_time(int set_out_time) {
            this.set_out_time = set_out_time;
        }

        public int getTake_complete_time() {
            return take_complete_time;
        }

        public void setTake_complete_time(int take_complete_time) {
            this.take_complete_time = take_complete_time;
        }

        public int getTask_take_id() {
            return task_take_id;
        }

        public void setTask_take_id(int task_take_id) {
            this.task_take_id = task_take_id;
        }

        /**
         * Returns the stored combined text as is; it is not built from delivery_province and
         * delivery_city, so it may differ from them.
         */
        public String getDelivery_province_city() {
            return delivery_province_city;
        }

        public void setDelivery_province_city(String delivery_province_city) {
            this.delivery_province_city = delivery_province_city;
        }

        public String getShipping_province_city() {
            return shipping_province_city;
        }

        public void setShipping_province_city(String shipping_province_city) {
            this.shipping_province_city = shipping_province_city;
        }

        public BossDTO getBoss() {
            return boss;
        }

        public void setBoss(BossDTO boss) {
            this.boss = boss;
        }

        public String getBtn_take_task_text() {
            return btn_take_task_text;
        }

        public void setBtn_take_task_text(String btn_take_task_text) {
            this.btn_take_task_text = btn_take_task_text;
        }

        public int getBtn_take_task_enable() {
            return btn_take_task_enable;
        }

        public void setBtn_take_task_enable(int btn_take_task_enable) {
            this.btn_take_task_enable = btn_take_task_enable;
        }

        public int getCan_take_task() {
            return can_take_task;
        }

        public void setCan_take_task(int can_take_task) {
            this.can_take_task = can_take_task;
        }

        public String getTask_type_text() {
            return task_type_text;
        }

        public void setTask_type_text(String task_type_text) {
            this.task_type_text = task_type_text;
        }

        public int getShow_confirm_take_button() {
            return show_confirm_take_button;
        }

        public void setShow_confirm_take_button(int show_confirm_take_button) {
            this.show_confirm_take_button = show_confirm_take_button;
        }

        public int getShow_pay_deposit_button() {
            return show_pay_deposit_button;
        }

        public void setShow_pay_deposit_button(int show_pay_deposit_button) {
            this.show_pay_deposit_button = show_pay_deposit_button;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public String getPay_online_text() {
            return pay_online_text;
        }

        public void setPay_online_text(String pay_online_text) {
            this.pay_online_text = pay_online_text;
        }

        /**
         * Null when the record carries no parsed coordinate, and calling getLng() on that null
         * throws NullPointerException; a present object whose fields were never set reads 0.0
         * instead.
         */
        public DeliveryCoordinateInfoDTO getDelivery_coordinate_info() {
            return delivery_coordinate_info;
        }

        public void setDelivery_coordinate_info(DeliveryCoordinateInfoDTO delivery_coordinate_info) {
            this.delivery_coordinate_info = delivery_coordinate_info;
        }

        public ShippingCoordinateInfoDTO getShipping_coordinate_info() {
            return shipping_coordinate_info;
        }

        public void setShipping_coordinate_info(ShippingCoordinateInfoDTO shipping_coordinate_info) {
            this.shipping_coordinate_info = shipping_coordinate_info;
        }

        public Object getPics_info() {
            return pics_info;
        }

        public void setPics_info(Object pics_info) {
            this.pics_info = pics_info;
        }

        public String getTask_status_text() {
            return task_status_text;
        }

        public void setTask_status_text(String task_status_text) {
            this.task_status_text = task_status_text;
        }

        public DriverDTO getDriver() {
            return driver;
        }

        public void setDriver(DriverDTO driver) {
            this.driver = driver;
        }

        /**
         * May return null rather than an empty list, so iteration needs a null check first.
         */
        public List<RouteDTO> getRoute() {
            return route;
        }

        public void setRoute(List<RouteDTO> route) {
            this.route = route;
        }

        public String getTake_time_text() {
            return take_time_text;
        }

        public void setTake_time_text(String take_time_text) {
            this.take_time_text = take_time_text;
        }

        public String getTake_complete_time_text() {
            return take_complete_time_text;
        }

        public void setTake_complete_time_text(String take_complete_time_text) {
            this.take_complete_time_text = take_complete_time_text;
        }

        public String getSet_out_time_text() {
            return set_out_time_text;
        }

        public void setSet_out_time_text(String set_out_time_text) {
            this.set_out_time_text = set_out_time_text;
        }

        public int getShow_confirm_button() {
            return show_confirm_button;
        }

        public void setShow_confirm_button(int show_confirm_button) {
            this.show_confirm_button = show_confirm_button;
        }

        public int getShow_complete_button() {
            return show_complete_button;
        }

        public void setShow_complete_button(int show_complete_button) {
            this.show_complete_button = show_complete_button;
        }

        public int getShow_set_out_button() {
            return show_set_out_button;
        }

        public void setShow_set_out_button(int show_set_out_button) {
            this.show_set_out_button = show_set_out_button;
        }

        public String getTake_status_text() {
            return take_status_text;
        }

        public void setTake_status_text(String take_status_text) {
            this.take_status_text = take_status_text;
        }

        /**
         * Profile attached as DataDTO.boss, with private fields reached only through accessors,
         * unlike DataDTO. Several fields that DriverDTO types as int, such as the work_* province
         * and city ids, are Object here, so their runtime type is not fixed by this class.
         */
        public static class BossDTO  implements Serializable{

            private int user_id;
            private String name;
            private String avatar;
            private int age;
            private int sex;
            private int role;
            private String mobile;
            private int is_profile_submit;
            private String user_no;
            /**
             * employer_id, company_id, car_model, pay_type, founder and employ_type are all
             * Object; a value stored there may be a number, text or nested structure and must be
             * cast after an instanceof check.
             */
            private Object employer_id;
            private Object company_id;
            private String car_num;
            private Object car_model;
            private Object pay_type;
            private Object founder;
            private Object employ_type;
            private int enterprise_certification;
            /**
             * car_model_info is typed as DataDictionaryBean, unlike car_model above, which is
             * Object; both are set on their own.
             */
            private DataDictionaryBean car_model_info;
            private int switch_online;
            private int im_register;
            private String im_token;
            /**
             * im_token_expire is an int and is not compared with any clock here; whether im_token
             * is still usable is left to the reading code.
             */
            private int im_token_expire;
            private int order_num;
            private Object work_start_province;
            private Object work_start_city;
            private Object work_end_province;
            private Object work_end_city;
            private String id_card_no;
            private String sex_text;
            /**
             * distance is a String, so it is shown or parsed as received; it is not computed here
             * from any coordinates.
             */
            private String distance;
            private String token;
            private String im_account;
            private Object work_start_province_info;
            private Object work_start_city_info;
            /**
             * work_start_province_city and work_end_province_city are combined texts stored beside
             * the Object-typed province, city and *_info fields, with no derivation between them.
             */
            private String work_start_province_city;
            private Object work_end_province_info;
            private Object work_end_city_info;
            private String work_end_province_city;
            /**
             * Object like the other loosely typed fields; serializing the boss profile needs
             * whatever it holds to be serializable.
             */
            private Object company_info;

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public int getIs_profile_submit() {
                return is_profile_submit;
            }

            public void setIs_profile_submit(int is_profile_submit) {
                this.is_profile_submit = is_profile_submit;
            }

            public String getUser_no() {
                return user_no;
            }

            public void setUser_no(String user_no) {
                this.user_no = user_no;
            }

            public Object getEmployer_id() {
                return employer_id;
            }

            public void setEmployer_id(Object employer_id) {
                this.employer_id = employer_id;
            }

            public Object getCompany_id() {
                return company_id;
            }

            public void setCompany_id(Object company_id) {
                this.company_id = company_id;
            }

            public String getCar_num() {
                return car_num;
            }

            public void setCar_num(String car_num) {
                this.car_num = car_num;
            }

            public Object getCar_model() {
                return car_model;
            }

            public void setCar_model(Object car_model) {
                this.car_model = car_model;
            }

            public Object getPay_type() {
                return pay_type;
            }

            public void setPay_type(Object pay_type) {
                this.pay_type = pay_type;
            }

            public Object getFounder() {
                return founder;
            }

            public void setFounder(Object founder) {
                this.founder = founder;
            }

            public Object getEmploy_type() {
                return employ_type;
            }

            public void setEmploy_type(Object employ_type) {
                this.employ_type = employ_type;
            }

            public int getEnterprise_certification() {
                return enterprise_certification;
            }

            public void setEnterprise_certification(int enterprise_certification) {
                this.enterprise_certification = enterprise_certification;
            }

            public DataDictionaryBean getCar_model_info() {
                return car_model_info;
            }

            public void setCar_model_info(DataDictionaryBean car_model_info) {
                this.car_model_info = car_model_info;
            }

            public int getSwitch_online() {
                return switch_online;
            }

            public void setSwitch_online(int switch_online) {
                this.switch_online = switch_online;
            }

            public int getIm_register() {
                return im_register;
            }

            public void setIm_register(int im_register) {
                this.im_register = im_register;
            }

            public String getIm_token() {
                return im_token;
            }

            public void setIm_token(String im_token) {
                this.im_token = im_token;
            }

            public int getIm_token_expire() {
                return im_token_expire;
            }

            public void setIm_token_expire(int im_token_expire) {
                this.im_token_expire = im_token_expire;
            }

            public int getOrder_num() {
                return order_num;
            }

            public void setOrder_num(int order_num) {
                this.order_num = order_num;
            }

            public Object getWork_start_province() {
                return work_start_province;
            }

            public void setWork_start_province(Object work_start_province) {
                this.work_start_province = work_start_province;
            }

            public Object getWork_start_city() {
                return work_start_city;
            }

            public void setWork_start_city(Object work_start_city) {
                this.work_start_city = work_start_city;
            }

            public Object getWork_end_province() {
                return work_end_province;
            }

            public void setWork_end_province(Object work_end_province) {
                this.work_end_province = work_end_province;
            }

            public Object getWork_end_city() {
                return work_end_city;
            }

            public void setWork_end_city(Object work_end_city) {
                this.work_end_city = work_end_city;
            }

            public String getId_card_no() {
                return id_card_no;
            }

            public void setId_card_no(String id_card_no) {
                this.id_card_no = id_card_no;
            }

            public String getSex_text() {
                return sex_text;
            }

            public void setSex_text(String sex_text) {
                this.sex_text = sex_text;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getIm_account() {
                return im_account;
            }

            public void setIm_account(String im_account) {
                this.im_account = im_account;
            }

            public Object getWork_start_province_info() {
                return work_start_province_info;
            }

            public void setWork_start_province_info(Object work_start_province_info) {
                this.work_start_province_info = work_start_province_info;
            }

            public Object getWork_start_city_info() {
                return work_start_city_info;
            }

            public void setWork_start_city_info(Object work_start_city_info) {
                this.work_start_city_info = work_start_city_info;
            }

            public String getWork_start_province_city() {
                return work_start_province_city;
            }

            public void setWork_start_province_city(String work_start_province_city) {
                this.work_start_province_city = work_start_province_city;
            }

            public Object getWork_end_province_info() {
                return work_end_province_info;
            }

            public void setWork_end_province_info(Object work_end_province_info) {
                this.work_end_province_info = work_end_province_info;
            }

            public Object getWork_end_city_info() {
                return work_end_city_info;
            }

            public void setWork_end_city_info(Object work_end_city_info) {
                this.work_end_city_info = work_end_city_info;
            }

            public String getWork_end_province_city() {
                return work_end_province_city;
            }

            public void setWork_end_province_city(String work_end_province_city) {
                this.work_end_province_city = work_end_province_city;
            }

            public Object getCompany_info() {
                return company_info;
            }

            public void setCompany_info(Object company_info) {
                this.company_info = company_info;
            }
        }

        /**
         * Coordinate holder for the shipping location. ShippingCoordinateInfoDTO,
         * DeliveryCoordinateInfoDTO and RouteDTO share the same three fields but are unrelated
         * types, so moving a point between them means copying lng, lat and type one by one.
         */
        public static class ShippingCoordinateInfoDTO  implements Serializable{

            /**
             * lng and lat default to 0.0, so an object whose fields were never set reads as the
             * point 0.0, 0.0 and cannot be told apart from a real coordinate there.
             */
            private double lng;
            private double lat;
            /**
             * type is free text; this class checks no value and does not convert the coordinates
             * based on it.
             */
            private String type;

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Coordinate holder for the delivery location, field for field the same as
         * ShippingCoordinateInfoDTO; a change to one shape has to be repeated in the other and in
         * RouteDTO to keep them alike.
         */
        public static class DeliveryCoordinateInfoDTO  implements Serializable{

            private double lng;
            private double lat;
            private String type;

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Driver profile attached as DataDTO.driver and, through the assign_user_info field, as a
         * second profile of the same shape. It shares many field names with BossDTO but types
         * several of them differently, with the work_* ids as int here rather than Object, and
         * adds certifications, a car and a rating.
         */
        public static class DriverDTO  implements Serializable{

            private int user_id;
            private String name;
            private String avatar;
            private int age;
            private int sex;
            private int role;
            private String mobile;
            private int is_profile_submit;
            private String user_no;
            /**
             * driver_id is stored beside user_id; this class does not relate them, so code looking
             * up a driver must pick the right one.
             */
            private int driver_id;
            /**
             * driving_experience is an int here, whereas DataDTO.driving_experience is a String;
             * driving_experience_info carries the DataDictionaryBean form of it.
             */
            private int driving_experience;
            private int driving_license;
            private int quasi_driving_model;
            /**
             * license_certification and car_certification are int codes with no meaning assigned
             * here; unset values read 0.
             */
            private int license_certification;
            private int car_certification;
            /**
             * The work_* fields are ints here, while BossDTO declares the same names as Object, so
             * logic shared across both profiles cannot treat them alike without conversion.
             */
            private int work_start_province;
            private int work_start_city;
            private int work_end_province;
            private int work_end_city;
            private int order_num;
            private int switch_online;
            private int im_register;
            private String im_token;
            private int im_token_expire;
            private String id_card_no;
            private String sex_text;
            private String distance;
            private String token;
            private String im_account;
            private Object work_start_province_info;
            private Object work_start_city_info;
            private String work_start_province_city;
            private Object work_end_province_info;
            private Object work_end_city_info;
            private String work_end_province_city;
            /**
             * car is a Car object, null when unset; serializing the driver also needs Car to be
             * serializable.
             */
            private Car car;
            /**
             * star_num here belongs to the driver profile and is separate from DataDTO.star_num,
             * so updating one leaves the other unchanged.
             */
            private int star_num;
            private DataDictionaryBean quasi_driving_model_info;
            private DataDictionaryBean driving_experience_info;

            public int getStar_num() {
                return star_num;
            }

            public void setStar_num(int star_num) {
                this.star_num = star_num;
            }

            public DataDictionaryBean getQuasi_driving_model_info() {
                return quasi_driving_model_info;
            }

            public void setQuasi_driving_model_info(DataDictionaryBean quasi_driving_model_info) {
                this.quasi_driving_model_info = quasi_driving_model_info;
            }

            public DataDictionaryBean getDriving_experience_info() {
                return driving_experience_info;
            }

            public void setDriving_experience_info(DataDictionaryBean driving_experience_info) {
                this.driving_experience_info = driving_experience_info;
            }

            public int getUser_id() {
                return user_id;
            }

            public void setUser_id(int user_id) {
                this.user_id = user_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public int getIs_profile_submit() {
                return is_profile_submit;
            }

            public void setIs_profile_submit(int is_profile_submit) {
                this.is_profile_submit = is_profile_submit;
            }

            public String getUser_no() {
                return user_no;
            }

            public void setUser_no(String user_no) {
                this.user_no = user_no;
            }

            public int getDriver_id() {
                return driver_id;
            }

            public void setDriver_id(int driver_id) {
                this.driver_id = driver_id;
            }

            public int getDriving_experience() {
                return driving_experience;
            }

            public void setDriving_experience(int driving_experience) {
                this.driving_experience = driving_experience;
            }

            public int getDriving_license() {
                return driving_license;
            }

            public void setDriving_license(int driving_license) {
                this.driving_license = driving_license;
            }

            public int getQuasi_driving_model() {
                return quasi_driving_model;
            }

            public void setQuasi_driving_model(int quasi_driving_model) {
                this.quasi_driving_model = quasi_driving_model;
            }

            public int getLicense_certification() {
                return license_certification;
            }

            public void setLicense_certification(int license_certification) {
                this.license_certification = license_certification;
            }

            public int getCar_certification() {
                return car_certification;
            }

            public void setCar_certification(int car_certification) {
                this.car_certification = car_certification;
            }

            public int getWork_start_province() {
                return work_start_province;
            }

            public void setWork_start_province(int work_start_province) {
                this.work_start_province = work_start_province;
            }

            public int getWork_start_city() {
                return work_start_city;
            }

            public void setWork_start_city(int work_start_city) {
                this.work_start_city = work_start_city;
            }

            public int getWork_end_province() {
                return work_end_province;
            }

            public void setWork_end_province(int work_end_province) {
                this.work_end_province = work_end_province;
            }

            public int getWork_end_city() {
                return work_end_city;
            }

            public void setWork_end_city(int work_end_city) {
                this.work_end_city = work_end_city;
            }

            public int getOrder_num() {
                return order_num;
            }

            public void setOrder_num(int order_num) {
                this.order_num = order_num;
            }

            public int getSwitch_online() {
                return switch_online;
            }

            public void setSwitch_online(int switch_online) {
                this.switch_online = switch_online;
            }

            public int getIm_register() {
                return im_register;
            }

            public void setIm_register(int im_register) {
                this.im_register = im_register;
            }

            public String getIm_token() {
                return im_token;
            }

            public void setIm_token(String im_token) {
                this.im_token = im_token;
            }

            public int getIm_token_expire() {
                return im_token_expire;
            }

            public void setIm_token_expire(int im_token_expire) {
                this.im_token_expire = im_token_expire;
            }

            public String getId_card_no() {
                return id_card_no;
            }

            public void setId_card_no(String id_card_no) {
                this.id_card_no = id_card_no;
            }

            public String getSex_text() {
                return sex_text;
            }

            public void setSex_text(String sex_text) {
                this.sex_text = sex_text;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getIm_account() {
                return im_account;
            }

            public void setIm_account(String im_account) {
                this.im_account = im_account;
            }

            public Object getWork_start_province_info() {
                return work_start_province_info;
            }

            public void setWork_start_province_info(Object work_start_province_info) {
                this.work_start_province_info = work_start_province_info;
            }

            public Object getWork_start_city_info() {
                return work_start_city_info;
            }

            public void setWork_start_city_info(Object work_start_city_info) {
                this.work_start_city_info = work_start_city_info;
            }

            public String getWork_start_province_city() {
                return work_start_province_city;
            }

            public void setWork_start_province_city(String work_start_province_city) {
                this.work_start_province_city = work_start_province_city;
            }

            public Object getWork_end_province_info() {
                return work_end_province_info;
            }

            public void setWork_end_province_info(Object work_end_province_info) {
                this.work_end_province_info = work_end_province_info;
            }

            public Object getWork_end_city_info() {
                return work_end_city_info;
            }

            public void setWork_end_city_info(Object work_end_city_info) {
                this.work_end_city_info = work_end_city_info;
            }

            public String getWork_end_province_city() {
                return work_end_province_city;
            }

            public void setWork_end_province_city(String work_end_province_city) {
                this.work_end_province_city = work_end_province_city;
            }

            /**
             * Returns null when no car is attached, so chained reads need a check first.
             */
            public Car getCar() {
                return car;
            }

            public void setCar(Car car) {
                this.car = car;
            }

        }

        /**
         * One route point, in the same lng, lat and type shape as the coordinate holders;
         * DataDTO.route keeps these in list order.
         */
        public static class RouteDTO  implements Serializable{

            /**
             * Unset lng and lat read 0.0, so a route point that arrived without values reads as
             * 0.0, 0.0.
             */
            private double lng;
            private double lat;
            private String type;

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
