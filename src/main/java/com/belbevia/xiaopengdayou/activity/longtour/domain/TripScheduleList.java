/*
 * Holds a nested tree of plain values. A named group carries a list of TripScheduleListEntity
 * entries. Each entry carries scalar strings plus a list of ScheduleDataEntity items, and each of
 * those pairs a direction string with one ScheduleEntity holding the detail fields. Every class is
 * only fields with public getters and setters and the implicit no-argument constructor, so nothing
 * is validated, parsed or defaulted: each field starts as null and returns exactly what was last
 * set. Readers walk down getTrip_schedule_list, then getSchedule_data, then getSchedule, and must
 * null-check at each level because any link may be unset.
 */
package com.belbevia.xiaopengdayou.activity.longtour.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the tree: one named group and its list of entries. Only this outer class declares
 * Serializable; the nested classes below declare no interface of their own.
 */
public class TripScheduleList implements Serializable {
    /**
     * Stored exactly as given, with no trimming, check or default, so it reads null until
     * setType_name runs.
     */
    private String type_name;
    private List<TripScheduleListEntity> trip_schedule_list;

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    /**
     * Keeps the caller's list reference itself, and the getter hands that same reference back, so
     * adding to or clearing the returned list changes this object's contents too.
     */
    public void setTrip_schedule_list(List<TripScheduleListEntity> trip_schedule_list) {
        this.trip_schedule_list = trip_schedule_list;
    }

    public String getType_name() {
        return type_name;
    }

    public List<TripScheduleListEntity> getTrip_schedule_list() {
        return trip_schedule_list;
    }

    /**
     * One entry of the group. Its scalar fields are all Strings, including day_of_trip and
     * is_delete, so a caller needing a number or flag must parse it; nothing here converts or
     * validates.
     */
    public static class TripScheduleListEntity {
        private String trip_id;
        private String package_id;
        private String day_of_trip;
        private String title;
        private String create_uid;
        private String admin_uid;
        private String ctime;
        private String uptime;
        private String is_delete;

        /**
         * Field order does not matter in Java, so this accessor pair works even though
         * schedule_data_url is declared below it.
         */
        public String getSchedule_data_url() {
            return schedule_data_url;
        }

        public void setSchedule_data_url(String schedule_data_url) {
            this.schedule_data_url = schedule_data_url;
        }

        private String schedule_data_url;
        /**
         * Each element wraps one ScheduleEntity; the list may be null or empty, and code iterating
         * it has to handle both.
         */
        private List<ScheduleDataEntity> schedule_data;

        public void setTrip_id(String trip_id) {
            this.trip_id = trip_id;
        }

        public void setPackage_id(String package_id) {
            this.package_id = package_id;
        }

        public void setDay_of_trip(String day_of_trip) {
            this.day_of_trip = day_of_trip;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCreate_uid(String create_uid) {
            this.create_uid = create_uid;
        }

        public void setAdmin_uid(String admin_uid) {
            this.admin_uid = admin_uid;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public void setIs_delete(String is_delete) {
            this.is_delete = is_delete;
        }

        public void setSchedule_data(List<ScheduleDataEntity> schedule_data) {
            this.schedule_data = schedule_data;
        }

        public String getTrip_id() {
            return trip_id;
        }

        public String getPackage_id() {
            return package_id;
        }

        public String getDay_of_trip() {
            return day_of_trip;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_uid() {
            return create_uid;
        }

        public String getAdmin_uid() {
            return admin_uid;
        }

        public String getCtime() {
            return ctime;
        }

        public String getUptime() {
            return uptime;
        }

        public String getIs_delete() {
            return is_delete;
        }

        /**
         * Returns the stored list itself rather than a copy, so callers share it with this entry.
         */
        public List<ScheduleDataEntity> getSchedule_data() {
            return schedule_data;
        }

        /**
         * Pairs a direction string with a single ScheduleEntity; the two are independent fields
         * with no check that either is set.
         */
        public static class ScheduleDataEntity {
            private String direction;
            /**
             * A single object rather than a list, so each ScheduleDataEntity carries at most one
             * schedule, and getSchedule returns null until setSchedule has run.
             */
            private ScheduleEntity schedule;

            public void setDirection(String direction) {
                this.direction = direction;
            }

            public void setSchedule(ScheduleEntity schedule) {
                this.schedule = schedule;
            }

            public String getDirection() {
                return direction;
            }

            public ScheduleEntity getSchedule() {
                return schedule;
            }

            /**
             * Detail record for one scheduled item. It repeats trip_id from the entry above, but
             * nothing here links the two or checks that they agree.
             */
            public static class ScheduleEntity {
                private String info_id;
                private String trip_id;
                private String event_type;
                private String event_type_name;
                private String traffic_type;
                private String diet_type;
                private String product_id;
                private String title;
                private String address;
                private String time_cost;
                private String timeline;
                /**
                 * The fields typed Object (travel_tips, detail_info, advice_desc, traffic_info,
                 * fee_info, extend_info, vehicles_name) accept any value. Their getters return it
                 * uncast, so a reader must test its runtime type with instanceof before casting.
                 */
                private Object travel_tips;
                private Object detail_info;
                private Object advice_desc;
                private Object traffic_info;
                private Object fee_info;
                /**
                 * images is held as one String rather than a list; this class does no splitting or
                 * parsing of it.
                 */
                private String images;
                private Object extend_info;
                private String create_uid;
                private String admin_uid;
                private String ctime;
                private String uptime;
                private String is_delete;
                private Object vehicles_name;

                /**
                 * trip_set and schedule_h5_url are declared after their accessors. Like the other
                 * fields they are plain Strings that stay null until set.
                 */
                public String getTrip_set() {
                    return trip_set;
                }

                public void setTrip_set(String trip_set) {
                    this.trip_set = trip_set;
                }

                private String trip_set;

                public String getSchedule_h5_url() {
                    return schedule_h5_url;
                }

                public void setSchedule_h5_url(String schedule_h5_url) {
                    this.schedule_h5_url = schedule_h5_url;
                }

                private String schedule_h5_url;

                /**
                 * Setters overwrite without comparison, so passing null or the same value again
                 * simply stores it.
                 */
                public void setInfo_id(String info_id) {
                    this.info_id = info_id;
                }

                public void setTrip_id(String trip_id) {
                    this.trip_id = trip_id;
                }

                public void setEvent_type(String event_type) {
                    this.event_type = event_type;
                }

                public void setEvent_type_name(String event_type_name) {
                    this.event_type_name = event_type_name;
                }

                public void setTraffic_type(String traffic_type) {
                    this.traffic_type = traffic_type;
                }

                public void setDiet_type(String diet_type) {
                    this.diet_type = diet_type;
                }

                public void setProduct_id(String product_id) {
                    this.product_id = product_id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setTime_cost(String time_cost) {
                    this.time_cost = time_cost;
                }

                public void setTimeline(String timeline) {
                    this.timeline = timeline;
                }

                public void setTravel_tips(Object travel_tips) {
                    this.travel_tips = travel_tips;
                }

                public void setDetail_info(Object detail_info) {
                    this.detail_info = detail_info;
                }

                public void setAdvice_desc(Object advice_desc) {
                    this.advice_desc = advice_desc;
                }

                public void setTraffic_info(Object traffic_info) {
                    this.traffic_info = traffic_info;
                }

                public void setFee_info(Object fee_info) {
                    this.fee_info = fee_info;
                }

                public void setImages(String images) {
                    this.images = images;
                }

                public void setExtend_info(Object extend_info) {
                    this.extend_info = extend_info;
                }

                public void setCreate_uid(String create_uid) {
                    this.create_uid = create_uid;
                }

                public void setAdmin_uid(String admin_uid) {
                    this.admin_uid = admin_uid;
                }

                public void setCtime(String ctime) {
                    this.ctime = ctime;
                }

                public void setUptime(String uptime) {
                    this.uptime = uptime;
                }

                public void setIs_delete(String is_delete) {
                    this.is_delete = is_delete;
                }

                public void setVehicles_name(Object vehicles_name) {
                    this.vehicles_name = vehicles_name;
                }

                public String getInfo_id() {
                    return info_id;
                }

                public String getTrip_id() {
                    return trip_id;
                }

                public String getEvent_type() {
                    return event_type;
                }

                public String getEvent_type_name() {
                    return event_type_name;
                }

                public String getTraffic_type() {
                    return traffic_type;
                }

                public String getDiet_type() {
                    return diet_type;
                }

                public String getProduct_id() {
                    return product_id;
                }

                public String getTitle() {
                    return title;
                }

                public String getAddress() {
                    return address;
                }

                public String getTime_cost() {
                    return time_cost;
                }

                public String getTimeline() {
                    return timeline;
                }

                public Object getTravel_tips() {
                    return travel_tips;
                }

                public Object getDetail_info() {
                    return detail_info;
                }

                public Object getAdvice_desc() {
                    return advice_desc;
                }

                public Object getTraffic_info() {
                    return traffic_info;
                }

                public Object getFee_info() {
                    return fee_info;
                }

                public String getImages() {
                    return images;
                }

                public Object getExtend_info() {
                    return extend_info;
                }

                public String getCreate_uid() {
                    return create_uid;
                }

                public String getAdmin_uid() {
                    return admin_uid;
                }

                public String getCtime() {
                    return ctime;
                }

                public String getUptime() {
                    return uptime;
                }

                public String getIs_delete() {
                    return is_delete;
                }

                /**
                 * Like the other Object getters, returns the raw reference; whether it holds a
                 * String, a list or a map depends wholly on what was set.
                 */
                public Object getVehicles_name() {
                    return vehicles_name;
                }
            }
        }
    }
}
