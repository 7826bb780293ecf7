package com.belbevia.xiaopengdayou.activity.longtour.domain;

import com.belbevia.xiaopengdayou.activitylist.ActivityListInfo;

import java.util.List;

/**
 * Answer of the long tour list: under "data", one page of tours with the destination and sort
 * filter lists. The tour rows and sort entries have the same shape as the long tour tag list's,
 * the cities the same as the activity list's, so they reuse those classes.
 */
public class LongTourListEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * list holds one page of tours, and destination_list and order_list are the filter choices
     * shown by the list screen.
     */
    public static class DataEntity {
        private List<ListEntity> list;
        private List<DestinationListEntity> destination_list;
        private List<OrderListEntity> order_list;

        public List<ListEntity> getList() {
            return list;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public List<DestinationListEntity> getDestination_list() {
            return destination_list;
        }

        public void setDestination_list(List<DestinationListEntity> destination_list) {
            this.destination_list = destination_list;
        }

        public List<OrderListEntity> getOrder_list() {
            return order_list;
        }

        public void setOrder_list(List<OrderListEntity> order_list) {
            this.order_list = order_list;
        }

        /** A tour row. */
        public static class ListEntity extends LongtourTagList.ResultEntity.ListEntity {
        }

        /** A sort choice (name and sort code). */
        public static class OrderListEntity extends LongtourTagList.ResultEntity.OrderListEntity {
        }

        /**
         * A destination (a city) with its areas; an area id "all" stands for every area of it.
         */
        public static class DestinationListEntity {
            /**
             * This id is matched against the keys of the filter's chosen-city map to label the
             * filter bar.
             */
            private String id;
            private String name;
            /**
             * The list screen iterates sub without a null check, so it must be present for any
             * destination the user can open.
             */
            private List<SubEntity> sub;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<SubEntity> getSub() {
                return sub;
            }

            public void setSub(List<SubEntity> sub) {
                this.sub = sub;
            }

            /** An area (id, name). */
            public static class SubEntity extends ActivityListInfo.DestinationListEntity.SubEntity {
            }
        }
    }
}
