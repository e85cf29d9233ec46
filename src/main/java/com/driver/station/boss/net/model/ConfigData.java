/*
 * Holds the static configuration response. DataBean carries bank names and option lists of Type
 * items: vehicle models, lengths, driving experience, trainee driver types, payment types, task
 * counts, distances and order counts. Six Map getters each turn their matching list into an
 * id-to-title map on the first call made while the list is set. The map is cached in a public
 * field, so lookups by id need no loop. Type also holds a UI selection flag, isCheck. The lists
 * must be set before the map getters are used. A call made while a list is still null returns null
 * and builds nothing.
 */
package com.driver.station.boss.net.model;

import android.os.Build;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ConfigData extends BaseData{

    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Most option lists are paired with a map field. Only the map getters fill those fields,
     * through initMapData.
     */
    public static class DataBean {

        /**
         * 开通银行
         */
        private List<String> bank;
        /**
         * 车辆类型
         */
        public Map<Integer, String> car_model;

        /**
         * 车辆吨位
         */
        public  Map<Integer, String> car_length;

        /**
         * 工作经验
         */
        public   Map<Integer, String> driving_experience;

        /**
         * 实习司机类型
         */
        public   Map<Integer, String> quasi_driving;

        /**
         * 付款方式
         */
        public   Map<Integer, String> pay_type_map;

        /**
         * 任务次数
         */
        public   Map<Integer, String> task_type_map;

        /**
         * Has no map view, unlike car_model_list.
         */
        private List<Type> car_model_list1;

        /**
         * 距离选择
         */
        private List<Type> distance_type;
        /**
         * 货源数量选择
         */
        private List<Type> order_num_type;
        /**
         * 我的车辆类型
         */
        private List<Type> car_model_list;

        /**
         * 车辆长度选择
         */
        private List<Type> car_length_list;

        /**
         * 驾龄选择
         */
        private List<Type> driving_experience_list;

        /**
         * "quasi_driving_model": 实习司机选择,
         */
        private List<Type> quasi_driving_model;

        /**
         * 付款方式
         */
        private List<Type> pay_type;

        /**
         * 任务次数
         */
        private List<Type> task_type;



        public List<Type> getCar_model_list1() {
            return car_model_list1;
        }

        public void setCar_model_list1(List<Type> car_model_list1) {
            this.car_model_list1 = car_model_list1;
        }

        public List<String> getBank() {
            return bank;
        }

        public void setBank(List<String> bank) {
            this.bank = bank;
        }

        /**
         * Builds car_model from car_model_list only while car_model is still null. A map that is
         * already there, whether set directly or built by an earlier call, is returned unchanged,
         * even if the list is replaced later. Returns null while both are null.
         */
        public Map<Integer, String> getCar_model() {
            if(car_model_list!=null&&car_model==null){
                car_model = initMapData(car_model_list);
            }
            return car_model;
        }

        /**
         * Follows the same build-once rule as getCar_model, using car_length_list.
         */
        public Map<Integer, String> getCar_length() {
            if(car_length_list!=null &&car_length==null){
                car_length = initMapData(car_length_list);
            }
            return car_length;
        }

        /**
         * Follows the same build-once rule, using driving_experience_list.
         */
        public Map<Integer, String> getDriving_experience() {
            if(driving_experience_list!=null &&driving_experience==null ){
                driving_experience = initMapData(driving_experience_list);
            }
            return driving_experience;
        }

        /**
         * Follows the same build-once rule, using quasi_driving_model.
         */
        public Map<Integer, String> getQuasi_driving() {
            if(quasi_driving_model!=null&&quasi_driving ==null){
                quasi_driving = initMapData(quasi_driving_model);
            }

            return quasi_driving;
        }

        /**
         * Follows the same build-once rule, using the pay_type list.
         */
        public Map<Integer, String> getPay_type_map() {
            if(pay_type!=null&&pay_type_map ==null){
                pay_type_map = initMapData(pay_type);
            }

            return pay_type_map;
        }

        /**
         * Follows the same build-once rule, using the task_type list.
         */
        public Map<Integer, String> getTask_type_map() {
            if(task_type!=null&&task_type_map ==null){
                task_type_map = initMapData(task_type);
            }

            return task_type_map;
        }

        /**
         * Maps each Type's id to its title. For example, [{id:1260,title:平板}] gives {1260=平板}. The
         * callers check the list for null first, because a null list would throw here. An empty
         * list gives an empty map.
         */
        private Map<Integer, String> initMapData(List<Type> list){
            Map map = new HashMap<>();
            // Streams and Collectors need API level 24 (N), so older devices take the loop
            // instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // Here a repeated id throws IllegalStateException, and a null id or title throws
                // NullPointerException. The loop below keeps the last title for a repeated id and
                // accepts nulls.
                map = list.stream().collect(Collectors.toMap(Type::getId, Type::getTitle));
            }else{
                map.clear();
                for(Type type:list){
                    map.put(type.id,type.title);
                }
            }
            return map;
        }

        public List<Type> getDistance_type() {
            return distance_type;
        }

        public void setDistance_type(List<Type> distance_type) {
            this.distance_type = distance_type;
        }

        public List<Type> getOrder_num_type() {
            return order_num_type;
        }

        public void setOrder_num_type(List<Type> order_num_type) {
            this.order_num_type = order_num_type;
        }

        public List<Type> getCar_model_list() {
            return car_model_list;
        }

        public void setCar_model_list(List<Type> car_model_list) {
            this.car_model_list = car_model_list;
        }

        public List<Type> getCar_length_list() {
            return car_length_list;
        }

        public void setCar_length_list(List<Type> car_length_list) {
            this.car_length_list = car_length_list;
        }

        public List<Type> getDriving_experience_list() {
            return driving_experience_list;
        }

        public void setDriving_experience_list(List<Type> driving_experience_list) {
            this.driving_experience_list = driving_experience_list;
        }

        public List<Type> getQuasi_driving_model() {
            return quasi_driving_model;
        }

        public void setQuasi_driving_model(List<Type> quasi_driving_model) {
            this.quasi_driving_model = quasi_driving_model;
        }

        public List<Type> getPay_type() {
            return pay_type;
        }

        public void setPay_type(List<Type> pay_type) {
            this.pay_type = pay_type;
        }

        public List<Type> getTask_type() {
            return task_type;
        }

        public void setTask_type(List<Type> task_type) {
            this.task_type = task_type;
        }


        /**
         * One option from the config lists. The id and title feed the maps. isCheck defaults to
         * false and holds the selection state in the UI.
         */
        public static class Type {


            /**
             * id : 1260
             * title : 平板
             * sort : 0
             * type : 1
             * is_del : 0
             * created_time : 1619764448
             * updated_time : 1619764448
             */

            private Integer id;
            private String title;
            private Integer sort;
            private Integer type;
            private Integer is_del;
            private Integer created_time;
            private Integer updated_time;
            /**
             * Not part of the response sample. It is only set through setIsCheck.
             */
            private boolean isCheck;

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getSort() {
                return sort;
            }

            public void setSort(Integer sort) {
                this.sort = sort;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public Integer getIs_del() {
                return is_del;
            }

            public void setIs_del(Integer is_del) {
                this.is_del = is_del;
            }

            public Integer getCreated_time() {
                return created_time;
            }

            public void setCreated_time(Integer created_time) {
                this.created_time = created_time;
            }

            public Integer getUpdated_time() {
                return updated_time;
            }

            public void setUpdated_time(Integer updated_time) {
                this.updated_time = updated_time;
            }

            public boolean getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(boolean check) {
                isCheck = check;
            }

            /**
             * Unboxes id, so calling it while id is null throws NullPointerException. The stream
             * path in initMapData calls it for every item.
             */
            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
