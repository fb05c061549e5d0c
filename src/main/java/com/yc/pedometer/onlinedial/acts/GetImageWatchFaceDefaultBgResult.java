/*
 * Result bean holding a list of default backgrounds, each with its widget positions.
 * ImageWatchFaceActivity uses only the first list item and converts its positions through Gson
 * into WidgetPositionBean objects.
 */
package com.yc.pedometer.onlinedial.acts;

import java.util.List;

public class GetImageWatchFaceDefaultBgResult extends BaseResultBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String defaultBg;
        private List<PositionBean> position;

        public String getDefaultBg() {
            return defaultBg;
        }

        public List<PositionBean> getPosition() {
            return position;
        }

        /**
         * The nested beans have private fields and no setters, so their values can only be filled
         * by reflection, for example by Gson parsing.
         */
        public static class PositionBean {
            private int widgetPosition;
            private String defaultWidget;

            public int getWidgetPosition() {
                return widgetPosition;
            }

            public String getDefaultWidget() {
                return defaultWidget;
            }
        }
    }
}
